/*
 * Collects the rest of a new account's profile (nickname, real name, height, QQ, signature,
 * hobbies, birthday, sex and avatar) after the phone number and password arrive in the "res"
 * intent bundle, then registers it with the server. The avatar goes through CropHelper results in
 * onActivityResult; the cropped file is uploaded on a worker thread, and picHandler records the
 * returned path and sets picUploaded. The register button only posts the form once that flag is
 * set, again from a worker thread. Worker threads never touch views: they fill fields and post
 * codes to handler, which on success writes the profile to the "userinfo" preferences and opens
 * Activity_01msg.
 */
package com.zenriria.ghr;

import com.zenriria.ghr.utils.Constfinal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cropimage.ChooseDialog;
import com.example.cropimage.CropHelper;
import com.example.utils.OSUtils;
import com.example.utils.SysApplication;
import com.example.utils.UploadUtil;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.entity.DateTimePickDialogUtil;
import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.RoundImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名: WeisportRegisterFinishInfo
 * 功能: 完善注册信息的Activity
 */
public class WeisportRegisterFinishInfo extends Activity implements View.OnClickListener
{
	private ChooseDialog mDialog;
	private Button bt_regist_back;
	private CropHelper mCropHelper;
	private Button bt_regist_registnow;
	private TextView getcode;// 请输入验证码
	private RoundImageView iv_regist_yes;
	/**
	 * Derived from sex on each submit: "1" for 男, "2" for 女, otherwise empty.
	 */
	String sexId;
	private RelativeLayout rl_regist_birthday;
	/**
	 * Today's date, set in fillData and handed to the date picker as its starting value.
	 */
	private String nowdate = "";
	private TextView tv_regist_birthday;
	private RadioGroup radioGroup;
	private EditText et_regist_nickname;
	private EditText et_regist_name;
	private EditText et_regist_shengao;
	private EditText et_regist_qq;
	private EditText et_regist_qianming;
	private RelativeLayout rl_regist_love;
	private TextView tv_regist_love;
	CustomProgressDialog progressDialog = null;
	String regist_phone;
	String regist_nickname;
	String regist_name;
	String regist_shengao = "";
	String regist_qq = "";
	String regist_qianming = "";
	String regist_love = "";
	String regist_password = "";
	String regist_password_again = "";
	/**
	 * Defaults to 男 and is replaced by the checked radio button's text, so a user who never
	 * touches the group submits sexId "1".
	 */
	String sex = "男";
	private RelativeLayout rl_regist_userinfo;
	/** 定义运动种类 */
	String[] items = { "篮球", "羽毛球", "足球", "乒乓球", "其他", "排球", "游泳", "健身" };
	/** 保存多选框 */
	ArrayList<Integer> MultiChoiceID = new ArrayList<Integer>();

