/*
 * Sends an invitation text naming the current branch by SMS, through Sina Weibo or through WeChat.
 * All buttons and the back arrow share onClick. The two social apps go through share, which sends
 * plain text to one package and turns a missing app into a toast instead of a crash.
 */
package com.quadenix.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quadenix.dslr.R;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Tools;

/**
 * 邀请好友：短信、新浪微博、微信
 */
public class InviteActivity extends Activity implements View.OnClickListener {
	private static final String SINA_PACKAGE = "com.sina.weibo";
	private static final String WEIXIN_PACKAGE = "com.tencent.mm";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_invite);
		View header = findViewById(R.id.layout_header);
		((TextView) header.findViewById(R.id.top_title)).setText("邀请好友");
		header.findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.invite_message).setOnClickListener(this);
		findViewById(R.id.invite_sina).setOnClickListener(this);
		findViewById(R.id.invite_tencent).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The text is built on every click, so it always names the branch selected at that moment.
		String content = getString(R.string.invite_content, CommonConfig.DEFAULT_SHOPNAME);
		switch (v.getId()) {
		case R.id.invite_message:
			// "smsto:" with no number opens the messaging app with the body filled in and leaves
			// the recipient for the user to choose.
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", content));
			break;
		case R.id.invite_sina:
			share(SINA_PACKAGE, content, R.string.tost_installsina);
			break;
		case R.id.invite_tencent:
			share(WEIXIN_PACKAGE, content, R.string.tost_installweixin);
			break;
		default:
			finish();
			break;
		}
	}

	// 分享到指定的应用，未安装时提示
	private void share(String packageName, String content, int notInstalled) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageName)
				.putExtra(Intent.EXTRA_TEXT, content);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Tools.getTools().toastShowMsg(this, getString(notInstalled), Toast.LENGTH_SHORT);
		}
	}
}
