/*
 * Binds ProdutionInfo items into the row layout given by the caller, which must contain hair_img
 * and hair_title. ArrayAdapter handles counting and item access over the same list, while getView
 * fills in the title and requests the cover image.
 */
package com.quadenix.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadenix.bean.ProdutionInfo;
import com.quadenix.dslr.R;
import com.quadenix.utils.ImageDownloader;

import java.util.List;

public class HairAdapter extends ArrayAdapter<ProdutionInfo> {
	private Context context;
	private int resourceid;
	private List<ProdutionInfo> objects;

	public HairAdapter (Context context, int textViewResourceId,
			List<ProdutionInfo> objects) {
		super(context, textViewResourceId, objects);
		this.context=context;
		resourceid=textViewResourceId;
		this.objects=objects;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProdutionInfo info=objects.get(position);
		ViewHolder vHolder;
		if (convertView==null) {
			vHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(resourceid, null);
			vHolder.imageView=(ImageView)convertView.findViewById(R.id.hair_img);
			vHolder.text=(TextView)convertView.findViewById(R.id.hair_title);
			convertView.setTag(vHolder);//将ViewHolder存储在view中
		}else {
			vHolder=(ViewHolder)convertView.getTag();
		}
		vHolder.text.setText(info.getTitle());
		// Alpha runs from 0 to 255, so 150 leaves the title background about 59% opaque. The
		// hair_title view needs a background, or this call throws.
		vHolder.text.getBackground().setAlpha(150);
		// The test drawable is passed as the default while the cover image is fetched.
		ImageDownloader.getInstance().download(info.getCovermap(),vHolder.imageView,
				context.getResources().getDrawable(R.drawable.test));
		return convertView;
	}
	class ViewHolder{
		public ImageView imageView;
		public TextView text;
	}
}
