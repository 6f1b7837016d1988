/*
 * Shows two lists of venues for the category given by the "type" extra: a hot list loaded once
 * when the screen opens, and a main list that can be re-sorted as recommended, nearest or by
 * price. Each load runs on a new thread that posts to the server through ConnectWeb.sendPost and
 * turns the JSON "res" payload into row maps. It then posts a message to the UI-thread handler.
 * Every main-list request creates a fresh LinkedList, stores it in `loading` and sends it back as
 * the message object. The handler drops any reply whose object is no longer `loading`, so only the
 * newest sort choice reaches the screen. Row clicks open the detail screen with the tapped row's
 * c_id, and the bottom tabs open other screens.
 */
package com.zenriria.ghr;

import com.zenriria.ghr.utils.Constfinal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.Adapter.WeisportSitelistviewAdapter;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.entity.ListViewInScrollView;
import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.JsonTool;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so every tab and sort label goes through onClick, which
 * dispatches on the view id.
 */
public class WeisportSiteListActivity extends Activity implements
		View.OnClickListener {
	// ==================当前网络不可用=====================//
	private static final int CODE_NO_NET = 0;
	/**
	 * Sent only by the hot-list load. The handler lets this code through without the `loading`
	 * check, because that message carries no object.
	 */
	private static final int CODE_OK = 1;
	// ===================服务器取得数据======================//
	private static final int CODE_OKS = 2;
	// =======================返回错误=======================//
	private static final int CODE_FAILURE = 10;
	/**
	 * Both lists are ListViewInScrollView. The hot list is backed by arrlist_collect1 and the main
	 * list by arrlist_collect2.
	 */
	private ListViewInScrollView lvs_site_hotlistview, lvs_site_listview;
	private TextView tv_site_fujin, tv_site_price, tv_site_tuijian;
	private LinearLayout ll_site_homepage, ll_site_club, ll_site_training;
	private Button bt_site_back;
	private LinearLayout ll_site_personal;
	private ImageView iv_site_club_imageview;
	private TextView tv_site_club_textview;
	String login;
	String u_id;
	/**
	 * Static, so the worker threads, the handler and the click code all read whatever value
	 * onCreate last stored. It is sent as c_type in every request and forwarded to each opened
	 * screen.
	 */
	private static String type;
	/**
	 * Starts as "0.0", but the nearest-sort click overwrites both coordinates from the "userinfo"
	 * prefs, with "" when a value is missing.
	 */
	private String latitude = "0.0";
	private String longitude = "0.0";
	CustomProgressDialog progressDialog = null;
	/**
	 * Rows of the hot list. The hot-list worker thread appends to this list directly, and the
	 * CODE_OK handler then hands it to a new adapter.
	 */
	LinkedList<HashMap<String, Object>> arrlist_collect1 = new LinkedList<HashMap<String, Object>>();
	/**
	 * Rows currently shown in the main list. It is changed only in the handler: cleared and
	 * refilled from `loading` on CODE_OKS, cleared on CODE_FAILURE. Item clicks index into it by
	 * position.
	 */
	LinkedList<HashMap<String, Object>> arrlist_collect2 = new LinkedList<HashMap<String, Object>>();
	/** 最近一次列表请求的结果链表：回复不是它的就丢弃 */
	LinkedList<HashMap<String, Object>> loading;
	/**
	 * Opens the user's screen. findView must run before fillData and setListener because both use
	 * the looked-up views, and the hot list load starts last. A missing "title" extra leaves the
	 * heading empty.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		SysApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weisport_site_list);
		Bundle bundle = getIntent().getExtras();
		type = bundle.getString("type");
		String title = bundle.getString("title", "");
		TextView tv = (TextView) findViewById(R.id.changguan_title);
		tv.setText(title);
		findView();
		fillData();
		setListener();
		hotDateOfDetial();
	}

	/**
	 * Loads the screen's first data in one thread: first the hot list, then page "1" of the
	 * recommended main list. Both results arrive as messages. With no network nothing is requested
	 * and no dialog is shown.
	 */
	private void hotDateOfDetial() {
		if (internetable()) {
			startProgressDialog();
			// This request becomes the newest main-list request. An earlier reply still in flight
			// will carry a different list object and be ignored.
			final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
			new Thread(new Runnable() {
				public void run() {
					String res = ConnectWeb.sendPost(
							Constfinal.WEISPORT_SERVICE_URL + "changguan/getChangGuanHot",
							new String[] { "c_type" },
							new String[] { type });
					// If the hot response is empty, CODE_FAILURE is sent with `rows`. That clears
					// the main list and stops the dialog, but the recommended request below still
					// runs and can fill the main list afterwards.
					if (res != null && !"".equals(res)) {
						try {
							JSONObject jsonobj = new JSONObject(res);
							String hotclick = jsonobj.getString("res");
							// If "res" is the string "null", or if parsing throws, no hot-list
							// message is sent and the hot list keeps no adapter.
							if (hotclick != null && !"null".equals(hotclick)) {
								List<Map<String, String>> hotclickmap = JsonTool.getListByJson(
			    	 							hotclick, 11);
								for (int i = 0; i < hotclickmap.size(); i++) {
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("c_title", hotclickmap.get(i).get("c_title"));
									map.put("c_address",hotclickmap.get(i).get("c_address"));
									map.put("c_low_price", hotclickmap.get(i).get("c_low_price"));
									map.put("c_pic",hotclickmap.get(i).get("c_pic"));
									map.put("c_id", hotclickmap.get(i).get("c_id"));
									// Each server row is cut down to five keys: c_title,
									// c_address, c_low_price, c_pic and c_id. The adapter and the
									// click handlers rely on these keys.
									arrlist_collect1.add(map);
								}
								System.out.println("ASS        "+arrlist_collect1);
								Message message = Message.obtain();
								message.what = CODE_OK;
								handler.sendMessage(message);
							}
						} catch (Exception e) {}
					} else {
						Message message = Message.obtain();
						message.what = CODE_FAILURE;
						message.obj = rows;
						handler.sendMessage(message);
					}
					// The recommended list is nested one level deeper than the hot list: "res" is
					// itself a JSON object whose "Listdates" field holds the rows.
					String ress = ConnectWeb.sendPost(
							Constfinal.WEISPORT_SERVICE_URL + "changguan/getChangGuanByTuiJian",
							new String[] { "pageNum", "c_type", },
							new String[] { "1",type });
					if (ress != null && !"".equals(ress)) {
						try {
						JSONObject jsonobjs = new JSONObject(ress);
						String tuijian = jsonobjs.getString("res");
						JSONObject jsonobjss = new JSONObject(tuijian);
						String tuijians = jsonobjss.getString("Listdates");
						if (tuijians != null && !"null".equals(tuijians)) {
							List<Map<String, String>> hotclickmap = JsonTool.getListByJson(
		    	 							tuijians, 10);
							for (int i = 0; i < hotclickmap.size(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("c_title", hotclickmap.get(i).get("c_title"));
								map.put("c_address",hotclickmap.get(i).get("c_address"));
								map.put("c_low_price", hotclickmap.get(i).get("c_low_price"));
								map.put("c_pic",hotclickmap.get(i).get("c_pic"));
								map.put("c_id", hotclickmap.get(i).get("c_id"));
								rows.add(map);
							}
							System.out.println("changguanlist"+arrlist_collect2);
							Message message = Message.obtain();
							message.what = CODE_OKS;
							message.obj = rows;
							handler.sendMessage(message);
						} else {
							// If "Listdates" is "null", CODE_OKS is still sent with the empty
							// `rows`, so the main list is shown empty and the dialog is closed.
							handler.obtainMessage(CODE_OKS, rows).sendToTarget();
						}} catch (Exception e) {
							// Any parse error, such as a missing "res" or "Listdates" key or a
							// "res" that is not an object, is reported as CODE_FAILURE with this
							// request's list. The handler therefore still matches it to `loading`.
							handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
						}
					} else {
						Message message = Message.obtain();
						message.what = CODE_FAILURE;
						message.obj = rows;
						handler.sendMessage(message);
					}
				}
			}).start();
		}
	}

	/**
	 * Looks up every view this screen uses. It must run after setContentView.
	 */
	private void findView() {
		lvs_site_hotlistview = (ListViewInScrollView) findViewById(R.id.lvs_site_hotlistview);
		lvs_site_listview = (ListViewInScrollView) findViewById(R.id.lvs_site_listview);
		tv_site_fujin = (TextView) findViewById(R.id.tv_site_fujin);
		tv_site_price = (TextView) findViewById(R.id.tv_site_price);
		tv_site_tuijian = (TextView) findViewById(R.id.tv_site_tuijian);
		ll_site_homepage = (LinearLayout) findViewById(R.id.ll_site_homepage);
		ll_site_club = (LinearLayout) findViewById(R.id.ll_site_club);
		ll_site_training = (LinearLayout) findViewById(R.id.ll_site_training);
		bt_site_back = (Button) findViewById(R.id.bt_site_back);
		ll_site_personal = (LinearLayout) findViewById(R.id.ll_site_personal);
		iv_site_club_imageview = (ImageView) findViewById(R.id.iv_site_club_imageview);
		tv_site_club_textview = (TextView) findViewById(R.id.tv_site_club_textview);
	}

	/**
	 * For types "4", "5" and "6" the club tab is relabelled as the coach tab, with the coach icon.
	 * The club click below uses the same three types to add where="10".
	 */
	private void fillData() {
        if (type.equals("4")||type.equals("5")||type.equals("6")) {
			iv_site_club_imageview.setBackgroundResource(R.drawable.jiaolian);
			tv_site_club_textview.setText("教练");
		}
	}

	/**
	 * The two row listeners read position straight from the backing lists, so position n is the
	 * nth map given to that list's adapter.
	 */
	private void setListener() {
		tv_site_fujin.setOnClickListener(this);
		tv_site_price.setOnClickListener(this);
		tv_site_tuijian.setOnClickListener(this);
		bt_site_back.setOnClickListener(this);
		ll_site_club.setOnClickListener(this);
		ll_site_training.setOnClickListener(this);
		ll_site_homepage.setOnClickListener(this);
		ll_site_personal.setOnClickListener(this);
		lvs_site_hotlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Throws if the tapped row has no c_id, because toString is called on the map
				// value.
				String c_id = arrlist_collect1.get(position).get("c_id").toString();
				System.out.println("获取到的c_id是：：：："+c_id);
				Intent it = new Intent();
				it.setClass(WeisportSiteListActivity.this, WeiSportSiteDetailActivity.class);
				Bundle bs = new Bundle();
				bs.putString("where", "1");
				bs.putString("order", "0");
				bs.putString("type", type);
				bs.putString("c_id", c_id);
				it.putExtras(bs);
				startActivity(it);
			}
		});
		lvs_site_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("点击之后获取到的数据"+arrlist_collect2);
				// arrlist_collect2 always holds the rows of the adapter currently set, since both
				// are replaced together in the handler. A tapped position therefore matches a
				// shown row.
				String c_id = arrlist_collect2.get(position).get("c_id").toString();
				Intent it = new Intent();
				it.setClass(WeisportSiteListActivity.this, WeiSportSiteDetailActivity.class);
				Bundle bs = new Bundle();
				bs.putString("where", "1");
				bs.putString("order", "0");
				bs.putString("type", type);
				bs.putString("c_id", c_id);
				it.putExtras(bs);
				startActivity(it);
			}
		});
	}

	/**
	 * Handles the three sort labels and the bottom tabs. Each sort case starts a background
	 * request shaped like the ones in hotDateOfDetial and replaces the main list through the
	 * handler.
	 */
	@Override
	public void onClick(View v){
		Intent intent = new Intent();
		Bundle bs = new Bundle();
		switch (v.getId()) {
		case R.id.tv_site_fujin:
			// 查询离我附近场地
			findViewById(R.id.wisport_tuijian).setBackgroundColor(getResources().getColor(R.color.white));
			findViewById(R.id.saishi_view_yumaoqiuguan).setBackgroundColor(getResources().getColor(R.color.weisport_orange));
			// The nearest sort needs a login. "userlogin" set to "0", or missing, sends the user
			// to LoginActivity. "1" runs the request, and any other value does nothing.
			SharedPreferences sps = getSharedPreferences("userinfo", MODE_PRIVATE);
			login = sps.getString("userlogin", "0");
			latitude = sps.getString("Latitude", "");
			longitude = sps.getString("Longitude", "");
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(WeisportSiteListActivity.this, LoginActivity.class);
				startActivity(intent);
			} else if (login.equals("1")) {
				if (internetable()) {
					startProgressDialog();
					u_id = getSharedPreferences("userinfo", MODE_PRIVATE).getString("u_id", "");
					// u_id, longitude and latitude are fields read later by the thread. They are
					// set here first so the request uses this click's values.
					final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
					new Thread(new Runnable() {
						public void run() {
							System.out.println("获取到的地址经纬度：：："+longitude+"    "+latitude);
							// For this sort, a "listchangguans" field of "null" is treated as a
							// failure, not as an empty list. That differs from the price and
							// recommended sorts.
							String res = ConnectWeb.sendPost(
									Constfinal.WEISPORT_SERVICE_URL + "changguan/getChangGuanByDis",
									new String[] { "u_id","c_type","lng", "lat" },
									new String[] { u_id, type, longitude,latitude });
							if (res != null && !"".equals(res)) {
								try {
									JSONObject jsonobj = new JSONObject(res);
									String hotclick = jsonobj.getString("res");
									JSONObject jsonobjs = new JSONObject(hotclick);
									String tuijians = jsonobjs.getString("listchangguans");
									if (tuijians != null && !"null".equals(tuijians)) {
										List<Map<String, String>> hotclickmap = JsonTool.getListByJson(
					    	 							tuijians, 11);
										for (int i = 0; i < hotclickmap.size(); i++) {
											HashMap<String, Object> map = new HashMap<String, Object>();
											map.put("c_title", hotclickmap.get(i).get("c_title"));
											map.put("c_address",hotclickmap.get(i).get("c_address"));
											map.put("c_low_price", hotclickmap.get(i).get("c_low_price"));
											map.put("c_pic",hotclickmap.get(i).get("c_pic"));
											map.put("c_id", hotclickmap.get(i).get("c_id"));
											rows.add(map);
										}
										System.out.println("点击离我附近派寻得到的结果"+arrlist_collect2);
										Message message = Message.obtain();
										message.what = CODE_OKS;
										message.obj = rows;
										handler.sendMessage(message);
									} else {
										Message message = Message.obtain();
										message.what = CODE_FAILURE;
										message.obj = rows;
										handler.sendMessage(message);
									}
								} catch (Exception e) {
									handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
								}
							} else {
								Message message = Message.obtain();
								message.what = CODE_FAILURE;
								message.obj = rows;
								handler.sendMessage(message);
							}
						}
					}).start();
				}
			}
			break;
		// The price sort does not change the highlight bars: only the nearest and recommended
		// labels switch the two bars between orange and white.
		case R.id.tv_site_price:
			// 查询价格
			if (internetable()) {
				startProgressDialog();
				// Starting a new sort replaces `loading`, so a slower reply from an earlier sort
				// is dropped when it arrives.
				final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
				new Thread(new Runnable() {
					public void run() {
						String res = ConnectWeb.sendPost(
								Constfinal.WEISPORT_SERVICE_URL + "changguan/getChangGuanPrice",
								new String[] { "c_type" },
								new String[] { type });
						if (res != null && !"".equals(res)) {
							try {
								JSONObject jsonobj = new JSONObject(res);
								String hotclick = jsonobj.getString("res");
								JSONObject jsonobjs = new JSONObject(hotclick);
								String tuijians = jsonobjs.getString("Listdates");
								if (tuijians != null && !"null".equals(tuijians)) {
									List<Map<String, String>> hotclickmap = JsonTool.getListByJson(
				    	 							tuijians, 11);
									for (int i = 0; i < hotclickmap.size(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put("c_title", hotclickmap.get(i).get("c_title"));
										map.put("c_address",hotclickmap.get(i).get("c_address"));
										map.put("c_low_price", hotclickmap.get(i).get("c_low_price"));
										map.put("c_pic",hotclickmap.get(i).get("c_pic"));
										map.put("c_id", hotclickmap.get(i).get("c_id"));
										rows.add(map);
									}
									System.out.println("点击价格派寻得到的结果"+arrlist_collect2);
									Message message = Message.obtain();
									message.what = CODE_OKS;
									message.obj = rows;
									handler.sendMessage(message);
								} else {
									handler.obtainMessage(CODE_OKS, rows).sendToTarget();
								}
							} catch (Exception e) {
								handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
							}
						} else {
							Message message = Message.obtain();
							message.what = CODE_FAILURE;
							message.obj = rows;
							handler.sendMessage(message);
						}
					}
				}).start();
			}
			break;
		case R.id.tv_site_tuijian:
			//推荐
			findViewById(R.id.wisport_tuijian).setBackgroundColor(getResources().getColor(R.color.weisport_orange));
			findViewById(R.id.saishi_view_yumaoqiuguan).setBackgroundColor(getResources().getColor(R.color.white));
			if (internetable()) {
				startProgressDialog();
				final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
				new Thread(new Runnable() {
					public void run() {
						String ress = ConnectWeb.sendPost(
								Constfinal.WEISPORT_SERVICE_URL + "changguan/getChangGuanByTuiJian",
								new String[] { "pageNum", "c_type", },
								new String[] { "1",type });
						if (ress != null && !"".equals(ress)) {
							try {
							JSONObject jsonobjs = new JSONObject(ress);
							String tuijian = jsonobjs.getString("res");
							JSONObject jsonobjss = new JSONObject(tuijian);
							String tuijians = jsonobjss.getString("Listdates");
							if (tuijians != null && !"null".equals(tuijians)) {
								List<Map<String, String>> hotclickmap = JsonTool.getListByJson(
			    	 							tuijians, 10);
								for (int i = 0; i < hotclickmap.size(); i++) {
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("c_title", hotclickmap.get(i).get("c_title"));
									map.put("c_address",hotclickmap.get(i).get("c_address"));
									map.put("c_low_price", hotclickmap.get(i).get("c_low_price"));
									map.put("c_pic",hotclickmap.get(i).get("c_pic"));
									map.put("c_id", hotclickmap.get(i).get("c_id"));
									rows.add(map);
								}
								Message message = Message.obtain();
								message.what = CODE_OKS;
								message.obj = rows;
								handler.sendMessage(message);
							} else {
								handler.obtainMessage(CODE_OKS, rows).sendToTarget();
							}} catch (Exception e) {
								handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
							}
						} else {
							Message message = Message.obtain();
							message.what = CODE_FAILURE;
							message.obj = rows;
							handler.sendMessage(message);
						}
					}
				}).start();
			}
			break;
		case R.id.ll_site_homepage:
			intent.setClass(WeisportSiteListActivity.this, Activity_01msg.class);
			startActivity(intent);
			break;
		case R.id.ll_site_club:
			intent.setClass(WeisportSiteListActivity.this,
					WeisportClubList.class);
			bs.putString("which", "2");
			bs.putString("SA",type);
			bs.putString("type", type);
			// The club screen gets where="10" only for types 4 to 6. Other types send no "where"
			// extra at all.
			if(type.equals("4")||type.equals("5")||type.equals("6")){
				bs.putString("where", "10");
			}
			intent.putExtras(bs);
			startActivity(intent);
			break;
		case R.id.ll_site_training:
			intent.setClass(WeisportSiteListActivity.this,
					WeisportClubList.class);
			bs.putString("which", "3");
			bs.putString("SA",type);
			bs.putString("type", type);
			// The training screen always gets where="11", plus which="3" and the current type.
			bs.putString("where", "11");
			intent.putExtras(bs);
			System.out.println("传递过去的值为：：："+type);
			startActivity(intent);
			break;
		case R.id.ll_site_personal:
			intent.setClass(WeisportSiteListActivity.this, Activity_04me.class);
			bs.putString("radio", "3");
			intent.putExtras(bs);
			startActivity(intent);
			break;
		case R.id.bt_site_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Created while the activity is being built, so its messages are handled on the UI thread. All
	 * adapter and list changes happen here, away from the worker threads.
	 */
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// 不是最近一次列表请求的回复（已换了排序）就丢弃；热门列表只请求一次
			if (msg.what != CODE_OK && msg.obj != loading) {
				// Drops stale replies. For example, a user taps price and then recommended before
				// price returns. The price reply carries the first list, `loading` now points to
				// the second, and so it returns here without touching the screen.
				return;
			}
			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络不可用",
						Toast.LENGTH_SHORT).show();
				break;
			// Does not stop the dialog. On a normal load the CODE_OKS that follows closes it.
			case CODE_OK:
				WeisportSitelistviewAdapter siteadapter = new WeisportSitelistviewAdapter(getApplicationContext(), arrlist_collect1,"1",type);
				lvs_site_hotlistview.setAdapter(siteadapter);
				siteadapter.notifyDataSetChanged();
				break;
			case CODE_OKS:
				// `loading` is the same object as msg.obj here, because of the check above. Its
				// rows are copied into arrlist_collect2 so the adapter and the click handlers
				// share one list.
				arrlist_collect2.clear();
				arrlist_collect2.addAll(loading);
				WeisportSitelistviewAdapter siteadapters = new WeisportSitelistviewAdapter(getApplicationContext(), arrlist_collect2,"1",type);
				lvs_site_listview.setAdapter(siteadapters);
				siteadapters.notifyDataSetChanged();
				stopProgressDialog();
				break;
			// Shows a toast and empties the main list rather than keeping the previous sort's
			// rows, so a row tap can never open a row that is no longer listed.
			case CODE_FAILURE:
				Toast.makeText(WeisportSiteListActivity.this,"数据已跟不上你运动的脚步",Toast.LENGTH_LONG).show();
				arrlist_collect2.clear();
				WeisportSitelistviewAdapter siteadapterss = new WeisportSitelistviewAdapter(getApplicationContext(), arrlist_collect2,"1",type);
				lvs_site_listview.setAdapter(siteadapterss);
				siteadapterss.notifyDataSetChanged();
				stopProgressDialog();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * True only when there is an active network and it reports itself available. Callers skip
	 * their request silently when this is false.
	 */
	boolean internetable()// 判断网络是否可用
	{
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable())
			return true;
		else
			return false;
	}
	/**
	 * The dialog is created lazily and reused while it exists. A second start before a stop simply
	 * shows the same dialog again.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}
	/**
	 * Nulls the field after dismiss, so the next startProgressDialog builds a new dialog. Calling
	 * it when no dialog exists does nothing.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
