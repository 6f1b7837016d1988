/*
 * Binds a list of string-keyed maps to rows of the item_me_zoom_out_search_adjust layout, showing
 * stime, type, num and etime as text. The row's image view gets one of two background drawables
 * chosen by the type value. The constructor copies the list, so later changes to the caller's list
 * do not reach this adapter.
 */
package com.zenriria.ghr.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenriria.ghr.R;

import java.util.HashMap;
import java.util.LinkedList;

public class MyAdapter_zoom_out_search_adjust extends BaseAdapter {
	
	private Context context;
	private LayoutInflater mInflater;
	private LinkedList<HashMap<String, Object>> datalist;
	/**
	 * Reassigned to the current row's holder in every getView call before it is read.
	 */
	ViewHolder holder = null ;

	public MyAdapter_zoom_out_search_adjust(Context context,
			LinkedList<HashMap<String, Object>> datalist) {
		// Only the list is copied; the maps inside are the same objects the caller holds.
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
			convertView = mInflater.inflate ( R.layout.item_me_zoom_out_search_adjust, null ) ;
			holder = new ViewHolder () ;
			holder.tv_stime = (TextView) convertView.findViewById(R.id.tv_stime);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_etime = (TextView) convertView.findViewById(R.id.tv_etime);
			holder.iv_mezoom_outimageview = (ImageView) convertView.findViewById(R.id.iv_mezoom_outimageview);
			convertView.setTag ( holder ) ;
		} else {
			holder = (ViewHolder) convertView.getTag () ;
		}
		
		// The type text is compared against two fixed strings to pick index_jb2x or index_qj2x;
		// when neither matches, the image view keeps whatever background it already had, including
		// one from a recycled row.
		if (datalist.get(position).get("type").toString().equals("\ufffd\ufffd\ufffd")) {
			holder.iv_mezoom_outimageview.setBackgroundResource(R.drawable.index_jb2x);
		} else if (datalist.get(position).get("type").toString().equals("\ufffd\u04f0\ufffd")) {
			holder.iv_mezoom_outimageview.setBackgroundResource(R.drawable.index_qj2x);
		}
		
		// Each key must map to a non-null value, or toString throws NullPointerException.
		holder.tv_stime .setText(datalist.get(position).get("stime").toString());
		holder.tv_type .setText(datalist.get(position).get("type").toString());
		holder.tv_num .setText(datalist.get(position).get("num").toString());
		holder.tv_etime .setText(datalist.get(position).get("etime").toString());
		return convertView ;
	}

	public final class ViewHolder {
		TextView tv_stime;
		TextView tv_type;
		TextView tv_num; 
		TextView tv_etime;
		ImageView iv_mezoom_outimageview;
		
	}
}
