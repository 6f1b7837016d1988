/*
 * Robolectric tests that open WeiSportSiteDetailActivity with the intent extras the list screens
 * send, check the venue, club, coach and star details it shows, and book a venue hour slot.
 * TestSupport.start() runs before each test. open() builds the activity and then waits until the
 * name field has text, because the details arrive after setup. The booking test signs in, picks a
 * day, a site and the first free hour, and places the order. It then posts straight to
 * orders/getOrders to find that order. firstFree, click and mark read or drive the list adapters;
 * mark also checks that a recycled row view is redrawn for its new position.
 */
package com.zenriria.ghr;

import static com.zenriria.ghr.TestSupport.rows;
import static com.zenriria.ghr.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.Constfinal;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** V6 (detail of a venue, club, coach, star) and V7 (booking a venue) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeiSportSiteDetailActivityTest {
	@Before
	public void setUp() {
		TestSupport.start();
	}

	/** Starts the detail with the extras the list screens put. */
	private WeiSportSiteDetailActivity open(String where, String type, String idKey, String id) {
		// "where" and "order" are always set. The caller picks the id key: c_id for venues and
		// stars, p_id for clubs and coaches.
		Intent in = new Intent().putExtra("where", where).putExtra("order", "0").putExtra(idKey, id);
		// A null type leaves the extra out, as a screen that passes no type does.
		if (type != null)
			in.putExtra("type", type);
		// setup() takes the activity through create, start and resume. The details still arrive
		// later, so the next line waits on the name view rather than reading it at once.
		WeiSportSiteDetailActivity a = Robolectric.buildActivity(WeiSportSiteDetailActivity.class, in).setup().get();
		TestSupport.idleUntil(() -> text(a, R.id.tv_sitedetail_sitename).length() > 0);
		return a;
	}

	/** The first hour slot not marked booked. */
	private static int firstFree(ListView hours) {
		// The price column is scanned from index 0 until a row lacks 已被预订. There is no bound, so a
		// list where every slot is booked runs past the end and List.get throws
		// IndexOutOfBoundsException.
		List<String> money = rows(hours, R.id.tv_siteorder_money);
		int i = 0;
		while (money.get(i).contains("已被预订"))
			i++;
		return i;
	}

	private static void click(ListView lv, int i) {
		// The clicked row is a fresh view from the adapter, and its position is passed again as
		// the row id.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	/** The visibility of the mark id on row i drawn on the recycled view of row j. */
	private static int mark(ListView lv, int i, int j, int id) {
		// Row i is drawn into the view first made for row j, which is how a ListView recycles
		// rows. This shows whether the adapter resets the mark instead of keeping row j's state.
		// For example, mark(sites, 1, 0, id) draws site 2 on site 1's view.
		return lv.getAdapter().getView(i, lv.getAdapter().getView(j, null, lv), lv).findViewById(id).getVisibility();
	}

	@Test
	public void venueShowsItsFactsPackagesAndSites() {
		WeiSportSiteDetailActivity a = open("1", "1", "c_id", "1");
		assertEquals("场馆详情", text(a, R.id.tv_sitedetail_top));
		assertEquals("阳光羽毛球馆", text(a, R.id.tv_sitedetail_sitename));
		assertEquals("¥ 40元", text(a, R.id.tv_sitedetail_price));
		assertEquals("020-85550001", text(a, R.id.tv_sitedetail_phonenumber));
		assertEquals("天河路100号", text(a, R.id.tv_sitedetail_place));
		ListView pros = (ListView) a.findViewById(R.id.changguanpros);
		assertEquals(2, pros.getAdapter().getCount());
		assertEquals("￥350", rows(pros, R.id.changguanpropricenew).get(0));
		ListView sites = (ListView) a.findViewById(R.id.lv_site_order_select);
		// The site list is filled by a second fetch after the header, so it waits for an adapter
		// before counting.
		TestSupport.idleUntil(() -> sites.getAdapter() != null);
		assertEquals(4, sites.getAdapter().getCount());
		assertEquals("场地1", rows(sites, R.id.tv_siteorder_one).get(0));
	}

	@Test
	public void clubCoachAndStarFetchTheirOwnKind() {
		WeiSportSiteDetailActivity club = open("2", "3", "p_id", "3");
		assertEquals("俱乐部详情", text(club, R.id.tv_sitedetail_top));
		assertEquals("猎豹篮球俱乐部", text(club, R.id.tv_sitedetail_sitename));
		assertEquals("¥ 50元", text(club, R.id.tv_sitedetail_price));
		// A club shows no booking box and gets no packages adapter, unlike a venue.
		assertEquals(View.GONE, club.findViewById(R.id.ll_order_display).getVisibility());
		assertNull(((ListView) club.findViewById(R.id.changguanpros)).getAdapter());
		// a club list of sport 4/5/6 lists coaches; My clubs passes no type
		assertEquals("周教练", text(open("2", "4", "p_id", "1"), R.id.tv_sitedetail_sitename));
		assertEquals("晨风羽毛球俱乐部", text(open("16", null, "p_id", "1"), R.id.tv_sitedetail_sitename));
		WeiSportSiteDetailActivity star = open("5", "0", "c_id", "2");
		assertEquals("刘洋", text(star, R.id.tv_sitedetail_sitename));
		// A star has no price block, so it is hidden.
		assertEquals(View.GONE, star.findViewById(R.id.ll_sitedetail_price).getVisibility());
	}

	@Test
	public void bookingASlotPlacesAnOrderThatMyOrdersLists() throws Exception {
		// The order lookup below asks for u_id 2, so this test relies on this number signing in as
		// that user.
		TestSupport.signIn("13800000002");
		WeiSportSiteDetailActivity a = open("1", "1", "c_id", "2");
		// The day picked by this tab is later read back as a.dates[6], the date the order is
		// searched for.
		a.findViewById(R.id.ll_sitedetail_fivedayafter).performClick();
		ListView sites = (ListView) a.findViewById(R.id.lv_site_order_select);
		// Waits for this venue's site list for the new day, which the test expects to have 3 rows.
		TestSupport.idleUntil(() -> sites.getAdapter() != null && sites.getAdapter().getCount() == 3);
		// Index 1 is the second site, which is why the order is matched on c_num_chang "2".
		click(sites, 1);
		// a recycled row shows the mark of its own position
		assertEquals(View.VISIBLE, mark(sites, 1, 0, R.id.iv_item_order_site));
		assertEquals(View.GONE, mark(sites, 0, 1, R.id.iv_item_order_site));
		ListView hours = (ListView) a.findViewById(R.id.lv_site_order_time);
		TestSupport.idleUntil(() -> hours.getAdapter() != null);
		int free = firstFree(hours);
		// The slot text is kept only for the failure message at the end.
		String slot = rows(hours, R.id.tv_siteorder_two).get(free);
		click(hours, free);
		// (free + 1) % count takes another row's view to recycle and wraps to row 0 when the free
		// slot is the last one.
		assertEquals(View.VISIBLE, mark(hours, free, (free + 1) % hours.getAdapter().getCount(), R.id.iv_item_order_site_two));
		a.findViewById(R.id.bt_sitedetail_order).performClick();
		// Booking is confirmed only by the toast, so the test waits for that exact text.
		TestSupport.idleUntil(() -> "预订成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("预订成功", ShadowToast.getTextOfLatestToast());
		final int booked = free;
		// The hour list is refetched after booking, so it waits until the booked index shows the
		// booked text.
		TestSupport.idleUntil(() -> rows(hours, R.id.tv_siteorder_money).get(booked).contains("已被预订"));
		assertTrue(rows(hours, R.id.tv_siteorder_money).get(booked).contains("已被预订"));
		int other = firstFree(hours); // a free slot drawn on the booked slot's recycled row looks free
		// The booked row's view is passed as convertView for a free row. The free row must get the
		// normal 0xff333333 text colour back.
		View reused = hours.getAdapter().getView(other, hours.getAdapter().getView(booked, null, hours), hours);
		assertEquals(0xff333333, ((TextView) reused.findViewById(R.id.tv_siteorder_money)).getCurrentTextColor());

		String day = a.dates[6];
		// The reply is parsed twice: its "res" field is itself a JSON string, and that string
		// holds the "Listdates" array. The query asks for user 2, o_p_type 1 and o_state 1.
		JSONArray orders = new JSONArray(new JSONObject(new JSONObject(ConnectWeb.sendPost(
				Constfinal.WEISPORT_SERVICE_URL + "orders/getOrders", new String[] { "u_id", "o_p_type", "o_state" },
				new String[] { "2", "1", "1" })).getString("res")).getString("Listdates"));
		boolean listed = false;
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.getJSONObject(i);
			// Hours in the list are 0-based but c_num_hh is 1-based, so index booked matches hour
			// booked + 1.
			listed |= o.getString("c_title").equals("飞羽羽毛球中心") && o.getString("c_date").equals(day)
					&& o.getString("c_num_chang").equals("2") && o.getString("c_num_hh").equals("" + (booked + 1));
		}
		assertTrue(slot + " on " + day + " not in " + orders, listed);
	}

	@Test
	public void bookingSignedOutAsksToSignInFirst() {
		// No signIn here, so pressing order must show the sign-in toast and start LoginActivity
		// instead.
		WeiSportSiteDetailActivity a = open("1", "1", "c_id", "1");
		a.findViewById(R.id.bt_sitedetail_order).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
