/*
 * Loads a user's running totals and their list of runs from a web service and shows them, with a
 * button that shares the totals. onCreate binds the views, and findView then calls
 * getDataRunRecord. That method checks for a network, shows a progress dialog and starts a worker
 * thread that posts the stored u_id and parses the JSON reply into the four total strings and
 * arrlist_collect1. Results return to the main thread through handler messages, and the dialog is
 * closed on every path. The totals, u_id and the list are written on the worker thread and are
 * read on the main thread only once a message has arrived.
 */
package com.zenriria.ghr;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;

import com.example.utils.SysApplication;
import com.zenriria.ghr.Adapter.WeisportRunRecordAdapter;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.Constfinal;
import com.zenriria.ghr.utils.JsonTool;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WeisportRuningRecordActivity extends Activity implements
		View.OnClickListener
{
	/**
	 * 返回按钮
	 */
	private Button bt_runrecord_back;
	/**
	 * 公里数
	 */
	private TextView tv_runing_kilomatesnumber;
	/**
	 * 跑步次数
	 */
	private TextView tv_runrecord_nums;
	/**
	 * 跑步时间
	 */
	private TextView tv_runrecord_time;
	/**
	 * 跑步kcal
	 */
	private TextView tv_runrecord_kcal;
	/**
	 * 跑步记录列表
	 */
	private ListView lv_runingrecord_detail;
	/**
	 * 分享按钮
	 */
	private TextView tv_runrecord_share;
	/**
	 * 显示加载的进度
	 */
	CustomProgressDialog progressDialog = null;
	/**
	 * 数据链表
	 */
	LinkedList<HashMap<String, Object>> arrlist_collect1 = new LinkedList<HashMap<String, Object>>();
	/**
	 * 公里数
	 */
	String runing_kilomatesnumber = "0.00";
	/**
	 * 跑步次数
	 */
	String runrecord_nums = "0.00";
	/**
	 * 跑步时间
	 */
	String runrecord_time = "0.00";
	/**
	 * 卡路里
	 */
	String runrecord_kcal = "0.00";
	/**
	 * u_id
	 */
	String u_id;
	/**
	 * what codes for handler messages; the worker thread sends CODE_OK and CODE_FAILURE.
	 */
	private static final int CODE_FAILURE = 10;
	private static final int CODE_OK = 1;
	private static final int CODE_NO_NET = 0;

	/**
	 * Built with no Looper argument while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch views and dialogs.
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
				Toast.makeText(getApplicationContext(), "当前网络不可用",
						Toast.LENGTH_SHORT).show();
				break;
			case CODE_FAILURE:
				Toast.makeText(WeisportRuningRecordActivity.this, "暂无内容，请浏览其他内容", Toast.LENGTH_LONG)
						.show();
				stopProgressDialog();
				break;
			case CODE_OK:
				tv_runing_kilomatesnumber.setText(runing_kilomatesnumber);
				tv_runrecord_nums.setText(runrecord_nums);
				tv_runrecord_time.setText(runrecord_time);
				tv_runrecord_kcal.setText(runrecord_kcal);
				// A fresh adapter is attached on each success over the same list, which
				// getDataRunRecord cleared before the request.
				WeisportRunRecordAdapter runrecordadapter = new WeisportRunRecordAdapter(
						getApplicationContext(), arrlist_collect1, u_id);
				lv_runingrecord_detail.setAdapter(runrecordadapter);
				runrecordadapter.notifyDataSetChanged();
				stopProgressDialog();
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weisport_runing_recorddetail);
		SysApplication.getInstance().addActivity(this);
		// findView must run first: it binds the TextViews that the handler writes to, and it
		// starts the request.
		findView();
		fillData();
		setLisenter();
	}

	/**
	 * 初始化控件
	 */
	private void findView()
	{
		bt_runrecord_back = (Button) findViewById(R.id.bt_runrecord_back);
		tv_runing_kilomatesnumber = (TextView) findViewById(R.id.tv_runing_kilomatesnumber);
		tv_runrecord_nums = (TextView) findViewById(R.id.tv_runrecord_nums);
		tv_runrecord_time = (TextView) findViewById(R.id.tv_runrecord_time);
		tv_runrecord_kcal = (TextView) findViewById(R.id.tv_runrecord_kcal);
		lv_runingrecord_detail = (ListView) findViewById(R.id.lv_runingrecord_detail);
		tv_runrecord_share = (TextView) findViewById(R.id.tv_runrecord_share);
		getDataRunRecord();

	}

	/**
	 * 网络请求
	 */
	private void getDataRunRecord()
	{
		if (internetable())
		{
			startProgressDialog();
			// Clearing on the main thread before the worker starts keeps a repeated load from
			// appending the same runs twice.
			arrlist_collect1.clear();

			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
					// Falls back to an empty u_id when none is stored, and the request is still
					// sent with it.
					u_id = sp.getString("u_id", "");
					String res = ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "paobus/getPaoBusByUser", 
							new String[] { "u_id" }, 
							new String[] { u_id });
					// A null or empty reply skips the handler and goes to the runOnUiThread branch
					// below.
					if (res != null&&!"".equals(res))
					{
						try
						{
							// Expected reply: an object with "state" and a string "res" that
							// itself holds JSON. A missing key throws, which leads to
							// CODE_FAILURE.
							JSONObject jo = new JSONObject(res);
							res = jo.getString("res");
							if (jo.getString("state").equals("false"))
							{

								Message message = Message.obtain();
								message.what = CODE_FAILURE;
								handler.sendMessage(message);
							} else
							{
								// The inner object must hold both "sums" and "Listdates", or
								// getString throws.
								JSONObject jos = new JSONObject(res);
								res = jos.getString("sums");
								// A JSON null reads back as the text "null", so the totals keep
								// their previous values, "0.00" on a first load.
								boolean hasSums = (null != res) & ! "null".equals(res);
								if (hasSums)
								{
									// For example, sums
									// {"sumkms":"5.2","counts":"3","sumtimesize":"90","sumkcal":"400"}
									// fills the four fields with those strings.
									JSONObject run = new JSONObject(res);
									runing_kilomatesnumber = run
											.getString("sumkms");
									runrecord_nums = run.getString("counts");
									runrecord_time = run
											.getString("sumtimesize");
									runrecord_kcal = run.getString("sumkcal");

								}
								String runcord = jos.getString("Listdates");
								System.out.println("1212112121212" + runcord);
								// CODE_OK, which fills the views and closes the dialog, is sent
								// also when Listdates is "null": the totals show over an empty list.
								boolean hasList = (null != runcord) & !"null".equals(runcord);
								if (hasList)
								{

									List<Map<String, String>> hotclickmap = JsonTool
											.getListByJson(runcord, 9);
									// Only these five keys from each parsed entry are copied into
									// the maps that the adapter receives.
									for (int index = 0; index < hotclickmap
											.size(); index++)
									{
										HashMap<String, Object> map = new HashMap<String, Object>();

										map.put("p_kms", hotclickmap.get(index)
												.get("p_kms"));
										map.put("p_kcal", hotclickmap.get(index)
												.get("p_kcal"));
										map.put("p_date", hotclickmap.get(index)
												.get("p_date"));
										map.put("p_time_size", hotclickmap
												.get(index).get("p_time_size"));
										map.put("p_id", hotclickmap.get(index)
												.get("p_id"));

										arrlist_collect1.add(map);

									}
									Message message = Message.obtain();
									message.what = CODE_OK;
									handler.sendMessage(message);
								} else
								{
									handler.sendEmptyMessage(CODE_OK);
								}
							}

						} catch (Exception e)
						{
							// Any parse error, including a missing key or a "res" that is not
							// JSON, is reported the same way as a "false" state.
							handler.sendEmptyMessage(CODE_FAILURE);

						}
					} else
					{
						// Toast 和对话框只能在主线程操作
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								Toast.makeText(WeisportRuningRecordActivity.this, "数据已跟不上你运动的脚步",Toast.LENGTH_LONG).show();
								stopProgressDialog();
							}
						});
					}

				}
			}).start();

		}

	}

	/**
	 * 填值
	 */
	private void fillData()
	{
		// Only the kilometre total is drawn bold.
		tv_runing_kilomatesnumber.getPaint().setFakeBoldText(true);
	}

	/**
	 * 监听
	 */
	private void setLisenter()
	{
		bt_runrecord_back.setOnClickListener(this);
		tv_runrecord_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Both listeners are this activity, so the clicked view's id picks the action.
		switch (v.getId())
		{
		case R.id.bt_runrecord_back:
			finish();
			break;
		case R.id.tv_runrecord_share:
			showShare();
			break;

		}

	}

	/**
	 * 分享
	 */
	private void showShare()
	{

		// The views are refreshed from the fields, and the share text below reads the same fields.
		// Before data arrives, both show the "0.00" defaults.
		tv_runing_kilomatesnumber.setText(runing_kilomatesnumber);
		tv_runrecord_nums.setText(runrecord_nums);
		tv_runrecord_time.setText(runrecord_time);
		tv_runrecord_kcal.setText(runrecord_kcal);
		// The SDK is initialised before an OnekeyShare is built on each share.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		oks.disableSSOWhenAuthorize();
		oks.setTitle(getString(R.string.app_name));
		// The text includes the kilometre, time and kcal totals; the run count is not included.
		oks.setText("自从使用唯运动以来，一共跑了" + runing_kilomatesnumber + "km"
				+ "，坚持跑步时长" + runrecord_time + "，累计消耗了" + runrecord_kcal
				+ "卡路里");
		oks.setImageUrl(Constfinal.currimage);
		oks.setComment(getString(R.string.app_name));
		oks.setSite(getString(R.string.app_name));
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.setSilent(false);

		oks.show(this);

	}

	/**
	 * 网络是否连接
	 * 
	 * @return
	 */
	boolean internetable()
	{
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();

		// A missing active network (null) counts as no connection. Without a connection,
		// getDataRunRecord makes no request.
		if (info != null && info.isAvailable())
		{
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * 显示
	 */
	private void startProgressDialog()
	{
		// The dialog is created lazily; stopProgressDialog sets it to null, so the next start
		// builds a new one.
		if (progressDialog == null)
		{
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}

		progressDialog.show();
	}

	/**
	 * 停止
	 */
	private void stopProgressDialog()
	{
		// Calling this with no dialog showing does nothing, so both the failure path and the
		// success path can call it.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
