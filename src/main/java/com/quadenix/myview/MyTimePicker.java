/*
 * Opens a 24-hour time picker set to the current hour and minute and writes the chosen time into
 * the given EditText as HH:mm:ss. showtime must run before onTimeSet, because the seconds come
 * from the calendar it captured.
 */
package com.quadenix.myview;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyTimePicker implements TimePickerDialog.OnTimeSetListener {

	private Context context;
	private EditText editText;
	private TimePickerDialog timePicker;
	private Calendar calendar;
	private int nowhour;
	private int nowminute;
	private int second;

	public MyTimePicker(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
	}

	public void showtime() {
		calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		nowhour = calendar.get(Calendar.HOUR_OF_DAY);
		nowminute = calendar.get(Calendar.MINUTE);
		timePicker = new TimePickerDialog(context, this, nowhour, nowminute,
				true);
		timePicker.show();

	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// The seconds are those of the moment the picker opened, not of when the time was set.
		second = calendar.get(Calendar.SECOND);
		String timeString = new StringBuilder().append(hourOfDay).append(":")
				.append(minute).append(":").append(second).toString();

		// Parsing and then formatting pads each field, so 9, 5 and 7 become "09:05:07".
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		try {
			editText.setText(df.format(df.parse(timeString)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

}
