/*
 * Stateless helpers; getShare is the preferences file where other classes keep cpid, agentid,
 * signflag and regex.
 */
package com.pt.gamesdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具：本地存储、MD5、SD卡路径、网络状态与提示
 */
public class ToolUtil {
	private static final String SHARE_NAME = "pt_gamesdk";

	/** sdk唯一的SharedPreferences文件 */
	public static SharedPreferences getShare(Context context) {
		return context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
	}

	/** 小写十六进制的MD5 */
	public static String getMD5(String str) {
		try {
			// UTF-8 and MD5 are always available on the platform, so the checked exception is
			// rethrown unchecked.
			return toHex(MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 小写十六进制 */
	public static String toHex(byte[] digest) {
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// b & 0xff turns a negative byte into 0–255 so %02x prints two digits; for example, -1
			// gives "ff" and 10 gives "0a".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** SD卡下的目录路径，以"/"结尾，不存在则创建 */
	public static String getSDPath(String dir) {
		File path = new File(Environment.getExternalStorageDirectory(), dir);
		// The result of mkdirs is not checked; an existing directory is fine.
		path.mkdirs();
		return path.getAbsolutePath() + "/";
	}

	/** 精确到毫秒的时间戳字符串 */
	public static String getTsStr() {
		// Always 17 digits, with a fresh formatter on each call.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
	}

	public static String getURLEncoder(String str) {
		try {
			// Spaces become "+", not "%20"; if encoding fails, the raw string is returned.
			return URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
			return str;
		}
	}

	public static boolean isConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both mean not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void toastShow(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
