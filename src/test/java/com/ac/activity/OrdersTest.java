package com.ac.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.zenriria.ghr.AccountTest;
import com.zenriria.ghr.R;
import com.zenriria.ghr.TestSupport;
import com.zenriria.ghr.WeisportSiteOrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** P9 my orders (three state tabs, an order's detail), P10 my clubs (joined and listed), P11 my training bookings. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.start();
		TestSupport.signIn("13800000001");
	}

	private static ActivityController<MyOrders> open(String where) {
		return Robolectric.buildActivity(MyOrders.class, new Intent().putExtra("where", where)).setup();
	}

	/** The text of view id in every row, once the list is filled (after the action, if one is given). */
	private static List<String> rows(MyOrders a, Runnable action, int id) {
		ListView lv = (ListView) a.findViewById(R.id.lv_order_item_listview);
		Object before = action == null ? null : lv.getAdapter();
		if (action != null)
			action.run();
		TestSupport.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter() != before);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			l.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
		return l;
	}

	/** The colour of the bar under a tab. */
	private static int mark(MyOrders a, int id) {
		return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
	}

	private static Runnable tab(MyOrders a, int id) {
		return () -> a.findViewById(id).performClick();
	}

	private static Bundle tap(MyOrders a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.lv_order_item_listview);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		return shadowOf(a).getNextStartedActivity().getExtras();
	}

	@Test
	public void myOrdersListEachStateAndOpenTheBookedOrder() throws Exception {
		JSONObject o = AccountTest.book("1", "2");
		MyOrders a = open("1").get();
		List<String> codes = rows(a, null, R.id.tv_order_item_yanzhengma);
		int mine = codes.indexOf("验证码：" + o.getString("o_code"));
		assertTrue(codes + "", mine >= 0);
		assertTrue(rows(a, tab(a, R.id.bt_cart_low), R.id.tv_order_item_yanzhengma).contains("验证码：40128757"));
		assertEquals(mark(a, R.id.show_cart_low), mark(a, R.id.show_cart_all));
		assertTrue(rows(a, tab(a, R.id.bt_cart_stock), R.id.tv_order_item_yanzhengma).contains("验证码：40128758"));
		assertFalse(rows(a, tab(a, R.id.bt_cart_all), R.id.tv_order_item_zhifu).contains("已取消"));
		Bundle b = tap(a, mine);
		assertEquals("1 飞羽羽毛球中心 " + o.getString("c_date") + " 1 " + o.getString("c_num_hh") + " 09:00-22:00",
				b.getString("where") + " " + b.getString("c_title") + " " + b.getString("c_date") + " " + b.getString("c_num_chang")
						+ " " + b.getString("c_num_hh") + " " + b.getString("c_work_time"));
		WeisportSiteOrderDetailActivity d = Robolectric.buildActivity(WeisportSiteOrderDetailActivity.class, new Intent().putExtras(b)).setup().get();
		assertEquals(o.getString("o_code"), ((TextView) d.findViewById(R.id.tv_orderdetail_yanzhengma)).getText().toString());
		assertEquals("待消费", ((TextView) d.findViewById(R.id.tv_orderdetail_satue)).getText().toString());
	}

	@Test
	public void myClubsListJoinedAndListedAndComingBackKeepsTheTab() throws Exception {
		String title = "上榜俱乐部" + AccountTest.RND.nextInt(100000);
		AccountTest.post("pubs/up", new String[] { "p_title", "p_store", "p_tel", "p_address", "p_desc", "p_pic", "p_type", "u_id" },
				title, "5", "13912345678", "江南大道1号", "周末活动", "", "1", "1");
		ActivityController<MyOrders> c = open("2");
		MyOrders a = c.get();
		assertEquals("我的俱乐部", ((TextView) a.findViewById(R.id.top_name_cart_club)).getText());
		assertTrue(rows(a, null, R.id.tv_train_club_name).contains("晨风羽毛球俱乐部"));
		List<String> listed = rows(a, tab(a, R.id.bt_cart_low_club), R.id.tv_train_club_name);
		assertEquals(mark(a, R.id.show_cart_low), mark(a, R.id.show_cart_all));
		Bundle b = tap(a, listed.indexOf(title));
		assertEquals("16", b.getString("where"));
		assertEquals(title, new JSONObject(AccountTest.post("pubs/getPubsDesc", new String[] { "p_id" }, b.getString("p_id")))
				.getJSONObject("res").getString("p_title"));
		List<String> again = rows(a, () -> c.pause().stop().restart().start().resume(), R.id.tv_train_club_name); // back from the detail
		assertTrue(again + "", again.contains(title) && !again.contains("晨风羽毛球俱乐部"));
	}

	@Test
	public void myTrainingBookingsListAndOpenTheOrder() {
		MyOrders a = open("3").get();
		assertEquals("预定的培训班", ((TextView) a.findViewById(R.id.top_name_cart)).getText());
		int i = rows(a, null, R.id.tv_order_item_name).indexOf("成人羽毛球提高班");
		Bundle b = tap(a, i);
		assertEquals("3 40128759 周六 10:00-12:00", b.getString("o_p_type") + " " + b.getString("o_code") + " " + b.getString("c_work_time"));
	}
}
