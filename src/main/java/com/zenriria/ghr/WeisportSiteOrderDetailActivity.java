/*
 * Shows one order's details using only the values passed in the intent extras, with no network
 * call. onCreate copies each extra into a field, findView binds the views and the back button, and
 * fillData writes the values out. Type, time slot and state labels are converted by static helpers
 * of WeisportSiteOrderItemAdapter, and the state label is taken from the "where" extra.
 */
package com.zenriria.ghr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.utils.SysApplication;
import com.zenriria.ghr.Adapter.WeisportSiteOrderItemAdapter;

/**
 * 类名: WeisportSiteOrderDetailActivity
 * 功能: 订单详情，显示订单列表点击时带过来的订单信息
 */
public class WeisportSiteOrderDetailActivity extends Activity implements View.OnClickListener {

	private Button bt_sitedetail_back;
	private TextView top_name_cart;
	private TextView tv_orderdetail_name;
	private TextView tv_orderdetail_place;
	private TextView tv_orderdetail_type;
	private TextView tv_orderdetail_time;
	private TextView tv_orderdetail_sitenum;
	private TextView tv_orderdetail_money;
	private TextView tv_orderdetail_yanzhengma;
	private TextView tv_orderdetail_dingdannum;
	private TextView tv_orderdetail_dingdantime;
	private TextView tv_orderdetail_satue;
	String where;
	String o_id;
	String c_work_time;
	String c_date;
	String c_title;
	String o_price;
	String o_p_type;
	String c_address;
	String o_code;
	String c_num_hh;
	String o_date;
	String c_num_chang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weisport_site_order_detail);
		SysApplication.getInstance().addActivity(this);
		// The caller must supply the extras; each key that is missing leaves its field null.
		Bundle b = getIntent().getExtras();
		where = b.getString("where");
		o_id = b.getString("o_id");
		c_work_time = b.getString("c_work_time");
		c_date = b.getString("c_date");
		c_title = b.getString("c_title");
		o_price = b.getString("o_price");
		o_p_type = b.getString("o_p_type");
		c_address = b.getString("c_address");
		o_code = b.getString("o_code");
		c_num_hh = b.getString("c_num_hh");
		o_date = b.getString("o_date");
		c_num_chang = b.getString("c_num_chang");
		// findView must come first, because fillData writes into the views it binds.
		findView();
		fillData();
	}

	private void findView() {
		bt_sitedetail_back = (Button) findViewById(R.id.bt_sitedetail_back);
		top_name_cart = (TextView) findViewById(R.id.top_name_cart);
		tv_orderdetail_name = (TextView) findViewById(R.id.tv_orderdetail_name);
		tv_orderdetail_place = (TextView) findViewById(R.id.tv_orderdetail_place);
		tv_orderdetail_type = (TextView) findViewById(R.id.tv_orderdetail_type);
		tv_orderdetail_time = (TextView) findViewById(R.id.tv_orderdetail_time);
		tv_orderdetail_sitenum = (TextView) findViewById(R.id.tv_orderdetail_sitenum);
		tv_orderdetail_money = (TextView) findViewById(R.id.tv_orderdetail_money);
		tv_orderdetail_yanzhengma = (TextView) findViewById(R.id.tv_orderdetail_yanzhengma);
		tv_orderdetail_dingdannum = (TextView) findViewById(R.id.tv_orderdetail_dingdannum);
		tv_orderdetail_dingdantime = (TextView) findViewById(R.id.tv_orderdetail_dingdantime);
		tv_orderdetail_satue = (TextView) findViewById(R.id.tv_orderdetail_satue);
		bt_sitedetail_back.setOnClickListener(this);
	}

	private void fillData() {
		top_name_cart.setText("订单详情");
		tv_orderdetail_name.setText(c_title);
		tv_orderdetail_place.setText(c_address);
		// o_p_type is passed to the helper as received, without a null check.
		tv_orderdetail_type.setText(WeisportSiteOrderItemAdapter.typeName(o_p_type));
		// 有时段显示时段，没有时显示营业时间
		String hours = WeisportSiteOrderItemAdapter.hours(c_num_hh == null ? "" : c_num_hh);
		if ("".equals(hours)) {
			tv_orderdetail_time.setText(c_date + " " + c_work_time);
		} else {
			tv_orderdetail_time.setText(c_date + " " + hours);
		}
		tv_orderdetail_sitenum.setText(c_num_chang);
		// The price string is shown as received after the yuan sign, with no number formatting.
		tv_orderdetail_money.setText("￥" + o_price);
		tv_orderdetail_yanzhengma.setText(o_code);
		tv_orderdetail_dingdannum.setText(o_id);
		tv_orderdetail_dingdantime.setText(o_date);
		// The status label comes from the "where" extra, not from any order field.
		tv_orderdetail_satue.setText(WeisportSiteOrderItemAdapter.stateName(where));
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener.
		switch (v.getId()) {
		case R.id.bt_sitedetail_back:
			finish();
			break;
		}
	}
}
