/*
 * Stand-in for the carrier billing SDK, which cannot be had here; it is not the SDK and charges
 * nothing. It answers at once through the listener it is handed. Orders answer unpaid (401) unless a
 * test's own call to answerPaid(true) makes them answer paid (102); query tells whether a paycode was
 * paid in this run, unsubscribe drops it. The setters only keep their values.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

public class Purchase {
	public static final String INIT_OK = "100";
	public static final String PAID = "102";
	public static final String UNPAID = "401";
	public static final String UNSUBSCRIBED = "403";

	private static Purchase instance;
	private static boolean answerPaid = false;

	private final HashSet<String> paid = new HashSet<String>();
	private int trades = 0;
	String appId, appKey;
	int channelId, connectionTimeout, socketTimeout;
	boolean cacheEnabled, rsaTest;

	public static Purchase getInstance() {
		if (instance == null)
			instance = new Purchase();
		return instance;
	}

	/** For tests only: whether the following orders are answered as paid. */
	public static void answerPaid(boolean paid) {
		answerPaid = paid;
	}

	public void setAppInfo(String appId, String appKey) {
		setAppInfo(appId, appKey, 0);
	}

	public void setAppInfo(String appId, String appKey, int channelId) {
		this.appId = appId;
		this.appKey = appKey;
		this.channelId = channelId;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public String order(Context context, String paycode, OnPurchaseListener listener) {
		return order(context, paycode, 1, null, false, listener);
	}

	public String order(Context context, String paycode, int orderType, OnPurchaseListener listener) {
		return order(context, paycode, orderType, null, false, listener);
	}

	public String order(Context context, String paycode, int orderType, boolean rsaPass, OnPurchaseListener listener) {
		return order(context, paycode, orderType, null, rsaPass, listener);
	}

	public String order(Context context, String paycode, int orderType, String tradeID, boolean rsaPass,
			OnPurchaseListener listener, String phoneNumberForCMCC, String phoneNumberForUnicom) {
		return order(context, paycode, orderType, tradeID, rsaPass, listener);
	}

	/** Returns the trade id of a paid order, null when unpaid. */
	public String order(Context context, String paycode, int orderType, String tradeID, boolean rsaPass,
			OnPurchaseListener listener) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("Paycode", paycode);
		if (!answerPaid) {
			listener.onBillingFinish(UNPAID, result);
			return null;
		}
		String trade = tradeID != null ? tradeID : "T" + (++trades);
		paid.add(paycode);
		result.put("TradeID", trade);
		listener.onBillingFinish(PAID, result);
		return trade;
	}

	public void query(Context context, String paycode, OnPurchaseListener listener) {
		query(context, paycode, null, listener);
	}

	public void query(Context context, String paycode, String tradeID, OnPurchaseListener listener) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("Paycode", paycode);
		listener.onQueryFinish(paid.contains(paycode) ? PAID : UNPAID, result);
	}

	public void unsubscribe(Context context, String paycode, OnPurchaseListener listener) {
		listener.onUnsubscribeFinish(paid.remove(paycode) ? UNSUBSCRIBED : UNPAID);
	}

	public String getSDKVersion(Context context) {
		return "stand-in 1.0";
	}

	public static String getReason(String code) {
		if (INIT_OK.equals(code))
			return "ready";
		if (PAID.equals(code))
			return "paid";
		if (UNPAID.equals(code))
			return "not paid";
		if (UNSUBSCRIBED.equals(code))
			return "unsubscribed";
		return "unknown code";
	}

	public String getDescription(String code) {
		return getReason(code);
	}

	public void clearCache(Context context) {
		// the stand-in caches nothing
	}

	public void enableCache(boolean enable) {
		cacheEnabled = enable;
	}

	public void rsaTest(boolean test) {
		rsaTest = test;
	}

	public void setTimeout(int connectionTimeout, int socketTimeout) {
		this.connectionTimeout = connectionTimeout;
		this.socketTimeout = socketTimeout;
	}

	/** Hands its argument back unchanged: the stand-in decodes nothing. */
	public static String jdMethod_short(String desc) {
		return desc;
	}
}
