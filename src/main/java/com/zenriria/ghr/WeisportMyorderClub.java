/*
 * Lists the user's bookings of one of three kinds, picked by the "where" extra. "1" loads venues
 * from getMyChangGuans, "2" loads from getMyPubs and "3" loads training courses from getMyTrains;
 * only kinds 1 and 3 change the title. fillData runs once from onCreate: it checks the network,
 * shows a dialog, clears arrlist_collect, and on a background thread posts u_id and maps each
 * element's kind-specific fields onto shared keys. A CODE_OK message then makes the handler bind
 * WeisportSitelistviewAdapter with where and type. A row tap reads c_id (kind 1) or p_id (kinds 2
 * and 3) and opens WeiSportSiteDetailActivity with order "1".
 */
package com.zenriria.ghr;

import com.zenriria.ghr.utils.Constfinal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.Adapter.WeisportSitelistviewAdapter;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.JsonTool;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WeisportMyorderClub extends Activity implements View.OnClickListener{

	private Button bt_orderclub_back;
	private ListView lv_orderclub_listview;
	String u_id;
	private TextView tv_orderclub_nametop;
	/**
	 * Filled by the worker thread and then bound by the handler when CODE_OK arrives.
	 */
	LinkedList<HashMap<String, Object>> arrlist_collect = new LinkedList<HashMap<String, Object>>();
	CustomProgressDialog progressDialog = null;
	String where;
	String c_id;
	String p_id;
	/**
	 * Passed only to the list adapter; the detail screen is sent type "1" instead.
	 */
	String type="100";
	
	private static final int CODE_NO_NET = 0; // 网络不可用错误码
	private static final int CODE_OK = 1;
	private static final int CODE_OKS = 2;
	/**
	 * CODE_OK means the rows are ready, including the empty case; CODE_FAILURE means the reply
	 * could not be parsed.
	 */
	private static final int CODE_FAILURE = 10; // 访问异常错误码
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weisport_myorder_club);
		SysApplication.getInstance().addActivity(this);
		where=getIntent().getExtras().getString("where");
		findView();
		fillData();
		setLisenter();
	}
	
	private void findView() {
		bt_orderclub_back = (Button) findViewById(R.id.bt_orderclub_back);
		lv_orderclub_listview = (ListView) findViewById(R.id.lv_orderclub_listview);
		tv_orderclub_nametop = (TextView) findViewById(R.id.tv_orderclub_nametop);
	}

	private void fillData() {
		u_id = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("u_id", "");
		// The starting intent must carry a "where" extra, or this call fails. For "2" and any
		// other value the title keeps its layout text, yet "2" still loads data below.
		if (where.equals("1")) {
			tv_orderclub_nametop.setText("预订的场馆");	
		}else if(where.equals("3")){
			tv_orderclub_nametop.setText("预订的培训班");	
		}
		
		if (where.equals("1")) {//预定的场馆	
			if (internetable()) {															
				startProgressDialog();
				// Clears the list before the worker starts appending, so the adapter only ever
				// sees rows from this load.
				arrlist_collect.clear();
				new Thread(new Runnable() {
					public void run() {
						String res = ConnectWeb
								.sendPost(
										Constfinal.WEISPORT_SERVICE_URL + "users/getMyChangGuans",
										new String[] { "u_id" }, new String[] { u_id });
						// An empty reply closes the dialog and shows the toast through
						// runOnUiThread; no adapter is bound, so the list stays blank.
						if (res == null || "".equals(res)) {
							stopProgressDialog();
							runOnUiThread(new Runnable() {// 在主线程提示，本线程随即结束
								public void run() {
							Toast.makeText(WeisportMyorderClub.this, "数据已跟不上你运动的脚步", Toast.LENGTH_LONG)
							.show();
								}
							});
							return;
						}else{
						try {
							JSONObject json = new JSONObject(res);
							String hotclick = json.getString("res");
							System.out.println("飒沓塑胶大时代：：："+hotclick);
							// When "res" is JSON null (read as the text "null"), CODE_OK is still
							// sent, so the handler binds an adapter over the empty list and closes
							// the dialog.
							if (hotclick == null || "null".equals(hotclick)) {
								handler.sendEmptyMessage(CODE_OK);// 暂无预订：关掉加载框，显示空列表
								return;
							} else {
								List<Map<String, String>> hotclickmap = JsonTool
										.getListByJson(hotclick, 11);
								
								for (int i = 0; i < hotclickmap.size(); i++) {

									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("c_pic", hotclickmap.get(i).get("c_pic"));
									map.put("c_address", hotclickmap.get(i).get("c_address"));
									// Server names are mapped onto shared keys: c_price becomes
									// c_low_price and c_c_id becomes c_id, which the click
									// listener reads for kind 1.
									map.put("c_low_price", hotclickmap.get(i).get("c_price"));
									map.put("c_title", hotclickmap.get(i).get("c_title"));
									map.put("c_id", hotclickmap.get(i).get("c_c_id"));
									arrlist_collect.add(map);
								}
							
								
								Message message =Message.obtain();
								message.what = CODE_OK;
								handler.sendMessage(message);
							
							}

						} catch (Exception e) {
							handler.sendEmptyMessage(CODE_FAILURE);// 回复有误：关掉加载框并提示

						}
						}
					}

				}).start();
			}
			
		}else if (where.equals("2")) {
			
			if (internetable()) {															
				startProgressDialog();
				arrlist_collect.clear();
				new Thread(new Runnable() {
					public void run() {
						String res = ConnectWeb
								.sendPost(
										Constfinal.WEISPORT_SERVICE_URL + "users/getMyPubs",
										new String[] { "u_id" }, new String[] { u_id });
						if (res == null || "".equals(res)) {
							stopProgressDialog();
							runOnUiThread(new Runnable() {// 在主线程提示，本线程随即结束
								public void run() {
							Toast.makeText(WeisportMyorderClub.this, "数据已跟不上你运动的脚步", Toast.LENGTH_LONG)
							.show();
								}
							});
							return;
						}else{
						try {
							JSONObject json = new JSONObject(res);
							String hotclick = json.getString("res");
							if (hotclick == null || "null".equals(hotclick)) {
								handler.sendEmptyMessage(CODE_OK);// 暂无预订：关掉加载框，显示空列表
								return;
							} else {
								List<Map<String, String>> hotclickmap = JsonTool
										.getListByJson(hotclick, 11);
								
								for (int i = 0; i < hotclickmap.size(); i++) {

									HashMap<String, Object> map = new HashMap<String, Object>();
									// Kind 2 uses the same display keys as venues, but its id goes
									// under p_id, the key the click listener reads for every kind
									// other than "1".
									map.put("c_pic", hotclickmap.get(i).get("p_pic"));
									map.put("c_address", hotclickmap.get(i).get("p_address"));
									map.put("c_low_price", hotclickmap.get(i).get("p_price"));
									map.put("c_title", hotclickmap.get(i).get("p_title"));
									map.put("p_id", hotclickmap.get(i).get("p_p_id"));
									
									arrlist_collect.add(map);
								}
								System.out.println("[][][][][][][]"+arrlist_collect);
								
								Message message =Message.obtain();
								message.what = CODE_OK;
								handler.sendMessage(message);
							
							}

						} catch (Exception e) {
							handler.sendEmptyMessage(CODE_FAILURE);// 回复有误：关掉加载框并提示

						}
						}
					}

				}).start();
			}
			
		
			
		}else if (where.equals("3")) {
			
			if (internetable()) {															
				startProgressDialog();
				arrlist_collect.clear();
				new Thread(new Runnable() {
					public void run() {
						String res = ConnectWeb
								.sendPost(
										Constfinal.WEISPORT_SERVICE_URL + "users/getMyTrains",
										new String[] { "u_id" }, new String[] { u_id });
						if (res == null || "".equals(res)) {
							stopProgressDialog();
							runOnUiThread(new Runnable() {// 在主线程提示，本线程随即结束
								public void run() {
							Toast.makeText(WeisportMyorderClub.this, "数据已跟不上你运动的脚步", Toast.LENGTH_LONG)
							.show();
								}
							});
							return;
						}else{
						try {
							JSONObject json = new JSONObject(res);
							String hotclick = json.getString("res");
							if (hotclick == null || "null".equals(hotclick)) {
						
								handler.sendEmptyMessage(CODE_OK);// 暂无预订：关掉加载框，显示空列表
								return;
							} else {
								List<Map<String, String>> hotclickmap = JsonTool
										.getListByJson(hotclick, 11);
								
								for (int i = 0; i < hotclickmap.size(); i++) {

									HashMap<String, Object> map = new HashMap<String, Object>();
									// Training rows reuse the same keys; t_t_id goes under p_id,
									// so the non-"1" branch of the click listener serves both
									// kinds 2 and 3.
									map.put("c_pic", hotclickmap.get(i).get("t_pic"));
									map.put("c_address", hotclickmap.get(i).get("t_address"));
									map.put("c_low_price", hotclickmap.get(i).get("t_price"));
									map.put("c_title", hotclickmap.get(i).get("t_title"));
									map.put("p_id", hotclickmap.get(i).get("t_t_id"));
									
									arrlist_collect.add(map);
								}
								System.out.println("[][][][][][][]"+arrlist_collect);
								Message message =Message.obtain();
								message.what = CODE_OK;
								handler.sendMessage(message);
							
							}

						} catch (Exception e) {
							handler.sendEmptyMessage(CODE_FAILURE);// 回复有误：关掉加载框并提示

						}
						}
					}

				}).start();
			}
		
		
		}
	}

	
	
	private void setLisenter() {
		bt_orderclub_back.setOnClickListener(this);
		lv_orderclub_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Example: with where "3", tapping row 0 sets p_id to that row's t_t_id value, and
				// the bundle carries where "3" plus that p_id.
				if (where.equals("1")) {
					c_id = arrlist_collect.get(position).get("c_id").toString(); // 根据位置找到c_id
					System.out.println("-=-=-="+c_id);
				}else{
					p_id = arrlist_collect.get(position).get("p_id").toString(); // 根据位置找到p_id
					System.out.println("-=-=-="+p_id);
				}
			
				
				Intent intent = new Intent();
				intent.setClass(WeisportMyorderClub.this, WeiSportSiteDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("where", where);
				// order "1" tells the detail screen it was opened from the bookings list; the
				// detail screen receives where unchanged.
				b.putString("order", "1");   //从我的订单进入运动详情
				b.putString("type", "1");
				
				if (where.equals("1")) {
					b.putString("c_id", c_id);
				}else{
					b.putString("p_id", p_id);	
				}
				intent.putExtras(b);
				startActivity(intent);
			}
			
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_orderclub_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Built on the main thread, so the binding and dialog calls below run there.
	 */
	private Handler handler = new Handler() {
		
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT)
				.show();
				break;
			case CODE_OK:
				// A new adapter is built on every CODE_OK, so it always reflects the current
				// arrlist_collect together with the current where and type.
				WeisportSitelistviewAdapter siteadapter=new WeisportSitelistviewAdapter(getApplicationContext(), arrlist_collect,where,type);
				lv_orderclub_listview.setAdapter(siteadapter);
				
				siteadapter.notifyDataSetChanged();
				stopProgressDialog();
				break;	
			case CODE_FAILURE:// 回复有误
				stopProgressDialog();
				Toast.makeText(getApplicationContext(), "数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			
		};
	};
	
	// 网络设置
	boolean internetable() {
		// True only when an active network exists and reports itself available; otherwise fillData
		// starts no load and shows nothing.
		ConnectivityManager cManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();

		if (info != null && info.isAvailable()) {
			return true;
		}
		return false;

	}
	// 加载框
	private void startProgressDialog() {
		// Created once per load and set to null on dismiss, so a later start builds a new dialog.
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
	
}
