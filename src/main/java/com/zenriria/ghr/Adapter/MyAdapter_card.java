/*
 * Fills rows of the item_me_card layout from a list of maps. Each row shows six text fields: the
 * organisation, the card name, the card number, the start date, the end date and a remark. Views
 * are found once per inflated row and kept in a ViewHolder in the tag; recycled rows reuse them.
 */
package com.zenriria.ghr.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenriria.ghr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAdapter_card extends BaseAdapter {
	private Context context;
	// 存放map的集合类
	private ArrayList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	ViewHolder holder = null;

	/**
	 * The list is stored by reference, not copied, so its current contents are what the adapter
	 * reads on each call.
	 */
	public MyAdapter_card(Context context, ArrayList<HashMap<String, Object>> data) {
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
	 * Each bind sets all six fields from the row's map, so nothing from a previously shown card
	 * stays on a recycled view.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_me_card, null);
			holder = new ViewHolder();
			// 找到相应的控件
			holder.org = (TextView) convertView.findViewById(R.id.tv_org);
			holder.cardname = (TextView) convertView.findViewById(R.id.tv_card);
			holder.cardnum = (TextView) convertView.findViewById(R.id.tv_cardnum);
			holder.sdate = (TextView) convertView.findViewById(R.id.tv_sdate);
			holder.edate = (TextView) convertView.findViewById(R.id.tv_edate);
			holder.remark = (TextView) convertView.findViewById(R.id.tv_remark);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each key (org, cardname, cardnum, sdate, edate, remark) must be present, because
		// toString on a missing value throws NullPointerException. Values are shown as they come,
		// with no date formatting.
		holder.org.setText( datalist.get(position).get("org").toString());
		holder.cardname.setText( datalist.get(position).get("cardname").toString());
		holder.cardnum.setText( datalist.get(position).get("cardnum").toString());
		holder.sdate.setText( datalist.get(position).get("sdate").toString());
		holder.edate.setText( datalist.get(position).get("edate").toString());
		holder.remark.setText( datalist.get(position).get("remark").toString());


		return convertView;
	}

	public final class ViewHolder {

		TextView org;
		TextView cardname;
		TextView cardnum;
		TextView sdate;
		TextView edate;
		TextView remark;
		

	}

}
