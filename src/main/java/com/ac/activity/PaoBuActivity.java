/*
 * Tracks a run from GPS fixes and posts the result to the server when the run ends. Location
 * updates start in onCreate and continue until onDestroy, so every fix is written to "userinfo"
 * whether or not a run is active. Distance grows only while running is true. Meanwhile a CODE_TIME
 * message re-posts itself once a second to refresh the displayed time, speed and energy. Finishing
 * the run stops that loop and hands the displayed values to a worker thread, which reports success
 * or failure back through the same handler.
 */
package com.ac.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.R;
import com.zenriria.ghr.RunChartsActivity;
import com.zenriria.ghr.WeisportRuningRecordActivity;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.Constfinal;

import org.json.JSONObject;

/**
 * 跑步：开始后由GPS定位累计距离、计时，按距离计算消耗的能量，结束时把这次跑步保存到服务器。
 * 每次定位都作为用户当前位置存入"userinfo"，附近的场地和俱乐部按它排序。
 */
public class PaoBuActivity extends Activity implements View.OnClickListener {
	private Button bt_sitedetail_back, btnStart, btnFinish, paobu_jilu, paobu_paihang;
	private TextView tvGPS, tvDistance, tvTime, tvSpeed, tvEnergy;
	private LocationManager locationManager;
	/**
	 * Created on demand by startProgressDialog and set back to null by stopProgressDialog, so each
	 * save gets a fresh dialog.
	 */
	CustomProgressDialog progressDialog = null;
	/**
	 * 是否正在跑步
	 */
	boolean running = false;
	/**
	 * 上一次定位，跑步开始时清空
	 */
	Location lastLocation = null;
	/**
	 * 累计距离（米）
	 */
	float distance = 0;
	/**
	 * 开始时间和用时（毫秒）
	 */
	long startTime = 0, timeSize = 0;
	/**
	 * 每公里消耗的卡路里：体重（按60公斤计）×1.036
	 */
	private final static double KCAL_PER_KM = 60 * 1.036;
	/**
	 * Message codes for the handler: CODE_OK and CODE_FAILURE come from the save thread, and
	 * CODE_TIME drives the once-a-second refresh.
	 */
	private final static int CODE_OK = 1;
	private final static int CODE_TIME = 2;
	private final static int CODE_FAILURE = 10;

	/**
	 * Runs on the main thread, so the save thread's result and the timer ticks can both touch the
	 * views safely from here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CODE_TIME:
				// 跑步中每秒刷新一次用时
				if (running) {
					showRun();
					// The next tick is queued only while running is true, so clearing running or
					// removing CODE_TIME messages ends the loop.
					handler.sendEmptyMessageDelayed(CODE_TIME, 1000);
				}
				break;
			case CODE_OK:
				stopProgressDialog();
				Toast.makeText(PaoBuActivity.this, "跑步记录已保存", Toast.LENGTH_SHORT).show();
				break;
			case CODE_FAILURE:
				stopProgressDialog();
				Toast.makeText(PaoBuActivity.this, "保存失败，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Called on the main thread for each GPS fix, about once a second because of the request made
	 * in onCreate.
	 */
	private LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			tvGPS.setText("GPS已定位");
			// 存为用户的当前位置
			SharedPreferences.Editor editor = getSharedPreferences("userinfo", MODE_PRIVATE).edit();
			editor.putString(Constfinal.Latitude, String.valueOf(location.getLatitude()));
			editor.putString(Constfinal.Longitude, String.valueOf(location.getLongitude()));
			// commit() writes synchronously, so the new position is stored before anything reads
			// "userinfo" again.
			editor.commit();
			if (running) {
				// The first fix after Start only sets lastLocation, so distance is counted from
				// the second fix onward.
				if (lastLocation != null) {
					// distanceTo returns metres, which matches the unit of distance.
					distance += lastLocation.distanceTo(location);
				}
				lastLocation = location;
				showRun();
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
			tvGPS.setText("GPS已开启，正在定位...");
		}

