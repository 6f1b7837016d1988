/*
 * Builds a date picker from year and month WheelViews and an optional day WheelView inside a given
 * view, each backed by a numeric text adapter. Set screenheight before initDateTimePicker, because
 * the text size is computed once there. getTime reads the wheels stored by initDateTimePicker, so
 * that call must come first. When a day wheel exists, one listener on both the year and month
 * wheels rebuilds the day range for the selected month. Without a day wheel, getTime uses the
 * initial day, capped at the month's length.
 */
package com.wheel.widget.picker;

import java.util.Calendar;

import android.content.Context;
import android.view.View;

import com.wheel.widget.menu.OnWheelChangedListener;
import com.wheel.widget.menu.WheelView;
import com.wheel.widget.menu.adapters.AbstractWheelTextAdapter;
import com.zenriria.ghr.R;

/**
 * 年、月、日三个滚轮的日期选择（布局ios_dialog_date_picker）；
 * 布局ios_dialog_date_picker_noday里没有日的滚轮，只选年月。
 */
public class WheelMain {

	/**
	 * Year index 0 is 1900, so 2015 sits at index 115; the range gives 201 years.
	 */
	private static final int START_YEAR = 1900, END_YEAR = 2100;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day; // 没有日的布局里为null
	private int initDay; // 没有日的滚轮时，getTime用的日
	public int screenheight; // 屏幕高度，滚轮文字大小按它计算

	public WheelMain(View view) {
		this.view = view;
	}

	/**
	 * @param year  年
	 * @param month 月，从0开始（Calendar.MONTH）
	 * @param day   日，从1开始
	 */
	public void initDateTimePicker(int year, int month, int day) {
		Context context = view.getContext();
		// 文字大小（sp）按屏幕高度：1920像素高约为22
		final int textSize = screenheight > 0 ? (int) (screenheight / context.getResources().getDisplayMetrics().density / 30) : AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE;
		initDay = day;

		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setViewAdapter(new NumericWheelAdapter(context, START_YEAR, END_YEAR, textSize));
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setViewAdapter(new NumericWheelAdapter(context, 1, 12, textSize));
		// Month is zero-based, so it serves directly as the index into items 1..12.
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(R.id.day);
		if (wv_day != null) {
			wv_day.setViewAdapter(new NumericWheelAdapter(context, 1, getDaysOfMonth(year, month), textSize));
			// Day is one-based, so day 8 becomes index 7.
			wv_day.setCurrentItem(day - 1);
			// 年、月改变时，日的范围跟着改变（2月28或29天等）
			OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Both wheels are read when the change fires, so the new year and month are
					// used whichever wheel moved.
					int days = getDaysOfMonth(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem());
					int dayIndex = wv_day.getCurrentItem();
					wv_day.setViewAdapter(new NumericWheelAdapter(view.getContext(), 1, days, textSize));
					// Keeps the chosen day when it still exists, otherwise takes the last day;
					// e.g. index 30 (day 31) becomes 27 on a 28-day February.
					wv_day.setCurrentItem(Math.min(dayIndex, days - 1));
				}
			};
			wv_year.addChangingListener(wheelListener);
			wv_month.addChangingListener(wheelListener);
		}
	}

	/**
	 * 选中的日期，如"2015-3-8"（月、日不补0）。没有日的滚轮时，日取初始化时的日（超出该月天数时取该月最后一天）
	 */
	public String getTime() {
		int year = wv_year.getCurrentItem() + START_YEAR;
		int month = wv_month.getCurrentItem();
		int day;
		if (wv_day != null) {
			day = wv_day.getCurrentItem() + 1;
		} else {
			// E.g. initDay 31 with April selected gives 30.
			day = Math.min(initDay, getDaysOfMonth(year, month));
		}
		StringBuffer sb = new StringBuffer();
		// Month goes back to one-based and nothing is zero-padded: year 2015, month index 2 and
		// day 8 give "2015-3-8".
		sb.append(year).append("-").append(month + 1).append("-").append(day);
		return sb.toString();
	}

	// month从0开始
	private static int getDaysOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() resets every field so the day count depends only on year and month; month is
		// zero-based like Calendar.MONTH.
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 从minValue到maxValue的数字项
	 */
	private static class NumericWheelAdapter extends AbstractWheelTextAdapter {
		private int minValue;
		private int maxValue;

		NumericWheelAdapter(Context context, int minValue, int maxValue, int textSize) {
			super(context);
			this.minValue = minValue;
			this.maxValue = maxValue;
			setTextSize(textSize);
		}

		@Override
		public int getItemsCount() {
			// The range is inclusive, so 1..12 gives 12 items and 1900..2100 gives 201.
			return maxValue - minValue + 1;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return Integer.toString(minValue + index);
		}
	}
}
