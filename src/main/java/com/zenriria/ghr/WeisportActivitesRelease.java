/*
 * Lets the user publish a sports activity: tapping a sport or fee option highlights that option,
 * stores its code or label in a field and un-highlights the others. The time row opens a date
 * picker that writes into a text view, and the confirm button reads all inputs and checks that the
 * required ones are filled. If a network is active, a background thread POSTs the fields to the
 * service's actions/addHD endpoint. The thread reports the outcome to a main-thread Handler, which
 * toasts and finishes the screen on "OK" or toasts a failure and stays. The release_* fields are
 * shared between the click handler that fills them and the thread that sends them.
 */
package com.zenriria.ghr;

import com.zenriria.ghr.utils.Constfinal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.entity.DateTimePickDialogUtil;
import com.zenriria.ghr.utils.ConnectWeb;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Single screen that acts as click listener for every selectable view, so all selection state
 * lives in the release_* fields below rather than in the views.
 */
public class WeisportActivitesRelease extends Activity implements View.OnClickListener {
	private Button bt_release_back ;
	private Button bt_release_sure ;
	private TextView bt_release_football ;
	private TextView bt_release_basketball ;
	private TextView bt_release_badminton ;
	private TextView bt_release_tabletennis ;
	private TextView bt_release_cuesport ;
	private TextView bt_release_runing ;
	private TextView bt_release_swimming ;
	private TextView bt_release_jianshen ;
	private TextView bt_release_check ;
	private TextView bt_release_dutcvh ;
	private TextView bt_release_free ;
	private EditText et_release_title ;
	private EditText et_release_activitestype ;
	private EditText et_release_sitename ;
	private EditText et_release_numberpersonal ;
	private EditText et_release_beizhucontent ;
	private RelativeLayout rl_release_timeselect ;
	private TextView weisport_release_time_notsure ;
	private RelativeLayout rl_release_stoptime ;
	/**
	 * Today's date in the yyyy年MM月dd日 pattern, set once by fillData and handed to the date picker
	 * as its starting value.
	 */
	private String nowdate = "" ;
	/**
	 * Code of the chosen sport sent as a_type; stays null until a sport is tapped, and the confirm
	 * check rejects a null value.
	 */
	String release_type ;
	String release_title ;
	String release_activitestype ;
	String release_sitename ;
	String release_numberpersonal ;
	String release_beizhucontent ;
	/**
	 * Holds one of the three fee labels; it is set in onCreate, so the confirm check never needs
	 * to test it for null.
	 */
	String release_fee ;//费用类型
	/**
	 * Raw text of the time view at confirm time, converted to a dash-separated form only when the
	 * request is built.
	 */
	String release_begin_time ;
	private static final int CODE_NO_NET = 0;// 没有网络
	private static final int CODE_OK = 1;
	private static final int CODE_OKS = 2;
	private static final int CODE_OKD = 3;
	/**
	 * Sent by the upload thread only when the server's "res" field equals "OK".
	 */
	private static final int CODE_OKF = 4;
	/**
	 * Sent for an empty response, a non-"OK" result, or any exception while parsing the reply.
	 */
	private static final int CODE_FAILURE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Steps run in a fixed order: views are looked up before listeners are attached, and
		// nowdate is filled before any click can open the picker.
		SysApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weisport_activites_release);
		findView() ;
		fillData() ;
		// Default fee type, so a post made without tapping a fee option still sends a fee value.
		release_fee = "AA制" ;
		setListener() ;
	}
	/**
	 * Caches every view by id; setListener and onClick dereference these fields, so this must run
	 * first.
	 */
	private void findView() {
		bt_release_back = (Button) findViewById(R.id.bt_release_back);
		bt_release_sure = (Button) findViewById(R.id.bt_release_sure);
		bt_release_football = (TextView) findViewById(R.id.bt_release_football);
		bt_release_basketball = (TextView) findViewById(R.id.bt_release_basketball);
		bt_release_badminton = (TextView) findViewById(R.id.bt_release_badminton);
		bt_release_tabletennis = (TextView) findViewById(R.id.bt_release_tabletennis);
		bt_release_cuesport = (TextView) findViewById(R.id.bt_release_cuesport);
		bt_release_runing = (TextView) findViewById(R.id.bt_release_runing);
		bt_release_swimming = (TextView) findViewById(R.id.bt_release_swimming);
		bt_release_jianshen = (TextView) findViewById(R.id.bt_release_jianshen);
		bt_release_check = (TextView) findViewById(R.id.bt_release_check);
		bt_release_dutcvh = (TextView) findViewById(R.id.bt_release_dutcvh);
		bt_release_free = (TextView) findViewById(R.id.bt_release_free);
		et_release_title = (EditText) findViewById(R.id.et_release_title);
		et_release_activitestype = (EditText) findViewById(R.id.et_release_activitestype);
		et_release_sitename = (EditText) findViewById(R.id.et_release_sitename);
		et_release_numberpersonal = (EditText) findViewById(R.id.et_release_numberpersonal);
		et_release_beizhucontent = (EditText) findViewById(R.id.et_release_beizhucontent);
		rl_release_timeselect = (RelativeLayout) findViewById(R.id.rl_release_timeselect);
		weisport_release_time_notsure = (TextView) findViewById(R.id.weisport_release_time_notsure);
		rl_release_stoptime = (RelativeLayout) findViewById(R.id.rl_release_stoptime);
	}
	/**
	 * Formats the current device date once at creation, so a screen left open past midnight keeps
	 * the earlier day as the picker's start.
	 */
	private void fillData() {
		Date da = new Date() ;
		// The 年, 月 and 日 characters in this pattern are the ones the confirm step later replaces
		// to build the posted date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日") ;
		nowdate = sdf.format(da) ;
	}
	/**
	 * Routes all fifteen clickable views to onClick; the confirm button and both time rows share
	 * this one listener.
	 */
	private void setListener() {
		bt_release_back.setOnClickListener(this);
		bt_release_football.setOnClickListener(this);
		bt_release_basketball.setOnClickListener(this);
		bt_release_badminton.setOnClickListener(this);
		bt_release_tabletennis.setOnClickListener(this);
		bt_release_cuesport.setOnClickListener(this);
		bt_release_check.setOnClickListener(this);
		bt_release_dutcvh.setOnClickListener(this);
		bt_release_runing.setOnClickListener(this);
		bt_release_swimming.setOnClickListener(this);
		bt_release_jianshen.setOnClickListener(this);
		bt_release_free.setOnClickListener(this);
		bt_release_sure.setOnClickListener(this);
		rl_release_timeselect.setOnClickListener(this);
		rl_release_stoptime.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_release_back:
			finish() ;
			break;
		case R.id.bt_release_football://足球
			bt_release_football.setBackgroundResource(R.drawable.weisport_site_detail_shape);
			bt_release_football.setTextColor(getResources().getColor(R.color.white));
			bt_release_basketball.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_basketball.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_badminton.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_badminton.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_tabletennis.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_tabletennis.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_cuesport.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_cuesport.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_swimming.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_swimming.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_jianshen.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_jianshen.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_runing.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_runing.setTextColor(getResources().getColor(R.color.site_back_gray));
			// Football tap (per the case comment) stores code "2" as the a_type value.
			release_type = "2" ;
			break;
		case R.id.bt_release_basketball://篮球
			bt_release_basketball.setBackgroundResource(R.drawable.weisport_site_detail_shape);
			bt_release_basketball.setTextColor(getResources().getColor(R.color.white));
			bt_release_football.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_football.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_badminton.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_badminton.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_tabletennis.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_tabletennis.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_cuesport.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_cuesport.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_swimming.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_swimming.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_jianshen.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_jianshen.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_runing.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_runing.setTextColor(getResources().getColor(R.color.site_back_gray));
			// Basketball tap stores code "3".
			release_type = "3" ;
			break;
		case R.id.bt_release_badminton://羽毛球
			bt_release_badminton.setBackgroundResource(R.drawable.weisport_site_detail_shape);
			bt_release_badminton.setTextColor(getResources().getColor(R.color.white));
			bt_release_football.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_football.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_basketball.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_basketball.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_tabletennis.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_tabletennis.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_cuesport.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_cuesport.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_swimming.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_swimming.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_jianshen.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_jianshen.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_runing.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_runing.setTextColor(getResources().getColor(R.color.site_back_gray));
			// Badminton tap stores code "1", so the codes do not follow the order of the views.
			release_type = "1" ;
			break;
		case R.id.bt_release_tabletennis://乒乓球
			bt_release_tabletennis.setBackgroundResource(R.drawable.weisport_site_detail_shape);
			bt_release_tabletennis.setTextColor(getResources().getColor(R.color.white));
			bt_release_football.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_football.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_basketball.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_basketball.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_badminton.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_badminton.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_cuesport.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_cuesport.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_swimming.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_swimming.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_jianshen.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_jianshen.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_runing.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_runing.setTextColor(getResources().getColor(R.color.site_back_gray));
			// Table tennis tap stores code "7".
			release_type = "7" ;
			break ;
		case R.id.bt_release_cuesport://台球
			bt_release_cuesport.setBackgroundResource(R.drawable.weisport_site_detail_shape);
			bt_release_cuesport.setTextColor(getResources().getColor(R.color.white));
			bt_release_football.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_football.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_basketball.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_basketball.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_badminton.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_badminton.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_tabletennis.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_tabletennis.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_swimming.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_swimming.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_jianshen.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_jianshen.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_runing.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_runing.setTextColor(getResources().getColor(R.color.site_back_gray));
			// Billiards tap stores code "6".
			release_type = "6" ;
			break;
		case R.id.bt_release_runing://跑步
			bt_release_runing.setBackgroundResource(R.drawable.weisport_site_detail_shape);
			bt_release_runing.setTextColor(getResources().getColor(R.color.white));
			bt_release_swimming.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_swimming.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_jianshen.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_jianshen.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_football.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_football.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_basketball.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_basketball.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_badminton.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_badminton.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_tabletennis.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_tabletennis.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_cuesport.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_cuesport.setTextColor(getResources().getColor(R.color.site_back_gray));
			// Running tap stores code "8".
			release_type = "8" ;
			break;
		case R.id.bt_release_swimming://游泳
			bt_release_swimming.setBackgroundResource(R.drawable.weisport_site_detail_shape);
			bt_release_swimming.setTextColor(getResources().getColor(R.color.white));
			bt_release_jianshen.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_jianshen.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_football.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_football.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_basketball.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_basketball.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_badminton.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_badminton.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_tabletennis.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_tabletennis.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_cuesport.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_cuesport.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_runing.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_runing.setTextColor(getResources().getColor(R.color.site_back_gray));
			// Swimming tap stores code "4".
			release_type = "4" ;
			break;
		case R.id.bt_release_jianshen://健身
			bt_release_jianshen.setBackgroundResource(R.drawable.weisport_site_detail_shape);
			bt_release_jianshen.setTextColor(getResources().getColor(R.color.white));
			bt_release_swimming.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_swimming.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_football.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_football.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_basketball.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_basketball.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_badminton.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_badminton.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_tabletennis.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_tabletennis.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_cuesport.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_cuesport.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_runing.setBackgroundResource(getResources().getColor(R.color.transparent));
			bt_release_runing.setTextColor(getResources().getColor(R.color.site_back_gray));
			// Fitness tap stores code "5".
			release_type = "5" ;
			break;
		case R.id.rl_release_timeselect://选择日期
			// A new picker is built on each tap, seeded with nowdate, and it writes the chosen
			// value into weisport_release_time_notsure, which confirm later reads back.
			DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(this, nowdate);
			dateTimePickDialog.dateTimePicKDialog(weisport_release_time_notsure);
			break;
		// The three fee cases form their own group: only one of the three views is highlighted,
		// and release_fee takes the matching label that is posted as a_fee_type.
		case R.id.bt_release_dutcvh://AA
			bt_release_dutcvh.setBackgroundResource(R.drawable.weisport_site_detail_shape);
			bt_release_dutcvh.setTextColor(getResources().getColor(R.color.white));
			bt_release_check.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_check.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_free.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_free.setTextColor(getResources().getColor(R.color.site_back_gray));
			release_fee = "AA制" ;
			break;
		case R.id.bt_release_check://我买单
			bt_release_check.setBackgroundResource(R.drawable.weisport_site_detail_shape);
			bt_release_check.setTextColor(getResources().getColor(R.color.white));
			bt_release_dutcvh.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_dutcvh.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_free.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_free.setTextColor(getResources().getColor(R.color.site_back_gray));
			release_fee = "我买单" ;
			break;
		case R.id.bt_release_free://免费
			bt_release_free.setBackgroundResource(R.drawable.weisport_site_detail_shape);
			bt_release_free.setTextColor(getResources().getColor(R.color.white));
			bt_release_dutcvh.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_dutcvh.setTextColor(getResources().getColor(R.color.site_back_gray));
			bt_release_check.setBackgroundColor(getResources().getColor(R.color.transparent));
			bt_release_check.setTextColor(getResources().getColor(R.color.site_back_gray));
			release_fee = "免费" ;
			break;
		// Confirm: copies every input into fields first, because the upload thread reads these
		// fields rather than the views.
		case R.id.bt_release_sure:
			release_title = et_release_title.getText().toString() ;
			release_activitestype = et_release_activitestype.getText().toString() ;
			release_sitename = et_release_sitename.getText().toString() ;
			release_numberpersonal = et_release_numberpersonal.getText().toString() ;
			release_beizhucontent = et_release_beizhucontent.getText().toString() ;
			release_begin_time = weisport_release_time_notsure.getText().toString() ;
			// Required inputs are sport, time, title, site, head count and remark; the
			// activity-type text (sent as a_level) is not checked and may be empty. A missing item
			// only shows a toast and nothing is sent.
			if (release_type == null||release_begin_time.equals("")||release_title.equals("")||release_sitename.equals("")||release_numberpersonal.equals("")||
					release_beizhucontent.equals("")) {
				Toast.makeText(getApplicationContext(), "请完善信息", Toast.LENGTH_LONG).show();
			}else {
				// Only an active, available network starts the upload; otherwise the click ends
				// here with no thread and no message.
				boolean net = internetable();
				if(net)
				{
					// The network call runs off the main thread, and the result comes back only
					// through handler messages, so UI work stays on the main thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Parameter names and values are matched by position, so both arrays
							// must keep the same order and length. The begin time turns 月 into
							// "-", removes 日, then turns 年 into "-", so text shaped like
							// yyyy年MM月dd日 becomes yyyy-MM-dd. The user id comes from the
							// "userinfo" preferences and falls back to "0" when absent.
							String res = ConnectWeb.sendPost(
									Constfinal.WEISPORT_SERVICE_URL + "actions/addHD", 
									new String[]{"a_theme","a_address","a_date_begin","a_mem_num","a_fee_type","a_level","a_type",
											"a_u_id","a_other"}, 
									new String[]{release_title,release_sitename,release_begin_time.replaceAll("月","-").replace("日", "").replace("年", "-"),release_numberpersonal,release_fee,release_activitestype,release_type,
											getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("u_id", "0"),release_beizhucontent});
							// A null or empty reply counts as failure without any parsing.
							if (null != res && !"".equals(res)) {
								try {
									JSONObject jsonObject = new JSONObject(res);
									// getString throws when the key is missing, which the catch
									// below turns into CODE_FAILURE.
									String pinglun = jsonObject.getString("res");
									System.out.println("))))))    "+pinglun);
									// Only an exact "OK" counts as success; any other value,
									// including lower case, is a failure.
									if(pinglun.equals("OK")){
										Message message = Message.obtain();
										message.what = CODE_OKF;
										handler.sendMessage(message);
									}
									else handler.sendEmptyMessage(CODE_FAILURE);
								} catch (Exception e) {
									// Covers both malformed JSON and a missing "res" key, so every
									// path after a request sends exactly one message.
									handler.sendEmptyMessage(CODE_FAILURE);
								}
							}
							else handler.sendEmptyMessage(CODE_FAILURE);
						}
					}).start();
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Created in a field initializer while the activity is constructed on the main thread, so the
	 * no-argument Handler binds to the main looper and handleMessage may touch views and finish
	 * the activity.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi") 
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
				break;
			// Success: dismisses any progress dialog, shows a toast and closes the screen,
			// returning the user to the previous activity.
			case CODE_OKF :
				stopProgressDialog();
				Toast.makeText(WeisportActivitesRelease.this, "活动发布成功", Toast.LENGTH_LONG).show();
				finish() ;
				break ;
			// The entered data stays in the views, so the user can tap confirm again without
			// retyping.
			case CODE_FAILURE:// 发布失败，留在本页
				Toast.makeText(WeisportActivitesRelease.this, "活动发布失败，请重新发布", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Treats the device as online only when an active network exists and reports itself available;
	 * a null NetworkInfo (no active network) yields false.
	 */
	boolean internetable() {
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = null;
		info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		}
		return false;
	}
	/**
	 * Created lazily by startProgressDialog and set back to null on dismissal, so the next start
	 * builds a fresh dialog.
	 */
	CustomProgressDialog progressDialog = null;
	/**
	 * Reuses an existing dialog if one is still held, which avoids stacking two dialogs on
	 * repeated starts.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}

		progressDialog.show();

	}
	/**
	 * Does nothing when no dialog is held, so the success path can call it whether or not a dialog
	 * was ever shown.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
