/*
 * Drives the home tab through Robolectric with replies from StubServer: the ad banner, the list
 * that switches between recommended activities and matches, the sport tiles, the running tile's
 * GPS check and the team page. Its package-private helpers are shared with the other job tests.
 * open builds and resumes an activity, tap clicks a freshly built row, reload and settle wait on
 * the main looper for new adapters and row pictures, and next pops the intents an activity
 * started. withHomeAds edits the server's ad records in place and always restores them afterwards.
 */
package com.zenriria.ghr;

import static android.os.Looper.getMainLooper;
import static com.zenriria.ghr.TestSupport.rows;
import static com.zenriria.ghr.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ac.activity.PaoBuActivity;
import com.ac.activity.WebView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** H1 to H5 from the home tab (Activity_01msg); the helpers are shared by the other job tests. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	@Before
	public void setUp() {
		TestSupport.start();
	}

	static <T extends Activity> T open(Class<T> c, Intent in) {
		// setup takes the activity through create, start and resume and makes it visible, so first
		// loads and listeners are in place. Tests pass null where the screen needs no extras.
		return Robolectric.buildActivity(c, in).setup().get();
	}

	static void tap(AdapterView<?> list, int i) {
		// The row is built with no view to recycle, and i serves as both position and id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** Clicks view id and waits for the list's next adapter. */
	static void reload(Activity a, int id, AdapterView<?> list) {
		// A new adapter object marks the end of a load, which a row count could not show.
		Object before = list.getAdapter();
		a.findViewById(id).performClick();
		TestSupport.idleUntil(() -> list.getAdapter() != before);
	}

	/**
	 * Waits for the pictures of the rows on show: one that lands during the next request lays the
	 * list out while the worker fills the shared rows for the next adapter.
	 */
	static void settle(ListView list, int picture) {
		// With no children the loop passes vacuously, so at least one row must also be on show.
		TestSupport.idleUntil(() -> {
			for (int i = 0; i < list.getChildCount(); i++)
				if (((ImageView) list.getChildAt(i).findViewById(picture)).getDrawable() == null)
					return false;
			return list.getChildCount() > 0;
		});
	}

	static Intent next(Activity a) {
		// Returns null once nothing more was started, which tests use to check that no screen
		// opened.
		return shadowOf(a).getNextStartedActivity();
	}

	static ImageView[] banner(Activity a) {
		int[] ids = { R.id.iv_homepage_imageview1, R.id.iv_homepage_imageview2, R.id.iv_homepage_imageview3, R.id.iv_homepage_imageview4 };
		ImageView[] im = new ImageView[4];
		for (int i = 0; i < 4; i++)
			im[i] = a.findViewById(ids[i]);
		return im;
	}

	/** Runs r while the stand-in holds n home ads (a_type 1): its first n ads. */
	static void withHomeAds(int n, Runnable r) {
		// These are the maps the server answers from, so put changes what the next ads request
		// returns.
		List<? extends Map<String, String>> ads = StubServer.records("ads");
		List<String> types = new ArrayList<>();
		// put returns the old a_type, which is kept in order for the restore. The first n records
		// get 1 and the rest get x, so exactly n count as home ads.
		for (Map<String, String> ad : ads)
			types.add(ad.put("a_type", types.size() < n ? "1" : "x"));
		// The restore runs in finally, so a failed check inside r still leaves the records as they
		// were.
		try {
			r.run();
		} finally {
			for (int i = 0; i < ads.size(); i++)
				ads.get(i).put("a_type", types.get(i));
		}
	}

	@Test
	public void bannerShowsOneOrFourAdsTurnsPagesAndOpensTheAd() {
		// With one home ad only the first banner image fills, and the second stays empty.
		withHomeAds(1, () -> {
			ImageView[] im = banner(open(Activity_01msg.class, null));
			TestSupport.idleUntil(() -> im[0].getDrawable() != null);
			assertNull(im[1].getDrawable());
		});
		withHomeAds(4, () -> {
			Activity_01msg home = open(Activity_01msg.class, null);
			ImageView[] im = banner(home);
			TestSupport.idleUntil(() -> im[3].getDrawable() != null);
			ViewPager pager = home.findViewById(R.id.view_pager1);
			// The banner advances on its own; after four seconds of looper time it shows page 1.
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
			assertEquals(1, pager.getCurrentItem());
			// The third image starts the ad screen, whose intent is replayed into a WebView
			// activity.
			im[2].performClick();
			WebView ad = open(WebView.class, next(home));
			assertEquals("城市马拉松报名开启", text(ad, R.id.ad_title_id));
			assertEquals("￥100", text(ad, R.id.tv_webview_price));
			// The body goes in through loadDataWithBaseURL, so the HTML is read back from the
			// shadow.
			String html = shadowOf((android.webkit.WebView) ad.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
			assertTrue(html, html.contains(LocalDate.now().minusDays(5).toString()) && html.contains("全程、半程、迷你跑三个组别"));
		});
	}

	@Test
	public void listTabsShowRecommendedActivitiesOrMatchesAndOpenThem() {
		Activity_01msg home = open(Activity_01msg.class, null);
		ListView list = home.findViewById(R.id.lvs_homepage_bottomlistview);
		// Waits for the first list and its pictures before switching tab.
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		settle(list, R.id.iv_saishi_iamgeview);
		reload(home, R.id.tv_homepage_site, list);
		// recommended activities from today on, earliest first
		assertEquals(Arrays.asList("晚间羽毛球约战", "周末篮球半场赛", "游泳技术交流"), rows(list, R.id.tv_homepage_name));
		tap(list, 1);
		Intent in = next(home);
		// Row 1 opens the activity detail with a_id 3.
		assertEquals(WeiSportActivitesDetail.class.getName() + " 3", in.getComponent().getClassName() + " " + in.getStringExtra("a_id"));
		settle(list, R.id.rl_homepage_backimageview);
		reload(home, R.id.tv_homepage_saishi, list);
		assertEquals(Arrays.asList("业余篮球联赛", "城市羽毛球公开赛"), rows(list, R.id.tv_saishi_name));
		tap(list, 1);
		in = next(home);
		// The match detail receives m_id 1 and where 0 as strings.
		assertEquals(WeisportSaishiDetail.class.getName() + " 1 0", in.getComponent().getClassName() + " " + in.getStringExtra("m_id") + " " + in.getStringExtra("where"));
	}

	/** Idles the main looper for about a second, while the workers' replies land. */
	static void idleAWhile() {
		// Uses wall-clock time rather than the looper's clock, so worker threads get a real second
		// to answer.
		long end = System.currentTimeMillis() + 1000;
		TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void listLoadsKeepTheLastTabAndEndOnAMissingOrBadReply() {
		// An empty ads reply counts as no ads.
		StubServer.answerOnce("ads/getAdsByType", "");
		Activity_01msg home = open(Activity_01msg.class, null);
		ListView list = home.findViewById(R.id.lvs_homepage_bottomlistview);
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		// no ads: told, and the recommended matches still load
		assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
		List<String> matches = Arrays.asList("业余篮球联赛", "城市羽毛球公开赛");
		// The list opens on the matches tab.
		assertEquals(matches, rows(list, R.id.tv_saishi_name));
		// 活动 then at once 赛事: the activities' reply is dropped, only the matches show
		home.findViewById(R.id.tv_homepage_site).performClick();
		// The activities request started first must not replace the matches list when its reply
		// lands later; waiting a second lets that reply land.
		reload(home, R.id.tv_homepage_saishi, list);
		idleAWhile();
		assertEquals(matches, rows(list, R.id.tv_saishi_name));
		// An unreadable reply must hide the loading dialog and show a message.
		StubServer.answerOnce("actions/getActionsTuiJian", "oops");
		home.findViewById(R.id.tv_homepage_site).performClick();
		TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("数据已跟不上你运动的脚步", ShadowToast.getTextOfLatestToast());
		// res "null", nothing recommended: an empty list
		StubServer.answerOnce("actions/getActionsTuiJian", "{\"state\":true,\"res\":\"null\"}");
		reload(home, R.id.tv_homepage_site, list);
		// A res of the string "null" yields an empty adapter, not an error.
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sportTilesOpenTheVenueListOfTheirSport() {
		Activity_01msg home = open(Activity_01msg.class, null);
		int[] tiles = { R.id.ll_homepage_yumaoqiu, R.id.ll_homepage_football, R.id.ll_homepage_basketball, R.id.ll_homepage_youyong,
				R.id.ll_homepage_jianshen, R.id.ll_homepage_tabletennise, R.id.ll_homepage_pingpang };
		// Each tile passes its sport number and list title as strings, 1 to 7 in tile order.
		String[] to = { "1 羽毛球馆", "2 足球场地", "3 篮球馆", "4 游泳馆", "5 健身场所", "6 场所信息", "7 乒乓球馆" };
		Intent in = null;
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			in = next(home);
			assertEquals(WeisportSiteListActivity.class.getName(), in.getComponent().getClassName());
			assertEquals(to[i], in.getStringExtra("type") + " " + in.getStringExtra("title"));
		}
		// The last intent, from tile 7, opens the venue list.
		WeisportSiteListActivity venues = open(WeisportSiteListActivity.class, in);
		ListView hot = venues.findViewById(R.id.lvs_site_hotlistview);
		TestSupport.idleUntil(() -> hot.getAdapter() != null);
		assertEquals("乒乓球馆", text(venues, R.id.changguan_title));
		assertEquals(Arrays.asList("银球乒乓球馆"), rows(hot, R.id.tv_train_club_name));
	}

	@Test
	public void runningTileOpensTheRunOrFirstAsksToTurnOnGps() {
		Activity_01msg home = open(Activity_01msg.class, null);
		LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		// With GPS on, the run screen opens without asking.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		home.findViewById(R.id.ll_homepage_paobu).performClick();
		assertEquals(PaoBuActivity.class.getName(), next(home).getComponent().getClassName());

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		home.findViewById(R.id.ll_homepage_paobu).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您要打开GPS吗？", shadowOf(ask).getTitle().toString());
		// Declining starts nothing.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertNull(next(home));
		home.findViewById(R.id.ll_homepage_paobu).performClick();
		// Accepting starts both the location settings and the run screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// the settings (started last) lie on top of the run screen: back from them lands on the run
		Intent top = next(home);
		// The settings intent has an action and no component.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS + " null", top.getAction() + " " + top.getComponent());
		assertEquals(PaoBuActivity.class.getName(), next(home).getComponent().getClassName());
	}

	@Test
	public void bestPartnerOpensTheTeamOfTheSignedInStaff() throws Exception {
		TestSupport.signIn("13800000001");
		Activity_01msg home = open(Activity_01msg.class, null);
		home.findViewById(R.id.tv_first_near).performClick();
		Intent in = next(home);
		assertEquals(Activity_03team_index_check.class.getName(), in.getComponent().getClassName());
		Activity_03team_index_check team = open(Activity_03team_index_check.class, in);
		AdapterView<?> grid = team.findViewById(R.id.gridview_team_member);
		TestSupport.idleUntil(() -> grid.getAdapter() != null);
		assertEquals(Arrays.asList("李娜", "王强", "陈静"), rows(grid, R.id.team_member_name));
		// Tapping a member passes its StaffID and picture URL as string extras.
		tap(grid, 0);
		in = next(team);
		assertEquals(Activity_03team_member_info.class.getName() + " S002", in.getComponent().getClassName() + " " + in.getStringExtra("StaffID"));
		assertTrue(in.getStringExtra("imgurl").endsWith("u2.png"));
		Activity_03team_member_info info = open(Activity_03team_member_info.class, in);
		assertEquals("李娜", text(info, R.id.top_name));
		// The name shows at once, but the email appears only after a reply, so it is waited for.
		TestSupport.idleUntil(() -> "lina@example.com".equals(text(info, R.id.value_email)));
		assertEquals("lina@example.com", text(info, R.id.value_email));
	}
}
