/*
 * Shows one sports activity's detail screen: who hosts it, where and when, the fee, the contact
 * details, the people who have signed up and the comment thread. It also lets a logged-in user
 * sign up or post a comment. Each network call runs on its own worker thread, parses the JSON
 * reply, fills shared fields and lists, and then posts a numbered message to the handler. The
 * handler runs on the main thread and writes those values into the views. The activity id and the
 * "which" mode come from the launching Intent, and user identity comes from the "userinfo"
 * SharedPreferences.
 */
package com.zenriria.ghr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;

import com.ac.activity.PulldownViewActivity;
import com.example.utils.SysApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zenriria.ghr.Adapter.WeisportSitePinglunAdapter;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.entity.AppUtil;
import com.zenriria.ghr.entity.ListViewInScrollView;
import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.Constfinal;
import com.zenriria.ghr.utils.JsonTool;
import com.zenriria.ghr.utils.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WeiSportActivitesDetail extends Activity implements View.OnClickListener{
	private static final int CODE_FAILURE = 10;
	private static final int CODE_NO_NET = 0;
	private static final int CODE_OK = 1;
	private static final int CODE_OKD = 3;
	private static final int CODE_OKF = 4;
	private static final int CODE_OKG = 5;
	private static final int CODE_OKS = 2;
	private static final int CODE_ERROR = 6;// 请求失败（10 已用作"您已报名"）
	private TextView tv_runrecord_share2;
	private TextView tv_activitesdetail_payment;//费用描述
	private TextView tv_activitesdetail_level;
	private TextView tv_activitesdetail_level_weixin;
	private TextView tv_activitesdetail_remarks;
	private TextView tv_activitesdetail_name;
	private TextView tv_activitesdetail_personal;
	private TextView tv_activitesdetail_place;
	private TextView tv_activitesdetail_time;
	private Button  bt_sitedetail_back;
	private ImageView  iv_activitesdetail_imageview;
	private ScrollView scroll;
	private HorizontalScrollView hs_registration_type = null;
	private LinearLayout ll_registration_type;
	private TextView tv_registration_no;
	private TextView tv_activites_pinglun_no;
	private ListViewInScrollView  lv_activitesdetail_liuyanlist;
	private EditText et_activitesdetail_pinglun_content;
	private Button bt_activitesdetail_pinglun_sure;
	private ImageView  bt_activitesdetail_phone;
	private Button  bt_activitiesdetail_baoming;
	private ImageView iv_activitesdetail_logo;
	/**
	 * Created lazily by startProgressDialog and set back to null on dismiss, so every start after
	 * a stop builds a fresh dialog.
	 */
	CustomProgressDialog progressDialog = null;
	String u_tel;
	String a_id,login,u_id;
	String a_other;
	String a_mem_num;
	String a_fee_type,u_pic;
	String a_address;
	String a_date_begin;
	String a_theme;
	String a_nickname,a_level,a_type;
	String a_sex;
	/**
	 * Read once in onCreate and sent with the detail request; the separate u_id field is re-read
	 * from preferences on every click instead.
	 */
	private String myuid;

	/**
	 * Signed-up users, one map per person with keys u_pic, u_name and u_id; arrlist_collect2 holds
	 * comments keyed p_desc, p_date and p_u_pic, and is also the list backing the comment adapter.
	 */
	LinkedList<HashMap<String, Object>> arrlist_collect1 = new LinkedList<HashMap<String, Object>>();
	LinkedList<HashMap<String, Object>> arrlist_collect2 = new LinkedList<HashMap<String, Object>>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the UI thread. Codes: 1 detail loaded, 2 sign-ups loaded, 3 comments loaded, 4 comment
	 * posted, 5 sign-up accepted, 10 already signed up, 444 already joined, CODE_ERROR a failure
	 * whose obj is the text to show.
	 */
	private Handler handler=new Handler()
	{
		@SuppressLint("NewApi") public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what)
			{
			case 0:
				Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
				break;
			case 1:	
				tv_activitesdetail_name.setText(a_theme);
				tv_activitesdetail_personal.setText(a_nickname);
				tv_activitesdetail_place.setText(a_address);
				tv_activitesdetail_time.setText(a_date_begin);
				tv_activitesdetail_payment.setText(a_fee_type);
				tv_activitesdetail_remarks.setText(a_other);
				// u_sex "2" picks the nv drawable; "1" and every other value fall back to nan.
				if(a_sex.equals("1"))
				{

					iv_activitesdetail_logo.setBackgroundResource(R.drawable.nan);
				}
				else if(a_sex.equals("2"))
				{
					iv_activitesdetail_logo.setBackgroundResource(R.drawable.nv);
				}
				else {
					iv_activitesdetail_logo.setBackgroundResource(R.drawable.nan);
				}
				//////显示图片
				imageLoader.init(ImageLoaderConfiguration.createDefault(WeiSportActivitesDetail.this));
				imageLoader.displayImage(u_pic,iv_activitesdetail_imageview, options);
				
				break;
			case 2:
				// One params object with weight 1.0 and centred gravity is reused for every avatar
				// added to the horizontal strip.
				LinearLayout.LayoutParams menuLinerLayoutParames1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				menuLinerLayoutParames1.gravity = Gravity.CENTER_HORIZONTAL;
				// An empty list shows the "no sign-ups" label; otherwise one inflated
				// avatar-and-name row is appended per person.
				if(arrlist_collect1.size()==0)
				{
					tv_registration_no.setVisibility(View.VISIBLE);
				}
				else {
					tv_registration_no.setVisibility(View.GONE);
					for (int i = 0; i < arrlist_collect1.size(); i++)
					{
						final View view = LayoutInflater.from(WeiSportActivitesDetail.this)
								.inflate(R.layout.weisport_item_horlistview, null);
						RoundImageView  imageview = (RoundImageView)view.findViewById(R.id.iv_activites_touxiang);
						TextView  tv_activites_nickname = (TextView)view.findViewById(R.id.tv_activites_nickname);
						imageLoader.init(ImageLoaderConfiguration.createDefault(WeiSportActivitesDetail.this));
						imageLoader.displayImage(arrlist_collect1.get(i).get("u_pic").toString(),imageview, options);
						tv_activites_nickname.setText(arrlist_collect1.get(i).get("u_name").toString());
						// Copied into a final local so each row's click listener opens the profile
						// of its own person rather than the last one in the loop.
						final String u_id = arrlist_collect1.get(i).get("u_id").toString();
						ll_registration_type.addView(view, menuLinerLayoutParames1);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent in = new Intent(WeiSportActivitesDetail.this,
										PulldownViewActivity.class);
								Bundle bu = new Bundle();
								bu.putString("u_id", u_id);
								in.putExtra("users", bu);
								startActivity(in);
							}
						});
					}

				}
				stopProgressDialog();
				break;
			case 3:
				// Emptiness is tested on the list's string form: an empty LinkedList prints as
				// "[]" (length 2), so any entry makes the string longer than 2 and the adapter is
				// built.
				String ss = arrlist_collect2+"";
				if(ss.length()<=2)
				{
					tv_activites_pinglun_no.setVisibility(View.VISIBLE);
				}
				else {
					tv_activites_pinglun_no.setVisibility(View.GONE);
					pinglunadapter = new WeisportSitePinglunAdapter(getApplicationContext(), arrlist_collect2);
					lv_activitesdetail_liuyanlist.setAdapter(pinglunadapter);
					pinglunadapter.notifyDataSetChanged();
				}
				stopProgressDialog();
				break;
			case 4:
				Toast.makeText(WeiSportActivitesDetail.this, "评论上传成功", Toast.LENGTH_LONG).show();
				// After the server answers "OK", the new comment is added locally instead of
				// reloading the thread: text from liuyanText, today's date as yyyy-MM-dd, and the
				// user's stored avatar.
				HashMap<String, Object> map2 = new HashMap<String, Object>();
				map2.put("p_desc", liuyanText);
				map2.put("p_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
				SharedPreferences userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
				// Falls back to "0" when no avatar has been saved for the user.
				String img = userinfo.getString("u_pic", "0");
				map2.put("p_u_pic", img);
				// Added at the head, so the new comment appears first; the adapter is created here
				// if the thread was empty when the screen loaded.
				arrlist_collect2.addFirst(map2);
				if(pinglunadapter==null)
				{
					pinglunadapter = new WeisportSitePinglunAdapter(getApplicationContext(), arrlist_collect2);
					lv_activitesdetail_liuyanlist.setAdapter(pinglunadapter);
				}
				pinglunadapter.notifyDataSetChanged();
				et_activitesdetail_pinglun_content.setText("");
				tv_activites_pinglun_no.setVisibility(View.GONE);
				stopProgressDialog();
				break;
				case 5:
					Toast.makeText(WeiSportActivitesDetail.this, "报名成功", Toast.LENGTH_LONG).show();
					stopProgressDialog();
					break;
			case 444:
				// Sent when the detail reply says the current user has already joined, so the
				// sign-up button is hidden.
				findViewById(R.id.bt_activitiesdetail_baoming).setVisibility(View.GONE);
				break;
			case 10:
				Toast.makeText(WeiSportActivitesDetail.this, "您已报名", Toast.LENGTH_LONG).show();
				stopProgressDialog();
				break;
			case CODE_ERROR:// 请求失败：关加载框并提示
				Toast.makeText(WeiSportActivitesDetail.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				stopProgressDialog();
				break;
			default:
				break;
			}
		};
	};
	private WeisportSitePinglunAdapter pinglunadapter;
	String liuyanText,qq,weixin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SysApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wei_sport_activites_detail);
		// a_id selects the activity to load; "which" is stored in where and decides which buttons
		// fillData hides.
		Bundle bundle =getIntent().getExtras();
		a_id=bundle.getString("a_id");
		where=bundle.getString("which");
		System.out.println("which===="+where);
		// Built before findView because findView starts the detail fetch, and the handler cases
		// that display images use these options.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.hotel_info_bg)
		.showImageOnFail(R.drawable.hotel_info_bg).resetViewBeforeLoading()
		.cacheOnDisc().cacheInMemory().imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		SharedPreferences userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
		// An empty string is sent as u_id when the user has never logged in.
		myuid = userinfo.getString("u_id", "");
		findView();
		fillData();
		setListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Brings the page back to the top each time the screen returns to the foreground.
		scroll.smoothScrollTo(0, 0);

	}

	private void findView() {
		tv_runrecord_share2=(TextView)findViewById(R.id.tv_runrecord_share2);
		tv_activitesdetail_name=(TextView)findViewById(R.id.tv_activitesdetail_name);
		tv_activitesdetail_personal=(TextView)findViewById(R.id.tv_activitesdetail_personal);
		tv_activitesdetail_place=(TextView)findViewById(R.id.tv_activitesdetail_place);
		tv_activitesdetail_time=(TextView)findViewById(R.id.tv_activitesdetail_time);
		tv_activitesdetail_payment=(TextView)findViewById(R.id.tv_activitesdetail_payment);
		tv_activitesdetail_level=(TextView)findViewById(R.id.tv_activitesdetail_level);
		tv_activitesdetail_level_weixin=(TextView)findViewById(R.id.tv_activitesdetail_level_weixin);
		tv_activitesdetail_remarks=(TextView)findViewById(R.id.tv_activitesdetail_remarks);
		bt_sitedetail_back=(Button)findViewById(R.id.bt_sitedetail_back);
		iv_activitesdetail_imageview=(ImageView)findViewById(R.id.iv_activitesdetail_imageview);
		scroll = (ScrollView) findViewById(R.id.scroll);
		hs_registration_type = (HorizontalScrollView) findViewById(R.id.hs_registration_type);
		ll_registration_type = (LinearLayout) findViewById(R.id.ll_registration_type);
		tv_registration_no = (TextView) findViewById(R.id.tv_registration_no);
		tv_activites_pinglun_no = (TextView) findViewById(R.id.tv_activites_pinglun_no);
		lv_activitesdetail_liuyanlist = (ListViewInScrollView) findViewById(R.id.lv_activitesdetail_liuyanlist);
		et_activitesdetail_pinglun_content = (EditText) findViewById(R.id.et_activitesdetail_pinglun_content);
		bt_activitesdetail_pinglun_sure = (Button) findViewById(R.id.bt_activitesdetail_pinglun_sure);
		bt_activitesdetail_phone = (ImageView)findViewById(R.id.bt_activitesdetail_phone);
		iv_activitesdetail_logo = (ImageView) findViewById(R.id.iv_activitesdetail_logo);
		bt_activitiesdetail_baoming = (Button) findViewById(R.id.bt_activitiesdetail_baoming);
		
		tv_runrecord_share2.setOnClickListener(this);
		// The detail request starts here, as soon as the views exist, so the handler can write
		// into them when the reply arrives.
		getActivitesDetail();
	}

	@SuppressWarnings("null")
	private void getActivitesDetail() {
		// With no active network nothing is requested and no message is shown.
		if(internetable())
		{
			startProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The POST sends a_id and the user id; the reply carries everything the screen
					// shows.
					String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "actions/getActionsDesc",
							new String[]{"a_id","u_id"},
							new String[]{a_id,myuid});
					if(res!=null&&!"".equals(res))
					{
						try {
							JSONObject json = new JSONObject(res);
							// The "res" value is itself JSON text, so it is parsed a second time;
							// the detail object sits under the key "acitons", spelled as the
							// server sends it.
							String hotclick = json.getString("res");
							JSONObject jos = new JSONObject(hotclick);
							String hotclicks = jos.getString("acitons");
							// Checked before the detail fields, so the sign-up button can be
							// hidden even if the detail part turns out to be missing.
							Boolean isjoin = jos.getBoolean("isjoin");
							if(isjoin)
							{
								Message message = Message.obtain();
								message.what = 444;//是否已经报名
								handler.sendMessage(message);
							}
							// A literal "null" string means the server has no record for this
							// activity, and the error toast is shown instead.
							if(hotclicks!=null&&!"null".equals(hotclicks))
							{
								JSONObject joss = new JSONObject(hotclicks);
								qq = joss.getString("u_qq");
								weixin = joss.getString("u_weixin");
								a_date_begin =joss.getString("a_date_begin");
								a_other = joss.getString("a_other");
								a_mem_num = joss.getString("a_mem_num");
								a_fee_type = joss.getString("a_fee_type");
								a_address = joss.getString("a_address");
								a_theme =  joss.getString("a_theme");
								u_pic =   joss.getString("u_pic");
								a_type =   joss.getString("a_type");
								u_tel = joss.getString("u_tel");
								a_nickname = joss.getString("u_name");
								a_sex = joss.getString("u_sex");
								System.out.println("获取到的数据为：："+a_level+a_date_begin+a_other+a_mem_num);
								Message message = Message.obtain();
								message.what =1;
								handler.sendMessage(message);
							}
							else handler.obtainMessage(CODE_ERROR, "数据已跟不上你运动的脚步").sendToTarget();
							// The sign-up list and comment list are read from the same "res" text
							// and handled independently, so either can be missing without
							// affecting the other.
							String baomings = new JSONObject(hotclick).getString("users_baoming");
							if(baomings!=null&&!"null".equals(baomings))
							{
								// JsonTool turns the JSON array text into one String map per
								// entry; each map is copied into the Object maps the handler
								// reads.
								List<Map<String, String>> hotclickmap = JsonTool.getListByJson(baomings, 7);//获去报名的人
								for (int i = 0; i < hotclickmap.size(); i++) {
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("u_pic", hotclickmap.get(i).get("u_pic"));
									map.put("u_name", hotclickmap.get(i).get("u_name"));
									map.put("u_id", hotclickmap.get(i).get("u_id"));// 会员ID
									arrlist_collect1.add(map);
								}
								Message message = Message.obtain();
								message.what = 2;
								handler.sendMessage(message);
							}
							String liuyans = new JSONObject(hotclick).getString("pinglun");//评论留言
							if(liuyans!=null&&!"null".equals(liuyans))
							{
								// Comments are loaded in the order the server gives; only a
								// comment posted later in this session is pushed to the front.
								List<Map<String, String>> hotclickmap = JsonTool.getListByJson(liuyans, 6);//评论留言
								for (int i = 0; i < hotclickmap.size(); i++) {
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("p_desc", hotclickmap.get(i).get("p_desc"));
									map.put("p_date", hotclickmap.get(i).get("p_date"));
									map.put("p_u_pic", hotclickmap.get(i).get("p_u_pic"));// 图片
									arrlist_collect2.add(map);
								}
								Message message = Message.obtain();
								message.what = 3;
								handler.sendMessage(message);
							}
						} catch (Exception e) {
							// Any parse failure, such as a missing key or malformed JSON, ends in
							// the same error toast, and the handler dismisses the loading dialog.
							handler.obtainMessage(CODE_ERROR, "数据已跟不上你运动的脚步").sendToTarget();
						}
					}
					else handler.obtainMessage(CODE_ERROR, "数据已跟不上你运动的脚步").sendToTarget();
				}}).start();
		}
	}
	private void fillData() {
		// Mode "2" hides only the sign-up button; mode "3" also hides the phone icon, and
		// INVISIBLE keeps its space in the layout.
		if(where.equals("2"))
		{
			bt_activitiesdetail_baoming.setVisibility(View.GONE);
		}
		else if(where.equals("3"))
		{
			bt_activitiesdetail_baoming.setVisibility(View.GONE);
			bt_activitesdetail_phone.setVisibility(View.INVISIBLE);
		}
		
		screenDisplay = AppUtil.getScreenDisplay(this);

		// The banner height is derived from the screen width: for example, a 1080-pixel-wide
		// screen gives screenWidth 1080*2/5 = 432 and a height of 432/2 = 216.
		screenWidth = screenDisplay[0] * 2 / 5;

		screenHight = screenWidth * 1 / 2;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_activitesdetail_imageview.getLayoutParams();

		params.height = screenHight;
		iv_activitesdetail_imageview.setLayoutParams(params);
		tv_activitesdetail_level.setOnClickListener(this);
		tv_activitesdetail_level_weixin.setOnClickListener(this);
	}

	private void setListener() {
		bt_sitedetail_back.setOnClickListener(this);
		bt_activitesdetail_pinglun_sure.setOnClickListener(this);
		bt_activitesdetail_phone.setOnClickListener(this);
		bt_activitiesdetail_baoming.setOnClickListener(this);
	}

	/**
	 * AppUtil.getScreenDisplay fills this array, and its element 0 is used as the screen width.
	 */
	private int[] screenDisplay;
	String where;
	protected DisplayImageOptions options;
	/**
	 * These are public static fields, so every instance writes them and other classes can read the
	 * latest values.
	 */
	public static int screenWidth;
	public static int screenHight;
	/**
	 * Toggle flags for the QQ and WeChat labels: 0 means the label text is shown, 1 means the
	 * contact value is shown.
	 */
	int qqtime = 0,weixintime = 0;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		SharedPreferences userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
		// Login state and user id are read again on every click, so a login completed in
		// LoginActivity counts as soon as the user comes back.
		login = userinfo.getString("userlogin", "0");
		u_id = userinfo.getString("u_id", "");
		switch (v.getId()) {
		case R.id.bt_sitedetail_back:
			finish();
			break;
		case R.id.tv_runrecord_share2:
			showShare();
			break;
		case R.id.bt_activitesdetail_phone:
			// ACTION_CALL places the call directly to the host's number from the detail reply,
			// instead of opening the dialer first.
			Intent intents = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + u_tel));
			startActivity(intents);
			break;
		case R.id.bt_activitiesdetail_baoming:
			// "0" sends the user to the login screen and "1" asks for confirmation before signing
			// up; any other stored value does nothing.
			if(login.equals("0"))
			{
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			else if(login.equals("1"))
			{
				AlertDialog.Builder dialog=new AlertDialog.Builder(this);
				dialog.setTitle("报名提示")
				.setMessage("是否要进行报名？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								if (internetable())
								{
									startProgressDialog();
									new Thread(new Runnable() {
										@Override
										public void run() {
											// Sends the user and activity ids; the server's "res"
											// text decides the outcome.
											String  res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "actions/actionBM", 
													new String[]{"u_id","a_id"},
													new String[]{u_id,a_id});
											if(res!=null&&!"".equals(res))
											{
												try {
													JSONObject json = new JSONObject(res);
													String pinglun = json.getString("res");
													System.out.println("获取报名情况"+pinglun);
													// The reply is matched on exact Chinese phrases: the
													// success phrase gives code 5, the
													// already-registered phrase gives code 10, and
													// anything else is treated as a failure.
													if(pinglun.equals("报名成功"))
													{
														Message message = Message.obtain();
														message.what = 5;
														handler.sendMessage(message);
													}
													else if(pinglun.equals("已经报名"))
													{
														Message message = Message.obtain();
														message.what = 10;
														handler.sendMessage(message);
													}
													else handler.obtainMessage(CODE_ERROR, "报名失败，请重新报名").sendToTarget();
												} catch (Exception e) {
													handler.obtainMessage(CODE_ERROR, "报名失败，请重新报名").sendToTarget();
												}
											}
											else handler.obtainMessage(CODE_ERROR, "报名失败，请重新报名").sendToTarget();
										}
									}).start();
								}
							}
						});
				dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.create().show();
			}
			break;
		case R.id.tv_activitesdetail_level:
			// The first tap swaps the "QQ" label for the number, or a no-QQ notice when the value
			// is empty or null; the second tap restores "QQ".
			if(qqtime == 0)
			{
				qqtime = 1;
				// qq stays null until the detail reply has been parsed, so a tap before then shows
				// the no-QQ notice.
				if(!"".equals(qq)&&qq!=null)
				{
					tv_activitesdetail_level.setText(qq);
				}
				else {
					tv_activitesdetail_level.setText("无QQ联系方式");
				}
			}

			else{
				qqtime = 0;
				tv_activitesdetail_level.setText("QQ");
			}
			break;
		case R.id.tv_activitesdetail_level_weixin:
			if(weixintime == 0)
			{
				weixintime =1;
				if(!"".equals(weixin)&&weixin!=null)
				{
					tv_activitesdetail_level_weixin.setText(weixin);
				}
				else {
					tv_activitesdetail_level_weixin.setText("无微信联系方式");
				}
			}

			else{
				tv_activitesdetail_level_weixin.setText("微信");
				weixintime = 0;
			}
			break;
		case R.id.bt_activitesdetail_pinglun_sure:
			if(login.equals("0"))
			{
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			else if(login.equals("1"))
			{
				// Stored in a field because the worker thread sends it and handler case 4 reuses
				// it to build the local comment entry.
				liuyanText = et_activitesdetail_pinglun_content.getText().toString();
				if(liuyanText.equals(""))
				{
					Toast.makeText(this, "请输入评论内容", Toast.LENGTH_LONG).show();
				}
				else {
					startProgressDialog();
					new Thread(new Runnable() {
						@Override
						public void run() {
							String  res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "actions/addActionsPingLun", 
									new String[]{"u_id","a_id","p_desc"},
									new String[]{u_id,a_id,liuyanText});
							System.out.println("[][][]"+res);
							if(res!=null&&!"".equals(res))
							{
								try {
									JSONObject json = new JSONObject(res);
									String pinglun = json.getString("res");
									// Only the exact reply "OK" counts as posted; any other text,
									// a parse failure, or an empty reply leads to the failure
									// toast.
									if(pinglun.equals("OK"))
									{
										Message message = Message.obtain();
										message.what =4;
										handler.sendMessage(message);
									}
									else handler.obtainMessage(CODE_ERROR, "评论上传失败，请重新上传").sendToTarget();
								} catch (Exception e) {
									handler.obtainMessage(CODE_ERROR, "评论上传失败，请重新上传").sendToTarget();
								}
							}
							else {
								// On an empty reply the worker thread dismisses the dialog itself
								// and uses runOnUiThread for the toast instead of going through
								// the handler.
								stopProgressDialog();
								runOnUiThread(new Runnable() { public void run() {// 在主线程提示，工作线程随即结束
								Toast.makeText(WeiSportActivitesDetail.this, "评论上传失败，请重新上传", Toast.LENGTH_LONG).show();
								}});
							}

						}}).start();
				}
			}

			break;
		default:
			break;
		}
	}

	boolean internetable()
	{
		ConnectivityManager cManager=(ConnectivityManager)this.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info=cManager.getActiveNetworkInfo();
		// Returns true only when an active network exists and reports itself available.
		if (info!=null&&info.isAvailable())
		{
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * 开始等待动画
	 */
	private void startProgressDialog() {
		// Reuses the existing dialog if one is already showing, so repeated starts do not stack
		// dialogs.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}

		progressDialog.show();
	}

	/**
	 * 停止动画显示
	 */
	private void stopProgressDialog() {
		// Safe to call more than once, because after the first call the field is null.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	///////一键分享
	private void showShare() 
	{
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();// 构建一个组建
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(getString(R.string.app_name));
		// The share text is assembled from the detail fields, so content shared before the detail
		// reply arrives contains "null" in their places.
		oks.setText("在一个名为"+a_address+"地方，将于"+a_date_begin+"，由会员"+a_nickname+"举办一场'"+a_theme+"'活动，联系方式：" +u_tel+"\n备注："+a_other+"。（唯运动提供最新资讯）");
		oks.setImageUrl(Constfinal.currimage);
		oks.setComment(getString(R.string.app_name));
		oks.setSite(getString(R.string.app_name));
		// 去自定义不同平台的字段内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.setSilent(false);
		oks.show(this);
	}
}
