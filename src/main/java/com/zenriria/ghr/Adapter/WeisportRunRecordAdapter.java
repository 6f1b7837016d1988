/*
 * Lists a user's run records, with each map supplying "p_date", "p_kms", "p_time_size" and
 * "p_kcal" for display, and lets the user delete a record from its row. A delete tap copies that
 * row's "p_id" into a field and starts a background POST that sends it with u_id. It then removes
 * the row locally and refreshes the list without waiting for the server. The server reply is only
 * used to decide whether to show a success toast on the main thread; an empty or unreadable reply
 * produces no message.
 */
package com.zenriria.ghr.Adapter;

import com.zenriria.ghr.utils.Constfinal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenriria.ghr.R;
import com.zenriria.ghr.utils.ConnectWeb;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONObject;

public class WeisportRunRecordAdapter extends BaseAdapter {

	ViewHolder holder = null;
	// 跑步记录列表
	private LinkedList<HashMap<String, Object>> datalist;
	private LayoutInflater mInflater;
	private Context context;
	int selectPosition = -1;
	/**
	 * p_id is written by a click on the UI thread and read later by the delete thread; u_id comes
	 * from the constructor and is sent with every delete.
	 */
	String p_id, u_id;

	public WeisportRunRecordAdapter(Context mcontext,
			LinkedList<HashMap<String, Object>> datalists, String u_id) {
		this.datalist = datalists;
		mInflater = LayoutInflater.from(mcontext);
		this.context = mcontext;
		this.u_id = u_id;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, and getItemId always returns 0, so callers must read rows from the list
		// they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.weisport_runing_record_listview_item, null);
			holder = new ViewHolder();
			holder.tv_runing_item_time = (TextView) convertView
					.findViewById(R.id.tv_runing_item_time);
			holder.tv_runrecord_kilometer = (TextView) convertView
					.findViewById(R.id.tv_runrecord_kilometer);
			holder.tv_runrecord_timesize = (TextView) convertView
					.findViewById(R.id.tv_runrecord_timesize);
			holder.tv_runrecord_kcal = (TextView) convertView
					.findViewById(R.id.tv_runrecord_kcal);
			holder.tv_runrecord_delete = (TextView) convertView
					.findViewById(R.id.tv_runrecord_delete);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置时间1
		holder.tv_runing_item_time.setText(
				datalist.get(position).get("p_date").toString());
		// 设置公里数2
		holder.tv_runrecord_kilometer.setText(
				datalist.get(position).get("p_kms").toString()+" km");
		// 设置时长3
		holder.tv_runrecord_timesize.setText(
				datalist.get(position).get("p_time_size").toString());
		// 设置卡路里消耗4
		holder.tv_runrecord_kcal.setText(
				datalist.get(position).get("p_kcal").toString()+"Kcal");
		// 点击按钮
		final int clickedPosition = position;
		System.out.println("点击的行数" + position);
		// 删除点击事件
		holder.tv_runrecord_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("123456789123456789");
				System.out.println("123456         " + clickedPosition);
				// The id is read before the removal below, because afterwards this index would
				// point at the next record. The listener is replaced on every bind, so a recycled
				// row always targets the position it currently shows.
				p_id = datalist.get(clickedPosition).get("p_id").toString();
				deleteRecord();
				// The row leaves the list at once, whatever the server later replies.
				// notifyDataSetChanged rebinds the rows, so later records shift down by one
				// position.
				datalist.remove(clickedPosition);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public final class ViewHolder {
		TextView tv_runing_item_time, tv_runrecord_kilometer,
				tv_runrecord_timesize, tv_runrecord_kcal, tv_runrecord_delete;

	}

	private void deleteRecord() {

		// The POST runs on its own thread to keep network work off the UI thread; parameter names
		// and values are passed as two parallel arrays in the same order.
		new Thread(new Runnable() {

			@Override
			public void run() {
				System.out.println("p_id+u_id   " + p_id + "    " + u_id);
				String res = ConnectWeb.sendPost(
						Constfinal.WEISPORT_SERVICE_URL + "paobus/delPaoBuByUser",
						new String[] { "p_id", "u_id" }, new String[] { p_id,
								u_id });
				System.out.println("res+++" + res);
				// A null or empty reply ends the thread with no message to the user.
				if (res == null || "".equals(res))
					return;
				try {
					// getString throws when "state" is missing; that, and a malformed body, are
					// caught below and ignored.
					JSONObject jb = new JSONObject(res);
					String state = jb.getString("state");
					System.out.println("|||||||||||||||" + state);
					// Only the exact text "true" shows a toast; any other state value ends
					// silently.
					if (state.equals("true")) {
						// Toast 必须在主线程显示
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
							}
						});
					}

				} catch (Exception e) {

				}
			}
		}).start();
	}
}
