/*
 * Shows a user's overtime records on two swipeable tabs, a detail list and a summary list, each
 * loaded from a remote service one page at a time. Every load first asks the service for a record
 * count (GetDataType 1), and the count reply starts the request for the first page (GetDataType
 * 0). Worker threads do the network calls and post their replies to one main-thread Handler. The
 * Handler drops replies whose searchNo tag is outdated, clears the shared loading flag and fills
 * the tab's list. A bottom search dialog collects a date range and two multi-select option lists,
 * and its search button reloads the current tab with those filters.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.Adapter.MyAdapter_search_option;
import com.zenriria.ghr.Adapter.MyAdapter_zoom_in_collect;
import com.zenriria.ghr.Adapter.MyAdapter_zoom_in_detial;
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

/**
 * Both tabs share one pageIndex, one count_current and one isLoadingFinish flag, so only the
 * visible tab may have a load in flight; switching tabs resets these through clearSearchTemp and
 * starts a new count.
 */
public class Activity_04me_zoom_in extends Activity implements OnClickListener {
	private ViewPager viewPager; // viewpager
	private View view1, view2;
	private List<View> views; // Tab页面列表
	private int offset = 0;
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;

	/**
	 * The two pull-to-refresh lists: detail on tab 0 and summary on tab 1. They are found inside
	 * the pager pages in InitViewPager, and the handler needs them before any reply arrives.
	 */
	XListView listview_zoom_in_detial, listview_zoom_in_collect;
	private TextView textView1, textView2;
	TextView me_zoom_in_back;
	ImageButton me_zoom_in_search;
	Dialog search_dialog;
	CustomProgressDialog progressDialog = null;
	Button me_zoom_in_name, me_zoom_in_type;
	Button btn_stime, btn_etime;
	/**
	 * count_current is the total from the last count reply of either tab; load-more compares
	 * pageIndex * pageSize against it. If a count reply fails to parse, the previous count stays
	 * in place.
	 */
	int count_current, count_sum, count_detial;// 返回总数
	WheelMain wheelMain;
	/**
	 * Parses the date already on a date button so the picker can open on that day; it runs only on
	 * the main thread.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Option rows for the two search pickers, with keys LeaveTypeID, LeaveTypeName and LeaveState
	 * (Y or N). Each list is fetched once, while it is still empty, and then reused, so its Y/N
	 * marks carry over between dialogs.
	 */
	ArrayList<HashMap<String, Object>> arrlist_search_name = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> arrlist_search_type = new ArrayList<HashMap<String, Object>>();
	String str_stime = "", str_etime = "";// 时间
	/**
	 * The key strings hold the joined display names shown on the buttons, and the id strings hold
	 * comma-joined IDs. The name IDs go out as OvertimeStyle and the type IDs as OvertimeType.
	 */
	String str_search_key_name = "", str_search_id_name = ""; // 加班名称
	String str_search_key_type = "", str_search_id_type = "";
	/**
	 * 0 means the detail tab and 1 the summary tab; the search button uses it to choose which list
	 * to reload.
	 */
	int currentPage = 0;
	Button myAlertDialog_list_btn_sure;
	ListView myAlertDialog_list;
	MyAdapter_search_option adapter_search_name, adapter_search_type;
	/**
	 * Rows of the detail tab accumulated across pages; each detail page reply appends to it, and a
	 * refresh, search or tab switch clears it first.
	 */
	LinkedList<HashMap<String, Object>> arrlist_detial0 = new LinkedList<HashMap<String, Object>>();
	LinkedList<HashMap<String, Object>> arrlist_collect1 = new LinkedList<HashMap<String, Object>>();
	/**
	 * False from the moment a count or page request is sent until its reply (or a failure) is
	 * handled. While it is false, pull-down and pull-up only stop their animations and send
	 * nothing.
	 */
	private boolean isLoadingFinish = true;
	/**
	 * 第几次查询（计数请求和查询各算一次，换标签时也计数）：列表请求的回复带着发出时的号，旧的不再显示；0 是其他回复
	 */
	int searchNo = 1;
	private boolean isRefresh = true;// 下拉刷新
	/**
	 * pageIndex is 1-based and is sent as pageNum. With pageSize 10, page 2 covers rows 11 to 20.
	 */
	int pageSize = 10, pageIndex = 1;
	/**
	 * Values of Message.what posted to the handler by the request methods; only list and count
	 * requests also set arg1 to their searchNo tag.
	 */
	private final static int CODE_NO_NET = 0; // 无网络连接
	private final static int CODE_DETIAL_SIZE_SUCCESS = 1; // 明细数量返回
	private final static int CODE_DETIAL_DATA_SUCCESS = 2; // 明细数据返回
	private final static int CODE_SUM_SIZE_SUCCESS = 3;// 汇总数量返回
	private final static int CODE_SUM_DATA_SUCCESS = 4;// 汇总数据返回

