/*
 * Shows the signed-in staff member's team in a grid and opens a member's details when one is
 * tapped. getMemberDate checks connectivity, shows a progress dialog and posts the stored company
 * and staff ids on a background thread. That thread turns the reply into a message code and passes
 * the raw string to a Handler that was created on the UI thread. The handler always closes the
 * dialog first. It then fills arrlist_member and sets a new grid adapter on success, or shows a
 * toast for a failure, an empty reply or no network. The tap listener reads arrlist_member, which
 * exists only after a reply has been parsed successfully.
 */
package com.zenriria.ghr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenriria.ghr.Adapter.MyAdapter_teammater;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.CusView.CustomToast;
import com.zenriria.ghr.utils.DataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：最佳伴侣——登录员工所在团队的成员列表，点击成员进入成员详情
 */
@SuppressLint("HandlerLeak")
public class Activity_03team_index_check extends Activity implements OnClickListener {

	TextView team_member_list_back;// 返回
	GridView gridview_team_member;// 成员列表

	private ArrayList<HashMap<String, Object>> arrlist_member;
	MyAdapter_teammater adapter_member;
	private DisplayImageOptions options;
	CustomProgressDialog progressDialog = null;

	/**
	 * Codes set by getMemberDate and dispatched in handleMessage; they only need to be distinct.
	 */
	private static final int CODE_NO_NET = 0;
	private static final int CODE_MEMBER_SUCCESS = 1;
	private static final int CODE_FAILURE = 10;
	private static final int CODE_NULL = 404;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.layout_team_member_list);

		team_member_list_back = (TextView) findViewById(R.id.team_member_list_back);
		gridview_team_member = (GridView) findViewById(R.id.gridview_team_member);

		// 头像显示设置
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Empty and failed image URIs both fall back to the same drawable; bitmaps are cached in
		// memory as RGB_565, two bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hotel_info_bg)
				.showImageOnFail(R.drawable.hotel_info_bg)
				.cacheInMemory()
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		team_member_list_back.setOnClickListener(this);
		// 点击成员：进入成员详情
		gridview_team_member.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes arrlist_member directly, so the grid order must match the
				// list order built in handleMessage.
				HashMap<String, Object> map = arrlist_member.get(position);
				Intent intent = new Intent(getApplicationContext(), Activity_03team_member_info.class);
				Bundle bundle = new Bundle();
				// The keys StaffID, name and imgurl must match those written while parsing the
				// reply, and the details screen gets them under the same names.
				bundle.putString("StaffID", map.get("StaffID").toString());
				bundle.putString("name", map.get("name").toString());
				bundle.putString("imgurl", map.get("imgurl").toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		getMemberDate();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.team_member_list_back:
			finish();
			break;
		}
	}

	// 网络数据请求：登录员工所在团队的成员
	private void getMemberDate() {
		if (internetable()) {
			startProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String jsonstring = null;
					SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
					Map<String, String> map = new HashMap<String, String>();
					// Preferences CompanyID and StaffId are read as stored and sent as CompanyId
					// and StaffID; a missing value is sent as an empty string.
					map.put("CompanyId", sp.getString("CompanyID", ""));
					map.put("StaffID", sp.getString("StaffId", ""));
					try {
						// Any exception from the request leaves jsonstring null, which is then
						// reported as CODE_NULL.
						jsonstring = DataService.sendDataByPost(getApplicationContext(), "GetTeamMemberList", map);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Message message = Message.obtain();
					message.obj = jsonstring;
					// A null or empty reply gives CODE_NULL. Otherwise Result 1 means success, and
					// any other value means CODE_FAILURE, as does unparseable JSON, which leaves
					// success at 0.
					if (jsonstring == null || jsonstring.equals("")) {
						message.what = CODE_NULL;
					} else {
						int success = 0;
						try {
							success = new JSONObject(jsonstring).getInt("Result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						message.what = (success == 1 ? CODE_MEMBER_SUCCESS : CODE_FAILURE);
					}
					// Sending to the Handler moves the result onto the UI thread, where views and
					// the dialog may be touched.
					handler.sendMessage(message);
				}
			}).start();
		} else {
			// No dialog is shown on this path, and stopProgressDialog does nothing when
			// progressDialog is null.
			Message message = Message.obtain();
			message.what = CODE_NO_NET;
			handler.sendMessage(message);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs first for every code, so the dialog closes on success and on each kind of
			// failure.
			stopProgressDialog();
			switch (msg.what) {
			case CODE_MEMBER_SUCCESS:
				try {
					// The reply string is parsed again here; each element of Data becomes one
					// member map.
					JSONArray jsonArray = new JSONObject(msg.obj.toString()).getJSONArray("Data");
					// Each successful reply replaces the list and the adapter instead of updating
					// them.
					arrlist_member = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("StaffID", jsonObject.getString("StaffID"));
						map.put("name", jsonObject.getString("name"));
						map.put("imgurl", jsonObject.getString("imgurl"));
						arrlist_member.add(map);
					}
					adapter_member = new MyAdapter_teammater(getApplicationContext(), arrlist_member, options);
					gridview_team_member.setAdapter(adapter_member);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CODE_FAILURE:
				try {
					// A failure reply is expected to carry a Msg text, which is shown as the
					// toast.
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					CustomToast.makeText(getApplicationContext(), jsonObject.getString("Msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CODE_NULL:
				CustomToast.makeText(getApplicationContext(), getResources().getString(R.string.net_err_404),
						Toast.LENGTH_SHORT).show();
				break;
			case CODE_NO_NET:
				CustomToast.makeText(getApplicationContext(), getResources().getString(R.string.net_err_000),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// 网络状况检测
	boolean internetable() {
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		// Only the active network counts: none, or one that is not available, means offline.
		if (info == null || !info.isAvailable()) {
			return false;
		} else {
			return true;
		}
	}

	// 请求弹框
	private void startProgressDialog() {
		// Created lazily; because stopProgressDialog drops the reference, each request builds a
		// fresh dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	// 请求弹框取消
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Dropping the reference makes a repeated stop harmless and lets the next start create
			// a new dialog.
			progressDialog = null;
		}
	}
}
