/*
 * Robolectric tests of the launcher screen, the bottom bars of the four tab screens and the exit
 * dialog shown on the back key. Each test starts from TestSupport.start() and opens screens
 * through open(), then reads the intents a screen launched from its shadow. pressKey sends a back
 * key and returns the dialog it must raise. refuseExit swaps in a SecurityManager so that
 * System.exit becomes a catchable SecurityException, and every test that installs it puts the
 * previous manager back in a finally block.
 */
package com.zenriria.ghr;

import static com.zenriria.ghr.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** S1 start, H6 bottom bars, H7 exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
	/**
	 * Tab screens in bar order: from every screen, BAR[i] must open TABS[i], so both arrays must
	 * keep the same length and order.
	 */
	static final Class<?>[] TABS = { Activity_01msg.class, Activity_02flow.class, Activity_03team.class, Activity_04me.class };
	static final int[] BAR = { R.id.ll_saishi_homepage, R.id.ll_saishi_guss, R.id.ll_saishi_training, R.id.ll_saishi_personal };

	@Before
	public void setUp() {
		TestSupport.start();
	}

	/**
	 * The unchecked cast lets the Class<?> entries of TABS reach buildActivity; setup() runs
	 * create through resume and visible, so the returned screen is laid out and clickable.
	 */
	@SuppressWarnings("unchecked")
	static Activity open(Class<?> c, Intent in) {
		return Robolectric.buildActivity((Class<Activity>) c, in).setup().get();
	}

	@Test
	public void theLauncherStartsUnderItsApplicationWithItsData() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof DemoApplication);
		// The launcher entry is looked up in the package manager rather than assumed, so the test
		// fails if another activity becomes the launcher.
		Intent main = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(Activity_01msg.class.getName(), main.getComponent().getClassName());
		// The launch intent itself is handed in, so the home screen starts with the intent a real
		// launch gives it.
		Activity home = open(Activity_01msg.class, main);
		ListView list = home.findViewById(R.id.lvs_homepage_bottomlistview);
		ImageView ad2 = home.findViewById(R.id.iv_homepage_imageview2);
		// The list and both banner images fill in asynchronously, so the main looper is idled
		// until all three are present before anything is asserted.
		TestSupport.idleUntil(() -> list.getAdapter() != null && ad2.getDrawable() != null && ((ImageView) home.findViewById(R.id.iv_homepage_imageview1)).getDrawable() != null);
		// the stand-in's two home ads (a_type 1) in the banner, and its recommended matches (m_tuijian 1), earliest first
		assertNotNull(((ImageView) home.findViewById(R.id.iv_homepage_imageview1)).getDrawable());
		assertNull(((ImageView) home.findViewById(R.id.iv_homepage_imageview3)).getDrawable());
		// The order is asserted too, so a change in how the matches are sorted breaks this line.
		assertEquals(Arrays.asList("业余篮球联赛", "城市羽毛球公开赛"), rows(list, R.id.tv_saishi_name));
	}

	@Test
	public void bottomBarsOpenTheTabs() {
		// Every tab screen is tried against every bar button, its own included, giving sixteen
		// pairs; getNextStartedActivity consumes each intent, so one click's intent is never read
		// for the next.
		for (Class<?> tab : TABS) {
			Activity a = open(tab, null);
			for (int i = 0; i < BAR.length; i++) {
				a.findViewById(BAR[i]).performClick();
				// The message names the screen and the index, e.g. "Activity_02flow tab 3", to
				// show which pair failed.
				assertEquals(tab.getSimpleName() + " tab " + i, TABS[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			}
		}
		// the venue list's bar: home, its clubs (which 2), its training classes (which 3), me
		Activity venues = open(WeisportSiteListActivity.class, new Intent().putExtra("type", "1").putExtra("title", "羽毛球馆"));
		// This bar reuses WeisportClubList for two buttons, told apart only by the which extra, so
		// the expected strings append it to the class name.
		int[] bar = { R.id.ll_site_homepage, R.id.ll_site_club, R.id.ll_site_training, R.id.ll_site_personal };
		String[] to = { Activity_01msg.class.getName(), WeisportClubList.class.getName() + " 2", WeisportClubList.class.getName() + " 3", Activity_04me.class.getName() };
		for (int i = 0; i < bar.length; i++) {
			venues.findViewById(bar[i]).performClick();
			Intent in = shadowOf(venues).getNextStartedActivity();
			// A missing which extra adds nothing, so buttons that start screens without it compare
			// on the class name alone.
			String which = in.getStringExtra("which");
			assertEquals(to[i], in.getComponent().getClassName() + (which == null ? "" : " " + which));
		}
	}

	/**
	 * Only the down half of the back key is sent, which is enough to raise the dialog; the showing
	 * check lets callers click its buttons directly.
	 */
	static AlertDialog pressKey(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		return d;
	}

	@Test
	public void exitDialogRunsInBackgroundOrExits() {
		// Every screen is kept so the exit choice at the end can be shown to finish all four, not
		// only the one that showed the dialog.
		List<Activity> open = new ArrayList<>();
		for (Class<?> tab : TABS) {
			Activity a = open(tab, null);
			open.add(a);
			// The positive button with the default choice sends the app to the home screen; idling
			// runs any posted work before the started intent is read.
			pressKey(a).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent home = shadowOf(a).getNextStartedActivity();
			assertEquals(tab.getSimpleName(), Intent.ACTION_MAIN, home.getAction());
			assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
			// Going home must leave the screen alive, not finishing.
			assertTrue(!a.isFinishing());
		}
		// 退出应用 finishes every screen, then ends the process (System.exit, refused here)
		AlertDialog d = pressKey(open.get(0));
		shadowOf(d).clickOnItem(1);
		// The exit refusal is in place only around the confirming click and is restored in finally
		// even when the click throws.
		SecurityManager before = refuseExit();
		Throwable exit = null;
		try {
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (Throwable t) {
			// The SecurityException may arrive wrapped by click or looper dispatch, hence catching
			// Throwable and walking the causes below.
			exit = t;
		} finally {
			System.setSecurityManager(before);
		}
		while (exit != null && !(exit instanceof SecurityException))
			exit = exit.getCause();
		// refuseExit puts the status into the message, so this checks that System.exit was called
		// with 0.
		assertEquals("exit 0", exit.getMessage());
		// The exception stopped the run at System.exit, so any screen finishing here was finished
		// before the exit was reached.
		for (Activity a : open)
			assertTrue(a.getClass().getSimpleName(), a.isFinishing());
	}

	@Test
	public void onlyBackOpensTheExitDialogAndEachOpeningStartsAtRunInBackground() {
		// Installed for the whole loop, so a dialog that exited instead of going home would fail
		// with a SecurityException instead of ending the run.
		SecurityManager before = refuseExit();
		try {
			for (Class<?> tab : Arrays.asList(Activity_01msg.class, Activity_02flow.class, Activity_03team.class)) {
				Activity a = open(tab, null);
				// A false return leaves the volume key unhandled by the screen.
				assertFalse(tab.getSimpleName(), a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
				// 退出应用 chosen, then cancelled: the next opening confirms its default, 后台运行
				AlertDialog d = pressKey(a);
				shadowOf(d).clickOnItem(1);
				// Cancelling must discard the item picked just before.
				d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
				// A new dialog, confirmed without picking an item, must go home, which shows its
				// selection was reset.
				pressKey(a).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				assertTrue(tab.getSimpleName(), shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
			}
		} finally {
			System.setSecurityManager(before);
		}
	}

	/** Makes System.exit throw SecurityException("exit N") instead of ending the run; gives the manager it replaced. */
	static SecurityManager refuseExit() {
		// The previous manager, possibly null, is returned for the caller to restore.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Permitting every other check keeps the rest of the run working under the new
			// manager.
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				// The status in the message lets callers assert which exit code was requested.
				throw new SecurityException("exit " + status);
			}
		});
		return before;
	}
}
