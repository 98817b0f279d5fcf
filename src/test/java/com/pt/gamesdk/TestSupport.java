package com.pt.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.pt.gamesdk.common.GameTool;
import com.pt.gamesdk.init.InitBean;
import com.pt.gamesdk.tools.Helper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.SdkServer;

/** What the tests share: the stand-in server with the game's key, and waiting on the main looper. */
public class TestSupport {

	public static SdkServer startServer() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The server is given the key and pin the SDK reads from the app, so their signatures
		// match unless a test changes server.key.
		return SdkServer.start(GameTool.getAgentIdInfo(app, "ptsign_key"), GameTool.getAgentIdInfo(app, "ptsign_pin"));
	}

	/** A plain activity with the SDK initialised on it against the server; gives the init callback's code. */
	public static int initSdk(Activity activity, boolean useAlipay) throws Exception {
		InitBean bean = new InitBean();
		bean.setCpId(GameTool.getAgentIdInfo(activity, "cpid"));
		bean.setMobileAppid("300008842165");
		bean.setMobileAppKey("APPKEY");
		bean.setUseAlipay(useAlipay);
		final int[] code = { 0 };
		PTGameSDK.getInstance(activity).initSdk(activity, bean, (c, msg) -> code[0] = c);
		// SDK codes are assumed nonzero: a callback with code 0 would leave this waiting until the
		// timeout.
		waitFor(() -> code[0] != 0);
		return code[0];
	}

	/** Runs the main looper, advancing its clock, until the condition holds (real threads go on meanwhile). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// A 20-second wall-clock limit, since looper time is advanced by the loop itself.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Advancing the looper clock runs delayed posts; the real sleep lets HTTP threads
			// progress before the condition is checked again.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	/** The text of a view of the pay result dialog, found by name as the SDK finds it ("" in another dialog). */
	public static String text(Dialog dialog, String id) {
		TextView view = dialog.findViewById(Helper.getResId(dialog.getContext(), id));
		// "" for a dialog without this view, so callers' equals never meets null.
		return view == null ? "" : view.getText().toString();
	}
}
