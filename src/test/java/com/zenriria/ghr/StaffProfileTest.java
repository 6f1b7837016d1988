/*
 * Tests the staff profile screen and the team member screen against StubServer. Most checks go
 * through page, which turns the wheel, waits for that page's list to get an adapter and reads row
 * 0 with TestSupport.rows. Tests that need a signed-in user call TestSupport.signIn first. The
 * contact-change test links two activities by hand: the email row's click gives an intent, the
 * change screen is built from it, and its result intent is fed back to the profile with
 * receiveResult.
 */
package com.zenriria.ghr;

import static com.zenriria.ghr.TestSupport.rows;
import static com.zenriria.ghr.TestSupport.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wheel.widget.menu.WheelView;
import com.zenriria.ghr.utils.Constfinal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** G8 staff profile and a contact change, G12 team member info. */
@RunWith(RobolectricTestRunner.class)
public class StaffProfileTest {
	@Before
	public void setUp() {
		// Runs before every test, so each starts with the server up and its address set; the slips
		// test calls start again only to get the base URL back.
		TestSupport.start();
	}

	/** Turns the wheel to page, waits for its list and gives what row 0 shows in view id. */
	static String page(Activity a, int page, int list, int id) {
		((WheelView) a.findViewById(R.id.mywheelview)).setCurrentItem(page);
		// The list view is looked up by the id the caller passes, so page fits any of the wheel's
		// pages.
		AdapterView<?> lv = (AdapterView<?>) a.findViewById(list);
		// idleUntil gives up after about ten seconds without failing; if no adapter came, rows
		// returns an empty list and get(0) throws IndexOutOfBoundsException, which fails the test.
		TestSupport.idleUntil(() -> lv.getAdapter() != null);
		return rows(lv, id).get(0);
	}

	@Test
	public void profilePagesAndContactChange() throws Exception {
		// The profile and the review marks asserted below belong to the user with this phone.
		TestSupport.signIn("13800000001");
		Activity_04me_BaseInfo a = Robolectric.buildActivity(Activity_04me_BaseInfo.class).setup().get();
		// The fields fill in after the screen is built, so the test waits until education is
		// non-empty before reading any field.
		TestSupport.idleUntil(() -> !text(a, R.id.value_education).isEmpty());
		assertEquals("本科", text(a, R.id.value_education));
		assertEquals("", text(a, R.id.value_sex)); // the Sex key is blank in the code
		assertEquals("zhangwei@example.com", text(a, R.id.value_email));
		// Index 2 of getCompoundDrawables is the right-hand drawable (the order is left, top,
		// right, bottom); null means the key shows no mark.
		assertNull(((TextView) a.findViewById(R.id.key_email)).getCompoundDrawables()[2]); // nothing under review
		assertEquals("星河软件有限公司", page(a, 2, R.id.listview_experience, R.id.company));
		assertEquals("软件设计师", page(a, 3, R.id.listview_card, R.id.tv_card));
		assertEquals("项目管理基础", page(a, 4, R.id.listview_train, R.id.course));
		assertEquals("Java", page(a, 5, R.id.listview_skill, R.id.skillname));
		((WheelView) a.findViewById(R.id.mywheelview)).setCurrentItem(0); // the method name is blank in the code
		// The test waits for this exact toast text, so the page-0 request must end in the 404
		// path, not in a timeout.
		TestSupport.idleUntil(() -> "网络异常，错误代码：404".equals(ShadowToast.getTextOfLatestToast()));

		((WheelView) a.findViewById(R.id.mywheelview)).setCurrentItem(1);
		// Zeroes the static last-click time left by the earlier taps before clicking the email
		// row.
		Constfinal.LAST_CLICK_TIME = 0;
		a.findViewById(R.id.baseinfo_item_email).performClick();
		Intent edit = shadowOf(a).getNextStartedActivity();
		// 101 is the mode the email row passes; the same value must come back below as the change
		// screen's result code.
		assertEquals(101, edit.getIntExtra("mode_code", 0));
		// Built from the very intent the profile started, so the change screen sees the same
		// extras, including mode_code.
		Activity_04me_BaseInfo_change c = Robolectric.buildActivity(Activity_04me_BaseInfo_change.class, edit).setup().get();
		assertEquals("电子邮箱", text(c, R.id.top_name));
		((EditText) c.findViewById(R.id.my_editText)).setText("zw@example.org");
		c.findViewById(R.id.me_baseinfo_change_finish).performClick();
		// finish is only called after the save request answers, so waiting on isFinishing waits
		// for the server.
		TestSupport.idleUntil(c::isFinishing);
		assertEquals("电子邮箱", ShadowToast.getTextOfLatestToast());
		assertEquals(101, shadowOf(c).getResultCode());
		assertEquals("BASE", shadowOf(c).getResultIntent().getStringExtra("result"));
		// Robolectric does not route results between activities built separately, so the change
		// screen's result is handed to the profile by hand.
		shadowOf(a).receiveResult(edit, 101, shadowOf(c).getResultIntent());
		assertEquals(View.VISIBLE, a.findViewById(R.id.page_baseinfo).getVisibility());
		// After the result the profile shows a dialog while it reloads; its closing is the sign
		// that the reload is done.
		TestSupport.idleUntil(() -> !(ShadowDialog.getLatestDialog().isShowing()));
		assertNotNull(((TextView) a.findViewById(R.id.key_email)).getCompoundDrawables()[2]); // the new address is under review
		// Only the field that was changed gets the mark; the phone key stays without one.
		assertNull(((TextView) a.findViewById(R.id.key_tel)).getCompoundDrawables()[2]);
	}

