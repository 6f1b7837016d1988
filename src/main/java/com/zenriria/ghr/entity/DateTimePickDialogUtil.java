/*
 * Builds a dialog that stacks a DatePicker over a 24-hour TimePicker, seeds both from a text date,
 * and writes the picked value into a TextView when the positive button is pressed. Both pickers
 * report changes to onDateChanged, which rebuilds dateTime from the pickers' current values rather
 * than its arguments and mirrors it in the title. dateTimePicKDialog must run before any callback,
 * because that is where the pickers are created; the callbacks dereference them.
 */
package com.zenriria.ghr.entity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

/**
 * 日期时间选择框：上面选日期，下面选时间，确定后把“yyyy年MM月dd日 HH:mm”写进TextView
 */
public class DateTimePickDialogUtil implements OnDateChangedListener, OnTimeChangedListener {

	private Activity activity;
	private String initDateTime; // 初始日期时间，如“2015年03月08日”或“2015年03月08日 14:30”
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog ad;
	/**
	 * The last formatted value, shared by the dialog title and the positive button, which copies
	 * it into the TextView.
	 */
	private String dateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * 弹出选择框，确定后结果写入inputDate
	 */
	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		LinearLayout dateTimeLayout = new LinearLayout(activity);
		dateTimeLayout.setOrientation(LinearLayout.VERTICAL);
		datePicker = new DatePicker(activity);
		timePicker = new TimePicker(activity);
		dateTimeLayout.addView(datePicker);
		dateTimeLayout.addView(timePicker);

		// The seed date sets the pickers. The month comes back 0-based from Calendar, matching
		// what DatePicker.init expects.
		Calendar calendar = getCalendarByInitData(initDateTime);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(this);
		// Called once by hand so dateTime holds a value before it is used as the dialog title; the
		// zero arguments are ignored.
		onDateChanged(null, 0, 0, 0);

		ad = new AlertDialog.Builder(activity).setTitle(dateTime).setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText(dateTime);
					}
				}).setNegativeButton("取消", null).show();
		return ad;
	}

	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null, 0, 0, 0);
	}

	/**
	 * 日期或时间变化时更新dateTime和标题
	 */
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// Reads all five values from the pickers, so a time change and a date change both yield
		// the complete current selection.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		dateTime = sdf.format(calendar.getTime());
		// ad is still null during the first call made from dateTimePicKDialog, because the dialog
		// is built afterwards.
		if (ad != null) {
			ad.setTitle(dateTime);
		}
	}

	/**
	 * 从“yyyy年MM月dd日 HH:mm”（时间可省略，省略时取当前时间）取出日期时间
	 */
	private Calendar getCalendarByInitData(String initDateTime) {
		Calendar calendar = Calendar.getInstance();
		// Splits on runs of non-digits: "2015年03月08日 14:30" becomes 2015, 03, 08, 14, 30. With
		// fewer than three parts today's date is kept, and with fewer than five the current time
		// is kept.
		String[] parts = initDateTime.trim().split("\\D+");
		if (parts.length >= 3) {
			calendar.set(Calendar.YEAR, Integer.parseInt(parts[0]));
			// Calendar months start at 0, so 03 becomes 2.
			calendar.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[2]));
		}
		if (parts.length >= 5) {
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[3]));
			calendar.set(Calendar.MINUTE, Integer.parseInt(parts[4]));
		}
		return calendar;
	}
}
