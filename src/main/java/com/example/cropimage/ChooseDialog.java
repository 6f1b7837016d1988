/*
 * Shows a two-item list dialog and forwards the choice to CropHelper, which starts the camera or
 * the album. Any result returns to the activity's onActivityResult.
 */
package com.example.cropimage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenriria.ghr.R;

/**
 * 弹出“拍照 / 从相册选择”的选择框，选中后交给CropHelper
 */
public class ChooseDialog {

	private Activity mActivity;
	private CropHelper mCropHelper;

	public ChooseDialog(Activity activity, CropHelper cropHelper) {
		this.mActivity = activity;
		this.mCropHelper = cropHelper;
	}

	public void popSelectDialog() {
		String[] items = new String[] { mActivity.getString(R.string.from_camera),
				mActivity.getString(R.string.from_album) };
		// The click index follows the items array order: 0 is the camera and 1 is the album, so
		// both must be changed together.
		new AlertDialog.Builder(mActivity).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == 0) {
					mCropHelper.startCamera();
				} else {
					mCropHelper.startAlbum();
				}
			}
		}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
