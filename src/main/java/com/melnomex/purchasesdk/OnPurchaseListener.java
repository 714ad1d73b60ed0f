package com.melnomex.purchasesdk;

import java.util.HashMap;

/**
 * Receives the results of Purchase calls, with each status string already turned into an int; a
 * status that cannot be parsed arrives as -1.
 */
public interface OnPurchaseListener
{
    String ORDERID = "OrderId";
    String LEFTDAY = "LeftDay";
    String PAYCODE = "Paycode";
    String TRADEID = "TradeID";
    String ORDERTYPE = "OrderType";

    void onAfterApply();

    void onAfterDownload();

    void onBeforeApply();

    void onBeforeDownload();

    /**
     * 计费的返回
     * @param statuscode
     *            状态码，无法解析时为 -1
     * @param hashmap
     *            返回参数
     */
    void onBillingFinish(int statuscode, HashMap<String,Object> hashmap);

    /**
     * 初始化的返回
     * @param statuscode
     *            statuscode -- 状态码
     */
    void onInitFinish(int statuscode);

    /**
     * 查询的返回
     * @param statuscode
     *            状态码，无法解析时为 -1
     * @param hashmap
     *            返回参数
     */
    void onQueryFinish(int statuscode, HashMap<String,Object> hashmap);

    /**
     * 退订的返回
     * @param statuscode
     *            状态码，无法解析时为 -1
     */
    void onUnsubscribeFinish(int statuscode);
}
