/*
 * Backs a coupon list with the caller's List<CouponInfo>, held by reference. getView inflates
 * coupon_list_item only when no recycled row is passed in and keeps the row's two views in a
 * ViewHolder tag. On every call it rebinds the picture and the button to the coupon now at that
 * position.
 */
package com.quadenix.adapt;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.quadenix.bean.CouponInfo;
import com.quadenix.dslr.R;
import com.quadenix.ui.CouponContentActivity;
import com.quadenix.utils.ImageDownloader;

import java.util.List;

/**
 * 优惠券列表: the coupon's cover picture and a button that opens the coupon's detail, passing the
 * CouponInfo as the "object" extra that CouponContentActivity reads.
 */
public class CouponAdapter extends BaseAdapter {

	private Context context;
	private List<CouponInfo> list;

	public CouponAdapter(Context context, List<CouponInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the item root's layout_ attributes are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.coupon_list_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.coupon_item_img);
			holder.receive = (Button) convertView.findViewById(R.id.coupon_rec_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener captures the object itself, so a tap opens this coupon's detail whatever
		// happens to the list afterwards.
		final CouponInfo info = list.get(position);
		ImageDownloader.getInstance().download(info.getCovermap(), holder.image,
				context.getResources().getDrawable(R.drawable.test));
		// Replaced on every bind, so a recycled row never opens the coupon it showed before.
		holder.receive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CouponContentActivity.class);
				intent.putExtra("object", info);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		Button receive;
	}
}
