/*
 * Shows an ad or news item passed in the intent's "res" bundle. The title goes to a text view and
 * a price label appears only when a real price is present. Then title, date and body are rendered
 * together as one HTML page in the web view.
 */
package com.ac.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.utils.SysApplication;
import com.zenriria.ghr.R;

/**
 * 类名: WebView
 * 功能: 广告、新闻详情。Bundle "res" 带 a_title、a_date、a_desc，广告可带 a_price
 */
public class WebView extends Activity implements View.OnClickListener {

	private Button bt_site_back_ad;
	private TextView ad_title_id;
	private TextView tv_webview_price;
	/**
	 * The type is fully qualified because this class's own name, WebView, hides
	 * android.webkit.WebView.
	 */
	private android.webkit.WebView webView;
	String a_title;
	String a_date;
	String a_desc;
	String a_price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		SysApplication.getInstance().addActivity(this);
		// The intent must carry a "res" bundle; getBundleExtra returns null without one and the
		// next line then throws.
		Bundle bu = getIntent().getBundleExtra("res");
		a_title = bu.getString("a_title");
		a_date = bu.getString("a_date");
		a_desc = bu.getString("a_desc");
		// News items have no a_price, so this can be null; fillData then hides the price label.
		a_price = bu.getString("a_price");
		findView();
		fillData();
	}

	private void findView() {
		bt_site_back_ad = (Button) findViewById(R.id.bt_site_back_ad);
		ad_title_id = (TextView) findViewById(R.id.ad_title_id);
		tv_webview_price = (TextView) findViewById(R.id.tv_webview_price);
		webView = (android.webkit.WebView) findViewById(R.id.webView);
		bt_site_back_ad.setOnClickListener(this);
	}

	private void fillData() {
		ad_title_id.setText(a_title);
		// 有价格的广告显示价格
		if (a_price != null && !"".equals(a_price) && !"null".equals(a_price)) {
			// The ￥ sign is added here, so a_price is expected to be a bare number.
			tv_webview_price.setText("￥" + a_price);
			tv_webview_price.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the label takes no space when there is no price.
			tv_webview_price.setVisibility(View.GONE);
		}
		// 标题、日期和内容（内容可带 html）
		String html = "<h3>" + TextUtils.htmlEncode(a_title == null ? "" : a_title) + "</h3>"
				+ "<p style=\"color:#999999\">" + TextUtils.htmlEncode(a_date == null ? "" : a_date) + "</p>"
				+ "<div>" + (a_desc == null ? "" : a_desc) + "</div>";
		// The base URL is null and the content is a string built above; title and date are
		// HTML-escaped while a_desc is inserted as markup, and null parts become empty.
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_site_back_ad:
			finish();
			break;
		}
	}
}
