/*
 * Keeps a process-wide list of the activities that registered in onCreate, so that exit() can
 * finish them all at once.
 */
package com.example.utils;

import java.util.LinkedList;
import java.util.List;

import android.app.Activity;

/**
 * 记录打开过的Activity，退出应用时一次全部关闭
 */
public class SysApplication {

	private static SysApplication instance;
	private List<Activity> mList = new LinkedList<Activity>();

	private SysApplication() {
	}

	/**
	 * Lazy singleton; synchronized so that two threads cannot create two instances.
	 */
	public synchronized static SysApplication getInstance() {
		if (null == instance) {
			instance = new SysApplication();
		}
		return instance;
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		// There is no duplicate check, and the list keeps each activity until exit() clears it.
		mList.add(activity);
	}

	// 关闭容器中所有的Activity，并清空容器
	public void exit() {
		for (Activity activity : mList) {
			// Skipping activities that are already finishing avoids calling finish twice.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		mList.clear();
	}
}
