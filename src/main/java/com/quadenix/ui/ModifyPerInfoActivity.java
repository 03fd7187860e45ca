/*
 * Edits the logged-in user's profile. initData fills the form from the UserInfo passed as the
 * "user" extra, and modifyCommit validates the fields and starts RequestTask. The overridden
 * doBack sends the form through Request.UserEdit and stores the returned code in result. preResult
 * reads that code: 0 shows a failure toast, while 1 copies the form into the held UserInfo,
 * publishes it as MyApp.userInfo and closes the screen.
 */
package com.quadenix.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quadenix.app.MyApp;
import com.quadenix.baseui.BaseActivity;
import com.quadenix.bean.UserInfo;
import com.quadenix.dslr.R;
import com.quadenix.myview.MyDatePickerDialog;
import com.quadenix.utils.Request;
import com.quadenix.utils.Tools;

/**
 * 个人信息修改视图类
 */
public class ModifyPerInfoActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_modify_commit;

	private TextView modify_username;
	private EditText modify_relName;
	private EditText modify_telnumber;
	private EditText modify_birthday;
	private EditText modify_address;
	private EditText modify_email;

	private RadioGroup modify_rg_sex;
	private RadioButton modify_rb_boy;
	private RadioButton modify_rb_girl;

	/**
	 * Written in doBack and read in preResult; any value other than 0 or 1 matches no case, so
	 * nothing happens.
	 */
	private int result;
	private UserInfo userInfo;

	private Tools tools = Tools.getTools();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ui_modify_personinfo);

		initCompenent();
		initData();
	}
	

	/**
	 * 初始化组件
	 */
	private void initCompenent() {
		this.modify_username = (TextView) findViewById(R.id.modify_username);
		this.modify_relName = (EditText) findViewById(R.id.modify_relName);
		this.modify_telnumber = (EditText) findViewById(R.id.modify_telnumber);
		this.modify_birthday = (EditText) findViewById(R.id.modify_birthday);
		this.modify_address = (EditText) findViewById(R.id.modify_address);
		this.modify_email = (EditText) findViewById(R.id.modify_email);
		this.modify_birthday.setOnClickListener(this);

		this.modify_rg_sex = (RadioGroup) findViewById(R.id.modify_rg_sex);
		this.modify_rb_boy = (RadioButton) this.modify_rg_sex.findViewById(R.id.modify_rbtn_boy);
		this.modify_rb_girl = (RadioButton) this.modify_rg_sex.findViewById(R.id.modify_rbtn_gril);

		this.btn_modify_commit = (Button) findViewById(R.id.btn_modify_commit);
		this.btn_modify_commit.setOnClickListener(this);
		
		// im_back and tv_title are looked up in this activity's own layout through findViewById,
		// not in the separately inflated topview.
		view=LayoutInflater.from(this).inflate(R.layout.topview,null);
		im_back=(ImageView)findViewById(R.id.top_back);
		im_back.setOnClickListener(this);
		tv_title=(TextView)findViewById(R.id.top_title);
		tv_title.setText("修改信息");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The "user" extra is required; without it userInfo is null and the next line throws.
		this.userInfo = (UserInfo)this.getIntent().getSerializableExtra("user");
		this.modify_username.setText(this.userInfo.getUsername());
		// 设置为不可编辑
		this.modify_username.setEnabled(false);
		this.modify_relName.setText(this.userInfo.getRelname());
		this.modify_telnumber.setText(this.userInfo.getPhone());
		this.modify_birthday.setText(this.userInfo.getBirthday());
		this.modify_address.setText(this.userInfo.getAddress());
		this.modify_email.setText(this.userInfo.getEmail());
		// Any sex value other than "男" checks the girl button, and a null sex throws here.
		if (this.userInfo.getSex().equals("男")) {
			this.modify_rb_boy.setChecked(true);
		}
		else {
			this.modify_rb_girl.setChecked(true);
		}
	}

	/**
	 * 异步请求结果处理
	 */
	@Override
	public void preResult(Boolean bol) {
		switch (this.result) {
		case 0:
			Tools.getTools().toastShowMsg(this, "数据提交失败", Toast.LENGTH_SHORT);
			break;
		case 1:
			Tools.getTools().toastShowMsg(this, "修改成功", Toast.LENGTH_SHORT);
			this.userInfo.setRelname(this.modify_relName.getText().toString());
			this.userInfo.setPhone(this.modify_telnumber.getText().toString());
			this.userInfo.setBirthday(this.modify_birthday.getText().toString());
			this.userInfo.setEmail(this.modify_email.getText().toString());
			this.userInfo.setAddress(this.modify_address.getText().toString());
			// The local copy stores sex as the display text 男 or 女, while doBack sent "1" or "2"
			// in the request.
			this.userInfo.setSex(this.modify_rb_boy.isChecked() ? "男" : "女");
			MyApp.userInfo = this.userInfo;
			this.finish();
			break;
		}
	}

	/**
	 * 异步请求任务主方法
	 */
	@Override
	public Boolean doBack(Integer... params) {
		// A fresh UserInfo carries only the editable fields plus userid, so the username is not
		// part of the request.
		UserInfo m_user = new UserInfo();
		m_user.setRelname(this.modify_relName.getText().toString());
		m_user.setPhone(this.modify_telnumber.getText().toString());
		m_user.setBirthday(this.modify_birthday.getText().toString());
		m_user.setEmail(this.modify_email.getText().toString());
		m_user.setAddress(this.modify_address.getText().toString());
		m_user.setUserid(this.userInfo.getUserid());

		// The boy button maps to "1"; everything else maps to "2".
		String sex = this.modify_rb_boy.isChecked() ? "1" : "2";
		this.result = Request.UserEdit(m_user, sex);

		// Always returns true; the outcome travels to preResult only through result.
		return true;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.modify_birthday:
			// Opens a date picker bound to the birthday field, which is the only way this screen's
			// listener reacts to that field.
			MyDatePickerDialog datePickerDialog = new MyDatePickerDialog(this, this.modify_birthday);
			datePickerDialog.showdate();
			break;
		case R.id.btn_modify_commit:
			this.modifyCommit();
			break;
		}
	}

	/**
	 * 修改提交
	 */
	private void modifyCommit() {
		// Real name and email are checked only when non-empty, but the phone is checked even when
		// empty. Each failure shows a toast, focuses the field and returns before any request
		// starts.
		if (!TextUtils.isEmpty(this.modify_relName.getText())) {
			if (!this.tools.relNameCheckFormat(this.modify_relName.getText().toString())) {
				this.tools.toastShowMsg(this, "姓名格式错误", Toast.LENGTH_SHORT);
				this.modify_relName.requestFocus();
				return;
			}
		}

		if (!this.tools.phonenumCheckFormat(this.modify_telnumber.getText().toString())) {
			this.tools.toastShowMsg(this, "电话格式错误", Toast.LENGTH_SHORT);
			this.modify_telnumber.requestFocus();
			return;
		}

		if (!TextUtils.isEmpty(this.modify_email.getText())) {
			if (!this.tools.emailCheckFormat(this.modify_email.getText().toString())) {
				this.tools.toastShowMsg(this, "email格式错误", Toast.LENGTH_SHORT);
				this.modify_email.requestFocus();
				return;
			}
		}

		// Runs only after every check above has passed.
		new RequestTask().execute();
	}

}
