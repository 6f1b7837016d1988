/*
 * Shows the signed-in staff member's card records as a paged list, fetched from the
 * "GetStaffCardRecord" service on worker threads whose replies come back through one main-thread
 * handler. Each search first asks for the total count; only when that succeeds does the handler
 * start the first page request. Each page reply appends rows and then scrolls to where the new
 * rows begin. A search dialog sets the date range and a card type, pull-to-refresh reloads page 1,
 * and load-more fetches the next page. These paths share pageIndex, count_indexSK, the row list
 * and the isLoadingFinish guard, which blocks new requests while one is in flight; searchNo stamps
 * every reply so replies to an older search are ignored.
 */
package com.zenriria.ghr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.Adapter.MyAdapter_index_sk_history;
import com.zenriria.ghr.CusView.CustomDialog;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.CusView.CustomToast;
import com.zenriria.ghr.CusView.XListView;
import com.zenriria.ghr.utils.DataService;
import com.wheel.widget.picker.JudgeDate;
import com.wheel.widget.picker.ScreenInfo;
import com.wheel.widget.picker.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_04me_index_sk_history extends Activity implements
		View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Created lazily by startProgressDialog and reset to null by stopProgressDialog, so at most
	 * one instance is held and each request after a close builds a fresh dialog.
	 */
	CustomProgressDialog progressDialog = null;
	// pull refresh
	private boolean isLoadingFinish=true;
	private boolean isRefresh = true;
	// control
	// me_index_sk_history
	TextView me_index_sk_history_back;
	ImageButton me_index_sk_history_search;
	//listview
	XListView listview_index_sk_history;
	/**
	 * Each row map holds the keys "time", "location" and "reason", filled in the handler; this one
	 * list is handed to every adapter built, so clearing it empties whatever the list view shows.
	 */
	LinkedList<HashMap<String, Object>> arrlist_index_sk_history = new LinkedList<HashMap<String, Object>>();
	MyAdapter_index_sk_history adapter_index_sk_history;
	Button me_index_sk_type;
	Button btn_stime;
	Button btn_etime;
	// pageSize   and pageIndex  
	int count_indexSK;
	/**
	 * Sent as the pageSize text and used with pageIndex both to decide whether more pages remain
	 * and where to scroll.
	 */
	int pageSize=10;
	/**
	 * One-based page number sent as pageNum. Reset to 1 on refresh and search, raised only by
	 * onLoadMore and taken back when that page fails.
	 */
	int pageIndex=1;
	/**
	 * Parses a date already shown on a button so the picker opens on it; the picker's OK button
	 * builds the same yyyy-MM-dd pattern, so a chosen date parses back.
	 */
	DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Both dates stay empty until picked, and empty strings are then sent as BeginDate and
	 * EndDate.
	 */
	String str_stime="";
	String str_etime="";
	String str_search_key="";
	/**
	 * Holds the chosen type code ("001" to "004"), which is what both requests send as CardFrom;
	 * str_search_key holds only its label for display.
	 */
	String str_search_id="";
	/**
	 * 第几次查询：每条回复带着发出请求时的查询号，旧查询的回复不再显示
	 */
	int searchNo = 0;
	
	
	/**
	 * Kept in a field so the search button's listener can dismiss the dialog that contains it.
	 */
	Dialog search_dialog;
	WheelMain wheelMain;
	
	// 常量
	private static final int CODE_FAILURE = 10;
	/**
	 * Values of msg.what for the handler; every message also carries the searchNo of its request
	 * in arg1.
	 */
	private static final int CODE_NO_RESULT = 11;
	private static final int CODE_NO_NET = 0;
	private static final int CODE_INDEX_SIZE_SUCCESS = 1;
	private static final int CODE_INDEX_DATA_SUCCESS = 2;
	/**
	 * Posted by the handler to itself after rows are added, so the scroll runs as a later message,
	 * after the new adapter is set.
	 */
	private static final int CODE_REFRUSH = 99;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.layout_me_index_sk_history);
		initUI();
		me_index_sk_history_back.setOnClickListener(this);
		me_index_sk_history_search.setOnClickListener(this);
		// The first load uses searchNo 0 and pageIndex 1, so the count reply leads straight to
		// page 1.
		prepareDateOfIndexSK();
	}
	
	/**
	 * Runs the count request (GetDataType "1") with the chosen filters and empty page fields. The page
	 * request follows only from the handler once the count arrives, because onLoadMore depends on
	 * count_indexSK.
	 */
	private void prepareDateOfIndexSK() {
		// Captured here on the main thread; the worker copies it into arg1 so the handler can tell
		// this reply from one belonging to a newer search.
		final int no = searchNo;
		if (internetable()) {
			// 计数和随后的一页都算加载中：下拉/上拉不再发新的请求
			isLoadingFinish = false;
			startProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {

					// Starts empty, not null: if the call throws, the empty text fails to parse,
					// success stays 0 and the reply is reported as CODE_FAILURE rather than
					// CODE_NO_RESULT.
					String jsonstring = "";
					SharedPreferences sp = getSharedPreferences("userinfo",
							Context.MODE_PRIVATE);
					Map<String, String> map = new HashMap<String, String>();

					map.put("UserID", sp.getString("u_id", ""));
					map.put("LangID", sp.getString("langid", ""));
					map.put("StaffID", sp.getString("StaffId", ""));
					map.put("BeginDate", str_stime);
					map.put("EndDate", str_etime);
					map.put("CardFrom", str_search_id);
					map.put("OrderBy", "");
					// Empty paging fields plus GetDataType "1" make this the count request; the
					// handler reads the total from "Data" as an int.
					map.put("pageSize","");
					map.put("pageNum","");
					map.put("GetDataType", "1");
					
					try {
						jsonstring = DataService.sendDataByPost(
								getApplicationContext(),
								"GetStaffCardRecord", map);
						System.out.println("------jsonstring"+jsonstring);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (jsonstring == null) {
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = CODE_NO_RESULT;
						message.arg1 = no;
						handler.sendMessage(message);
					} else {
						int success=0;
						try {
							// A parse error or a missing "Result" leaves success at 0, so only a
							// Result of exactly 1 counts as success.
							success = new JSONObject(jsonstring).getInt("Result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = success == 1?CODE_INDEX_SIZE_SUCCESS:CODE_FAILURE;
						message.arg1 = no;
						handler.sendMessage(message);
					}

				}
			}).start();
		} else {
			// With no network no request is made; the message goes straight to the handler, which
			// releases the loading state and shows a toast.
			Message message = Message.obtain();
			message.what = CODE_NO_NET;
			message.arg1 = no;
			handler.sendMessage(message);
		}
		
	}
	
	/**
	 * Fetches one page with GetDataType "0". The str_search_key parameter hides the field of the
	 * same name; every caller passes str_search_id here, so CardFrom receives the type code.
	 */
	private void  getIndexSkDate(final String BeginDate,final String EndDate,final String str_search_key,final String pageSize,final String pageNum) {
		final int no = searchNo;
		if (internetable()) {
			// 加载中：下拉/上拉不再发新的请求，直到这次的结果回来
			isLoadingFinish = false;
			startProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String jsonstring = "";
					SharedPreferences sp = getSharedPreferences("userinfo",
							Context.MODE_PRIVATE);
					Map<String, String> map = new HashMap<String, String>();
					map.put("UserID", sp.getString("u_id", ""));
					map.put("LangID", sp.getString("langid", ""));
					map.put("StaffID", sp.getString("StaffId", ""));
					map.put("BeginDate", BeginDate);
					map.put("EndDate", EndDate);
					map.put("CardFrom", str_search_key);
					map.put("OrderBy", "");
					map.put("pageSize",pageSize);
					map.put("pageNum",pageNum);
					map.put("GetDataType", "0");
					try {
						jsonstring = DataService.sendDataByPost(
								getApplicationContext(),
								"GetStaffCardRecord", map);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 没有返回（网络或服务异常）时同计数请求一样按无结果处理
					if (jsonstring == null) {
						// obtainMessage puts no into arg1 as the other paths do; obj stays null,
						// which is fine because the CODE_NO_RESULT case never reads it.
						handler.obtainMessage(CODE_NO_RESULT, no, 0).sendToTarget();
						return;
					}
					int success=0;
					try {
						success = new JSONObject(jsonstring).getInt("Result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Message message = Message.obtain();
					message.obj = jsonstring;
					// On success obj carries the raw JSON text, parsed again on the main thread
					// where the rows are built.
					message.what = success == 1?CODE_INDEX_DATA_SUCCESS:CODE_FAILURE;
					message.arg1 = no;
					handler.sendMessage(message);
				}
			}).start();
		} else {
			Message message = Message.obtain();
			message.what = CODE_NO_NET;
			message.arg1 = no;
			handler.sendMessage(message);
		}
	}
	
	
	/**
	 * Every message of the current search first closes the progress dialog, including the follow-up
	 * CODE_REFRUSH, so each request's dialog closes on its reply or error. A reply to an earlier
	 * search is dropped whole.
	 */
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			if (msg.arg1 != searchNo) {// 之前那次查询的回复：列表已换成新的查询
				return;
			}
			// 关闭数据连接Dialog
			stopProgressDialog();
			// 请求失败：收起下拉/上拉，放开加载，没取到的那一页下次再取
			if (msg.what == CODE_NO_NET || msg.what == CODE_NO_RESULT || msg.what == CODE_FAILURE) {
				onLoad();
				isLoadingFinish = true;
				if (pageIndex > 1) pageIndex--;
			}
			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "\ufffd\ufffd\u01f0\ufffd\ufffd\ufffd\u7cbb\ufffd\ufffd\ufffd\ufffd",
						Toast.LENGTH_SHORT).show();
				break;
			case CODE_NO_RESULT:
				Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\u063d\ufffd\ufffd\u03aa\ufffd\ufffd", Toast.LENGTH_SHORT)
						.show();
				break;
			case CODE_FAILURE:
				JSONObject faile_Json;
				try {
					// For a failure obj is the raw reply, and the server's "Msg" text is shown; if
					// the body is not JSON or has no "Msg", the exception is caught and no toast
					// appears.
					faile_Json = new JSONObject(msg.obj.toString());
					String failureMsg = faile_Json.getString("Msg");
					Toast.makeText(getApplicationContext(), failureMsg,
							Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CODE_INDEX_SIZE_SUCCESS:
				isLoadingFinish = true;// 计数结束；有记录时下面的页请求再置为加载中
				JSONObject json_size;
				try {
					json_size = new JSONObject(msg.obj.toString());
					// If this parse fails, count_indexSK keeps whatever value it held before this
					// reply.
					count_indexSK=json_size.getInt("Data");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// With a zero count no page request is made, so the list stays empty and
				// isLoadingFinish stays true.
				if (count_indexSK!=0) {
					CustomToast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd"+String.valueOf(count_indexSK)+"\ufffd\ufffd\ufffd\ufffd\u00bc", Toast.LENGTH_SHORT).show();
					// Uses the current pageIndex, which is 1 after onCreate or after a search.
					getIndexSkDate(str_stime, str_etime, str_search_id, String.valueOf(pageSize), String.valueOf(pageIndex));
				}else{
					CustomToast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();;
				}
				break;
			case CODE_INDEX_DATA_SUCCESS:
				JSONObject json_data;
				try {
					json_data = new JSONObject(msg.obj.toString());
					JSONArray array = json_data.getJSONArray("Data");
					// A row missing CardTime, CardAddress or RemarkSz makes getString throw, which
					// ends the loop: rows added before it stay and the rest of the page is
					// skipped.
					for (int i = 0; i < array.length(); i++) {
						JSONObject temp = array.getJSONObject(i);
						HashMap<String, Object> data = new HashMap<String, Object>();
						data.put("time", temp.getString("CardTime"));
						data.put("location", temp.getString("CardAddress"));
						data.put("reason", "\u052d\ufffd\ufffd"+temp.getString("RemarkSz"));
						// Rows are appended, never replaced here. Only onRefresh and the search clear the list,
						// so paging keeps earlier pages above the new one.
						arrlist_index_sk_history.add(data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A new adapter is built over the same list for every page; setAdapter resets the
				// scroll position, which is why CODE_REFRUSH moves it afterwards.
				adapter_index_sk_history = new MyAdapter_index_sk_history(getApplicationContext(), arrlist_index_sk_history);
 				listview_index_sk_history.setAdapter(adapter_index_sk_history);
 				// Loading is released before onLoad closes the header and footer, so the next
 				// gesture can start a request.
 				isLoadingFinish=true;
				adapter_index_sk_history.notifyDataSetChanged();
				onLoad();
 				// 移动到指定条数
				Message message=Message.obtain();
				message.what=CODE_REFRUSH;
				// The follow-up keeps the original search number, so it is dropped if a new search
				// began in between.
				message.arg1=msg.arg1;
				handler.sendMessage(message);
				break;
			case CODE_REFRUSH:
				// Example: after page 3 loads, pageIndex is 3 and the selection is (3-1)*10-1 =
				// 19, the last row of page 2, so the new rows begin just below it.
				listview_index_sk_history.setSelection((pageIndex-1)*pageSize-1);
				break;				
			}
		}
	};

	/**
	 * Must run after setContentView and before onCreate attaches the click listeners, which need
	 * these views.
	 */
	private void initUI() {
		me_index_sk_history_back = (TextView) findViewById(R.id.me_index_sk_history_back);
		me_index_sk_history_search = (ImageButton) findViewById(R.id.me_index_sk_history_search);
		//listview
		listview_index_sk_history=(XListView) findViewById(R.id.listview_index_sk_history);
		// Enables the pull-up gesture that leads to onLoadMore through the listener set on the
		// next line.
		listview_index_sk_history.setPullLoadEnable(true);
		listview_index_sk_history.setXListViewListener(this);
		listview_index_sk_history.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			}
		});
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_index_sk_history_back:
			finish();
			break;
		case R.id.me_index_sk_history_search:
			showSearchDialog();
			break;
		default:
			break;
		}
	}
	
	private void clearSearchTemp() {
		str_stime="";
		 str_etime="";
		 str_search_key="";
		 str_search_id="";
	}
	
	
	/**
	 * Builds a new bottom-anchored dialog on each call and pre-fills its buttons from the filters
	 * chosen earlier.
	 */
	private void showSearchDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View searchview=inflater.inflate(R.layout.ios_dialog_index_sk_history_search, null);			
		search_dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		search_dialog.setContentView(searchview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = search_dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// An x of 0 and a y equal to the display height pin the window to the bottom edge; these
		// attributes are applied through onWindowAttributesChanged before show.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		btn_stime = (Button) searchview.findViewById(R.id.me_index_sk_st);
		// A button keeps its layout text until a date is chosen; once one is chosen, reopening the
		// dialog shows it.
		if (!str_stime.equals("") ) {
			btn_stime.setText(str_stime);
		}
		btn_stime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The button's text is passed so the picker starts on it; text that is not a
				// yyyy-MM-dd date makes the picker start on today.
				String time=btn_stime.getText().toString().trim();
				showDatePickerDialog(1,time);
			}
		});
		btn_etime = (Button) searchview.findViewById(R.id.me_index_sk_et);
		if (!str_etime.equals("") ) {
			btn_etime.setText(str_etime);
		}
		btn_etime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String time=btn_etime.getText().toString().trim();
				showDatePickerDialog(2,time);
			}
		});
		// me_index_sk_type
		me_index_sk_type = (Button) searchview.findViewById(R.id.me_index_sk_type);
		if (!str_search_key.equals("")) {
			me_index_sk_type.setText(str_search_key);
		}
		me_index_sk_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showTypeDialog();
			}
		});
		
	    searchview.findViewById(R.id.me_index_sk_search).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Counts again with the chosen filters, then loads page 1 sending str_search_id.
				arrlist_index_sk_history.clear();
				// Notifying right away shows the empty list while the count is pending; the
				// adapter is still null before any page has loaded.
				if (adapter_index_sk_history != null) adapter_index_sk_history.notifyDataSetChanged();
				pageIndex = 1;
				// Incremented before prepareDateOfIndexSK captures it, so replies still in flight
				// for the previous search no longer match and are dropped.
				searchNo++;
				prepareDateOfIndexSK();
				search_dialog.dismiss();
				
			}
		});
	    // Returning false leaves the long press unconsumed, so the normal click (and with it the
	    // search) can still fire when the finger lifts.
	    searchview.findViewById(R.id.me_index_sk_search).setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Toast.makeText(getApplicationContext(), "str_stime="+str_stime+" str_etime"+str_etime+" str_search_key="+str_search_key, Toast.LENGTH_SHORT).show();
				return false;
			}
		});
	    
		
		search_dialog.onWindowAttributesChanged(wl);
		search_dialog.setCanceledOnTouchOutside(true);
		search_dialog.show();
	}
	
	/**
	 * num picks the target: 1 stores the start date, 2 the end date, and any other value just
	 * closes the picker.
	 */
	private void showDatePickerDialog(final int num,String time) {
		View timepickerview = LayoutInflater.from(Activity_04me_index_sk_history.this).inflate(R.layout.ios_dialog_date_picker, null);
		ScreenInfo screenInfo = new ScreenInfo(Activity_04me_index_sk_history.this);
		wheelMain = new WheelMain(timepickerview);	
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}		
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based and is passed to initDateTimePicker unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);	
		wheelMain.initDateTimePicker(year, month, day);
		final AlertDialog myAlertDialog=new AlertDialog.Builder(Activity_04me_index_sk_history.this).create();
		myAlertDialog.setView(timepickerview,10,10,10,10);
		myAlertDialog.show();
		
		Button btn_sure=(Button) timepickerview.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Expects getTime to return year, month and day joined by '-', giving three parts.
				String[] dateParts = wheelMain.getTime().split("-");
				System.out.println(dateParts[0]);
				System.out.println(dateParts[1]);
				System.out.println(dateParts[2]);
				// Single-digit parts are zero-padded, e.g. month 3 and day 7 become 03 and 07, so
				// the stored text matches the yyyy-MM-dd pattern used to parse it back.
				if (dateParts[1].length()==1) {
					dateParts[1]="0"+dateParts[1];
				}
				if (dateParts[2].length()==1) {
					dateParts[2]="0"+dateParts[2];
				}
				switch (num) {
				case 1:
					str_stime=new StringBuilder(dateParts[0]).append("-").append(dateParts[1]).append("-").append(dateParts[2]).toString();
					btn_stime.setText(str_stime);
					break;
				case 2:
					str_etime=new StringBuilder(dateParts[0]).append("-").append(dateParts[1]).append("-").append(dateParts[2]).toString();
					btn_etime.setText(str_etime);
					break;
				}
				myAlertDialog.dismiss();
			}
		});
		Button btn_cancel=(Button) timepickerview.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myAlertDialog.dismiss();
			}
		});
		
		// The width is set after show so the dialog spans the full display width.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = myAlertDialog.getWindow().getAttributes();
		params.width=width;
		myAlertDialog.getWindow().setAttributes(params);
	}
	
	
	private void showTypeDialog() {
		// 获取屏幕宽高
		DisplayMetrics dm  = new DisplayMetrics();  
		 dm = getResources().getDisplayMetrics();  
		 float  density=dm.density;
		 int densityDpi=dm.densityDpi;
		 int screenWidth=dm.widthPixels;  //宽
		int screenHeight=dm.heightPixels;
		// Example: 1080 px wide at density 3.0 gives 360, times 0.9 gives 324; the height is half
		// of the screen height divided the same way.
		int sizeWidth= (int) (((int)(screenWidth/density))*0.9);
		int sizeHeight= (int) (((int)(screenHeight/density))*0.5);
		
		
		final CustomDialog myAlertDialog = new CustomDialog(this,sizeWidth,sizeHeight,R.layout.ios_dialog_sign_up,R.style.Theme_dialog);
		myAlertDialog.setCancelable(true);
		myAlertDialog.show();
		RelativeLayout relativeLayout1 = (RelativeLayout)myAlertDialog.findViewById(R.id.relativeLayout1);
		Button btn_sure = (Button) myAlertDialog.findViewById(R.id.btn_sure);
		Button btn_cancel= (Button) myAlertDialog.findViewById(R.id.btn_cancel);
		EditText editText_reason = (EditText) myAlertDialog.findViewById(R.id.edittext_reason);
		// The shared layout's reason field and relativeLayout1 are hidden, leaving only the list
		// and the buttons.
		editText_reason.setVisibility(View.GONE);
		relativeLayout1.setVisibility(View.GONE);
		
		final ListView myAlertDialog_list= (ListView) myAlertDialog.findViewById(R.id.dialog_list);
		// This button does not change the filter; only tapping a list row sets str_search_id and
		// str_search_key.
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 Toast.makeText(getApplicationContext(), "uhiouiu", Toast.LENGTH_SHORT).show();
				myAlertDialog.dismiss();
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myAlertDialog.dismiss();
			}
		});
		 // Four fixed types: v1 is the code sent as CardFrom, v2 the label shown on the type
		 // button.
		 List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
		  Map<String, Object> map1=new HashMap<String, Object>();
		  map1.put("v1", "001");
		  map1.put("v2", "\u022b\ufffd\ufffd\ufffd\ufffd\ufffd");
		  list.add(map1);
		  Map<String, Object> map2=new HashMap<String, Object>();
		  map2.put("v1", "002");
		  map2.put("v2", "\ufffd\u01b6\ufffd\ufffd\ufffd\ufffd\ufffd");
		  list.add(map2);
		  Map<String, Object> map3=new HashMap<String, Object>();
		  map3.put("v1", "003");
		  map3.put("v2", "\u02e2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		  list.add(map3);
		  Map<String, Object> map4=new HashMap<String, Object>();
		  map4.put("v1", "004");
		  map4.put("v2", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		  list.add(map4);
		
		  SimpleAdapter adapter = new SimpleAdapter(Activity_04me_index_sk_history.this, list, R.layout.item_simple_listitem, new String[]{"v1","v2"}, new int[]{R.id.tv1,R.id.tv2});
		  myAlertDialog_list.setAdapter(adapter);
		  myAlertDialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			// The cast holds because every row added above is a HashMap whose values are Strings.
			HashMap<String, String> map = (HashMap<String, String>) myAlertDialog_list.getItemAtPosition(arg2);
			str_search_id=map.get("v1");
			str_search_key=map.get("v2");
			me_index_sk_type.setText(str_search_key);
			myAlertDialog.dismiss();
			}
		});
	}	
	
	
	/**
	 * True when an active network exists and reports itself available; whether the server can be
	 * reached is not checked.
	 */
	boolean internetable() {
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	/** 数据加载等待动画 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("\ufffd\ufffd\ufffd\u06bc\ufffd\ufffd\ufffd\ufffd\ufffd...");
		}

		progressDialog.show();
	}

	/** * 停止启动ProgressDialog */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Set back to null so the next start builds a new dialog; a second stop call does
			// nothing because of the null check.
			progressDialog = null;
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		System.out.println("\u02e2\ufffd\u00a1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		// While a count or page request is in flight, a pull only closes the header and sends
		// nothing.
		if (isLoadingFinish) {
			isRefresh=true;
			// A refresh reloads page 1 with the current filters but does not repeat the count
			// request, so load-more keeps using the last count.
			arrlist_index_sk_history.clear();
			if (adapter_index_sk_history != null) adapter_index_sk_history.notifyDataSetChanged();
			pageIndex = 1;
			getIndexSkDate(str_stime, str_etime, str_search_id, String.valueOf(pageSize), String.valueOf(pageIndex));
		} else {
			onLoad();
		}
	}
	
    // 上啦加载
	@Override
	public void onLoadMore() {
		System.out.println("\ufffd\ufffd\ufffd\u0638\ufffd\u0863\ufffd\ufffd\ufffd\ufffd");
		if (isLoadingFinish) {
			// Example: with a count of 25, pageIndex 2 gives 20 < 25 and page 3 is loaded; at
			// pageIndex 3, 30 >= 25 stops. A count of 0 stops at once.
			if (pageIndex * pageSize >= count_indexSK) {
				CustomToast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				onLoad();
			} else {
				isRefresh = false;
				// Raised before the request is sent; the handler lowers it again if that page
				// fails, so the same page is asked for next time.
				pageIndex++;
				getIndexSkDate(str_stime, str_etime, str_search_id,String.valueOf(pageSize), String.valueOf(pageIndex));
			}
		} else {
			onLoad();
		}
	}

	/**
	 * Stops both the refresh and load-more animations and removes the footer; it is called on
	 * every path that ends or refuses a gesture, so the list never stays spinning.
	 */
	private void onLoad() {
		listview_index_sk_history.stopRefresh();
		listview_index_sk_history.stopLoadMore();
		listview_index_sk_history.removeFooterView();
	}	
	
}
