/*
 * Wraps a styled Dialog in two forms. The message form, built by init from the dialog layout,
 * shows a one-button row or a two-button row depending on which setter is called. The context-only
 * form shows the prodialog layout without message or button fields, so only show and dismiss apply
 * to it.
 */
package com.quadenix.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadenix.dslr.R;

public class MyDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lin;
	private Button btn_set;
	private Button btn_cancel;
	private Button btn_confirm;
	private TextView content;
	private LinearLayout single;
	private LinearLayout twice;

	public MyDialog(Context context, String mes_content) {
		this.context = context;
		// init must run first because it creates the content view that setText fills.
		init();
		content.setText(mes_content);
	}

	public MyDialog(Context context) {
		this.context = context;
		View v = LayoutInflater.from(context).inflate(R.layout.prodialog, null);
		dialog = new Dialog(context, R.style.dialogstyle);
		dialog.setContentView(v);
	}

	public void init() {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog, null);
		lin = (LinearLayout) v.findViewById(R.id.dialog_lin);
		btn_set = (Button) v.findViewById(R.id.dialog_btn_set);
		btn_cancel = (Button) v.findViewById(R.id.dialog_btn_cancel);
		btn_confirm = (Button) v.findViewById(R.id.dialog_btn_confirm);
		single = (LinearLayout) v.findViewById(R.id.dialog_btn_single);
		twice = (LinearLayout) v.findViewById(R.id.dialog_btn_two);
		content = (TextView) v.findViewById(R.id.dialog_content);
		// Makes the panel background partly transparent, alpha 150 out of 255.
		lin.getBackground().setAlpha(150);
		dialog = new Dialog(context, R.style.dialogstyle);
		dialog.setContentView(v);
	}

	/**
	 * The first button's listener goes on btn_set and the second on btn_cancel; both rows become
	 * visible if both setters are called.
	 */
	public void setTwiceBtn(String btn1, String btn2,
			View.OnClickListener listener_btn1,
			View.OnClickListener listener_btn2) {
		twice.setVisibility(View.VISIBLE);
		btn_set.setText(btn1);
		btn_cancel.setText(btn2);
		btn_set.setOnClickListener(listener_btn1);
		btn_cancel.setOnClickListener(listener_btn2);
	}

	public void setSingleBtn(String btn1, View.OnClickListener listener) {
		single.setVisibility(View.VISIBLE);
		btn_confirm.setText(btn1);
		btn_confirm.setOnClickListener(listener);
	}

	public void show() {
		dialog.show();

	}

	public void dismiss() {
		dialog.dismiss();
	}

}
