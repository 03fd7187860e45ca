/*
 * Opens a system date picker preset to today and writes the confirmed date into the EditText given
 * to the constructor. Nothing appears until showdate is called; the object is its own
 * OnDateSetListener, so onDateSet runs when the user confirms.
 */
package com.quadenix.myview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Date;

public class MyDatePickerDialog implements DatePickerDialog.OnDateSetListener {

	private Context context;
	private EditText editText;
	private DatePickerDialog datePicker;
	private Calendar calendar;
	private int nowyear;
	private int nowmonth;
	private int nowday;

	public MyDatePickerDialog(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
	}

	public void showdate() {
		// The current time is read on every call, so the picker always opens at today, not at the
		// date already in the field.
		calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		nowyear = calendar.get(Calendar.YEAR);
		nowmonth = calendar.get(Calendar.MONTH);
		nowday = calendar.get(Calendar.DAY_OF_MONTH);
		datePicker = new DatePickerDialog(context, this, nowyear, nowmonth, nowday);
		datePicker.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear counts from 0; each field is zero-padded, e.g. 2013-03-05.
		editText.setText(String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
	}

}
