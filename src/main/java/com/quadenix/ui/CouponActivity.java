/*
 * Shows the user's coupons in a list. onCreate binds the header and list, then starts RequestTask.
 * doBack fetches coupons into the shared app.couponList and returns whether a list came back. On
 * true, preResult copies that shared list into the adapter's list.
 */
package com.quadenix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadenix.adapt.CouponAdapter;
import com.quadenix.app.MyApp;
import com.quadenix.baseui.BaseActivity;
import com.quadenix.bean.CouponInfo;
import com.quadenix.dslr.R;
import com.quadenix.utils.Request;
import com.quadenix.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠卷
 * */
public class CouponActivity extends BaseActivity implements View.OnClickListener{
	private MyApp app;
	private CouponAdapter adapter;
	private ListView listView;
	/**
	 * The adapter's own list; preResult refills this same instance, so notifyDataSetChanged shows
	 * the new rows.
	 */
	private List<CouponInfo> list = new ArrayList<CouponInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_coupon);

		intiCompenent();
		new RequestTask().execute();
	}

	private void intiCompenent() {
		app = (MyApp) getApplication();
		// view, im_back and tv_title are not declared in this class, so they come from
		// BaseActivity.
		view = findViewById(R.id.coupon_head);
		im_back = (ImageView)findViewById(R.id.top_back);
		im_back.setOnClickListener(this);
		tv_title = (TextView)findViewById(R.id.top_title);
		tv_title.setText("优惠券");
		
		listView = (ListView)findViewById(R.id.coupon_lv);
		adapter = new CouponAdapter(this, list);
		listView.setAdapter(adapter);
	}
	@Override
	public void preResult(Boolean startResult) {
		if(startResult){
			list.clear();
			list.addAll(app.couponList);
			adapter.notifyDataSetChanged();
		}else {
			Tools.getTools().toastShowMsg(CouponActivity.this, "请求GetPreferential方法, 网络异常", Toast.LENGTH_SHORT);
		}
		super.preResult(startResult);
	}
	@Override
	public Boolean doBack(Integer... params) {
		List<CouponInfo> list;
		Boolean flag;
		if(MyApp.userInfo!=null){
			list = Request.GetPreferential(MyApp.userInfo.getUserid(), 1, 200);
		}else {
			list = Request.GetPreferential(getIntent().getStringExtra("userid"), 1, 200);
		}
		if(list == null){
			flag = false;
		} else {
			app.couponList.clear();
			app.couponList.addAll(list);
			flag = true;
			
		}
		return flag;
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

}