	// G12 slips: a picture address that answers no image keeps the default face; a page whose reply cannot be read is told
	@Test
	public void memberInfoCopesWithRepliesItCannotRead() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // decodes as a device does: no picture, no bitmap
		String url = TestSupport.start() + "weisport/img/face.png";
		StubServer.answerOnce("img/face.png", "oops");
		Intent i = new Intent().putExtra("StaffID", "S001").putExtra("name", "张伟").putExtra("imgurl", url);
		Activity_03team_member_info a = Robolectric.buildActivity(Activity_03team_member_info.class, i).setup().get();
		TestSupport.idleUntil(() -> !text(a, R.id.value_tel).isEmpty());
		Thread.sleep(500);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(((ImageView) a.findViewById(R.id.imageview_faceimg)).getDrawable());

		StubServer.answerOnce("GhrApp.asmx/GetStaffSkillByStaffID", "oops"); // no XML: DataService gives null
		((WheelView) a.findViewById(R.id.mywheelview)).setCurrentItem(5);
		String told = a.getString(R.string.net_err_404);
		TestSupport.idleUntil(() -> told.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(told, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void memberInfoSixPagesAndCall() throws Exception {
		TestSupport.signIn("13800000002");
		Intent i = new Intent().putExtra("StaffID", "S001").putExtra("name", "张伟").putExtra("imgurl", "");
		Activity_03team_member_info a = Robolectric.buildActivity(Activity_03team_member_info.class, i).setup().get();
		TestSupport.idleUntil(() -> !text(a, R.id.value_tel).isEmpty());
		assertEquals("男", text(a, R.id.value_sex));
		assertEquals("13800000001", text(a, R.id.value_tel));
		assertEquals("华南理工大学", page(a, 0, R.id.listview_education, R.id.school));
		assertEquals("星河软件有限公司", page(a, 2, R.id.listview_experience, R.id.company));
		assertEquals("RS2014001", page(a, 3, R.id.listview_card, R.id.tv_cardnum));
		assertTrue(page(a, 4, R.id.listview_train, R.id.org).endsWith("公司培训中心"));
		assertTrue(page(a, 5, R.id.listview_skill, R.id.level).endsWith("精通"));

		((WheelView) a.findViewById(R.id.mywheelview)).setCurrentItem(1);
		a.findViewById(R.id.value_urgencytel).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) d.findViewById(R.id.tvinfocall)).getText().toString().contains("张伟(13700000001)"));
		d.findViewById(R.id.btn_sure).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000001", call.getDataString());
	}
}
