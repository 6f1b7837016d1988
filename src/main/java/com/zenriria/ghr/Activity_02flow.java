/*
 * Lists activities for one of seven days, today through six days ahead, fetched from a web
 * service, and links to other screens. onCreate binds the views, writes the seven date labels and
 * fetches today's rows; each day tab recolours the strip and fetches its own day, passing its
 * offset as next. A fetch runs on a new thread, turns the nested JSON into row maps and posts the
 * list to handler, which shows it on the UI thread only if that list is still the one in pending.
 * Tapping a row opens its detail screen; Back asks whether to go home or end the process.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.Adapter.WeisportActivitesAdapter;
import com.zenriria.ghr.CusView.CustomProgressDialog;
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
 * Implements View.OnClickListener so the single onClick below serves every day tab, navigation
 * item and the release button registered in setLisenter; the views are told apart by their
 * resource id.
 */
public class Activity_02flow extends Activity implements View.OnClickListener{
	/**
	 * Each day has a date label and a companion _low label; the date labels get their text in
	 * fillData, while the _low labels are only recoloured in this class, turning orange with their
	 * day and gray otherwise.
	 */
	private TextView tv_activites_today;
	private TextView tv_activites_today_low;
	private TextView tv_activites_tomorrow;
	private TextView tv_activites_tomorrow_low;
	private TextView tv_activites_dayafter;
	private TextView tv_activites_dayafter_low;
	private TextView tv_activites_twodayafter;
	private TextView tv_activites_twodayafter_low;
	private TextView tv_activites_threedayafter;
	private TextView tv_activites_threedayafter_low;
	private TextView tv_activites_foredayafter;
	private TextView tv_activites_foredayafter_low;
	private TextView tv_activites_fivedayafter;
	private TextView tv_activites_fivedayafter_low;
	/**
	 * Tappable containers for the seven days, from today to the sixth day after; onClick maps each
	 * one to the next value it sends, 0 for ll_activites_today up to 6 for
	 * ll_activites_fivedayafter.
	 */
	private LinearLayout ll_activites_today;
	private LinearLayout ll_activites_tomorrow;
	private LinearLayout ll_activites_dayafter;
	private LinearLayout ll_activites_twodayafter;
	private LinearLayout ll_activites_threedayafter;
	private LinearLayout ll_activites_foredayafter;
	private LinearLayout ll_activites_fivedayafter;
	/**
	 * A TextView used as a button; its click opens WeisportActivitesRelease.
	 */
	private TextView bt_activites_release;
	/**
	 * Navigation items; onClick starts Activity_01msg, Activity_02flow, Activity_03team or
	 * Activity_04me from them.
	 */
	private LinearLayout ll_saishi_homepage;
	private LinearLayout ll_saishi_guss;
	private LinearLayout ll_saishi_training;
	private LinearLayout ll_saishi_personal;
	/**
	 * Shows the selected day's rows; handler gives it a new adapter on every accepted reply, and
	 * its item clicks open the detail screen.
	 */
	private ListView lv_activites_listview;
	/**
	 * Seven marker views, view1 for today through view7 for the sixth day after; each day case
	 * sets its own marker to weisport_orange and the other six to site_back_gray, so after any day
	 * tap exactly one marker is orange.
	 */
	private View view_activites_view1;
	private View view_activites_view2;
	private View view_activites_view3;
	private View view_activites_view4;
	private View view_activites_view5;
	private View view_activites_view6;
	private View view_activites_view7;
	
	/**
	 * Rows for the selected day are kept here, one map per activity. The handler fills it,
	 * the adapter displays it, and item clicks read it by position.
	 */
	LinkedList<HashMap<String, Object>> arrlist_collect2 = new LinkedList<HashMap<String, Object>>();
	/** 最后一次请求的行表：每个工作线程只填自己的一张，handler只换入这一张，先前那天的回复丢弃 */
	LinkedList<HashMap<String, Object>> pending;
	/**
	 * Null whenever no dialog is showing: startProgressDialog creates it on demand and
	 * stopProgressDialog dismisses it and clears the field, so each load after a stop builds a
	 * fresh dialog.
	 */
	CustomProgressDialog progressDialog = null;
	
	/**
	 * What a worker posts when parsing the reply throws; unlike CODE_OK, the message carries no
	 * row list.
	 */
	private static final int CODE_FAILURE = 10;
	/** 当前网络不可用 */
	private static final int CODE_NO_NET = 0;
	/** 返回成功 */
	private static final int CODE_OK = 1;
	private static final int CODE_OKS = 2;
	/**
	 * Index 0, 后台运行, is the item checked when the quit dialog opens, and the confirm button
	 * compares the chosen entry against these same literals, so reordering or renaming an entry
	 * changes what confirm does.
	 */
	private final String[] exitChoices = { "后台运行", "退出应用" };
	/**
	 * This is the index into exitChoices chosen in the quit dialog. It is written by the single-choice
	 * listener and read by the confirm button.
	 */
	int selectedIndex;
	
	 /**
	  * Runs setup in a fixed order: setContentView must precede findView, which must precede
	  * fillData and setLisenter because both use the bound fields; getActivitesData comes last,
	  * after the views it will fill are bound.
	  */
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Registers this activity with SysApplication, whose exit() is called when the user
	        // confirms 退出应用 in the quit dialog.
	        SysApplication.getInstance().addActivity(this);
	        setContentView(R.layout.tab2_layout);
	        findView();
	        fillData();
	        setLisenter();
	        getActivitesData();
	    }
	 
