/*
 * Shows the personal points screen from its layout, and the only behaviour wired up is the back
 * button, which finishes the activity. onCreate registers the activity with SysApplication, looks
 * up the button and then sets this activity as its click listener.
 */
package com.zenriria.ghr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.utils.SysApplication;

/**查看个人积分*/
public class WeisportJifenActivity extends Activity implements View.OnClickListener{
private Button bt_jifen_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weisport_jifen);
		SysApplication.getInstance().addActivity(this); 
		findView();
		fillData();
		setLisenter();
	}
	private void findView(){
		bt_jifen_back=(Button)this.findViewById(R.id.bt_jifen_back);
		
	}
	private void fillData(){
		
	}
	private void setLisenter(){
		bt_jifen_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_jifen_back:
			finish();
			break;
		}
		
	}

	

}
