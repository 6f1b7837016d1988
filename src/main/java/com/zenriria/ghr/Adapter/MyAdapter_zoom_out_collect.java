/*
 * Shows leave summary rows from a private copy of the given list. Each row fills tv_name, tv_num
 * and tv_unit from a map's name, num and unit values. The count, the items and the position-based
 * ids all come from that copy, and nothing in the class adds to it or removes from it.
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
 * 请假汇总：每行显示请假类型、合计时长和单位。
 */
public class MyAdapter_zoom_out_collect extends BaseAdapter {
	
	private Context context;
	private LayoutInflater mInflater;
	private LinkedList<HashMap<String, Object>> datalist;
	ViewHolder holder = null ;

	public MyAdapter_zoom_out_collect(Context context,
			LinkedList<HashMap<String, Object>> datalist) {
		// Only the list is copied, not the maps. Later additions to the caller's list never reach
		// this adapter, but changed values inside a shared map do.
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
		
		// The holder cached in the tag spares recycled rows the lookups.
		if ( convertView == null ) {
			convertView = mInflater.inflate ( R.layout.item_me_zoom_out_collect, null ) ;
			holder = new ViewHolder () ;
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
			convertView.setTag ( holder ) ;
		} else {
			holder = (ViewHolder) convertView.getTag () ;
		}
		
		// The name, num and unit keys must each hold a non-null value, because toString is called
		// without a check.
		holder.tv_name .setText(datalist.get(position).get("name").toString());
		holder.tv_num .setText(datalist.get(position).get("num").toString());
		holder.tv_unit .setText(datalist.get(position).get("unit").toString());
		
		return convertView ;
	}

	public final class ViewHolder {
		TextView tv_name;
		TextView tv_num;
		TextView tv_unit;
	}
}
