/*
 * Draws one row per hour slot of a day from a list of maps. Each row has an hour label and two
 * bars, one per time range. A bar is visible and clickable only when that row's state flag is "Y",
 * and it carries a time label on the first and last hour of its range. Clicking a bar opens a
 * CustomDialog sized from the screen, which shows one of two sections and the start and end hours
 * that were captured when the row was bound. Recycled rows are reset field by field, so every
 * branch sets the text, visibility and enabled state.
 */
package com.zenriria.ghr.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zenriria.ghr.CusView.CustomDialog;
import com.zenriria.ghr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAdapter_calendar_day extends BaseAdapter {
	private Context context;
	// 存放map的集合类
	private ArrayList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	ViewHolder holder = null;

	public MyAdapter_calendar_day(Context context, ArrayList<HashMap<String, Object>> data) {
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
	 * Views are cached in a ViewHolder in the tag; the bar state and the click listeners are then
	 * set again on each call, because a recycled row keeps whatever the last row gave it.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_me_time, null);
			holder = new ViewHolder();
			// 找到相应的控件
			holder.hour = (TextView) convertView.findViewById(R.id.hour);
			holder.button1 = (Button) convertView.findViewById(R.id.button1);
			holder.button2 = (Button) convertView.findViewById(R.id.button2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The four bounds are whole hours parsed from strings; a non-numeric value throws
		// NumberFormatException. They are final so that the click listeners below can capture
		// them.
		final int ActWorkBegin = Integer.valueOf(datalist.get(position).get("ActWorkBegin").toString());
		final int ActWorkEnd = Integer.valueOf(datalist.get(position).get("ActWorkEnd").toString());
		final int EndTime = Integer.valueOf(datalist.get(position).get("EndTime").toString());
		final int StartTime = Integer.valueOf(datalist.get(position).get("StartTime").toString());

		// The hour value gets ":00" appended, so an hour of 9 reads "9:00".
		holder.hour.setText(datalist.get(position).get("hour").toString() + ":00");

		// The first bar is drawn only when state1 is "Y". Its text is cleared first, so it stays
		// blank unless this row starts or ends the range.
		if (datalist.get(position).get("state1").toString().equals("Y")) {
			holder.button1.setText("");
			holder.button1.setVisibility(View.VISIBLE);
			holder.button1.setBackgroundColor(Color.parseColor("#f7a26b"));
			holder.button1.setEnabled(true);

			// The labels compare the row position, not the hour value, with the bounds. With
			// StartTime 9 and EndTime 11, row 9 shows "9:00:00", row 10 shows "11:00:00", and rows
			// in between stay blank.
			if (StartTime == position) {
				holder.button1.setText(position + ":00:00");
			}
			// For a one-hour range such as 9 to 10, both tests match on row 9, and this later
			// assignment leaves "10:00:00" as the text.
			if (EndTime == (position + 1)) {
				holder.button1.setText((position + 1) + ":00:00");
			}

		} else {
			holder.button1.setText("");
			// INVISIBLE rather than GONE keeps the bar's space, so the bars stay in the same
			// column in every row; disabling it also stops clicks on the hidden bar.
			holder.button1.setVisibility(View.INVISIBLE);
			holder.button1.setEnabled(false);
		}
		if (datalist.get(position).get("state2").toString().equals("Y")) {
			holder.button2.setText("");
			holder.button2.setVisibility(View.VISIBLE);
			holder.button2.setBackgroundColor(Color.parseColor("#a5abf7"));
			holder.button2.setEnabled(true);

			// The second bar follows the same rule as the first, but uses the ActWorkBegin and
			// ActWorkEnd bounds.
			if (ActWorkBegin == position) {
				holder.button2.setText(position + ":00:00");
			}
			if (ActWorkEnd == (position + 1)) {
				holder.button2.setText((position + 1) + ":00:00");
			}

		} else {
			holder.button2.setText("");
			holder.button2.setVisibility(View.INVISIBLE);
			holder.button2.setEnabled(false);
		}

		final String start1 = datalist.get(position).get("WorkTime1").toString();
		final String start2 = datalist.get(position).get("WorkTime2").toString();

		// A new listener replaces the old one on each bind, so a recycled bar opens its dialog
		// with the current row's bounds.
		holder.button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DisplayMetrics dm = new DisplayMetrics();
		        dm = context.getResources().getDisplayMetrics();
		        float density = dm.density;
		        int gao = dm.densityDpi;
		        int screenWidth = dm.widthPixels;
		        int screenHeight = dm.heightPixels;
		        // The dialog size is the screen size in dp scaled down. For a 1080 by 1920 pixel
		        // screen at density 3, that is 360 by 640 dp, giving 288 by 256.
		        int sizeWidth = (int) ((int)(screenWidth / density)*0.8);// 屏幕宽度dp
		        int sizeHeight = (int) ((int)(screenHeight / density)*0.4);
		        final CustomDialog myAlertDialog = new CustomDialog(context, sizeWidth, sizeHeight,
		                R.layout.ios_dialog_workime, R.style.Theme_dialog);
		        myAlertDialog.setCancelable(true);
		        myAlertDialog.show();
	
		        // The dialog layout holds both sections. The first bar shows view_should and hides
		        // view_inface, and the second bar does the reverse.
		        View view_should=myAlertDialog.findViewById(R.id.view_should);
		        View view_inface=myAlertDialog.findViewById(R.id.view_inface);
		        TextView text_info=(TextView)myAlertDialog.findViewById(R.id.text_info);
		        
		        view_should.setVisibility(View.VISIBLE);
		        view_inface.setVisibility(View.GONE);
		        
		        // The dialog text is a fixed label followed by the captured range, for example
		        // "(9:00:00-11:00:00)".
		        text_info.setText("\u02b5\ufffd\ufffd\ufffd\u03f0\ufffd\u02b1\ufffd\ufffd("+StartTime+":00:00-"+EndTime+":00:00)");
		        
			}
		});
		
		holder.button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DisplayMetrics dm = new DisplayMetrics();
		        dm = context.getResources().getDisplayMetrics();
		        float density = dm.density;
		        int gao = dm.densityDpi;
		        int screenWidth = dm.widthPixels;
		        int screenHeight = dm.heightPixels;
		        int sizeWidth = (int) ((int)(screenWidth / density)*0.8);// 屏幕宽度dp
		        int sizeHeight = (int) ((int)(screenHeight / density)*0.4);
		        final CustomDialog myAlertDialog = new CustomDialog(context, sizeWidth, sizeHeight,
		                R.layout.ios_dialog_workime, R.style.Theme_dialog);
		        myAlertDialog.setCancelable(true);
		        myAlertDialog.show();
	
		        View view_should=myAlertDialog.findViewById(R.id.view_should);
		        View view_inface=myAlertDialog.findViewById(R.id.view_inface);
		        TextView text_info=(TextView)myAlertDialog.findViewById(R.id.text_info);
		        
		        view_should.setVisibility(View.GONE);
		        view_inface.setVisibility(View.VISIBLE);
		        
		        text_info.setText("\ufffd\ufffd\ufffd\u03f0\ufffd\u02b1\ufffd\ufffd("+ActWorkBegin+":00:00-"+ActWorkEnd+":00:00)");
		        
			}
		});

		return convertView;
	}

	public final class ViewHolder {

		TextView hour;
		Button button1;
		Button button2;

	}

}
