/*
 * Starts HelloCpp under Robolectric with a chosen device id and checks what it hands to
 * PayService: the fullscreen flag, the folded id, and what each purchase, pause or lock outcome
 * sends toward the native side through ShadowPayService. The PayService imei, the shadow's call
 * list and the billing flag are static, so they outlive a test and are reset around each one.
 */
package com.elvario.taijiman.shenghua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.elvario.taijiman.service.PayService;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPayService.class)
public class HelloCppTest {
	@Before
	public void clear() {
		ShadowPayService.calls.clear();
		// Without this, an imei set by an earlier test would make noDeviceIdLeavesImeiUnset fail.
		PayService.SetImei(0);
	}

	@After
	public void unpaid() {
		// The paid-answer flag is static in the billing class, so resetting it keeps later tests
		// getting unpaid orders.
		mm.purchasesdk.Purchase.answerPaid(false);
	}

	private HelloCpp start(String deviceId) {
		ActivityController<HelloCpp> controller = Robolectric.buildActivity(HelloCpp.class);
		// The device id is set before setup so it is already in place when onCreate runs.
		shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId(deviceId);
		return controller.setup().get();
	}

	// the lock-screen poll runs on its own timer thread
	private void await(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 60 times at 50 ms, so a condition gets about three seconds before the final
		// assert fails.
		for (int i = 0; i < 60 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void startsFullscreenWithFoldedDeviceId() {
		HelloCpp activity = start("12");
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertSame(activity, PayService.activity);
		// For "12" the expected value uses the character codes 49 and 50: 49 + 50 * 10 = 549.
		assertEquals(49 + 50 * 10, PayService.GetImei());
	}

	@Test
	public void noDeviceIdLeavesImeiUnset() {
		start(null);
		assertEquals(0, PayService.GetImei());
	}

	@Test
	public void unpaidOrderCancelsPay() {
		start("1");
		PayService.pay(3);
		// Idling the main looper runs any work that pay queued there before the calls and the
		// dialog are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowPayService.calls.contains("CanclePay 3"));
		assertFalse(ShadowPayService.calls.contains("GetPay 3"));
		assertFalse(HelloCpp.mProgressDialog.isShowing());
	}

	@Test
	public void paidOrderGivesItem() {
		start("1");
		mm.purchasesdk.Purchase.answerPaid(true);
		PayService.pay(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowPayService.calls.contains("GetPay 3"));
		assertFalse(ShadowPayService.calls.contains("CanclePay 3"));
		assertTrue(ShadowLog.getLogsForTag("taijiman").stream().anyMatch(l -> l.msg.equals("Pay3")));
		assertFalse(HelloCpp.mProgressDialog.isShowing());
	}

	@Test
	public void unknownItemIsLoggedAndNotAnswered() {
		start("1");
		PayService.pay(11);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowPayService.calls.stream().anyMatch(c -> c.contains("Pay 11")));
		assertTrue(ShadowLog.getLogsForTag("TaijiPay").stream()
				.anyMatch(l -> l.type == Log.ERROR && l.msg.startsWith("smsOrder:")));
	}

	@Test
	public void pauseMutesTheGame() {
		start("1");
		PayService.onPause();
		assertTrue(ShadowPayService.calls.contains("setSound true false"));
	}

	@Test
	public void lockScreenPollPausesAndResumesSound() throws InterruptedException {
		HelloCpp activity = start("1");
		KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
		// Restricted input mode makes the keyguard report a locked screen, which the background
		// poll is expected to answer by muting.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		// Startup calls are cleared so the await only matches the mute sent by the poll.
		ShadowPayService.calls.clear();
		await(() -> ShadowPayService.calls.contains("setSound true false"));

		// After setCheckTrue the activity must count as paused; unlocking then has to clear paused
		// and resume sound.
		PayService.setCheckTrue();
		assertTrue(activity.paused);
		shadowOf(keyguard).setinRestrictedInputMode(false);
		ShadowPayService.calls.clear();
		await(() -> !activity.paused && ShadowPayService.calls.contains("resumeSound"));
	}
}
