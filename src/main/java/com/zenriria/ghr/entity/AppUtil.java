/*
 * Reads the screen size in pixels from the context's display metrics and returns it as a new
 * two-element array.
 */
package com.zenriria.ghr.entity;

import android.content.Context;
import android.util.DisplayMetrics;

public class AppUtil {

	/**
	 * 屏幕大小（像素）：[0]为宽，[1]为高
	 */
	public static int[] getScreenDisplay(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int[] screenDisplay = new int[] { dm.widthPixels, dm.heightPixels };
		return screenDisplay;
	}
}
