/*
 * Shows a paged list of staff change records for the signed-in user. prepareDateOfUnusual first
 * posts GetStaffChangeInfo with GetDataType "1", and the handler reads "Data" as a total count. If
 * that count is nonzero, the handler calls getUnusualDate for page 1 with GetDataType "0", and
 * each page of rows is appended to arrlist_unusual. Pull-down refresh clears the list and fetches
 * page 1 again, while load-more advances pageIndex until the count is reached. Worker threads only
 * build the request and post a Message, so all list, flag and dialog changes happen in handler on
 * the main thread.
 */
package com.zenriria.ghr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.Adapter.MyAdapter_unusual;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.CusView.CustomToast;
import com.zenriria.ghr.CusView.XListView;
import com.zenriria.ghr.utils.DataService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_04me_unusual extends Activity implements View.OnClickListener{
	

	TextView me_unusual_back;
	XListView listview_unusual;
	

	/**
	 * Created on the first page result and never replaced; refresh clears it and each page appends
	 * to it, so it holds every loaded page in order.
	 */
	private LinkedList<HashMap<String, Object>> arrlist_unusual;
	MyAdapter_unusual adapter_unusual;
	CustomProgressDialog progressDialog = null;
	/**
	 * Gate shared by both list gestures: set false before a request thread starts and back to true
	 * in handler on success or failure; a gesture that finds it false only stops the spinners.
	 */
	private boolean isLoadingFinish=true;
	private boolean isRefresh=true;
	int count_unusual;
	/**
	 * pageSize is used only in the last-page check, while publicPageSize is what gets sent as the
	 * request size; both are 10, so the check matches what the server returns per page.
	 */
	int pageSize = 10;
	int pageIndex = 1;
	/**
	 * Copy of the total count from the count request; load-more compares against it.
	 */
	int count_current;
	int publicPageSize = 10;
	/**
	 * what-codes carried from the worker threads to handler; CODE_NO_NET and CODE_FAILURE also
	 * trigger the shared rollback at the top of handleMessage.
	 */
	private static final int CODE_UNUSUAL_DATA_SUCCESS =2;	//异动
	private static final int CODE_UNUSUAL_SIZE_SUCCESS =1;	//异动数据量

	private static final int CODE_NO_NET =0;
	private static final int CODE_FAILURE = 10;// 失败
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.layout_me_unusual);
		// Must run before the next line, because initUI is what assigns me_unusual_back.
		initUI();
		me_unusual_back.setOnClickListener(this);

		// 获取数据列表数据
		prepareDateOfUnusual();
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		me_unusual_back = (TextView) findViewById(R.id.me_unusual_back);
		listview_unusual=(XListView) findViewById(R.id.listview_unusual);
		// Enables the footer that triggers onLoadMore.
		listview_unusual.setPullLoadEnable(true);
		listview_unusual.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				System.out.println("\u02e2\ufffd\u00a1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				// A refresh while a request is still in flight is not queued; the spinners are
				// just stopped.
				if (isLoadingFinish) {
					isRefresh=true;
					if (arrlist_unusual != null) {
						// adapter_unusual is assigned in the same handler pass that first creates
						// arrlist_unusual, so it is non-null here.
						arrlist_unusual.clear();
						adapter_unusual.notifyDataSetChanged();
					}
					// Refresh always restarts at the first page, whatever page load-more had
					// reached.
					pageIndex=1;
					getUnusualDate("", "", String.valueOf(publicPageSize), String.valueOf(pageIndex));
				} 
				else {
					onLoad();
				}	
			}
			
			@Override
			public void onLoadMore() {
				System.out.println("\ufffd\ufffd\ufffd\u0638\ufffd\u0863\ufffd\ufffd\ufffd\ufffd");
				// 加载数据
				if (isLoadingFinish) {
					// No more pages once the pages already loaded cover the count, e.g.
					// count_current 23 and pageIndex 3 gives 30 >= 23, so a toast shows and no
					// request is sent.
					if ((pageIndex*pageSize)>=count_current) {
						CustomToast.makeText(Activity_04me_unusual.this.getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
						onLoad();
					}
					else {
						isRefresh=false;
						// Advanced before the request; if the request fails, handler steps it back
						// so the same page is requested next time.
						pageIndex++;
						getUnusualDate("", "", String.valueOf(publicPageSize), String.valueOf(pageIndex));
					}
				} 
				else {
					onLoad();
				}	
			}
		});
	}
	
	/**
	 * Ends both the pull-down and load-more indicators and drops the footer; called after every
	 * result and whenever a gesture is ignored.
	 */
	private void onLoad() {	
		listview_unusual.stopRefresh();
		listview_unusual.stopLoadMore();
		listview_unusual.removeFooterView();
	}

	/**
	 * 控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_unusual_back:
			Activity_04me_unusual.this.finish();
			break;
		default:

			break;
		}

	}

	/**
	 * 获取异动记录
	 */
	private void prepareDateOfUnusual(){
	
		// Without a network no thread starts and CODE_NO_NET goes straight to handler.
		if (internetable())
		{
			// 计数和随后的一页都算加载中：下拉/上拉不再发新的请求
			isLoadingFinish = false;
			startProgressDialog();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String jsonstring="";
					int result=0;
					// Identity comes from the "userinfo" preferences; a missing key is sent as "".
					SharedPreferences sp=getSharedPreferences("userinfo", MODE_PRIVATE);
					
					Map<String, String> parms = new HashMap<String, String>();
					parms.put("UserID", sp.getString("u_id", ""));
			        parms.put("LangID", sp.getString("langid", ""));
			        parms.put("StaffID", sp.getString("StaffId", ""));
					// Filters and paging are left empty for the count request; only GetDataType
					// differs in meaning from the page request.
					parms.put("BeginDate", "");
					parms.put("EndDate", "");
					parms.put("OvertimeType", "");
					parms.put("OvertimeStyle", "");
					parms.put("OrderBy", "");
					parms.put("pageSize", "");
					parms.put("pageNum", "");
					parms.put("GetDataType", "1");
			        
			        try {
						// An exception here is swallowed and leaves jsonstring as "", which then
						// fails JSON parsing, keeps result at 0 and is reported as CODE_FAILURE.
						jsonstring=DataService.sendDataByPost(Activity_04me_unusual.this.getApplicationContext(),"GetStaffChangeInfo",parms);
					} catch (Exception e) {
						
						e.printStackTrace();
					}
			        System.out.println(jsonstring+"     AS ");
			        // Only a null reply is treated as no network; an empty reply takes the failure
			        // path below.
			        if (jsonstring==null) {
	    				
	    				Message message_NO_NET = Message.obtain();
	    				message_NO_NET.obj = jsonstring;
	    				message_NO_NET.what = CODE_NO_NET;
	    				handler.sendMessage(message_NO_NET);
	    				return;
				}
				
			        try {
						JSONObject jsonObject = new JSONObject(jsonstring);
						 // result starts at 0, so a missing or unparsable "Result" counts as
						 // failure; only 1 means success.
						 result = jsonObject.getInt("Result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
			        Message message = Message.obtain();
				    message.obj = jsonstring;
				    message.what = result==1 ? CODE_UNUSUAL_SIZE_SUCCESS :CODE_FAILURE ;
				    handler.sendMessage(message);	
				}
			}).start();
		}
		else {
    		Message message = Message.obtain();
			message.what = CODE_NO_NET;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * All four arguments are strings put verbatim into the request; callers pass "" for both dates
	 * and the page size and number as decimal text.
	 */
	private void getUnusualDate(final String BeginDate,final String EndDate,final String pageSize,final String pageNum){
		
		if (internetable())
		{
			// 加载中：下拉/上拉不再发新的请求，直到这次的结果回来
			isLoadingFinish = false;
			startProgressDialog();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String jsonstring="";
					int result=0;
					SharedPreferences sp=getSharedPreferences("userinfo", MODE_PRIVATE);
					Map<String, String> parms = new HashMap<String, String>();
					parms.put("UserID", sp.getString("u_id", ""));
			        parms.put("LangID", sp.getString("langid", ""));
			        parms.put("StaffID", sp.getString("StaffId", ""));
					parms.put("BeginDate", BeginDate);
					parms.put("EndDate", EndDate);
					parms.put("OrderBy", "");
					parms.put("pageSize", pageSize);
					parms.put("pageNum", pageNum);
					// "0" asks for rows, unlike the count request's "1"; the handler reads "Data"
					// as an array for this code.
					parms.put("GetDataType", "0");
			        
			        try {
						jsonstring=DataService.sendDataByPost(Activity_04me_unusual.this.getApplicationContext(),"GetStaffChangeInfo",parms);
					} catch (Exception e) {
						
						e.printStackTrace();
					}
					
					// 没有返回时同数量请求一样按无网络处理
					if (jsonstring == null) {
						handler.sendEmptyMessage(CODE_NO_NET);
						return;
					}
			        try {
						JSONObject jsonObject = new JSONObject(jsonstring);
						result = jsonObject.getInt("Result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
			        Message message = Message.obtain();
				    message.obj = jsonstring;
				    // The raw reply travels in obj so the handler can read either "Data" or "Msg"
				    // from it.
				    message.what = result==1 ? CODE_UNUSUAL_DATA_SUCCESS:CODE_FAILURE ;
				    handler.sendMessage(message);	
				    
				}
			}).start();
		}
		else {
    		Message message = Message.obtain();
			message.what = CODE_NO_NET;
			handler.sendMessage(message);
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views and the fields shared with the listeners.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			
			// Dismissed for every code and the field set to null, so the next request builds a
			// fresh dialog.
			stopProgressDialog();
			// 请求失败：收起下拉/上拉，放开加载，没取到的那一页下次再取
			if (msg.what == CODE_NO_NET || msg.what == CODE_FAILURE) {
				onLoad();
				isLoadingFinish = true;
				// Undoes the load-more increment, e.g. pageIndex 3 after a failed load goes back
				// to 2; page 1 is never stepped below 1.
				if (pageIndex > 1) pageIndex--;
			}
			switch (msg.what) {

			case CODE_NO_NET:
				CustomToast.makeText(getApplicationContext(), "\ufffd\ufffd\u01f0\ufffd\ufffd\ufffd\u7cbb\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				break;
			case CODE_UNUSUAL_SIZE_SUCCESS:
				// Reopens the gate even when the count is zero; a nonzero count closes it again
				// through getUnusualDate.
				isLoadingFinish = true;// 计数结束；有记录时随后的页请求再置为加载中
				try {
					JSONObject jsonObject=new JSONObject(msg.obj.toString());
					// If parsing fails, count_unusual keeps its previous value, which is 0 on
					// first load, so the empty-list toast path is taken.
					count_unusual=jsonObject.getInt("Data");
					count_current = count_unusual;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				/**
				 * 根据异动情况开始加载
				 */
				if (count_unusual!=0) {
					
					// Page number is the literal "1", matching the initial pageIndex of 1.
					getUnusualDate("", "", String.valueOf(publicPageSize), "1");
				}
				else {
					Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				}
				break;
			case CODE_UNUSUAL_DATA_SUCCESS:
				JSONObject jsonobject =null;
				try {
					jsonobject = new JSONObject(msg.obj.toString());
					
					JSONArray jsonArray=jsonobject.getJSONArray("Data");
					if (arrlist_unusual == null) arrlist_unusual=new LinkedList<HashMap<String, Object>>();
					// Each record becomes a map under the keys the adapter reads; a missing field
					// throws, which ends this page's loop, but rows already added stay in the
					// list.
					for (int i = 0; i <jsonArray.length(); i++) {
						JSONObject jsonObject2=jsonArray.getJSONObject(i);
						
						HashMap<String, Object> map=new HashMap<String, Object>();
						map.put("time", jsonObject2.getString("ChangeDate"));
						map.put("type", jsonObject2.getString("ChangeTypeName"));
						map.put("depname", jsonObject2.getString("DeptName"));
						map.put("jobname", jsonObject2.getString("titlename"));
						map.put("immediate", jsonObject2.getString("dl_idl"));
						map.put("people1", jsonObject2.getString("StaffType"));
						map.put("people2", jsonObject2.getString("StaffClassify"));
						
						arrlist_unusual.add(map);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A new adapter is built over the whole accumulated list and set on the view for
				// every page received.
				adapter_unusual = new MyAdapter_unusual(getApplicationContext(), arrlist_unusual);
				listview_unusual.setAdapter(adapter_unusual);
				isLoadingFinish = true;
				adapter_unusual.notifyDataSetChanged();
				// 设置停止刷新标志
				onLoad();
				break;

			case CODE_FAILURE:
				JSONObject jsonObject;
				try {
					// Server failures carry a "Msg" text that is toasted; a reply that is not JSON
					// shows nothing.
					jsonObject = new JSONObject(msg.obj.toString());
					CustomToast.makeText(getApplicationContext(), jsonObject.getString("Msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 获取当前可用的网络
	 */
	boolean internetable() 
	{
		// True only when an active network exists and reports itself available.
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
	
	/**
	 * 开启等待框
	 */
	private void startProgressDialog() {
		// The dialog is created lazily because stopProgressDialog discards it after each request.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("\ufffd\ufffd\ufffd\u06bc\ufffd\ufffd\ufffd\ufffd\ufffd...");
		}
	
		progressDialog.show();
	}

	/**
	 * 结束等待框
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	
}
