package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the map SDK's initializer, which no registry serves: it only lets the app start. */
public class SDKInitializer {
	/**
	 * Empty here; the real initialize prepares the map engine.
	 */
	public static void initialize(Context context) {
	}
}
