/*
 * Shows the logged-in user's profile from MyApp.userInfo and opens ModifyPerInfoActivity with that
 * same object as the extra "user". The avatar is loaded once in onCreate. The text fields are
 * filled in onResume, so coming back from the edit screen shows whatever MyApp.userInfo holds at
 * that point.
 */
package com.quadenix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadenix.app.MyApp;
import com.quadenix.bean.UserInfo;
import com.quadenix.dslr.R;

/**
 * 个人信息页面，修改后返回时显示修改后的信息
 */
public class PersonInfoActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_personinfo);
		View header = findViewById(R.id.header);
		((TextView) header.findViewById(R.id.top_title)).setText("个人信息");
		header.findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.btn_modify).setOnClickListener(this);
		Bitmap avatar = MenuActivity.getAvatarFromPath(this);
		if (avatar != null) {
			((ImageView) findViewById(R.id.img_person_head)).setImageBitmap(avatar);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserInfo user = MyApp.userInfo;
		((TextView) findViewById(R.id.tv_perinfo_name)).setText(user.getUsername());
		((TextView) findViewById(R.id.tv_perinfo_vip)).setText(TextUtils.isEmpty(user.getCardnumber()) ? "非会员"
				: "会员卡号：" + user.getCardnumber());
		((TextView) findViewById(R.id.tv_perinfo_relName)).setText(user.getRelname());
		((TextView) findViewById(R.id.tv_perinfo_sex)).setText(user.getSex());
		((TextView) findViewById(R.id.tv_perinfo_telnumber)).setText(user.getPhone());
		((TextView) findViewById(R.id.tv_perinof_birthday)).setText(user.getBirthday());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_modify) {
			startActivity(new Intent(this, ModifyPerInfoActivity.class).putExtra("user", MyApp.userInfo));
		} else {
			// Any other click comes from the header's back arrow.
			finish();
		}
	}
}
