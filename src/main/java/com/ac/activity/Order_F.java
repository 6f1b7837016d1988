/*
 * Shows the signed-in user's orders under three tabs. A tab tap sets where to "1", "2" or "3",
 * swaps in the matching child fragment, recolours the tab buttons and starts a worker thread. That
 * thread posts u_id to orders/getOrders and parses the reply into row maps. The thread hands the
 * rows to handler, which on the main thread drops results for a tab no longer selected, copies the
 * rest into arrlist_collect and rebinds the list. Tapping a row sends that row's fields to
 * WeisportSiteOrderDetailActivity. onCreateView must run first, since it loads u_id and the views
 * and fetches tab "1".
 */
package com.ac.activity;

import com.zenriria.ghr.utils.Constfinal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenriria.ghr.Adapter.WeisportSiteOrderItemAdapter;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.R;
import com.zenriria.ghr.WeisportSiteOrderDetailActivity;
import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.JsonTool;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Order_F extends Fragment implements View.OnClickListener {
	private TextView bt_cart_all, bt_cart_low, bt_cart_stock,bt_cart_edit;
	private View show_cart_all, show_cart_low, show_cart_stock;

	/**
	 * Child fragments shown in R.id.show_cart_view, each created on the first use of its tab.
	 * showFragment hides every non-null one before showing the chosen one.
	 */
	private AllBaby_F allBaby_F;
	private LowBaby_F lowBaby_F;
	private StockBaby_F stockBaby_F;
	private boolean isDel = true;

	private Button bt_sitedetailcart_back;
	private ListView lv_order_item_listview;
	private LinearLayout ll_null;
	String u_id;
	/**
	 * The selected tab, as "1", "2" or "3". It is set on the main thread before each request
	 * starts, and each request tags its reply with the same number in arg1, so handleMessage can
	 * tell a stale reply from the current one.
	 */
	String where = "1";
	/**
	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
	 * load after a dismissal builds a fresh dialog.
	 */
	CustomProgressDialog progressDialog = null;
	/**
	 * site综合数据结果集
	 */
	LinkedList<HashMap<String, Object>> arrlist_collect = new LinkedList<HashMap<String, Object>>();
	/** Handler的what标识常量 */
	private static final int CODE_NO_NET = 0;
	/**
	 * What-codes the handler switches on. Worker threads send CODE_OK with the tab number in arg1
	 * and the parsed rows in obj, or CODE_FAILURE when parsing throws.
	 */
	private static final int CODE_OK = 1;
	private static final int CODE_OKS = 2;
	private static final int CODE_FAILURE = 10;
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment. Worker threads send to it so that every change to arrlist_collect and to the
	 * list view happens on that thread.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {// 碎片已脱离页面（用户已离开），不再刷新界面
				return;
			}
			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT)
						.show();
				break;

			case CODE_OK:
				// Example: the user taps tab 2 while tab 1's request is running. Tab 1's reply
				// arrives with arg1 1, so String.valueOf gives "1", but where is "2", and the rows
				// are discarded instead of shown under tab 2.
				if (!String.valueOf(msg.arg1).equals(where)) {// 已切到别的标签：丢弃旧标签的结果
					break;
				}
				arrlist_collect.clear();// 在主线程换入本次结果，下面的新适配器随即刷新列表
				arrlist_collect.addAll((List<HashMap<String, Object>>) msg.obj);
				// An empty list, as sent when Listdates is "null", shows the ll_null placeholder
				// instead of rows.
				ll_null.setVisibility(arrlist_collect.isEmpty() ? View.VISIBLE : View.GONE);
				// A new adapter is built for every reply and given the current where, which at
				// this point always equals the tab the rows were fetched for.
				WeisportSiteOrderItemAdapter siteadapter = new WeisportSiteOrderItemAdapter(
						getActivity(), arrlist_collect,where);
				lv_order_item_listview.setAdapter(siteadapter);
				siteadapter.notifyDataSetChanged();
				stopProgressDialog();
				break;

			case CODE_FAILURE:// 回复有误
				stopProgressDialog();
				Toast.makeText(getActivity(), "数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Inflates cart_f without a parent and reads u_id from the "userinfo" preferences, getting an
	 * empty string when none is stored. It then calls initView, which needs u_id already set
	 * because it starts the first request.
	 */
	@Override
	// 初始化view
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.cart_f, null);
		
        //获取保存的用户信息
		SharedPreferences sp = getActivity().getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		u_id = sp.getString("u_id", "");
		System.out.println("u_id  +++   "+u_id);
		initView(view);
		return view;
	}

	/**
	 * Looks up the views and registers this fragment as the click listener for the back button and
	 * the three tabs. It then shows AllBaby_F to match the starting where of "1" and starts the
	 * tab "1" load through getFirstData, before attaching the row click handler.
	 */
	private void initView(View view) {
		bt_cart_all = (TextView) view.findViewById(R.id.bt_cart_all);
		bt_cart_low = (TextView) view.findViewById(R.id.bt_cart_low);
		bt_cart_stock = (TextView) view.findViewById(R.id.bt_cart_stock);

		show_cart_all = view.findViewById(R.id.show_cart_all);
		show_cart_low = view.findViewById(R.id.show_cart_low);
		show_cart_stock = view.findViewById(R.id.show_cart_stock);

		bt_sitedetailcart_back = (Button) view
				.findViewById(R.id.bt_sitedetailcart_back);
		lv_order_item_listview = (ListView) view
				.findViewById(R.id.lv_order_item_listview);
		ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
		bt_sitedetailcart_back.setOnClickListener(this);

		bt_cart_all.setOnClickListener(this);
		bt_cart_low.setOnClickListener(this);
		bt_cart_stock.setOnClickListener(this);

		allBaby_F = new AllBaby_F();
		addFragment(allBaby_F);
		showFragment(allBaby_F);

		getFirstData();
		
		lv_order_item_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position,
					long id) {
				
				String c_work_time = "";
				String c_date = "";
				// Reads the clicked row from arrlist_collect. Only the handler replaces its
				// contents, and it binds the adapter to this same list, so positions line up with
				// the rows on screen.
				String o_id = arrlist_collect.get(position).get("o_id").toString();
				if (arrlist_collect.get(position).get("c_work_time") == null
						|| "".equals(arrlist_collect.get(position).get(
								"c_work_time"))) {
					// A null or empty work time, and likewise a null or empty date below, is
					// replaced by the same fixed label before the detail screen receives it.
					c_work_time = "依据具体套餐";
				} else {
					c_work_time = arrlist_collect.get(position).get("c_work_time").toString();
				}
				if (arrlist_collect.get(position).get("c_date") == null
						|| "".equals(arrlist_collect.get(position).get("c_date"))) {
					c_date = "依据具体套餐";
				} else {
					c_date = arrlist_collect.get(position).get("c_date").toString();
				}
				String c_title = arrlist_collect.get(position).get("c_title").toString();
				String o_price = arrlist_collect.get(position).get("o_price").toString();
				String o_p_type = arrlist_collect.get(position).get("o_p_type").toString();
				String c_address = arrlist_collect.get(position).get("c_address").toString();
				String o_code = arrlist_collect.get(position).get("o_code").toString();
				String c_num_hh = arrlist_collect.get(position).get("c_num_hh").toString();
				String o_date = arrlist_collect.get(position).get("o_date").toString();
				String c_num_chang = "";
				// With no c_num_chang, the row's title is sent in its place. For example, an empty
				// c_num_chang with c_title "A" sends "A".
				if (arrlist_collect.get(position).get("c_num_chang") == null
						|| "".equals(arrlist_collect.get(position).get("c_num_chang"))) {
					c_num_chang = c_title;
				} else {
					c_num_chang = arrlist_collect.get(position).get("c_num_chang").toString();
				}
				// Every value goes into the bundle as a string, under the same key it had in the
				// row map, together with the current where for the detail activity to read.
				Intent intent = new Intent();
				intent.setClass(getActivity(), WeisportSiteOrderDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("where", where);
				bundle.putString("o_id", o_id);
				bundle.putString("c_work_time", c_work_time);
				bundle.putString("c_date", c_date);
				bundle.putString("c_title", c_title);
				bundle.putString("o_price", o_price);
				bundle.putString("o_p_type", o_p_type);
				bundle.putString("c_address", c_address);
				bundle.putString("o_code", o_code);
				bundle.putString("c_num_hh", c_num_hh);
				bundle.putString("o_date", o_date);
				bundle.putString("c_num_chang", c_num_chang);
				intent.putExtras(bundle);
				startActivity(intent);	
			}
			
		});
	}

	/**
	 * Performs the initial load for tab "1". It is the same request as the bt_cart_all branch of
	 * onClick: parameters u_id, o_p_type "1" and o_state "1", with the reply tagged arg1 1. When
	 * internetable is false, nothing happens and no dialog appears.
	 */
	private void getFirstData() {
		if (internetable()) {// 判断网络是否可用
			startProgressDialog();
			new Thread(new Runnable() {
				
				public void run() {
					LinkedList<HashMap<String, Object>> arrlist_collect = new LinkedList<HashMap<String, Object>>();// 本线程先解析到局部列表（同名，遮住字段），由主线程换入
					// Blocking network call, so it runs only on this worker thread. A null or
					// empty reply takes the else branch below.
					String res = ConnectWeb.sendPost(
							Constfinal.WEISPORT_SERVICE_URL + "orders/getOrders",
							new String[] { "u_id", "o_p_type", "o_state" },
							new String[] { u_id, "1" ,"1" });
					if (res != null && !"".equals(res)) {
						try {
							// The reply is parsed in two layers: the outer object's "res" member
							// is itself JSON text, and its "Listdates" member holds the order list
							// as a string. A missing member or malformed JSON throws and ends in
							// CODE_FAILURE.
							JSONObject jobject = new JSONObject(res);
							String tuijian = jobject.getString("res");
							JSONObject jobjects = new JSONObject(tuijian);
							String tuijians = jobjects.getString("Listdates");
							// The text "null" means there are no orders. That case is handled
							// below by sending the still-empty list.
							if (tuijians != null && !"null".equals(tuijians)) {
								List<Map<String, String>> hotclickmap = JsonTool
										.getListByJson(tuijians, 10);
								for (int i = 0; i < hotclickmap.size(); i++) {
									// Each row map keeps just these eleven keys. The click handler
									// and the detail bundle read them under exactly these names.
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("c_date", hotclickmap.get(i).get("c_date"));
									map.put("c_title", hotclickmap.get(i).get("c_title"));
									map.put("o_price", hotclickmap.get(i).get("o_price"));
									map.put("o_p_type", hotclickmap.get(i).get("o_p_type"));
									map.put("o_id", hotclickmap.get(i).get("o_id"));
									map.put("c_address", hotclickmap.get(i).get("c_address"));
									map.put("c_work_time", hotclickmap.get(i).get("c_work_time"));
									map.put("o_code", hotclickmap.get(i).get("o_code"));
									map.put("o_date", hotclickmap.get(i).get("o_date"));
									map.put("c_num_hh", hotclickmap.get(i).get("c_num_hh"));
									map.put("c_num_chang", hotclickmap.get(i).get("c_num_chang"));
									
									arrlist_collect.add(map);
								}
								System.out.println("changguanlist"
										+ arrlist_collect);
								Message message = Message.obtain();
								message.what = CODE_OK;
								message.arg1 = 1;// 本次请求的标签
								message.obj = arrlist_collect;
								handler.sendMessage(message);
							}
							if ("null".equals(tuijians)) {// 暂无订单：也交主线程显示空列表
								handler.sendMessage(handler.obtainMessage(CODE_OK, 1, 0, arrlist_collect));
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(CODE_FAILURE);// 回复有误：关掉加载框并提示
						}
					} else {

						stopProgressDialog();

						handler.post(new Runnable() {// 在主线程提示，本线程随即结束
							public void run() {
								if (getActivity() == null) return;// 已离开本页则不提示
						Toast.makeText(getActivity(), "数据已跟不上你运动的脚步", Toast.LENGTH_LONG)
								.show();
							}
						});
					}

				}
			}).start();
		}

	}

	@Override
	public void onClick(View v) {
		// The three tab branches differ only in the where value, the child fragment, which button
		// is highlighted, the o_state value sent ("1", "2" or "3") and the arg1 tag, which always
		// equals the new where.
		switch (v.getId()) {
		case R.id.bt_sitedetailcart_back:
			// The back button finishes the host activity instead of removing a fragment.
			getActivity().finish();
			break;

		// Setting where before starting the request is what makes the handler drop replies still
		// in flight for the other tabs.
		case R.id.bt_cart_all:
			where = "1";//AllBaby_F
			lv_order_item_listview.setAdapter(null);// 换标签：上一标签的行不留在本标签下（本标签加载失败时也不留）

			if (allBaby_F == null) {
				allBaby_F = new AllBaby_F();
				addFragment(allBaby_F);
				showFragment(allBaby_F);
			} else {
				showFragment(allBaby_F);
			}
			// The selected tab gets R.color.ui_content and the other two get white. Each branch
			// repeats this pattern.
			bt_cart_all.setBackgroundColor(getResources().getColor(
					R.color.ui_content));
			bt_cart_low.setBackgroundColor(getResources()
					.getColor(R.color.white));
			bt_cart_stock.setBackgroundColor(getResources().getColor(
					R.color.white));
			
			// Without a network, the list stays cleared and neither a request nor a dialog starts.
			if (internetable()) {// 判断网络是否可用
				startProgressDialog();
				new Thread(new Runnable() {
					
					public void run() {
						LinkedList<HashMap<String, Object>> arrlist_collect = new LinkedList<HashMap<String, Object>>();// 本线程先解析到局部列表（同名，遮住字段），由主线程换入
						// o_state "1" for this tab. u_id and o_p_type "1" are the same in every
						// branch.
						String res = ConnectWeb.sendPost(
								Constfinal.WEISPORT_SERVICE_URL + "orders/getOrders",
								new String[] { "u_id", "o_p_type", "o_state" },
								new String[] { u_id, "1" ,"1" });
						if (res != null && !"".equals(res)) {
							try {
								JSONObject jobject = new JSONObject(res);
								String tuijian = jobject.getString("res");
								JSONObject jobjects = new JSONObject(tuijian);
								String tuijians = jobjects.getString("Listdates");
								if (tuijians != null && !"null".equals(tuijians)) {
									List<Map<String, String>> hotclickmap = JsonTool
											.getListByJson(tuijians, 10);
									for (int i = 0; i < hotclickmap.size(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put("c_date", hotclickmap.get(i).get("c_date"));
										map.put("c_title", hotclickmap.get(i).get("c_title"));
										map.put("o_price", hotclickmap.get(i).get("o_price"));
										map.put("o_p_type", hotclickmap.get(i).get("o_p_type"));
										map.put("o_id", hotclickmap.get(i).get("o_id"));
										map.put("c_address", hotclickmap.get(i).get("c_address"));
										map.put("c_work_time", hotclickmap.get(i).get("c_work_time"));
										map.put("o_code", hotclickmap.get(i).get("o_code"));
										map.put("o_date", hotclickmap.get(i).get("o_date"));
										map.put("c_num_hh", hotclickmap.get(i).get("c_num_hh"));
										map.put("c_num_chang", hotclickmap.get(i).get("c_num_chang"));
										
										arrlist_collect.add(map);
									}
									System.out.println("changguanlist"
											+ arrlist_collect);
									Message message = Message.obtain();
									message.what = CODE_OK;
									message.arg1 = 1;// 本次请求的标签
									message.obj = arrlist_collect;
									handler.sendMessage(message);
								}
								if ("null".equals(tuijians)) {// 暂无订单：也交主线程显示空列表
									handler.sendMessage(handler.obtainMessage(CODE_OK, 1, 0, arrlist_collect));
								}
							} catch (Exception e) {
								handler.sendEmptyMessage(CODE_FAILURE);// 回复有误：关掉加载框并提示
							}
						} else {

							stopProgressDialog();

							handler.post(new Runnable() {// 在主线程提示，本线程随即结束
								public void run() {
									if (getActivity() == null) return;// 已离开本页则不提示
							Toast.makeText(getActivity(), "数据已跟不上你运动的脚步", Toast.LENGTH_LONG)
									.show();
								}
							});
						}
                          
					}
				}).start();
			}
			
			break;

		case R.id.bt_cart_low:
			where = "2";//LowBaby_F
			// Clears the previous tab's rows at once, before the new reply arrives.
			lv_order_item_listview.setAdapter(null);
			if (lowBaby_F == null) {
				lowBaby_F = new LowBaby_F();
				addFragment(lowBaby_F);
				showFragment(lowBaby_F);
			} else {
				showFragment(lowBaby_F);
			}
			bt_cart_all.setBackgroundColor(getResources().getColor(
					R.color.white));
			bt_cart_low.setBackgroundColor(getResources().getColor(
					R.color.ui_content));
			bt_cart_stock.setBackgroundColor(getResources().getColor(
					R.color.white));
			
			if (internetable()) {// 判断网络是否可用
				startProgressDialog();
				new Thread(new Runnable() {
					
					public void run() {
						LinkedList<HashMap<String, Object>> arrlist_collect = new LinkedList<HashMap<String, Object>>();// 本线程先解析到局部列表（同名，遮住字段），由主线程换入
						// Same request as tab 1 except that o_state is "2". Its reply is tagged
						// arg1 2 to match where.
						String res = ConnectWeb.sendPost(
								Constfinal.WEISPORT_SERVICE_URL + "orders/getOrders",
								new String[] { "u_id", "o_p_type", "o_state" },
								new String[] { u_id, "1","2" });
						if (res != null && !"".equals(res)) {
							try {
								JSONObject jobject = new JSONObject(res);
								String tuijian = jobject.getString("res");
								JSONObject jobjects = new JSONObject(tuijian);
								String tuijians = jobjects.getString("Listdates");
								if (tuijians != null && !"null".equals(tuijians)) {
									List<Map<String, String>> hotclickmap = JsonTool
											.getListByJson(tuijians, 10);
									for (int i = 0; i < hotclickmap.size(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put("c_date", hotclickmap.get(i).get("c_date"));
										map.put("c_title", hotclickmap.get(i).get("c_title"));
										map.put("o_price", hotclickmap.get(i).get("o_price"));
										map.put("o_p_type", hotclickmap.get(i).get("o_p_type"));
										map.put("o_id", hotclickmap.get(i).get("o_id"));
										map.put("c_address", hotclickmap.get(i).get("c_address"));
										map.put("c_work_time", hotclickmap.get(i).get("c_work_time"));
										map.put("o_code", hotclickmap.get(i).get("o_code"));
										map.put("o_date", hotclickmap.get(i).get("o_date"));
										map.put("c_num_hh", hotclickmap.get(i).get("c_num_hh"));
										map.put("c_num_chang", hotclickmap.get(i).get("c_num_chang"));
										
										arrlist_collect.add(map);
									}
									System.out.println("changguanlist"
											+ arrlist_collect);
									Message message = Message.obtain();
									message.what = CODE_OK;
									message.arg1 = 2;// 本次请求的标签
									message.obj = arrlist_collect;
									handler.sendMessage(message);
								}
								if ("null".equals(tuijians)) {// 暂无订单：也交主线程显示空列表
									handler.sendMessage(handler.obtainMessage(CODE_OK, 2, 0, arrlist_collect));
								}
							} catch (Exception e) {
								handler.sendEmptyMessage(CODE_FAILURE);// 回复有误：关掉加载框并提示
							}
						} else {

							stopProgressDialog();

							handler.post(new Runnable() {// 在主线程提示，本线程随即结束
								public void run() {
									if (getActivity() == null) return;// 已离开本页则不提示
							Toast.makeText(getActivity(), "数据已跟不上你运动的脚步", Toast.LENGTH_LONG)
									.show();
								}
							});
						}
                          
					}
				}).start();
			}
			
			
			break;

		case R.id.bt_cart_stock:
			where = "3";//StockBaby_F
			lv_order_item_listview.setAdapter(null);
			
			if (stockBaby_F == null) {
				stockBaby_F = new StockBaby_F();
				addFragment(stockBaby_F);
				showFragment(stockBaby_F);
			} else {
				showFragment(stockBaby_F);
			}
			bt_cart_all.setBackgroundColor(getResources().getColor(
					R.color.white));
			bt_cart_low.setBackgroundColor(getResources()
					.getColor(R.color.white));
			bt_cart_stock.setBackgroundColor(getResources().getColor(
					R.color.ui_content));
			
			
			if (internetable()) {// 判断网络是否可用
				startProgressDialog();
				new Thread(new Runnable() {
					
					public void run() {
						LinkedList<HashMap<String, Object>> arrlist_collect = new LinkedList<HashMap<String, Object>>();// 本线程先解析到局部列表（同名，遮住字段），由主线程换入
						// o_state "3" for this tab, with the reply tagged arg1 3.
						String res = ConnectWeb.sendPost(
								Constfinal.WEISPORT_SERVICE_URL + "orders/getOrders",
								new String[] { "u_id", "o_p_type", "o_state" },
								new String[] { u_id, "1", "3" });
						if (res != null && !"".equals(res)) {
							try {
								JSONObject jobject = new JSONObject(res);
								String tuijian = jobject.getString("res");
								JSONObject jobjects = new JSONObject(tuijian);
								String tuijians = jobjects.getString("Listdates");
								if (tuijians != null && !"null".equals(tuijians)) {
									List<Map<String, String>> hotclickmap = JsonTool
											.getListByJson(tuijians, 10);
									for (int i = 0; i < hotclickmap.size(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put("c_date", hotclickmap.get(i).get("c_date"));
										map.put("c_title", hotclickmap.get(i).get("c_title"));
										map.put("o_price", hotclickmap.get(i).get("o_price"));
										map.put("o_p_type", hotclickmap.get(i).get("o_p_type"));
										map.put("o_id", hotclickmap.get(i).get("o_id"));
										map.put("c_address", hotclickmap.get(i).get("c_address"));
										map.put("c_work_time", hotclickmap.get(i).get("c_work_time"));
										map.put("o_code", hotclickmap.get(i).get("o_code"));
										map.put("o_date", hotclickmap.get(i).get("o_date"));
										map.put("c_num_hh", hotclickmap.get(i).get("c_num_hh"));
										map.put("c_num_chang", hotclickmap.get(i).get("c_num_chang"));
										
										arrlist_collect.add(map);
									}
									System.out.println("changguanlist"
											+ arrlist_collect);
									Message message = Message.obtain();
									message.what = CODE_OK;
									message.arg1 = 3;// 本次请求的标签
									message.obj = arrlist_collect;
									handler.sendMessage(message);
								}
								if ("null".equals(tuijians)) {// 暂无订单：也交主线程显示空列表
									handler.sendMessage(handler.obtainMessage(CODE_OK, 3, 0, arrlist_collect));
								}
							} catch (Exception e) {
								handler.sendEmptyMessage(CODE_FAILURE);// 回复有误：关掉加载框并提示
							}
						} else {

							stopProgressDialog();

							handler.post(new Runnable() {// 在主线程提示，本线程随即结束
								public void run() {
									if (getActivity() == null) return;// 已离开本页则不提示
							Toast.makeText(getActivity(), "数据已跟不上你运动的脚步", Toast.LENGTH_LONG)
									.show();
								}
							});
						}
                          
					}
				}).start();
			}
			
			
			break;

		default:
			break;
		}

	}

	// 切换fragment的添加、移除、显示、隐藏
	public void addFragment(Fragment fragment) {// fragment的添加
		// Uses getFragmentManager(), the manager this fragment itself belongs to, and puts the
		// child into R.id.show_cart_view. commitAllowingStateLoss lets a tab tap after state has
		// been saved go through instead of throwing.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(R.id.show_cart_view, fragment);
		ft.commitAllowingStateLoss();
	}

	public void removeFragment(Fragment fragment) {// fragment的移除
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.remove(fragment);
		ft.commitAllowingStateLoss();
	}

	public void showFragment(Fragment fragment) {// fragment的显示
		// Hides every child created so far and shows the argument, all in one transaction. The
		// argument is among those hidden, but its show is applied after its hide, so it ends up
		// visible.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (allBaby_F != null) {
			ft.hide(allBaby_F);
		}
		if (lowBaby_F != null) {
			ft.hide(lowBaby_F);
		}
		if (stockBaby_F != null) {
			ft.hide(stockBaby_F);
		}
		ft.show(fragment);
		ft.commitAllowingStateLoss();
	}


	/**
	 * 判断网络是否可用
	 */
	boolean internetable() {
		// Returns true only when an active network exists and reports itself available. It needs
		// getActivity() to be non-null, which holds for its callers in initView and onClick.
		ConnectivityManager cManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取cManager实例对应的网络信息info
		NetworkInfo info = cManager.getActiveNetworkInfo();
		// info有可能为空，需要进行非空判断
		if (info != null && info.isAvailable()) {
			return true;
		} else
			return false;
	}

	private void startProgressDialog() {// 自定义的进度对话框
		// When a load starts while a dialog is still showing, that dialog is reused, so
		// overlapping loads share one dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		// A second call finds progressDialog null and does nothing. Replies for several
		// overlapping requests can therefore each call it.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
