package com.zenriria.ghr;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.Constfinal;

import java.util.Iterator;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** What the tests share: the stand-in service, the main looper, the signed-in user. */
public final class TestSupport {
	/** The seeded users' password in stubs/server/data.json. */
	public static final String PASSWORD = "123456";

	/** Starts the stand-in once and points the app's service setting at it. */
	public static String start() {
		String url = StubServer.start(0);
		System.setProperty("weisport.server", url);
		return url;
	}

	/** Idles the main looper until the condition holds, for about ten seconds at most. */
	public static void idleUntil(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(getMainLooper()).idle();
	}

	public static SharedPreferences userinfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constfinal.mysp_userinfo, Context.MODE_PRIVATE);
	}

	/** Stores in "userinfo" what a sign-in stores for the stand-in's user with this phone. */
	public static void signIn(String phone) throws Exception {
		String reply = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/login",
				new String[] { "u_tel", "u_psw" }, new String[] { phone, PASSWORD });
		JSONObject user = new JSONObject(reply).getJSONObject("res");
		SharedPreferences.Editor editor = userinfo().edit();
		for (Iterator<String> keys = user.keys(); keys.hasNext();) {
			String key = keys.next();
			editor.putString(key, user.getString(key));
		}
		editor.putString(Constfinal.UserLogin, "1").commit();
	}
}
