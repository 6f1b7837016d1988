/*
 * Runs the home tab: a two-page ad pager, shortcut tiles for sports venues and running, a bottom
 * bar that opens the other main screens, and a recommended list that switches between matches and
 * activities. On creation, if a network is up, a worker thread fetches the ads and then starts a
 * second thread that fetches recommended matches. Tapping the 活动 or 赛事 tab starts a request for
 * that list. Worker threads post their results to `handler`, which runs on the main thread, fills
 * the ad images or swaps the list, and shows only the reply to the most recent request, tracked
 * through `pending`. A second handler flips the ad pager every 4 seconds between onResume and
 * onStop, and Back opens a dialog to send the app to the background or exit it.
 */
package com.zenriria.ghr;

import com.zenriria.ghr.utils.Constfinal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ac.activity.PaoBuActivity;
import com.ac.activity.WebView;
import com.example.utils.SysApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zenriria.ghr.Adapter.WeisportHomepageAdapter;
import com.zenriria.ghr.Adapter.WeisportSaiShiListAdapter;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.entity.AppUtil;
import com.zenriria.ghr.entity.ListViewInScrollView;
import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.JsonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so one onClick switches on the view id for every tile,
 * tab and bottom-bar item that setlisenter registers.
 */
public class Activity_01msg extends Activity implements OnClickListener {
	private TextView tv_first_near;
	private LinearLayout ll_homepage_paobu;//首页跑步
	/**
	 * Message code for a failed request or an empty ad reply; msg.obj carries the text that the
	 * handler shows in a toast.
	 */
	private static final int CODE_FAILURE = 10;
	private LinearLayout ll_homepage_yumaoqiu;
	private LinearLayout ll_homepage_football;
	private LinearLayout ll_homepage_basketball;
	private LinearLayout ll_homepage_youyong;
	private LinearLayout ll_homepage_jianshen;
	private LinearLayout ll_homepage_tabletennise;
	private LinearLayout ll_homepage_pingpang;
	
	private LinearLayout ll_saishi_homepage;
	private LinearLayout ll_saishi_guss;
	private LinearLayout ll_saishi_training;
	private LinearLayout ll_saishi_personal;
	
	private RelativeLayout rl_homepage_location;
	
	/**
	 * Created on first use by startProgressDialog and set back to null by stopProgressDialog, so
	 * null means no loading dialog is currently held.
	 */
	CustomProgressDialog progressDialog = null;//加载动画
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	
	/**
	 * Set once in onCreate to a quarter of screenWidth; both are static, so every instance of this
	 * activity shares the last values written.
	 */
	public static int screenHight;
	public static int screenWidth;
	
	
	/**
	 * Message code for a finished match request; msg.obj is the row list the request filled.
	 */
	private static final int CODE_OKS = 2;
	
	/** 活动 */
	private TextView tv_homepage_site;
	/** 赛事 */
	private TextView tv_homepage_saishi;
	
	View site_view;
	View saishi_view;
	
	/**
	 * arrlist_collect1 backs whichever list is shown, activities or matches. Worker threads fill
	 * their own list; the handler puts it in here and builds a new adapter over it on the main thread.
	 */
	LinkedList<HashMap<String, Object>> arrlist_collect1 = new LinkedList<HashMap<String, Object>>();
	/** 最后一次请求的行表：每个工作线程只填自己的一张，handler只换入这一张，先前点选的回复丢弃 */
	LinkedList<HashMap<String, Object>> pending;
	LinkedList<HashMap<String, Object>> arrlist_collect2 = new LinkedList<HashMap<String, Object>>();
	
	/**
	 * The single list under the tabs; each reply gives it a new adapter over arrlist_collect1.
	 */
	ListViewInScrollView listview;
	
	/**
	 * Stays "" until the first list reply arrives, then becomes "1" for activities or "2" for
	 * matches. The item-click listener reads it to pick the detail screen and the id key, so a tap
	 * before any reply does nothing.
	 */
	String where = "";
	
	private static final int CODE_NO_NET = 0;
	private static final int CODE_OK = 1;
	
	/**
	 * Built as a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs there, and every view change driven by a network reply goes through this
	 * switch.
	 */
	private Handler handler = new Handler() {

		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// 断网了
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络不可用",
						Toast.LENGTH_SHORT).show();

