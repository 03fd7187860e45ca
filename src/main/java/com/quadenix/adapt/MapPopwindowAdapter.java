/*
 * Lists BusScheme entries, one row each, showing the line name, distance, walking distance and the
 * start and end point names. Rows are inflated from map_listview_item and reused through a
 * ViewHolder kept as the view's tag.
 */
package com.quadenix.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadenix.bean.BusScheme;
import com.quadenix.dslr.R;

import java.util.List;

public class MapPopwindowAdapter extends BaseAdapter {
	private Context context;
	private List<BusScheme> busSchemes;
	private int resId;


	public MapPopwindowAdapter(Context context,List<BusScheme> busSchemes,int resId){
		super();
		this.context = context;
		this.busSchemes=busSchemes;
		this.resId=resId;
	}
	
	@Override
	public int getCount() {
		return busSchemes.size();
	}

	@Override
	public Object getItem(int position) {
		return busSchemes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Fresh rows have their five text views looked up once and cached in the ViewHolder tag;
		// recycled rows reuse that cache.
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.map_listview_item, null);
			vh=new ViewHolder();
			vh.map_lineName=(TextView)convertView.findViewById(R.id.map_lineName);
			vh.map_distance_content=(TextView)convertView.findViewById(R.id.map_distance_content);
			vh.map_walk_content=(TextView)convertView.findViewById(R.id.map_walk_content);
			vh.map_start_pos=(TextView)convertView.findViewById(R.id.map_start_pos);
			vh.map_end_pos=(TextView)convertView.findViewById(R.id.map_end_pos);
			convertView.setTag(vh);
		}else {
			vh=(ViewHolder)convertView.getTag();
			
		}
		// Scheme data is read after the holder is chosen, so new and recycled rows are filled the
		// same way.
		BusScheme scheme=busSchemes.get(position);
		vh.map_lineName.setText(scheme.getLineName());
		// Distances are turned into text with String.valueOf. TextView.setText has no numeric
		// overload except setText(int), which reads its argument as a string resource id.
		vh.map_distance_content.setText(String.valueOf(scheme.getDistance()));
		vh.map_walk_content.setText(String.valueOf(scheme.getWalkdistance()));
		vh.map_start_pos.setText(scheme.getStartPointName());
		vh.map_end_pos.setText(scheme.getEndPointName());
		
		
		return convertView;
	}
	class ViewHolder{
		TextView map_lineName;
		TextView map_distance_content;
		TextView map_walk_content;
		TextView map_start_pos;
		TextView map_end_pos;
	}
}
