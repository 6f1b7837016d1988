/*
 * Lists the user's training-class orders in three tabs and opens a detail screen for a tapped
 * order. The user id comes from the "userinfo" preferences. The first load and each tab press post
 * to orders/getOrders with o_p_type "3" and an o_state equal to the tab number, then parse the
 * reply into row maps on a worker thread. The worker hands its list to the handler, which applies
 * it only if the reply's tag still matches the current tab in where, then rebuilds the list
 * adapter and closes the progress dialog. Tab presses also switch which of three child fragments
 * is visible in show_cart_view, and the shared arrlist_collect feeds both the adapter and the item
 * click handler.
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

/**
 * Serves as the click listener for the back button and the three tab labels, all dispatched by
 * view id in onClick.
 */
public class Order_F_train extends Fragment implements View.OnClickListener{
	
	
	// 返回结果
	private static final int CODE_NO_NET = 0;
	/**
	 * The what code for a parsed reply; its arg1 holds the tab number (1 to 3) the request was
	 * made for, and obj holds the row list.
	 */
	private static final int CODE_OK = 1;
	private static final int CODE_OKS = 2;
	/**
	 * Sent when the reply body cannot be parsed as expected, so the handler closes the dialog and
	 * shows the lag message.
	 */
	private static final int CODE_FAILURE = 10;
	
		//继承fragment 声明控件
		private TextView bt_cart_all,bt_cart_low,bt_cart_stock;
		private View show_cart_all,show_cart_low,show_cart_stock;
		private Button bt_sitedetailcart_back;
		private ListView lv_order_item_listview;
		private LinearLayout ll_null;
		//标题
		private TextView top_name_cart;
		
		/**
		 * Read once in onCreateView; when the preference is absent it is "", and that value is
		 * still posted as the u_id parameter.
		 */
		String u_id;
		
		private boolean isDel = true;  
		
		// fragment 切换声明
		private AllBaby_F allBaby_F;
		private LowBaby_F lowBaby_F;
		private StockBaby_F  stockBaby_F;
		
		/**
		 * The current tab as "1", "2" or "3". It is set before each tab's request starts, compared
		 * with a reply's arg1 in the handler, and passed to both the adapter and the detail
		 * screen.
		 */
		String where = "1";
		//等待框 
		CustomProgressDialog  progressDialog = null;  
		//通用的 
		LinkedList<HashMap<String, Object>> arrlist_collect = new LinkedList<HashMap<String, Object>>();
		
