/*
 * Registers a new user: the screen collects phone, password, real name, card number, sex and a
 * branch, then sends them to the server through Request.registerAC. The branch is picked from a
 * popup listing MyApp.shopInfos, and the chosen ShopInfo is kept as the tag of reg_branch.
 * register validates the fields and starts a RequestTask. doBack builds the UserInfo and stores
 * the server's status code in result, which preResult turns into a message. The screen closes only
 * on success.
 */
package com.quadenix.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quadenix.app.MyApp;
import com.quadenix.baseui.BaseActivity;
import com.quadenix.bean.ShopInfo;
import com.quadenix.bean.UserInfo;
import com.quadenix.dslr.R;
import com.quadenix.myview.MyPopView;
import com.quadenix.utils.Request;
import com.quadenix.utils.Tools;

/**
 * 注册活动
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private Tools tool = Tools.getTools();
	private EditText reg_username, reg_password, reg_relName, reg_cardnum;
	private RadioGroup rg_sex;
	private RadioButton rbtn_boy, rbtn_gril;
	private Button btn_register, btn_gologin;
	private TextView reg_branch;
	/**
	 * Popup listing MyApp.shopInfos; picking an item writes the shop name into reg_branch and the
	 * ShopInfo itself into its tag.
	 */
	private MyPopView popupWindow;
	/**
	 * Status code stored by doBack on the background call and read by preResult: 0 means the
	 * username exists, 1 means success, any other value is reported as a general error.
	 */
	private int result;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_register);
		initCompenent();
	}

	/**
	 * 初始化组件
	 */
	public void initCompenent() {
		reg_username = (EditText) findViewById(R.id.reg_username);
		reg_password = (EditText) findViewById(R.id.reg_password);
		reg_relName = (EditText) findViewById(R.id.reg_relName);
		reg_cardnum = (EditText) findViewById(R.id.reg_cardnum);
		reg_branch = (TextView) findViewById(R.id.reg_branch);
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		rbtn_boy = (RadioButton) rg_sex.findViewById(R.id.rbtn_boy);
		rbtn_gril = (RadioButton) rg_sex.findViewById(R.id.rbtn_gril);
		btn_gologin = (Button) findViewById(R.id.btn_gologin);
		btn_register = (Button) findViewById(R.id.btn_register);

		// 标题
		view = LayoutInflater.from(this).inflate(R.layout.topview, null);
		im_back = (ImageView) findViewById(R.id.top_back);
		im_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.top_title);
		tv_title.setText("注册");

		btn_register.setOnClickListener(this);
		btn_gologin.setOnClickListener(this);
		reg_branch.setOnClickListener(this);
		// 创建popupwindow
		popupWindow = new MyPopView(this, MyApp.shopInfos, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position indexes MyApp.shopInfos, the same list handed to MyPopView,
				// so the popup rows and this list share one order.
				Toast.makeText(RegisterActivity.this, MyApp.shopInfos.get(position).getShopname(), Toast.LENGTH_SHORT).show();
				reg_branch.setText(MyApp.shopInfos.get(position).getShopname());
				reg_branch.setTag(MyApp.shopInfos.get(position));
				// The listener is built inside the constructor call, before the field is assigned,
				// so the field is read only when a click happens.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}

		});

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the back icon and the go-to-login button only finish this activity.
		case R.id.top_back:
			finish();
			break;
		case R.id.reg_branch:
			popupWindow.showWindow(v, 0);
			break;
		case R.id.btn_register:
			register();
			break;
		case R.id.btn_gologin:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 注册;
	 */
	private void register() {
		// Checks run in order (phone, password, real name, branch), and only the first failing field
		// is reported.
		if (!tool.phonenumCheckFormat(reg_username.getText().toString())) {
			tool.toastShowMsg(this, "用户名错误，请重新输入手机号码", Toast.LENGTH_SHORT);
			reg_username.requestFocus();
		} else if (!tool.pswCheckFormat(reg_password.getText().toString())) {
			tool.toastShowMsg(this, "密码格式错误,字母或数字(6~12位)", Toast.LENGTH_SHORT);
			reg_password.requestFocus();
		} else if (!tool.relNameCheckFormat(reg_relName.getText().toString())) {
			tool.toastShowMsg(this, "真实姓名格式错误,中文名(2~5位)", Toast.LENGTH_SHORT);
			reg_relName.requestFocus();
		} else if (reg_branch.getTag() == null) {
			tool.toastShowMsg(this, getString(R.string.branch_hint), Toast.LENGTH_SHORT);
		} else {

			new RequestTask().execute();

		}
	}

	@Override
	public void preResult(Boolean result) {
		// The Boolean argument is not used, because doBack always returns true; the outcome comes
		// from the status code in the result field.
		switch (this.result) {
		case 0:
			tool.toastShowMsg(this, "用户名已存在", Toast.LENGTH_SHORT);
			break;
		case 1:
			tool.toastShowMsg(this, "注册成功", Toast.LENGTH_SHORT);
			finish();
			break;
		default:
			tool.toastShowMsg(this, "其他错误", Toast.LENGTH_SHORT);
			break;
		}
	}

	@Override
	public Boolean doBack(Integer... params) {

		UserInfo userInfo = new UserInfo();
		userInfo.setPassword(reg_password.getText().toString());
		// The phone number fills both the phone and the username, so the login name is the number
		// checked above.
		userInfo.setPhone(reg_username.getText().toString());
		userInfo.setRelname(reg_relName.getText().toString());
		userInfo.setUsername(reg_username.getText().toString());
		userInfo.setCardnumber(reg_cardnum.getText().toString());
		// The cast relies on register having refused to start the task while the tag was null.
		ShopInfo sp = (ShopInfo) reg_branch.getTag();
		// The sex code is 1 when rbtn_boy is checked and 2 otherwise, including when neither
		// button is checked; it is sent as the string "1" or "2".
		int sex = (rbtn_boy.isChecked() ? 1 : 2);
		result = Request.registerAC(sp.getShopid(), userInfo, String.valueOf(sex));

		return true;
	}

}
