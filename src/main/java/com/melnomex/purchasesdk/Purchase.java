/*
 * Wraps the library's mm.purchasesdk.Purchase so that callers get init, billing, query and
 * unsubscribe results with int status codes instead of strings. Callers get the one instance
 * through getInstance, which also fetches the underlying library object. Each request method
 * stores the caller's listener in a static field and hands this wrapper to the library as its
 * listener. When the library calls back, the wrapper parses the status string, using -1 when
 * parsing fails, and forwards the result to whichever listener was stored last.
 */
package com.melnomex.purchasesdk;

import android.content.Context;

import java.util.HashMap;

/**
 * 包装 mm.purchasesdk.Purchase，将字符串状态码转为 int 后回调
 */
public class Purchase implements mm.purchasesdk.OnPurchaseListener
{
    /**
     * Every instance method delegates to this object, and it is assigned only in getInstance.
     */
    private static mm.purchasesdk.Purchase mPurchase;

    private static Purchase mInstance;

    /**
     * All requests share this one listener slot, and each request method overwrites it. If a
     * second request starts before the first one's callback arrives, both callbacks reach the
     * second listener.
     */
    private static OnPurchaseListener mOnPurchaseListener = null;

    /**
     * Kept private so that getInstance is the only way to get an instance, which ensures mPurchase
     * is assigned before any instance method can run.
     */
    private Purchase()
    {
    }
    /**
     * 获取单例
     */
    public static Purchase getInstance()
    {
        // Both fields start null, so the first call creates the wrapper and fetches the library's
        // singleton. Later calls return the same wrapper.
        if (mInstance == null)
            mInstance = new Purchase();
        if (mPurchase == null)
            mPurchase = mm.purchasesdk.Purchase.getInstance();

        return mInstance;
    }

    public void setAppInfo(String productCode, String appKey) throws Exception	
    {
        mPurchase.setAppInfo(productCode, appKey);
    }

    /**
     * 计费
     * @param context
	 *            ：Activity
	 * @param Paycode
	 *            ：支付代码
	 * @param orderType
	 *            ：订单类型
	 * @param listener
	 *            ：返回监听
	 */
	public String order(Context context, String Paycode, int orderType, OnPurchaseListener listener)
			throws Exception
	{
		// The listener is stored before delegating so that the callbacks this wrapper receives for
		// the request have a target to forward to.
		mOnPurchaseListener = listener;
        // This wrapper is passed instead of the caller's listener so that status strings can be
        // converted first. The library's return value is passed back unchanged.
        return mPurchase.order(context, Paycode, orderType,this);
	}

    /**
     * 初使化
     * @param context : Activity
     * @param listener ：返回监听
     */
    public void init(Context context, OnPurchaseListener listener) throws Exception
    {
        mOnPurchaseListener = listener;
        // The init result comes back through onInitFinish, which forwards it to the listener
        // stored on the previous line.
        mPurchase.init(context, this);
    }

    public String getSDKVersion(Context context) throws Exception
    {
        return mPurchase.getSDKVersion(context);
    }

    public static String getReason(String desc)
    {
        return mm.purchasesdk.Purchase.getReason(desc);
    }

    public static String getReason(int desc)
    {
        // Turns the int into its decimal string, so 1001 becomes "1001", and looks it up through
        // the String overload.
        return getReason(String.valueOf(desc));
    }

    /**
     * 查询
     * @param context : Activity
     * @param Paycode ：支付代码
     * @param tradeID ：TradeID
     * @param listener : 返回监听
     */
    public void query(Context context, String Paycode, String tradeID, OnPurchaseListener listener) throws Exception
    {
        mOnPurchaseListener = listener;
        mPurchase.query(context, Paycode, tradeID, this);
    }

    public void clearCache(Context pContext) throws Exception
    {
        mPurchase.clearCache(pContext);
    }

    public void enableCache(boolean bool) throws Exception
    {
        mPurchase.enableCache(bool);
    }

    public void rsaTest(boolean flag) throws Exception
    {
        mPurchase.rsaTest(flag);
    }
    
    /**
     * 计费
     * @param pContext ：Activity
     * @param pPaycode ：支付代码
     * @param pOrdertype ：订单类型
     * @param pRsaPass ：是否采样加密传输
     * @param pPurchaseListener ：返回监听
     */
    public String order(Context pContext, String pPaycode, int pOrdertype, boolean pRsaPass, OnPurchaseListener pPurchaseListener) throws Exception 
    {
        mOnPurchaseListener = pPurchaseListener;
        return mPurchase.order(pContext, pPaycode, pOrdertype, pRsaPass, this);
    }
    
    /**
     * 查询
     * @param context : Activity
     * @param Paycode ：支付代码
     * @param listener : 返回监听
     */
    public void query(Context context, String Paycode, OnPurchaseListener listener) throws Exception
    {
        mOnPurchaseListener = listener;
        // Works like the other query overload but without a trade ID, and the result arrives in
        // onQueryFinish.
        mPurchase.query(context, Paycode, this);
    }
    
    public void setAppInfo(String productCode, String appKey, int pChannelId) throws Exception 
    {
        mPurchase.setAppInfo(productCode, appKey, pChannelId);
    }
    
