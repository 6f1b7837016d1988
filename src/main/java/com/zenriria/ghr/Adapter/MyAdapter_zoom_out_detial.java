/*
 * Shows leave detail rows from a private copy of the given list, one item_me_zoom_out_detial row
 * per map. Each row puts the type, num, time and reason values into four text views. The copy
 * fixes the row count at construction, while the maps inside stay shared with the caller.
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
 * 请假明细：每行显示请假类型、时长、起止时间和请假原因。
 */
public class MyAdapter_zoom_out_detial extends BaseAdapter {
	
	private Context context;
	private LayoutInflater mInflater;
	private LinkedList<HashMap<String, Object>> datalist;
	ViewHolder holder = null ;

	public MyAdapter_zoom_out_detial(Context context,
			LinkedList<HashMap<String, Object>> datalist) {
		// This is a shallow copy: items the caller adds later are not seen, but edits inside an
		// existing map appear when its row is rebound.
		this.datalist = new LinkedList<HashMap<String, Object>>(datalist);
		mInflater = LayoutInflater.from(context);
		this.context = context;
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
		
		// A row is inflated only when no recycled view is offered. Its four text views are then
		// cached in the tag.
		if ( convertView == null ) {
			convertView = mInflater.inflate ( R.layout.item_me_zoom_out_detial, null ) ;
			holder = new ViewHolder () ;
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
			convertView.setTag ( holder ) ;
		} else {
			holder = (ViewHolder) convertView.getTag () ;
		}
		
		// Every map must hold non-null type, num, time and reason values, or toString throws.
		holder.tv_type .setText(datalist.get(position).get("type").toString());
		holder.tv_num .setText(datalist.get(position).get("num").toString());
		holder.tv_time .setText(datalist.get(position).get("time").toString());
		holder.tv_reason .setText(datalist.get(position).get("reason").toString());
		
		return convertView ;
	}

	public final class ViewHolder {
		TextView tv_type;
		TextView tv_num;
		TextView tv_time;
		TextView tv_reason;
	}
}
