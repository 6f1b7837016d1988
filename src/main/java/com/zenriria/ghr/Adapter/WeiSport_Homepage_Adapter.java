/*
 * Shows rows built from HomeListviewBean objects: a background image loaded by Universal Image
 * Loader, plus name, time and address text. The constructor measures the display width once and
 * builds the image options. getView uses that width to size each newly inflated row's project
 * container. Images go through the shared ImageLoader singleton, while the text comes straight
 * from the bean's fields.
 */
package com.zenriria.ghr.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zenriria.ghr.R;
import com.zenriria.ghr.bean.HomeListviewBean;

import java.util.ArrayList;

/**
 * 首页列表适配器
 */
public class WeiSport_Homepage_Adapter extends BaseAdapter {

	/**
	 * Starts empty, so a null list passed to the constructor gives a count of zero instead of a
	 * NullPointerException.
	 */
	private ArrayList<HomeListviewBean> infoList = new ArrayList<HomeListviewBean>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	protected DisplayImageOptions options;
	/**
	 * Static, so every instance shares it and the latest constructor's measurement applies to all.
	 */
	private static int screenWidth;

	public WeiSport_Homepage_Adapter(Context context,
			ArrayList<HomeListviewBean> infoList) {
		this.context = context;
		if (infoList != null) {
			this.infoList = infoList;
		}
		// The context must be an Activity, or this cast throws ClassCastException.
		screenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();

		// Empty URIs and failed loads show hotel_info_bg. Resetting the view first stops a
		// recycled row from briefly showing the previous picture, and RGB_565 uses two bytes per
		// pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hotel_info_bg)
				.showImageOnFail(R.drawable.hotel_info_bg)
				.resetViewBeforeLoading().cacheOnDisc().cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no row object, and getItemId returns the same id 0 for every position, so
		// callers cannot get a bean back from the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HomeListviewBean info = infoList.get(position);
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.weisport_homepage_listview_item, null);
			viewHolder.rl_homepage_backimageview = (ImageView) convertView
					.findViewById(R.id.rl_homepage_backimageview);
			viewHolder.tv_homepage_name = (TextView) convertView
					.findViewById(R.id.tv_homepage_name);
			viewHolder.tv_homepage_time = (TextView) convertView
					.findViewById(R.id.tv_homepage_time);
			viewHolder.tv_homepage_place = (TextView) convertView
					.findViewById(R.id.tv_homepage_place);
			
			viewHolder.rl_homepage_project = (RelativeLayout) convertView
					.findViewById(R.id.rl_homepage_project);

			// Sized only when the row is inflated; recycled rows keep these params. Integer
			// division runs first, so a width of 1080 gives 1080 / 4 * 3 = 810 pixels high.
			ViewGroup.LayoutParams lp = viewHolder.rl_homepage_project
					.getLayoutParams();
			lp.width = screenWidth;
			lp.height = screenWidth / 4 * 3;
			viewHolder.rl_homepage_project.setLayoutParams(lp);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String imageUrl = info.HomePageSportImage;
		imageLoader.displayImage(imageUrl, viewHolder.rl_homepage_backimageview,
				options);
		viewHolder.tv_homepage_name.setText(info.HomePageSportName);
		viewHolder.tv_homepage_time.setText(info.HomePageSportTime);
		viewHolder.tv_homepage_place.setText(info.HomePageSportAddress);

		return convertView;
	}

	static class ViewHolder {
		ImageView rl_homepage_backimageview;
		TextView tv_homepage_name;
		TextView tv_homepage_time;
		TextView tv_homepage_place;
		RelativeLayout rl_homepage_project;
	}
}
