/*
 * Provides a loading dialog whose spinner image animates only while the dialog is shown, with a
 * settable line of text. createDialog is the entry point: it sets the content layout that onStart
 * and setMessage both look up by id. Building the dialog through the constructor alone leaves
 * those lookups without views.
 */
package com.zenriria.ghr.CusView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenriria.ghr.R;

/**
 * 加载中的对话框：一个转圈的图片和一行提示文字
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog customProgressDialog = new CustomProgressDialog(context,
				R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.custom_progressdialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 显示时开始转圈
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		// The animation is restarted on every show, and onStop clears it, so a dialog that is
		// dismissed and shown again spins again.
		imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.progress_round));
	}

	@Override
	protected void onStop() {
		super.onStop();
		findViewById(R.id.loadingImageView).clearAnimation();
	}

	/**
	 * 设置提示内容
	 */
	public CustomProgressDialog setMessage(String strMessage) {
		// Returns this so the call can be chained after createDialog, as in
		// createDialog(ctx).setMessage(...).
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setText(strMessage);
		return this;
	}
}
