/*
 * Collects a phone number and password, requests an SMS verification code from the server, and
 * opens WeisportRegisterFinishInfo only when the typed code matches the code the server returned.
 * A "get code" click records the number in code_tel, clears code and posts the number from a
 * background thread. The reply comes back through handler as message 15, which stores the code and
 * starts a two-minute countdown that locks the button. A register click then checks, in order,
 * that the phone still equals code_tel, that no field is empty, that the number has 11 characters,
 * that the passwords match and that the code matches.
 */
package com.zenriria.ghr;

import com.zenriria.ghr.utils.Constfinal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cropimage.ChooseDialog;
import com.example.utils.SysApplication;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.utils.ConnectWeb;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:“立即注册”
 * */
public class WeisportRegistActivity extends Activity implements View.OnClickListener{

	/**
	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
	 * request builds a new dialog.
	 */
	CustomProgressDialog progressDialog=null;
	String regist_name;
	String regist_nickname;
	String regist_phone;
	String regist_shengao="";
	String regist_qq="";
	String regist_qianming="";
	String regist_love="";
	String regist_password="";
	String regist_password_again="";
	String u_id,u_real_name,u_pic,u_tel,u_name,u_sex,u_weight,u_days,u_years,u_auto,u_mous,u_qq,u_goodat_sport;
	private EditText et_regist_phone;
	private EditText et_regist_password;
	private EditText et_regist_password_again;
	private Button bt_regist_back;
	private Button bt_regist_registnow;
	private EditText et_regist_phone_code;
	ArrayList<Integer> MultiChoiceID=new ArrayList<Integer>();
	private static final int CODE_NO_NET = 0;
	private static final int CODE_FAILURE = 10;
	private TextView getcode;
	/**
	 * Holds the code from the last successful send. It is null until a reply arrives and is reset
	 * on every new request, so the comparison at registration fails until then.
	 */
	private String code;
	private ChooseDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_weisport_regist);
		findView();
		setLisenter();
	}

	private void findView() {
		et_regist_phone_code=(EditText) findViewById(R.id.et_regist_phone_code_register);
		bt_regist_back=(Button) findViewById(R.id.bt_regist_back_register);
		bt_regist_registnow=(Button) findViewById(R.id.bt_regist_registnow_register);
		et_regist_phone=(EditText) findViewById(R.id.et_regist_phone_register);
		et_regist_password=(EditText) findViewById(R.id.et_regist_password_register);
		et_regist_password_again=(EditText) findViewById(R.id.et_regist_password_again_register);
		getcode=(TextView) findViewById(R.id.getcode_register);
	}
	private void setLisenter() {
		
		bt_regist_registnow.setOnClickListener(this);
		bt_regist_back.setOnClickListener(this);
		getcode.setOnClickListener(this);
	}
	int j=0;
	/**
	 * Shows the existing dialog if one is still open; otherwise it creates one with the loading
	 * message.
	 */
	private void startProgressDialog(){
		if (progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}
	private void stopProgressDialog(){
		if (progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_regist_back_register:
			finish();
			break;
		case R.id.getcode_register:
			// Captured before the length check, so even a rejected number replaces the number
			// compared at registration.
			code_tel = et_regist_phone.getText().toString();
			code = null;// 重新获取验证码，之前的验证码作废
			final String tel=et_regist_phone.getText().toString();
			// Only the character count is tested, so any 11 characters are sent.
			if(tel==null||"".equals(tel)||tel.length()!=11){
				Toast.makeText(WeisportRegistActivity.this, "手机号码输入有误", Toast.LENGTH_LONG).show();
			}else if (internetable()) {
				startProgressDialog();
				// The POST runs off the UI thread. Its result, which may be null, is passed to
				// handler with what 15, so the view changes happen on the main thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						final String url=Constfinal.WEISPORT_SERVICE_URL + "users/sendSms";
						String result = ConnectWeb.sendPost(url,
								new String[] { "tel" }, new String[] { tel });
						Message message = Message.obtain();
						message.obj = result;
						message.what = 15;
						handler.sendMessage(message);
					}
				}).start();
			}
			break;
		case R.id.bt_regist_registnow_register:
			regist_phone = et_regist_phone.getText().toString();
			// The phone field must equal the number last used to request a code. For example,
			// requesting a code and then editing one digit gives the mismatch toast.
			if(code_tel!=null&&code_tel.equals(regist_phone)){
			regist_password = et_regist_password.getText().toString();
			regist_password_again = et_regist_password_again.getText()
					.toString();
			if (regist_phone.equals("") || regist_password.equals("")
					|| regist_password_again.equals("")) {
				Toast.makeText(WeisportRegistActivity.this, "请完善相关信息",
						Toast.LENGTH_LONG).show();
			} else {
				if (et_regist_phone.getText().length() != 11) {
					Toast.makeText(WeisportRegistActivity.this, "手机号码有误，请重新输入",
							Toast.LENGTH_LONG).show();
				} else {
					if (!regist_password.equals(regist_password_again)) {
						// Only the confirmation field is cleared; the first password is kept.
						et_regist_password_again.setText("");
						Toast.makeText(WeisportRegistActivity.this,
								"两次输入的密码不一致，请重新输入确认密码", Toast.LENGTH_LONG)
								.show();
					} else {
						if(et_regist_phone_code.getText().toString()==null
								||"".equals(et_regist_phone_code.getText().toString())){
							Toast.makeText(WeisportRegistActivity.this, "请先获取验证码", Toast.LENGTH_LONG).show();
						}else if(!et_regist_phone_code.getText().toString().equals(code)){
							Toast.makeText(WeisportRegistActivity.this, "验证码输入不正确", Toast.LENGTH_LONG).show();
						}else{
						// Phone and password travel in a Bundle under the key "res". This activity
						// is not finished, so Back returns to it.
						Intent in = new Intent(this,WeisportRegisterFinishInfo.class);
						Bundle bu = new Bundle();
						bu.putString("u_tel", regist_phone);
						bu.putString("u_psw", regist_password);
						in.putExtra("res", bu);
						startActivity(in);
						}
					}
				}
			}}else{
				Toast.makeText(WeisportRegistActivity.this, "手机号与获取验证码手机号不一致", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}
	/**
	 * True when there is an active network that reports itself available; this does not test
	 * whether the server can be reached.
	 */
	boolean internetable() {
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		}
		return false;
	}
	/**
	 * Created without a Looper argument, so it binds to the thread that builds the activity (the
	 * main thread) and handleMessage may touch views.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
				break;
			case CODE_FAILURE:
				break;
			case 15:
				// The dialog is dismissed first, whatever the outcome.
				stopProgressDialog();
				if(msg.obj!=null){
					try {
						JSONObject jo=new JSONObject(msg.obj.toString());
						// A true "state" means the code is in "res"; a false one is shown as
						// "number already registered". A parse error only prints the stack trace,
						// with no toast.
						if(jo.getBoolean("state")){
							code=jo.getString("res");
							// 1000 * 60 * 2 = 120000 ms, ticking every 1000 ms, so the button
							// counts down about 120 seconds.
							MyCount mc = new MyCount(1000 * 60 * 2, 1000);
							mc.start();
						}else{
							Toast.makeText(WeisportRegistActivity.this, "改手机号已被注册，请更换", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(WeisportRegistActivity.this, "验证码获取失败", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	};
	private String code_tel;

	/**
	 * Locks getcode while the countdown runs and unlocks it at the end. The stored code stays
	 * usable after the countdown ends.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getcode.setText("获取验证码");
			getcode.setBackgroundResource(R.drawable.backgroud_textview);
			// Makes the button clickable again so a new code can be requested.
			getcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, for example 59500 ms shows 59.
			getcode.setText("请等待" + millisUntilFinished / 1000 + "秒");
			getcode.setBackgroundResource(R.drawable.backgroud_textview_g);
			getcode.setClickable(false);
		}
	}
}
