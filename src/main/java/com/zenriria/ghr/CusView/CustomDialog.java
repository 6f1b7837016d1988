/*
 * Creates a dialog with the given theme and layout, then converts the requested width and height
 * from dp to pixels and centres the window.
 */
package com.zenriria.ghr.CusView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 按给定布局和大小（dp）显示的对话框
 */
public class CustomDialog extends Dialog {

	/**
	 * @param width  宽度，单位dp
	 * @param height 高度，单位dp
	 * @param layout 对话框的布局
	 * @param style  对话框的样式
	 */
	public CustomDialog(Context context, int width, int height, int layout, int style) {
		super(context, style);
		setContentView(layout);
		float density = context.getResources().getDisplayMetrics().density;
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The cast truncates. For example, 300dp at density 1.5 becomes exactly 450px, while 101dp
		// gives 151px from 151.5.
		params.width = (int) (width * density);
		params.height = (int) (height * density);
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}
}
