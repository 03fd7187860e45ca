/*
 * Collects feedback text and optional contact details and hands them to the system messaging app
 * as a draft SMS to the current branch's number, CommonConfig.DEFAULT_SHOPTEL. The back arrow and
 * the submit button share onClick, which tells them apart by view id.
 */
package com.quadenix.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quadenix.dslr.R;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Tools;

/**
 * 意见反馈：以短信发给当前分店
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {
	private EditText et_feedback_content, et_customer_contact_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_feedback);
		View header = findViewById(R.id.feedback_header);
		((TextView) header.findViewById(R.id.top_title)).setText("意见反馈");
		header.findViewById(R.id.top_back).setOnClickListener(this);
		et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
		et_customer_contact_info = (EditText) findViewById(R.id.et_customer_contact_info);
		findViewById(R.id.btn_feedback_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click other than submit comes from the header's back arrow, so the screen just
		// closes.
		if (v.getId() != R.id.btn_feedback_commit) {
			finish();
			return;
		}
		String content = et_feedback_content.getText().toString().trim();
		if (content.length() == 0) {
			Tools.getTools().toastShowMsg(this, "请输入反馈内容", Toast.LENGTH_SHORT);
			return;
		}
		String contact = et_customer_contact_info.getText().toString().trim();
		// Contact info is optional. When given it goes on its own line after the content, so "slow
		// service" plus a phone number becomes "slow service\n" followed by that number.
		if (contact.length() > 0) {
			content = content + "\n" + contact;
		}
		startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + CommonConfig.DEFAULT_SHOPTEL))
				.putExtra("sms_body", content));
		finish();
	}
}
