/*
 * Profile edit form prefilled from the "userinfo" preferences. Gender is tracked through the
 * checked radio label, and hobbies are chosen in a multi-choice dialog and joined into one text
 * line. Saving snapshots the fields, posts them with ConnectWeb to service/users/changeUsers on a
 * worker thread, and reports through handler on the main thread. Only a reply whose "res" is "OK"
 * writes the edited values back into the preferences, so they change only after the server accepts
 * them.
 */
package com.zenriria.ghr;

import com.zenriria.ghr.utils.Constfinal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SysApplication;
import com.zenriria.ghr.CusView.CustomProgressDialog;
import com.zenriria.ghr.utils.ConnectWeb;

import java.util.ArrayList;

import org.json.JSONObject;

public class Activity_04me_userinformation extends Activity  implements View.OnClickListener 
{
	private TextView et_userinformation_nickname;
	private EditText et_userinformation_realname,et_userinformation_shengao;
	RadioButton userinformation_radioMale,userinformation_radioFemale;
	private RadioGroup userinformation_radioGroup;
	private TextView tv_userinformation_love;
	private LinearLayout ll_userinformation_love;
	private TextView tv_userinformation_birth;
	private EditText et_userinformation_auto;
	private Button bt_infomation_back,bt_userinformation_sure;
	/**
	 * Filled on the main thread just before the save thread starts, so the thread and the success
	 * handler see the same values.
	 */
	String userinformation_shengao,userinformation_nickname,userinformation_realname,userinformation_auto;
	String userinformation_love,birthday;
	/**
	 * user_sex holds the code "1" or "2" that is sent and stored; it stays null if the stored sex
	 * was neither and no radio was picked.
	 */
	String u_id,user_sex;
	CustomProgressDialog progressDialog = null;
	/**
	 * Label text of the last checked radio button; stays "" until the user changes the selection.
	 */
	String sex="";
	/**
	 * Order matters: the dialog returns positions in this array, and those positions are stored in
	 * MultiChoiceID.
	 */
	String[] items=new String[]{"篮球","羽毛球","足球","乒乓球","其他","排球","游泳","健身"};
	/**
	 * Positions of checked hobbies, in the order they were ticked.
	 */
	ArrayList<Integer> MultiChoiceID=new ArrayList<Integer>();
	
