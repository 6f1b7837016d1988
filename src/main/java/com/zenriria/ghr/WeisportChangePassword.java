/*
 * Lets the signed-in user change their password. onClick checks the three fields on the UI thread,
 * then starts a worker thread that reads u_id from the "userinfo" preferences and posts the old
 * and new password to the users/changePsw service. The worker never touches views: it reports back
 * to handler with a CODE_OK or CODE_FAILURE message. handleMessage then runs on the main thread,
 * closes the progress dialog that startProgressDialog opened and shows a toast. The old and
 * newpass fields are set in onClick before the thread starts and are read inside it.
 */
package com.zenriria.ghr;

import com.zenriria.ghr.utils.Constfinal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

/**更改密码*/
public class WeisportChangePassword extends Activity implements View.OnClickListener {
	private Button bt_changepassword_back,bt_changepassword_sure;
	CustomProgressDialog progressDialog = null;
	private EditText et_changepassword_olepassword, et_changepassword_newpassword, et_changepassword_again;
	/**
	 * u_id is filled inside the worker thread from preferences; old and newpass hold the field
	 * values captured in onClick, and these are what the request sends.
	 */
	private String u_id,old,newpass,again;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SysApplication.getInstance().addActivity(this); // 管理Activity
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weisport_change_password);
		// Views must be looked up before setListener attaches the click listener, otherwise the
		// buttons would still be null.
		findView();
		fillData();
		setListener();

	}

	private void findView() {
		bt_changepassword_sure = (Button) this.findViewById(R.id.bt_changepassword_sure);
		et_changepassword_olepassword = (EditText) this.findViewById(R.id.et_changepassword_olepassword);
		et_changepassword_newpassword = (EditText) this.findViewById(R.id.et_changepassword_newpassword);
		et_changepassword_again = (EditText) this.findViewById(R.id.et_changepassword_again);
		bt_changepassword_back = (Button) this.findViewById(R.id.bt_changepassword_back);

	}

	private void fillData() {

	}

	private void setListener() {

		bt_changepassword_sure.setOnClickListener(this);
		bt_changepassword_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A single listener serves both buttons and tells them apart by view id.
		switch (v.getId()) {
		case R.id.bt_changepassword_back:
			finish();
			break;
		case R.id.bt_changepassword_sure:
			old=et_changepassword_olepassword.getText().toString();
			newpass=et_changepassword_newpassword.getText().toString();
			again=et_changepassword_again.getText().toString();
			// Any empty field is rejected locally with a toast and no request is made;
			// whitespace-only input counts as filled.
			if(old.equals("")||newpass.equals("")||again.equals("")){
				Toast.makeText(this, "请完善密码", Toast.LENGTH_LONG).show();
			}else{
				// The new password must match its confirmation exactly. Only then is the dialog
				// shown and the request started, so a mismatch leaves no dialog open.
				if(newpass.equals(again)){
					startProgressDialog();
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							// sendPost returns the response body directly, so it is called here on
							// the worker thread rather than on the main thread.
							String urlS=Constfinal.WEISPORT_SERVICE_URL + "users/changePsw";
							SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
							u_id = sp.getString("u_id", "");
							// Names and values are paired by position: u_id, then u_psw with the
							// old password, then u_psw_new with the new one.
							String result=ConnectWeb.sendPost(urlS, new String[]{"u_id","u_psw","u_psw_new"}, new String[]{u_id,old,newpass});
							// A null or empty response is handled the same as a failed request.
							if(result!=null&&!"".equals(result)){//服务器有返回
								try {
									JSONObject jsonObject = new JSONObject(result);
									String reply=jsonObject.getString("res");
									System.out.println("))))))"+reply);
									// A res value of "OK" means success; "NO" becomes a
									// CODE_FAILURE whose obj is the wrong-old-password text.
									if("OK".equals(reply)){
										Message message = Message.obtain();
										message.what = CODE_OK;
										handler.sendMessage(message);
									}else if("NO".equals(reply)){
										handler.obtainMessage(CODE_FAILURE, "原密码错误，请重新上传").sendToTarget();
									}
									
								} catch (Exception e) {
									// A JSON parse error or a missing res key lands here with the
									// generic failure text.
									handler.obtainMessage(CODE_FAILURE, "修改密码失败，请重新上传").sendToTarget();
								}
								
							}else{
								handler.obtainMessage(CODE_FAILURE, "修改密码失败，请重新上传").sendToTarget();
							}
						}
					}).start();
				}else{
					Toast.makeText(this, "新密码两次输入的不同", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}

	}


	/**
	 * These are the message codes shared by the worker thread and handler. CODE_FAILURE messages
	 * must carry their text in obj, because handleMessage calls msg.obj.toString().
	 */
	private static final int CODE_OK = 1;
	private static final int CODE_FAILURE = 10;
	private static final int CODE_NO_NET = 0;
	private static final int CODE_OKS = 2;
	private static final int CODE_OKF = 3;
	/**
	 * The handler is created during activity construction on the main thread, so handleMessage
	 * runs there and may dismiss the dialog and show toasts.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case CODE_OK:// 密码修改成功
				stopProgressDialog();
				Toast.makeText(WeisportChangePassword.this, "修改用户密码成功", Toast.LENGTH_LONG).show();
				break;
			case CODE_FAILURE:// 原密码错误或修改失败
				stopProgressDialog();
				Toast.makeText(WeisportChangePassword.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case CODE_NO_NET:// 当前网络不可用
				stopProgressDialog();
				Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
				break;

			}

		}
	};

	/**
	 * Returns true only when there is an active network and it reports isAvailable; no active
	 * network gives false.
	 */
	boolean internetable() {
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}
	  /**
	   * The dialog is built lazily on first use; later calls reuse it if it still exists.
	   */
	  private void startProgressDialog(){
	        if (progressDialog == null){
	            progressDialog = CustomProgressDialog.createDialog(this);
	            progressDialog.setMessage("正在加载中...");
	        }
	        
	        progressDialog.show();
	    }
	    
	    /**
	     * The field is cleared after dismiss so the next start builds a fresh dialog and a
	     * repeated stop does nothing.
	     */
	    private void stopProgressDialog(){
	        if (progressDialog != null){
	            progressDialog.dismiss();
	            progressDialog = null;
	        }
	    }
}
