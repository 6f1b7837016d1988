/*
 * Feeds a list view one checkbox row per map from the caller's list, with the LeaveTypeName text
 * as the label. The list is held by reference, not copied, so the caller and any dialog that edits
 * a map's LeaveState see the same objects. Those edits show once the list view asks for the rows
 * again.
 */
package com.zenriria.ghr.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zenriria.ghr.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索条件的选项列表：每行显示 LeaveTypeName，LeaveState 为 "Y" 时打勾。
 * getItem 返回列表里的同一个 map，对话框直接改它的 LeaveState。
 */
public class MyAdapter_search_option extends BaseAdapter {
	
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> datalist;
	ViewHolder holder = null ;

	public MyAdapter_search_option(Context context,
			ArrayList<HashMap<String, Object>> datalist) {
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
		
		// A row is inflated only when the list view offers no recycled one. Its CheckBox is cached
		// in the view's tag, so recycled rows skip findViewById.
		if ( convertView == null ) {
			convertView = mInflater.inflate ( R.layout.item_multiple_listitem, null ) ;
			holder = new ViewHolder () ;
			holder.item_checkbox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
			convertView.setTag ( holder ) ;
		} else {
			holder = (ViewHolder) convertView.getTag () ;
		}
		
		holder.item_checkbox .setText(datalist.get(position).get("LeaveTypeName").toString());
		// Only the exact string "Y" ticks the box, so "y" or "N" leaves it clear. Both keys must
		// hold non-null values, since toString is called on them directly.
		holder.item_checkbox .setChecked(datalist.get(position).get("LeaveState").toString().equals("Y"));
		
		return convertView ;
	}

	public final class ViewHolder {
		CheckBox item_checkbox;
	}
}
