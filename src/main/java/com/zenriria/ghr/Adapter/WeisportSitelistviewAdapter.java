/*
 * Adapter that lists entries with a picture, title, address and price-like field, one row per map
 * with keys c_pic, c_title, c_address and c_low_price. The constructor stores the mode string
 * which and the subtype p_type, reads the screen size and builds shared image options. getView
 * picks one of five bindings from those two strings, and the same keys change meaning between
 * them: in mode "5" c_low_price holds a sport type code, and in mode "4" c_address does. Because
 * which and p_type are fixed for each adapter, every row in one list takes the same branch.
 */
package com.zenriria.ghr.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class WeisportSitelistviewAdapter extends BaseAdapter {
	ViewHolder holder = null;
	private LayoutInflater mInflater;
	private LinkedList<HashMap<String, Object>> datalist;
	private Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	/**
	 * Static, so each new adapter overwrites it. getView uses element 0 as the width given to the
	 * project layout.
	 */
	private static int[] screenDisplay;
	/**
	 * Selects the binding in getView: "5", "4", "2" combined with p_type, or the default branch.
	 */
	String which;
	String p_type;
	/**
	 * Holds the type code of the row currently being bound and is overwritten on each getView
	 * call.
	 */
	String type;
	

	public WeisportSitelistviewAdapter(Context context,LinkedList<HashMap<String, Object>> datalist,String which,String p_type) {
		this.which=which;
		this.datalist=datalist;
		
		this.mInflater = LayoutInflater.from(context);
		this.context=context;
		this.p_type=p_type;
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
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(com.zenriria.ghr.R.layout.weisport_training_club_item, null);
			holder = new ViewHolder();
			System.out.println("[][][][]"+datalist);
			holder.tv_train_club_name = (TextView) convertView.findViewById(com.zenriria.ghr.R.id.tv_train_club_name);
			holder.tv_train_club_price = (TextView) convertView.findViewById(com.zenriria.ghr.R.id.tv_train_club_price);
			holder.tv_train_club_place = (TextView) convertView.findViewById(com.zenriria.ghr.R.id.tv_train_club_place);
			holder.iv_train_club_listview_imageview = (ImageView) convertView.findViewById(com.zenriria.ghr.R.id.iv_train_club_listview_imageview);
			holder.project = (RelativeLayout) convertView.findViewById(com.zenriria.ghr.R.id.project);
			holder.ding = (TextView)convertView.findViewById(com.zenriria.ghr.R.id.ding);
			holder.iv_ding_imageview = (ImageView)convertView.findViewById(com.zenriria.ghr.R.id.iv_ding_imageview);
			holder.tv_qi = (TextView)convertView.findViewById(com.zenriria.ghr.R.id.tv_qi);
			holder.ll_train_club = (LinearLayout)convertView.findViewById(com.zenriria.ghr.R.id.ll_train_club);
			
			// Layout params are set only when a row is first inflated; recycled rows keep the
			// width that was set then.
			ViewGroup.LayoutParams lp=holder.project.getLayoutParams();
			lp.width=screenDisplay[0];
			lp.height=Integer.MIN_VALUE;
			holder.project.setLayoutParams(lp);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		String c_pic_url = datalist.get(position).get("c_pic").toString();
		// The loader must be initialised before displayImage; this call uses a default
		// configuration built from the context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader.displayImage(c_pic_url,holder.iv_train_club_listview_imageview,options);		
		
		// Mode 5 hides tv_qi, ding and its icon. c_low_price codes "1" to "7" map to a sport
		// label: badminton, football, basketball, swimming, fitness, other, table tennis. Any
		// other code shows a team label instead.
		if(which.equals("5")){
			holder.tv_qi.setVisibility(convertView.GONE);
			holder.ding.setVisibility(convertView.GONE);
			holder.iv_ding_imageview.setVisibility(convertView.GONE);
			type=datalist.get(position).get("c_low_price").toString();
			if(type.equals("1")){
				holder.tv_train_club_price.setText("所属类型：羽毛球");
			}else if(type.equals("2")){
				holder.tv_train_club_price.setText("所属类型：足球");
			}else if(type.equals("3")){
				holder.tv_train_club_price.setText("所属类型：篮球");
			}else if(type.equals("4")){
				holder.tv_train_club_price.setText("所属类型：游泳");
			}else if(type.equals("5")){
				holder.tv_train_club_price.setText("所属类型：健身");
			}else if(type.equals("6")){
				holder.tv_train_club_price.setText("所属类型：其他");
			}else if(type.equals("7")){
				holder.tv_train_club_price.setText("所属类型：乒乓球");
			}
			else{
				// Shows the team from s_group_name, or 未公开 ("not public") when that value is null
				// or equal to the empty string.
				if(datalist.get(position).get("s_group_name")!=null&&!"".equals(datalist.get(position).get("s_group_name"))){
				holder.tv_train_club_price.setText("所属球队："+datalist.get(position).get("s_group_name").toString());
				}else{
					holder.tv_train_club_price.setText("所属球队：未公开");
				}
			}
			holder.tv_train_club_name.setText(datalist.get(position).get("c_title").toString());
			// The trailing spaces pad the address text on the right.
			holder.tv_train_club_place.setText(datalist.get(position).get("c_address").toString()+"                ");
		}else if(which.equals("4")){
			holder.tv_train_club_price.setText(""+datalist.get(position).get("c_low_price").toString());
			holder.ding.setVisibility(convertView.GONE);
			holder.iv_ding_imageview.setVisibility(convertView.GONE);
			holder.tv_train_club_name.setText(datalist.get(position).get("c_title").toString());
			type=datalist.get(position).get("c_address").toString();
			if(type.equals("1")){
				holder.tv_train_club_place.setText("所属类型：羽毛球      ");
			}else if(type.equals("2")){
				holder.tv_train_club_place.setText("所属类型：足球      ");
			}else if(type.equals("3")){
				holder.tv_train_club_place.setText("所属类型：篮球      ");
			}else if(type.equals("4")){
				holder.tv_train_club_place.setText("所属类型：游泳      ");
			}else if(type.equals("5")){
				holder.tv_train_club_place.setText("所属类型：健身      ");
			}else if(type.equals("6")){
				holder.tv_train_club_place.setText("所属类型：其他      ");
			}else if(type.equals("7")){
				holder.tv_train_club_place.setText("所属类型：乒乓球      ");
			}
			
			
			holder.tv_qi.setVisibility(convertView.GONE);
		}else if(which.equals("2")&&(p_type.equals("4")||p_type.equals("5")||p_type.equals("6"))){
			holder.tv_qi.setVisibility(convertView.GONE);
			holder.ding.setVisibility(convertView.GONE);
			holder.tv_train_club_name.setText(datalist.get(position).get("c_title").toString());
			holder.tv_train_club_place.setText(datalist.get(position).get("c_address").toString()+"                ");
			holder.tv_train_club_price.setText("¥ "+datalist.get(position).get("c_low_price").toString()+"元");
			holder.tv_train_club_price.setVisibility(convertView.INVISIBLE);		
			
		}else if(which.equals("2")&&p_type.equals("10")){
			System.out.println("_+_+_+_+_+_+");
			holder.ll_train_club.setVisibility(convertView.INVISIBLE);
			holder.tv_train_club_name.setText(datalist.get(position).get("c_title").toString());
			holder.tv_train_club_place.setText(datalist.get(position).get("c_address").toString()+"                ");
			holder.tv_train_club_price.setText("¥ "+datalist.get(position).get("c_low_price").toString()+"元");
			
			
		}else{
			// Makes the price visible again, because the view may have been left invisible when a
			// row was bound earlier.
			holder.tv_train_club_price.setVisibility(holder.tv_train_club_price.VISIBLE);
			holder.tv_train_club_name.setText(datalist.get(position).get("c_title").toString());
			holder.tv_train_club_place.setText(datalist.get(position).get("c_address").toString()+"                ");
			holder.tv_train_club_price.setText("¥ "+datalist.get(position).get("c_low_price").toString()+"元");
		}	
		
		
		
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views on its tag, so a recycled row skips findViewById.
	 */
	public final class ViewHolder {
		ImageView iv_train_club_listview_imageview;
		TextView tv_train_club_name;  
		TextView tv_train_club_price;  
		TextView tv_train_club_place;
		RelativeLayout project;
		TextView ding;
		TextView tv_qi;
		ImageView iv_ding_imageview;
		LinearLayout ll_train_club;
	}
	
	
}