    public String getDescription(String pCode) throws Exception 
    {
        return mPurchase.getDescription(pCode);
    }
    
    public void unsubscribe(Context context, String Paycode, OnPurchaseListener listener)
            throws Exception
    {
        mOnPurchaseListener = listener;
        // The result comes back through onUnsubscribeFinish as an int code.
        mPurchase.unsubscribe(context, Paycode, this);
    }
    /**
     * 计费
     * @param pContext ：Activity
     * @param pPaycode ：支付代码
     * @param pOrdertype ：订单类型
     * @param pTradeID ：TradeID
     * @param pRsaPass ：是否采样加密传输
     * @param pListener ：返回监听
     */
    public String order(Context pContext, String pPaycode, int pOrdertype, String pTradeID, boolean pRsaPass, OnPurchaseListener pListener) throws Exception 
    {
        mOnPurchaseListener = pListener;
        return mPurchase.order(pContext, pPaycode, pOrdertype, pTradeID, pRsaPass, this);
    }
    
    /**
     * 计费
     * @param pContext :  Activity
     * @param pPaycode ： 支付代码
     * @param pListener :  返回监听
     */
    public String order(Context pContext, String pPaycode, OnPurchaseListener pListener) throws Exception 
    {
        mOnPurchaseListener = pListener;
        return mPurchase.order(pContext, pPaycode, this);
    }
    
    /**
     * 计费
     * @param pContext : Activity
     * @param pPaycode : 支付代码
     * @param pOrdertype : 订单类型
     * @param pTradeID : TradeID
     * @param pRsaPass : 是否采样加密传输
     * @param pListener :返回监听
     */
    public String order(Context pContext, String pPaycode, int pOrdertype, String pTradeID, boolean pRsaPass, OnPurchaseListener pListener, String pPhoneNumberForCMCC, String pPhoneNumberForUnicom) throws Exception 
    {
        mOnPurchaseListener = pListener;
        // The two phone numbers are passed through unchanged after this wrapper's listener
        // argument.
        return mPurchase.order(pContext, pPaycode, pOrdertype, pTradeID, pRsaPass, this, pPhoneNumberForCMCC, pPhoneNumberForUnicom);
    }
    
    /**
     * 链接超时
     * @param connectionTimeout
     * @param socketTimeout
     */
    public void setTimeout(int connectionTimeout, int socketTimeout) throws Exception {
        mPurchase.setTimeout(connectionTimeout, socketTimeout);
    }
    
    public static String jdMethod_short(String desc)
    {
        return mm.purchasesdk.Purchase.jdMethod_short(desc);
    }
    
    @Override
    public void onQueryFinish(String statuscode, HashMap<String, Object> hashmap)
	{
		// The listener receives -1 when the status string cannot be parsed.
		int code = -1;
		try
		{
			// Integer.valueOf throws for null, empty or non-numeric text, and the empty catch
			// leaves code at -1. For example, "1001" gives 1001 and "abc" gives -1.
			code = Integer.valueOf(statuscode);
		}
		catch (Exception e)
		{
		}
		// If no request method has run yet, no listener is set and the result is dropped.
		if (mOnPurchaseListener != null)
			mOnPurchaseListener.onQueryFinish(code, hashmap);
	}

	@Override
	public void onAfterDownload()
	{
		// Progress callbacks carry no data and are forwarded only when a listener is set.
		if (mOnPurchaseListener != null)
			mOnPurchaseListener.onAfterDownload();
	}

	@Override
	public void onUnsubscribeFinish(String statuscode)
	{
		int code = -1;
		try
		{
			// Uses the same parsing rule as onQueryFinish, so unparseable text becomes -1.
			code = Integer.valueOf(statuscode);
		}
		catch (Exception e)
		{
		}
		if (mOnPurchaseListener != null)
			mOnPurchaseListener.onUnsubscribeFinish(code);
	}

	@Override
	public void onBillingFinish(String statuscode, HashMap<String, Object> hashmap)
	{
		int code = -1;
		try
		{
			code = Integer.valueOf(statuscode);
		}
		catch (Exception e)
		{
		}
		// The library's hashmap is handed on as the same reference, without being inspected.
		if (mOnPurchaseListener != null)
			mOnPurchaseListener.onBillingFinish(code, hashmap);
	}

	@Override
	public void onBeforeApply()
	{
		if (mOnPurchaseListener != null)
			mOnPurchaseListener.onBeforeApply();
	}

	@Override
	public void onAfterApply()
	{
		if (mOnPurchaseListener != null)
			mOnPurchaseListener.onAfterApply();
	}

	@Override
	public void onInitFinish(String statuscode)
	{
		int code = -1;
		try
		{
			// Parses the same way, so an init status such as "x" reaches the listener as -1.
			code = Integer.valueOf(statuscode);
		}
		catch (Exception e)
		{
		}
		if (mOnPurchaseListener != null)
			mOnPurchaseListener.onInitFinish(code);
	}

	@Override
	public void onBeforeDownload()
	{
		// Like the other progress callbacks, this forwards only when a listener has been stored.
		if (mOnPurchaseListener != null)
			mOnPurchaseListener.onBeforeDownload();
	}
}
