/*
 * Reservation form that submits the cart in MyApp.carlist together with branch, name, phone, date,
 * time and a note. Fields are prefilled from CommonConfig and MyApp.userInfo, and the cart lines
 * are redrawn in onResume and after clearing. check() gates submission. doBack joins the cart into
 * comma-separated strings and calls Request.AddReservation. preResult reports the stored result
 * and empties the cart and closes only on success.
 */
package com.quadenix.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quadenix.app.MyApp;
import com.quadenix.baseui.BaseActivity;
import com.quadenix.bean.ShopCarInfo;
import com.quadenix.bean.ShopInfo;
import com.quadenix.dslr.R;
import com.quadenix.myview.MyDatePickerDialog;
import com.quadenix.myview.MyDialog;
import com.quadenix.myview.MyTimePicker;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Request;
import com.quadenix.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速预约：提交购物车中的作品和套餐
 */
public class QuickOrderActivity extends BaseActivity implements View.OnClickListener {
	private EditText qo_edit_shop, qo_edit_name, qo_edit_tel, qo_edit_date, qo_edit_time, qo_edit_mark;
	private TextView qo_text_mes;
	private List<String> items = new ArrayList<String>();
	private ArrayAdapter<String> itemAdapter;
	private MyDialog myDialog;
	/**
	 * Read when the activity object is built. Afterwards it changes only when the user picks a
	 * branch in the dialog, which leaves CommonConfig untouched.
	 */
	private String shopid = CommonConfig.DEFAULT_SHOPID;
	/**
	 * Set in doBack and read in preResult; any code other than 1 shows the failure message.
	 */
	private int result;// 0：提交失败；1：提交成功

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_quickorder);
		View header = findViewById(R.id.qo_head);
		((TextView) header.findViewById(R.id.top_title)).setText("快速预约");
		header.findViewById(R.id.top_back).setOnClickListener(this);
		qo_text_mes = (TextView) findViewById(R.id.qo_text_mes);
		qo_edit_shop = (EditText) findViewById(R.id.qo_edit_shop);
		qo_edit_name = (EditText) findViewById(R.id.qo_edit_name);
		qo_edit_tel = (EditText) findViewById(R.id.qo_edit_tel);
		qo_edit_date = (EditText) findViewById(R.id.qo_edit_date);
		qo_edit_time = (EditText) findViewById(R.id.qo_edit_time);
		qo_edit_mark = (EditText) findViewById(R.id.qo_edit_mark);
		int[] clickable = { R.id.qo_edit_shop, R.id.qo_edit_date, R.id.qo_edit_time, R.id.qo_add, R.id.qo_clear,
				R.id.qo_btn };
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}
		qo_edit_shop.setText(CommonConfig.DEFAULT_SHOPNAME);
		qo_edit_name.setText(MyApp.userInfo.getRelname());
		qo_edit_tel.setText(MyApp.userInfo.getPhone());
		itemAdapter = new ArrayAdapter<String>(this, R.layout.group_item_view, R.id.groupItem, items);
		((ListView) findViewById(R.id.qo_listview)).setAdapter(itemAdapter);
		myDialog = new MyDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawing on every resume picks up cart changes made while this screen was in the
		// background.
		showItems();
	}

	// 显示购物车中的项目
	private void showItems() {
		items.clear();
		for (ShopCarInfo info : MyApp.carlist) {
			// An item titled "Cut" with number 2, for example, shows as "Cut × 2".
			items.add(info.getTitle() + " × " + info.getNum());
		}
		itemAdapter.notifyDataSetChanged();
		qo_text_mes.setText(items.isEmpty() ? "购物车中暂无项目" : "预约项目：");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qo_edit_shop:
			// The names array keeps the order of shopInfos, so the dialog's which index maps
			// straight back to the same ShopInfo.
			String[] names = new String[MyApp.shopInfos.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = MyApp.shopInfos.get(i).getShopname();
			}
			new AlertDialog.Builder(this).setTitle("分店选择").setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ShopInfo shop = MyApp.shopInfos.get(which);
					shopid = shop.getShopid();
					qo_edit_shop.setText(shop.getShopname());
				}
			}).show();
			break;
		case R.id.qo_edit_date:
			new MyDatePickerDialog(this, qo_edit_date).showdate();
			break;
		case R.id.qo_edit_time:
			new MyTimePicker(this, qo_edit_time).showtime();
			break;
		case R.id.qo_add:
			// 回到主页面的作品标签继续添加
			MyApp.isRuntoItem1 = true;
			finish();
			break;
		case R.id.qo_clear:
			MyApp.carlist.clear();
			showItems();
			break;
		case R.id.qo_btn:
			if (check()) {
				new BaseActivity.RequestTask().execute();
			}
			break;
		default:
			finish();
			break;
		}
	}

	// 检查填写的内容，指出缺少的项
	private boolean check() {
		String missing = null;
		// The checks run in order and stop at the first failure, so only one message shows. A
		// valid name with phone "12345" reports the phone error even when date and time are empty
		// too.
		if (!Tools.getTools().relNameCheckFormat(qo_edit_name.getText().toString())) {
			missing = "姓名格式错误";
		} else if (!Tools.getTools().phonenumCheckFormat(qo_edit_tel.getText().toString())) {
			missing = "电话格式错误";
		} else if (qo_edit_date.getText().length() == 0) {
			missing = "日期未选择";
		} else if (qo_edit_time.getText().length() == 0) {
			missing = "时间未选择";
		} else if (MyApp.carlist.isEmpty()) {
			missing = "购物车中暂无项目";
		}
		if (missing != null) {
			Tools.getTools().toastShowMsg(this, missing, 1000);
		}
		return missing == null;
	}

	@Override
	public void preExecute() {
		myDialog.show();
	}

	@Override
	public Boolean doBack(Integer... params) {
		StringBuilder ids = new StringBuilder(), nums = new StringBuilder(), titles = new StringBuilder();
		for (ShopCarInfo info : MyApp.carlist) {
			// The separator is empty only before the first item, which keeps the three strings
			// aligned. Ids 5 and 9 with numbers 1 and 2 give "5,9" and "1,2".
			String sep = ids.length() == 0 ? "" : ",";
			ids.append(sep).append(info.getId());
			nums.append(sep).append(info.getNum());
			titles.append(sep).append(info.getTitle());
		}
		// The shopid chosen in the dialog is sent, not CommonConfig's, so a branch picked here
		// applies only to this reservation.
		result = Request.AddReservation(shopid, MyApp.userInfo.getUserid(), "", "", "1",
				qo_edit_date.getText().toString(), qo_edit_tel.getText().toString(),
				qo_edit_name.getText().toString(), qo_edit_time.getText().toString(), ids.toString(),
				nums.toString(), titles.toString(), qo_edit_mark.getText().toString());
		return true;
	}

	@Override
	public void preResult(Boolean b) {
		myDialog.dismiss();
		if (result == 1) {
			Tools.getTools().toastShowMsg(this, "提交成功", 1000);
			// The cart is emptied only on success; after a failure it stays so the user can submit
			// again.
			MyApp.carlist.clear();
			finish();
		} else {
			Tools.getTools().toastShowMsg(this, "提交失败", 1000);
		}
	}
}
