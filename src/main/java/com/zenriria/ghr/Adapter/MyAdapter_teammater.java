/*
 * Fills rows of the item_team_member layout from a list of maps, with staff id, name and a photo
 * for each member. The photo is loaded from the row's imgurl through the shared ImageLoader
 * instance, using the display options passed in by the caller. Views are found once per inflated
 * row and cached in a ViewHolder in the tag.
 */
package com.zenriria.ghr.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenriria.ghr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAdapter_teammater extends BaseAdapter {
	private Context context;
	// 存放map的集合类
	private ArrayList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	ViewHolder holder = null;
	/**
	 * ImageLoader.getInstance returns the library's single shared loader, so its configuration is
	 * set outside this adapter.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	/**
	 * The options are stored as given and applied to every image load.
	 */
	public MyAdapter_teammater(Context context,
			ArrayList<HashMap<String, Object>> datalist, DisplayImageOptions options) {
		this.options = options;
		this.datalist = datalist;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;

	}

	public int getCount() {
		return datalist.size();
	}

	public Object getItem(int position) {
		return datalist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The text fields and the image request are set on every call, so a recycled row shows only
	 * the current member's data.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_team_member, null);
			holder = new ViewHolder();
			// 找到相应的控件
			holder.team_member_staffid = (TextView) convertView
					.findViewById(R.id.team_member_staffid);
			holder.team_member_name = (TextView) convertView
					.findViewById(R.id.team_member_name);
			holder.team_member_img = (ImageView) convertView
					.findViewById(R.id.team_member_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// StaffID, name and imgurl must all be present, because toString on a missing value throws
		// NullPointerException.
		holder.team_member_staffid.setText(datalist.get(position).get(
				"StaffID").toString());
		holder.team_member_name.setText(datalist.get(position).get("name")
				.toString());// 员工姓名显示
		
		// The URL is written to the debug log under the tag "TAG" before the image is loaded.
		Log.d("TAG",datalist.get(position)
				.get("imgurl").toString());
		// Calling displayImage on each bind points a recycled ImageView at the new row's URL.
		imageLoader.displayImage(datalist.get(position)
				.get("imgurl").toString(), holder.team_member_img, options);

		return convertView;
	}

	public final class ViewHolder {

		TextView team_member_staffid;
		TextView team_member_name;
		ImageView team_member_img;

	}

}
