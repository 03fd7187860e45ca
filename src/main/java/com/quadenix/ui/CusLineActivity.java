/*
 * Shows the hotline of the currently chosen shop and dials it on tap. onCreate picks the shop from
 * MyApp.shopInfos at the index saved under Constant.SHOP_POSITION and shows its phone number on
 * the button. onClick passes that number with Intent.ACTION_DIAL to Tools.
 */
package com.quadenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadenix.app.MyApp;
import com.quadenix.baseui.BaseActivity;
import com.quadenix.bean.ShopInfo;
import com.quadenix.dslr.R;
import com.quadenix.utils.Constant;
import com.quadenix.utils.Tools;

public class CusLineActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_line;
	private String mobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_kefu);
		btn_line = (Button) this.findViewById(R.id.kefu_tele_1);
		// With no shops loaded, mobile stays null and the button shows no number; the saved
		// position defaults to 0.
		if (!MyApp.shopInfos.isEmpty()) {
			int shopPosition = MyApp.preferences.getInt(Constant.SHOP_POSITION, 0);
			ShopInfo shopInfo = MyApp.shopInfos.get(shopPosition);
			mobile = shopInfo.getPhone();
		}
		btn_line.setText(mobile);
		btn_line.setOnClickListener(this);
		view = LayoutInflater.from(CusLineActivity.this).inflate(
				R.layout.topview, null);
		im_back = (ImageView) this.findViewById(R.id.top_back);
		im_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.top_title);
		tv_title.setText("客服热线");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kefu_tele_1:
			Tools.getTools().intentActivity(CusLineActivity.this,
					Intent.ACTION_DIAL, mobile);
			break;
		case R.id.top_back:
		// top_back falls through to default, so any click besides the hotline button closes the
		// screen.
		default:
			this.finish();
			break;
		}
	}
}
