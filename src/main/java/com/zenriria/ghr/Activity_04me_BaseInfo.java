/*
 * Lets an employee browse their own HR profile on six pages, switched with a wheel selector:
 * education, base info, work experience, licences, training and skills. Picking a page hides the
 * others and calls getUserDate, which posts the company and staff ids from the "userinfo"
 * preferences to a named service on a worker thread. The reply goes back as a Message to the
 * main-thread handler, which fills labels or rebuilds a list adapter. Tapping a base-info row
 * opens Activity_04me_BaseInfo_change with that row's label and value, and any return from it
 * reloads the base-info page.
 */
package com.zenriria.ghr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.Adapter.MyAdapter_card;
import com.zenriria.ghr.Adapter.MyAdapter_education;
import com.zenriria.ghr.Adapter.MyAdapter_experience;
import com.zenriria.ghr.Adapter.MyAdapter_skill;
import com.zenriria.ghr.Adapter.MyAdapter_train;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.CusView.CustomToast;
import com.zenriria.ghr.utils.DataService;
import com.zenriria.ghr.utils.Utils;
import com.wheel.widget.menu.OnWheelChangedListener;
import com.wheel.widget.menu.OnWheelScrollListener;
import com.wheel.widget.menu.WheelView;
import com.wheel.widget.menu.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the back button and the six editable base-info rows, so
 * every click routes through onClick by view id.
 */
public class Activity_04me_BaseInfo extends Activity implements View.OnClickListener{
	/**
	 * The key_ labels hold the field names shown on each editable row; their text is sent to the
	 * edit screen as its title and gets the checking icon when a change is pending. The value_
	 * labels hold the server values.
	 */
	TextView me_baseinfo_back,key_tel,key_email,key_phone,key_address,key_urgencylinkman,
			 key_urgencytel,
	         value_education,value_sex,value_age,value_nation,value_marriage,
	         value_tel,value_email,value_phone,value_address,value_urgencylinkman,value_urgencytel;
	
	/**
	 * Only one page container is visible at a time; updateUI hides all six before showing the
	 * selected one.
	 */
	LinearLayout page_education,page_baseinfo,page_experience,
	             page_card,page_train,page_skill;
	
	RelativeLayout baseinfo_item_tel,baseinfo_item_email,baseinfo_item_phone,
	               baseinfo_item_address,baseinfo_item_urgencylinkman,
	               baseinfo_item_urgencytel;
	
	ListView listview_education,listview_experience,
	         listview_card,listview_train,
	         listview_skill;
	
	MyAdapter_education adapter_education;
	MyAdapter_experience adapter_experience;
	MyAdapter_card adapter_card;
	MyAdapter_train adapter_train;
	MyAdapter_skill adapter_skill;
	
	
	/**
	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
	 * request after a dismissal builds a new dialog.
	 */
	CustomProgressDialog progressDialog = null;
	
	/**
	 * Each list is replaced with a new instance on every successful reply and handed to a new
	 * adapter, so no adapter shares a list with the previous one.
	 */
	private ArrayList<HashMap<String, Object>> arrlist_education;
	private ArrayList<HashMap<String, Object>> arrlist_experience;
	private ArrayList<HashMap<String, Object>> arrlist_card;
	private ArrayList<HashMap<String, Object>> arrlist_train;
	private ArrayList<HashMap<String, Object>> arrlist_skill;
	/**
	 * Values for Message.what sent from getUserDate to the handler. CODE_NO_NET is 0, which is
	 * also the default what of an obtained Message, so a message whose what is never set is
	 * handled as no network.
	 */
	private static final int	CODE_NO_NET 			= 0,
								CODE_EDUCATION_SUCCESS 	= 1,
								CODE_BASEINFO_SUCCESS 	= 2,
								CODE_EXP_SUCCESS 		= 3,
								CODE_CARD_SUCCESS 		= 4,
								CODE_TRAIN_SUCCESS 		= 5,
								CODE_SKILL_SUCCESS 		= 6,
								
