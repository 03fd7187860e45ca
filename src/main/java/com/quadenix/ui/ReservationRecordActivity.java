/*
 * Shows the current user's reservation records. The request starts as soon as the screen is
 * created. doBack asks Request.GetReservationList for rows of the first shop in MyApp.shopInfos
 * and records whether the reply was empty. preResult then copies the rows into the list the
 * adapter holds, shows a message for an empty reply, or shows a network message when the reply was
 * null.
 */
package com.quadenix.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadenix.adapt.ReservationAdapter;
import com.quadenix.app.MyApp;
import com.quadenix.baseui.BaseActivity;
import com.quadenix.bean.MyReservation;
import com.quadenix.dslr.R;
import com.quadenix.utils.Request;
import com.quadenix.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class ReservationRecordActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private ReservationAdapter adapter;
	private MyApp app;
	/**
	 * Shared with the adapter, so preResult refills this same list in place rather than replacing it.
	 */
	private List<MyReservation> list = new ArrayList<MyReservation>();
	/** The rows doBack fetched, moved into list on the UI thread. */
	private List<MyReservation> lst;
	/**
	 * Set by doBack: true when the reply is an empty list, false when it has rows.
	 */
	private boolean isempty = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_reservation);
		initCompenent();
		// The adapter is already bound to the empty list, so nothing shows until preResult fills
		// it.
		new RequestTask().execute();
	}

	/**
	 * 初始化组件
	 * */
	private void initCompenent() {
		app = (MyApp) getApplication();
		view = LayoutInflater.from(this).inflate(R.layout.topview, null);
		im_back = (ImageView) findViewById(R.id.top_back);
		im_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.top_title);
		tv_title.setText("预约记录");

		listView = (ListView) findViewById(R.id.rsvt_listview);
		adapter = new ReservationAdapter(this, list);
		listView.setAdapter(adapter);
	}

	@Override
	public void preResult(Boolean result) {
		if (result) {
			// On an empty reply the list is left as it is and is not cleared; on first load it is
			// still empty.
			if (this.isempty) {
				Tools.getTools().toastShowMsg(this, "亲，您没有预约记录", Toast.LENGTH_SHORT);
			}
			// 更新UI;
			if (!this.isempty) {
				list.clear();
				list.addAll(lst);
			}
			adapter.notifyDataSetChanged();
		} else {
			Tools.getTools().toastShowMsg(this, "请求GetReservationList方法, 网络异常", Toast.LENGTH_SHORT);
		}

		super.preResult(result);
	}

	@Override
	public Boolean doBack(Integer... params) {
		// Always uses the shop at index 0, not the saved SHOP_POSITION, so MyApp.shopInfos must
		// hold at least one shop.
		lst = Request.GetReservationList(MyApp.shopInfos.get(0).getShopid(),
				MyApp.userInfo.getUserid(), 1, 100);
		// A null reply is the only failure case and leads to the network message; an empty list
		// still counts as success.
		if (lst != null) {
			if (lst.size() > 0) {
				this.isempty = false;
			} else {
				this.isempty = true;
			}
			return true;
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;

		default:
			break;
		}
	}
}
