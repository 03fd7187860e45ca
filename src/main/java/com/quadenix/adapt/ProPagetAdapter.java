/*
 * Supplies ViewPager pages from prebuilt views, filling each page with either a ProdutionInfo or a
 * Package at the same index when the page is instantiated. The pages list sets getCount, so the
 * chosen data list needs at least as many entries as there are views. instantiateItem fills in the
 * page's image, title, time, text, prices, and the default shop address and phone. It then adds
 * the view to the pager and returns that same view as the page key.
 */
package com.quadenix.adapt;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadenix.bean.ProdutionInfo;
import com.quadenix.dslr.R;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public class ProPagetAdapter extends PagerAdapter {
	private Context mcontext;
	private ArrayList<View> imageList;
	private List<ProdutionInfo> list ;
	private List<com.quadenix.bean.Package> plist ;
	private int type;//1为套餐，否则为作品
	/**
	 * The three-argument form leaves type at 0 and plist null, so pages read from the
	 * ProdutionInfo list.
	 */
	public ProPagetAdapter(Context context, ArrayList<View> listViews,List<ProdutionInfo> list) {
		super();
		imageList = listViews;
		this.list = list;
		mcontext = context;
	}
	public ProPagetAdapter(Context context, ArrayList<View> listViews,List<com.quadenix.bean.Package> list,int type) {
		super();
		imageList = listViews;
		plist = list;
		mcontext = context;
		this.type = type;
	}
	@Override
	public int getCount() {
		return imageList.size();
	}

	/**
	 * instantiateItem returns the page view itself as its key, so identity is the match test.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	/**
	 * Only detaches the page view. The view stays in the list and is filled again if the page
	 * comes back.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(imageList.get(position));
	}
	@Override
	public Object instantiateItem(View container, int position) {
		View view = imageList.get(position);
		//控件
		ImageView iv = (ImageView) view.findViewById(R.id.content_image);
		TextView title = (TextView) view.findViewById(R.id.content_title);
		TextView time = (TextView) view.findViewById(R.id.content_addtime);
		TextView info = (TextView) view.findViewById(R.id.content_info);
		TextView reprice = (TextView) view.findViewById(R.id.content_reprice);
		TextView spprice = (TextView) view.findViewById(R.id.content_spprice);
		TextView address = (TextView) view.findViewById(R.id.content_address);
		TextView tel = (TextView) view.findViewById(R.id.content_tel);
		// With type 1, the single price goes to reprice and the special price view is hidden,
		// while product pages show both the regular and the special price.
		if (type==1) {
			title.setText(plist.get(position).getTitle());
			time.setText(plist.get(position).getAddtime());
			ImageDownloader.getInstance().download(plist.get(position).getContentImagePath(),iv,
					mcontext.getResources().getDrawable(R.drawable.test));
			info.setText(plist.get(position).getContent());
			reprice.setText(plist.get(position).getPrice());    
			spprice.setVisibility(View.GONE);//隐藏相应控件
			address.setText(CommonConfig.DEFAULT_SHOPADDDRESS);
			tel.setText(CommonConfig.DEFAULT_SHOPTEL);
		}else {
			//填充控件
			title.setText(list.get(position).getTitle());
			time.setText(list.get(position).getAddtime());
			ImageDownloader.getInstance().download(list.get(position).getDetailing(),iv,
					mcontext.getResources().getDrawable(R.drawable.test));
			info.setText(list.get(position).getContent());
			reprice.setText(list.get(position).getRegularprice());    
			spprice.setText(list.get(position).getSpecialprice());
			address.setText(CommonConfig.DEFAULT_SHOPADDDRESS);
			tel.setText(CommonConfig.DEFAULT_SHOPTEL);
		}
		((ViewPager)container).addView(view);
		return imageList.get(position);
	}

}
