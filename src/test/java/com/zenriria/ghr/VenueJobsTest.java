/*
 * Tests the venue list, the club list screen (clubs, training classes or coaches, chosen by the
 * "which" and "SA" extras) and the listing form. Screens are opened, tapped and reloaded with
 * HomeJobsTest's helpers, and lists are compared by the names in NAME or by their prices. Failure
 * cases give an endpoint a bad reply with StubServer.answerOnce, then check that progressDialog
 * goes back to null and which toast shows. Tests that need a user call signInNearTheBadmintonHall
 * or TestSupport.signIn first; the signed-out test relies on setUp leaving userinfo empty.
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
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** V1, V2 and V5: venue lists, club / training / coach lists and the listing form. */
@RunWith(RobolectricTestRunner.class)
public class VenueJobsTest {
	/**
	 * The name view's id, which venue rows and club rows both use.
	 */
	static final int NAME = R.id.tv_train_club_name;

	@Before
	public void setUp() {
		TestSupport.start();
	}

	/** Signs in and stores a last fix by the first badminton venue, as a run does. */
	static void signInNearTheBadmintonHall() throws Exception {
		TestSupport.signIn("13800000002");
		// Latitude and Longitude are stored as strings in userinfo, beside the fields signIn
		// copied.
		TestSupport.userinfo().edit().putString("Latitude", "23.136").putString("Longitude", "113.32").commit();
	}

	static WeisportClubList clubList(String which, String sa) {
		// In these tests "which" 2 with SA 1 lists clubs, "which" 3 lists training classes, and SA
		// 4 lists coaches, as the asserted titles show.
		WeisportClubList a = open(WeisportClubList.class, new Intent().putExtra("which", which).putExtra("SA", sa));
		// Waits only for an adapter; the loading dialog may still be up when this returns.
		TestSupport.idleUntil(() -> ((ListView) a.findViewById(R.id.lvs_club_listview)).getAdapter() != null);
		return a;
	}

	@Test
	public void venueListSortsByPriceNearbyAndRecommendedAndOpensAVenue() throws Exception {
		signInNearTheBadmintonHall();
		WeisportSiteListActivity a = open(WeisportSiteListActivity.class, new Intent().putExtra("type", "1").putExtra("title", "羽毛球馆"));
		ListView hot = a.findViewById(R.id.lvs_site_hotlistview), list = a.findViewById(R.id.lvs_site_listview);
		TestSupport.idleUntil(() -> hot.getAdapter() != null && list.getAdapter() != null);
		// Under the first, recommended sort, the hot list and the main list show the same three
		// venues in the same order.
		assertEquals(asList("阳光羽毛球馆", "大学城羽毛球馆", "飞羽羽毛球中心"), rows(hot, NAME));
		assertEquals(asList("阳光羽毛球馆", "大学城羽毛球馆", "飞羽羽毛球中心"), rows(list, NAME));
		reload(a, R.id.tv_site_price, list);
		// The price sort gives rising prices: 25, then 30, then 40.
		assertEquals(asList("¥ 25元", "¥ 30元", "¥ 40元"), rows(list, R.id.tv_train_club_price));
		reload(a, R.id.tv_site_fujin, list);
		// With the stored fix, nearby order differs from the recommended order in the last two
		// places.
		assertEquals(asList("阳光羽毛球馆", "飞羽羽毛球中心", "大学城羽毛球馆"), rows(list, NAME));
		reload(a, R.id.tv_site_tuijian, list);
		assertEquals(asList("阳光羽毛球馆", "大学城羽毛球馆", "飞羽羽毛球中心"), rows(list, NAME));
		// Position 1 is the second venue shown under the recommended sort.
		tap(list, 1);
		Intent in = next(a);
		assertEquals(WeiSportSiteDetailActivity.class.getName(), in.getComponent().getClassName());
		// The three extras are joined with spaces so one assertion checks where, type and c_id
		// together.
		assertEquals("1 1 3", in.getStringExtra("where") + " " + in.getStringExtra("type") + " " + in.getStringExtra("c_id"));
	}

