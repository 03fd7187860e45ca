/*
 * Binds each cart row to the ShopCarInfo at its position: the picture through ImageDownloader, the
 * title, the price text and the quantity, plus two listeners. The quantity button opens
 * ShopcartDialog for that position. The bin icon removes the entry from the shared list and asks
 * ShopcartActivity to refresh, so the context passed in must be that activity.
 */
package com.quadenix.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadenix.bean.ShopCarInfo;
import com.quadenix.dslr.R;
import com.quadenix.myview.ShopcartDialog;
import com.quadenix.ui.ShopcartActivity;
import com.quadenix.utils.ImageDownloader;

import java.util.List;

/**
 * 购物车列表. ShopcartActivity passes MyApp.carlist itself, so a row's position is also its index
 * in the cart, which ShopcartDialog relies on.
 */
public class ShopcarAdapter extends BaseAdapter {

	private Context context;
	private int resourceid;
	private List<ShopCarInfo> list;

	public ShopcarAdapter(Context context, int resourceid, List<ShopCarInfo> list) {
		super();
		this.context = context;
		this.resourceid = resourceid;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The layout comes from the caller, but the ids looked up below are fixed, so any
			// layout passed in must contain all five of them.
			convertView = LayoutInflater.from(context).inflate(resourceid, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.sc_item_productpho);
			holder.name = (TextView) convertView.findViewById(R.id.sc_item_proName);
			holder.price = (TextView) convertView.findViewById(R.id.sc_item_proPrice);
			holder.num = (Button) convertView.findViewById(R.id.sc_num);
			holder.recycle = (ImageView) convertView.findViewById(R.id.sc_recycle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopCarInfo info = list.get(position);
		ImageDownloader.getInstance().download(info.getUrl(), holder.image,
				context.getResources().getDrawable(R.drawable.test));
		holder.name.setText(info.getTitle());
		holder.price.setText(info.getPrice());
		// Converted to text because setText(int) would treat the number as a string resource id.
		holder.num.setText(String.valueOf(info.getNum()));
		// Listeners are set on every call so that a recycled row acts on its current position.
		holder.num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 修改数量
				new ShopcartDialog(context, (Button) v, position).show();
			}
		});
		// Removing an entry moves each later entry one index lower. With three items, deleting
		// position 1 moves the last item to index 1, which is why the rows must be rebound after
		// the refresh.
		holder.recycle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除该条目并刷新购物车页面
				list.remove(position);
				((ShopcartActivity) context).updataShopcart();
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		TextView name;
		TextView price;
		Button num;
		ImageView recycle;
	}
}
