package com.avos.avoscloud;

/** Stand-in for LeanCloud's logger. */
public class LogUtil {
	public static final Log log = new Log();

	public static class Log {
		public void i(String msg) {
			android.util.Log.i("avoscloud", msg);
		}
	}
}
