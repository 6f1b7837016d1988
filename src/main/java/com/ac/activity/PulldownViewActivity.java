/*
 * Shows another user's public profile. The u_id read from the intent's "users" bundle is POSTed to
 * users/getUserDesc on a worker thread. The thread fills the profile fields and posts a result
 * code to the handler, which always dismisses the loading dialog first. On CODE_OK the handler
 * fills the views from those fields and loads the avatar through the image loader. Without a
 * network, CODE_NO_NET is sent straight to the handler instead.
 */
package com.ac.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zenriria.ghr.R;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.Constfinal;

import org.json.JSONObject;

/**
 * 类名: PulldownViewActivity
 * 功能: 用户公开资料，Bundle "users" 带 u_id
 */
public class PulldownViewActivity extends Activity implements View.OnClickListener {

	private Button bt_sitedetail_back_persion;
	private TextView top_name;
	private ImageView user_avatar;
	private TextView user_name;
	private TextView attention_user;
	private TextView user_post;
	private TextView user_book;
	private TextView user_des;
	/**
	 * Non-null only between startProgressDialog and the next handled message.
	 */
	CustomProgressDialog progressDialog = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	String u_id;
	// 用户信息
	String u_name;
	String u_pic;
	String u_sex_name;
	String u_age;
	String u_goodat_sport;
	String u_auto;
	/**
	 * Lengths of the response's top-level "myhd" and "baoming" arrays.
	 */
	int myhd_num;
	int baoming_num;

	/**
	 * Every result code, including CODE_NO_NET, goes through the handler so the dialog is always
	 * dismissed in one place.
	 */
	private static final int CODE_NO_NET = 0;
	private static final int CODE_OK = 1;
	private static final int CODE_FAILURE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pull_down);
		SysApplication.getInstance().addActivity(this);
		// The intent must carry a "users" bundle; getBundleExtra returns null without one and this
		// line then throws.
		u_id = getIntent().getBundleExtra("users").getString("u_id");
		// An empty or failing avatar URL shows hotel_info_bg, and loaded avatars are cached both
		// in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hotel_info_bg)
				.showImageOnFail(R.drawable.hotel_info_bg)
				.resetViewBeforeLoading().cacheOnDisc().cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		findView();
		getUserData();
	}

	private void findView() {
		bt_sitedetail_back_persion = (Button) findViewById(R.id.bt_sitedetail_back_persion);
		top_name = (TextView) findViewById(R.id.top_name);
		user_avatar = (ImageView) findViewById(R.id.user_avatar);
		user_name = (TextView) findViewById(R.id.user_name);
		attention_user = (TextView) findViewById(R.id.attention_user);
		user_post = (TextView) findViewById(R.id.user_post);
		user_book = (TextView) findViewById(R.id.user_book);
		user_des = (TextView) findViewById(R.id.user_des);
		bt_sitedetail_back_persion.setOnClickListener(this);
	}

	/** 获取用户资料 */
	private void getUserData() {
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				public void run() {
					String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/getUserDesc",
							new String[] { "u_id" }, new String[] { u_id });
					Message message = Message.obtain();
					// The message stays a failure unless every required field parses.
					message.what = CODE_FAILURE;
					if (res != null && !"".equals(res)) {
						try {
							JSONObject jo = new JSONObject(res);
							String users = jo.getString("res");
							// A "res" of "null" or "NO" means there is no such user, which leaves
							// the result as CODE_FAILURE.
							if (!"null".equals(users) && !"NO".equals(users)) {
								JSONObject ju = new JSONObject(users);
								// getString throws when u_name or u_pic is missing, and the catch
								// then leaves the result as a failure.
								u_name = ju.getString("u_name");
								u_pic = ju.getString("u_pic");
								// optString returns "" for a missing key, so these four fields are
								// never null after a successful parse.
								u_sex_name = ju.optString("u_sex_name");
								u_age = ju.optString("u_age");
								u_goodat_sport = ju.optString("u_goodat_sport");
								u_auto = ju.optString("u_auto");
								// The arrays are read from the outer response jo, not from the
								// user object ju.
								myhd_num = jo.getJSONArray("myhd").length();
								baoming_num = jo.getJSONArray("baoming").length();
								message.what = CODE_OK;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					handler.sendMessage(message);
				}
			}).start();
		} else {
			// No dialog was started on this path; stopProgressDialog's null check covers that.
			handler.sendEmptyMessage(CODE_NO_NET);
		}
	}

	boolean internetable() {
		// 判断网络是否可用
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		}
		return false;
	}

	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed before the switch, so every result code, including an
			// unknown one, clears it.
			stopProgressDialog();
			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
				break;
			case CODE_OK:
				top_name.setText(u_name);
				user_name.setText(u_name);
				// With no age, only the sex is shown; otherwise the age follows the sex, two
				// spaces apart, with the 岁 suffix.
				if ("".equals(u_age)) {
					attention_user.setText(u_sex_name);
				} else {
					attention_user.setText(u_sex_name + "  " + u_age + "岁");
				}
				user_post.setText("发起的活动  " + myhd_num);
				user_book.setText("报名的活动  " + baoming_num);
				user_des.setText("擅长：" + u_goodat_sport + "\n" + u_auto);
				// The loader is initialised with a default configuration right before
				// displayImage.
				imageLoader.init(ImageLoaderConfiguration.createDefault(PulldownViewActivity.this));
				imageLoader.displayImage(u_pic, user_avatar, options);
				break;
			case CODE_FAILURE:
				Toast.makeText(PulldownViewActivity.this, "数据已跟不上你运动的脚步", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void startProgressDialog() {
		// A single dialog is reused while it exists; stopProgressDialog nulls it so the next load
		// recreates it.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sitedetail_back_persion:
			finish();
			break;
		}
	}
}
