/*
 * Adapts a list of maps to item_me_experience rows. The four TextViews of each row are cached in a
 * ViewHolder set as the view's tag, so a recycled row is rebound without searching its views
 * again. The adapter keeps the caller's list itself, so changes to it show only after
 * notifyDataSetChanged.
 */
package com.zenriria.ghr.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenriria.ghr.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds one item_me_experience row per map: time, company, department and position, each shown
 * as stored.
 */
public class MyAdapter_experience extends BaseAdapter {
	private Context context;
	// 存放map的集合类
	private ArrayList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	/**
	 * Reassigned on every getView call; it refers only to the holder of the row being bound at
	 * that moment.
	 */
	ViewHolder holder = null;

	public MyAdapter_experience(Context context, ArrayList<HashMap<String, Object>> data) {
		this.datalist = data;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;

	}

	public int getCount() {
		return datalist.size();
	}

	public Object getItem(int position) {
		// getItem returns the map itself, and getItemId returns the position, so ids are not
		// stable across list changes.
		return datalist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflated without a parent, so the root's XML layout parameters are not applied
			// against the list.
			convertView = mInflater.inflate(R.layout.item_me_experience, null);
			holder = new ViewHolder();
			// 找到相应的控件
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.company = (TextView) convertView.findViewById(R.id.company);
			holder.department = (TextView) convertView.findViewById(R.id.department);
			holder.position = (TextView) convertView.findViewById(R.id.position);
			convertView.setTag(holder);
		} else {
			// Recycled views were returned by this adapter earlier, so their tag is always a
			// ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}

		// All four keys must map to non-null values, since toString is called on each.
		holder.time.setText(datalist.get(position).get("time").toString());
		holder.company.setText(datalist.get(position).get("company").toString());
		holder.department.setText(datalist.get(position).get("department").toString());
		holder.position.setText(datalist.get(position).get("position").toString());

		return convertView;
	}

	public final class ViewHolder {

		TextView time;
		TextView company;
		TextView department;
		TextView position;

	}

}
