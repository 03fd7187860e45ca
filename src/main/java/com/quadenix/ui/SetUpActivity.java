/*
 * Settings screen that wires its rows and icons to actions. The sound icon only flips between the
 * on and off drawables. The update icon asks MyApp for a version check. The feedback, help and
 * about rows each open their own activity. Only the views passed to setOnClickListener react to
 * clicks.
 */
package com.quadenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadenix.app.MyApp;
import com.quadenix.baseui.BaseActivity;
import com.quadenix.dslr.R;

/**
 * 设置界面
 * */
public class SetUpActivity extends BaseActivity implements View.OnClickListener {

	private ImageView set_voice_select, set_edition_new, set_picture_select;
	private View layout_set_feedback, layout_set_help, layout_set_about, layout_set_clear;
	private TextView cache_size;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_settings);
		initComponent();
	}

	/**
	 * 初始化组件
	 */
	private void initComponent() {
		set_voice_select = (ImageView) findViewById(R.id.set_voice_select);// 声音
		set_edition_new = (ImageView) findViewById(R.id.set_edition_new);// 更新
		layout_set_feedback = findViewById(R.id.layout_set_feedback);// 意见反馈
		layout_set_help = findViewById(R.id.layout_set_help);// 帮助信息
		layout_set_about = findViewById(R.id.layout_set_about);// 关于

		// 标题
		view = LayoutInflater.from(this).inflate(R.layout.topview, null);
		im_back = (ImageView) findViewById(R.id.top_back);
		im_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.top_title);
		tv_title.setText("设置");

		set_voice_select.setOnClickListener(this);
		set_edition_new.setOnClickListener(this);
		layout_set_feedback.setOnClickListener(this);
		layout_set_help.setOnClickListener(this);
		layout_set_about.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		case R.id.set_voice_select:
			// Only the icon changes; in the shown code the on/off state is held only by which
			// drawable is displayed.
			changeImage(set_voice_select);
			break;
		case R.id.set_edition_new:
			checkVersion();
			break;
		case R.id.layout_set_feedback:
			intent = new Intent(this, FeedbackActivity.class);
			this.startActivity(intent);
			break;
		case R.id.layout_set_about:
			intent = new Intent(this, AboutActivity.class);
			this.startActivity(intent);
			break;
		case R.id.layout_set_help:
			// The help row opens the guide pages.
			intent = new Intent(this, GuidepageActivity.class);
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 检查版本更新
	 * */
	private void checkVersion() {
		MyApp app = (MyApp) this.getApplication();
		// Passes this activity and the main looper to MyApp, so the version check can report back
		// on the UI thread.
		app.getProgramVersion(this, this.getMainLooper(), 0);
	}

	/**
	 * 根据状态改变图片资源
	 * 
	 * @param iv
	 *            需要修改图片的imageview
	 * */
	private void changeImage(ImageView iv) {
		// 如果当前资源为off图标的资源;
		if (iv.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.ic_btn_off).getConstantState())) {
			// The current drawable counts as off when its constant state equals that of a freshly
			// loaded ic_btn_off, and the icon is switched to on. Any other drawable, including on,
			// becomes off. So tapping an off icon once shows on, and a second tap shows off again.
			iv.setImageResource(R.drawable.ic_btn_on);
		} else {
			iv.setImageResource(R.drawable.ic_btn_off);
		}
	}

	@Override
	public void preResult(Boolean result) {
		// Adds nothing to the base handling of a result.
		super.preResult(result);
	}
}
