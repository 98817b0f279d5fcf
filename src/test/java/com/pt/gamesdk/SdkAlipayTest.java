/*
 * Tests the Alipay branch of showPayWindow against SdkServer and the PayTask class, whose static
 * paid flag picks a paid or an unpaid answer from the client. The helper starts the server,
 * initialises the SDK with Alipay on and opens the pay window. It then waits for the result dialog
 * to show the expected text, clicks its finish button and returns the callback code. The last test
 * skips the UI: it feeds AlipayServer.checkTradeBack hand-built client answers and collects the
 * message codes that reach a handler.
 */
package com.pt.gamesdk;

import static com.pt.gamesdk.TestSupport.initSdk;
import static com.pt.gamesdk.TestSupport.text;
import static com.pt.gamesdk.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.pt.gamesdk.common.GameTool;
import com.pt.gamesdk.pay.alipay.AlixPay;
import com.pt.gamesdk.pay.alipay2.AlipayServer;
import com.pt.gamesdk.pay.bean.PaymentInfo;
import com.pt.gamesdk.tools.Helper;
import com.pt.gamesdk.tools.PTSDKCode;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** showPayWindow through Alipay, and the rule that reads the Alipay client's answer. */
@RunWith(RobolectricTestRunner.class)
public class SdkAlipayTest {

	@After
	public void tearDown() {
		// PayTask's paid flag is static, so it is reset after each test to keep a paid answer out
		// of the next one.
		PayTask.setPaid(false);
	}

	/** Pays the cp order through Alipay; clicks the result dialog's button once it shows the text and gives the code. */
	private static int payByAlipay(Activity activity, String cpOrderId, String result) throws Exception {
		// The server must be up before initSdk, which blocks in waitFor until the init callback
		// arrives.
		TestSupport.startServer();
		initSdk(activity, true);
		PaymentInfo info = new PaymentInfo();
		info.setOrderId(cpOrderId);
		info.setAmount("6");
		// A one-element array lets the lambda write the code; it stays 0 until the pay callback
		// runs.
		final int[] code = { 0 };
		PTGameSDK.getInstance(activity).showPayWindow(activity, info, (c, bean) -> code[0] = c);
		// text() gives "" for a dialog without the result view, so only the pay result dialog
		// showing exactly this text ends the wait.
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& text(ShadowDialog.getLatestDialog(), "pt_grape_pay_result_text").equals(result));
		// The tests expect the click on pt_pay_finish to deliver the pay callback, so code[0] is
		// read right after it.
		ShadowDialog.getLatestDialog().findViewById(Helper.getResId(activity, "pt_pay_finish")).performClick();
		return code[0];
	}

	@Test
	public void unpaidAlipayShowsTheFailDialogWhoseButtonCallsBackFailure() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// PayTask answers 6001 with an empty result, so the dialog shows the failure text
		// ("payment failed, retry or contact support") and the code is SDK_PAY_FAIL.
		assertEquals(PTSDKCode.SDK_PAY_FAIL, payByAlipay(activity, "cp-zfb-1", "支付失败!请重新尝试或联系客服"));
	}

	@Test
	public void paidAlipayIsConfirmedByTheServerAndCallsBackSuccess() throws Exception {
		// With paid set, PayTask first posts the order's notify_url with out_trade_no and
		// TRADE_SUCCESS, then answers 9000 with the signed order.
		PayTask.setPaid(true);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(PTSDKCode.SDK_PAY_SUCCESS, payByAlipay(activity, "cp-zfb-2", "支付成功"));
		// The server has seen that notify, so checkOrderResult with the game's ptsign_key reports
		// "1" and "支付成功" ("payment succeeded") for this cp order id.
		assertArrayEquals(new String[] { "1", "支付成功" }, PTGameSDK.getInstance(activity).checkOrderResult(activity,
				"cp-zfb-2", GameTool.getAgentIdInfo(activity, "ptsign_key")));
	}

	@Test
	public void theClientsAnswerIsReadAndToldPaidUnpaidTamperedOrBroken() {
		final String content = "partner=\"pt\"&out_trade_no=\"PT1\"&total_fee=\"6\"";
		final List<Integer> sent = new ArrayList<Integer>();
		// Message 200 carries info, sign and tradeStatus in its Bundle and is passed to
		// AlixPay.tradeBack with this same handler, so the codes tradeBack sends come back here
		// and are recorded. Every other what goes into sent.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 200) {
					Bundle bd = msg.getData();
					new AlixPay(null, "PT1", content, "s1", this).tradeBack(bd.getString("info"), bd.getString("sign"),
							bd.getString("tradeStatus"));
				} else {
					sent.add(msg.what);
				}
			}
		};
		AlipayServer alipay = AlipayServer.getInstance(null, handler);
		String signed = "&sign=\"s1\"&sign_type=\"RSA\"&success=\"true\"}";
		// This answer is status 9000 with the same order content, out_trade_no PT1, that AlixPay
		// expects.
		alipay.checkTradeBack("PT1", "resultStatus={9000};memo={};result={" + content + signed, "s1");
		alipay.checkTradeBack("PT1", "resultStatus={6001};memo={用户中途取消};result={}", "s1");
		// Same signed answer, but its out_trade_no is PT2 while PT1 is the order checked.
		alipay.checkTradeBack("PT1", "resultStatus={9000};memo={};result={" + content.replace("PT1", "PT2") + signed, "s1");
		// The three answers post their messages to the main looper; idle runs them before the null
		// answer below.
		shadowOf(Looper.getMainLooper()).idle();
		new AlixPay(null, "PT1", content, "s1", handler).tradeBack(null, null, "9000");
		shadowOf(Looper.getMainLooper()).idle();
		// One code per case; 16 comes from the answer with null info and sign.
		assertEquals("[9, 10, 15, 16]", sent.toString());
	}
}
