package com.quadenix.baseui;

import android.os.Bundle;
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
	}

	/**
	 * The head views live in the subclass's layout (which includes topview), so they are looked
	 * up once that layout is set.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initHead();
	}

	/**
	 * 头部进行初始化
	 */
	public void initHead() {
		// 界面中引入的topview
		View view = getWindow().getDecorView();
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
