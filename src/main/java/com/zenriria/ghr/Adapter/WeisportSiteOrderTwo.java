/*
 * Adapter that fills a list with bookable one-hour time slots, one row per map in the linked list
 * given to the constructor. Each row reads its slot number from c_num_hh, its price from c_price
 * and its booked flag from c_is_out. setPosition stores the index of the chosen row, and getView
 * reads that index to show the selection icon only on a free row that matches it. A new selection
 * only appears as rows are drawn again through getView.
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

public class WeisportSiteOrderTwo extends BaseAdapter {
	/**
	 * Shared by all rows and overwritten on every getView call, so it only ever refers to the
	 * holder of the row being bound right now.
	 */
	ViewHolder holder = null;
	private LayoutInflater mInflater;
	/**
	 * Kept by reference, so getCount reads the caller's current list size every time and later
	 * edits to the list show up once rows are redrawn.
	 */
	private LinkedList<HashMap<String, Object>> datalist;
	private Context context;
	public WeisportSiteOrderTwo(Context context,LinkedList<HashMap<String, Object>> datalist) {
		this.datalist = datalist;
		this.mInflater = LayoutInflater.from(context);
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * -1 means no row is chosen; any other value is the row index whose icon should be visible.
	 */
	int selectPosition = -1;
	public void setPosition(int pos) {
		System.out.println("{}{}{{}{}{}" + pos);
		this.selectPosition = pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(com.zenriria.ghr.R.layout.weisport_site_order_item_two, null);
			holder = new ViewHolder();
			holder.tv_siteorder_two = (TextView) convertView.findViewById(com.zenriria.ghr.R.id.tv_siteorder_two);
			holder.iv_item_order_site_two = (ImageView) convertView.findViewById(com.zenriria.ghr.R.id.iv_item_order_site_two);
			holder.tv_siteorder_money = (TextView) convertView.findViewById(com.zenriria.ghr.R.id.tv_siteorder_money);
			System.out.println("[][][][]"+selectPosition);
			// Only freshly inflated rows pass through here; recycled rows get their icon state
			// from the c_is_out branch below instead.
			if(selectPosition != -1){  
		        if(selectPosition == position){  
		        	holder.iv_item_order_site_two.setVisibility(convertView.VISIBLE);
		            
		        }else{  
		        	holder.iv_item_order_site_two.setVisibility(convertView.INVISIBLE);
		        }  
		    }  	
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Slot n maps to the window starting at (n+7):00, for example "3" gives 10:00~11:00. A
		// value outside "1" to "15" leaves whatever time text the recycled row showed before, and
		// a missing c_num_hh key throws NullPointerException from toString.
		if(datalist.get(position).get("c_num_hh").toString().equals("1")){
			holder.tv_siteorder_two.setText("8:00~9:00");
		}else if(datalist.get(position).get("c_num_hh").toString().equals("2")){
			holder.tv_siteorder_two.setText("9:00~10:00");
		}else if(datalist.get(position).get("c_num_hh").toString().equals("3")){
			holder.tv_siteorder_two.setText("10:00~11:00");
		}else if(datalist.get(position).get("c_num_hh").toString().equals("4")){
			holder.tv_siteorder_two.setText("11:00~12:00");
		}else if(datalist.get(position).get("c_num_hh").toString().equals("5")){
			holder.tv_siteorder_two.setText("12:00~13:00");
		}else if(datalist.get(position).get("c_num_hh").toString().equals("6")){
			holder.tv_siteorder_two.setText("13:00~14:00");
		}else if(datalist.get(position).get("c_num_hh").toString().equals("7")){
			holder.tv_siteorder_two.setText("14:00~15:00");
		}else if(datalist.get(position).get("c_num_hh").toString().equals("8")){
			holder.tv_siteorder_two.setText("15:00~16:00");
		}else if(datalist.get(position).get("c_num_hh").toString().equals("9")){
			holder.tv_siteorder_two.setText("16:00~17:00");
		}else if(datalist.get(position).get("c_num_hh").toString().equals("10")){
			holder.tv_siteorder_two.setText("17:00~18:00");
		}else if(datalist.get(position).get("c_num_hh").toString().equals("11")){
			holder.tv_siteorder_two.setText("18:00~19:00");
		}else if(datalist.get(position).get("c_num_hh").toString().equals("12")){
			holder.tv_siteorder_two.setText("19:00~20:00");
		}else if(datalist.get(position).get("c_num_hh").toString().equals("13")){
			holder.tv_siteorder_two.setText("20:00~21:00");
		}else if(datalist.get(position).get("c_num_hh").toString().equals("14")){
			holder.tv_siteorder_two.setText("21:00~22:00");
		}else if(datalist.get(position).get("c_num_hh").toString().equals("15")){
			holder.tv_siteorder_two.setText("22:00~23:00");
		}
		
		
		
		// Appends 元 (yuan) to the price; a booked row overwrites this text below.
		holder.tv_siteorder_money.setText(datalist.get(position).get("c_price").toString()+"元");
		
		// "1" marks the slot as booked. That branch hides the icon, turns both texts orange and
		// appends 已被预订 ("already booked"). "0" draws the free look, also on a recycled row.
		if(datalist.get(position).get("c_is_out").toString().equals("0")){
			// Free rows show the icon only when this row is the selected one, which also resets
			// icons left over from a recycled row.
			holder.iv_item_order_site_two.setVisibility(selectPosition == position ? convertView.VISIBLE : convertView.INVISIBLE);
			// Resetting to the dark colour is needed because a recycled row may still carry the
			// orange of a booked slot.
			holder.tv_siteorder_two.setTextColor(0xff333333);
			holder.tv_siteorder_money.setTextColor(0xff333333);
		}else if(datalist.get(position).get("c_is_out").toString().equals("1")){
			holder.iv_item_order_site_two.setVisibility(convertView.INVISIBLE);
			holder.tv_siteorder_two.setTextColor(context.getApplicationContext().getResources().getColor(R.color.weisport_orange));
			holder.tv_siteorder_money.setTextColor(context.getApplicationContext().getResources().getColor(R.color.weisport_orange));
			holder.tv_siteorder_money.setText(datalist.get(position).get("c_price").toString()+"元"+"  已被预订");
		}
		
		
		return convertView;
	}

	/**
	 * Caches the three child views on the row's tag, so a recycled row skips findViewById.
	 */
	public final class ViewHolder {
		TextView tv_siteorder_two;
		TextView tv_siteorder_money;
		public ImageView iv_item_order_site_two;
	}
}
