/*
 * Renders month calendar cells from a list of day maps. Each cell shows the day number and the
 * shift name, is coloured by its DateType, and has two flag icons for leave and overtime. After
 * that, a cell may get one of two highlight backgrounds: one when its day matches the visit value,
 * and one when its year, month and day equal today. The today check runs last, so its background
 * wins when both match. Every cell is reset before the highlights are applied, so recycled cells
 * do not keep old styling.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zenriria.ghr.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MyAdapter_month extends BaseAdapter {
	private Context context;
	// 存放map的集合类
	private ArrayList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	ViewHolder holder = null;

	public MyAdapter_month(Context context, ArrayList<HashMap<String, Object>> data) {
		this.datalist = data;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;

	}

	public int getCount() {
		return datalist.size();
	}

	public Object getItem(int position) {
		return datalist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The annotation only silences the lint warning about newer APIs. The code still branches on
	 * the SDK level below, so older devices never reach setBackground.
	 */
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Today is formatted once per cell as yyyy-MM-dd. That pattern already yields two-digit
		// months and days, so the padding below only matters if the pattern changes.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = sdf.format(date);

		String year_c = currentDate.split("-")[0];
		String month_c = currentDate.split("-")[1];
		if (month_c.length() == 1) {
			month_c = "0" + month_c;
		}
		String day_c = currentDate.split("-")[2];
		if (day_c.length() == 1) {
			day_c = "0" + day_c;
		}

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_me_calendar, null);
			holder = new ViewHolder();
			// 找到相应的控件
			holder.day_number = (TextView) convertView.findViewById(R.id.tvtext);
			holder.day_state = (TextView) convertView.findViewById(R.id.infotext);
			holder.imageView_green = (ImageView) convertView.findViewById(R.id.imageView_green);
			holder.imageView_red = (ImageView) convertView.findViewById(R.id.imageView_red);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String now_year = datalist.get(position).get("Year").toString();
		String now_month = datalist.get(position).get("Month").toString();
		// The month and day from the data are padded to two digits so they line up with today's
		// format: month "3" becomes "03" and day "7" becomes "07".
		if (now_month.length() == 1) {
			now_month = "0" + now_month;
		}
		String now_day = datalist.get(position).get("DayNumber").toString();
		if (now_day.length() == 1) {
			now_day = "0" + now_day;
		}
		// The visit value is padded the same way, so a visit of "7" compares equal to a day of
		// "07".
		String day_visited = datalist.get(position).get("visit").toString();
		if (day_visited.length() == 1) {
			day_visited = "0" + day_visited;
		}

		// Parsing and printing again removes the padding, so the cell shows "7" rather than "07";
		// a non-numeric DayNumber throws NumberFormatException.
		holder.day_number.setText(String.valueOf(Integer.valueOf(now_day)));
		holder.day_state.setText(datalist.get(position).get("ShiftName").toString());
		holder.day_state.setVisibility(View.VISIBLE); // 复用的格子先恢复显示，休息日再隐藏
		String mDateType = datalist.get(position).get("DateType").toString();
		// EMPTY cells are greyed out. RestDay cells get a red number and a hidden shift name. All
		// other types use the normal text colour.
		if (mDateType.equals("EMPTY")) {
			holder.day_number.setTextColor(Color.parseColor("#c0c0c0"));
			holder.day_state.setTextColor(Color.parseColor("#c0c0c0"));
		} else if (mDateType.equals("RestDay")) {
			holder.day_number.setTextColor(Color.parseColor("#FF0000"));
			holder.day_state.setVisibility(View.INVISIBLE);
		} else {
			holder.day_number.setTextColor(Color.parseColor("#697c8d"));
			holder.day_state.setTextColor(Color.parseColor("#697c8d"));
		}

		// Each icon is set in both branches, using GONE so that a hidden icon takes up no space
		// and a recycled cell does not keep the last cell's flag.
		if (datalist.get(position).get("IsLeave").toString().equals("Y")) {
			holder.imageView_green.setVisibility(View.VISIBLE);
		} else {
			holder.imageView_green.setVisibility(View.GONE);
		}

		if (datalist.get(position).get("IsOverTime").toString().equals("Y")) {
			holder.imageView_red.setVisibility(View.VISIBLE);
		} else {
			holder.imageView_red.setVisibility(View.GONE);
		}

		// 复用的格子先清掉上次的选中/今天背景
		holder.day_number.setBackgroundResource(0);
		// visit is padded like the day above, so "7" matches "07". Only
		// the day is compared, not the month or year.
		if ((!mDateType.equals("EMPTY")) && now_day.equals(day_visited)) {
			// setBackground exists from API 16; setBackgroundDrawable is used on older devices,
			// and both branches give the same result.
			if (Build.VERSION.SDK_INT >= 16) {
				holder.day_number.setTextColor(context.getApplicationContext().getResources()
						.getColor(R.color.white));
				holder.day_number.setBackground(context.getApplicationContext().getResources()
						.getDrawable(R.drawable.current_day_black));
			} else {
				holder.day_number.setTextColor(context.getApplicationContext().getResources()
						.getColor(R.color.white));
				holder.day_number.setBackgroundDrawable(context.getApplicationContext()
						.getResources().getDrawable(R.drawable.current_day_black));
			}
		}

		// The parts are joined before comparing, so "2024"+"03"+"07" matches only when all three
		// parts are padded the same way as today's.
		if ((now_year + now_month + now_day).equals(year_c + month_c + day_c)) {
			if (Build.VERSION.SDK_INT >= 16) {
				holder.day_number.setTextColor(context.getApplicationContext().getResources()
						.getColor(R.color.white));
				holder.day_number.setBackground(context.getApplicationContext().getResources()
						.getDrawable(R.drawable.current_day_bgc));
			} else {
				holder.day_number.setTextColor(context.getApplicationContext().getResources()
						.getColor(R.color.white));
				holder.day_number.setBackgroundDrawable(context.getApplicationContext()
						.getResources().getDrawable(R.drawable.current_day_bgc));
			}
		}

		return convertView;
	}

	public final class ViewHolder {

		TextView day_number;
		TextView day_state;
		ImageView imageView_green;
		ImageView imageView_red;

	}

}
