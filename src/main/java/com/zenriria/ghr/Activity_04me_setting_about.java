package com.zenriria.ghr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.utils.SysApplication;

public class Activity_04me_setting_about extends Activity implements View.OnClickListener {

	// title
	TextView me_setting_about_back;

	RelativeLayout me_setting_about_wwelcome;
	RelativeLayout me_setting_about_grade;

	TextView textView_clause;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.layout_me_setting_about);

		initUI();

		me_setting_about_back.setOnClickListener(this);

		me_setting_about_wwelcome.setOnClickListener(this);
		me_setting_about_grade.setOnClickListener(this);

		textView_clause.setOnClickListener(this);
	}

	private void initUI() {
		me_setting_about_back = (TextView) findViewById(R.id.me_setting_about_back);
		me_setting_about_wwelcome = (RelativeLayout) findViewById(R.id.me_setting_about_wwelcome);
		me_setting_about_grade = (RelativeLayout) findViewById(R.id.me_setting_about_grade);
		textView_clause = (TextView) findViewById(R.id.textView_clause);

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.me_setting_about_back:
			finish();
			break;
		case R.id.me_setting_about_wwelcome:
			Intent intent_guide = new Intent();
			intent_guide.setClass(getApplicationContext(),
					Activity_04me_setting_guide.class);
			startActivity(intent_guide);
			break;
		case R.id.me_setting_about_grade:
			Uri uri = Uri.parse("http://www.vendor.example");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			break;
		case R.id.textView_clause:
			Intent intent_clause = new Intent();
			intent_clause.setClass(getApplicationContext(),
					Activity_04me_setting_readme.class);
			startActivity(intent_clause);
			break;
		}

	}

}
