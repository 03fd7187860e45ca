/*
 * Dialog for changing how many of one cart item to buy. It starts from the number shown on the
 * calling button, and add and subtract change a local count. Confirm writes the field's value back
 * to that button and to the entry at the given index in MyApp.carlist. Cancel closes without
 * changes.
 */
package com.quadenix.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quadenix.app.MyApp;
import com.quadenix.dslr.R;

/**
 * 自定义对话框，修改购物车内的套餐数量
 */
public class ShopcartDialog implements View.OnClickListener {
	/**
	 * 套餐数量修改
	 */
	private Dialog dialog;
	private Button num;// 调用本dialog的按钮
	private Context mcontext;
	private EditText number;// dialog显示购买数量的控件
	private int counts;
	/**
	 * Used on confirm as the index into MyApp.carlist.
	 */
	private int id;// 识别修改的购买套餐

	public ShopcartDialog(Context context, Button num, int id) {
		mcontext = context;
		this.num = num;
		this.id = id;
		// Built in the constructor, so the button must already show a whole number, or parseInt
		// throws.
		dialog();

	}

	/**
	 * 对话框设置
	 */
	public void dialog() {
		// 为View指定窗口(LayoutInflater)
		View mView = LayoutInflater.from(mcontext).inflate(
				R.layout.shopcartd_dialog, null);
		LinearLayout rl = (LinearLayout) mView.findViewById(R.id.dialog_bg);
		rl.getBackground().setAlpha(150);
		Button add = (Button) mView.findViewById(R.id.dialog_add);
		Button subtract = (Button) mView.findViewById(R.id.dialog_subtract);
		Button confirm = (Button) mView.findViewById(R.id.dialog_confirm);
		Button cancel = (Button) mView.findViewById(R.id.dialog_cancel);
		number = (EditText) mView.findViewById(R.id.dialog_num);
		add.setOnClickListener(this);
		subtract.setOnClickListener(this);
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);
		dialog = new Dialog(mcontext, R.style.dialogstyle);
		dialog.setContentView(mView);
		number.setText(num.getText().toString());// 设置成原来的值
		counts = Integer.parseInt(number.getText().toString());
	}

	/**
	 * 对话框监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_add:
			counts += 1;
			number.setText(String.valueOf(counts));
			break;
		case R.id.dialog_subtract:
			counts -= 1;
			// Clamps at zero: pressing subtract at 0 keeps 0.
			if (counts < 0) {
				counts=0;
			}
			number.setText(String.valueOf(counts));
			break;
		case R.id.dialog_confirm:
			// Confirm reads the text field, not counts, so a hand-typed number is saved too and
			// must parse as an integer.
			num.setText(number.getText());// 更新页面数值
			MyApp.carlist.get(id).setNum(
					Integer.valueOf(number.getText().toString()));// 更新购物车套餐数量
			dialog.dismiss();
			break;
		case R.id.dialog_cancel:
			dialog.dismiss();
			break;
		}
	}

	/**
	 * 显示对话框
	 */
	public void show() {
		dialog.show();

	}

}
