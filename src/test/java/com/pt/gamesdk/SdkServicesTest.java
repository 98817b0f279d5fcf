/*
 * Tests the SDK's side services against SdkServer: the offline toast in showPayWindow and the
 * upload of an SMS pay record (command 48). It also covers retrying a stored record while the
 * server is down, and a database helper creating its table. The remaining tests check
 * getDealResult with no server, both buttons of the exit dialog, and how GameTool.getOperator
 * reads the IMSI. setUp starts the server and initialises the SDK before every test. Tests that
 * stop the server restart it in finally.
 */
package com.pt.gamesdk;

import static com.pt.gamesdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.pt.gamesdk.common.ConstantUtil;
import com.pt.gamesdk.common.GameTool;
import com.pt.gamesdk.common.SmsPayMentServer;
import com.pt.gamesdk.common.db.DataBaseTool;
import com.pt.gamesdk.pay.bean.PaymentInfo;
import com.pt.gamesdk.tools.PTSDKCmd;
import com.pt.gamesdk.tools.PTSDKCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

/** The SDK's uploads, its offline and server-down answers, the exit dialog and the operator rule. */
@RunWith(RobolectricTestRunner.class)
public class SdkServicesTest {
	private SdkServer server;
	private Activity activity;
	private PTGameSDK sdk;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		sdk = PTGameSDK.getInstance(activity);
		TestSupport.initSdk(activity, false);
	}

	/**
	 * Gives a fresh PaymentInfo for each call, so a test can change it without touching another.
	 */
	private static PaymentInfo payment() {
		PaymentInfo info = new PaymentInfo();
		info.setOrderId("cp-rec-1");
		info.setAmount("4");
		info.setPaySubjectInfo("钥匙");
		return info;
	}

	@Test
	public void offlinePayWindowOnlyShowsAToast() throws Exception {
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		// A null active network makes the SDK see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		// The callback throws, so the test fails if the offline path calls back instead of only
		// showing the toast.
		sdk.showPayWindow(activity, payment(), (c, bean) -> {
			throw new AssertionError("called back " + c);
		});
		shadowOf(Looper.getMainLooper()).idle();
		// The toast reads "network not connected, check network settings".
		assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void smsPayMentResultUploadsTheRecord() throws Exception {
		sdk.smsPayMentResult(activity, payment());
		waitFor(() -> !server.requests("48").isEmpty());
		assertEquals("钥匙", server.requests("48").get(0).get("subject"));
		assertEquals("cp-rec-1", server.requests("48").get(0).get("orderid"));
		// The uploaded record's payid is PTSDKCmd.SMSPAYID, with the subject and cp order id taken
		// from the payment.
		assertEquals(PTSDKCmd.SMSPAYID, server.requests("48").get(0).get("payid"));
	}

	@Test
	public void storedRecordThatFailsToUploadCountsTheTry() throws Exception {
		// The record goes into local storage first, and the upload is tried while the server is
		// down.
		SmsPayMentServer.insertSMsIntoLocal(activity, payment());
		SdkServer.stop();
		try {
			SmsPayMentServer.checkSmsUpload(activity);
			waitFor(() -> !ConstantUtil.UPSMSCOUNTLIST.isEmpty());
		} finally {
			server = TestSupport.startServer();
		}
		// The failed try adds an entry to UPSMSCOUNTLIST whose first item is "1".
		assertEquals("1", ConstantUtil.UPSMSCOUNTLIST.get(0)[0]);
		// After updateSmsLocalData, the upload runs again against the restarted server, and
		// UPSMSFLAGLIST gets an entry whose second item is "2".
		SmsPayMentServer.updateSmsLocalData(activity);
		SmsPayMentServer.checkSmsUpload(activity);
		waitFor(() -> !ConstantUtil.UPSMSFLAGLIST.isEmpty());
		assertEquals("2", ConstantUtil.UPSMSFLAGLIST.get(0)[1]);
	}

	@Test
	public void aToolOnTheDefaultDatabaseCreatesItsTable() {
		DataBaseTool tool = new DataBaseTool(activity);
		// "if not exists" makes the statement harmless when the table is already there. The select
		// then finds the new table empty.
		tool.creatDataBase("create table if not exists [events] ([id] varchar2)");
		assertEquals(0, tool.getListMap(activity, "select * from events", null).size());
	}

	@Test
	public void dealResultWithTheServerDownIsZero() throws Exception {
		SdkServer.stop();
		try {
			// With no server to answer, getDealResult returns "0".
			assertEquals("0", sdk.getDealResult(PTSDKCmd.HttpName, "t=15&sessionid=s&tdid=1&chose=2",
					ConstantUtil.TYEP_GAME_GIVE_TOOL));
		} finally {
			server = TestSupport.startServer();
		}
	}

	@Test
	public void exitDialogCallsBackEachAnswer() throws Exception {
		final int[] code = { 0 };
		sdk.exitGame(activity, (c, msg) -> code[0] = c);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The exit dialog's title asks "are you sure you want to exit the game?".
		assertEquals("确定退出游戏吗？", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The looper is drained after each click before the callback code is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PTSDKCode.EXIT_GAME_CLOSE, code[0]);

		sdk.exitGame(activity, (c, msg) -> code[0] = c);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PTSDKCode.EXIT_GAME_SUCCESS, code[0]);
	}

	@Test
	public void operatorFollowsTheImsi() {
		TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
		// No subscriber id is set yet, so getOperator gives "-1".
		assertEquals("-1", GameTool.getOperator(activity));
		// The IMSI's country and network prefix picks the answer: 46000 and 46007 give mobile,
		// 46001 unipay, 46003 telecom, and a non-Chinese 310260 gives other.
		String[][] cases = { { "460001234567890", "mobile" }, { "460071234567890", "mobile" },
				{ "460011234567890", "unipay" }, { "460031234567890", "telecom" }, { "310260000000000", "other" } };
		for (String[] c : cases) {
			shadowOf(tm).setSubscriberId(c[0]);
			// The IMSI is the assertion message, so a failure names the case.
			assertEquals(c[0], c[1], GameTool.getOperator(activity));
		}
	}
}
