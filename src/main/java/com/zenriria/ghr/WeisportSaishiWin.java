/*
 * Shows one match's detail screen. onCreate reads the match fields from the intent extras and
 * fills the header text and picture. getWinData then posts the match id and the saved user id to
 * the matches/getMatchesCai endpoint on a worker thread. The worker appends the parsed rows to
 * arrlist_collect1 and signals handler, which binds the list adapter and dismisses the progress
 * dialog shown before the request. The back button finishes the activity.
 */
package com.zenriria.ghr;

import com.zenriria.ghr.utils.Constfinal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zenriria.ghr.Adapter.WeisportSaishiWinAdapter;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.entity.AppUtil;
import com.zenriria.ghr.entity.ListViewInScrollView;
import com.zenriria.ghr.utils.ConnectWeb;
import com.zenriria.ghr.utils.JsonTool;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WeisportSaishiWin extends Activity implements View.OnClickListener {
    private Button bt_saishiwin_back;
    private TextView tv_saishiwindetail_name, tv_saishiwindetail_time,
	    tv_saishiwindetail_sitename;
    private int[] screenDisplay;
    public static int screenWidth, screenHight;
    private ImageView iv_saishiwin_headimageview;
    private LinearLayout ll_saishiwin_project;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    CustomProgressDialog progressDialog = null;
    protected DisplayImageOptions options;
    private ListViewInScrollView lvs_saishiwin_bottomlistview;
    /**
     * Rows for the bottom list, each holding m_title, c_result, m_date and m_pic; the worker
     * thread writes them before sending CODE_OK, and the handler reads them only after that
     * message arrives.
     */
    LinkedList<HashMap<String, Object>> arrlist_collect1 = new LinkedList<HashMap<String, Object>>();
    String m_id, m_address, m_pic, m_title, m_date_end;
    /**
     * Message codes passed from the worker thread to handler.
     */
    private static final int CODE_NO_NET = 0;
    private static final int CODE_OK = 1;
    private static final int CODE_OKS = 2;
    private static final int CODE_FAILURE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_weisport_saishi_win);
	SysApplication.getInstance().addActivity(this);
	// The launching intent must carry these extras; any missing key leaves its field null, and the
	// matching header view or image is then shown empty.
	Bundle bundle = this.getIntent().getExtras();
	m_id = bundle.getString("m_id");
	m_address = bundle.getString("m_address");
	m_pic = bundle.getString("m_pic");
	m_title = bundle.getString("m_title");
	m_date_end = bundle.getString("m_date_end");
	// A null or empty picture URI and a failed load both show hotel_info_bg; RGB_565 uses two
	// bytes per pixel instead of four, and images fade in over 300 ms.
	options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.hotel_info_bg)
		.showImageOnFail(R.drawable.hotel_info_bg).resetViewBeforeLoading()
		.cacheOnDisc().cacheInMemory().imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300)).build();
	// findView must run first because fillData and setLisenter write to the views it looks up; the
	// network load starts last.
	findView();
	fillData();
	setLisenter();
	getWinData();
    }

    private void getWinData() {
	// Without an active network no request is made and no dialog is shown, so the list stays
	// empty.
	if (internetable()) {
	    startProgressDialog();
	    new Thread(new Runnable() {
		@Override
		public void run() {
		    // Names and values are matched by position; a user with no saved u_id is sent as "0".
		    String res = ConnectWeb
			    .sendPost(
				    Constfinal.WEISPORT_SERVICE_URL + "matches/getMatchesCai",
				    new String[] { "m_id",
					    "u_id" },
					    new String[] { m_id,
						    getSharedPreferences("userinfo", MODE_PRIVATE).getString(
							    "u_id", "0") });
		    System.out.println("m_id" + m_id);
		    // A null or empty response is reported as CODE_FAILURE.
		    if (res != null && !"".equals(res)) {
			try {
			    JSONObject json = new JSONObject(res);
			    // getString throws if "res" is absent, which the catch turns into CODE_FAILURE; a
			    // JSON null comes back as the text "null", checked next.
			    String hotclick = json.getString("res");
			    if (hotclick != null && !"null".equals(hotclick)) {
				// Only four keys of each parsed row are copied into the list the adapter reads.
				List<Map<String, String>> hotclickmap = JsonTool
					.getListByJson(hotclick, 11);
				for (int i = 0; i < hotclickmap.size(); i++) {
				    HashMap<String, Object> map = new HashMap<String, Object>();
				    map.put("m_title", hotclickmap.get(i).get("m_title"));
				    map.put("c_result", hotclickmap.get(i).get("c_result"));
				    map.put("m_date", hotclickmap.get(i).get("m_date"));
				    map.put("m_pic", hotclickmap.get(i).get("m_pic"));
				    arrlist_collect1.add(map);
				}
				System.out.println("ASS        " + arrlist_collect1);
				Message message = Message.obtain();
				message.what = CODE_OK;
				handler.sendMessage(message);
			    }
			    else handler.sendEmptyMessage(CODE_OK);// 没有竞猜：显示空列表
			} catch (Exception e) {
			    handler.sendEmptyMessage(CODE_FAILURE);
			}
		    }
		    else handler.sendEmptyMessage(CODE_FAILURE);
		}
	    }).start();
	}
    }

    private Handler handler = new Handler() {
	@Override
	@SuppressLint("NewApi")
	public void handleMessage(android.os.Message msg) {
	    switch (msg.what) {
	    case CODE_NO_NET: {
		Toast.makeText(getApplicationContext(), "当前网络不可用",
			Toast.LENGTH_SHORT).show();
		break;

	    }
	    // Creates a new adapter over the shared list each time CODE_OK arrives, then closes the
	    // loading dialog.
	    case CODE_OK: {
		WeisportSaishiWinAdapter saishiwinadapter = new WeisportSaishiWinAdapter(
			getApplicationContext(), arrlist_collect1);
		lvs_saishiwin_bottomlistview.setAdapter(saishiwinadapter);
		saishiwinadapter.notifyDataSetChanged();
		stopProgressDialog();
		break;
	    }
	    case CODE_OKS: {
		break;
	    }
	    // Closes the dialog before the toast so a failed load does not leave the screen blocked.
	    case CODE_FAILURE:
		stopProgressDialog();
		Toast.makeText(WeisportSaishiWin.this, "数据已跟不上你运动的脚步", Toast.LENGTH_LONG).show();
		break;
	    }
	}

    };

    private void findView() {
	bt_saishiwin_back = (Button) findViewById(R.id.bt_saishiwin_back);
	tv_saishiwindetail_name = (TextView) findViewById(R.id.tv_saishiwindetail_name);
	tv_saishiwindetail_time = (TextView) findViewById(R.id.tv_saishiwindetail_time);
	tv_saishiwindetail_sitename = (TextView) findViewById(R.id.tv_saishiwindetail_sitename);
	iv_saishiwin_headimageview = (ImageView) findViewById(R.id.iv_saishiwin_headimageview);
	lvs_saishiwin_bottomlistview = (ListViewInScrollView) findViewById(R.id.lvs_saishiwin_bottomlistview);
	ll_saishiwin_project = (LinearLayout) findViewById(R.id.ll_saishiwin_project);
    }

    private void fillData() {
	tv_saishiwindetail_name.setText(m_title);
	tv_saishiwindetail_time.setText(m_date_end);
	tv_saishiwindetail_sitename.setText(m_address);
	screenDisplay = AppUtil.getScreenDisplay(this);
	screenWidth = screenDisplay[0];
	// Both values derive from the first entry of getScreenDisplay; for 1080 that gives screenWidth
	// 1080 and screenHight 360.
	screenHight = screenDisplay[0] / 3;
	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_saishiwin_project
		.getLayoutParams();
	params.width = screenWidth;
	ll_saishiwin_project.setLayoutParams(params);
	// The loader is configured here, before displayImage, because it must be initialised before it
	// can load an image.
	imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	imageLoader.displayImage(m_pic, iv_saishiwin_headimageview, options);
    }

    private void setLisenter() {
	bt_saishiwin_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.bt_saishiwin_back:
	    finish();
	    break;
	}
    }

    /**
     * True only when an active network exists and reports itself available; otherwise false.
     */
    boolean internetable() {
	ConnectivityManager cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	NetworkInfo info = cManager.getActiveNetworkInfo();
	if (info != null && info.isAvailable()) {
	    return true;
	} else {
	    return false;
	}
    }

    private void startProgressDialog() {
	// The dialog is created on first use and reused until stopProgressDialog clears it.
	if (progressDialog == null) {
	    progressDialog = CustomProgressDialog.createDialog(this);
	    progressDialog.setMessage("正在加载中...");
	}
	progressDialog.show();

    }

    private void stopProgressDialog() {
	if (progressDialog != null) {
	    progressDialog.dismiss();
	    // Clearing the reference makes the next startProgressDialog build a fresh dialog and lets
	    // a repeated stop do nothing.
	    progressDialog = null;
	}
    }

}
