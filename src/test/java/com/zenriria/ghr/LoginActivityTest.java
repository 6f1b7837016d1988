/*
 * Drives the sign-in screen through its real views: signIn types a phone and a password and taps
 * the button, and each test then runs the main looper until the reply shows, either as the screen
 * finishing or as the error toast. The test then reads back the "userinfo" preferences to see what
 * the sign-in stored.
 */
package com.zenriria.ghr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** P2: sign in with phone and password against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@Before
	public void setUp() {
		TestSupport.start();
	}

	/**
	 * Builds a fresh screen on each call, so every attempt starts from empty fields; the click
	 * only sends the request, and the caller has to wait for its reply.
	 */
	private LoginActivity signIn(String phone, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		((EditText) a.findViewById(R.id.et_login_name)).setText(phone);
		((EditText) a.findViewById(R.id.et_login_password)).setText(password);
		a.findViewById(R.id.bt_login_loginin).performClick();
		return a;
	}

	@Test
	public void rightPasswordStoresTheAccountWithItsStaffKeysAndFinishes() {
		LoginActivity a = signIn("13800000002", "123456");
		// The screen finishing is the success signal, and the preferences are checked only after
		// it because they are written when the reply arrives.
		TestSupport.idleUntil(a::isFinishing);
		SharedPreferences sp = TestSupport.userinfo();
		assertEquals("1", sp.getString("userlogin", ""));
		assertEquals("2", sp.getString("u_id", ""));
		assertEquals("羽球小妹", sp.getString("u_name", ""));
		assertEquals("13800000002", sp.getString("u_tel", ""));
		assertEquals("S002", sp.getString("StaffId", ""));
		assertEquals("C01", sp.getString("CompanyID", ""));
		assertEquals("1", sp.getString("langid", ""));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordIsToldAndNothingIsStored() {
		LoginActivity a = signIn("13800000003", "123456");
		// Waits for this exact toast rather than for any toast, so an earlier toast cannot end the
		// wait too soon.
		TestSupport.idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals("", TestSupport.userinfo().getString("userlogin", ""));
	}
}
