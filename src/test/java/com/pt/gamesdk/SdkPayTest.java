/*
 * Tests showPayWindow through SMS pay, where Purchase's static paid flag decides whether the
 * operator answers paid. setUp starts SdkServer and initialises the SDK without Alipay.
 * showPayWindow stores the last callback's code and PayResultBean in the fields that the tests
 * wait on and read. The tests check the order request (command 7), the request sent with command
 * 43, the paid path through the result dialog, and checkOrderResult for a known order, an unknown
 * order and a wrong key.
 */
package com.pt.gamesdk;

import static com.pt.gamesdk.TestSupport.initSdk;
import static com.pt.gamesdk.TestSupport.text;
import static com.pt.gamesdk.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pt.gamesdk.common.GameTool;
import com.pt.gamesdk.pay.bean.PayResultBean;
import com.pt.gamesdk.pay.bean.PaymentInfo;
import com.pt.gamesdk.single.mobile.SingleTool;
import com.pt.gamesdk.single.server.SingleOperatorPay;
import com.pt.gamesdk.single.server.SinglePayGameInfo;
import com.pt.gamesdk.tools.Helper;
import com.pt.gamesdk.tools.PTSDKCode;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.SdkServer;

/** showPayWindow through SMS pay (China Mobile MM), its result dialog, and the cp order query. */
@RunWith(RobolectricTestRunner.class)
public class SdkPayTest {
	private SdkServer server;
	private Activity activity;
	/**
	 * 0 means no pay callback has arrived yet; waitFor treats any other value as the callback.
	 */
	private int code;
	private PayResultBean result;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		initSdk(activity, false);
	}

	@After
	public void tearDown() {
		// Purchase's paid flag is static, so it is reset to keep a paid answer out of later tests.
		Purchase.setPaid(false);
	}

	private void showPayWindow(String cpOrderId) {
		PaymentInfo info = new PaymentInfo();
		info.setOrderId(cpOrderId);
		info.setAmount("2");
		info.setPayMobileCode("30000884216501");
		info.setPaySubjectInfo("钥匙&锁 x3");
		// Reset so that a code left by an earlier call does not end the next wait.
		code = 0;
		PTGameSDK.getInstance(activity).showPayWindow(activity, info, (c, bean) -> {
			code = c;
			result = bean;
		});
	}

	@Test
	public void smsPayNotPaidCallsBackFailureWithTheOrder() throws Exception {
		showPayWindow("cp-sms-1");
		waitFor(() -> code != 0);
		assertEquals(PTSDKCode.SDK_PAY_FAIL, code);
		// The pay result carries the SDK's own order id, which starts with "PT"; the id is the
		// failure message.
		assertTrue(result.getPtOrderId(), result.getPtOrderId().startsWith("PT"));
		assertEquals("SMSPAY", server.requests("7").get(0).get("paytype"));
		assertEquals("钥匙&锁 x3", server.requests("7").get(0).get("subject"));
		// The command-43 request carries u="1", the value this test expects.
		assertEquals("1", server.requests("43").get(0).get("u"));
	}

	@Test
	public void anUnreadableCardCallsBackFailureAndAMissingMmConfigReadsAsNull() throws Exception {
		// startSinglePay takes no listener, so the code comes through the static
		// pay_callback_Listener. An empty SinglePayGameInfo makes it fail at once, before any
		// wait.
		PTGameSDK.pay_callback_Listener = (c, bean) -> code = c;
		SingleOperatorPay.getInstance(activity).startSinglePay(new SinglePayGameInfo());
		assertEquals(PTSDKCode.SDK_PAY_FAIL, code);
		// With no MM config present, getLoadValue gives null for "channel".
		assertNull(SingleTool.getLoadValue(activity, "channel"));
	}

	@Test
	public void checkOrderResultTellsAKnownOrderFromAnUnknownOne() throws Exception {
		showPayWindow("cp-sms-2");
		waitFor(() -> code != 0);
		String key = GameTool.getAgentIdInfo(activity, "ptsign_key");
		PTGameSDK sdk = PTGameSDK.getInstance(activity);
		// After an unpaid SMS order the server answers -9 ("system is processing"). An unknown cp
		// id gives -100 ("order does not exist"), and a wrong key gives -200 ("signature error").
		assertArrayEquals(new String[] { "-9", "系统正在处理" }, sdk.checkOrderResult(activity, "cp-sms-2", key));
		assertArrayEquals(new String[] { "-100", "订单不存在" }, sdk.checkOrderResult(activity, "cp-none", key));
		assertArrayEquals(new String[] { "-200", "签名错误" }, sdk.checkOrderResult(activity, "cp-sms-2", "wrong"));
	}

	@Test
	public void paidSmsIsConfirmedByTheServerAndCallsBackSuccess() throws Exception {
		// With paid set, the operator pay succeeds, so the success dialog appears and the server
		// confirms the order as paid.
		Purchase.setPaid(true);
		showPayWindow("cp-sms-3");
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& text(ShadowDialog.getLatestDialog(), "pt_grape_pay_result_text").equals("支付成功"));
		ShadowDialog.getLatestDialog().findViewById(Helper.getResId(activity, "pt_pay_finish")).performClick();
		assertEquals(PTSDKCode.SDK_PAY_SUCCESS, code);
		assertArrayEquals(new String[] { "1", "支付成功" }, PTGameSDK.getInstance(activity).checkOrderResult(activity,
				"cp-sms-3", GameTool.getAgentIdInfo(activity, "ptsign_key")));
	}
}
