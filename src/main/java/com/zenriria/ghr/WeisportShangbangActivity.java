/*
 * Shows a form whose visible rows depend on the "where" extra ("10", "12" or "13"), takes a
 * cropped photo and a birthday, and submits the fields to a server endpoint chosen by "where". The
 * photo path runs from onActivityResult through a background upload to picHandler, which saves the
 * server's "res" value under "shangbang" in the "userinfo" preferences and sets picUploaded to 1.
 * Submitting in onClick needs that flag and a phone of at least 11 characters. It then shows a
 * progress dialog, posts from a worker thread that reads the stored picture value back, and lets
 * handler close the dialog and show the outcome. picUploaded, crop, u_id and pic are shared
 * between the UI thread and these workers.
 */
package com.zenriria.ghr;

import com.zenriria.ghr.utils.Constfinal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class WeisportShangbangActivity extends Activity implements View.OnClickListener {

	// ========================按钮型控件
	private Button bt_shangbang_back;
	private Button bt_shangbang_sure;

	private TextView tv_shangbang_birthday;
	// ========================RadioGroup控件:
	private RadioGroup userinformation_radioGroup_sex;
	// ========================EditText
	private EditText et_shangbang_phone;
	private EditText et_shangbang_high;
	private EditText et_shangbang_weight;
	private EditText et_shangbang_price;
	private EditText et_shangbang_xingji;
	private EditText et_shangbang_jingli;
	private EditText et_shangbang_jieshao;
	private EditText et_shangbang_name;
	private EditText et_shangbang_address;
	private EditText et_shangbang_qiudui;
	private EditText et_shangbang_sizhi;
	private EditText et_shangbang_zhiling;
	private EditText et_shangbang_zhiye;
	private EditText et_shangbang_qq;

	// ========================LinearLayout
	private LinearLayout ll_shangbang_address;
	private LinearLayout ll_shangbang_qiudui;
	private LinearLayout ll_shangbang_sizhi;
	private LinearLayout ll_shangbang_xingji;
	private LinearLayout ll_shangbang_price;
	private View view_sizhi;
	private View view__qiudui;

	// ========================RelativeLayout
	private RelativeLayout rl_shangbang_userinfo;
	private ImageView iv_shangbang_yes;

	private RelativeLayout ll_shangbang_birthday;

	// 时间选择dialog常用变量
	private String nowdate = "";

	// ========================String
	String where;
	String shangbang_phone;
	String shangbang_high;
	String shangbang_weight;
	String shangbang_birthday;
	String shangbang_price;
	String shangbang_xingji;
	String shangbang_jingli;
	String shangbang_jieshao;
	String shangbang_name;
	String shangbang_address;
	String shangbang_zhiwei;
	String shangbang_qiudui;

	// ========================判断是否上传过图片
	int picUploaded = 0;
	// ========================第几次裁剪：上传回复只算最后一次裁剪的
	int crop = 0;

	// ========================性别
	int sex = 0;

	/**
	 * Message codes for handler; the submit threads send CODE_OK when the server's "res" field
	 * equals "true" and CODE_FAILURE in every other case.
	 */
	private static final int CODE_NO_NET = 0; // 网络出错提示
	private static final int CODE_OK = 1;
	private static final int CODE_OKS = 2;
	private static final int CODE_OKD = 3;
	private static final int CODE_FAILURE = 10;
	// ========================网络获取数据时，在结束后不在显示dialog
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private Handler handler = new Handler() {
		// Runs on the main thread. It dismisses the progress dialog first, for any code, so every
		// reply closes the spinner that onClick opened before starting the worker.
		public void handleMessage(Message msg) {
			stopProgressDialog();
			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
				break;
			case CODE_OK:
				finish();
				Toast.makeText(WeisportShangbangActivity.this,
						"上榜上传成功，稍后会有客服联系您", Toast.LENGTH_LONG).show();
				break;
			case CODE_FAILURE:
				Toast.makeText(WeisportShangbangActivity.this,
						"修改信息失败，请重新上传", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	/**
	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
	 * submission gets a new dialog instance.
	 */
	CustomProgressDialog progressDialog = null;

	// =========================照片处理
	private CropHelper mCropHelper;
	/**
	 * Popped from the rl_shangbang_userinfo click; whatever it starts comes back through
	 * onActivityResult with CropHelper request codes.
	 */
	private ChooseDialog mDialog;
	/**
	 * Taken unchanged from the launching intent and sent as t_type or p_type by the "10" and "13"
	 * submissions.
	 */
	private String type;

	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_weisport_shangbang);

		// The launching intent must carry extras with a "where" string; fillData and the submit
		// and upload branches call where.equals, so a null value throws there.
		Bundle b = getIntent().getExtras();
		where = b.getString("where");
		type = b.getString("type");
		// 初始化组件
		findView();
		// 初始化数据
		fillData();
		// 设置监听
		setLisenter();
	}

	// //////////////////////////////初始化组件
	private void findView() {
		bt_shangbang_back = (Button) findViewById(R.id.bt_shangbang_back);
		bt_shangbang_sure = (Button) findViewById(R.id.bt_shangbang_sure);
		ll_shangbang_birthday = (RelativeLayout) findViewById(R.id.ll_shangbang_birthday);
		tv_shangbang_birthday = (TextView) findViewById(R.id.tv_shangbang_birthday);
		et_shangbang_phone = (EditText) findViewById(R.id.et_shangbang_phone);
		et_shangbang_high = (EditText) findViewById(R.id.et_shangbang_high);
		et_shangbang_weight = (EditText) findViewById(R.id.et_shangbang_weight);
		ll_shangbang_sizhi = (LinearLayout) findViewById(R.id.ll_shangbang_sizhi);
		et_shangbang_price = (EditText) findViewById(R.id.et_shangbang_price);
		ll_shangbang_qiudui = (LinearLayout) findViewById(R.id.ll_shangbang_qiudui);
		ll_shangbang_xingji = (LinearLayout) findViewById(R.id.ll_shangbang_xingji);
		et_shangbang_xingji = (EditText) findViewById(R.id.et_shangbang_xingji);
		et_shangbang_jingli = (EditText) findViewById(R.id.et_shangbang_jingli);
		et_shangbang_jieshao = (EditText) findViewById(R.id.et_shangbang_jieshao);
		et_shangbang_name = (EditText) findViewById(R.id.et_shangbang_name);
		et_shangbang_address = (EditText) findViewById(R.id.et_shangbang_address);
		et_shangbang_qiudui = (EditText) findViewById(R.id.et_shangbang_qiudui);
		et_shangbang_sizhi = (EditText) findViewById(R.id.et_shangbang_sizhi);
		et_shangbang_zhiling = (EditText) findViewById(R.id.et_shangbang_zhiling);
		et_shangbang_zhiye = (EditText) findViewById(R.id.et_shangbang_zhiye);
		et_shangbang_qq = (EditText) findViewById(R.id.et_shangbang_qq);
		userinformation_radioGroup_sex = (RadioGroup) findViewById(R.id.userinformation_radioGroup_sex);
		ll_shangbang_price = (LinearLayout) findViewById(R.id.ll_shangbang_price);
		ll_shangbang_address = (LinearLayout) findViewById(R.id.ll_shangbang_address);
		view_sizhi = findViewById(R.id.view_sizhi);
		view__qiudui = findViewById(R.id.view__qiudui);
		rl_shangbang_userinfo = (RelativeLayout) findViewById(R.id.rl_shangbang_userinfo);
		// CropHelper gets head.png as its working path; the cropped result is saved separately to
		// myHead.png, and that file is the one uploaded.
		mCropHelper = new CropHelper(this, OSUtils.getSdCardDirectory()
				+ "/head.png");
		mDialog = new ChooseDialog(this, mCropHelper);
		iv_shangbang_yes = (ImageView) findViewById(R.id.iv_shangbang_yes);
	}

	// ============================填充数据
	private void fillData() {
		// 获取当前系统时间
		Date date = new Date();
		// 格式化时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// Today's date in the yyyy年MM月dd日 pattern; it seeds the date picker opened from the
		// birthday row.
		nowdate = sdf.format(date);

		// "10" only hides the sizhi and qiudui rows and their dividers. "12" and "13" hide the
		// same larger set, leaving name, xingji, phone, address and jieshao, which are the fields
		// their submissions send. Any other value leaves every row visible.
		if (where.equals("10")) {
			ll_shangbang_sizhi.setVisibility(View.GONE);
			ll_shangbang_qiudui.setVisibility(View.GONE);
			view_sizhi.setVisibility(View.GONE);
			view__qiudui.setVisibility(View.GONE);
		} else if (where.equals("12")) {
			ll_shangbang_birthday.setVisibility(View.GONE);
			findViewById(R.id.woyaoshangbang2).setVisibility(View.GONE);
			findViewById(R.id.ll_shangbang_sex).setVisibility(View.GONE);
			findViewById(R.id.woyaoshangbang3).setVisibility(View.GONE);
			findViewById(R.id.woyaoshangbang4).setVisibility(View.GONE);
			findViewById(R.id.woyaoshangbang5).setVisibility(View.GONE);
			findViewById(R.id.woyaoshangbang6).setVisibility(View.GONE);
			findViewById(R.id.woyaohsangbang1).setVisibility(View.GONE);
			findViewById(R.id.ll_shangbang_jingli).setVisibility(View.GONE);
			findViewById(R.id.view__qiudui).setVisibility(View.GONE);
			findViewById(R.id.xingjiwoyaoshangbang).setVisibility(View.GONE);
			findViewById(R.id.view_sizhi).setVisibility(View.GONE);
			findViewById(R.id.ll_shangbang_qiudui).setVisibility(View.GONE);
			findViewById(R.id.ll_shangbang_sizhi).setVisibility(View.GONE);
			findViewById(R.id.woyaoshangbangtizhong).setVisibility(View.GONE);
			findViewById(R.id.ll_shangbang_weight).setVisibility(View.GONE);
			findViewById(R.id.ll_shangbang_high).setVisibility(View.GONE);
			findViewById(R.id.ll_shangbang_qq).setVisibility(View.GONE);
			findViewById(R.id.ll_shangbang_zhiling).setVisibility(View.GONE);
			findViewById(R.id.ll_shangbang_zhiye).setVisibility(View.GONE);

		} else if (where.equals("13")) {
			ll_shangbang_birthday.setVisibility(View.GONE);
			findViewById(R.id.woyaoshangbang2).setVisibility(View.GONE);
			findViewById(R.id.ll_shangbang_sex).setVisibility(View.GONE);
			findViewById(R.id.woyaoshangbang3).setVisibility(View.GONE);
			findViewById(R.id.woyaoshangbang4).setVisibility(View.GONE);
			findViewById(R.id.woyaoshangbang5).setVisibility(View.GONE);
			findViewById(R.id.woyaoshangbang6).setVisibility(View.GONE);
			findViewById(R.id.woyaohsangbang1).setVisibility(View.GONE);
			findViewById(R.id.ll_shangbang_jingli).setVisibility(View.GONE);
			findViewById(R.id.view__qiudui).setVisibility(View.GONE);
			findViewById(R.id.xingjiwoyaoshangbang).setVisibility(View.GONE);
			findViewById(R.id.view_sizhi).setVisibility(View.GONE);
			findViewById(R.id.ll_shangbang_qiudui).setVisibility(View.GONE);
			findViewById(R.id.ll_shangbang_sizhi).setVisibility(View.GONE);
			findViewById(R.id.woyaoshangbangtizhong).setVisibility(View.GONE);
			findViewById(R.id.ll_shangbang_weight).setVisibility(View.GONE);
			findViewById(R.id.ll_shangbang_high).setVisibility(View.GONE);
			findViewById(R.id.ll_shangbang_qq).setVisibility(View.GONE);
			findViewById(R.id.ll_shangbang_zhiling).setVisibility(View.GONE);
			findViewById(R.id.ll_shangbang_zhiye).setVisibility(View.GONE);
		}
	}

	// =======================================设置监听器
	private void setLisenter() {
		// Only these four views are routed to onClick; all other clicks fall to its default
		// branch.
		bt_shangbang_back.setOnClickListener(this);
		bt_shangbang_sure.setOnClickListener(this);
		rl_shangbang_userinfo.setOnClickListener(this);
		ll_shangbang_birthday.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.bt_shangbang_back:
			this.finish();
			break;

		// Starts the photo chain: the chooser hands album or camera results to onActivityResult,
		// which crops, saves and uploads.
		case R.id.rl_shangbang_userinfo:
			mDialog.popSelectDialog();
			break;

		case R.id.ll_shangbang_birthday:
			Toast.makeText(WeisportShangbangActivity.this, "选择时间", Toast.LENGTH_LONG).show();
			// The picker writes the chosen date into tv_shangbang_birthday, which the submit
			// branch reads back as shangbang_birthday.
			DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(
					WeisportShangbangActivity.this, nowdate);
			dateTimePickDialog.dateTimePicKDialog(tv_shangbang_birthday);
			break;

		case R.id.bt_shangbang_sure:
			// Snapshots the form into fields on the UI thread before any worker starts; the worker
			// threads then read these fields.
			shangbang_birthday = tv_shangbang_birthday.getText()
					.toString();
			shangbang_phone = et_shangbang_phone.getText().toString();
			shangbang_high = et_shangbang_high.getText().toString();
			shangbang_weight = et_shangbang_weight.getText().toString();
			shangbang_price = et_shangbang_price.getText().toString();
			shangbang_xingji = et_shangbang_xingji.getText().toString();
			shangbang_jingli = et_shangbang_jingli.getText().toString();
			shangbang_jieshao = et_shangbang_jieshao.getText().toString();
			shangbang_name = et_shangbang_name.getText().toString();
			shangbang_address = et_shangbang_address.getText().toString();
			shangbang_zhiwei = et_shangbang_sizhi.getText().toString();
			shangbang_qiudui = et_shangbang_qiudui.getText().toString();

			// Looks up the checked RadioButton by id and compares its label: "男" gives sex 1, any
			// other label gives 2.
			String sexstring = ((RadioButton) findViewById(userinformation_radioGroup_sex
					.getCheckedRadioButtonId())).getText().toString();
			if ("男".equals(sexstring)) {
				sex = 1;
			} else {
				sex = 2;
			}
			// The phone must be non-empty and at least 11 characters long; for example a
			// 10-character entry gets the invalid-number toast and nothing is sent.
			if (!"".equals(shangbang_phone) && null != shangbang_phone
					&& shangbang_phone.length() >= 11) {
				// picUploaded stays 0 from each new crop until picHandler accepts the reply for
				// the latest upload, so submitting while an upload is pending asks for a picture
				// again.
				if (picUploaded == 0) {
					Toast.makeText(WeisportShangbangActivity.this, "请先上传图片",
							Toast.LENGTH_LONG).show();
				} else if (picUploaded == 1) {
					// The dialog is shown before the thread starts; only handler dismisses it,
					// once the worker posts a result.
					startProgressDialog();
					if (where.equals("10")) {
						new Thread(new Runnable() {
							public void run() {
								System.out.println("_+_+_+_+_+_+_+_+_+");

								// Reads back the picture value picHandler stored under
								// "shangbang"; u_id is also loaded into the shared field.
								SharedPreferences sp = getSharedPreferences(
										"userinfo", MODE_PRIVATE);
								u_id = sp.getString("u_id", "");
								pic = sp.getString("shangbang", "");
								System.out.println("获取的图片地址为：：：" + pic);
								// sendPost pairs keys and values by position, so both arrays must
								// keep the same order and length (15 here); sex is sent as the
								// string "1" or "2".
								String res = ConnectWeb
										.sendPost(
												Constfinal.WEISPORT_SERVICE_URL + "trainer/up",
												new String[] { "t_name",
														"t_qq", "t_job",
														"t_job_years", "t_sex",
														"t_pic", "t_stares",
														"t_height",
														"t_weight", "t_tel",
														"t_awards", "t_desc",
														"t_address",
														"t_brithday", "t_type" },
												new String[] {
														shangbang_name,
														et_shangbang_qq.getText()
																.toString(),
														et_shangbang_zhiye
																.getText()
																.toString(),
														et_shangbang_zhiling
																.getText()
																.toString(),
														sex + "", pic,
														shangbang_xingji,
														shangbang_high,
														shangbang_weight,
														shangbang_phone,
														shangbang_jingli,
														shangbang_jieshao,
														shangbang_address,
														shangbang_birthday, type
												});
								System.out.println("dsadsadasdsad" + res);

								// Success needs a non-empty JSON reply whose "res" is the string
								// "true". A null or empty reply, unparsable JSON or a missing key
								// all end in CODE_FAILURE, so the dialog always closes.
								if (res != null && !"".equals(res)) {
									try {
										JSONObject jo = new JSONObject(res);
										String result = jo.getString("res");
										System.out.println("res   res   res   "
												+ result);
										if (result.equals("true")) {
											Message ms = Message.obtain();
											ms.what = CODE_OK;
											handler.sendMessage(ms);
										} else {
											handler.sendEmptyMessage(CODE_FAILURE);
										}
									} catch (Exception e) {
										handler.sendEmptyMessage(CODE_FAILURE);
									}
								} else {
									handler.sendEmptyMessage(CODE_FAILURE);
								}

							}
						}).start();
					} else if (where.equals("13")) {
						new Thread(new Runnable() {
							public void run() {
								System.out.println("_+_+_+_+_+_+_+_+_+");

								SharedPreferences sp = getSharedPreferences(
										"userinfo", MODE_PRIVATE);
								u_id = sp.getString("u_id", "");
								pic = sp.getString("shangbang", "");
								System.out.println("获取的图片地址为：：：" + pic);
								// Branch "13" posts 8 pairs to pubs/up; the xingji field is sent
								// as p_store, and u_id is sent here but not in the other branches.
								String res = ConnectWeb
										.sendPost(
												Constfinal.WEISPORT_SERVICE_URL + "pubs/up",
												new String[] { "p_title",
														"p_store", "p_tel",
														"p_address", "p_desc",
														"p_pic", "p_type",
														"u_id" },
												new String[] {
														shangbang_name,
														shangbang_xingji,
														shangbang_phone,
														shangbang_address,
														shangbang_jieshao, pic,
														type, u_id });
								System.out.println("dsadsadasdsad" + res);

								if (res != null && !"".equals(res)) {
									try {
										JSONObject jo = new JSONObject(res);
										String result = jo.getString("res");
										System.out.println("res   res   res   "
												+ result);
										if (result.equals("true")) {
											Message ms = Message.obtain();
											ms.what = CODE_OK;
											handler.sendMessage(ms);
										} else {
											handler.sendEmptyMessage(CODE_FAILURE);
										}
									} catch (Exception e) {
										handler.sendEmptyMessage(CODE_FAILURE);
									}
								} else {
									handler.sendEmptyMessage(CODE_FAILURE);
								}

							}
						}).start();
					} else if (where.equals("12")) {
						new Thread(new Runnable() {
							public void run() {
								System.out.println("_+_+_+_+_+_+_+_+_+");

								SharedPreferences sp = getSharedPreferences(
										"userinfo", MODE_PRIVATE);
								u_id = sp.getString("u_id", "");
								pic = sp.getString("shangbang", "");
								System.out.println("获取的图片地址为：：：" + pic);
								// Branch "12" posts only 6 pairs to trains/up, with neither type
								// nor u_id.
								String res = ConnectWeb
										.sendPost(
												Constfinal.WEISPORT_SERVICE_URL + "trains/up",
												new String[] { "t_title",
														"t_store", "t_tel",
														"t_address", "t_desc",
														"t_pic" },
												new String[] {
														shangbang_name,
														shangbang_xingji,
														shangbang_phone,
														shangbang_address,
														shangbang_jieshao, pic });
								System.out.println("dsadsadasdsad" + res);

								if (res != null && !"".equals(res)) {
									try {
										JSONObject jo = new JSONObject(res);
										String result = jo.getString("res");
										System.out.println("res   res   res   "
												+ result);
										if (result.equals("true")) {
											Message ms = Message.obtain();
											ms.what = CODE_OK;
											handler.sendMessage(ms);
										} else {
											handler.sendEmptyMessage(CODE_FAILURE);
										}
									} catch (Exception e) {
										handler.sendEmptyMessage(CODE_FAILURE);
									}
								} else {
									handler.sendEmptyMessage(CODE_FAILURE);
								}

							}
						}).start();
					}
				}
			} else {
				Toast.makeText(WeisportShangbangActivity.this, "手机号码输入有误",
						Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	// ////////////////更换图片方法 回调
	private String pic;
	/**
	 * Written by onActivityResult just before the upload thread starts, which puts it in that
	 * upload URL; the submit threads overwrite it from preferences.
	 */
	private String u_id;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("onActivityResult", requestCode + "**" + resultCode);
		switch (requestCode) {
		// Album and camera results are handed to mCropHelper; only a HEAD_SAVE_PHOTO result
		// triggers the save and upload below.
		case CropHelper.HEAD_FROM_ALBUM:
			mCropHelper.getDataFromAlbum(data);
			Log.e("onActivityResult", "接收到图库图片");
			break;
		case CropHelper.HEAD_FROM_CAMERA:
			mCropHelper.getDataFromCamera(data);
			Log.e("onActivityResult", "接收到拍照图片");
			break;
		case CropHelper.HEAD_SAVE_PHOTO:
			// Needs a bitmap in the "data" extra; if it is missing, picUploaded and crop stay as
			// they were.
			if (data != null && data.getParcelableExtra("data") != null) {
				// 新图片上传成功（picHandler 收到它的地址）前不算已上传
				picUploaded = 0;
				// Numbers this crop so later replies can be matched. For example, after two quick
				// crops the first thread sends arg1 = 1 and the second arg1 = 2; crop is then 2,
				// so picHandler drops the first reply.
				final int n = ++crop;
				SharedPreferences sp = getSharedPreferences("userinfo",
						MODE_PRIVATE);
				u_id = sp.getString("u_id", "");
				Bitmap bm = data.getParcelableExtra("data");
				iv_shangbang_yes.setImageBitmap(bm);
				// The file is written here, before the thread starts, because the upload thread
				// reads myHead.png from the same path.
				mCropHelper.savePhoto(data, OSUtils.getSdCardDirectory()
						+ "/myHead.png");

				new Thread(new Runnable() {

					@Override
					public void run() {
						String str = "";

						// Endpoint per "where" value. Any other value leaves str empty, so
						// picHandler's JSON parse fails and picUploaded stays 0.
						if (where.equals("10")) {
							str = UploadUtil
									.uploadFile(
											new File(OSUtils
													.getSdCardDirectory()
													+ "/myHead.png"),
											Constfinal.WEISPORT_SERVICE_URL + "trainer/uploadPic?u_id="
													+ u_id);
						} else if (where.equals("12")) {
							str = UploadUtil
									.uploadFile(
											new File(OSUtils
													.getSdCardDirectory()
													+ "/myHead.png"),
											Constfinal.WEISPORT_SERVICE_URL + "stars/uploadPic?u_id="
													+ u_id);
						} else if (where.equals("13")) {
							str = UploadUtil
									.uploadFile(
											new File(OSUtils
													.getSdCardDirectory()
													+ "/myHead.png"),
											Constfinal.WEISPORT_SERVICE_URL + "pubs/uploadPic?u_id="
													+ u_id);
						}

						System.out.println("str    SSS" + str);
						// obj carries the raw server reply and arg1 the crop number captured when
						// this upload began.
						Message ms = new Message();
						ms.obj = str;
						ms.arg1 = n;
						picHandler.sendMessage(ms);
					}
				}).start();
			}
			break;
		default:
			break;
		}
	}

	// 设置进度条
	private void startProgressDialog() {
		// Reuses an existing dialog if one is still open; otherwise creates it and sets its
		// message once.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog
					.createDialog(WeisportShangbangActivity.this);
			progressDialog.setMessage("请稍等...");
		}
		progressDialog.show();
	}

	// 停止进度条
	private void stopProgressDialog() {
		// Nulling after dismiss makes the next startProgressDialog build a fresh dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Runs on the main thread, the same thread that increments crop, so the arg1 comparison sees
	 * the current count.
	 */
	private Handler picHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 != crop) {// 之前那张图片的回复：屏幕上已换了新图片
				return;
			}
			SharedPreferences myshared = getSharedPreferences("userinfo",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = myshared.edit();
			// The reply must be JSON with a string "res". If it is not, the exception leaves
			// picUploaded at 0 and nothing new is put into the editor.
			try {

				System.out.println("resssss"
						+ new JSONObject(msg.obj.toString()).getString("res"));
				// The returned "res" value becomes the picture reference that the submit threads
				// read back and send as t_pic, p_pic or t_pic.
				editor.putString("shangbang",
						new JSONObject(msg.obj.toString()).getString("res"));
				picUploaded = 1;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Writes synchronously, so the stored value is present before any later submit thread
			// reads the preferences.
			editor.commit();
			super.handleMessage(msg);
		}
	};
}
