/*
 * Binds rows of string-keyed maps to the weisport_activites_listview_item layout: an image from
 * u_pic, text from a_theme, a_address, a_date_begin, a_fee_type, a_mem_num and u_name, and an icon
 * chosen by u_sex. A where code given at construction picks one of three row styles. Because that
 * code is fixed per adapter, every row takes the same branch. The constructor fetches the screen
 * size and builds the image options, and getView sizes the picture from that size on every bind.
 */
package com.zenriria.ghr.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zenriria.ghr.R;
import com.zenriria.ghr.entity.AppUtil;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 适配器
 */
public class WeisportActivitesAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater mInflater;
	private LinkedList<HashMap<String, Object>> datalist;
    /**
     * Reassigned to the holder of the row being bound on each getView call.
     */
    ViewHolder holder = null ;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
    /**
     * Static, so each new adapter overwrites the value seen by all instances.
     */
    private static int[] screenDisplay;
    
    /**
     * Read in getView: "2" and "3" change the row, and any other value keeps the row as inflated.
     */
    String where = "1";

	public WeisportActivitesAdapter(Context context,
			LinkedList<HashMap<String, Object>> datalist,String where) {
		this.datalist = datalist;
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.where = where;
		
		//得到屏幕宽高
		screenDisplay = AppUtil.getScreenDisplay(context);
		
		// Empty URIs and failed loads show hotel_info_bg. Resetting the view first stops a
		// recycled row from briefly showing the previous picture, and RGB_565 uses two bytes per
		// pixel instead of four.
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
			convertView = mInflater.inflate ( R.layout.weisport_activites_listview_item, null ) ;
			holder = new ViewHolder () ;
			holder.tv_activites_theme = (TextView) convertView.findViewById(R.id.tv_activites_theme);
			holder.tv_activites_address = (TextView) convertView.findViewById(R.id.tv_activites_address);
			holder.tv_activites_time = (TextView) convertView.findViewById(R.id.tv_activites_time);
			holder.tv_activites_type = (TextView) convertView.findViewById(R.id.tv_activites_type);
			holder.tv_activites_number = (TextView) convertView.findViewById(R.id.tv_activites_number);
			holder.imagview = (ImageView) convertView.findViewById(R.id.imagview);
			holder.tv_activites_nickname = (TextView) convertView.findViewById(R.id.tv_activites_nickname);
			holder.tv_activites_attend = (TextView) convertView.findViewById(R.id.tv_activites_attend);
			holder.iv_activites_imageview = (ImageView) convertView.findViewById(R.id.iv_activites_imageview);
			convertView.setTag ( holder ) ;
		} else {
			holder = (ViewHolder) convertView.getTag () ;
		}
		//图片
		String imageUrl = datalist.get(position).get("u_pic").toString();
		// displayImage needs the singleton configured first; init with the default configuration
		// does that, and on an already-configured loader Universal Image Loader keeps its existing
		// configuration.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader.displayImage(imageUrl, holder.iv_activites_imageview, options);
		// Each key read in this method, u_pic included, must map to a non-null value, or toString
		// throws NullPointerException.
		holder.tv_activites_address.setText(datalist.get(position).get("a_address").toString());
		holder.tv_activites_theme.setText(datalist.get(position).get("a_theme").toString());
		holder.tv_activites_time.setText(datalist.get(position).get("a_date_begin").toString());
		holder.tv_activites_type.setText(datalist.get(position).get("a_fee_type").toString());
		holder.tv_activites_number.setText(datalist.get(position).get("a_mem_num").toString());
		holder.tv_activites_nickname.setText(datalist.get(position).get("u_name").toString());
		// A u_sex equal to "男" selects the nan drawable; any other value, including an empty
		// string, selects nv.
		if (datalist.get(position).get("u_sex").toString().equals("男"))
			holder.imagview.setBackgroundResource(R.drawable.nan);
		else {
			holder.imagview.setBackgroundResource(R.drawable.nv);
		}
		//设置ImageView大小
		ViewGroup.LayoutParams lp =holder.iv_activites_imageview.getLayoutParams();
		// The picture keeps its own width, and its height is a third of the first value from
		// AppUtil.getScreenDisplay, so 1080 gives 360 pixels. Unlike the home-page adapters'
		// container, this sizing runs on every bind.
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = screenDisplay[0] /3;
		holder.iv_activites_imageview.setLayoutParams(lp);
		
		// "2" sets a fixed label on the attend text; "3" hides the attend text, the nickname and
		// the u_sex icon.
		if (where.equals("2")) {
			holder.tv_activites_attend.setText("已报名");
		} else if (where.equals("3")) {
			holder.tv_activites_attend.setVisibility(View.GONE);
			holder.tv_activites_nickname.setVisibility(View.GONE);
			holder.imagview.setVisibility(View.GONE);
		}
		return convertView ;
	}
	/** 存放控件 */
	public final class ViewHolder {
		TextView tv_activites_nickname;
		ImageView imagview;
		TextView tv_activites_theme;
		ImageView iv_activites_imageview;
		TextView tv_activites_address;
		TextView tv_activites_time;
		TextView tv_activites_type;
		TextView tv_activites_number;
		TextView tv_activites_attend;
	}
}
