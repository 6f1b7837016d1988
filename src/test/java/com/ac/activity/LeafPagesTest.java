package com.ac.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenriria.ghr.R;
import com.zenriria.ghr.TestSupport;
import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.Constfinal;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** H1's ad detail (WebView), A5's public profile (PulldownViewActivity) and P13's about-us page (LinkedUS). */
@RunWith(RobolectricTestRunner.class)
public class LeafPagesTest {
	@Before
	public void setUp() {
		TestSupport.start();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void adDetailShowsTitleDatePriceAndContentOrNoPriceForNews() throws Exception {
		JSONObject ad = new JSONArray(new JSONObject(ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "ads/getAdsByType",
				new String[] { "a_type" }, new String[] { "2" })).getString("res")).getJSONObject(0);
		Bundle bu = new Bundle();
		for (String k : new String[] { "a_title", "a_date", "a_desc", "a_price", "a_id" })
			bu.putString(k, ad.getString(k));
		WebView a = Robolectric.buildActivity(WebView.class, new Intent().putExtra("res", bu)).setup().get();
		assertEquals(ad.getString("a_title"), text(a, R.id.ad_title_id));
		assertEquals("￥" + ad.getString("a_price"), text(a, R.id.tv_webview_price));
		String html = shadowOf((android.webkit.WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains(ad.getString("a_date")) && html.contains(ad.getString("a_desc")));
		a.findViewById(R.id.bt_site_back_ad).performClick();
		assertTrue(a.isFinishing());

		bu.remove("a_price");
		WebView news = Robolectric.buildActivity(WebView.class, new Intent().putExtra("res", bu)).setup().get();
		assertEquals(View.GONE, news.findViewById(R.id.tv_webview_price).getVisibility());
	}

	@Test
	public void profileOfTheTappedUserIsFetched() {
		Bundle bu = new Bundle();
		bu.putString("u_id", "1");
		PulldownViewActivity a = Robolectric.buildActivity(PulldownViewActivity.class, new Intent().putExtra("users", bu)).setup().get();
		TestSupport.idleUntil(() -> text(a, R.id.user_name).length() > 0);
		assertEquals("跑步达人", text(a, R.id.user_name));
		assertEquals("男  " + (LocalDate.now().getYear() - 1990) + "岁", text(a, R.id.attention_user));
		assertTrue(text(a, R.id.user_des).contains("跑步,羽毛球"));
		assertTrue(text(a, R.id.user_post).startsWith("发起的活动"));
	}

	@Test
	public void aboutUsShowsTheVersionAndGoesBack() {
		LinkedUS a = Robolectric.buildActivity(LinkedUS.class, new Intent()).setup().get();
		assertTrue(text(a, R.id.linkus).contains("版本 1.0"));
		a.findViewById(R.id.bt_linkedme_back).performClick();
		assertTrue(a.isFinishing());
	}
}
