/*
 * Shows four inflated guide pages in a ViewPager, with one dot per page, and finishes when the
 * start button on the last page is pressed. The page list and the dots array share the same order,
 * so when page i is selected dot i lights. The pager adapter holds the same four views for the
 * whole life of the activity and only adds them to or removes them from the container as pages
 * come and go.
 */
package com.zenriria.ghr;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.utils.SysApplication;

import java.util.ArrayList;

/**
 * 欢迎页：四张引导页左右滑动，底部圆点标出当前页，最后一页的按钮关闭欢迎页
 */
public class Activity_04me_setting_guide extends Activity {

	private ViewPager whatsnew_viewpager;
	// 页码圆点
	private ImageView page0, page1, page2, page3;
	private ImageView[] dots;
	private ArrayList<View> views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.layout_me_setting_guide);

		whatsnew_viewpager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		page0 = (ImageView) findViewById(R.id.page0);
		page1 = (ImageView) findViewById(R.id.page1);
		page2 = (ImageView) findViewById(R.id.page2);
		page3 = (ImageView) findViewById(R.id.page3);
		// The order must match views so the index from onPageSelected picks the right dot.
		dots = new ImageView[] { page0, page1, page2, page3 };

		// 引导页
		LayoutInflater mLi = LayoutInflater.from(this);
		views = new ArrayList<View>();
		views.add(mLi.inflate(R.layout.page_guide_0, null));
		views.add(mLi.inflate(R.layout.page_guide_1, null));
		views.add(mLi.inflate(R.layout.page_guide_2, null));
		// Kept in a variable so the start button can be looked up inside this page only.
		View view3 = mLi.inflate(R.layout.page_guide_3, null);
		views.add(view3);

		// 最后一页：开始使用
		view3.findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		whatsnew_viewpager.setAdapter(new GuidePagerAdapter(views));
		whatsnew_viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				for (int i = 0; i < dots.length; i++) {
					// Every dot is reset each time so exactly one shows page_now; e.g. selecting
					// page 2 lights page2 and resets page0, page1 and page3.
					dots[i].setImageResource(i == arg0 ? R.drawable.page_now : R.drawable.page);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 引导页适配器：页面是预先生成的四个 View
	 */
	class GuidePagerAdapter extends PagerAdapter {
		private ArrayList<View> listViews;

		GuidePagerAdapter(ArrayList<View> listViews) {
			this.listViews = listViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; listViews keeps it so instantiateItem can add the same
			// instance back later.
			container.removeView(listViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself is the page key, which isViewFromObject matches by identity.
			container.addView(listViews.get(position), 0);
			return listViews.get(position);
		}

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
}
