/*
 * Binds a list of string-keyed maps to rows of the item_me_zoom_out_search_holiday_new layout,
 * copying eight values per row into text views from keys that match the view names. The
 * constructor copies the list, so the row count stays at what was passed in. Rows are recycled
 * through a ViewHolder kept in the view's tag.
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

public class MyAdapter_zoom_out_search_holiday extends BaseAdapter {
	
	private Context context;
	private LayoutInflater mInflater;
	private LinkedList<HashMap<String, Object>> datalist;
	/**
	 * Points at the holder of the row being bound; getView sets it on both the inflate path and
	 * the recycle path.
	 */
	ViewHolder holder = null ;

	public MyAdapter_zoom_out_search_holiday(Context context,
			LinkedList<HashMap<String, Object>> datalist) {
		// This is a shallow copy: adding or removing entries in the caller's list later does not
		// change getCount, but edits to a shared map do show on the next bind.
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
		
		if ( convertView == null ) {
			convertView = mInflater.inflate ( R.layout.item_me_zoom_out_search_holiday_new, null ) ;
			holder = new ViewHolder () ;

			holder.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
			holder.tv_leaveday = (TextView) convertView.findViewById(R.id.tv_leaveday);
			holder.fdts = (TextView) convertView.findViewById(R.id.fdts);
			holder.flts = (TextView) convertView.findViewById(R.id.flts);
			holder.dyts = (TextView) convertView.findViewById(R.id.dyts);
			holder.njstart = (TextView) convertView.findViewById(R.id.njstart);
			holder.njend = (TextView) convertView.findViewById(R.id.njend);
			holder.tysxrq = (TextView) convertView.findViewById(R.id.tysxrq);
			convertView.setTag ( holder ) ;
		} else {
			holder = (ViewHolder) convertView.getTag () ;
		}
		
		// Each of the eight keys must be present with a non-null value, or toString throws
		// NullPointerException.
		holder.tv_year .setText(datalist.get(position).get("year").toString());
		holder.tv_leaveday .setText(datalist.get(position).get("leaveday").toString());
		holder.fdts .setText(datalist.get(position).get("fdts").toString());
		holder.flts .setText(datalist.get(position).get("flts").toString());
		holder.dyts .setText(datalist.get(position).get("dyts").toString());
		holder.njstart .setText(datalist.get(position).get("njstart").toString());
		holder.njend .setText(datalist.get(position).get("njend").toString());
		holder.tysxrq .setText(datalist.get(position).get("tysxrq").toString());

		return convertView ;
	}

	public final class ViewHolder {
		TextView tv_year;
		TextView tv_leaveday;
		TextView fdts;
		TextView flts; 
		TextView dyts;
		TextView njstart;
		TextView njend;
		TextView tysxrq;

	}
}
