package com.ac.activity;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.utils.SysApplication;
import com.zenriria.ghr.R;

/**
 * 类名: LinkedUS
 * 功能: 关于我们
 */
public class LinkedUS extends Activity implements View.OnClickListener {

	private Button bt_linkedme_back;
	private TextView linkus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linkedus);
		SysApplication.getInstance().addActivity(this);
		bt_linkedme_back = (Button) findViewById(R.id.bt_linkedme_back);
		linkus = (TextView) findViewById(R.id.linkus);
		bt_linkedme_back.setOnClickListener(this);
		// 应用名和版本号
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		linkus.setText(getString(R.string.app_name) + "  版本 " + version + "\n\n"
				+ "场馆预订、俱乐部、教练和培训班、赛事与活动、跑步记录，约上朋友一起运动。");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_linkedme_back:
			finish();
			break;
		}
	}
}
