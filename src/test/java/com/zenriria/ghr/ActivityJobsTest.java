/*
 * Robolectric tests of the activities tab Activity_02flow, an activity's detail screen, signing
 * up, comments, sharing and publishing. publish creates data through ConnectWeb and finds the new
 * activity's a_id by theme in that day's page. detail opens a detail screen and waits until its
 * name is shown. signedUp reads the nicknames in the sign-up strip. Screens open through
 * HomeJobsTest.open, and next reads the activity a screen started. Themes carry System.nanoTime so
 * that lookups by theme find only this run's activity.
 */
package com.zenriria.ghr;

import static com.zenriria.ghr.HomeJobsTest.next;
import static com.zenriria.ghr.HomeJobsTest.open;
import static com.zenriria.ghr.HomeJobsTest.reload;
import static com.zenriria.ghr.TestSupport.rows;
import static com.zenriria.ghr.HomeJobsTest.tap;
import static com.zenriria.ghr.TestSupport.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ac.activity.PulldownViewActivity;
import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.Constfinal;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A1 to A7: the activities tab, an activity's detail, sign-up, comments, share and publishing. */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {
	@Before
	public void setUp() {
		TestSupport.start();
	}

	/** Publishes an activity of user uId in `day` days through the app's service call; gives its a_id. */
	static String publish(String theme, int day, String uId) throws Exception {
		// The activity starts at 18:00, day days from today, and has one member place; the sign-up
		// test relies on that single place.
		ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "actions/addHD",
				new String[] { "a_theme", "a_address", "a_date_begin", "a_mem_num", "a_fee_type", "a_u_id", "a_other" },
				new String[] { theme, "滨江绿道", LocalDate.now().plusDays(day) + " 18:00", "1", "AA制", uId, "带水" });
		// The res value is itself a JSON string, so it is parsed a second time; "next" carries the
		// day offset, so only the first page of that day is searched.
		JSONArray l = new JSONObject(new JSONObject(ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "actions/getallbypages",
				new String[] { "next", "pageNum" }, new String[] { "" + day, "1" })).getString("res")).getJSONArray("Listdates");
		// The loop ends only on a theme match; past the end of the array, org.json's getJSONObject
		// throws JSONException.
		for (int i = 0;; i++)
			if (l.getJSONObject(i).getString("a_theme").equals(theme))
				return l.getJSONObject(i).getString("a_id");
	}

	static WeiSportActivitesDetail detail(String aId) {
		WeiSportActivitesDetail d = open(WeiSportActivitesDetail.class, new Intent().putExtra("a_id", aId).putExtra("which", "1"));
		// A non-empty name shows that the detail reply has been applied to the screen.
		TestSupport.idleUntil(() -> text(d, R.id.tv_activitesdetail_name).length() > 0);
		return d;
	}

	static List<String> signedUp(WeiSportActivitesDetail d) {
		LinearLayout strip = d.findViewById(R.id.ll_registration_type);
		List<String> l = new ArrayList<>();
		// Each child of the strip is one signed-up person, read by its nickname view, in strip
		// order.
		for (int i = 0; i < strip.getChildCount(); i++)
			l.add(((TextView) strip.getChildAt(i).findViewById(R.id.tv_activites_nickname)).getText().toString());
		return l;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void dayTabsListTheActivitiesOfEachDay() {
		Activity_02flow flow = open(Activity_02flow.class, null);
		ListView list = flow.findViewById(R.id.lv_activites_listview);
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		assertTrue(rows(list, R.id.tv_activites_theme).containsAll(asList("清晨绿道慢跑", "晚间羽毛球约战")));
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		// The tomorrow tab's label must show the month and day zero-padded to two digits each,
		// with spaces ignored.
		assertEquals(String.format("%02d月%02d日", tomorrow.getMonthValue(), tomorrow.getDayOfMonth()), text(flow, R.id.tv_activites_tomorrow).replace(" ", ""));
		// The label must fit on one line.
		assertEquals(1, ((TextView) flow.findViewById(R.id.tv_activites_tomorrow)).getLineCount());
		// reload taps the tab and waits for the new list; tomorrow lists a different activity and
		// drops today's.
		reload(flow, R.id.ll_activites_tomorrow, list);
		List<String> themes = rows(list, R.id.tv_activites_theme);
		assertTrue(themes.contains("周末篮球半场赛") && !themes.contains("晚间羽毛球约战"));
		// The chosen tab's text turns weisport_orange.
		assertEquals(flow.getResources().getColor(R.color.weisport_orange), ((TextView) flow.findViewById(R.id.tv_activites_tomorrow)).getCurrentTextColor());
		tap(list, themes.indexOf("周末篮球半场赛"));
		Intent in = next(flow);
		assertEquals(WeiSportActivitesDetail.class.getName(), in.getComponent().getClassName());
		// The row tap passes a_id, the organiser's nickname and sex as string extras.
		assertEquals("3 篮球阿强 男", in.getStringExtra("a_id") + " " + in.getStringExtra("a_nickname") + " " + in.getStringExtra("a_sex"));
	}

	@Test
	public void dayTabsKeepTheLastDayAndEndOnABadOrEmptyReply() {
		Activity_02flow flow = open(Activity_02flow.class, null);
		ListView list = flow.findViewById(R.id.lv_activites_listview);
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		// tomorrow, then at once the day after: tomorrow's reply is dropped
		flow.findViewById(R.id.ll_activites_tomorrow).performClick();
		reload(flow, R.id.ll_activites_dayafter, list);
		// Extra idling gives a late reply the chance to land before the rows are read.
		HomeJobsTest.idleAWhile();
		List<String> themes = rows(list, R.id.tv_activites_theme);
		assertTrue(themes.toString(), themes.contains("游泳技术交流") && !themes.contains("周末篮球半场赛"));
		// a wide picture keeps to the row's width
		View row = list.getAdapter().getView(0, null, list);
		ImageView pic = row.findViewById(R.id.iv_activites_imageview);
		pic.setImageBitmap(Bitmap.createBitmap(2000, 100, Bitmap.Config.RGB_565));
		// The row is measured at exactly 480 pixels wide, and a 2000 pixel picture must not push
		// its own width past that.
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertTrue("" + pic.getMeasuredWidth(), pic.getMeasuredWidth() <= 480);
		// A malformed reply on the today tab must close the loading dialog and give the generic
		// toast.
		StubServer.answerOnce("actions/getallbypages", "oops");
		flow.findViewById(R.id.ll_activites_today).performClick();
		TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("数据已跟不上你运动的脚步", ShadowToast.getTextOfLatestToast());
		// no reply at all: told on the main thread, and the worker ends
		ShadowToast.reset();
		StubServer.answerOnce("actions/getallbypages", "");
		flow.findViewById(R.id.ll_activites_tomorrow).performClick();
		// The wait also needs no Activity_02flow inner-class frame on any thread, so the worker
		// has ended.
		TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null && !AccountTest.running(Activity_02flow.class));
		assertEquals("数据已跟不上你运动的脚步", ShadowToast.getTextOfLatestToast());
		assertFalse(AccountTest.running(Activity_02flow.class));
		// Listdates null: nothing on that day, an empty list
		StubServer.answerOnce("actions/getallbypages", "{\"state\":true,\"res\":{\"Listdates\":null}}");
		reload(flow, R.id.ll_activites_fivedayafter, list);
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void detailSignUpAndCommentEndTheirSpinnerOnABadReply() throws Exception {
		// A malformed body and then an empty one; each must hide the dialog and give the generic
		// toast.
		for (String bad : new String[] { "oops", "" }) {
			ShadowToast.reset();
			StubServer.answerOnce("actions/getActionsDesc", bad);
			open(WeiSportActivitesDetail.class, new Intent().putExtra("a_id", "1").putExtra("which", "1"));
			TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals("数据已跟不上你运动的脚步", ShadowToast.getTextOfLatestToast());
		}
		String id = publish("午后网球" + System.nanoTime(), 1, "1");
		// The second account signs up to the activity user 1 published.
		TestSupport.signIn("13800000002");
		WeiSportActivitesDetail d = detail(id);
		// A NO result for the sign-up request gives the sign-up failure toast and closes the
		// spinner.
		StubServer.answerOnce("actions/actionBM", "{\"state\":true,\"res\":\"NO\"}");
		d.findViewById(R.id.bt_activitiesdetail_baoming).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(() -> "报名失败，请重新报名".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A NO result for the comment request gives the comment failure toast and closes the
		// spinner.
		StubServer.answerOnce("actions/addActionsPingLun", "{\"state\":true,\"res\":\"NO\"}");
		((EditText) d.findViewById(R.id.et_activitesdetail_pinglun_content)).setText("几点到？");
		d.findViewById(R.id.bt_activitesdetail_pinglun_sure).performClick();
		TestSupport.idleUntil(() -> "评论上传失败，请重新上传".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void detailShowsFactsOrganiserSignUpsCommentsAndContacts() {
		WeiSportActivitesDetail d = detail("1");
		ListView comments = d.findViewById(R.id.lv_activitesdetail_liuyanlist);
		TestSupport.idleUntil(() -> comments.getAdapter() != null);
		assertEquals("晚间羽毛球约战", text(d, R.id.tv_activitesdetail_name));
		assertEquals("跑步达人 阳光羽毛球馆 AA制 自带球拍", text(d, R.id.tv_activitesdetail_personal) + " " + text(d, R.id.tv_activitesdetail_place) + " "
				+ text(d, R.id.tv_activitesdetail_payment) + " " + text(d, R.id.tv_activitesdetail_remarks));
		assertTrue(signedUp(d).containsAll(asList("羽球小妹", "篮球阿强")));
		// Seeded comments come back in this order on the first two rows.
		assertEquals(asList("18:50在门口集合", "几点集合？"), rows(comments, R.id.tv_sitedetail_pingluncontent).subList(0, 2));
		// Tapping each contact label shows the organiser's QQ number and WeChat id; tapping the QQ
		// label again turns it back to "QQ".
		d.findViewById(R.id.tv_activitesdetail_level).performClick();
		d.findViewById(R.id.tv_activitesdetail_level_weixin).performClick();
		assertEquals("100001 zhangwei90", text(d, R.id.tv_activitesdetail_level) + " " + text(d, R.id.tv_activitesdetail_level_weixin));
		d.findViewById(R.id.tv_activitesdetail_level).performClick();
		assertEquals("QQ", text(d, R.id.tv_activitesdetail_level));
		d.findViewById(R.id.bt_activitesdetail_phone).performClick();
		Intent call = next(d);
		// The phone button starts ACTION_CALL with a tel: URI of the organiser's number.
		assertEquals(Intent.ACTION_CALL + " tel:13800000001", call.getAction() + " " + call.getDataString());
	}

	@Test
	public void signUpAfterConfirmingThenAlreadySignedUpIsTold() throws Exception {
		// Published by user 3 with its single member place, then viewed as the second account.
		String id = publish("周末骑行" + System.nanoTime(), 1, "3");
		TestSupport.signIn("13800000002");
		WeiSportActivitesDetail d = detail(id);
		assertEquals(asList(), signedUp(d));
		// User 1 signs up directly through the service before the screen's attempts.
		ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "actions/actionBM", new String[] { "u_id", "a_id" }, new String[] { "1", id }); // now full
		String[] told = { "报名成功", "您已报名" };
		// The first confirmed sign-up reports success, and the second reports already signed up;
		// each asks for confirmation before posting.
		for (String t : told) {
			d.findViewById(R.id.bt_activitiesdetail_baoming).performClick();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("是否要进行报名？", shadowOf(ask).getMessage().toString());
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			TestSupport.idleUntil(() -> t.equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(t, ShadowToast.getTextOfLatestToast());
		}
		WeiSportActivitesDetail again = detail(id);
		TestSupport.idleUntil(() -> !signedUp(again).isEmpty());
		// Reopened, the strip lists user 1's nickname first, then the second account's.
		assertEquals(asList("跑步达人", "羽球小妹"), signedUp(again));
		// A viewer who already signed up gets no sign-up button.
		assertEquals(View.GONE, again.findViewById(R.id.bt_activitiesdetail_baoming).getVisibility());
	}

	@Test
	public void commentIsRefusedWhenEmptyAndTheNewOneShowsOnTop() throws Exception {
		String id = publish("夜跑交流" + System.nanoTime(), 2, "1");
		TestSupport.signIn("13800000002");
		WeiSportActivitesDetail d = detail(id);
		// A new activity shows the no-comments notice.
		assertTrue(d.findViewById(R.id.tv_activites_pinglun_no).isShown());
		d.findViewById(R.id.bt_activitesdetail_pinglun_sure).performClick();
		// An empty comment is refused at once, before any request, so no idling is needed.
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.et_activitesdetail_pinglun_content)).setText("不见不散");
		d.findViewById(R.id.bt_activitesdetail_pinglun_sure).performClick();
		TestSupport.idleUntil(() -> "评论上传成功".equals(ShadowToast.getTextOfLatestToast()));
		ListView comments = d.findViewById(R.id.lv_activitesdetail_liuyanlist);
		// The sent comment shows at once, the input is cleared and the no-comments notice is
		// hidden.
		assertEquals(asList("不见不散"), rows(comments, R.id.tv_sitedetail_pingluncontent));
		assertEquals("", text(d, R.id.et_activitesdetail_pinglun_content));
		assertFalse(d.findViewById(R.id.tv_activites_pinglun_no).isShown());
		ShadowToast.reset();
		((EditText) d.findViewById(R.id.et_activitesdetail_pinglun_content)).setText("带上护膝");
		d.findViewById(R.id.bt_activitesdetail_pinglun_sure).performClick();
		TestSupport.idleUntil(() -> "评论上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// The newer comment is placed above the earlier one.
		assertEquals(asList("带上护膝", "不见不散"), rows(comments, R.id.tv_sitedetail_pingluncontent));
		ListView stored = detail(id).findViewById(R.id.lv_activitesdetail_liuyanlist);
		TestSupport.idleUntil(() -> stored.getAdapter() != null);
		// A fresh detail screen reads the same newest-first order back from the service.
		assertEquals(asList("带上护膝", "不见不散"), rows(stored, R.id.tv_sitedetail_pingluncontent));
	}

	@Test
	public void tappingSomeoneWhoSignedUpOpensTheirProfile() throws Exception {
		WeiSportActivitesDetail d = detail("1");
		LinearLayout strip = d.findViewById(R.id.ll_registration_type);
		TestSupport.idleUntil(() -> strip.getChildCount() > 0);
		strip.getChildAt(signedUp(d).indexOf("羽球小妹")).performClick();
		Intent in = next(d);
		// The tapped person's u_id travels in a Bundle under "users".
		assertEquals("2", in.getBundleExtra("users").getString("u_id"));
		PulldownViewActivity profile = open(PulldownViewActivity.class, in);
		TestSupport.idleUntil(() -> text(profile, R.id.user_name).length() > 0);
		assertEquals("羽球小妹", text(profile, R.id.user_name));
		// The age is the current year minus 1995, so the expected text moves with the clock.
		assertEquals("女  " + (LocalDate.now().getYear() - 1995) + "岁", text(profile, R.id.attention_user));
		assertTrue(text(profile, R.id.user_des).startsWith("擅长：羽毛球,游泳"));
		JSONObject desc = new JSONObject(ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/getUserDesc", new String[] { "u_id" }, new String[] { "2" }));
		// The count of published activities must equal the myhd array the service returns for user
		// 2.
		assertEquals("发起的活动  " + desc.getJSONArray("myhd").length(), text(profile, R.id.user_post));
	}

	/** The text that the share sheet the screen opened carries. */
	static String shared(android.app.Activity a) {
		Intent chooser = next(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT, and that intent carries the
		// shared text.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareSendsTheActivityOrTheMatch() throws Exception {
		WeiSportActivitesDetail d = detail("1");
		d.findViewById(R.id.tv_runrecord_share2).performClick();
		// The share text is built from the detail's place, start time, organiser, theme, contact
		// and remark.
		assertEquals("在一个名为阳光羽毛球馆地方，将于" + LocalDate.now() + " 19:00，由会员跑步达人举办一场'晚间羽毛球约战'活动，联系方式：13800000001\n备注：自带球拍。（唯运动提供最新资讯）", shared(d));
		// The match detail is opened signed in.
		TestSupport.signIn("13800000001");
		WeisportSaishiDetail m = MatchJobsTest.match("1");
		m.findViewById(R.id.tv_saishi_share).performClick();
		assertEquals("赛事主题：城市羽毛球公开赛，时间：" + LocalDate.now().plusDays(5) + " 09:00，地址：阳光羽毛球馆，主办方:市羽毛球协会，赛事介绍：设男单、女单、混双三个项目。(信息来自：唯运动)", shared(m));
	}

	@Test
	public void publishRefusesMissingFieldsThenListsTheActivityOnItsDay() throws Exception {
		TestSupport.signIn("13800000001");
		Activity_02flow flow = open(Activity_02flow.class, null);
		flow.findViewById(R.id.bt_activites_release).performClick();
		WeisportActivitesRelease r = open(WeisportActivitesRelease.class, next(flow));
		String theme = "湖边飞盘" + System.nanoTime();
		int[] fields = { R.id.et_release_title, R.id.et_release_activitestype, R.id.et_release_sitename, R.id.et_release_numberpersonal, R.id.et_release_beizhucontent };
		String[] values = { theme, "入门", "滨江草坪", "12", "自带飞盘" };
		for (int i = 0; i < fields.length; i++)
			((EditText) r.findViewById(fields[i])).setText(values[i]);
		// Sport and fee type are chosen, but no date yet, so the first submit is refused as
		// incomplete.
		r.findViewById(R.id.bt_release_badminton).performClick();
		r.findViewById(R.id.bt_release_free).performClick();
		r.findViewById(R.id.bt_release_sure).performClick();
		assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
		r.findViewById(R.id.rl_release_timeselect).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		LocalDate day = LocalDate.now().plusDays(3);
		((DatePicker) ((LinearLayout) shadowOf(picker).getView()).getChildAt(0)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		r.findViewById(R.id.bt_release_sure).performClick();
		// A successful publish finishes the release screen.
		TestSupport.idleUntil(r::isFinishing);
		assertEquals("活动发布成功", ShadowToast.getTextOfLatestToast());
		ListView list = flow.findViewById(R.id.lv_activites_listview);
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		// The activity, dated three days ahead, must appear under ll_activites_twodayafter with
		// its free fee type and member count.
		reload(flow, R.id.ll_activites_twodayafter, list);
		int i = rows(list, R.id.tv_activites_theme).indexOf(theme);
		assertEquals("免费 12", rows(list, R.id.tv_activites_type).get(i) + " " + rows(list, R.id.tv_activites_number).get(i));
	}

	@Test
	public void publishRefusesAMissingSportAndTellsAFailedPublish() throws Exception {
		TestSupport.signIn("13800000001");
		WeisportActivitesRelease r = open(WeisportActivitesRelease.class, null);
		int[] fields = { R.id.et_release_title, R.id.et_release_activitestype, R.id.et_release_sitename, R.id.et_release_numberpersonal, R.id.et_release_beizhucontent };
		String[] values = { "湖边飞盘", "入门", "滨江草坪", "12", "自带飞盘" };
		for (int i = 0; i < fields.length; i++)
			((EditText) r.findViewById(fields[i])).setText(values[i]);
		r.findViewById(R.id.rl_release_timeselect).performClick();
		// The date dialog is confirmed with its default date, so only the sport is missing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		r.findViewById(R.id.bt_release_sure).performClick();
		assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
		r.findViewById(R.id.bt_release_badminton).performClick();
		// A malformed addHD reply must give the publish failure toast and keep the screen open for
		// another try.
		StubServer.answerOnce("actions/addHD", "oops");
		r.findViewById(R.id.bt_release_sure).performClick();
		TestSupport.idleUntil(() -> "活动发布失败，请重新发布".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("活动发布失败，请重新发布", ShadowToast.getTextOfLatestToast());
		assertFalse(r.isFinishing());
	}
}
