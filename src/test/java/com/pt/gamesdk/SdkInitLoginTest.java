/*
 * Tests SDK initialisation, activation and fast login against SdkServer, which setUp starts before
 * building a plain activity. server.requests records each request by command, so a test can read
 * what the SDK sent or count how many requests arrived. Tests cover a good init, an init with the
 * server stopped, and a malformed agent id that must never reach the server. A last test runs fast
 * register and login, then makes login fail with a wrong server key and with a wrong stored
 * password.
 */
package com.pt.gamesdk;

import static com.pt.gamesdk.TestSupport.initSdk;
import static com.pt.gamesdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pt.gamesdk.init.FastLogin;
import com.pt.gamesdk.init.InitBean;
import com.pt.gamesdk.tools.PTSDKCode;
import com.pt.gamesdk.tools.ToolUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;

/** SDK init, activation and login against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitLoginTest {
	private SdkServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void initActivatesWithTheServerAndCallsBackSuccess() throws Exception {
		assertEquals(PTSDKCode.SDK_INIT_SUCCESS, initSdk(activity, false));
		assertTrue(PTGameSDK.getInstance(activity).isInit());
		// The activation request, command 47 in the server's log, carries the agentid taken from
		// the manifest meta-data.
		assertEquals("mota-uc-001", server.requests("47").get(0).get("agentid"));
	}

	@Test
	public void initWithServerDownCallsBackFailure() throws Exception {
		// SdkServer.stop is static; the finally block restarts the server so the field points at a
		// running server again.
		SdkServer.stop();
		try {
			assertEquals(PTSDKCode.SDK_INIT_FAIL, initSdk(activity, false));
		} finally {
			server = TestSupport.startServer();
		}
	}

	@Test
	public void agentIdNotOfThreePartsReachesNoServer() throws Exception {
		// Replaces the manifest agentid "mota-uc-001" with the two-part "mota-uc".
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData
				.putString("agentid", "mota-uc");
		int before = server.requests("47").size();
		// Any callback at all fails the test, since none is expected.
		PTGameSDK.getInstance(activity).initSdk(activity, new InitBean(), (c, msg) -> {
			throw new AssertionError("called back " + c);
		});
		// With no callback to wait on, the test pumps the looper for a second, lets worker threads
		// run for 300 ms, then drains the looper. It then checks that no command-47 request was
		// added.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, server.requests("47").size());
	}

	@Test
	public void fastRegisterThenLoginKeepsTheSessionAndATamperedSignOrWrongPasswordFails() throws Exception {
		initSdk(activity, false);
		final int[] code = { 0 };
		final String[] msg = { null };
		// The first fast login must succeed, and its message is the session id the SDK keeps.
		FastLogin.getInstance(activity).startFastLogin((c, m) -> {
			code[0] = c;
			msg[0] = m;
		});
		waitFor(() -> code[0] != 0);
		PTGameSDK sdk = PTGameSDK.getInstance(activity);
		assertEquals(PTSDKCode.SDK_LOGIN_SUCCESS, code[0]);
		assertTrue(sdk.isLogin());
		assertEquals(msg[0], sdk.getSid());
		assertEquals("1", sdk.getUserId());

		String key = server.key;
		// The server now signs with another key, so the SDK must reject its login answer; the real
		// key is restored in finally.
		server.key = "not-the-game-key";
		try {
			code[0] = 0;
			FastLogin.getInstance(activity).startFastLogin((c, m) -> code[0] = c);
			waitFor(() -> code[0] != 0);
			assertEquals(PTSDKCode.SDK_LOGIN_FAIL, code[0]);
		} finally {
			server.key = key;
		}

		// Overwriting the password kept in shared preferences makes the next login send a wrong
		// password.
		ToolUtil.getShare(activity).edit().putString("password", "wrong").commit();
		code[0] = 0;
		new FastLogin(activity).startFastLogin((c, m) -> code[0] = c);
		waitFor(() -> code[0] != 0);
		assertEquals(PTSDKCode.SDK_LOGIN_FAIL, code[0]);
	}
}
