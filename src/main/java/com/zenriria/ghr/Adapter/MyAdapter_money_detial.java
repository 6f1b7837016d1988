/*
 * Adapts a list of maps to item_me_money_detail rows, each showing its key and value entries side
 * by side. The two TextViews are cached in a ViewHolder stored as the row's tag so recycled rows
 * are rebound directly. The caller's list is held by reference, so changes show after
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
 * 工资明细：每条 item_me_money_detail 显示 key（工资项）和 value（金额）。
 */
public class MyAdapter_money_detial extends BaseAdapter {
	private Context context;
	// 存放map的集合类
	private ArrayList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	/**
	 * Reassigned on every getView call, so it refers only to the row being bound.
	 */
	ViewHolder holder = null;

	public MyAdapter_money_detial(Context context, ArrayList<HashMap<String, Object>> data) {
		this.datalist = data;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;

	}

	public int getCount() {
		return datalist.size();
	}

	public Object getItem(int position) {
		// getItem returns the map, and getItemId returns the position as the id.
		return datalist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflated without a parent, so the root's XML layout parameters are not applied
			// against the list.
			convertView = mInflater.inflate(R.layout.item_me_money_detail, null);
			holder = new ViewHolder();
			// 找到相应的控件
			holder.key = (TextView) convertView.findViewById(R.id.key);
			holder.value = (TextView) convertView.findViewById(R.id.value);

			convertView.setTag(holder);
		} else {
			// A recycled view was inflated by this adapter, so its tag is a ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}

		// Both keys must map to non-null values, since toString is called on each.
		holder.key.setText(datalist.get(position).get("key").toString());
		holder.value.setText(datalist.get(position).get("value").toString());

		return convertView;
	}

	public final class ViewHolder {

		TextView key;
		TextView value;

	}

}
