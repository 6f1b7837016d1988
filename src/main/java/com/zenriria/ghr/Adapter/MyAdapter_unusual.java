/*
 * Binds a list of string-keyed maps to rows of the item_me_unusual layout, filling seven text
 * views per row from the map values under matching keys. The adapter keeps the caller's list by
 * reference, so rows pick up later changes to that list once the list view is refreshed. Recycled
 * rows reuse the ViewHolder stored in the view's tag instead of searching the layout again.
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

public class MyAdapter_unusual extends BaseAdapter {
	
	private Context context;
	private LayoutInflater mInflater;
	private LinkedList<HashMap<String, Object>> datalist;
	/**
	 * Points at the holder of the row being bound; each getView call reassigns it before any use.
	 */
	ViewHolder holder = null ;

	public MyAdapter_unusual(Context context,
			LinkedList<HashMap<String, Object>> datalist) {
		this.datalist = datalist;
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
		
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// views are looked up once.
		if ( convertView == null ) {
			convertView = mInflater.inflate ( R.layout.item_me_unusual, null ) ;
			holder = new ViewHolder () ;
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.depname = (TextView) convertView.findViewById(R.id.depname);
			holder.jobname = (TextView) convertView.findViewById(R.id.jobname);
			holder.immediate = (TextView) convertView.findViewById(R.id.immediate);
			holder.people1 = (TextView) convertView.findViewById(R.id.people1);
			holder.people2 = (TextView) convertView.findViewById(R.id.people2);
			convertView.setTag ( holder ) ;
		} else {
			holder = (ViewHolder) convertView.getTag () ;
		}
		
		// Every key read below must be present with a non-null value, or toString throws
		// NullPointerException.
		holder.time .setText(datalist.get(position).get("time").toString());
		holder.type .setText(datalist.get(position).get("type").toString());
		holder.depname .setText(datalist.get(position).get("depname").toString());
		holder.jobname .setText(datalist.get(position).get("jobname").toString());
		holder.immediate .setText(datalist.get(position).get("immediate").toString());
		holder.people1 .setText(datalist.get(position).get("people1").toString());
		holder.people2 .setText(datalist.get(position).get("people2").toString());
		
		return convertView ;
	}

	public final class ViewHolder {
		TextView time;
		TextView type;
		TextView depname;
		TextView jobname;
		TextView immediate;
		TextView people1;
		TextView people2;
	}
}
