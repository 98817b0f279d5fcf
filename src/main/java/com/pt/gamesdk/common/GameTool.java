/*
 * Static helpers the SDK reads its context from. Game settings come from the manifest's meta-data,
 * and cpid and agentid prefer the values InitGame saved in the SDK preferences; signflag and regex
 * exist only after activation. Device facts (IMEI, operator, MAC, build, airplane mode, app
 * version, APK digest) are read with failures turned into empty or default strings rather than
 * exceptions. getHeadMap bundles some of them for requests, and the dialog helpers show loading
 * and exit prompts on the caller's context.
 */
package com.pt.gamesdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.pt.gamesdk.init.ExitCallBackListener;
import com.pt.gamesdk.tools.Helper;
import com.pt.gamesdk.tools.PTSDKCode;
import com.pt.gamesdk.tools.ToolUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏配置（AndroidManifest的meta-data）、设备信息、登录与激活状态的读取，以及通用对话框
 */
public class GameTool {

	/** getManAppInfo按下标读取的配置项 */
	private static final String[] MAN_KEYS = { "cpid", "agentid", "channelid", "pchannelid", "gameid" };

	/** 按名称读取游戏配置，没有时为空串 */
	public static String getAgentIdInfo(Context context, String name) {
		// A failure, a missing meta-data block or an absent key all give ""; non-string meta-data
		// such as an integer 1001 comes back as "1001" through String.valueOf.
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			Object value = meta == null ? null : meta.get(name);
			return value == null ? "" : String.valueOf(value);
		} catch (Exception e) {
			return "";
		}
	}

	public static String getManAppInfo(Context context, int index) {
		// The index maps into MAN_KEYS, so 1 reads "agentid"; anything outside 0..4 throws
		// ArrayIndexOutOfBoundsException.
		return getAgentIdInfo(context, MAN_KEYS[index]);
	}

	/** 初始化时保存的cpid，未初始化时取配置 */
	public static String getCpId(Context context) {
		// The manifest lookup runs on every call, even when the saved value is used, because it is
		// evaluated as the default argument.
		return ToolUtil.getShare(context).getString("cpid", getAgentIdInfo(context, "cpid"));
	}

	/** 初始化时保存的渠道号，未初始化时取配置 */
	public static String getAgentId(Context context) {
		return ToolUtil.getShare(context).getString("agentid", getAgentIdInfo(context, "agentid"));
	}

	public static String getGameId(Context context) {
		return getAgentIdInfo(context, "gameid");
	}

	public static String getChannalId(Context context) {
		return getAgentIdInfo(context, "channelid");
	}

	public static String getPachannalId(Context context) {
		return getAgentIdInfo(context, "pchannelid");
	}

	public static String getGameName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static String getServerId(Context context) {
		// Empty string when no server ID has been saved.
		return ToolUtil.getShare(context).getString("serverID", "");
	}

	/** 激活返回的签名开关，激活前为"0" */
	public static String getSignFlag(Context context) {
		return ToolUtil.getShare(context).getString("signflag", "0");
	}

	/** 激活返回的密码正则，激活前为空串 */
	public static String getRegex(Context context) {
		return ToolUtil.getShare(context).getString("regex", "");
	}

	public static String getImei(Context context) {
		try {
			// getTelephony can return null; that case, a missing phone-state permission and a null
			// ID all end up as "".
			String imei = getTelephony(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/** 按IMSI判断运营商：mobile、unipay、telecom，读不到卡为"-1" */
	public static String getOperator(Context context) {
		String imsi;
		try {
			imsi = getTelephony(context).getSubscriberId();
		} catch (Exception e) {
			imsi = null;
		}
		// Fewer than five digits cannot hold an MCC plus MNC, so this counts as no card.
		if (imsi == null || imsi.length() < 5) {
			return "-1";
		}
		// The first five digits are the MCC (3) plus the MNC (2); for example, an IMSI starting
		// 46001 yields "46001" and then "unipay".
		String mccMnc = imsi.substring(0, 5);
		// contains on the space-separated list only matches whole entries, since mccMnc has no
		// space and every entry is exactly five characters.
		if ("46000 46002 46004 46007 46008".contains(mccMnc)) {
			return "mobile";
		}
		if ("46001 46006 46009".contains(mccMnc)) {
			return "unipay";
		}
		if ("46003 46005 46011".contains(mccMnc)) {
			return "telecom";
		}
		// A readable IMSI from any other network gives "other", distinct from "-1".
		return "other";
	}

	@SuppressWarnings("deprecation")
	public static String getPhoneMac(Context context) {
		try {
			// The Wi-Fi service comes from the application context; a null manager or connection
			// info throws into the catch and gives "".
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPhoneBrand(Context context) {
		return Build.BRAND;
	}

	public static String getPhoneModel(Context context) {
		return Build.MODEL;
	}

	public static String getVersionNumber(Context context) {
		return Build.VERSION.RELEASE;
	}

	public static boolean getAirplaneMode(Context context) {
		// Settings.Global needs API 17 or later; a missing setting counts as off.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/** {versionCode, versionName} */
	public static String[] getAppVersionInfo(Context context) {
		try {
			// Flags 0 is enough for versionCode and versionName; on failure both slots are "", so
			// callers can still index [0] and [1].
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return new String[] { String.valueOf(pi.versionCode), pi.versionName };
		} catch (Exception e) {
			return new String[] { "", "" };
		}
	}

	/** 本应用apk文件的MD5 */
	public static String getApkMd5Val(Context context) {
		// Hashes the installed APK at sourceDir in 8 KB chunks; the hex is lowercase via
		// ToolUtil.toHex, and any read failure gives "".
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(context.getApplicationInfo().sourceDir);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				md.update(buf, 0, len);
			}
			in.close();
			return ToolUtil.toHex(md.digest());
		} catch (Exception e) {
			return "";
		}
	}

	/** 上传时附带的设备信息 */
	public static Map<String, String> getHeadMap(Context context) {
		// A fresh map on each call, so callers such as InitGame can copy and extend it.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneversion", getVersionNumber(context));
		map.put("model", getPhoneModel(context));
		map.put("brand", getPhoneBrand(context));
		map.put("phonemac", getPhoneMac(context));
		map.put("mid", getImei(context));
		return map;
	}

	public static Dialog getLoadingDialog(Activity activity) {
		// Shown at once; the caller must keep it and close it with closeDialog.
		return ProgressDialog.show(activity, null, "正在处理,请稍候...");
	}

	public static void closeDialog(Dialog dialog) {
		// Accepts null and already-dismissed dialogs, so it can be called unconditionally.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static String getErrorMsg(Context context) {
		// getResStr gives 0 when the string resource is absent, and getString(0) throws
		// Resources.NotFoundException.
		return context.getString(Helper.getResStr(context, "pt_catch_error_show_text"));
	}

	public static String getNetErrorMsg(Context context) {
		return context.getString(Helper.getResStr(context, "pt_net_notconn_text"));
	}

	/** 退出确认框：确定回调EXIT_GAME_SUCCESS，取消回调EXIT_GAME_CLOSE */
	public static void exitGame(Context context, final ExitCallBackListener listener) {
		// Not cancelable, so back or outside taps cannot dismiss it without a callback; each
		// button reports its code with a null second argument.
		new AlertDialog.Builder(context).setTitle("确定退出游戏吗？").setCancelable(false)
				.setPositiveButton(Helper.getResStr(context, "pt_Ensure"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(PTSDKCode.EXIT_GAME_SUCCESS, null);
					}
				}).setNegativeButton(Helper.getResStr(context, "pt_Cancel"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(PTSDKCode.EXIT_GAME_CLOSE, null);
					}
				}).show();
	}

	private static TelephonyManager getTelephony(Context context) {
		// May return null on devices without telephony; callers wrap its use in try.
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
