/*
 * Initializes the JPush and Baidu map SDKs once per process, before any activity is created.
 */
package com.zenriria.ghr;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;

public class DemoApplication extends Application {
	 @Override
     public void onCreate() {
		 	super.onCreate();
	        JPushInterface.init(this);     		// 初始化 JPush
	        SDKInitializer.initialize(this);
	 }
}