	private final static int CODE_FAILURE = 10; // 通信失败
	private final static int CODE_NO_RESULT = 11; // 返回数据为空
	private final static int CODE_KIND_OPTION_NAME_SUCCESS = 12;
	private final static int CODE_KIND_OPTION_TYPE_SUCCESS = 13;
	/**
	 * Created on the main thread, so handleMessage runs there. Every message of the current query,
	 * success or failure, first dismisses the loading dialog that the request opened; a reply to an
	 * earlier query or tab is dropped whole.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		// Option-list replies and offline CODE_NO_NET messages carry arg1 0, so the stale check
		// below always lets them through.
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 != 0 && msg.arg1 != searchNo) {// 之前那次查询（或标签）的回复：列表已换成新的查询
				return;
			}
			// Runs before the switch, so a reply that starts another request (a count leading to a
			// page) closes this dialog before the next request opens a new one.
			stopProgressDialog();
			// 页请求失败：收起下拉/上拉，放开加载，没取到的那一页下次再取
			if (!isLoadingFinish && (msg.what == CODE_NO_NET || msg.what == CODE_FAILURE || msg.what == CODE_NO_RESULT)) {
				onLoad_zoom_in_detial();
				onLoad_zoom_in_collect();
				isLoadingFinish = true;
				// Undoes the increment made by load-more, so the next pull-up asks for the same
				// page again. A failed count or first page leaves pageIndex at 1.
				if (pageIndex > 1) pageIndex--;
			}
			switch (msg.what) {
			case CODE_NO_NET:
				CustomToast.makeText(getApplicationContext(), "\ufffd\ufffd\u01f0\ufffd\ufffd\ufffd\u7cbb\ufffd\ufffd\ufffd\ufffd",
						Toast.LENGTH_SHORT).show();
				break;
			case CODE_DETIAL_SIZE_SUCCESS:
				isLoadingFinish = true;// 计数结束；有记录时随后的页请求再置为加载中

				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					// The count is a plain integer under Data; count_current takes it so load-more
					// on this tab stops at this total.
					count_detial = jsonObject.getInt("Data");
					count_current = count_detial;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A count of zero hides the list and shows a toast instead of requesting an empty
				// page; isLoadingFinish is already true, so pulling works again.
				if (count_detial != 0) {
					// Uses pageIndex, which the count path always leaves at 1 after
					// clearSearchTemp, and sends empty type and style, so only the date range
					// filters this first page.
					getDateOfDetial(str_stime, str_etime, "", "",
							String.valueOf(pageSize), String.valueOf(pageIndex));

				} else {
					listview_zoom_in_detial.setVisibility(View.GONE);
					CustomToast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
							Toast.LENGTH_SHORT).show();

				}

				break;
			case CODE_SUM_SIZE_SUCCESS:
				isLoadingFinish = true;// 计数结束；有记录时随后的页请求再置为加载中

				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					count_sum = jsonObject.getInt("Data");
					count_current = count_sum;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Same flow as the detail count, but it starts the first summary page.
				if (count_sum != 0) {
					getDateOfCollect(str_stime, str_etime, "", "",
							String.valueOf(pageSize), String.valueOf(pageIndex));

				} else {
					listview_zoom_in_collect.setVisibility(View.GONE);
					CustomToast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
							Toast.LENGTH_SHORT).show();

				}

				break;
			case CODE_DETIAL_DATA_SUCCESS:
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					JSONArray jsonArray = jsonObject.getJSONArray("Data");
					// Each record becomes one display row. BeginTime must start with a
					// 10-character date, because the first 10 characters are cut out and joined
					// with the style.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject1 = jsonArray.getJSONObject(i);
						HashMap<String, Object> hashMap = new HashMap<String, Object>();

						hashMap.put(
								"date",
								jsonObject1.getString("BeginTime").substring(0,
										10)
										+ " "
										+ jsonObject1
												.getString("OvertimeStyle"));
						hashMap.put(
								"long",
								jsonObject1.getString("OvertimeType")
										+ jsonObject1.getString("SalaryHour")
										+ "\u0421\u02b1");
						hashMap.put(
								"time",
								"\ufffd\ufffd\u05b9\u02b1\ufffd\u48fa"
										+ jsonObject1.getString("BeginTime")
										+ "~"
										+ jsonObject1.getString("EndTime"));
						hashMap.put("reason",
								"\ufffd\u04f0\ufffd\u052d\ufffd\ufffd" + jsonObject1.getString("RemarkSz"));
						// Appends instead of replacing, so pages fetched one after another build
						// up in order in the same list.
						arrlist_detial0.add(hashMap);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				listview_zoom_in_detial.setVisibility(View.VISIBLE);

				// A new adapter is built over the whole accumulated list on every page reply
				// rather than updating the old one.
				MyAdapter_zoom_in_detial myAdapter_detial0 = new MyAdapter_zoom_in_detial(
						getApplicationContext(), arrlist_detial0);
				listview_zoom_in_detial.setAdapter(myAdapter_detial0);
				// Clearing the flag only here, after the rows are added, keeps a pull-up during
				// parsing from asking for the next page too early.
				isLoadingFinish = true;
				myAdapter_detial0.notifyDataSetChanged();
				onLoad_zoom_in_detial();

				break;
			case CODE_SUM_DATA_SUCCESS:
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					JSONArray jsonArray = jsonObject.getJSONArray("Data");
					// The summary list is rebuilt from this reply alone, so the adapter below gets
					// only the rows of the latest summary page.
					arrlist_collect1 = new LinkedList<HashMap<String, Object>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject1 = jsonArray.getJSONObject(i);
						HashMap<String, Object> hashMap = new HashMap<String, Object>();

						hashMap.put("type",
								jsonObject1.getString("OvertimeStyle"));
						hashMap.put("way", jsonObject1.getString("OvertimeType"));
						hashMap.put("num", jsonObject1.getString("SalaryHour"));

						arrlist_collect1.add(hashMap);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				listview_zoom_in_collect.setVisibility(View.VISIBLE);
				MyAdapter_zoom_in_collect myAdapter_collect1 = new MyAdapter_zoom_in_collect(
						getApplicationContext(), arrlist_collect1);
				listview_zoom_in_collect.setAdapter(myAdapter_collect1);
				isLoadingFinish = true;
				myAdapter_collect1.notifyDataSetChanged();
				onLoad_zoom_in_collect();

				break;

			case CODE_NO_RESULT:
				CustomToast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\u063d\ufffd\ufffd\u03aa\ufffd\ufffd",
						Toast.LENGTH_SHORT).show();
				break;
			case CODE_FAILURE:
				// On failure the service's Msg text is shown; a reply without Msg only logs the
				// JSONException and shows nothing.
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(msg.obj.toString());
					CustomToast.makeText(getApplicationContext(),
							jsonObject.getString("Msg"), Toast.LENGTH_SHORT)
							.show();

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case CODE_KIND_OPTION_NAME_SUCCESS:
				try {
					JSONArray jsonArray = new JSONObject(msg.obj.toString())
							.getJSONArray("Data");
					// ParaNo becomes the ID sent in searches and ParaName the text shown; every
					// option starts unselected as N.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject1 = jsonArray.getJSONObject(i);
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("LeaveTypeID",
								jsonObject1.getString("ParaNo"));
						hashMap.put("LeaveTypeName",
								jsonObject1.getString("ParaName"));
						hashMap.put("LeaveState", "N");
						arrlist_search_name.add(hashMap);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The option picker opens only after the list arrives, which is how the first tap
				// on the name button reaches the dialog.
				showTypeDialog(0);
				break;
			// Same as the name options, but these rows fill the type picker.
			case CODE_KIND_OPTION_TYPE_SUCCESS:
				try {
					JSONArray jsonArray = new JSONObject(msg.obj.toString())
							.getJSONArray("Data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject1 = jsonArray.getJSONObject(i);
						HashMap<String, Object> hashMap = new HashMap<String, Object>();

						hashMap.put("LeaveTypeID",
								jsonObject1.getString("ParaNo"));
						hashMap.put("LeaveTypeName",
								jsonObject1.getString("ParaName"));
						hashMap.put("LeaveState", "N");
						arrlist_search_type.add(hashMap);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				showTypeDialog(1);
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: InitViewPager finds the lists and starts the first detail count, so
		// the text views and list views must exist before any reply can reach the handler.
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.layout_me_zoom_in);
		initUI();
		InitTextView();
		InitViewPager();

		me_zoom_in_back.setOnClickListener(this);
		me_zoom_in_search.setOnClickListener(this);

	}

	private void initUI() {
		me_zoom_in_back = (TextView) findViewById(R.id.me_zoom_in_back);
		me_zoom_in_search = (ImageButton) findViewById(R.id.me_zoom_in_search);

	}

	/**
	 * Handles only the back text and the search icon of the title bar; the tab texts have their
	 * own MyOnClick listeners.
	 */
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.me_zoom_in_search:
			showSearchDialog();
			break;
		case R.id.me_zoom_in_back:
			this.finish();
			break;

		}
	}

	/**
	 * A new dialog and view are built on every open. The buttons are filled from the stored
	 * strings, so earlier filter choices show again, and an empty value keeps the label from the
	 * layout.
	 */
	private void showSearchDialog() {
		View dialog_view = getLayoutInflater().inflate(
				R.layout.ios_dialog_zoom_in_search, null);

		search_dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		search_dialog.setContentView(dialog_view, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		Window window = search_dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置显示位置
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the full display height pushes the dialog to the bottom edge, where the
		// animation style slides it in.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		btn_stime = (Button) dialog_view.findViewById(R.id.me_zoom_in_st);
		if (!str_stime.equals("")) {
			btn_stime.setText(str_stime);
		}
		// The picker opens on the date already shown on the button, or on today if that text is
		// not a yyyy-MM-dd date.
		btn_stime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String time = btn_stime.getText().toString().trim();
				showDatePickerDialog(1, time);
			}
		});

		btn_etime = (Button) dialog_view.findViewById(R.id.me_zoom_in_et);
		if (!str_etime.equals("")) {
			btn_etime.setText(str_etime);
		}
		btn_etime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String time = btn_etime.getText().toString().trim();
				showDatePickerDialog(2, time);
			}
		});
		me_zoom_in_name = (Button) dialog_view
				.findViewById(R.id.me_zoom_in_name);
		if (!str_search_key_name.equals("")) {
			me_zoom_in_name.setText(str_search_key_name);
		}
		me_zoom_in_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The first tap fetches the options, and the handler opens the picker when they
				// arrive; later taps reuse the cached list.
				if (arrlist_search_name.size() == 0) {
					getKindOptionData_name();

				} else {
					showTypeDialog(0);

				}

			}
		});
		me_zoom_in_type = (Button) dialog_view
				.findViewById(R.id.me_zoom_in_type);
		if (!str_search_key_type.equals("")) {
			me_zoom_in_type.setText(str_search_key_type);
		}
		me_zoom_in_type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (arrlist_search_type.size() == 0) {
					getKindOptionData_type();
				} else {
					showTypeDialog(1);

				}

			}
		});
		dialog_view.findViewById(R.id.me_zoom_in_search).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						search_dialog.dismiss();
						pageIndex = 1;
						// Raising the tag makes the handler drop any reply still pending from the
						// earlier query, so old rows cannot mix into the new result.
						searchNo++;

						// 判断当前页面，根据不同页面做出相应的求情
						if (currentPage == 0) {

							// Clearing before page 1 is needed because detail page replies append
							// to this list.
							arrlist_detial0.clear();
							// Unlike refresh, the search passes the selected type and style IDs as
							// well as the dates. It sends no count request, so count_current keeps
							// the total from the last count.
							getDateOfDetial(str_stime, str_etime,
									str_search_id_type, str_search_id_name,
									String.valueOf(pageSize), "1");
						} else {

							arrlist_collect1.clear();
							getDateOfCollect(str_stime, str_etime,
									str_search_id_type, str_search_id_name,
									String.valueOf(pageSize), "1");
						}
					}
				});

		dialog_view.findViewById(R.id.me_zoom_in_search)
				.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View arg0) {
						if (currentPage == 0) {

							Toast.makeText(
									getApplicationContext(),
									"str_stime=" + str_stime + " str_etime="
											+ str_etime + " key_name="
											+ str_search_id_name + " key_type="
											+ str_search_id_type,
									Toast.LENGTH_SHORT).show();

						} else {

							Toast.makeText(
									getApplicationContext(),
									"str_stime=" + str_stime + " str_etime="
											+ str_etime + " key_name"
											+ str_search_id_name + " key_type="
											+ str_search_id_type,
									Toast.LENGTH_SHORT).show();

						}
						// Returning false leaves the long press unconsumed, so releasing the
						// button still runs the click listener and starts the search.
						return false;
					}
				});

		search_dialog.onWindowAttributesChanged(wl);
		search_dialog.setCanceledOnTouchOutside(true);
		search_dialog.show();

	}

	/**
	 * num selects the target: 1 writes the start date, 2 the end date. The chosen value goes
	 * straight into the stored filter at once, even if the search is never run.
	 */
	private void showDatePickerDialog(final int num, String time) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View timepickerview = inflater.inflate(R.layout.ios_dialog_date_picker,
				null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				// JudgeDate checks the pattern first, so parsing should succeed here; if it fails,
				// the calendar keeps today's date.
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);

		wheelMain.initDateTimePicker(year, month, day);

		final AlertDialog myAlertDialog = new AlertDialog.Builder(this)
				.create();
		myAlertDialog.setView(timepickerview, 10, 10, 10, 10);
		myAlertDialog.show();

		Button btn_sure = (Button) timepickerview.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// The wheel returns year-month-day split by dashes; month and day are padded to
				// two digits, so a month of 3 becomes 03 and the result matches yyyy-MM-dd for the
				// service and for the next parse.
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
					str_stime = dateParts[0] + "-" + dateParts[1] + "-" + dateParts[2];
					btn_stime.setText(str_stime);
					break;
				case 2:
					str_etime = dateParts[0] + "-" + dateParts[1] + "-" + dateParts[2];
					btn_etime.setText(str_etime);
					break;
				}
				myAlertDialog.dismiss();
			}
		});
		Button btn_cancel = (Button) timepickerview
				.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				myAlertDialog.dismiss();
			}
		});
		// The width is set after show, which stretches the picker to the full screen width.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = myAlertDialog.getWindow()
				.getAttributes();
		params.width = width;
		myAlertDialog.getWindow().setAttributes(params);
	}

	/**
	 * code 0 shows the name options and code 1 the type options. Both branches work the same way
	 * on different lists and adapters, and the confirm button writes the matching filter pair.
	 */
	private void showTypeDialog(final int code) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		float density = dm.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
		int densityDpi = dm.densityDpi; // 屏幕密度（每寸像素：120/160/240/320）

		int screenWidth = dm.widthPixels; // 屏幕宽（像素，如：480px）
		int screenHeight = dm.heightPixels; // 屏幕高（像素，如：800px）
		// The size is in density-independent units: 90% of the width and 70% of the height. A 1080
		// by 1920 px screen at density 3.0 gives 360 by 640, so 324 by 448.
		int sizeWidth = (int) ((int) (screenWidth / density) * 0.9);
		int sizeHeight = (int) ((int) (screenHeight / density) * 0.7);
		final CustomDialog myAlertDialog = new CustomDialog(this, sizeWidth,
				sizeHeight, R.layout.ios_dialog_sign_up, R.style.Theme_dialog);
		// The dialog cannot be cancelled, so only the confirm and cancel buttons close it.
		myAlertDialog.setCancelable(false);
		myAlertDialog.show();
		myAlertDialog_list_btn_sure = (Button) myAlertDialog
				.findViewById(R.id.btn_sure);

		TextView btn_cancel = (TextView) myAlertDialog
				.findViewById(R.id.btn_cancel);
		EditText editText = (EditText) myAlertDialog
				.findViewById(R.id.edittext_reason);
		editText.setVisibility(View.GONE);
		myAlertDialog_list = (ListView) myAlertDialog
				.findViewById(R.id.dialog_list);
		if (code == 0) {
			adapter_search_name = new MyAdapter_search_option(
					getApplicationContext(), arrlist_search_name);
			myAlertDialog_list.setAdapter(adapter_search_name);
			myAlertDialog_list.setOnItemClickListener(new OnItemClickListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The returned map is the same object stored in arrlist_search_name, so
					// toggling LeaveState here changes the cached list, and the mark stays for the
					// next time the dialog opens.
					HashMap<String, String> map = (HashMap<String, String>) myAlertDialog_list
							.getItemAtPosition(arg2);
					if (map.get("LeaveState").equals("Y")) {
						map.put("LeaveState", "N");
					} else {
						map.put("LeaveState", "Y");
					}
					adapter_search_name.notifyDataSetChanged();
				}

			});

		} else {
			adapter_search_type = new MyAdapter_search_option(
					getApplicationContext(), arrlist_search_type);
			myAlertDialog_list.setAdapter(adapter_search_type);
			myAlertDialog_list.setOnItemClickListener(new OnItemClickListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					HashMap<String, String> map = (HashMap<String, String>) myAlertDialog_list
							.getItemAtPosition(arg2);
					if (map.get("LeaveState").equals("Y")) {
						map.put("LeaveState", "N");
					} else {
						map.put("LeaveState", "Y");
					}
					adapter_search_type.notifyDataSetChanged();
				}

			});

		}

		// Selection is read from the LeaveState values in the maps, not from the ListView's own
		// checked state.
		myAlertDialog_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// 确定按键响应函数
		myAlertDialog_list_btn_sure.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				StringBuilder selectedList2 = new StringBuilder();
				StringBuilder selectedkey2 = new StringBuilder();

				if (code == 0) {
					// Collects every row marked Y, names with their separator and IDs each
					// followed by a comma. Cutting the last character drops the trailing comma, so
					// IDs A and B become A,B.
					for (int i = 0; i < arrlist_search_name.size(); i++) {
						if (arrlist_search_name.get(i).get("LeaveState")
								.toString().equals("Y")) {
							selectedList2.append(arrlist_search_name.get(i)
									.get("LeaveTypeName").toString());
							selectedList2.append("\ufffd\ufffd");
							selectedkey2.append(arrlist_search_name.get(i)
									.get("LeaveTypeID").toString());
							selectedkey2.append(",");
						}
					}
					// If nothing is selected, a toast is shown and the earlier filter stays
					// unchanged; the dialog still closes below.
					if (selectedkey2.toString().equals("")) {
						CustomToast.makeText(getApplicationContext(), "\u00fb\ufffd\ufffd\u0461\ufffd\ufffd\ufffd\ufffd",
								Toast.LENGTH_SHORT).show();
					} else {
						str_search_key_name = selectedList2.toString()
								.substring(
										0,
										selectedList2.toString().length() - 1);
						str_search_id_name = selectedkey2.toString()
								.substring(
										0,
										selectedkey2.toString().length() - 1);
						me_zoom_in_name.setText(str_search_key_name);
					}

				} else {

					for (int i = 0; i < arrlist_search_type.size(); i++) {
						if (arrlist_search_type.get(i).get("LeaveState")
								.toString().equals("Y")) {
							selectedList2.append(arrlist_search_type.get(i)
									.get("LeaveTypeName").toString());
							selectedList2.append("\ufffd\ufffd");
							selectedkey2.append(arrlist_search_type.get(i)
									.get("LeaveTypeID").toString());
							selectedkey2.append(",");
						}
					}
					if (selectedkey2.toString().equals("")) {
						CustomToast.makeText(getApplicationContext(), "\u00fb\ufffd\ufffd\u0461\ufffd\ufffd\ufffd\ufffd",
								Toast.LENGTH_SHORT).show();
					} else {
						str_search_key_type = selectedList2.toString()
								.substring(
										0,
										selectedList2.toString().length() - 1);
						// Same rule as the name filter; the result is sent later as OvertimeType.
						str_search_id_type = selectedkey2.toString().substring(
								0, selectedkey2.toString().length() - 1);
						me_zoom_in_type.setText(str_search_key_type);
					}

				}

				// Also runs after the empty-selection toast, so confirming with nothing chosen
				// closes the dialog as well.
				myAlertDialog.dismiss();

			}
		});
		// 取消按键响应函数
		btn_cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				myAlertDialog.dismiss();
			}

		});
	}

	// 清空搜索暂存
	private void clearSearchTemp() {
		// Resets every filter and pageIndex and empties both row lists. The Y/N marks in the
		// cached option lists are not reset, so the pickers still show them.
		str_stime = "";
		str_etime = "";
		str_search_key_name = "";
		str_search_key_type = "";
		str_search_id_name = "";
		str_search_id_type = "";
		pageIndex = 1;
		arrlist_detial0.clear();
		arrlist_collect1.clear();

	}

	/**
	 * The order of views.add fixes the positions: page 0 is the detail list and page 1 the summary
	 * list, which is what currentPage and the tab switches rely on.
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		view1 = inflater.inflate(R.layout.layout_me_zoom_in_detial, null);
		view2 = inflater.inflate(R.layout.layout_me_zoom_in_collect, null);

		// listview
		listview_zoom_in_detial = (XListView) view1
				.findViewById(R.id.listview_zoom_in_detial);
		listview_zoom_in_collect = (XListView) view2
				.findViewById(R.id.listview_zoom_in_collect);

		// Both lists allow pull-up. Refresh and load-more share isLoadingFinish and pageIndex with
		// the handler, which is why every branch either sends a request or stops the list
		// animation.
		listview_zoom_in_detial.setPullLoadEnable(true);
		listview_zoom_in_detial
				.setXListViewListener(new XListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						System.out.println("\u02e2\ufffd\u00a1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
						// While a request is in flight, the pull is only stopped and no new
						// request is sent, so at most one reply of the current query is pending.
						if (isLoadingFinish) {

							isRefresh = true;

							arrlist_detial0.clear();
							pageIndex = 1;
							// Refresh sends empty type and style, so only the date range of a
							// search carries over.
							getDateOfDetial(str_stime, str_etime, "", "",
									String.valueOf(pageSize),
									String.valueOf(pageIndex));

						} else {
							onLoad_zoom_in_detial();
						}
					}

					@Override
					public void onLoadMore() {
						System.out.println("\ufffd\ufffd\ufffd\u0638\ufffd\u0863\ufffd\ufffd\ufffd\ufffd");
						if (isLoadingFinish) {

							// Load-more stops once the pages fetched cover count_current. With
							// pageSize 10 and pageIndex 3, 30 rows are covered, and a total of 30
							// or fewer shows the end toast.
							if (pageIndex * pageSize >= count_current) {
								CustomToast.makeText(getApplicationContext(),
										"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
								onLoad_zoom_in_detial();
							} else {
								isRefresh = false;

								// pageIndex is raised before the request, and the handler lowers
								// it again if the page fails.
								pageIndex++;

								getDateOfDetial(str_stime, str_etime, str_search_id_type, str_search_id_name,
										String.valueOf(pageSize),
										String.valueOf(pageIndex));

							}

						} else {
							onLoad_zoom_in_detial();
						}
					}

				});

		// The summary list follows the same refresh and load-more rules as the detail list, with
		// the summary requests and its own list.
		listview_zoom_in_collect.setPullLoadEnable(true);
		listview_zoom_in_collect
				.setXListViewListener(new XListView.IXListViewListener() {
					@Override
					public void onRefresh() {

						if (isLoadingFinish) {

							isRefresh = true;

							// The list is cleared before the first page comes back; a failed
							// refresh leaves the summary tab empty until the next pull.
							arrlist_collect1.clear();
							pageIndex = 1;
							getDateOfCollect(str_stime, str_etime, "", "",
									String.valueOf(pageSize),
									String.valueOf(pageIndex));

						} else {
							onLoad_zoom_in_collect();
						}
					}

					@Override
					public void onLoadMore() {
						System.out.println("\ufffd\ufffd\ufffd\u0638\ufffd\u0863\ufffd\ufffd\ufffd\ufffd");
						if (isLoadingFinish) {

							if (pageIndex * pageSize >= count_current) {
								CustomToast.makeText(getApplicationContext(),
										"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
								onLoad_zoom_in_collect();
							} else {
								isRefresh = false;

								pageIndex++;

								getDateOfCollect(str_stime, str_etime, str_search_id_type, str_search_id_name,
										String.valueOf(pageSize),
										String.valueOf(pageIndex));

							}

						} else {
							onLoad_zoom_in_collect();
						}
					}

				});

		// Starts the first detail count directly, because the page-change listener is attached
		// only afterwards and tab 0 is already current.
		prepareDateOfDetial();

		views.add(view1);
		views.add(view2);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Ends both pull animations and removes the load-more footer; the handler calls it after each
	 * reply and failure for this list.
	 */
	private void onLoad_zoom_in_detial() {
		listview_zoom_in_detial.stopRefresh();
		listview_zoom_in_detial.stopLoadMore();
		listview_zoom_in_detial.removeFooterView();

	}

	private void onLoad_zoom_in_collect() {
		listview_zoom_in_collect.stopRefresh();
		listview_zoom_in_collect.stopLoadMore();
		listview_zoom_in_collect.removeFooterView();

	}

	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.tv_zoom_in_detial);
		textView2 = (TextView) findViewById(R.id.tv_zoom_in_collect);
		textView1.setOnClickListener(new MyOnClick(0));
		textView2.setOnClickListener(new MyOnClick(1));
	}

	/**
	 * one and two come from offset and bmpW, which this class never changes from their start
	 * values.
	 */
	class MyOnPageChangeListener implements OnPageChangeListener {

		int one = offset * 2 + bmpW;
		int two = offset * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@SuppressLint("NewApi")
		@Override
		public void onPageSelected(int arg0) {
			// Both tabs are first reset to the unselected look, and only the selected one is then
			// highlighted.
			textView1.setTextColor(Color.parseColor("#007aff"));
			textView1.setBackgroundColor(Color.parseColor("#00000000"));
			textView2.setTextColor(Color.parseColor("#007aff"));
			textView2.setBackgroundColor(Color.parseColor("#00000000"));
			switch (viewPager.getCurrentItem()) {
			case 0:
				currentPage = 0;
				// 切换至明细后清空查询暂存
				clearSearchTemp();

				prepareDateOfDetial();

				textView1.setTextColor(Color.parseColor("#FFFFFF"));
				// setBackground needs API level 16; older devices use the older
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16) {
					textView1.setBackground(getApplicationContext()
							.getResources().getDrawable(
									R.drawable.bg_viewpager_left));
				} else {
					textView1.setBackgroundDrawable(getApplicationContext()
							.getResources().getDrawable(
									R.drawable.bg_viewpager_left));
				}

				break;
			case 1:
				currentPage = 1;
				// 切换至汇总后清空查询暂存
				clearSearchTemp();

				prepareDateOfCollect();

				textView2.setTextColor(Color.parseColor("#FFFFFF"));
				if (Build.VERSION.SDK_INT >= 16) {
					textView2.setBackground(getApplicationContext()
							.getResources().getDrawable(
									R.drawable.bg_viewpager_right));
				} else {
					textView2.setBackgroundDrawable(getApplicationContext()
							.getResources().getDrawable(
									R.drawable.bg_viewpager_right));
				}
				break;

			}
		}
	}

	/**
	 * Holds the two prebuilt pages and never creates views; each page view serves as its own key
	 * object.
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
			// The page is inserted at child index 0 of the container, and the same view is
			// returned as the key checked by isViewFromObject.
			container.addView(listViews.get(position), 0);
			return listViews.get(position);
		}

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the view itself as the
			// key.
			return arg0 == arg1;
		}

	}

	class MyOnClick implements OnClickListener {
		int index = 0;

		MyOnClick(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {

			// When the index differs from the current page, this also triggers onPageSelected,
			// which clears and reloads by itself.
			// Only a tap on the current tab reloads here.
			boolean samePage = viewPager.getCurrentItem() == index;
			viewPager.setCurrentItem(index);
			if (!samePage) {
				return;
			}
			switch (index) {
			case 0:
				currentPage = 0;

				// 清空查询暂存
				clearSearchTemp();

				prepareDateOfDetial();
				break;
			case 1:
				currentPage = 1;
				// 清空查询暂存
				clearSearchTemp();
				prepareDateOfCollect();
				break;

			}

		}

	};

	// 获取加班类别名称
	private void getKindOptionData_name() {

		// Without a network, CODE_NO_NET is posted at once and no loading dialog is opened.
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				public void run() {
					String jsonstring = "";
					SharedPreferences sp;
					sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
					Map<String, String> params = new HashMap<String, String>();
					// The option lists are always requested with LangID 1; AttendDateStyle selects
					// the name options.
					params.put("LangID", "1");
					params.put("ParaMasterNo", "AttendDateStyle");

					sp.getString("langid", "1");

					try {

						jsonstring = DataService.sendDataByPost(
								getApplicationContext(), "GetParaDetail",
								params);
						System.out.println("------jsonstring" + jsonstring);
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println(jsonstring + "     AS ");

					// A null reply is reported as no network. A non-JSON reply leaves Result at 0,
					// so it becomes CODE_FAILURE.
					if (jsonstring == null) {
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = CODE_NO_NET;
						handler.sendMessage(message);
					} else {

						int Result = 0;
						try {
							Result = new JSONObject(jsonstring)
									.getInt("Result");

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = jsonstring;
						// These messages carry no searchNo tag, so the handler accepts them
						// whatever query is current.
						message.what = (Result == 1 ? CODE_KIND_OPTION_NAME_SUCCESS
								: CODE_FAILURE);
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

	// 获取加班类别类型
	private void getKindOptionData_type() {

		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				public void run() {
					String jsonstring = "";
					SharedPreferences sp;
					sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
					Map<String, String> params = new HashMap<String, String>();
					params.put("LangID", "1");
					// Same flow as the name options, but OvertimeType selects the type options.
					params.put("ParaMasterNo", "OvertimeType");

					try {

						jsonstring = DataService.sendDataByPost(
								getApplicationContext(), "GetParaDetail",
								params);
						System.out.println("------jsonstring" + jsonstring);
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println(jsonstring + "     AS ");

					if (jsonstring == null) {
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = CODE_NO_NET;
						handler.sendMessage(message);
					} else {

						int Result = 0;
						try {
							Result = new JSONObject(jsonstring)
									.getInt("Result");

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = (Result == 1 ? CODE_KIND_OPTION_TYPE_SUCCESS
								: CODE_FAILURE);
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

	// 准备加班明细数据
	private void prepareDateOfDetial() {
		// The tag is taken on the main thread before the worker starts, so the reply carries the
		// query number in force when it was sent.
		final int no = ++searchNo;
		// 计数和随后的一页都算加载中：下拉/上拉不再发新的请求
		isLoadingFinish = false;

		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				public void run() {
					String jsonstring = "";
					SharedPreferences sp;
					sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
					Map<String, String> params = new HashMap<String, String>();
					// The user, language and staff come from the userinfo preferences; a missing
					// key is sent as an empty string.
					params.put("UserID", sp.getString("u_id", ""));
					params.put("LangID", sp.getString("langid", ""));
					params.put("StaffID", sp.getString("StaffId", ""));

					params.put("BeginDate", "");
					params.put("EndDate", "");
					params.put("OvertimeType", "");
					params.put("OvertimeStyle", "");
					params.put("OrderBy", "");
					params.put("pageSize", "");
					params.put("pageNum", "");
					// GetDataType 1 asks only for the record count, so all filters and paging
					// fields are sent empty.
					params.put("GetDataType", "1");
					try {

						jsonstring = DataService.sendDataByPost(
								getApplicationContext(),
								"GetOvertimeDetailInfo", params);
						System.out.println("------jsonstring" + jsonstring);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// A null reply here is reported as no result rather than no network, and it
					// carries the tag so a stale one is dropped.
					if (jsonstring == null) {
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = CODE_NO_RESULT;
						message.arg1 = no;
						handler.sendMessage(message);

					} else {

						int Result = 0;
						try {
							Result = new JSONObject(jsonstring)
									.getInt("Result");

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = (Result == 1 ? CODE_DETIAL_SIZE_SUCCESS
								: CODE_FAILURE);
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

	// 获取加班明细数据
	private void getDateOfDetial(final String BeginDate,
			final String EndDate, final String OvertimeType,
			final String OvertimeStyle, final String pageSize,
			final String pageNum) {
		// The page request reuses the current tag without raising it, so pages of the same query,
		// from the count, search or load-more, pass the handler's check.
		final int no = searchNo;

		// 加载中：下拉/上拉不再发新的请求，直到这次的结果回来
		isLoadingFinish = false;
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				public void run() {
					String jsonstring = "";
					SharedPreferences sp;
					sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserID", sp.getString("u_id", ""));
					params.put("LangID", sp.getString("langid", ""));
					params.put("StaffID", sp.getString("StaffId", ""));

					params.put("BeginDate", BeginDate);
					params.put("EndDate", EndDate);
					params.put("OvertimeType", OvertimeType);
					params.put("OvertimeStyle", OvertimeStyle);
					params.put("OrderBy", "");

					params.put("pageSize", pageSize);
					params.put("pageNum", pageNum);
					// GetDataType 0 asks for the page rows, with pageNum and pageSize given as
					// decimal strings.
					params.put("GetDataType", "0");
					try {

						jsonstring = DataService.sendDataByPost(
								getApplicationContext(),
								"GetOvertimeDetailInfo", params);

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

						int Result = 0;
						try {
							Result = new JSONObject(jsonstring)
									.getInt("Result");

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = (Result == 1 ? CODE_DETIAL_DATA_SUCCESS
								: CODE_FAILURE);
						message.arg1 = no;
						handler.sendMessage(message);
					}
				}
			}).start();
		} else {
			// This offline message has no tag and isLoadingFinish is still false, so the handler's
			// failure step resets the flag and lowers pageIndex.
			Message message = Message.obtain();
			message.what = CODE_NO_NET;
			handler.sendMessage(message);
		}
	}

	// 准备加班汇总数据
	private void prepareDateOfCollect() {
		// Same as the detail count but against GetOvertimeSumInfo; a null reply here is reported
		// as no network.
		final int no = ++searchNo;
		// 计数和随后的一页都算加载中：下拉/上拉不再发新的请求
		isLoadingFinish = false;

		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				public void run() {
					String jsonstring = "";
					SharedPreferences sp;
					sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserID", sp.getString("u_id", ""));
					params.put("LangID", sp.getString("langid", ""));
					params.put("StaffID", sp.getString("StaffId", ""));

					params.put("BeginDate", "");
					params.put("EndDate", "");
					params.put("OvertimeType", "");
					params.put("OvertimeStyle", "");
					params.put("OrderBy", "");
					params.put("pageSize", "");
					params.put("pageNum", "");
					params.put("GetDataType", "1");
					try {

						jsonstring = DataService.sendDataByPost(
								getApplicationContext(), "GetOvertimeSumInfo",
								params);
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

						int Result = 0;
						try {
							Result = new JSONObject(jsonstring)
									.getInt("Result");

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = (Result == 1 ? CODE_SUM_SIZE_SUCCESS
								: CODE_FAILURE);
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

	// 获取加班汇总数据
	private void getDateOfCollect(final String BeginDate,
			final String EndDate, final String OvertimeType,
			final String OvertimeStyle, final String pageSize,
			final String pageNum) {
		// Mirrors getDateOfCollect's detail counterpart: shares the current tag and blocks further
		// pulls until the reply is handled.
		final int no = searchNo;

		// 加载中：下拉/上拉不再发新的请求，直到这次的结果回来
		isLoadingFinish = false;
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				public void run() {
					String jsonstring = "";
					SharedPreferences sp;
					sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserID", sp.getString("u_id", ""));
					params.put("LangID", sp.getString("langid", ""));
					params.put("StaffID", sp.getString("StaffId", ""));

					params.put("BeginDate", BeginDate);
					params.put("EndDate", EndDate);
					params.put("OvertimeType", OvertimeType);
					params.put("OvertimeStyle", OvertimeStyle);
					params.put("OrderBy", "");

					params.put("pageSize", pageSize);
					params.put("pageNum", pageNum);
					params.put("GetDataType", "0");
					try {

						jsonstring = DataService.sendDataByPost(
								getApplicationContext(), "GetOvertimeSumInfo",
								params);
						System.out.println("------GetOvertimeSumInfo"
								+ jsonstring);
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

						int Result = 0;
						try {
							Result = new JSONObject(jsonstring)
									.getInt("Result");

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = (Result == 1 ? CODE_SUM_DATA_SUCCESS
								: CODE_FAILURE);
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

	// 判断是否有网络
	boolean internetable() {
		ConnectivityManager cManager;
		cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		// True only when an active network exists and reports itself available; an active network
		// that is not yet connected can still pass.
		return (info != null && info.isAvailable());
	}

	/*
	 * 开启加载
	 */
	private void startProgressDialog() {
		// A single dialog is reused while one is open, so overlapping requests show one dialog,
		// and the first reply to dismiss it closes it for all.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("\ufffd\ufffd\ufffd\u06bc\ufffd\ufffd\ufffd\ufffd\ufffd...");
		}

		progressDialog.show();
	}

	/*
	 * 停止加载
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Setting the field to null makes the next startProgressDialog build a fresh dialog.
			progressDialog = null;
		}
	}

}
