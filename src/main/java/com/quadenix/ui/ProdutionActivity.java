/*
 * Two-pane product screen: product types on the left and a grid of the chosen type's products on
 * the right. Types are kept in MyApp.gList and fetched only while that list is empty. Each
 * RequestTask gets a type position; doBack fetches that type's products into temp, and preResult
 * refills both lists and notifies their adapters. The grid adapter holds the same static products
 * list object, so the list is cleared and refilled, never reassigned.
 */
package com.quadenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.quadenix.adapt.HairAdapter;
import com.quadenix.app.MyApp;
import com.quadenix.baseui.BaseActivity;
import com.quadenix.bean.ProdutionInfo;
import com.quadenix.dslr.R;
import com.quadenix.myview.MyDialog;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Request;
import com.quadenix.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 发型作品界面：左侧为作品类型，右侧为所选类型的作品
 */
public class ProdutionActivity extends BaseActivity {
	// 当前显示的作品，详情页面(PackageContent)按位置读取
	public static List<ProdutionInfo> products = new ArrayList<ProdutionInfo>();
	private List<String> typeNames = new ArrayList<String>();
	private List<ProdutionInfo> temp;
	private ArrayAdapter<String> typeAdapter;
	private HairAdapter hairAdapter;
	private MyDialog myDialog;
	private String temp_shopid; // 保存上一次有效的shopid
	private String notice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_production_wifi);
		// Recording the branch at creation lets onResume spot a branch change made on another
		// screen.
		temp_shopid = CommonConfig.DEFAULT_SHOPID;
		myDialog = new MyDialog(this);
		ListView de_list = (ListView) findViewById(R.id.de_list);
		typeAdapter = new ArrayAdapter<String>(this, R.layout.group_item_view, R.id.groupItem, typeNames);
		de_list.setAdapter(typeAdapter);
		de_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				new BaseActivity.RequestTask().execute(position);
			}
		});
		GridView hair_gridview = (GridView) findViewById(R.id.hair_gridview);
		hairAdapter = new HairAdapter(this, R.layout.hair_item, products);
		hair_gridview.setAdapter(hairAdapter);
		hair_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ProdutionActivity.this, PackageContent.class);
				intent.putExtra("production", true);
				intent.putExtra("item", position);
				startActivity(intent);
			}
		});
		new BaseActivity.RequestTask().execute(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 分店改变后重新加载作品类型和作品
		if (!temp_shopid.equals(CommonConfig.DEFAULT_SHOPID)) {
			temp_shopid = CommonConfig.DEFAULT_SHOPID;
			// Emptying gList makes doBack fetch the new branch's types before it loads the
			// products of type 0.
			MyApp.gList.clear();
			new BaseActivity.RequestTask().execute(0);
		}
	}

	@Override
	public void preExecute() {
		myDialog.show();
	}

	@Override
	public Boolean doBack(Integer... params) {
		// 作品类型只请求一次
		if (MyApp.gList.isEmpty() && Request.GetProductType() != 1) {
			// Clearing after a failed fetch keeps gList empty, so the next request tries the type
			// list again.
			MyApp.gList.clear();
			notice = "网络异常，请检查网络状态";
			return false;
		}
		// params[0] is the tapped row, or 0 on first load and after a branch change. It indexes
		// the same gList whose names fill the left list, so the rows and types line up.
		temp = Request.GetProduct(MyApp.gList.get(params[0]));
		if (temp == null) {
			notice = "网络异常，请检查网络状态";
			return false;
		}
		return true;
	}

	@Override
	public void preResult(Boolean result) {
		myDialog.dismiss();
		if (!result) {
			Tools.getTools().toastShowMsg(this, notice, Toast.LENGTH_SHORT);
			return;
		}
		typeNames.clear();
		for (int i = 0; i < MyApp.gList.size(); i++) {
			typeNames.add(MyApp.gList.get(i).getTypeName());
		}
		typeAdapter.notifyDataSetChanged();
		products.clear();
		products.addAll(temp);
		hairAdapter.notifyDataSetChanged();
	}
}
