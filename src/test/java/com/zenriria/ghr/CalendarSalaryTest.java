/*
 * Drives the attendance and pay screens through Robolectric, with replies served by StubServer.
 * The screens covered are the card-swipe history with paging and a type filter, a 42-cell month
 * calendar, a 7-day strip with 24 hour rows, and the salary periods with their detail. Each test
 * signs in through TestSupport, builds an activity, then spins the main looper with
 * TestSupport.idleUntil until an adapter reaches the expected size or is replaced, because loads
 * finish on worker threads. The month grid and the day view pass the visited day between them
 * through intent extras and result code 8003, and the tests check both sides of that exchange.
 */
package com.zenriria.ghr;

import static com.zenriria.ghr.TestSupport.adapter;
import static com.zenriria.ghr.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.TemporalAdjusters;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** G4 card history, G5 month calendar, G6 day view, G7 salary, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSalaryTest {
	@Before
	public void setUp() {
		TestSupport.start();
	}

	/**
	 * Builds a fresh row from the adapter with no view to recycle, so the result reflects the
	 * adapter's data for position i even when that row is off screen or was never laid out.
	 */
	private static View row(AdapterView<?> v, int i) {
		return adapter(v).getView(i, null, v);
	}

	/**
	 * Returns -1 when no adapter is set, so a check can tell "nothing loaded" or "load dropped"
	 * apart from an adapter that holds zero rows.
	 */
	private static int count(AdapterView<?> v) {
		return adapter(v) == null ? -1 : adapter(v).getCount();
	}

	/**
	 * Clicks item i with a freshly built row, passing i as both position and id.
	 */
	private static void tap(AdapterView<?> v, int i) {
		v.performItemClick(row(v, i), i, i);
	}

	/** A finger drawn across the view from x to x2, as the gesture detector sees a fling. */
	private static void fling(View v, float x, float x2) {
		// All three events share one down time and a y of 200, and only x moves: from x through
		// the midpoint to x2 within 20 ms, so a smaller x2 is a leftward fling.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x + x2) / 2, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, 200, 0));
	}

	// G4: 12 records of staff S002, pages of 10, then only the type picked in the filter sheet
	@Test
	public void cardHistoryPagesRefreshesAndFiltersByType() throws Exception {
		TestSupport.signIn("13800000002");
		Activity_04me_index_sk_history a = Robolectric.buildActivity(Activity_04me_index_sk_history.class).setup().get();
		ListView lv = a.findViewById(R.id.listview_index_sk_history);
		// The first page arrives asynchronously; ten rows means page one of the twelve records is
		// in.
		TestSupport.idleUntil(() -> count(lv) == 10);
		// The toast reports the total record count, 12, not the page size.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("12"));
		// Rows come newest first, so yesterday's 18:02 record leads.
		assertEquals(LocalDate.now().minusDays(1) + " 18:02:00", rows(lv, R.id.time).get(0));
		assertEquals("二号门禁", rows(lv, R.id.location).get(0));
		// Loading more appends the last two records for 12 rows, ending with the oldest, six days
		// ago at 08:56.
		a.onLoadMore();
		TestSupport.idleUntil(() -> count(lv) == 12);
		assertEquals(LocalDate.now().minusDays(6) + " 08:56:00", rows(lv, R.id.time).get(11));
		// Refresh drops the appended page and reloads only the first ten.
		a.onRefresh();
		TestSupport.idleUntil(() -> count(lv) == 10);
		assertEquals(10, count(lv));

		// The search button opens a sheet, and its type field opens a second dialog with a list,
		// so the sheet is held before the list dialog becomes the latest.
		a.findViewById(R.id.me_index_sk_history_search).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.me_index_sk_type).performClick();
		tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list), 1); // "002"
		sheet.findViewById(R.id.me_index_sk_search).performClick();
		// Five records have the picked type, all at the same location.
		TestSupport.idleUntil(() -> count(lv) == 5);
		assertEquals(5, count(lv));
		assertEquals(Collections.nCopies(5, "二号门禁"), rows(lv, R.id.location));
	}

	private static String header(TextView t) {
		// Turns each run of non-digits into a dash. A header with 2015, a separator, 3 and a
		// trailing label becomes "2015-3-", and the month checks rely on that trailing dash.
		return t.getText().toString().replaceAll("\\D+", "-");
	}

	private static void waitMonth(Activity_04me_calendar_myway a, YearMonth m) {
		// Waits for both a full 42-cell grid (six weeks of seven) and a header naming month m,
		// because either one alone could still match the previous month.
		TestSupport.idleUntil(() -> count(a.gridView) == 42 && header(a.topText).equals(m.getYear() + "-" + m.getMonthValue() + "-"));
		assertEquals(m.getYear() + "-" + m.getMonthValue() + "-", header(a.topText));
	}

	private static View cell(Activity_04me_calendar_myway a, LocalDate d) {
		// Cells start on Sunday: getValue() % 7 maps Sunday's 7 to 0, and that offset places day
		// 1. For example, a month starting on Wednesday (3) puts day 15 at 3 + 15 - 1 = 17.
		return row(a.gridView, d.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + d.getDayOfMonth() - 1);
	}

	/** Taps a cell, which opens the day view; the day view comes back with the visited day d. */
	private static Intent tapAndReturn(Activity_04me_calendar_myway a, int pos, LocalDate d) {
		tap(a.gridView, pos);
		// The day view is never run. The intent it would get is popped, and the result it would
		// send is fed back by hand, with code 8003 and the day as string extras, matching what its
		// back button sets.
		Intent started = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(started, 8003, new Intent().putExtra("year_visited", "" + d.getYear())
				.putExtra("month_visited", "" + d.getMonthValue()).putExtra("day_visited", "" + d.getDayOfMonth()));
		// The returned day moves the grid to that day's month, so the caller sees that month
		// afterwards.
		waitMonth(a, YearMonth.from(d));
		return started;
	}

	// G5: S001's leave 6 days ago and overtime 3 days ago are marked; weekends are rest days
	@Test
	public void monthGridMarksFlingsAndOpensTheDay() throws Exception {
		TestSupport.signIn("13800000001");
		Activity_04me_calendar_myway a = Robolectric.buildActivity(Activity_04me_calendar_myway.class).setup().get();
		// The grid opens on the current month.
		YearMonth now = YearMonth.now();
		waitMonth(a, now);
		LocalDate leave = LocalDate.now().minusDays(6), over = LocalDate.now().minusDays(3);
		YearMonth m = YearMonth.from(leave);
		// Position 8 is always a day of the shown month, because the offset of day 1 is at most 6.
		Intent day = tapAndReturn(a, 8, leave);
		assertEquals(Activity_04me_calendar_week_myway.class.getName(), day.getComponent().getClassName());
		assertEquals(now.getMonthValue(), day.getIntExtra("Month", 0));
		// Cell 8 holds day 9 minus the offset of day 1; a month starting on Tuesday (2) gives day
		// 7.
		assertEquals(9 - now.atDay(1).getDayOfWeek().getValue() % 7, day.getIntExtra("DayNumber", 0));
		// White numerals mark the day returned by the day view, and the green icon marks the
		// leave.
		assertEquals(Color.WHITE, ((TextView) cell(a, leave).findViewById(R.id.tvtext)).getCurrentTextColor());
		assertEquals(View.VISIBLE, cell(a, leave).findViewById(R.id.imageView_green).getVisibility());
		// Takes the first Saturday from the 15th on, stepping back a week if it is the leave day
		// or today, whose own marks would change its look. The result lies between the 8th and the
		// 21st, so it and the Monday five days earlier stay inside the month.
		LocalDate sat = m.atDay(15).with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY));
		sat = sat.equals(leave) || sat.equals(LocalDate.now()) ? sat.minusWeeks(1) : sat;
		// Rest days show red numerals and hide the shift name, while the Monday before them shows
		// the workday shift.
		assertEquals(Color.RED, ((TextView) cell(a, sat).findViewById(R.id.tvtext)).getCurrentTextColor());
		assertEquals(View.INVISIBLE, cell(a, sat).findViewById(R.id.infotext).getVisibility());
		assertEquals("白班", ((TextView) cell(a, sat.minusDays(5)).findViewById(R.id.infotext)).getText().toString());
		// A leftward fling moves to the next month and a rightward one moves back.
		fling(a.gridView, 400, 100);
		waitMonth(a, m.plusMonths(1));
		fling(a.gridView, 100, 400);
		waitMonth(a, m);
		// The overtime day, three days ago, falls in the month after the leave day when a month
		// boundary lies between them. In that case the grid must show that month before the cell
		// is read.
		if (!YearMonth.from(over).equals(m)) {
			fling(a.gridView, 400, 100);
			waitMonth(a, m.plusMonths(1));
		}
		assertEquals(View.VISIBLE, cell(a, over).findViewById(R.id.imageView_red).getVisibility());
	}

	// G5 slips: the visited day 1-9 is marked; filler cells carry the month and year they show
	@Test
	public void visitedDayOneToNineIsMarkedAndFillerCellsOpenTheirOwnMonth() throws Exception {
		TestSupport.signIn("13800000001");
		Activity_04me_calendar_myway a = Robolectric.buildActivity(Activity_04me_calendar_myway.class).setup().get();
		waitMonth(a, YearMonth.now());
		// Returning 2015-03-07, a single-digit day, must still mark its cell white.
		tapAndReturn(a, 8, LocalDate.of(2015, 3, 7));
		assertEquals(Color.WHITE, ((TextView) cell(a, LocalDate.of(2015, 3, 7)).findViewById(R.id.tvtext)).getCurrentTextColor());
		// January 2015 starts on a Thursday, so cells 0 to 3 show the end of December 2014.
		tapAndReturn(a, 8, LocalDate.of(2015, 1, 15));
		// Cell 0 of January 2015 is 28 December 2014, and its intent carries that cell's own year
		// and month rather than the grid's. Returning 2015-12-15 then moves the grid to December
		// 2015.
		Intent dec = tapAndReturn(a, 0, LocalDate.of(2015, 12, 15));
		assertEquals(2014, dec.getIntExtra("Year", 0));
		assertEquals(12, dec.getIntExtra("Month", 0));
		assertEquals(28, dec.getIntExtra("DayNumber", 0));
		// December 2015 starts on a Tuesday, so its 31 days fill cells 2 to 32, and cell 41 is the
		// ninth filler cell, 9 January 2016.
		tap(a.gridView, 41);
		Intent jan = shadowOf(a).getNextStartedActivity();
		assertEquals(2016, jan.getIntExtra("Year", 0));
		assertEquals(1, jan.getIntExtra("Month", 0));
		assertEquals(9, jan.getIntExtra("DayNumber", 0));
	}

	private static Activity_04me_calendar_week_myway openDay(LocalDate d) {
		// The day view reads Year, Month and DayNumber as int extras, unlike the string extras it
		// sends back.
		Intent in = new Intent().putExtra("Year", d.getYear()).putExtra("Month", d.getMonthValue()).putExtra("DayNumber", d.getDayOfMonth());
		Activity_04me_calendar_week_myway a = Robolectric.buildActivity(Activity_04me_calendar_week_myway.class, in).setup().get();
		// The view is ready once 24 hour rows, one per hour, are loaded.
		TestSupport.idleUntil(() -> count(a.listview_1) == 24);
		return a;
	}

	/** Does what the user does and waits for the hour rows it loads. */
	private static void reload(Activity_04me_calendar_week_myway a, Runnable action) {
		// Each load installs a new adapter, so a changed adapter object shows that the action's
		// reload has finished. Comparing counts would not work, because every day has 24 rows.
		Object hours = a.listview_1.getAdapter();
		action.run();
		TestSupport.idleUntil(() -> a.listview_1.getAdapter() != hours);
		assertNotSame(hours, a.listview_1.getAdapter());
	}

	private static View hour(Activity_04me_calendar_week_myway a, int h, int button) {
		// Row h is the hour starting at h, built fresh from the adapter.
		return row(a.listview_1, h).findViewById(button);
	}

	// G6: yesterday S001 clocked 08:50 and 18:05; the shift is 09:00-18:00 on workdays
	@Test
	public void dayViewShowsWeekAndHoursAndReturnsTheVisitedDay() throws Exception {
		TestSupport.signIn("13800000001");
		LocalDate d = LocalDate.now().minusDays(1);
		Activity_04me_calendar_week_myway a = openDay(d);
		// The strip starts on Sunday, so the day's cell index is its weekday value mod 7.
		int sel = d.getDayOfWeek().getValue() % 7;
		assertEquals(7, count(a.gridView));
		assertEquals("" + d.getDayOfMonth(), rows(a.gridView, R.id.tvtext).get(sel));
		// Hour 8 carries the morning swipe and hour 17 the evening one, while an hour with no
		// swipe hides that button.
		assertEquals("8:00:00", ((TextView) hour(a, 8, R.id.button2)).getText().toString());
		assertEquals("18:00:00", ((TextView) hour(a, 17, R.id.button2)).getText().toString());
		assertEquals(View.INVISIBLE, hour(a, 7, R.id.button2).getVisibility());
		// The first button of hour 9 shows only Monday to Friday, weekday values up to 5.
		assertEquals(d.getDayOfWeek().getValue() <= 5 ? View.VISIBLE : View.INVISIBLE, hour(a, 9, R.id.button1).getVisibility());
		// Tapping a swipe opens a dialog whose text ends with the shift range in brackets.
		hour(a, 8, R.id.button2).performClick();
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_info)).getText().toString().endsWith("(8:00:00-18:00:00)"));

		// Three days on, wrapping within the week, so it never equals the selected index.
		int other = (sel + 3) % 7;
		reload(a, () -> tap(a.gridView, other));
		// A leftward fling over the hour list moves one day forward, so the visited day is the
		// week's Sunday plus other plus one. For example, a Wednesday (sel 3) gives other 6,
		// Saturday, and the fling lands on the next Sunday.
		reload(a, () -> fling(a.listview_1, 400, 100));
		LocalDate visited = d.minusDays(sel).plusDays(other).plusDays(1);
		// Back finishes with result 8003 and the visited day as strings, the same form
		// tapAndReturn feeds to the month grid.
		a.findViewById(R.id.me_calendar_week_back).performClick();
		Intent back = shadowOf(a).getResultIntent();
		assertEquals(8003, shadowOf(a).getResultCode());
		assertEquals("" + visited.getYear(), back.getStringExtra("year_visited"));
		assertEquals("" + visited.getMonthValue(), back.getStringExtra("month_visited"));
		assertEquals("" + visited.getDayOfMonth(), back.getStringExtra("day_visited"));
	}

	// G6 slip: the selected day of the strip can be tapped again (its cell held Integers)
	@Test
	public void tappingTheSelectedDayReloadsIt() throws Exception {
		TestSupport.signIn("13800000001");
		LocalDate d = LocalDate.now().minusDays(1);
		Activity_04me_calendar_week_myway a = openDay(d);
		// Tapping the already selected day must still reload its hours.
		reload(a, () -> tap(a.gridView, d.getDayOfWeek().getValue() % 7));
		// The back button's label names the year and month of the day shown.
		assertEquals(d.getYear() + "-" + d.getMonthValue() + "-", header(a.me_calendar_week_back));
		assertEquals("8:00:00", ((TextView) hour(a, 8, R.id.button2)).getText().toString());
	}

	// G5, G6 slips: a recycled cell takes the look of the day it is bound to now
	@Test
	public void recycledCellsTakeTheirNewDaysLook() throws Exception {
		TestSupport.signIn("13800000001");
		Activity_04me_calendar_myway a = Robolectric.buildActivity(Activity_04me_calendar_myway.class).setup().get();
		waitMonth(a, YearMonth.now());
		// The Saturday from the 15th on, moved back a week if it is today, stays inside the month.
		// work is the Monday before it, or the Tuesday when that Monday is today, so it is a plain
		// workday that is not today.
		LocalDate today = LocalDate.now(), sat = today.withDayOfMonth(15).with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY));
		sat = sat.equals(today) ? sat.minusWeeks(1) : sat;
		LocalDate work = sat.minusDays(sat.minusDays(5).equals(today) ? 4 : 5);
		// Same index formula as cell.
		int w = work.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + work.getDayOfMonth() - 1;
		// Binding the workday into today's highlighted view must clear the highlight background,
		// not keep it.
		View v = adapter(a.gridView).getView(w, cell(a, today), a.gridView); // today's cell, highlighted
		assertNull(v.findViewById(R.id.tvtext).getBackground());
		// Binding the workday into a rest day's view must show the shift name again.
		v = adapter(a.gridView).getView(w, cell(a, sat), a.gridView); // a rest day's cell, shift name hidden
		assertEquals(View.VISIBLE, v.findViewById(R.id.infotext).getVisibility());

		LocalDate d = today.minusDays(1);
		Activity_04me_calendar_week_myway b = openDay(d);
		// mid is any strip index other than the selected one: 3, or 2 when the selection is 3.
		int sel = d.getDayOfWeek().getValue() % 7, mid = sel == 3 ? 2 : 3;
		// Binding an unselected day into the selected day's view must reset it to the plain color
		// with no background.
		TextView t = (TextView) adapter(b.gridView).getView(mid, row(b.gridView, sel), b.gridView).findViewById(R.id.tvtext);
		assertEquals(Color.parseColor("#697c8d"), t.getCurrentTextColor());
		assertNull(t.getBackground());
	}

	// G5-G7 slips: a reply that cannot be read is told; the day view drops the hours of the day before
	@Test
	public void unreadableRepliesAreTold() throws Exception {
		TestSupport.signIn("13800000001");
		// Every unreadable reply below must produce this single message.
		String told = RuntimeEnvironment.getApplication().getString(R.string.net_err_404);
		LocalDate d = LocalDate.now().minusDays(1);
		Activity_04me_calendar_week_myway a = openDay(d);
		StubServer.answerOnce("GhrApp.asmx/GetDayCardInfo", "oops"); // no XML: DataService gives null
		// (value + 3) % 7 never equals value % 7, so this taps a different day and sends a new
		// request that gets the bad reply.
		tap(a.gridView, (d.getDayOfWeek().getValue() + 3) % 7);
		TestSupport.idleUntil(() -> told.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(told, ShadowToast.getTextOfLatestToast());
		// After the bad reply the hour list has no adapter at all, so the previous day's rows are
		// gone.
		assertEquals(-1, count(a.listview_1));

		Activity_04me_calendar_myway m = Robolectric.buildActivity(Activity_04me_calendar_myway.class).setup().get();
		waitMonth(m, YearMonth.now());
		// Clears the earlier toast so the wait below cannot match the day view's message.
		ShadowToast.reset();
		// Well-formed XML with unusable content must be reported the same way as no XML.
		StubServer.answerOnce("GhrApp.asmx/GetStaffCalendarByStaffID", "<string>oops</string>");
		// The fling requests the next month, which takes the one bad reply.
		fling(m.gridView, 400, 100);
		TestSupport.idleUntil(() -> told.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(told, ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		StubServer.answerOnce("GhrApp.asmx/GetStaffSalaryByStaffID", "oops");
		// The detail screen takes the period and two totals as string extras; their values do not
		// matter here because the reply fails.
		Intent in = new Intent().putExtra("title", YearMonth.now().toString()).putExtra("smail", "0").putExtra("big", "0");
		Robolectric.buildActivity(Activity_04me_money_detial.class, in).setup();
		TestSupport.idleUntil(() -> told.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(told, ShadowToast.getTextOfLatestToast());
	}

	// G7: S001's two periods, newest first; ActAmount is the sum of the items, ShouldTaxAmount of the positive ones
	@Test
	public void salaryPeriodsFilterAndOpenTheirItems() throws Exception {
		TestSupport.signIn("13800000001");
		Activity_04me_money a = Robolectric.buildActivity(Activity_04me_money.class).setup().get();
		ListView lv = a.findViewById(R.id.listview_money);
		// This staff member has two salary periods.
		TestSupport.idleUntil(() -> count(lv) == 2);
		// Rows come newest first: last month, then the month before.
		String m1 = YearMonth.now().minusMonths(1).toString(), m2 = YearMonth.now().minusMonths(2).toString();
		assertEquals(m1, rows(lv, R.id.tv_title).get(0));
		assertEquals("8435", rows(lv, R.id.tv_smail).get(0));
		assertEquals("9500", rows(lv, R.id.tv_big).get(0));
		// The count is checked without waiting, so the filter must apply as the text changes.
		a.findViewById(R.id.btn_search_a).performClick();
		((EditText) a.findViewById(R.id.ed_searchtext)).setText(m2);
		assertEquals(1, count(lv));
		// Tapping passes the period and both totals to the detail screen as string extras.
		tap(lv, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(m2, detail.getStringExtra("title"));
		assertEquals("8165", detail.getStringExtra("smail"));
		assertEquals("9200", detail.getStringExtra("big"));

		// The detail screen loads the period's items itself and shows the passed net total in
		// value_after.
		Activity_04me_money_detial b = Robolectric.buildActivity(Activity_04me_money_detial.class, detail).setup().get();
		TestSupport.idleUntil(() -> count(b.listview_money_detial) == 4);
		assertEquals(m2, b.top_name.getText().toString());
		assertEquals("8165", b.value_after.getText().toString());
		assertEquals("基本工资", rows(b.listview_money_detial, R.id.key).get(0));
		assertEquals("8000", rows(b.listview_money_detial, R.id.value).get(0));
		// Deductions show as negative values; item 3 is -185.
		assertEquals("-185", rows(b.listview_money_detial, R.id.value).get(3));

		// Confirming the month picker unchanged selects the current month, and search then opens
		// that month's detail directly.
		a.findViewById(R.id.me_money_search).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.me_money_months).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_sure).performClick();
		sheet.findViewById(R.id.me_money_search).performClick();
		assertEquals(YearMonth.now().toString(), shadowOf(a).getNextStartedActivity().getStringExtra("title"));
	}
}