								CODE_FAILURE 			= 10,
								CODE_NULL 				= 404;
	/**
	 * Both the mode_code extra and the request code passed to startActivityForResult for each
	 * editable base-info field; onActivityResult does not read them.
	 */
	private static final int	CODE_TEL 				= 100,
								CODE_EMAIL 				= 101,
								CODE_PHONE 				= 102,
								CODE_ADDRESS 			= 103,
								CODE_LINKMAN 			= 104,
								CODE_LINKTEL 			= 105;
	/**
	 * Page request codes given to getUserDate; each selects the service name and the success code
	 * to report. They only need to be distinct from one another.
	 */
	private static final int	CODE_ITEM_EDU 			= 1000,
								CODE_ITEM_BASE 			= 1001,
								CODE_ITEM_EXP 			= 1002,
								CODE_ITEM_CARD 			= 1003,
								CODE_ITEM_TRAIN 		= 1004,
								CODE_ITEM_SKILL 		= 1006;
	
	
	
	/**
	 * Views must be bound by initUI before listeners are set, and the wheel is set up before the
	 * first base-info request so page 1 is both loaded and selected.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.layout_me_baseinfo);
		initUI();
		me_baseinfo_back.setOnClickListener(this);
		baseinfo_item_tel.setOnClickListener(this);
		baseinfo_item_email.setOnClickListener(this);
		baseinfo_item_phone.setOnClickListener(this);
		baseinfo_item_address.setOnClickListener(this);
		baseinfo_item_urgencylinkman.setOnClickListener(this);
		baseinfo_item_urgencytel.setOnClickListener(this);
		
		wheelset();
		
		getUserDate(CODE_ITEM_BASE);
	}
	//网络数据请求
	private void getUserDate(final int code) {
		// The connectivity check runs on the caller's thread, and the progress dialog is shown
		// before the worker starts so the handler's stopProgressDialog always has something to
		// dismiss on the network path.
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String jsonstring = "";
					String servicename = "";
					//页面参数请求
					SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
					// Missing preference entries are sent as empty strings rather than left out of
					// the request.
					Map<String, String> map = new HashMap<String, String>();
					map.put("CompanyId", sp.getString("CompanyID", ""));
					map.put("StaffID", sp.getString("StaffId", ""));

					switch (code) {
					case CODE_ITEM_EDU:
						servicename = "";
						break;
					case CODE_ITEM_BASE:
						servicename = "GetStaffBaseInfoByStaffID";
						break;
					case CODE_ITEM_EXP:
						servicename = "GetStaffWorkExpByStaffID";
						break;
					case CODE_ITEM_CARD:
						servicename = "GetStaffLicenceByStaffID";
						break;
					case CODE_ITEM_TRAIN:
						servicename = "GetStaffTrainingByStaffID";
						break;
					case CODE_ITEM_SKILL:
						servicename = "GetStaffSkillByStaffID";
						break;
					}
					try {
						// If the post throws, jsonstring stays empty and the reply is reported
						// below as CODE_NULL instead of a failure.
						jsonstring = DataService.sendDataByPost(getApplicationContext(), servicename, map);
						System.out.println(jsonstring+"");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 接收返回数据，并发送Hander
					if (jsonstring == null) {
						// A null reply and an empty reply both end as CODE_NULL, which shows the
						// 404 network error text.
						Message message = Message.obtain();
						message.obj = jsonstring;
						message.what = CODE_NULL;
						handler.sendMessage(message);
					} else if (!jsonstring.equals("")) {
						// 判断请求是否成功
						int success = 0;
						// Result must be exactly 1 for success. If the reply is not JSON or has no
						// Result, success stays 0 and the page reports CODE_FAILURE. For example,
						// {"Result":1,"Data":{...}} requested with CODE_ITEM_BASE becomes what =
						// CODE_BASEINFO_SUCCESS (2).
						try {
							success = new JSONObject(jsonstring).getInt("Result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = jsonstring;
						//判断请求页码
						switch (code) {
						// The raw reply travels in message.obj for every outcome, so the handler
						// can parse either Data on success or Msg on failure.
						case CODE_ITEM_EDU:
							message.what = (success == 1 ? CODE_EDUCATION_SUCCESS
									: CODE_FAILURE);
							break;
						case CODE_ITEM_BASE:
							message.what = (success == 1 ? CODE_BASEINFO_SUCCESS
									: CODE_FAILURE);
							break;
						case CODE_ITEM_EXP:
							message.what = (success == 1 ? CODE_EXP_SUCCESS
									: CODE_FAILURE);
							break;
						case CODE_ITEM_CARD:
							message.what = (success == 1 ? CODE_CARD_SUCCESS
									: CODE_FAILURE);
							break;
						case CODE_ITEM_TRAIN:
							message.what = (success == 1 ? CODE_TRAIN_SUCCESS
									: CODE_FAILURE);
							break;
						case CODE_ITEM_SKILL:
							message.what = (success == 1 ? CODE_SKILL_SUCCESS
									: CODE_FAILURE);
							break;
						}
						handler.sendMessage(message);
					} else {
						// This message carries no obj; CODE_NULL handling does not read it.
						Message message = Message.obtain();
						message.what = CODE_NULL;
						handler.sendMessage(message);
					}

				}
			}).start();
		} else {
			// With no network no thread is started and no dialog is shown; the handler's
			// stopProgressDialog then finds nothing to dismiss.
			Message message = Message.obtain();
			message.what = CODE_NO_NET;
			handler.sendMessage(message);
		}
	}
	/**
	 * Looks up every view from layout_me_baseinfo; it must run after setContentView, and all other
	 * methods assume these fields are non-null.
	 */
	private void initUI() {
		me_baseinfo_back = (TextView)findViewById(R.id.me_baseinfo_back);
		
		page_education = (LinearLayout)findViewById(R.id.page_education);
		page_baseinfo = (LinearLayout)findViewById(R.id.page_baseinfo);
		page_experience = (LinearLayout)findViewById(R.id.page_experience);
		page_card = (LinearLayout)findViewById(R.id.page_card);
		page_train = (LinearLayout)findViewById(R.id.page_train);
		page_skill = (LinearLayout)findViewById(R.id.page_skill);
		
		listview_education = (ListView)findViewById(R.id.listview_education);
		listview_experience = (ListView)findViewById(R.id.listview_experience);
		listview_card = (ListView)findViewById(R.id.listview_card);
		listview_train = (ListView)findViewById(R.id.listview_train);
		listview_skill = (ListView)findViewById(R.id.listview_skill);
		
		baseinfo_item_tel = (RelativeLayout)findViewById(R.id.baseinfo_item_tel);
		baseinfo_item_email = (RelativeLayout)findViewById(R.id.baseinfo_item_email);
		baseinfo_item_phone = (RelativeLayout)findViewById(R.id.baseinfo_item_phone);
		baseinfo_item_address = (RelativeLayout)findViewById(R.id.baseinfo_item_address);
		baseinfo_item_urgencylinkman = (RelativeLayout)findViewById(R.id.baseinfo_item_urgencylinkman);
		baseinfo_item_urgencytel = (RelativeLayout)findViewById(R.id.baseinfo_item_urgencytel);
		
		value_education = (TextView)findViewById(R.id.value_education);
		value_sex = (TextView)findViewById(R.id.value_sex);
		value_age = (TextView)findViewById(R.id.value_age);
		value_nation = (TextView)findViewById(R.id.value_nation);
		value_marriage = (TextView)findViewById(R.id.value_marriage);
		value_tel = (TextView)findViewById(R.id.value_tel);
		value_email = (TextView)findViewById(R.id.value_email);
		value_phone = (TextView)findViewById(R.id.value_phone);
		value_address = (TextView)findViewById(R.id.value_address);
		value_urgencylinkman = (TextView)findViewById(R.id.value_urgencylinkman);
		value_urgencytel = (TextView)findViewById(R.id.value_urgencytel);
		
		key_tel = (TextView)findViewById(R.id.key_tel);
		key_email = (TextView)findViewById(R.id.key_email);
		key_phone = (TextView)findViewById(R.id.key_phone);
		key_address = (TextView)findViewById(R.id.key_address);
		key_urgencylinkman = (TextView)findViewById(R.id.key_urgencylinkman);
		key_urgencytel = (TextView)findViewById(R.id.key_urgencytel);
	}

