/*
 * Lets the user edit one item of their own staff profile, chosen by the mode code, title and
 * current value that the caller passes in the launching Intent's extras. onCreate fills in the
 * title and the input field, sets a phone keyboard for phone items and opens the soft keyboard
 * after a delay. Tapping finish compares the trimmed input with the original value. If it differs,
 * the mode code is mapped to a table and column name and the change is posted from a background
 * thread. The worker reports back through the handler, which closes the progress dialog and either
 * shows the server's message or returns a result to the caller and closes.
 */
package com.zenriria.ghr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.CusView.CustomToast;
import com.zenriria.ghr.utils.DataService;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

//信息修改界面  电话 电子邮箱 住址 紧急联系人 紧急联系人电话
@SuppressLint("NewApi")
public class Activity_04me_BaseInfo_change extends Activity implements
		View.OnClickListener {

	/**
	 * These views are looked up by initUI, which must run before any of them is used.
	 */
	TextView top_name, me_baseinfo_change_finish, me_baseinfo_change_back;
	EditText my_editText;
	/**
	 * 各项可修改信息对应的 mode_code
	 */
	private static final int CODE_TEL = 100;
	private static final int CODE_EMAIL = 101;
	private static final int CODE_PHONE = 102;
	private static final int CODE_ADDRESS = 103;
	private static final int CODE_LINKMAN = 104;
	private static final int CODE_LINKTEL = 105;

	String title;// 标题
	String value;// 填充到输入框内的内容
	int mode_code;// 上个界面传递过来的code

	/**
	 * These are the message codes sent to the handler. The no-network code is posted directly from
	 * the UI thread, and the other two come from the worker thread in doChange.
	 */
	private static final int CODE_NO_NET = 0;
	private static final int CODE_CHANGE_SUCCESS = 1;
	private static final int CODE_FAILURE = 10;
	CustomProgressDialog progressDialog = null;// 自定义进度条对象
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopProgressDialog();
			switch (msg.what) {
			case CODE_NO_NET:
				CustomToast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
				break;
			case CODE_FAILURE:
				JSONObject jsonObject;
				try {
					// msg.obj holds the raw response text. When the request failed and the text is
					// empty or not JSON, the exception is caught and no toast appears.
					jsonObject = new JSONObject(msg.obj.toString());
					CustomToast.makeText(getApplicationContext(),
							jsonObject.getString("Msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CODE_CHANGE_SUCCESS:
				CustomToast.makeText(getApplicationContext(), title + "", Toast.LENGTH_SHORT)
						.show();
				Intent data = new Intent();
				data.putExtra("result", "BASE");// 此字段将会在上个界面 接收
				// The caller receives mode_code as the result code, for example 101 for email,
				// plus the extra "result" = "BASE".
				setResult(mode_code, data);
				finish();
				break;

			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);// 加入 activity 销毁队列
		setContentView(R.layout.layout_me_baseinfo_change);
		initUI();
		// getExtras() must be non-null, so the launching Intent has to carry title, value and
		// mode_code.
		title = getIntent().getExtras().getString("title");
		value = getIntent().getExtras().getString("value");
		// 为了便于之后设置相应的输入模式
		mode_code = getIntent().getExtras().getInt("mode_code");
		top_name.setText(title);
		my_editText.setText(value);
		setEditTextStyle(mode_code);
		my_editText.setFocusable(true);
		my_editText.setFocusableInTouchMode(true);
		my_editText.requestFocus();

		me_baseinfo_change_finish.setOnClickListener(this);
		me_baseinfo_change_back.setOnClickListener(this);
		// 延时300毫秒 呼出软键盘
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) my_editText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 300);
	}

	/**
	 * 设置输入框的输入类型 根据跳转过来的不同mode_code 来设置不同的输入模式（电话号码还是文本） 在界面初始化时就调用
	 * 
	 * @param mode_code
	 */
	@SuppressLint("NewApi")
	private void setEditTextStyle(int mode_code) {
		// CODE_ADDRESS, CODE_LINKMAN and any other code fall to default, which leaves the input
		// type set by the layout.
		switch (mode_code) {
		case CODE_TEL:
			my_editText.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case CODE_EMAIL:
			my_editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			break;
		case CODE_PHONE:
			my_editText.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case CODE_LINKTEL:
			my_editText.setInputType(InputType.TYPE_CLASS_PHONE);
			break;

		default:
			break;
		}
	}

	// 初始化界面
	private void initUI() {
		top_name = (TextView) findViewById(R.id.top_name);
		me_baseinfo_change_finish = (TextView) findViewById(R.id.me_baseinfo_change_finish);
		me_baseinfo_change_back = (TextView) findViewById(R.id.me_baseinfo_change_back);
		my_editText = (EditText) findViewById(R.id.my_editText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_baseinfo_change_back:
			finish();
			break;

		case R.id.me_baseinfo_change_finish:
			// 内容未修改时不提交
			if (my_editText.getText().toString().trim().equals(value)) {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Each mode code selects the table and column that the server updates. A code outside
			// 100 to 105 does nothing.
			switch (mode_code) {
			case CODE_TEL:
				// 表名 修改字段 字段描述
				doChange("StaffOther", "Mobile", getResources().getString(R.string.me_baseinfo_item_tel));
				break;
			case CODE_EMAIL:
				doChange("Staff", "Email", getResources().getString(R.string.me_baseinfo_item_email));
				break;
			case CODE_PHONE:
				doChange("Staff", "TelExtend", getResources().getString(R.string.me_baseinfo_item_phone));
				break;
			case CODE_ADDRESS:
				doChange("StaffOther", "NowAddress", getResources().getString(R.string.me_baseinfo_item_address));
				break;
			case CODE_LINKMAN:
				doChange("StaffOther", "RelationMan", getResources().getString(R.string.me_baseinfo_item_urgencylinkman));
				break;
			case CODE_LINKTEL:
				doChange("StaffOther", "RelationTel", getResources().getString(R.string.me_baseinfo_item_urgencytel));
				break;

			default:
				break;
			}

			break;
		}

	}

	private void doChange(final String tableName, final String columnName,
			final String columnDesc) {
		if (internetable()) {
			// 表名 修改字段 字段描述
			startProgressDialog();
			// The request blocks, so it runs on a new thread, and its outcome reaches the UI only
			// through the handler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String jsonstring = "";
					SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
					Map<String, String> map = new HashMap<String, String>();
					map.put("staffID", sp.getString("StaffId", ""));// 员工ID
					map.put("createBy", sp.getString("", ""));
					map.put("tableName", tableName);
					map.put("columnName", columnName);
					map.put("oldValue", value);// 改前的值
					map.put("newValue", my_editText.getText().toString().trim());// 改后的值
					map.put("checkUserID", "");
					map.put("isCheck", "");
					map.put("langKeyID", "1");
					map.put("columnDesc", columnDesc);
					try {
						jsonstring = DataService.sendDataByPost(
								getApplicationContext(), "StaffInfoUpdate", map);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// result stays 0 when the send threw or the response has no integer Result.
					// Anything other than Result == 1 is therefore reported as a failure.
					int result = 0;
					try {
						result = new JSONObject(jsonstring).getInt("Result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Message msg = Message.obtain();
					// The raw response is passed along so that the failure case can show its Msg
					// field.
					msg.obj = jsonstring;
					if (result == 1) {
						msg.what = CODE_CHANGE_SUCCESS;
					} else {
						msg.what = CODE_FAILURE;
					}
					handler.sendMessage(msg);
				}
			}).start();
		} else {
			Message msg = Message.obtain();
			msg.what = CODE_NO_NET;
			handler.sendMessage(msg);
		}
	}

	// 检测网络是否可用
	boolean internetable() {
		boolean available = false;
		ConnectivityManager cManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which leaves available
		// false.
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null)
			available = info.isAvailable();
		return available;
	}

	// 设置进度条
	private void startProgressDialog() {
		// The dialog is built lazily and reused while it exists.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("\ufffd\ufffd\ufffd\u06bc\ufffd\ufffd\ufffd\ufffd\ufffd...");
		}
		progressDialog.show();
	}

	// 停止进度条
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field means the next startProgressDialog call builds a new dialog.
			progressDialog = null;
		}
	}

}