				break;
			// 活动 
			case CODE_OK:
				// Drops replies that are no longer wanted. For example, the user taps 赛事 and then
				// 活动 before the matches arrive: the second tap put a new list in pending, so the
				// matches message carries the old list, fails this identity test and changes
				// nothing.
				if (msg.obj != pending)
					break;
				// Copies rows into arrlist_collect1 instead of showing pending directly, so the
				// item-click listener always indexes the same list object that the new adapter
				// shows.
				arrlist_collect1.clear();
				arrlist_collect1.addAll(pending);
				where = "1";
				// A fresh adapter is built for each reply, which also switches the row layout
				// between the activity and match adapters.
				WeisportHomepageAdapter homeadapter = new WeisportHomepageAdapter(
						getApplicationContext(), arrlist_collect1);
				listview.setAdapter(homeadapter);
				homeadapter.notifyDataSetChanged();
				// Dismisses the spinner that the tab tap or onCreate started, now that rows are on
				// screen.
				stopProgressDialog();
				break;
			//	赛事
			case CODE_OKS:
				// Same stale-reply test as the activity branch, because both tabs share pending.
				if (msg.obj != pending)
					break;
				arrlist_collect1.clear();
				arrlist_collect1.addAll(pending);
				where = "2";
				WeisportSaiShiListAdapter saishiadapter = new WeisportSaiShiListAdapter(
						getApplicationContext(), arrlist_collect1);
				listview.setAdapter(saishiadapter);
				saishiadapter.notifyDataSetChanged();
				stopProgressDialog();
				break;
			// 请求失败或无广告
			case CODE_FAILURE:
				// Dismisses the spinner and shows msg.obj as a long toast, for example "暂无广告" when
				// the ad reply was empty.
				stopProgressDialog();
				Toast.makeText(Activity_01msg.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
				// 广告页请求成功
			case 12:
				try {
					JSONArray ja = new JSONArray(msg.obj.toString());// json广告页所有数据
					if (ja != null) {
						// The array length picks the branch. 1 fills image 1; 2 fills images 1 and
						// 2, both on the first pager page; 3 adds image 3 on the second page; 4
						// fills all four. Any other length, including 0, leaves the images
						// untouched.
						if (ja.length() == 1) {// 如果只有1张广告页
							// Stretches the first page's container to the full screen width
							// measured in onCreate.
							LinearLayout.LayoutParams paramsa = (LinearLayout.LayoutParams) ll_ceshi_imageview1.getLayoutParams();
							paramsa.width = screenWidth; 
							ll_ceshi_imageview1.setLayoutParams(paramsa);

							imageLoader.init(ImageLoaderConfiguration.createDefault(Activity_01msg.this));
							// a_pic holds the image URL. If the key is missing, get throws
							// JSONException, which jumps to the outer catch and skips the rest of
							// the branch.
							String url = (ja.getJSONObject(0).get("a_pic")).toString();
							imageLoader.displayImage(url, iv_homepage_imageview1);
							// The listener reads ja when the image is tapped, not when it is set.
							// A JSONException at that point is swallowed, so the tap opens
							// nothing.
							iv_homepage_imageview1.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										// Opens the WebView screen with the ad's title, date and
										// description in a Bundle stored under the extra "res".
										Intent in = new Intent(
												Activity_01msg.this,
												WebView.class);
										Bundle bu = new Bundle();
										bu.putString(
												"a_title",
												ja.getJSONObject(0).getString(
														"a_title"));
										bu.putString(
												"a_date",
												ja.getJSONObject(0).getString(
														"a_date"));
										bu.putString(
												"a_desc",
												ja.getJSONObject(0).getString(
														"a_desc"));
										in.putExtra("res", bu);
										startActivity(in);
									} catch (JSONException e) {

									}
								}
							});
						} else if (ja.length() == 2) {// 如果有两张广告页
							// ceshi1
							LinearLayout.LayoutParams paramsb = (LinearLayout.LayoutParams) ll_ceshi_imageview1.getLayoutParams();
							paramsb.width = screenWidth; 
							ll_ceshi_imageview1.setLayoutParams(paramsb);
							imageLoader.init(ImageLoaderConfiguration.createDefault(Activity_01msg.this));
							String url = (ja.getJSONObject(0).get("a_pic")).toString();
							imageLoader.displayImage(url,iv_homepage_imageview1);
							// Same tap handling as the single-ad case, still reading the first ad
							// at index 0.
							iv_homepage_imageview1.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										Intent in = new Intent(
												Activity_01msg.this,
												WebView.class);
										Bundle bu = new Bundle();
										bu.putString(
												"a_title",
												ja.getJSONObject(0).getString(
														"a_title"));
										bu.putString(
												"a_date",
												ja.getJSONObject(0).getString(
														"a_date"));
										bu.putString(
												"a_desc",
												ja.getJSONObject(0).getString(
														"a_desc"));
										in.putExtra("res", bu);
										startActivity(in);
									} catch (JSONException e) {

									}
								}
							});

							// ceshi2
							LinearLayout.LayoutParams paramsbb = (LinearLayout.LayoutParams) ll_ceshi_imageview1.getLayoutParams();
							paramsbb.width = screenWidth; 
							ll_ceshi_imageview1.setLayoutParams(paramsbb);

							imageLoader.init(ImageLoaderConfiguration
									.createDefault(Activity_01msg.this));
							// The second ad goes to image 2, which is also on the first pager
							// page.
							String url2 = (ja.getJSONObject(1).get("a_pic"))
									.toString();
							imageLoader.displayImage(url2,
									iv_homepage_imageview2);
							iv_homepage_imageview2
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											try {

												Intent in = new Intent(
														Activity_01msg.this,
														WebView.class);
												Bundle bu = new Bundle();
												bu.putString(
														"a_title",
														ja.getJSONObject(1)
																.getString(
																		"a_title"));
												bu.putString(
														"a_date",
														ja.getJSONObject(1)
																.getString(
																		"a_date"));
												bu.putString(
														"a_desc",
														ja.getJSONObject(1)
																.getString(
																		"a_desc"));
												in.putExtra("res", bu);
												startActivity(in);
											} catch (JSONException e) {

											}
										}
									});
						} else if (ja.length() == 3) {
							LinearLayout.LayoutParams paramsc = (LinearLayout.LayoutParams) ll_ceshi_imageview1.getLayoutParams();
							paramsc.width = screenWidth; 
							ll_ceshi_imageview1.setLayoutParams(paramsc);

							imageLoader.init(ImageLoaderConfiguration
									.createDefault(Activity_01msg.this));
							String url = (ja.getJSONObject(0).get("a_pic"))
									.toString();
							imageLoader.displayImage(url,
									iv_homepage_imageview1);
							iv_homepage_imageview1
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											try {

												Intent in = new Intent(
														Activity_01msg.this,
														WebView.class);
												Bundle bu = new Bundle();
												bu.putString(
														"a_title",
														ja.getJSONObject(0)
																.getString(
																		"a_title"));
												bu.putString(
														"a_date",
														ja.getJSONObject(0)
																.getString(
																		"a_date"));
												bu.putString(
														"a_desc",
														ja.getJSONObject(0)
																.getString(
																		"a_desc"));
												in.putExtra("res", bu);
												startActivity(in);
											} catch (JSONException e) {

											}
										}
									});

							// ceshi2
							LinearLayout.LayoutParams paramscc = (LinearLayout.LayoutParams) ll_ceshi_imageview1.getLayoutParams();
							paramscc.width = screenWidth; 
							ll_ceshi_imageview1.setLayoutParams(paramscc);

							imageLoader.init(ImageLoaderConfiguration
									.createDefault(Activity_01msg.this));
							String url2 = (ja.getJSONObject(1).get("a_pic"))
									.toString();
							imageLoader.displayImage(url2,
									iv_homepage_imageview2);
							iv_homepage_imageview2
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											try {

												Intent in = new Intent(
														Activity_01msg.this,
														WebView.class);
												Bundle bu = new Bundle();
												bu.putString(
														"a_title",
														ja.getJSONObject(1)
																.getString(
																		"a_title"));
												bu.putString(
														"a_date",
														ja.getJSONObject(1)
																.getString(
																		"a_date"));
												bu.putString(
														"a_desc",
														ja.getJSONObject(1)
																.getString(
																		"a_desc"));
												in.putExtra("res", bu);
												startActivity(in);
											} catch (JSONException e) {

											}
										}
									});
							// With three ads the third image is on the second page, so that page's
							// container ll_ceshi_imageview2 is widened as well.
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_ceshi_imageview2.getLayoutParams();
							params.width = screenWidth; 
							ll_ceshi_imageview2.setLayoutParams(params);
							imageLoader.init(ImageLoaderConfiguration
									.createDefault(Activity_01msg.this));
							String url3 = (ja.getJSONObject(2).get("a_pic"))
									.toString();
							imageLoader.displayImage(url3,
									iv_homepage_imageview3);
							iv_homepage_imageview3
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											try {

												Intent in = new Intent(
														Activity_01msg.this,
														WebView.class);
												Bundle bu = new Bundle();
												bu.putString(
														"a_title",
														ja.getJSONObject(2)
																.getString(
																		"a_title"));
												bu.putString(
														"a_date",
														ja.getJSONObject(2)
																.getString(
																		"a_date"));
												bu.putString(
														"a_desc",
														ja.getJSONObject(2)
																.getString(
																		"a_desc"));
												in.putExtra("res", bu);
												startActivity(in);
											} catch (JSONException e) {

											}
										}
									});
						} else if (ja.length() == 4) {
							// The four-ad branch sets no container widths. Each tap Bundle here
							// also carries a_price and a_id, which the shorter branches leave out.
							imageLoader.init(ImageLoaderConfiguration
									.createDefault(Activity_01msg.this));
							String url = (ja.getJSONObject(0).get("a_pic"))
									.toString();
							imageLoader.displayImage(url,
									iv_homepage_imageview1);
							iv_homepage_imageview1
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											try {

												Intent in = new Intent(
														Activity_01msg.this,
														WebView.class);
												Bundle bu = new Bundle();
												bu.putString(
														"a_title",
														ja.getJSONObject(0)
																.getString(
																		"a_title"));
												bu.putString(
														"a_date",
														ja.getJSONObject(0)
																.getString(
																		"a_date"));
												bu.putString(
														"a_desc",
														ja.getJSONObject(0)
																.getString(
																		"a_desc"));
												// Only the four-ad branch passes the price and id on
												// to WebView.
												bu.putString(
														"a_price",
														ja.getJSONObject(0)
																.getString(
																		"a_price"));
												bu.putString(
														"a_id",
														ja.getJSONObject(0)
																.getString(
																		"a_id"));
												in.putExtra("res", bu);
												startActivity(in);
											} catch (JSONException e) {

											}
										}
									});
							imageLoader.init(ImageLoaderConfiguration
									.createDefault(Activity_01msg.this));
							String url2 = (ja.getJSONObject(1).get("a_pic"))
									.toString();
							imageLoader.displayImage(url2,
									iv_homepage_imageview2);
							iv_homepage_imageview2
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											try {

												Intent in = new Intent(
														Activity_01msg.this,
														WebView.class);
												Bundle bu = new Bundle();
												bu.putString(
														"a_title",
														ja.getJSONObject(1)
																.getString(
																		"a_title"));
												bu.putString(
														"a_date",
														ja.getJSONObject(1)
																.getString(
																		"a_date"));
												bu.putString(
														"a_desc",
														ja.getJSONObject(1)
																.getString(
																		"a_desc"));
												bu.putString(
														"a_price",
														ja.getJSONObject(1)
																.getString(
																		"a_price"));
												bu.putString(
														"a_id",
														ja.getJSONObject(1)
																.getString(
																		"a_id"));
												in.putExtra("res", bu);
												startActivity(in);
											} catch (JSONException e) {

											}
										}
									});
							imageLoader.init(ImageLoaderConfiguration
									.createDefault(Activity_01msg.this));
							String url3 = (ja.getJSONObject(2).get("a_pic"))
									.toString();
							imageLoader.displayImage(url3,
									iv_homepage_imageview3);
							iv_homepage_imageview3
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											try {

												Intent in = new Intent(
														Activity_01msg.this,
														WebView.class);
												Bundle bu = new Bundle();
												bu.putString(
														"a_title",
														ja.getJSONObject(2)
																.getString(
																		"a_title"));
												bu.putString(
														"a_date",
														ja.getJSONObject(2)
																.getString(
																		"a_date"));
												bu.putString(
														"a_desc",
														ja.getJSONObject(2)
																.getString(
																		"a_desc"));
												bu.putString(
														"a_price",
														ja.getJSONObject(2)
																.getString(
																		"a_price"));
												bu.putString(
														"a_id",
														ja.getJSONObject(2)
																.getString(
																		"a_id"));
												in.putExtra("res", bu);
												startActivity(in);
											} catch (JSONException e) {

											}
										}
									});
							imageLoader.init(ImageLoaderConfiguration
									.createDefault(Activity_01msg.this));
							// The fourth ad fills image 4, the second image on the second page.
							String url4 = (ja.getJSONObject(3).get("a_pic"))
									.toString();
							imageLoader.displayImage(url4,
									iv_homepage_imageview4);
							iv_homepage_imageview4
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											try {

												Intent in = new Intent(
														Activity_01msg.this,
														WebView.class);
												Bundle bu = new Bundle();
												bu.putString(
														"a_title",
														ja.getJSONObject(3)
																.getString(
																		"a_title"));
												bu.putString(
														"a_date",
														ja.getJSONObject(3)
																.getString(
																		"a_date"));
												bu.putString(
														"a_desc",
														ja.getJSONObject(3)
																.getString(
																		"a_desc"));
												bu.putString(
														"a_price",
														ja.getJSONObject(3)
																.getString(
																		"a_price"));
												bu.putString(
														"a_id",
														ja.getJSONObject(3)
																.getString(
																		"a_id"));
												in.putExtra("res", bu);
												startActivity(in);
											} catch (JSONException e) {

											}
										}
									});
						}
					}
				} catch (JSONException e) {
					// On a parse failure the trace is printed and the handler returns. Images
					// already set before the failing ad keep their content and listeners.
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Images 1 and 2 are inside the first inflated page (view1), images 3 and 4 inside the second
	 * (view2). findView fills them all.
	 */
	private ImageView iv_homepage_imageview1;
	private ImageView iv_homepage_imageview2;
	private ImageView iv_homepage_imageview3;
	private ImageView iv_homepage_imageview4;
	private LinearLayout ll_ceshi_imageview1;
	private LinearLayout ll_ceshi_imageview2;
	/**
	 * Filled from AppUtil.getScreenDisplay; only index 0, used as the width, is read here.
	 */
	private int[] screenDisplay;
	private String a_title;
	private String a_date;
	private String a_desc;
	/**
	 * The two pager pages, in order. MyPagerAdapter and the auto-flip count both depend on there
	 * being exactly these two.
	 */
	List<View> views; // Tab页面列表

	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the activity with SysApplication, whose exit() is called from the Back
		// dialog's 退出应用 choice.
		SysApplication.getInstance().addActivity(this);// 把每一个activity加入到数组中 .
		setContentView(R.layout.tab1_layout);
		
		// The shared ImageLoader instance is initialised before any ad image can be displayed by
		// the handler.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		screenDisplay = AppUtil.getScreenDisplay(this);
		screenWidth = screenDisplay[0];
		// Worked value: a 1080-pixel-wide screen gives screenWidth 1080 and screenHight 270.
		screenHight = screenWidth / 4;
		// Order matters: findView must run before setlisenter, which attaches listeners to the
		// found views, and before prepareDateOfDetial, whose replies write into listview and the
		// image views.
		findView();
		fillData();
		setlisenter();
		
		prepareDateOfDetial();
	}

	/**
	 * Startup loading: shows the spinner and, in sequence on worker threads, fetches the ads and
	 * then the recommended matches. Without a network it does nothing, so the list stays empty and
	 * where stays "".
	 */
	private void prepareDateOfDetial() {
		/**
		 * 广告
		 */
		if (internetable()) {
			startProgressDialog();
			// A single new list is both stored in pending and captured as rows. The matches reply
			// is shown only if no tab tap has replaced pending in the meantime.
			final LinkedList<HashMap<String, Object>> rows = pending = new LinkedList<HashMap<String, Object>>();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// POSTs a_type=1 to the ads endpoint. The worker thread blocks on this call.
					String ress = ConnectWeb.sendPost(
							Constfinal.WEISPORT_SERVICE_URL + "ads/getAdsByType",
							new String[] { "a_type" }, new String[] { "1" });
					// A null or empty body counts as "no ads". A failure toast is posted, but the
					// thread still goes on to start the match request.
					if (ress != null && !("").equals(ress)) {
						String guanggao;
						try {
							// Only the "res" field is forwarded. The handler parses it as an array
							// under message code 12.
							guanggao = new JSONObject(ress).getString("res");
							Message message = new Message();
							message.obj = guanggao;
							message.what = 12;
							handler.sendMessage(message);
						} catch (Exception e) {
							// A parse failure of the ad body only dismisses the spinner; no toast
							// is shown, and the match request still starts.
							stopProgressDialog();
						}
					} else {
						handler.obtainMessage(CODE_FAILURE, "暂无广告").sendToTarget();
					}
					/**
					 * 赛事推荐
					 */
					new Thread(new Runnable() {
						@Override
						public void run() {
							// This request starts only after the ad request has returned, because
							// its thread is launched from inside the ad thread. It fills the rows
							// list captured at the start of prepareDateOfDetial.
							String res = ConnectWeb
									.sendPost(
											Constfinal.WEISPORT_SERVICE_URL + "matches/getMatchesTuiJian",
											new String[] { "" },
											new String[] { "" });
							if (res != null && !("").equals(res)) {
								String jianshen;
								try {
									jianshen = new JSONObject(res).getString("res");
									// The server may send the literal string "null" under res when
									// there is nothing to list. In that case an empty list is shown.
									if (jianshen != null
											&& !("null").equals(jianshen)) {
										// Each parsed string map is copied into a new row holding
										// just the six match keys that the match adapter and the
										// item click read.
										List<Map<String, String>> jianshenmap = JsonTool
												.getListByJson(jianshen, 12);
										for (int i = 0; i < jianshenmap.size(); i++) {
											HashMap<String, Object> map = new HashMap<String, Object>();
											map.put("m_pic", jianshenmap.get(i).get("m_pic"));
											map.put("m_address", jianshenmap.get(i).get("m_address"));
											map.put("m_date_begin",jianshenmap.get(i).get("m_date_begin"));
											map.put("m_title",jianshenmap.get(i).get("m_title"));
											map.put("m_id", jianshenmap.get(i).get("m_id"));
											map.put("m_theme",jianshenmap.get(i).get("m_theme"));
											// rows is private to this request until the handler
											// copies it, so the main thread never sees a
											// half-filled list.
											rows.add(map);
										}
										Message message = Message.obtain();
										message.what = CODE_OKS;
										message.obj = rows;
										handler.sendMessage(message);
									}
									else handler.obtainMessage(CODE_OKS, rows).sendToTarget();// 没有推荐：显示空列表
								} catch (Exception e) {
									// Any exception while parsing, including a body that is not a
									// JSON object, becomes the generic failure toast.
									handler.obtainMessage(CODE_FAILURE, "数据已跟不上你运动的脚步").sendToTarget();
									
								}
							} else {
								// An empty or null body dismisses the spinner and shows the same
								// message without going through the handler.
								stopProgressDialog();
								runOnUiThread(new Runnable() { public void run() {// 在主线程提示，工作线程随即结束
								Toast.makeText(Activity_01msg.this, "数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();
								}});
							}
						}
					}).start();// 赛事推荐
				}
			}).start();//广告
		}
	}
	/**
	 * 初始化控件
	 */
	private void findView() {
		// Looks up every tile, tab and list view in tab1_layout, then builds the two ad pages and
		// attaches the pager adapter.
		tv_first_near = (TextView)findViewById(R.id.tv_first_near);
		ll_homepage_paobu = (LinearLayout)findViewById(R.id.ll_homepage_paobu);
		//listview
		listview = (ListViewInScrollView ) findViewById(R.id.lvs_homepage_bottomlistview);
		rl_homepage_location = (RelativeLayout) findViewById(R.id.rl_homepage_location);
		ll_homepage_yumaoqiu = (LinearLayout) findViewById(R.id.ll_homepage_yumaoqiu);
		ll_homepage_football = (LinearLayout) findViewById(R.id.ll_homepage_football);
		ll_homepage_basketball = (LinearLayout) findViewById(R.id.ll_homepage_basketball);
		ll_homepage_youyong = (LinearLayout) findViewById(R.id.ll_homepage_youyong);
		ll_homepage_jianshen = (LinearLayout) findViewById(R.id.ll_homepage_jianshen);
		ll_homepage_tabletennise = (LinearLayout) findViewById(R.id.ll_homepage_tabletennise);
		ll_homepage_pingpang = (LinearLayout) findViewById(R.id.ll_homepage_pingpang);
		
		ll_saishi_homepage = (LinearLayout) findViewById(R.id.ll_saishi_homepage);
		ll_saishi_guss = (LinearLayout) findViewById(R.id.ll_saishi_guss);
		ll_saishi_training = (LinearLayout) findViewById(R.id.ll_saishi_training);
		ll_saishi_personal = (LinearLayout) findViewById(R.id.ll_saishi_personal);
		
		tv_homepage_site = (TextView) findViewById(R.id.tv_homepage_site);
		tv_homepage_saishi = (TextView) findViewById(R.id.tv_homepage_saishi);
		// site_view and saishi_view are the coloured underlines for the 活动 and 赛事 tabs; onClick
		// sets one orange and the other white.
		site_view = findViewById(R.id.site_view);
		saishi_view = findViewById(R.id.saishi_view);
		
		pager = (ViewPager) findViewById(R.id.view_pager1);
		views = new ArrayList<View>();

		LayoutInflater mLi = LayoutInflater.from(this);
		// 需要滑动的页卡
		View view1 = mLi.inflate(R.layout.view1, null);
		View view2 = mLi.inflate(R.layout.view2, null);

		views.add(view1);
		views.add(view2);

		// The ad views are searched inside the inflated pages, because they are not part of the
		// activity's own layout.
		iv_homepage_imageview1 = (ImageView) view1.findViewById(R.id.iv_homepage_imageview1);
		iv_homepage_imageview2 = (ImageView) view1.findViewById(R.id.iv_homepage_imageview2);
		iv_homepage_imageview3 = (ImageView) view2.findViewById(R.id.iv_homepage_imageview3);
		iv_homepage_imageview4 = (ImageView) view2.findViewById(R.id.iv_homepage_imageview4);
		ll_ceshi_imageview1 = (LinearLayout) view1.findViewById(R.id.ll_ceshi_imageview1);
		ll_ceshi_imageview2 = (LinearLayout) view2.findViewById(R.id.ll_ceshi_imageview2);

		MyPagerAdapter adapter = new MyPagerAdapter();
		pager.setAdapter(adapter);
	}
	/**
	 * 初始化数据
	 */
	private void fillData() {
		// Image options: a fallback drawable for an empty URI or a failed load, memory and disc
		// caching, exact scaling, RGB_565 bitmaps and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.hotel_info_bg)
		.showImageOnFail(R.drawable.hotel_info_bg)
		.resetViewBeforeLoading().cacheOnDisc().cacheInMemory()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300)).build();
	}
	/**
	 * 监听事件
	 */
	private void setlisenter() {
		// Every tile and tab is routed to this activity's onClick. The list gets its own item
		// listener below.
		tv_first_near.setOnClickListener(this);
		ll_homepage_paobu.setOnClickListener(this);
		rl_homepage_location.setOnClickListener(this);
		ll_homepage_yumaoqiu.setOnClickListener(this);
		ll_homepage_football.setOnClickListener(this);
		ll_homepage_basketball.setOnClickListener(this);
		ll_homepage_youyong.setOnClickListener(this);
		ll_homepage_jianshen.setOnClickListener(this);
		ll_homepage_tabletennise.setOnClickListener(this);
		ll_homepage_pingpang.setOnClickListener(this);
		ll_saishi_homepage.setOnClickListener(this);
		ll_saishi_guss.setOnClickListener(this);
		ll_saishi_training.setOnClickListener(this);
		ll_saishi_personal.setOnClickListener(this);
		tv_homepage_site.setOnClickListener(this);
		tv_homepage_saishi.setOnClickListener(this);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes arrlist_collect1, which the current adapter shows, and where
				// decides which id key that row carries.
				if (where.equals("1")) {
					String a_id = arrlist_collect1.get(position).get("a_id")
							.toString();
					System.out.println(arrlist_collect1.get(position).get(
							"a_id").toString()
							+ "            123456789");
					Intent intent = new Intent();
					intent.setClass(Activity_01msg.this,
							WeiSportActivitesDetail.class);
					Bundle bundle = new Bundle();
					bundle.putString("a_id", a_id);
					// Activity rows open WeiSportActivitesDetail with the row's a_id and which=1.
					bundle.putString("which", "1");
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (where.equals("2")) {
					String m_id = arrlist_collect1.get(position).get("m_id")
							.toString();
					System.out.println(arrlist_collect1.get(position).get(
							"m_id").toString()
							+ "            123456789");
					Intent intent = new Intent();
					intent.setClass(Activity_01msg.this,
							WeisportSaishiDetail.class);
					Bundle bundle = new Bundle();
					bundle.putString("m_id", m_id);
					// Match rows open WeisportSaishiDetail with the row's m_id and where=0.
					bundle.putString("where", "0");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// One Intent and one Bundle are reused; each case sets its own target class and extras.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.ll_saishi_homepage://赛事__首页
			// Starts a new instance of this same home activity.
			intent.setClass(this, Activity_01msg.class);
			startActivity(intent);
			break;
		case R.id.ll_saishi_guss://赛事___流水账
			intent.setClass(this, Activity_02flow.class);
			startActivity(intent);
			break;
		case R.id.ll_saishi_training://赛事___团队
			intent.setClass(this, Activity_03team.class);
			startActivity(intent);
			break;
		case R.id.ll_saishi_personal://赛事___我的
			intent.setClass(this, Activity_04me.class);
			startActivity(intent);
			break;
		case R.id.ll_homepage_paobu://首页_跑步
			// Running opens directly only when the GPS provider is on; otherwise the dialog below
			// asks first.
			if (isGpsEnable()) {
				intent.setClass(this, PaoBuActivity.class);
				startActivity(intent);
			} else {
				Dialog dialog = new AlertDialog.Builder(this).setTitle("您要打开GPS吗？")
						.setIcon(R.drawable.ic_launcher)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 先开跑步页，设置页盖在它上面：打开GPS后返回即到跑步页
								startActivity(new Intent(Activity_01msg.this, PaoBuActivity.class));
								Intent intent = new Intent();
								intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								// FLAG_ACTIVITY_NEW_TASK opens the system settings screen in its
								// own task.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								try {
									startActivity(intent);
								} catch (Exception e) {
									// If no activity handles the location settings action,
									// startActivity throws, and the general settings screen is
									// tried instead. A second failure is ignored, so the dialog
									// simply closes.
									intent.setAction(android.provider.Settings.ACTION_SETTINGS);
									try {
										startActivity(intent);
									} catch (Exception e1) {}
								}
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						})
						.create();
				dialog.show();
			}
			break;
		case R.id.ll_homepage_yumaoqiu://首页___羽毛球馆
			intent.setClass(this, WeisportSiteListActivity.class);			
			// Every venue tile opens WeisportSiteListActivity. Only the "type" code and the
			// "title" shown there differ between the seven tiles.
			bundle.putString("type", "1");
			bundle.putString("title", "羽毛球馆");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.ll_homepage_football://首页___足球场
			intent.setClass(this, WeisportSiteListActivity.class);			
			bundle.putString("type", "2");
			bundle.putString("title", "足球场地");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.ll_homepage_basketball://首页___篮球馆
			intent.setClass(this, WeisportSiteListActivity.class);			
			bundle.putString("type", "3");
			bundle.putString("title", "篮球馆");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.ll_homepage_youyong://首页___游泳馆
			intent.setClass(this, WeisportSiteListActivity.class);			
			bundle.putString("type", "4");
			bundle.putString("title", "游泳馆");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.ll_homepage_jianshen://首页___健身场所
			intent.setClass(this, WeisportSiteListActivity.class);			
			bundle.putString("type", "5");
			bundle.putString("title", "健身场所");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.ll_homepage_pingpang://首页___乒乓球馆
			intent.setClass(this, WeisportSiteListActivity.class);			
			bundle.putString("type", "7");
			bundle.putString("title", "乒乓球馆");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.ll_homepage_tabletennise://首页___场所信息
			intent.setClass(this, WeisportSiteListActivity.class);			
			bundle.putString("type", "6");
			bundle.putString("title", "场所信息");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.tv_homepage_saishi://赛事 底部视图赛事  首页底部 
			// Highlights the 赛事 underline and clears the 活动 one. This happens even when offline,
			// and then the list keeps its old rows.
			saishi_view.setBackgroundColor(getResources().getColor(R.color.weisport_orange));
			site_view.setBackgroundColor(getResources().getColor(R.color.white));
			if (internetable()) {
				startProgressDialog();
				// Replacing pending here makes any reply still in flight from an earlier tap or
				// from startup stale.
				final LinkedList<HashMap<String, Object>> rows = pending = new LinkedList<HashMap<String, Object>>();
				/**
				 * 赛事推荐
				 */
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Same recommended-matches request as at startup, but started right away
						// with no ad request before it.
						String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "matches/getMatchesTuiJian",new String[] { "" }, new String[] { "" });
						if (res != null && !("").equals(res)) {
							String jianshen;
							try {
								jianshen = new JSONObject(res).getString("res");
								if (jianshen != null && !("null").equals(jianshen)) {
									List<Map<String, String>> jianshenmap = JsonTool.getListByJson(jianshen, 12);
									for (int i = 0; i < jianshenmap.size(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put("m_pic", jianshenmap.get(i).get("m_pic"));
										map.put("m_address", jianshenmap.get(i).get("m_address"));
										map.put("m_date_begin",jianshenmap.get(i).get("m_date_begin"));
										map.put("m_title",jianshenmap.get(i).get("m_title"));
										map.put("m_id", jianshenmap.get(i).get("m_id"));
										map.put("m_theme",jianshenmap.get(i).get("m_theme"));
										rows.add(map);
									}
									Message message = Message.obtain();
									message.what = CODE_OKS;
									message.obj = rows;
									handler.sendMessage(message);
								}
								else handler.obtainMessage(CODE_OKS, rows).sendToTarget();// 没有推荐：显示空列表
							} catch (Exception e) {
								handler.obtainMessage(CODE_FAILURE, "数据已跟不上你运动的脚步").sendToTarget();
								
							}
						} else {
							stopProgressDialog();
							runOnUiThread(new Runnable() { public void run() {// 在主线程提示，工作线程随即结束
							Toast.makeText(Activity_01msg.this, "数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();
							}});
						}
					}
				}).start();
			}
			break;
		case R.id.tv_homepage_site://活动 底部视图活动 首页底部
			saishi_view.setBackgroundColor(getResources().getColor(R.color.white));
			// Highlights the 活动 underline and clears the 赛事 one before any data arrives.
			site_view.setBackgroundColor(getResources().getColor(R.color.weisport_orange));
			if (internetable()) {
				startProgressDialog();
				// A new pending list, so an earlier match or activity reply that is still running
				// will be dropped by the handler.
				final LinkedList<HashMap<String, Object>> rows = pending = new LinkedList<HashMap<String, Object>>();
				/**
				 * 活动推荐
				 */
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Requests recommended activities. The rows keep the keys that the
						// activity adapter and the item click (a_id) read.
						String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "actions/getActionsTuiJian",new String[] { "" }, new String[] { "" });
						if (res != null && !("").equals(res)) {
							String jianshen;
							try {
								jianshen = new JSONObject(res).getString("res");
								System.out.println("[========"+jianshen);
								if (jianshen != null && !("null").equals(jianshen)) {
									List<Map<String, String>> jianshenmap = JsonTool.getListByJson(jianshen, 12);
									for (int i = 0; i < jianshenmap.size(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										/**
										 * 键值对：活动主题a_theme
										 * 				 活动时间a_date_begin
										 * 				活动地址a_address
										 */
										map.put("a_theme", jianshenmap.get(i).get("a_theme"));
										map.put("a_date_begin", jianshenmap.get(i).get("a_date_begin"));
										map.put("a_address",jianshenmap.get(i).get("a_address"));
										// Activity rows carry u_pic as their picture key, while
										// match rows use m_pic.
										map.put("u_pic",jianshenmap.get(i).get("u_pic"));
										map.put("a_id", jianshenmap.get(i).get("a_id"));
										rows.add(map);
									}
									Message message = Message.obtain();
									// Posted as CODE_OK, so the handler sets where to "1" and uses
									// the activity adapter.
									message.what = CODE_OK;
									message.obj = rows;
									handler.sendMessage(message);
								}
								else handler.obtainMessage(CODE_OK, rows).sendToTarget();// 没有推荐：显示空列表
							} catch (Exception e) {
								handler.obtainMessage(CODE_FAILURE, "数据已跟不上你运动的脚步").sendToTarget();
							}
						} else {
							stopProgressDialog();
							runOnUiThread(new Runnable() { public void run() {// 在主线程提示，工作线程随即结束
							Toast.makeText(Activity_01msg.this, "数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();
							}});
						}
					}
				}).start();
			}
			break;
		case R.id.tv_first_near://最佳伴侣
			// Opens Activity_03team_index_check with order=0 and where=1.
			intent.setClass(this, Activity_03team_index_check.class);
			bundle.putString("order", "0");
			bundle.putString("where", "1");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private boolean isGpsEnable() {
		// Reports whether the GPS provider is on; other location providers are not considered.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	boolean internetable() {
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * progressDialog开始
	 */

	private void startProgressDialog() {
		// Reuses the dialog only while it is held; after stopProgressDialog has cleared it, a new
		// one is created with the loading text.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	/**
	 * progressDialog 结束
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes a repeated stop do nothing and makes the next start build a
			// fresh dialog.
			progressDialog = null;
		}
	}
	/**
	 * Items of the exit dialog. The positive button compares the chosen item against these same
	 * strings.
	 */
	private final String[] exitChoices = { "后台运行", "退出应用" };
	/**
	 * Index into exitChoices, reset to 0 each time the dialog opens and updated when the user
	 * picks an item.
	 */
	int selectedIndex;

	/**
	 * 重写按键方法，按键时弹出退出应用的dialog
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back opens the exit choice. Returning true stops the system's
		// default handling, such as finishing the activity on Back.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		selectedIndex = 0;// 每次打开都从默认勾选的"后台运行"算起
		Dialog dialog = new AlertDialog.Builder(this).setTitle("您确定要退出应用吗？")
				.setIcon(R.drawable.exit)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// selectedIndex indexes exitChoices and starts at 0, the item checked when the
						// dialog opens. Confirming without touching the list therefore picks
						// "后台运行".
						String choice = exitChoices[selectedIndex];
						// 退出应用 closes the activities registered with SysApplication and then ends
						// the process through System.exit.
						if (choice.equals("退出应用")) {
							SysApplication.getInstance().exit();
							System.exit(0);// 退出虚拟机
							android.os.Process
									.killProcess(android.os.Process.myPid());
						} else if (choice.equals("后台运行")) {
							// 后台运行 sends the user to the home screen with a HOME intent, so this
							// activity stays alive underneath.
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_HOME);
							startActivity(intent);
						}
					}
				})
				.setSingleChoiceItems(exitChoices, 0,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// which is the index of the tapped item, matching its position in
								// exitChoices.
								selectedIndex = which;
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		dialog.show();
		// Back is fully handled by the dialog, so the activity is not finished when Back is
		// pressed.
		return true;
	}

	/**
	 * Serves the two prebuilt pages in views. The page object itself is the key the pager tracks.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so a page belongs to a key only when
			// it is that same object.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the prebuilt page to the pager and returns it as the page's key.
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the page but keeps it in views, so it can be added again when the user
			// swipes back to it.
			container.removeView(views.get(position));

		}
	}

	@Override
	protected void onResume() {
		// Starts the auto-flip chain; the first page change comes 4 seconds after each resume.
		mHandler.sendEmptyMessageDelayed(1, 4000);
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removing the pending flip message ends the chain while the activity is not visible;
		// onResume starts it again.
		mHandler.removeMessages(1);
	}

	// 每4秒自动翻到下一页广告
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Each flip message moves the pager on by one page and posts the next message, so the
			// flipping continues until onStop removes it.
			switch (msg.what) {
			case 1:
				// Fixed at 2 to match the two pages that findView puts in views.
				int totalcount = 2;
				int currentItem = pager.getCurrentItem();
				// Wraps around: from page 0 it goes to 1, and from page 1, since 1 + 1 equals 2,
				// it goes back to 0.
				currentItem = (currentItem + 1 == totalcount) ? 0 : (currentItem + 1);
				pager.setCurrentItem(currentItem, true);
				// Re-posting the message is what keeps the pager moving every 4 seconds.
				mHandler.sendEmptyMessageDelayed(1, 4000);
				break;
			default:
				break;
			}
		}
	};
}
