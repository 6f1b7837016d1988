/*
 * Binds event results: each row shows the event picture, its title, and a pair of marker images
 * chosen by the "c_result" code. When a row is first inflated, its side panel is sized to a
 * fourteenth of screenDisplay[0] in width and three times that in height; recycled rows keep that
 * size. The picture loads through the shared ImageLoader, which is initialized on every bind just
 * before display. Each map must hold "m_pic", "m_title" and "c_result", because each value is
 * dereferenced with toString.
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
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zenriria.ghr.R;
import com.zenriria.ghr.entity.AppUtil;

import java.util.HashMap;
import java.util.LinkedList;

public class WeisportSaishiWinAdapter extends BaseAdapter {

	ViewHolder holder = null;
	// 赛事结果列表
	private LinkedList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	private Context context;
	// 异步加载图片
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	/**
	 * Static, so it is shared by all instances and overwritten by each constructor; index 0 drives
	 * the panel width.
	 */
	private static int[] screenDisplay;

	public WeisportSaishiWinAdapter(Context mcontext,
			LinkedList<HashMap<String, Object>> datalists) {
		this.datalist = datalists;
		mInflater = LayoutInflater.from(mcontext);
		this.context = mcontext;
		screenDisplay = AppUtil.getScreenDisplay(context);// 得到屏幕信息、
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
			convertView = mInflater.inflate(R.layout.saishiwin_list_item, null);
			holder = new ViewHolder();
			holder.tv_saishiwin_number = (TextView) convertView
					.findViewById(R.id.tv_saishiwin_number);
			holder.iv_saishiwin_imageview1 = (ImageView) convertView
					.findViewById(R.id.iv_saishiwin_imageview1);
			holder.iv_saishiwin_imageview2 = (ImageView) convertView
					.findViewById(R.id.iv_saishiwin_imageview2);
			holder.iv_saishiwin_imageview = (ImageView) convertView
					.findViewById(R.id.iv_saishiwin_imageview);
			holder.rl_saishiwin_project = (RelativeLayout) convertView
					.findViewById(R.id.rl_saishiwin_project);
			// 设置倍数
			final android.view.ViewGroup.LayoutParams lp = holder.rl_saishiwin_project
					.getLayoutParams();
			// Integer division: a width of 1080 gives 1080/14 = 77, so the panel is 77 wide and
			// 231 high.
			lp.width = screenDisplay[0] / 14; // 宽度

			lp.height = lp.width * 3; // 设置高度
			holder.rl_saishiwin_project.setLayoutParams(lp);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 显示赛事图片
		final String imageUrl = datalist.get(position).get("m_pic").toString();
		// Configures the singleton before displayImage uses it; the call repeats for every row.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader.displayImage(imageUrl, holder.iv_saishiwin_imageview,
				options);
		// 赛事名字
		holder.tv_saishiwin_number.setText(datalist.get(position)
				.get("m_title").toString());

		// Result "1" sets ying on the first marker and noting on the second, while "2" and "3"
		// both set noting then shu. Any other code sets no background, so the markers keep
		// whatever they had before.
		String result = datalist.get(position).get("c_result").toString();
		if (result.equals("1")) {
			holder.iv_saishiwin_imageview1.setBackgroundResource(R.drawable.ying);
			holder.iv_saishiwin_imageview2.setBackgroundResource(R.drawable.noting);
		} else if (result.equals("2")) {
			holder.iv_saishiwin_imageview1.setBackgroundResource(R.drawable.noting);
			holder.iv_saishiwin_imageview2.setBackgroundResource(R.drawable.shu);
			
		}else if (result.equals("3")) {
			holder.iv_saishiwin_imageview1.setBackgroundResource(R.drawable.noting);
			holder.iv_saishiwin_imageview2.setBackgroundResource(R.drawable.shu);
		}
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so rebinding skips findViewById.
	 */
	public final class ViewHolder {
		TextView tv_saishiwin_number;
		ImageView iv_saishiwin_imageview;
		ImageView iv_saishiwin_imageview1;
		ImageView iv_saishiwin_imageview2;
		RelativeLayout rl_saishiwin_project;
	}
}
