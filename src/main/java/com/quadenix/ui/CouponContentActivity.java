/*
 * Shows the details of one coupon. onCreate sets the layout and looks up the views. It then reads
 * a CouponInfo passed as the serializable intent extra "object" and fills in its add time and
 * content. ImageDownloader fetches the image from getDetailing, with the test drawable as
 * placeholder, and the top back arrow finishes the screen.
 */
package com.quadenix.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadenix.baseui.BaseActivity;
import com.quadenix.bean.CouponInfo;
import com.quadenix.dslr.R;
import com.quadenix.utils.ImageDownloader;

public class CouponContentActivity extends BaseActivity implements View.OnClickListener {

	private TextView coupon_cons_title;
	private TextView tvAddTime;
	private TextView tvContent;
	private ImageView iView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_coupon_contents);
		initCompenent();
		// Must follow initCompenent, because initData writes into the views that initCompenent
		// looks up.
		initData();
	}
	
	private void initCompenent() {
		// view, im_back and tv_title are inherited fields; the back arrow and title are found in
		// this screen's own layout.
		view = LayoutInflater.from(CouponContentActivity.this).inflate(R.layout.topview, null);	
		im_back = (ImageView) findViewById(R.id.top_back);
		im_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.top_title);
		tv_title.setText("优惠卷信息");
		
		coupon_cons_title=(TextView)findViewById(R.id.coupon_cons_title);
		tvAddTime=(TextView)findViewById(R.id.coupon_cons__addtime);
		tvContent=(TextView)findViewById(R.id.coupon_cons__info);
		iView=(ImageView)findViewById(R.id.coupon_cons__image);
	}
	private void initData(){
		CouponInfo coupon=(CouponInfo) this.getIntent().getSerializableExtra("object");

		tvAddTime.setText(coupon.getAddtime());
		tvContent.setText(coupon.getContent());
		ImageDownloader.getInstance().download(coupon.getDetailing(), iView, getResources().getDrawable(R.drawable.test));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;

		default:
			break;
		}
	}

}
