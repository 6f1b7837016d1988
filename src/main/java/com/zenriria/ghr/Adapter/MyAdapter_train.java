/*
 * Fills rows of the item_me_train layout from a list of maps, one training record per row. Each
 * row has eight text fields: time, organisation, course, course number, qualified, score, credit
 * and remark. Views are found once per inflated row and kept in a ViewHolder in the tag. Every
 * bind rewrites all eight fields, so nothing from an earlier record is left on a recycled row.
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

public class MyAdapter_train extends BaseAdapter {
	private Context context;
	// 存放map的集合类
	private ArrayList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	ViewHolder holder = null;

	/**
	 * The list is kept by reference, not copied, so the adapter always reads the caller's current
	 * list.
	 */
	public MyAdapter_train(Context context, ArrayList<HashMap<String, Object>> data) {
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
	 * The position is used as the id, so ids are not stable across inserts or removals.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * When convertView is null, a new row is inflated and its eight views are cached. Otherwise,
	 * the cached holder is taken from the tag.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_me_train, null);
			holder = new ViewHolder();
			// 找到相应的控件
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.org = (TextView) convertView.findViewById(R.id.org);
			holder.course = (TextView) convertView.findViewById(R.id.course);
			holder.coursenum = (TextView) convertView.findViewById(R.id.coursenum);
			holder.qualified = (TextView) convertView.findViewById(R.id.qualified);
			holder.score = (TextView) convertView.findViewById(R.id.score);
			holder.credit = (TextView) convertView.findViewById(R.id.credit);
			holder.remark = (TextView) convertView.findViewById(R.id.remark);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All eight keys must be present in the map, because toString on a missing value throws
		// NullPointerException. Values such as score and credit are shown as strings, with no
		// formatting.
		holder.time.setText( datalist.get(position).get("time").toString());
		holder.org.setText(datalist.get(position).get("org").toString());
		holder.course.setText(datalist.get(position).get("course").toString());
		holder.coursenum.setText(datalist.get(position).get("coursenum").toString());
		holder.qualified.setText(datalist.get(position).get("qualified").toString());
		holder.score.setText(datalist.get(position).get("score").toString());
		holder.credit.setText(datalist.get(position).get("credit").toString());
		holder.remark.setText(datalist.get(position).get("remark").toString());


		return convertView;
	}

	public final class ViewHolder {

		TextView time;
		TextView org;
		TextView course; 
		TextView coursenum; 
		TextView qualified;
		TextView score; 
		TextView credit; 
		TextView remark; 

	}

}
