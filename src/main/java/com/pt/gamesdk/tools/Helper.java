/*
 * Looks up resource IDs by name in the app's own package, so SDK layouts, views, strings and
 * styles resolve without generated R constants.
 */
package com.pt.gamesdk.tools;

import android.content.Context;

/**
 * 按名称取应用的资源id
 */
public class Helper {

	public static int getResId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getResStr(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getResStyle(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	/**
	 * Resources.getIdentifier returns 0 when no resource of that name and type exists; passing 0
	 * on to a lookup throws.
	 */
	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
