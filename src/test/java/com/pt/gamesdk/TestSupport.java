package com.pt.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.pt.gamesdk.common.GameTool;
import com.pt.gamesdk.tools.Helper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.SdkServer;

/** What the tests share: the stand-in server with the game's key, and waiting on the main looper. */
public class TestSupport {

	public static SdkServer startServer() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		return SdkServer.start(GameTool.getAgentIdInfo(app, "ptsign_key"), GameTool.getAgentIdInfo(app, "ptsign_pin"));
	}

	/** Runs the main looper, advancing its clock, until the condition holds (real threads go on meanwhile). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	/** The text of a view of the pay result dialog, found by name as the SDK finds it. */
	public static String text(Dialog dialog, String id) {
		return ((TextView) dialog.findViewById(Helper.getResId(dialog.getContext(), id))).getText().toString();
	}
}
