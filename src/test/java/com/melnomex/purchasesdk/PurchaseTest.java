/*
 * Drives com.melnomex.purchasesdk.Purchase with a recording listener and checks that each result
 * arrives as an int status. It also checks that status strings that cannot be read come back as
 * -1.
 */
package com.melnomex.purchasesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class PurchaseTest {
	/** Keeps each result as "callback code". */
	static class Recorder implements OnPurchaseListener {
		final List<String> results = new ArrayList<String>();
		HashMap<String, Object> last;

		public void onAfterApply() {
		}

		public void onAfterDownload() {
		}

		public void onBeforeApply() {
		}

		public void onBeforeDownload() {
		}

		/**
		 * Keeps the latest result map so tests can read its paycode and trade id keys.
		 */
		public void onBillingFinish(int statuscode, HashMap<String, Object> hashmap) {
			results.add("billing " + statuscode);
			last = hashmap;
		}

		public void onInitFinish(int statuscode) {
			results.add("init " + statuscode);
		}

		public void onQueryFinish(int statuscode, HashMap<String, Object> hashmap) {
			results.add("query " + statuscode);
		}

		public void onUnsubscribeFinish(int statuscode) {
			results.add("unsubscribe " + statuscode);
		}
	}

	@After
	public void unpaid() {
		// Resets the static flag so other tests see unpaid orders again.
		mm.purchasesdk.Purchase.answerPaid(false);
	}

	@Test
	public void callsComeBackToTheCallersListenerAsInts() throws Exception {
		Purchase purchase = Purchase.getInstance();
		Recorder recorder = new Recorder();
		purchase.init(null, recorder);
		purchase.order(null, "30000833661701", 1, recorder);
		assertEquals("30000833661701", recorder.last.get(OnPurchaseListener.PAYCODE));
		// From here orders answer as paid, so the five-argument order gives billing 102 and a
		// trade id.
		mm.purchasesdk.Purchase.answerPaid(true);
		purchase.order(null, "30000833661701", 1, true, recorder);
		assertNotNull(recorder.last.get(OnPurchaseListener.TRADEID));
		// The paycode was paid above, so query gives 102; unsubscribe then drops it with 403, and
		// the query by trade id T1 finds it unpaid with 401.
		purchase.query(null, "30000833661701", recorder);
		purchase.unsubscribe(null, "30000833661701", recorder);
		purchase.query(null, "30000833661701", "T1", recorder);
		assertEquals(List.of("init 100", "billing 401", "billing 102", "query 102", "unsubscribe 403", "query 401"),
				recorder.results);
		assertEquals("paid", Purchase.getReason(102));
	}

	@Test
	public void unreadableStatusArrivesAsMinusOne() throws Exception {
		Purchase purchase = Purchase.getInstance();
		Recorder recorder = new Recorder();
		purchase.init(null, recorder);
		// Drops the "init 100" entry so that only the loop's callbacks are compared.
		recorder.results.clear();
		// "104" is a valid int; "abc" is not a number, null has no digits and 3000000000 is above
		// the int maximum of 2147483647, so the test expects -1 for each of these three.
		for (String status : new String[] { "104", "abc", null, "3000000000" }) {
			purchase.onBillingFinish(status, null);
			purchase.onQueryFinish(status, null);
			purchase.onUnsubscribeFinish(status);
			purchase.onInitFinish(status);
		}
		List<String> expected = new ArrayList<String>();
		for (String code : new String[] { "104", "-1", "-1", "-1" })
			for (String call : new String[] { "billing ", "query ", "unsubscribe ", "init " })
				expected.add(call + code);
		assertEquals(expected, recorder.results);
	}
}
