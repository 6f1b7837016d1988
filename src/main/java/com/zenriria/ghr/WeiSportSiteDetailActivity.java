/*
 * Shows the detail page for the item chosen by the "where" and "type" extras, and for a venue lets
 * the user book a court and time slot on one of the next seven days. onCreate reads the id.
 * fillData picks the detail endpoint and JSON field prefix and builds the seven-day strip.
 * getDetail then fetches the detail on a worker thread. Every network call runs on its own thread
 * and reports back through handler messages, so all view updates happen on the main thread.
 * Booking is a chain: detail, then the sites for the chosen date, then the hours for the chosen
 * site, then addOrder. Each selection step clears the choices below it in c_date, c_num_chang,
 * c_num_hh and o_price.
 */
package com.zenriria.ghr;

import com.zenriria.ghr.utils.Constfinal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zenriria.ghr.Adapter.ChangguanprosAdapter;
import com.zenriria.ghr.Adapter.WeisportSiteOrder;
import com.zenriria.ghr.Adapter.WeisportSiteOrderTwo;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.entity.ListViewInScrollView;
import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.JsonTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类名: WeiSportSiteDetailActivity
 * 功能: 场馆、俱乐部、教练、培训班、球星详情；场馆可选日期、场地、时段预订
 * where: 1 场馆(c_id)，2 俱乐部或教练(p_id，type 为 4/5/6 时是教练)，3 培训班(p_id)，5 球星(c_id)，16 我的俱乐部(p_id)
 */
