/*
 * Shows one of several lists under a two-page banner pager, picked by the which and SA extras:
 * clubs or coaches, training classes, news or stars. Each load starts a new worker thread. It
 * sends requests through ConnectWeb, turns the JSON into rows with the shared keys c_pic,
 * c_address, c_low_price, c_title and p_id, and posts them to handler on the main thread. The
 * field loading names the row list of the newest list request; handler drops list replies for any
 * other list, then copies the rows into arrlist_collect2, which the adapter and every item click
 * read by position. The nearby, recommend and price tabs start the same kind of request, and
 * mHandler flips the banner pages every four seconds between onResume and onStop.
 */
package com.zenriria.ghr;

import com.zenriria.ghr.utils.Constfinal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zenriria.ghr.Adapter.WeisportSitelistviewAdapter;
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

/*
 * 微运动 场馆  发现 资讯 球星
 */
public class WeisportClubList extends Activity implements OnClickListener{
	private LinearLayout ll_ceshi_imageview1,ll_ceshi_imageview2;
	private Button bt_club_back;		//顶部返回按钮
	private TextView tv_club_price, //价格最低
		tv_club_tuijian;
	private ListViewInScrollView lvs_club_listview;//列表
	private TextView tv_club_fujin;	//距离最近
	/**
	 * Images 1 and 2 sit on the first banner page and images 3 and 4 on the second. findView looks
	 * them up inside the inflated pages, not in the activity layout.
	 */
	private ImageView club_imageview1,club_imageview2,club_imageview3,
	club_imageview4;					//头部广告图片1234
	private TextView tv_club_nametop;	//顶部名字
	/**
	 * Posted by the nearby and sort requests when they fail, and by the nearby requests when the
	 * list is "null". It must carry the request's own row list in obj, because handler compares
	 * that reference with loading.
	 */
	private static final int CODE_FAILURE=10;						// 没有返回数据
	private static final int CODE_NO_NET = 0;						//当前网络不可用
	/**
	 * Carries the raw ad JSON array string in obj. It is not checked against loading, so an ad
	 * reply from any request is applied.
	 */
	private static final int CODE_OK = 1;							//成功获取数据1
	/**
	 * Carries the request's own row list in obj; handler uses it only while that list is still the
	 * one in loading.
	 */
	private static final int CODE_OKS = 2;							//成功获取数据2
	private static final int CODE_OKD=3;//成功获取数据3
	private TextView tv_clublist_shangbang;	//上榜
	//全局变量
	String which,type,login;
	/**
	 * Created on demand by startProgressDialog and set back to null by stopProgressDialog, so each
	 * show after a dismiss builds a new dialog.
	 */
	CustomProgressDialog progressDialog = null; 
	LinkedList<HashMap<String, Object>> arrlist_collect1= new LinkedList<HashMap<String,Object>>();
	/**
	 * arrlist_collect2 holds the rows the list view shows. handler replaces its contents with the
	 * newest reply, and item clicks index it by the clicked position, so it must stay in step with
	 * the adapter.
	 */
	LinkedList<HashMap<String, Object>> arrlist_collect2= new LinkedList<HashMap<String,Object>>();
	/** 最近一次列表请求的结果链表：回复不是它的就丢弃 */
	LinkedList<HashMap<String, Object>> loading;
	/**
	 * Of these, u_id is read from preferences before a nearby request, and p_id is set by a news
	 * item click so that the detail request's worker thread can send it.
	 */
	String s_pic,s_low_price,s_address,s_desc,s_id,s_tel,u_id,p_id,
		s_title,s_work_time,s_store,mid;
	/**
	 * Both are replaced by the stored Latitude and Longitude strings when the nearby tab is
	 * clicked; a key that was never stored gives the empty string, not "0.0".
	 */
	private String latitude ="0.0";
	private String longitude = "0.0";
	private int[] screenDisplay;
	/**
	 * Static, so other classes can read the sizes that onCreate computes from the screen.
	 */
	public static int screenWidth;
	public static int screenHight;
	/**
	 * Filled by the news detail thread and read by handler case 12 when it opens the detail page.
	 */
	String n_desc="";
	String n_title="";
	String n_date="";
	/**
	 * Pages through views; mHandler moves it, and club_imageview1 to 4 live on its two pages.
	 */
	ViewPager pager = null;
	//存放图片的集合
	List<View> views ;

	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	/**
	 * Created with the activity on the main thread, so messages posted from the worker threads are
	 * handled there; every view change and every update of arrlist_collect2 happens inside this
	 * method.
	 */
	@SuppressLint("NewApi")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 列表的回复不是最近一次请求的（已换了排序）就丢弃
			if ((msg.what == CODE_OKS || msg.what == CODE_FAILURE) && msg.obj != loading) {
				return;
			}
			// Any message that gets past the check closes the dialog, including an ad reply, and
			// that reply can arrive before the list reply sent from the same thread.
			stopProgressDialog();
			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
				break;						
			case CODE_OK:	
				try {
					// The final array is captured by the click listeners below, which read the
					// titles from it only when a banner is tapped.
					final JSONArray ja=new JSONArray(msg.obj.toString());
					if (ja.length()!=0) {

						// Only array lengths 1, 2 and 4 set banners. With 1 or 2 entries the
						// second page keeps its images, and any other length changes nothing.
						if (ja.length()==1) {
							// init is called before each displayImage on the one shared
							// ImageLoader instance.
							imageLoader.init(ImageLoaderConfiguration.createDefault(WeisportClubList.this));
							String url1=ja.getJSONObject(0).get("a_pic").toString();
							imageLoader.displayImage(url1, club_imageview1);
							// Opens the web view page with entry 0's title, date and description
							// in a bundle under the extra res. A JSONException at tap time is
							// dropped, and nothing opens.
							club_imageview1.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										Intent in=new Intent(WeisportClubList.this, com.ac.activity.WebView.class);
										Bundle bu=new Bundle();
										bu.putString("a_title", ja.getJSONObject(0).getString("a_title"));
										bu.putString("a_date", ja.getJSONObject(0).getString("a_date"));	
										bu.putString("a_desc", ja.getJSONObject(0).getString("a_desc"));	
										in.putExtra("res", bu);
										WeisportClubList.this.startActivity(in);						
									} catch (JSONException e) {
									}
								}
							});

						}else if (ja.length()==2) {
							// Two entries fill both images of the first page, entry 0 on image 1
							// and entry 1 on image 2.
							imageLoader.init(ImageLoaderConfiguration.createDefault(WeisportClubList.this));
							String url1=ja.getJSONObject(0).get("a_pic").toString();
							System.out.println("huoqu de url1    "+url1);
							imageLoader.displayImage(url1, club_imageview1);
							club_imageview1.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										Intent in=new Intent(WeisportClubList.this, com.ac.activity.WebView.class);
										Bundle bu=new Bundle();
										bu.putString("a_title", ja.getJSONObject(0).getString("a_title"));
										bu.putString("a_date", ja.getJSONObject(0).getString("a_date"));	
										bu.putString("a_desc", ja.getJSONObject(0).getString("a_desc"));	
										in.putExtra("res", bu);
										WeisportClubList.this.startActivity(in);						
									} catch (JSONException e) {
									}
								}
							});
							imageLoader.init(ImageLoaderConfiguration.createDefault(WeisportClubList.this));
							String url2=ja.getJSONObject(1).get("a_pic").toString();
							imageLoader.displayImage(url2, club_imageview2);
							club_imageview2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										Intent in=new Intent(WeisportClubList.this, com.ac.activity.WebView.class);
										Bundle bu=new Bundle();
										bu.putString("a_title", ja.getJSONObject(1).getString("a_title"));
										bu.putString("a_date", ja.getJSONObject(1).getString("a_date"));	
										bu.putString("a_desc", ja.getJSONObject(1).getString("a_desc"));	
										in.putExtra("res", bu);
										WeisportClubList.this.startActivity(in);						
									} catch (JSONException e) {
										
									}
								}
							});
						}else if(ja.length()==4){
							
							// Four entries fill all four images, one per array index. Each tap
							// also passes that entry's a_price and a_id, which the 1- and 2-entry
							// cases do not send.
							imageLoader.init(ImageLoaderConfiguration.createDefault(WeisportClubList.this));
							String url1=ja.getJSONObject(0).get("a_pic").toString();
							System.out.println("huoqu de url1    "+url1);
							imageLoader.displayImage(url1, club_imageview1);
							club_imageview1.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										Intent in=new Intent(WeisportClubList.this, com.ac.activity.WebView.class);
										Bundle bu=new Bundle();
										bu.putString("a_title", ja.getJSONObject(0).getString("a_title"));
										bu.putString("a_date", ja.getJSONObject(0).getString("a_date"));	
										bu.putString("a_desc", ja.getJSONObject(0).getString("a_desc"));	
										bu.putString("a_price", ja.getJSONObject(0).getString("a_price"));	
										bu.putString("a_id", ja.getJSONObject(0).getString("a_id"));	
										in.putExtra("res", bu);
										WeisportClubList.this.startActivity(in);						
									} catch (JSONException e) {
									}
								}
							});
							imageLoader.init(ImageLoaderConfiguration.createDefault(WeisportClubList.this));
							String url2=ja.getJSONObject(1).get("a_pic").toString();
							imageLoader.displayImage(url2, club_imageview2);
							club_imageview2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										Intent in=new Intent(WeisportClubList.this, com.ac.activity.WebView.class);
										Bundle bu=new Bundle();
										bu.putString("a_title", ja.getJSONObject(1).getString("a_title"));
										bu.putString("a_date", ja.getJSONObject(1).getString("a_date"));	
										bu.putString("a_desc", ja.getJSONObject(1).getString("a_desc"));	
										bu.putString("a_price", ja.getJSONObject(1).getString("a_price"));	
										bu.putString("a_id", ja.getJSONObject(1).getString("a_id"));	
										in.putExtra("res", bu);
										WeisportClubList.this.startActivity(in);						
									} catch (JSONException e) {
										
									}
								}
							});
							imageLoader.init(ImageLoaderConfiguration.createDefault(WeisportClubList.this));
							String url3=ja.getJSONObject(2).get("a_pic").toString();
							System.out.println("huoqu de url1    "+url3);
							imageLoader.displayImage(url3, club_imageview3);
							club_imageview3.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										Intent in=new Intent(WeisportClubList.this, com.ac.activity.WebView.class);
										Bundle bu=new Bundle();
										bu.putString("a_title", ja.getJSONObject(2).getString("a_title"));
										bu.putString("a_date", ja.getJSONObject(2).getString("a_date"));	
										bu.putString("a_desc", ja.getJSONObject(2).getString("a_desc"));	
										bu.putString("a_price", ja.getJSONObject(2).getString("a_price"));	
										bu.putString("a_id", ja.getJSONObject(2).getString("a_id"));	
										in.putExtra("res", bu);
										WeisportClubList.this.startActivity(in);						
									} catch (JSONException e) {
										
									}
								}
							});
							imageLoader.init(ImageLoaderConfiguration.createDefault(WeisportClubList.this));
							String url4=ja.getJSONObject(3).get("a_pic").toString();
							imageLoader.displayImage(url4, club_imageview4);
							club_imageview4.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										Intent in=new Intent(WeisportClubList.this, com.ac.activity.WebView.class);
										Bundle bu=new Bundle();
										bu.putString("a_title", ja.getJSONObject(3).getString("a_title"));
										bu.putString("a_date", ja.getJSONObject(3).getString("a_date"));	
										bu.putString("a_desc", ja.getJSONObject(3).getString("a_desc"));	
										bu.putString("a_price", ja.getJSONObject(3).getString("a_price"));	
										bu.putString("a_id", ja.getJSONObject(3).getString("a_id"));	
										in.putExtra("res", bu);
										WeisportClubList.this.startActivity(in);						
									} catch (JSONException e) {
									}
								}
							});
						}						
					}					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CODE_OKS:
				System.out.println("_+_+_+_+_+_+~~~~~~~~~~~"+arrlist_collect2);
				// A new adapter is built over the shared arrlist_collect2 on each reply. A club list
				// gives it the type "10" (see listType), every other list its type.
				arrlist_collect2.clear();
				// Copies from loading rather than msg.obj. After the check above they are the same
				// list, so the rows shown always belong to the newest request.
				arrlist_collect2.addAll(loading);
				WeisportSitelistviewAdapter siteadapter = new WeisportSitelistviewAdapter(getApplicationContext(), 
							arrlist_collect2,which,listType());
				System.out.println("~~~~~~~~~~~~~~~~~~~type:"+type);
				// A new adapter is set on each reply, so the list is rebound from scratch;
				// notifyDataSetChanged then reports the same rows again.
				lvs_club_listview.setAdapter(siteadapter);
				siteadapter.notifyDataSetChanged();
				// The dialog was already closed before the switch, and the field is now null, so
				// this call does nothing.
				stopProgressDialog();
				break;
			// Posted by the nearby requests when the list key is "null", and by a failed sort
			// request. The list is cleared here, so rebinding it shows an empty list under the toast.
			case CODE_FAILURE:
				Toast.makeText(WeisportClubList.this, "数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();
				// Clearing before rebinding makes item clicks see an empty list, which matches
				// what the adapter shows.
				arrlist_collect2.clear();
				WeisportSitelistviewAdapter siteadapters = new WeisportSitelistviewAdapter(getApplicationContext(), 
						arrlist_collect2,which,listType());
				lvs_club_listview.setAdapter(siteadapters);
				siteadapters.notifyDataSetChanged();
				stopProgressDialog();
				break;
			// Posted by the news item click after its thread has stored n_title, n_date and
			// n_desc. It has no obj, does not take part in the stale check, and opens the web view
			// page with those three fields.
			case 12:
				Intent in=new Intent(WeisportClubList.this, com.ac.activity.WebView.class);
				Bundle bu=new Bundle();
				bu.putString("a_title",n_title);
				bu.putString("a_date", n_date);	
				bu.putString("a_desc", n_desc);	
				in.putExtra("res", bu);
				WeisportClubList.this.startActivity(in);		
				break;
			default:
				break;
			}
		}
	};

	//广告自动轮播
	private Handler mHandler = new Handler() {
		// Message 1 moves the banner to the next page and posts itself again, a loop that runs
		// until onStop removes the pending message.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Fixed at the two pages findView builds: from page 0 the next index is 1, and
				// from page 1 it wraps to 0.
				int totalcount = 2;
				int currentItem = pager.getCurrentItem();
				int i = 0;
				if (currentItem + 1 == totalcount) {
					i = 0;
				} else {
					i = currentItem + 1;
				}
				pager.setCurrentItem(i, true);
				// Reposting from inside the handler keeps the cycle going every 4000 ms.
				this.sendEmptyMessageDelayed(1, 4000);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weisport_club_list);
		SysApplication.getInstance().addActivity(this);
		
		// getExtras returns null when no extras were sent; the code below, and the equals calls
		// made later on which and type, expect both extras to be present.
		Bundle bundle = getIntent().getExtras();
		which=bundle.getString("which");												//五个入口
		type=bundle.getString("SA");													//运动类别
		// m_id is sent with the news and star list requests.
		mid=bundle.getString("m_id");
		
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hotel_info_bg)
				.showImageOnFail(R.drawable.hotel_info_bg)
				.resetViewBeforeLoading()
				.cacheOnDisc()
				.cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY)
				
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		
		// Element 0 is used as the width, and screenHight is a quarter of it: a 1080-wide screen
		// gives 270, and a 720-wide screen gives 180.
		screenDisplay = AppUtil.getScreenDisplay(this);
		screenWidth=screenDisplay[0];
		screenHight=screenWidth/4;
		
		// findView also starts the first data request through getClubData, so the order is views,
		// then request, then the coach header, then listeners. Replies reach handler only after
		// onCreate returns, because handler runs on this same main thread.
		findView();		//初始化控件
		fillData();		//各种条件查询返回的结果
		setLisenter();	//各种监听
	}

	private void findView() {
		lvs_club_listview = (ListViewInScrollView) findViewById(R.id.lvs_club_listview);	
		bt_club_back= (Button) findViewById(R.id.bt_club_back);
		tv_club_price= (TextView) findViewById(R.id.tv_club_price);
		tv_club_fujin= (TextView) findViewById(R.id.tv_club_fujin);
		tv_club_tuijian= (TextView) findViewById(R.id.tv_club_tuijian);		
		tv_club_nametop= (TextView) findViewById(R.id.tv_club_nametop);
		tv_clublist_shangbang= (TextView) findViewById(R.id.tv_clublist_shangbang);
	
		// The banner pages are inflated by hand and handed to MyPagerAdapter. Their image views
		// are found inside those pages because the pages are not part of the activity layout until
		// the pager adds them.
		pager = (ViewPager) findViewById(R.id.view_pager);
		views = new ArrayList<View>();
		LayoutInflater mLi = LayoutInflater.from(this);
		View view1 = mLi.inflate(R.layout.view1, null);
		View view2 = mLi.inflate(R.layout.view2, null);
		views.add(view1);
		views.add(view2);
		club_imageview1 = (ImageView) view1.findViewById(R.id.iv_homepage_imageview1);
		club_imageview2 = (ImageView) view1.findViewById(R.id.iv_homepage_imageview2);
		club_imageview3 = (ImageView) view2.findViewById(R.id.iv_homepage_imageview3);
		club_imageview4 = (ImageView) view2.findViewById(R.id.iv_homepage_imageview4);
		MyPagerAdapter adapter = new MyPagerAdapter();
		pager.setAdapter(adapter);
		
		// Called last in findView, so every view the request branches touch, such as
		// tv_club_nametop and tv_clublist_shangbang, is already looked up.
		getClubData();		//初始化广告
	}
	
	/**
	 * Serves the fixed views list. Each page is the inflated view itself, added to the container
	 * on instantiate and removed on destroy, and the list keeps it, so a page the pager brings
	 * back still has its banner images and click listeners.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// True only for the exact view returned by instantiateItem, which is the page view
			// itself.
			return view == object;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}
	} 
	//封装方法,根据子页名字的不同来向服务端获取相应数据,广告，推荐
	private void getClubData(){
		// 获取网络广告
		if (which.equals("2")) {
			// For which 2, SA values 4, 5 and 6 load a coach list, and other values load
			// recommended clubs. which 3, 4 and 5 load training, news and stars. Each branch that
			// has a network starts one worker thread. The thread sends the ad request and then the
			// list request in turn, so up to two messages reach handler.
			if(type.equals("4")||type.equals("5")||type.equals("6")){
				if (internetable()) {
					startProgressDialog();
					// loading is set on the main thread before the thread starts, so a tab tap
					// made while this runs replaces loading, and this reply is then dropped.
					final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
					new Thread(new Runnable() {
						public void run() {

							// 执行Http协议网络请求源头
							String ressa = ConnectWeb.sendPost(
											Constfinal.WEISPORT_SERVICE_URL + "ads/getAdsByType",
											new String[] { "a_type" }, new String[] { "3" });
		
							// A null or empty reply posts nothing, and neither does a parse error,
							// because the catch is empty.
							if (ressa != null&& !"".equals(ressa)) {
								try {
									JSONObject objti_a = new JSONObject(ressa);
									// Only the string under res is passed on; handler parses it as
									// a JSON array.
									String guanggao = objti_a.getString("res");
									Message message = Message.obtain();
									message.obj = guanggao;// 发送返回的json串
									message.what = CODE_OK;
									handler.sendMessage(message);
								} catch (Exception e) {
									
								}
							}
							// 执行Http协议网络请求源头
							String res = ConnectWeb.sendPost(
											Constfinal.WEISPORT_SERVICE_URL + "trainer/getallbypages",
											new String[] { "t_type","pageNum" }, new String[] { type,"1" });
							if (res != null && !"".equals(res)) {

								try {
									JSONObject objti = new JSONObject(res);
									String hotclick = objti.getString("res");
									// res holds a nested object whose Listdates value is the list.
									// A literal "null" string there posts no list message in this
									// first load.
									JSONObject tuijian = new JSONObject(hotclick);
									String tuijians = tuijian.getString("Listdates");
									if (tuijians != null && !"null".equals(tuijians)) {
										List<Map<String, String>> hotclickmap = JsonTool
												.getListByJson(tuijians, 5);
										for (int i = 0; i < hotclickmap.size(); i++) {
											HashMap<String, Object> map = new HashMap<String, Object>();
											// Server keys are renamed to the shared c_ keys so
											// that one adapter type can show every list. For
											// coaches, the price comes from t_price and the name
											// from t_name.
											map.put("c_pic", hotclickmap.get(i).get("t_pic"));
											map.put("c_address", hotclickmap.get(i).get("t_address"));
											map.put("c_low_price", hotclickmap.get(i).get("t_price"));
											map.put("c_title", hotclickmap.get(i).get("t_name"));
											map.put("p_id", hotclickmap.get(i).get("t_id"));
											rows.add(map);
										}
										Message message = Message.obtain();
										message.what = CODE_OKS;
										message.obj = rows;
										handler.sendMessage(message);
									}
								} catch (Exception e) {

								}
							}
						}
					}).start();
				}
			}else{
				// The dialog is shown before the network check. The second startProgressDialog
				// call shows the same dialog again, because the field is still set.
				startProgressDialog();
				// The ranking button is made visible here for clubs, and in fillData for coaches.
				tv_clublist_shangbang.setVisibility(View.VISIBLE);
				if (internetable()) {
					startProgressDialog();
					final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
					new Thread(new Runnable() {
						public void run() {

							// 执行Http协议网络请求源头,广告
							String ress = ConnectWeb.sendPost(
											Constfinal.WEISPORT_SERVICE_URL + "ads/getAdsByType",
											new String[] { "a_type" }, new String[] { "3" });	
							
							if (ress != null&& !"".equals(ress)) {
								try {
									JSONObject objti_a = new JSONObject(ress);
									String guanggao = objti_a.getString("res");
									Message message = Message.obtain();
									message.obj = guanggao;// 发送返回的json串
									message.what = CODE_OK;
									handler.sendMessage(message);
								} catch (Exception e) {
									
								}
							}
							// 执行Http协议网络请求源头，推荐
							String res_tuijian = ConnectWeb.sendPost(
									Constfinal.WEISPORT_SERVICE_URL + "pubs/getPubsByTuiJian",
									new String[] { "p_type"}, new String[] { type });
							if (res_tuijian != null && !"".equals(res_tuijian)) {
								try {
									JSONObject objti = new JSONObject(res_tuijian);
									String hotclick = objti.getString("res");
									JSONObject tuijian = new JSONObject(hotclick);
									String tuijians = tuijian.getString("Listdates");
									if (tuijians != null && !"null".equals(tuijians)) {
										List<Map<String, String>> hotclickmap = JsonTool
												.getListByJson(tuijians, 5);
										for (int i = 0; i < hotclickmap.size(); i++) {
											HashMap<String, Object> map = new HashMap<String, Object>();
											// Club rows move their p_ values under the shared c_
											// names and keep p_id as is.
											map.put("c_pic", hotclickmap.get(i).get("p_pic"));
											map.put("c_address", hotclickmap.get(i).get("p_address"));
											map.put("c_low_price", hotclickmap.get(i).get("p_low_price"));
											map.put("c_title", hotclickmap.get(i).get("p_title"));
											map.put("p_id", hotclickmap.get(i).get("p_id"));
											rows.add(map);
										}
										System.out.println("7837824"+arrlist_collect2);
										Message message = Message.obtain();
										message.what = CODE_OKS;
										message.obj = rows;
										handler.sendMessage(message);
									}
								} catch (Exception e) {

								}
							}
						}}).start();
				}}
		}else if (which.equals("3") ) {
			// Header and ranking button for the training entry; it has its own ad request with
			// a_type "4", where the club entry sends "3" and news and stars send "1".
			tv_club_nametop.setText("培训班");
			tv_clublist_shangbang.setVisibility(View.VISIBLE);
			if (internetable()) {
				startProgressDialog();
				final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
				new Thread(new Runnable() {
					public void run() {

						// 执行Http协议网络请求源头
						String ress = ConnectWeb.sendPost(
										Constfinal.WEISPORT_SERVICE_URL + "ads/getAdsByType",
										new String[] { "a_type" }, new String[] { "4" });			
						if (ress != null && !"".equals(ress)) {
							try {
								JSONObject objti_a = new JSONObject(ress);
								String guanggao = objti_a.getString("res");
								Message message = Message.obtain();
								message.obj = guanggao;// 发送返回的json串
								message.what = CODE_OK;
								handler.sendMessage(message);
							} catch (Exception e) {

							}
						}
						
						// 执行Http协议网络请求源头
						String res_tuijian = ConnectWeb.sendPost(
								Constfinal.WEISPORT_SERVICE_URL + "trains/getTrainsByTuiJian",
								new String[] { "t_type"}, new String[] { type });
						if (res_tuijian != null && !"".equals(res_tuijian)) {
							try {
								JSONObject objti = new JSONObject(res_tuijian);
								String hotclick = objti.getString("res");
								JSONObject tuijian = new JSONObject(hotclick);
								String tuijians = tuijian.getString("Listdates");
								if (tuijians != null && !"null".equals(tuijians)) {
									List<Map<String, String>> hotclickmap = JsonTool
											.getListByJson(tuijians, 5);
									for (int i = 0; i < hotclickmap.size(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										// Training rows use t_low_price and t_title, unlike the
										// coach rows, which use t_price and t_name.
										map.put("c_pic", hotclickmap.get(i).get("t_pic"));
										map.put("c_address", hotclickmap.get(i).get("t_address"));
										map.put("c_low_price", hotclickmap.get(i).get("t_low_price"));
										map.put("c_title", hotclickmap.get(i).get("t_title"));
										map.put("p_id", hotclickmap.get(i).get("t_id"));
										rows.add(map);
									}
									Message message = Message.obtain();
									message.what = CODE_OKS;
									message.obj = rows;
									handler.sendMessage(message);
								}
							} catch (Exception e) {
							}
						}
					}
				}).start();
			}
		}else if (which.equals("4") ) {
			tv_club_nametop.setText("新闻");
			// News has no nearby or recommend tabs, so those tabs and the related views are
			// hidden. The price tab stays, but its click has branches only for which 2 and 3.
			tv_club_tuijian.setVisibility(View.GONE);
			tv_club_fujin.setVisibility(View.GONE);
			findViewById(R.id.wisport_tuijian_pubs).setVisibility(View.GONE);							
			findViewById(R.id.saishi_view_yumaoqiuguan_pubs).setVisibility(View.GONE);
			findViewById(R.id.news_lists).setVisibility(View.GONE);
			findViewById(R.id.news_list_view1).setVisibility(View.GONE);
			if (internetable()) {
				startProgressDialog();
				final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
				new Thread(new Runnable() {
					public void run() {

						// 执行Http协议网络请求源头
						String ress = ConnectWeb.sendPost(
								Constfinal.WEISPORT_SERVICE_URL + "ads/getAdsByType",
								new String[] { "a_type" }, new String[] { "1" });
						if (ress != null && !"".equals(ress)) {
							try {
								JSONObject objti_a = new JSONObject(ress);
								String guanggao = objti_a.getString("res");
								Message message = Message.obtain();
								message.obj = guanggao;// 发送返回的json串
								message.what = CODE_OK;
								handler.sendMessage(message);
							} catch (Exception e) {

							}
						}

						// 执行Http协议网络请求源头
						String res = ConnectWeb
								.sendPost(
										Constfinal.WEISPORT_SERVICE_URL + "news/getallbypages",
										new String[] { "n_type","m_id" }, new String[] { "0",mid });
						if (res != null && !"".equals(res)) {
							try {
								JSONObject objti = new JSONObject(res);
								String hotclick = objti.getString("res");
								JSONObject tuijian = new JSONObject(hotclick);
								String tuijians = tuijian
										.getString("Listdates");
								if (tuijians != null
										&& !"null".equals(tuijians)) {
									List<Map<String, String>> hotclickmap = JsonTool
											.getListByJson(tuijians, 5);
									for (int i = 0; i < hotclickmap.size(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										// News rows reuse the shared keys: c_address holds n_type
										// and c_low_price holds n_date, the slots the other lists
										// fill with address and price.
										map.put("c_pic",
												hotclickmap.get(i).get("n_pic"));
										map.put("c_address",
												hotclickmap.get(i).get("n_type"));
										map.put("c_low_price",
												hotclickmap.get(i).get("n_date"));
										map.put("c_title",
												hotclickmap.get(i).get("n_title"));
										map.put("p_id",
												hotclickmap.get(i).get("n_id"));
										rows.add(map);
									}
									Message message = Message.obtain();
									message.what = CODE_OKS;
									message.obj = rows;
									handler.sendMessage(message);
								}

							} catch (Exception e) {

							}
						}
						
					}
				}).start();
			}
		}else if (which.equals("5") ) {
			tv_club_nametop.setText("球星");
			// Stars hide the same tabs and views as news, and their list request also sends "0"
			// with the m_id extra.
			tv_club_tuijian.setVisibility(View.GONE);
			tv_club_fujin.setVisibility(View.GONE);
			findViewById(R.id.wisport_tuijian_pubs).setVisibility(View.GONE);							
			findViewById(R.id.saishi_view_yumaoqiuguan_pubs).setVisibility(View.GONE);
			findViewById(R.id.news_lists).setVisibility(View.GONE);
			findViewById(R.id.news_list_view1).setVisibility(View.GONE);
			if (internetable()) {
				startProgressDialog();
				final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
				new Thread(new Runnable() {
					public void run() {

						// 执行Http协议网络请求源头
						String ress = ConnectWeb.sendPost(
								Constfinal.WEISPORT_SERVICE_URL + "ads/getAdsByType",
								new String[] { "a_type" }, new String[] { "1" });
						if (ress != null && !"".equals(ress)) {
							try {
								JSONObject objti_a = new JSONObject(ress);
								String guanggao = objti_a.getString("res");
								Message message = Message.obtain();
								message.obj = guanggao;// 发送返回的json串
								message.what = CODE_OK;
								handler.sendMessage(message);
							} catch (Exception e) {

							}
						}

						// 执行Http协议网络请求源头
						String res = ConnectWeb.sendPost(
										Constfinal.WEISPORT_SERVICE_URL + "stars/getallbypages",
										new String[] { "s_type","m_id" }, new String[] { "0",mid });
						if (res != null && !"".equals(res)) {
							try {
								JSONObject objti = new JSONObject(res);
								String hotclick = objti.getString("res");
								JSONObject tuijian = new JSONObject(hotclick);
								String tuijians = tuijian
										.getString("Listdates");
								if (tuijians != null
										&& !"null".equals(tuijians)) {
									List<Map<String, String>> hotclickmap = JsonTool
											.getListByJson(tuijians, 5);
									for (int i = 0; i < hotclickmap.size(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										// Star rows put s_type under c_low_price and add
										// s_group_name, a key no other list sets.
										map.put("c_pic",
												hotclickmap.get(i).get("s_pic"));
										map.put("c_title",
												hotclickmap.get(i).get("s_name"));
										map.put("c_address",
												hotclickmap.get(i).get("s_address"));
										map.put("c_low_price",
												hotclickmap.get(i).get("s_type"));
										map.put("p_id",
												hotclickmap.get(i).get("s_id"));
										map.put("s_group_name",
												hotclickmap.get(i).get("s_group_name"));
										rows.add(map);
									}
									Message message = Message.obtain();
									message.what = CODE_OKS;
									message.obj = rows;
									handler.sendMessage(message);
								}

							} catch (Exception e) {

							}
						}
					}
				}).start();
			}
		}
		
	}
	//将数据填充到控件中
	private void fillData() {
		// Only the coach case is set here. which 3, 4 and 5 set their header in getClubData, and a
		// club list keeps the header from the layout.
		if (which.equals("2") && (type.equals("4")||type.equals("5")||type.equals("6"))) {
			tv_club_nametop.setText("教练");
			tv_clublist_shangbang.setVisibility(View.VISIBLE);
		}
	}	
	/**
	 * 控件点击事件，包括列表Item点击事件
	 */
	private void setLisenter() {
		// The back button and the three tab views share onClick. The item listener depends on
		// which, and each one reads arrlist_collect2 at the clicked position, so that list must
		// hold exactly what the adapter shows.
		bt_club_back.setOnClickListener(this);
		tv_club_price.setOnClickListener(this);
		tv_club_tuijian.setOnClickListener(this);
		tv_club_fujin.setOnClickListener(this);
		tv_clublist_shangbang.setOnClickListener(this);
		if (which.equals("5")) {
			// Stars open the detail page with where "5" and send the row id under c_id; the other
			// entries send it under p_id.
			lvs_club_listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					//跳转到球星详情页
					String c_id=arrlist_collect2.get(position).get("p_id").toString();
					Intent intent=new Intent();
					intent.setClass(WeisportClubList.this, WeiSportSiteDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("where","5");
					bundle.putString("order", "0");
					bundle.putString("type", type);
					bundle.putString("c_id", c_id);
					intent.putExtras(bundle);
					startActivity(intent);
					
				}
			});
		}else if(which.equals("4")){
			lvs_club_listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// 获取新闻详情后跳转到新闻界面
					p_id = arrlist_collect2.get(position).get("p_id").toString();
					if (internetable()) {
						startProgressDialog();
						// This request does not set loading. Its result goes through message 12,
						// which handler does not check against loading.
						new Thread(new Runnable() {
							public void run() {

								// 执行Http协议网络请求源头
								String ress = ConnectWeb.sendPost(
										Constfinal.WEISPORT_SERVICE_URL + "news/getDesc",
										new String[] { "n_id" },
										new String[] { p_id });
								System.out.println(ress);
								if (ress != null && !"".equals(ress)) {
									try {
										JSONObject objti_a = new JSONObject(
												ress);
										String guanggao = objti_a
												.getString("res");
										JSONObject jos = new JSONObject(guanggao);
										// The three fields are written on the worker thread and
										// read by handler case 12; sendMessage is called after the
										// writes, which hands them over to the main thread.
										n_desc = jos.getString("n_desc");
										n_title = jos.getString("n_title");
										n_date = jos.getString("n_date");
										Message message = new Message(); 
										message.what = 12;
										handler.sendMessage(message);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else{
									runOnUiThread(new Runnable() { public void run() {// 在主线程提示，工作线程随即结束
									stopProgressDialog();
									Toast.makeText(WeisportClubList.this, "无内容，请浏览其他页面", Toast.LENGTH_LONG).show();
									}});
								}
							}}).start();
						}
				}
			});
		}else if(which.equals("2")){
			// Club and coach rows open the detail page with where set to which, order "0", the row
			// id as p_id, and the type.
			lvs_club_listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// 跳转到场馆详情
					String p_id = arrlist_collect2.get(position).get("p_id").toString();
					Intent intent=new Intent();
					intent.setClass(WeisportClubList.this, WeiSportSiteDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("where",which);
					bundle.putString("order", "0");
					bundle.putString("p_id", p_id);
					bundle.putString("type", type);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}else{
			// Training and any other which use the same extras as entry 2, with where carrying
			// their own which value.
			lvs_club_listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// 跳转到详情页
					String p_id = arrlist_collect2.get(position).get("p_id").toString();
					Intent intent=new Intent();
					intent.setClass(WeisportClubList.this, WeiSportSiteDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("where",which);
					bundle.putString("order", "0");
					bundle.putString("p_id", p_id);
					bundle.putString("type", type);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}		
	}
	//控件点击事件
	public void onClick(View v) {
		// One intent and one bundle are built up front and filled only by the branch that starts
		// an activity.
		Intent intent = new Intent();
		Bundle bundle= new Bundle();
		switch(v.getId()){
		case R.id.bt_club_back:
			finish();
			break;
		//上榜
		case R.id.tv_clublist_shangbang:
			// Only "0" sends the user to login and only "1" continues; a key never written reads as "0".
			SharedPreferences userinfo=WeisportClubList.this.getSharedPreferences("userinfo", MODE_PRIVATE);
			login=userinfo.getString("userlogin", "0");
			// A login value other than "0" or "1" matches neither branch, and the tap does
			// nothing.
			if (login.equals("0")){
				//没登录,跳登录界面
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}else if(login.equals("1")){
				if (which.equals("3")) {
					//有登录,跳转到我要上榜页面
					intent.setClass(this, WeisportShangbangActivity.class);
					// The ranking page tells the entries apart by where: 12 for training, 11 for
					// stars, 13 for clubs, and 10 for coaches and any other which.
					bundle.putString("where", "12");      
					bundle.putString("type", type);
					intent.putExtras(bundle);
					startActivity(intent); 				
				}else if(which.equals("5")){
					intent.setClass(this, WeisportShangbangActivity.class);
					bundle.putString("where", "11");      
					bundle.putString("type", type);
					intent.putExtras(bundle);
					startActivity(intent); 		
				}else if(which.equals("2")&&!(type.equals("4")||type.equals("5")||type.equals("6"))){
					intent.setClass(this, WeisportShangbangActivity.class);
					bundle.putString("where", "13");
					bundle.putString("type", type);
					intent.putExtras(bundle);
					startActivity(intent); 	
				}else{
					intent.setClass(this, WeisportShangbangActivity.class);
					bundle.putString("where", "10");      
					bundle.putString("type", type);
					intent.putExtras(bundle);
					startActivity(intent); 		
				}					
			}
			break;
		//附近
		case R.id.tv_club_fujin:	
			// The highlight moves to the nearby tab before the login check, so it changes even
			// when the user is sent to log in.
			findViewById(R.id.wisport_tuijian_pubs).setBackgroundColor(getResources().getColor(R.color.bg_Black2));							
			findViewById(R.id.saishi_view_yumaoqiuguan_pubs).setBackgroundColor(getResources().getColor(R.color.weisport_orange));
			SharedPreferences sps=WeisportClubList.this.getSharedPreferences("userinfo", MODE_PRIVATE);
			login=sps.getString("userlogin", "0");
			// The coordinates are read as stored strings and sent unchanged.
			latitude=sps.getString("Latitude", "");
			longitude=sps.getString("Longitude", "");
			if (login.equals("0")) {
				//没登录,跳登录界面
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}else if (login.equals("1")) {
				// Only which 2 and 3 have a nearby request; for other entries, the tap changes
				// only the highlight.
				if (which.equals("2")) {															//场馆--附近
					if (internetable()) {
						startProgressDialog();
						SharedPreferences sharedPreferences_m = this.getSharedPreferences(
								"userinfo", Activity.MODE_PRIVATE);
						// u_id defaults to the empty string when absent and is sent with the
						// coordinates.
						u_id = sharedPreferences_m.getString("u_id", "");
						// Each request fills its own list; the handler shows it in place of the
						// old rows only while it is the latest request (loading), so a late reply
						// for another tab is dropped.
						final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
						new Thread(new Runnable() {
							public void run() {
								System.out.println("获取坐标地址：：："+longitude+"        "+latitude);
								// 执行Http协议网络请求源头
								String res = ConnectWeb
										.sendPost(
												Constfinal.WEISPORT_SERVICE_URL + "pubs/getChangGuanByDis",
												new String[] {"p_type", "lng", "lat","u_id" }, new String[] {
														type,longitude,latitude,u_id});	
								if (res != null && !"".equals(res)) {
									try {
										JSONObject objti = new JSONObject(res);
										String hotclick = objti.getString("res");
										JSONObject tuijian = new JSONObject(hotclick);
										// The nearby reply for clubs keys its list as listpubs,
										// not Listdates.
										String tuijians = tuijian.getString("listpubs");
										// Only the nearby branches post CODE_FAILURE when the list
										// is "null". The recommend and price branches show no rows
										// in that case.
										if (tuijians != null && !"null".equals(tuijians)) {
											List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijians, 11);
											for (int i = 0; i < hotclickmap.size(); i++) {
												HashMap<String, Object> map = new HashMap<String, Object>();
												map.put("c_pic", hotclickmap.get(i).get("p_pic"));
												map.put("c_address", hotclickmap.get(i).get("p_address"));
												map.put("c_low_price", hotclickmap.get(i).get("p_low_price"));
												map.put("c_title", hotclickmap.get(i).get("p_title"));
												map.put("p_id", hotclickmap.get(i).get("p_id"));
												rows.add(map);
											}
											System.out.println("点击推荐派寻得到的结果"+arrlist_collect2);
											Message message = Message.obtain();
											message.what = CODE_OKS;
											message.obj = rows;
											handler.sendMessage(message);
										}else{
											Message message = Message.obtain();
											message.what = CODE_FAILURE;
											message.obj = rows;
											handler.sendMessage(message);
										}
									} catch (Exception e) {
										// A parse error and an empty reply both post CODE_FAILURE
										// with this request's rows, so handler clears the list
										// only while this is still the latest request.
										handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();

									}
								}else{
									handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
								}
							}}).start();
						}
				}else if (which.equals("3")) {															//培训班--附近
					if (internetable()) {
						startProgressDialog();
						SharedPreferences sharedPreferences_m = this.getSharedPreferences(
								"userinfo", Activity.MODE_PRIVATE);
						u_id = sharedPreferences_m.getString("u_id", "");
						final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
						new Thread(new Runnable() {
							public void run() {
								// 执行Http协议网络请求源头
								String res = ConnectWeb
										.sendPost(
												Constfinal.WEISPORT_SERVICE_URL + "trains/getTrainsByDis",
												new String[] {"p_type", "lng", "lat","u_id" }, new String[] {
														type,longitude+"",latitude+"",u_id});	
								if (res != null && !"".equals(res)) {
									try {
										JSONObject objti = new JSONObject(res);
										String hotclick = objti.getString("res");
										JSONObject tuijian = new JSONObject(hotclick);
										// The nearby reply for training keys its list as
										// listTrains.
										String tuijians = tuijian.getString("listTrains");
										if (tuijians != null && !"null".equals(tuijians)) {
											List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijians, 11);
											for (int i = 0; i < hotclickmap.size(); i++) {
												HashMap<String, Object> map = new HashMap<String, Object>();
												map.put("c_pic", hotclickmap.get(i).get("t_pic"));
												map.put("c_address", hotclickmap.get(i).get("t_address"));
												map.put("c_low_price", hotclickmap.get(i).get("t_low_price"));
												map.put("c_title", hotclickmap.get(i).get("t_title"));
												map.put("p_id", hotclickmap.get(i).get("t_id"));
												rows.add(map);
											}
											System.out.println("点击推荐派寻得到的结果"+arrlist_collect2);
											Message message = Message.obtain();
											message.what = CODE_OKS;
											message.obj = rows;
											handler.sendMessage(message);
										}else{
											Message message = Message.obtain();
											message.what = CODE_FAILURE;
											message.obj = rows;
											handler.sendMessage(message);
										}
									} catch (Exception e) {
										handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
										
									}
								}else{
									handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
								}
							}}).start();
						}
				}
			}break;			
		//推荐
		case R.id.tv_club_tuijian:
			// Recommend takes the highlight and does not check login.
			findViewById(R.id.wisport_tuijian_pubs).setBackgroundColor(getResources().getColor(R.color.weisport_orange));							
			findViewById(R.id.saishi_view_yumaoqiuguan_pubs).setBackgroundColor(getResources().getColor(R.color.bg_Black2));
			if (which.equals("2")) {									//场馆--推荐
				// Coach types 4, 5 and 6 reload the same trainer page 1 as the first load; other
				// types reload recommended clubs.
				if(type.equals("4")||type.equals("5")||type.equals("6")){
					if (internetable()) {
						startProgressDialog();
						final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
						new Thread(new Runnable() {
							public void run() {
								// 执行Http协议网络请求源头
								String res = ConnectWeb.sendPost(
										Constfinal.WEISPORT_SERVICE_URL + "trainer/getallbypages",
										new String[] { "t_type","pageNum" }, new String[] { type,"1" });
								if (res != null && !"".equals(res)) {
									try {
										JSONObject objti = new JSONObject(res);
										String hotclick = objti.getString("res");
										JSONObject tuijian = new JSONObject(hotclick);
										String tuijians = tuijian.getString("Listdates");
										if (tuijians != null && !"null".equals(tuijians)) {
											List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijians, 11);
											for (int i = 0; i < hotclickmap.size(); i++) {
												HashMap<String, Object> map = new HashMap<String, Object>();
												map.put("c_pic", hotclickmap.get(i).get("t_pic"));
												map.put("c_address", hotclickmap.get(i).get("t_address"));
												map.put("c_low_price", hotclickmap.get(i).get("t_price"));
												map.put("c_title", hotclickmap.get(i).get("t_name"));
												map.put("p_id", hotclickmap.get(i).get("t_id"));
												rows.add(map);
											}
											System.out.println("点击推荐派寻得到的结果"+arrlist_collect2);
											Message message = Message.obtain();
											message.what = CODE_OKS;
											message.obj = rows;
											handler.sendMessage(message);
										}else{
											// A "null" list posts CODE_OKS with the empty rows, so
											// the list is cleared without a toast, unlike the
											// nearby tab, which posts CODE_FAILURE.
											handler.obtainMessage(CODE_OKS, rows).sendToTarget();
										}
									} catch (Exception e) {
										handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
										
									}
								}else{
									handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
								}
							}}).start();
						}
				}else{
					if (internetable()) {
						startProgressDialog();
						final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
						new Thread(new Runnable() {
							public void run() {
								// 执行Http协议网络请求源头
								String res = ConnectWeb.sendPost(
										Constfinal.WEISPORT_SERVICE_URL + "pubs/getPubsByTuiJian",
										new String[] { "p_type"}, new String[] { type });
								if (res != null && !"".equals(res)) {
									try {
										JSONObject objti = new JSONObject(res);
										String hotclick = objti.getString("res");
										JSONObject tuijian = new JSONObject(hotclick);
										String tuijians = tuijian.getString("Listdates");
										if (tuijians != null && !"null".equals(tuijians)) {
											List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijians, 11);
											for (int i = 0; i < hotclickmap.size(); i++) {
												HashMap<String, Object> map = new HashMap<String, Object>();
												map.put("c_pic", hotclickmap.get(i).get("p_pic"));
												map.put("c_address", hotclickmap.get(i).get("p_address"));
												map.put("c_low_price", hotclickmap.get(i).get("p_low_price"));
												map.put("c_title", hotclickmap.get(i).get("p_title"));
												map.put("p_id", hotclickmap.get(i).get("p_id"));
												rows.add(map);
											}
											System.out.println("点击推荐派寻得到的结果"+arrlist_collect2);
											Message message = Message.obtain();
											message.what = CODE_OKS;
											message.obj = rows;
											handler.sendMessage(message);
										}else{
											handler.obtainMessage(CODE_OKS, rows).sendToTarget();
										}
									} catch (Exception e) {
										handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
										
									}
								}else{
									handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
								}
							}}).start();
						}
				}
			}else if (which.equals("3")) {									//培训班--推荐
				// Training recommend repeats the first-load list request of the training entry,
				// with its own rows list set into loading.
				if (internetable()) {
					startProgressDialog();
					final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
					new Thread(new Runnable() {
						public void run() {
							// 执行Http协议网络请求源头
							String res = ConnectWeb.sendPost(
									Constfinal.WEISPORT_SERVICE_URL + "trains/getTrainsByTuiJian",
									new String[] { "t_type"}, new String[] { type });
							if (res != null && !"".equals(res)) {
								try {
									JSONObject objti = new JSONObject(res);
									String hotclick = objti.getString("res");
									JSONObject tuijian = new JSONObject(hotclick);
									String tuijians = tuijian.getString("Listdates");
									if (tuijians != null && !"null".equals(tuijians)) {
										List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijians, 11);
										for (int i = 0; i < hotclickmap.size(); i++) {
											HashMap<String, Object> map = new HashMap<String, Object>();
											map.put("c_pic", hotclickmap.get(i).get("t_pic"));
											map.put("c_address", hotclickmap.get(i).get("t_address"));
											map.put("c_low_price", hotclickmap.get(i).get("t_low_price"));
											map.put("c_title", hotclickmap.get(i).get("t_title"));
											map.put("p_id", hotclickmap.get(i).get("t_id"));
											rows.add(map);
										}
										System.out.println("点击推荐派寻得到的结果"+arrlist_collect2);
										Message message = Message.obtain();
										message.what = CODE_OKS;
										message.obj = rows;
										handler.sendMessage(message);
									}else{
										handler.obtainMessage(CODE_OKS, rows).sendToTarget();
									}
								} catch (Exception e) {
									handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
								}
							}else{
								handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
							}
						}}).start();
					}
			}
			break;
		//价格
		case R.id.tv_club_price:
			// Price checks only which, so for the coach types of which 2 it also requests
			// pubs/getChangGuanPrice. It leaves the tab highlight as it was.
			if (which.equals("2")) {									//场馆--价格
				if (internetable()) {
					startProgressDialog();
					final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
					new Thread(new Runnable() {
						public void run() {
							// 执行Http协议网络请求源头
							String res = ConnectWeb.sendPost(
									Constfinal.WEISPORT_SERVICE_URL + "pubs/getChangGuanPrice",
									new String[] { "p_type"}, new String[] { type });
							if (res != null && !"".equals(res)) {
								try {
									JSONObject objti = new JSONObject(res);
									String hotclick = objti.getString("res");
									JSONObject tuijian = new JSONObject(hotclick);
									String tuijians = tuijian.getString("Listdates");
									if (tuijians != null && !"null".equals(tuijians)) {
										List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijians, 11);
										for (int i = 0; i < hotclickmap.size(); i++) {
											HashMap<String, Object> map = new HashMap<String, Object>();
											map.put("c_pic", hotclickmap.get(i).get("p_pic"));
											map.put("c_address", hotclickmap.get(i).get("p_address"));
											map.put("c_low_price", hotclickmap.get(i).get("p_low_price"));
											map.put("c_title", hotclickmap.get(i).get("p_title"));
											map.put("p_id", hotclickmap.get(i).get("p_id"));
											rows.add(map);
										}
										System.out.println("点击价格派寻得到的结果"+arrlist_collect2);
										Message message = Message.obtain();
										message.what = CODE_OKS;
										message.obj = rows;
										handler.sendMessage(message);
									}else{
										// As with recommend, a "null" list shows an empty list
										// with no toast.
										handler.obtainMessage(CODE_OKS, rows).sendToTarget();
									}
								} catch (Exception e) {
									handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
									
								}
							}else{
								handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
							}
						}}).start();
					}
			}else if (which.equals("3")) {									//培训班--价格
				// Training prices come from trains/getTrainsPrice and map the same t_ keys as the
				// training recommend rows.
				if (internetable()) {
					startProgressDialog();
					final LinkedList<HashMap<String, Object>> rows = loading = new LinkedList<HashMap<String, Object>>();
					new Thread(new Runnable() {
						public void run() {
							// 执行Http协议网络请求源头
							String res = ConnectWeb.sendPost(
									Constfinal.WEISPORT_SERVICE_URL + "trains/getTrainsPrice",
									new String[] { "t_type"}, new String[] { type });
							System.out.println(res);
							if (res != null && !"".equals(res)) {
								try {
									JSONObject objti = new JSONObject(res);
									String hotclick = objti.getString("res");
									JSONObject tuijian = new JSONObject(hotclick);
									String tuijians = tuijian.getString("Listdates");
									if (tuijians != null && !"null".equals(tuijians)) {
										List<Map<String, String>> hotclickmap = JsonTool.getListByJson(tuijians, 11);
										for (int i = 0; i < hotclickmap.size(); i++) {
											HashMap<String, Object> map = new HashMap<String, Object>();
											map.put("c_pic", hotclickmap.get(i).get("t_pic"));
											map.put("c_address", hotclickmap.get(i).get("t_address"));
											map.put("c_low_price", hotclickmap.get(i).get("t_low_price"));
											map.put("c_title", hotclickmap.get(i).get("t_title"));
											map.put("p_id", hotclickmap.get(i).get("t_id"));
											rows.add(map);
										}
										Message message = Message.obtain();
										message.what = CODE_OKS;
										message.obj = rows;
										handler.sendMessage(message);
									}else{
										handler.obtainMessage(CODE_OKS, rows).sendToTarget();
									}
								} catch (Exception e) {
									handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
									
								}
							}else{
								handler.obtainMessage(CODE_FAILURE, rows).sendToTarget();
							}
						}}).start();
					}
			}
			break;
			
		default:
			break;
		}
	}
	
	/** 俱乐部列表（which 2，教练以外）交给适配器的类别为 "10"，其余列表为运动类别 */
	private String listType() {
		// For which "2" and type "4" this returns "4"; for which "2" and type "1" it returns "10";
		// for which "3", "4" or "5" it returns type.
		return which.equals("2")&&!(type.equals("4")||type.equals("5")||type.equals("6")) ? "10" : type;
	}

	/** 判断网络是否连通 */
	boolean internetable() {
		// getActiveNetworkInfo gives null when no network is active, which counts as offline;
		// otherwise isAvailable decides.
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable())
			return true;
		else
			return false;
	}
	/** 显示Dialog */
	private void startProgressDialog() {
		// The dialog is reused while it exists. Once stopProgressDialog has cleared the field, a
		// new one is created with the same message.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		// show is called even when the dialog is already showing, as happens when a getClubData
		// branch calls this twice.
		progressDialog.show();
	}
	/** 隐藏Dialog */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			// Clearing the field makes later stop calls, such as the second one in handler, do
			// nothing.
			progressDialog.dismiss();
				progressDialog = null;
		}
	}
	

	//开始广告自动轮播
	protected void onResume() {
        // The first banner move comes four seconds after the activity returns to the front.
        mHandler.sendEmptyMessageDelayed(1, 4000);
        super.onResume();
    }
 
	//停止广告自动轮播
    @SuppressWarnings("deprecation")
	protected void onStop() {
        super.onStop();
        // Removing every pending message 1 ends the loop, since each run of mHandler only reposts
        // itself.
        mHandler.removeMessages(1);
    }
}
