/*
 * The "me" tab screen shows the cached profile and badge counts from shared preferences, gates
 * most rows behind the stored login flag, and uploads a cropped avatar. It also checks the server
 * for a newer version, downloads that APK to external storage, and launches the installer only if
 * the archive's package name and signature set match the installed app. The update path runs
 * getCode, then handle, doNewVersionUpdate and initVariable, then downFile on a worker thread.
 * After that come down, update and hasOwnSignature on the main thread, sharing path,
 * m_progressDlg, m_appNameStr and m_mainHandler.
 */
package com.zenriria.ghr;

import com.zenriria.ghr.utils.Constfinal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ac.activity.LinkedUS;
import com.ac.activity.MyOrders;
import com.example.cropimage.ChooseDialog;
import com.example.cropimage.CropHelper;
import com.example.utils.OSUtils;
import com.example.utils.SysApplication;
import com.example.utils.UploadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.utils.Common;
import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable row is wired to this one listener, and onClick dispatches on the view id.
 */
public class Activity_04me extends Activity implements View.OnClickListener{
	private CropHelper mCropHelper;
	/**
	 * Built in findView around mCropHelper; its selection dialog opens when a logged-in user taps
	 * the avatar row.
	 */
	private ChooseDialog mDialog;	
	private RelativeLayout rl_me_userinfo,rl_me_setting_info,rl_me_password,
	                       rl_me_baoming,rl_me_release,rl_me_order,rl_me_club,rl_me_train,
	                       rl_me_jifen,rl_me_saishi,linkedus,appupdate;
	private LinearLayout ll_saishi_homepage,ll_saishi_guss,ll_saishi_training,ll_saishi_personal;
	private Button bt_me_backme;
	private TextView tv_me_nickname,myactionsnums,mymatchsnums,myordersnums;
        private RoundImageView iv_me_login_yes;
        /**
         * Written in onActivityResult just before the upload thread starts; the thread reads it
         * from this field to build the upload URL.
         */
        private String u_id;
        /**
         * "0" means logged out and "1" logged in; onClick tests only these two values, so any
         * other stored value makes gated rows do nothing.
         */
        private String login;
        protected ImageLoader imageLoader;
        /**
         * Indices match the single-choice list in onKeyDown, and selectedIndex picks from this
         * array.
         */
        private final String[] exitChoices = { "后台运行", "退出应用"};
        /**
         * Starts at 0, matching the item preselected in the exit dialog; only the single-choice
         * listener changes it.
         */
        int selectedIndex;
        
