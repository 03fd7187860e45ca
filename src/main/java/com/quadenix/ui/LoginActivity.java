/*
 * Signs a user in and stores the username, and optionally the password and the auto-login choice,
 * in MyApp.preferences. onClick checks the fields and starts a RequestTask. doBack calls
 * Request.doUserLogin and keeps its code in result. preResult reads that code to show an error, or
 * to save preferences, start the notice service and move on. After a successful login the screen
 * opens the page named by the "action" extra, a simple class name looked up in this package,
 * unless that page is the technician-info page.
 */
package com.quadenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quadenix.app.MyApp;
import com.quadenix.baseui.BaseActivity;
import com.quadenix.dslr.R;
import com.quadenix.utils.Constant;
import com.quadenix.utils.Request;
import com.quadenix.utils.Tools;

/**
 * 登录页面：登录成功后打开extra "action"所指的页面，请求来自仍在后面的页面时直接返回
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText edt_username, edt_password;
	private CheckBox chk_remember, chk_autologin;
	/**
	 * Written in doBack and read in preResult, so preResult depends on doBack having run first.
	 */
	private int result;// -1：网络异常；0：登录失败；1：登录成功

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_login);
		View header = findViewById(R.id.header);
		((TextView) header.findViewById(R.id.top_title)).setText("用户登录");
		header.findViewById(R.id.top_back).setOnClickListener(this);
		edt_username = (EditText) findViewById(R.id.edt_username);
		edt_password = (EditText) findViewById(R.id.edt_password);
		chk_remember = (CheckBox) findViewById(R.id.chk_remember);
		chk_autologin = (CheckBox) findViewById(R.id.chk_autologin);
		((Button) findViewById(R.id.btn_userlogin)).setOnClickListener(this);
		findViewById(R.id.txt_register).setOnClickListener(this);
		// 填入上次登录的用户名和记住的密码
		edt_username.setText(MyApp.preferences.getString(Constant.LAST_USER_NAME, ""));
		if (MyApp.preferences.getBoolean(Constant.REM_PWD, false)) {
			edt_password.setText(MyApp.preferences.getString(Constant.USER_PWD, ""));
			chk_remember.setChecked(true);
		}
		chk_autologin.setChecked(MyApp.preferences.getBoolean(Constant.AUTO_LOGIN, false));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.txt_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.btn_userlogin:
			// Only emptiness is checked here, not Tools.pswCheckFormat, so any non-empty input
			// goes to the server.
			if (edt_username.getText().length() == 0 || edt_password.getText().length() == 0) {
				Tools.getTools().toastShowMsg(this, "用户名或密码不能为空", Toast.LENGTH_SHORT);
			} else {
				new BaseActivity.RequestTask().execute();
			}
			break;
		}
	}

	@Override
	public Boolean doBack(Integer... params) {
		result = Request.doUserLogin(edt_username.getText().toString(), edt_password.getText().toString());
		return true;
	}

	@Override
	public void preResult(Boolean b) {
		// Any code other than 0 or 1, such as -1, counts as a network problem.
		if (result == 0) {
			Tools.getTools().toastShowMsg(this, "用户名或密码错误", Toast.LENGTH_SHORT);
			return;
		} else if (result != 1) {
			Tools.getTools().toastShowMsg(this, "网络异常，请检查网络状态", Toast.LENGTH_SHORT);
			return;
		}
		// Auto-login needs the stored password, so ticking it also counts as remembering it. With
		// remember off and auto-login on, the password is still saved and REM_PWD is set to true.
		boolean remember = chk_remember.isChecked() || chk_autologin.isChecked();
		MyApp.editor.putString(Constant.LAST_USER_NAME, edt_username.getText().toString());
		MyApp.editor.putString(Constant.USER_PWD, remember ? edt_password.getText().toString() : "");
		MyApp.editor.putBoolean(Constant.REM_PWD, remember);
		MyApp.editor.putBoolean(Constant.AUTO_LOGIN, chk_autologin.isChecked());
		MyApp.editor.commit();
		MyApp.vipState = -1;// 换了用户，VIP申请状态重新从服务端读取
		((MyApp) getApplication()).startNoticeService();
		Tools.getTools().toastShowMsg(this, "登录成功", Toast.LENGTH_SHORT);
		// 打开登录前请求的页面；技师详情页面仍在后面，直接返回即可（头像传来的action不是字符串，为null）
		String action = getIntent().getStringExtra("action");
		if (action != null && !action.equals(getString(R.string.action_ArtificerInfo))) {
			try {
				// The action "MenuActivity", for example, becomes the class
				// com.quadenix.ui.MenuActivity. A name with no matching class only logs the
				// exception, and the screen still closes.
				startActivity(new Intent(this, Class.forName(getClass().getPackage().getName() + "." + action)));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}
