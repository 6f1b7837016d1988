/*
 * Creates a Toast through Toast.makeText so the duration is set, then replaces its view with the
 * custom_toast layout carrying the same text. The caller still has to call show().
 */
package com.zenriria.ghr.CusView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenriria.ghr.R;

/**
 * 自定义样式的Toast，用法同Toast.makeText(...).show()
 */
public class CustomToast {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		View view = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
		TextView toast_msg = (TextView) view.findViewById(R.id.toast_msg);
		toast_msg.setText(text);
		toast.setView(view);
		return toast;
	}
}
