/*
 * Shows a list of bookable items and marks one selected row with an icon. Each label is a prefix
 * chosen by the row's "where" code followed by its "c_num_chang" value. The selected index is set
 * from outside through setPosition and applied whenever a row binds; -1 means no row is selected.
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

public class WeisportSiteOrder extends BaseAdapter {

	ViewHolder holder = null;
	// 预订列表
	private LinkedList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * -1 means no selection; any other value is compared with each row's position.
	 */
	int selectPosition = -1;

	/**
	 * With this constructor datalist stays null, so getCount and getView depend on the other
	 * constructor's list.
	 */
	public WeisportSiteOrder(Context mcontext) {
		mInflater = LayoutInflater.from(mcontext);
		this.context = mcontext;
	}

	public WeisportSiteOrder(Context mcontext,
			LinkedList<HashMap<String, Object>> datalists) {
		this.datalist = datalists;
		mInflater = LayoutInflater.from(mcontext);
		this.context = mcontext;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, and getItemId always returns 0, so callers must read rows from their own
		// list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Read only in getView, so the new selection shows when rows are next bound.
	 */
	public void setPosition(int position) {
		selectPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.weisport_site_order_item_one, null);
			holder = new ViewHolder();
			holder.tv_siteorder_one = (TextView) convertView
					.findViewById(R.id.tv_siteorder_one);
			holder.iv_item_order_site = (ImageView) convertView
					.findViewById(R.id.iv_item_order_site);
			// On a fresh row with no selection (-1), the icon keeps its layout-defined visibility;
			// otherwise it shows only at the selected position.
			if (selectPosition != -1) {
				if (selectPosition == position) {
					holder.iv_item_order_site.setVisibility(View.VISIBLE);
				} else {
					holder.iv_item_order_site.setVisibility(View.GONE);
				}
			}
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
			// 复用的行按当前选中位置重设标记
			holder.iv_item_order_site.setVisibility(selectPosition == position ? View.VISIBLE : View.GONE);
		}
		// The codes "1", "2" and "3" choose the prefix; any other code sets no text, so a recycled
		// row keeps its previous label.
		if (datalist.get(position).get("where").toString().equals("1")) {
			System.out.println(datalist.get(position).get("c_num_chang")
					.toString() + "    klklklkl");
			holder.tv_siteorder_one.setText("场地"
					+ datalist.get(position).get("c_num_chang").toString());

		} else if (datalist.get(position).get("where").toString().equals("2")) {
			holder.tv_siteorder_one.setText("俱乐部"
					+ datalist.get(position).get("c_num_chang").toString());
		} else if (datalist.get(position).get("where").toString().equals("3")) {
			holder.tv_siteorder_one.setText("培训班"
					+ datalist.get(position).get("c_num_chang").toString());
		}

		return convertView;
	}

	/**
	 * Caches the label and selection icon of one inflated row for reuse.
	 */
	public final class ViewHolder {

		TextView tv_siteorder_one;
		ImageView iv_item_order_site;
	}
}
