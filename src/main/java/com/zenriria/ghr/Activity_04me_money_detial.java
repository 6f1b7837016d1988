/*
 * Shows the salary items for one month. onCreate puts the title, smail and big extras from the
 * launching intent into the header views. getData_money_detial then posts CompanyID, StaffId and
 * the title as SalaryDate on a worker thread. The reply comes back through handler on the main
 * thread, which dismisses the progress dialog and either lists each SalaryItem with its value or
 * shows a message. The title must be in top_name before the request starts, since the worker reads
 * the date from that view.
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
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.Adapter.MyAdapter_money_detial;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.CusView.CustomToast;
import com.zenriria.ghr.utils.DataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_04me_money_detial extends Activity implements OnClickListener{
	TextView me_money_detial_back,top_name,value_after,value_before;
	ListView listview_money_detial;
	private ArrayList<HashMap<String, Object>> arrlist_money_detial;
	MyAdapter_money_detial adapter_money_detial;

	

    CustomProgressDialog progressDialog = null;
    
	/**
	 * A server Result of 1 maps to CODE_MONEY_DETIAL_SUCCESS; every other value, or a reply that
	 * cannot be parsed, becomes CODE_FAILURE.
	 */
	private static final int CODE_NO_NET = 0;
	private static final int CODE_FAILURE = 10;
	private static final int CODE_MONEY_DETIAL_SUCCESS = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.layout_me_monry_detial);
		initUI();
		// Extras are required here: both launch paths in the list screen put title, smail and big,
		// and title becomes the SalaryDate sent to the server.
		top_name.setText(this.getIntent().getExtras().getString("title"));
		value_after.setText(this.getIntent().getExtras().getString("smail"));
		value_before.setText(this.getIntent().getExtras().getString("big"));
		me_money_detial_back.setOnClickListener(this);
		getData_money_detial();
	}
	private void initUI() {
		me_money_detial_back=(TextView) findViewById(R.id.me_money_detial_back);
		top_name=(TextView) findViewById(R.id.top_name);
		value_after=(TextView) findViewById(R.id.value_after);
		value_before=(TextView) findViewById(R.id.value_before);
		listview_money_detial=(ListView) findViewById(R.id.listview_money_detial);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.me_money_detial_back:
			finish();
			break;
	
		default:
			break;
		}
		
	}
	/**
	 * Runs on the main thread, and each message dismisses the progress dialog first.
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
			case CODE_MONEY_DETIAL_SUCCESS:
				try {
					JSONObject JsonSalarys=new JSONObject(msg.obj.toString());
					JSONArray SalaryArr=JsonSalarys.getJSONArray("Data");
					// Each Data entry becomes a key/value row from SalaryItem and SalaryItemValue;
					// an entry missing either key stops parsing with no adapter bound.
					arrlist_money_detial = new ArrayList<HashMap<String, Object>>();
					for(int i=0;i<SalaryArr.length();i++){
						JSONObject Salary=SalaryArr.getJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("key", Salary.getString("SalaryItem"));
						map.put("value", Salary.getString("SalaryItemValue"));
						arrlist_money_detial.add(map);
					}
					adapter_money_detial = new MyAdapter_money_detial(getApplicationContext(), arrlist_money_detial);
					listview_money_detial.setAdapter(adapter_money_detial);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			// An empty reply from a failed or null post is not JSON, so the fallback error string
			// is shown instead of the server's Msg.
			case CODE_FAILURE:
				try {
					JSONObject JsonSalarys=new JSONObject(msg.obj.toString());
					CustomToast.makeText(getApplicationContext(), JsonSalarys.getString("Msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.makeText(getApplicationContext(), getResources().getString(R.string.net_err_404), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}};
	
	/**
	 * Unlike the list screen, this shows the progress dialog before the network check, so the
	 * offline message is also what dismisses it.
	 */
	private void getData_money_detial() {
		startProgressDialog();
		if (internetable()) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String jsonstring="";
					SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
					Map<String, String> params = new HashMap<String, String>();
					params.put("CompanyId", sp.getString("CompanyID", ""));
					params.put("StaffID", sp.getString("StaffId", ""));
					// The salary date is read from the header view, which onCreate filled from the
					// title extra before calling this method.
					params.put("SalaryDate", top_name.getText().toString());
					try {
						jsonstring=DataService.sendDataByPost(getApplicationContext(),
								"GetStaffSalaryByStaffID",params);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 请求失败时 DataService 返回 null，按空串走失败分支
					if (jsonstring == null) jsonstring = "";
					// Stays 0 when parsing fails, which sends the reply as a failure.
					int item = 0;
					try {
						item = (new JSONObject(jsonstring)).getInt("Result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Message msg=Message.obtain();
					msg.obj=jsonstring;
					msg.what=item==1?CODE_MONEY_DETIAL_SUCCESS:CODE_FAILURE;
					handler.sendMessage(msg);
				}
			}).start();
		}else {
			Message msg=Message.obtain();
			msg.what=CODE_NO_NET;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Returns true only when an active network exists and reports itself available.
	 */
	boolean internetable() {
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
    /**
     * Reuses an existing dialog. stopProgressDialog nulls it, so the next call builds a new one.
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
}
