/*
 * Shows a staff member's month calendar of shifts in a six-week grid. It moves between months by
 * swipe, by date picker, by the today button or by the week view's result. Each move sets year_c
 * and month_c, then getMonthDate stores the first weekday and the previous month's length in
 * shared fields and fetches the month from the GetStaffCalendarByStaffID service on a worker
 * thread. The worker posts the raw reply to the handler on the main thread, which builds 42 cell
 * maps (previous-month padding, service days, next-month padding) and installs a new adapter.
 * Tapping a cell opens the week activity, whose result reloads the chosen month.
 */
package com.zenriria.ghr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.Adapter.MyAdapter_month;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.CusView.CustomToast;
import com.zenriria.ghr.calendar.SpecialCalendar;
import com.zenriria.ghr.utils.DataService;
import com.wheel.widget.picker.ScreenInfo;
import com.wheel.widget.picker.WheelMain;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own gesture and click listener; one GestureDetector feeds onFling from both
 * activity touches and grid touches.
 */
public class Activity_04me_calendar_myway extends Activity implements
		GestureDetector.OnGestureListener,View.OnClickListener {

	/**
	 * Message codes carried in what from getMonthDate to the handler; any reply whose Result is
	 * not 1, including an unparsable body, is sent as CODE_FAILURE.
	 */
	private static final int CODE_FAILURE = 10;
	private static final int CODE_NO_NET = 0;
	private static final int CODE_MONTH_SUCCESS = 1;
	TextView me_calendar_back;
	ImageButton me_calendar_help;
	CustomProgressDialog progressDialog = null;
	private GestureDetector gestureDetector = null;
	SpecialCalendar sc = null;
	/**
	 * year_c and month_c hold the month on screen; the constructor seeds them and day_c from
	 * today, and every navigation path overwrites them before calling getMonthDate.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	/**
	 * Day copied into each cell's visit entry; 0 means unset, in which case the handler falls back
	 * to day_c before filling cells.
	 */
	private int day_visited = 0;
	private String currentDate = "";
	
	GridView gridView = null;
	MyAdapter_month adapter_month;
	ArrayList<HashMap<String, Object>> arrlist_month;
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Set by getMonthDate before each request and read by the handler when the reply arrives; 0 is
	 * Sunday up to 6 for Saturday, and it is also the number of leading padding cells.
	 */
	int dayOfWeek;// 当前月份的第一天是星期几
	/**
	 * Used only to number the leading padding cells.
	 */
	int countOfMonth;// 当前上一月的天数
	TextView me_calendar_today;
	TextView me_calendar_myday;
	WheelMain wheelMain; 
	TextView topText;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			stopProgressDialog();
			switch (msg.what) {
			case CODE_NO_NET://无网络
				CustomToast.makeText(getApplicationContext(), "\ufffd\ufffd\u01f0\ufffd\ufffd\ufffd\u7cbb\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				break;
			case CODE_MONTH_SUCCESS://成功
				arrlist_month = new ArrayList<HashMap<String, Object>>();
				// Counts cells added so far so the trailing padding can top the grid up to 42.
				int start_MonthFlag = 0;
				if (day_visited == 0) {
					day_visited = day_c;
				}
				if (dayOfWeek != 0) {
					for (int i = 0; i < dayOfWeek; i++) {
						start_MonthFlag++;
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("Year", String.valueOf(month_c == 1 ? year_c - 1 : year_c));
						map.put("Month", String.valueOf(month_c == 1 ? 12 : month_c - 1));
						// Numbers padding as the last dayOfWeek days of the previous month, e.g.
						// dayOfWeek 3 and countOfMonth 30 give 28, 29, 30; January pads from
						// December of year_c - 1.
						map.put("DayNumber", String.valueOf(countOfMonth
								- (dayOfWeek - i) + 1));
						map.put("DateType", "EMPTY");
						map.put("IsLeave", "");
						map.put("IsOverTime", "");
						map.put("ShiftName", "");
						map.put("visit", String.valueOf(day_visited));
						arrlist_month.add(map);
					}
				}
				System.out.println("----------" + start_MonthFlag);
				JSONObject dateData = null;
				JSONObject data;
				try {
					// Data is an object keyed by day number as a string from "1" up to its length,
					// each entry holding DateType, IsLeave, IsOverTime and ShiftName; a missing
					// key or field throws and ends the loop, keeping the cells added so far.
					data = new JSONObject(msg.obj.toString());
					dateData = data.getJSONObject("Data");
					System.out.println("03\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0773\ufffd\ufffd\ufffd===="+dateData.length());
					for (int j = 0; j < dateData.length(); j++) {
						JSONObject oj = dateData.getJSONObject(String.valueOf(j+1));
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("Year", String.valueOf(year_c));
						map.put("Month", String.valueOf(month_c));
						map.put("DayNumber", String.valueOf(j+1));
						map.put("DateType", oj.getString("DateType"));
						map.put("IsLeave", oj.getString("IsLeave"));
						map.put("IsOverTime", oj.getString("IsOverTime"));
						map.put("ShiftName", oj.getString("ShiftName"));
						map.put("visit", String.valueOf(day_visited));
						arrlist_month.add(map);
						start_MonthFlag++;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Fills the rest of six weeks of seven with next-month days numbered from 1, e.g.
				// 3 leading cells and 31 days leave 8; December rolls to month 1 of year_c + 1
				// because 12 % 12 + 1 is 1.
				for (int i = 0; i < 7 * 6 - start_MonthFlag; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("Year", String.valueOf(month_c == 12 ? year_c + 1 : year_c));
					map.put("Month", String.valueOf(month_c % 12 + 1));
					map.put("DayNumber", String.valueOf(i+1));
					map.put("DateType", "EMPTY");
					map.put("IsLeave", "");
					map.put("IsOverTime", "");
					map.put("ShiftName", "");
					map.put("visit", String.valueOf(day_visited));
					arrlist_month.add(map);
				}
				// 月份头部
				topText.setText(String.valueOf(year_c) + "\ufffd\ufffd" + String.valueOf(month_c) + "\ufffd\ufffd");
				// A new adapter is built on every reply rather than updating the previous one.
				adapter_month = new MyAdapter_month(getApplicationContext(), arrlist_month);
				gridView.setAdapter(adapter_month);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						@SuppressWarnings("unchecked")
						HashMap<String, String> hashMap = (HashMap<String, String>) gridView
								.getItemAtPosition(position);
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("Year",Integer.valueOf(hashMap.get("Year")));
						bundle.putInt("Month",Integer.valueOf(hashMap.get("Month")));
						bundle.putInt("DayNumber",Integer.valueOf(hashMap.get("DayNumber")));
						intent.putExtras(bundle);
						intent.setClass(getApplicationContext(),Activity_04me_calendar_week_myway.class);
						// onActivityResult reloads the month from the returned extras whatever the
						// request code.
						startActivityForResult(intent,8003);
						// Empties the grid while the week view is open; it is refilled when the
						// returned result triggers getMonthDate.
						arrlist_month.clear();
						adapter_month = new MyAdapter_month(getApplicationContext(),arrlist_month);
						gridView.setAdapter(adapter_month);
					}
				});
				// Routes grid touches into the same GestureDetector so swipes over the cells
				// change month; until the first successful reply the grid has no such listener.
				gridView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return gestureDetector.onTouchEvent(event);
					}
				});
				break;
			case CODE_FAILURE:
				JSONObject json;
				try {
					json = new JSONObject(msg.obj.toString());
					// Shows the service's Msg text; if the body is not JSON or lacks Msg, the
					// net_err_404 string is shown instead.
					CustomToast.makeText(getApplicationContext(),json.getString("Msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.makeText(getApplicationContext(), getResources().getString(R.string.net_err_404), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**
	 * Runs before onCreate, so initUI can write the header from today's year and month; day_c is
	 * set only here.
	 */
	public Activity_04me_calendar_myway() {
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		currentDate = dateFormat.format(date); // 当期日期
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.layout_me_calendar);
		initUI();
		gestureDetector = new GestureDetector(this);
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		currentDate = dateFormat.format(date); // 当期日期
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		System.out.println("01\ufffd\ufffd\u01f0\ufffd\ufffd\ufffd\ufffd=========" + year_c + "-" + month_c);
		// Starts the first load; the grid fills later, when the handler receives the reply.
		getMonthDate(year_c, month_c);
		me_calendar_back.setOnClickListener(this);
		me_calendar_help.setOnClickListener(this);
		me_calendar_today.setOnClickListener(this);
		me_calendar_myday.setOnClickListener(this);
	}
	@Override 
	protected void onActivityResult(int requestCode,int resultCode,Intent intent) {
		// Reads year_visited, month_visited and day_visited as string extras; they replace the
		// displayed month and the visited day before reloading.
		String str_year = intent.getStringExtra("year_visited");
		String str_month = intent.getStringExtra("month_visited");
		String str_day = intent.getStringExtra("day_visited");
		year_c = Integer.valueOf(str_year);
		month_c = Integer.valueOf(str_month);
		day_visited = Integer.valueOf(str_day);
		getMonthDate(year_c, month_c);
		super.onActivityResult(requestCode, resultCode, intent);
	}
	private void initUI() {
		topText = (TextView) findViewById(R.id.tv_month);
		// Header shows the constructor's values until the handler rewrites it on each successful
		// reply.
		topText.setText(String.valueOf(year_c) + "\ufffd\ufffd" + String.valueOf(month_c)+ "\ufffd\ufffd");
		me_calendar_back = (TextView) findViewById(R.id.me_calendar_back);
		me_calendar_help = (ImageButton) findViewById(R.id.me_calendar_help);
		gridView = (GridView) findViewById(R.id.gridview);
		me_calendar_today =(TextView) findViewById(R.id.me_calendar_today);
		me_calendar_myday =(TextView) findViewById(R.id.me_calendar_myday);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_calendar_back:
			Activity_04me_calendar_myway.this.finish();
			break;
		case R.id.me_calendar_help:
			showHelpDialog();
			break;
		case R.id.me_calendar_myday:
			showDatePickerDialog();
			break;
		case R.id.me_calendar_today:
			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			currentDate = dateFormat.format(date); // 当期日期
			// Returns to the current month without changing day_visited, so a previously chosen
			// day keeps its visit value.
			year_c = Integer.parseInt(currentDate.split("-")[0]);
			month_c = Integer.parseInt(currentDate.split("-")[1]);
			getMonthDate(year_c, month_c);
			break;
		default:
			break;
		}
	}
	private void showDatePickerDialog() {
		LayoutInflater inflater = LayoutInflater.from(Activity_04me_calendar_myway.this);
		final View timepickerview = inflater.inflate(
				R.layout.ios_dialog_date_picker_noday, null);
		ScreenInfo screenInfo = new ScreenInfo(Activity_04me_calendar_myway.this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based and is passed to the wheel picker unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDateTimePicker(year, month, day);
		final AlertDialog myAlertDialog = new AlertDialog.Builder(this).create();
		myAlertDialog.setView(timepickerview, 10, 10, 10, 10);
		myAlertDialog.show();

		// 确定按钮
		Button btn_sure = (Button) timepickerview.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Expects getTime to give year, month and day joined by hyphens; the day becomes
				// day_visited and that month is reloaded.
				String[] datas = new String(wheelMain.getTime()).split("-");
				myAlertDialog.dismiss();
				year_c = Integer.valueOf(datas[0]);
				month_c = Integer.valueOf(datas[1]);
				day_visited = Integer.valueOf(datas[2]);
				getMonthDate(year_c, month_c);
			}
		});
		Button btn_cancel = (Button) timepickerview
				.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myAlertDialog.dismiss();
			}
		});
		WindowManager m = getWindowManager();
		// Stretches the dialog window to the full display width once it has been shown.
		int width = m.getDefaultDisplay().getWidth(); // 设置宽度
		WindowManager.LayoutParams p = myAlertDialog.getWindow()
				.getAttributes();
		p.width = width;
		myAlertDialog.getWindow().setAttributes(p);
	}
	/**
	 * Must set dayOfWeek and countOfMonth before the request, because the handler reads them when
	 * the reply lands; each call starts a new thread, and without a network CODE_NO_NET is posted
	 * at once.
	 */
	private void getMonthDate(int year, int month) {
		// 当前年月份的第一天是星期几
		dayOfWeek = getFirstdatOfMonth(year, month) ;
		// 当前上一个月一共有多少天
		countOfMonth = getLastdatOfLastMonth(year, month);
		System.out.println(year + "-" + month
				+ "====dayOfWeek====" + dayOfWeek);
		System.out.println(year + "-" + month
				+ "====countOfMonth====" + countOfMonth);

		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					SharedPreferences sp;
					sp = getSharedPreferences("userinfo", MODE_PRIVATE);
					Map<String, String> params = new HashMap<String, String>();
					// Identifiers come from the userinfo preferences and default to empty strings
					// when absent.
					params.put("CompanyId", sp.getString("CompanyID", ""));
					params.put("StaffID", sp.getString("StaffId", ""));
					params.put("UserId", sp.getString("u_id", ""));
					// Year and month are joined by a hyphen without zero padding, so month 7 is
					// sent as "-7" after the year.
					params.put("DateMonth", String.valueOf(year) + "-"
							+ String.valueOf(month));
					String jsondata = "";
					try {
						jsondata = DataService.sendDataByPost(
								getApplicationContext(),
								"GetStaffCalendarByStaffID",params);
						System.out.println("02\ufffd\ufffd\u0221\ufffd\ufffd\ufffd=========" + jsondata);
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println(jsondata + "     AS ");
					// An exception in sendDataByPost leaves jsondata as the empty string, which
					// then fails to parse and is reported as CODE_FAILURE; only a null return is
					// treated as no network.
					if (jsondata == null) {
						Message message = Message.obtain();
						message.obj = jsondata;
						message.what = CODE_NO_NET;
						handler.sendMessage(message);
					} else {
						// Stays 0 when the reply cannot be parsed, which selects CODE_FAILURE
						// below.
						int result = 0;
						JSONObject data;
						try {
							data = new JSONObject(jsondata);
							result = data.getInt("Result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = jsondata;
						message.what = result != 1 ?CODE_FAILURE : CODE_MONTH_SUCCESS;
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
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches on the activity outside the grid also reach onFling through this detector.
		return gestureDetector.onTouchEvent(event);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		boolean gvFlag = false;
		if (e1.getX() - e2.getX() > 120) {
			if (month_c + 1 > 12) {
				year_c++;
				month_c = 1;
				getMonthDate(year_c, month_c);
			} else {
				month_c++;
				getMonthDate(year_c, month_c);
			}
			gvFlag = true;
		} else if (e1.getX() - e2.getX() < -120) {
			if (month_c - 1 == 0) {
				year_c--;
				month_c = 12;
				getMonthDate(year_c, month_c);
			} else {
				month_c--;
				getMonthDate(year_c, month_c);
			}
			gvFlag = true;
		}
		return gvFlag;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	private void showHelpDialog() {
		View view = getLayoutInflater().inflate(R.layout.ios_dialog_calender_tip, null);
		Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle_right);
		dialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.calendar_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// Places the window at x equal to the display width and y 0, with content width and full
		// height.
		wl.x = getWindowManager().getDefaultDisplay().getWidth();
		wl.y = 0;
		wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		TextView tv_current_day = (TextView) view.findViewById(R.id.tv_current_day);
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
		// The "yyyy-M-d" pattern gives an unpadded day, so single digits are padded, e.g. 5
		// becomes 05.
		String currentDate1 = dateFormat.format(date).split("-")[2]; // 当前日期
		if(currentDate1.length() == 1){
			currentDate1="0"+currentDate1;
		}
		tv_current_day.setText(currentDate1);
		// Applies the edited layout attributes to the dialog window before it is shown.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	/**
	 * 取得当月第一天是星期几
	 */
	private int getFirstdatOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, hence month - 1; DAY_OF_WEEK counts Sunday as 1, so
		// subtracting 1 gives 0 for Sunday through 6 for Saturday.
		cal.set(year, month - 1, 1);// 当前月第一天
		int firstdayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return firstdayOfWeek;
	}

	private int getLastdatOfLastMonth(int year, int month) {
		// January wraps to December of the previous year, which has 31 days.
		if (month - 1 > 0) {
			return days(year, month - 1);
		} else {// 当前月是第一月
			return days(year - 1, 12);
		}
	}

	// 判断每月的天数
	public static int days(int year, int month) {
		// Leap rule: divisible by 4 but not by 100, or divisible by 400; a year divisible by 100
		// but not by 400 gets 28, and months outside 1 to 12 return 0.
		if (month == 2) {
			if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
				return 29;
			} else {
				return 28;
			}
		} else if (month == 1 || month == 3 || month == 5 || month == 7
				|| month == 8 || month == 10 || month == 12) {
			return 31;
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			return 30;
		} else {
			return 0;
		}
	}
	/**
	 * 查询该月第N天是星期几
	 */
	public int getWeekdayOfMonth(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, 1);
		int firstdayOfWeek = (cal.get(Calendar.DAY_OF_WEEK) - 1);
		// Adds day % 7 - 1 to the zero-based weekday of the first; e.g. a month starting on
		// Wednesday (3) and day 10 give 3 + (3 - 1) = 5.
		int count = day % 7 - 1;
		return firstdayOfWeek + count;
	}
	/**
	 * 判断是否有网络连接
	 * */
	boolean internetable() {
		ConnectivityManager conn_manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = conn_manager.getActiveNetworkInfo();
		// True only when an active network exists and reports itself available; the server itself
		// is not contacted.
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 菊花进度条
	 */
	private void startProgressDialog() {
		// Created lazily and discarded by stopProgressDialog, so each request gets a fresh dialog,
		// while repeated starts before a stop reuse the same one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("\ufffd\ufffd\ufffd\u06bc\ufffd\ufffd\ufffd\ufffd\ufffd...");
		}
		progressDialog.show();
	}
	private void stopProgressDialog() {
		// Checks for null so the handler can call it on every message, including the no-network
		// path that never showed a dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
