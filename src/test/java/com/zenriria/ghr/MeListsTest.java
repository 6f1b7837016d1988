package com.zenriria.ghr;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

/** P8 my sign-ups and my published activities, P12 followed matches, P15 booked venues / clubs / trainings. */
@RunWith(RobolectricTestRunner.class)
public class MeListsTest {
	@Before
	public void setUp() {
		TestSupport.start();
	}

	private static <T extends Activity> T open(Class<T> c, String where) {
		Intent in = new Intent();
		if (where != null)
			in.putExtra("where", where);
		return Robolectric.buildActivity(c, in).setup().get();
	}

	/** Waits for the list and gives the text of the view id in row i. */
	private static String row(ListView lv, int i, int id) {
		TestSupport.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > i);
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
	}

	/** Taps row i and gives the extras of the screen it starts. */
	private static Bundle tap(Activity a, ListView lv, int i) {
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		return shadowOf(a).getNextStartedActivity().getExtras();
	}

	@Test
	public void signUpsAndPublishedActivitiesListWhatTheUserDid() throws Exception {
		AccountTest.newUser();
		String me = TestSupport.userinfo().getString("u_id", ""), theme = "夜跑" + me;
		AccountTest.post("actions/addHD", new String[] { "a_theme", "a_address", "a_date_begin", "a_mem_num", "a_fee_type",
				"a_level", "a_type", "a_u_id", "a_other" }, theme, "滨江路", LocalDate.now().plusDays(3) + " 19:30", "8", "免费", "新手", "1", me, "");
		String aId = new org.json.JSONArray(new JSONObject(AccountTest.post("users/getMyHD", new String[] { "u_id" }, me)).getString("res"))
				.getJSONObject(0).getString("a_id");
		AccountTest.post("actions/actionBM", new String[] { "u_id", "a_id" }, me, aId);
		for (String where : new String[] { "1", "2" }) {
			WeisportMeRegistration a = open(WeisportMeRegistration.class, where);
			ListView lv = (ListView) a.findViewById(R.id.lv_meregitation_listview);
			assertEquals(theme, row(lv, 0, R.id.tv_activites_theme));
			assertEquals(1, lv.getAdapter().getCount());
			assertEquals(where.equals("1") ? "我报名的活动" : "我发起的活动", ((TextView) a.findViewById(R.id.tv_meregistatuion_textview)).getText());
			Bundle b = tap(a, lv, 0);
			assertEquals(aId + " " + (where.equals("1") ? "2" : "3"), b.getString("a_id") + " " + b.getString("which"));
		}
	}

	@Test
	public void followedMatchesListTheFollowedOneOrSayNone() throws Exception {
		AccountTest.newUser();
		Activity_04me me = Robolectric.buildActivity(Activity_04me.class, new Intent()).setup().get();
		me.findViewById(R.id.rl_me_saishi).performClick();
		Intent in = shadowOf(me).getNextStartedActivity();
		Robolectric.buildActivity(WeisportMyonSaishi.class, in).setup();
		TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("暂无关注的赛事", ShadowToast.getTextOfLatestToast());
		AccountTest.post("matches/guanzhu", new String[] { "m_id", "u_name", "u_tel" }, "3",
				TestSupport.userinfo().getString("u_name", ""), TestSupport.userinfo().getString("u_tel", ""));
		WeisportMyonSaishi a = Robolectric.buildActivity(WeisportMyonSaishi.class, in).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lvs_guanzhusaishi_bottomlistview);
		assertEquals("社区五人制足球赛", row(lv, 0, R.id.tv_saishi_name));
		Bundle b = tap(a, lv, 0);
		assertEquals("3 1", b.getString("m_id") + " " + b.getString("where"));
	}

	@Test
	public void bookedVenuesClubsAndTrainingsOpenTheirDetail() throws Exception {
		AccountTest.newUser();
		AccountTest.book(TestSupport.userinfo().getString("u_id", ""), "3");
		// clubs and training classes are not booked through the app: the seeded user 1 has one of each
		String[][] expect = { { "1", "预订的场馆", "大学城羽毛球馆", "c_id", "3" }, { "2", "预订的俱乐部", "晨风羽毛球俱乐部", "p_id", "1" },
				{ "3", "预订的培训班", "成人羽毛球提高班", "p_id", "1" } };
		for (String[] e : expect) {
			if (e[0].equals("2"))
				TestSupport.signIn("13800000001");
			WeisportMyorderClub a = open(WeisportMyorderClub.class, e[0]);
			ListView lv = (ListView) a.findViewById(R.id.lv_orderclub_listview);
			assertEquals(e[1], ((TextView) a.findViewById(R.id.tv_orderclub_nametop)).getText());
			assertEquals(e[2], row(lv, 0, R.id.tv_train_club_name));
			Bundle b = tap(a, lv, 0);
			assertEquals(e[0] + " 1 1 " + e[4], b.getString("where") + " " + b.getString("order") + " " + b.getString("type") + " " + b.getString(e[3]));
		}
	}
}
