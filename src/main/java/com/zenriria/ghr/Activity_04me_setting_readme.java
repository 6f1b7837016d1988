/*
 * Shows the me_setting_readme_text string resource in a text view, with a back control that
 * finishes the activity. The activity registers itself with SysApplication when created.
 */
package com.zenriria.ghr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.utils.SysApplication;

/**
 * 服务条款：正文取自字符串资源 me_setting_readme_text
 */
public class Activity_04me_setting_readme extends Activity implements View.OnClickListener {

	// title
	TextView me_setting_readme_back;

	TextView body_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.layout_me_setting_readme);

		me_setting_readme_back = (TextView) findViewById(R.id.me_setting_readme_back);
		body_text = (TextView) findViewById(R.id.body_text);

		// Because the text comes from resources, it follows the device locale when translated
		// strings exist.
		body_text.setText(getResources().getString(R.string.me_setting_readme_text));

		me_setting_readme_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the back view is registered with this listener, so other ids fall through.
		switch (view.getId()) {
		case R.id.me_setting_readme_back:
			finish();
			break;
		}
	}
}
