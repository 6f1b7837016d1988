/*
 * Keeps a process-wide static list of activities; destory calls finish() on each activity in it
 * and leaves the list itself unchanged.
 */
package com.zenriria.ghr.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityOrderUtil {
	public static List<Activity> acs = new ArrayList<Activity>();
	
	/**
	 * destroy activity 
	 */
	public static void destory(){
		if(null != acs){
			for (Activity activity : acs) {
				activity.finish();
			}
		}
	}
}
