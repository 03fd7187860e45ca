/*
 * Lists ShopInfo entries as rows showing each shop's name and an action label. getView reuses rows
 * through a tagged ViewHolder and picks each row's label by comparing its shop id with
 * CommonConfig.DEFAULT_SHOPID.
 */
package com.quadenix.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadenix.bean.ShopInfo;
import com.quadenix.dslr.R;
import com.quadenix.utils.CommonConfig;

import java.util.List;

public class BusinessAdapter extends BaseAdapter{
	
	private Context context;
	private List<ShopInfo> shopList;


	public BusinessAdapter(Context context,List<ShopInfo> mShopInfos) {
		this.shopList = mShopInfos;
		this.context=context;
		
	}

	@Override
	public int getCount() {
		return shopList.size();
	}

	@Override
	public Object getItem(int position) {
		return shopList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// New rows are inflated from ui_bussiness_item and their two text views are cached; reused
		// rows take the cached holder from the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ui_bussiness_item, null);

			mHolder = new ViewHolder();
			mHolder.mBussinessView=(TextView)convertView.findViewById(R.id.txt_business);
		mHolder.mBussChooseView=(TextView)convertView.findViewById(R.id.txt_businesschoose);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The shop id is the receiver of equals, so every ShopInfo here needs a non-null id or
		// binding throws.
		ShopInfo mInfo = shopList.get(position);
		mHolder.mBussinessView.setText(mInfo.getShopname());
		//默认的商家显示进入；不是默认的，就写邀请
		if (mInfo.getShopid().equals(CommonConfig.DEFAULT_SHOPID)) {
			mHolder.mBussChooseView.setText(R.string.enter);
		}else {
			mHolder.mBussChooseView.setText(R.string.invite);
		}
		
		return convertView;
	}

	private class ViewHolder {
		
		TextView mBussinessView;
		TextView mBussChooseView;
		
	}
}
