/*
 * Binds a LinkedList of item maps to rows of the changguanprositem layout, each showing a name, a
 * current price and a struck-through old price. The list widget asks getCount for the number of
 * rows and getView for each one. getView inflates a row only when no recycled view is passed in;
 * otherwise it takes back the ViewHolder stored in the view's tag. The list passed to the
 * constructor is kept by reference, so later edits to it are seen on the next redraw.
 */
package com.zenriria.ghr.Adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenriria.ghr.R;

import java.util.HashMap;
import java.util.LinkedList;

public class ChangguanprosAdapter extends BaseAdapter {
	private static int[] screenDisplay;
	private Context context;
	// 存放map的集合类
	private LinkedList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	ViewHolder holder = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;

	/**
	 * The context is used here only to obtain the inflater; the list is stored as given, not
	 * copied.
	 */
	public ChangguanprosAdapter(Context context, LinkedList<HashMap<String, Object>> datalist) {
		super();
		this.datalist = datalist;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return this.datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every bind rewrites all three text fields, so a recycled row never keeps the previous item's
	 * values.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.changguanprositem, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.changguanproname);
			holder.pricenow = (TextView) convertView.findViewById(R.id.changguanpropricenew);
			holder.priceold = (TextView) convertView.findViewById(R.id.changguanpropriceold);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The keys c_name, c_price_now and c_price_old must all be present; a missing key gives
		// null, and toString then throws NullPointerException.
		holder.name.setText(datalist.get(position).get("c_name").toString());
		holder.pricenow.setText("￥" + datalist.get(position).get("c_price_now").toString());
		// The span runs from 0 to the full length, so the currency sign is struck too: a
		// c_price_old of 88 gives "￥88", and the span covers indexes 0 to 3.
		SpannableString sp = new SpannableString("￥" + datalist.get(position).get("c_price_old").toString());
		// 划掉整个旧价格（含货币符号）
		sp.setSpan(new StrikethroughSpan(), 0, sp.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.priceold.setText(sp);
		return convertView;
	}

	public final class ViewHolder {
		TextView name;
		TextView pricenow;
		TextView priceold;

	}

}
