/*
 * Feeds a ListView with one row per ArtificerInfo from the list passed in, which the adapter keeps
 * by reference rather than copying. getView inflates ui_artificer_item once for each new row and
 * caches its child views in a ViewHolder kept as the view's tag. On each bind it requests the
 * row's image and fills in the name, level and specialty.
 */
package com.quadenix.adapt;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadenix.bean.ArtificerInfo;
import com.quadenix.dslr.R;
import com.quadenix.utils.ImageDownloader;

import java.util.List;

public class ArtificerAdapter extends BaseAdapter {

	private Context context;
	private List<ArtificerInfo> list ;
	private boolean mBusy = false;
	public ArtificerAdapter(Context context, List<ArtificerInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public void setFlagBusy(boolean busy) {  
        this.mBusy = busy;  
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
		final ArtificerInfo info = list.get(position);
		 Log.d("ADATAP","position="+position+",convertView="+view);
		ViewHolder holder;
			// A recycled row already carries its ViewHolder as its tag, so the findViewById
			// lookups run only when a row is first inflated.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.ui_artificer_item, null);
				holder = new ViewHolder();
				holder.iView = (ImageView) view.findViewById(R.id.artificer_image);
				holder.tvTitle = (TextView) view.findViewById(R.id.artificer_title);
				holder.tvContent = (TextView) view.findViewById(R.id.artificer_content);
				holder.tvJob = (TextView) view.findViewById(R.id.artificer_job);
				view.setTag(holder);
			}else {
				holder = (ViewHolder) view.getTag();
			}
			ImageDownloader.getInstance().download(info.getImagePath(),holder.iView,
					context.getResources().getDrawable(R.drawable.ic_person_head));
			holder.iView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The level is wrapped in parentheses, so a level L shows as (L), and the specialty
			// line gets the 擅长： label in front of it.
			holder.tvJob.setText("("+info.getLev()+")");
			holder.tvTitle.setText(info.getName());
			holder.tvContent.setText("擅长："+ info.getSpecialize());
		return view;
	}
	public class ViewHolder{
		ImageView iView;
		TextView tvTitle;
		TextView tvContent;
		TextView tvJob;
		ImageView loot;
		ImageView order;
	}
}
