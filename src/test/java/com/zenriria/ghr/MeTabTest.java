/*
 * Checks the Me tab in both signed-out and signed-in states by building it with Robolectric and
 * reading which screen each row starts. opens() taps a view and reduces the started Intent to its
 * simple class name plus any "where" extra, so expected screens can be compared as short strings.
 * Sign-in state and badge counts come from shared preferences, and pausing then resuming the
 * controller makes the tab read them again. The avatar, update-check and back-key tests drive the
 * tab's own handlers, and the update test uses StubServer and the shadow package manager to cover
 * the newer, up-to-date and failed answers.
 */
package com.zenriria.ghr;

import static com.zenriria.ghr.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ac.activity.LinkedUS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** P1 the Me tab signed out and in, with badges; P2's sign-out; P4 avatar; P7 points; P13 about; P14 update check. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
	@Before
	public void setUp() {
		TestSupport.start();
	}

	/** Taps the view and gives the screen the Me tab started: "Class" or "Class where". */
	private static String opens(Activity_04me a, int id) {
		a.findViewById(id).performClick();
		// getNextStartedActivity removes the Intent it returns, so each call sees only the screen
		// that this tap started.
		Intent in = shadowOf(a).getNextStartedActivity();
		String where = in.getExtras() == null ? null : in.getExtras().getString("where");
		// The regex drops everything up to the last dot, so a short name such as ".LinkedUS" and a
		// full class name both become the bare class name.
		return in.getComponent().getShortClassName().replaceAll(".*\\.", "") + (where == null ? "" : " " + where);
	}

	@Test
	public void freshInstallIsSignedOutWithBadgesAndSendsToSignInOrRegister() throws Exception {
		// commit writes the badge counts synchronously, before the tab is built and reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("mysp_push", Context.MODE_PRIVATE).edit()
				.putInt("orders", 2).putInt("matches", 1).commit();
		ActivityController<Activity_04me> c = Robolectric.buildActivity(Activity_04me.class, new Intent()).setup();
		Activity_04me a = c.get();
		assertEquals("注册新账号", text(a, R.id.bt_me_backme));
		assertEquals("", text(a, R.id.tv_me_nickname));
		assertEquals("2", text(a, R.id.myordersnums));
		assertEquals("1", text(a, R.id.mymatchsnums));
		// No actions count was stored, so that badge stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.myactionsnums).getVisibility());
		// no sign-in was ever stored: each gated row asks to sign in first
		assertEquals("LoginActivity", opens(a, R.id.rl_me_order));
		// A gated row shows the sign-in request toast as it opens the sign-in screen.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals("WeisportRegistActivity", opens(a, R.id.bt_me_backme));
		// The points row opens its screen even when no user is signed in.
		assertEquals("WeisportJifenActivity", opens(a, R.id.rl_me_jifen));
		a.findViewById(R.id.linkedus).performClick();
		LinkedUS about = Robolectric.buildActivity(LinkedUS.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertTrue(text(about, R.id.linkus).contains("版本 1.0"));
		about.findViewById(R.id.bt_linkedme_back).performClick();
		assertTrue(about.isFinishing());
		TestSupport.signIn("13800000002"); // back from the sign-in screen, the tab shows the account
		// Pausing and resuming makes the tab read the stored account again.
		c.pause().resume();
		assertEquals("羽球小妹/退出登录", text(a, R.id.tv_me_nickname) + "/" + text(a, R.id.bt_me_backme));
		// Once signed in, the orders badge is hidden while the matches badge stays.
		assertEquals(View.GONE, a.findViewById(R.id.myordersnums).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.mymatchsnums).getVisibility());
		WeisportJifenActivity j = Robolectric.buildActivity(WeisportJifenActivity.class, new Intent()).setup().get();
		j.findViewById(R.id.bt_jifen_back).performClick();
		assertTrue(j.isFinishing());
	}

	@Test
	public void signedInShowsTheProfileOpensEachScreenAndSignsOut() throws Exception {
		TestSupport.signIn("13800000002");
		ActivityController<Activity_04me> c = Robolectric.buildActivity(Activity_04me.class, new Intent()).setup();
		Activity_04me a = c.get();
		assertEquals("羽球小妹", text(a, R.id.tv_me_nickname));
		assertEquals("退出登录", text(a, R.id.bt_me_backme));
		// Each list row passes its own "where": 1 and 2 for the two activity lists, and 1 to 3 for
		// orders, clubs and trainings.
		assertEquals("WeisportMeRegistration 1", opens(a, R.id.rl_me_baoming));
		assertEquals("WeisportMeRegistration 2", opens(a, R.id.rl_me_release));
		assertEquals("MyOrders 1", opens(a, R.id.rl_me_order));
		assertEquals("MyOrders 2", opens(a, R.id.rl_me_club));
		assertEquals("MyOrders 3", opens(a, R.id.rl_me_train));
		assertEquals("WeisportMyonSaishi", opens(a, R.id.rl_me_saishi));
		assertEquals("Activity_04me_userinformation", opens(a, R.id.rl_me_setting_info));
		assertEquals("WeisportChangePassword", opens(a, R.id.rl_me_password));
		// P2: signing out clears the stored account and opens the sign-in screen
		assertEquals("LoginActivity", opens(a, R.id.bt_me_backme));
		// Sign-out stores "0" for userlogin and u_id and empties the name and picture.
		assertEquals("0/0//", TestSupport.userinfo().getString("userlogin", "") + "/" + TestSupport.userinfo().getString("u_id", "")
				+ "/" + TestSupport.userinfo().getString("u_name", "") + "/" + TestSupport.userinfo().getString("u_pic", ""));
		c.pause().resume(); // back from the sign-in screen
		assertEquals("/注册新账号", text(a, R.id.tv_me_nickname) + "/" + text(a, R.id.bt_me_backme));
		// After sign-out, the profile row is gated again and leads to the sign-in screen.
		assertEquals("LoginActivity", opens(a, R.id.rl_me_setting_info));
	}

	@Test
	public void avatarFromTheAlbumIsShownUploadedAndStored() throws Exception {
		String tel = AccountTest.newUser();
		Activity_04me a = Robolectric.buildActivity(Activity_04me.class, new Intent()).setup().get();
		// The picture value from before the change is kept, so the wait below ends only when the
		// upload reply has stored a new one.
		String before = TestSupport.userinfo().getString("u_pic", "");
		AccountTest.avatar(a, R.id.rl_me_userinfo);
		assertTrue(((ImageView) a.findViewById(R.id.iv_me_login_yes)).getDrawable() instanceof BitmapDrawable);
		TestSupport.idleUntil(() -> !before.equals(TestSupport.userinfo().getString("u_pic", "")));
		String pic = TestSupport.userinfo().getString("u_pic", "");
		// A fresh login returns the same picture, which shows the service kept the upload and not
		// only the phone.
		assertEquals(pic, AccountTest.login(tel, TestSupport.PASSWORD).getJSONObject("res").getString("u_pic"));
	}

	@Test
	public void updateCheckOffersANewerVersionAndDownloadsItOrSaysUpToDate() {
		Activity_04me a = Robolectric.buildActivity(Activity_04me.class, new Intent()).setup().get();
		a.findViewById(R.id.appupdate).performClick();
		// The check reply arrives off the main thread, so the dialog appears only after running
		// the looper.
		TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本：是否更新？", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
		// the stand-in's package is not signed as this app: downloaded, checked and refused
		assertEquals("更新包校验失败", ShadowToast.getTextOfLatestToast());
		// A positive maximum shows the download's size was known, and the package was fetched
		// before it was refused.
		assertTrue(a.m_progressDlg.getMax() > 0);

		// Raising the installed versionName to "2.0" through the shadow package manager makes the
		// next check find nothing newer.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(a.getPackageName()).versionName = "2.0";
		// Clears the earlier dialog, so the wait below sees only the new one.
		ShadowAlertDialog.reset();
		a.findViewById(R.id.appupdate).performClick();
		TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("已是最新版,无需更新!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// a failed check, or one the service answers "null", is told and the loading dialog goes
		for (String reply : new String[] { "", "null" }) {
			// "" is a failed request and "null" is the service's null answer; both must close the
			// loading dialog with the same toast.
			StubServer.answerOnce("check", reply);
			ShadowToast.reset();
			a.findViewById(R.id.appupdate).performClick();
			TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
			assertEquals("数据已跟不上你运动的脚步", ShadowToast.getTextOfLatestToast());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void onlyTheBackKeyAsksToExit() {
		Activity_04me a = Robolectric.buildActivity(Activity_04me.class, new Intent()).setup().get();
		// A key other than back is not handled: onKeyDown returns false and no dialog opens.
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The back key is consumed and opens the exit confirmation instead of leaving.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("您确定要退出应用吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
