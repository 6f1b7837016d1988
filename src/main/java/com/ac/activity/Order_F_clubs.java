/*
 * Shows the user's club lists in two tabs (plus a third, order-list branch), one tab at a time,
 * over a single ListView. A tab click, or onResume for the current tab, posts the stored u_id to a
 * server endpoint on a new thread. That thread parses the JSON "res" field into row maps and sends
 * them to the main-thread handler with the tab number in arg1. The handler drops results for a tab
 * that is no longer selected, copies the rows into the shared arrlist_collect2 and sets a fresh
 * adapter over it. Child fragments in show_cart_view are swapped along with the tab, and tapping a
 * row opens the detail activity for that row's p_id.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenriria.ghr.Adapter.WeisportSiteOrderItemAdapter;
import com.zenriria.ghr.Adapter.WeisportSitelistviewAdapter;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.R;
import com.zenriria.ghr.WeiSportSiteDetailActivity;
import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.JsonTool;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Order_F_clubs extends Fragment implements View.OnClickListener{
	private TextView bt_cart_all;
	private TextView bt_cart_low;
	
	private Button  bt_sitedetailcart_back;
	private View show_cart_all;
	private View show_cart_low;
	private View show_cart_stock;
	private boolean isDel=true;
	/**
	 * Rows shown by the ListView. Only the handler changes it, on the main thread, and the adapter
	 * is always built over this same list, so a clicked position indexes the matching row here.
	 */
	LinkedList<HashMap<String, Object>> arrlist_collect2 = new LinkedList<HashMap<String, Object>>();
	private ListView lv_order_item_listview;
	private TextView  top_name_cart;
	String u_id;
	/**
	 * Selected tab as "1", "2" or "3". It is compared as text with msg.arg1 in the handler, so
	 * each loader's arg1 must carry the same number. It starts at "1", so the first load fetches
	 * tab 1.
	 */
	String where = "1";
	private AllBaby_F allBaby_F;
	private LowBaby_F lowBaby_F;
	private StockBaby_F stockBaby_F;
	/**
	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
	 * start after a stop builds a new dialog.
	 */
	CustomProgressDialog progressDialog = null;
	private static final int CODE_NO_NET=0;
	private static final int CODE_OK = 1;
	private static final int CODE_OKS = 2;
	/**
	 * The tab 1 and 2 loaders send the literal what value 111 instead of one of these constants.
	 */
	private static final int CODE_FAILURE=10;//网络请求失败	
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment. Both
	 * posted Runnables and sent messages therefore run on that thread, which is the only place the
	 * views and arrlist_collect2 are touched.
	 */
	private Handler handler = new Handler() {

		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			if (getActivity() == null) {// 碎片已脱离页面（用户已离开），不再刷新界面
				return;
			}
			if (msg.obj != null) {// 列表结果：已切到别的标签的丢弃，否则在主线程换入，下面的新适配器随即刷新列表
				// Suppose tab 1 is loading when the user taps tab 2. The tab 1 result arrives with
				// arg1 = 1 while where is "2", so it returns here and tab 2's rows are not
				// overwritten.
				if (!String.valueOf(msg.arg1).equals(where)) {
					return;
				}
				arrlist_collect2.clear();
				arrlist_collect2.addAll((List<HashMap<String, Object>>) msg.obj);
			}

			// Failure and no-network messages carry no obj, so they skip the tab check above and
			// always reach this switch.
			switch (msg.what) {
			case CODE_NO_NET://请求无网络
				Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
				break;
			// Sent by the tab 3 loader; the current where is passed to the adapter along with the
			// rows.
			case CODE_OK:
				WeisportSiteOrderItemAdapter siteadapter = new WeisportSiteOrderItemAdapter(
						getActivity(),
						arrlist_collect2,
						where);
				lv_order_item_listview.setAdapter(siteadapter);
				siteadapter.notifyDataSetChanged();
				stopProgressDialog();
				break;
			// Sent by the tab 1 and tab 2 loaders; both use the same adapter type.
			case 111:
				WeisportSitelistviewAdapter siteadapter2 = new WeisportSitelistviewAdapter(
						getActivity(),
						arrlist_collect2,
						"2","1");
				lv_order_item_listview.setAdapter(siteadapter2);
				siteadapter2.notifyDataSetChanged();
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the container passed in is not used.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.cart_club, null);
		SharedPreferences preferences = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Read each time the view is created. When nothing is saved, it is the empty string, and
		// that is what gets posted.
		u_id = preferences.getString("u_id", "");
		System.out.println("u_id  +++   "+u_id);
		initView(view);
		return view;
		
	}
	
	
	private void initView(View view) {
		bt_cart_all = (TextView) view.findViewById(R.id.bt_cart_all_club);
		bt_cart_low = (TextView) view.findViewById(R.id.bt_cart_low_club);
		show_cart_all = view.findViewById(R.id.show_cart_all);
		show_cart_low = view.findViewById(R.id.show_cart_low);
		show_cart_stock = view.findViewById(R.id.show_cart_stock);
		bt_sitedetailcart_back = (Button) view.findViewById(R.id.bt_sitedetailcart_back_club);
		lv_order_item_listview = (ListView) view.findViewById(R.id.lv_order_item_listview);
		top_name_cart = (TextView) view.findViewById(R.id.top_name_cart_club);
		
		top_name_cart.setText("我的俱乐部");
		
		bt_sitedetailcart_back.setOnClickListener(this);
		bt_cart_all.setOnClickListener(this);
		bt_cart_low.setOnClickListener(this);
		
		// The first tab's fragment is added and shown during setup, so one child is visible before
		// any click.
		allBaby_F = new AllBaby_F();
		addFragment(allBaby_F);
		showFragment(allBaby_F);
		
		lv_order_item_listview
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position maps straight into arrlist_collect2 because the adapter wraps that
				// list. The id is taken from the row's p_id key, which the tab 1 and 2 loaders
				// keep under its server name.
				String p_id = arrlist_collect2.get(position).get("p_id").toString();
				Intent intent = new Intent();
				intent.setClass(getActivity(),
						WeiSportSiteDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("where","16");
				bundle.putString("order","0");
				bundle.putString("p_id", p_id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onResume() {
		// Runs before super.onResume on every resume, so the list reloads each time the page
		// becomes visible again, including after returning from the detail activity.
		getFirstData();
		super.onResume();
	}
	
	private void getFirstData() {
		// Reusing onClick also resets the highlight and fragment for tab 2. Any other value of
		// where runs the tab 1 request below without changing where or the highlight.
		if ("2".equals(where)) {// 停在第二个标签时，回到本页刷新的是第二个标签
			onClick(bt_cart_low);
			return;
		}
		// When no network is available, nothing is requested, no dialog appears and the list keeps
		// its current rows.
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					LinkedList<HashMap<String, Object>> arrlist_collect2 = new LinkedList<HashMap<String, Object>>();// 本线程先解析到局部列表（同名，遮住字段），由主线程换入
					// Parameter names and values are passed as two parallel arrays, matched by
					// index.
					String res = ConnectWeb.sendPost(
                                Constfinal.WEISPORT_SERVICE_URL + "pubs/getmyjoinpubs",
							new String[] { "u_id" },
							new String[] { u_id });
					if (res == null || "".equals(res)) {
						stopProgressDialog();
						handler.post(new Runnable() {// 在主线程提示，本线程随即结束
							public void run() {
								if (getActivity() == null) return;// 已离开本页则不提示
						Toast.makeText(getActivity(), "数据已跟不上你运动的脚步", Toast.LENGTH_LONG)
								.show();
							}
						});
						return;
					}
					try {
						JSONObject jsonObject = new JSONObject(res);
						// getString throws if the reply has no "res" key; the catch below turns
						// that into CODE_FAILURE.
						String tuijian = jsonObject.getString("res");
						// Example: "res" holding an array of two entries yields two rows sent with
						// what 111, while "null" or "" falls to the check further down and sends
						// the still-empty local list.
						if (tuijian != null && !"null".equals(tuijian)
								&& !"".equals(tuijian)) {
							List<Map<String, String>> hotclickmap = JsonTool
									.getListByJson(tuijian, 5);
							for (int i = 0; i < hotclickmap.size(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								// Server fields are copied under c_ keys, except p_id, which keeps
								// its name for the row click.
								map.put("c_pic",
										hotclickmap.get(i).get("p_pic"));
								map.put("c_address",
										hotclickmap.get(i).get("p_address"));
								map.put("c_low_price",
										hotclickmap.get(i).get("p_low_price"));
								map.put("c_title",
										hotclickmap.get(i).get("p_title"));
								map.put("p_id",
										hotclickmap.get(i).get("p_id"));
								arrlist_collect2.add(map);
							}
							System.out.println("获取的内容为：？？？？？？" + arrlist_collect2);
							// Message.obtain takes a pooled message rather than allocating one for
							// each reply.
							Message message = Message.obtain();
							message.what = 111;
							message.arg1 = 1;// 本次请求的标签
							message.obj = arrlist_collect2;
							handler.sendMessage(message);
						}
						if ("null".equals(tuijian) || "".equals(tuijian)) {// 暂无：也交主线程显示空列表
							handler.sendMessage(handler.obtainMessage(111, 1, 0, arrlist_collect2));
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(CODE_FAILURE);// 回复有误：关掉加载框并提示
					}
				}
			}).start();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sitedetailcart_back_club:
			// Finishes the whole host activity, not just this fragment.
			getActivity().finish();
			break;
		case R.id.bt_cart_all_club:
			where = "1";
			lv_order_item_listview.setAdapter(null);// 换标签：上一标签的行不留在本标签下（本标签加载失败时也不留）
			if(allBaby_F == null){
				allBaby_F = new AllBaby_F();
				addFragment(allBaby_F);
				showFragment(allBaby_F);
			}else{
				showFragment(allBaby_F);
			}
			// The selected tab is marked by background colour only, with the other tab reset to
			// white.
			bt_cart_all.setBackgroundColor(getResources().getColor(R.color.ui_content));
			bt_cart_low.setBackgroundColor(getResources().getColor(R.color.white));
			
			if (internetable()) {
				startProgressDialog();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Same request and parsing as getFirstData, tagged with tab 1.
						LinkedList<HashMap<String, Object>> arrlist_collect2 = new LinkedList<HashMap<String, Object>>();// 本线程先解析到局部列表（同名，遮住字段），由主线程换入
						String res = ConnectWeb.sendPost(
                                    Constfinal.WEISPORT_SERVICE_URL + "pubs/getmyjoinpubs",
								new String[] { "u_id"},
								new String[] { u_id });
						if (res == null || "".equals(res)) {
							stopProgressDialog();
							handler.post(new Runnable() {// 在主线程提示，本线程随即结束
								public void run() {
									if (getActivity() == null) return;// 已离开本页则不提示
							Toast.makeText(getActivity(), "数据已跟不上你运动的脚步", Toast.LENGTH_LONG)
									.show();
								}
							});
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(res);
							String tuijian = jsonObject.getString("res");
							if (tuijian != null && !"null".equals(tuijian)
									&& !"".equals(tuijian)) {
								List<Map<String, String>> hotclickmap = JsonTool
										.getListByJson(tuijian, 5);
								for (int i = 0; i < hotclickmap.size(); i++) {
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("c_pic",
											hotclickmap.get(i).get("p_pic"));
									map.put("c_address",
											hotclickmap.get(i).get("p_address"));
									map.put("c_low_price",
											hotclickmap.get(i).get("p_low_price"));
									map.put("c_title",
											hotclickmap.get(i).get("p_title"));
									map.put("p_id",
											hotclickmap.get(i).get("p_id"));
									arrlist_collect2.add(map);
								}
								System.out.println("获取的内容为：？？？？？？" + arrlist_collect2);
								Message message = Message.obtain();
								message.what = 111;
								message.arg1 = 1;// 本次请求的标签
								message.obj = arrlist_collect2;
								handler.sendMessage(message);
							}
							if ("null".equals(tuijian) || "".equals(tuijian)) {// 暂无：也交主线程显示空列表
								handler.sendMessage(handler.obtainMessage(111, 1, 0, arrlist_collect2));
							}
						} catch (Exception e) {
							stopProgressDialog();
							handler.sendEmptyMessage(CODE_FAILURE);// 回复有误：提示
						}
					}
				}).start();
			}
			break;
		case R.id.bt_cart_low_club:
			where = "2";
			lv_order_item_listview.setAdapter(null);
			if(lowBaby_F == null){
				lowBaby_F = new LowBaby_F();
				addFragment(lowBaby_F);
				showFragment(lowBaby_F);
			}else{
				showFragment(lowBaby_F);
			}
			bt_cart_all.setBackgroundColor(getResources().getColor(R.color.white));
			bt_cart_low.setBackgroundColor(getResources().getColor(R.color.ui_content));
			
			if (internetable()) {
				startProgressDialog();
				new Thread(new Runnable() {
					@Override
					public void run() {
						LinkedList<HashMap<String, Object>> arrlist_collect2 = new LinkedList<HashMap<String, Object>>();// 本线程先解析到局部列表（同名，遮住字段），由主线程换入
						// Only the endpoint differs from tab 1; the reply format and row keys are
						// the same.
						String res = ConnectWeb.sendPost(
								Constfinal.WEISPORT_SERVICE_URL + "pubs/getmyshangbangpubs",
								new String[] { "u_id" },
								new String[] { u_id });
						if (res == null || "".equals(res)) {
							stopProgressDialog();
							handler.post(new Runnable() {// 在主线程提示，本线程随即结束
								public void run() {
									if (getActivity() == null) return;// 已离开本页则不提示
							Toast.makeText(getActivity(), "数据已跟不上你运动的脚步", Toast.LENGTH_LONG)
									.show();
								}
							});
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(res);
							String tuijian = jsonObject.getString("res");
							if (tuijian != null && !"null".equals(tuijian)
									&& !"".equals(tuijian)) {
								List<Map<String, String>> hotclickmap = JsonTool
										.getListByJson(tuijian, 5);
								for (int i = 0; i < hotclickmap.size(); i++) {
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("c_pic",
											hotclickmap.get(i).get("p_pic"));
									map.put("c_address",
											hotclickmap.get(i).get("p_address"));
									map.put("c_low_price",
											hotclickmap.get(i).get("p_low_price"));
									map.put("c_title",
											hotclickmap.get(i).get("p_title"));
									map.put("p_id",
											hotclickmap.get(i).get("p_id"));
									arrlist_collect2.add(map);
								}
								System.out.println("获取的内容为：？？？？？？" + arrlist_collect2);
								Message message = Message.obtain();
								message.what = 111;
								message.arg1 = 2;// 本次请求的标签
								message.obj = arrlist_collect2;
								handler.sendMessage(message);
							}
							if ("null".equals(tuijian) || "".equals(tuijian)) {// 暂无：也交主线程显示空列表
								handler.sendMessage(handler.obtainMessage(111, 2, 0, arrlist_collect2));
							}
						} catch (Exception e) {
							stopProgressDialog();
							handler.sendEmptyMessage(CODE_FAILURE);// 回复有误：提示
						}
					}
				}).start();
			}
			break;
			case R.id.bt_cart_stock:
				where = "3";
				if(stockBaby_F == null){
					stockBaby_F = new StockBaby_F();
					addFragment(stockBaby_F);
					showFragment(stockBaby_F);
				}else{
					showFragment(stockBaby_F);
				}
				bt_cart_all.setBackgroundColor(getResources().getColor(R.color.white));
				bt_cart_low.setBackgroundColor(getResources().getColor(R.color.white));
				
				if (internetable()) {
					startProgressDialog();
					new Thread(new Runnable() {
						@Override
						public void run() {
							LinkedList<HashMap<String, Object>> arrlist_collect2 = new LinkedList<HashMap<String, Object>>();// 本线程先解析到局部列表（同名，遮住字段），由主线程换入
							// Sends two fixed filter values along with u_id, again as parallel
							// arrays.
							String res = ConnectWeb.sendPost(
									Constfinal.WEISPORT_SERVICE_URL + "orders/getOrders",
									new String[] { "u_id","o_p_type","o_state" },
									new String[] { u_id,"2","3" });
							if (res == null || "".equals(res)) {
								stopProgressDialog();
								handler.post(new Runnable() {// 在主线程提示，本线程随即结束
									public void run() {
										if (getActivity() == null) return;// 已离开本页则不提示
								Toast.makeText(getActivity(), "数据已跟不上你运动的脚步", Toast.LENGTH_LONG)
										.show();
									}
								});
								return;
							}
							try {
								JSONObject jsonObject = new JSONObject(res);
								String tuijian = jsonObject.getString("res");
								// "res" can be a nested object or a string that holds one:
								// getString returns its text in both cases, which is parsed again
								// to reach the Listdates array.
								String tuijians = new JSONObject(tuijian).getString("Listdates");
								if (tuijians != null && !"null".equals(tuijians)) {
									List<Map<String, String>> hotclickmap = JsonTool
											.getListByJson(tuijians, 10);
									// Order rows keep the server's field names unchanged and carry
									// no p_id key.
									for (int i = 0; i < hotclickmap.size(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put("c_date",
												hotclickmap.get(i).get("c_date"));
										map.put("c_title",
												hotclickmap.get(i).get("c_title"));
										map.put("o_price",
												hotclickmap.get(i).get("o_price"));
										map.put("o_p_type",
												hotclickmap.get(i).get("o_p_type"));
										map.put("o_id",
												hotclickmap.get(i).get("o_id"));
										map.put("c_address",
												hotclickmap.get(i).get("c_address"));
										map.put("c_work_time",
												hotclickmap.get(i).get("c_work_time"));
										map.put("o_code",
												hotclickmap.get(i).get("o_code"));
										map.put("o_date",
												hotclickmap.get(i).get("o_date"));
										map.put("c_num_hh",
												hotclickmap.get(i).get("c_num_hh"));
										map.put("c_num_chang",
												hotclickmap.get(i).get("c_num_chang"));
										arrlist_collect2.add(map);
									}
									System.out.println("changguanlist" + arrlist_collect2);
									Message message = Message.obtain();
									message.what = CODE_OK;
									message.arg1 = 3;// 本次请求的标签
									message.obj = arrlist_collect2;
									handler.sendMessage(message);
								}
								// Only the literal "null" counts as empty here. Any other text
								// goes through getListByJson above.
								if ("null".equals(tuijians)) {// 暂无：也交主线程显示空列表
									handler.sendMessage(handler.obtainMessage(CODE_OK, 3, 0, arrlist_collect2));
								}
							} catch (Exception e) {
								handler.sendEmptyMessage(CODE_FAILURE);// 回复有误：关掉加载框并提示
							}
						}
					}).start();
				}
				break;
		default:
			break;
		}
		
	}
	/**
	 * Uses the fragment manager this fragment belongs to, placing children in show_cart_view.
	 * commitAllowingStateLoss lets the commit go through even after state is saved, but the change
	 * can then be lost when the activity is restored.
	 */
	public void addFragment(Fragment fragment) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(R.id.show_cart_view, fragment);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Removes the given fragment in its own transaction, with the same state-loss allowance as
	 * addFragment.
	 */
	public void removeFragment(Fragment fragment) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.remove(fragment);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Hides every child created so far and shows the target in one transaction, so exactly one is
	 * visible after the commit. A child still null was never added and is skipped.
	 */
	public void showFragment(Fragment fragment) {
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
	 * getActiveNetworkInfo returns null when there is no default network, which counts as offline
	 * here.
	 */
	boolean internetable() {
		ConnectivityManager cManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {//判断该网络连接是否可用
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Reuses an existing dialog, so repeated starts before a stop show the same instance.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	/**
	 * Safe to call when no dialog exists. Dropping the reference makes the next start create a new
	 * dialog.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
