/*
 * Fills rows of the item_team_member layout from a list of maps, setting the member name on each
 * row. Each row's views are found once when it is inflated and then cached in a ViewHolder kept in
 * the view's tag, so recycled rows skip the lookups.
 */
package com.zenriria.ghr.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenriria.ghr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAdapter_03team_list extends BaseAdapter {
	private Context context;
	// 存放map的集合类
	private ArrayList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	ViewHolder holder = null;

	/**
	 * The list is stored by reference, so the caller's later changes to it are what getCount and
	 * getView see.
	 */
	public MyAdapter_03team_list(Context context, ArrayList<HashMap<String, Object>> data) {
		this.datalist = data;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;

	}

	public int getCount() {
		return datalist.size();
	}

	public Object getItem(int position) {
		return datalist.get(position);
	}

	/**
	 * The id is simply the position, so an item's id changes when items before it are inserted or
	 * removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_team_member, null);
			holder = new ViewHolder();
			// 找到相应的控件
			holder.team_member_img = (ImageView) convertView.findViewById(R.id.team_member_img);
			holder.team_member_name = (TextView) convertView.findViewById(R.id.team_member_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The name is set on every bind because a recycled row still holds the previous row's
		// text; a missing team_member_name key throws NullPointerException.
		holder.team_member_name.setText(datalist.get(position).get("team_member_name").toString());

		return convertView;
	}

	public final class ViewHolder {

		ImageView team_member_img;
		TextView team_member_name;

	}

}
