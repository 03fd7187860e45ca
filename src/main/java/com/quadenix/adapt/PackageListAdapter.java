/*
 * Shows Package items as rows of image, title and content, reusing the ui_hairdress_item layout.
 * getView caches the three child views in a ViewHolder reached through getters and setters. It
 * then binds each row from the Package at that position.
 */
package com.quadenix.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadenix.dslr.R;
import com.quadenix.utils.ImageDownloader;

import java.util.List;

public class PackageListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The type is fully qualified because Package would otherwise clash with java.lang.Package,
	 * which is imported implicitly.
	 */
	private List<com.quadenix.bean.Package> list;

	
	public PackageListAdapter(Context context, List<com.quadenix.bean.Package> list) {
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
		com.quadenix.bean.Package info = list.get(position);
		ViewHolder holder;
		// Only a new row is inflated and searched; a recycled row returns its holder from the tag
		// set here.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.ui_hairdress_item, null);
			holder = new ViewHolder();
			holder.setiView((ImageView) view.findViewById(R.id.hairdress_image));
			holder.setTvTitle((TextView) view.findViewById(R.id.hairdress_title));
			holder.setTvContent((TextView) view.findViewById(R.id.hairdress_content));
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		// The image path goes to ImageDownloader with the test drawable as the default.
		ImageDownloader.getInstance().download(info.getImagePath(),holder.getiView(),
				context.getResources().getDrawable(R.drawable.test));
		holder.getTvTitle().setText(info.getTitle());
		holder.getTvContent().setText(info.getContent());
		return view;
	}
	 /**
	  * Holds the looked-up child views of one row so that rebinding skips findViewById. The loot
	  * and order fields have accessors, but getView fills only the image, title and content.
	  */
	 class ViewHolder{
		private ImageView iView;
		private TextView tvTitle;
		private TextView tvContent;
		private ImageView loot;
		private ImageView order;
		
		public ViewHolder() {
		}
		
		public TextView getTvTitle() {
			return tvTitle;
		}
		public void setTvTitle(TextView tvTitle) {
			this.tvTitle = tvTitle;
		}
		public TextView getTvContent() {
			return tvContent;
		}
		public void setTvContent(TextView tvContent) {
			this.tvContent = tvContent;
		}
		public ImageView getiView() {
			return iView;
		}
		public void setiView(ImageView iView) {
			this.iView = iView;
		}
		public ImageView getOrder() {
			return order;
		}
		public void setOrder(ImageView order) {
			this.order = order;
		}
		public ImageView getLoot() {
			return loot;
		}
		public void setLoot(ImageView loot) {
			this.loot = loot;
		}
	
	}
	
}
