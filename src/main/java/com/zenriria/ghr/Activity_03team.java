/*
 * Shows the match (赛事) tab: a two-page ad carousel above a list of matches, plus the bottom tab
 * bar and an exit dialog. onCreate builds image options and reads the screen width, then initUI
 * inflates the carousel pages and calls getDataofSaishi. A worker thread there posts two requests
 * and reports back through handler by message code, and handler fills the ad images or binds the
 * match list on the UI thread, closing the progress dialog. A second handler, mHandler, advances
 * the carousel every 4 seconds between onResume and onStop, and Back opens a dialog that either
 * exits or sends the app home.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ac.activity.WebView;
import com.example.utils.SysApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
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
 * （赛事界面）
 * 
 * 
 */
@SuppressLint({ "NewApi", "UseValueOf", "UseValueOf", "UseValueOf",
		"UseValueOf" })
public class Activity_03team extends Activity implements View.OnClickListener {
	private ListViewInScrollView lvs_saishi_bottomlistview;
	private LinearLayout ll_saishi_homepage;
	private LinearLayout ll_saishi_guss;
	private LinearLayout ll_saishi_training;
	private LinearLayout ll_saishi_personal;
	ViewPager pager;
	List<View> views;
	private LinearLayout ll_ceshi_imageview1;
	private LinearLayout ll_ceshi_imageview2;
	private ImageView imageview1;
	private ImageView imageview2;
	private ImageView imageview3;
	private ImageView imageview4;
	private static final int CODE_NO_NET = 0;
	private static final int CODE_OK = 1;
	private static final int CODE_OKS = 2;
	private static final int CODE_OKD = 3;
	private static final int CODE_FAILURE = 10;
	private int[] screenDisplay;
	public static int screenWidth;
	public static int screenHight;
	CustomProgressDialog progressDialog = null;
	LinkedList<HashMap<String, Object>> arrlist_collect1 = new LinkedList<HashMap<String, Object>>();
	// Match rows, each a map with m_pic, m_address, m_date_begin, m_title, m_id and m_theme. The
	// worker thread appends to it, the list adapter reads it, and the item click indexes it by
	// list position, so row order must match adapter order.
	LinkedList<HashMap<String, Object>> arrlist_collect2 = new LinkedList<HashMap<String, Object>>();

