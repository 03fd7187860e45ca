/*
 * Shows three full-screen guide pictures in a swipeable ViewPager with a start button. The extra
 * "first", which LogoActivity sets on first run, decides whether the button goes on to the main
 * tab screen or only closes the guide and returns to the screen that opened it.
 */
package com.quadenix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.quadenix.adapt.myPagerAdapter;
import com.quadenix.dslr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：首次运行时显示后进入主页面，从菜单的帮助打开时看完关闭
 */
public class GuidepageActivity extends Activity {
	private static final int[] PICS = { R.drawable.guide_pic1, R.drawable.guide_pic2, R.drawable.guide_pic3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_guidepage);
		List<View> views = new ArrayList<View>();
		for (int pic : PICS) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(pic);
			views.add(iv);
		}
		((ViewPager) findViewById(R.id.guidepage_vp)).setAdapter(new myPagerAdapter(views));
		findViewById(R.id.guidepage_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The default is false, so a caller that omits the extra only gets the guide
				// closed.
				if (getIntent().getBooleanExtra("first", false)) {
					startActivity(new Intent(GuidepageActivity.this, TabHostActivity.class));
				}
				finish();
			}
		});
	}
}
