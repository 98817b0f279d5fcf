/*
 * A Dialog subclass that mostly works as a factory: getMyDialog builds and returns a separate
 * Dialog with the "pt_photo_dialogstyle" style, optionally semi-transparent, and does not
 * configure this instance. The private init and getDensity size a window as a square scaled by
 * screen density.
 */
package com.pt.gamesdk.common;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.pt.gamesdk.tools.Helper;

public class MyDialog extends Dialog {
	private Window window = null;
	private Dialog dialog;
	private Context context;

	public MyDialog(Context context) {
		super(context, Helper.getResStyle(context, ""));
		this.context = context;

	}

	public Dialog getMyDialog(boolean alphaFlag) {
		// Each call replaces the previously stored dialog with a new one.
		dialog = new Dialog(context, Helper.getResStyle(context,
				"pt_photo_dialogstyle"));
		if (alphaFlag) {
			android.view.WindowManager.LayoutParams lp = dialog.getWindow()
					.getAttributes();
			// 0.75 leaves the window 75% opaque.
			lp.alpha = 0.75f;// 设置窗口透明度
			dialog.getWindow().setAttributes(lp);
		}
		return dialog;
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = getDensity(context);
		window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Converts 200 density-independent units to pixels; with density 1.5 the window is 300 by
		// 300 pixels.
		wl.width = (int) (200 * density);
		wl.height = (int) (200 * density);
		// Alpha 0 makes the window fully transparent.
		wl.alpha = 0.0F;
		wl.gravity = Gravity.CENTER_VERTICAL;
		window.setAttributes(wl);

	}

	/**
	 * 获取屏幕像素密度
	 */
	private float getDensity(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.density;
	}

}