	private static final int CODE_NO_NET =0;
	private static final int CODE_OK =1;
	private static final int CODE_OKS =2;
	private static final int CODE_OKF =3;
	private static final int CODE_FAILURE =10;// 失败

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before findView, or every findViewById returns null.
		setContentView(R.layout.activity_activity_04me_userinformation);
		
		
		//注册Activity 回收之用
		 SysApplication.getInstance().addActivity(this);
		//初始化控件
		findView();			
		//填充数据
		fillData();
		//设置监听
		setLisenter();
	}

	private void findView() 
	{
		// 初始化控件
		et_userinformation_nickname = (TextView) findViewById(R.id.et_userinformation_nickname);
		et_userinformation_realname =  (EditText) findViewById(R.id.et_userinformation_realname);
		et_userinformation_shengao =  (EditText) findViewById(R.id.et_userinformation_shengao);
		userinformation_radioMale = (RadioButton)findViewById(R.id.userinformation_radioMale);
		userinformation_radioFemale = (RadioButton)findViewById(R.id.userinformation_radioFemale);
		userinformation_radioGroup=(RadioGroup)findViewById(R.id.userinformation_radioGroup);
		tv_userinformation_love = (TextView) findViewById(R.id.tv_userinformation_love);
		ll_userinformation_love = (LinearLayout) findViewById(R.id.ll_userinformation_love);
		tv_userinformation_birth = (TextView) findViewById(R.id.tv_userinformation_birth);
		et_userinformation_auto = (EditText) findViewById(R.id.et_userinformation_auto);
		bt_infomation_back = (Button) findViewById(R.id.bt_infomation_back);
		bt_userinformation_sure = (Button) findViewById(R.id.bt_userinformation_sure);
	}
	/**
	 * 填充数据
	 */
	private void fillData() 
	{
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		
		//昵称
		et_userinformation_nickname.setText(sp.getString("u_name", ""));
		System.out.println("收藏的用户名：：："+sp.getString("u_name", ""));
		//真实姓名
		et_userinformation_realname.setText(sp.getString("u_real_name", ""));
		
		//身高
		et_userinformation_shengao.setText(sp.getString("u_weight", ""));
		
		
		//性别
		 String sex=sp.getString("u_sex", "");
		 // This local sex shadows the field, so the field stays "" and, unless the user changes
		 // the radio, user_sex keeps the code set here when saving.
		 if (sex.equals("1")) 
			{
				userinformation_radioMale.setChecked(true);
			    userinformation_radioFemale.setChecked(false);
			    user_sex="1";
			}
		 else if (sex.equals("2")) 
		   {
			 userinformation_radioFemale.setChecked(true);
			 userinformation_radioMale.setChecked(false);
			 user_sex="2";
		   }
				
		//爱好运动
		tv_userinformation_love.setText(sp.getString("u_goodat_sport", ""));
		 
		//生日
		System.out.println("nayinian          "+sp.getString("u_years", ""));
		// Built from three separate keys; missing values leave only the unit characters.
		birthday=sp.getString("u_years", "")+"年"+sp.getString("u_mous", "")+"月"+sp.getString("u_days", "")+"日";
		tv_userinformation_birth.setText(birthday);
       
		//个性简介
		et_userinformation_auto.setText(sp.getString("u_auto", ""));
		// Puts focus and the cursor at the end of the real-name text so typing appends.
		et_userinformation_realname.setFocusable(true);
        et_userinformation_realname.setFocusableInTouchMode(true);
        et_userinformation_realname.requestFocus();
		et_userinformation_realname.setSelection(et_userinformation_realname.getText().length());
	}
	/**
	 * 设置监听器
	 */
	private void setLisenter() {
		ll_userinformation_love.setOnClickListener(this);
		bt_infomation_back.setOnClickListener(this);
		bt_userinformation_sure.setOnClickListener(this);
		userinformation_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			    // Runs on every change, including the setChecked calls in fillData only if
			    // listeners were attached first; setLisenter runs after fillData, so those do not
			    // reach it.
			    int radioButtonid = group.getCheckedRadioButtonId();
			    System.out.println("选择男女:::"+radioButtonid);
	            RadioButton rb = (RadioButton) findViewById(radioButtonid);
	            // Stores the label text; the save step maps the two label strings to codes "1" and
	            // "2".
	            sex=(String) rb.getText();
	            System.out.println("xuanze :::::"+sex);	
			}
		});
	
	}

	@Override
	/**
	 * 控件的点击事件
	 */
	
	
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.bt_infomation_back:
			Activity_04me_userinformation.this.finish();
			break;
		case R.id.ll_userinformation_love:
			//爱好
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			// Cleared on each opening and the dialog starts with all eight boxes unchecked, so the
			// result reflects only this session's picks.
			MultiChoiceID.clear();
			builder.setTitle("请选择爱好");
			builder.setMultiChoiceItems(items,new boolean[8], new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int which,
						boolean isChecked) {
					if (isChecked)
						MultiChoiceID.add(which);
					else
						MultiChoiceID.remove(Integer.valueOf(which));
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					String str="";
					int size=MultiChoiceID.size();
					for (int i = 0; i < size; i++) {
						   // Each pick adds its name plus " 、"; e.g. picks 2 then 0 give "足球 、篮球
						   // 、", and trimming the last character leaves "足球 、篮球 ".
						   str+=items[MultiChoiceID.get(i)]+" 、";
						  
						}
					dialog.dismiss();
					if (str.length() > 0) {
						str=str.substring(0, str.length()-1);
					}
					// With no picks str is "", which clears the hobby text.
					tv_userinformation_love.setText(str);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.dismiss();
				}
			});
			builder.show();
			
		    break;
			
		case R.id.bt_userinformation_sure:
			
			/*
			 * 修改信息	
			 */
			startProgressDialog();
			// Snapshot of the form taken on the main thread before the worker thread reads these
			// fields.
			userinformation_realname=et_userinformation_realname.getText().toString();
			userinformation_shengao=et_userinformation_shengao.getText().toString();
			userinformation_auto=et_userinformation_auto.getText().toString();
			userinformation_love=tv_userinformation_love.getText().toString();
			userinformation_nickname=et_userinformation_nickname.getText().toString();
			
			// Any other label text leaves user_sex as it was.
			if (sex.equals("男")) {
				user_sex="1";
			}
			else if (sex.equals("女")) {
				user_sex="2";
			}
			
			new Thread(new Runnable() 
			{
				
				@Override
				public void run() 
				{
					
					SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
					u_id = sp.getString("u_id", "");
					// Names and values pair by position; the height text is sent both as u_high
					// and u_weight.
					String res = ConnectWeb.sendPost(Constfinal.SERVER_URL + "service/users/changeUsers", new String[] {
							"u_high", "u_id", "u_real_name", "u_sex","u_weight","u_goodat_sport","u_auto" }, new String[] { userinformation_shengao,u_id,userinformation_realname,user_sex,userinformation_shengao,userinformation_love,userinformation_auto });
					// A null or empty reply, a reply that is not JSON, or a "res" other than "OK"
					// all end as CODE_FAILURE.
					if (res!=null&&!"".equals(res)) 
					{
						try 
						{
							JSONObject jsonObject = new JSONObject(res);
							String ree=jsonObject.getString("res");
							if (ree.equals("OK")) 
							{
								Message message = Message.obtain();
								message.what = CODE_OK;
								handler.sendMessage(message);
								
							}
							else
							{
								handler.sendEmptyMessage(CODE_FAILURE);
							}
							
						} catch (Exception e) 
						{
							handler.sendEmptyMessage(CODE_FAILURE);
						}

					}
					else
					{
						handler.sendEmptyMessage(CODE_FAILURE);
					}
				
				
					
				}
			}).start();
		// The save case has no break of its own and runs on into default, which only breaks.
		default:
			
			
			break;
		
		}
	}
	/**
	 * 获取当前可用的网络
	 */
	boolean internetable() 
	{
		// True only when an active network exists and reports itself available.
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
	/**
	 * 开启等待框
	 */
	private void startProgressDialog() {
		// Created lazily; stopProgressDialog nulls the field so each save builds a fresh dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
	
		progressDialog.show();
	}

	/**
	 * 结束等待框
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
    }
	         
   /**
    * Created on the main thread, so messages from the save thread are handled there.
    */
   private Handler handler = new Handler() {

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case CODE_OK:
				stopProgressDialog();
				// commit writes synchronously; the nickname is not stored because this form only
				// displays it.
				getSharedPreferences("userinfo", MODE_PRIVATE).edit().putString("u_real_name", userinformation_realname)
						.putString("u_sex", user_sex).putString("u_weight", userinformation_shengao)
						.putString("u_goodat_sport", userinformation_love).putString("u_auto", userinformation_auto).commit();
				Toast.makeText(Activity_04me_userinformation.this, "修改用户信息成功", Toast.LENGTH_LONG).show();
				break;
			
			case CODE_FAILURE:
				stopProgressDialog();
				Toast.makeText(Activity_04me_userinformation.this, "修改信息失败，请重新上传", Toast.LENGTH_LONG).show();
				break;
			// This code only shows a toast and does not dismiss the progress dialog.
			case CODE_NO_NET:
				Toast.makeText(Activity_04me_userinformation.this.getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

}
