/*
 * Robolectric tests of the two-step registration, the personal info screen and the change-password
 * screen. Tests type into fields, click, and compare the toast each check gives, in the order the
 * screen checks them. Setup and checks go to the service directly through post, bypassing the
 * screens. freePhone and newUser make fresh accounts, book makes an order, and login reads back
 * what the service stored. Several helpers here are static and shared: OrdersTest uses book and
 * RND, and ActivityJobsTest uses running. TestSupport.userinfo is checked for what a screen saved
 * after registering or uploading.
 */
package com.zenriria.ghr;

import static android.os.Looper.getMainLooper;
import static com.zenriria.ghr.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.Constfinal;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** P3 register (both steps), P5 personal info, P6 change password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * One shared generator for random phone numbers and titles, so repeated runs against the same
	 * service rarely collide.
	 */
	public static final Random RND = new Random();

	@Before
	public void setUp() {
		TestSupport.start();
	}

	public static String post(String path, String[] keys, String... values) {
		// keys and values pair up by position, and the raw reply body comes back unparsed for
		// callers to read as JSON.
		return ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + path, keys, values);
	}

	/** A phone number nobody has: asks the stand-in for a code for it, as step 1 does. */
	static String freePhone() {
		// %08d zero-pads, so 1234 gives 13900001234 and every number has 11 digits.
		String tel = String.format("139%08d", RND.nextInt(100000000));
		post("users/sendSms", new String[] { "tel" }, tel);
		return tel;
	}

	/** Registers a new account (nickname "新人" + the phone's last four) as the register screens post it and signs it in; gives its phone. */
	public static String newUser() throws Exception {
		// substring(7) keeps the last four digits of the 11-digit number, so 13900001234 gives the
		// suffix "1234".
		String tel = freePhone(), name = "新人" + tel.substring(7);
		post("users/userRegPic", new String[] { "u_name", "u_psw", "u_real_name", "u_tel", "u_qq", "u_goodat_sport",
				"u_auto", "u_sex", "u_year", "u_mou", "u_day", "u_weight" },
				name, TestSupport.PASSWORD, "赵六", tel, "12345", "游泳", "你好", "1", "1996", "3", "14", "178");
		TestSupport.signIn(tel);
		return tel;
	}

	/** Books the first free hour at the venue's site 1 the day after tomorrow, as the venue detail posts it; gives the order. */
	public static JSONObject book(String uId, String cId) throws Exception {
		// Hours are tried from 1 upward, and the first one addOrder accepts is returned; the loop
		// ends only by returning.
		for (int h = 1;; h++) {
			JSONObject r = new JSONObject(post("orders/addOrder", new String[] { "u_id", "c_id", "c_date", "c_num_chang", "c_num_hh",
					"o_price", "o_p_type" }, uId, cId, "" + LocalDate.now().plusDays(2), "1", "" + h, "", "1"));
			if (r.getBoolean("state"))
				return r.getJSONObject("res");
		}
	}

	static JSONObject login(String tel, String psw) throws Exception {
		return new JSONObject(post("users/login", new String[] { "u_tel", "u_psw" }, tel, psw));
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String toastAfter(Activity a, int id) {
		// Clearing toasts first means one from an earlier step cannot end the wait; only a toast
		// is awaited, not the end of the dialog or the worker.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the avatar row, picks the album, and feeds the album's and the crop's results back. */
	static void avatar(Activity a, int row) {
		a.findViewById(row).performClick();
		// Item 1 of the avatar dialog is the album choice; the screen answers it by starting an
		// activity for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The crop request exists only after the album's result has been delivered, so these two
		// results must be fed in this order.
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The cropped picture comes back as a 20 by 20 bitmap under the "data" extra, which the
		// screen then uploads.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
	}

	/** Picks the hobbies by their places in the dialog and confirms. */
	static void hobbies(Activity a, int row, int... which) {
		a.findViewById(row).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		for (int w : which)
			shadowOf(d).clickOnItem(w);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** Whether a worker thread of the screen still runs. */
	static boolean running(Class<?> screen) {
		return Thread.getAllStackTraces().values().stream()
				.anyMatch(st -> Arrays.stream(st).anyMatch(f -> f.getClassName().startsWith(screen.getName() + "$")));
	}

	@Test
	public void stepOneRefusesEachSlipCountsDownAndPassesPhoneAndPassword() {
		WeisportRegistActivity a = Robolectric.buildActivity(WeisportRegistActivity.class, new Intent()).setup().get();
		// Seven digits fail the number check of the get-code button.
		type(a, R.id.et_regist_phone_register, "1390000");
		assertEquals("手机号码输入有误", toastAfter(a, R.id.getcode_register));
		type(a, R.id.et_regist_password_register, "abc123");
		type(a, R.id.et_regist_password_again_register, "abc123");
		// With both passwords typed, the register button gives its own bad-number toast.
		assertEquals("手机号码有误，请重新输入", toastAfter(a, R.id.bt_regist_registnow_register));
		type(a, R.id.et_regist_phone_register, "13800000001");
		// This number already has an account on the service, so no code is sent.
		assertEquals("改手机号已被注册，请更换", toastAfter(a, R.id.getcode_register));
		String tel = String.format("139%08d", RND.nextInt(100000000));
		type(a, R.id.et_regist_phone_register, tel);
		assertEquals("手机号与获取验证码手机号不一致", toastAfter(a, R.id.bt_regist_registnow_register));
		a.findViewById(R.id.getcode_register).performClick();
		// After a fresh number is accepted, the button turns into a countdown; either 119 or 120
		// may show, since a tick can pass before the check.
		TestSupport.idleUntil(() -> text(a, R.id.getcode_register).startsWith("请等待"));
		assertTrue(text(a, R.id.getcode_register).matches("请等待(119|120)秒"));
		// The button cannot be clicked while the countdown runs.
		assertFalse(a.findViewById(R.id.getcode_register).isClickable());
		type(a, R.id.et_regist_password_again_register, "");
		assertEquals("请完善相关信息", toastAfter(a, R.id.bt_regist_registnow_register));
		type(a, R.id.et_regist_password_again_register, "abc124");
		assertEquals("两次输入的密码不一致，请重新输入确认密码", toastAfter(a, R.id.bt_regist_registnow_register));
		// A mismatched confirmation empties that field.
		assertEquals("", text(a, R.id.et_regist_password_again_register));
		type(a, R.id.et_regist_password_again_register, "abc123");
		assertEquals("请先获取验证码", toastAfter(a, R.id.bt_regist_registnow_register));
		// ReflectionHelpers reads the private code field, which holds the code the screen compares
		// against.
		String code = ReflectionHelpers.getField(a, "code"); // the SMS the phone got
		// Appending a digit always makes it differ from the real code.
		type(a, R.id.et_regist_phone_code_register, code + "1");
		assertEquals("验证码输入不正确", toastAfter(a, R.id.bt_regist_registnow_register));
		type(a, R.id.et_regist_phone_code_register, code);
		a.findViewById(R.id.bt_regist_registnow_register).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WeisportRegisterFinishInfo.class.getName(), next.getComponent().getClassName());
		// Step one passes the phone number and password to step two in a Bundle under "res".
		Bundle res = next.getBundleExtra("res");
		assertEquals(tel + "/abc123", res.getString("u_tel") + "/" + res.getString("u_psw"));
		// The main looper's clock moves past the 120 second countdown, so the button's label and
		// clickability come back.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(121));
		assertEquals("获取验证码", text(a, R.id.getcode_register));
		assertTrue(a.findViewById(R.id.getcode_register).isClickable());
		// another number asked for offline: the code sent to the first one no longer passes
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The last digit is flipped to 1 if it was 0 and to 0 otherwise, so the number always
		// differs from the one the code was sent to.
		type(a, R.id.et_regist_phone_register, tel.substring(0, 10) + (tel.charAt(10) == '0' ? 1 : 0));
		a.findViewById(R.id.getcode_register).performClick();
		// Asking for a code offline for another number must leave the earlier code rejected.
		assertEquals("验证码输入不正确", toastAfter(a, R.id.bt_regist_registnow_register));
	}

	private static WeisportRegisterFinishInfo stepTwo(String tel) {
		// The Bundle matches what step one sends, with abc123 as the password.
		Bundle bu = new Bundle();
		bu.putString("u_tel", tel);
		bu.putString("u_psw", "abc123");
		WeisportRegisterFinishInfo a = Robolectric.buildActivity(WeisportRegisterFinishInfo.class,
				new Intent().putExtra("res", bu)).setup().get();
		// The nickname carries the phone number's last four digits, so each run's nickname
		// differs.
		type(a, R.id.et_regist_nickname, "游泳健将" + tel.substring(7));
		type(a, R.id.et_regist_name, "钱七");
		type(a, R.id.et_regist_shengao, "172");
		type(a, R.id.et_regist_qq, "54321");
		type(a, R.id.et_regist_qianming, "水里见");
		return a;
	}

	@Test
	public void stepTwoWithAvatarBirthdayAndHobbiesRegistersAndSignsIn() throws Exception {
		String tel = freePhone();
		WeisportRegisterFinishInfo a = stepTwo(tel);
		type(a, R.id.et_regist_qq, "");
		// An empty QQ field fails the completeness check before the avatar check.
		assertEquals("请完善相关信息", toastAfter(a, R.id.bt_regist_registnow));
		type(a, R.id.et_regist_qq, "54321");
		assertEquals("请先上传头像", toastAfter(a, R.id.bt_regist_registnow));
		avatar(a, R.id.rl_regist_userinfo);
		// The avatar counts as uploaded only once u_pic is stored in userinfo.
		TestSupport.idleUntil(() -> TestSupport.userinfo().contains("u_pic"));
		a.findViewById(R.id.rl_regist_birthday).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) ((android.view.ViewGroup) shadowOf(picker).getView()).getChildAt(0)).updateDate(1996, 2, 14);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(text(a, R.id.tv_regist_birthday).startsWith("1996年03月14日"));
		// Hobby picks 1 and 6 are stored on the service joined as "羽毛球 、游泳".
		hobbies(a, R.id.rl_regist_love, 1, 6);
		((RadioButton) ((RadioGroup) a.findViewById(R.id.radioGroup)).getChildAt(1)).performClick();
		assertEquals("注册成功", toastAfter(a, R.id.bt_regist_registnow));
		assertEquals(Activity_01msg.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		JSONObject u = login(tel, "abc123").getJSONObject("res");
		assertEquals(u.getString("u_id"), TestSupport.userinfo().getString("u_id", ""));
		// The value typed into et_regist_shengao is stored as u_weight.
		assertEquals("钱七/2/1996/羽毛球 、游泳/172", u.getString("u_real_name") + "/" + u.getString("u_sex") + "/"
				+ u.getString("u_year") + "/" + u.getString("u_goodat_sport") + "/" + u.getString("u_weight"));
		assertEquals(u.getString("u_pic"), TestSupport.userinfo().getString("u_pic", ""));
		// userlogin "1" in userinfo marks the new account as signed in.
		assertEquals("1", TestSupport.userinfo().getString("userlogin", "")); // signed in: the Me tab opens the account screens
	}

	@Test
	public void aPhoneTakenBeforeStepTwoEndsIsRefused() {
		String tel = freePhone();
		WeisportRegisterFinishInfo a = stepTwo(tel);
		avatar(a, R.id.rl_regist_userinfo);
		TestSupport.idleUntil(() -> TestSupport.userinfo().contains("u_pic"));
		// Registering the same number directly, before the screen does, makes the screen's own
		// attempt the duplicate.
		post("users/userRegPic", new String[] { "u_tel", "u_name", "u_psw" }, tel, "抢先" + tel.substring(7), "x1"); // someone else was quicker
		assertEquals("来晚一步，该用户名已被抢注", toastAfter(a, R.id.bt_regist_registnow));
		// A refused registration stores no u_id.
		assertFalse(TestSupport.userinfo().contains("u_id"));
	}

	@Test
	public void stepTwoTellsWhenNoAccountIsMade() throws Exception {
		String tel = String.format("139%08d", RND.nextInt(100000000)); // no code was sent to it: the service makes no user
		WeisportRegisterFinishInfo a = stepTwo(tel);
		// avatar A's upload answers, but its reply is handled only after avatar B is cropped, and B's upload fails
		TestSupport.cropAndUpload(a);
		StubServer.answerOnce("users/uploadPicFirst", "oops");
		TestSupport.cropAndUpload(a);
		shadowOf(getMainLooper()).idle();
		// Neither upload counts: A's reply arrives after B was cropped, and B's upload failed.
		assertEquals("请先上传头像", toastAfter(a, R.id.bt_regist_registnow));
		avatar(a, R.id.rl_regist_userinfo);
		TestSupport.idleUntil(() -> TestSupport.userinfo().contains("u_pic"));
		// Without a code sent for this number, the service makes no account, and the screen gives
		// the generic failure toast.
		assertEquals("数据已跟不上你运动的脚步", toastAfter(a, R.id.bt_regist_registnow));
		StubServer.answerOnce("users/userRegPic", ""); // the request fails
		assertEquals("数据已跟不上你运动的脚步", toastAfter(a, R.id.bt_regist_registnow));
		// The failed request also closes the progress dialog and leaves no u_id stored.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(TestSupport.userinfo().contains("u_id"));
	}

	@Test
	public void personalInfoShowsTheStoredProfileAndSavesTheEdits() throws Exception {
		String tel = newUser();
		Activity_04me_userinformation a = Robolectric.buildActivity(Activity_04me_userinformation.class, new Intent()).setup().get();
		// The birthday here has no zero padding, unlike the 03 shown on the step-two screen.
		assertEquals("新人" + tel.substring(7) + "/赵六/178/1996年3月14日", text(a, R.id.et_userinformation_nickname) + "/"
				+ text(a, R.id.et_userinformation_realname) + "/" + text(a, R.id.et_userinformation_shengao) + "/" + text(a, R.id.tv_userinformation_birth));
		// The account made by newUser has u_sex "1", shown as male.
		assertTrue(((RadioButton) a.findViewById(R.id.userinformation_radioMale)).isChecked());
		type(a, R.id.et_userinformation_realname, "赵小六");
		type(a, R.id.et_userinformation_shengao, "180");
		a.findViewById(R.id.userinformation_radioFemale).performClick();
		// Hobby picks 0 and 7 reach the service as "篮球 、健身", while the screen shows them with a
		// trailing space.
		hobbies(a, R.id.ll_userinformation_love, 0, 7);
		type(a, R.id.et_userinformation_auto, "健身打卡");
		assertEquals("修改用户信息成功", toastAfter(a, R.id.bt_userinformation_sure));
		Activity_04me_userinformation b = Robolectric.buildActivity(Activity_04me_userinformation.class, new Intent()).setup().get();
		assertEquals("赵小六/180/篮球 、健身 /健身打卡", text(b, R.id.et_userinformation_realname) + "/" + text(b, R.id.et_userinformation_shengao)
				+ "/" + text(b, R.id.tv_userinformation_love) + "/" + text(b, R.id.et_userinformation_auto));
		assertTrue(((RadioButton) b.findViewById(R.id.userinformation_radioFemale)).isChecked());
		JSONObject u = login(tel, TestSupport.PASSWORD).getJSONObject("res");
		// The height typed here comes back from the service as both u_high and u_weight.
		assertEquals("赵小六/180/180/2/篮球 、健身/健身打卡", u.getString("u_real_name") + "/" + u.getString("u_high") + "/"
				+ u.getString("u_weight") + "/" + u.getString("u_sex") + "/" + u.getString("u_goodat_sport") + "/" + u.getString("u_auto"));
		StubServer.answerOnce("users/changeUsers", "{\"state\":true,\"res\":\"NO\"}"); // the service refuses
		assertEquals("修改信息失败，请重新上传", toastAfter(b, R.id.bt_userinformation_sure));
		StubServer.answerOnce("users/changeUsers", "oops");
		assertEquals("修改信息失败，请重新上传", toastAfter(b, R.id.bt_userinformation_sure));
		// A refused save, a malformed reply and a failed request all give the same toast.
		StubServer.answerOnce("users/changeUsers", ""); // the request fails: told, and the worker ends
		assertEquals("修改信息失败，请重新上传", toastAfter(b, R.id.bt_userinformation_sure));
		// The worker must end after telling the failure, and the dialog must close.
		TestSupport.idleUntil(() -> !running(Activity_04me_userinformation.class));
		assertFalse(running(Activity_04me_userinformation.class));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void changePasswordChecksTheFieldsAndTheOldPassword() throws Exception {
		String tel = newUser();
		WeisportChangePassword a = Robolectric.buildActivity(WeisportChangePassword.class, new Intent()).setup().get();
		type(a, R.id.et_changepassword_newpassword, "abc123");
		// A missing old password fails the completeness check first.
		assertEquals("请完善密码", toastAfter(a, R.id.bt_changepassword_sure));
		type(a, R.id.et_changepassword_olepassword, TestSupport.PASSWORD);
		type(a, R.id.et_changepassword_again, "abc124");
		// New-password mismatch is caught before anything is sent.
		assertEquals("新密码两次输入的不同", toastAfter(a, R.id.bt_changepassword_sure));
		type(a, R.id.et_changepassword_olepassword, "654321");
		type(a, R.id.et_changepassword_again, "abc123");
		// A wrong old password is refused by the service, and the screen reports that reply.
		assertEquals("原密码错误，请重新上传", toastAfter(a, R.id.bt_changepassword_sure));
		TestSupport.idleUntil(() -> !running(WeisportChangePassword.class));
		assertFalse(running(WeisportChangePassword.class)); // the worker ends once the answer is told
		// The old password field still holds the wrong value here, but the malformed reply decides
		// the outcome.
		StubServer.answerOnce("users/changePsw", "oops");
		assertEquals("修改密码失败，请重新上传", toastAfter(a, R.id.bt_changepassword_sure));
		type(a, R.id.et_changepassword_olepassword, TestSupport.PASSWORD);
		assertEquals("修改用户密码成功", toastAfter(a, R.id.bt_changepassword_sure));
		// After success, only the new password signs in, and the old one is refused.
		assertTrue(login(tel, "abc123").getBoolean("state"));
		assertFalse(login(tel, TestSupport.PASSWORD).getBoolean("state"));
	}
}
