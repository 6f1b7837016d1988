/*
 * Helpers shared by the tests: start brings up StubServer and puts its URL in the
 * "weisport.server" system property; idleUntil is the wait every test uses; adapter, rows and
 * texts read list rows by asking the adapter for fresh row views; signIn logs in through the app's
 * own ConnectWeb and copies the reply into the userinfo preferences; cropAndUpload waits for an
 * upload's threads without running the main looper.
 */
package com.zenriria.ghr;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.Constfinal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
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
		// The returned URL is the base tests append paths to, such as weisport/img/face.png.
		String url = StubServer.start(0);
		System.setProperty("weisport.server", url);
		return url;
	}

	/** Idles the main looper until the condition holds, for about ten seconds at most. */
	public static void idleUntil(BooleanSupplier done) {
		// At most 200 rounds with a 50 ms sleep each, so about ten seconds plus idle time; it ends
		// early once the condition holds and never throws on timeout, so callers must assert.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt is rethrown as an unchecked exception, so callers need no throws
				// clause.
				throw new IllegalStateException(e);
			}
		}
		// A final idle runs whatever the step that made the condition true has posted, and also
		// runs after a timeout.
		shadowOf(getMainLooper()).idle();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The rows' adapter, under the list's header and footer if it has them. */
	public static Adapter adapter(AdapterView<?> list) {
		Adapter ad = list.getAdapter();
		// A list with header or footer views wraps its adapter; unwrapping it makes positions
		// count data rows only.
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	/** What each row of the list shows: the text of view id, or for id 0 all its shown texts "|"-joined; header rows left out. */
	public static List<String> rows(AdapterView<?> list, int id) {
		List<String> l = new ArrayList<>();
		Adapter ad = adapter(list);
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row, not the one on screen.
			View row = ad.getView(i, null, list);
			// For id 0, texts begins with "|", so substring(1) drops it: texts "a" and "b" give
			// "|a|b", then "a|b". A row with no visible text gives "" and substring(1) throws.
			l.add(id == 0 ? texts(row).substring(1) : ((TextView) row.findViewById(id)).getText().toString());
		}
		return l;
	}

	private static String texts(View v) {
		// INVISIBLE and GONE views add nothing, and neither do their children.
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView)
			return "|" + ((TextView) v).getText();
		String s = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	public static SharedPreferences userinfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constfinal.mysp_userinfo, Context.MODE_PRIVATE);
	}

	/** Stores in "userinfo" what a sign-in stores for the stand-in's user with this phone. */
	public static void signIn(String phone) throws Exception {
		// Logs in through the app's own request code with the phone given and the password all
		// seeded users share.
		String reply = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/login",
				new String[] { "u_tel", "u_psw" }, new String[] { phone, PASSWORD });
		JSONObject user = new JSONObject(reply).getJSONObject("res");
		SharedPreferences.Editor editor = userinfo().edit();
		// Every field of res is stored as a string; JSONObject.getString turns numbers and
		// booleans into text.
		for (Iterator<String> keys = user.keys(); keys.hasNext();) {
			String key = keys.next();
			editor.putString(key, user.getString(key));
		}
		// commit writes at once, so the screens built right after see the signed-in state.
		editor.putString(Constfinal.UserLogin, "1").commit();
	}

	/** Hands the screen a cropped photo, then waits, with the main looper left alone, until the upload it starts has posted its reply. */
	public static void cropAndUpload(Activity a) throws InterruptedException {
		// Snapshot of the live threads, so that only the threads started by the result below are
		// waited for.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// callOnActivityResult calls onActivityResult directly, with a 20x20 bitmap in the "data"
		// extra.
		shadowOf(a).callOnActivityResult(2108, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		// Each new thread is joined for up to ten seconds; the main looper is not idled, so
		// whatever the upload posts stays queued until the caller idles.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t))
				t.join(10000);
	}
}
