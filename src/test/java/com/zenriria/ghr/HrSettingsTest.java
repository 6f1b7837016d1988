/*
 * Robolectric tests of three settings screens: the password change form, the about page with its
 * links, and the storage page. Each screen is built with setup() after TestSupport.start(). The
 * password test signs in first and waits on the looper for the toast from the service. The storage
 * test writes a file and registers file-system stats before the screen is created, because the
 * page measures and clears when it opens.
 */
package com.zenriria.ghr;

import static com.zenriria.ghr.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** G9 HR password change, G10 the about page with guide, terms and website, G11 storage chart and cache clear. */
@RunWith(RobolectricTestRunner.class)
public class HrSettingsTest {
	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void passwordChangeChecksThenAsksTheService() throws Exception {
		// Signed in before the screen is built, so the session exists when it starts.
		TestSupport.signIn("13800000001");
		Activity_04me_setting_pwd a = Robolectric.buildActivity(Activity_04me_setting_pwd.class).setup().get();
		((EditText) a.findViewById(R.id.my_editText_oldpwd)).setText("123456");
		((EditText) a.findViewById(R.id.my_editText_newpwd)).setText("654321");
		((EditText) a.findViewById(R.id.my_editText_newpwd2)).setText("654322");
		// The second new password differs from the first, so this click is the mismatch case.
		a.findViewById(R.id.me_setting_pwd_finish).performClick();
		assertEquals("", ShadowToast.getTextOfLatestToast()); // the two new ones differ: no request
		((EditText) a.findViewById(R.id.my_editText_newpwd2)).setText("654321");
		// With both new passwords equal, the click now goes on to the service and its answer comes
		// back as a toast.
		a.findViewById(R.id.me_setting_pwd_finish).performClick();
		// the user id's preference key is blank in the code, so the service finds no user
		TestSupport.idleUntil(() -> "没有这个用户".equals(ShadowToast.getTextOfLatestToast()));
		// A refused change leaves the screen open for another try.
		assertFalse(a.isFinishing());
	}

	@Test
	public void aboutOpensWebsiteTermsAndGuide() {
		Activity_04me_setting_about a = Robolectric.buildActivity(Activity_04me_setting_about.class).setup().get();
		a.findViewById(R.id.me_setting_about_grade).performClick();
		// The website link leaves the app through an ACTION_VIEW intent rather than an in-app
		// screen.
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.vendor.example", web.getDataString());

		a.findViewById(R.id.textView_clause).performClick();
		// The intent the about page started is fed to a new activity, so the terms screen opens
		// exactly as launched, extras included.
		Activity terms = Robolectric.buildActivity(Activity_04me_setting_readme.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals(a.getString(R.string.me_setting_readme_text), text(terms, R.id.body_text));

		a.findViewById(R.id.me_setting_about_wwelcome).performClick();
		Activity guide = Robolectric.buildActivity(Activity_04me_setting_guide.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ViewPager pager = guide.findViewById(R.id.whatsnew_viewpager);
		// Four guide pages, each with a dot, page0 to page3.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		// Idling lets the page-change callback run before the dots are read.
		shadowOf(guide.getMainLooper()).idle();
		// The current page's dot becomes page_now while the others show page; checking the first
		// dot too catches a dot that is never reset.
		assertEquals(R.drawable.page_now, shadowOf(((ImageView) guide.findViewById(R.id.page3)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.page, shadowOf(((ImageView) guide.findViewById(R.id.page0)).getDrawable()).getCreatedFromResId());
		guide.findViewById(R.id.btnStart).performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void storageChartInOneUnitAndCacheCleared() throws Exception {
		// The file is written to external storage, where the page looks for what to clear.
		File sd = Environment.getExternalStorageDirectory(), cache = new File(sd, "cache.bin");
		sd.mkdirs();
		try (FileOutputStream out = new FileOutputStream(cache)) {
			out.write(new byte[1 << 20]); // 1 MB
		}
		// 2560 blocks of 4096 bytes make 10 MB, and 1280 free and 1280 available blocks make 5 MB
		// each.
		ShadowStatFs.registerStats(Environment.getRootDirectory(), 2560, 1280, 1280); // 10 MB, 5 MB free
		// Built only after the file and the stats exist, since the chart and the clearing happen
		// as the page opens.
		Activity_04me_setting_clear a = Robolectric.buildActivity(Activity_04me_setting_clear.class).setup().get();
		assertTrue(((LinearLayout) a.findViewById(R.id.chart1)).getChildAt(0) instanceof GraphicalView);
		assertEquals("10", text(a, R.id.textView1)); // 1 MB of the 10 MB
		// 5 MB of the 10 MB gives 50 for each of the other two labels, the same percent unit as
		// the first.
		assertEquals("50", text(a, R.id.textView2));
		assertEquals("50", text(a, R.id.textView3));
		assertEquals("1", text(a, R.id.tip)); // MB cleared
		// Clearing deletes the file itself, not only the figure shown.
		assertFalse(cache.exists());
	}
}