	@Test
	public void venueListEndsTheLoadingOnABadReplyAndShowsTheLastSortAlone() throws Exception {
		signInNearTheBadmintonHall();
		// The recommended list is what the screen loads first, so this bad reply hits the first
		// load.
		StubServer.answerOnce("changguan/getChangGuanByTuiJian", "oops");
		WeisportSiteListActivity a = open(WeisportSiteListActivity.class, new Intent().putExtra("type", "1").putExtra("title", "羽毛球馆"));
		ListView list = a.findViewById(R.id.lvs_site_listview);
		// progressDialog going back to null shows the loading ends even when the reply cannot be
		// read.
		TestSupport.idleUntil(() -> a.progressDialog == null);
		assertEquals("数据已跟不上你运动的脚步", ShadowToast.getTextOfLatestToast());
		// Price and then recommended are tapped back to back; the list must end in recommended
		// order, so a late price reply must not replace it.
		a.findViewById(R.id.tv_site_price).performClick(); // a quick second tap: its reply alone shows
		a.findViewById(R.id.tv_site_tuijian).performClick();
		TestSupport.idleUntil(() -> a.progressDialog == null);
		// The sleep gives a late reply's thread real time, and idle then runs anything it posted,
		// before the rows are read.
		Thread.sleep(500);
		shadowOf(getMainLooper()).idle();
		assertEquals(asList("阳光羽毛球馆", "大学城羽毛球馆", "飞羽羽毛球中心"), rows(list, NAME));
		// A valid reply whose list is null must end with an empty list, not an error.
		StubServer.answerOnce("changguan/getChangGuanPrice", "{\"state\":true,\"res\":{\"Listdates\":null}}");
		a.findViewById(R.id.tv_site_price).performClick();
		TestSupport.idleUntil(() -> a.progressDialog == null);
		assertEquals(null, a.progressDialog);
		assertEquals(0, list.getAdapter().getCount());
		// Clears the earlier toast so the assertion below can only see one from the nearby
		// request.
		ShadowToast.reset();
		StubServer.answerOnce("changguan/getChangGuanByDis", "oops");
		a.findViewById(R.id.tv_site_fujin).performClick();
		TestSupport.idleUntil(() -> a.progressDialog == null);
		assertEquals("数据已跟不上你运动的脚步", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clubListShowsTheLastSortAloneAndEndsTheLoadingOnABadReply() throws Exception {
		WeisportClubList clubs = clubList("2", "1");
		ListView list = clubs.findViewById(R.id.lvs_club_listview);
		// Waits for the first load to end before reading the recommended order that later checks
		// compare against.
		TestSupport.idleUntil(() -> clubs.progressDialog == null);
		List<String> recommended = rows(list, NAME);
		clubs.findViewById(R.id.tv_club_price).performClick();
		clubs.findViewById(R.id.tv_club_tuijian).performClick();
		TestSupport.idleUntil(() -> clubs.progressDialog == null);
		// As for venues, a late price reply gets time to arrive and must not change the list.
		Thread.sleep(500);
		shadowOf(getMainLooper()).idle();
		assertEquals(recommended, rows(list, NAME));
		// The club list's price request goes to pubs, not changguan.
		StubServer.answerOnce("pubs/getChangGuanPrice", "oops");
		clubs.findViewById(R.id.tv_club_price).performClick();
		TestSupport.idleUntil(() -> clubs.progressDialog == null);
		assertEquals("数据已跟不上你运动的脚步", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pricesShowOnTheVenueAndTrainingListsOfEverySport() {
		WeisportSiteListActivity gyms = open(WeisportSiteListActivity.class, new Intent().putExtra("type", "5").putExtra("title", "健身场所"));
		ListView list = gyms.findViewById(R.id.lvs_site_listview);
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		// Row 0 is built through the adapter so the price view's visibility can be read.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_train_club_price).getVisibility());
		// This sport's venue list has exactly one row, priced 80.
		assertEquals(asList("¥ 80元"), rows(list, R.id.tv_train_club_price));
		ListView classes = clubList("3", "5").findViewById(R.id.lvs_club_listview);
		// Training classes for the same sport also show a price.
		assertEquals(View.VISIBLE, classes.getAdapter().getView(0, null, classes).findViewById(R.id.tv_train_club_price).getVisibility());
	}

	@Test
	public void signedOutTapsAskToSignInOnAFreshInstall() {
		// screens and taps pair by index; there is no sign-in, so every tap should meet the
		// sign-in toast and open LoginActivity.
		Activity[] screens = { open(WeisportSiteListActivity.class, new Intent().putExtra("type", "1").putExtra("title", "羽毛球馆")),
				clubList("2", "1"), clubList("2", "1"),
				open(WeiSportActivitesDetail.class, new Intent().putExtra("a_id", "1").putExtra("which", "1")),
				open(WeiSportActivitesDetail.class, new Intent().putExtra("a_id", "1").putExtra("which", "1")) };
		int[] taps = { R.id.tv_site_fujin, R.id.tv_club_fujin, R.id.tv_clublist_shangbang, R.id.bt_activitiesdetail_baoming,
				R.id.bt_activitesdetail_pinglun_sure };
		for (int i = 0; i < taps.length; i++) {
			// Reset on every round, so a toast from the round before cannot pass the check.
			ShadowToast.reset();
			screens[i].findViewById(taps[i]).performClick();
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
			assertEquals(LoginActivity.class.getName(), next(screens[i]).getComponent().getClassName());
		}
	}

	@Test
	public void clubTrainingAndCoachListsSortKeepTheirSportAndOpen() throws Exception {
		signInNearTheBadmintonHall();
		WeisportClubList clubs = clubList("2", "1");
		ListView list = clubs.findViewById(R.id.lvs_club_listview);
		// Waits until iv_homepage_imageview2 holds a picture before reading any rows.
		TestSupport.idleUntil(() -> ((android.widget.ImageView) clubs.findViewById(R.id.iv_homepage_imageview2)).getDrawable() != null);
		// subList(0, 2) checks only the first two rows, since the list may have more.
		assertEquals(asList("晨风羽毛球俱乐部", "东区羽球会"), rows(list, NAME).subList(0, 2));
		reload(clubs, R.id.tv_club_price, list);
		assertEquals(asList("东区羽球会", "晨风羽毛球俱乐部"), rows(list, NAME).subList(0, 2));
		reload(clubs, R.id.tv_club_fujin, list);
		// Under the nearby sort the whole list is exactly these two clubs.
		assertEquals(asList("晨风羽毛球俱乐部", "东区羽球会"), rows(list, NAME));
		tap(list, 1);
		Intent in = next(clubs);
		// Row 1 under the nearby sort opens with where 2, type 1 and p_id 2.
		assertEquals("2 1 2", in.getStringExtra("where") + " " + in.getStringExtra("type") + " " + in.getStringExtra("p_id"));
		clubs.findViewById(R.id.tv_clublist_shangbang).performClick();
		in = next(clubs);
		// The clubs' listing button opens the form with where 13, while the coaches' one opens it
		// with where 10.
		assertEquals("13 1", in.getStringExtra("where") + " " + in.getStringExtra("type"));

		WeisportClubList classes = clubList("3", "1");
		ListView cl = classes.findViewById(R.id.lvs_club_listview);
		assertEquals("培训班", text(classes, R.id.tv_club_nametop));
		assertEquals(asList("成人羽毛球提高班", "少儿羽毛球启蒙班"), rows(cl, NAME));
		reload(classes, R.id.tv_club_price, cl);
		assertEquals(asList("¥ 450元", "¥ 600元"), rows(cl, R.id.tv_train_club_price));
		reload(classes, R.id.tv_club_fujin, cl);
		assertEquals(asList("成人羽毛球提高班", "少儿羽毛球启蒙班"), rows(cl, NAME));

		WeisportClubList coaches = clubList("2", "4");
		ListView co = coaches.findViewById(R.id.lvs_club_listview);
		assertEquals("教练", text(coaches, R.id.tv_club_nametop));
		assertEquals("周教练", rows(co, NAME).get(0));
		tap(co, 0);
		in = next(coaches);
		assertEquals("2 4 1", in.getStringExtra("where") + " " + in.getStringExtra("type") + " " + in.getStringExtra("p_id"));
	}

	@Test
	public void coachListsHimselfWithPhotoBirthdayAndPhone() throws Exception {
		TestSupport.signIn("13800000001");
		WeisportClubList coaches = clubList("2", "4");
		coaches.findViewById(R.id.tv_clublist_shangbang).performClick();
		Intent in = next(coaches);
		assertEquals("10 4", in.getStringExtra("where") + " " + in.getStringExtra("type"));
		WeisportShangbangActivity form = open(WeisportShangbangActivity.class, in);
		// nanoTime % 1000 adds a number from 0 to 999 so the name changes between runs.
		String name = "钱教练" + System.nanoTime() % 1000;
		((EditText) form.findViewById(R.id.et_shangbang_name)).setText(name);
		((EditText) form.findViewById(R.id.et_shangbang_phone)).setText("1390000");
		form.findViewById(R.id.bt_shangbang_sure).performClick();
		// A seven-digit phone is refused with a toast before any request.
		assertEquals("手机号码输入有误", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_shangbang_phone)).setText("13900000009");
		// the photo: album, then crop; submitting before the upload has answered is refused
		form.findViewById(R.id.rl_shangbang_userinfo).performClick();
		// Item 1 of the dialog is the album choice, as the GET_CONTENT check below confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity sf = shadowOf(form);
		Intent album = sf.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// After the album result the form starts the crop itself, which is read next.
		sf.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = sf.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		sf.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		form.findViewById(R.id.bt_shangbang_sure).performClick();
		// The crop starts an upload, and submitting before it has answered is refused.
		assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());
		// The upload has answered once the "shangbang" preference holds an http address.
		TestSupport.idleUntil(() -> TestSupport.userinfo().getString("shangbang", "").startsWith("http"));
		form.findViewById(R.id.ll_shangbang_birthday).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Accepting the picker's default date is enough; only the format of the shown date is
		// asserted.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(text(form, R.id.tv_shangbang_birthday).matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d"));
		form.findViewById(R.id.bt_shangbang_sure).performClick();
		// The form finishes only after the listing request succeeds.
		TestSupport.idleUntil(form::isFinishing);
		assertEquals("上榜上传成功，稍后会有客服联系您", ShadowToast.getTextOfLatestToast());
		// A fresh coach list is opened, so the new listing must come back from the server.
		assertTrue(rows(clubList("2", "4").findViewById(R.id.lvs_club_listview), NAME).contains(name));
	}

	/** Picks a photo from the album and crops it, as the listing form asks. */
	private static void pickPhoto(WeisportShangbangActivity form) {
		// The same album-then-crop steps as the coach test, without its checks.
		form.findViewById(R.id.rl_shangbang_userinfo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity sf = shadowOf(form);
		sf.receiveResult(sf.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/1")));
		sf.receiveResult(sf.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void listingFormRefusesAPhotoWhoseUploadFailedAndTellsAFailedPost() throws Exception {
		// Opened directly as the coach form, with where 10 and type 4 as the coach list passes.
		WeisportShangbangActivity form = open(WeisportShangbangActivity.class, new Intent().putExtra("where", "10").putExtra("type", "4"));
		((EditText) form.findViewById(R.id.et_shangbang_phone)).setText("13900000009");
		StubServer.answerOnce("trainer/uploadPic", "oops");
		pickPhoto(form);
		// The sleep lets the failing upload's thread answer, and idle handles its reply.
		Thread.sleep(1000);
		shadowOf(getMainLooper()).idle();
		form.findViewById(R.id.bt_shangbang_sure).performClick();
		// A failed upload leaves no picture address, so submitting is still refused.
		assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());
		// photo A's upload answers, but its reply is handled only after photo B is cropped, and B's upload fails: A's address is not sent for B
		TestSupport.cropAndUpload(form);
		StubServer.answerOnce("trainer/uploadPic", "oops");
		TestSupport.cropAndUpload(form);
		// A single idle handles both queued replies after B's crop, A's first.
		shadowOf(getMainLooper()).idle();
		ShadowToast.reset();
		form.findViewById(R.id.bt_shangbang_sure).performClick();
		assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());
		pickPhoto(form);
		// A third photo whose upload succeeds, so the form can submit and reach the listing
		// request.
		TestSupport.idleUntil(() -> TestSupport.userinfo().getString("shangbang", "").startsWith("http"));
		// Three kinds of failure: an empty body, a body that is not JSON, and state true with res
		// "false"; each must end the loading and show the same toast.
		for (String reply : new String[] { "", "oops", "{\"state\":true,\"res\":\"false\"}" }) {
			ShadowToast.reset();
			StubServer.answerOnce("trainer/up", reply);
			form.findViewById(R.id.bt_shangbang_sure).performClick();
			TestSupport.idleUntil(() -> form.progressDialog == null);
			assertEquals(null, form.progressDialog);
			assertEquals("修改信息失败，请重新上传", ShadowToast.getTextOfLatestToast());
		}
	}
}
