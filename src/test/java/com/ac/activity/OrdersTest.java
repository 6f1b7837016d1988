/*
 * Robolectric tests of MyOrders, whose "where" extra picks the screen: "1" my orders, "2" my
 * clubs, "3" my training bookings, plus the WeisportMyorderClub venue list. Each test opens a
 * screen, taps its tabs and reads the list rows or the extras of the activity a row tap starts.
 * The helpers wait on different signals. listed waits for the adapter object to change, tap
 * captures the next started activity, and toastAfter waits for a new toast, a hidden loading
 * dialog and no screen worker on any thread stack. Failure cases set one reply per service path
 * with StubServer.answerOnce before the load that uses it.
 */
package com.ac.activity;

import static com.zenriria.ghr.TestSupport.rows;
import static com.zenriria.ghr.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenriria.ghr.AccountTest;
import com.zenriria.ghr.R;
import com.zenriria.ghr.TestSupport;
import com.zenriria.ghr.WeisportMyorderClub;
import com.zenriria.ghr.WeisportSiteOrderDetailActivity;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** P9 my orders (three state tabs, an order's detail), P10 my clubs (joined and listed), P11 my training bookings. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	@Before
	public void setUp() throws Exception {
		// start runs before signIn, so every test begins signed in with the same account number.
		TestSupport.start();
		TestSupport.signIn("13800000001");
	}

	private static ActivityController<MyOrders> open(String where) {
		// setup drives create, start, resume and visible, so the first tab's load has already been
		// started when this returns.
		return Robolectric.buildActivity(MyOrders.class, new Intent().putExtra("where", where)).setup();
	}

	/** The text of view id in every row, once the list is filled (after the action, if one is given). */
	private static List<String> listed(MyOrders a, Runnable action, int id) {
		ListView lv = (ListView) a.findViewById(R.id.lv_order_item_listview);
		// Each load puts a new adapter on the list, so waiting for a different adapter object
		// keeps the old tab's adapter from ending the wait with stale rows. With no action, before
		// is null and any adapter ends the wait.
		Object before = action == null ? null : lv.getAdapter();
		if (action != null)
			action.run();
		TestSupport.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter() != before);
		return rows(lv, id);
	}

	/** The colour of the bar under a tab. */
	private static int mark(MyOrders a, int id) {
		// Throws ClassCastException if the bar's background is not a plain ColorDrawable.
		return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
	}

	private static Runnable tab(MyOrders a, int id) {
		return () -> a.findViewById(id).performClick();
	}

	private static Bundle tap(MyOrders a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.lv_order_item_listview);
		// The row's view comes from the adapter, and its position doubles as the id, so the
		// screen's item listener runs as it would on a real tap.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		// getNextStartedActivity removes the intent it returns; if the tap started nothing, it
		// gives null and getExtras throws NullPointerException.
		return shadowOf(a).getNextStartedActivity().getExtras();
	}

	private static boolean loading() {
		// Only the most recent dialog is checked; an older one still showing is not seen.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	/** Whether a worker thread of these screens still runs (or waits). */
	private static boolean busy() {
		// A thread counts while any frame on its stack comes from a class in com.ac.activity whose
		// name starts with Order_F, or from WeisportMyorderClub or one of its inner classes. That
		// includes a thread blocked waiting for a reply. The escaped dots match only literal dots.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(e -> e.getClassName().matches("com\\.ac\\.activity\\.Order_F.*|com\\.zenriria\\.ghr\\.WeisportMyorderClub.*")));
	}

	/** Runs the action and gives the toast that the load ends in, once the loading dialog is gone and the worker has ended. */
	private static String toastAfter(Runnable action) {
		// The count is taken before the action, so toasts shown by earlier steps cannot end the
		// wait.
		int n = ShadowToast.shownToastCount();
		action.run();
		TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > n && !loading() && !busy());
		// The condition is asserted again after the wait, so the test fails here if it was never
		// reached.
		assertTrue(ShadowToast.shownToastCount() > n && !loading() && !busy());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void myOrdersListEachStateAndOpenAnOrder() throws Exception {
		// The order booked as user 1 at venue 2 must appear on the first tab by its o_code.
		JSONObject o = AccountTest.book("1", "2");
		MyOrders a = open("1").get();
		assertTrue(listed(a, null, R.id.tv_order_item_yanzhengma).contains("验证码：" + o.getString("o_code")));
		// The seeded used order is found by its code rather than by position; if it is missing,
		// indexOf gives -1 and the get below throws.
		int used = listed(a, tab(a, R.id.bt_cart_low), R.id.tv_order_item_yanzhengma).indexOf("验证码：40128757");
		assertEquals(mark(a, R.id.show_cart_low), mark(a, R.id.show_cart_all));
		// LocalDate prints as yyyy-MM-dd, so the expected slot is the date three days back
		// followed by the 11:00~12:00 hour.
		String time = LocalDate.now().minusDays(3) + " 11:00~12:00";
		assertEquals("飞羽羽毛球中心|已消费|项目：场馆  场地2|" + time + "|验证码：40128757|￥30",
				rows((ListView) a.findViewById(R.id.lv_order_item_listview), 0).get(used));
		// The detail screen is built only from the tapped row's extras, so every field checked
		// next must travel in that Bundle.
		WeisportSiteOrderDetailActivity d = Robolectric.buildActivity(WeisportSiteOrderDetailActivity.class, new Intent().putExtras(tap(a, used))).setup().get();
		assertEquals("黄埔大道200号|场馆|" + time + "|40128757|已消费", text(d, R.id.tv_orderdetail_place) + "|" + text(d, R.id.tv_orderdetail_type) + "|"
				+ text(d, R.id.tv_orderdetail_time) + "|" + text(d, R.id.tv_orderdetail_yanzhengma) + "|" + text(d, R.id.tv_orderdetail_satue));
		d.findViewById(R.id.bt_sitedetail_back).performClick();
		assertTrue(d.isFinishing());
		// The third tab lists a different seeded order code.
		assertTrue(listed(a, tab(a, R.id.bt_cart_stock), R.id.tv_order_item_yanzhengma).contains("验证码：40128758"));
		// The all tab shows no cancelled payment state in any row.
		assertFalse(listed(a, tab(a, R.id.bt_cart_all), R.id.tv_order_item_zhifu).contains("已取消"));
	}

	@Test
	public void myClubsListJoinedAndListedAndComingBackKeepsTheTab() throws Exception {
		// The random suffix lets indexOf find this run's club and not one published by an earlier
		// run against the same service.
		String title = "上榜俱乐部" + AccountTest.RND.nextInt(100000);
		AccountTest.post("pubs/up", new String[] { "p_title", "p_store", "p_tel", "p_address", "p_desc", "p_pic", "p_type", "u_id" },
				title, "5", "13912345678", "江南大道1号", "周末活动", "", "1", "1");
		ActivityController<MyOrders> c = open("2");
		MyOrders a = c.get();
		assertEquals("我的俱乐部", text(a, R.id.top_name_cart_club));
		assertTrue(listed(a, null, R.id.tv_train_club_name).contains("晨风羽毛球俱乐部"));
		// The second club tab lists the clubs the user published, so the new title must be among
		// them.
		List<String> listed = listed(a, tab(a, R.id.bt_cart_low_club), R.id.tv_train_club_name);
		assertEquals(mark(a, R.id.show_cart_low), mark(a, R.id.show_cart_all));
		Bundle b = tap(a, listed.indexOf(title));
		// The club's p_id from the extras must be one the service resolves back to the same title.
		assertEquals("16", b.getString("where"));
		assertEquals(title, new JSONObject(AccountTest.post("pubs/getPubsDesc", new String[] { "p_id" }, b.getString("p_id")))
				.getJSONObject("res").getString("p_title"));
		// Stopping and restarting the controller plays a return from the club detail. The screen
		// reloads then, and it must reload the tab last chosen, not the first.
		List<String> again = listed(a, () -> c.pause().stop().restart().start().resume(), R.id.tv_train_club_name); // back from the detail
		// The list is the failure message, so a wrong reload shows which clubs it held.
		assertTrue(again + "", again.contains(title) && !again.contains("晨风羽毛球俱乐部"));
	}

	@Test
	public void myTrainingBookingsListAndOpenTheOrder() {
		MyOrders a = open("3").get();
		assertEquals("预定的培训班", text(a, R.id.top_name_cart));
		int i = listed(a, null, R.id.tv_order_item_name).indexOf("成人羽毛球提高班");
		Bundle b = tap(a, i);
		// The training booking's tap passes its type "3", its code and the class hours as string
		// extras.
		assertEquals("3 40128759 周六 10:00-12:00", b.getString("o_p_type") + " " + b.getString("o_code") + " " + b.getString("c_work_time"));
	}

	@Test
	public void myOrdersRecreatedKeepOneOrderList() {
		ActivityController<MyOrders> c = open("1");
		listed(c.get(), null, R.id.tv_order_item_yanzhengma);
		MyOrders a = c.recreate().get(); // rotated: the fragment manager restores the order page
		// A count of 1 means the fragment restored after recreate and a freshly added one never
		// share the container.
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.show_layout)).getChildCount());
	}

	@Test
	public void ordersClubsAndTrainingsSayNoneOrFailureAndStopLoading() {
		// A successful reply whose Listdates is null means nothing to list; the clubs path instead
		// answers with res set to the string "null".
		String none = "{\"state\":true,\"res\":{\"Listdates\":null}}";
		// my orders, my training bookings and my clubs, with what their first tab asks for
		for (String[] s : new String[][] { { "1", "orders/getOrders" }, { "3", "orders/getOrders" }, { "2", "pubs/getmyjoinpubs" } }) {
			// A malformed body must end in the generic failure toast with the loading dialog
			// hidden and the worker ended.
			StubServer.answerOnce(s[1], "oops");
			assertEquals("数据已跟不上你运动的脚步", toastAfter(() -> open(s[0])));
			StubServer.answerOnce(s[1], s[0].equals("2") ? "{\"state\":true,\"res\":\"null\"}" : none);
			MyOrders a = open(s[0]).get();
			ListView lv = (ListView) a.findViewById(R.id.lv_order_item_listview);
			TestSupport.idleUntil(() -> lv.getAdapter() != null && !loading());
			// An empty result must still set an adapter, with zero rows, and close the loading
			// dialog.
			assertTrue(lv.getAdapter() != null && lv.getAdapter().getCount() == 0 && !loading());
			if (s[0].equals("1")) {
				StubServer.answerOnce(s[1], "oops");
				assertEquals("数据已跟不上你运动的脚步", toastAfter(tab(a, R.id.bt_cart_low)));
				// An empty body stands for a failed request, which must end the same way as a
				// malformed one.
				StubServer.answerOnce(s[1], "");
				assertEquals("数据已跟不上你运动的脚步", toastAfter(tab(a, R.id.bt_cart_stock)));
				// After two failed loads, the all tab still loads, so a failure leaves no tab
				// stuck.
				assertFalse(listed(a, tab(a, R.id.bt_cart_all), R.id.tv_order_item_yanzhengma).isEmpty());
				StubServer.answerOnce(s[1], none);
				assertTrue(listed(a, tab(a, R.id.bt_cart_low), R.id.tv_order_item_yanzhengma).isEmpty());
				assertEquals(View.VISIBLE, a.findViewById(R.id.ll_null).getVisibility()); // shows 暂无订单
			}
		}
	}

	@Test
	public void switchingTabsDuringALoadListsOnlyTheChosenTab() {
		// Each row holds the where value, the first tab's button, the second tab's button and the
		// row text view checked.
		for (int[] s : new int[][] { { 1, R.id.bt_cart_all, R.id.bt_cart_low, R.id.tv_order_item_yanzhengma },
				{ 3, R.id.bt_cart_all, R.id.bt_cart_low, R.id.tv_order_item_yanzhengma }, { 2, R.id.bt_cart_all_club, R.id.bt_cart_low_club, R.id.tv_train_club_name } }) {
			MyOrders a = open("" + s[0]).get();
			listed(a, null, s[3]);
			List<String> chosen = listed(a, tab(a, s[2]), s[3]);
			// The first tab's load starts, and the second tab is chosen again before the main
			// looper runs the first tab's reply.
			tab(a, s[1]).run();
			tab(a, s[2]).run(); // back before the other tab's reply
			TestSupport.idleUntil(() -> !loading() && !busy());
			// Once all work has ended, the rows must still be those of the second tab, so the late
			// reply of the first tab was dropped.
			assertEquals(chosen, rows((ListView) a.findViewById(R.id.lv_order_item_listview), s[3]));
			// back on the first tab, then the second tab's reply is malformed: the first tab's rows do not stay under it
			assertFalse(listed(a, tab(a, s[1]), s[3]).isEmpty());
			// Clubs load their second tab from pubs/getmyshangbangpubs; orders and trainings use
			// orders/getOrders for every tab.
			StubServer.answerOnce(s[0] == 2 ? "pubs/getmyshangbangpubs" : "orders/getOrders", "oops");
			assertEquals("数据已跟不上你运动的脚步", toastAfter(tab(a, s[2])));
			// A failed load must clear the list instead of leaving the previous tab's rows under
			// the newly chosen tab.
			assertEquals(List.of(), rows((ListView) a.findViewById(R.id.lv_order_item_listview), s[3]));
		}
	}

	@Test
	public void leavingBeforeTheReplyArrivesCrashesNothing() {
		// Only the clubs screen's first load gets a failed reply; the orders screen's reply
		// arrives normally after it is destroyed.
		StubServer.answerOnce("pubs/getmyjoinpubs", "");
		for (String where : new String[] { "1", "2" }) // left before any reply
			Robolectric.buildActivity(MyOrders.class, new Intent().putExtra("where", where)).create().start().resume().pause().stop().destroy();
		// Workers that finish after destroy must end without touching the dead screen, and none
		// may stay waiting.
		TestSupport.idleUntil(() -> !busy());
		assertFalse(busy());
	}

	@Test
	public void bookedVenuesSayNoneOrFailureAndStopLoading() {
		Intent in = new Intent().putExtra("where", "1");
		StubServer.answerOnce("users/getMyChangGuans", "{\"state\":true,\"res\":\"null\"}"); // no bookings
		// With where "1", WeisportMyorderClub loads the user's booked venues from
		// users/getMyChangGuans.
		ListView lv = (ListView) Robolectric.buildActivity(WeisportMyorderClub.class, in).setup().get().findViewById(R.id.lv_orderclub_listview);
		TestSupport.idleUntil(() -> lv.getAdapter() != null && !loading());
		assertTrue(lv.getAdapter() != null && lv.getAdapter().getCount() == 0 && !loading());
		for (String reply : new String[] { "", "oops" }) {
			StubServer.answerOnce("users/getMyChangGuans", reply);
			// Each failure, an empty body and then a malformed one, is tried on a freshly built
			// screen.
			assertEquals("数据已跟不上你运动的脚步", toastAfter(() -> Robolectric.buildActivity(WeisportMyorderClub.class, in).setup()));
		}
	}
}
