/*
 * Covers the Me-tab list screens (sign-ups, published activities, followed matches and bookings),
 * each built with the "where" extra that chooses which list it shows. Tests create a fresh user
 * through AccountTest and seed that user's data by posting straight to the service, then open the
 * screen and wait for its adapter. row() waits for a given row, and tap() returns the extras of
 * the screen that a row opens. Failure cases use StubServer.answerOnce to give one list request an
 * empty, malformed or "null" reply, then check the toast, the closed dialog and that the screen's
 * worker has ended.
 */
package com.zenriria.ghr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** P8 my sign-ups and my published activities, P12 followed matches, P15 booked venues / clubs / trainings. */
@RunWith(RobolectricTestRunner.class)
public class MeListsTest {
	@Before
	public void setUp() {
		TestSupport.start();
	}

	private static <T extends Activity> T open(Class<T> c, String where) {
		// "where" is left out when null, so screens that read no extra get an empty Intent.
		Intent in = new Intent();
		if (where != null)
			in.putExtra("where", where);
		return Robolectric.buildActivity(c, in).setup().get();
	}

	/** Waits for the list and gives the text of the view id in row i. */
	private static String row(ListView lv, int i, int id) {
		// Waits until the adapter has more than i rows; getView with a null convertView inflates a
		// fresh row to read the text from.
		TestSupport.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > i);
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
	}

	/** Taps row i and gives the extras of the screen it starts. */
	private static Bundle tap(Activity a, ListView lv, int i) {
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		// getNextStartedActivity consumes the started Intent, so each tap reads only the screen
		// that this tap opened.
		return shadowOf(a).getNextStartedActivity().getExtras();
	}

	@Test
	public void signUpsAndPublishedActivitiesListWhatTheUserDid() throws Exception {
		AccountTest.newUser();
		// The theme ends with the new user's id, so the activity can be told apart from seeded
		// ones.
		String me = TestSupport.userinfo().getString("u_id", ""), theme = "夜跑" + me;
		AccountTest.post("actions/addHD", new String[] { "a_theme", "a_address", "a_date_begin", "a_mem_num", "a_fee_type",
				"a_level", "a_type", "a_u_id", "a_other" }, theme, "滨江路", LocalDate.now().plusDays(3) + " 19:30", "8", "免费", "新手", "1", me, "");
		// getMyHD returns its "res" as a string holding a JSON array, hence the second parse; the
		// user is new, so element 0 is the activity just created.
		String aId = new org.json.JSONArray(new JSONObject(AccountTest.post("users/getMyHD", new String[] { "u_id" }, me)).getString("res"))
				.getJSONObject(0).getString("a_id");
		// The user signs up to their own activity, so both the sign-up list and the published list
		// hold exactly this one activity.
		AccountTest.post("actions/actionBM", new String[] { "u_id", "a_id" }, me, aId);
		for (String where : new String[] { "1", "2" }) {
			WeisportMeRegistration a = open(WeisportMeRegistration.class, where);
			ListView lv = (ListView) a.findViewById(R.id.lv_meregitation_listview);
			assertEquals(theme, row(lv, 0, R.id.tv_activites_theme));
			assertEquals(1, lv.getAdapter().getCount());
			assertEquals(where.equals("1") ? "我报名的活动" : "我发起的活动", ((TextView) a.findViewById(R.id.tv_meregistatuion_textview)).getText());
			Bundle b = tap(a, lv, 0);
			// The same activity opens with "which" set to "2" from the sign-up list and "3" from
			// the published list.
			assertEquals(aId + " " + (where.equals("1") ? "2" : "3"), b.getString("a_id") + " " + b.getString("which"));
		}
	}

	@Test
	public void noActivitiesShowAnEmptyListAndABadReplyIsTold() throws Exception {
		AccountTest.newUser();
		for (String where : new String[] { "1", "2" }) {
			String key = where.equals("1") ? "users/getBMByUid" : "users/getMyHD";
			StubServer.answerOnce(key, "{\"state\":true,\"res\":\"null\"}"); // as the service answers a user with none
			ListView lv = (ListView) open(WeisportMeRegistration.class, where).findViewById(R.id.lv_meregitation_listview);
			TestSupport.idleUntil(() -> lv.getAdapter() != null);
			assertEquals(0, lv.getAdapter().getCount());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			for (String bad : new String[] { "oops", "" }) { // a malformed reply, a failed request
				ShadowToast.reset();
				StubServer.answerOnce(key, bad);
				open(WeisportMeRegistration.class, where);
				// Waits for both a toast and the screen's worker ending, so a thread still running
				// cannot pass the test.
				TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null && !AccountTest.running(WeisportMeRegistration.class));
				assertEquals("数据已跟不上你运动的脚步", ShadowToast.getTextOfLatestToast());
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
				assertFalse(AccountTest.running(WeisportMeRegistration.class));
			}
		}
	}

	@Test
	public void followedMatchesListTheFollowedOneOrSayNone() throws Exception {
		AccountTest.newUser();
		Activity_04me me = Robolectric.buildActivity(Activity_04me.class, new Intent()).setup().get();
		me.findViewById(R.id.rl_me_saishi).performClick();
		Intent in = shadowOf(me).getNextStartedActivity();
		// Before any follow, the screen shows only the no-followed-matches toast.
		Robolectric.buildActivity(WeisportMyonSaishi.class, in).setup();
		TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("暂无关注的赛事", ShadowToast.getTextOfLatestToast());
		AccountTest.post("matches/guanzhu", new String[] { "m_id", "u_name", "u_tel" }, "3",
				TestSupport.userinfo().getString("u_name", ""), TestSupport.userinfo().getString("u_tel", ""));
		// The controller is kept so the screen can later be paused and resumed, which reloads the
		// list.
		ActivityController<WeisportMyonSaishi> c = Robolectric.buildActivity(WeisportMyonSaishi.class, in).setup();
		WeisportMyonSaishi a = c.get();
		ListView lv = (ListView) a.findViewById(R.id.lvs_guanzhusaishi_bottomlistview);
		assertEquals("社区五人制足球赛", row(lv, 0, R.id.tv_saishi_name));
		Bundle b = tap(a, lv, 0);
		// A followed match opens its detail with where "1".
		assertEquals("3 1", b.getString("m_id") + " " + b.getString("where"));
		// back on the screen after following one more: the shown rows stay as drawn until the new list comes
		AccountTest.post("matches/guanzhu", new String[] { "m_id", "u_name", "u_tel" }, "1",
				TestSupport.userinfo().getString("u_name", ""), TestSupport.userinfo().getString("u_tel", ""));
		c.pause().resume();
		// Right after resume, the ListView's count still equals its adapter's count, because the
		// adapter's rows are not replaced until the new reply arrives; a mismatch is what ListView
		// rejects at layout.
		assertEquals(lv.getCount(), lv.getAdapter().getCount());
		TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 2);
		assertEquals(2, lv.getCount());
		ShadowToast.reset();
		// The next followed-matches request gets a malformed body.
		StubServer.answerOnce("users/getMatchGZ", "oops");
		c.pause().resume();
		TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("数据已跟不上你运动的脚步", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void bookedVenuesClubsAndTrainingsOpenTheirDetail() throws Exception {
		AccountTest.newUser();
		// A venue is booked for the new user; clubs and trainings come from seeded user 1.
		AccountTest.book(TestSupport.userinfo().getString("u_id", ""), "3");
		// clubs and training classes are not booked through the app: the seeded user 1 has one of each
		String[][] expect = { { "1", "预订的场馆", "大学城羽毛球馆", "c_id", "3" }, { "2", "预订的俱乐部", "晨风羽毛球俱乐部", "p_id", "1" },
				{ "3", "预订的培训班", "成人羽毛球提高班", "p_id", "1" } };
		for (String[] e : expect) {
			// Signs in as user 1 from the club entry on, and the training entry that follows keeps
			// that sign-in.
			if (e[0].equals("2"))
				TestSupport.signIn("13800000001");
			WeisportMyorderClub a = open(WeisportMyorderClub.class, e[0]);
			ListView lv = (ListView) a.findViewById(R.id.lv_orderclub_listview);
			assertEquals(e[1], ((TextView) a.findViewById(R.id.tv_orderclub_nametop)).getText());
			assertEquals(e[2], row(lv, 0, R.id.tv_train_club_name));
			Bundle b = tap(a, lv, 0);
			// Each tapped row passes where, order "1", type "1" and its id under c_id for venues
			// or p_id for clubs and trainings.
			assertEquals(e[0] + " 1 1 " + e[4], b.getString("where") + " " + b.getString("order") + " " + b.getString("type") + " " + b.getString(e[3]));
		}
	}
}
