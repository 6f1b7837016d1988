package com.zenriria.ghr;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.utils.SysApplication;
import com.zenriria.ghr.utils.GraphUtils;

import java.io.File;
import java.text.DecimalFormat;

import org.achartengine.GraphicalView;

public class Activity_04me_setting_clear extends Activity implements
		View.OnClickListener {

	private GraphicalView charView1;
	private LinearLayout layout1;

	// titile
	TextView me_setting_clear_back;

	// total
	long mAppCount = 0;
	long mOtherCount = 0;
	long mAvailCount = 0;
	long mAllCount = 0;

	// show data
	TextView clear_ghr;
	TextView clear_other;
	TextView clear_free;

	TextView tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		setContentView(R.layout.layout_me_setting_clear);

		initUI();

		me_setting_clear_back.setOnClickListener(this);

		readSDCard();
		readSystem();

		File file_folder = new File(Environment.getExternalStorageDirectory()
				+ "");

		double totalSize_thumb = getDirSize(file_folder);

		File file_image = new File(Environment.getExternalStorageDirectory()
				+ "");
		double totalSize_image = getDirSize(file_image);
		double app = totalSize_image * 1024; // getDirSize gives MB, mAllCount is KB
		double other = (mAllCount - mAvailCount - mAppCount);
		double free = mAvailCount;

		double values[] = new double[3];
		values[0] = app;
		values[1] = other;
		values[2] = free;

		GraphUtils.getInstance();
		charView1 = (GraphicalView) GraphUtils.getPieChartView(getApplicationContext(), values);
		layout1.removeAllViews();
		layout1.addView(charView1);

		DecimalFormat df = new DecimalFormat("");

		double d1 = (app * 100) / mAllCount;
		double d2 = (other * 100) / mAllCount;
		double d3 = (free * 100) / mAllCount;

		clear_ghr.setText(df.format(d1) + "");
		clear_other.setText(df.format(d2) + "");
		clear_free.setText(df.format(d3) + "");

		if (totalSize_thumb > 0) {
			try {
				File folderCache = new File(
						Environment.getExternalStorageDirectory() + "");
				deleteTempPath(folderCache);
				tip.setText("" + df.format(totalSize_thumb) + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			tip.setText("");
		}
	}

	private void initUI() {
		me_setting_clear_back = (TextView) findViewById(R.id.me_setting_clear_back);

		layout1 = (LinearLayout) findViewById(R.id.chart1);

		clear_ghr = (TextView) findViewById(R.id.textView1);
		clear_other = (TextView) findViewById(R.id.textView2);
		clear_free = (TextView) findViewById(R.id.textView3);
		tip = (TextView) findViewById(R.id.tip);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.me_setting_clear_back:
			finish();
			break;
		}
	}

	// 得到文件夹大小
	public static double getDirSize(File file) {
		if (file.exists()) {
			double dir_size = 0;
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				if (children == null) // 无权读取的文件夹不计
					return dir_size;
				for (File f : children) {
					dir_size += getDirSize(f);
				}
			} else {
				dir_size += file.length();
				dir_size /= 1024.0;
				return dir_size / 1024.0;
			}

			return dir_size;
		} else {
			System.out.println("");
			return 0.0;
		}
	}

	public static void deleteTempPath(File file) throws Exception {
		if (file.isDirectory()) {
			File[] filelist = file.listFiles();
			for (int i = 0; i < filelist.length; i++) {
				deleteTempPath(filelist[i]);
			}

			if (!file.delete()) {
				throw new Exception("");
			}
		} else {
			if (!file.delete()) {
				throw new Exception("");
			}
		}
	}

	// 指定文件夹下面的所有文件
	public static void deleteFiles(String path) {
		File folder = new File(path);
		if (folder.isDirectory() == false) {
			folder.delete();
		} else if (folder.isDirectory()) {
			String[] tempList = folder.list();
			if (tempList == null) // 无权读取的文件夹不删
				return;
			File temp = null;
			for (int j = 0; j < tempList.length; j++) {
				temp = new File(path + "" + tempList[j]);
				if (temp.isDirectory() == false) {
					temp.delete();
				} else if (temp.isDirectory()) {
					deleteFiles(path + "" + tempList[j]);
				}
			}
			folder.delete();
		}
	}

	/**
	 * SD卡的空间总大小及可用大小
	 */
	void readSDCard() {
		String state = Environment.getExternalStorageState();
		if ("".equals(state))
		{
			// sdcard卡
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			long availCount = sf.getAvailableBlocks();
			mAvailCount = (availCount * blockSize / 1024);
			mAllCount = (blockSize * blockCount / 1024);
			Log.d("",
					"" + blockSize + "" + blockCount + "" + (blockCount * blockSize / 1024)
							+ "");
			Log.d("",
					"" + availCount + "" + (availCount * blockSize / 1024) + "");
		}

	}

	/**
	 * 系统分区的空间总大小及可用大小，累加到已有的统计中
	 */
	void readSystem() {
		File root = Environment.getRootDirectory();
		StatFs sf = new StatFs(root.getPath());
		long blockSize = sf.getBlockSize();
		long blockCount = sf.getBlockCount();
		long availCount = sf.getAvailableBlocks();
		mAvailCount += (availCount * blockSize / 1024);
		mAllCount += (blockSize * blockCount / 1024);
		Log.d("", "" + blockSize + "" + blockCount + ""
				+ (blockCount * blockSize / 1024) + "");
		Log.d("", "" + availCount + ""
				+ (availCount * blockSize / 1024) + "");

	}
}
