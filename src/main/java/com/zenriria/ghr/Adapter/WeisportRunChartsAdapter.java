/*
 * Binds a ranking list of map rows into weisport_ranking_listview_item views and reuses inflated
 * rows through a ViewHolder stored as the view tag. On each bind, the shared ImageLoader loads the
 * "u_pic" avatar asynchronously, the nickname and "kms" (with a "km" suffix) are filled in, and a
 * two-digit rank is derived from the row index, so rows must arrive already sorted. The where flag
 * is fixed at construction and picks the variant: "1" hides the count column, and any other value
 * fills it from "times". Each row map must hold every key its variant reads, because each value is
 * dereferenced with toString.
 */
package com.zenriria.ghr.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zenriria.ghr.CusView.CircleImageView;
import com.zenriria.ghr.R;

import java.util.HashMap;
import java.util.LinkedList;

public class WeisportRunChartsAdapter extends BaseAdapter {

	/**
	 * Reassigned on every getView, so it only holds the holder of the row bound last and carries
	 * no state between calls.
	 */
	ViewHolder holder = null;
	/**
	 * Compared with equals on every bind, so it must not be null.
	 */
	String where;
	// 排名列表
	private LinkedList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	private Context context;
	// 异步加载图片
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;

	public WeisportRunChartsAdapter(Context mcontext,
			LinkedList<HashMap<String, Object>> datalists, String where) {
		this.datalist = datalists;
		mInflater = LayoutInflater.from(mcontext);
		this.context = mcontext;
		this.where=where;
		// Rows with an empty or failing avatar URL show hotel_info_bg. resetViewBeforeLoading
		// clears a recycled view's old avatar before the new one arrives. RGB_565 uses two bytes
		// per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hotel_info_bg)
				.showImageOnFail(R.drawable.hotel_info_bg).resetViewBeforeLoading()
				.cacheOnDisc().cacheInMemory().imageScaleType(ImageScaleType.EXACTLY)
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.weisport_ranking_listview_item, null);
			holder = new ViewHolder();
			holder.tv_ranking_number = (TextView) convertView
					.findViewById(R.id.tv_ranking_number);
			holder.tv_charts_nickname = (TextView) convertView
					.findViewById(R.id.tv_charts_nickname);
			holder.tv_charts_nums = (TextView) convertView
					.findViewById(R.id.tv_charts_nums);
			holder.tv_charts_earthkilometes = (TextView) convertView
					.findViewById(R.id.tv_charts_earthkilometes);
			holder.civ_charts_roundinageview = (CircleImageView) convertView
					.findViewById(R.id.civ_charts_roundinageview);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 显示头像
		final String imageUrl = datalist.get(position).get("u_pic").toString();
		// Configures the singleton before displayImage needs it; the call repeats on every bind.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader.displayImage(imageUrl, holder.civ_charts_roundinageview,
				options);

		// where is the same for all rows of one adapter, so every row takes the same branch and a
		// hidden count column never has to be shown again.
		if (where.equals("1")) {
			// 昵称
			holder.tv_charts_nickname.setText(
					datalist.get(position).get("u_name").toString());
			// 奔跑地球公里数
			holder.tv_charts_earthkilometes.setText(
					datalist.get(position).get("kms").toString()+"km");
			// 名次
			if (position < 9) {
				// Position 0 shows "01" and position 8 shows "09"; from position 9 on, the rank
				// "10" already has two digits.
				holder.tv_ranking_number.setText("0" + (position + 1));
			} else {
				holder.tv_ranking_number.setText(""+ (position + 1));
			}
			holder.tv_charts_nums.setVisibility(View.GONE);
		}else
		{
			// 比赛次数
			holder.tv_charts_nums.setText(
					datalist.get(position).get("times").toString());
			// 昵称
			holder.tv_charts_nickname.setText(
					datalist.get(position).get("u_name").toString());
			// 奔跑公里数
			holder.tv_charts_earthkilometes.setText(
			datalist.get(position).get("kms").toString()+"km");
			// 名次
			if (position < 9) {
				holder.tv_ranking_number.setText("0" + (position + 1));
			} else {
				holder.tv_ranking_number.setText(""+ (position + 1));
			}
		}	
		return convertView;
	}

	/**
	 * Caches the five child views found once per inflated row, so rebinding a recycled row skips
	 * findViewById.
	 */
	public final class ViewHolder {
		TextView tv_ranking_number, tv_charts_nums, tv_charts_nickname,
				tv_charts_earthkilometes;
		CircleImageView civ_charts_roundinageview;
	}
}
