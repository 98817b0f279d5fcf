import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import com.pt.MoTa.newMoTa;
import com.pt.gamesdk.common.GameTool;
import com.pt.gamesdk.tools.PTSDKCmd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

/**
 * The start: brings up the stand-in SDK server, launches the game's activity under Robolectric (its host here) as
 * Android starts an app, lets the launch settle and prints what the player sees. Run by the README's start command,
 * not by the test run. The cloud objects file is the setting "cloud.file".
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() throws Exception {
		// Robolectric's Log output goes to stdout so the launch can be followed.
		ShadowLog.stream = System.out;
		SdkServer.start(GameTool.getAgentIdInfo(RuntimeEnvironment.getApplication(), "ptsign_key"),
				GameTool.getAgentIdInfo(RuntimeEnvironment.getApplication(), "ptsign_pin"));
		System.out.println("== launching com.pt.MoTa.newMoTa, cloud objects from "
				+ System.getProperty("cloud.file", "stubs/cloud.json"));
		// setup() runs create, start and resume, as a launch does.
		Robolectric.buildActivity(newMoTa.class).setup();
		// Waits at most 10 seconds of wall-clock time, leaving early once the SDK is activated and
		// the version check has answered.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && !(PTSDKCmd.isInitSdk && versionChecked())) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		// One last idle runs whatever the final threads posted before the report.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== what the player sees");
		System.out.println("SDK activated: " + PTSDKCmd.isInitSdk);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Only AlertDialogs still showing are printed; other dialogs are left out.
			if (dialog instanceof AlertDialog && dialog.isShowing()) {
				AlertDialog alert = (AlertDialog) dialog;
				System.out.println("dialog: " + shadowOf(alert).getTitle() + " [" + text(alert, DialogInterface.BUTTON_POSITIVE)
						+ "] [" + text(alert, DialogInterface.BUTTON_NEGATIVE) + "]");
			}
		}
		if (ShadowToast.shownToastCount() > 0) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		SdkServer.stop();
	}

	private static boolean versionChecked() {
		// Depends on the exact log tag "avoscloud" and message "getCallback"; changing either ends
		// the wait only at the timeout.
		return ShadowLog.getLogsForTag("avoscloud").stream().anyMatch(l -> l.msg.equals("getCallback"));
	}

	private static String text(AlertDialog dialog, int which) {
		Button button = dialog.getButton(which);
		// A dialog may lack a button, which prints as "".
		return button == null ? "" : button.getText().toString();
	}
}
