/*
 * Shows the user's VIP card and lets a user with no card number apply for one. initComponent picks
 * the start state from the card number and MyApp.vipState. A click on the apply button shows the
 * dialog and calls Request.VipApplication on a worker thread. The result goes back through the
 * handler, which updates the button, both images and MyApp.vipState and closes the dialog.
 */
package com.quadenix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadenix.app.MyApp;
import com.quadenix.dslr.R;
import com.quadenix.myview.MyDialog;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Request;
import com.quadenix.utils.Tools;

/**
 * 
 * @Description VIP申请
 * 
 */
public class VipActivity extends Activity implements View.OnClickListener {

	private ImageView im_back;
	private TextView tv_title, vipNumber;
	private View view;
	private Button vipBtn;
	private ImageView im_vip1, im_vip2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vipcard);
		initComponent();
		dialog = new MyDialog(this);

		// The handler is made in onCreate on the main thread, so handleMessage runs there and may
		// touch views. The worker thread never does.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only what 1 is sent; obj holds the int result from Request.VipApplication, boxed
				// to an Integer.
				switch (msg.what) {
				case 1:
					// Each known code stores itself in MyApp.vipState, so a later initComponent
					// can see 0 or 1 and keep the button disabled. Code 2 makes the button
					// clickable again. Code 4 leaves the button as it was, and -1 changes only its
					// text. Any other number matches no case, so nothing changes and the dialog
					// stays shown.
					int number = (Integer) msg.obj;
					switch (number) {
					case 0:
						Tools.getTools().toastShowMsg(VipActivity.this,
								"已申请,请等待商家回复", 1000);
						vipBtn.setText("已申请,请等待商家回复！");
						vipBtn.setClickable(false);
						MyApp.vipState = 0;
						im_vip1.setImageResource(R.drawable.vip_1_no);
						im_vip2.setImageResource(R.drawable.vip_2_no);
						dialog.dismiss();
						break;
					case 1:
						Tools.getTools().toastShowMsg(VipActivity.this,
								"申请vip成功", 1000);
						vipBtn.setText("申请成功,请等待商家回复！");
						vipBtn.setClickable(false);
						MyApp.vipState = 1;
						im_vip1.setImageDrawable(getResources().getDrawable(
								R.drawable.vip_1_no));
						im_vip2.setImageDrawable(getResources().getDrawable(
								R.drawable.vip_2_no));
						dialog.dismiss();
						break;
					case 2:
						Tools.getTools().toastShowMsg(VipActivity.this,
								"数据库操作失败", 1000);
						vipBtn.setText("操作失败，请重试！");
						vipBtn.setClickable(true);
						MyApp.vipState = 2;
						im_vip1.setImageDrawable(getResources().getDrawable(
								R.drawable.vip_1_no));
						im_vip2.setImageDrawable(getResources().getDrawable(
								R.drawable.vip_2_no));
						dialog.dismiss();
						break;
					case 3:
						Tools.getTools().toastShowMsg(VipActivity.this,
								"已升级为VIP，请重新登录", 1000);
						vipBtn.setText("已申请,请等待商家回复！");
						vipBtn.setClickable(false);
						MyApp.vipState = 3;
						im_vip1.setImageDrawable(getResources().getDrawable(
								R.drawable.vip_1_no));
						im_vip2.setImageDrawable(getResources().getDrawable(
								R.drawable.vip_2_no));
						dialog.dismiss();
						break;
					case 4:
						Tools.getTools().toastShowMsg(VipActivity.this,
								"没有此用户", 1000);
						im_vip1.setImageDrawable(getResources().getDrawable(
								R.drawable.vip_1_no));
						im_vip2.setImageDrawable(getResources().getDrawable(
								R.drawable.vip_2_no));
						MyApp.vipState = 4;
						dialog.dismiss();
						break;
					case -1:
						Tools.getTools().toastShowMsg(VipActivity.this,
								"网络异常", 1000);
						vipBtn.setText("网络异常，请稍候重试！");
						MyApp.vipState = -1;
						im_vip1.setImageResource(R.drawable.vip_1_no);
						im_vip2.setImageResource(R.drawable.vip_2_no);

						dialog.dismiss();
						break;

					default:
						break;
					}
					break;

				default:
					break;
				}
			}
		};
	}

	private void initComponent() {
		view = findViewById(R.id.vip_top);
		tv_title = (TextView) view.findViewById(R.id.top_title);
		im_back = (ImageView) view.findViewById(R.id.top_back);
		vipNumber = (TextView) findViewById(R.id.vip_cardno);
		vipBtn = (Button) findViewById(R.id.btn_vipcard);
		im_vip1 = (ImageView) findViewById(R.id.img_vip1);
		im_vip2 = (ImageView) findViewById(R.id.img_vip2);

		tv_title.setText("VIP");
		vipNumber.setText("No.  " + MyApp.userInfo.getCardnumber());
		im_back.setOnClickListener(this);
		// An empty card number means no card yet. If a request is pending (vipState 0 or 1), the
		// button is disabled. Otherwise the click listener is set, and this is the only place that
		// sets it, so the apply button can only work from this branch.
		if (MyApp.userInfo.getCardnumber().equals("")) {
			if ((MyApp.vipState == 0) | (MyApp.vipState == 1)) {
				vipBtn.setText("已申请,请等待商家回复！");
				vipBtn.setClickable(false);
				im_vip1.setImageResource(R.drawable.vip_1_no);
				im_vip2.setImageResource(R.drawable.vip_2_no);
			} else {
				vipBtn.setVisibility(View.VISIBLE);
				vipBtn.setOnClickListener(this);
			}
		} else {
			// A user who has a card gets no apply button.
			vipBtn.setVisibility(View.GONE);
			vipNumber.setText("No.  " + MyApp.userInfo.getCardnumber());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_vipcard:
			// The dialog shows before the thread starts and is dismissed in handleMessage for each
			// known result code.
			dialog.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The network call runs off the main thread. It always uses the default shop
					// id with the current user's id and name.
					int num = Request.VipApplication(CommonConfig.DEFAULT_SHOPID,
							MyApp.userInfo.getUserid(),
							MyApp.userInfo.getUsername());
					Message message = handler.obtainMessage();
					message.obj = num;
					message.what = 1;
					handler.sendMessage(message);
				}
			}).start();
			break;

		default:
			break;
		}
	}

	private MyDialog dialog;
	private Handler handler;

}
