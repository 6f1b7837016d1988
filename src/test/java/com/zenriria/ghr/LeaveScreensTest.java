/*
 * Robolectric tests of the leave, overtime, staff change and card history screens, answered by
 * StubServer and drawn with native graphics. Helpers turn raw touch events into the lists' load
 * more and pull to refresh (drag, loadMore, refresh), fire the refresh listener at once to race a
 * reply (pullNow), swipe the pager, draw the window, and fill the date picker and option dialogs
 * of a search sheet. waitRows and settle idle the main looper until replies land, and rows(l, 0)
 * gives each row's text for comparison. StubServer.answerOnce makes one request fail so that the
 * retry paths can be checked.
 */
package com.zenriria.ghr;

import static android.os.Looper.getMainLooper;
import static com.zenriria.ghr.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wheel.widget.menu.WheelView;
import com.zenriria.ghr.CusView.XListView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** G1 leave, G2 overtime, G3 staff changes, G4 card history of staff S002 (12 records of each), against the stand-in; drawn as on a device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeaveScreensTest {
	/**
	 * Every expected date is an offset from this day; day(2), for one, is two days before it.
	 */
	static final LocalDate TODAY = LocalDate.now();

	@Before
	public void setUp() throws Exception {
		TestSupport.start();
		// The expected rows all belong to this signed-in account.
		TestSupport.signIn("13800000002");
	}

	static List<String> waitRows(ListView l, int n) {
		TestSupport.idleUntil(() -> rows(l, 0).size() == n);
		// Asserting again after the wait reports the actual count if idleUntil stopped short of n.
		assertEquals(n, rows(l, 0).size());
		return rows(l, 0);
	}

	/** A finger drawn on the list from y to y2: up on the last row loads more, down from the top refreshes. */
	static void drag(ListView l, float y, float y2) {
		// An upward drag first jumps to the last data row, skipping footers, so the gesture begins
		// at the end where loading more is triggered.
		if (y2 < y)
			l.setSelection(l.getCount() - 1 - l.getFooterViewsCount());
		// A downward drag first scrolls back half a list height at a time, at most 20 times, until
		// the first row is in view, since a refresh pull starts only at the top.
		for (int i = 0; y2 > y && i < 20 && l.getFirstVisiblePosition() > 0; i++)
			l.scrollListBy(-l.getHeight() / 2);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the list out
		// All four events share one down time, so the list takes them as a single gesture.
		long t = SystemClock.uptimeMillis();
		// x stays at 20, so only the vertical distance counts.
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 20, y2, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 20, y2, 0)); // held still: no fling
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 20, y2, 0));
	}

	static void loadMore(ListView l) {
		// From y 200 to 100: a 100 px push upward.
		drag(l, 200, 100);
	}

	static void refresh(ListView l) {
		// From y 20 to 420: a 400 px pull down from near the top edge.
		drag(l, 20, 420);
	}

	/** A pull down handed to the list's listener at once, before any reply under way is handled. */
	static void pullNow(ListView l) {
		// The listener is read from the private field mListViewListener by reflection, so this
		// breaks if XListView renames that field.
		ReflectionHelpers.<XListView.IXListViewListener>getField(l, "mListViewListener").onRefresh();
	}

	/** A finger drawn from right to left across the pager, which turns to the next page. */
	static void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		// Five moves of 55 px carry the finger from x 300 to 25 within 60 ms, 275 px across the
		// pager before it lifts.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		for (int i = 1; i <= 5; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 300 - 55 * i, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 25, 200, 0));
	}

	/** Draws the window as the next frame does, while the pager still shows the page it leaves. */
	static void draw(android.app.Activity a) {
		View d = a.getWindow().getDecorView();
		// The bitmap matches the decor view's size, and with native graphics the whole draw pass
		// runs for real.
		d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	static void tap(ListView l, int i) {
		// A fresh row view comes from the adapter, and i is passed as both position and id, as a
		// tap on row i.
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
	}

	/** Turns the picker's wheels to d and confirms. */
	static void pickDate(LocalDate d) {
		// The wheels count from year 1900, month 1 and day 1, so month 3 is item 2 and day 5 is
		// item 4; the picker must be the latest dialog shown.
		View v = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((WheelView) v.findViewById(R.id.year)).setCurrentItem(d.getYear() - 1900);
		((WheelView) v.findViewById(R.id.month)).setCurrentItem(d.getMonthValue() - 1);
		((WheelView) v.findViewById(R.id.day)).setCurrentItem(d.getDayOfMonth() - 1);
		v.findViewById(R.id.btn_sure).performClick();
	}

	/** Taps the option button of the search sheet and picks the given rows of the option dialog. */
	static void pickOptions(Dialog sheet, int button, int... picks) {
		sheet.findViewById(button).performClick();
		// Waits until the latest dialog has a dialog_list, meaning the option dialog has replaced
		// the sheet as the latest one.
		TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list) != null);
		Dialog options = ShadowDialog.getLatestDialog();
		// Tapping a row ticks or unticks it, so an empty picks list confirms the options exactly
		// as they stand.
		for (int i : picks)
			tap((ListView) options.findViewById(R.id.dialog_list), i);
		options.findViewById(R.id.btn_sure).performClick();
	}

	static String day(int ago) {
		// LocalDate.toString gives ISO year-month-day text, the form the rows show.
		return TODAY.minusDays(ago).toString();
	}

	// G1: detail pages of 10, load more, search from a start date for sick leave (its next page too), the summary
	@Test
	public void leaveDetailSearchSummary() {
		Activity_04me_zoom_out a = Robolectric.buildActivity(Activity_04me_zoom_out.class).setup().get();
		ListView detail = a.findViewById(R.id.listview_zoom_out_detial);
		// setup() starts the first page load; ten rows make a full page.
		List<String> r = waitRows(detail, 10);
		assertTrue(r.get(0), r.get(0).startsWith("年假|1|") && r.get(0).contains(day(2) + " 09:00~" + day(2) + " 18:00"));
		assertTrue(r.get(1), r.get(1).startsWith("事假|1|") && r.get(1).endsWith("搬家"));
		loadMore(detail);
		// The second page brings the remaining two of the twelve records.
		assertTrue(waitRows(detail, 12).get(11).endsWith("第12次"));

		a.findViewById(R.id.me_zoom_out_search).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.me_zoom_out_st).performClick();
		pickDate(TODAY.minusDays(22));
		// The picked start date must show on the sheet's button as ISO text.
		assertEquals(day(22), ((TextView) sheet.findViewById(R.id.me_zoom_out_st)).getText().toString());
		pickOptions(sheet, R.id.me_zoom_out_type, 2); // 病假
		sheet.findViewById(R.id.me_zoom_out_search).performClick();
		// Only three records match both the date and the type, fewer than a page.
		r = waitRows(detail, 3);
		assertTrue(r.toString(), r.get(0).startsWith("病假|1|") && r.get(0).endsWith("第3次") && r.get(2).endsWith("第10次"));
		loadMore(detail); // the next page of the same search has nothing more
		// The progress dialog goes away once the empty reply is handled, so the rows are compared
		// only after that.
		TestSupport.idleUntil(() -> a.progressDialog == null);
		assertEquals(r, rows(detail, 0));

		// Tapping the tab and then drawing lays out the summary page before its list is read.
		a.findViewById(R.id.tv_zoom_out_collect).performClick();
		draw(a);
		ListView sum = a.findViewById(R.id.listview_zoom_out_collect);
		List<String> sums = List.of("年假|5|天", "事假|4|天", "病假|3|天");
		// One row per leave type, totalled in days over all the records.
		assertEquals(sums, waitRows(sum, 3));
		a.findViewById(R.id.me_zoom_out_search).performClick();
		sheet = ShadowDialog.getLatestDialog();
		pickOptions(sheet, R.id.me_zoom_out_type, 2); // 病假
		sheet.findViewById(R.id.me_zoom_out_search).performClick();
		assertEquals(List.of("病假|3|天"), waitRows(sum, 1));
		refresh(sum); // refresh drops the search
		assertEquals(sums, waitRows(sum, 3));
	}

	// G1 slips: a search pages from its first page; each tab loads its own page once, from page 1, without
	// the dates searched on another page; a pull before the count reply or the next page, or a page asked
	// for before a search, adds nothing
	@Test
	public void leaveTabsLoadTheirOwnPageOnce() {
		Activity_04me_zoom_out a = Robolectric.buildActivity(Activity_04me_zoom_out.class).setup().get();
		ListView detail = a.findViewById(R.id.listview_zoom_out_detial);
		waitRows(detail, 10);
		loadMore(detail);
		pullNow(detail); // pulled before the next page's reply
		// Exactly twelve rows: the early pull neither repeats nor drops a page.
		waitRows(detail, 12);
		a.findViewById(R.id.me_zoom_out_search).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		pullNow(detail); // searched while the refresh's page is on its way
		sheet.findViewById(R.id.me_zoom_out_st).performClick();
		pickDate(TODAY.minusDays(22));
		sheet.findViewById(R.id.me_zoom_out_search).performClick();
		TestSupport.idleUntil(() -> rows(detail, 0).size() == 10);
		// Settling after the search's ten rows means a late page from the earlier pull would show
		// as more than ten.
		settle();
		assertEquals(10, rows(detail, 0).size());
		loadMore(detail); // the search's second page
		// Its second page brings one more row, eleven in all for that start date.
		assertTrue(waitRows(detail, 11).get(10).endsWith("第11次"));

		a.findViewById(R.id.tv_zoom_out_search_adjust).performClick(); // all 12, not only those after the date
		ListView adjust = a.findViewById(R.id.listview_zoom_out_search_adjust);
		pullNow(adjust); // pulled before the count reply
		draw(a);
		// Each record's last field is 90 days after its date: 3 days back gives today plus 87, and
		// 36 days back, below, gives today plus 54.
		assertEquals(day(3) + "|加班转调休|2|" + TODAY.plusDays(87), waitRows(adjust, 10).get(0));
		// 24 is the sum of twelve records of 2 each, so the count covers all records, not only the
		// loaded page.
		assertEquals("24", ((TextView) a.findViewById(R.id.tv_leaveday)).getText().toString());
		loadMore(adjust);
		assertEquals(day(36) + "|加班转调休|2|" + TODAY.plusDays(54), waitRows(adjust, 12).get(11));
		a.findViewById(R.id.tv_zoom_out_search_holiday).performClick();
		draw(a);
		ListView holiday = a.findViewById(R.id.listview_zoom_out_search_holiday);
		List<String> r = waitRows(holiday, 2);
		// The holiday row begins with this year and carries that year's first day.
		assertTrue(r.get(0), r.get(0).startsWith("" + TODAY.getYear()) && r.get(0).contains("|5|1|0|" + TODAY.getYear() + "-01-01|"));
		// The holiday tab hides the search button, so no search applies there.
		assertEquals(View.GONE, a.findViewById(R.id.me_zoom_out_search).getVisibility());
		a.findViewById(R.id.tv_zoom_out_search_holiday).performClick(); // the current tab reloads
		waitRows(holiday, 2);

		a.findViewById(R.id.tv_zoom_out_detial).performClick();
		// Back on detail, row 0 is the first record again, so the earlier date search no longer
		// applies.
		assertTrue(waitRows(detail, 10).get(0).endsWith("第1次"));
		loadMore(detail);
		waitRows(detail, 12);
	}

	// G2: detail pages, load more, search by date style and overtime type, then the summary by swipe
	@Test
	public void overtimeDetailSearchSummary() {
		Activity_04me_zoom_in a = Robolectric.buildActivity(Activity_04me_zoom_in.class).setup().get();
		ListView detail = a.findViewById(R.id.listview_zoom_in_detial);
		List<String> r = waitRows(detail, 10);
		// Row 0 is yesterday's record, the first of the twelve.
		assertTrue(r.get(0), r.get(0).startsWith(day(1) + " 平日|加班费1") && r.get(0).endsWith("第1次"));
		loadMore(detail);
		// The twelfth record, twelve days back, ends the second page.
		assertTrue(waitRows(detail, 12).get(11).startsWith(day(12) + " 节假日|调休12"));

		a.findViewById(R.id.me_zoom_in_search).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		pickOptions(sheet, R.id.me_zoom_in_name, 1); // 周末
		pickOptions(sheet, R.id.me_zoom_in_type, 1); // 加班费
		sheet.findViewById(R.id.me_zoom_in_search).performClick();
		// Only the records five and eleven days back match both options.
		r = waitRows(detail, 2);
		assertTrue(r.toString(), r.get(0).startsWith(day(5) + " 周末|加班费5") && r.get(1).startsWith(day(11) + " 周末|加班费11"));
		loadMore(detail); // the next page of the same search has nothing more
		TestSupport.idleUntil(() -> a.progressDialog == null);
		assertEquals(r, rows(detail, 0));

		// A real swipe, not a tab tap, must also load the summary.
		swipeLeft(a.findViewById(R.id.vPager));
		draw(a);
		ListView sum = a.findViewById(R.id.listview_zoom_in_collect);
		// One row for each of the three date styles with each of the two types.
		List<String> sums = List.of("平日|加班费|8", "周末|调休|10", "节假日|加班费|12", "平日|调休|14", "周末|加班费|16", "节假日|调休|18");
		assertEquals(sums, waitRows(sum, 6));
		a.findViewById(R.id.me_zoom_in_search).performClick();
		sheet = ShadowDialog.getLatestDialog();
		pickOptions(sheet, R.id.me_zoom_in_type); // 加班费 is still ticked from the detail search
		sheet.findViewById(R.id.me_zoom_in_search).performClick();
		// The type filter keeps three of the six rows, in their same order.
		assertEquals(List.of("平日|加班费|8", "节假日|加班费|12", "周末|加班费|16"), waitRows(sum, 3));
		refresh(sum); // refresh keeps only the dates of a search
		assertEquals(sums, waitRows(sum, 6));
	}

	// G2 slips: a search pages from its first page; a tab tap loads its page once, from page 1; a pull
	// before the count reply, or a page asked for before a search, adds nothing
	@Test
	public void overtimeTabsLoadTheirOwnPageOnce() {
		Activity_04me_zoom_in a = Robolectric.buildActivity(Activity_04me_zoom_in.class).setup().get();
		ListView detail = a.findViewById(R.id.listview_zoom_in_detial);
		waitRows(detail, 10);
		loadMore(detail);
		waitRows(detail, 12);
		a.findViewById(R.id.me_zoom_in_search).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.me_zoom_in_st).performClick();
		pickDate(TODAY.minusDays(11));
		pullNow(detail); // searched while the refresh's page is on its way
		sheet.findViewById(R.id.me_zoom_in_search).performClick();
		TestSupport.idleUntil(() -> rows(detail, 0).size() == 10);
		settle();
		// Still ten after settling: the page from the pull sent before the search added nothing.
		assertEquals(10, rows(detail, 0).size());
		loadMore(detail); // the search's second page
		// The extra row is the record eleven days back, the start date itself, so the start date
		// is included.
		assertTrue(waitRows(detail, 11).get(10).startsWith(day(11)));
		a.findViewById(R.id.tv_zoom_in_collect).performClick();
		draw(a);
		ListView sum = a.findViewById(R.id.listview_zoom_in_collect);
		waitRows(sum, 6);
		a.findViewById(R.id.me_zoom_in_search).performClick();
		Dialog sheet2 = ShadowDialog.getLatestDialog();
		pickOptions(sheet2, R.id.me_zoom_in_type, 1); // 加班费
		sheet2.findViewById(R.id.me_zoom_in_search).performClick();
		waitRows(sum, 3);
		a.findViewById(R.id.tv_zoom_in_collect).performClick(); // the current tab reloads, without the search
		waitRows(sum, 6);
		a.findViewById(R.id.tv_zoom_in_detial).performClick();
		pullNow(detail); // pulled before the count reply
		// Ten rows after the pull, and none more after settling below.
		waitRows(detail, 10);
		settle();
		assertEquals(10, rows(detail, 0).size());
		loadMore(detail);
		waitRows(detail, 12);
	}

	// G3: newest first, a second page under the first, then the end; refresh starts again; a pull before
	// the count reply adds nothing
	@Test
	public void staffChangesPageAndRefresh() {
		// Only create() runs, so the pull lands before the screen is started and resumed.
		ActivityController<Activity_04me_unusual> c = Robolectric.buildActivity(Activity_04me_unusual.class).create();
		ListView l = c.get().findViewById(R.id.listview_unusual);
		pullNow(l); // pulled before the count reply
		c.start().resume().visible();
		// Newest first: row 0 is 30 days back.
		assertEquals(day(30) + "|晋升|人事部|专员|间接|正式|月薪", waitRows(l, 10).get(0));
		settle();
		assertEquals(10, rows(l, 0).size());
		loadMore(l);
		List<String> r = waitRows(l, 12);
		// Records are 30 days apart, so row 9 is 300 days back and row 11 360 days back.
		assertEquals(day(300) + "|晋升|人事部|专员|间接|正式|月薪", r.get(9));
		assertEquals(day(360) + "|调岗|人事部|专员|间接|正式|月薪", r.get(11));
		loadMore(l); // no third page: only the end toast
		// The end of the data shows only as a toast; the rows stay at twelve.
		TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(12, rows(l, 0).size());
		// A refresh replaces the twelve rows with the ten of page 1.
		refresh(l);
		waitRows(l, 10);
	}

	/** Idles the main looper for about a second, so that any reply still under way arrives. */
	static void settle() {
		int[] n = { 0 };
		// The condition turns true only on its 21st check, so idleUntil idles the looper that many
		// rounds whatever arrives.
		TestSupport.idleUntil(() -> ++n[0] > 20);
	}

	/** The next page request of method fails (status 500): the pull stops, and the next pull asks for that page again. */
	static void failedPageComesAgain(ListView l, String method) {
		// Counting toasts first makes the wait below end only on a new toast.
		int toasts = ShadowToast.shownToastCount();
		// answerOnce affects only the next request to that path, so the second loadMore gets the
		// normal reply.
		StubServer.answerOnce("GhrApp.asmx/" + method, "");
		loadMore(l);
		TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("网络异常，错误代码：500", ShadowToast.getTextOfLatestToast());
		loadMore(l);
		// Twelve rows, not ten or fourteen: the failed page was neither kept nor loaded twice.
		waitRows(l, 12);
	}

	// G1, G2 slips: a failed page stops the pull and is asked for again
	@Test
	public void leaveAndOvertimeFailedPageComesAgain() {
		Activity_04me_zoom_out a = Robolectric.buildActivity(Activity_04me_zoom_out.class).setup().get();
		ListView l = a.findViewById(R.id.listview_zoom_out_detial);
		waitRows(l, 10);
		failedPageComesAgain(l, "GetLeaveDetailInfo");
		// The overtime screen gets the same check with its own page method.
		Activity_04me_zoom_in b = Robolectric.buildActivity(Activity_04me_zoom_in.class).setup().get();
		ListView d = b.findViewById(R.id.listview_zoom_in_detial);
		waitRows(d, 10);
		failedPageComesAgain(d, "GetOvertimeDetailInfo");
	}

	// G3 slips: a failed page, and a reply that cannot be read, stop the pull and are asked for again
	@Test
	public void staffChangesFailedPageComesAgain() {
		Activity_04me_unusual a = Robolectric.buildActivity(Activity_04me_unusual.class).setup().get();
		ListView l = a.findViewById(R.id.listview_unusual);
		waitRows(l, 10);
		failedPageComesAgain(l, "GetStaffChangeInfo");
		// A body that cannot be read as a reply, answered once to the refresh below.
		StubServer.answerOnce("GhrApp.asmx/GetStaffChangeInfo", "oops");
		refresh(l);
		// A reply that cannot be read must still dismiss the progress dialog.
		TestSupport.idleUntil(() -> a.progressDialog == null);
		assertNull(a.progressDialog);
		refresh(l);
		// The next refresh loads page 1 normally.
		waitRows(l, 10);
	}

	// G4 slips: a failed page, and a reply that cannot be read, stop the pull and are asked for again;
	// a second refresh before the first reply loads nothing more; a search counts its own records, and
	// neither a page asked for before it nor a pull before its count reply adds rows to it
	@Test
	public void cardHistoryFailedPagesRefreshAndSearch() {
		Activity_04me_index_sk_history a = Robolectric.buildActivity(Activity_04me_index_sk_history.class).setup().get();
		ListView l = a.findViewById(R.id.listview_index_sk_history);
		waitRows(l, 10);
		failedPageComesAgain(l, "GetStaffCardRecord");
		StubServer.answerOnce("GhrApp.asmx/GetStaffCardRecord", "oops");
		refresh(l);
		TestSupport.idleUntil(() -> a.progressDialog == null);
		assertNull(a.progressDialog);
		a.onRefresh();
		a.onRefresh(); // pulled again before the reply
		// Two pulls in a row still end at ten rows after settling, so the second adds no page.
		waitRows(l, 10);
		settle();
		assertEquals(10, rows(l, 0).size());

		// Two rounds that differ only in when the extra onRefresh fires: before the search in
		// round 0, after it in round 1.
		for (int i = 0; i < 2; i++) {
			a.findViewById(R.id.me_index_sk_history_search).performClick();
			Dialog sheet = ShadowDialog.getLatestDialog();
			sheet.findViewById(R.id.me_index_sk_type).performClick();
			// Unlike pickOptions, the type list has no confirm step here; the tap alone chooses
			// row 1.
			tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list), 1); // "002"
			if (i == 0)
				a.onRefresh(); // searched while the refresh's page is on its way
			sheet.findViewById(R.id.me_index_sk_search).performClick();
			if (i == 1)
				a.onRefresh(); // pulled before the search's count reply
			// Five matching records fit one page, and settling shows no stray page from the extra
			// pull.
			waitRows(l, 5);
			settle();
			assertEquals(5, rows(l, 0).size());
		}
		int toasts = ShadowToast.shownToastCount();
		loadMore(l); // all 5 are shown: only the end toast
		TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		// Exactly one new toast, and the rows stay at five.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(5, rows(l, 0).size());
	}
}
