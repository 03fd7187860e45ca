/*
 * Shows an about screen with a header holding a back icon and title, the app version from Tools,
 * and a shop phone number. Tapping the back icon closes the screen, and tapping the number opens
 * the dialer with that number filled in.
 */
package com.quadenix.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadenix.app.MyApp;
import com.quadenix.dslr.R;
import com.quadenix.utils.Tools;

/**
 * 关于界面
 */
public class AboutActivity extends Activity implements OnClickListener{

	private TextView tvTitle;
	private ImageView imageView;
	private TextView about_version;
	private View view;
	private TextView  about_tel;//电话
	private String  mobile;//手机号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_set_about);
		
		initComponent();
	}
	
	/**
	 * 初始化组建。
	 */
	private void initComponent() {
		view = findViewById(R.id.about_top);
		tvTitle = (TextView) view.findViewById(R.id.top_title);
		imageView = (ImageView) view.findViewById(R.id.top_back);
		imageView.setOnClickListener(this);
		tvTitle.setText("关于");
		about_version = (TextView)findViewById(R.id.about_version);
		about_tel = (TextView)findViewById(R.id.about_tel);
		about_tel.setOnClickListener(this);
		about_version.setText(Tools.getTools().getVersionName(this));
		// Takes the phone of the first entry in MyApp.shopInfos, so that list must hold at least
		// one entry before this screen opens. The value is kept in mobile so onClick can build the
		// tel: URI from it.
		mobile=MyApp.shopInfos.get(0).getPhone();
		about_tel.setText(mobile);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_back:
			finish();
			break;
		case R.id.about_tel:
			Intent intent=new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL only fills the dialer with the tel: URI and leaves placing the call to
			// the user.
			intent.setData(Uri.parse("tel:"+mobile));
			startActivity(intent);
			break;
		}
	}
}