	// 图片缓存
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	// 配置信息
	protected DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with SysApplication, whose exit is called from the exit dialog.
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.tab3_layout);
		// options must be built before initUI, because handler later passes it to every
		// displayImage call.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hotel_info_bg) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.hotel_info_bg) // 设置图片加载或解码过程中发生错误显示的图片
				.resetViewBeforeLoading() // default 设置图片在加载前是否重置、复位
				.cacheOnDisc() // default 设置下载的图片是否缓存在SD卡中
				.cacheInMemory() // default 设置下载的图片是否缓存在内存中
				.imageScaleType(ImageScaleType.EXACTLY) // default
				// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型//
				.displayer(new FadeInBitmapDisplayer(300))// 是否图片加载好后渐入的动画时间
				.build(); // 构建完成
		// 获取屏幕的宽和高
		screenDisplay = AppUtil.getScreenDisplay(Activity_03team.this);
		screenWidth = screenDisplay[0];
		// The carousel height is a quarter of the screen width, for example 1080 px wide gives
		// 270. It is a public static field, so it is rewritten on each onCreate.
		screenHight = screenWidth / 4;
		// initUI must run before setListener, which attaches listeners to the views that initUI
		// looks up.
		initUI();
		setListener();

	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		lvs_saishi_bottomlistview = (ListViewInScrollView) this
				.findViewById(R.id.lvs_saishi_bottomlistview);
		ll_saishi_homepage = (LinearLayout) this
				.findViewById(R.id.ll_saishi_homepage);
		ll_saishi_guss = (LinearLayout) this.findViewById(R.id.ll_saishi_guss);
		ll_saishi_training = (LinearLayout) this
				.findViewById(R.id.ll_saishi_training);
		ll_saishi_personal = (LinearLayout) this
				.findViewById(R.id.ll_saishi_personal);

		// 轮播广告
		pager = (ViewPager) this.findViewById(R.id.view_pager);
		// The carousel has exactly two pages, each holding two ad images, so the four ImageViews
		// below are the four ad slots filled by handler.
		views = new ArrayList<View>();
		LayoutInflater mLi = LayoutInflater.from(this);
		View view1 = mLi.inflate(R.layout.view1, null);
		View view2 = mLi.inflate(R.layout.view2, null);

		views.add(view1);
		views.add(view2);
		imageview1 = (ImageView) view1
				.findViewById(R.id.iv_homepage_imageview1);
		imageview2 = (ImageView) view1
				.findViewById(R.id.iv_homepage_imageview2);
		imageview3 = (ImageView) view2
				.findViewById(R.id.iv_homepage_imageview3);
		imageview4 = (ImageView) view2
				.findViewById(R.id.iv_homepage_imageview4);

		// The adapter reads views at call time, so both pages must be added before it is set.
		MyPagerAdapter adapter = new MyPagerAdapter();
		pager.setAdapter(adapter);

		getDataofSaishi();

	}

	/**
	 * 访问服务器获取数据
	 */
	private void getDataofSaishi() {
		// With no usable network, nothing is requested, no dialog is shown and no message is sent.
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The first request, for ads with a_type 2, runs before the match request on
					// the same thread, so the match request waits on it. Names and values are
					// passed as parallel arrays.
					String ress = ConnectWeb.sendPost(
							Constfinal.WEISPORT_SERVICE_URL + "ads/getAdsByType",
							new String[] { "a_type" }, new String[] { "2" });
					if (ress != null && !"".equals(ress)) {
						try {
							JSONObject jb = new JSONObject(ress);
							// Only the raw res text is passed on, and handler parses it as a JSON
							// array under CODE_OK.
							String guanggao = jb.getString("res");
							Message message = Message.obtain();
							message.obj = guanggao;
							message.what = CODE_OK;
							handler.sendMessage(message);
						}catch(Exception e){
						}
					}
					
					// Requests page 1 of matches with m_type 0.
					String res = ConnectWeb.sendPost(
							Constfinal.WEISPORT_SERVICE_URL + "matches/getallbypages", new String[] {
							"m_type", "pageNum" }, new String[] { "0", "1" });
					// An empty or null reply reports failure. A parse error also sends
					// CODE_FAILURE from the catch below.
					if (res == null || "".equals(res))
						handler.sendEmptyMessage(CODE_FAILURE);
					if (res != null && !"".equals(res)) {
						try {
							JSONObject hotclick = new JSONObject(res);
							String hotclick2 = hotclick.getString("res");

							JSONObject j = new JSONObject(hotclick2);
							String hotclicks = j.getString("Listdates");
							// When Listdates is the text "null", neither success nor failure is
							// sent, so the dialog is closed only if the ad message arrives.
							if (hotclicks != null && !"null".equals(hotclicks)) {
								List<Map<String, String>> hotclickmap = JsonTool
										.getListByJson(hotclicks, 5);
								for (int i = 0; i < hotclickmap.size(); i++) {
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("m_pic",
											hotclickmap.get(i).get("m_pic"));
									map.put("m_address", hotclickmap.get(i)
											.get("m_address"));
									map.put("m_date_begin", hotclickmap.get(i)
											.get("m_date_begin"));
									map.put("m_title",
											hotclickmap.get(i).get("m_title"));
									map.put("m_id",
											hotclickmap.get(i).get("m_id"));
									map.put("m_theme",
											hotclickmap.get(i).get("m_theme"));
									// Rows are appended to whatever arrlist_collect2 already
									// holds, and the list is never cleared here.
									arrlist_collect2.add(map);
								}
								System.out.println("获取的内容为：？？？？？？"
										+ arrlist_collect2);

								// CODE_OKS carries no payload. handler reads the rows straight
								// from arrlist_collect2.
								Message message = Message.obtain();
								message.what = CODE_OKS;
								handler.sendMessage(message);
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(CODE_FAILURE);
						}
					}
				}
			}).start();
		}
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		ll_saishi_homepage.setOnClickListener(this);
		ll_saishi_guss.setOnClickListener(this);
		ll_saishi_training.setOnClickListener(this);
		ll_saishi_personal.setOnClickListener(this);

		lvs_saishi_bottomlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes arrlist_collect2, the list the adapter was built from, to get
				// the m_id passed to the detail screen.
				String m_id = arrlist_collect2.get(position).get("m_id")
						.toString();
				Intent intent = new Intent();
				intent.setClass(Activity_03team.this,
						WeisportSaishiDetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("m_id", m_id);
				bundle.putString("where", "0");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each tab starts a new activity without finishing this one. The training tab starts
		// another Activity_03team.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_saishi_homepage:
			intent.setClass(this, Activity_01msg.class);
			startActivity(intent);
			break;
		case R.id.ll_saishi_guss:
			intent.setClass(this, Activity_02flow.class);
			startActivity(intent);
			break;
		case R.id.ll_saishi_training:
			intent.setClass(this, Activity_03team.class);
			startActivity(intent);
			break;
		case R.id.ll_saishi_personal:
			intent.setClass(this, Activity_04me.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @return true 网络可用 false 网络不可用
	 */
	boolean internetable() {
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		// Returns false when there is no active network or it reports not available.
		if (info == null || !info.isAvailable())
			return false;
		else
			return true;
	}

	private void startProgressDialog() {
		// The dialog is created once and reused. stopProgressDialog sets it back to null so the
		// next start makes a new one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	// Safe to call more than once: after the first dismiss the field is null and later calls do
	// nothing. CODE_OK, CODE_OKS and CODE_FAILURE all call it, and the first to arrive closes the
	// dialog.
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// Created as a field on the UI thread, so handleMessage runs there. The worker thread uses it
	// to hand results back for view updates.
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 当前无网络
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT)
						.show();
				break;

			// 广告
			case CODE_OK:
				try {
					// msg.obj is the res string from the ads request, parsed here as an array of
					// ad objects.
					JSONArray ja = new JSONArray(msg.obj.toString());
					// Arrays of length 0 or 1 show nothing. Only a length of exactly 4 fills the
					// slots, and other lengths also leave them empty. Index i goes to imageview
					// i+1.
					if (ja.length() == 0 || ja.length() == 1) {
					} else if (ja.length() == 4) {
						imageLoader.init(ImageLoaderConfiguration
								.createDefault(Activity_03team.this));
						String url1 = ja.getJSONObject(0).get("a_pic")
								.toString();
						// a_pic of element 0 is the image URL for the first slot on page one.
						imageLoader.displayImage(url1, imageview1, options);
						// Clicking an ad opens WebView with a Bundle under the "res" extra holding
						// a_title, a_date, a_desc, a_price and a_id. A missing field throws
						// JSONException, which is caught, so the click then does nothing.
						imageview1.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								try{
									Intent in = new Intent(Activity_03team.this,WebView.class);
									Bundle bu =new Bundle();
									bu.putString("a_title", ja.getJSONObject(0).getString("a_title"));
									bu.putString("a_date", ja.getJSONObject(0).getString("a_date"));
									bu.putString("a_desc", ja.getJSONObject(0).getString("a_desc"));
									bu.putString("a_price", ja.getJSONObject(0).getString("a_price"));
									bu.putString("a_id", ja.getJSONObject(0).getString("a_id"));
									
									
									in.putExtra("res", bu);
									startActivity(in);
								}catch(JSONException e){
									
								}
							}
						});
						
						imageLoader.init(ImageLoaderConfiguration
								.createDefault(Activity_03team.this));
						String url2 = ja.getJSONObject(1).get("a_pic")
								.toString();
						imageLoader.displayImage(url2, imageview2, options);
						imageview2.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								try{
									Intent in = new Intent(Activity_03team.this,WebView.class);
									Bundle bu =new Bundle();
									bu.putString("a_title", ja.getJSONObject(1).getString("a_title"));
									bu.putString("a_date", ja.getJSONObject(1).getString("a_date"));
									bu.putString("a_desc", ja.getJSONObject(1).getString("a_desc"));
									bu.putString("a_price", ja.getJSONObject(1).getString("a_price"));
									bu.putString("a_id", ja.getJSONObject(1).getString("a_id"));
									
									
									in.putExtra("res", bu);
									startActivity(in);
								}catch(JSONException e){
									
								}
							}
						});
						
						imageLoader.init(ImageLoaderConfiguration
								.createDefault(Activity_03team.this));
						String url3 = ja.getJSONObject(2).get("a_pic")
								.toString();
						imageLoader.displayImage(url3, imageview3, options);
						imageview3.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								try{
									Intent in = new Intent(Activity_03team.this,WebView.class);
									Bundle bu =new Bundle();
									bu.putString("a_title", ja.getJSONObject(2).getString("a_title"));
									bu.putString("a_date", ja.getJSONObject(2).getString("a_date"));
									bu.putString("a_desc", ja.getJSONObject(2).getString("a_desc"));
									bu.putString("a_price", ja.getJSONObject(2).getString("a_price"));
									bu.putString("a_id", ja.getJSONObject(2).getString("a_id"));
									
									
									in.putExtra("res", bu);
									startActivity(in);
								}catch(JSONException e){
									
								}
							}
						});
						imageLoader.init(ImageLoaderConfiguration
								.createDefault(Activity_03team.this));
						String url4 = ja.getJSONObject(3).get("a_pic")
								.toString();
						imageLoader.displayImage(url4, imageview4, options);
						imageview4.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								try{
									Intent in = new Intent(Activity_03team.this,WebView.class);
									Bundle bu =new Bundle();
									bu.putString("a_title", ja.getJSONObject(3).getString("a_title"));
									bu.putString("a_date", ja.getJSONObject(3).getString("a_date"));
									bu.putString("a_desc", ja.getJSONObject(3).getString("a_desc"));
									bu.putString("a_price", ja.getJSONObject(3).getString("a_price"));
									bu.putString("a_id", ja.getJSONObject(3).getString("a_id"));
									
									
									in.putExtra("res", bu);
									startActivity(in);
								}catch(JSONException e){
									
								}
							}
						});

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Reached after any parse result, so an unparseable ad reply still closes the
				// dialog.
				stopProgressDialog();
				break;
			// 赛事列表请求失败
			case CODE_FAILURE:
				stopProgressDialog();
				Toast.makeText(Activity_03team.this, "数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();
				break;
			// 赛事列表
			case CODE_OKS:
				// The adapter is built over the same arrlist_collect2 object the item click reads.
				WeisportSaiShiListAdapter saishiadapter = new WeisportSaiShiListAdapter(
						getApplicationContext(), arrlist_collect2);
				lvs_saishi_bottomlistview.setAdapter(saishiadapter);
				saishiadapter.notifyDataSetChanged();
				stopProgressDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * viewpage
	 * 
	 */
	class MyPagerAdapter extends PagerAdapter {
		/**
		 * Always 2, the two pages inflated in initUI.
		 */
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same View objects are re-added each time a page is created, since views holds
			// the only instances.
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the page lets it be added again later by instantiateItem.
			container.removeView(views.get(position));
		}
	}

	// Index into exitChoices of the radio item last picked. It is reset to 0 each time the dialog
	// opens.
	int selectedIndex;
	private final String[] exitChoices = { "后台运行", "退出应用" };

	// Only Back opens the exit dialog. Returning true consumes the
	// key, which means Back never finishes this activity directly.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		selectedIndex = 0;// 每次打开都从默认勾选的"后台运行"算起
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("您确定要退出应用吗？")
				.setIcon(R.drawable.exit)
				.setPositiveButton(
						"确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The choice is matched by its label text from exitChoices, so the
								// strings compared here must stay identical to those in exitChoices.
								String choice = exitChoices[selectedIndex];
								if (choice.equals("退出应用")) {
									// Calls SysApplication's exit, then terminates the process.
									SysApplication.getInstance().exit();
									System.exit(0);
									android.os.Process
											.killProcess(android.os.Process
													.myPid());
								} else if (choice.equals("后台运行")) {
									// A HOME intent moves the task to the background without
									// finishing any activity.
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
								// which is the position of the picked radio item in exitChoices,
								// read later by the positive button.
								selectedIndex = which;
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}

						}).create();
		dialog.show();
		return true;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// total must equal views.size(). Trace: current 0 goes to 1, and current 1 gives
				// pos 2, which equals total and wraps to 0.
				int total = 2;
				int currentItem = pager.getCurrentItem();
				int pos = currentItem + 1;
				if (pos == total) {
					pos = 0;
				}
				pager.setCurrentItem(pos, true);
				// Each message schedules the next one, so the carousel keeps advancing every 4000
				// ms until message 1 is removed.
				mHandler.sendEmptyMessageDelayed(1, 4000);
				break;
			}
		}

	};

	@Override
	protected void onResume() {
		// Starts the auto-advance loop each time the activity resumes.
		mHandler.sendEmptyMessageDelayed(1, 4000);
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removes the pending tick, so the self-rescheduling loop stops while the activity is not
		// visible.
		mHandler.removeMessages(1);
	}

}
