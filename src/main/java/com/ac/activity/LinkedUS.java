/*
 * Shows an about screen with the app name and the version from Common.getVerName on one text view,
 * and a back button that finishes the activity.
 */
package com.ac.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.utils.SysApplication;
import com.zenriria.ghr.R;
import com.zenriria.ghr.utils.Common;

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
		// Registering with SysApplication lets its exit() finish this screen together with the
		// others.
		SysApplication.getInstance().addActivity(this);
		bt_linkedme_back = (Button) findViewById(R.id.bt_linkedme_back);
		linkus = (TextView) findViewById(R.id.linkus);
		bt_linkedme_back.setOnClickListener(this);
		// 应用名和版本号
		linkus.setText(getString(R.string.app_name) + "  版本 " + Common.getVerName(this) + "\n\n" + "关于我们");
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
