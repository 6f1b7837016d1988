/*
 * Lists the activities the signed-in user has signed up for or has started, chosen by the "where"
 * extra. "1" posts to users/getBMByUid, while "2" posts to users/getMyHD and retitles the header.
 * fillData reads u_id from preferences and starts a worker thread that parses the "res" JSON into
 * row maps appended to arrlist_collect, then signals handler. handler builds a
 * WeisportActivitesAdapter on the main thread with mode "2" or "3". Tapping a row opens
 * WeiSportActivitesDetail with that row's a_id, poster name and sex plus which.
 */
package com.zenriria.ghr;

import com.zenriria.ghr.utils.Constfinal;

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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.Adapter.WeisportActivitesAdapter;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.JsonTool;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我报名或发起的活动
 * */
public class WeisportMeRegistration extends Activity implements View.OnClickListener{
private Button bt_myregistration_back;
private ListView lv_meregitation_listview;
CustomProgressDialog progressDialog = null;
private TextView tv_meregistatuion_textview;
/**
 * where picks the query ("1" or "2"); which holds the matching mode string "2" or "3" that is
 * passed to the detail screen.
 */
String where;
String which;
/**
 * The worker thread fills this list and the adapter and item-click listener read it. Each map
 * holds a_theme, a_address, a_date_begin, a_fee_type, a_mem_num, u_pic, u_sex, u_name and a_id.
 */
LinkedList<HashMap<String, Object>> arrlist_collect = new LinkedList<HashMap<String, Object>>();
String u_id="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weisport_me_registration);
		SysApplication.getInstance().addActivity(this); 
		where=this.getIntent().getExtras().getString("where");
		// where must be read before fillData, which branches on it.
		findView();
		fillData();
		setLisenter();
	}
	
	
	
	
	
	/**
	 * CODE_OK and CODE_OKS both show the list and differ only in the adapter mode string: "2" for
	 * signed-up and "3" for started activities.
	 */
	private static final int CODE_OK = 1;
	private static final int CODE_FAILURE = 10;
	private static final int CODE_NO_NET = 0;
	private static final int CODE_OKS = 2;
	/**
	 * The handler is created during activity construction on the main thread, so its cases may set
	 * the adapter and dismiss the dialog.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case CODE_NO_NET:// 当前网络不可用
				Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
				break;
			case CODE_FAILURE:// 失败
				stopProgressDialog();
				Toast.makeText(WeisportMeRegistration.this, "数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();
				break;
			case CODE_OK://显示详情
				// The adapter is built here, after the worker has added every row, so the list
				// view receives the complete list in one step.
				WeisportActivitesAdapter siteadapters= new WeisportActivitesAdapter(getApplicationContext(), arrlist_collect,"2");
				lv_meregitation_listview.setAdapter(siteadapters);
				siteadapters.notifyDataSetChanged();
				stopProgressDialog();
				break;
			case CODE_OKS://显示详情
				WeisportActivitesAdapter siteadapterss= new WeisportActivitesAdapter(getApplicationContext(), arrlist_collect,"3");
				lv_meregitation_listview.setAdapter(siteadapterss);
				siteadapterss.notifyDataSetChanged();
				stopProgressDialog();
				break;
			}

		}

	};
	
	
	private void findView() {
		bt_myregistration_back=(Button)this.findViewById(R.id.bt_myregistration_back);
		lv_meregitation_listview=(ListView)this.findViewById(R.id.lv_meregitation_listview);
		tv_meregistatuion_textview=(TextView)this.findViewById(R.id.tv_meregistatuion_textview);
	}
	/**
	 * A where value other than "1" or "2" starts no request and leaves the list empty. Without a
	 * network, neither branch requests anything or shows a dialog.
	 */
	private void fillData() {
		SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		u_id = sp.getString("u_id", "");
		if(where.equals("1")){
			which="2";//查看已报名活动
			if(internetable()){
				startProgressDialog();
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						String urlS=Constfinal.WEISPORT_SERVICE_URL + "users/getBMByUid";
						// Only u_id is posted; it is "" when the preferences hold no id.
						String result=ConnectWeb.sendPost(urlS, new String[]{"u_id"}, new String[]{u_id});
						if(result!=null&&!"".equals(result)){//返回用户的内容
							try {
								JSONObject jsonObject = new JSONObject(result);
								// res carries the activity list as JSON text; the literal string
								// "null" is taken to mean the user has no activities.
								String hotclick=jsonObject.getString("res");
								System.out.println(hotclick);
								if (hotclick != null && !"null".equals(hotclick)) {//解析活动列表
									List<Map<String, String>> hotclickmap = JsonTool.getListByJson(hotclick, 8);
									// Each parsed record is copied into a fresh map that keeps
									// only the nine fields the adapter and click listener use.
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
										arrlist_collect.add(map);
									}
									Message message = Message.obtain();
									message.what = CODE_OK;
									handler.sendMessage(message);
								}else{
									// An empty result still sends CODE_OK, so the dialog is
									// dismissed and an empty adapter is set.
									handler.sendEmptyMessage(CODE_OK);//没有活动，显示空列表
								}
								
							} catch (Exception e) {
								// Malformed JSON or a missing res key becomes CODE_FAILURE, which
								// closes the dialog and shows a toast.
								handler.sendEmptyMessage(CODE_FAILURE);
							}
							
						}else{
							handler.sendEmptyMessage(CODE_FAILURE);
						}
					}
				}).start();
			}
		}else if(where.equals("2")){
			// This branch follows the same flow as the one above, but with a different endpoint,
			// header text and success code CODE_OKS.
			which="3";//查看发起的活动
			tv_meregistatuion_textview.setText("我发起的活动");
			if(internetable()){
				startProgressDialog();
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						String urlS=Constfinal.WEISPORT_SERVICE_URL + "users/getMyHD";
						String result=ConnectWeb.sendPost(urlS, new String[]{"u_id"}, new String[]{u_id});
						if(result!=null&&!"".equals(result)){//返回用户的内容
							try {
								JSONObject jsonObject = new JSONObject(result);
								String hotclick=jsonObject.getString("res");
								System.out.println(hotclick);
								if (hotclick != null && !"null".equals(hotclick)) {//解析活动列表
									List<Map<String, String>> hotclickmap = JsonTool.getListByJson(hotclick, 8);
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
										arrlist_collect.add(map);
									}
									Message message = Message.obtain();
									message.what = CODE_OKS;
									handler.sendMessage(message);
								}else{
									handler.sendEmptyMessage(CODE_OKS);//没有活动，显示空列表
								}
								
							} catch (Exception e) {
								handler.sendEmptyMessage(CODE_FAILURE);
							}
							
						}else{
							handler.sendEmptyMessage(CODE_FAILURE);
						}
					}
				}).start();
			}
		}
		
		
		
		
	}
	private void setLisenter(){
		bt_myregistration_back.setOnClickListener(this);
		// arg2 is the tapped position and is used directly as the index into arrlist_collect. The
		// row's a_id, u_name and u_sex are sent on as a_id, a_nickname and a_sex.
		lv_meregitation_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String a_id=arrlist_collect.get(arg2).get("a_id").toString();
				String a_nickname=arrlist_collect.get(arg2).get("u_name").toString();
				String a_sex=arrlist_collect.get(arg2).get("u_sex").toString();
				Intent intent =new Intent();
				intent.setClass(WeisportMeRegistration.this, WeiSportActivitesDetail.class);
				Bundle bundle=new Bundle();
				bundle.putString("a_id", a_id);
				// which tells the detail screen whether it was opened from the signed-up ("2") or
				// the started ("3") list.
				bundle.putString("which", which);
				bundle.putString("a_nickname", a_nickname);
				bundle.putString("a_sex", a_sex);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_myregistration_back:
			finish();
			break;
		}
	}

	/**
	 * Returns true only when an active network exists and reports isAvailable; with no active
	 * network it returns false.
	 */
	boolean internetable() {
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * The dialog is created lazily on first call; later calls reuse it while the field is
	 * non-null.
	 */
	private void startProgressDialog(){
        if (progressDialog == null){
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("正在加载中...");
        }
        
        progressDialog.show();
    }
    
    /**
     * The field is cleared after dismiss, so the next load builds a new dialog and a repeated stop
     * is a no-op.
     */
    private void stopProgressDialog(){
        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
