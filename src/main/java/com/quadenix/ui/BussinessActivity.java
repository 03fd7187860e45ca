/*
 * Lists the shops from MyApp.shopInfos and lets the user pick the default shop. Tapping a row
 * stores its id in the static shopid. If it differs from the current CommonConfig default, it
 * becomes the new default: its name, address and phone are copied into CommonConfig, and its id
 * and row position are saved to preferences. Tapping the current shop just closes the screen.
 */
package com.quadenix.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadenix.adapt.BusinessAdapter;
import com.quadenix.app.MyApp;
import com.quadenix.bean.ShopInfo;
import com.quadenix.dslr.R;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 分店选择
 * */
public class BussinessActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private ListView listView;
	private ImageView im_back;
	private TextView tv_title;
	private List<ShopInfo> list;
	private BusinessAdapter adapter;
	private View view;
	/**
	 * Public and static, so the last tapped shop id stays readable after this screen finishes.
	 */
	public static String shopid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_business);

		initComponent();
		registerListener();
	}

	private void registerListener() {
		im_back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	private void initComponent() {
		view = findViewById(R.id.bussiness_top);
		tv_title = (TextView)view.findViewById(R.id.top_title);
		im_back = (ImageView)view.findViewById(R.id.top_back);
		
		tv_title.setText("分店选择");
		
		listView = (ListView)findViewById(R.id.bussiness_list);
		
		list = new ArrayList<ShopInfo>();
		// A copy for the adapter; onItemClick indexes MyApp.shopInfos by row position, so both
		// must keep the same order.
		list.addAll(MyApp.shopInfos);
		adapter = new BusinessAdapter(this, list);
		listView.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		shopid = MyApp.shopInfos.get(position).getShopid();
		if(shopid.equals(CommonConfig.DEFAULT_SHOPID)){
			finish();
		}else {
			
			CommonConfig.DEFAULT_SHOPID   = shopid;
			CommonConfig.DEFAULT_SHOPNAME = MyApp.shopInfos.get(position).getShopname();
			CommonConfig.DEFAULT_SHOPADDDRESS = MyApp.shopInfos.get(position).getAddress();
			CommonConfig.DEFAULT_SHOPTEL = MyApp.shopInfos.get(position).getPhone();
			saveShopId(shopid,position);
			finish();
			
		}
	}
	//save the selected shop id and its list position to preferences
	private void saveShopId(String shopid,int position) {		
        // commit writes synchronously, so the values are stored before finish runs.
        SharedPreferences.Editor editor = MyApp.preferences.edit();		
        editor.putString(Constant.LAST_SHOPID, shopid);
        editor.putInt(Constant.SHOP_POSITION, position);
        editor.commit();
	}
}
