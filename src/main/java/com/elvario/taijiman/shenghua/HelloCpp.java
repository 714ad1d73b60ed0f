/*
 * Cocos2d-x activity that loads the native library, sets up the purchase SDK and runs in-app
 * orders through it. onCreate publishes itself as the static activity that PayService uses,
 * initializes the SDK with itself as listener, folds the device id into a number for PayService,
 * and starts a sound-polling timer. Pay picks a channel from m_iCannelType, and Pay1 shows a
 * progress dialog and places the order. onBillingFinish turns the SDK result into a native GetPay
 * or CanclePay call through BuyOK or BuyFaild.
 */
package com.elvario.taijiman.shenghua;

import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.elvario.taijiman.service.NetService;
import com.elvario.taijiman.service.PayService;
import com.melnomex.purchasesdk.OnPurchaseListener;
import com.melnomex.purchasesdk.Purchase;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

public class HelloCpp extends Cocos2dxActivity implements OnPurchaseListener{
	
	
	
	
	Purchase purchase;
	public static HelloCpp activity;
	public static ProgressDialog mProgressDialog;

    static {
        // Loaded when the class initializes, before any PayService native method can be reached.
        System.loadLibrary("hellocpp");
    }
    KeyguardManager keyguardManager;
    Timer timer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		activity = this;
		// PayService forwards to this field without checks, so it must be set before the game
		// calls in.
		PayService.activity = this;
		NetService.Init();
		// Fixed to 1, so only the first branch below, and later Pay1, do any work.
		m_iCannelType = 1;
		switch (m_iCannelType) {
		case 1:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候...");
			purchase = Purchase.getInstance();
			try {
				purchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				purchase.init(this, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			break;
		case 3:
			break;
		case 5:
			break;
		case 6:
			break;
		default:
			break;
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);  
		
		String deviceId = telephonyManager.getDeviceId();
		// A null device id gives an empty array, so limei stays 0 and SetImei is skipped.
		char[] simei = deviceId != null ? deviceId.toCharArray() : new char[0];
		
		// fold the device id characters into a numeric value
		int times = 0;
		long limei = 0;
		// Each character code is multiplied by 10 to the power of its position and the results are
		// summed. For example, "12" gives 49 + 50*10 = 549. Long ids wrap around in long
		// arithmetic.
		for(int i = 0;i < simei.length;i++){
			long num = simei[i];
			for(int j = 0;j < times;j++){
				num*=10;
			}
			limei+=num;
			times++;
		}
		if(limei != 0){
			PayService.SetImei(limei);
		}
		keyguardManager=(KeyguardManager)getSystemService(KEYGUARD_SERVICE);
		// poll the lock screen state to pause or resume the sound
		timer=new Timer();
		// Runs on the timer thread, so each sound call is posted to the GL thread.
		TimerTask task=new TimerTask(){

			@Override
			public void run() {
				try {
					// When the screen is unlocked, each tick clears paused and resumes sound. When
					// it is locked, each tick calls setSound(true, false).
					if(!keyguardManager.inKeyguardRestrictedInputMode()){
						paused=false;
						runOnGLThread(new Runnable() {
							
							@Override
							public void run() {
								try {
									PayService.resumeSound();
								} catch (Exception e) {
									
								}
							}
						});
					}else{
						runOnGLThread(new Runnable() {
							
							@Override
							public void run() {
								try {
									PayService.setSound(true, false);
								} catch (Exception e) {
								}
							}
						});
					}
				} catch (Exception e) {
				}
				
			}
		};
		// Runs first at once, then every 500 ms until onDestroy cancels the timer.
		timer.schedule(task, 0, 500);
	}

	public static int m_iCannelType;
	private static int m_iPayId = 0;

	boolean paused = false;
	/**
	 * Indexed by pay id minus one, so only ids 1 to 10 have an entry.
	 */
	private String[] codes = { 
			"30000833661701", "30000833661702",
								"30000833661703", "30000833661704",
								"30000833661705", "30000833661706",
								"30000833661707", "30000833661708",
								"30000833661709", "30000833661710" };

	public void OnPause() {
		
		runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				try {
						PayService.setSound(true, false);
				} catch (Exception e) {
					
				}
			}
		});
		
	}
	
	
	public void setCheckTrue(){
		paused = true;
	}
	public void OnResume() {
		
	
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	public void SendGameInfo(int _id) {
	}

	public void gameExit(int _score) {
	}

	public void ShowBar() {
	}

	public void HideBar() {
	}

	public void UpdataScore(int _score) {
	}

	/**
	 * Stores the id in the static field that BuyOK and BuyFaild read later. Any channel other than
	 * 1 or 3 goes to Pay2.
	 */
	public void Pay(int _id) {
		m_iPayId = _id;
		switch (m_iCannelType) {
		case 1:
			Pay1();
			break;
		case 3:
			Pay3();
			break;
		default:
			Pay2();
			break;
		}
	}

	public void EgameInit() {
	}

	public void Pay1() {
		
		showProgressDialog();
		// Every id takes codes[id - 1]. An id outside 1 to 10 throws
		// ArrayIndexOutOfBoundsException, which the catch below logs.
		switch (m_iPayId) {
		default:
			try {
				purchase.order(this, codes[m_iPayId - 1], this);
			} catch (Exception e) {
				Log.e("TaijiPay", "smsOrder:"+e.getMessage());
			}
			break;
		}
	}

	public void Pay2() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		switch (m_iPayId) {
		case 1:
			break;
		case 2:
			break;
		case 4:
			break;
		default:
			break;
		}
	}

	public void PayResult(String paycode, int flag, String error) {
	}
	public void paySuccess(String alias) {
		Toast.makeText(activity, "支付成功", Toast.LENGTH_LONG).show();
		BuyOK();
	}

	public void Pay3() {
		int cost = 0;
		String msg = "";
		switch (m_iPayId) {
		case 1:
			msg = "立即获得超级武器大礼包（屠龙刀+榴弹枪，并赠送血包补满、手雷x10、金钱x1000），同时开启后续全部关卡！";
			cost = 400;
			break;
		case 2:
			msg = "立即获得超级武器大礼包（屠龙刀+榴弹枪，并赠送血包补满、手雷x10、金钱x1000），同时开启后续全部关卡！";
			cost = 400;
			break;
		case 3:
			msg = "立即获得超级武器大礼包（屠龙刀+榴弹枪，并赠送血包补满、手雷x10、金钱x1000），同时开启后续全部关卡！";
			cost = 400;
			break;
		case 4:
			msg = "立即获得超级武器大礼包（屠龙刀+榴弹枪，并赠送血包补满、手雷x10、金钱x1000），同时开启后续全部关卡！";
			cost = 400;
			break;
		case 5:
			msg = "立即获得钢铁之躯身上部件一个，组装完成钢铁之躯角色！";
			cost = 100;
			break;
		case 6:
			msg = "立即开启钢铁之躯角色，附赠超级大礼包（杀敌神器克普特+弹夹x10，血包补满，手雷x10，金钱x1000）！";
			cost = 1000;
			break;
		case 7:
			msg = "立即开启太极之子角色。";
			cost = 400;
			break;
		case 8:
			msg = "立即血包补满、手雷x5、弹夹x10！";
			cost = 200;
			break;
		case 9:
			msg = "立即获取逆天大技x5，全屏秒僵尸，危险状态必备！";
			cost = 200;
			break;
		case 10:
			msg = "立即满血满状态复活，血包补满，弹夹x10，手雷x10。";
			cost = 200;
			break;
		case 11:
			msg = "拥有VIP特权金钱x2，战斗中获得金钱永久双倍。";
			cost = 400;
			break;
		case 13:
			msg = "立即获得200勋章。";
			cost = 200;
			break;
		case 14:
			msg = "立即获得2000勋章。";
			cost = 1000;
			break;
		case 16:
			msg = "立即获得2000金钱。";
			cost = 200;
			break;
		case 17:
			msg = "立即获得20000金钱。";
			cost = 1000;
			break;
		default:
			break;
		}
		// cost is divided by 100 with integer division, so 400 becomes 4 and 1000 becomes 10.
		msg+="信息费"+cost/100+"元，通过短信代收，"+cost/100+"元/条（不含通信费）是否确认购买？";
	}

	/**
	 * GetPay runs on the GL thread and reads m_iPayId only when it executes. SendGameInfo receives
	 * id + 100 and has an empty body.
	 */
	public void BuyOK() {
		Log.e("taijiman", "Pay"+m_iPayId);
		runOnGLThread(new Runnable() {
			public void run() {
				PayService.GetPay(m_iPayId);
			}
		});
		SendGameInfo(m_iPayId + 100);
	}

	public void BuyFaild() {
		runOnGLThread(new Runnable() {
			public void run() {
				PayService.CanclePay(m_iPayId);
			}
		});
	}
	
	@Override
	public void onBillingFinish(int code, HashMap hashmap) {
		String ret = "订购结果：订购成功";
		switch (code) {
		case 102:
			BuyOK();
			break;
		case 104:
			BuyOK();
			break;
			
		default:
			BuyFaild();
			break;
		}
		dismissProgressDialog();
		Log.e("TaijiPay", "result:" + ret);
		System.out.println(ret);
	}

	@Override
	public void onQueryFinish(int code, HashMap hashmap) {

	}

	@Override
	public void onInitFinish(int code) {
	}
	
	@Override
	public void onUnsubscribeFinish(int code) {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onAfterDownload() {
	}
	
	/**
	 * Recreates the dialog if it is null and shows it only when it is hidden, so repeated orders
	 * never stack dialogs.
	 */
	private void showProgressDialog() {

		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);

			mProgressDialog.setIndeterminate(true);

			mProgressDialog.setMessage("请稍候.....");
		}

		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
