package cn.sharesdk.framework;

import android.content.Context;

/** Stand-in for the social sharing SDK, which no registry serves: nothing to set up here. */
public class ShareSDK {
	/**
	 * Empty here; the real initSDK sets ShareSDK up.
	 */
	public static void initSDK(Context context) {
	}
}
