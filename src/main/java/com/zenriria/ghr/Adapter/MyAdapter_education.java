/*
 * Adapts a list of maps to item_me_education rows. Each row's four TextViews are kept in a
 * ViewHolder stored as the view's tag, so recycled rows skip findViewById. The list is held by
 * reference, not copied, so after the caller changes it, notifyDataSetChanged is needed before the
 * rows show the change.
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
 * Binds one item_me_education row per map: time, school, profession and degree, each shown
 * as stored.
 */
public class MyAdapter_education extends BaseAdapter {
	private Context context;
	// 存放map的集合类
	private ArrayList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	/**
	 * A shared field reassigned on every getView call; it only holds the holder of the row
	 * currently being bound.
	 */
	ViewHolder holder = null;

	public MyAdapter_education(Context context, ArrayList<HashMap<String, Object>> data) {
		this.datalist = data;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;

	}

	public int getCount() {
		return datalist.size();
	}

	public Object getItem(int position) {
		// Returns the stored map; getItemId returns the position, so ids shift when items are
		// inserted or removed.
		return datalist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflated without a parent, so the XML layout parameters of the row root are not
			// resolved against the list.
			convertView = mInflater.inflate(R.layout.item_me_education, null);
			holder = new ViewHolder();
			// 找到相应的控件
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.school = (TextView) convertView.findViewById(R.id.school);
			holder.profession = (TextView) convertView.findViewById(R.id.profession);
			holder.degree = (TextView) convertView.findViewById(R.id.degree);
			convertView.setTag(holder);
		} else {
			// A recycled view is one this adapter returned earlier, so its tag holds a ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}

		// Each key must be present with a non-null value, because toString is called on it.
		holder.time.setText(datalist.get(position).get("time").toString());
		holder.school.setText(datalist.get(position).get("school").toString());
		holder.profession.setText(datalist.get(position).get("profession").toString());
		holder.degree.setText(datalist.get(position).get("degree").toString());

		return convertView;
	}

	public final class ViewHolder {

		TextView time;
		TextView school;
		TextView profession;
		TextView degree;

	}

}
