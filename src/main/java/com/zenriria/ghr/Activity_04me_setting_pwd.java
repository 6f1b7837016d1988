package com.zenriria.ghr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.utils.DataService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_04me_setting_pwd extends Activity implements
		View.OnClickListener {

	private static final int CODE_NO_NET = 0;
	private static final int CODE_CHANGE_PWD_SUCCESS = 1;

	private static final int CODE_FAILURE = 10;

	TextView me_setting_pwd_back;

	EditText my_editText_oldpwd;
	EditText my_editText_newpwd;
	EditText my_editText_newpwd2;

	Button me_setting_pwd_finish;

	String str_oldpwd;
	String str_newpwd;
	String str_newpwd2;

	CustomProgressDialog progressDialog = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {

			stopProgressDialog();
			switch (msg.what) {
			case CODE_NO_NET:
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
				break;
			case CODE_FAILURE:

				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					Toast.makeText(getApplicationContext(),
							jsonObject.getString("Msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CODE_CHANGE_PWD_SUCCESS:
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		setContentView(R.layout.layout_me_setting_pwd);

		initUI();

		me_setting_pwd_back.setOnClickListener(this);
		me_setting_pwd_finish.setOnClickListener(this);
	}

	private void initUI() {
		me_setting_pwd_back = (TextView) findViewById(R.id.me_setting_pwd_back);

		my_editText_oldpwd = (EditText) findViewById(R.id.my_editText_oldpwd);
		my_editText_newpwd = (EditText) findViewById(R.id.my_editText_newpwd);
		my_editText_newpwd2 = (EditText) findViewById(R.id.my_editText_newpwd2);

		me_setting_pwd_finish = (Button) findViewById(R.id.me_setting_pwd_finish);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.me_setting_pwd_back:
			finish();
			break;
		case R.id.me_setting_pwd_finish:
			doChangePwd();
			break;

		}
	}

	private void doChangePwd() {
		if (isAvailable()) {
			if (internetable()) {

				startProgressDialog();

				new Thread(new Runnable() {
							@Override
							public void run() {
								SharedPreferences sp = getSharedPreferences(
										"userinfo", MODE_PRIVATE);
								Map<String, String> rawParams = new HashMap<String, String>();
								rawParams.put("CompanyId",
										sp.getString("CompanyID", ""));
								rawParams.put("userID",
										sp.getString("", ""));

								rawParams
										.put("", str_oldpwd);
								rawParams
										.put("", str_newpwd);
								String jsonstring = "";
								try {
									jsonstring = DataService
											.sendDataByPost(
													getApplicationContext(),
													"ChangePwd", rawParams);
								} catch (Exception e) {
									e.printStackTrace();
								}

								int tag = 0;
								try {
									JSONObject json = new JSONObject(jsonstring);
									tag = json.getInt("Result");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								Message message = Message.obtain();

								message.obj = jsonstring;

								if (tag == 1) {
									message.what = CODE_CHANGE_PWD_SUCCESS;
								} else {

									message.what = CODE_FAILURE;

								}
								handler.sendMessage(message);

							}
						}).start();
			} else {
				Message message = Message.obtain();
				message.what = CODE_NO_NET;
				handler.sendMessage(message);
			}

		}

	}

	private boolean isAvailable() {
		boolean tag = true;

		str_oldpwd = my_editText_oldpwd.getText().toString().trim();
		str_newpwd = my_editText_newpwd.getText().toString().trim();
		str_newpwd2 = my_editText_newpwd2.getText().toString().trim();

		if (str_oldpwd.equals("")) {
			Toast.makeText(getApplicationContext(),
					"", Toast.LENGTH_SHORT).show();
			tag = false;
		} else if (str_newpwd.equals("") && str_newpwd2.equals("")) {
			Toast.makeText(getApplicationContext(),
					"", Toast.LENGTH_SHORT).show();
			tag = false;
		} else if (!str_newpwd.equals(str_newpwd2)) {
			Toast.makeText(getApplicationContext(),
					"", Toast.LENGTH_SHORT).show();
			tag = false;

		}
		return tag;
	}

	// 网络是否可用
	boolean internetable() {
		ConnectivityManager cManager;
		cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("\ufffd\ufffd\ufffd\u06bc\ufffd\ufffd\ufffd\ufffd\ufffd...");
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
