/*
 * Shows a staff member's leave data on four swipeable pages: per-leave details, per-type totals,
 * annual holiday balances, and adjustment records with a balance value. Each page load first sends
 * a count request. The count reply, handled in the Handler, triggers a request for one page of
 * pageSize rows. Pull-to-refresh restarts at page 1 with no filter, and load-more asks for the
 * next page until pageIndex * pageSize reaches the last count. Every request runs on its own
 * thread and posts a Message to the one main-thread Handler, tagged with searchNo so that replies
 * to a replaced query are dropped. All pages share one page cursor, one loading flag, one progress
 * dialog, and the date and type filter strings set in a bottom search dialog, which only the first
 * two pages use.
 */
package com.zenriria.ghr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.Adapter.MyAdapter_search_option;
import com.zenriria.ghr.Adapter.MyAdapter_zoom_out_collect;
import com.zenriria.ghr.Adapter.MyAdapter_zoom_out_detial;
import com.zenriria.ghr.Adapter.MyAdapter_zoom_out_search_adjust;
import com.zenriria.ghr.Adapter.MyAdapter_zoom_out_search_holiday;
import com.zenriria.ghr.CusView.CustomDialog;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.CusView.CustomToast;
import com.zenriria.ghr.CusView.XListView;
import com.zenriria.ghr.CusView.XListView.IXListViewListener;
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

public class Activity_04me_zoom_out extends Activity implements OnClickListener {
	TextView me_zoom_out_back;
	Button me_zoom_out_type;
	Button btn_stime;
	Button btn_etime;
	private ViewPager viewPager;
	private List<View> views;
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	/**
	 * bmpW and offset are read only when a MyOnPageChangeListener is constructed, to set its one
	 * and two fields; with the values shown here both come out as 0.
	 */
	private int bmpW;
	private int offset = 0;
	private int currIndex = 0;
	XListView listview_zoom_out_detial;
	XListView listview_zoom_out_collect;
	XListView listview_zoom_out_search_holiday;
	XListView listview_zoom_out_search_adjust;
	MyAdapter_search_option adapter_search_jbmc;
	ListView myAlertDialog_list;
	Button myAlertDialog_list_btn_sure;
	TextView tv_leaveday;
	/**
	 * Used only by showDatePickerDialog, on the main thread, to turn a stored yyyy-MM-dd filter
	 * string back into a Calendar that seeds the picker.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	ImageButton me_zoom_out_search;
	/**
	 * Each date filter is either "" (no bound) or a yyyy-MM-dd string built by the picker.
	 * resetAllOptions sets both back to "".
	 */
	String str_stime = "";
	String str_etime = "";
	/**
	 * str_search_key holds the chosen LeaveTypeIDs joined by commas, for example "3,7", and
	 * str_search_name holds the matching display text. The type dialog's confirm button sets both
	 * together, and resetAllOptions clears both.
	 */
	String str_search_key = "";
	String str_search_name = "";
	WheelMain wheelMain;
	/**
	 * 0 means the detail page and 1 the summary page. The search button reads it to decide which
	 * list to query again. Selecting page 2 or 3 leaves it unchanged, and the search icon is
	 * hidden on those pages.
	 */
	int currentPage = 0;
	/**
	 * Options for the type dialog, one map per leave type with LeaveTypeID, LeaveTypeName and
	 * LeaveState "Y"/"N". An empty list means the options must be fetched before the dialog can
	 * open.
	 */
	ArrayList<HashMap<String, Object>> arrlist_search_jbmc = new ArrayList<HashMap<String, Object>>();
	Dialog search_dialog;
	/**
	 * At most one progress dialog exists at a time. It is null whenever none is showing, and
	 * startProgressDialog and stopProgressDialog depend on that.
	 */
	CustomProgressDialog progressDialog = null;
	/**
	 * The gate for pull gestures. It is false from the moment a count or page request is sent
	 * until the handler processes its reply or failure. While it is false, refresh and load-more
	 * only close their indicators.
	 */
	private boolean isLoadingFinish = true;
	/**
	 * 第几次查询（计数请求和查询各算一次，换标签时也计数）：列表请求的回复带着发出时的号，旧的不再显示；0 是其他回复
	 */
	int searchNo = 1;
	private boolean isRefresh = true;
	/**
	 * These are the message.what codes the worker threads send. The SIZE codes carry a count
	 * reply, whose "Data" is an int. The DATA codes carry a page reply, whose "Data" is an array.
	 * CODE_NO_NET is also the value a Message has when what is never set.
	 */
	private static final int CODE_FAILURE = 10;
	private static final int CODE_NO_NET = 0;
	private static final int CODE_NO_RESULT = 11;
	private static final int CODE_KIND_OPTION_DATA_SUCCESS = 21;
	private static final int CODE_DETIAL_DATA_SUCCESS = 2;
	private static final int CODE_DETIAL_SIZE_SUCCESS = 1;
	private static final int CODE_SUM_DATA_SUCCESS = 4;
	private static final int CODE_SUM_SIZE_SUCCESS = 3;
	private static final int CODE_SEARCH_HOLIDAY_DATA_SUCCESS = 6;
	private static final int CODE_SEARCH_HOLIDAY_SIZE_SUCCESS = 5;
	private static final int CODE_SEARCH_ADJUST_DATA_SUCCESS = 8;
	private static final int CODE_SEARCH_ADJUST_SIZE_SUCCESS = 7;
	/**
	 * Each count_* field keeps the last count received for its page. count_current copies
	 * whichever count arrived most recently, and it is the only bound all four load-more handlers
	 * check.
	 */
	int count_sum;
	int count_detial;
	int count_current;
	int count_search_holiday;
	int count_search_adjust;
	/**
	 * One page cursor shared by all four pages, 1-based: pageIndex is the last page requested.
	 * Refresh, the search button and resetAllOptions set it back to 1.
	 */
	int pageSize = 10;
	int pageIndex = 1;
	/**
	 * Rows of each page build up across load-more replies and are shown by the matching adapter.
	 * Refresh, the search button and resetAllOptions empty them.
	 */
	LinkedList<HashMap<String, Object>> arrlist_detial0 = new LinkedList<HashMap<String, Object>>();
	LinkedList<HashMap<String, Object>> arrlist_collect1 = new LinkedList<HashMap<String, Object>>();
	LinkedList<HashMap<String, Object>> arrlist_search_holiday2 = new LinkedList<HashMap<String, Object>>();
	LinkedList<HashMap<String, Object>> arrlist_search_adjust3 = new LinkedList<HashMap<String, Object>>();

