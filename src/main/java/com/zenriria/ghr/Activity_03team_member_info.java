/*
 * Shows one team member's profile in six sections, chosen with a wheel, and loads each section
 * from a web service when it is selected. onCreate reads the member's name, staff ID and avatar
 * URL from the launching intent, starts an avatar download, sets up the wheel and requests the
 * base-info section. Each request runs on a new thread in getUserDate, which posts the raw JSON
 * reply to the handler field with a message code. The handler runs on the main thread: it parses
 * the reply and fills the matching list or text views, or shows a toast on failure. updateUI hides
 * all six pages, shows the chosen one and fetches its data. Tapping a phone field opens a
 * confirmation dialog that places the call.
 */
package com.zenriria.ghr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.Adapter.MyAdapter_card;
import com.zenriria.ghr.Adapter.MyAdapter_education;
import com.zenriria.ghr.Adapter.MyAdapter_experience;
import com.zenriria.ghr.Adapter.MyAdapter_skill;
import com.zenriria.ghr.Adapter.MyAdapter_train;
import com.zenriria.ghr.CusView.CustomDialog;
import com.zenriria.ghr.utils.DataService;
import com.wheel.widget.menu.OnWheelChangedListener;
import com.wheel.widget.menu.OnWheelScrollListener;
import com.wheel.widget.menu.WheelView;
import com.wheel.widget.menu.adapters.AbstractWheelTextAdapter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：成员详情
 * 
 */
@SuppressLint("HandlerLeak")
public class Activity_03team_member_info extends Activity implements OnClickListener {
	/**
	 * name is shown in the title and in the call prompt, and mStaffID is sent with every service
	 * request; onCreate reads both from the launching intent.
	 */
	String name,mStaffID;
	
	/*
	 * Layout 
	 */
	TextView team_member_info_back;// 返回
	TextView top_name;// 顶部title
	ImageView imageview_faceimg;// 头像
	/**
	 * One page per wheel item; updateUI hides all of them and then shows the one for the selected
	 * index.
	 */
	LinearLayout page_education, page_baseinfo, page_experience, page_card, page_train, page_skill;
	ListView listview_education, listview_experience, listview_card, listview_train, listview_skill;
	TextView value_education, value_sex, value_age, value_nation, value_marriage, value_tel, value_email, value_phone, 
	value_address, value_urgencylinkman, value_urgencytel;
	
	/**
	 * Row data for the list sections. The handler rebuilds each list from scratch on every
	 * successful reply, so a repeated visit replaces the rows rather than appending to them.
	 */
	private ArrayList<HashMap<String, Object>> arrlist_education;
	private ArrayList<HashMap<String, Object> > arrlist_experience;
	private ArrayList<HashMap<String, Object> > arrlist_card;
	private ArrayList<HashMap<String, Object> > arrlist_train;
	private ArrayList<HashMap<String, Object>> arrlist_skill;
	
	/**
	 * A new adapter is created and set on its list view for each successful reply, replacing the
	 * one set before.
	 */
	MyAdapter_education adapter_education;
	MyAdapter_experience adapter_experience;
	MyAdapter_card adapter_card;
	MyAdapter_train adapter_train;
	MyAdapter_skill adapter_skill;
	/**
	 * Kept as a field so the button listeners in showCallDialog can dismiss it; each call to
	 * showCallDialog replaces it with a new dialog.
	 */
	CustomDialog myNeedCallDialog;
	
