/*
 * Starts the camera or a gallery picker and sends the chosen image to the system crop activity,
 * always with the caller's activity as target. The caller must route onActivityResult by request
 * code: HEAD_FROM_CAMERA to getDataFromCamera, HEAD_FROM_ALBUM to getDataFromAlbum, and
 * HEAD_SAVE_PHOTO to savePhoto. A camera photo passes through mTempPath before cropping.
 */
package com.example.cropimage;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 头像选择：拍照或从相册取图，再交给系统裁剪，裁剪结果（Bitmap，extra "data"）回到调用的Activity的
 * onActivityResult(HEAD_SAVE_PHOTO)
 */
public class CropHelper {

	/**
	 * Request codes passed to startActivityForResult; the caller compares requestCode against them
	 * in onActivityResult.
	 */
	public static final int HEAD_FROM_ALBUM = 2106; // 相册
	public static final int HEAD_FROM_CAMERA = 2107; // 拍照
	public static final int HEAD_SAVE_PHOTO = 2108; // 裁剪

	/**
	 * The crop output is a square of this many pixels per side.
	 */
	private static final int OUTPUT_SIZE = 200; // 裁剪后的宽高

	private Activity mActivity;
	private String mTempPath; // 拍照时照片存放的路径

	public CropHelper(Activity activity, String tempPath) {
		this.mActivity = activity;
		this.mTempPath = tempPath;
	}

	/**
	 * 打开相机，照片存到mTempPath
	 */
	public void startCamera() {
		File file = new File(mTempPath);
		// 先删掉上一次的照片，取消拍照时就不会裁剪旧的
		if (file.exists()) {
			file.delete();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the full photo to the file, which is why
		// getDataFromCamera checks the file first.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		mActivity.startActivityForResult(intent, HEAD_FROM_CAMERA);
	}

	/**
	 * 打开相册选图
	 */
	public void startAlbum() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		mActivity.startActivityForResult(intent, HEAD_FROM_ALBUM);
	}

	/**
	 * 拍照返回：裁剪mTempPath的照片；没有照片（取消拍照）时什么也不做
	 */
	public void getDataFromCamera(Intent data) {
		File file = new File(mTempPath);
		// The file written by the camera is preferred, and a URI returned in data is the fallback.
		if (file.exists()) {
			startPhotoCrop(Uri.fromFile(file));
		} else if (data != null && data.getData() != null) {
			startPhotoCrop(data.getData());
		}
	}

	/**
	 * 相册返回：裁剪选中的图片；取消选择时data为null，什么也不做
	 */
	public void getDataFromAlbum(Intent data) {
		if (data != null && data.getData() != null) {
			startPhotoCrop(data.getData());
		}
	}

	/**
	 * 调用系统裁剪，返回的Intent里extra "data"是裁好的Bitmap
	 */
	private void startPhotoCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// An aspect of 1:1 and a 200×200 output give a square avatar; return-data puts the bitmap
		// in the result's "data" extra.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", OUTPUT_SIZE);
		intent.putExtra("outputY", OUTPUT_SIZE);
		intent.putExtra("return-data", true);
		mActivity.startActivityForResult(intent, HEAD_SAVE_PHOTO);
	}

	/**
	 * 把裁剪结果（extra "data"）存成PNG文件
	 */
	public void savePhoto(Intent data, String path) {
		// data must be the HEAD_SAVE_PHOTO result, whose "data" extra holds the cropped Bitmap.
		Bitmap photo = data.getParcelableExtra("data");
		try {
			FileOutputStream out = new FileOutputStream(path);
			// PNG is lossless, so the quality value 100 has no effect.
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			// On failure the error is only logged, and the caller gets no signal.
			e.printStackTrace();
		}
	}
}
