/*
 * Exercises the matches tab and one match's detail screen against the stub server by tapping real
 * views and opening each started Intent with the shared helpers from HomeJobsTest. Every load
 * reaches the main thread later, so each check first waits until an adapter, a filled text view or
 * a toast appears. Detail sub-screens are reached only through the Intent that the tapped view
 * started, so the extras they get are the ones the app builds. StubServer.answerOnce swaps in one
 * empty or malformed reply for a single request. told() then checks that the screen's spinner
 * closed and that the failure toast showed.
 */
package com.zenriria.ghr;

import static com.zenriria.ghr.HomeJobsTest.banner;
import static com.zenriria.ghr.HomeJobsTest.next;
import static com.zenriria.ghr.HomeJobsTest.open;
import static com.zenriria.ghr.TestSupport.rows;
import static com.zenriria.ghr.HomeJobsTest.tap;
import static com.zenriria.ghr.TestSupport.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ac.activity.WebView;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** M1 to M3 and a match's news (V3) and stars (V4): the matches tab and a match's detail. */
@RunWith(RobolectricTestRunner.class)
public class MatchJobsTest {
	@Before
	public void setUp() {
		TestSupport.start();
	}

	/** A match's detail as a list opens it (where "0"), loaded; needs a signed-in user. */
	static WeisportSaishiDetail match(String mId) {
		// where "0" is the value that a tap on the matches tab puts in the Intent, so the detail
		// is opened the same way the tab opens it.
		WeisportSaishiDetail d = open(WeisportSaishiDetail.class, new Intent().putExtra("m_id", mId).putExtra("where", "0"));
		// A filled name field shows that the detail reply was drawn; until then every text on the
		// screen is empty.
		TestSupport.idleUntil(() -> text(d, R.id.tv_saishidetail_name).length() > 0);
		return d;
	}

	/** Opens the list that the detail's tab leads to, as the tab's Intent starts it. */
	static WeisportClubList matchList(WeisportSaishiDetail d, int tab) {
		d.findViewById(tab).performClick();
		// next(d) takes the Intent that the tab click started, so the list gets exactly the extras
		// that the detail screen builds for it.
		WeisportClubList l = open(WeisportClubList.class, next(d));
		// The adapter is set only when the list reply is drawn, so a null adapter means the data
		// is still loading.
		TestSupport.idleUntil(() -> ((ListView) l.findViewById(R.id.lvs_club_listview)).getAdapter() != null);
		return l;
	}

	@Test
	public void matchesTabShowsTheBannerAndTheMatchesAndOpensThem() {
		Activity_03team tab = open(Activity_03team.class, null);
		ListView list = tab.findViewById(R.id.lvs_saishi_bottomlistview);
		ImageView[] im = banner(tab);
		// Waits for both the match list and the banner image at index 3, so the banner has loaded
		// before one of its images is tapped.
		TestSupport.idleUntil(() -> list.getAdapter() != null && im[3].getDrawable() != null);
		assertEquals(asList("业余篮球联赛", "城市羽毛球公开赛", "社区五人制足球赛"), rows(list, R.id.tv_saishi_name));
		im[2].performClick();
		Intent ad = next(tab);
		assertEquals(WebView.class.getName(), ad.getComponent().getClassName());
		// The banner passes its item in a Bundle under "res", and the opened page reads its title
		// and price from that Bundle.
		assertEquals("羽毛球公开赛 50", ad.getBundleExtra("res").getString("a_title") + " " + ad.getBundleExtra("res").getString("a_price"));
		// The third row is match "3", and the Intent carries where "0", as in match().
		tap(list, 2);
		Intent in = next(tab);
		assertEquals(WeisportSaishiDetail.class.getName() + " 3 0", in.getComponent().getClassName() + " " + in.getStringExtra("m_id") + " " + in.getStringExtra("where"));
	}