// 服务器访问
		private void getActivitesData() {
			// With no usable network this returns without any request, toast or dialog. This first
			// load never opens the progress dialog, so the stopProgressDialog calls on its paths
			// find a null field and do nothing, unless a tab tap has opened one meanwhile.
			if (internetable()) {
				// The chained assignment gives the worker its own final list and records the same
				// list in pending on the UI thread; a later tab tap replaces pending, which makes
				// this reply stale in handler.
				final LinkedList<HashMap<String, Object>> rows = pending = new LinkedList<HashMap<String, Object>>();
				// A new thread per request, never cancelled: an older thread still runs to the
				// end, and only the pending check in handler keeps its rows off the screen.
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Blocking POST with next=0, the same arguments the today tab sends, and
						// pageNum=1, which every request in this class sends.
						String res= ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "actions/getallbypages", new String[]  {"next","pageNum" },new String[] {"0","1"});
						// A null or empty reply skips parsing and takes the else branch, which
						// shows the failure toast directly rather than through handler.
						if(res!=null&&!"".equals(res))
							{
								try {
								// The reply is parsed twice: its res entry is read with getString
								// and parsed again as an object that must hold Listdates.
								// Android's getString coerces a nested object to its JSON text, so
								// res may arrive either as an object or as a string holding JSON;
								// a missing key throws JSONException and lands in the catch.
								JSONObject json = new JSONObject(res);
								String hotclick = json.getString("res");
								// On Android, System.out output goes to logcat, so the res text
								// and then the Listdates text of every reply are logged.
								System.out.println(hotclick);
								JSONObject jsons = new JSONObject(hotclick);
								String pingluns = jsons.getString("Listdates");
								System.out.println(pingluns);
								// A JSON null under "Listdates" comes back from getString as the
								// text "null", so it is compared as a string. When it is "null",
								// the day has no activities and an empty list is posted.
								if(pingluns!=null&&!"null".equals(pingluns))
									{
									// JsonTool turns the Listdates text into a list of string
									// maps, with 8 passed as given; each map becomes one row
									// below.
									List<Map<String,String>> hotclickmap = JsonTool.getListByJson(pingluns, 8);
									for (int i = 0; i < hotclickmap.size(); i++) {
										// Only these nine keys are copied into the row and any
										// other field in the map is dropped; the item-click
										// listener later reads a_id, u_name and u_sex from these
										// rows.
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put("a_theme", hotclickmap.get(i).get("a_theme"));
										map.put("a_address", hotclickmap.get(i).get("a_address"));
										map.put("a_date_begin", hotclickmap.get(i).get("a_date_begin"));
										map.put("a_fee_type", hotclickmap.get(i).get("a_fee_type"));
										map.put("a_mem_num", hotclickmap.get(i).get("a_mem_num"));
										map.put("u_pic", hotclickmap.get(i).get("u_pic"));
										map.put("u_sex", hotclickmap.get(i).get("u_sex"));
										map.put("u_name", hotclickmap.get(i).get("u_name"));
										map.put("a_id", hotclickmap.get(i).get("a_id"));
										// rows is filled only on this worker thread and is not
										// read on the UI thread until handler receives it, where
										// its contents are copied into arrlist_collect2.
										rows.add(map);
									}
									// The rows were appended to this request's rows on this worker
									// thread. CODE_OK hands the filled list to the handler, and
									// the adapter is attached only there. Returning here skips the
									// failure branch below.
									Message message = Message.obtain();
									message.what = CODE_OK;
									message.obj = rows;
									handler.sendMessage(message);
		    						return;
									}
									// Reached only when Listdates is the text null: rows is still
									// empty, so handler clears arrlist_collect2 and the list shows
									// nothing rather than the previous day's rows.
									handler.sendMessage(handler.obtainMessage(CODE_OK, rows));// 当天没有活动：显示空列表
		    					
								} catch (Exception e) {
									// Any exception during parsing, such as malformed JSON, a
									// missing key or a failure inside JsonTool, ends here; since
									// CODE_FAILURE carries no list, handler cannot tell which
									// request failed and always dismisses the dialog and shows the
									// toast.
									handler.sendEmptyMessage(CODE_FAILURE);
									
								}
							}
						else
							{
								// Called on the worker thread before the toast; Toast.makeText
								// needs a thread with a Looper, hence the runOnUiThread hop for
								// the message itself.
								stopProgressDialog();
								runOnUiThread(new Runnable() { public void run() {// 在主线程提示，工作线程随即结束
	    						// This toast appears only
	    						// when the server returns null or an empty string.
	    						Toast.makeText(Activity_02flow.this,"数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();	
								}});
							}

					} 			
				}).start();

			}
		
		}
		 /**
		  * Created with the no-argument constructor while the activity is built on the main
		  * thread, so it is bound to the main Looper and handleMessage runs on the UI thread; this
		  * is why workers post messages instead of touching views.
		  */
		 private Handler handler = new Handler() {
				@SuppressLint("NewApi")
				public void handleMessage(Message msg) {

					switch (msg.what) {
					case CODE_NO_NET:
						Toast.makeText(getApplicationContext(),
								"当前网络不可用", Toast.LENGTH_SHORT).show();
						break;
					// Stops the dialog and shows the same toast as the empty-reply path, with no
					// pending check.
					case CODE_FAILURE:
						stopProgressDialog();
						Toast.makeText(Activity_02flow.this,"数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();
						break;
					case CODE_OK:
						// Identity check, not equality, since two empty lists are equal: a reply
						// is shown only if its list object is the one the most recent request
						// stored. Example: tap tomorrow (pending = A), then the day after (pending
						// = B); A's reply arrives first, A != B, so it is dropped and the dialog
						// stays until B's reply dismisses it.
						if (msg.obj != pending)
							break;
						// 在主线程换入这次的行，下面随即建新适配器
						arrlist_collect2.clear();
						// pending is the same object as msg.obj at this point; clear then addAll
						// keeps arrlist_collect2 as the one list object that the item-click
						// listener indexes.
						arrlist_collect2.addAll(pending);
			    		// A new adapter is built for every accepted reply and given
			    		// arrlist_collect2 and the literal "1"; the item-click listener also
			    		// passes "1" as which to the detail screen.
			    		WeisportActivitesAdapter siteadapters = new WeisportActivitesAdapter(getApplicationContext(), arrlist_collect2,"1");
			    		lv_activites_listview.setAdapter(siteadapters);
			    		siteadapters.notifyDataSetChanged();
			    		// The step that closes the dialog opened by a tab tap; a stale reply
			    		// breaks out above and never reaches it.
			    		stopProgressDialog();
			    		break;
					default:
						break;
					}

				}

			};
		/**
		 * Must run after setContentView; each cast must match the element type in tab2_layout, or
		 * it throws ClassCastException here.
		 */
		private void findView(){
			bt_activites_release=(TextView)findViewById(R.id.bt_activites_release);
			lv_activites_listview=(ListView)findViewById(R.id.lv_activites_listview);
			view_activites_view1=findViewById(R.id.view_activites_view1);
			view_activites_view2=findViewById(R.id.view_activites_view2);
			view_activites_view3=findViewById(R.id.view_activites_view3);
			view_activites_view4=findViewById(R.id.view_activites_view4);
			view_activites_view5=findViewById(R.id.view_activites_view5);
			view_activites_view6=findViewById(R.id.view_activites_view6);
			view_activites_view7=findViewById(R.id.view_activites_view7);
			ll_activites_today=(LinearLayout)findViewById(R.id.ll_activites_today);
			ll_activites_tomorrow=(LinearLayout)findViewById(R.id.ll_activites_tomorrow);
			ll_activites_dayafter=(LinearLayout)findViewById(R.id.ll_activites_dayafter);
			ll_activites_twodayafter=(LinearLayout)findViewById(R.id.ll_activites_twodayafter);
			ll_activites_threedayafter=(LinearLayout)findViewById(R.id.ll_activites_threedayafter);
			ll_activites_foredayafter=(LinearLayout)findViewById(R.id.ll_activites_foredayafter);
			ll_activites_fivedayafter=(LinearLayout)findViewById(R.id.ll_activites_fivedayafter);
			tv_activites_today=(TextView)findViewById(R.id.tv_activites_today);
			tv_activites_today_low=(TextView)findViewById(R.id.tv_activites_today_low);
			tv_activites_tomorrow=(TextView)findViewById(R.id.tv_activites_tomorrow);
			tv_activites_tomorrow_low=(TextView)findViewById(R.id.tv_activites_tomorrow_low);
			tv_activites_dayafter=(TextView)findViewById(R.id.tv_activites_dayafter);
			tv_activites_dayafter_low=(TextView)findViewById(R.id.tv_activites_dayafter_low);
			tv_activites_twodayafter=(TextView)findViewById(R.id.tv_activites_twodayafter);
			tv_activites_twodayafter_low=(TextView)findViewById(R.id.tv_activites_twodayafter_low);
			tv_activites_threedayafter=(TextView)findViewById(R.id.tv_activites_threedayafter);
			tv_activites_threedayafter_low=(TextView)findViewById(R.id.tv_activites_threedayafter_low);
			tv_activites_foredayafter=(TextView)findViewById(R.id.tv_activites_foredayafter);
			tv_activites_foredayafter_low=(TextView)findViewById(R.id.tv_activites_foredayafter_low);
			tv_activites_fivedayafter=(TextView)findViewById(R.id.tv_activites_fivedayafter);
			tv_activites_fivedayafter_low=(TextView)findViewById(R.id.tv_activites_fivedayafter_low);
			ll_saishi_homepage=(LinearLayout)findViewById(R.id.ll_saishi_homepage);
			ll_saishi_guss=(LinearLayout)findViewById(R.id.ll_saishi_guss);
			ll_saishi_training=(LinearLayout)findViewById(R.id.ll_saishi_training);
			ll_saishi_personal=(LinearLayout)findViewById(R.id.ll_saishi_personal);
		}
		/**
		 * Writes month-day labels for today and the next six days. Example for 7 March: format
		 * gives "03-07 " with the trailing space from the pattern, substring(0, 2) is "03", the
		 * last three characters are "07 ", so the label reads 03月07 日.
		 */
		private void fillData(){
	    	//获取当前时间
			SimpleDateFormat df = new SimpleDateFormat("MM-dd ");//设置日期格式
	    	Calendar c = Calendar.getInstance();
	    	Calendar ca = Calendar.getInstance();
	    	String to=df.format(ca.getTime());
	    	// With the MM-dd pattern the month is always two digits, so the dash is always at
	    	// index 2.
	    	int index=to.indexOf("-");
	    	String toda=to.substring(0, index);
	    	String today=to.substring(to.length() - 3, to.length());
	    	tv_activites_today.setText(toda+"月"+today+"日");
	        // roll changes only DAY_OF_YEAR and never carries into YEAR, so from the last day of a
	        // year it wraps to 1 January of the same year; only month and day are formatted, so
	        // the label still reads 01月01 日.
	        ca.roll(Calendar.DAY_OF_YEAR, 1);
	        String tom=df.format(ca.getTime());
			int indexs=tom.indexOf("-");
			String tomo=tom.substring(0, indexs);
			String tomorr=tom.substring(tom.length() - 3, tom.length());
			tv_activites_tomorrow.setText(tomo+"月"+tomorr+"日");
			// ca is stepped cumulatively, so each block formats one day later than the block
			// before: today plus 2 here, up to plus 6 for the last label.
			ca.roll(Calendar.DAY_OF_YEAR, 1);
	        String tomaf=df.format(ca.getTime());
			int indexss=tomaf.indexOf("-");
			String tomoaf=tomaf.substring(0, indexss);
			String tomorraf=tomaf.substring(tomaf.length() - 3, tomaf.length());
			tv_activites_dayafter.setText(tomoaf+"月"+tomorraf+"日");
			ca.roll(Calendar.DAY_OF_YEAR, 1);
	        String twoaf=df.format(ca.getTime());
			int indexsss=twoaf.indexOf("-");
			String twooaf=twoaf.substring(0, indexsss);
			String twoorraf=twoaf.substring(twoaf.length() - 3, twoaf.length());
			tv_activites_twodayafter.setText(twooaf+"月"+twoorraf+"日");
			ca.roll(Calendar.DAY_OF_YEAR, 1);
	        String threeaf=df.format(ca.getTime());
			int indexssss=threeaf.indexOf("-");
			String threeoaf=threeaf.substring(0, indexssss);
			String threeorraf=threeaf.substring(threeaf.length() - 3, threeaf.length());
			tv_activites_threedayafter.setText(threeoaf+"月"+threeorraf+"日");
			ca.roll(Calendar.DAY_OF_YEAR, 1);
	        String foreaf=df.format(ca.getTime());
			int indexsssss=foreaf.indexOf("-");
			String foreoaf=foreaf.substring(0, indexsssss);
			String foreorraf=foreaf.substring(foreaf.length() - 3, foreaf.length());
			tv_activites_foredayafter.setText(foreoaf+"月"+foreorraf+"日");
			ca.roll(Calendar.DAY_OF_YEAR, 1);
	        String fiveaf=df.format(ca.getTime());
			int indexssssss=fiveaf.indexOf("-");
			String fiveoaf=fiveaf.substring(0, indexssssss);
			String fiveorraf=fiveaf.substring(fiveaf.length() - 3, fiveaf.length());
			tv_activites_fivedayafter.setText(fiveoaf+"月"+fiveorraf+"日");
		}
		/**
		 * Registers this activity for the seven day containers, the release button and the four
		 * navigation items; an id registered here needs a matching case in onClick, or its tap
		 * reaches default and does nothing.
		 */
		private void setLisenter(){
			ll_activites_today.setOnClickListener(this);
			ll_activites_tomorrow.setOnClickListener(this);
			ll_activites_dayafter.setOnClickListener(this);
			ll_activites_twodayafter.setOnClickListener(this);
			bt_activites_release.setOnClickListener(this);
			ll_activites_threedayafter.setOnClickListener(this);
			ll_activites_foredayafter.setOnClickListener(this);
			ll_activites_fivedayafter.setOnClickListener(this);
			ll_saishi_homepage.setOnClickListener(this);
			ll_saishi_guss.setOnClickListener(this);
			ll_saishi_training.setOnClickListener(this);
			ll_saishi_personal.setOnClickListener(this);
			// The tapped row is looked up by position in arrlist_collect2, the list handler fills
			// and hands to each new adapter.
			lv_activites_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// toString is called on the a_id, u_name and u_sex values, so every row must
					// carry non-null values for them; a null there throws NullPointerException on
					// the UI thread.
					String a_id=arrlist_collect2.get(arg2).get("a_id").toString();
					String a_nickname=arrlist_collect2.get(arg2).get("u_name").toString();
					String a_sex=arrlist_collect2.get(arg2).get("u_sex").toString();
					Intent intent = new Intent();
					intent.setClass(Activity_02flow.this, WeiSportActivitesDetail.class);
					Bundle bundle=new Bundle();
					// The detail screen receives which as "1" plus the row's a_id, its u_name as
					// a_nickname and its u_sex as a_sex, all as strings.
					bundle.putString("which", "1");
					bundle.putString("a_id", a_id);
					bundle.putString("a_nickname", a_nickname);
					bundle.putString("a_sex", a_sex);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
		@Override
		public void onClick(View v) {
			// One Intent is created per click; only the cases that call setClass start it, and the
			// day cases do not.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.ll_saishi_homepage:
				intent.setClass(this,Activity_01msg.class);
				startActivity(intent);
				break;
			case R.id.ll_saishi_guss:
				// Targets this same activity class, so a new Activity_02flow starts and runs its
				// own onCreate, fetching today's rows again.
				intent.setClass(this,Activity_02flow.class);
				startActivity(intent);
				
				break;
			case R.id.ll_saishi_training:
				intent.setClass(this,Activity_03team.class);
				startActivity(intent);
				break;
			case R.id.ll_saishi_personal:
				intent.setClass(this,Activity_04me.class);
				startActivity(intent);
				break;
			case R.id.bt_activites_release:
				intent.setClass(this,WeisportActivitesRelease.class);
				startActivity(intent);
				break;
			// Each day case follows one pattern: colour its own two labels and marker orange,
			// colour the other six days gray, then, with a network, open the progress dialog and
			// fetch that day on a new thread.
			case R.id.ll_activites_today:
				tv_activites_today.setTextColor(this.getResources().getColor(R.color.weisport_orange));
				tv_activites_today_low.setTextColor(this.getResources().getColor(R.color.weisport_orange));
				view_activites_view1.setBackgroundColor(this.getResources().getColor(R.color.weisport_orange));
				view_activites_view2.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view3.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view4.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view5.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view6.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view7.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_tomorrow.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_tomorrow_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_dayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_dayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_twodayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_twodayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_threedayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_threedayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_foredayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_foredayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
			    tv_activites_fivedayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_fivedayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				// Without a network the highlight still moves, but no request starts and the list
				// keeps the rows of the previously shown day.
				if(internetable()){
					// Opened before the thread starts so that the reply, through handler or the
					// empty-reply branch, finds a dialog to dismiss.
					startProgressDialog();
					// Replacing pending here makes any reply still outstanding from an earlier tap
					// stale, so only this tap's rows can reach the list.
					final LinkedList<HashMap<String, Object>> rows = pending = new LinkedList<HashMap<String, Object>>();
					 new Thread(new Runnable() {
							@Override
							public void run() {
								// next=0, the same request the onCreate load sends.
								String res= ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "actions/getallbypages", new String[]  {"next","pageNum" },new String[] {"0","1"});
								if(res!=null&&!"".equals(res))
									{
										try {
										JSONObject json = new JSONObject(res);
										String hotclick = json.getString("res");
										System.out.println(hotclick);
										JSONObject jsons = new JSONObject(hotclick);
										String pingluns = jsons.getString("Listdates");
										System.out.println(pingluns);
										if(pingluns!=null&&!"null".equals(pingluns))
											{
											List<Map<String,String>> hotclickmap = JsonTool.getListByJson(pingluns, 8);
											for (int i = 0; i < hotclickmap.size(); i++) {
												HashMap<String, Object> map = new HashMap<String, Object>();
												map.put("a_theme", hotclickmap.get(i).get("a_theme"));
												map.put("a_address", hotclickmap.get(i).get("a_address"));
												map.put("a_date_begin", hotclickmap.get(i).get("a_date_begin"));
												map.put("a_fee_type", hotclickmap.get(i).get("a_fee_type"));
												map.put("a_mem_num", hotclickmap.get(i).get("a_mem_num"));
												map.put("u_pic", hotclickmap.get(i).get("u_pic"));
												map.put("u_sex", hotclickmap.get(i).get("u_sex"));
												map.put("u_name", hotclickmap.get(i).get("u_name"));
												map.put("a_id", hotclickmap.get(i).get("a_id"));
												rows.add(map);
											}
											Message message = Message.obtain();
											message.what = CODE_OK;
											message.obj = rows;
											handler.sendMessage(message);
				    						return;
											}
											// Listdates was the text null; the empty list still
											// clears the previous day's rows in handler, as long
											// as this request is still the latest.
											handler.sendMessage(handler.obtainMessage(CODE_OK, rows));// 当天没有活动：显示空列表
			    					
									} catch (Exception e) {
										// A parse failure for today reaches handler as
										// CODE_FAILURE and dismisses whatever dialog is open.
										handler.sendEmptyMessage(CODE_FAILURE);
										}
									}
								else
									{
										stopProgressDialog();
										runOnUiThread(new Runnable() { public void run() {// 在主线程提示，工作线程随即结束
			    						Toast.makeText(Activity_02flow.this,"数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();	
										}});
									}

							} 			
					}).start();
				}
				break;
			// Tomorrow: the same steps as the today case, with view2 as the marker and next=1 in
			// the request.
			case R.id.ll_activites_tomorrow:
				tv_activites_tomorrow.setTextColor(this.getResources().getColor(R.color.weisport_orange));
				tv_activites_tomorrow_low.setTextColor(this.getResources().getColor(R.color.weisport_orange));
				view_activites_view1.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view2.setBackgroundColor(this.getResources().getColor(R.color.weisport_orange));
				view_activites_view3.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view4.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view5.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view6.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view7.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_today.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_today_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_dayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_dayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_twodayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_twodayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_threedayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_threedayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_foredayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_foredayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
			    tv_activites_fivedayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_fivedayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				if(internetable()){
					startProgressDialog();
					final LinkedList<HashMap<String, Object>> rows = pending = new LinkedList<HashMap<String, Object>>();
					 new Thread(new Runnable() {
							@Override
							public void run() {
								// The tomorrow tab sends next=1; the rest of this worker matches
								// the today case line for line.
								String res= ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "actions/getallbypages", new String[]  {"next","pageNum" },new String[] {"1","1"});
								if(res!=null&&!"".equals(res))
									{
										try {
										JSONObject json = new JSONObject(res);
										String hotclick = json.getString("res");
										System.out.println(hotclick);
										JSONObject jsons = new JSONObject(hotclick);
										String pingluns = jsons.getString("Listdates");
										System.out.println(pingluns);
										if(pingluns!=null&&!"null".equals(pingluns))
											{
											List<Map<String,String>> hotclickmap = JsonTool.getListByJson(pingluns, 8);
											for (int i = 0; i < hotclickmap.size(); i++) {
												HashMap<String, Object> map = new HashMap<String, Object>();
												map.put("a_theme", hotclickmap.get(i).get("a_theme"));
												map.put("a_address", hotclickmap.get(i).get("a_address"));
												map.put("a_date_begin", hotclickmap.get(i).get("a_date_begin"));
												map.put("a_fee_type", hotclickmap.get(i).get("a_fee_type"));
												map.put("a_mem_num", hotclickmap.get(i).get("a_mem_num"));
												map.put("u_pic", hotclickmap.get(i).get("u_pic"));
												map.put("u_sex", hotclickmap.get(i).get("u_sex"));
												map.put("u_name", hotclickmap.get(i).get("u_name"));
												map.put("a_id", hotclickmap.get(i).get("a_id"));
												rows.add(map);
											}
											Message message = Message.obtain();
											message.what = CODE_OK;
											message.obj = rows;
											handler.sendMessage(message);
				    						return;
											}
											handler.sendMessage(handler.obtainMessage(CODE_OK, rows));// 当天没有活动：显示空列表
			    					
									} catch (Exception e) {
										handler.sendEmptyMessage(CODE_FAILURE);
										}
									}
								else
									{
										// Same empty-reply path as the other cases: dialog stopped
										// from this thread, toast posted to the UI thread.
										stopProgressDialog();
										runOnUiThread(new Runnable() { public void run() {// 在主线程提示，工作线程随即结束
			    						Toast.makeText(Activity_02flow.this,"数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();	
										}});
									}

							} 			
					}).start();
				}
				break;
			// Day after tomorrow: view3 is the marker and the request sends next=2.
			case R.id.ll_activites_dayafter:
				tv_activites_dayafter.setTextColor(this.getResources().getColor(R.color.weisport_orange));
				tv_activites_dayafter_low.setTextColor(this.getResources().getColor(R.color.weisport_orange));
				view_activites_view1.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view2.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view3.setBackgroundColor(this.getResources().getColor(R.color.weisport_orange));
				view_activites_view4.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view5.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view6.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view7.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_today.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_today_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_tomorrow.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_tomorrow_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_twodayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_twodayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_threedayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_threedayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_foredayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_foredayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
			    tv_activites_fivedayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_fivedayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				if(internetable()){
					startProgressDialog();
					final LinkedList<HashMap<String, Object>> rows = pending = new LinkedList<HashMap<String, Object>>();
					 new Thread(new Runnable() {
							@Override
							public void run() {
								// next=2 for this tab; parsing and posting match the today case.
								String res= ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "actions/getallbypages", new String[]  {"next","pageNum" },new String[] {"2","1"});
								if(res!=null&&!"".equals(res))
									{
										try {
										JSONObject json = new JSONObject(res);
										String hotclick = json.getString("res");
										System.out.println(hotclick);
										JSONObject jsons = new JSONObject(hotclick);
										String pingluns = jsons.getString("Listdates");
										System.out.println(pingluns);
										if(pingluns!=null&&!"null".equals(pingluns))
											{
											List<Map<String,String>> hotclickmap = JsonTool.getListByJson(pingluns, 8);
											for (int i = 0; i < hotclickmap.size(); i++) {
												HashMap<String, Object> map = new HashMap<String, Object>();
												map.put("a_theme", hotclickmap.get(i).get("a_theme"));
												map.put("a_address", hotclickmap.get(i).get("a_address"));
												map.put("a_date_begin", hotclickmap.get(i).get("a_date_begin"));
												map.put("a_fee_type", hotclickmap.get(i).get("a_fee_type"));
												map.put("a_mem_num", hotclickmap.get(i).get("a_mem_num"));
												map.put("u_pic", hotclickmap.get(i).get("u_pic"));
												map.put("u_sex", hotclickmap.get(i).get("u_sex"));
												map.put("u_name", hotclickmap.get(i).get("u_name"));
												map.put("a_id", hotclickmap.get(i).get("a_id"));
												rows.add(map);
											}
											Message message = Message.obtain();
											message.what = CODE_OK;
											message.obj = rows;
											handler.sendMessage(message);
				    						return;
											}
											handler.sendMessage(handler.obtainMessage(CODE_OK, rows));// 当天没有活动：显示空列表
			    					
									} catch (Exception e) {handler.sendEmptyMessage(CODE_FAILURE);}
								}
								else
									{
										stopProgressDialog();
										runOnUiThread(new Runnable() { public void run() {// 在主线程提示，工作线程随即结束
			    						Toast.makeText(Activity_02flow.this,"数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();	
										}});
									}

							} 			
					}).start();
				}
				break;
			// Third day ahead: view4 is the marker and the request sends next=3.
			case R.id.ll_activites_twodayafter:
				tv_activites_twodayafter.setTextColor(this.getResources().getColor(R.color.weisport_orange));
				tv_activites_twodayafter_low.setTextColor(this.getResources().getColor(R.color.weisport_orange));
				view_activites_view1.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view2.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view3.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view4.setBackgroundColor(this.getResources().getColor(R.color.weisport_orange));
				view_activites_view5.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view6.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view7.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_today.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_today_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_tomorrow.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_tomorrow_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_dayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_dayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_threedayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_threedayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_foredayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_foredayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
			    tv_activites_fivedayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_fivedayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				if(internetable()){
					startProgressDialog();
					final LinkedList<HashMap<String, Object>> rows = pending = new LinkedList<HashMap<String, Object>>();
					 new Thread(new Runnable() {
							@Override
							public void run() {
								// next=3 for this tab; parsing and posting match the today case.
								String res= ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "actions/getallbypages", new String[]  {"next","pageNum" },new String[] {"3","1"});
								if(res!=null&&!"".equals(res))
									{
										try {
										JSONObject json = new JSONObject(res);
										String hotclick = json.getString("res");
										System.out.println(hotclick);
										JSONObject jsons = new JSONObject(hotclick);
										String pingluns = jsons.getString("Listdates");
										System.out.println(pingluns);
										if(pingluns!=null&&!"null".equals(pingluns))
											{
											List<Map<String,String>> hotclickmap = JsonTool.getListByJson(pingluns, 8);
											for (int i = 0; i < hotclickmap.size(); i++) {
												HashMap<String, Object> map = new HashMap<String, Object>();
												map.put("a_theme", hotclickmap.get(i).get("a_theme"));
												map.put("a_address", hotclickmap.get(i).get("a_address"));
												map.put("a_date_begin", hotclickmap.get(i).get("a_date_begin"));
												map.put("a_fee_type", hotclickmap.get(i).get("a_fee_type"));
												map.put("a_mem_num", hotclickmap.get(i).get("a_mem_num"));
												map.put("u_pic", hotclickmap.get(i).get("u_pic"));
												map.put("u_sex", hotclickmap.get(i).get("u_sex"));
												map.put("u_name", hotclickmap.get(i).get("u_name"));
												map.put("a_id", hotclickmap.get(i).get("a_id"));
												rows.add(map);
											}
											Message message = Message.obtain();
											message.what = CODE_OK;
											message.obj = rows;
											handler.sendMessage(message);
				    						return;
											}
											handler.sendMessage(handler.obtainMessage(CODE_OK, rows));// 当天没有活动：显示空列表
			    					
									} catch (Exception e) {handler.sendEmptyMessage(CODE_FAILURE);}
								}
								else
									{
										stopProgressDialog();
										runOnUiThread(new Runnable() { public void run() {// 在主线程提示，工作线程随即结束
			    						Toast.makeText(Activity_02flow.this,"数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();	
										}});
									}

							} 			
					}).start();
				}
				break;
			// Fourth day ahead: view5 is the marker and the request sends next=4.
			case R.id.ll_activites_threedayafter:
				tv_activites_threedayafter.setTextColor(this.getResources().getColor(R.color.weisport_orange));
				tv_activites_threedayafter_low.setTextColor(this.getResources().getColor(R.color.weisport_orange));
				view_activites_view1.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view2.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view3.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view4.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view5.setBackgroundColor(this.getResources().getColor(R.color.weisport_orange));
				view_activites_view6.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view7.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				// The other labels are grayed in a different order than in the earlier cases, but
				// all six other days are still covered.
				tv_activites_tomorrow.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_tomorrow_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_dayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_dayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_twodayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_twodayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_today.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_today_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_foredayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_foredayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
			    tv_activites_fivedayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_fivedayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				if(internetable()){
					startProgressDialog();
					final LinkedList<HashMap<String, Object>> rows = pending = new LinkedList<HashMap<String, Object>>();
					 new Thread(new Runnable() {
							@Override
							public void run() {
								// next=4 for this tab; parsing and posting match the today case.
								String res= ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "actions/getallbypages", new String[]  {"next","pageNum" },new String[] {"4","1"});
								if(res!=null&&!"".equals(res))
									{
										try {
										JSONObject json = new JSONObject(res);
										String hotclick = json.getString("res");
										System.out.println(hotclick);
										JSONObject jsons = new JSONObject(hotclick);
										String pingluns = jsons.getString("Listdates");
										System.out.println(pingluns);
										if(pingluns!=null&&!"null".equals(pingluns))
											{
											List<Map<String,String>> hotclickmap = JsonTool.getListByJson(pingluns, 8);
											for (int i = 0; i < hotclickmap.size(); i++) {
												HashMap<String, Object> map = new HashMap<String, Object>();
												map.put("a_theme", hotclickmap.get(i).get("a_theme"));
												map.put("a_address", hotclickmap.get(i).get("a_address"));
												map.put("a_date_begin", hotclickmap.get(i).get("a_date_begin"));
												map.put("a_fee_type", hotclickmap.get(i).get("a_fee_type"));
												map.put("a_mem_num", hotclickmap.get(i).get("a_mem_num"));
												map.put("u_pic", hotclickmap.get(i).get("u_pic"));
												map.put("u_sex", hotclickmap.get(i).get("u_sex"));
												map.put("u_name", hotclickmap.get(i).get("u_name"));
												map.put("a_id", hotclickmap.get(i).get("a_id"));
												rows.add(map);
											}
											Message message = Message.obtain();
											message.what = CODE_OK;
											message.obj = rows;
											handler.sendMessage(message);
				    						return;
											}
											handler.sendMessage(handler.obtainMessage(CODE_OK, rows));// 当天没有活动：显示空列表
			    					
									} catch (Exception e) {handler.sendEmptyMessage(CODE_FAILURE);}
								}
								else
									{
										stopProgressDialog();
										runOnUiThread(new Runnable() { public void run() {// 在主线程提示，工作线程随即结束
			    						Toast.makeText(Activity_02flow.this,"数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();	
										}});
									}

							} 			
					}).start();
				}
				break;
			// Fifth day ahead: view6 is the marker and the request sends next=5.
			case R.id.ll_activites_foredayafter:
				tv_activites_foredayafter.setTextColor(this.getResources().getColor(R.color.weisport_orange));
				tv_activites_foredayafter_low.setTextColor(this.getResources().getColor(R.color.weisport_orange));
				view_activites_view1.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view2.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view3.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view4.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view5.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view6.setBackgroundColor(this.getResources().getColor(R.color.weisport_orange));
				view_activites_view7.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_tomorrow.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_tomorrow_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_dayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_dayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_twodayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_twodayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_today.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_today_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_threedayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_threedayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_fivedayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_fivedayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				if(internetable()){
					startProgressDialog();
					final LinkedList<HashMap<String, Object>> rows = pending = new LinkedList<HashMap<String, Object>>();
					 new Thread(new Runnable() {
							@Override
							public void run() {
								// next=5 for this tab; parsing and posting match the today case.
								String res= ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "actions/getallbypages", new String[]  {"next","pageNum" },new String[] {"5","1"});
								if(res!=null&&!"".equals(res))
									{
										try {
										JSONObject json = new JSONObject(res);
										String hotclick = json.getString("res");
										System.out.println(hotclick);
										JSONObject jsons = new JSONObject(hotclick);
										String pingluns = jsons.getString("Listdates");
										System.out.println(pingluns);
										if(pingluns!=null&&!"null".equals(pingluns))
											{
											List<Map<String,String>> hotclickmap = JsonTool.getListByJson(pingluns, 8);
											for (int i = 0; i < hotclickmap.size(); i++) {
												HashMap<String, Object> map = new HashMap<String, Object>();
												map.put("a_theme", hotclickmap.get(i).get("a_theme"));
												map.put("a_address", hotclickmap.get(i).get("a_address"));
												map.put("a_date_begin", hotclickmap.get(i).get("a_date_begin"));
												map.put("a_fee_type", hotclickmap.get(i).get("a_fee_type"));
												map.put("a_mem_num", hotclickmap.get(i).get("a_mem_num"));
												map.put("u_pic", hotclickmap.get(i).get("u_pic"));
												map.put("u_sex", hotclickmap.get(i).get("u_sex"));
												map.put("u_name", hotclickmap.get(i).get("u_name"));
												map.put("a_id", hotclickmap.get(i).get("a_id"));
												rows.add(map);
											}
											Message message = Message.obtain();
											message.what = CODE_OK;
											message.obj = rows;
											handler.sendMessage(message);
				    						return;
											}
											handler.sendMessage(handler.obtainMessage(CODE_OK, rows));// 当天没有活动：显示空列表
			    					
									} catch (Exception e) {handler.sendEmptyMessage(CODE_FAILURE);}
								}
								else
									{
										stopProgressDialog();
										runOnUiThread(new Runnable() { public void run() {// 在主线程提示，工作线程随即结束
			    						Toast.makeText(Activity_02flow.this,"数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();	
										}});
									}

							} 			
					}).start();
				}
				break;
			// Sixth day ahead: view7 is the marker and the request sends next=6, the highest
			// offset in this class.
			case R.id.ll_activites_fivedayafter:
				tv_activites_fivedayafter.setTextColor(this.getResources().getColor(R.color.weisport_orange));
				tv_activites_fivedayafter_low.setTextColor(this.getResources().getColor(R.color.weisport_orange));
				view_activites_view1.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view2.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view3.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view4.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view5.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view6.setBackgroundColor(this.getResources().getColor(R.color.site_back_gray));
				view_activites_view7.setBackgroundColor(this.getResources().getColor(R.color.weisport_orange));
				tv_activites_tomorrow.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_tomorrow_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_dayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_dayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_twodayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_twodayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_today.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_today_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_threedayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_threedayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
			    tv_activites_foredayafter.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				tv_activites_foredayafter_low.setTextColor(this.getResources().getColor(R.color.site_back_gray));
				if(internetable()){
					startProgressDialog();
					final LinkedList<HashMap<String, Object>> rows = pending = new LinkedList<HashMap<String, Object>>();
					 new Thread(new Runnable() {
							@Override
							public void run() {
								// next=6 for this tab; parsing and posting match the today case.
								String res= ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "actions/getallbypages", new String[]  {"next","pageNum" },new String[] {"6","1"});
								if(res!=null&&!"".equals(res))
									{
										try {
										JSONObject json = new JSONObject(res);
										String hotclick = json.getString("res");
										System.out.println(hotclick);
										JSONObject jsons = new JSONObject(hotclick);
										String pingluns = jsons.getString("Listdates");
										System.out.println(pingluns);
										if(pingluns!=null&&!"null".equals(pingluns))
											{
											List<Map<String,String>> hotclickmap = JsonTool.getListByJson(pingluns, 8);
											for (int i = 0; i < hotclickmap.size(); i++) {
												HashMap<String, Object> map = new HashMap<String, Object>();
												map.put("a_theme", hotclickmap.get(i).get("a_theme"));
												map.put("a_address", hotclickmap.get(i).get("a_address"));
												map.put("a_date_begin", hotclickmap.get(i).get("a_date_begin"));
												map.put("a_fee_type", hotclickmap.get(i).get("a_fee_type"));
												map.put("a_mem_num", hotclickmap.get(i).get("a_mem_num"));
												map.put("u_pic", hotclickmap.get(i).get("u_pic"));
												map.put("u_sex", hotclickmap.get(i).get("u_sex"));
												map.put("u_name", hotclickmap.get(i).get("u_name"));
												map.put("a_id", hotclickmap.get(i).get("a_id"));
												rows.add(map);
											}
											Message message = Message.obtain();
											message.what = CODE_OK;
											message.obj = rows;
											handler.sendMessage(message);
				    						return;
											}
											handler.sendMessage(handler.obtainMessage(CODE_OK, rows));// 当天没有活动：显示空列表
			    					
									} catch (Exception e) {handler.sendEmptyMessage(CODE_FAILURE);}
								}
								else
									{
										stopProgressDialog();
										runOnUiThread(new Runnable() { public void run() {// 在主线程提示，工作线程随即结束
			    						Toast.makeText(Activity_02flow.this,"数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();	
										}});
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
		  * Returns false when there is no active network, since getActiveNetworkInfo gives null
		  * then; otherwise it reports isAvailable of that network. Every fetch in this class
		  * checks it first, on the UI thread.
		  */
		 boolean internetable() {
				ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mNetworkInfo = cManager.getActiveNetworkInfo();
				if (mNetworkInfo != null) {
					return mNetworkInfo.isAvailable();
				} else {
					return false;
				}
			}

			/**
			 * Builds the dialog only when the field is null, so two quick taps reuse the one
			 * already showing rather than stacking a second dialog.
			 */
			private void startProgressDialog() {
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog.createDialog(this);
					progressDialog.setMessage("正在加载中...");
				}
				progressDialog.show();
			}

			/**
			 * The null check makes repeated calls harmless, which matters because several paths
			 * can try to stop the same dialog, for example a failure message followed by the
			 * latest reply.
			 */
			private void stopProgressDialog() {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

			}
			/**
			 * Only Back opens this dialog, and returning true consumes the
			 * key.
			 */
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Any other key keeps the default handling.
				if (keyCode != KeyEvent.KEYCODE_BACK)
					return super.onKeyDown(keyCode, event);
				selectedIndex = 0;// 每次打开都从默认勾选的"后台运行"算起
				// A fresh dialog is built on every Back press, with a single-choice list of
				// exitChoices, a confirm button and a cancel button.
				Dialog alertDialog = new AlertDialog.Builder(this).
					setTitle("您确定要退出应用吗？").
					setIcon(R.drawable.exit).
					setPositiveButton("确定",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// selectedIndex starts at 0, which matches the item checked by
							// setSingleChoiceItems. Confirming without touching the choices
							// therefore picks exitChoices[0]. The strings compared here must match the
							// entries of exitChoices exactly.
							String choice = exitChoices[selectedIndex]; 
		                	// For 退出应用, SysApplication's exit runs first, then System.exit(0) ends
		                	// the process.
		                	if(choice.equals("退出应用"))              
		                	{
		                	SysApplication.getInstance().exit();
	                		System.exit(0);
	                		android.os.Process.killProcess(android.os.Process.myPid());
	                	  
		                	}else if(choice.equals("后台运行"))            
		                	{
		                		// For 后台运行, a MAIN intent with the HOME category brings the
		                		// launcher forward; this code does not finish the activity.
		                		Intent intent = new Intent();
		                        intent.setAction("android.intent.action.MAIN"); 
		                        intent.addCategory("android.intent.category.HOME"); 
		                        startActivity(intent); 
		                	}
						}
					}).
						setSingleChoiceItems(exitChoices, 0, new DialogInterface.OnClickListener() {

			                @Override
			                public void onClick(DialogInterface dialog, int which) {
			                     // which is the tapped item's index into exitChoices; it is read
			                     // only when confirm is pressed.
			                     selectedIndex = which;
			                }
			        }).
					setNegativeButton("取消",new DialogInterface.OnClickListener() {
						
						// Does nothing beyond the dialog's own dismissal; AlertDialog closes
						// itself after any button click, so Cancel just returns to the list.
						@Override
						public void onClick(DialogInterface dialog, int which) {
						
						}
					}).
					create();
				 alertDialog.show();
				 // Returning true consumes Back, so super.onKeyDown never runs for it and the key
				 // alone never finishes the activity.
				 return true;
			}
}
