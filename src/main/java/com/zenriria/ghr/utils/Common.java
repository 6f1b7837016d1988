/*
 * Reads this app's versionCode and versionName from the package manager; when the package info is
 * not found it logs the error and returns -1 or "" instead.
 */
package com.zenriria.ghr.utils;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

public class Common {

	/**
	 * 当前版本号（versionCode），取不到时返回-1
	 */
	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			Log.e("Common", e.getMessage());
		}
		return verCode;
	}

	/**
	 * 当前版本名（versionName），取不到时返回""
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			Log.e("Common", e.getMessage());
		}
		return verName;
	}
}