	@Test
	public void signedInUserFollowsAndUnfollowsAMatch() throws Exception {
		TestSupport.signIn("13800000002");
		WeisportSaishiDetail d = match("3");
		assertEquals("社区五人制足球赛 滨江足球场 300元/队 共社区居民组 滨江街道", text(d, R.id.tv_saishidetail_name) + " " + text(d, R.id.tv_saishidetail_sitename) + " "
				+ text(d, R.id.tv_saishidetail_money) + " " + text(d, R.id.tv_saishidetail_ordernumner) + " " + text(d, R.id.tv_saishidetail_zhubanfang));
		View follow = d.findViewById(R.id.bt_saishidetail_onheart), unfollow = d.findViewById(R.id.bt_saishidetail_onheart_exit);
		// Before a follow, only the follow button shows.
		assertEquals(View.GONE, unfollow.getVisibility());
		follow.performClick();
		TestSupport.idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, follow.getVisibility());
		// A freshly opened detail shows the unfollow button, so the follow was stored by the
		// service and not only switched on this screen.
		assertEquals(View.VISIBLE, match("3").findViewById(R.id.bt_saishidetail_onheart_exit).getVisibility());
		unfollow.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation names the match that would be left; the positive button confirms it.
		assertEquals("确定要退出社区五人制足球赛吗?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(() -> "关注已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, follow.getVisibility());
		assertEquals(View.VISIBLE, match("3").findViewById(R.id.bt_saishidetail_onheart).getVisibility());
	}

	@Test
	public void resultsListShowsTheMatchAndEachGuess() throws Exception {
		TestSupport.signIn("13800000001");
		WeisportSaishiDetail d = match("2");
		d.findViewById(R.id.ll_saishi_guss).performClick();
		WeisportSaishiWin w = open(WeisportSaishiWin.class, next(d));
		ListView list = w.findViewById(R.id.lvs_saishiwin_bottomlistview);
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		// The seeded match is dated twenty days after today at 21:00, so the expected date is
		// computed with LocalDate.now() rather than written out.
		assertEquals("业余篮球联赛 " + LocalDate.now().plusDays(20) + " 21:00 体育中心篮球馆", text(w, R.id.tv_saishiwindetail_name) + " "
				+ text(w, R.id.tv_saishiwindetail_time) + " " + text(w, R.id.tv_saishiwindetail_sitename));
		assertEquals(asList("第1轮 猎豹队 vs 飞鹰队", "第2轮 猎豹队 vs 雷霆队", "第3轮 猎豹队 vs 火箭队"), rows(list, R.id.tv_saishiwin_number));
		View won = list.getAdapter().getView(0, null, list), lost = list.getAdapter().getView(1, null, list);
		// Row 0 has the ying drawable on its first image, and row 1 has the shu drawable on its
		// second, checked through the resource each background was created from.
		assertEquals(R.drawable.ying, shadowOf(won.findViewById(R.id.iv_saishiwin_imageview1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.shu, shadowOf(lost.findViewById(R.id.iv_saishiwin_imageview2).getBackground()).getCreatedFromResId());
	}

	@Test
	public void matchNewsListOpensANewsItem() throws Exception {
		TestSupport.signIn("13800000001");
		WeisportClubList news = matchList(match("2"), R.id.ll_saishi_training);
		ListView list = news.findViewById(R.id.lvs_club_listview);
		assertEquals("新闻", text(news, R.id.tv_club_nametop));
		assertEquals(asList("联赛第三轮前瞻", "篮球联赛首轮战罢"), rows(list, R.id.tv_train_club_name));
		// The type text is trimmed because the row's text view holds padding around it.
		assertEquals("所属类型：篮球", rows(list, R.id.tv_train_club_place).get(0).trim());
		// no reply: told on the main thread, and the worker ends
		StubServer.answerOnce("news/getDesc", "");
		tap(list, 0);
		// Waits for the toast and for the screen's worker to end together, since the toast can
		// appear while the worker is still running.
		TestSupport.idleUntil(() -> "无内容，请浏览其他页面".equals(ShadowToast.getTextOfLatestToast()) && !AccountTest.running(WeisportClubList.class));
		assertEquals("无内容，请浏览其他页面", ShadowToast.getTextOfLatestToast());
		assertFalse(AccountTest.running(WeisportClubList.class));
		// The empty reply applied to one request only, so this second tap gets the normal reply
		// and opens the news item.
		tap(list, 0);
		TestSupport.idleUntil(() -> shadowOf(news).peekNextStartedActivity() != null);
		WebView item = open(WebView.class, next(news));
		assertEquals("联赛第三轮前瞻", text(item, R.id.ad_title_id));
		assertEquals(View.GONE, item.findViewById(R.id.tv_webview_price).getVisibility()); // news has no price
	}

	@Test
	public void matchStarsListOpensAStar() throws Exception {
		TestSupport.signIn("13800000001");
		WeisportClubList stars = matchList(match("2"), R.id.ll_saishi_qiuxing);
		ListView list = stars.findViewById(R.id.lvs_club_listview);
		assertEquals("球星", text(stars, R.id.tv_club_nametop));
		assertEquals(asList("刘洋", "赵磊"), rows(list, R.id.tv_train_club_name));
		assertEquals(asList("所属类型：篮球", "所属类型：篮球"), rows(list, R.id.tv_train_club_price));
		tap(list, 1);
		Intent in = next(stars);
		// Tapping star row 1 opens the site detail with where "5" and c_id "3".
		assertEquals(WeiSportSiteDetailActivity.class.getName() + " 5 3", in.getComponent().getClassName() + " " + in.getStringExtra("where") + " " + in.getStringExtra("c_id"));
	}

	/** Waits until the screen's spinner is gone, then checks that the failed load was told. */
	static void told() {
		// The wait is on the spinner closing, not on the toast, so a toast that is already shown
		// cannot end it too soon.
		TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("数据已跟不上你运动的脚步", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts means the next told() sees only its own failure toast.
		ShadowToast.reset();
	}

	@Test
	public void matchScreensEndTheirSpinnerOnAMissingOrBadReply() throws Exception {
		// matches tab: no banner and a malformed match list
		StubServer.answerOnce("ads/getAdsByType", "");
		StubServer.answerOnce("matches/getallbypages", "oops");
		open(Activity_03team.class, null);
		told();
		TestSupport.signIn("13800000001");
		// "oops" is a malformed body and "" is a failed request, and both are expected to close
		// the spinner and show the same toast.
		for (String bad : new String[] { "oops", "" }) {
			StubServer.answerOnce("matches/getMatchesDesc", bad);
			open(WeisportSaishiDetail.class, new Intent().putExtra("m_id", "1").putExtra("where", "0"));
			told();
		}
		// results of a match with no guesses (res "null"): an empty list
		WeisportSaishiDetail d = match("1");
		d.findViewById(R.id.ll_saishi_guss).performClick();
		Intent in = next(d);
		ListView list = open(WeisportSaishiWin.class, in).findViewById(R.id.lvs_saishiwin_bottomlistview);
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		// A "null" res is a normal empty answer, so the list is empty and the spinner has closed
		// with no failure toast.
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		StubServer.answerOnce("matches/getMatchesCai", "oops");
		// Reusing the same Intent reopens the results for match "1", this time with a malformed
		// reply.
		open(WeisportSaishiWin.class, in);
		told();
	}
}
