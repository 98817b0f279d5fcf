package m.avo;

import android.app.Activity;

/** Stand-in for the analytics library: no-op. */
public class avoUpload {
	public static void Init(Activity activity) {
	}

	public static void onPause() {
	}

	public static void onResume() {
	}
}
