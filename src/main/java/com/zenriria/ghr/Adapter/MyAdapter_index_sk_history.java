/*
 * Adapts a LinkedList of maps to item_me_index_sk_history rows. The row's TextViews are cached in
 * a ViewHolder kept as the view's tag so that recycled rows are rebound directly. The caller's
 * list is kept by reference, so its changes appear after notifyDataSetChanged.
 */
package com.zenriria.ghr.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenriria.ghr.R;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 打卡记录列表：每条 item_me_index_sk_history 显示 time、location、reason。
 */
public class MyAdapter_index_sk_history extends BaseAdapter {
	private Context context;
	// 存放map的集合类
	private LinkedList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	/**
	 * Reassigned on each getView call; it refers to the holder of the row being bound.
	 */
	ViewHolder holder = null;

	public MyAdapter_index_sk_history(Context context, LinkedList<HashMap<String, Object>> data) {
		this.datalist = data;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;

	}

	public int getCount() {
		return datalist.size();
	}

	public Object getItem(int position) {
		// LinkedList.get walks the list, so each lookup costs time in proportion to the position.
		return datalist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflated without a parent, so the root's XML layout parameters are not resolved
			// against the list.
			convertView = mInflater.inflate(R.layout.item_me_index_sk_history, null);
			holder = new ViewHolder();
			// 找到相应的控件
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.location = (TextView) convertView.findViewById(R.id.location);
			holder.reason = (TextView) convertView.findViewById(R.id.reason);

			convertView.setTag(holder);
		} else {
			// A reused view came from this adapter, so its tag is the ViewHolder set when it was
			// inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		// time, location and reason must each be present and non-null, since toString is called on
		// them.
		holder.time.setText(datalist.get(position).get("time").toString());
		holder.location.setText(datalist.get(position).get("location").toString());
		holder.reason.setText(datalist.get(position).get("reason").toString());

		return convertView;
	}

	public final class ViewHolder {

		TextView time;
		TextView location;
		TextView reason;

	}

}