	/**
	 * Section codes 0 to 5 match the wheel indexes used in updateUI and also serve as Message.what
	 * for a successful reply, so they must stay distinct from the 1001 to 1003 codes below.
	 */
	private final static int CODE_ITEM_EDU = 0;
	private final static int CODE_ITEM_BASE = 1;
	private final static int CODE_ITEM_EXP = 2;
	private final static int CODE_ITEM_CARD = 3;
	private final static int CODE_ITEM_TRAIN = 4;
	private final static int CODE_ITEM_SKILL = 5;
	/**
	 * Message codes for a decoded avatar, a failed request and a missing network, all handled by
	 * the handler field.
	 */
	private final static int CODE_IMGLOAD_OK = 1001;
	private final static int CODE_FAILURE = 1002;
	private final static int CODE_NO_NET = 1003;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.layout_team_member_info);

		// Views must be looked up first, because the intent values below are written into
		// top_name.
		initUI();
		
		// Precondition: the intent carries extras with name, StaffID and imgurl. imgurl must not
		// be null, because equals is called on it, and an empty value skips the avatar download.
		name = getIntent().getExtras().getString("name");
		top_name.setText(name);
		mStaffID = getIntent().getExtras().getString("StaffID");
		String ItemImageURL = getIntent().getExtras().getString("imgurl");
		if (!ItemImageURL.equals("")) {
			loadImageFormNet(ItemImageURL);
		}

		// Wheel that picks the section; three items are visible at once.
		final WheelView country = (WheelView) findViewById(R.id.mywheelview);
		country.setVisibleItems(3); 
		country.setViewAdapter(new CountryAdapter(this));
		// Changes made while the user is dragging are ignored, so a drag across several items does
		// not start a request for each one; the scroll listener below loads the final item
		// instead.
		country.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling) {
					System.out.println("======onChanged=========" + newValue);
		            updateUI(newValue);
		        }
			}
		});
		// 设置每夜滚动状态栏的属性
		country.addScrollingListener(new OnWheelScrollListener() {

			
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
				System.out.println("======onScrollingStarted");
			}

			
			// After a drag ends, the section under the wheel is loaded once.
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				System.out.println("======onScrollingFinished");
				updateUI(country.getCurrentItem());
			}
		});
		
		// 设置滚动状态栏默认是绑定在第二位,居中

		country.setCurrentItem(1);
		
		// Loads base info directly, because item 1 is the starting wheel position; the value 1
		// equals CODE_ITEM_BASE.
		getUserDate(1);

		// The back button and the two phone fields share onClick, which tells them apart by view
		// ID.
		team_member_info_back.setOnClickListener(this);
		value_tel.setOnClickListener(this);
		value_urgencytel.setOnClickListener(this);
		
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		team_member_info_back = (TextView) findViewById(R.id.team_member_info_back);
		top_name = (TextView) findViewById(R.id.top_name);
		imageview_faceimg = (ImageView) findViewById(R.id.imageview_faceimg);
				
		page_education = (LinearLayout) findViewById(R.id.page_education);
		page_baseinfo = (LinearLayout) findViewById(R.id.page_baseinfo);
		page_experience = (LinearLayout) findViewById(R.id.page_experience);
		page_card = (LinearLayout) findViewById(R.id.page_card);
		page_train = (LinearLayout) findViewById(R.id.page_train);
		page_skill = (LinearLayout) findViewById(R.id.page_skill);
		
		listview_education = (ListView) findViewById(R.id.listview_education);
		listview_experience = (ListView) findViewById(R.id.listview_experience);
		listview_card = (ListView) findViewById(R.id.listview_card);
		listview_train = (ListView) findViewById(R.id.listview_train);
		listview_skill = (ListView) findViewById(R.id.listview_skill);
		
		value_education = (TextView) findViewById(R.id.value_education);
		value_sex = (TextView) findViewById(R.id.value_sex);
		value_age = (TextView) findViewById(R.id.value_age);
		value_nation = (TextView) findViewById(R.id.value_nation);
		value_marriage = (TextView) findViewById(R.id.value_marriage);
		value_tel = (TextView) findViewById(R.id.value_tel);
		value_email = (TextView) findViewById(R.id.value_email);
		value_phone = (TextView) findViewById(R.id.value_phone);
		value_address = (TextView) findViewById(R.id.value_address);
		value_urgencylinkman = (TextView) findViewById(R.id.value_urgencylinkman);
		value_urgencytel = (TextView) findViewById(R.id.value_urgencytel);
	
	}

	/**
	 * 控件点击事件
	 */
	
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.team_member_info_back:
			finish();
			break;
		case R.id.value_tel:
			// The number is the text that the base-info reply wrote into value_tel; if it is blank
			// after trimming, no dialog opens.
			String phonenumber=value_tel.getText().toString().trim();
			if(!phonenumber.equals("")) {
				showCallDialog(name, phonenumber);
				
			}
			break;
		case R.id.value_urgencytel:
			String urgencytel=value_urgencytel.getText().toString().trim();
			if(!urgencytel.equals("")) {
				showCallDialog(name, urgencytel);
				
			}
			break;
		default:
			break;

		}
	}

	/**
	 * @param phone 
	 * 选择拨打电话
	 */
	private void showCallDialog(String name, final String phone) {
		 // 获取屏幕分辨率
		  DisplayMetrics dm = new DisplayMetrics();
		  dm = getResources().getDisplayMetrics();
		  final float density = dm.density; // 屏幕密度
		  final int densityDpi = dm.densityDpi; // 屏幕密度
		  final int screenWidth = dm.widthPixels; // 屏幕宽
		  final int screenHeight = dm.heightPixels; // 屏幕高
		  
		  // The dialog size is the screen size in dp, scaled to 90% of the width and 30% of the
		  // height. For example, 1080 by 1920 pixels at density 3.0 gives 360 by 640, so 324 by
		  // 192 is passed to CustomDialog.
		  int sizeWidth = (int) ((int) (screenWidth / density) * 0.9); // 自定义Dialog宽
		  int sizeHeight = (int) ((int) (screenHeight / density) * 0.3); // 自定义Dialog高

		  myNeedCallDialog = new CustomDialog(this, sizeWidth, sizeHeight, R.layout.ios_dialog_common, R.style.Theme_dialog);
		  // Not cancelable, so the dialog closes only through the two buttons below.
		  myNeedCallDialog.setCancelable(false);
		  myNeedCallDialog.show();
		  
		  TextView btn_sure=(TextView)myNeedCallDialog.findViewById(R.id.btn_sure);
		  TextView btn_cancel=(TextView)myNeedCallDialog.findViewById(R.id.btn_cancel);
		  TextView tvinfocall=(TextView)myNeedCallDialog.findViewById(R.id.tvinfocall);
		  // The prompt is a fixed text followed by the member's name and the number in
		  // parentheses.
		  tvinfocall.setText("\ufffd\ufffd\u0237\ufffd\ufffd\u04aa\ufffd\ufffd\ufffd\ufffd"+name+"("+phone+") \ufffd\ufffd");
		  btn_sure.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// ACTION_CALL dials at once, without the dialer's own confirmation, and needs the
				// CALL_PHONE permission; the dialog is dismissed after the call activity is
				// started.
				Intent CallIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
		        startActivity(CallIntent);
		        myNeedCallDialog.dismiss();
			}
		});
		  btn_cancel.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
			        myNeedCallDialog.dismiss();
				}
			});
	}
	
	/**
	 * @param code 各标签触发请求数据
	 */
	private void getUserDate(final int code) {
		// Without an active network no thread is started; CODE_NO_NET is posted instead, so the
		// handler shows a toast.
		if(internetable()){
		new Thread(new Runnable() {

			public void run() {
				String jsonstring = "", servicename = "";
				int flag = 0;
				// The company ID comes from the userinfo preferences and is sent as an empty
				// string if none is stored.
				SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
				Map<String, String> map = new HashMap<String, String>();
				map.put("CompanyId", sp.getString("CompanyID", ""));
				map.put("StaffID", mStaffID);
				// Callers pass only the section codes 0 to 5, and each code maps to one service
				// name.
				switch (code) {
				case CODE_ITEM_EDU:
					servicename = "GetStaffEduBGByStaffID";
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
				default:
					break;
				}
				try {
					// DataService posts the map to the named service. Any exception is printed and
					// leaves jsonstring empty, so the parse below fails.
					jsonstring = DataService.sendDataByPost(getApplicationContext(), servicename, map);

				} catch (Exception e1) {
					e1.printStackTrace();

				}
				// 请求失败时 DataService 返回 null，按空串走失败分支
				if (jsonstring == null) jsonstring = "";
				
				try {
					// flag stays 0 unless the reply parses and holds an integer Result; only a
					// Result of 1 counts as success below.
					JSONObject jsonObject = new JSONObject(jsonstring);
					flag = jsonObject.getInt("Result");
					System.out.println("========="+code+"===============");
					System.out.println("========="+jsonObject+"===============");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The raw reply string is passed on in both cases: on success the handler parses
				// its Data, and on failure it reads Msg from it.
				Message message = Message.obtain();
				message.obj = jsonstring;
				// what becomes the section code on success or CODE_FAILURE otherwise, so the
				// handler never needs the original request code.
				switch (code) {
				case CODE_ITEM_EDU:
					message.what = (flag == 1 ? CODE_ITEM_EDU : CODE_FAILURE);
					break;
				case CODE_ITEM_BASE:
					message.what = (flag == 1 ? CODE_ITEM_BASE : CODE_FAILURE);
					break;
				case CODE_ITEM_EXP:
					message.what = (flag == 1 ? CODE_ITEM_EXP : CODE_FAILURE);
					break;
				case CODE_ITEM_CARD:
					message.what = (flag == 1 ? CODE_ITEM_CARD : CODE_FAILURE);
					break;
				case CODE_ITEM_TRAIN:
					message.what = (flag == 1 ? CODE_ITEM_TRAIN : CODE_FAILURE);
					break;
				case CODE_ITEM_SKILL:
					message.what = (flag == 1 ? CODE_ITEM_SKILL : CODE_FAILURE);
					break;
				default:
					break;
				}
				// Posting to the handler moves parsing and view updates onto the main thread,
				// where the handler was created.
				handler.sendMessage(message);
			}
		}).start();
		}else{
			Message message=Message.obtain();
			message.what=CODE_NO_NET;
			handler.sendMessage(message);

		}
	}

	/**
	 * Written by the avatar download thread and read by the handler when CODE_IMGLOAD_OK arrives.
	 */
	Bitmap bitmap;

	/**
	 * @param imgurl
	 * 联网获取头像方法
	 */
	private void loadImageFormNet(final String imgurl) {

		new Thread() {
			public void run() {
				try {
					// The file name is the text after the last slash, so a URL ending in
					// /photos/a.jpg gives a.jpg; here it is only logged.
					String imgname = imgurl.substring(imgurl.lastIndexOf("/") + 1, imgurl.length()).trim();// 获取文件名称

					System.out.println("**\ufffd\ufffd\u01f0\ufffd\u00fb\ufffd\u0377\ufffd\ufffd\ufffd\u05b7\ufffd\ufffd"+imgurl);
					System.out.println("**\ufffd\ufffd\u01f0\ufffd\u00fb\ufffd\u0377\ufffd\ufffd\ufffd\ufffd\u01a3\ufffd"+imgname);
			
					URL url = new URL(imgurl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// The connection attempt gives up after 6 seconds. A non-200 status throws,
					// the catch prints it and no message is sent, so the default avatar stays.
					conn.setConnectTimeout(6000);
					if (conn.getResponseCode() != 200)
						throw new RuntimeException("\ufffd\ufffd\ufffd\ufffdurl\u02a7\ufffd\ufffd");
					InputStream inSream = conn.getInputStream();
					// decodeStream returns null when the data is not an image. The handler takes
					// the image from this field, not from a message, after a 1000 ms delay.
					bitmap = BitmapFactory.decodeStream(inSream);

					Message msg = new Message();
					msg.what = CODE_IMGLOAD_OK;
					msg.obj = imgname;
					if (bitmap != null) // 不是图片时不发消息，保留默认头像
						handler.sendEmptyMessageDelayed(CODE_IMGLOAD_OK, 1000);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	// 图片圆角
	public static Bitmap getRoundCornerImage(Bitmap bitmap, int roundPixels) {
		// Creates a new ARGB bitmap the same size as the source and draws an anti-aliased rounded
		// rectangle on it as a mask. roundPixels is both the x and y radius, so 10 gives corners
		// with a 10 pixel radius.
		Bitmap roundConcerImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(roundConcerImage);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
		// SRC_IN keeps source pixels only where the mask is already drawn, so the corners outside
		// it stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// A null source rect draws the whole bitmap into rect, which has the same size, so the
		// image is not scaled.
		canvas.drawBitmap(bitmap, null, rect, paint);
		return roundConcerImage;
	}

	/**
	 * 处理解析数据
	 */
	private Handler handler = new Handler() {
		// Runs on the main thread. Each case parses msg.obj, the raw reply string, and fills one
		// section. A JSONException is printed and leaves that section's list view on its previous
		// adapter.
		@SuppressLint("NewApi") 

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case CODE_ITEM_EDU:
				System.out.println("========="+msg.what+"===============");
				try {
					JSONObject jsonobject = new JSONObject(msg.obj.toString());
					// Data must be an array here, and each element becomes one row map.
					JSONArray jsonArray = jsonobject.getJSONArray("Data");			
			
					JSONObject jsonObject;
					HashMap<String, Object> map;

					arrlist_education = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						map = new HashMap<String, Object>();
						// The time text is BeginDate, then " ~ ", then EndDate.
						map.put("time", jsonObject.getString("BeginDate")+ " ~ " + jsonObject.getString("EndDate"));
						map.put("school", jsonObject.getString("SchoolName"));
						map.put("profession", jsonObject.getString("DeptName"));
						map.put("degree", jsonObject.getString("DegreeLevel"));
						arrlist_education.add(map);
					}
					// Each time this section loads, a new adapter replaces the list view's
					// previous one.
					adapter_education = new MyAdapter_education(getApplicationContext(), arrlist_education);
					listview_education.setAdapter(adapter_education);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CODE_ITEM_BASE:
				System.out.println("========="+msg.what+"===============");
				try {
					JSONObject jsonobject = new JSONObject(msg.obj.toString());
					// For base info, Data is a single object, not an array.
					JSONObject jsonobject2 = jsonobject.getJSONObject("Data");				
					
					// Fields are set in this order, so if a key is missing, getString throws and
					// every field after it keeps its old text.
					value_education.setText(jsonobject2.getString("HighSchool"));
					value_sex.setText(jsonobject2.getString("Sex"));
					value_age.setText(jsonobject2.getString("Age"));
					value_marriage.setText(jsonobject2.getString("MarriageType"));
					value_address.setText(jsonobject2.getString("HomeAdress"));
					value_phone.setText(jsonobject2.getString("TelExtend"));
					value_urgencylinkman.setText(jsonobject2.getString("RelationMan"));
					value_urgencytel.setText(jsonobject2.getString("RelationTel"));
					value_nation.setText(jsonobject2.getString("Native"));
					value_email.setText(jsonobject2.getString("Email"));
					// value_tel and value_urgencytel hold the numbers that onClick later offers to
					// dial.
					value_tel.setText(jsonobject2.getString("Mobile"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CODE_ITEM_EXP:
				System.out.println("========="+msg.what+"===============");
				try {
					JSONObject jsonobject = new JSONObject(msg.obj.toString());
					JSONArray jsonArray = jsonobject.getJSONArray("Data");			
			
					JSONObject jsonObject;
					HashMap<String, Object> map;
					arrlist_experience = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						map = new HashMap<String, Object>();
						map.put("time", jsonObject.getString("BeginDate")+ " ~ " + jsonObject.getString("EndDate"));
						map.put("company", jsonObject.getString("ComapnyName"));
						map.put("department", jsonObject.getString("DeptName"));
						map.put("position", jsonObject.getString("TitleName"));
						arrlist_experience.add(map);
					}
					adapter_experience = new MyAdapter_experience(getApplicationContext(), arrlist_experience);
					listview_experience.setAdapter(adapter_experience);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CODE_ITEM_CARD:
				System.out.println("========="+msg.what+"===============");
				try {
					JSONObject jsonobject = new JSONObject(msg.obj.toString());
					JSONArray jsonArray = jsonobject.getJSONArray("Data");			
			
					JSONObject jsonObject;
					HashMap<String, Object> map;
					arrlist_card = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);

						map = new HashMap<String, Object>();
						// Licence rows keep the start and end dates under separate keys instead of
						// joining them into one time text.
						map.put("org", jsonObject.getString("Authority"));
						map.put("cardname", jsonObject.getString("LicenceName"));
						map.put("cardnum", jsonObject.getString("LicenceNo"));
						map.put("sdate", jsonObject.getString("BeginDate"));
						map.put("edate", jsonObject.getString("EndDate"));
						map.put("remark", jsonObject.getString("Remark"));				
						arrlist_card.add(map);
					}
					adapter_card = new MyAdapter_card(getApplicationContext(), arrlist_card);
					listview_card.setAdapter(adapter_card);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CODE_ITEM_TRAIN:
				System.out.println("========="+msg.what+"===============");
				try {
					JSONObject jsonobject = new JSONObject(msg.obj.toString());
					JSONArray jsonArray = jsonobject.getJSONArray("Data");			
				
					JSONObject jsonObject;
					HashMap<String, Object> map;
					arrlist_train = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);

						map = new HashMap<String, Object>();
						map.put("time", jsonObject.getString("BeginDate")+ " ~ " + jsonObject.getString("EndDate"));
						// Every training value except the time is stored with a fixed label string
						// in front of it, so the row text already contains its label.
						map.put("org", "\ufffd\ufffd\u0475\ufffd\ufffd" + jsonObject.getString("TrainingOragn"));
						map.put("course", "\ufffd\u03b3\ufffd\ufffd\ufffd\u01a3\ufffd" + jsonObject.getString("CourseName"));
						map.put("coursenum", "\ufffd\u03b3\ufffd\u02b1\ufffd\ufffd" + jsonObject.getString("ClassTime"));
						map.put("qualified", "\ufffd\u01f7\ufffd\u03f8\ufffd" + jsonObject.getString("IsPass"));
						map.put("score", "\ufffd\u00f7\u05a3\ufffd" + jsonObject.getString("Score"));
						map.put("credit", "\u0467\ufffd\u05a3\ufffd" + jsonObject.getString("StudyScore"));
						map.put("remark", "\ufffd\ufffd\u05e2\ufffd\ufffd" + jsonObject.getString("Remark"));
									
						arrlist_train.add(map);
					}
					adapter_train = new MyAdapter_train(getApplicationContext(), arrlist_train);
					listview_train.setAdapter(adapter_train);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CODE_ITEM_SKILL:
				System.out.println("========="+msg.what+"===============");
				try {
					JSONObject jsonobject = new JSONObject(msg.obj.toString());
					JSONArray jsonArray = jsonobject.getJSONArray("Data");			
					
					JSONObject jsonObject;
					HashMap<String, Object> map;
					arrlist_skill = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						map = new HashMap<String, Object>();
						map.put("skillname", jsonObject.getString("SkillName"));
						// Level, months and remark get a fixed label in front, while the skill
						// name is stored bare.
						map.put("level", "\ufffd\ufffd\ufffd\ufffd\ufffd\u0336\u0223\ufffd" + jsonObject.getString("SkillLevel"));
						map.put("monthnum", "\u02b9\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + jsonObject.getString("SkillMonth"));
						map.put("remark", "\ufffd\ufffd\u05e2\ufffd\ufffd" + jsonObject.getString("Remark"));					
						arrlist_skill.add(map);
					}
					adapter_skill = new MyAdapter_skill(getApplicationContext(), arrlist_skill);
					listview_skill.setAdapter(adapter_skill);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CODE_IMGLOAD_OK:
				// Rounds the downloaded avatar with a 10 pixel corner radius. bitmap is non-null
				// here, because this code is only posted after a successful decode.
				imageview_faceimg.setImageBitmap(getRoundCornerImage(bitmap, 10));
				break;
			case CODE_FAILURE:
				
				try {
					// If the reply was empty or not JSON, the parse throws and the catch tells the user.
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					// A well-formed failure reply shows its Msg text; if Msg is missing, the catch
					// shows the generic network error string.
					Toast.makeText(getApplicationContext(), jsonObject.getString("Msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e1) {
					e1.printStackTrace();
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.net_err_404), Toast.LENGTH_SHORT).show();
				}
				break;
			
			case CODE_NO_NET:
				// Fixed text shown when internetable finds no active network.
				Toast.makeText(getApplicationContext(), "\ufffd\ufffd\u01f0\ufffd\ufffd\ufffd\u7cbb\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 设置被拖动滚轮是否滚动
	 */
	private boolean scrolling = false;

	/**
	 * Wheel adapter for the six sections. flags and countries are parallel arrays indexed by wheel
	 * position, so they must keep the same length and the same order as the cases in updateUI.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {
		// Country flags
		private int flags[] = new int[] {R.drawable.icon_bi_edu, R.drawable.icon_bi_file, R.drawable.icon_bi_job,
				R.drawable.icon_bi_baseinfo, R.drawable.icon_bi_train, R.drawable.icon_bi_skill};

		
		private String countries[] = new String[] { "\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\u03e2",
				"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "\u0531\ufffd\ufffd\u05a4\ufffd\ufffd",
				"\ufffd\ufffd\u0475\ufffd\ufffd\u00bc", "\u0531\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" };
		

		protected CountryAdapter(Context context) {
			// Each item is built from R.layout.item_me_baseinfo_item, with its label placed in
			// R.id.country_name.
			super(context, R.layout.item_me_baseinfo_item, 0);
			setItemTextResource(R.id.country_name);
		}

		
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// The base class builds or reuses the item view and sets its text; this adds the icon
			// for the same index.
			View view = super.getItem(index, cachedView, parent);
			ImageView img = (ImageView) view.findViewById(R.id.flag);
			img.setImageResource(flags[index]);
			return view;
		}

		
		/**
		 * The item count comes from the labels, so flags needs at least as many entries.
		 */
		public int getItemsCount() {
			return countries.length;
		}

		
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}

	/**
	 * Hides all six pages, then shows the one for the wheel index and requests its data. Every
	 * call starts a new request, even for a section loaded before, and an index outside 0 to 5
	 * leaves every page hidden.
	 */
	private void updateUI(int index) {
		page_education.setVisibility(View.GONE);
		page_baseinfo.setVisibility(View.GONE);
		page_experience.setVisibility(View.GONE);
		page_card.setVisibility(View.GONE);
		page_train.setVisibility(View.GONE);
		page_skill.setVisibility(View.GONE);
		
		//获取相应数据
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
		default:
			break;
		}	
		
	}

	/**
	 * True when an active network exists and reports itself available; it does not check whether
	 * the server can be reached.
	 */
	boolean internetable() {
		ConnectivityManager cManager;
		cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

 

}