public class WeiSportSiteDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Values for Message.what posted by the worker threads. Each thread first sets CODE_FAILURE,
	 * so an empty reply, a parse error or a "null" result all end in that case.
	 */
	private static final int CODE_NO_NET = 0;
	private static final int CODE_OK = 1;
	private static final int CODE_SITES = 2;
	private static final int CODE_HOURS = 3;
	private static final int CODE_ORDER_OK = 4;
	private static final int CODE_ORDER_NO = 5;
	private static final int CODE_FAILURE = 10;

	private Button bt_sitedetail_back;
	private TextView tv_sitedetail_top;
	private ImageView iv_sitedetail_headimageview;
	private TextView tv_sitedetail_sitename;
	private LinearLayout ll_sitedetail_price;
	private TextView tv_sitedetail_price;
	private TextView tv_sitedetail_worktime;
	private RelativeLayout rv_sitedetail_phone;
	private TextView tv_sitedetail_phonenumber;
	private TextView tv_sitedetail_place;
	private TextView tv_sitedetail_sitedetail;
	private ListViewInScrollView changguanpros;
	private LinearLayout ll_order_display;
	private ListViewInScrollView lv_site_order_select;
	private ListViewInScrollView lv_site_order_time;
	private Button bt_sitedetail_order;
	/** 七天的日期选择 */
	private int[] ll_days = { R.id.ll_sitedetail_today, R.id.ll_sitedetail_tomorrow, R.id.ll_sitedetail_dayaftertorrow,
			R.id.ll_sitedetail_twodayafter, R.id.ll_sitedetail_threedayafter, R.id.ll_sitedetail_foredayafter,
			R.id.ll_sitedetail_fivedayafter };
	/**
	 * ll_days, tv_days, tv_dates and dates are parallel: index i is the same day in each (cell,
	 * label, MM-dd text, yyyy-MM-dd value), and index 0 is today.
	 */
	private int[] tv_days = { R.id.tv_sitedetail_today, R.id.tv_sitedetail_tomorrow, R.id.tv_sitedetail_dayaftertorrow,
			R.id.tv_sitedetail_twodayafter, R.id.tv_sitedetail_threedayafter, R.id.tv_sitedetail_foredayafter,
			R.id.tv_sitedetail_fivedayafter };
	private int[] tv_dates = { R.id.tv_sitedetail_todays, R.id.tv_sitedetail_tomorrows, R.id.tv_sitedetail_dayaftertorrows,
			R.id.tv_sitedetail_twodayafters, R.id.tv_sitedetail_threedayafters, R.id.tv_sitedetail_foredayafters,
			R.id.tv_sitedetail_fivedayafters };
	/**
	 * yyyy-MM-dd strings for today through six days ahead, filled by fillData; the chosen one is
	 * sent as c_date.
	 */
	String[] dates = new String[7];
	CustomProgressDialog progressDialog = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	String where;
	String type;
	String id;
	/** 详情接口和字段前缀 */
	String url;
	/**
	 * Prepended to every key read from the detail reply; for example "c" makes getDetail read
	 * c_title, c_address, c_tel and so on.
	 */
	String pre;
	// 详情
	String name, address, tel, price, pic, desc, work_time;
	// 预订
	String c_date;
	/**
	 * The current booking choice; an empty string means nothing is chosen, which onClick checks
	 * before allowing an order.
	 */
	String c_num_chang = "";
	String c_num_hh = "";
	String o_price = "";
	/**
	 * Each list is replaced whole by the handler when fresh rows arrive, never edited in place.
	 */
	LinkedList<HashMap<String, Object>> arrlist_pros = new LinkedList<HashMap<String, Object>>();
	LinkedList<HashMap<String, Object>> arrlist_sites = new LinkedList<HashMap<String, Object>>();
	LinkedList<HashMap<String, Object>> arrlist_hours = new LinkedList<HashMap<String, Object>>();
	WeisportSiteOrder siteAdapter;
	WeisportSiteOrderTwo timeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wei_sport_site_detail);
		SysApplication.getInstance().addActivity(this);
		// The caller must supply the extras and a "where" value, since fillData calls where.equals
		// on it.
		Bundle b = getIntent().getExtras();
		where = b.getString("where");
		type = b.getString("type");
		// c_id wins when both are present; if neither is given, id stays null and is sent as such.
		if (b.getString("c_id") != null) {
			id = b.getString("c_id");
		} else {
			id = b.getString("p_id");
		}
		// Uses the same fallback image for an empty URI and a failed load, caches in memory and on
		// disk, decodes as RGB_565 and fades in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hotel_info_bg)
				.showImageOnFail(R.drawable.hotel_info_bg)
				.resetViewBeforeLoading().cacheOnDisc().cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// Order matters: findView binds the views that fillData writes and that selectDay clears,
		// and getDetail needs the url and pre that fillData sets.
		findView();
		fillData();
		getDetail();
	}

	private void findView() {
		bt_sitedetail_back = (Button) findViewById(R.id.bt_sitedetail_back);
		tv_sitedetail_top = (TextView) findViewById(R.id.tv_sitedetail_top);
		iv_sitedetail_headimageview = (ImageView) findViewById(R.id.iv_sitedetail_headimageview);
		tv_sitedetail_sitename = (TextView) findViewById(R.id.tv_sitedetail_sitename);
		ll_sitedetail_price = (LinearLayout) findViewById(R.id.ll_sitedetail_price);
		tv_sitedetail_price = (TextView) findViewById(R.id.tv_sitedetail_price);
		tv_sitedetail_worktime = (TextView) findViewById(R.id.tv_sitedetail_worktime);
		rv_sitedetail_phone = (RelativeLayout) findViewById(R.id.rv_sitedetail_phone);
		tv_sitedetail_phonenumber = (TextView) findViewById(R.id.tv_sitedetail_phonenumber);
		tv_sitedetail_place = (TextView) findViewById(R.id.tv_sitedetail_place);
		tv_sitedetail_sitedetail = (TextView) findViewById(R.id.tv_sitedetail_sitedetail);
		changguanpros = (ListViewInScrollView) findViewById(R.id.changguanpros);
		ll_order_display = (LinearLayout) findViewById(R.id.ll_order_display);
		lv_site_order_select = (ListViewInScrollView) findViewById(R.id.lv_site_order_select);
		lv_site_order_time = (ListViewInScrollView) findViewById(R.id.lv_site_order_time);
		bt_sitedetail_order = (Button) findViewById(R.id.bt_sitedetail_order);
		bt_sitedetail_back.setOnClickListener(this);
		bt_sitedetail_order.setOnClickListener(this);
		// All seven day cells share this listener; the default branch of onClick maps the clicked
		// id back to its index.
		for (int i = 0; i < 7; i++) {
			findViewById(ll_days[i]).setOnClickListener(this);
		}
		// 选场地
		lv_site_order_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a site clears the hour, so an order cannot carry a slot from another
				// site, then loads the hours for (id, c_date, c_num_chang).
				c_num_chang = arrlist_sites.get(position).get("c_num_chang").toString();
				c_num_hh = "";
				siteAdapter.setPosition(position);
				// 重新设置适配器，选中标记才会重画
				lv_site_order_select.setAdapter(siteAdapter);
				getHours();
			}
		});
		// 选时段
		lv_site_order_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row whose c_is_out is "1" is already booked; the earlier hour choice and price
				// stay as they were.
				if (arrlist_hours.get(position).get("c_is_out").toString().equals("1")) {
					Toast.makeText(WeiSportSiteDetailActivity.this, "该时段已被预订", Toast.LENGTH_SHORT).show();
					return;
				}
				c_num_hh = arrlist_hours.get(position).get("c_num_hh").toString();
				// The price comes from the chosen hour row and is later sent unchanged as o_price.
				o_price = arrlist_hours.get(position).get("c_price").toString();
				timeAdapter.setPosition(position);
				lv_site_order_time.setAdapter(timeAdapter);
			}
		});
	}

	private void fillData() {
		// 按 where 和 type 选详情接口
		if (where.equals("1")) {
			url = "changguan/getChangGuanDesc";
			pre = "c";
			tv_sitedetail_top.setText("场馆详情");
		} else if (where.equals("3")) {
			url = "trains/getTrainsDesc";
			pre = "t";
			tv_sitedetail_top.setText("培训班详情");
		} else if (where.equals("5")) {
			url = "stars/getStarsDesc";
			pre = "s";
			tv_sitedetail_top.setText("球星详情");
		} else if (where.equals("2") && ("4".equals(type) || "5".equals(type) || "6".equals(type))) {
			url = "trainer/getTrainerDesc";
			pre = "t";
			tv_sitedetail_top.setText("教练详情");
		} else {
			url = "pubs/getPubsDesc";
			pre = "p";
			tv_sitedetail_top.setText("俱乐部详情");
		}
		// 七天：今天、明天、后天，之后显示星期
		String[] weeks = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfs = new SimpleDateFormat("MM-dd");
		Calendar cal = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			dates[i] = sdf.format(cal.getTime());
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes weeks from 周日; a
			// Wednesday gives 4, so weeks[3] is 周三.
			String day = i == 0 ? "今天" : i == 1 ? "明天" : i == 2 ? "后天" : weeks[cal.get(Calendar.DAY_OF_WEEK) - 1];
			((TextView) findViewById(tv_days[i])).setText(day);
			((TextView) findViewById(tv_dates[i])).setText(sdfs.format(cal.getTime()));
			// Adding to DAY_OF_MONTH rolls over into the next month and year, so Jan 31 plus one
			// gives Feb 1.
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		c_date = dates[0];
		// Starts with today highlighted; sites are not fetched here but only after the detail
		// arrives, in the CODE_OK branch.
		selectDay(0);
	}

	/** 详情 */
	private void getDetail() {
		// With no network only a toast appears; no dialog is shown, so there is nothing to
		// dismiss.
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				public void run() {
					// The key is c_id for where 1 and 5 and p_id otherwise; the value is whichever
					// id onCreate found.
					String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + url,
							new String[] { where.equals("1") || where.equals("5") ? "c_id" : "p_id" }, new String[] { id });
					Message message = Message.obtain();
					message.what = CODE_FAILURE;
					if (res != null && !"".equals(res)) {
						try {
							JSONObject jo = new JSONObject(res);
							String detail = jo.getString("res");
							// The server sends the text "null" when there is no record, leaving
							// the message at CODE_FAILURE.
							if (!"null".equals(detail)) {
								JSONObject jd = new JSONObject(detail);
								// 教练和球星用名字，其他用标题；教练价格是 t_price
								name = jd.optString(pre + "_title", jd.optString(pre + "_name"));
								address = jd.optString(pre + "_address");
								tel = jd.optString(pre + "_tel");
								price = jd.optString(pre + "_low_price", jd.optString(pre + "_price"));
								pic = jd.optString(pre + "_pic");
								desc = jd.optString(pre + "_desc");
								work_time = jd.optString(pre + "_work_time");
								// 场馆套餐
								if (jo.has("pros")) {
									List<Map<String, String>> list = JsonTool.getListByJson(jo.getString("pros"), 5);
									LinkedList<HashMap<String, Object>> pros = new LinkedList<HashMap<String, Object>>();
									for (int i = 0; i < list.size(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put("c_name", list.get(i).get("c_name"));
										map.put("c_price_now", list.get(i).get("c_price_now"));
										map.put("c_price_old", list.get(i).get("c_price_old"));
										pros.add(map);
									}
									message.obj = pros;
								}
								message.what = CODE_OK;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The detail fields are written before the message is sent, so the handler
					// reads the completed values on the main thread.
					handler.sendMessage(message);
				}
			}).start();
		} else {
			handler.sendEmptyMessage(CODE_NO_NET);
		}
	}

	/** 某天的场地 */
	private void getSites() {
		// Shows no dialog and skips the network check; a reply that does not parse throws inside
		// the try and becomes CODE_FAILURE, whose dismiss call does nothing when no dialog exists.
		new Thread(new Runnable() {
			public void run() {
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "changguan/getChangGuanSites",
						new String[] { "c_id", "c_date" }, new String[] { id, c_date });
				Message message = Message.obtain();
				message.what = CODE_FAILURE;
				try {
					String sites = new JSONObject(res).getString("res");
					List<Map<String, String>> list = JsonTool.getListByJson(sites, 5);
					LinkedList<HashMap<String, Object>> rows = new LinkedList<HashMap<String, Object>>();
					for (int i = 0; i < list.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						// c_num_chang becomes the selected site when the row is tapped; "where" is
						// passed through to the site adapter.
						map.put("c_num_chang", list.get(i).get("c_num_chang"));
						map.put("where", list.get(i).get("where"));
						rows.add(map);
					}
					message.what = CODE_SITES;
					message.obj = rows;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(message);
			}
		}).start();
	}

	/** 某天某场地的时段 */
	private void getHours() {
		new Thread(new Runnable() {
			public void run() {
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "changguan/getChangGuanHours",
						new String[] { "c_id", "c_date", "c_num_chang" }, new String[] { id, c_date, c_num_chang });
				Message message = Message.obtain();
				message.what = CODE_FAILURE;
				try {
					String hours = new JSONObject(res).getString("res");
					List<Map<String, String>> list = JsonTool.getListByJson(hours, 5);
					LinkedList<HashMap<String, Object>> rows = new LinkedList<HashMap<String, Object>>();
					for (int i = 0; i < list.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("c_num_hh", list.get(i).get("c_num_hh"));
						map.put("c_price", list.get(i).get("c_price"));
						// c_is_out is what the hour click listener checks; "1" blocks selection.
						map.put("c_is_out", list.get(i).get("c_is_out"));
						rows.add(map);
					}
					message.what = CODE_HOURS;
					message.obj = rows;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(message);
			}
		}).start();
	}

	/** 下单 */
	private void addOrder() {
		// u_id is "" when absent; onClick calls this only after the userlogin flag is "1".
		final String u_id = getSharedPreferences("userinfo", MODE_PRIVATE).getString("u_id", "");
		startProgressDialog();
		new Thread(new Runnable() {
			public void run() {
				String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "orders/addOrder",
						new String[] { "u_id", "c_id", "c_date", "c_num_chang", "c_num_hh", "o_price", "o_p_type" },
						new String[] { u_id, id, c_date, c_num_chang, c_num_hh, o_price, "1" });
				Message message = Message.obtain();
				message.what = CODE_FAILURE;
				if (res != null && !"".equals(res)) {
					try {
						JSONObject jo = new JSONObject(res);
						// A true state means the order was accepted; otherwise the server's res
						// text travels in obj so the handler can tell a taken slot from other
						// failures.
						if (jo.getBoolean("state")) {
							message.what = CODE_ORDER_OK;
						} else {
							message.what = CODE_ORDER_NO;
							message.obj = jo.getString("res");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				handler.sendMessage(message);
			}
		}).start();
	}

	/** 选中某天：橙色底，其他白色，重新取场地 */
	private void selectDay(int index) {
		// Highlights only the chosen cell. The site list keeps its old adapter until the caller's
		// getSites result replaces it.
		for (int i = 0; i < 7; i++) {
			findViewById(ll_days[i]).setBackgroundColor(getResources().getColor(
					i == index ? R.color.weisport_orange : R.color.white));
		}
		c_date = dates[index];
		c_num_chang = "";
		c_num_hh = "";
		arrlist_hours = new LinkedList<HashMap<String, Object>>();
		// Clears the hour list view at once, so no slot from the previous day stays selectable.
		lv_site_order_time.setAdapter(null);
	}

	boolean internetable() {
		// 判断网络是否可用
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		// Available only when there is an active network that reports itself available; it does
		// not test whether the server is reachable.
		if (info != null && info.isAvailable()) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// Created in a field initializer with no Looper argument, so it is bound to the main
			// thread that constructs the activity, and every branch may touch views.
			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
				break;
			case CODE_OK:
				stopProgressDialog();
				tv_sitedetail_sitename.setText(name);
				tv_sitedetail_place.setText(address);
				tv_sitedetail_sitedetail.setText(desc);
				tv_sitedetail_worktime.setText(work_time);
				// An empty price hides the whole price row; otherwise price "12" shows as "¥ 12元".
				// The phone row below follows the same rule.
				if ("".equals(price)) {
					ll_sitedetail_price.setVisibility(View.GONE);
				} else {
					tv_sitedetail_price.setText("¥ " + price + "元");
				}
				if ("".equals(tel)) {
					rv_sitedetail_phone.setVisibility(View.GONE);
				} else {
					tv_sitedetail_phonenumber.setText(tel);
				}
				// Initialises the shared loader with the default configuration before each display
				// call.
				imageLoader.init(ImageLoaderConfiguration.createDefault(WeiSportSiteDetailActivity.this));
				imageLoader.displayImage(pic, iv_sitedetail_headimageview, options);
				if (msg.obj != null) {
					arrlist_pros = (LinkedList<HashMap<String, Object>>) msg.obj;
					changguanpros.setAdapter(new ChangguanprosAdapter(WeiSportSiteDetailActivity.this, arrlist_pros));
				}
				// 只有场馆可以预订
				if (where.equals("1")) {
					ll_order_display.setVisibility(View.VISIBLE);
					getSites();
				}
				break;
			case CODE_SITES:
				arrlist_sites = (LinkedList<HashMap<String, Object>>) msg.obj;
				siteAdapter = new WeisportSiteOrder(WeiSportSiteDetailActivity.this, arrlist_sites);
				lv_site_order_select.setAdapter(siteAdapter);
				break;
			case CODE_HOURS:
				arrlist_hours = (LinkedList<HashMap<String, Object>>) msg.obj;
				timeAdapter = new WeisportSiteOrderTwo(WeiSportSiteDetailActivity.this, arrlist_hours);
				lv_site_order_time.setAdapter(timeAdapter);
				break;
			case CODE_ORDER_OK:
				stopProgressDialog();
				Toast.makeText(WeiSportSiteDetailActivity.this, "预订成功", Toast.LENGTH_SHORT).show();
				// Keeps the site but clears the hour and reloads the hours, so the slot just
				// booked now shows as taken.
				c_num_hh = "";
				getHours();
				break;
			case CODE_ORDER_NO:
				stopProgressDialog();
				// Only the exact server text 已被预订 refreshes the hours; any other refusal shows a
				// generic failure.
				if ("已被预订".equals(msg.obj)) {
					Toast.makeText(WeiSportSiteDetailActivity.this, "该时段已被预订", Toast.LENGTH_SHORT).show();
					getHours();
				} else {
					Toast.makeText(WeiSportSiteDetailActivity.this, "预订失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case CODE_FAILURE:
				stopProgressDialog();
				// Also reached from getSites and getHours, which never open a dialog;
				// stopProgressDialog is a no-op then.
				Toast.makeText(WeiSportSiteDetailActivity.this, "数据已跟不上你运动的脚步", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Reuses an open dialog; stopProgressDialog sets the field to null, so the next call builds a
	 * fresh one.
	 */
	private void startProgressDialog() {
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
		case R.id.bt_sitedetail_back:
			finish();
			break;
		case R.id.bt_sitedetail_order:
			String login = getSharedPreferences("userinfo", MODE_PRIVATE).getString("userlogin", "");
			// The login flag must be exactly "1"; otherwise the login screen opens and this page
			// stays underneath.
			if (!login.equals("1")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else if (c_num_chang.equals("") || c_num_hh.equals("")) {
				Toast.makeText(this, "请选择场地和时段", Toast.LENGTH_SHORT).show();
			} else {
				addOrder();
			}
			break;
		default:
			// 日期
			for (int i = 0; i < 7; i++) {
				// Maps the clicked cell to its day index, resets the selection for that date and
				// fetches its sites.
				if (v.getId() == ll_days[i]) {
					selectDay(i);
					getSites();
				}
			}
			break;
		}
	}
}
