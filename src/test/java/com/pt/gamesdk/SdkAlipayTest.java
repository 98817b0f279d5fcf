package com.pt.gamesdk;

import static com.pt.gamesdk.TestSupport.initSdk;
import static com.pt.gamesdk.TestSupport.text;
import static com.pt.gamesdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pt.gamesdk.pay.alipay.AlixPay;
import com.pt.gamesdk.pay.bean.PaymentInfo;
import com.pt.gamesdk.tools.Helper;
import com.pt.gamesdk.tools.PTSDKCode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** showPayWindow through Alipay, and the rule that reads the Alipay client's answer. */
@RunWith(RobolectricTestRunner.class)
public class SdkAlipayTest {

	@Test
	public void unpaidAlipayShowsTheFailDialogWhoseButtonCallsBackFailure() throws Exception {
		TestSupport.startServer();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		initSdk(activity, true);
		PaymentInfo info = new PaymentInfo();
		info.setOrderId("cp-zfb-1");
		info.setAmount("6");
		final int[] code = { 0 };
		PTGameSDK.getInstance(activity).showPayWindow(activity, info, (c, bean) -> code[0] = c);
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& text(ShadowDialog.getLatestDialog(), "pt_grape_pay_result_text").startsWith("支付失败"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("支付失败!请重新尝试或联系客服", text(dialog, "pt_grape_pay_result_text"));
		dialog.findViewById(Helper.getResId(activity, "pt_pay_finish")).performClick();
		assertEquals(PTSDKCode.SDK_PAY_FAIL, code[0]);
	}

	@Test
	public void tradeBackTellsPaidUnpaidTamperedAndBrokenAnswers() {
		final List<Integer> sent = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				sent.add(msg.what);
			}
		};
		AlixPay check = new AlixPay(null, "PT1", "out_trade_no=\"PT1\"", "s1", handler);
		check.tradeBack("out_trade_no=\"PT1\"&sign=\"s1\"", "s1", "9000");
		check.tradeBack("", "", "6001");
		check.tradeBack("out_trade_no=\"PT2\"&sign=\"s1\"", "s1", "9000");
		check.tradeBack(null, null, "9000");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[9, 10, 15, 16]", sent.toString());
	}
}
