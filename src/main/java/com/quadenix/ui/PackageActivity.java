package com.quadenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.quadenix.adapt.PackageListAdapter;
import com.quadenix.app.MyApp;
import com.quadenix.baseui.BaseActivity;
import com.quadenix.dslr.R;
import com.quadenix.myview.MyDialog;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Request;
import com.quadenix.utils.Tools;

import java.util.List;

/**
 * 套餐列表界面
 * 
 * 
 */
public class PackageActivity extends BaseActivity {

	private MyDialog myDialog;
	private ListView listview_package;
	private PackageListAdapter padapter;
	private String temp_shopid; // 保存上一次有效的shopid
	private String notice;
	/** The packages doBack fetched, put into MyApp.packages on the UI thread. */
	private List<com.quadenix.bean.Package> temp;

	/**
	 * The first load starts after the adapter is bound to MyApp.packages, so the results appear
	 * once preResult has replaced its content and notifyDataSetChanged runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_package);

		init();
		register();
		new BaseActivity.RequestTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when DEFAULT_SHOPID has changed since the last load. The old shop's
		// packages are cleared at once.
		if (!temp_shopid.equals(CommonConfig.DEFAULT_SHOPID)) {
			MyApp.packages.clear();
			padapter.notifyDataSetChanged();
			new BaseActivity.RequestTask().execute();
			temp_shopid = CommonConfig.DEFAULT_SHOPID;

		}

	}

	private void init() {
		temp_shopid = CommonConfig.DEFAULT_SHOPID;
		myDialog = new MyDialog(this);
		listview_package = (ListView) findViewById(R.id.hairdress_list);
		padapter = new PackageListAdapter(this, MyApp.packages);
		listview_package.setAdapter(padapter);
	}

	private void register() {
		listview_package.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(PackageActivity.this,
						PackageContent.class);
				// The row position is passed as the index into MyApp.packages that PackageContent
				// opens.
				intent.putExtra("item", position);
				startActivity(intent);
			}
		});
	}

	@Override
	public void preExecute() {
		myDialog.show();
	}

	@Override
	public void preResult(Boolean b) {
		myDialog.dismiss();
		if (b) {
			MyApp.packages.clear();
			MyApp.packages.addAll(temp);
			padapter.notifyDataSetChanged();
		} else {
			Tools.getTools().toastShowMsg(this, notice, Toast.LENGTH_SHORT);

		}
	}

	/**
	 * null means a network failure and an empty list means no data. Both return false, and
	 * preResult then shows notice.
	 */
	@Override
	public Boolean doBack(Integer... params) {
		temp = Request.getPackage(CommonConfig.DEFAULT_SHOPID);
		if (temp == null) {
			notice = "网络异常，请检查网络状态";
			return false;
		} else if (temp.size() == 0) {
			notice = "暂无数据";
			return false;
		}
		return true;

	}
}