		/**
		 * Inflates cart_f without a parent and reads u_id first, because initView immediately
		 * starts the first request that posts it.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.cart_f, null);
			//获取share 数据
			SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			u_id = sharedPreferences.getString("u_id", "");
			System.out.println("u_id  +++   "+u_id);
			
			initView(view);
			return view;
		}
		
		
		/**
		 * Binds the views, wires the listeners, shows the "all" child fragment and starts the
		 * first load, so it must run after u_id has been set.
		 */
		private void initView(View view) {
			
			bt_cart_all = (TextView) view.findViewById(R.id.bt_cart_all);
			bt_cart_low = (TextView) view.findViewById(R.id.bt_cart_low);
			bt_cart_stock = (TextView) view.findViewById(R.id.bt_cart_stock);
			
			show_cart_all = view.findViewById(R.id.show_cart_all);
			show_cart_low = view.findViewById(R.id.show_cart_low);
			show_cart_stock = view.findViewById(R.id.show_cart_stock);
			
			//添加 button  返回事件 listview
			bt_sitedetailcart_back = (Button) view.findViewById(R.id.bt_sitedetailcart_back);
			lv_order_item_listview = (ListView) view.findViewById(R.id.lv_order_item_listview);
			ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
			
			//标题
			top_name_cart = (TextView) view.findViewById(R.id.top_name_cart);
			top_name_cart.setText("预定的培训班");
			
			bt_sitedetailcart_back.setOnClickListener(this);
			
			bt_cart_all.setOnClickListener(this);
			bt_cart_low.setOnClickListener(this);
			bt_cart_stock.setOnClickListener(this);
			
			// The "all" child is created here, so a later press of the "all" tab finds it non-null
			// and only shows it, without adding it a second time.
			allBaby_F = new AllBaby_F();
			addFragment(allBaby_F);
			showFragment(allBaby_F);
			getFirstData();
			// Reads eleven fields from the row at the tapped position. This relies on
			// arrlist_collect matching the adapter's rows, which holds because the handler builds
			// the adapter on this same list.
			lv_order_item_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
						//通用 o_id
							String o_id = arrlist_collect.get(position).get("o_id").toString();
						//通用c_work_time 
							String c_work_time = arrlist_collect.get(position).get("c_work_time").toString();
								//c_date
										String c_date = arrlist_collect.get(position).get("c_date").toString();
											//c_title
												String c_title = arrlist_collect.get(position).get("c_title").toString();
													//o_price
														String o_price = arrlist_collect.get(position).get("o_price").toString();
														//p_type
														String o_p_type = arrlist_collect.get(position).get("o_p_type").toString();
														//address
														String c_address = arrlist_collect.get(position).get("c_address").toString();
														//o_code
														String o_code = arrlist_collect.get(position).get("o_code").toString();
														//c_num_hh
														String c_num_hh = arrlist_collect.get(position).get("c_num_hh").toString();
														//o_date
														String o_date = arrlist_collect.get(position).get("o_date").toString();
														//c_num_chang
														String c_num_chang = arrlist_collect.get(position).get("c_num_chang").toString();
								// Each field goes out as a string extra together with where, so
								// the detail screen receives the tab the order came from.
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
		}private void getFirstData() {
			// Sends the same request and runs the same parse as the "all" tab in onClick (o_state
			// "1", tag 1). When internetable reports no network, nothing happens here and no
			// dialog opens.
			if (internetable()) {
				startProgressDialog();
				new Thread(new Runnable() {
					@Override
					public void run() {
						LinkedList<HashMap<String, Object>> arrlist_collect = new LinkedList<HashMap<String, Object>>();// 本线程先解析到局部列表（同名，遮住字段），由主线程换入
					 // A blocking POST made off the main thread; a null or empty reply is handled
					 // as a network failure in the else branch below.
					 String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "orders/getOrders",
						                    		new String[] { "u_id", "o_p_type", "o_state"},
						                    		new String[] { u_id, "3", "1"});
						
						// 如果网络连接层面正常
						if (res != null && !"".equals(res)) {
							JSONObject data;
							try {
								
								data = new JSONObject(res);
								// "res" is read as text and parsed again to reach "Listdates", so
								// this works whether the server nests it as an object or sends it
								// as a JSON-encoded string.
								String tuijian = data.getString("res");
								String tuijians = new JSONObject(tuijian).getString("Listdates");
									
								// When Listdates is a JSON null it comes back as the text "null".
								// In that case an empty list is sent below, so the dialog is
								// dismissed and the empty view shows.
								if (tuijians != null && !"null".equals(tuijians)) {
									// JsonTool turns the Listdates text into one string map per
									// order. Only the eleven keys copied below reach the list, so
									// a new field for the detail screen must be copied in all four
									// loops and also read in the item click handler.
									List<Map<String, String>> hotclickmap = JsonTool
											.getListByJson(tuijians, 10);
									for (int i = 0; i < hotclickmap.size(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										//c_date
										map.put("c_date", hotclickmap.get(i).get("c_date"));
										//c_title
										map.put("c_title", hotclickmap.get(i).get("c_title"));
										//o_price
										map.put("o_price", hotclickmap.get(i).get("o_price"));
										//o_p_type
										map.put("o_p_type", hotclickmap.get(i).get("o_p_type"));
										//o_id
										map.put("o_id", hotclickmap.get(i).get("o_id"));
										//c_address
										map.put("c_address", hotclickmap.get(i).get("c_address"));
										//c_work_time
										map.put("c_work_time", hotclickmap.get(i).get("c_work_time"));
										//o_code
										map.put("o_code", hotclickmap.get(i).get("o_code"));
										//o_date
										map.put("o_date", hotclickmap.get(i).get("o_date"));
										//c_num_hh
										map.put("c_num_hh", hotclickmap.get(i).get("c_num_hh"));
										//c_num_chang
										map.put("c_num_chang", hotclickmap.get(i).get("c_num_chang"));
										arrlist_collect.add(map);
									}
									System.out.println("changguanlist"+arrlist_collect);
									// arg1 tags the result with tab 1, so the handler drops it if
									// the user has since switched tabs.
									Message message = Message.obtain();
									message.what = CODE_OK;
									message.arg1 = 1;// 本次请求的标签
									message.obj = arrlist_collect;
									handler.sendMessage(message);
								} 
								// This check is separate from the one above, so the filled case
								// and the "null" case each send exactly one CODE_OK.
								if ("null".equals(tuijians)) {// 暂无订单：也交主线程显示空列表
									handler.sendMessage(handler.obtainMessage(CODE_OK, 1, 0, arrlist_collect));
								}
							} catch (Exception e1) {
								// Catches JSON errors from either parse step, a missing "res" or
								// "Listdates" key, and anything thrown by JsonTool or the copy
								// loop.
								handler.sendEmptyMessage(CODE_FAILURE);// 回复有误：关掉加载框并提示
								}
						} else {
							// Clears the dialog reference, so the next startProgressDialog builds
							// a fresh dialog.
							stopProgressDialog();
							handler.post(new Runnable() {// 在主线程提示，本线程随即结束
								public void run() {
									if (getActivity() == null) return;// 已离开本页则不提示
							Toast.makeText(getActivity(), "数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show(); 
								}
							});
						}

					}
				}).start();

			}
			
		}


		/**
		 * Each tab branch clears the list adapter and shows its own child fragment, creating and
		 * adding it on first use. It then colours its own label ui_content and the other two
		 * white, and runs the same fetch with o_state set to the tab number.
		 */
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.bt_sitedetailcart_back:
				//返回
				getActivity().finish();
				
				break;
				
			// The "all" tab repeats getFirstData's request exactly, so replies from both carry tag
			// 1 and either one is applied while where is "1".
			case R.id.bt_cart_all:
				where = "1";
				lv_order_item_listview.setAdapter(null);// 换标签：上一标签的行不留在本标签下（本标签加载失败时也不留）
				//全部
				if(allBaby_F==null){
					allBaby_F = new AllBaby_F();
					addFragment(allBaby_F);
					showFragment(allBaby_F);
				}else{
					showFragment(allBaby_F);
				}
				bt_cart_all.setBackgroundColor(getResources().getColor(R.color.ui_content));
				bt_cart_low.setBackgroundColor(getResources().getColor(R.color.white));
				bt_cart_stock.setBackgroundColor(getResources().getColor(R.color.white));
				// With no network the list stays blank after setAdapter(null), and no dialog
				// opens.
				if (internetable()) {
					startProgressDialog();
					new Thread(new Runnable() {
						@Override
						public void run() {
							LinkedList<HashMap<String, Object>> arrlist_collect = new LinkedList<HashMap<String, Object>>();// 本线程先解析到局部列表（同名，遮住字段），由主线程换入
						 String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "orders/getOrders",
							                    		new String[] { "u_id", "o_p_type", "o_state"},
							                    		new String[] { u_id, "3", "1"});
							
							// 如果网络连接层面正常
							if (res != null && !"".equals(res)) {
								JSONObject data;
								try {
									
									data = new JSONObject(res);
									String tuijian = data.getString("res");
									String tuijians = new JSONObject(tuijian).getString("Listdates");
										
									if (tuijians != null && !"null".equals(tuijians)) {
										List<Map<String, String>> hotclickmap = JsonTool
												.getListByJson(tuijians, 10);
										for (int i = 0; i < hotclickmap.size(); i++) {
											HashMap<String, Object> map = new HashMap<String, Object>();
											//c_date
											map.put("c_date", hotclickmap.get(i).get("c_date"));
											//c_title
											map.put("c_title", hotclickmap.get(i).get("c_title"));
											//o_price
											map.put("o_price", hotclickmap.get(i).get("o_price"));
											//o_p_type
											map.put("o_p_type", hotclickmap.get(i).get("o_p_type"));
											//o_id
											map.put("o_id", hotclickmap.get(i).get("o_id"));
											//c_address
											map.put("c_address", hotclickmap.get(i).get("c_address"));
											//c_work_time
											map.put("c_work_time", hotclickmap.get(i).get("c_work_time"));
											//o_code
											map.put("o_code", hotclickmap.get(i).get("o_code"));
											//o_date
											map.put("o_date", hotclickmap.get(i).get("o_date"));
											//c_num_hh
											map.put("c_num_hh", hotclickmap.get(i).get("c_num_hh"));
											//c_num_chang
											map.put("c_num_chang", hotclickmap.get(i).get("c_num_chang"));
											arrlist_collect.add(map);
										}
										System.out.println("changguanlist"+arrlist_collect);
										Message message = Message.obtain();
										message.what = CODE_OK;
										message.arg1 = 1;// 本次请求的标签
										message.obj = arrlist_collect;
										handler.sendMessage(message);
									} 
									if ("null".equals(tuijians)) {// 暂无订单：也交主线程显示空列表
										handler.sendMessage(handler.obtainMessage(CODE_OK, 1, 0, arrlist_collect));
									}
								} catch (Exception e1) {
									handler.sendEmptyMessage(CODE_FAILURE);// 回复有误：关掉加载框并提示
									}
							} else {
								stopProgressDialog();
								handler.post(new Runnable() {// 在主线程提示，本线程随即结束
									public void run() {
										if (getActivity() == null) return;// 已离开本页则不提示
								Toast.makeText(getActivity(), "数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show(); 
									}
								});
							}

						}
					}).start();

				}
				break;
			// Tab 2 posts o_state "2", and its replies are tagged 2.
			case R.id.bt_cart_low:
				where = "2";
				lv_order_item_listview.setAdapter(null);
				if(lowBaby_F==null){
					lowBaby_F = new LowBaby_F();
					addFragment(lowBaby_F);
					showFragment(lowBaby_F);
				}else{
					showFragment(lowBaby_F);
				}
				bt_cart_all.setBackgroundColor(getResources().getColor(R.color.white));
				bt_cart_low.setBackgroundColor(getResources().getColor(R.color.ui_content));
				bt_cart_stock.setBackgroundColor(getResources().getColor(R.color.white));
				
				if (internetable()) {
					startProgressDialog();
					new Thread(new Runnable() {
						@Override
						public void run() {
							LinkedList<HashMap<String, Object>> arrlist_collect = new LinkedList<HashMap<String, Object>>();// 本线程先解析到局部列表（同名，遮住字段），由主线程换入
						 String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "orders/getOrders",
							                    		new String[] { "u_id", "o_p_type", "o_state"},
							                    		new String[] { u_id, "3", "2"});
							
							// 如果网络连接层面正常
							if (res != null && !"".equals(res)) {
								JSONObject data;
								try {
									
									data = new JSONObject(res);
									String tuijian = data.getString("res");
									String tuijians = new JSONObject(tuijian).getString("Listdates");
									if (tuijians != null && !"null".equals(tuijians)) {
										List<Map<String, String>> hotclickmap = JsonTool
												.getListByJson(tuijians, 10);
										for (int i = 0; i < hotclickmap.size(); i++) {
											HashMap<String, Object> map = new HashMap<String, Object>();
											//c_date
											map.put("c_date", hotclickmap.get(i).get("c_date"));
											//c_title
											map.put("c_title", hotclickmap.get(i).get("c_title"));
											//o_price
											map.put("o_price", hotclickmap.get(i).get("o_price"));
											//o_p_type
											map.put("o_p_type", hotclickmap.get(i).get("o_p_type"));
											//o_id
											map.put("o_id", hotclickmap.get(i).get("o_id"));
											//c_address
											map.put("c_address", hotclickmap.get(i).get("c_address"));
											//c_work_time
											map.put("c_work_time", hotclickmap.get(i).get("c_work_time"));
											//o_code
											map.put("o_code", hotclickmap.get(i).get("o_code"));
											//o_date
											map.put("o_date", hotclickmap.get(i).get("o_date"));
											//c_num_hh
											map.put("c_num_hh", hotclickmap.get(i).get("c_num_hh"));
											//c_num_chang
											map.put("c_num_chang", hotclickmap.get(i).get("c_num_chang"));
											arrlist_collect.add(map);
										}
										System.out.println("changguanlist"+arrlist_collect);
										Message message = Message.obtain();
										message.what = CODE_OK;
										// Example: press this tab, then the stock tab before this
										// reply arrives. where is now "3", so the handler compares
										// "2" with "3" and discards this list.
										message.arg1 = 2;// 本次请求的标签
										message.obj = arrlist_collect;
										handler.sendMessage(message);
									} 
									if ("null".equals(tuijians)) {// 暂无订单：也交主线程显示空列表
										handler.sendMessage(handler.obtainMessage(CODE_OK, 2, 0, arrlist_collect));
									}
								} catch (Exception e1) {
									handler.sendEmptyMessage(CODE_FAILURE);// 回复有误：关掉加载框并提示
									}
							} else {
								stopProgressDialog();
								handler.post(new Runnable() {// 在主线程提示，本线程随即结束
									public void run() {
										if (getActivity() == null) return;// 已离开本页则不提示
								Toast.makeText(getActivity(), "数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show(); 
									}
								});
							}

						}
					}).start();

				}
				
				break;
			// Tab 3 posts o_state "3", and its replies are tagged 3.
			case R.id.bt_cart_stock:
				where = "3";
				lv_order_item_listview.setAdapter(null);
				if(stockBaby_F==null){
					stockBaby_F = new StockBaby_F();
					addFragment(stockBaby_F);
					showFragment(stockBaby_F);
				}else{
					showFragment(stockBaby_F);
				}
				bt_cart_all.setBackgroundColor(getResources().getColor(R.color.white));
				bt_cart_low.setBackgroundColor(getResources().getColor(R.color.white));
				bt_cart_stock.setBackgroundColor(getResources().getColor(R.color.ui_content));
				if (internetable()) {
					startProgressDialog();
					new Thread(new Runnable() {
						@Override
						public void run() {
							LinkedList<HashMap<String, Object>> arrlist_collect = new LinkedList<HashMap<String, Object>>();// 本线程先解析到局部列表（同名，遮住字段），由主线程换入
						 String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "orders/getOrders",
							                    		new String[] { "u_id", "o_p_type", "o_state"},
							                    		new String[] { u_id, "3", "3"});
							
							// 如果网络连接层面正常
							if (res != null && !"".equals(res)) {
								JSONObject data;
								try {
									
									data = new JSONObject(res);
									String tuijian = data.getString("res");
									String tuijians = new JSONObject(tuijian).getString("Listdates");
										
									if (tuijians != null && !"null".equals(tuijians)) {
										List<Map<String, String>> hotclickmap = JsonTool
												.getListByJson(tuijians, 10);
										for (int i = 0; i < hotclickmap.size(); i++) {
											HashMap<String, Object> map = new HashMap<String, Object>();
											//c_date
											map.put("c_date", hotclickmap.get(i).get("c_date"));
											//c_title
											map.put("c_title", hotclickmap.get(i).get("c_title"));
											//o_price
											map.put("o_price", hotclickmap.get(i).get("o_price"));
											//o_p_type
											map.put("o_p_type", hotclickmap.get(i).get("o_p_type"));
											//o_id
											map.put("o_id", hotclickmap.get(i).get("o_id"));
											//c_address
											map.put("c_address", hotclickmap.get(i).get("c_address"));
											//c_work_time
											map.put("c_work_time", hotclickmap.get(i).get("c_work_time"));
											//o_code
											map.put("o_code", hotclickmap.get(i).get("o_code"));
											//o_date
											map.put("o_date", hotclickmap.get(i).get("o_date"));
											//c_num_hh
											map.put("c_num_hh", hotclickmap.get(i).get("c_num_hh"));
											//c_num_chang
											map.put("c_num_chang", hotclickmap.get(i).get("c_num_chang"));
											arrlist_collect.add(map);
										}
										System.out.println("changguanlist"+arrlist_collect);
										Message message = Message.obtain();
										message.what = CODE_OK;
										message.arg1 = 3;// 本次请求的标签
										message.obj = arrlist_collect;
										handler.sendMessage(message);
									} 
									if ("null".equals(tuijians)) {// 暂无订单：也交主线程显示空列表
										handler.sendMessage(handler.obtainMessage(CODE_OK, 3, 0, arrlist_collect));
									}
								} catch (Exception e1) {
									handler.sendEmptyMessage(CODE_FAILURE);// 回复有误：关掉加载框并提示
									}
							} else {
								stopProgressDialog();
								handler.post(new Runnable() {// 在主线程提示，本线程随即结束
									public void run() {
										if (getActivity() == null) return;// 已离开本页则不提示
								Toast.makeText(getActivity(), "数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show(); 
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
		
		
		
		/**
		 * Each call commits its own transaction with commitAllowingStateLoss. It does not throw if
		 * the host's state is already saved, but the change may then be lost on restore.
		 */
		public void addFragment(Fragment fragment){
	        FragmentTransaction ft=getFragmentManager().beginTransaction();
	        ft.add(R.id.show_cart_view, fragment);
	        ft.commitAllowingStateLoss();
	    }
	    
	    /**
	     * Removes the given child in its own commitAllowingStateLoss transaction and leaves the
	     * child fields as they are.
	     */
	    public void removeFragment(Fragment fragment){
	        FragmentTransaction ft=getFragmentManager().beginTransaction();
	        ft.remove(fragment);
	        ft.commitAllowingStateLoss();
	    }
	    
	    /**
	     * Hides every child created so far and then shows the requested one in a single
	     * transaction, so only that one is visible afterwards. Example: with all and low created,
	     * showing low hides both and then shows low.
	     */
	    public void showFragment(Fragment fragment){
	        FragmentTransaction ft=getFragmentManager().beginTransaction();
	        
	        if (allBaby_F != null){
	            ft.hide(allBaby_F);
	        }
	        if (lowBaby_F != null){
	            ft.hide(lowBaby_F);
	        }
	        if (stockBaby_F != null){
	            ft.hide(stockBaby_F);
	        }
	        
	        ft.show(fragment);
	        ft.commitAllowingStateLoss();
	    }
	    /**  
	     * 检测网络  
	     * @return  
	     */	     
	    boolean internetable() {  
	        // Only the active network is checked. A null result (no active network) or one that
	        // reports not available counts as offline.
	        ConnectivityManager cManager;  
	        cManager = (ConnectivityManager) getActivity()  
	                .getSystemService(Context.CONNECTIVITY_SERVICE);  
	        NetworkInfo info = cManager.getActiveNetworkInfo();  
	        if ((info != null)&&info.isAvailable()) {  
	            return true;  
	        }  
	        return false;  
	    }  
	    
	    /**  
	     * 开启提示框  
	     */  
	    private void startProgressDialog() {  
	        // Built lazily and reused while it exists. stopProgressDialog nulls the reference, so
	        // each load after a stop creates a new dialog.
	        if (progressDialog == null){  
	            progressDialog = CustomProgressDialog.createDialog(getActivity());  
	            progressDialog.setMessage("正在加载中...");  
	        }      
	        progressDialog.show();  
	    } 

	    /**  
	     * 关闭提示款  
	     */  
	    private void stopProgressDialog() {  
	        // The null check makes a repeated stop do nothing, for example when the worker's
	        // failure path has already closed the dialog.
	        if (progressDialog != null){  
	            progressDialog.dismiss();  
	            progressDialog = null;  
	        }  
	    } 	
	    
	    /**
	     * Bound to the looper of the thread that constructs the fragment. It is the only place the
	     * shared arrlist_collect is filled and a non-null adapter is set.
	     */
	    private Handler handler = new Handler() {
			@SuppressLint("NewApi")
			@Override
			public void handleMessage(Message msg) {
				// Detached-fragment replies are dropped before any toast or view call, since those
				// need the activity.
				if (getActivity() == null) {// 碎片已脱离页面（用户已离开），不再刷新界面
					return;
				}
				// CODE_NO_NET only shows a short toast.
				switch (msg.what) {
				case CODE_NO_NET:
					Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
					break;
				case CODE_OK:
					// arg1 is turned into text to match the where strings "1" to "3". A stale
					// reply returns here and leaves the dialog as it is.
					if (!String.valueOf(msg.arg1).equals(where)) {// 已切到别的标签：丢弃旧标签的结果
						break;
					}
					// Clearing and refilling the same list object keeps the item click handler
					// reading exactly the rows now on screen.
					arrlist_collect.clear();// 在主线程换入本次结果，下面的新适配器随即刷新列表
					arrlist_collect.addAll((List<HashMap<String, Object>>) msg.obj);
					// The empty-state view shows only when the tab has no orders.
					ll_null.setVisibility(arrlist_collect.isEmpty() ? View.VISIBLE : View.GONE);
					// A new adapter is built on every applied reply, with where passed along.
					WeisportSiteOrderItemAdapter siteadapter = new WeisportSiteOrderItemAdapter(getActivity(), arrlist_collect,where);
					lv_order_item_listview.setAdapter(siteadapter);
					siteadapter.notifyDataSetChanged();
					// The dialog is closed only after the new list is in place.
					stopProgressDialog();
					break;
				// Shows the same message as the network-failure path, after closing the dialog.
				case CODE_FAILURE:// 回复有误
					stopProgressDialog();
					Toast.makeText(getActivity(), "数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}
		};

}
