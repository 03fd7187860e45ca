/*
 * Shows the shopping cart held in MyApp.carlist. The adapter wraps that shared list directly. On
 * each resume the screen refreshes the adapter and swaps between an empty-cart placeholder and the
 * list with its checkout bar. Checkout opens QuickOrderActivity only when the cart holds items;
 * otherwise it shows a message.
 */
package com.quadenix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadenix.adapt.ShopcarAdapter;
import com.quadenix.app.MyApp;
import com.quadenix.baseui.BaseActivity;
import com.quadenix.dslr.R;
import com.quadenix.utils.Tools;

/**
 * 购物车
 * */
public class ShopcartActivity extends BaseActivity implements View.OnClickListener {

	public ListView shopcar_listview = null;
	private ShopcarAdapter shopcarAdapter = null;
	private Button shopcart_ok = null;
	private LinearLayout rl;

	private RelativeLayout shopcar_null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_shopcar);
		init();
	}

	private void init() {
		shopcar_null = (RelativeLayout) findViewById(R.id.ui_shopcar_null);
		rl = (LinearLayout) findViewById(R.id.shopcart_line);
		shopcart_ok = (Button) findViewById(R.id.shopcart_ok);
		shopcar_listview = (ListView) findViewById(R.id.shopcar_list);
		// The adapter reads MyApp.carlist itself, so changes made elsewhere appear after
		// notifyDataSetChanged.
		shopcarAdapter = new ShopcarAdapter(this, R.layout.shopcar_item, MyApp.carlist);
		shopcar_listview.setAdapter(shopcarAdapter);

		im_back = (ImageView) findViewById(R.id.top_back);
		im_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.top_title);
		tv_title.setText("购物车");

		shopcart_ok.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume picks up cart changes made on other screens.
		updataShopcart();
	}

	/**
	 * Refreshes the rows, then chooses the layout by cart size: 0 shows shopcar_null and hides rl,
	 * and any other size does the reverse.
	 */
	public void updataShopcart() {
		shopcarAdapter.notifyDataSetChanged();
		if (MyApp.carlist.size() == 0) {
			shopcar_null.setVisibility(View.VISIBLE);
			rl.setVisibility(View.GONE);
		} else {
			shopcar_null.setVisibility(View.GONE);
			rl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		case R.id.shopcart_ok:
			// The size is checked again on click, so an empty cart never reaches the order screen.
			if (MyApp.carlist.size() == 0)
				Tools.getTools().toastShowMsg(this, "当前购物车无商品！", Toast.LENGTH_SHORT);
			else {
				Tools.getTools().intentActivity(this, QuickOrderActivity.class,
						getResources().getString(R.string.action_QuickOrderActivity));
			}
			break;
		}
	}

}