	/**
	 * The no-argument Handler binds to the thread that builds the activity, which is the main
	 * thread. All list and dialog updates therefore happen here, and the worker threads only send
	 * Messages.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// Every message of the current query ends exactly one request, so the dialog is closed
			// first; a reply to an earlier query or tab is dropped whole. A follow-up
			// request started further down opens a fresh one. When there is no network, the
			// message is posted before any dialog exists, and the null check in stopProgressDialog
			// covers that case.
			if (msg.arg1 != 0 && msg.arg1 != searchNo) {// 之前那次查询（或标签）的回复：列表已换成新的查询
				// Example: the detail count goes out tagged 5, then the user switches page and
				// searchNo becomes 6, so the count reply tagged 5 returns here unhandled. Messages
				// with arg1 0, from getKindOptionData and from the no-network branches, always
				// pass.
				return;
			}
			stopProgressDialog();
			// 页请求失败：收起下拉/上拉，放开加载，没取到的那一页下次再取
			if (!isLoadingFinish && (msg.what == CODE_NO_NET || msg.what == CODE_FAILURE)) {
				// A failure message does not say which page sent the request, so all four pages'
				// indicators are stopped. Example: load-more moves pageIndex from 2 to 3 and the
				// request fails, so pageIndex goes back to 2 and the next load-more asks for page
				// 3 again. After a failed count, pageIndex is already 1 and stays 1.
				onLoad_zoom_out_detial();
				onLoad_zoom_out_collect();
				onLoad_zoom_out_holiday();
				onLoad_zoom_out_adjust();
				isLoadingFinish = true;
				if (pageIndex > 1) pageIndex--;
			}
			JSONArray jsonArray;
			JSONObject jsonObject;
			JSONObject jsonObject2;

			switch (msg.what) {
			case CODE_NO_NET:
				CustomToast.makeText(getApplicationContext(), "\ufffd\ufffd\u01f0\ufffd\ufffd\ufffd\u7cbb\ufffd\ufffd\ufffd\ufffd",
						Toast.LENGTH_SHORT).show();
				break;
			case CODE_FAILURE:
				try {
					// obj is the raw reply. When Result is not 1, the server's "Msg" text is
					// toasted. If sendDataByPost threw, jsonstring stayed "", so this parse fails
					// and only a stack trace is printed, with no toast.
					jsonObject = new JSONObject(msg.obj.toString());
					CustomToast.makeText(getApplicationContext(),
							jsonObject.getString("Msg"), Toast.LENGTH_SHORT)
							.show();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			case CODE_NO_RESULT:
				CustomToast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\u063d\ufffd\ufffd\u03aa\ufffd\ufffd",
						Toast.LENGTH_SHORT).show();
				break;
			case CODE_DETIAL_SIZE_SUCCESS:
				isLoadingFinish = true;// 计数结束；有记录时随后的页请求再置为加载中
				try {
					jsonObject = new JSONObject(msg.obj.toString());
					// If "Data" is missing or not an int, count_detial and count_current keep
					// their earlier values, and the branch below uses the old count.
					count_detial = jsonObject.getInt("Data");
					count_current = count_detial;
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// A count above zero leads straight to the first page request, with no type key
				// and pageIndex still 1 after a reset. That request sets isLoadingFinish false
				// again and reuses the same searchNo, so its reply passes the check above.
				// Example: a count of 25 asks for page 1 with 10 rows.
				if (count_detial != 0) {
					getDateOfDetial(str_stime, str_etime, "",
							String.valueOf(pageSize), String.valueOf(pageIndex));
				} else {
					listview_zoom_out_detial.setVisibility(View.GONE);
					CustomToast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case CODE_DETIAL_DATA_SUCCESS:
				// New rows are appended after the pages already in arrlist_detial0. If an element
				// lacks one of the fields, the JSONException ends the loop, and the rows added
				// before it are still shown.
				listview_zoom_out_detial.setVisibility(View.VISIBLE);
				try {
					jsonObject = new JSONObject(msg.obj.toString());
					jsonArray = jsonObject.getJSONArray("Data");
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject2 = jsonArray.getJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("type", jsonObject2.getString("LeaveTypeName"));
						map.put("num", jsonObject2.getString("DayHourNum"));
						map.put("time", "\ufffd\ufffd\u05b9\u02b1\ufffd\u48fa" + jsonObject2.getString("BeginTime")
								+ "~" + jsonObject2.getString("EndTime"));
						map.put("reason",
								"\ufffd\ufffd\ufffd\u052d\ufffd\ufffd" + jsonObject2.getString("RemarkSz"));
						arrlist_detial0.add(map);
					}

				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				// A new adapter over the same list is set after every page, so the list view shows
				// all rows collected so far. Clearing the loading flag and stopping the indicators
				// then allows the next load-more.
				MyAdapter_zoom_out_detial adapter_detial0 = new MyAdapter_zoom_out_detial(
						getApplicationContext(), arrlist_detial0);
				listview_zoom_out_detial.setAdapter(adapter_detial0);
				isLoadingFinish = true;
				adapter_detial0.notifyDataSetChanged();
				onLoad_zoom_out_detial();
				break;
			case CODE_SUM_SIZE_SUCCESS:
				isLoadingFinish = true;// 计数结束；有记录时随后的页请求再置为加载中
				try {
					jsonObject = new JSONObject(msg.obj.toString());
					count_sum = jsonObject.getInt("Data");
					count_current = count_sum;
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Same flow as the detail count, for the per-type totals: a nonzero count requests
				// the first page, and zero hides the list with a toast.
				if (count_sum != 0) {
					getDateOfCollect(str_stime, str_etime, "",
							String.valueOf(pageSize), String.valueOf(pageIndex));
				} else {
					listview_zoom_out_collect.setVisibility(View.GONE);
					CustomToast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case CODE_SUM_DATA_SUCCESS:
				listview_zoom_out_collect.setVisibility(View.VISIBLE);
				try {
					jsonObject = new JSONObject(msg.obj.toString());
					jsonArray = jsonObject.getJSONArray("Data");
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject2 = jsonArray.getJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						// Summary rows store the type name, amount and unit. Like the detail rows,
						// they are appended to the rows of earlier pages.
						map.put("name", jsonObject2.getString("LeaveTypeName"));
						map.put("num", jsonObject2.getString("DayHourNum"));
						map.put("unit", jsonObject2.getString("LeaveUnit"));
						arrlist_collect1.add(map);
					}

				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				MyAdapter_zoom_out_collect adapter_collect1 = new MyAdapter_zoom_out_collect(
						getApplicationContext(), arrlist_collect1);

				listview_zoom_out_collect.setAdapter(adapter_collect1);
				isLoadingFinish = true;
				adapter_collect1.notifyDataSetChanged();
				onLoad_zoom_out_collect();
				break;
			case CODE_KIND_OPTION_DATA_SUCCESS:
				try {
					// Each leave type from the reply is appended unselected ("N"). The type dialog
					// then opens here, because the option fetch answers after the type button's
					// click handler has already returned.
					jsonObject = new JSONObject(msg.obj.toString());
					jsonArray = jsonObject.getJSONArray("Data");
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("LeaveTypeID",
								jsonObject.getString("LeaveTypeID"));
						map.put("LeaveTypeName",
								jsonObject.getString("LeaveTypeName"));
						map.put("LeaveState", "N");
						arrlist_search_jbmc.add(map);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				showTypeDialog();
				break;
			// The holiday count was requested with no date or type filter. A nonzero count
			// requests the first page in the same way.
			case CODE_SEARCH_HOLIDAY_SIZE_SUCCESS:
				isLoadingFinish = true;// 计数结束；有记录时随后的页请求再置为加载中
				try {
					jsonObject = new JSONObject(msg.obj.toString());
					count_search_holiday = jsonObject.getInt("Data");
					count_current = count_search_holiday;
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (count_search_holiday != 0) {
					getDateOfSearchHoliday(String.valueOf(pageSize),
							String.valueOf(pageIndex));
				} else {
					listview_zoom_out_search_holiday.setVisibility(View.GONE);
					CustomToast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case CODE_SEARCH_HOLIDAY_DATA_SUCCESS:
				listview_zoom_out_search_holiday.setVisibility(View.VISIBLE);

				try {
					jsonObject = new JSONObject(msg.obj.toString());
					jsonArray = jsonObject.getJSONArray("Data");
					arrlist_search_holiday2 = new LinkedList<HashMap<String, Object>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject2 = jsonArray.getJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("year",
								jsonObject2.getString("YYYY") + "\ufffd\ufffd");
						map.put("leaveday", jsonObject2.getString("LeftDays"));
						map.put("fdts", jsonObject2.getString("AnnualDays"));
						map.put("flts", jsonObject2.getString("WelfareDays"));
						map.put("dyts", jsonObject2.getString("DeferDays"));
						map.put("njstart", jsonObject2.getString("BeginDate"));
						map.put("njend", jsonObject2.getString("EndDate"));
						map.put("tysxrq",
								jsonObject2.getString("DeferExpireDate"));
						arrlist_search_holiday2.add(map);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				MyAdapter_zoom_out_search_holiday adapter_search_holiday2 = new MyAdapter_zoom_out_search_holiday(
						getApplicationContext(), arrlist_search_holiday2);
				listview_zoom_out_search_holiday
						.setAdapter(adapter_search_holiday2);
				isLoadingFinish = true;
				adapter_search_holiday2.notifyDataSetChanged();
				onLoad_zoom_out_holiday();
				break;
			case CODE_SEARCH_ADJUST_SIZE_SUCCESS:
				isLoadingFinish = true;// 计数结束；有记录时随后的页请求再置为加载中
				try {
					jsonObject = new JSONObject(msg.obj.toString());
					count_search_adjust = jsonObject.getInt("Data");
					count_current = count_search_adjust;
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (count_search_adjust != 0) {
					getDateOfSearchAdjust(str_stime, str_etime,
							String.valueOf(pageSize), String.valueOf(pageIndex));
				} else {
					listview_zoom_out_search_adjust.setVisibility(View.GONE);
					CustomToast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case CODE_SEARCH_ADJUST_DATA_SUCCESS:
				listview_zoom_out_search_adjust.setVisibility(View.VISIBLE);
				try {
					jsonObject = new JSONObject(msg.obj.toString());
					// The "DataValue" field fills tv_leaveday before the rows are read. If that
					// field is missing, the exception skips every row of this reply, but the
					// adapter and indicators are still updated below.
					tv_leaveday.setText(jsonObject.getString("DataValue")
							.toString());
					jsonArray = jsonObject.getJSONArray("Data");
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject2 = jsonArray.getJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						// Each adjustment row keeps the start and end dates, the type and the
						// hours from the reply.
						map.put("stime", jsonObject2.getString("Cdate"));
						map.put("type", jsonObject2.getString("MendType"));
						map.put("num", jsonObject2.getString("MendHour"));
						map.put("etime", jsonObject2.getString("Edate"));
						arrlist_search_adjust3.add(map);
					}

				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				MyAdapter_zoom_out_search_adjust adapter_search_adjust3 = new MyAdapter_zoom_out_search_adjust(
						getApplicationContext(), arrlist_search_adjust3);
				listview_zoom_out_search_adjust
						.setAdapter(adapter_search_adjust3);
				isLoadingFinish = true;
				adapter_search_adjust3.notifyDataSetChanged();
				onLoad_zoom_out_adjust();
				break;
			default:
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.layout_me_zoom_out);
		// initUI must run first: the listeners set at the end of onCreate need these views, and
		// onPageSelected later toggles me_zoom_out_search.
		initUI();
		InitTextView();
		// InitViewPager also starts the first load. Its setCurrentItem(0) runs before the page
		// listener is attached, so onPageSelected does not fire for the first page.
		InitViewPager();
		me_zoom_out_back.setOnClickListener(this);
		me_zoom_out_search.setOnClickListener(this);
	}

	private void initUI() {
		me_zoom_out_back = (TextView) findViewById(R.id.me_zoom_out_back);
		me_zoom_out_search = (ImageButton) findViewById(R.id.me_zoom_out_search);
	}

	@Override
	public void onClick(View view) {
		// Only the back text and the search icon register this activity as their click listener.
		// Back closes the screen, and search opens the filter dialog.
		switch (view.getId()) {
		case R.id.me_zoom_out_back:
			finish();
			break;
		case R.id.me_zoom_out_search:
			showSearchDialog();
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void showSearchDialog() {
		View view;
		view = getLayoutInflater().inflate(
				R.layout.ios_dialog_zoom_out_search, null);
		search_dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		search_dialog.setContentView(view, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = search_dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The window is stretched to full width, its y offset is set to the screen height, and it
		// wraps its content in height. These attributes are applied through
		// onWindowAttributesChanged just before show().
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;

		btn_stime = (Button) view.findViewById(R.id.me_zoom_out_st);
		if (!str_stime.equals("")) {
			btn_stime.setText(str_stime);
		}
		btn_stime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The button's current text is stored as the start date before the picker opens.
				// The picker starts on that date when the text parses as yyyy-MM-dd, and on today
				// otherwise.
				str_stime = btn_stime.getText().toString().trim();
				showDatePickerDialog(1, str_stime);
			}
		});
		btn_etime = (Button) view.findViewById(R.id.me_zoom_out_et);
		if (!str_etime.equals("")) {
			btn_etime.setText(str_etime);
		}
		btn_etime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				str_etime = btn_etime.getText().toString().trim();
				showDatePickerDialog(2, str_etime);
			}
		});

		me_zoom_out_type = (Button) view.findViewById(R.id.me_zoom_out_type);
		// The type button shows the stored name only when a key is set. Both fields are set
		// together by the type dialog's confirm button.
		if (!str_search_key.equals("")) {
			me_zoom_out_type.setText(str_search_name);
		}
		me_zoom_out_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Options are fetched only while the list is empty, and the handler opens the
				// dialog when they arrive. resetAllOptions empties the list, so the options are
				// fetched again after each page change or refresh.
				if (arrlist_search_jbmc.size() == 0) {
					getKindOptionData();
				} else {
					showTypeDialog();
				}
			}
		});
		view.findViewById(R.id.me_zoom_out_search).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						search_dialog.dismiss();
						// Search restarts at page 1 and raises searchNo, so a reply still pending
						// for the old query is dropped. Only pages 0 and 1 can reach this code,
						// because the icon is hidden on the other two, so the else branch is the
						// summary page. The filtered first page is requested directly, without a
						// new count request.
						pageIndex = 1;
						searchNo++;
						if (currentPage == 0) {
							arrlist_detial0.clear();
							getDateOfDetial(str_stime, str_etime,
									str_search_key, String.valueOf(pageSize),
									"1");
						} else {
							arrlist_collect1.clear();
							getDateOfCollect(str_stime, str_etime,
									str_search_key, String.valueOf(pageSize),
									"1");
						}
					}
				});
		view.findViewById(R.id.me_zoom_out_search).setOnLongClickListener(
				new OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						// A long press toasts the current filter values. Returning false leaves
						// the long press unconsumed.
						Toast.makeText(
								getApplicationContext(),
								"str_stime=" + str_stime + " str_etime="
										+ str_etime + " str_search_key="
										+ str_search_key, Toast.LENGTH_SHORT)
								.show();
						return false;
					}
				});
		search_dialog.onWindowAttributesChanged(wl);
		// A touch outside the dialog closes it without searching. The dates and types chosen so
		// far stay in the fields.
		search_dialog.setCanceledOnTouchOutside(true);
		search_dialog.show();
	}

	/**
	 * num picks the field that the confirm button writes: 1 for the start date, 2 for the end
	 * date. time seeds the wheel.
	 */
	private void showDatePickerDialog(final int num, String time) {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(
				R.layout.ios_dialog_date_picker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		// The calendar keeps the current date unless time is a valid yyyy-MM-dd string.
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
		final AlertDialog myAlertDialog = new AlertDialog.Builder(this).create();
		myAlertDialog.setView(timepickerview, 10, 10, 10, 10);
		myAlertDialog.show();
		Button btn_sure = (Button) timepickerview.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The picker's text is split on "-" and at least three parts must come back,
				// otherwise indexing fails. One-digit month and day parts are padded, so a month
				// of "3" and a day of "5" become "03" and "05", and the stored string matches
				// yyyy-MM-dd.
				String[] dateParts = wheelMain.getTime().split("-");
				System.out.println(dateParts[0]);
				System.out.println(dateParts[1]);
				System.out.println(dateParts[2]);
				if (dateParts[1].length() == 1) {
					dateParts[1] = "0" + dateParts[1];
				}
				if (dateParts[2].length() == 1) {
					dateParts[2] = "0" + dateParts[2];
				}
				switch (num) {
				case 1:
					// Only the chosen date and its button change; the other date keeps its value.
					str_stime = dateParts[0] + "-" + dateParts[1] + "-" + dateParts[2];
					btn_stime.setText(str_stime);
					break;
				case 2:
					str_etime = dateParts[0] + "-" + dateParts[1] + "-" + dateParts[2];
					btn_etime.setText(str_etime);
					break;
				default:
					break;
				}

				myAlertDialog.dismiss();
			}
		});
		Button btn_cancel = (Button) timepickerview
				.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myAlertDialog.dismiss();
			}
		});
		// The dialog is widened to the full display width after show(), because that is when its
		// window exists.
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = myAlertDialog.getWindow()
				.getAttributes();
		params.width = width;
		myAlertDialog.getWindow().setAttributes(params);
	}

	/**
	 * The dialog size is the screen size divided by density, then scaled. Example: 1080×1920 px at
	 * density 3.0 gives 360×640, so 324 for the width and 448 for the height.
	 */
	private void showTypeDialog() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		float density = dm.density;
		int densityDpi = dm.densityDpi;
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		int sizeWidth = (int) ((int) (screenWidth / density) * 0.9);
		int sizeHeight = (int) ((int) (screenHeight / density) * 0.7);
		final CustomDialog myAlertDialog = new CustomDialog(this, sizeWidth, sizeHeight,
				R.layout.ios_dialog_sign_up, R.style.Theme_dialog);

		// The dialog is not cancelable, so the back key does not close it; only the confirm and
		// cancel buttons do.
		myAlertDialog.setCancelable(false);
		myAlertDialog.show();
		myAlertDialog_list_btn_sure = (Button) myAlertDialog
				.findViewById(R.id.btn_sure);
		// The cancel button closes the dialog without touching
		// the filter.
		TextView btn_cancel = (TextView) myAlertDialog.findViewById(R.id.btn_cancel);
		EditText editText = (EditText) myAlertDialog
				.findViewById(R.id.edittext_reason);
		// The shared dialog layout has a reason field, which this picker hides.
		editText.setVisibility(View.GONE);
		myAlertDialog_list = (ListView) myAlertDialog
				.findViewById(R.id.dialog_list);
		// The adapter reads arrlist_search_jbmc directly, so marks made in earlier openings stay
		// until the list is cleared.
		adapter_search_jbmc = new MyAdapter_search_option(
				getApplicationContext(), arrlist_search_jbmc);
		myAlertDialog_list.setAdapter(adapter_search_jbmc);
		myAlertDialog_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						HashMap<String, String> map = (HashMap<String, String>) myAlertDialog_list
								.getItemAtPosition(position);
						// Each tap toggles the row between "Y" and "N" and redraws the list.
						// Nothing is saved to the filter until confirm.
						if (map.get("LeaveState").equals("Y")) {
							map.put("LeaveState", "N");
						} else {
							map.put("LeaveState", "Y");
						}
						adapter_search_jbmc.notifyDataSetChanged();
					}
				});
		myAlertDialog_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		myAlertDialog_list_btn_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StringBuilder selectedList2 = new StringBuilder();
				StringBuilder selectedkey2 = new StringBuilder();
				// Every row marked "Y" adds its name plus a separator, and its ID plus a comma.
				// Example: IDs 3 and 7 give "3,7,".
				for (int i = 0; i < arrlist_search_jbmc.size(); i++) {
					if (arrlist_search_jbmc.get(i).get("LeaveState")
							.toString().equals("Y")) {
						selectedList2.append(arrlist_search_jbmc.get(i)
								.get("LeaveTypeName").toString());
						selectedList2.append("\ufffd\ufffd");
						selectedkey2.append(arrlist_search_jbmc.get(i)
								.get("LeaveTypeID").toString());
						selectedkey2.append(",");
					}
				}
				// With nothing selected, a toast is shown and the earlier filter stays unchanged.
				// The dialog closes in both cases.
				if (selectedkey2.toString().equals("")) {
					CustomToast.makeText(getApplicationContext(), "\u00fb\ufffd\ufffd\u0461\ufffd\ufffd\ufffd\ufffd",
							Toast.LENGTH_SHORT).show();
				} else {
					// Only the final character is cut from each string. For the keys that turns
					// "3,7," into "3,7".
					str_search_name = selectedList2.toString().substring(0,
							selectedList2.toString().length() - 1);
					str_search_key = selectedkey2.toString().substring(0,
							selectedkey2.toString().length() - 1);
					me_zoom_out_type.setText(str_search_name);
				}
				myAlertDialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myAlertDialog.dismiss();
			}
		});
	}

	/**
	 * All four page views are inflated once and kept. Each holds one XListView, and the adjustment
	 * page also holds the balance text view.
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);

		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		view1 = inflater.inflate(R.layout.layout_me_zoom_out_detial, null);
		view2 = inflater.inflate(R.layout.layout_me_zoom_out_collect, null);
		view3 = inflater
				.inflate(R.layout.layout_me_zoom_out_search_holiday, null);
		view4 = inflater.inflate(R.layout.layout_me_zoom_out_search_adjust,
				null);

		listview_zoom_out_detial = (XListView) view1
				.findViewById(R.id.listview_zoom_out_detial);
		listview_zoom_out_collect = (XListView) view2
				.findViewById(R.id.listview_zoom_out_collect);
		listview_zoom_out_search_holiday = (XListView) view3
				.findViewById(R.id.listview_zoom_out_search_holiday);
		listview_zoom_out_search_adjust = (XListView) view4
				.findViewById(R.id.listview_zoom_out_search_adjust);
		tv_leaveday = (TextView) view4.findViewById(R.id.tv_leaveday);

		// 明细
		listview_zoom_out_detial.setPullLoadEnable(true);
		listview_zoom_out_detial
				.setXListViewListener(new IXListViewListener() {
					@Override
					public void onRefresh() {
						// A refresh that is not held back first drops every filter and clears all four
						// lists. The reload is therefore always unfiltered and starts again from page 1.
						System.out.println("\u02e2\ufffd\u00a1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
						// When the gate is closed, a refresh only stops the indicator, so a
						// pending request is never duplicated.
						if (isLoadingFinish) {
							resetAllOptions();
							isRefresh = true;
							arrlist_detial0.clear();
							pageIndex = 1;

							getDateOfDetial(str_stime, str_etime, "",
									String.valueOf(pageSize),
									String.valueOf(pageIndex));
						} else {
							onLoad_zoom_out_detial();
						}
					}

					@Override
					public void onLoadMore() {
						System.out.println("\ufffd\ufffd\ufffd\u0638\ufffd\u0863\ufffd\ufffd\ufffd\ufffd");
						if (isLoadingFinish) {
							// Example with count_current 25 and pageSize 10: at pageIndex 1, 10 <
							// 25 loads page 2; at 2, 20 < 25 loads page 3; at 3, 30 >= 25 shows a
							// toast and sends nothing.
							if (pageIndex * pageSize >= count_current) {
								CustomToast.makeText(getApplicationContext(),
										"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
								onLoad_zoom_out_detial();
							} else {
								isRefresh = false;
								// The index is raised before the request, so the request asks for
								// the next page. The handler takes it back if the request fails.
								pageIndex++;
								// Load-more passes the current type key, so later pages keep the
								// filter set by the search button. Refresh passes "" instead.
								getDateOfDetial(str_stime, str_etime, str_search_key,
										String.valueOf(pageSize),
										String.valueOf(pageIndex));
							}
						} else {
							onLoad_zoom_out_detial();
						}
					}
				});

		// 汇总
		listview_zoom_out_collect.setPullLoadEnable(true);
		listview_zoom_out_collect
				.setXListViewListener(new IXListViewListener() {
					@Override
					public void onRefresh() {
						System.out.println("\u02e2\ufffd\u00a1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
						// The summary page follows the same refresh and load-more rules as the
						// detail page.
						if (isLoadingFinish) {
							resetAllOptions();
							isRefresh = true;
							arrlist_collect1.clear();
							pageIndex = 1;
							getDateOfCollect(str_stime, str_etime, "",
									String.valueOf(pageSize),
									String.valueOf(pageIndex));

						} else {
							onLoad_zoom_out_collect();
						}
					}

					@Override
					public void onLoadMore() {
						System.out.println("\ufffd\ufffd\ufffd\u0638\ufffd\u0863\ufffd\ufffd\ufffd\ufffd");
						if (isLoadingFinish) {
							if (pageIndex * pageSize >= count_current) {
								CustomToast.makeText(getApplicationContext(),
										"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
								onLoad_zoom_out_collect();
							} else {
								isRefresh = false;
								pageIndex++;
								getDateOfCollect(str_stime, str_etime, str_search_key,
										String.valueOf(pageSize),
										String.valueOf(pageIndex));
							}
						} else {
							onLoad_zoom_out_collect();
						}
					}
				});

		// 查假期
		listview_zoom_out_search_holiday.setPullLoadEnable(true);
		listview_zoom_out_search_holiday
				.setXListViewListener(new IXListViewListener() {
					@Override
					public void onRefresh() {
						System.out.println("\u02e2\ufffd\u00a1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
						// The holiday page repeats the same gating. Its requests carry only page
						// size and number.
						if (isLoadingFinish) {
							resetAllOptions();
							isRefresh = true;
							arrlist_search_holiday2.clear();
							pageIndex = 1;

							getDateOfSearchHoliday(String.valueOf(pageSize),
									String.valueOf(pageIndex));
						} else {
							onLoad_zoom_out_holiday();
						}
					}

					@Override
					public void onLoadMore() {
						System.out.println("\ufffd\ufffd\ufffd\u0638\ufffd\u0863\ufffd\ufffd\ufffd\ufffd");
						if (isLoadingFinish) {
							if (pageIndex * pageSize >= count_current) {
								CustomToast.makeText(getApplicationContext(),
										"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
								onLoad_zoom_out_holiday();
							} else {
								isRefresh = false;
								pageIndex++;
								getDateOfSearchHoliday(String.valueOf(pageSize),
										String.valueOf(pageIndex));
							}
						} else {
							onLoad_zoom_out_holiday();
						}
					}
				});

		listview_zoom_out_search_adjust.setPullLoadEnable(true);
		listview_zoom_out_search_adjust
				.setXListViewListener(new IXListViewListener() {
					@Override
					public void onRefresh() {
						System.out.println("\u02e2\ufffd\u00a1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
						// The adjustment page repeats the gating. Its page requests carry the two
						// date fields and no type key.
						if (isLoadingFinish) {
							resetAllOptions();
							isRefresh = true;
							arrlist_search_adjust3.clear();
							pageIndex = 1;
							getDateOfSearchAdjust(str_stime, str_etime,
									String.valueOf(pageSize),
									String.valueOf(pageIndex));
						} else {
							onLoad_zoom_out_adjust();
						}
					}

					@Override
					public void onLoadMore() {
						System.out.println("\ufffd\ufffd\ufffd\u0638\ufffd\u0863\ufffd\ufffd\ufffd\ufffd");
						if (isLoadingFinish) {
							if (pageIndex * pageSize >= count_current) {
								CustomToast.makeText(getApplicationContext(),
										"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
								onLoad_zoom_out_adjust();
							} else {
								isRefresh = false;
								pageIndex++;
								getDateOfSearchAdjust(str_stime, str_etime,
										String.valueOf(pageSize),
										String.valueOf(pageIndex));
							}
						} else {
							onLoad_zoom_out_adjust();
						}
					}
				});
		// The first count request for the detail page, and with it the progress dialog, starts
		// while the activity is still being created.
		prepareDateOfDetial();

		// The order of views gives the pager positions 0 to 3. MyOnClick and onPageSelected use
		// the same numbers.
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		currentPage = 0;
		// The listener is attached after setCurrentItem(0). Any later page change runs
		// onPageSelected and reloads that page.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Stops the pull and load indicators and removes the footer. The other three onLoad_ methods
	 * do the same for their own lists.
	 */
	private void onLoad_zoom_out_detial() {
		listview_zoom_out_detial.stopRefresh();
		listview_zoom_out_detial.stopLoadMore();
		listview_zoom_out_detial.removeFooterView();
	}

	private void onLoad_zoom_out_collect() {
		listview_zoom_out_collect.stopRefresh();
		listview_zoom_out_collect.stopLoadMore();
		listview_zoom_out_collect.removeFooterView();
	}

	private void onLoad_zoom_out_holiday() {
		listview_zoom_out_search_holiday.stopRefresh();
		listview_zoom_out_search_holiday.stopLoadMore();
		listview_zoom_out_search_holiday.removeFooterView();
	}

	private void onLoad_zoom_out_adjust() {
		listview_zoom_out_search_adjust.stopRefresh();
		listview_zoom_out_search_adjust.stopLoadMore();
		listview_zoom_out_search_adjust.removeFooterView();
	}

	/**
	 * Each tab label is given its pager position, 0 to 3, for MyOnClick.
	 */
	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.tv_zoom_out_detial);
		textView2 = (TextView) findViewById(R.id.tv_zoom_out_collect);
		textView3 = (TextView) findViewById(R.id.tv_zoom_out_search_holiday);
		textView4 = (TextView) findViewById(R.id.tv_zoom_out_search_adjust);

		textView1.setOnClickListener(new MyOnClick(0));
		textView2.setOnClickListener(new MyOnClick(1));
		textView3.setOnClickListener(new MyOnClick(2));
		textView4.setOnClickListener(new MyOnClick(3));
	}

	class MyOnClick implements OnClickListener {
		int index = 0;

		MyOnClick(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// The index is the pager position. onPageSelected runs only when the position actually
			// changes.
			// A tap on another tab is loaded there; only the current tab is reloaded here.
			boolean samePage = viewPager.getCurrentItem() == index;
			viewPager.setCurrentItem(index);
			if (!samePage) {
				return;
			}
			switch (index) {
			case 0:
				// currentPage is set only for pages 0 and 1, because only those pages use the
				// search filter.
				currentPage = 0;
				resetAllOptions();
				prepareDateOfDetial();
				break;
			case 1:
				currentPage = 1;
				resetAllOptions();
				prepareDateOfCollect();
				break;
			case 2:
				resetAllOptions();
				prepareSearchHoliday();
				break;
			case 3:
				resetAllOptions();
				prepareSearchAdjust();
				break;
			default:
				break;
			}
		}
	};

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	class MyOnPageChangeListener implements OnPageChangeListener {

		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = offset * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// All four tabs first return to the plain style, and then the selected tab alone is
			// highlighted.
			textView1.setTextColor(Color.parseColor("#007aff"));
			textView1.setBackgroundColor(Color.parseColor("#00000000"));
			textView2.setTextColor(Color.parseColor("#007aff"));
			textView2.setBackgroundColor(Color.parseColor("#00000000"));
			textView3.setTextColor(Color.parseColor("#007aff"));
			textView3.setBackgroundColor(Color.parseColor("#00000000"));
			textView4.setTextColor(Color.parseColor("#007aff"));
			textView4.setBackgroundColor(Color.parseColor("#00000000"));
			switch (viewPager.getCurrentItem()) {
			case 0:
				currentPage = 0;
				// Every page selection clears the filters, all four lists and the page cursor, and
				// starts a new count query. Returning to a page therefore always reloads it from
				// page 1 with no filter.
				resetAllOptions();
				prepareDateOfDetial();
				textView1.setTextColor(Color.parseColor("#FFFFFF"));
				me_zoom_out_search.setVisibility(View.VISIBLE);
				// setBackground exists from API 16. Older releases use setBackgroundDrawable,
				// which is why deprecation is suppressed.
				if(Build.VERSION.SDK_INT >= 16){
					textView1.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_viewpager_left));
				}else{
					textView1.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.bg_viewpager_left));
				}		
				break;
			case 1:
				currentPage = 1;
				resetAllOptions();
				prepareDateOfCollect();
				textView2.setTextColor(Color.parseColor("#FFFFFF"));
				textView2.setBackgroundColor(Color.parseColor("#007aff"));
				me_zoom_out_search.setVisibility(View.VISIBLE);
				break;
			case 2:
				resetAllOptions();
				prepareSearchHoliday();
				textView3.setTextColor(Color.parseColor("#FFFFFF"));
				textView3.setBackgroundColor(Color.parseColor("#007aff"));
				// The search icon is hidden on pages 2 and 3, so the search button's click handler
				// only ever sees page 0 or 1.
				me_zoom_out_search.setVisibility(View.GONE);
				break;
			case 3:
				resetAllOptions();
				prepareSearchAdjust();
				textView4.setTextColor(Color.parseColor("#FFFFFF"));
				me_zoom_out_search.setVisibility(View.GONE);
				if(Build.VERSION.SDK_INT >= 16){
					textView4.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_viewpager_right));
				}else{
					textView4.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.bg_viewpager_right));
				}	
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A fixed set of views, never rebuilt. instantiateItem returns the view itself as the page
	 * key, and isViewFromObject compares by identity.
	 */
	class MyViewPagerAdapter extends PagerAdapter {
		private List<View> listViews;

		MyViewPagerAdapter(List<View> listViews) {
			this.listViews = listViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(listViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each view is added at index 0 of the container when the pager asks for it, and
			// removed again in destroyItem.
			container.addView(listViews.get(position), 0);
			return listViews.get(position);
		}

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Clears every filter string, sets pageIndex to 1, empties the type options so they are
	 * fetched again, and empties all four row lists. It sends no request and leaves searchNo and
	 * isLoadingFinish unchanged.
	 */
	private void resetAllOptions() {
		str_stime = "";
		str_etime = "";
		str_search_key = "";
		str_search_name = "";
		pageIndex = 1;
		arrlist_search_jbmc.clear();
		for (int i = 0; i < arrlist_search_jbmc.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("LeaveTypeID", arrlist_search_jbmc.get(i).get(
					"LeaveTypeID"));
			map.put("LeaveTypeName", arrlist_search_jbmc.get(i).get(
					"LeaveTypeName"));
			map.put("LeaveState", "N");
			arrlist_search_jbmc.add(map);
		}
		arrlist_detial0.clear();
		arrlist_collect1.clear();
		arrlist_search_holiday2.clear();
		arrlist_search_adjust3.clear();
	}

	/**
	 * Fetches the leave types for the type dialog using the stored company and language IDs. The
	 * reply is not tagged with searchNo, and the loading flag is not changed.
	 */
	private void getKindOptionData() {
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String jsonstring = "";
					JSONObject jsonObject;
					SharedPreferences sp = getSharedPreferences("userinfo",
							Context.MODE_PRIVATE);
					Map<String, String> map = new HashMap<String, String>();
					map.put("CompanyId", sp.getString("CompanyID", ""));
					map.put("LangID", sp.getString("langid", ""));
					int success = 0;
					try {
						jsonstring = DataService.sendDataByPost(
								getApplicationContext(), "GetLeaveType", map);
						System.out.println("------jsonstring" + jsonstring);
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println(jsonstring + "     AS ");
					// A null reply is treated as no network. If sendDataByPost threw instead,
					// jsonstring is still "" and goes through the failure path below.
					if (jsonstring == null) {
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = CODE_NO_NET;
						handler.sendMessage(message);
					} else {
						try {
							jsonObject = new JSONObject(jsonstring);
							// Only a "Result" of 1 counts as success. A missing or unparsable
							// Result leaves success at 0, which sends CODE_FAILURE with the raw
							// reply.
							success = jsonObject.getInt("Result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = success == 1 ? CODE_KIND_OPTION_DATA_SUCCESS
								: CODE_FAILURE;
						handler.sendMessage(message);
					}
				}
			}).start();
		} else {
			Message message = Message.obtain();
			message.what = CODE_NO_NET;
			handler.sendMessage(message);
		}
	}

	/**
	 * Count request for the adjustment page: GetDataType "1" with empty dates and paging. Its
	 * reply reaches the handler as CODE_SEARCH_ADJUST_SIZE_SUCCESS, which then requests the first
	 * page.
	 */
	private void prepareSearchAdjust() {
		// The pre-increment starts a new query number. The page request that follows reuses this
		// number without raising it, so both replies pass the handler's check.
		final int no = ++searchNo;
		// 计数和随后的一页都算加载中：下拉/上拉不再发新的请求
		isLoadingFinish = false;
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String jsonstring = "";
					JSONObject jsonObject;
					SharedPreferences sp = getSharedPreferences("userinfo",
							Context.MODE_PRIVATE);
					Map<String, String> map = new HashMap<String, String>();
					map.put("UserID", sp.getString("u_id", ""));
					map.put("LangID", sp.getString("langid", ""));
					map.put("StaffID", sp.getString("StaffId", ""));
					map.put("BeginDate", "");
					map.put("EndDate", "");
					map.put("OrderBy", "");
					map.put("pageSize", "");
					map.put("pageNum", "");
					map.put("GetDataType", "1");
					int success = 0;
					try {
						jsonstring = DataService.sendDataByPost(
								getApplicationContext(), "GetStaffMend", map);
						System.out.println("------jsonstring" + jsonstring);
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println(jsonstring + "     AS ");
					if (jsonstring == null) {
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = CODE_NO_NET;
						message.arg1 = no;
						handler.sendMessage(message);
					} else {
						try {
							jsonObject = new JSONObject(jsonstring);
							success = jsonObject.getInt("Result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = success == 1 ? CODE_SEARCH_ADJUST_SIZE_SUCCESS
								: CODE_FAILURE;
						message.arg1 = no;
						handler.sendMessage(message);
					}
				}
			}).start();
		} else {
			// This message has arg1 0, so the handler accepts it. Because isLoadingFinish is
			// already false, the handler's failure block stops the indicators and opens the gate
			// again.
			Message message = Message.obtain();
			message.what = CODE_NO_NET;
			handler.sendMessage(message);
		}
	}

	private void getDateOfSearchAdjust(final String BeginDate,
			final String EndDate, final String pageSize, final String pageNum) {
		// A page request joins the current query without raising searchNo. If the page changes
		// before the reply comes back, the reply is dropped.
		final int no = searchNo;
		// 加载中：下拉/上拉不再发新的请求，直到这次的结果回来
		isLoadingFinish = false;
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String jsonstring = "";
					JSONObject jsonObject;
					SharedPreferences sp = getSharedPreferences("userinfo",
							Context.MODE_PRIVATE);
					Map<String, String> map = new HashMap<String, String>();
					map.put("UserID", sp.getString("u_id", ""));
					map.put("LangID", sp.getString("langid", ""));
					map.put("StaffID", sp.getString("StaffId", ""));
					map.put("BeginDate", BeginDate);
					map.put("EndDate", EndDate);
					map.put("OrderBy", "");
					map.put("pageSize", pageSize);
					map.put("pageNum", pageNum);
					// GetDataType "0" asks for rows, paged by pageSize and pageNum. The reply also
					// carries DataValue, which the handler shows above the list.
					map.put("GetDataType", "0");
					int success = 0;
					try {
						jsonstring = DataService.sendDataByPost(
								getApplicationContext(), "GetStaffMend", map);
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println(jsonstring + "     AS ");
					if (jsonstring == null) {
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = CODE_NO_NET;
						message.arg1 = no;
						handler.sendMessage(message);
					} else {
						try {
							jsonObject = new JSONObject(jsonstring);
							success = jsonObject.getInt("Result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = success == 1 ? CODE_SEARCH_ADJUST_DATA_SUCCESS
								: CODE_FAILURE;
						message.arg1 = no;
						handler.sendMessage(message);
					}
				}
			}).start();
		} else {
			Message message = Message.obtain();
			message.what = CODE_NO_NET;
			handler.sendMessage(message);
		}
	}

	/**
	 * Count request for the holiday page on GetStaffAnnual. It has no date or type fields, only
	 * empty paging and GetDataType "1".
	 */
	private void prepareSearchHoliday() {
		final int no = ++searchNo;
		// 计数和随后的一页都算加载中：下拉/上拉不再发新的请求
		isLoadingFinish = false;
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String jsonstring = "";
					JSONObject jsonObject;
					SharedPreferences sp = getSharedPreferences("userinfo",
							Context.MODE_PRIVATE);
					Map<String, String> map = new HashMap<String, String>();
					map.put("UserID", sp.getString("u_id", ""));
					map.put("LangID", sp.getString("langid", ""));
					map.put("StaffID", sp.getString("StaffId", ""));
					map.put("OrderBy", "");
					map.put("pageSize", "");
					map.put("pageNum", "");
					map.put("GetDataType", "1");
					int success = 0;
					try {
						jsonstring = DataService.sendDataByPost(
								getApplicationContext(), "GetStaffAnnual", map);
						System.out.println("------jsonstring" + jsonstring);
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println(jsonstring + "     AS ");
					if (jsonstring == null) {
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = CODE_NO_NET;
						message.arg1 = no;
						handler.sendMessage(message);
					} else {
						try {
							jsonObject = new JSONObject(jsonstring);
							success = jsonObject.getInt("Result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = success == 1 ? CODE_SEARCH_HOLIDAY_SIZE_SUCCESS
								: CODE_FAILURE;
						message.arg1 = no;
						handler.sendMessage(message);
					}
				}
			}).start();
		} else {
			Message message = Message.obtain();
			message.what = CODE_NO_NET;
			handler.sendMessage(message);
		}
	}

	// 查假期
	private void getDateOfSearchHoliday(final String pageSize,
			final String pageNum) {
		final int no = searchNo;
		// Page step for the holiday page. It sends no dates or type filter.
		// 加载中：下拉/上拉不再发新的请求，直到这次的结果回来
		isLoadingFinish = false;
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String jsonstring = "";
					JSONObject jsonObject;
					SharedPreferences sp = getSharedPreferences("userinfo",
							Context.MODE_PRIVATE);
					Map<String, String> map = new HashMap<String, String>();
					map.put("UserID", sp.getString("u_id", ""));
					map.put("LangID", sp.getString("langid", ""));
					map.put("StaffID", sp.getString("StaffId", ""));
					map.put("OrderBy", "");
					map.put("pageSize", pageSize);
					map.put("pageNum", pageNum);
					map.put("GetDataType", "0");
					int success = 0;
					try {
						jsonstring = DataService.sendDataByPost(
								getApplicationContext(), "GetStaffAnnual", map);
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println(jsonstring + "     AS ");
					if (jsonstring == null) {
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = CODE_NO_NET;
						message.arg1 = no;
						handler.sendMessage(message);
					} else {
						try {
							jsonObject = new JSONObject(jsonstring);
							success = jsonObject.getInt("Result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = success == 1 ? CODE_SEARCH_HOLIDAY_DATA_SUCCESS
								: CODE_FAILURE;
						message.arg1 = no;
						handler.sendMessage(message);
					}
				}
			}).start();
		} else {
			Message message = Message.obtain();
			message.what = CODE_NO_NET;
			handler.sendMessage(message);
		}
	}

	// 请假明细的size
	private void prepareDateOfDetial() {
		// The count request is always sent without dates or type, even when a later page request
		// carries a filter.
		final int no = ++searchNo;
		// 计数和随后的一页都算加载中：下拉/上拉不再发新的请求
		isLoadingFinish = false;
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String jsonstring = "";
					JSONObject jsonObject;
					SharedPreferences sp = getSharedPreferences("userinfo",
							Context.MODE_PRIVATE);
					Map<String, String> map = new HashMap<String, String>();
					map.put("UserID", sp.getString("u_id", ""));
					map.put("LangID", sp.getString("langid", ""));
					map.put("StaffID", sp.getString("StaffId", ""));
					map.put("BeginDate", "");
					map.put("EndDate", "");
					map.put("LeaveTypeID", "");
					map.put("OrderBy", "");
					map.put("pageSize", "");
					map.put("pageNum", "");
					// GetDataType "1" asks for a count. In the page request, "0" with a page size
					// and number asks for rows.
					map.put("GetDataType", "1");
					int success = 0;
					try {
						jsonstring = DataService.sendDataByPost(
								getApplicationContext(), "GetLeaveDetailInfo",
								map);
						System.out.println("------jsonstring" + jsonstring);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (jsonstring == null) {
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = CODE_NO_NET;
						message.arg1 = no;
						handler.sendMessage(message);
					} else {
						try {
							jsonObject = new JSONObject(jsonstring);
							success = jsonObject.getInt("Result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = success == 1 ? CODE_DETIAL_SIZE_SUCCESS
								: CODE_FAILURE;
						message.arg1 = no;
						handler.sendMessage(message);
					}
				}
			}).start();
		} else {
			Message message = Message.obtain();
			message.what = CODE_NO_NET;
			handler.sendMessage(message);
		}
	}

	// 请假明细
	private void getDateOfDetial(final String BeginDate, final String EndDate,
			final String LeaveTypeID, final String pageSize, final String pageNum) {
		final int no = searchNo;
		// Page step for the detail page. Dates and type key are sent exactly as given, with ""
		// meaning no filter.
		// 加载中：下拉/上拉不再发新的请求，直到这次的结果回来
		isLoadingFinish = false;
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String jsonstring = "";
					JSONObject jsonObject;
					SharedPreferences sp = getSharedPreferences("userinfo",
							Context.MODE_PRIVATE);
					Map<String, String> map = new HashMap<String, String>();
					map.put("UserID", sp.getString("u_id", ""));
					map.put("LangID", sp.getString("langid", ""));
					map.put("StaffID", sp.getString("StaffId", ""));
					map.put("BeginDate", BeginDate);
					map.put("EndDate", EndDate);
					map.put("LeaveTypeID", LeaveTypeID);
					map.put("OrderBy", "");
					map.put("pageSize", pageSize);
					map.put("pageNum", pageNum);
					map.put("GetDataType", "0");
					int success = 0;
					try {
						jsonstring = DataService.sendDataByPost(
								getApplicationContext(), "GetLeaveDetailInfo",
								map);
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println(jsonstring + "     AS ");
					if (jsonstring == null) {
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = CODE_NO_NET;
						message.arg1 = no;
						handler.sendMessage(message);
					} else {
						try {
							jsonObject = new JSONObject(jsonstring);
							success = jsonObject.getInt("Result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = success == 1 ? CODE_DETIAL_DATA_SUCCESS
								: CODE_FAILURE;
						message.arg1 = no;
						handler.sendMessage(message);
					}
				}
			}).start();
		} else {
			Message message = Message.obtain();
			message.what = CODE_NO_NET;
			handler.sendMessage(message);
		}
	}

	// 请假累计的size
	private void prepareDateOfCollect() {
		// Count request for the per-type totals on GetLeaveSumInfo, sent without filters like the
		// detail count.
		final int no = ++searchNo;
		// 计数和随后的一页都算加载中：下拉/上拉不再发新的请求
		isLoadingFinish = false;
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String jsonstring = "";
					JSONObject jsonObject;
					SharedPreferences sp = getSharedPreferences("userinfo",
							Context.MODE_PRIVATE);
					Map<String, String> map = new HashMap<String, String>();
					map.put("UserID", sp.getString("u_id", ""));
					map.put("LangID", sp.getString("langid", ""));
					map.put("StaffID", sp.getString("StaffId", ""));
					map.put("BeginDate", "");
					map.put("EndDate", "");
					map.put("LeaveTypeID", "");
					map.put("OrderBy", "");
					map.put("pageSize", "");
					map.put("pageNum", "");
					map.put("GetDataType", "1");
					int success = 0;
					try {
						jsonstring = DataService.sendDataByPost(
								getApplicationContext(), "GetLeaveSumInfo", map);
						System.out.println("------jsonstring" + jsonstring);
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println(jsonstring + "     AS ");
					if (jsonstring == null) {
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = CODE_NO_NET;
						message.arg1 = no;
						handler.sendMessage(message);
					} else {
						try {
							jsonObject = new JSONObject(jsonstring);
							success = jsonObject.getInt("Result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = success == 1 ? CODE_SUM_SIZE_SUCCESS
								: CODE_FAILURE;
						message.arg1 = no;
						handler.sendMessage(message);
					}
				}
			}).start();
		} else {
			Message message = Message.obtain();
			message.what = CODE_NO_NET;
			handler.sendMessage(message);
		}
	}

	// 请假累计
	private void getDateOfCollect(final String BeginDate, final String EndDate,
			final String LeaveTypeID, final String pageSize, final String pageNum) {
		final int no = searchNo;
		// Page step for the summary page, with the same filter fields as the detail request.
		// 加载中：下拉/上拉不再发新的请求，直到这次的结果回来
		isLoadingFinish = false;
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String jsonstring = "";
					JSONObject jsonObject;
					SharedPreferences sp = getSharedPreferences("userinfo",
							Context.MODE_PRIVATE);
					Map<String, String> map = new HashMap<String, String>();
					map.put("UserID", sp.getString("u_id", ""));
					map.put("LangID", sp.getString("langid", ""));
					map.put("StaffID", sp.getString("StaffId", ""));
					map.put("BeginDate", BeginDate);
					map.put("EndDate", EndDate);
					map.put("LeaveTypeID", LeaveTypeID);
					map.put("OrderBy", "");
					map.put("pageSize", pageSize);
					map.put("pageNum", pageNum);
					map.put("GetDataType", "0");
					int success = 0;
					try {
						jsonstring = DataService.sendDataByPost(
								getApplicationContext(), "GetLeaveSumInfo", map);
						System.out.println("------GetLeaveSumInfo" + jsonstring);
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println(jsonstring + "     AS ");
					if (jsonstring == null) {
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = CODE_NO_NET;
						message.arg1 = no;
						handler.sendMessage(message);
					} else {
						try {
							jsonObject = new JSONObject(jsonstring);
							success = jsonObject.getInt("Result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = success == 1 ? CODE_SUM_DATA_SUCCESS
								: CODE_FAILURE;
						message.arg1 = no;
						handler.sendMessage(message);
					}
				}
			}).start();
		} else {
			Message message = Message.obtain();
			message.what = CODE_NO_NET;
			handler.sendMessage(message);
		}
	}

	/**
	 * Checks only that an active network reports itself available. A request can still fail
	 * afterwards, and the null and "" paths in each worker then handle it.
	 */
	boolean internetable() {// 网络是否可用
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if ((info != null) && info.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The dialog is created on first use and then reused, so calls that overlap show the same
	 * instance.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("\ufffd\ufffd\ufffd\u06bc\ufffd\ufffd\ufffd\ufffd\ufffd...");
		}
		progressDialog.show();
	}

	/**
	 * Dismissing also drops the reference, so the next startProgressDialog builds a new dialog. A
	 * call when none exists does nothing.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
