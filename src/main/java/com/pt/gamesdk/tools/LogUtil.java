/*
 * Forwards messages at five android.util.Log levels, each behind the same check of one shared
 * static flag, so a single assignment switches all SDK logging on or off.
 */
package com.pt.gamesdk.tools;

/**
 * flag为"ptrue"时打开log，其他值关闭log
 */
public class LogUtil {

	private static String TAG = "LogUtil";
	/**
	 * Null until assigned, so logging is off by default; any value other than exactly "ptrue",
	 * such as "PTRUE", also keeps it off.
	 */
	public static String  flag;//ptrue 打开log

	public static void i(String tag, String msg) {
		if("ptrue".equals(flag)){
		android.util.Log.i(tag, msg);
		
		}
	}

	public static void e(String tag, String msg) {
		if("ptrue".equals(flag)){
		android.util.Log.e(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if("ptrue".equals(flag)){
		android.util.Log.d(tag, msg);
		
		}
	}

	public static void w(String tag, String msg) {
		if("ptrue".equals(flag)){
		android.util.Log.w(tag, msg);
		
		}
	}

	public static void v(String tag, String msg) {
		if("ptrue".equals(flag)){
		android.util.Log.v(tag, msg);
		
		}
	}	
}
