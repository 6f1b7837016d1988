/*
 * Returns the path of the external storage root, which callers use as the base for file paths.
 */
package com.example.utils;

import android.os.Environment;

public class OSUtils {

	/**
	 * SD卡根目录的路径（不带结尾的"/"），调用处在后面拼上"/head.png"等文件名
	 */
	public static String getSdCardDirectory() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
