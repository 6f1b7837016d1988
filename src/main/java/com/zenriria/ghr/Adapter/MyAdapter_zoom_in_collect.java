/*
 * Shows overtime summary rows from a private copy of the given list. Each row fills three text
 * views from the type, way and num values of one map. Because the constructor copies the list,
 * later adds or removes on the caller's list do not change the row count, but the maps themselves
 * are still shared.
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
 * 加班汇总：每行显示加班名称、加班类型和合计时数。
 */
public class MyAdapter_zoom_in_collect extends BaseAdapter {
	
	private Context context;
	private LayoutInflater mInflater;
	private LinkedList<HashMap<String, Object>> datalist;
	ViewHolder holder = null ;

	public MyAdapter_zoom_in_collect(Context context,
			LinkedList<HashMap<String, Object>> datalist) {
		// This is a shallow copy: the list is new, but each HashMap in it is the same object the
		// caller holds. Edits to a map's values still appear when its row is rebound.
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
		
		// The holder in the tag spares recycled rows the three findViewById lookups.
		if ( convertView == null ) {
			convertView = mInflater.inflate ( R.layout.item_me_zoom_in_collect, null ) ;
			holder = new ViewHolder () ;
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_way = (TextView) convertView.findViewById(R.id.tv_way);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag ( holder ) ;
		} else {
			holder = (ViewHolder) convertView.getTag () ;
		}
		
		// The type, way and num keys must all hold non-null values, or toString throws a
		// NullPointerException.
		holder.tv_type .setText(datalist.get(position).get("type").toString());
		holder.tv_way .setText(datalist.get(position).get("way").toString());
		holder.tv_num .setText(datalist.get(position).get("num").toString());
		
		return convertView ;
	}

	public final class ViewHolder {
		TextView tv_type;
		TextView tv_way;
		TextView tv_num;
	}
}
