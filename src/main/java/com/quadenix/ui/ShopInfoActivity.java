/*
 * Shows details of the shop at the position saved under Constant.SHOP_POSITION in
 * MyApp.preferences. initCompenent builds an image pager and wires the buttons. initData fills the
 * text fields from the same ShopInfo. The buttons open ordering, invite and branch screens, and
 * the phone row dials the number shown. Both methods read the saved position on their own, so they
 * pick the same shop only while the preference and MyApp.shopInfos stay unchanged between the two
 * calls.
 */
package com.quadenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadenix.adapt.myPagerAdapter;
import com.quadenix.app.MyApp;
import com.quadenix.baseui.HeadActivity;
import com.quadenix.bean.ShopInfo;
import com.quadenix.dslr.R;
import com.quadenix.utils.Constant;
import com.quadenix.utils.ImageDownloader;
import com.quadenix.utils.Tools;

import java.util.ArrayList;

public class ShopInfoActivity extends HeadActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private View view;
	private TextView txt_info_name, txt_shopline, txt_shopother;
	private TextView txt_shoptel, txt_shoppos, tvTopTitle;
	private ViewPager viewPager;
	private ArrayList<View> listPage;
	private Button btn_order, btn_share, btn_branch, btn_commit;
	private LinearLayout shop_tel_layout;
	/**
	 * Number of pager pages; onPageSelected only reselects indexes from 0 to count - 1.
	 */
	private int count;
	private ImageView iView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_shopinfo);
		initCompenent();
		initData();
	}

	private void initCompenent() {
		view = findViewById(R.id.shopinfo_header);
		tvTopTitle = (TextView) view.findViewById(R.id.top_title);
		iView = (ImageView) view.findViewById(R.id.top_back);

		tvTopTitle.setText("商家信息");
		iView.setOnClickListener(this);
		txt_info_name = (TextView) findViewById(R.id.txt_info_name);
		txt_shoptel = (TextView) findViewById(R.id.txt_shoptel);
		txt_shoppos = (TextView) findViewById(R.id.txt_shoppos);
		txt_shopline = (TextView) findViewById(R.id.txt_shopline);
		txt_shopother = (TextView) findViewById(R.id.txt_shopother);
		btn_order = (Button) findViewById(R.id.btn_order);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_branch = (Button) findViewById(R.id.btn_branch);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		shop_tel_layout = (LinearLayout) findViewById(R.id.shop_layout);

		btn_order.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_branch.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		shop_tel_layout.setOnClickListener(this);

		// 初始化ViewPager
		listPage = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.spinfo_viewpager);
		// Defaults to 0 when no position was saved; the value must index into MyApp.shopInfos.
		int index = MyApp.preferences.getInt(Constant.SHOP_POSITION, 0);
		// With image paths there is one downloaded page per path, using the test drawable until it
		// loads. Without any, or without shops, four placeholder pages show the test drawable.
		if (!MyApp.shopInfos.isEmpty() && MyApp.shopInfos.get(index).getImaPaths().size() > 0) {
			// For a shop with three image paths, count is 3 and three ImageViews are queued for
			// download.
			count = MyApp.shopInfos.get(index).getImaPaths().size();
			for (int i = 0; i < MyApp.shopInfos.get(index).getImaPaths().size(); i++) {
				ImageView iv = new ImageView(this);
				ImageDownloader.getInstance().download(MyApp.shopInfos.get(index).getImaPaths().get(i), iv,
						getResources().getDrawable(R.drawable.test));
				// Every page gets fixed 100 by 100 layout params and stretches its image to fit.
				iv.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				listPage.add(iv);
			}
		} else {
			// A fixed four placeholder pages are used when there are no shops or the shop has no
			// images.
			count = 4;
			for (int i = 0; i < count; i++) {
				ImageView iv = new ImageView(this);
				iv.setBackgroundResource(R.drawable.test);
				iv.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				listPage.add(iv);
			}
		}
		myPagerAdapter page = new myPagerAdapter(listPage);
		viewPager.setAdapter(page);
		viewPager.setOnPageChangeListener(this);
		// The pager always opens on the first page.
		viewPager.setCurrentItem(0);
	}

	private void initData() {
		// With no shops the text views keep the text set in the layout.
		if (!MyApp.shopInfos.isEmpty()) {
			ShopInfo shopInfo = MyApp.shopInfos.get(MyApp.preferences.getInt(Constant.SHOP_POSITION, 0));
			// The introduction is parsed as HTML, so its markup is rendered and not shown as raw
			// tags.
			txt_info_name.setText(Html.fromHtml(shopInfo.getIntroduction()));
			txt_shoptel.setText(shopInfo.getPhone());
			txt_shoppos.setText(shopInfo.getAddress());
			txt_shopline.setText(shopInfo.getBus());
			txt_shopother.setText(shopInfo.getOthermes());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_order:
			Tools.getTools().intentActivity(this, ArtificerOrderActivity.class,
					getResources().getString(R.string.action_artificerOrder));
			break;
		case R.id.btn_share:
			startActivity(new Intent(this, InviteActivity.class));
			break;
		case R.id.btn_branch:
			startActivity(new Intent(this, BussinessActivity.class));
			break;
		case R.id.shop_layout:
			// Dials whatever number txt_shoptel currently shows, which initData set from the
			// shop's phone.
			Tools.getTools().intentActivity(this, Intent.ACTION_DIAL, txt_shoptel.getText().toString());
			break;
		default:
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		System.out.println("index = " + index);
		// With count 4, index 3 is reselected and index 4 is ignored.
		if (index >= 0 && index < count)
			viewPager.setCurrentItem(index);
	}

}
