/*
 * Shows one day's work schedule as a seven-day strip and a 24-row hour list. The start day arrives
 * as Intent extras Year, Month and DayNumber. loadWeekView fills the GridView with
 * Sunday-to-Saturday cells around that day. getDayOfJobDate posts a GetDayCardInfo request on a
 * worker thread, and the handler turns the JSON reply into hour rows. Tapping a cell or flinging
 * sideways moves the current day (scheduleYear/Month/Day, shared by every path) and reruns both
 * steps; the back label returns that day with result 8003.
 */
package com.zenriria.ghr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.Adapter.MyAdapter_calendar_day;
import com.zenriria.ghr.Adapter.MyAdapter_week;
import com.zenriria.ghr.CusView.CustomDialog;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.CusView.CustomToast;
import com.zenriria.ghr.utils.DataService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_04me_calendar_week_myway extends Activity implements
		GestureDetector.OnGestureListener,View.OnClickListener {

	/**
	 * Back label, which also shows the year and month of the current day and is relabelled on
	 * every loadWeekView.
	 */
	TextView me_calendar_week_back;
	
	/**
	 * Seven cells, oldest first; each map holds Year, Month and DayNumber as Strings plus a Today
	 * marker that is "Today" only for the current day.
	 */
	ArrayList<HashMap<String, Object>> arrlist_week;
	
	MyAdapter_week adapter_week;
	
	/**
	 * Rebuilt on every successful reply with exactly 24 rows, one per hour 0 to 23.
	 */
	ArrayList<HashMap<String, Object>> arrlist_jobtime;
	 
	MyAdapter_calendar_day myAdapter_calendar_day;

	/**
	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
	 * request shows a new dialog.
	 */
	CustomProgressDialog progressDialog = null;
	
	/**
	 * Values of Message.what sent to the handler; any reply whose Result is not 1 becomes
	 * CODE_FAILURE.
	 */
	private static final int CODE_NO_NET = 0;
	private static final int CODE_WEEK_SUCCESS = 1;
	private static final int CODE_FAILURE = 10;
	
	// 接收点击的日期
	int scheduleYear,scheduleMonth,scheduleDay;
	
	/**
	 * Built in onCreate; the activity, grid and list all forward touches to it, so a fling
	 * anywhere can change the day.
	 */
	private GestureDetector gestureDetector = null;
	
	// 周天数
	int dayInWeek;
	
	GridView gridView = null;
	
	/**
	 * Created while the activity is constructed on the main thread, so messages from the request
	 * thread are handled on the UI thread. Every message first dismisses the progress dialog; for
	 * CODE_NO_NET none was started, and stopProgressDialog ignores the null.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			stopProgressDialog();
			switch (msg.what) {
			case CODE_NO_NET:
				CustomToast.makeText(getApplicationContext(), "\ufffd\ufffd\u01f0\ufffd\ufffd\ufffd\u7cbb\ufffd\ufffd\ufffd\ufffd",
						Toast.LENGTH_SHORT).show();
				break;
			case CODE_FAILURE:
				// 这一天没取到数据，清掉上一天的时段
				listview_1.setAdapter(null);
				try {
					// An empty or non-JSON body throws here and ends with the generic network
					// error toast instead of the server's Msg.
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					
					CustomToast.makeText(getApplicationContext(), jsonObject.getString("Msg"), Toast.LENGTH_SHORT).show();
					return;
				} catch (JSONException e1) {
					
					e1.printStackTrace();
					CustomToast.makeText(getApplicationContext(), getResources().getString(R.string.net_err_404), Toast.LENGTH_SHORT).show();
				}
				break;
			case CODE_WEEK_SUCCESS:
				// Only the first element of Data is read; each of its four time strings is reduced
				// to an hour of the day by getHourInJob.
				try {
					// 把任务时间显示在界面
					JSONObject jsonObject2 = new JSONObject(msg.obj.toString()).getJSONArray("Data").getJSONObject(0);
					// 获取任务时间的小时数
					int ActWorkBegin = getHourInJob(jsonObject2.getString("ActWorkBegin"));
					int ActWorkEnd = getHourInJob(jsonObject2.getString("ActWorkEnd"));
					int EndTime = getHourInJob(jsonObject2.getString("EndTime"));
					int StartTime = getHourInJob(jsonObject2.getString("StartTime"));
					
					System.out.println("ActWorkBegin===="+ActWorkBegin);
					System.out.println("ActWorkEnd===="+ActWorkEnd);
					System.out.println("StartTime===="+StartTime);
					System.out.println("EndTime===="+EndTime);
					
					// 向列表赋值
					arrlist_jobtime = new ArrayList<HashMap<String,Object>>();
					// StartTime/EndTime drive state1 and ActWorkBegin/ActWorkEnd drive state2,
					// each as a half-open range. For example, StartTime 9 and EndTime 18 mark
					// hours 9 through 17 "Y" and hour 18 "N". When both ends are 0, the whole day
					// is "N".
					for (int i = 0; i < 24; i++) {
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("hour", i);
						hashMap.put("ActWorkBegin", ActWorkBegin);
						hashMap.put("ActWorkEnd", ActWorkEnd);
						hashMap.put("EndTime", EndTime);
						hashMap.put("StartTime", StartTime);
						hashMap.put("WorkTime1", ActWorkBegin+""+ActWorkEnd);
						hashMap.put("WorkTime2", StartTime+"-"+EndTime);
						if (StartTime==0&&EndTime==0) {
							hashMap.put("state1", "N");
						}else {
							hashMap.put("state1", StartTime<=i&&i<EndTime? "Y" : "N" );
						}
						if (ActWorkBegin==0&&ActWorkEnd==0) {
							hashMap.put("state2", "N");
						}else {
							hashMap.put("state2", ActWorkBegin<=i&&i<ActWorkEnd?"Y":"N");
						}
						arrlist_jobtime.add(hashMap);
					}
					// 向界面显示
					myAdapter_calendar_day = new MyAdapter_calendar_day(Activity_04me_calendar_week_myway.this, arrlist_jobtime);
					listview_1.setAdapter(myAdapter_calendar_day);
					
					// Forwards touches on the hour list to the gesture detector, so a swipe over
					// the list also moves the day.
					listview_1.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return gestureDetector.onTouchEvent(event);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// 取出时间字符串中的小时数，空串返回0
		private int getHourInJob(String str) {
			// An empty string yields 0, which the loop above treats as no time when both ends of a
			// range are 0.
			int i = 0;
			if (str.equals("")) {
				i = 0;
			}else {
				// Expects a date part, a space and then an H:mm-style time; a value whose second
				// token is "08:30:00" gives 8.
				i = Integer.valueOf(str.split(" ")[1].split(":")[0]);
			}
			return i;
		}
	};
	ListView listview_1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// SysApplication keeps this activity in its list of open activities.
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.layout_me_calendar_week);
		
		// 接收点击的日期
		scheduleYear = getIntent().getExtras().getInt("Year");
		// Month is 1-based here, matching the Month-1 conversion in getWeekdatOfMonth.
		scheduleMonth = getIntent().getExtras().getInt("Month");
		scheduleDay = getIntent().getExtras().getInt("DayNumber");
		System.out.println("\ufffd\ufffd\ufffd\u0575\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u01e3\ufffd"+scheduleYear+"-"+scheduleMonth+"-"+scheduleDay);
		
		// Must run before loadWeekView, which uses the label and gridView that initUI looks up.
		initUI();
		// Uses the activity itself as the OnGestureListener, so flings end up in onFling below.
		gestureDetector = new GestureDetector(this);
		
		// 加载周视图
		loadWeekView(scheduleYear,scheduleMonth,scheduleDay);
		
		/**
		 * 向控件中填充数据
		 */
		getDayOfJobDate(scheduleYear,scheduleMonth,scheduleDay);
		
		me_calendar_week_back.setOnClickListener(this);
	}

	private void initUI() {
		me_calendar_week_back = (TextView) findViewById(R.id.me_calendar_week_back);
		me_calendar_week_back.setText(scheduleYear+"\ufffd\ufffd"+scheduleMonth+"\ufffd\ufffd");
		
		gridView = (GridView) findViewById(R.id.gridview_week);
		
		listview_1 = (ListView) findViewById(R.id.listview_1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns the current day, not the one passed in, as String extras under result code 8003,
		// then closes.
		case R.id.me_calendar_week_back:
			Intent mIntent = new Intent();  
            mIntent.putExtra("year_visited", String.valueOf(scheduleYear));  
            mIntent.putExtra("month_visited",String.valueOf(scheduleMonth)); 
            mIntent.putExtra("day_visited",String.valueOf(scheduleDay));
            
            System.out.println(String.valueOf(scheduleYear)+"-"+String.valueOf(scheduleMonth));
              
            this.setResult(8003, mIntent);
			this.finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 显示工作时间弹出框
	 * @param code 0 显示 view_should，其他显示 view_inface
	 * @param stime 开始时间
	 * @param etime 结束时间
	 */
	public void showWorkDialog(int code,String stime,String etime) {
		// Sizes the dialog from density-independent screen size. For example, a 1080x1920 screen
		// at density 3 gives 360 by 640, so width 324 and height 320.
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		float density = dm.density;
		int densityDpi = dm.densityDpi;
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		int smallestWidth = (int) (screenWidth / density);
		int smallestHeight = (int) (screenHeight / density);
		int width = (int) (smallestWidth * 0.9);
		int height = (int) (smallestHeight * 0.5);

		CustomDialog myAlertDialog = new CustomDialog(this, width, height,
				R.layout.ios_dialog_workime, R.style.Theme_dialog);
		myAlertDialog.setCancelable(true);
		myAlertDialog.show();
		View view_should = myAlertDialog.findViewById(R.id.view_should);
		View view_inface = myAlertDialog.findViewById(R.id.view_inface);
		TextView text_info = (TextView) myAlertDialog.findViewById(R.id.text_info);
		
		// Code 0 shows view_should and any other value shows view_inface; both cases put the range
		// "stime-etime" in text_info.
		if (code==0) {
			view_should.setVisibility(View.VISIBLE);
			view_inface.setVisibility(View.GONE);
			text_info.setText("\ufffd\ufffd\ufffd\u03f0\ufffd\u02b1\ufffd\ufffd("+stime+"-"+etime+")");
		}else {
			view_should.setVisibility(View.GONE);
			view_inface.setVisibility(View.VISIBLE);
			text_info.setText("\u02b5\ufffd\ufffd\ufffd\u03f0\ufffd\u02b1\ufffd\ufffd("+stime+"-"+etime+")");
		}
	}
	/**
	 * 获得周天数
	 * @param Year
	 * @param Month
	 * @param DayNumber
	 * @return 0 周天  1,2,3,4,5,6
	 */
	private int getWeekdatOfMonth(int Year,int Month,int DayNumber) {
		int i = 0;
		Calendar cal = Calendar.getInstance();
		// Calendar months are 0-based, so the 1-based Month is shifted down.
		cal.set(Year, Month-1, DayNumber);
		// DAY_OF_WEEK counts Sunday as 1, so subtracting 1 gives Sunday 0 through Saturday 6.
		i = cal.get(Calendar.DAY_OF_WEEK)-1;
		
		return i;
	}

	/**
	 * TODO:加载周视图
	 */
	private void loadWeekView(int Year,int Month,int DayNumber) {
		// 判断周天数
		dayInWeek = getWeekdatOfMonth(Year, Month, DayNumber);
		
		// Also refreshes the label here because taps and flings can move the day into another
		// month.
		me_calendar_week_back.setText(Year+"\ufffd\ufffd"+Month+"\ufffd\ufffd");
		
		arrlist_week = new ArrayList<HashMap<String, Object>>();
		// Counts t down so earlier days are added oldest first. For a Wednesday (3), the offsets
		// used are 3, 2 and 1 days back.
		int t = dayInWeek;
		if (dayInWeek != 0) {
			System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u01e3\ufffd"+Year+"-"+Month+"-"+DayNumber);
		}
		while (t != 0) {
			// 向前推几天 
			t--;
			String nextDate = getFrontDate(Year, Month, DayNumber, t+1);
			System.out.println(nextDate);
			
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("Year", nextDate.split("-")[0]);
			hashMap.put("Month", nextDate.split("-")[1]);
			hashMap.put("DayNumber", nextDate.split("-")[2]);
			hashMap.put("Today", "");
			arrlist_week.add(hashMap);
		}
		// 今天日期
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// Like the other cells, the selected day stores Strings, which the click handler reads.
		hashMap.put("Year", String.valueOf(Year));
		hashMap.put("Month", String.valueOf(Month));
		hashMap.put("DayNumber", String.valueOf(DayNumber));
		hashMap.put("Today", "Today");
		arrlist_week.add(hashMap);
		// 向后推几天 6-周天数
		if (6-dayInWeek>0) {
			for (int i = 0; i < 6-dayInWeek; i++) {
				String laterDate = getLaterDate(Year, Month, DayNumber, i+1);
				System.out.println(laterDate);
				
				HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
				hashMap2.put("Year", laterDate.split("-")[0]);
				hashMap2.put("Month", laterDate.split("-")[1]);
				hashMap2.put("DayNumber", laterDate.split("-")[2]);
				hashMap2.put("Today", "");
				arrlist_week.add(hashMap2);
			}
		}
		// A new adapter and both listeners replace the old ones on every call.
		adapter_week = new MyAdapter_week(getApplicationContext(), arrlist_week);
		gridView.setAdapter(adapter_week);
		// Tapping a cell makes that day current, rebuilds its week and requests its schedule.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				// 点击周日期
				HashMap<String, String> map = (HashMap<String, String>) gridView.getItemAtPosition(position);
				
				// The cell values come from formatted dates such as "03", which Integer.valueOf
				// parses as 3.
				scheduleYear = Integer.valueOf(map.get("Year"));
				scheduleMonth = Integer.valueOf(map.get("Month"));
				scheduleDay = Integer.valueOf(map.get("DayNumber"));
				// 加载周视图
				loadWeekView(scheduleYear,scheduleMonth,scheduleDay);
				
				/**
				 * 向控件中填充数据
				 */
				getDayOfJobDate(scheduleYear,scheduleMonth,scheduleDay);
			}
		});
		// Passes grid touches to the gesture detector so swipes over the week strip move the day.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		
	}
	
	/**
	 * TODO:获得指定某天的工作时间安排
	 * @param Year
	 * @param Month
	 * @param DayNumber
	 */
	private void getDayOfJobDate(final int Year,final int Month,final int DayNumber) {
		// Without an active network, only CODE_NO_NET is posted and no dialog or thread is
		// started.
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String jsonstring = "";
					// 获取缓存数据
					SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);

					// Company and staff ids come from the "userinfo" preferences, with "" if
					// absent. The Date sent has no zero padding for month and day.
					Map<String, String> map = new HashMap<String, String>();
					map.put("CompanyId", sp.getString("CompanyID", ""));
					map.put("staffID", sp.getString("StaffId", ""));
					map.put("Date", String.valueOf(Year)+"-"+String.valueOf(Month)+"-"+String.valueOf(DayNumber));
					// 访问网络数据
					try {
						jsonstring = DataService.sendDataByPost(
								getApplicationContext(), "GetDayCardInfo", map);
						System.out.println("jsonstring=========" + jsonstring);

					} catch (Exception e) {
						e.printStackTrace();
					}
					// 请求失败时 DataService 返回 null，按空串走失败分支
					if (jsonstring == null) jsonstring = "";
					// Stays 0 when the body is empty, lacks Result or is not JSON, so every such
					// reply is routed to CODE_FAILURE.
					int result = 0;
					try {
						result = new JSONObject(jsonstring).getInt("Result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Message message = Message.obtain();
					message.obj = jsonstring;
					// The raw body travels in obj so the handler can parse Data or Msg itself.
					message.what = result == 1 ? CODE_WEEK_SUCCESS : CODE_FAILURE;
					handler.sendMessage(message);
				}
			}).start();
		} else {
			Message message = Message.obtain();
			message.what = CODE_NO_NET;
			handler.sendMessage(message);
		}
	}

	/** 向前推多少天**/
	public String getFrontDate(int Year,int Month,int DayNumber,int days){
		// SimpleDateFormat is lenient by default, so unpadded input such as month 3 still parses,
		// while output is always zero-padded.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Left as the current time if parsing fails.
		Date toDate = new Date();
		String time = String.valueOf(Year)+"-"+String.valueOf(Month)+"-"+String.valueOf(DayNumber);
		try {
			toDate = format.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		int d=toDate.getDate();  
        // Date.setDate lets the day go below 1 and rolls back into the previous month; day 2 minus
        // 3 gives -1, two days before the end of the prior month.
        d=d-days;  
        toDate.setDate(d);  
        return format.format(toDate);
	}
	/** 向后推多少天**/
	public String getLaterDate(int Year,int Month,int DayNumber,int days){
		// Mirror of getFrontDate that moves forward; the same lenient parse and zero-padded output
		// apply.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date toDate = new Date();
		String time = String.valueOf(Year)+"-"+String.valueOf(Month)+"-"+String.valueOf(DayNumber);
		try {
			toDate = format.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		int d=toDate.getDate();  
        // An overflowing day rolls into the next month, so the last day of a month plus 1 gives
        // day 1 of the following month.
        d=d+days;  
        toDate.setDate(d);  
        return format.format(toDate);
	}

	boolean internetable() {
		// Counts as online only when an active network exists and reports itself available.
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 开启progressDialog
	 */
	private void startProgressDialog() {
		// Reuses the dialog only while it is still shown; after stopProgressDialog a new one is
		// built.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("\ufffd\ufffd\ufffd\u06bc\ufffd\ufffd\ufffd\ufffd\ufffd...");
		}
		progressDialog.show();
	}

	/**
	 * 停止progressDialog
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the first back-key press, so the hardware back button does not close the screen
		// and only the back label returns a result.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {   
		// Touches not taken by the grid or list reach the detector here.
		return gestureDetector.onTouchEvent(event);
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A horizontal drag of more than 120 px counts. Moving the finger left, for example from x
		// 500 to 300 (difference 200), goes to the next day; moving right goes to the previous
		// day.
		if (e1.getX() - e2.getX() > 120) {  		
			int groupId = 0;
			// 向后推1天
			String laterDate = getLaterDate(scheduleYear, scheduleMonth, scheduleDay, 1);
			System.out.println(laterDate);
			// Reads back the zero-padded parts of the new date so the fields stay within real
			// calendar values after month rollover.
			scheduleYear = Integer.valueOf(laterDate.split("-")[0]);
			scheduleMonth = Integer.valueOf(laterDate.split("-")[1]);
			scheduleDay = Integer.valueOf(laterDate.split("-")[2]);
			// 加载周视图
			loadWeekView(scheduleYear,scheduleMonth,scheduleDay);
			
			/**
			 * 向控件中填充数据
			 */
			getDayOfJobDate(scheduleYear,scheduleMonth,scheduleDay);
			groupId++;
			return true;		
		} else if (e1.getX() - e2.getX() < -120) {
			int groupId = 0;
			// 向前推1天
			String frontDate = getFrontDate(scheduleYear, scheduleMonth, scheduleDay, 1);
			System.out.println(frontDate);
			// Same parsing as the forward branch; a first day of a month steps back to the last
			// day of the previous month.
			scheduleYear = Integer.valueOf(frontDate.split("-")[0]);
			scheduleMonth = Integer.valueOf(frontDate.split("-")[1]);
			scheduleDay = Integer.valueOf(frontDate.split("-")[2]);
			// 加载周视图
			loadWeekView(scheduleYear,scheduleMonth,scheduleDay);
			
			/**
			 * 向控件中填充数据
			 */
			getDayOfJobDate(scheduleYear,scheduleMonth,scheduleDay);
			groupId++;
			return true;     
		}
		// Drags of 120 px or less in either direction leave the day unchanged.
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Scrolls are not handled, so only a fling moves the day.
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
