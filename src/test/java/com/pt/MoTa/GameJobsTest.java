/*
 * Robolectric tests that start newMoTa as Android would and drive each game job against a fresh
 * local SdkServer: version check, paying, gift codes, order upload, event retry, sharing and exit.
 * ShadowEngineCallbacks replaces the engine's static native callbacks with a shared recorder, so
 * assertions read what the game handed back. SDKCore.setPaid decides whether a pay succeeds, and
 * the cloud.file property points at the version file that launch writes. Each test starts the
 * server and clears the recorder first, then resets the paid flag and the property afterwards.
 */
package com.pt.MoTa;

import static com.pt.gamesdk.TestSupport.text;
import static com.pt.gamesdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import cn.uc.paysdk.SDKCore;

import com.pt.gamesdk.PTGameSDK;
import com.pt.gamesdk.TestSupport;
import com.pt.gamesdk.common.ConstantUtil;
import com.pt.gamesdk.common.SmsPayMentServer;
import com.pt.gamesdk.common.db.DataBaseTool;
import com.pt.gamesdk.tools.Helper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.SdkServer;

/** The game's jobs, from newMoTa as Android launches it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameJobsTest.ShadowEngineCallbacks.class)
public class GameJobsTest {

	/** Records what reaches the engine's native callbacks. */
	@Implements(newMoTa.class)
	public static class ShadowEngineCallbacks extends ShadowActivity {
		/**
		 * Static and written from worker threads while the test thread reads, hence a
		 * copy-on-write list; each entry is "method:argument", for example "PayCallBack:3;4001".
		 */
		static final List<String> calls = new CopyOnWriteArrayList<String>();

		@Implementation
		protected static void PayCallBack(String responseData) {
			calls.add("PayCallBack:" + responseData);
		}

		@Implementation
		protected static void giftCallBack(String callback) {
			calls.add("giftCallBack:" + callback);
		}

		/**
		 * The name is kept exactly as the engine's, since the shadow binds by method name and
		 * signature.
		 */
		@Implementation
		protected static void returnGiftStirng(String result) {
			calls.add("returnGiftStirng:" + result);
		}
	}

	private SdkServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// Clearing matters because the list is static and assertions compare its whole contents.
		ShadowEngineCallbacks.calls.clear();
	}

	@After
	public void tearDown() {
		SDKCore.setPaid(false);
		System.clearProperty("cloud.file");
	}

	/**
	 * Writes a one-entry version file with the given ver, then waits for the "version:" log under
	 * avoscloud and for SDK init, so a test acts only after both start-up paths have finished.
	 */
	private newMoTa launch(int ver) throws Exception {
		File cloud = File.createTempFile("cloud", ".json");
		Files.write(cloud.toPath(), ("{\"Myversion\":{\"55530600e4b066d561d9d1e4\":{\"ver\":" + ver + "}}}").getBytes());
		System.setProperty("cloud.file", cloud.getPath());
		newMoTa game = Robolectric.buildActivity(newMoTa.class).setup().get();
		waitFor(() -> ShadowLog.getLogsForTag("avoscloud").stream().anyMatch(l -> l.msg.startsWith("version:")));
		waitFor(() -> PTGameSDK.getInstance(game).isInit());
		return game;
	}

	@Test
	public void launchShowsTheUpdateDialogOnlyForANewerVersion() throws Exception {
		// ver 4 brings up the update dialog, whose positive button opens the download address for
		// this agent; ver 3 shows no dialog.
		newMoTa game = launch(4);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("魔塔大冒险新版本更新了", shadowOf(update).getTitle());
		assertEquals("稍后更新", update.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idle the main looper so the click's posted work runs before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://download.studio.example/mota-uc-001/mtdmx.apk", open.getDataString());

		// Clear logs and dialogs so the second launch waits for its own "version:" line and the
		// null check cannot see the first dialog.
		ShadowLog.clear();
		ShadowAlertDialog.reset();
		launch(3);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	private Dialog payResult(int code) throws Exception {
		newMoTa.Pay(code, 1);
		// Both "支付成功" and "支付失败!" start with "支付", so this waits for either result text to appear.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& text(ShadowDialog.getLatestDialog(), "pt_grape_pay_result_text").startsWith("支付"));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void payThatIsNotPaidShowsFailureAndHandsTheFailCodeToTheEngine() throws Exception {
		// SDKCore starts unpaid, so pay point 3 fails; the engine gets "3;4001", in payID;code
		// form, only once the finish button is tapped.
		launch(3);
		Dialog result = payResult(3);
		assertEquals("支付失败!", text(result, "pt_grape_pay_result_text"));
		result.findViewById(Helper.getResId(result.getContext(), "pt_pay_finish")).performClick();
		assertEquals("[PayCallBack:3;4001]", ShadowEngineCallbacks.calls.toString());
	}

	@Test
	public void paidPayIsCheckedWithTheServerAndHandsTheSuccessCodeToTheEngine() throws Exception {
		// With setPaid(true), the same flow reports success and code 4000 for pay point 12.
		launch(3);
		SDKCore.setPaid(true);
		Dialog result = payResult(12);
		assertEquals("支付成功", text(result, "pt_grape_pay_result_text"));
		result.findViewById(Helper.getResId(result.getContext(), "pt_pay_finish")).performClick();
		assertEquals("[PayCallBack:12;4000]", ShadowEngineCallbacks.calls.toString());
	}

	@Test
	public void giftCodeAndSignStringReachTheEngine() throws Exception {
		// The first redemption returns 1, a number, the choice 12 and a 32-hex digest; repeating
		// it returns just 0.
		launch(3);
		newMoTa.getGiftCodeResult("sid-1", "3", "12");
		waitFor(() -> ShadowEngineCallbacks.calls.size() == 1);
		assertTrue(ShadowEngineCallbacks.calls.get(0), ShadowEngineCallbacks.calls.get(0)
				.matches("giftCallBack:1;\\d+;12;[0-9a-f]{32}"));
		newMoTa.getGiftCodeResult("sid-1", "3", "12");
		waitFor(() -> ShadowEngineCallbacks.calls.size() == 2);
		assertEquals("giftCallBack:0", ShadowEngineCallbacks.calls.get(1));

		// getMakeSignStr delivers before returning, which is why calls.get(2) is read without
		// waiting; split with limit -1 keeps trailing empty fields, so seven separators always
		// give eight fields.
		newMoTa.getMakeSignStr();
		String[] sign = ShadowEngineCallbacks.calls.get(2).split(";", -1);
		assertEquals(8, sign.length);
		assertEquals("mota-uc-001", sign[1]);
	}

	@Test
	public void upLoadResultSendsTheStatusAndKeepsTheRecordForTheNextStart() throws Exception {
		// The status upload arrives as request type 36; the next start uploads the saved pay
		// record as type 48 with pay point 3's price-table subject and money, and the local smspay
		// row then shows one upload.
		newMoTa game = launch(3);
		payResult(3);
		newMoTa.upLoadResult(1, 3, "1700000000", "PT42", "abc", 0);
		waitFor(() -> !server.requests("36").isEmpty());
		assertEquals("PT42", server.requests("36").get(0).get("orderid"));

		ActivityController<newMoTa> next = Robolectric.buildActivity(newMoTa.class).setup();
		// Waited on as the sign that the saved record has been sent.
		waitFor(() -> !ConstantUtil.UPSMSFLAGLIST.isEmpty());
		Map<String, String> upload = server.requests("48").get(0);
		assertEquals("魔塔道具3", upload.get("subject"));
		assertEquals("2", upload.get("money"));
		next.pause().stop().destroy();
		// OPERATE_PATH is private, so reflection supplies the database path the rows were written
		// to.
		Field path = SmsPayMentServer.class.getDeclaredField("OPERATE_PATH");
		path.setAccessible(true);
		List<HashMap<String, String>> rows = new DataBaseTool(game, (String) path.get(null)).getListMap(game,
				"select upflag, upcount from smspay", null);
		assertEquals(1, rows.size());
		assertEquals("1", rows.get(0).get("upflag"));
		assertEquals("1", rows.get(0).get("upcount"));
	}

	@Test
	public void gameEventsThatFailAreKeptAndEachSentOnceOnResume() throws Exception {
		ActivityController<newMoTa> game = Robolectric.buildActivity(newMoTa.class).setup();
		waitFor(() -> PTGameSDK.getInstance(game.get()).isInit());
		// With the server stopped, the three events fail and are logged; restarting in finally
		// keeps a server for later steps even if the wait times out.
		SdkServer.stop();
		try {
			newMoTa.motaInfoRecord(2, "floor3");
			newMoTa.motaInfoRecord(3, "");
			newMoTa.motaInfoRecord(4, "a#b");
			waitFor(() -> ShadowLog.getLogsForTag("MtResServer").stream().filter(l -> l.msg.startsWith("上传失败")).count() >= 3);
		} finally {
			server = TestSupport.startServer();
		}
		// Pause then resume triggers the resend of the kept events.
		game.pause().resume();
		waitFor(() -> server.requests("50").size() >= 3);
		// The extra time lets any duplicate sends arrive, so the exact count of 3 proves each
		// event went once; the set check ignores order and covers an empty info and a '#'.
		Thread.sleep(500);
		Set<String> sent = new HashSet<>();
		for (Map<String, String> event : server.requests("50")) {
			sent.add(event.get("subject") + "|" + event.get("remark"));
		}
		assertEquals(new HashSet<>(Arrays.asList("2|floor3", "3|", "4|a#b")), sent);
		assertEquals(3, server.requests("50").size());
	}

	@Test
	public void sharedSendsTheTimeAndAThumbnailToWeChat() throws Exception {
		// 65 minutes shows as 1 hour 5 minutes in the title; the last WXAPI log line holds what
		// was sent, including a 128x128 thumbnail.
		launch(3);
		newMoTa.shared(65);
		String sent = ShadowLog.getLogsForTag("WXAPI").get(ShadowLog.getLogsForTag("WXAPI").size() - 1).msg;
		assertTrue(sent, sent.contains("title=1小时5分终于通关了~"));
		assertTrue(sent, sent.contains("thumb=128x128"));
	}

	@Test
	public void backKeyAsksAndFinishesOnYes() throws Exception {
		// The exit dialog must not finish the game until its positive button is clicked and the
		// looper has run.
		newMoTa game = launch(3);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(game.isFinishing());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}
}
