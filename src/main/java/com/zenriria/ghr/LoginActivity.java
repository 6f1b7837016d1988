/*
 * Signs a user in by posting the phone number and password to the service's users/login endpoint
 * on a worker thread. The outcome reaches a main-thread Handler as one of four result codes. The
 * worker parses the reply and keeps the returned user object in a field. The handler closes the
 * loading dialog and reports the result with a toast. On success it also copies the user's fields
 * into the userinfo preferences and finishes the activity. The no-network case skips the request
 * but goes through the same handler, so every path ends with the dialog closed.
 */
package com.zenriria.ghr;

import com.zenriria.ghr.utils.Constfinal;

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
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.utils.ConnectWeb;

import org.json.JSONObject;

/**
 * 类名: LoginActivity
 * 功能: 手机号和密码登录，成功后保存用户信息
 */
public class LoginActivity extends Activity implements View.OnClickListener
{
	private EditText et_login_name;
	private EditText et_login_password;
	private Button bt_login_loginin;
	/**
	 * Created on demand by startProgressDialog and set back to null by stopProgressDialog, so each
	 * login attempt builds a fresh dialog.
	 */
	CustomProgressDialog progressDialog = null;
	String login_name;
	String login_password;
	/** 登录返回的用户信息 */
	JSONObject user;

	/**
	 * Result codes carried in Message.what from the click handler or the worker thread to
	 * handleMessage.
	 */
	private static final int CODE_NO_NET = 0;
	private static final int CODE_OK = 1;
	private static final int CODE_WRONG = 2;
	private static final int CODE_FAILURE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_login);
		SysApplication.getInstance().addActivity(this);
		et_login_name = (EditText) findViewById(R.id.et_login_name);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		bt_login_loginin = (Button) findViewById(R.id.bt_login_loginin);
		bt_login_loginin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.bt_login_loginin:
				// The phone number is trimmed, but the password is sent exactly as typed.
				login_name = et_login_name.getText().toString().trim();
				login_password = et_login_password.getText().toString();
				if (internetable())
				{
					startProgressDialog();
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "users/login",
									new String[] { "u_tel", "u_psw" }, new String[] { login_name, login_password });
							Message message = Message.obtain();
							// A null or empty reply counts as a failure, the same as an
							// unparseable one.
							if (res != null && !"".equals(res))
							{
								try
								{
									// The reply must be a JSON object with a boolean state and, on
									// success, a res value whose text parses as the user object. A
									// missing key or bad JSON throws and becomes CODE_FAILURE.
									JSONObject jo = new JSONObject(res);
									if (jo.getBoolean("state"))
									{
										// user is set before the message is sent, so the handler
										// reads a filled object only for CODE_OK.
										user = new JSONObject(jo.getString("res"));
										message.what = CODE_OK;
									} else
									{
										message.what = CODE_WRONG;
									}
								} catch (Exception e)
								{
									message.what = CODE_FAILURE;
								}
							} else
							{
								message.what = CODE_FAILURE;
							}
							// The handler was created with the activity on the main thread, so the
							// toasts and preference writes run there rather than on this worker.
							handler.sendMessage(message);
						}
					}).start();
				} else
				{
					// No request is made. The code still goes through the handler, so the toast
					// follows the same path as the other results.
					handler.sendEmptyMessage(CODE_NO_NET);
				}
				break;
		}
	}

	boolean internetable()
	{
		// 判断网络是否可用
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		// Reports only whether an active network exists and is available, not whether the service
		// can be reached.
		if (info != null && info.isAvailable())
		{
			return true;
		}
		return false;
	}

	private Handler handler = new Handler()
	{
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg)
		{
			// Closing the dialog first covers every code. For CODE_NO_NET no dialog was opened,
			// and this call does nothing.
			stopProgressDialog();
			switch (msg.what)
			{
				case CODE_NO_NET:
					Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
					break;
				case CODE_OK:
					SharedPreferences myshared = getSharedPreferences("userinfo", MODE_PRIVATE);
					SharedPreferences.Editor editor = myshared.edit();
					// 保存用户信息（退出登录时清空的这些键）
					editor.putString("u_years", user.optString("u_years"));
					editor.putString("u_id", user.optString("u_id"));
					editor.putString("u_real_name", user.optString("u_real_name"));
					editor.putString("u_name", user.optString("u_name"));
					editor.putString("u_qq", user.optString("u_qq"));
					editor.putString("u_tel", user.optString("u_tel"));
					editor.putString("u_goodat_sport", user.optString("u_goodat_sport"));
					editor.putString("u_auto", user.optString("u_auto"));
					editor.putString("u_days", user.optString("u_days"));
					editor.putString("u_weight", user.optString("u_weight"));
					editor.putString("u_pic", user.optString("u_pic"));
					editor.putString("u_mous", user.optString("u_mous"));
					editor.putString("u_sex", user.optString("u_sex"));
					// 人事页面用的员工信息
					editor.putString("StaffId", user.optString("StaffId"));
					editor.putString("CompanyID", user.optString("CompanyID"));
					editor.putString("langid", user.optString("langid"));
					// userlogin "1" marks the signed-in state. Fields absent from the user object
					// are stored as empty strings through optString.
					editor.putString("userlogin", "1");
					// commit writes synchronously before finish, so the screen shown next can read
					// the saved values at once.
					editor.commit();
					Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
					finish();
					break;
				case CODE_WRONG:
					Toast.makeText(LoginActivity.this, "手机号或密码错误", Toast.LENGTH_SHORT).show();
					break;
				case CODE_FAILURE:
					Toast.makeText(LoginActivity.this, "数据已跟不上你运动的脚步", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	private void startProgressDialog()
	{
		// The message is set only when a dialog is built, right after createDialog has set the
		// content layout that setMessage needs.
		if (progressDialog == null)
		{
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在登录中...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			// Setting the field to null makes the next attempt build a new dialog instead of
			// reshowing the dismissed one.
			progressDialog = null;
		}
	}
}
