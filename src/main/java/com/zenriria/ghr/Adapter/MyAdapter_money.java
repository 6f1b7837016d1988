/*
 * Adapts a list of maps to item_me_money rows, mapping the keys title, smail and big to tv_title,
 * tv_smail and tv_big. The three TextViews are cached in a ViewHolder stored as the row's tag, so
 * recycled rows skip the lookups. The caller's list is kept by reference, so changes show after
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
 * 工资期间列表：每条 item_me_money 显示 title（期间）、smail（实发）、big（应发）。
 */
public class MyAdapter_money extends BaseAdapter {
	private Context context;
	// 存放map的集合类
	private ArrayList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	/**
	 * Reassigned on each getView call and valid only for the row being bound.
	 */
	ViewHolder holder = null;

	public MyAdapter_money(Context context, ArrayList<HashMap<String, Object>> data) {
		this.datalist = data;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;

	}

	public int getCount() {
		return datalist.size();
	}

	public Object getItem(int position) {
		// getItem returns the stored map, and getItemId is just the position.
		return datalist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflated with no parent, so the root's XML layout parameters are not resolved
			// against the list.
			convertView = mInflater.inflate(R.layout.item_me_money, null);
			holder = new ViewHolder();
			// 找到相应的控件
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.smail = (TextView) convertView.findViewById(R.id.tv_smail);
			holder.big = (TextView) convertView.findViewById(R.id.tv_big);

			convertView.setTag(holder);
		} else {
			// A reused view came from this adapter, so its tag is a ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}

		// Each of the three keys must map to a non-null value, because toString is called on it.
		holder.title.setText(datalist.get(position).get("title").toString());
		holder.smail.setText(datalist.get(position).get("smail").toString());
		holder.big.setText(datalist.get(position).get("big").toString());

		return convertView;
	}

	public final class ViewHolder {

		TextView title;
		TextView smail;
		TextView big;

	}

}
