package app.launch;

import android.app.Activity;

/** Stand-in for the launch dialog library: no-op. */
public class DialogLauncher {
	public static void showDialog(Activity activity) {
	}
}
