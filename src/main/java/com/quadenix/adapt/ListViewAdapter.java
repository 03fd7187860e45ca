/*
 * Turns a list of DisMessage items into rows with an image, title and content from
 * ui_message_list_item, reusing inflated rows through a ViewHolder stored as the view tag.
 */
package com.quadenix.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadenix.bean.DisMessage;
import com.quadenix.dslr.R;
import com.quadenix.utils.ImageDownloader;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {

	private Context context;
	private List<DisMessage> list ;

	public ListViewAdapter(Context context, List<DisMessage> list) {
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
	public View getView(int position, View view, ViewGroup parent) {
		DisMessage msg = list.get(position);
		 ViewHolder vHolder;
			// Only a fresh row is inflated and searched for its children. A recycled row must be
			// one this adapter built, because its tag is cast straight to ViewHolder.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.ui_message_list_item, null);
				vHolder = new ViewHolder();
				vHolder.iView = (ImageView) view.findViewById(R.id.mes_list_image);
				vHolder.tvTitle = (TextView) view.findViewById(R.id.lisy_item_title);
				vHolder.tvContent = (TextView) view.findViewById(R.id.lisy_item_content);
				view.setTag(vHolder);
			}else {
				vHolder = (ViewHolder) view.getTag();
			}
			// Each bind passes the current message's image path, with the test drawable as the
			// default, to ImageDownloader for this row's view.
			ImageDownloader.getInstance().download(msg.getImagePath(), vHolder.iView, 
					context.getResources().getDrawable(R.drawable.test));
			// FIT_XY stretches the image to fill the view on both axes without keeping its aspect
			// ratio.
			vHolder.iView.setScaleType(ImageView.ScaleType.FIT_XY);
			vHolder.tvTitle.setText(msg.getTitle());
			vHolder.tvContent.setText(msg.getContent());
		return view;
	}
	class ViewHolder{
		ImageView iView;
		TextView tvContent;
		TextView tvTitle;
		TextView tvPic;
		TextView tvLine;
	}
}
