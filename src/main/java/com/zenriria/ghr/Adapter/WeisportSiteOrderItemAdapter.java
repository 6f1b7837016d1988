/*
 * Builds order rows from the caller's list of order maps, formatting each map's fields into six
 * text views through the static helpers str, typeName, stateName and hours. The status label is
 * not read per row. Every row shows the state name of the where string fixed at construction, so
 * one adapter serves one status tab. Keys that are absent from a map produce empty text rather
 * than an exception, because every read goes through str.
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

/**
 * 订单列表适配器（我的订单、预定的培训班）
 * 每行：名称、项目、验证码、日期时段、金额，where 为当前标签（订单状态 o_state）
 */
public class WeisportSiteOrderItemAdapter extends BaseAdapter {

	ViewHolder holder = null;
	// 订单列表
	private LinkedList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	private Context context;
	private String where;

	public WeisportSiteOrderItemAdapter(Context mcontext,
			LinkedList<HashMap<String, Object>> datalists, String where) {
		// The list is kept by reference, so after the caller adds orders to it,
		// notifyDataSetChanged shows them.
		this.datalist = datalists;
		mInflater = LayoutInflater.from(mcontext);
		this.context = mcontext;
		this.where = where;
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.order_item, null);
			holder = new ViewHolder();
			holder.tv_order_item_zhifu = (TextView) convertView.findViewById(R.id.tv_order_item_zhifu);
			holder.tv_order_item_name = (TextView) convertView.findViewById(R.id.tv_order_item_name);
			holder.tv_order_item_xiangmu = (TextView) convertView.findViewById(R.id.tv_order_item_xiangmu);
			holder.tv_order_item_yanzhengma = (TextView) convertView.findViewById(R.id.tv_order_item_yanzhengma);
			holder.tv_order_item_date = (TextView) convertView.findViewById(R.id.tv_order_item_date);
			holder.tv_order_item_money = (TextView) convertView.findViewById(R.id.tv_order_item_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The map is fetched once and reused for all six fields of this row.
		HashMap<String, Object> map = datalist.get(position);
		// 订单状态
		holder.tv_order_item_zhifu.setText(stateName(where));
		// 名称
		holder.tv_order_item_name.setText(str(map.get("c_title")));
		// 项目：类型和场地号
		String xiangmu = typeName(str(map.get("o_p_type")));
		// The pitch suffix is added only when c_num_chang is present. For example, o_p_type "1"
		// with c_num_chang "3" gives "项目：场馆  场地3", while an unknown type with no pitch gives just
		// "项目：".
		if (!"".equals(str(map.get("c_num_chang")))) {
			xiangmu = xiangmu + "  场地" + str(map.get("c_num_chang"));
		}
		holder.tv_order_item_xiangmu.setText("项目：" + xiangmu);
		// 验证码
		holder.tv_order_item_yanzhengma.setText("验证码：" + str(map.get("o_code")));
		// 日期和时段
		holder.tv_order_item_date.setText(str(map.get("c_date")) + " " + hours(str(map.get("c_num_hh"))));
		// 金额
		holder.tv_order_item_money.setText("￥" + str(map.get("o_price")));
		return convertView;
	}

	/** 空值显示为空串 */
	static String str(Object o) {
		// Null becomes an empty string and anything else becomes its toString, so a numeric value
		// such as 35 shows as "35".
		return o == null ? "" : o.toString();
	}

	/** 订单类型 o_p_type：1 场馆，2 俱乐部，3 培训班 */
	public static String typeName(String o_p_type) {
		// Matching is exact string equality, so "01", " 1" or null all fall through to the empty
		// result.
		if ("1".equals(o_p_type)) {
			return "场馆";
		} else if ("2".equals(o_p_type)) {
			return "俱乐部";
		} else if ("3".equals(o_p_type)) {
			return "培训班";
		}
		return "";
	}

	/** 订单状态（标签）：1 待消费，2 已消费，3 已取消 */
	public static String stateName(String o_state) {
		// where is passed in unchanged, so any value other than "1", "2" or "3" leaves the status
		// view blank on every row.
		if ("1".equals(o_state)) {
			return "待消费";
		} else if ("2".equals(o_state)) {
			return "已消费";
		} else if ("3".equals(o_state)) {
			return "已取消";
		}
		return "";
	}

	/** 时段号 1~15 对应 8:00~9:00 到 22:00~23:00 */
	public static String hours(String c_num_hh) {
		// Anything that is not purely digits after trimming, including an empty string, yields an
		// empty range instead of a parse exception.
		if (!c_num_hh.trim().matches("\\d+")) {
			return "";
		}
		int n = Integer.parseInt(c_num_hh.trim());
		// Slot n becomes (7+n):00~(8+n):00, so slot 1 gives 8:00~9:00 and slot 15 gives
		// 22:00~23:00. Digits outside 1 to 15 are not rejected: slot 0 gives 7:00~8:00.
		return (7 + n) + ":00~" + (8 + n) + ":00";
	}

	public final class ViewHolder {
		TextView tv_order_item_zhifu;
		TextView tv_order_item_name;
		TextView tv_order_item_xiangmu;
		TextView tv_order_item_yanzhengma;
		TextView tv_order_item_date;
		TextView tv_order_item_money;
	}
}