		@Override
		public void onProviderDisabled(String provider) {
			tvGPS.setText("GPS已关闭");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);// 添加Activity
		setContentView(R.layout.activity_paobu);
		findView();
		setLisenter();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			tvGPS.setText("GPS已开启，正在定位...");
		} else {
			tvGPS.setText("GPS已关闭");
		}
		// A minimum time of 1000 ms and a minimum distance of 0 deliver every fix, even when the
		// phone has not moved.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing running makes the next CODE_TIME message stop rescheduling, and removeUpdates
		// stops fixes from reaching a destroyed activity.
		running = false;
		locationManager.removeUpdates(locationListener);
	}

	private void findView() {
		bt_sitedetail_back = (Button) findViewById(R.id.bt_sitedetail_back);
		btnStart = (Button) findViewById(R.id.btnStart);
		btnFinish = (Button) findViewById(R.id.btnFinish);
		paobu_jilu = (Button) findViewById(R.id.paobu_jilu);
		paobu_paihang = (Button) findViewById(R.id.paobu_paihang);
		tvGPS = (TextView) findViewById(R.id.tvGPS);
		tvDistance = (TextView) findViewById(R.id.tvDistance);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvSpeed = (TextView) findViewById(R.id.tvSpeed);
		tvEnergy = (TextView) findViewById(R.id.tvEnergy);
	}

	private void setLisenter() {
		bt_sitedetail_back.setOnClickListener(this);
		btnStart.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
		paobu_jilu.setOnClickListener(this);
		paobu_paihang.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bt_sitedetail_back:
			finish();
			break;
		case R.id.btnStart:// 开始跑步
			// Resetting distance, lastLocation and startTime here lets a second run start from
			// zero without carrying over the previous route.
			running = true;
			distance = 0;
			lastLocation = null;
			startTime = SystemClock.elapsedRealtime();
			btnStart.setEnabled(false);
			btnFinish.setEnabled(true);
			// Shows 0.00 immediately, rather than waiting one second for the first tick.
			showRun();
			handler.sendEmptyMessageDelayed(CODE_TIME, 1000);
			break;
		case R.id.btnFinish:// 结束跑步并保存
			// showRun runs before running is cleared, so timeSize and the text views hold the
			// final values that savePaoBu sends.
			showRun();
			running = false;
			// Drops any tick that is already queued, so the displayed time freezes at the moment
			// Finish was pressed.
			handler.removeMessages(CODE_TIME);
			btnStart.setEnabled(true);
			btnFinish.setEnabled(false);
			savePaoBu();
			break;
		case R.id.paobu_jilu:// 跑步记录
			intent.setClass(this, WeisportRuningRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.paobu_paihang:// 跑步排行榜
			intent.setClass(this, RunChartsActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 显示距离、用时、平均速度和消耗
	 */
	private void showRun() {
		// timeSize is computed from elapsedRealtime, so changes to the wall clock during a run do
		// not affect it; getTimeSize and savePaoBu read the value set here.
		timeSize = SystemClock.elapsedRealtime() - startTime;
		double km = distance / 1000.0;
		tvDistance.setText(String.format("%.2f", km));
		tvTime.setText(getTimeSize());
		if (timeSize > 0) {
			// Average speed in km/h: 1.5 km in 600000 ms gives 1.5 × 3600000 / 600000 = 9.00. The
			// timeSize > 0 guard avoids dividing by zero.
			tvSpeed.setText(String.format("%.2f", km * 3600000 / timeSize));
		}
		// Energy is linear in distance: 2 km × 62.16 = 124.3.
		tvEnergy.setText(String.format("%.1f", km * KCAL_PER_KM));
	}

	/**
	 * 用时，时:分:秒
	 */
	private String getTimeSize() {
		long s = timeSize / 1000;
		// Seconds are split into hours, minutes and seconds: 3725 s gives 01:02:05.
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	/**
	 * 保存这次跑步
	 */
	private void savePaoBu() {
		if (internetable()) {
			startProgressDialog();
			// If no user is logged in, u_id is sent as an empty string.
			final String u_id = getSharedPreferences("userinfo", MODE_PRIVATE).getString("u_id", "");
			// The strings sent are the displayed text, so p_kms carries two decimals and p_kcal
			// one.
			final String p_kms = tvDistance.getText().toString();
			final String p_kcal = tvEnergy.getText().toString();
			final String p_time_size = getTimeSize();
			new Thread(new Runnable() {

				@Override
				public void run() {
					String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "paobus/addPaoBu",
							new String[] { "u_id", "p_kms", "p_kcal", "p_time_size" },
							new String[] { u_id, p_kms, p_kcal, p_time_size });
					Message message = Message.obtain();
					// The message starts as a failure and is upgraded only when the response
					// parses and its state is "true".
					message.what = CODE_FAILURE;
					if (res != null && !"".equals(res)) {
						try {
							if (new JSONObject(res).getString("state").equals("true")) {
								message.what = CODE_OK;
							}
						} catch (Exception e) {
						}
					}
					// Handing the result to the handler brings the toast and dialog dismissal back
					// onto the main thread.
					handler.sendMessage(message);
				}
			}).start();
		} else {
			Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 判断网络是否可用
	 */
	boolean internetable() {
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		// A missing active network and an unavailable one are both treated as offline.
		if (info == null || !info.isAvailable()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 出现加载样式
	 */
	private void startProgressDialog() {
		// The dialog is created only once per show; stopProgressDialog nulls it, so the next save
		// builds a new one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在保存...");
		}
		progressDialog.show();
	}

	/**
	 * 隐藏加载样式
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
