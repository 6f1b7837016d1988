package com.zenriria.ghr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenriria.ghr.Adapter.WeisportSiteOrderItemAdapter;
import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.Constfinal;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P9/P11: an order row of orders/getOrders as the order lists draw it, and its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class WeisportSiteOrderDetailActivityTest {
	private static final String[] KEYS = { "o_id", "c_work_time", "c_date", "c_title", "o_price", "o_p_type", "c_address",
			"o_code", "c_num_hh", "o_date", "c_num_chang" };

	@Before
	public void setUp() {
		TestSupport.start();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void venueOrderRowAndDetailShowTheOrderFacts() throws Exception {
		JSONObject o = new JSONArray(new JSONObject(new JSONObject(ConnectWeb.sendPost(
				Constfinal.WEISPORT_SERVICE_URL + "orders/getOrders", new String[] { "u_id", "o_p_type", "o_state" },
				new String[] { "1", "1", "2" })).getString("res")).getString("Listdates")).getJSONObject(0);
		HashMap<String, Object> map = new HashMap<String, Object>();
		Intent in = new Intent().putExtra("where", "2");
		for (String k : KEYS) {
			map.put(k, o.getString(k));
			in.putExtra(k, o.getString(k));
		}
		LinkedList<HashMap<String, Object>> rows = new LinkedList<HashMap<String, Object>>();
		rows.add(map);
		ListView lv = new ListView(RuntimeEnvironment.getApplication());
		View row = new WeisportSiteOrderItemAdapter(RuntimeEnvironment.getApplication(), rows, "2").getView(0, null, lv);
		assertEquals("飞羽羽毛球中心", text(row, R.id.tv_order_item_name));
		assertEquals("项目：场馆  场地2", text(row, R.id.tv_order_item_xiangmu));
		assertEquals(o.getString("c_date") + " 11:00~12:00", text(row, R.id.tv_order_item_date));
		assertEquals("￥30", text(row, R.id.tv_order_item_money));
		assertEquals("已消费", text(row, R.id.tv_order_item_zhifu));

		WeisportSiteOrderDetailActivity a = Robolectric.buildActivity(WeisportSiteOrderDetailActivity.class, in).setup().get();
		View root = a.getWindow().getDecorView();
		assertEquals("黄埔大道200号", text(root, R.id.tv_orderdetail_place));
		assertEquals("场馆", text(root, R.id.tv_orderdetail_type));
		assertEquals(o.getString("c_date") + " 11:00~12:00", text(root, R.id.tv_orderdetail_time));
		assertEquals(o.getString("o_code"), text(root, R.id.tv_orderdetail_yanzhengma));
		assertEquals("已消费", text(root, R.id.tv_orderdetail_satue));
		a.findViewById(R.id.bt_sitedetail_back).performClick();
		assertTrue(a.isFinishing());
	}
}
