/*
 * Shows one discount message or advert in full. The text comes from the intent extras "title",
 * "addtime", "content" and "image", plus the default shop's phone and address from CommonConfig.
 * initComponent both looks up and fills the views, and the back arrow in the top bar finishes the
 * screen.
 */
package com.quadenix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadenix.dslr.R;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.ImageDownloader;

public class DisMessageContentActivity extends Activity{
	private View view;
	private ImageView backView;
	private TextView tvTopTitle;
	private TextView tvTitle;
	private TextView tvAddTime;
	private TextView tvContent;
	private TextView tvTel;
	private TextView tvAddress;
	private ImageView iView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_dismessage_itemcontent);
		initComponent();
	}
	
	private void initComponent() {
		view=findViewById(R.id.content_top);
		// The top bar's title and back arrow are looked up inside the content_top view rather than
		// the whole layout.
		tvTopTitle=(TextView)view.findViewById(R.id.top_title);
		backView = (ImageView)view.findViewById(R.id.top_back);
		
		tvTitle=(TextView)findViewById(R.id.content_title);
		tvAddTime=(TextView)findViewById(R.id.content_addtime);
		tvContent=(TextView)findViewById(R.id.content_info);
		tvTel=(TextView)findViewById(R.id.content_tel);
		tvAddress=(TextView)findViewById(R.id.content_address);
		iView=(ImageView)findViewById(R.id.content_image);
		iView.setScaleType(ImageView.ScaleType.FIT_XY);
		// A missing extra reads as null and leaves its text view empty.
		tvTitle.setText(this.getIntent().getStringExtra("title"));
		tvAddTime.setText(this.getIntent().getStringExtra("addtime"));
		tvContent.setText(this.getIntent().getStringExtra("content"));
		tvTel.setText(CommonConfig.DEFAULT_SHOPTEL);
		tvAddress.setText(CommonConfig.DEFAULT_SHOPADDDRESS);
		tvTopTitle.setText("优惠信息");
		// The image address comes from the "image" extra; the test drawable is passed as
		// placeholder.
		ImageDownloader.getInstance().download(this.getIntent().getStringExtra("image"),
				iView, getResources().getDrawable(R.drawable.test));
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DisMessageContentActivity.this.finish();
			}
		});
	}
	
}
