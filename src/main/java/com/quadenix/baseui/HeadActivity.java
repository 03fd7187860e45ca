package com.quadenix.baseui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadenix.dslr.R;

public class HeadActivity extends BaseActivity {
	public TextView tv_head_title;// 标题
	public ImageView btn_back;// 返回按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs right after super.onCreate, so btn_back and tv_head_title are set before a
		// subclass's onCreate body continues.
		initHead();
	}

	/**
	 * 头部进行初始化
	 */
	public void initHead() {
		// 引入topview
		View view = LayoutInflater.from(this).inflate(R.layout.topview, null);
		btn_back = (ImageView) view.findViewById(R.id.top_back);
		tv_head_title = (TextView) view.findViewById(R.id.top_title);
		// 返回上一个页面
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back closes this activity and returns to the previous one in the task.
				finish();
			}
		});
	}

}
