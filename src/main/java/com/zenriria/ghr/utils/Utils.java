/*
 * Debounces taps against one timestamp kept in Constfinal, so all callers of isFastClick share a
 * single 500 ms window.
 */
package com.zenriria.ghr.utils;

public class Utils {

	private static final long FAST_CLICK_INTERVAL = 500; // 两次点击间隔小于500毫秒算快速点击

	/**
	 * 是否快速重复点击：距上次点击不到500毫秒返回true；否则记下这次点击时间，返回false
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - Constfinal.LAST_CLICK_TIME < FAST_CLICK_INTERVAL) {
			return true;
		}
		// A blocked tap leaves the timestamp alone, so after a tap accepted at t, a tap at t+600
		// passes even if another came at t+300.
		Constfinal.LAST_CLICK_TIME = time;
		return false;
	}
}
