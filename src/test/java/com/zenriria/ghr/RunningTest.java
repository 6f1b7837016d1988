/*
 * Tests the running screens: recording a run from simulated GPS fixes, the run records with their
 * totals, share and delete, and the ranking lists, plus the image-list demo. run() drives the
 * recorder by advancing the main looper clock one minute before each fix, so run time and distance
 * follow directly from the latitudes given. List checks read whole rows through TestSupport.rows
 * as "|"-joined strings. rowsAfter waits for a new adapter instance, so each ranking switch is
 * checked against the reply it caused. Failures are given through StubServer.answerOnce, and the
 * demo's picture host is reached by setting the JVM's HTTP proxy to the stub.
 */
package com.zenriria.ghr;

import static android.os.Looper.getMainLooper;
import static com.zenriria.ghr.TestSupport.rows;
import static com.zenriria.ghr.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ac.activity.PaoBuActivity;
import com.zenriria.ghr.imagelistview.RSSActivity;

import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** R1 record a run, R2 my run records, R3 rankings, G13 the image-list demo. */
@RunWith(RobolectricTestRunner.class)
public class RunningTest {
	@Before
	public void setUp() {
		TestSupport.start();
	}

	/** Starts a run, gets one GPS fix a minute along a meridian at these latitudes, finishes it. */
	private PaoBuActivity run(double... lats) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is enabled before the screen starts, so the simulated fixes reach the
		// listener it registers.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		PaoBuActivity a = Robolectric.buildActivity(PaoBuActivity.class, new Intent()).setup().get();
		a.findViewById(R.id.btnStart).performClick();
		for (double lat : lats) {
			// Each fix comes one minute after the previous step, so n fixes give n minutes of run
			// time: three give 00:03:00.
			shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
			Location l = new Location(LocationManager.GPS_PROVIDER);
			l.setLatitude(lat);
			l.setLongitude(113.3);
			l.setTime(System.currentTimeMillis());
			// The fix carries the current wall and elapsed times, so it counts as a fresh reading.
			l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(lm).simulateLocation(l);
			// Runs the callbacks the fix posted before the next minute passes.
			shadowOf(getMainLooper()).idle();
		}
		a.findViewById(R.id.btnFinish).performClick();
		// Finishing posts the save result as a toast, and any toast ends the wait.
		TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return a;
	}

	private static List<String> rowsWhenShown(Activity a, int list) {
		ListView lv = (ListView) a.findViewById(list);
		TestSupport.idleUntil(() -> !rows(lv, 0).isEmpty());
		return rows(lv, 0);
	}

	@Test
	public void r1ARunAddsUpItsFixesIsSavedAndLeavesTheLastFixAsTheUsersLocation() throws Exception {
		TestSupport.signIn("13800000001");
		PaoBuActivity a = run(23.100, 23.105, 23.112);
		float[] d1 = new float[1], d2 = new float[1];
		// The expected distance is the sum of the two consecutive legs, measured with the same
		// Android method; 23.100 to 23.112 along a meridian shows as 1.33 km in the record.
		Location.distanceBetween(23.100, 113.3, 23.105, 113.3, d1);
		Location.distanceBetween(23.105, 113.3, 23.112, 113.3, d2);
		double km = (d1[0] + d2[0]) / 1000.0;
		assertEquals("跑步记录已保存", ShadowToast.getTextOfLatestToast());
		assertEquals(String.format("%.2f", km), text(a, R.id.tvDistance));
		assertEquals("00:03:00", text(a, R.id.tvTime));
		// Energy is km × 60 × 1.036, shown with one decimal.
		assertEquals(String.format("%.1f", km * 60 * 1.036), text(a, R.id.tvEnergy));
		// The last fix is stored as the user's location, as text.
		assertEquals("23.112", TestSupport.userinfo().getString("Latitude", ""));
		assertEquals("113.3", TestSupport.userinfo().getString("Longitude", ""));

		a.findViewById(R.id.paobu_paihang).performClick();
		assertEquals(RunChartsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.paobu_jilu).performClick();
		Intent records = shadowOf(a).getNextStartedActivity();
		Activity r = Robolectric.buildActivity(WeisportRuningRecordActivity.class, records).setup().get();
		String first = rowsWhenShown(r, R.id.lv_runingrecord_detail).get(0);
		// The saved run is the first record row, shown with its distance, time, energy and the
		// delete label.
		assertTrue(first, first.endsWith("|1.33 km|00:03:00|82.6Kcal|删除"));
	}

	@Test
	public void r2MyRecordsShowTotalsAndRunsShareTheTotalsAndDeleteARun() throws Exception {
		TestSupport.signIn("13800000002");
		// Two fixes give two minutes of running, which is the 00:02:00 checked below.
		PaoBuActivity p = run(23.100, 23.112);
		Activity r = Robolectric.buildActivity(WeisportRuningRecordActivity.class, new Intent()).setup().get();
		List<String> runs = rowsWhenShown(r, R.id.lv_runingrecord_detail);
		assertTrue(runs.get(0), runs.get(0).contains("|" + text(p, R.id.tvDistance) + " km|00:02:00|"));
		double sum = 0;
		for (String row : runs)
			sum += Double.parseDouble(row.split("\\|")[1].replace(" km", ""));
		// Row distances and the total are each rounded to two decimals, so their sum can differ
		// from the shown total by about a hundredth; 0.011 allows that.
		assertEquals(sum, Double.parseDouble(text(r, R.id.tv_runing_kilomatesnumber)), 0.011);
		assertEquals("" + runs.size(), text(r, R.id.tv_runrecord_nums));

		r.findViewById(R.id.tv_runrecord_share).performClick();
		// Sharing starts a chooser, and its EXTRA_INTENT holds the send Intent with the text.
		Intent send = shadowOf(r).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("一共跑了" + text(r, R.id.tv_runing_kilomatesnumber) + "km，坚持跑步时长"
				+ text(r, R.id.tv_runrecord_time) + "，累计消耗了" + text(r, R.id.tv_runrecord_kcal) + "卡路里"));

		ListView lv = (ListView) r.findViewById(R.id.lv_runingrecord_detail);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_runrecord_delete).performClick();
		TestSupport.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The deleted first row is removed from the list in place, the others keep their order,
		// and a freshly opened screen shows the same rows from the service.
		assertEquals(runs.subList(1, runs.size()), rows(lv, 0));
		Activity again = Robolectric.buildActivity(WeisportRuningRecordActivity.class, new Intent()).setup().get();
		assertEquals(runs.subList(1, runs.size()), rowsWhenShown(again, R.id.lv_runingrecord_detail));
	}

	@Test
	public void r2AMalformedReplyOrANullRunListStillEndsTheLoading() {
		StubServer.answerOnce("paobus/getPaoBusByUser", "oops");
		WeisportRuningRecordActivity bad = Robolectric.buildActivity(WeisportRuningRecordActivity.class, new Intent()).setup().get();
		TestSupport.idleUntil(() -> bad.progressDialog == null);
		// A malformed reply still ends the loading: progressDialog is set back to null and the
		// no-content toast shows.
		assertEquals("暂无内容，请浏览其他内容", ShadowToast.getTextOfLatestToast());
		// A reply with totals but a null Listdates draws the totals and leaves an empty list
		// rather than failing.
		StubServer.answerOnce("paobus/getPaoBusByUser", "{\"state\":true,\"res\":{\"sums\":{\"sumkms\":\"3.5\",\"counts\":\"1\","
				+ "\"sumtimesize\":\"00:20:00\",\"sumkcal\":\"210\"},\"Listdates\":null}}");
		WeisportRuningRecordActivity none = Robolectric.buildActivity(WeisportRuningRecordActivity.class, new Intent()).setup().get();
		TestSupport.idleUntil(() -> none.progressDialog == null);
		assertEquals("3.5", text(none, R.id.tv_runing_kilomatesnumber));
		assertEquals(0, ((ListView) none.findViewById(R.id.lv_runingrecord_detail)).getAdapter().getCount());
	}

	/** Does the action, then gives the rows of the list adapter that its reply sets. */
	private static List<String> rowsAfter(Activity a, Runnable action) {
		ListView lv = (ListView) a.findViewById(R.id.lv_runcharts_listview);
		Object before = lv.getAdapter();
		action.run();
		// Each ranking reply installs a new adapter, so waiting for a different instance waits for
		// the reply this action caused.
		TestSupport.idleUntil(() -> lv.getAdapter() != before);
		return rows(lv, 0);
	}

	private static double km(String row) {
		return Double.parseDouble(row.substring(row.lastIndexOf('|') + 1).replace("km", ""));
	}

	@Test
	public void r3RankingsOfTodayThirtyDaysAllTimeAndOfClubs() {
		Activity a = Robolectric.buildActivity(RunChartsActivity.class, new Intent()).setup().get();
		// The first ranking loads on open, so there is no action to take.
		List<String> today = rowsAfter(a, () -> {});
		assertEquals(2, today.size());
		// Ranking rows are rank|name|runs|km.
		assertEquals("02|羽球小妹|1|3.5km", today.get(1));
		Spinner sp = (Spinner) a.findViewById(R.id.sp_runcharts_charts);
		// setSelection with animate false switches to position 1, the thirty-day ranking.
		List<String> month = rowsAfter(a, () -> sp.setSelection(1, false));
		assertEquals(Arrays.asList("02|羽球小妹|2|9.5km", "03|篮球阿强|1|8km"), month.subList(1, 3));
		assertEquals(today, rowsAfter(a, () -> sp.setSelection(0, false)));
		List<String> all = rowsAfter(a, () -> sp.setSelection(2, false));
		// The all-time list keeps the month's second and third rows; only the leader differs, with
		// one more run and 21.1 km more.
		assertEquals(month.subList(1, 3), all.subList(1, 3));
		String[] m = month.get(0).split("\\|"), t = all.get(0).split("\\|");
		assertEquals("跑步达人", t[1]);
		assertEquals(1, Integer.parseInt(t[2]) - Integer.parseInt(m[2]));
		assertEquals(21.1, km(all.get(0)) - km(month.get(0)), 0.001);

		List<String> clubs = rowsAfter(a, () -> a.findViewById(R.id.tv_charts_club).performClick());
		// The club tab hides the spinner with INVISIBLE, which keeps its layout space.
		assertEquals(View.INVISIBLE, sp.getVisibility());
		assertEquals(2, clubs.size());
		assertTrue(clubs.get(0), clubs.get(0).startsWith("01|晨风羽毛球俱乐部|"));
		// The first club's total equals the all-time leader's distance plus 9.5 km.
		assertEquals(km(all.get(0)) + 9.5, km(clubs.get(0)), 0.001);
		assertEquals("02|猎豹篮球俱乐部|8km", clubs.get(1));
		// Going back to the personal tab loads the list for the spinner's last position, the
		// all-time ranking.
		assertEquals(all, rowsAfter(a, () -> a.findViewById(R.id.tv_charts_personal).performClick()));
	}

	@Test
	public void r3AFailedRankingEndsTheLoadingAndAReplyForAnotherTabIsDropped() throws Exception {
		RunChartsActivity a = Robolectric.buildActivity(RunChartsActivity.class, new Intent()).setup().get();
		rowsAfter(a, () -> {});
		Spinner sp = (Spinner) a.findViewById(R.id.sp_runcharts_charts);
		// Position 1 gets a failed request and position 2 gets a malformed body.
		String[][] fail = { { "paobus/getPaoBuBy30", "" }, { "paobus/getPaoBusNums", "oops" } };
		for (int i = 0; i < 2; i++) {
			ShadowToast.reset();
			StubServer.answerOnce(fail[i][0], fail[i][1]);
			sp.setSelection(i + 1, false);
			TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("数据已跟不上你运动的脚步", ShadowToast.getTextOfLatestToast());
			// Each failure sets progressDialog back to null.
			assertEquals(null, a.progressDialog);
		}
		List<String> all = rowsAfter(a, () -> a.findViewById(R.id.tv_charts_personal).performClick());
		// Club and personal are tapped at once; rowsAfter returns as soon as one reply replaces
		// the adapter.
		rowsAfter(a, () -> {
			a.findViewById(R.id.tv_charts_club).performClick();
			a.findViewById(R.id.tv_charts_personal).performClick();
		});
		Thread.sleep(500); // the club reply, later or sooner, is not drawn
		shadowOf(getMainLooper()).idle();
		assertEquals(all, rows((ListView) a.findViewById(R.id.lv_runcharts_listview), 0));
	}

	@Test
	public void g13TheImageListShowsItsRowsWithTheirPictures() {
		// start() returns the stub's address, and the JVM-wide proxy properties send the demo's
		// picture requests through it.
		URI stub = URI.create(TestSupport.start()); // the demo's picture host is reached through the stand-in, as a proxy
		System.setProperty("http.proxyHost", stub.getHost());
		System.setProperty("http.proxyPort", "" + stub.getPort());
		try {
			Activity a = Robolectric.buildActivity(RSSActivity.class, new Intent()).setup().get();
			ListView lv = (ListView) a.findViewById(R.id.listView);
			// The 100 rows are there as soon as setup returns, with no wait, because only the
			// pictures load in the background.
			assertEquals(100, lv.getAdapter().getCount());
			// getChildAt(0) is the first row that was laid out, whose picture is loaded for
			// display.
			ImageView pic = lv.getChildAt(0).findViewById(R.id.imageView);
			TestSupport.idleUntil(() -> pic.getDrawable() != null);
			assertTrue(pic.getDrawable() instanceof BitmapDrawable);
			assertEquals("00000000000", ((TextView) lv.getChildAt(0).findViewById(R.id.textView2)).getText().toString());
		} finally {
			// The proxy properties are cleared in finally, so later tests in the same JVM connect
			// directly even if an assertion fails.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
