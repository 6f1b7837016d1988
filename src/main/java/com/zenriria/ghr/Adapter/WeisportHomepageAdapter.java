/*
 * Binds string-keyed maps to the same row layout that WeiSport_Homepage_Adapter uses, reading
 * a_theme, a_date_begin and a_address for the text and u_pic for the background image. The
 * constructor fetches the screen size and builds the image options once. getView sizes the project
 * container only when a row is first inflated, and it loads the picture on every bind. The
 * caller's list is kept by reference, so changes to it appear after the list view is refreshed.
 */
package com.zenriria.ghr.Adapter;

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
import com.zenriria.ghr.entity.AppUtil;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 适配器
 */
public class WeisportHomepageAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater mInflater;
	private LinkedList<HashMap<String, Object>> datalist;
    /**
     * Points at the holder of the row being bound; getView sets it on both paths before reading
     * it.
     */
    ViewHolder holder = null ;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
    /**
     * Static and overwritten by each new instance, so all instances share the latest value.
     */
    private static int[] screenDisplay;

	public WeisportHomepageAdapter(Context context,
			LinkedList<HashMap<String, Object>> datalist) {
		this.datalist = datalist;
		mInflater = LayoutInflater.from(context);
		this.context = context;
		
		//得到屏幕宽高
		screenDisplay = AppUtil.getScreenDisplay(context);
		
		// Empty URIs and failed loads show hotel_info_bg. Resetting the view first keeps a
		// recycled row from briefly showing the previous picture, and the memory and disc caches
		// let a row scrolled back into view reuse its image.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hotel_info_bg)
				.showImageOnFail(R.drawable.hotel_info_bg).resetViewBeforeLoading()
				.cacheOnDisc().cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if ( convertView == null ) {
			convertView = mInflater.inflate ( R.layout.weisport_homepage_listview_item, null ) ;
			holder = new ViewHolder () ;
			holder.tv_homepage_name = (TextView) convertView.findViewById(R.id.tv_homepage_name);
			holder.tv_homepage_time = (TextView) convertView.findViewById(R.id.tv_homepage_time);
			holder.tv_homepage_place = (TextView) convertView.findViewById(R.id.tv_homepage_place);
			holder.rl_homepage_backimageview = (ImageView) convertView.findViewById(R.id.rl_homepage_backimageview);
			holder.rl_homepage_project = (RelativeLayout) convertView.findViewById(R.id.rl_homepage_project);
			
			ViewGroup.LayoutParams lp =holder.rl_homepage_project.getLayoutParams();
			// The width is the first value from AppUtil.getScreenDisplay, and the height is
			// computed left to right in integers: 1080 / 4 = 270, * 3 = 810, * 9 = 7290, / 10 =
			// 729 pixels.
			lp.width = screenDisplay[0];
			lp.height = screenDisplay[0] /4 * 3 * 9/ 10 ;
			holder.rl_homepage_project.setLayoutParams(lp);
			convertView.setTag ( holder ) ;
		} else {
			holder = (ViewHolder) convertView.getTag () ;
		}
		//图片
		String imageUrl = datalist.get(position).get("u_pic").toString();
		// Relies on the ImageLoader singleton being initialised already, since this adapter never
		// calls init. Each key read in this method must map to a non-null value, or toString
		// throws NullPointerException.
		imageLoader.displayImage(imageUrl, holder.rl_homepage_backimageview, options);
		
		//项目
		holder.tv_homepage_name.setText(datalist.get(position).get("a_theme").toString());
		holder.tv_homepage_time.setText(datalist.get(position).get("a_date_begin").toString());
		holder.tv_homepage_place.setText(datalist.get(position).get("a_address").toString());

		return convertView ;
	}
	/** 存放控件 */
	public final class ViewHolder {
		TextView tv_homepage_name;
		TextView tv_homepage_time;
		TextView tv_homepage_place;
		RelativeLayout rl_homepage_project;
		ImageView rl_homepage_backimageview;
	}
}