	/**
	 * 0 until picHandler parses a reply for the latest crop, then 1; each new crop resets it to 0,
	 * so submission waits for the newest avatar's upload.
	 */
	int picUploaded=0;
	// 第几次裁剪：上传回复只算最后一次裁剪的
	int crop = 0;
	/**
	 * Filled by the registration thread from the server's user object, then written to preferences
	 * by handler on CODE_OKF.
	 */
	String u_years;// 个人信息映射
	String u_real_name;
	String u_qq;
	String u_sex;
	String u_pic;
	String u_pics;
	String u_tel;
	String u_goodat_sport;
	String u_auto;
	String u_days;
	String u_weight;
	String u_mous;
	String u_id;
	private String u_ids;
	String u_name;
	/**
	 * Split out of the birthday text at submit time and sent with the form.
	 */
	String u_year;
	String u_mou;
	String u_day;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weisport_regist_finish);
		SysApplication.getInstance().addActivity(this);
		// Without a "res" bundle, regist_phone and regist_password stay null and are posted that
		// way.
		Bundle bu = getIntent().getBundleExtra("res");
		if (bu != null)
		{
			regist_phone = bu.getString("u_tel");
			regist_password = bu.getString("u_psw");
		}
		// findView must run before setLisenter, because the listeners attach to the views it looks
		// up.
		findView();
		fillData();
		setLisenter();
	}

	private void findView()
	{
		// CropHelper works with head.png, while the final cropped avatar is saved and uploaded as
		// myHead.png.
		mCropHelper = new CropHelper(WeisportRegisterFinishInfo.this, OSUtils.getSdCardDirectory() + "/head.png");// 实例化mCropHelper对象
		mDialog = new ChooseDialog(WeisportRegisterFinishInfo.this, mCropHelper);// 实例化mDialog对象，用于弹出拍照与相册选择框
		bt_regist_back = (Button) findViewById(R.id.bt_regist_back);
		bt_regist_registnow = (Button) findViewById(R.id.bt_regist_registnow);
		et_regist_nickname = (EditText) findViewById(R.id.et_regist_nickname);
		et_regist_name = (EditText) findViewById(R.id.et_regist_name);
		et_regist_shengao = (EditText) findViewById(R.id.et_regist_shengao);
		et_regist_qq = (EditText) findViewById(R.id.et_regist_qq);
		et_regist_qianming = (EditText) findViewById(R.id.et_regist_qianming);
		rl_regist_birthday = (RelativeLayout) findViewById(R.id.rl_regist_birthday);
		tv_regist_birthday = (TextView) findViewById(R.id.tv_regist_birthday);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		rl_regist_love = (RelativeLayout) findViewById(R.id.rl_regist_love);
		tv_regist_love = (TextView) findViewById(R.id.tv_regist_love);
		rl_regist_userinfo = (RelativeLayout) findViewById(R.id.rl_regist_userinfo);
		iv_regist_yes = (RoundImageView) findViewById(R.id.iv_regist_yes);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// The checked button's label becomes sex, so the radio labels must match the
				// literals compared at submit.
				int radioButtonid = group.getCheckedRadioButtonId();
				System.out.println("选择男女:::" + radioButtonid);
				RadioButton rb = (RadioButton) findViewById(radioButtonid);
				sex = (String) rb.getText();
				System.out.println("xuanze :::::" + sex);
			}
		});
	}

	private void fillData()
	{
		Date date = new Date();
		// The 年/月/日 separators don't matter later, because the submit code replaces every
		// non-digit.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		nowdate = sdf.format(date);
	}

	private void setLisenter()
	{
		rl_regist_birthday.setOnClickListener(this);
		bt_regist_registnow.setOnClickListener(this);
		bt_regist_back.setOnClickListener(this);
		rl_regist_love.setOnClickListener(this);
		rl_regist_userinfo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.bt_regist_back:
				finish();
				break;
			case R.id.rl_regist_userinfo:
				// Opens the camera/album chooser; its results come back through onActivityResult.
				mDialog.popSelectDialog();
				break;
			case R.id.rl_regist_birthday:
				// The picker writes the chosen date into tv_regist_birthday, and the submit code
				// reads that text back.
				DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(WeisportRegisterFinishInfo.this, nowdate);
				dateTimePickDialog.dateTimePicKDialog(tv_regist_birthday);
				break;
			case R.id.rl_regist_love:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// Cleared each time because every box starts unchecked; otherwise indices from an
				// earlier dialog would be joined again.
				MultiChoiceID.clear();
				builder.setTitle("请选择爱好");
				// 第二个参数boolean[]表示默认的状态
				builder.setMultiChoiceItems(items,
						new boolean[] { false, false, false, false, false, false, false, false }, new DialogInterface.OnMultiChoiceClickListener()
						{
							public void onClick(DialogInterface arg0, int which, boolean isChecked)
							{
								// 选择时，只需将其添加到保存多选框的动态类数组中
								if (isChecked)
								{
									MultiChoiceID.add(which);// 添加元素
								} else
								{
									// Boxing with Integer.valueOf removes the element equal to
									// which rather than the element at index which.
									MultiChoiceID.remove(Integer.valueOf(which));// 取消选择时移除
								}
							}
						});
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int arg1)
					{
						// Joins names in click order and trims one trailing character; e.g. 足球
						// then 篮球 gives "足球 、篮球 、", which becomes "足球 、篮球 ".
						String str = "";
						int size = MultiChoiceID.size();
						for (int i = 0; i < size; i++)// 遍历数组
						{
							str += items[MultiChoiceID.get(i)] + " 、";// 将选择按钮上的信息
						}
						dialog.dismiss();
						if (str.length() > 0)
						{
							str = str.substring(0, str.length() - 1);
						}
						tv_regist_love.setText(str);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int arg1)
					{
						dialog.dismiss();
					}
				});
				builder.show();
				break;
			case R.id.bt_regist_registnow:
				regist_nickname = et_regist_nickname.getText().toString();
				regist_name = et_regist_name.getText().toString();
				regist_shengao = et_regist_shengao.getText().toString();
				regist_qq = et_regist_qq.getText().toString();
				regist_qianming = et_regist_qianming.getText().toString();
				regist_love = tv_regist_love.getText().toString();
				// u_pics is the full avatar URL picHandler stored; handler writes it back under
				// "u_pic" after registering.
				SharedPreferences sha = getSharedPreferences("userinfo", MODE_PRIVATE);
				u_pics =sha.getString("u_pic", "");
				String strr = tv_regist_birthday.getText().toString();
				// Every non-digit becomes "_", then runs of "_" are split on; e.g. "1990年05月12日"
				// becomes "1990_05_12_" and then ["1990","05","12"], since split drops trailing
				// empty strings.
				strr = strr.replaceAll("\\D", "_").replace("+", "_");
				String[] res = strr.split("_+");
				if (res.length > 1)
				{
					u_year = res[0];
					u_mou = res[1];
					u_day = res[2];
				}
				// Reset on every submit so an earlier choice can't linger.
				sexId = "";
				if (sex.equals("男"))
				{
					sexId = "1";
				} else if (sex.equals("女"))
				{
					sexId = "2";
				}
				// Every text field must be non-empty; hobbies and birthday are not checked here.
				if (regist_qianming.equals("") || regist_qianming.equals("") || regist_qq.equals("") || regist_shengao.equals("")
						|| regist_nickname.equals("") || regist_name.equals("") || regist_qq.equals(""))
				{
					Toast.makeText(WeisportRegisterFinishInfo.this, "请完善相关信息", Toast.LENGTH_LONG).show();
					break;
				}
				// Blocks submission until the latest cropped avatar's upload reply has been
				// parsed.
				if (picUploaded==0)
				{
					Toast.makeText(WeisportRegisterFinishInfo.this, "请先上传头像", Toast.LENGTH_LONG).show();
					break;
				}else if (picUploaded==1)
				{
					// When no network is reported, this branch does nothing more.
					if (internetable())
					{
						// Shown before the thread starts; every message the thread can post
						// (CODE_OKF, CODE_FAILURE, 114) dismisses it in handler.
						startProgressDialog();
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{

								// Keys and values pair by position, thirteen each: user_pic is the
								// relative path from the upload reply, regist_love goes as
								// u_goodat_sport, regist_qianming as u_auto and regist_shengao as
								// u_weight.
								String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/userRegPic", new String[] { "u_pic", "u_name", "u_psw",
										"u_real_name", "u_tel", "u_qq", "u_goodat_sport", "u_auto", "u_sex","u_year","u_mou","u_day","u_weight" }, new String[] { user_pic , regist_nickname,
										regist_password, regist_name, regist_phone, regist_qq, regist_love, regist_qianming, sexId,u_year,u_mou,u_day,regist_shengao });
								if (res != null && !"".equals(res))
								{
									try
									{
										// The reply nests strings: the top-level "res" holds JSON
										// text, and its "user" holds the user object as text, so
										// each level is parsed separately.
										String hotclick = new JSONObject(res).getString("res");
										String jos = new JSONObject(hotclick).getString("user");
										// A literal "null" user is treated as a failed
										// registration.
										if (jos != null && !"null".equals(jos))
										{
											JSONObject jo = new JSONObject(jos);
											System.out.println("jossssss" + jo);
											u_years = jo.getString("u_year");
											System.out.println("---------------" + jo.getString("u_year"));
											u_real_name = jo.getString("u_real_name");
											u_qq = jo.getString("u_qq");
											u_tel = jo.getString("u_tel");
											u_goodat_sport = jo.getString("u_goodat_sport");
											u_auto = jo.getString("u_auto");
											u_days = jo.getString("u_day");
											u_weight = jo.getString("u_weight");
											u_id = jo.getString("u_id");
											u_mous = jo.getString("u_mou");
											u_name = jo.getString("u_name");
											u_sex = jo.getString("u_sex");
											System.out.println("LLLLLLLLLLLLLL" + u_years+u_real_name+u_qq);
											Message message = Message.obtain();
											message.what = CODE_OKF;
											handler.sendMessage(message);
										} else
										{
											handler.sendEmptyMessage(CODE_FAILURE);// 未返回用户，注册失败
										}
									} catch (Exception e)
									{
										Message message = Message.obtain();
										message.what = 114;
										handler.sendMessage(message);
									}
								} else
								{
									handler.sendEmptyMessage(CODE_FAILURE);// 请求失败
								}

							}

						}).start();
					}
				}
				break;
		}
	}

	boolean internetable()
	{
		// 判断网络是否可用
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Returns true only when an active network exists and reports itself available.
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable())
		{
			return true;
		}
		return false;
	}

	/**
	 * Message codes handled by handler; 114 and 15 are used as bare numbers.
	 */
	private static final int CODE_NO_NET = 0;
	private static final int CODE_OKF = 1;
	private static final int CODE_FAILURE = 10;
	/**
	 * Built on the main thread, so handleMessage runs there and may touch views and start
	 * activities.
	 */
	private Handler handler = new Handler()
	{
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case CODE_NO_NET:
					Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
					break;
				case CODE_OKF:
					stopProgressDialog();
					// Persists the server's copy of the profile, plus the full avatar URL and
					// userlogin "1", so the user counts as logged in right away.
					SharedPreferences myshared = getSharedPreferences("userinfo", MODE_PRIVATE);
					SharedPreferences.Editor editor = myshared.edit();
					// 保存用户信息：
					editor.putString("u_years", u_years);
					editor.putString("u_id", u_id);
					editor.putString("u_real_name", u_real_name);
					editor.putString("u_name", u_name);
					editor.putString("u_qq", u_qq);
					editor.putString("u_tel", u_tel);
					editor.putString("u_goodat_sport", u_goodat_sport);
					editor.putString("u_auto", u_auto);
					editor.putString("u_days", u_days);
					editor.putString("u_weight", u_weight);
					editor.putString("u_pic", u_pics);
					editor.putString("u_mous", u_mous);
					editor.putString("u_sex", u_sex);
					editor.putString("userlogin", "1");// 注册成功即登录
					editor.commit();
					Toast.makeText(WeisportRegisterFinishInfo.this, "注册成功", Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					intent.setClass(WeisportRegisterFinishInfo.this, Activity_01msg.class);
					startActivity(intent);
					// Finishing keeps the back button from returning to this form after
					// registering.
					finish();
					break;
				case CODE_FAILURE:
					stopProgressDialog();
					Toast.makeText(WeisportRegisterFinishInfo.this, "数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();
					break;
				case 114:
					stopProgressDialog();
					Toast.makeText(WeisportRegisterFinishInfo.this, "来晚一步，该用户名已被抢注", Toast.LENGTH_LONG).show();
					break;
				// Expects JSON with a boolean "state"; true starts the code countdown, while false
				// or a null obj shows a failure toast.
				case 15:
					stopProgressDialog();
					if (msg.obj != null)
					{
						try
						{
							JSONObject jo1 = new JSONObject(msg.obj.toString());
							boolean res = jo1.getBoolean("state");
							if (res)
							{
								// 120000 ms with a 1000 ms interval: the label counts down from
								// about 120 seconds, one tick per second.
								new MyCount(120000, 1000).start();
							} else
							{
								Toast.makeText(WeisportRegisterFinishInfo.this, "验证码获取失败", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					} else
					{
						Toast.makeText(WeisportRegisterFinishInfo.this, "验证码获取失败", Toast.LENGTH_LONG).show();
					}
					break;
			}
		}
	};
	/**
	 * Relative avatar path from the latest upload reply; it is posted as u_pic at registration.
	 */
	private String user_pic;

	private void startProgressDialog()
	{
		// Created lazily and dropped on stop, so each start after a stop builds a new dialog.
		if (progressDialog == null)
		{
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.e("onActivityResult", requestCode + "**" + resultCode);
		// Request code 0 is ignored before dispatching.
		if (requestCode == 0)
		{
			return;
		}
		switch (requestCode)
		{
			case CropHelper.HEAD_FROM_CAMERA: // 拍照
				mCropHelper.getDataFromCamera(data);
				Log.e("onActivityResult", "接收到拍照图片");
				break;
			case CropHelper.HEAD_FROM_ALBUM: // 图库
				mCropHelper.getDataFromAlbum(data);
				Log.e("onActivityResult", "接收到图库图片");
				break;
			case CropHelper.HEAD_SAVE_PHOTO: // 裁剪
				// Only a crop result carrying a "data" bitmap starts an upload.
				if (data != null && data.getParcelableExtra("data") != null)
				{
					// 新头像上传成功（picHandler 收到它的地址）前不算已上传
					picUploaded = 0;
					// n tags this upload; e.g. crop twice quickly to get n=1 and n=2: the reply
					// for 1 arrives while crop is 2, so picHandler discards it.
					final int n = ++crop;
					SharedPreferences share = getSharedPreferences("userinfo", MODE_PRIVATE);
					u_ids = share.getString("u_id", "");
					Bitmap bitmap = data.getParcelableExtra("data");
					iv_regist_yes.setImageBitmap(bitmap);
					// The upload thread reads this same path, so the save has to happen before the
					// thread starts.
					mCropHelper.savePhoto(data, OSUtils.getSdCardDirectory() + "/myHead.png");
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							String s = UploadUtil.uploadFile(new File(OSUtils.getSdCardDirectory() + "/myHead.png"), Constfinal.WEISPORT_SERVICE_URL + "users/uploadPicFirst");
							// arg1 carries the crop sequence, and obj carries the raw reply, which
							// may be null.
							Message ms = new Message();
							ms.obj = s;
							ms.arg1 = n;
							picHandler.sendMessage(ms);
						}
					}).start();
				}
				break;
		}
	}

	private Handler picHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Only the reply for the most recent crop counts, because the screen already shows the
			// newer avatar.
			if (msg.arg1 != crop)
			{
				return;// 之前那张头像的回复：屏幕上已换了新头像
			}
			SharedPreferences myshared = getSharedPreferences("userinfo", MODE_PRIVATE);
			SharedPreferences.Editor editor = myshared.edit();
			// A null reply or a parse failure leaves picUploaded at 0, so submission keeps asking
			// for an avatar.
			if (msg.obj != null)
			{
				try
				{
					user_pic = new JSONObject(msg.obj.toString()).getString("res");
					// Preferences get the full URL, while user_pic keeps the relative path for the
					// registration post.
					editor.putString("u_pic", Constfinal.WEISPORT_SERVICE_URL + new JSONObject(msg.obj.toString()).getString("res"));
					System.out.println("返回的内容为：：" + Constfinal.WEISPORT_SERVICE_URL + new JSONObject(msg.obj.toString()).getString("res"));
					picUploaded=1;
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			editor.commit();
			super.handleMessage(msg);
		}
	};
	/**
	 * Countdown that shows the remaining seconds on getcode and disables clicks until it finishes.
	 */
	class MyCount extends CountDownTimer
	{
		public MyCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			// Restores the label, background and clickability once the countdown ends.
			getcode.setText("获取验证码");
			getcode.setBackgroundResource(R.drawable.backgroud_textview);
			getcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			getcode.setText("请等待" + (millisUntilFinished / 1000) + "秒");
			getcode.setBackgroundResource(R.drawable.backgroud_textview_g);
			getcode.setClickable(false);
		}

	}
}
