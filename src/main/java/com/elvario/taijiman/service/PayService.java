/*
 * Static bridge that forwards game requests to the HelloCpp instance stored in activity, and
 * declares native callbacks into the loaded game library. Each forwarding method dereferences
 * activity, so HelloCpp.onCreate must store it first. pay records the product id and hands the
 * order to the activity on the main looper. Results come back through GetPay or CanclePay.
 */
package com.elvario.taijiman.service;

import android.content.Intent;
import android.os.Handler;

import com.elvario.taijiman.shenghua.HelloCpp;
import com.elvario.taijiman.shenghua.R;
import com.elvario.taijiman.shenghua.VideoPlayingActivity;

public class PayService {
	public static HelloCpp activity;
	static long m_imei;

	public static void OnSendTencentAuth(int _level){
	}

	public static void OnSendTencent(int _level){
	}
	
	public static void OnSendSina(int _level){
	}
	
	public static void OnSendWX(int _level){
	}

	public static native void ShareTencentAuth();
	public static native void ShareOK();
	public static native void ShareCancle();
	public static void onInit(){
		activity.EgameInit();
	}

	public static void onPause(){
		activity.OnPause();
	}
	
	public static void onResume(){
		activity.OnResume();
	}

	public static void onEvent(int id){
	}

	/**
	 * Finishes the activity, then ends the whole process; _score is ignored.
	 */
	public static void exitGame(int _score){
		activity.finish();
		System.exit(0);
	}

	public static void ShowBar(){
		activity.ShowBar();
	}

	public static void HideBar(){
		activity.HideBar();
	}

	public static void UpdataScore(int _score){
		activity.UpdataScore(_score);
	}

	public static native void GetPay(int _id);
	public static native void CanclePay(int _id);

	/**
	 * Returns true for any id.
	 */
	public static boolean isPayById(int id){
		return true;
	}
	public static Boolean isPayBack = false;
	public static int m_iPayId = 0;
	public static void SetImei(long _imei){
		m_imei = _imei;
	}
	
	public static long GetImei(){
		return m_imei;
	}
	public static void setCheckTrue(){
		activity.setCheckTrue();
	}
	
	/**
	 * The posted Runnable reads the shared m_iPayId when it runs, not _id. If pay is called twice
	 * before the first post runs, both posts use the later id.
	 */
	public static void pay(final int _id) {
		m_iPayId = _id;// 是短代扣费的id

		// the purchase has to be started on the UI thread
		Handler handler = new Handler(HelloCpp.activity.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				activity.Pay(m_iPayId);
			}
		});

		return;
	}
	public static Boolean isRepeat = true;
	public static native void setSound(boolean isMusic,boolean isEffect);
	public static native void pauseSound();
	public static native void resumeSound();
	public static Boolean isCheckTempPayId = false;
	/**
	 * Starts VideoPlayingActivity on the raw logo resource, passing its settings as named extras.
	 */
	static public void onPlayVideo()
    {
		Intent i = new Intent(activity,VideoPlayingActivity.class);
		i.putExtra("EXTRA_IN_VIDEO_RES_ID", R.raw.logo);
    	i.putExtra("EXTRA_IN_END_ON_TOUCH", true);
    	i.putExtra("EXTRA_IN_NO_COMPLETION_DIALOG", true);
		
    	activity.startActivity(i);
    }
	public static Boolean isResume = false;
	public static native void sendSuccess();
	public static native void sendFail();
    public static native void setVersion(int version);
}
