/*
 * Shows the details of one match, fetched from the server by the m_id passed in the launching
 * Intent and the user name saved in the "userinfo" preferences. It also lets the user follow or
 * unfollow the match, share it, and jump to related screens. onCreate reads the extras, loads the
 * user fields, finds the views (which also starts the detail request), sizes the header image and
 * attaches click listeners. Each network call runs on its own worker thread. The worker stores
 * results in fields or in a Message and posts a code to handler, and handler updates the views on
 * the main thread and closes the loading dialog.
 */
package com.zenriria.ghr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;

import com.example.utils.SysApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.entity.AppUtil;
import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.Constfinal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so every clickable view is routed through the single onClick
 * switch keyed by view id.
 */
public class WeisportSaishiDetail extends Activity implements View.OnClickListener{
	private Button bt_saishidetail_onheart_exit;
	private Button bt_saishidetail_back;
	private Button bt_saishidetail_onheart;
	private TextView tv_saishi_share;
	private ImageView iv_saishidetail_headimageview;
	protected DisplayImageOptions options;
	private TextView tv_saishidetail_name;
	private TextView tv_saishidetail_time;
	private TextView tv_saishidetail_sitename;
	private TextView tv_saishidetail_detailtime;
	private TextView tv_saishidetail_stoporder;
	private TextView tv_saishidetail_detailplace;
	private TextView tv_saishidetail_money;
	private TextView tv_saishidetail_ordernumner;
	private TextView tv_saishidetil_phonenumber;
	private TextView tv_saishidetail_content;
	private LinearLayout ll_saishi_guss;
	private LinearLayout ll_saishi_homepage;
	private LinearLayout ll_saishi_training;
	private LinearLayout ll_saishi_personal;
	private LinearLayout ll_saishi_qiuxing;
	private TextView tv_saishidetail_zhubanfang;
	/**
	 * Public and static, so these hold the sizes computed by whichever instance ran fillData most
	 * recently.
	 */
	public static int screenWidth,screenHight;
	String m_id,m_pic;
	private int[]  screenDisplay;
	String where;//判断是哪个页面进入的赛事详情，若为1隐藏此处的加关注按钮
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Written by the detail worker thread before it posts CODE_OK, then read by handler, onClick
	 * and showShare; they stay null until a successful response has been parsed.
	 */
	String m_title,m_date_begin,m_date_end,m_address,m_desc,m_fee,m_member_target,m_tel,m_master;
	/**
	 * Message codes that handler switches on; the unfollow result uses the literal 333 instead of
	 * one of these constants.
	 */
	private static final int CODE_NO_NET = 0;
	private static final int CODE_OK= 1;
	private static final int CODE_OKS= 2;
	private static final int CODE_OKD= 3;
	private static final int CODE_OKF= 4;
	private static final int CODE_FAILURE = 10;
	private SharedPreferences sp;
	private String u_id,u_name,u_tel;
	String personalname,recordpone,a_id; 
	CustomProgressDialog progressDialog = null;
	/**
	 * Taken from the response's "isboolean" key; CODE_OK uses it to choose whether the follow or
	 * the unfollow button is visible.
	 */
	boolean isguanzhu;
	String login;
	/**
	 * Missing keys default to the empty string, and an empty u_name is what getSaiShiDetail and
	 * the follow click treat as not logged in.
	 */
	private void initUsers(){
		u_name=sp.getString("u_name","");//获取用户的昵称
		u_id=sp.getString("u_id","");//获取用户id
		u_tel=sp.getString("u_tel","");//获取用户的电话号码
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weisport_saishi_detail);
		SysApplication.getInstance().addActivity(this);
		Bundle bundle=getIntent().getExtras();
		m_id=bundle.getString("m_id");
		where=bundle.getString("where");
		// Falls back to hotel_info_bg for an empty URI or a failed load, caches on disc and in
		// memory, decodes as RGB_565 and fades images in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.hotel_info_bg)
		.showImageOnFail(R.drawable.hotel_info_bg)
		.resetViewBeforeLoading().cacheOnDisc()
		.cacheInMemory().imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		// The order of these calls matters: sp must be set before initUsers, and initUsers must
		// run before findView, because findView starts the request that sends u_name.
		sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		initUsers();
		findView();
		fillData();
		setListener();
	}
	private void findView() {
		bt_saishidetail_back=(Button) findViewById(R.id.bt_saishidetail_back);
		bt_saishidetail_onheart_exit=(Button) findViewById(R.id.bt_saishidetail_onheart_exit);
		bt_saishidetail_onheart_exit.setOnClickListener(this);
		iv_saishidetail_headimageview=(ImageView) findViewById(R.id.iv_saishidetail_headimageview);
		bt_saishidetail_onheart=(Button) findViewById(R.id.bt_saishidetail_onheart);
		tv_saishidetail_name=(TextView) findViewById(R.id.tv_saishidetail_name);
		tv_saishi_share=(TextView) findViewById(R.id.tv_saishi_share);
		tv_saishidetail_time=(TextView) findViewById(R.id.tv_saishidetail_time);
		tv_saishidetail_sitename=(TextView) findViewById(R.id.tv_saishidetail_sitename);
		tv_saishidetail_detailtime=(TextView) findViewById(R.id.tv_saishidetail_detailtime);
		tv_saishidetail_stoporder=(TextView) findViewById(R.id.tv_saishidetail_stoporder);
		tv_saishidetail_detailplace=(TextView) findViewById(R.id.tv_saishidetail_detailplace);
		tv_saishidetail_money=(TextView) findViewById(R.id.tv_saishidetail_money);
		tv_saishidetail_ordernumner=(TextView) findViewById(R.id.tv_saishidetail_ordernumner);
		tv_saishidetil_phonenumber=(TextView) findViewById(R.id.tv_saishidetil_phonenumber);
		tv_saishidetail_content=(TextView) findViewById(R.id.tv_saishidetail_content);
		ll_saishi_guss=(LinearLayout) findViewById(R.id.ll_saishi_guss);
		ll_saishi_homepage=(LinearLayout) findViewById(R.id.ll_saishi_homepage);
		ll_saishi_training=(LinearLayout) findViewById(R.id.ll_saishi_training);
		ll_saishi_personal=(LinearLayout) findViewById(R.id.ll_saishi_personal);
		ll_saishi_qiuxing=(LinearLayout) findViewById(R.id.ll_saishi_qiuxing);
		tv_saishidetail_zhubanfang=(TextView) findViewById(R.id.tv_saishidetail_zhubanfang);
		// Hides the follow button when the caller passed "1", though a later CODE_OK sets both
		// buttons' visibility again from isguanzhu.
		if(where.equals("1")){
			bt_saishidetail_onheart.setVisibility(View.GONE);
			
		}
		tv_saishi_share.setOnClickListener(this);
		// Started only after every view has been found, because the CODE_OK handler writes into
		// all of them.
		getSaiShiDetail();
	}
	//网络开线程请求数据方法
	private void getSaiShiDetail() {
		//访问网络
		if(internetable()){
			// Without a stored nickname, the login screen opens instead; no request is sent and no
			// dialog is shown.
			if("".equals(u_name)){
				startActivity(new Intent()
				.setClass(WeisportSaishiDetail.this, LoginActivity.class));
			}else{
				// The dialog is shown on the main thread before the worker starts, and every
				// outcome the worker posts (CODE_OK or CODE_FAILURE) dismisses it.
				startProgressDialog();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The parameter names and values are passed as two parallel arrays, paired
						// by index.
						String res = ConnectWeb.sendPost(
								Constfinal.WEISPORT_SERVICE_URL + "matches/getMatchesDesc", new String[]
										{ "m_id","u_name" }, new String[]
												{ m_id,u_name });
						if (res != null && !"".equals(res)) {
							try {
								JSONObject jo = new JSONObject(res);
								// "res" holds the match as a nested JSON string; the literal text
								// "null" means no match and is reported as CODE_FAILURE.
								String hotclick = jo.getString("res");
								if (hotclick != null && !"null".equals(hotclick)) {
									JSONObject joss = new JSONObject(hotclick);
									m_title = joss.getString("m_title");
									m_date_begin = joss.getString("m_date_begin");
									m_address = joss.getString("m_address");
									m_date_end = joss.getString("m_date_end");
									m_desc = joss.getString("m_desc");
									m_fee = joss.getString("m_fee");
									m_member_target = joss.getString("m_member_target");
									m_tel=joss.getString("m_tel");
									m_pic=joss.getString("m_pic");
									m_master=joss.getString("m_master");
									// Any missing key throws a JSONException, which is caught
									// below as CODE_FAILURE and leaves the fields read before it
									// already set.
									isguanzhu=joss.getBoolean("isboolean");
									System.out.println("获取到的数据为：：："+m_title+m_date_begin+m_address+m_date_end);
									Message message=Message.obtain();
									message.what=CODE_OK;
									handler.sendMessage(message);
								}
								else handler.sendEmptyMessage(CODE_FAILURE);
							} catch (Exception e) {
								handler.sendEmptyMessage(CODE_FAILURE);
								
							}
						}
						else handler.sendEmptyMessage(CODE_FAILURE);
					}
				}).start();
				}
		}
	}
	private void fillData() {
		// 图片
		// 计算图片大小，宽高比4:3
		screenDisplay = AppUtil.getScreenDisplay(this);
		// Integer arithmetic: a 1080-pixel-wide screen gives a width of 1080*2/5 = 432 and a
		// height of 432*3/4 = 324.
		screenWidth = screenDisplay[0] * 2 / 5;
		screenHight = screenWidth * 3 / 4;
		// The cast requires the header image's parent to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_saishidetail_headimageview
				.getLayoutParams();
		params.width = screenWidth;
		params.height = screenHight;
		iv_saishidetail_headimageview.setLayoutParams(params);
	}

	/**
	 * The share text and the unfollow button get their listeners in findView instead of here.
	 */
	private void setListener() {
		bt_saishidetail_back.setOnClickListener(this);
		bt_saishidetail_onheart.setOnClickListener(this);
		ll_saishi_guss.setOnClickListener(this);
		ll_saishi_homepage.setOnClickListener(this);
		ll_saishi_training.setOnClickListener(this);
		ll_saishi_personal.setOnClickListener(this);
		ll_saishi_qiuxing.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A fresh Intent and Bundle are built for every click, so no extras carry over from one
		// navigation to the next.
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		switch (v.getId()) {
		//click下面的选项按钮
		case R.id.ll_saishi_homepage:
			intent.setClass(this, Activity_01msg.class);
			startActivity(intent);
			break;
		case R.id.ll_saishi_guss:
			intent.setClass(this, WeisportSaishiWin.class);
			// These values come from the detail response, so they are null if this is tapped
			// before CODE_OK has arrived.
			bundle.putString("m_id", m_id);
			bundle.putString("m_address", m_address);
			bundle.putString("m_pic",m_pic);
			bundle.putString("m_title",m_title);
			bundle.putString("m_date_end",m_date_end);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.ll_saishi_training:
			intent.setClass(this, WeisportClubList.class);
			// Opens the same list screen as the ll_saishi_qiuxing case, told apart only by the
			// "which" and "SA" extras ("4"/"1" here, "5"/"0" there).
			bundle.putString("which", "4");
			bundle.putString("SA", "1");
			bundle.putString("m_id", m_id);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.ll_saishi_qiuxing:
			intent.setClass(this, WeisportClubList.class);
			bundle.putString("which", "5");
			bundle.putString("SA", "0");
			bundle.putString("m_id", m_id);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.ll_saishi_personal:
			intent.setClass(this, Activity_01msg.class);
			startActivity(intent);
			break;
		//click 返回按钮，关闭当前Activity；
		case R.id.bt_saishidetail_back:
			finish();
			break;
		case R.id.tv_saishi_share:
			showShare();
			break;
		case R.id.bt_saishidetail_onheart:
			// Re-read on every tap: "0" sends the user to log in, "1" goes ahead, and any other
			// value, including a missing key, does nothing.
			login=getSharedPreferences("userinfo", MODE_PRIVATE).getString("userlogin", "");
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				Intent in = new Intent();
				in.setClass(WeisportSaishiDetail.this, LoginActivity.class);
				startActivity(in);
			} else if (login.equals("1")) {
				// Reloads the user fields because the user may have logged in since onCreate read
				// them.
				initUsers();
				if("".equals(u_name)){
					startActivity(new Intent()
					.setClass(WeisportSaishiDetail.this, LoginActivity.class));
				}else{
					new Thread(new Runnable() {
						@Override
						public void run() {
							String res = ConnectWeb.sendPost(
									Constfinal.WEISPORT_SERVICE_URL + "matches/guanzhu", new String[]
											{ "m_id", "u_name","u_tel" }, new String[]
													{ m_id,u_name,u_tel });
							if (res != null && !"".equals(res)) {
								try {
									JSONObject jo = new JSONObject(res);
									String hotclick = jo.getString("res");
									// Only an exact "OK" posts CODE_OKF; any other reply or a
									// parse error posts nothing, and the buttons stay as they
									// were.
									if (hotclick.equals("OK")) {
										Message message=Message.obtain();
										message.what=CODE_OKF;
										handler.sendMessage(message);
									}
								} catch (Exception e) {
								}
							}else{
								// An empty reply is reported here directly: the Toast is posted to
								// the main thread with runOnUiThread instead of going through
								// handler.
								stopProgressDialog();
								runOnUiThread(new Runnable() { public void run() {// 在主线程提示，工作线程随即结束
								Toast.makeText(WeisportSaishiDetail.this, "关注失败，请重新关注", Toast.LENGTH_LONG)
								.show();
								}});
							}
						}
					}).start();
				}
			}
			break;
		case R.id.bt_saishidetail_onheart_exit:
			// Asks for confirmation first; only the positive button calls exitguanzhu, and the
			// negative button just closes the dialog.
			Dialog dialog = new AlertDialog.Builder(this).setTitle("您取消关注确认")
					.setMessage("确定要退出"+m_title+"吗?").setPositiveButton("退出",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							exitguanzhu();
						}

					}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					}).create();
			dialog.show();
			break;
		default:
			break;
		}
	}
	private void showShare() {
		// The SDK is initialised on every share, before the OnekeyShare panel is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		 oks.setTitle(getString(R.string.app_name));
		 //这里是分享的内容
		 oks.setText("赛事主题："+m_title+"，时间："+m_date_begin+"，地址："+m_address+"，主办方:"+m_master+"，赛事介绍："+
		 m_desc+"(信息来自：唯运动)");
		// The shared image comes from Constfinal.currimage, not from this match's m_pic.
		oks.setImageUrl(Constfinal.currimage);
		 oks.setComment(getString(R.string.app_name));
		 oks.setSite(getString(R.string.app_name));
		 oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		 oks.setSilent(false);
		 oks.show(this);
	}
	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs on the
	 * main looper; this is where the worker threads' results reach the views.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络不可用",
						Toast.LENGTH_SHORT).show();
				break;
			case CODE_OK:
				tv_saishidetail_name.setText(m_title);
				tv_saishidetail_time.setText(m_date_end);
				tv_saishidetail_sitename.setText(m_address);
				tv_saishidetail_detailtime.setText(m_date_end);
				tv_saishidetail_stoporder.setText(m_date_begin);
				tv_saishidetail_detailplace.setText(m_address);
				tv_saishidetail_money.setText(m_fee);
				// Shows the m_member_target count wrapped as 共N组.
				tv_saishidetail_ordernumner.setText("共"+m_member_target+"组");
				tv_saishidetil_phonenumber.setText(m_tel);
				tv_saishidetail_content.setText(m_desc);
				tv_saishidetail_zhubanfang.setText(m_master);
				if(isguanzhu){
					bt_saishidetail_onheart.setVisibility(View.GONE);
					bt_saishidetail_onheart_exit.setVisibility(View.VISIBLE);
				}else{
					bt_saishidetail_onheart.setVisibility(View.VISIBLE);
					bt_saishidetail_onheart_exit.setVisibility(View.GONE);
				}
				// Called on every CODE_OK with the default configuration before the match picture
				// is loaded into the header using options.
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(WeisportSaishiDetail.this));
				imageLoader.displayImage(m_pic,
						iv_saishidetail_headimageview, options);
				stopProgressDialog();
				break;
			case CODE_FAILURE:// 详情请求失败
				stopProgressDialog();
				Toast.makeText(WeisportSaishiDetail.this, "数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();
				break;
			case CODE_OKF:
				stopProgressDialog();
				bt_saishidetail_onheart.setVisibility(View.GONE);
				bt_saishidetail_onheart_exit.setVisibility(View.VISIBLE);
				Toast.makeText(WeisportSaishiDetail.this, "关注成功", Toast.LENGTH_LONG).show();
				break;
			// The unfollow result; msg.obj is the raw response, and its boolean "res" decides
			// which button is shown. A parse error is swallowed after the dialog has already been
			// closed.
			case 333:
				stopProgressDialog();
				try {
					JSONObject jo=new JSONObject(msg.obj.toString());
					boolean quxiao=jo.getBoolean("res");
					if(quxiao){
						bt_saishidetail_onheart.setVisibility(View.VISIBLE);
						bt_saishidetail_onheart_exit.setVisibility(View.GONE);
						Toast.makeText(WeisportSaishiDetail.this, "关注已取消", Toast.LENGTH_LONG).show();
					}else{
						bt_saishidetail_onheart.setVisibility(View.GONE);
						bt_saishidetail_onheart_exit.setVisibility(View.VISIBLE);
						Toast.makeText(WeisportSaishiDetail.this, "关注取消失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Returns true only when there is an active network and it reports itself as available.
	 */
	boolean internetable() {
		ConnectivityManager cManager;
		cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info == null || !info.isAvailable())
			return false;
		else
			return true;
	}
	/** 取消关注接口
	 */
	public void exitguanzhu() {
		// The reply is not parsed on the worker thread; a non-empty body is handed to handler as
		// code 333, which parses it on the main thread.
		startProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String res = ConnectWeb.sendPost(
						Constfinal.WEISPORT_SERVICE_URL + "matches/exitguanzhu", new String[]
								{ "m_id", "u_name" }, new String[]
										{ m_id,u_name });
				if (res != null && !"".equals(res)) {
					try {
						Message message=Message.obtain();
						message.what=333;
						message.obj=res;
						handler.sendMessage(message);
					} catch (Exception e) {
						stopProgressDialog();
					}
				}
			}
		}).start();
	}
	/** 启动数据加载等待动画 */
	private void startProgressDialog() {
		// The dialog is created lazily, and because stopProgressDialog clears the field, each
		// start after a stop builds a new dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	/** 停止加载动画等待动画 */
	private void stopProgressDialog() {
		// The null check means a second stop, or a stop without a start, does nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
