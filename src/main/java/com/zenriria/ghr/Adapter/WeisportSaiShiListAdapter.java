/*
 * Binds an event list into weisport_saishi_listview_item rows. Each map supplies the picture URL
 * "m_pic" plus "m_title", "m_date_begin", "m_address" and "m_theme" for the text views. When a row
 * is first inflated, its picture container and ImageView are resized to a banner as wide as
 * screenDisplay[0] and about 36 percent as tall; recycled rows keep that size. Pictures load
 * asynchronously through the shared ImageLoader, with a placeholder for empty or failed URLs. No
 * init call is made here, so the ImageLoader singleton must already be configured before rows
 * bind.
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

public class WeisportSaiShiListAdapter extends BaseAdapter {

	ViewHolder holder = null;
	// 赛事列表
	private LinkedList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	private Context context;
	// 异步加载图片
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	/**
	 * Static, so every instance shares it and each constructor overwrites it; index 0 is used as
	 * the row width.
	 */
	private static int[] screenDisplay;

	public WeisportSaiShiListAdapter(Context mcontext, LinkedList<HashMap<String, Object>> datalists) {
		this.datalist = datalists;
		mInflater = LayoutInflater.from(mcontext);
		this.context = mcontext;
		screenDisplay = AppUtil.getScreenDisplay(context);// 得到屏幕信息、
		// hotel_info_bg stands in for empty or failed picture URLs. resetViewBeforeLoading clears
		// a recycled row's old picture while the new one loads.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.hotel_info_bg)
				.showImageOnFail(R.drawable.hotel_info_bg).resetViewBeforeLoading().cacheOnDisc().cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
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
			convertView = mInflater.inflate(R.layout.weisport_saishi_listview_item, null);
			holder = new ViewHolder();
			holder.tv_saishi_name = (TextView) convertView.findViewById(R.id.tv_saishi_name);
			holder.tv_saishi_time = (TextView) convertView.findViewById(R.id.tv_saishi_time);
			holder.tv_saishi_address = (TextView) convertView.findViewById(R.id.tv_saishi_address);
			holder.rl_saishi_project = (RelativeLayout) convertView.findViewById(R.id.rl_saishi_project);
			holder.tv_saishi_desc = (TextView) convertView.findViewById(R.id.tv_saishi_desc);
			holder.iv_saishi_iamgeview = (ImageView) convertView.findViewById(R.id.iv_saishi_iamgeview);
			// 设置倍数
			final android.view.ViewGroup.LayoutParams lp = holder.rl_saishi_project.getLayoutParams();
			lp.width = screenDisplay[0];
			// Integer arithmetic runs left to right: a width of 1080 gives 1080/5 = 216, times 2 =
			// 432, times 9 = 3888, divided by 10 = 388 pixels high.
			lp.height = ((screenDisplay[0] / 5) * 2 * 9 / 10); // 设置高度
			holder.rl_saishi_project.setLayoutParams(lp);
			// 设置赛事ImageView
			final android.view.ViewGroup.LayoutParams lps = holder.iv_saishi_iamgeview.getLayoutParams();
			lps.width = screenDisplay[0];
			// Uses the same size as the container, so the picture fills it exactly.
			lps.height = ((screenDisplay[0] / 5) * 2 * 9 / 10); // 设置高度
			holder.iv_saishi_iamgeview.setLayoutParams(lps);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 显示图片中
		final String imageUrl = datalist.get(position).get("m_pic").toString();
		// Loads asynchronously; the row's text is set right after and does not wait for the image.
		imageLoader.displayImage(imageUrl, holder.iv_saishi_iamgeview, options);
		// 赛事名字
		holder.tv_saishi_name.setText(datalist.get(position).get("m_title").toString());
		// 赛事时间
		holder.tv_saishi_time.setText(datalist.get(position).get("m_date_begin").toString());
		// 赛事地点
		holder.tv_saishi_address.setText(datalist.get(position).get("m_address").toString());
		// 赛事简介
		holder.tv_saishi_desc.setText(datalist.get(position).get("m_theme").toString());
		return convertView;
	}

	/**
	 * Caches the child views found once per inflated row, so recycled rows skip the lookups and
	 * the resizing.
	 */
	public final class ViewHolder {
		TextView tv_saishi_name, tv_saishi_time, tv_saishi_address, tv_saishi_desc;
		ImageView iv_saishi_iamgeview;
		RelativeLayout rl_saishi_project;
	}
}
