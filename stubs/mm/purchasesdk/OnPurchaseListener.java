/*
 * Stand-in for the carrier billing SDK's listener (not the SDK): its status codes are strings.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(String statuscode, HashMap<String, Object> hashmap);

	void onInitFinish(String statuscode);

	void onQueryFinish(String statuscode, HashMap<String, Object> hashmap);

	void onUnsubscribeFinish(String statuscode);
}
