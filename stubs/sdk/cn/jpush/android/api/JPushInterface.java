package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for the push SDK, which no registry serves: it only lets the app start. */
public class JPushInterface {
	/**
	 * Does nothing here, while JPush's init starts its push service.
	 */
	public static void init(Context context) {
	}
}