        /**
         * Holds the badge counts under "actionsmy", "orders" and "matches"; push reads them and
         * onClick resets them to 0.
         */
        public SharedPreferences mysharedspush;
        public SharedPreferences.Editor editorpush;
        
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.tab4_layout_me);
		imageLoader=ImageLoader.getInstance();//初始化需要的图片imageLoader
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		findView();
		setListener();
		
		// Must be opened in onCreate because onResume calls push, which reads it, and onResume
		// always follows onCreate.
		mysharedspush = getSharedPreferences("mysp_push",Context.MODE_PRIVATE);
        editorpush = mysharedspush.edit();
		
	}
	
	
	@Override
	protected void onResume() {
		// Runs on every resume, so badges and profile refresh after returning from another screen,
		// e.g. after picHandler stored a new u_pic.
		push();
		fillData();
		login=getSharedPreferences("userinfo",Context.MODE_PRIVATE).getString("userlogin", "0");
		// The same button registers a new account when logged out and logs out when logged in;
		// onClick applies the same test.
		bt_me_backme.setText("0".equals(login) ? "注册新账号" : "退出登录");
		super.onResume();
	}
	/**
	 * A count of 0 hides its badge; any other value, e.g. 3, is shown as the text "3".
	 */
	public void push(){
		int actionsmy=mysharedspush.getInt("actionsmy", 0);
		int ordersmy=mysharedspush.getInt("orders", 0);
		int matchesmy=mysharedspush.getInt("matches", 0);
		
		if (actionsmy!=0) {
			myactionsnums.setText(actionsmy+"");
			myactionsnums.setVisibility(View.VISIBLE);
		}else {
			myactionsnums.setVisibility(View.GONE);
		}
		if (ordersmy!=0) {
			myordersnums.setText(ordersmy+"");
			myordersnums.setVisibility(View.VISIBLE);
		}else {
			myordersnums.setVisibility(View.GONE);
		}
		
		if (matchesmy!=0) {
			mymatchsnums.setText(matchesmy+"");
			mymatchsnums.setVisibility(View.VISIBLE);
		}else {
			mymatchsnums.setVisibility(View.GONE);
		} 
		
	}
	
	private void findView() {
	    // Path handed to the crop helper; the final cropped image is saved separately as
	    // myHead.png in onActivityResult.
	    mCropHelper = new CropHelper(Activity_04me.this,OSUtils.getSdCardDirectory()+"/head.png");
	    mDialog = new ChooseDialog(Activity_04me.this,mCropHelper);
		rl_me_userinfo = (RelativeLayout) findViewById(R.id.rl_me_userinfo);//头像部分
		rl_me_setting_info=(RelativeLayout)findViewById(R.id.rl_me_setting_info);
		iv_me_login_yes=(RoundImageView)findViewById(R.id.iv_me_login_yes);
		tv_me_nickname = (TextView) findViewById(R.id.tv_me_nickname);
		rl_me_password = (RelativeLayout) findViewById(R.id.rl_me_password);
		rl_me_baoming = (RelativeLayout) findViewById(R.id.rl_me_baoming);
		rl_me_release = (RelativeLayout) findViewById(R.id.rl_me_release);
		rl_me_order = (RelativeLayout) findViewById(R.id.rl_me_order);
		rl_me_club = (RelativeLayout) findViewById(R.id.rl_me_club);
		rl_me_train = (RelativeLayout) findViewById(R.id.rl_me_train);
		rl_me_jifen = (RelativeLayout) findViewById(R.id.rl_me_jifen);
		linkedus = (RelativeLayout) findViewById(R.id.linkedus);
		myactionsnums = (TextView) findViewById(R.id.myactionsnums);
		mymatchsnums = (TextView) findViewById(R.id.mymatchsnums);
		myordersnums = (TextView) findViewById(R.id.myordersnums);
		
		ll_saishi_homepage = (LinearLayout) findViewById(R.id.ll_saishi_homepage);
		ll_saishi_guss = (LinearLayout) findViewById(R.id.ll_saishi_guss);
		ll_saishi_training = (LinearLayout) findViewById(R.id.ll_saishi_training);
		ll_saishi_personal = (LinearLayout) findViewById(R.id.ll_saishi_personal);
		bt_me_backme = (Button) findViewById(R.id.bt_me_backme);
		rl_me_saishi = (RelativeLayout) findViewById(R.id.rl_me_saishi);
		appupdate = (RelativeLayout) findViewById(R.id.appupdate);
	}
	private void fillData() {
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		SharedPreferences myshared = getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		String u_pic=myshared.getString("u_pic", "");
		// After logout u_pic is the empty string, so the loader is given an empty URI.
		imageLoader.displayImage(u_pic,iv_me_login_yes);
		String u_name=myshared.getString("u_name", "");
		tv_me_nickname.setText(u_name);
	}
	
	private void setListener() {
		rl_me_userinfo.setOnClickListener(this);
		rl_me_setting_info.setOnClickListener(this);
		rl_me_password.setOnClickListener(this);
		rl_me_release.setOnClickListener(this);
		rl_me_baoming.setOnClickListener(this);
		rl_me_order.setOnClickListener(this);
		rl_me_club.setOnClickListener(this);
		rl_me_train.setOnClickListener(this);
		rl_me_jifen.setOnClickListener(this);
		ll_saishi_homepage.setOnClickListener(this);
		ll_saishi_guss.setOnClickListener(this);
		ll_saishi_training.setOnClickListener(this);
		ll_saishi_personal.setOnClickListener(this);
		bt_me_backme.setOnClickListener(this);
		rl_me_saishi.setOnClickListener(this);
		linkedus.setOnClickListener(this);
		appupdate.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// A fresh intent and bundle per click; the "where" extra tells a shared target which entry
		// launched it ("1" or "2" for WeisportMeRegistration, "1" to "3" for MyOrders).
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		SharedPreferences myshared = getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		// Reread on each click instead of trusting the value from onResume.
		login=myshared.getString("userlogin", "0");
		switch (v.getId()) {
		case R.id.ll_saishi_homepage://切换至活动
			intent.setClass(this, Activity_01msg.class);
			startActivity(intent);
			break;
		case R.id.ll_saishi_guss://切换至赛事
			intent.setClass(this, Activity_02flow.class);
			startActivity(intent);
			break;
		case R.id.ll_saishi_training://切换至培训
			intent.setClass(this, Activity_03team.class);
			startActivity(intent);
			break;
		case R.id.ll_saishi_personal://切换至我的
			// Starts another instance of this same activity.
			intent.setClass(this, Activity_04me.class);
			startActivity(intent);
			break;
		case R.id.rl_me_userinfo: //个人资料
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}else if (login.equals("1")) {
			    mDialog.popSelectDialog();
			}
			break;
		case R.id.rl_me_jifen: //积分
			intent.setClass(this, WeisportJifenActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_me_baoming: //我的报名
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}else if (login.equals("1")) {
				intent.setClass(this, WeisportMeRegistration.class);
				bundle.putString("where", "1");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
			
			
		case R.id.rl_me_release: // 我的发布
			// The badge count is cleared before the login check, so it resets even when the user
			// is sent to the login screen.
			editorpush.putInt("actionsmy",0);
			editorpush.commit();
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}else if (login.equals("1")) {
				intent.setClass(this, WeisportMeRegistration.class);
				bundle.putString("where", "2");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.rl_me_order:// 我的订单
			// Same order as above: the orders badge clears whether or not the user is logged in.
			editorpush.putInt("orders",0);
			editorpush.commit();
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}else if (login.equals("1")) {
				intent.setClass(this, MyOrders.class);
				bundle.putString("where", "1");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.rl_me_saishi://我报名的赛事
			// Clears the matches badge before the login check, like the two rows above.
			editorpush.putInt("matches",0);
			editorpush.commit();
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}else if (login.equals("1")) {
			    intent.setClass(this, WeisportMyonSaishi.class);
			    startActivity(intent);
			}
			break;
		case R.id.rl_me_club: // 上课预约
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}else if (login.equals("1")) {
				intent.setClass(this, MyOrders.class);
				bundle.putString("where", "2");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.rl_me_train:// 培训预约
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}else if (login.equals("1")) {
				intent.setClass(this, MyOrders.class);
				bundle.putString("where", "3");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;

		case R.id.rl_me_setting_info:
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}else if (login.equals("1")) {
				intent.setClass(this, Activity_04me_userinformation.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_me_password: //修改密码
			if (login.equals("0")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}else if (login.equals("1")) {
				intent.setClass(this, WeisportChangePassword.class);
				startActivity(intent);
			}
			break;
		case R.id.linkedus: //关于我们
			intent.setClass(this, LinkedUS.class);
			startActivity(intent);
			break;
		case R.id.appupdate:
			getCode();
			break;
		case R.id.bt_me_backme:
			if (login.equals("0")) {
				intent.setClass(this, WeisportRegistActivity.class);
				startActivity(intent);
			}else if (login.equals("1")) {
				// 退出登录：清空保存的用户信息
				SharedPreferences.Editor editor=myshared.edit();
				// Logout overwrites each profile field with an empty value, sets u_id to "0" and
				// sets userlogin to "0". commit writes synchronously, so LoginActivity and the
				// next onResume see the cleared state.
				editor.putString("u_years","");
				editor.putString("u_id", "0");
				editor.putString("u_real_name", "");
				editor.putString("u_name", "");
				editor.putString("u_qq", "");
				editor.putString("u_tel", "");
				editor.putString("u_goodat_sport", "");
				editor.putString("u_auto", "");
				editor.putString("u_days", "");
				editor.putString("u_weight", "");
				editor.putString("u_pic", "");
				editor.putString("u_mous", "");
				editor.putString("u_sex", "");
				editor.putString("userlogin", "0");//要保存这个登陆参数
				editor.commit();//提交数据
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
	}
	
	
	/**
	 * Shows the spinner, then posts the current version name on a worker thread. The reply reaches
	 * handle as CODE_FAILURE or as what 11 carrying the raw text, and handle dismisses the spinner
	 * in both cases.
	 */
	public void getCode() {// 检测版本
		startProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String res=ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "check",
						new String[] { "code"}, new String[] { getVersion() });
				// A null reply, an empty reply and the literal text "null" all count as failure,
				// so exactly one message is sent for any reply.
				if (res == null || "".equals(res) || "null".equals(res)) {// 检测失败
					handle.sendEmptyMessage(CODE_FAILURE);
				}
				if(res != null && !"".equals(res) && res != null){
					try {
						if(!"null".equals(res)){
							// Every non-failure reply is passed on unparsed; JSON parsing happens
							// on the main thread in handle.
							Message message = Message.obtain();
							message.what=11;
							message.obj = res;
							handle.sendMessage(message);
						}
					} catch (Exception e) {
					
					}
				}
			}
		}).start();
	}
	// 获取软件版本号
	private String getVersion() {
		// Fallback text that is returned if the package lookup fails.
		String st = getResources().getString( R.string.Version_number_is_wrong);
		PackageManager pm = getPackageManager();
		try {
			PackageInfo packinfo = pm.getPackageInfo(getPackageName(), 0);
			st = packinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return st;
	}
	private static final int CODE_FAILURE = 10;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs on the main thread and may touch views.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			stopProgressDialog();
			super.handleMessage(msg);
			// Any what other than CODE_FAILURE, including 11, is treated as a server reply.
			if (msg.what == CODE_FAILURE) {
				Toast.makeText(Activity_04me.this, "数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();
				return;
			}
			try {
				// The reply must carry a boolean "state" and, when it is true, a string "res" used
				// as the download URL. A missing key throws JSONException, which is only printed,
				// so no dialog appears.
				JSONObject jo = new JSONObject(msg.obj.toString());
				if (jo.getBoolean("state")) {
					path = jo.getString("res");
					doNewVersionUpdate();
				} else {
					notNewVersionDlgShow();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Set by handle and read by the update button in doNewVersionUpdate.
	 */
	String path = "";
	// 选择头像的回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("onActivityResult",requestCode+"**"+resultCode);
		// Request code 0 is ignored entirely.
		if (requestCode != 0) {
				switch (requestCode) {
				// The cropped image arrives as the "data" parcelable extra; a null intent or a
				// missing extra leaves the avatar unchanged.
				case CropHelper.HEAD_SAVE_PHOTO:	
					//将裁剪接收的Bitmap放入imageView
					if (data!=null) {
						if(data.getParcelableExtra("data")!=null){
							SharedPreferences myshared = Activity_04me.this.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
							u_id = myshared.getString("u_id", "0");
							iv_me_login_yes.setImageBitmap((Bitmap) data.getParcelableExtra("data"));//在ImageView显示预览图	
							// The file is written before the upload thread starts, so the thread
							// always finds it on disk.
							mCropHelper.savePhoto(data,OSUtils.getSdCardDirectory()+"/myHead.png");
						    new Thread(new Runnable() {
								@Override
								public void run() {
									// Runs off the main thread; the raw result is passed to
									// picHandler, which parses it on the main thread.
									String str=UploadUtil.uploadFile(new File
											(OSUtils.getSdCardDirectory()+"/myHead.png"),Constfinal.WEISPORT_SERVICE_URL+
											"users/uploadPic?u_id="+u_id);
									Message ms=new Message();
									ms.obj=str;
									picHandler.sendMessage(ms);
								}
							}).start();					    
						}
					}					
					break;
				case CropHelper.HEAD_FROM_CAMERA:
					// Camera and album results go to CropHelper, which receives the returned data.
					mCropHelper.getDataFromCamera(data);//传回相机的Uri
					Log.e("onActivityResult","接收到拍照图片");
					break;
				case CropHelper.HEAD_FROM_ALBUM:
					mCropHelper.getDataFromAlbum(data);//传回相册的Uri
					Log.e("onActivityResult","接收到图库图片");
					break;
				}
			}
	}

	/**
	 * Stores the uploaded picture URL as the service URL plus "users/" plus "res", e.g. "res" of
	 * "a.png" gives URL + "users/a.png". If parsing fails, commit still runs but writes nothing
	 * new. The next onResume displays the stored URL.
	 */
	private Handler picHandler = new Handler() {
		public void handleMessage(Message msg) {
			SharedPreferences myshared = Activity_04me.this.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=myshared.edit();
			try {
				JSONObject jo=new JSONObject(msg.obj.toString());
				String res=jo.getString("res");
				editor.putString("u_pic", Constfinal.WEISPORT_SERVICE_URL+"users/"+res);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			editor.commit();
				super.handleMessage(msg);
		}
	};
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
            // Only the back key is intercepted; it opens the exit dialog and returns true, so the
            // activity is not closed by default.
            if (keyCode != KeyEvent.KEYCODE_BACK) {// 只有返回键弹出退出对话框
                return super.onKeyDown(keyCode, event);
            }
            Dialog dialog = new AlertDialog.Builder(this)  
            .setTitle("您确定要退出应用吗？") 
            .setIcon(R.drawable.exit)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() { 
            @Override 
            public void onClick(DialogInterface dialog, int which) { 
            	// Uses the index last chosen in the single-choice list; the first item is
            	// preselected.
            	String choice=exitChoices[selectedIndex];
        		if(choice.equals("退出应用")){
        			// Finishes the registered activities through SysApplication, then ends the
        			// process.
        			SysApplication.getInstance().exit();
    			    System.exit(0);
    			    android.os.Process.killProcess(android.os.Process.myPid());
        		}else if(choice.equals("后台运行")){
        			 // Sends the user to the home screen and leaves the process running.
        			 Intent intent= new Intent(); 
        	         intent.setAction(Intent.ACTION_MAIN);
        	         intent.addCategory(Intent.CATEGORY_HOME);
        	         startActivity(intent);
        		}
            } 
            }).setSingleChoiceItems(exitChoices, 0, new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				selectedIndex = which;
    			}
    		}).setNegativeButton("取消", new DialogInterface.OnClickListener() { 
                    @Override 
                    public void onClick(DialogInterface dialog, int which) { 
                            return; 
                    } 
       }).create(); 
        dialog.show(); 
        return true; 
    } 
	
	/**
	 * initVariable must run before the update button can call downFile, because it creates
	 * m_progressDlg, m_mainHandler and m_appNameStr on the main thread.
	 */
	private void doNewVersionUpdate() {
		Common.getVerCode(getApplicationContext());
		Common.getVerName(getApplicationContext());
		initVariable();
		System.out.println(path);
		String str = "发现新版本：是否更新？";
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("软件更新")
				.setMessage(str)
				// 更新
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 显示下载对话框
						m_progressDlg.setTitle("正在下载");
						m_progressDlg.setMessage("请稍候...");
						downFile(path);
					}
				})
				// 稍后更新
				.setNegativeButton("暂不更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Declining the update closes this activity.
								finish();
							}
						}).create();// 创建   
		// 显示对话框
		dialog.show();
	}
	
	private void notNewVersionDlgShow() {
		Common.getVerCode(this);
		Common.getVerName(this);
		String str = "已是最新版,无需更新!";
		Dialog dialog = new AlertDialog.Builder(this).setTitle("软件更新")
				.setMessage(str)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();// 创建  
		// 显示对话框
		dialog.show();
	}

	/**
	 * On a worker thread, streams the response body in 1 KB chunks to the external storage root
	 * under m_appNameStr. It then calls down to return to the main thread.
	 */
	private void downFile(final String url) {

		m_progressDlg.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// getContentLength returns a negative value when the length is unknown; the
					// bar maximum is set from it either way.
					long length = entity.getContentLength();
					m_progressDlg.setMax((int) length);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(
								Environment.getExternalStorageDirectory(),
								m_appNameStr);
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							// With an unknown length the bar stays at 0 while the bytes are still
							// written.
							if (length > 0) {
								m_progressDlg.setProgress(count);
							}
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}.start();

	}

	/**
	 * All three are set in initVariable; downFile, down and update depend on them.
	 */
	ProgressDialog m_progressDlg;
	String m_appNameStr;
	Handler m_mainHandler;
	private void initVariable() {
		// Created on the main thread, so down can post work back to it from the download thread.
		m_mainHandler = new Handler();
		m_progressDlg = new ProgressDialog(this);
		m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_progressDlg.setIndeterminate(false);
		// File name shared by downFile, which writes the file, and update, which verifies and
		// installs it.
		m_appNameStr = "haha.apk";
	}
	private void down() {
		// Closes the dialog and starts verification on the main thread, because update shows a
		// Toast and starts an activity.
		m_mainHandler.post(new Runnable() {
			public void run() {
				m_progressDlg.cancel();
				update();
			}
		});
	}
	void update() {
		File apkFile = new File(Environment.getExternalStorageDirectory(), m_appNameStr);
		// A failed check deletes the downloaded file so the installer is never shown for it.
		if (!hasOwnSignature(apkFile)) {
			apkFile.delete();
			Toast.makeText(this, "更新包校验失败", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Reads the archive's package info with signatures. It returns true only if the package name
	 * equals this app's and the archive's signature set equals the installed one. Set comparison
	 * ignores order and duplicates, so an installed set {A} matches an archive {A}, while an
	 * archive {A, B} is rejected.
	 */
	private boolean hasOwnSignature(File apkFile) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		// A file that cannot be parsed, has no signatures, or declares another package fails
		// before the installed package is read.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Without installed signatures there is nothing to compare, so the check fails.
			if (own.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(own.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Created lazily by startProgressDialog; stopProgressDialog dismisses it and sets it to null,
	 * so the next start builds a new dialog.
	 */
	CustomProgressDialog progressDialog = null;
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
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