	@Override
	public void onClick(View v) {
		// Each base-info branch follows the same steps: skip the tap when Utils.isFastClick()
		// returns true, then pass the row's trimmed label as title, its trimmed value, and the
		// field's code as both mode_code and request code.
		switch (v.getId()) {
		case R.id.me_baseinfo_back:
			this.finish();
			break;
		case R.id.baseinfo_item_tel://手机号
			// The label is read from the key view, so a label with a pending-change icon still
			// sends only its text.
			if (!Utils.isFastClick()) {
				Intent intent_tel = new Intent(getApplicationContext(),
						Activity_04me_BaseInfo_change.class);
				Bundle bundle_tel = new Bundle();
				String title_tel = key_tel.getText().toString().trim();
				String val_tel = value_tel.getText().toString().trim();
				bundle_tel.putString("title", title_tel);
				bundle_tel.putString("value", val_tel);
				bundle_tel.putInt("mode_code", CODE_TEL);
				intent_tel.putExtras(bundle_tel);
				startActivityForResult(intent_tel, CODE_TEL);
			}
			break;
		case R.id.baseinfo_item_email://邮箱
			if (!Utils.isFastClick()) {
				Intent intent_email = new Intent(getApplicationContext(),
						Activity_04me_BaseInfo_change.class);
				Bundle bundle_email = new Bundle();
				String title_email = key_email.getText().toString().trim();
				String val_email = value_email.getText().toString().trim();
				bundle_email.putString("title", title_email);
				bundle_email.putString("value", val_email);
				bundle_email.putInt("mode_code", CODE_EMAIL);
				intent_email.putExtras(bundle_email);
				startActivityForResult(intent_email, CODE_EMAIL);
			}
			break;
		case R.id.baseinfo_item_phone://固话
			if (!Utils.isFastClick()) {
				Intent intent_phone = new Intent(getApplicationContext(),
						Activity_04me_BaseInfo_change.class);
				Bundle bundle_phone = new Bundle();
				String title_phone = key_phone.getText().toString().trim();
				String val_phone = value_phone.getText().toString().trim();
				bundle_phone.putString("title", title_phone);
				bundle_phone.putString("value", val_phone);
				bundle_phone.putInt("mode_code", CODE_PHONE);
				intent_phone.putExtras(bundle_phone);
				startActivityForResult(intent_phone, CODE_PHONE);
			}
			break;
		case R.id.baseinfo_item_address://地址
			if (!Utils.isFastClick()) {
				Intent intent_address = new Intent(getApplicationContext(),
						Activity_04me_BaseInfo_change.class);
				Bundle bundle_address = new Bundle();
				String title_address = key_address.getText().toString().trim();
				String val_address = value_address.getText().toString().trim();
				bundle_address.putString("title", title_address);
				bundle_address.putString("value", val_address);
				bundle_address.putInt("mode_code", CODE_ADDRESS);
				intent_address.putExtras(bundle_address);
				startActivityForResult(intent_address, CODE_ADDRESS);
			}
			break;
		case R.id.baseinfo_item_urgencylinkman://联系人
			if (!Utils.isFastClick()) {
				Intent intent_linkman = new Intent(getApplicationContext(),
						Activity_04me_BaseInfo_change.class);
				Bundle bundle_linkman = new Bundle();
				String title_linkman = key_urgencylinkman.getText().toString().trim();
				String val_linkman = value_urgencylinkman.getText().toString().trim();
				bundle_linkman.putString("title", title_linkman);
				bundle_linkman.putString("value", val_linkman);
				bundle_linkman.putInt("mode_code", CODE_LINKMAN);
				intent_linkman.putExtras(bundle_linkman);
				startActivityForResult(intent_linkman, CODE_LINKMAN);
			}
			break;
		case R.id.baseinfo_item_urgencytel://联系电话
			if (!Utils.isFastClick()) {
				Intent intent_urgencytel = new Intent(getApplicationContext(),
						Activity_04me_BaseInfo_change.class);
				Bundle bundle_urgencytel = new Bundle();
				String title_urgencytel = key_urgencytel.getText().toString().trim();
				String val_urgencytel = value_urgencytel.getText().toString().trim();
				bundle_urgencytel.putString("title", title_urgencytel);
				bundle_urgencytel.putString("value", val_urgencytel);
				bundle_urgencytel.putInt("mode_code", CODE_LINKTEL);
				intent_urgencytel.putExtras(bundle_urgencytel);
				startActivityForResult(intent_urgencytel, CODE_LINKTEL);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every request code and result code, including a cancelled edit, and always
		// shows and reloads the base-info page. It does not move the wheel, so the wheel can show
		// a different item than the page shown.
		updateUI(1); 
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * Index is the wheel position: 0 education, 1 base info, 2 experience, 3 licences, 4 training,
	 * 5 skills. An index outside 0 to 5 leaves every page hidden and sends no request.
	 */
	private void updateUI(int index) {
		page_education.setVisibility(View.GONE);
		page_baseinfo.setVisibility(View.GONE);
		page_experience.setVisibility(View.GONE);
		page_card.setVisibility(View.GONE);
		page_train.setVisibility(View.GONE);
		page_skill.setVisibility(View.GONE);
		// Every valid selection sends a fresh request, so returning to a page reloads it instead
		// of reusing the earlier list.
		switch (index) {
		case 0:
			page_education.setVisibility(View.VISIBLE);
			getUserDate(CODE_ITEM_EDU);
			break;
		case 1:
			page_baseinfo.setVisibility(View.VISIBLE);
			getUserDate(CODE_ITEM_BASE);
			break;
		case 2:
			page_experience.setVisibility(View.VISIBLE);
			getUserDate(CODE_ITEM_EXP);
			break;
		case 3:
			page_card.setVisibility(View.VISIBLE);
			getUserDate(CODE_ITEM_CARD);
			break;
		case 4:
			page_train.setVisibility(View.VISIBLE);
			getUserDate(CODE_ITEM_TRAIN);
			break;
		case 5:
			page_skill.setVisibility(View.VISIBLE);
			getUserDate(CODE_ITEM_SKILL);
			break;
		}
	}
	
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * handleMessage runs on the main thread and may update views posted from the worker thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// Dismissed first for every message code, so every reply or error ends the loading
			// state, even when parsing below fails.
			stopProgressDialog();
			switch (msg.what) {
			// Shown when internetable() returned false before any request was made.
			case CODE_NO_NET:
				CustomToast.makeText(getApplicationContext(),
						getResources().getString(R.string.net_err_000), Toast.LENGTH_SHORT).show();
				break;
			case CODE_EDUCATION_SUCCESS:
				try {
					// Education replies expect Data as an array; each entry becomes one row map
					// with a "BeginDate ~ EndDate" time string, for example "A ~ B". A missing key
					// aborts the loop and keeps the old adapter on screen.
					JSONArray jsonArray = new JSONObject(msg.obj.toString()).getJSONArray("Data");
					arrlist_education = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("time", jsonObject2.getString("BeginDate") + " ~ "+ jsonObject2.getString("EndDate"));
						map.put("school", jsonObject2.getString("SchoolName"));
						map.put("profession", jsonObject2.getString("DeptName"));
						map.put("degree", jsonObject2.getString("DegreeLevel"));
						arrlist_education.add(map);
					}
					adapter_education = new MyAdapter_education(getApplicationContext(), arrlist_education);
					listview_education.setAdapter(adapter_education);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CODE_BASEINFO_SUCCESS:
				try {
					// Base-info replies expect Data as a single object. Every field read with
					// getString sits in one try, so one missing key leaves the remaining labels
					// and icons unchanged.
					JSONObject jsonObject = new JSONObject(msg.obj.toString()).getJSONObject("Data");
					value_education.setText(jsonObject.getString("HighSchool"));
					value_sex.setText(jsonObject.optString(""));
					value_age.setText(jsonObject.getString("Age"));
					value_marriage.setText(jsonObject.getString("MarriageType"));
					value_address.setText(jsonObject.getString("HomeAdress"));
					value_phone.setText(jsonObject.getString("TelExtend"));
					value_urgencylinkman.setText(jsonObject.getString("RelationMan"));
					value_urgencytel.setText(jsonObject.getString("RelationTel"));
					value_nation.setText(jsonObject.getString("Native"));
					value_email.setText(jsonObject.getString("Email"));					
					value_tel.setText(jsonObject.getString("Mobile"));					
					/***********NEW表示是否在审核中************/
					if(!jsonObject.getString("MobileNew").equals("")){
						// A non-empty MobileNew means a changed value is still being checked,
						// shown by placing the checking icon to the right of the label. The same
						// test is repeated for email, landline, address, contact name and contact
						// phone.
						Drawable editshenhe = getResources().getDrawable(R.drawable.icon_checking);
						// setCompoundDrawables draws nothing unless the drawable has bounds, so
						// they are set to its minimum size here.
						editshenhe.setBounds(0, 0, editshenhe.getMinimumWidth(),editshenhe.getMinimumHeight());
						key_tel.setCompoundDrawables(null, null, editshenhe, null);
					}else{
						key_tel.setCompoundDrawables(null, null, null, null);
					}
					if(!jsonObject.getString("EmailNew").equals("")){
						Drawable editshenhe = getResources().getDrawable(R.drawable.icon_checking);
						editshenhe.setBounds(0, 0, editshenhe.getMinimumWidth(),editshenhe.getMinimumHeight());
						key_email.setCompoundDrawables(null, null, editshenhe, null);
					}else{
						key_email.setCompoundDrawables(null, null, null, null);
					}
					if(!jsonObject.getString("TelExtendNew").equals("")){
						Drawable editshenhe = getResources().getDrawable(R.drawable.icon_checking);
						editshenhe.setBounds(0, 0, editshenhe.getMinimumWidth(),editshenhe.getMinimumHeight());
						key_phone.setCompoundDrawables(null, null, editshenhe, null);
					}else{
						key_phone.setCompoundDrawables(null, null, null, null);
					}
					if(!jsonObject.getString("NowAddressNew").equals("")){
						Drawable editshenhe = getResources().getDrawable(R.drawable.icon_checking);
						editshenhe.setBounds(0, 0, editshenhe.getMinimumWidth(),editshenhe.getMinimumHeight());
						key_address.setCompoundDrawables(null, null, editshenhe, null);
					}else{
						key_address.setCompoundDrawables(null, null, null, null);
					}
					 if(!jsonObject.getString("RelationManNew").equals("")){
						Drawable editshenhe = getResources().getDrawable(R.drawable.icon_checking);
						editshenhe.setBounds(0, 0, editshenhe.getMinimumWidth(),editshenhe.getMinimumHeight());
						key_urgencylinkman.setCompoundDrawables(null, null, editshenhe, null);
					}else{
						key_urgencylinkman.setCompoundDrawables(null, null, null, null);
					}
					if(!jsonObject.getString("RelationTelNew").equals("")){
						Drawable editshenhe = getResources().getDrawable(R.drawable.icon_checking);
						editshenhe.setBounds(0, 0, editshenhe.getMinimumWidth(),editshenhe.getMinimumHeight());
						key_urgencytel.setCompoundDrawables(null, null, editshenhe, null);
					}else{
						key_urgencytel.setCompoundDrawables(null, null, null, null);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CODE_EXP_SUCCESS:
				try {
					JSONArray jsonArray = new JSONObject(msg.obj.toString()).getJSONArray("Data");
					arrlist_experience = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("time", jsonObject2.getString("BeginDate")+" ~ "+ jsonObject2.getString("EndDate"));
						// All spaces are stripped from the company name, so "A B C" is shown as
						// "ABC"; the key ComapnyName is used exactly as the server sends it.
						map.put("company", jsonObject2.getString("ComapnyName").replaceAll(" ", ""));
						map.put("department", jsonObject2.getString("DeptName"));
						map.put("position", jsonObject2.getString("TitleName"));
						arrlist_experience.add(map);
					}
					adapter_experience = new MyAdapter_experience(getApplicationContext(), arrlist_experience);
					listview_experience.setAdapter(adapter_experience);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CODE_CARD_SUCCESS:
				try {
					// Licence rows keep start and end dates in separate keys instead of one joined
					// time string.
					JSONArray jsonArray = new JSONObject(msg.obj.toString()).getJSONArray("Data");
					arrlist_card = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("org", jsonObject2.getString("Authority"));
						map.put("cardname", jsonObject2.getString("LicenceName"));
						map.put("cardnum", jsonObject2.getString("LicenceNo"));
						map.put("sdate", jsonObject2.getString("BeginDate"));
						map.put("edate", jsonObject2.getString("EndDate"));
						map.put("remark", jsonObject2.getString("Remark"));
						arrlist_card.add(map);
					}
					adapter_card = new MyAdapter_card(getApplicationContext(), arrlist_card);
					listview_card.setAdapter(adapter_card);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CODE_TRAIN_SUCCESS:
				try {
					JSONArray jsonArray = new JSONObject(msg.obj.toString()).getJSONArray("Data");
					arrlist_train = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("time", jsonObject2.getString("BeginDate")+" ~ "+ jsonObject2.getString("EndDate"));
						// Appending "" does not change a String returned by getString; the row
						// keys are the ones the training adapter is given.
						map.put("org", jsonObject2.getString("TrainingOragn")+"");
						map.put("course", jsonObject2.getString("CourseName")+"");
						map.put("coursenum", jsonObject2.getString("ClassTime")+"");
						map.put("qualified", jsonObject2.getString("IsPass")+"");
						map.put("score", jsonObject2.getString("Score")+"");
						map.put("credit", jsonObject2.getString("StudyScore")+"");
						map.put("remark", jsonObject2.getString("Remark")+"");
						arrlist_train.add(map);
					}
					adapter_train = new MyAdapter_train(getApplicationContext(), arrlist_train);
					listview_train.setAdapter(adapter_train);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CODE_SKILL_SUCCESS:
				try {
					JSONArray jsonArray = new JSONObject(msg.obj.toString()).getJSONArray("Data");
					arrlist_skill = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("skillname", jsonObject2.getString("SkillName"));
						map.put("level", jsonObject2.getString("SkillLevel")+"");
						map.put("monthnum", jsonObject2.getString("SkillMonth")+"");
						map.put("remark", jsonObject2.getString("Remark")+"");
						arrlist_skill.add(map);
					}
					adapter_skill = new MyAdapter_skill(getApplicationContext(), arrlist_skill);
					listview_skill.setAdapter(adapter_skill);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CODE_FAILURE:
				JSONObject jsonObject;
				try {
					// On failure the server's Msg text is shown as is; if the reply is not JSON or
					// has no Msg, no toast appears at all.
					jsonObject = new JSONObject(msg.obj.toString());
					CustomToast.makeText(getApplicationContext(), jsonObject.getString("Msg"),
							Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
				    e.printStackTrace();
				}
				break;
			case CODE_NULL:
				// Covers both a null reply and an empty or failed post.
				CustomToast.makeText(getApplicationContext(), getResources().getString(R.string.net_err_404),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	
	
	//---------------------------------------模拟数据---------------------------------------
	
	private ArrayList<HashMap<String, Object>> getData_education() {
		arrlist_education = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 5; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("time", "");
			map.put("school", i + "");
			map.put("profession", i + "");
			map.put("degree", "\ufffd\ufffd\ufffd\ufffd");
			arrlist_education.add(map);
		}
		return arrlist_education;
	}
	
	private ArrayList<HashMap<String, Object>> getData_experience() {
		arrlist_experience = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 5; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("time", "");
			map.put("company", i + "");
			map.put("department", i + "");
			map.put("position", i + "");
			arrlist_experience.add(map);
		}
		return arrlist_experience;
	}
	
	private ArrayList<HashMap<String, Object>> getData_card() {
		arrlist_card = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 5; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("org", "\ufffd\ufffd\ufffd\ufffd\ufffd");
			map.put("cardname", i + "");
			map.put("cardnum", i + "");
			map.put("sdate", i + "");
			map.put("edate", i + "");
			map.put("remark", "");
			arrlist_card.add(map);
		}
		return arrlist_card;
	}
	private ArrayList<HashMap<String, Object>> getData_train() {
		arrlist_train = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 5; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("time", "");
			map.put("org", i + "");
			map.put("course", i + "");
			map.put("coursenum", "\ufffd\u03b3\ufffd\u02b1\ufffd\ufffd    5" + i);
			map.put("qualified", "\ufffd\u01f7\ufffd\u03f8\ufffd    \ufffd\ufffd");
			map.put("score", i + "");
			map.put("credit", i + "");
			map.put("remark", i + "");
			arrlist_train.add(map);
		}
		return arrlist_train;
	}
	private ArrayList<HashMap<String, Object>> getData_skill() {
		arrlist_skill = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 5; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("skillname", i +"");
			map.put("level", i + "");
			map.put("monthnum", i + "");
			map.put("remark", "");
			arrlist_skill.add(map);
		}
		return arrlist_skill;
	}
	

	//网络状况检测
	boolean internetable() {
		// getActiveNetworkInfo returns null when there is no active network, which this treats the
		// same as an unavailable one.
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			return false;
		} else {
			return true;
		}
	}
	//请求弹框
	private void startProgressDialog() {
		// A second call while the dialog is already up reuses and re-shows the same dialog; the
		// first reply then dismisses it for both requests.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog
					.createDialog(this);
			progressDialog.setMessage("\ufffd\ufffd\ufffd\u06bc\ufffd\ufffd\ufffd\ufffd\ufffd...");
		}
		progressDialog.show();
	}
	
	//请求弹框取消
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared after dismissal so the next request creates a new dialog.
			progressDialog = null;
		}
	}
	// Wheel 页面选择适配器
	private class CountryAdapter extends AbstractWheelTextAdapter {
		// 图标
		private int flags[] = { R.drawable.icon_bi_edu,R.drawable.icon_bi_file,
				R.drawable.icon_bi_job,R.drawable.icon_bi_baseinfo,
				R.drawable.icon_bi_train,R.drawable.icon_bi_skill};

		/**
		 * Item count comes from this array while icons come from flags at the same index, so both
		 * arrays must keep the same length and order as the page indices in updateUI.
		 */
		private String countries[] = { "\ufffd\ufffd\ufffd\ufffd", "",
				"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "",
				"", "" };

		/**
		 * Constructor
		 */
		protected CountryAdapter(Context context) {
			// The 0 passed as text resource is replaced right away by setItemTextResource, which
			// names the TextView inside each item layout that receives getItemText.
			super(context, R.layout.item_me_baseinfo_item, 0);
			setItemTextResource(R.id.country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// The base adapter builds or reuses the item view and sets its text; only the icon is
			// added here.
			View view = super.getItem(index, cachedView, parent);
			ImageView img = (ImageView) view.findViewById(R.id.flag);
			img.setImageResource(flags[index]);
			return view;
		}

		@Override
		public int getItemsCount() {
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}
	
	/**
	 * True while the wheel is being dragged or flung, so intermediate positions do not each send a
	 * request.
	 */
	private boolean scrolling = false;

	/**
	 * 轮子的设置
	 */
	private void wheelset() {
		// Three items are visible at once; the adapter supplies six.
		final WheelView country = (WheelView) findViewById(R.id.mywheelview);
		country.setVisibleItems(3);
		country.setViewAdapter(new CountryAdapter(this));

		// 设置监听器
		country.addChangingListener(new OnWheelChangedListener() {
			// Only changes made while the wheel is not scrolling, such as a programmatic
			// setCurrentItem, load a page here.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling) {
					System.out.println("======onChanged");
					updateUI(newValue);
				}
			}
		});
		country.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				// Setting the flag before the first change event keeps onChanged from firing
				// requests during the drag.
				scrolling = true;
				System.out.println("======onScrollingStarted");
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				System.out.println("======onScrollingFinished");
				// The page is loaded once for the item the wheel settles on. For example, a scroll
				// from 1 to 4 sends only the training request.
				updateUI(country.getCurrentItem());
			}
		});
		// Starts on item 1, the base-info page, matching the request onCreate sends.
		country.setCurrentItem(1);
	}

}
