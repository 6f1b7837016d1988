/*
 * Adapter that shows comments in a list, one row per map holding an avatar URL under p_u_pic, the
 * comment text under p_desc and its date under p_date. The constructor builds one set of Universal
 * Image Loader display options shared by every row. getView inflates or recycles a row, binds the
 * two texts, and asks the ImageLoader singleton to fetch the avatar in the background into that
 * row's image view.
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

public class WeisportSitePinglunAdapter extends BaseAdapter {
	ViewHolder holder = null;
	private LayoutInflater mInflater;
	private LinkedList<HashMap<String, Object>> datalist;
	private Context context;
	private static int[] screenDisplay;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in the constructor. An empty URI or a failed load shows hotel_info_bg.
	 * resetViewBeforeLoading clears a recycled row's old avatar before the new one arrives. Images
	 * are cached in memory and on disk, decoded as RGB_565 (two bytes per pixel) and faded in over
	 * 300 ms.
	 */
	protected DisplayImageOptions options;
	
	public WeisportSitePinglunAdapter(Context context,LinkedList<HashMap<String, Object>> datalist) {
		this.datalist=datalist;
		this.mInflater = LayoutInflater.from(context);
		this.context=context;
		//布局文件宽度
		screenDisplay = AppUtil.getScreenDisplay(context);		
			//适配器图片设置
			options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.hotel_info_bg)
			.showImageOnFail(R.drawable.hotel_info_bg)
			.resetViewBeforeLoading()
			.cacheOnDisc()
			.cacheInMemory()
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();			
	}
	
	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's map itself, and getItemId uses the position as its id.
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(com.zenriria.ghr.R.layout.weisport_sitedeyail_pinglun_item, null);
			holder = new ViewHolder();
			holder.tv_sitedetail_pingluncontent = (TextView) convertView.findViewById(com.zenriria.ghr.R.id.tv_sitedetail_pingluncontent);
			holder.tv_sitedetail_pingluntime = (TextView) convertView.findViewById(com.zenriria.ghr.R.id.tv_sitedetail_pingluntime);
			holder.iv_sitedetail_touxiang = (ImageView) convertView.findViewById(com.zenriria.ghr.R.id.iv_sitedetail_touxiang);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		//头像异步
			String c_pic_url = datalist.get(position).get("p_u_pic").toString();
			// The loader has to be initialised before displayImage is called; here that is done on
			// every bind with a default configuration built from the context.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			System.out.println("!!!!!!!!!!!!!!!!"+c_pic_url);
			// The download runs off the UI thread, so the bitmap is set into the view later, after
			// getView has returned.
			imageLoader.displayImage(c_pic_url,holder.iv_sitedetail_touxiang,options);		
		// Any row map missing p_u_pic, p_desc or p_date throws NullPointerException from toString
		// above or here.
		holder.tv_sitedetail_pingluncontent.setText(datalist.get(position).get("p_desc").toString());
		holder.tv_sitedetail_pingluntime.setText(datalist.get(position).get("p_date").toString());		
		return convertView;
	}
	
	public final class ViewHolder {
		TextView tv_sitedetail_pingluncontent;
		TextView tv_sitedetail_pingluntime;
		ImageView iv_sitedetail_touxiang;
	}

}
