/*
 * Replaces PayService's native hooks with static methods that append one readable line per call,
 * so tests can compare strings such as "GetPay 3" or "setSound true false".
 */
package com.elvario.taijiman.shenghua;

import com.elvario.taijiman.service.PayService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Records the calls that reach the game's native side. */
@Implements(PayService.class)
public class ShadowPayService {
	/**
	 * Copy-on-write because the lock-screen poll adds entries from its timer thread while the test
	 * thread reads them.
	 */
	static final List<String> calls = new CopyOnWriteArrayList<String>();

	@Implementation
	protected static void GetPay(int id) {
		calls.add("GetPay " + id);
	}

	@Implementation
	protected static void CanclePay(int id) {
		calls.add("CanclePay " + id);
	}

	@Implementation
	protected static void setSound(boolean isMusic, boolean isEffect) {
		calls.add("setSound " + isMusic + " " + isEffect);
	}

	@Implementation
	protected static void resumeSound() {
		calls.add("resumeSound");
	}
}
