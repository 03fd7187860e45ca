/*
 * Shows a swipeable detail page for either works or packages and adds the visible item to the
 * shared cart. The "production" intent extra chooses the source: the static
 * ProdutionActivity.products list when true, otherwise MyApp.packages. One page view is inflated
 * per item, the "item" extra picks the starting page, and page changes keep pager_id on the
 * visible item. The buy button copies that item into a ShopCarInfo, appends it to MyApp.carlist
 * and bumps the cart badge.
 */
package com.quadenix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadenix.adapt.ProPagetAdapter;
import com.quadenix.app.MyApp;
import com.quadenix.bean.ProdutionInfo;
import com.quadenix.bean.ShopCarInfo;
import com.quadenix.dslr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageContent extends Activity implements View.OnClickListener {
	private ViewPager pager;
	private ArrayList<View> listViews;
	private Button buy;
	private int pager_id;
	private ImageView back, shopcart;
	private TextView shopnum;
	/**
	 * Starts from the cart size and goes up by one per buy, so the badge counts every addition.
	 */
	private int buy_count;
	/**
	 * Keyed by item id, so a repeat buy of one item replaces its entry here while MyApp.carlist
	 * still gains a new entry.
	 */
	private Map<String, ShopCarInfo> temp_car = new HashMap<String, ShopCarInfo>();
	private ShopCarInfo carInfo;
	private List<ProdutionInfo> products;// 作品详情时为作品列表，套餐详情时为null

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_content_production);
		init();
	}

	private void init() {
		buy_count = MyApp.carlist.size();
		pager = (ViewPager) findViewById(R.id.ui_content_pager);
		back = (ImageView) findViewById(R.id.top_back);
		shopcart = (ImageView) findViewById(R.id.top_shopcart);
		shopnum = (TextView) findViewById(R.id.top_shopcart_num);
		shopcart.setVisibility(View.VISIBLE);
		shopnum.setVisibility(View.VISIBLE);
		shopnum.setText(String.valueOf(MyApp.carlist.size()));
		back.setOnClickListener(this);
		shopcart.setOnClickListener(this);

		TextView titletext = (TextView) findViewById(R.id.top_title);
		titletext.setText("详细资料");
		buy = (Button) findViewById(R.id.buy_pro);
		buy.setOnClickListener(this);

		// Defaults to page 0; onPageSelected keeps it in step with the visible page so buy_pro
		// adds the item being shown.
		pager_id = getIntent().getIntExtra("item", 0);
		listViews = new ArrayList<View>();
		products = getIntent().getBooleanExtra("production", false) ? ProdutionActivity.products : null;
		// One page is inflated for each item of whichever list was chosen above.
		for (int i = 0; i < (products != null ? products.size() : MyApp.packages.size()); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.ui_pro_contents, null);

			listViews.add(view);
		}

		ProPagetAdapter padapter = products != null ? new ProPagetAdapter(this, listViews, products)
				: new ProPagetAdapter(this, listViews, MyApp.packages, 1);

		pager.setAdapter(padapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				pager_id=position;

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		pager.setCurrentItem(pager_id);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_shopcart:
			startActivity(new Intent(this, ShopcartActivity.class));
			// The cart opens and this screen closes, so going back from the cart skips this page.
			finish();
			break;
		case R.id.buy_pro:
			carInfo = new ShopCarInfo();
			carInfo.setNum(1);
			if (products != null) {
				// 作品加入购物车，价格为特价
				ProdutionInfo pro = products.get(pager_id);
				carInfo.setId(pro.getLid());
				carInfo.setType(pro.getType());
				carInfo.setTitle(pro.getTitle());
				carInfo.setUrl(pro.getCovermap());
				// Works go into the cart at their special price, while packages use their regular
				// price.
				carInfo.setPrice(pro.getSpecialprice());
			} else {
				com.quadenix.bean.Package info = MyApp.packages.get(pager_id);
				carInfo.setId(info.getLid());
				carInfo.setType(info.getType());
				carInfo.setTitle(info.getTitle());
				carInfo.setUrl(info.getImagePath());
				carInfo.setPrice(info.getPrice());
			}

			// The same item is also appended to the shared cart list, which ShopcartActivity can
			// read.
			temp_car.put(carInfo.getId(), carInfo);
			MyApp.carlist.add(carInfo);

			buy_count++;
			shopnum.setText(String.valueOf(buy_count));
		}
	}

}
