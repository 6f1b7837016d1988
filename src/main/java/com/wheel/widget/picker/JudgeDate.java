/*
 * Checks whether a whole string is a valid date in a given SimpleDateFormat pattern.
 */
package com.wheel.widget.picker;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class JudgeDate {

	/**
	 * str是否整个是format格式的日期，如isDate("2015-03-08", "yyyy-MM-dd")为true，
	 * isDate("开始时间", "yyyy-MM-dd")、isDate("2015-02-30", "yyyy-MM-dd")为false
	 */
	public static boolean isDate(String str, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		// Strict parsing rejects impossible dates such as Feb 30, and the index check rejects
		// input like "2015-03-08x" where only a prefix parses.
		return sdf.parse(str, pos) != null && pos.getIndex() == str.length();
	}
}
