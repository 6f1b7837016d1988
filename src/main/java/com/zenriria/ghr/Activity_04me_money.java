/*
 * Shows the list of salary months for the staff member stored in the userinfo preferences and
 * opens a detail screen for a chosen month. On create, getMoneyDate reads CompanyID and StaffId
 * from those preferences and posts them on a worker thread. It hands the raw reply to the
 * main-thread handler, which fills arrlist_money and binds it to the list. Typing in the search
 * bar filters that list by title through searchItem and updateLayout. The search dialog lets the
 * user pick a year and month and open the detail screen for it directly, and Back first leaves
 * search mode before closing the screen.
 */
package com.zenriria.ghr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.Adapter.MyAdapter_money;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.CusView.CustomToast;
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
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_04me_money extends Activity implements OnClickListener{
	TextView me_money_back;
	ImageButton me_money_search;
	/**
	 * Full list from the last successful reply, where each row maps title to SalaryDate, smail to
	 * ActAmount and big to ShouldTaxAmount; it stays null until such a reply arrives.
	 */
	private ArrayList<HashMap<String, Object>> arrlist_money;
	ListView listview_money;
	MyAdapter_money adapter_money;
	Dialog search_dialog;
	SearchView search_view;
	/**
	 * Filtered copy built by searchItem and rebuilt on every keystroke; its row maps are new maps,
	 * not the ones held in arrlist_money.
	 */
	ArrayList<HashMap<String, Object>> templist_money;
	EditText ed_searchtext;
	Button btn_time;
	RelativeLayout top_header,btn_search_a,btn_search_b;
	TextView btn_search_cancel;
    CustomProgressDialog progressDialog = null;
	WheelMain wheelMain;
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Message codes for handler: CODE_MONEY_SUCCESS matches a server Result of 1, and any other
	 * Result, or a reply that fails to parse, is sent as CODE_FAILURE.
	 */
	private static final int CODE_NO_NET = 0;
	private static final int CODE_FAILURE = 10;
	private static final int CODE_MONEY_SUCCESS = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.layout_me_monry);
		initUI();
		me_money_back.setOnClickListener(this);
		me_money_search.setOnClickListener(this);
		btn_search_a.setOnClickListener(this);
		btn_search_cancel.setOnClickListener(this);
		getMoneyDate();
	}
	/**
	 * The progress dialog is shown only on the online path; the handler dismisses it for every
	 * message, and stopProgressDialog tolerates it never having been shown. Offline, CODE_NO_NET
	 * is posted at once and no thread starts.
	 */
	private void getMoneyDate() {
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String jsonstring="";
					SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
					Map<String, String> params = new HashMap<String, String>();
					params.put("CompanyId", sp.getString("CompanyID", ""));
					params.put("StaffID", sp.getString("StaffId", ""));
					// An exception from the post is only printed and leaves jsonstring empty,
					// which then fails JSON parsing below and is sent as CODE_FAILURE.
					try {
						jsonstring=DataService.sendDataByPost(getApplicationContext(),
								"GetSalaryDateByStaffID",params);
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println(jsonstring + "     AS ");
					// A null reply is treated like having no network, so msg.obj stays null and
					// the handler only shows its toast.
					if (jsonstring==null) {
						Message msg=Message.obtain();
						msg.obj=jsonstring;
						msg.what=CODE_NO_NET;
						handler.sendMessage(msg);
					}else {
						int item = 0;
						try {
							// If the body is not a JSON object with an integer Result, item stays
							// 0 and the reply goes out as a failure.
							item = (new JSONObject(jsonstring)).getInt("Result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message msg = Message.obtain();
						msg.obj = jsonstring;
						msg.what = item == 1 ? CODE_MONEY_SUCCESS : CODE_FAILURE;
						handler.sendMessage(msg);
					}
				}
			}).start();
		}else {
			Message msg=Message.obtain();
			msg.what=CODE_NO_NET;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Finds the views and wires both search inputs; the list itself is bound later, by the handler
	 * or by updateLayout.
	 */
	private void initUI() {
		me_money_back=(TextView) findViewById(R.id.me_money_back);
		me_money_search=(ImageButton) findViewById(R.id.me_money_search);
		listview_money = (ListView) findViewById(R.id.listview_money);
		search_view=(SearchView) findViewById(R.id.search_view);
		//"添加点击某个图标、键盘提供的搜索按钮 时的响应监听事件"
		search_view.setOnQueryTextListener(new OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				System.out.println("\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd");
				return false;
			}
			// "输入框内容发生变化时会被调用的方法"
			@Override
			public boolean onQueryTextChange(String newText) {
				// Both the SearchView and the EditText run the same filter, so either one rewrites
				// templist_money and rebinds the list.
				templist_money=searchItem(newText);
				updateLayout(templist_money);
				return false;
			}
		});
		search_view.setSubmitButtonEnabled(false);
		
		
		top_header=(RelativeLayout) findViewById(R.id.top_header);
		btn_search_a=(RelativeLayout) findViewById(R.id.btn_search_a);
		btn_search_b=(RelativeLayout) findViewById(R.id.btn_search_b);
		ed_searchtext=(EditText) findViewById(R.id.ed_searchtext);
		btn_search_cancel=(TextView) findViewById(R.id.btn_search_cancel);
		
		// Starts in normal mode: the search trigger is visible and the search bar stays hidden
		// until btn_search_a is tapped.
		btn_search_a.setVisibility(View.VISIBLE);
		btn_search_b.setVisibility(View.GONE);
		
		ed_searchtext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text restores the full list instead of filtering. Non-empty text is
				// trimmed first, so typing "2014 " searches for "2014".
				int TextLength = ed_searchtext.getText().length();
				if (TextLength > 0) {
					
					String name = ed_searchtext.getText().toString().trim();
					templist_money=searchItem(name);
					updateLayout(templist_money);
				}else {
					//执行获取全部数据的操作
					updateLayout(arrlist_money);
				}
			}
		});
	}
	/**
	 * Does a case-sensitive substring match on each row's title: with titles 2014-01 and 2015-01,
	 * the text 2014 keeps only the first. Matching rows are copied into new maps holding just
	 * title, smail and big, and the result is also stored in templist_money. Returns an empty list
	 * while no reply has filled arrlist_money.
	 */
	public ArrayList<HashMap<String, Object>> searchItem(String name) {
		//新建一个list 将符合条件的item 从源list中拷贝到新list中
		templist_money = new ArrayList<HashMap<String, Object>>();
		if (arrlist_money == null) {
			return templist_money;
		}
		for(int i=0;i<arrlist_money.size();i++) {
			String ss = arrlist_money.get(i).get("title").toString();
			if (ss.indexOf(name) != -1) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("title", arrlist_money.get(i).get("title"));
				map.put("smail", arrlist_money.get(i).get("smail"));
				map.put("big", arrlist_money.get(i).get("big"));
				templist_money.add(map);
			}
		}
		return templist_money;
	}
	/**
	 * Builds a fresh adapter for the given list on every call instead of updating one in place,
	 * and re-registers the row click. The click casts the clicked item to a map and forwards its
	 * three values to the detail screen, which uses title as the salary date it queries.
	 */
	public void updateLayout(ArrayList<HashMap<String, Object>> templist_money) { 
		/*当输入时，实时更新ArrayList,重新填充数据*/
		adapter_money = new MyAdapter_money(
				getApplicationContext(), templist_money);
		listview_money.setAdapter(adapter_money);
		listview_money.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				HashMap<String, String> k = (HashMap<String, String>) listview_money.getItemAtPosition(arg2);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("title", k.get("title"));
				bundle.putString("smail", k.get("smail"));
				bundle.putString("big", k.get("big"));
				intent.putExtras(bundle);
				intent.setClass(getApplicationContext(),Activity_04me_money_detial.class);
				startActivity(intent);
			}
		});

	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.me_money_search:
			showSearchDialog();
			break;
		case R.id.me_money_back:
			finish();
			break;
		// Enters search mode by hiding the header and swapping the search trigger for the search
		// bar, then moves focus to the text field.
		case R.id.btn_search_a:
			top_header.setVisibility(View.GONE);
			btn_search_a.setVisibility(View.GONE);
			btn_search_b.setVisibility(View.VISIBLE);
			ed_searchtext.setFocusable(true);
			ed_searchtext.setFocusableInTouchMode(true);
			ed_searchtext.requestFocus();
			ed_searchtext.setInputType(InputType.TYPE_NULL); 
			//定时器300毫秒之后让软键盘自动弹出来
			Timer timer=new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					((InputMethodManager)ed_searchtext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 300);
			break;
		// Clearing the text first fires afterTextChanged with an empty field, which rebinds the
		// full list before search mode is left.
		case R.id.btn_search_cancel:
			ed_searchtext.setText("");
			top_header.setVisibility(View.VISIBLE);
			btn_search_a.setVisibility(View.VISIBLE);
			btn_search_b.setVisibility(View.GONE);
			ed_searchtext.setFocusable(false);
			ed_searchtext.setFocusableInTouchMode(false);
			InputMethodManager imm = (InputMethodManager)ed_searchtext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(ed_searchtext.getWindowToken(), 0); //强制隐藏键盘
			break;
		default:
			break;
		}
		
	}
	/**
	 * Builds a new dialog on each call from ios_dialog_money_search, full width with wrapped
	 * height and a y offset equal to the display height, and applies those attributes before show.
	 * The month button opens the picker. The search button opens the detail screen for the
	 * button's text with both amounts set to 0.00, leaving the detail screen to fetch the items
	 * for that date.
	 */
	private void showSearchDialog(){
		LayoutInflater inflaterDl = getLayoutInflater() ;
		View view = inflaterDl.inflate(R.layout.ios_dialog_money_search, null);
		search_dialog=new Dialog(Activity_04me_money.this, R.style.transparentFrameWindowStyle);
		@SuppressWarnings("deprecation")
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		search_dialog.setContentView(view, params);
		Window window = search_dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		// Kept in a field so the picker's confirm handler can write the chosen month back into
		// this dialog.
		btn_time=(Button) view.findViewById(R.id.me_money_months);
		btn_time.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String time=btn_time.getText().toString().trim();
				showDatePickerDialog(time);
				
			}
		});
		view.findViewById(R.id.me_money_search).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("title", btn_time.getText().toString().trim());
				bundle.putString("smail", "0.00");
				bundle.putString("big", "0.00");
				intent.putExtras(bundle);
				intent.setClass(getApplicationContext(),Activity_04me_money_detial.class);
				startActivity(intent);
				search_dialog.dismiss();
			}
		});
		search_dialog.onWindowAttributesChanged(wl);
		search_dialog.setCanceledOnTouchOutside(true);
		search_dialog.show();
	}
    /**
     * Seeds the wheel from time only when it passes the yyyy-MM-dd check and parses; otherwise the
     * picker starts at today. The confirm handler writes back only year and month, so a later call
     * passes text such as 2014-03 to that same check.
     */
    private void showDatePickerDialog(String time) { 
		//弹出日期时间选择框
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.ios_dialog_date_picker_noday, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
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
		// Calendar months are zero-based, so March arrives as 2, and the value goes to the wheel
		// unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDateTimePicker(year,month,day);
		final AlertDialog myAlertDialog = new AlertDialog.Builder(this).create();
		myAlertDialog.setView(timepickerview,10,10,10,10);
		myAlertDialog.show();
		Button btn_sure = (Button) timepickerview.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new OnClickListener() { 	
			@Override
			public void onClick(View v) { 
				// Expects getTime to return at least three dash-separated parts. The month is
				// padded to two digits, so 2014-3-15 becomes 2014-03, and the day is dropped.
				String[] dateParts = new String(wheelMain.getTime()).split("-");
				System.out.println(dateParts[0]);
				System.out.println(dateParts[1]);
				System.out.println(dateParts[2]);
				if (dateParts[1].length()==1) {
					dateParts[1]="0"+dateParts[1];
				}
				btn_time.setText(dateParts[0]+"-"+dateParts[1]);
				myAlertDialog.dismiss();
			}
		});  
	    Button btn_cancel = (Button) timepickerview.findViewById(R.id.btn_cancel); 
	    btn_cancel.setOnClickListener(new OnClickListener() { 
	    	@Override 	
	    	public void onClick(View v) { 
	    		myAlertDialog.dismiss(); 
	    	} 
	    });            
	    
	    // The width is set after show so the dialog spans the full display width.
	    final WindowManager wm = this.getWindowManager(); 
	    final int width = wm.getDefaultDisplay().getWidth(); 
	    final WindowManager.LayoutParams params = myAlertDialog.getWindow().getAttributes();
	    params.width =width; 
	    myAlertDialog.getWindow().setAttributes(params);
    }
    
	
	private ArrayList<HashMap<String, Object>> getData_money() {
		arrlist_money = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 5; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", "2014-0" + (i+1));
			arrlist_money.add(map);
		}
		return arrlist_money;
	}
	/**
	 * Created while the activity is constructed, so handleMessage runs on that thread's looper and
	 * may touch views. Every message first dismisses the progress dialog.
	 */
	@SuppressWarnings("unchecked")
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			stopProgressDialog();
			switch (msg.what) {
			case CODE_NO_NET:
				CustomToast.makeText(getApplicationContext(), "\ufffd\ufffd\u01f0\ufffd\ufffd\ufffd\u7cbb\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				break;
			case CODE_MONEY_SUCCESS:
				try {
					JSONObject JsonSalarys=new JSONObject(msg.obj.toString());
					JSONArray SalaryArr=JsonSalarys.getJSONArray("Data");
					// arrlist_money is replaced before parsing, so if an entry lacks a key the
					// list keeps the rows read so far but no adapter is bound. An empty Data array
					// binds an empty list.
					arrlist_money = new ArrayList<HashMap<String, Object>>();
					for(int i=0;i<SalaryArr.length();i++){
						JSONObject Salary=SalaryArr.getJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("title", Salary.getString("SalaryDate"));
						map.put("smail", Salary.getString("ActAmount"));
						map.put("big", Salary.getString("ShouldTaxAmount"));
						arrlist_money.add(map);
					}
					adapter_money = new MyAdapter_money(getApplicationContext(), arrlist_money);
					listview_money.setAdapter(adapter_money);
					// This is the same row click as in updateLayout, registered here because this
					// path builds its own adapter.
					listview_money.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
							HashMap<String, String> k = (HashMap<String, String>) listview_money.getItemAtPosition(arg2);
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("title", k.get("title"));
							bundle.putString("smail", k.get("smail"));
							bundle.putString("big", k.get("big"));
							intent.putExtras(bundle);
							intent.setClass(getApplicationContext(),Activity_04me_money_detial.class);
							startActivity(intent);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// A failure reply that is not JSON or lacks Msg is only printed, so no toast appears;
			// an empty reply from a failed post ends up here.
			case CODE_FAILURE:
				try {
					JSONObject JsonSalarys=new JSONObject(msg.obj.toString());
					CustomToast.makeText(getApplicationContext(), JsonSalarys.getString("Msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	/**
	 * Returns true only when an active network exists and reports itself available; it says
	 * nothing about whether the server can be reached.
	 */
	boolean internetable() {
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
    /**
     * Reuses the dialog while one exists. stopProgressDialog drops it, so each load after that
     * builds a fresh one.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("\ufffd\ufffd\ufffd\u06bc\ufffd\ufffd\ufffd\ufffd\ufffd...");
        }
        progressDialog.show();
    }
    private void stopProgressDialog() {
        if (progressDialog != null) {
        	progressDialog.dismiss();
        	progressDialog = null;
        }
    }
	/**
	 * Handles only the first back-press event and ignores key repeats. In search mode, back leaves
	 * search mode and hides the keyboard but keeps the typed text and the filtered list; otherwise
	 * it closes the screen. Either way the event is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (top_header.getVisibility()==View.GONE) {
				top_header.setVisibility(View.VISIBLE);
				btn_search_a.setVisibility(View.VISIBLE);
				btn_search_b.setVisibility(View.GONE);
				ed_searchtext.setFocusable(false);
				ed_searchtext.setFocusableInTouchMode(false);
				InputMethodManager imm = (InputMethodManager)ed_searchtext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ed_searchtext.getWindowToken(), 0); //强制隐藏键盘
			} else {
				finish();
			}
			return true;
		
		}
		return super.onKeyDown(keyCode, event);
	}
}
