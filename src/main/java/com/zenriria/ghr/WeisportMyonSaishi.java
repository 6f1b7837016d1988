/*
 * Shows the sports matches the logged-in user follows, reloading them every time the screen comes
 * to the front. onResume reads u_id from the "userinfo" preferences and checks for a network. If
 * one is active, it shows a progress dialog and posts the id to the getMatchGZ endpoint on a
 * background thread. That thread turns the "res" field into its own list of maps and passes it to
 * the main-thread handler, which replaces arrlist_collect and binds a fresh adapter. Tapping a row
 * takes m_id from arrlist_collect at that position and opens WeisportSaishiDetail with where set
 * to "1".
 */
package com.zenriria.ghr;

import com.zenriria.ghr.utils.Constfinal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zenriria.ghr.Adapter.WeisportSaiShiListAdapter;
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
 *         关注的赛事
 */
public class WeisportMyonSaishi extends Activity implements View.OnClickListener{

	private Button bt_guanzhusaishi_back;
	private ListViewInScrollView lvs_guanzhusaishi_bottomlistview;
	CustomProgressDialog progressDialog = null;
	String u_id;
	/**
	 * Rows behind the list view. Only the handler changes this list, on the main thread, so the
	 * click listener always indexes the same rows the adapter shows.
	 */
	LinkedList<HashMap<String, Object>> arrlist_collect = new LinkedList<HashMap<String, Object>>();
	
	/**
	 * The worker sends CODE_OKD for an empty reply or an empty "res", CODE_OKS with the parsed
	 * list, and CODE_FAILURE when parsing throws.
	 */
	private static final int CODE_NO_NET = 0; // 网络不可用错误码
	private static final int CODE_OK = 1;
	private static final int CODE_OKS = 2;
	private static final int CODE_OKD = 3;
	private static final int CODE_FAILURE = 10; // 访问异常错误码
	
	protected ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton
	protected DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_weisport_myon_saishi);
		SysApplication.getInstance().addActivity(this);
		
		// 初始化图片
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.hotel_info_bg)
				.showImageOnFail(R.drawable.hotel_info_bg)
				.resetViewBeforeLoading().cacheOnDisc().cacheInMemory()

				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).
				build();
		
		findView();
		fillData();
		setLisenter();
	}
	
	@Override
	protected void onResume() {
		// Loading here rather than in onCreate means the list is fetched on first display and
		// again each time the user comes back from another screen.
		getDataofSaishi();
		super.onResume();
	}
	
	// 获取关注的赛事，用户id
	private void getDataofSaishi() {
		// Re-read on every load; if no id is stored, the default from getString is posted
		// unchanged.
		u_id = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("u_id", "");
		// With no active network the method returns without a dialog or message, and the list
		// keeps its earlier rows.
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				public void run() {
					// 解析到本地列表，由主线程放入适配器的列表
					LinkedList<HashMap<String, Object>> list = new LinkedList<HashMap<String, Object>>();
					String res = ConnectWeb
							.sendPost(
									Constfinal.WEISPORT_SERVICE_URL + "users/getMatchGZ",
									new String[] { "u_id" },	new String[] { u_id });
					// An empty or null reply is shown as "no followed matches", not as an error.
					if (res == null || "".equals(res)) {
						Message message =Message.obtain();
						message.what = CODE_OKD;
						handler.sendMessage(message);
						return;
					}
					try {
						JSONObject json = new JSONObject(res);
						// getString throws if "res" is absent, which lands in the catch and sends
						// CODE_FAILURE; a JSON null comes back as the text "null" and is caught by
						// the next check.
						String hotclick = json.getString("res");
						if (hotclick == null || "null".equals(hotclick)
								|| "".equals(hotclick)) {
							Message message =Message.obtain();
							message.what = CODE_OKD;
							handler.sendMessage(message);
							return;
						} else {
							List<Map<String, String>> hotclickmap = JsonTool
									.getListByJson(hotclick, 5);

							// Copies six fields per match; a field missing from an element is
							// stored as null.
							for (int i = 0; i < hotclickmap.size(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("m_pic", hotclickmap.get(i).get("m_pic"));
								map.put("m_address",hotclickmap.get(i).get("m_address"));
								map.put("m_date_begin",hotclickmap.get(i).get("m_date_begin"));
								map.put("m_title",hotclickmap.get(i).get("m_title"));
								map.put("m_id",hotclickmap.get(i).get("m_id"));
								map.put("m_theme",hotclickmap.get(i).get("m_theme"));
								
								list.add(map);

							}
							System.out.println("获取的内容为：？？？？？？"+list);
							Message message =Message.obtain();
							message.what = CODE_OKS;
							message.obj = list;
							handler.sendMessage(message);
						}

					} catch (Exception e) {
						handler.sendEmptyMessage(CODE_FAILURE);
					}
				}

			}).start();
		}
	}
	
	private void findView() {
		bt_guanzhusaishi_back = (Button) findViewById(R.id.bt_guanzhusaishi_back);
		lvs_guanzhusaishi_bottomlistview = (ListViewInScrollView) findViewById(R.id.lvs_guanzhusaishi_bottomlistview);
	}

	private void fillData() {
	}
	
	private void setLisenter() {
		bt_guanzhusaishi_back.setOnClickListener(this);
		lvs_guanzhusaishi_bottomlistview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// position indexes arrlist_collect directly, which matches the rows because the
				// adapter was built on this same list.
				String m_id = arrlist_collect.get(position).get("m_id").toString(); // 根据位置找到m_id
				
				Intent intent = new Intent();
				intent.setClass(WeisportMyonSaishi.this, WeisportSaishiDetail.class);
				Bundle b = new Bundle();
				b.putString("where", "1");
				b.putString("m_id", m_id);
				intent.putExtras(b);
				startActivity(intent);
			}
			
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_guanzhusaishi_back:
			finish();
			break;
		
		default:
			break;
		}
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views and
	 * arrlist_collect.
	 */
	private Handler handler = new Handler() {

		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			
			case CODE_OKD:
				Toast.makeText(getApplicationContext(), "暂无关注的赛事", Toast.LENGTH_SHORT)
				.show();
				stopProgressDialog();
				// Clearing and binding an adapter over the empty list removes rows left from an
				// earlier load.
				arrlist_collect.clear();
				lvs_guanzhusaishi_bottomlistview.setAdapter(new WeisportSaiShiListAdapter(getApplicationContext(), arrlist_collect));
				break;
			case CODE_FAILURE:
				stopProgressDialog();
				Toast.makeText(getApplicationContext(), "数据已跟不上你运动的脚步", Toast.LENGTH_SHORT).show();
				break;
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT)
						.show();
				break;

			case CODE_OKS:
				arrlist_collect.clear();
				// msg.obj is the LinkedList the worker built for this message.
				arrlist_collect.addAll((List<HashMap<String, Object>>) msg.obj);
				WeisportSaiShiListAdapter saishiadapter=new WeisportSaiShiListAdapter(getApplicationContext(), arrlist_collect);
				lvs_guanzhusaishi_bottomlistview.setAdapter(saishiadapter);
				saishiadapter.notifyDataSetChanged();
				stopProgressDialog();
				break;
			default:
				break;
			}

		};
	};
	
	// 网络设置
	boolean internetable() {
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
		// The dialog is made lazily and set to null on dismiss, so each load gets a new one.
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
