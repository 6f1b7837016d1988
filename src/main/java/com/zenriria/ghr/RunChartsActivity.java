/*
 * Shows a running leaderboard as a list, either of single runners (personal tab, where "0") or of
 * clubs (club tab, where "1"), with a spinner choosing today, month or total for the personal tab.
 * Each spinner pick or tab click checks the network, shows the progress dialog, makes a fresh rows
 * list, stores it in loading and starts a thread that posts to one server endpoint. That thread
 * parses the "res" field into row maps keyed kms, u_pic, u_id, u_name and sometimes times, then
 * sends the list to handler. On the main thread handler ignores any list that is not loading,
 * copies it into arrlist_collect1, binds a new WeisportRunChartsAdapter with the current where and
 * dismisses the dialog. biaoji remembers the chosen period so the personal tab can fetch it again.
 */
package com.zenriria.ghr;

import com.zenriria.ghr.utils.Constfinal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.Adapter.WeisportRunChartsAdapter;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.JsonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 跑步排行榜
 */
public class RunChartsActivity extends Activity implements View.OnClickListener {
	private ListView lv_runcharts_listview;
	private Button bt_runcharts_back;
	private TextView tv_charts_personal, tv_charts_club;
	private RelativeLayout rl_charts_number;
	private Spinner sp_runcharts_charts;
	/**
	 * Labels for the spinner, filled by spshow; the same strings are compared with equals in
	 * onItemSelected and onClick, so any change to their text must be made in those checks too.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Built on first show and set back to null on dismiss, so after each stopProgressDialog the
	 * next start makes a new dialog.
	 */
	CustomProgressDialog progressDialog = null;
	/**
	 * The list given to every adapter; the handler clears and refills it on the main thread, while
	 * the worker threads fill their own rows lists instead.
	 */
	LinkedList<HashMap<String, Object>> arrlist_collect1 = new LinkedList<HashMap<String, Object>>();
	/** 最近一次请求的结果链表：回复不是它的就丢弃 */
	LinkedList<HashMap<String, Object>> loading;
	String where = "0";//定义此变量用于判断传入的数据是皮跑排行还是俱乐部排行，0表示皮跑，1表示俱乐部
	/**
	 * Label of the chosen period; it starts equal to the first spinner item, and onClick uses it
	 * on the personal tab to pick which endpoint to call again.
	 */
	String biaoji="今排行 v";
	/**
	 * Values of msg.what read by handler; the code also uses the literal 111 for a result that is
	 * shown like a success but is empty.
	 */
	private final static int CODE_NO_NET = 0;
	private final static int CODE_OK = 1;
	private final static int CODE_FAILURE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);// 添加Activity
		// The layout must be set before findView, since findViewById looks views up in it, and
		// setLisenter needs the views that findView stores.
		setContentView(R.layout.activity_run_charts);
		findView();
		setLisenter();
	}

	private void findView() {
		bt_runcharts_back = (Button) findViewById(R.id.bt_runcharts_back);
		tv_charts_personal = (TextView) findViewById(R.id.tv_charts_personal);
		tv_charts_club = (TextView) findViewById(R.id.tv_charts_club);
		lv_runcharts_listview = (ListView) findViewById(R.id.lv_runcharts_listview);
		sp_runcharts_charts = (Spinner) findViewById(R.id.sp_runcharts_charts);
		rl_charts_number = (RelativeLayout) findViewById(R.id.rl_charts_number);
		// spshow attaches the spinner listeners, so it has to run after the spinner field is
		// assigned.
		spshow();

	}

	/**
	 * Called once, from findView; each call would append the three labels to list again.
	 */
	private void spshow() {
		list.add("今排行 v");
		list.add("月排行 v");
		list.add("总排行 v");
		/* 将list绑定到ArrayAdapter */
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		/* 设置ArrayAdapter的数据显示方式 */
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_runcharts_charts.setAdapter(adapter); // 将adapter 添加到spinner中
		// 添加事件Spinner事件监听
		sp_runcharts_charts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The Spinner also reports its first item once after the adapter is set. At
				// start-up this loads today's ranking through fillData, the only today request.
				arg0.setVisibility(View.VISIBLE);
				// The selected view comes from simple_spinner_item, which is a TextView, so the
				// cast lets the chosen label be drawn in white.
				TextView tv = (TextView) arg1;
				tv.setTextColor(getResources().getColor(R.color.white));
				System.out.println("选择的是：：："+adapter.getItem(position));
				if (adapter.getItem(position).equals("月排行 v")) {
					// biaoji changes before the network check, so even when offline and nothing is
					// fetched, a later personal-tab click asks for the month ranking.
					biaoji="月排行 v";
					// Without a network no request starts and no dialog or toast appears; the list
					// keeps whatever it showed before.
					if (internetable()) {// 判断网络是否可用
						startProgressDialog();
						// Each request fills its own list on the worker. The handler shows it
						// only while it is still the latest request (loading), so a reply for
						// another period or tab that comes late is dropped.
						final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
						new Thread(new Runnable() {

							@Override
							public void run() {
								// The post carries empty key and value arrays, so the month
								// ranking is requested with no parameters.
								String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "paobus/getPaoBuBy30", new String[]{}, new String[]{});
								// A null or empty body counts as failure: the handler shows a
								// toast and then the empty rows.
								if(res!=null&&!"".equals(res)){
									try {
										
										// getString throws if "res" is missing, which the catch
										// turns into CODE_FAILURE; a JSON null there comes back as
										// the text "null", which the next check catches.
										String tuijian=new JSONObject(res).getString("res");
										System.out.println("tuidassdasd"+tuijian);
										if(tuijian!=null&&!"null".equals(tuijian)){
											// The month and total replies carry the
											// ranking list directly in "res". fillData and the
											// personal-tab today path instead read a "dates" field
											// inside "res".
											List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijian, 10);
											for (int i = 0; i < hotclickmap.size(); i++) {
												HashMap<String, Object> map = new HashMap<String, Object>();
												// Keys are renamed for the adapter: counts becomes
												// times and p_u_id becomes u_id, so these rows use
												// the same keys as the today rows.
												map.put("kms", hotclickmap.get(i).get("kms"));
												map.put("times", hotclickmap.get(i).get("counts"));
												map.put("u_pic", hotclickmap.get(i).get("u_pic"));
												map.put("u_id", hotclickmap.get(i).get("p_u_id"));
												map.put("u_name", hotclickmap.get(i).get("u_name"));
												rows.add(map);
											}
											Message message = Message.obtain();
											message.what = CODE_OK;
											// rows is the token the handler compares with loading,
											// and the same object is what gets copied into the
											// list shown.
											message.obj = rows;
											handler.sendMessage(message);

										}else{
											// Code 111 shows rows, empty here, without a toast.
											handler.obtainMessage(111, rows).sendToTarget();
										}
									} catch (Exception e) {
										// Any exception while parsing or mapping lands here; since
										// the handler then shows loading, a throw in the middle of
										// the loop leaves the rows added so far on screen.
										handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
									}
								}else{
									handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
								}
							}
						}).start();
					}

				}else if(adapter.getItem(position).equals("今排行 v")){
					biaoji="今排行 v";
					// fillData assigns loading itself, so the today fetch follows the same drop
					// rule as the other periods.
					fillData();
					
					
				}else if(adapter.getItem(position).equals("总排行 v")){
					biaoji="总排行 v";
					if (internetable()) {
						startProgressDialog();
						// Same flow as the month case, against the getPaoBusNums endpoint and with
						// the same key renaming.
						final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
						new Thread(new Runnable() {

							@Override
							public void run() {
								String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "paobus/getPaoBusNums", new String[]{}, new String[]{});
								if(res!=null&&!"".equals(res)){
									try {
										
										String tuijian=new JSONObject(res).getString("res");
										System.out.println("tuidassdasd"+tuijian);
										if(tuijian!=null&&!"null".equals(tuijian)){
											List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijian, 10);
											for (int i = 0; i < hotclickmap.size(); i++) {
												HashMap<String, Object> map = new HashMap<String, Object>();
												map.put("kms", hotclickmap.get(i).get("kms"));
												map.put("times", hotclickmap.get(i).get("counts"));
												map.put("u_pic", hotclickmap.get(i).get("u_pic"));
												map.put("u_id", hotclickmap.get(i).get("p_u_id"));
												map.put("u_name", hotclickmap.get(i).get("u_name"));
												rows.add(map);
											}
											Message message = Message.obtain();
											message.what = CODE_OK;
											message.obj = rows;
											handler.sendMessage(message);

										}else{
											handler.obtainMessage(111, rows).sendToTarget();
										}
									} catch (Exception e) {
										handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
									}
								}else{
									handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
								}
							}
						}).start();
					}
				}

				
				Log.e("", "aaaaaaaaaaaaaaaaaaaaaaaa+44444444444");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// Only makes the spinner visible again; nothing is fetched when the selection is
				// cleared.
				arg0.setVisibility(View.VISIBLE);
				Log.e("", "aaaaaaaaaaaaaaaaaaaaaaaa+333333333");
			}
		});

		sp_runcharts_charts.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.e("", "aaaaaaaaaaaaaaaaaaaaaaaa+111111111");

				// Returning false leaves the touch event unconsumed, so the spinner's own
				// handling, such as opening its drop-down, still runs.
				return false;
			}
		});

		sp_runcharts_charts
				.setOnFocusChangeListener(new Spinner.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Makes the spinner visible on any focus change, including after the club
						// tab set it INVISIBLE.
						v.setVisibility(View.VISIBLE);
						Log.e("", "aaaaaaaaaaaaaaaaaaaaaaaa+222222222");
					}
				});
	}

	/**
	 * Loads today's personal ranking; it is reached from the spinner's today case, which also
	 * fires at start-up.
	 */
	private void fillData() {
		if (internetable()) {
			startProgressDialog();
			final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
			new Thread(new Runnable() {

				@Override
				public void run() {
					String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "paobus/getPaoBuByToday", new String[]{}, new String[]{});
					if(res!=null&&!"".equals(res)){
						
						try {
							
							String tuijian=new JSONObject(res).getString("res");
							System.out.println("tuidassdasd"+tuijian);
							// "res" must be a JSON object here: if it is an array such as "[]",
							// this constructor throws and the reply becomes CODE_FAILURE with a
							// toast, whereas the personal-tab today path checks for "[]" first and
							// sends 111 without one.
							String tuijians=new JSONObject(tuijian).getString("dates");
							System.out.println("tuijianSsadasasdasd"+tuijians);
							if(tuijians!=null&&!"null".equals(tuijians)){
								List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijians, 10);
								for (int i = 0; i < hotclickmap.size(); i++) {
									HashMap<String, Object> map = new HashMap<String, Object>();
									// kms_today is stored under kms so the adapter reads distance
									// from one key in every mode; kms_30 and kms_nums are copied
									// as they come.
									map.put("kms", hotclickmap.get(i).get("kms_today"));
									map.put("times", hotclickmap.get(i).get("times"));
									map.put("kms_30", hotclickmap.get(i).get("kms_30"));
									map.put("kms_nums", hotclickmap.get(i).get("kms_nums"));
									map.put("u_pic", hotclickmap.get(i).get("u_pic"));
									map.put("u_id", hotclickmap.get(i).get("u_id"));
									map.put("u_name", hotclickmap.get(i).get("u_name"));
									rows.add(map);
								}
								Message message = Message.obtain();
								message.what = CODE_OK;
								message.obj = rows;
								handler.sendMessage(message);

							}else{
								handler.obtainMessage(111, rows).sendToTarget();
							}
						} catch (Exception e) {
							handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
						}
					}else{
						// An empty body here is a failure with a toast; the personal-tab today
						// path sends 111 without a toast instead.
						handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
					}
				}
			}).start();
		}
	}

	private void setLisenter() {
		bt_runcharts_back.setOnClickListener(this);
		tv_charts_personal.setOnClickListener(this);
		tv_charts_club.setOnClickListener(this);
	}

	/*
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
		// Each tab click fetches again: the personal tab reloads the period held in biaoji, the
		// club tab always loads the club ranking.
		switch (v.getId()) {
		case R.id.tv_charts_personal:
			where = "0";
			tv_charts_club.setTextColor(getResources().getColor(R.color.white));
			tv_charts_club.setBackgroundResource(R.drawable.charts_shape_two);
			tv_charts_personal.setTextColor(getResources()
					.getColor(R.color.black));
			tv_charts_personal
					.setBackgroundResource(R.drawable.charts_shape_one);
			
			lv_runcharts_listview.setVisibility(View.VISIBLE);
			// Shows the spinner and the header row again after the club tab hid them.
			sp_runcharts_charts.setVisibility(View.VISIBLE);
			rl_charts_number.setVisibility(View.VISIBLE);
			
			System.out.println("======");
			// The spinner selection is not changed here, so no selection event fires and this
			// click alone has to start the fetch for the kept period.
			if(biaoji.equals("总排行 v")){
				if (internetable()) {
					startProgressDialog();
					final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
					new Thread(new Runnable() {

						@Override
						public void run() {
							String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "paobus/getPaoBusNums", new String[]{}, new String[]{});
							if(res!=null&&!"".equals(res)){
								try {
									
									String tuijian=new JSONObject(res).getString("res");
									System.out.println("tuidassdasd"+tuijian);
									if(tuijian!=null&&!"null".equals(tuijian)){
										List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijian, 10);
										for (int i = 0; i < hotclickmap.size(); i++) {
											HashMap<String, Object> map = new HashMap<String, Object>();
											map.put("kms", hotclickmap.get(i).get("kms"));
											map.put("times", hotclickmap.get(i).get("counts"));
											map.put("u_pic", hotclickmap.get(i).get("u_pic"));
											map.put("u_id", hotclickmap.get(i).get("p_u_id"));
											map.put("u_name", hotclickmap.get(i).get("u_name"));
											rows.add(map);
										}
										Message message = Message.obtain();
										message.what = CODE_OK;
										message.obj = rows;
										handler.sendMessage(message);

									}else{
										handler.obtainMessage(111, rows).sendToTarget();
									}
								} catch (Exception e) {
									handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
								}
							}else{
								handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
							}
						}
					}).start();
				}
			}else if(biaoji.equals("月排行 v")){
				if (internetable()) {// 判断网络是否可用
					startProgressDialog();
					final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
					new Thread(new Runnable() {

						@Override
						public void run() {
							String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "paobus/getPaoBuBy30", new String[]{}, new String[]{});
							if(res!=null&&!"".equals(res)){
								try {
									
									String tuijian=new JSONObject(res).getString("res");
									System.out.println("tuidassdasd"+tuijian);
									if(tuijian!=null&&!"null".equals(tuijian)){
										List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijian, 10);
										for (int i = 0; i < hotclickmap.size(); i++) {
											HashMap<String, Object> map = new HashMap<String, Object>();
											map.put("kms", hotclickmap.get(i).get("kms"));
											map.put("times", hotclickmap.get(i).get("counts"));
											map.put("u_pic", hotclickmap.get(i).get("u_pic"));
											map.put("u_id", hotclickmap.get(i).get("p_u_id"));
											map.put("u_name", hotclickmap.get(i).get("u_name"));
											rows.add(map);
										}
										Message message = Message.obtain();
										message.what = CODE_OK;
										message.obj = rows;
										handler.sendMessage(message);

									}else{
										handler.obtainMessage(111, rows).sendToTarget();
									}
								} catch (Exception e) {
									handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
								}
							}else{
								handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
							}
						}
					}).start();
				}

			}else if(biaoji.equals("今排行 v")){
				if (internetable()) {
					startProgressDialog();
					final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
					new Thread(new Runnable() {

						@Override
						public void run() {
							String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "paobus/getPaoBuByToday", new String[]{}, new String[]{});
							System.out.println("+++++++++"+res);
							if(res!=null&&!"".equals(res)){
								try {
									
									String tuijian=new JSONObject(res).getString("res");
									System.out.println("==+++++"+tuijian);
									// Checks for an empty array before parsing "res" as an object,
									// so an empty today ranking shows an empty list instead of
									// throwing.
									if(!tuijian.equals("[]")){
										String tuijians=new JSONObject(tuijian).getString("dates");
										if(tuijians!=null&&!"null".equals(tuijians)){
											List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijians, 10);
											for (int i = 0; i < hotclickmap.size(); i++) {
												HashMap<String, Object> map = new HashMap<String, Object>();
												map.put("kms", hotclickmap.get(i).get("kms_today"));
												map.put("times", hotclickmap.get(i).get("times"));
												map.put("kms_30", hotclickmap.get(i).get("kms_30"));
												// Unlike fillData this copies kms_thismon rather
												// than kms_nums, so today's row maps differ by one
												// key depending on whether the spinner or the tab
												// loaded them.
												map.put("kms_thismon", hotclickmap.get(i).get("kms_thismon"));
												map.put("u_pic", hotclickmap.get(i).get("u_pic"));
												map.put("u_id", hotclickmap.get(i).get("u_id"));
												map.put("u_name", hotclickmap.get(i).get("u_name"));
												rows.add(map);
											}
											Message message = Message.obtain();
											message.what = CODE_OK;
											message.obj = rows;
											handler.sendMessage(message);

										}else{
											handler.obtainMessage(111, rows).sendToTarget();
										}
									}else{
										Message message = Message.obtain();
										// Code 111 is handled like CODE_OK. The adapter is rebuilt
										// over the current list, which is empty here because it
										// holds this request's rows, and there are none.
										message.what = 111;
										message.obj = rows;
										handler.sendMessage(message);

									}
								} catch (Exception e) {
									handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
								}
							}else{
								// Here a null or empty body is not a failure: code 111 shows the
								// empty list with no toast.
								Message message = Message.obtain();
								message.what = 111;
								message.obj = rows;
								handler.sendMessage(message);

							}
						}
					}).start();
				}
			
				
			}
			break;
		case R.id.tv_charts_club:
			tv_charts_personal.setTextColor(getResources().getColor(
					R.color.white));
			tv_charts_personal.setBackgroundResource(R.drawable.charts_shape_two);
			tv_charts_club.setTextColor(getResources().getColor(R.color.black));
			tv_charts_club.setBackgroundResource(R.drawable.charts_shape_one);
			where = "1";
		
			// INVISIBLE keeps the spinner's space in the layout while GONE removes the header row
			// entirely; the list stays visible for the club rows.
			sp_runcharts_charts.setVisibility(View.INVISIBLE);
			rl_charts_number.setVisibility(View.GONE);
			lv_runcharts_listview.setVisibility(View.VISIBLE);
			System.out.println("++++++++++");
			// biaoji is not consulted: the club ranking is fetched with no period.
			if (internetable()) {
				startProgressDialog();
				final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
				new Thread(new Runnable() {

					@Override
					public void run() {
						String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "pubs/getPaoBuPubsOrder", new String[]{}, new String[]{});
						System.out.println("+++++++++"+res);
						if(res!=null&&!"".equals(res)){
							try {
								
								
								String tuijian=new JSONObject(res).getString("res");
								System.out.println("==+++++"+tuijian);
								// A "[]" result sends 111 and shows an empty list; the check below
								// then covers "res" holding the text "null".
								if(!tuijian.equals("[]")){
									if(tuijian!=null&&!"null".equals(tuijian)){
										List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijian, 10);
										for (int i = 0; i < hotclickmap.size(); i++) {
											HashMap<String, Object> map = new HashMap<String, Object>();
											map.put("kms", hotclickmap.get(i).get("kms"));
											// Club fields are mapped onto the runner keys, p_pic
											// to u_pic, p_id to u_id and p_title to u_name, so one
											// adapter class reads both kinds of row; no times key
											// is set.
											map.put("u_pic", hotclickmap.get(i).get("p_pic"));
											map.put("u_id", hotclickmap.get(i).get("p_id"));
											map.put("u_name", hotclickmap.get(i).get("p_title"));
											rows.add(map);
										}
										Message message = Message.obtain();
										message.what = CODE_OK;
										message.obj = rows;
										handler.sendMessage(message);

									}else{
										handler.obtainMessage(111, rows).sendToTarget();
									}
								}else{
									Message message = Message.obtain();
									message.what = 111;
									message.obj = rows;
									handler.sendMessage(message);

								}
							} catch (Exception e) {
								handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
							}
						}else{
							Message message = Message.obtain();
							message.what = 111;
							message.obj = rows;
							handler.sendMessage(message);

						}
					}
				}).start();
			}
			

			
			break;
		case R.id.bt_runcharts_back:
			finish();
			break;
		}

	}

	/**
	 * 联网适配器
	 */
	private Handler handler = new Handler() {
		// Runs on the main thread: the Handler is built while the activity object is created, with
		// no Looper argument, so it binds to the main looper.
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			// 不是最近一次请求的回复（已换了周期或标签）就丢弃
			if (msg.obj != loading) {
				return;
			}
			// loading is only reassigned on the main thread, so after the identity check every
			// case below reads the same list this reply carried.
			switch (msg.what) {
			case CODE_OK:
				// A new adapter is made on every delivery. It takes the value of "where" at
				// delivery time, which is the request's: a reply that is not for the
				// latest request is dropped above.
				arrlist_collect1.clear();
				// After the check msg.obj and loading are the same object, so copying loading
				// copies this reply's rows.
				arrlist_collect1.addAll(loading);
				WeisportRunChartsAdapter runchartsadapter = new WeisportRunChartsAdapter(
						getApplicationContext(), arrlist_collect1,where);
				lv_runcharts_listview.setAdapter(runchartsadapter);
				runchartsadapter.notifyDataSetChanged();
				// The dialog is only dismissed by the latest request's reply; a stale reply
				// dropped above leaves it showing.
				stopProgressDialog();
				break;
			case CODE_FAILURE:
				// Only CODE_FAILURE shows this toast before falling through to the 111 case.
				Toast.makeText(getApplicationContext(), "数据已跟不上你运动的脚步", Toast.LENGTH_SHORT).show();
				// 接着同 111：显示这次请求的空列表并关闭对话框
			case 111:
				arrlist_collect1.clear();
				arrlist_collect1.addAll(loading);
				WeisportRunChartsAdapter runchartsadapters = new WeisportRunChartsAdapter(
						getApplicationContext(), arrlist_collect1,where);
				lv_runcharts_listview.setAdapter(runchartsadapters);
				runchartsadapters.notifyDataSetChanged();
				stopProgressDialog();
				break;
			// This case shows a toast but neither changes the list nor dismisses the dialog.
			case CODE_NO_NET:
				// 没有网络
				Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
		}
	};


	/**
	 * 判断网络是否可用
	 * 
	 * @return 网络是否可用
	 */
	boolean internetable() {
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		// No active network, or one reported as not available, gives false; every caller then
		// skips its request entirely.
		if (info == null || !info.isAvailable()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 出现加载样式
	 */
	private void startProgressDialog() {
		// Reuses the dialog if an earlier request is still loading, so two quick selections share
		// one dialog that the latest reply dismisses.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	/**
	 * 隐藏加载样式
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes the next startProgressDialog create a new dialog instead of
			// showing the dismissed one again.
			progressDialog = null;
		}
	}
}
