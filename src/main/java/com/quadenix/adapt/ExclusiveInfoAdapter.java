/*
 * Shows technician rows built from ExclusiveInfo, each with a photo, name, level, specialty and
 * shop name. Each row's remove button opens a MyDialog confirmation. Confirming deletes the
 * matching record from the exclusive table through DBUtil, drops the entry from the shared list
 * and calls notifyDataSetChanged, so the ListView rebuilds from the shorter list.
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

import com.quadenix.app.MyApp;
import com.quadenix.bean.ExclusiveInfo;
import com.quadenix.dao.DBUtil;
import com.quadenix.dslr.R;
import com.quadenix.myview.MyDialog;
import com.quadenix.utils.ImageDownloader;

import java.util.List;

public class ExclusiveInfoAdapter extends BaseAdapter {

	private Context context;
	private List<ExclusiveInfo> list ;
	private int index = 0;
	public int selectedId = 0;
	public ExclusiveInfoAdapter(Context context, List<ExclusiveInfo> list) {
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
		// Ids equal positions, so after a removal the id of every later row shifts down by one.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ExclusiveInfo info = list.get(position);
		ViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.ui_exclusive_item, null);
				holder = new ViewHolder();
				holder.iView = (ImageView) view.findViewById(R.id.exclusive_image);
				holder.tvTitle = (TextView) view.findViewById(R.id.exclusive_title);
				holder.tvJob = (TextView) view.findViewById(R.id.exclusive_job);
				holder.tvContent = (TextView) view.findViewById(R.id.exclusive_content);
				holder.btnRecycle=(Button) view.findViewById(R.id.exclusive_recycle);
				holder.tvShop = (TextView) view.findViewById(R.id.exclusive_shop);
				view.setTag(holder);
			}else {
				holder = (ViewHolder) view.getTag();
			}
			ImageDownloader.getInstance().download(info.getImagePath(),holder.iView,
					context.getResources().getDrawable(R.drawable.ic_person_head));
			holder.iView.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.tvTitle.setText(info.getName());
			holder.tvJob.setText("("+info.getLev()+")");
			holder.tvContent.setText(info.getSpecialize());
			holder.tvShop.setText(info.getShopname());
			LayoutInflater.from(context).inflate(R.layout.ui_exclusive_dialog, null);
			// A new listener is set on every bind so that a recycled button captures the position
			// of the row it now shows, not the row it was created for.
			holder.btnRecycle.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View v) {
					
					final MyDialog dialog = new MyDialog(context, "确定要移除该技师?");
					dialog.setTwiceBtn("确定", "取消", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// The record is identified by the current user's id together with the
							// row's name and shop id, so MyApp.userInfo must be set when confirm
							// is pressed.
							String userid = MyApp.userInfo.getUserid();
							String aName = list.get(position).getName();
							String sId = list.get(position).getShopid();
							DBUtil.getInstant(context);
							DBUtil.openDB();
							DBUtil.getInstant(context).delete("exclusive", "userid=? and name=? and shopid=? ", new String[]{userid,aName,sId});
							
							// Removal comes after the name and shop id are read, because
							// afterwards position would point at the following entry. The list is
							// the caller's own object, so it shrinks for the caller too.
							list.remove(position);
							ExclusiveInfoAdapter.this.notifyDataSetChanged();
							
							dialog.dismiss();
						}
					}, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
		return view;
	}
	class ViewHolder{
		ImageView iView;
		TextView tvTitle;
		TextView tvContent;
		TextView tvJob;
		TextView tvShop;
		Button btnRecycle;
	}
}
