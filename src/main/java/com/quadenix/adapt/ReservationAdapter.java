/*
 * Lists MyReservation entries with a type, date, time and status label. getView splits the
 * reservation text at spaces into date and time, and maps the order state code to a Chinese status
 * string.
 */
package com.quadenix.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadenix.bean.MyReservation;
import com.quadenix.dslr.R;

import java.util.List;

public class ReservationAdapter extends BaseAdapter{
	
	private Context context;
	private List<MyReservation> list ;

public ReservationAdapter(Context context, List<MyReservation> list) {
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
		MyReservation info = list.get(position);

		ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.reservation_list_item, null);
			holder=new ViewHolder();
			
			holder.rsvt_item_type=(TextView) convertView.findViewById(R.id.rsvt_item_type);
			holder.rsvt_item_date=(TextView) convertView.findViewById(R.id.rsvt_item_date);
			holder.rsvt_item_time=(TextView) convertView.findViewById(R.id.rsvt_item_time);
			holder.rsvt_item_orderstate=(TextView) convertView.findViewById(R.id.rsvt_item_orderstate);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Expects the reservation as a date and a time separated by a space, so "A B" shows A as
		// the date and B as the time. Text with no space leaves split with a single element, and
		// reading split[1] then throws.
		String[] split = info.getReservation().split(" ");
		String state;
		// State "1" reads as accepted (已受理) and "2" as not yet accepted (未受理). Any other value,
		// including unknown codes, reads as cancelled (已撤销), and a null state throws on equals.
		if(info.getOrderstate().equals("1")){
			state="已受理";
		}else if (info.getOrderstate().equals("2")) {
			state="未受理";
		} else {
			state="已撤销";
		}
		
		holder.rsvt_item_orderstate.setText(state);
		holder.rsvt_item_type.setText(info.getType());
		holder.rsvt_item_date.setText(split[0]);
		holder.rsvt_item_time.setText(split[1]);
		return convertView;
	}
	private class ViewHolder{
		TextView rsvt_item_type,rsvt_item_date,rsvt_item_time,rsvt_item_orderstate;
	}
}
