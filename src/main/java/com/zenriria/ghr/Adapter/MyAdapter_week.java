/*
 * Draws a row of day cells: each list entry is a map for one day, bound to a single text view in
 * the item_me_calendar_week layout. getView first shows the day number and clears styling left
 * from a recycled cell. It then highlights the current day and finally recolours positions 0 and
 * 6.
 */
package com.zenriria.ghr.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenriria.ghr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAdapter_week extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Reassigned at the start of every getView call to the holder of the cell being bound.
	 */
	ViewHolder holder = null ;
	private ArrayList<HashMap<String, Object>> datalist;
	private Context context;
	public MyAdapter_week(Context context,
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
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if ( convertView == null ) {
			convertView = mInflater.inflate ( R.layout.item_me_calendar_week, null ) ;
			holder = new ViewHolder () ;
			holder.day_number = (TextView) convertView.findViewById(R.id.tvtext);
			convertView.setTag ( holder ) ;
		} else {
			holder = (ViewHolder) convertView.getTag () ;
		}
		datalist.get(position).get("Year").toString();
		datalist.get(position).get("Month").toString();
		// DayNumber is parsed as an integer and printed back, so "07" shows as "7"; a non-numeric
		// value throws NumberFormatException.
		String now_day = datalist.get(position).get("DayNumber").toString();
		String today = datalist.get(position).get("Today").toString();
		holder.day_number.setText(String.valueOf(Integer.valueOf(now_day)));
		// 复用的格子先恢复普通日期的颜色和背景
		holder.day_number.setTextColor(Color.parseColor("#697c8d"));
		// Resource id 0 removes any background, so a recycled cell that was the current day loses
		// its highlight.
		holder.day_number.setBackgroundResource(0);
		// Any non-empty Today value marks the current day; an empty string keeps the plain style.
		if (!today.equals("")) {
			// View.setBackground exists only from API level 16, so older devices take the
			// setBackgroundDrawable branch; the text colour is the same in both.
			if (Build.VERSION.SDK_INT >= 16) {
				holder.day_number.setTextColor(context
						.getApplicationContext().getResources()
						.getColor(R.color.white));
				holder.day_number
						.setBackground(context
								.getApplicationContext()
								.getResources()
								.getDrawable(
										R.drawable.current_day_bgc));
			} else {
				holder.day_number.setTextColor(context
						.getApplicationContext().getResources()
						.getColor(R.color.white));
				holder.day_number
						.setBackgroundDrawable(context
								.getApplicationContext()
								.getResources()
								.getDrawable(
										R.drawable.current_day_bgc));
			}
		}
		// This check runs last, so its colour wins over the current-day white: position 6 with a
		// non-empty Today keeps the highlight background but takes calendar_textcolor_outday.
		if (position == 0 || position == 6) {
			holder.day_number.setTextColor(context
					.getApplicationContext().getResources()
					.getColor(R.color.calendar_textcolor_outday));
		}
		return convertView ;
	}
	
	 public final class ViewHolder { 
		 TextView day_number;
    }
}
