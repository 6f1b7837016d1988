/*
 * Turns the caller's list of skill maps into item_me_skill rows. Each row copies skillname, level,
 * monthnum and remark into four text views with no formatting. The list is kept by reference, so
 * the row count is always its current size and rows follow its contents whenever the list view
 * rebinds them.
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
 * Binds one item_me_skill row per map: skillname, level, monthnum and remark, each shown as
 * stored.
 */
public class MyAdapter_skill extends BaseAdapter {
	private Context context;
	// 存放map的集合类
	private ArrayList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	ViewHolder holder = null;

	public MyAdapter_skill(Context context, ArrayList<HashMap<String, Object>> data) {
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

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// Rows are inflated only when no recycled view is passed in. The four text views are found
		// once and kept in the tag for every later reuse of that row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_me_skill, null);
			holder = new ViewHolder();
			// 找到相应的控件
			holder.skillname = (TextView) convertView.findViewById(R.id.skillname);
			holder.level = (TextView) convertView.findViewById(R.id.level);
			holder.monthnum = (TextView) convertView.findViewById(R.id.monthnum);
			holder.remark = (TextView) convertView.findViewById(R.id.remark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All four keys must be present with non-null values, because toString is called on each
		// one directly. Numbers appear in their plain toString form.
		holder.skillname.setText(datalist.get(position).get("skillname").toString());
		holder.level.setText(datalist.get(position).get("level").toString());
		holder.monthnum.setText(datalist.get(position).get("monthnum").toString());
		holder.remark.setText(datalist.get(position).get("remark").toString());

		return convertView;
	}

	public final class ViewHolder {

		TextView skillname;
		TextView level;
		TextView monthnum;
		TextView remark;

	}

}
