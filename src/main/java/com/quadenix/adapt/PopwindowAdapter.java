/*
 * Supplies one text row per ShopInfo from the caller's list. A new row is inflated only when none
 * is recycled, and its single TextView is kept as the row's tag in place of a holder object.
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

import java.util.List;

/**
 * Shop names for the MyPopView drop-down, one group_item_view row per ShopInfo.
 */
public class PopwindowAdapter extends BaseAdapter {

	private Context context;
	private List<ShopInfo> list;

	public PopwindowAdapter(Context context, List<ShopInfo> list) {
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
		TextView name;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group_item_view, null);
			name = (TextView) convertView.findViewById(R.id.groupItem);
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}
		// Rebinds on every call, so a recycled row shows its new shop; a null name shows as empty
		// text.
		name.setText(list.get(position).getShopname());
		return convertView;
	}
}
