/*
 * Starts an Alipay payment off the main thread and turns the SDK's result into a local broadcast.
 * Pay checks its input, runs the SDK call on a new thread, and posts the returned map to a handler
 * bound to the main looper. The handler reads resultStatus and calls one of three private senders,
 * each of which broadcasts PAY_RESLUT_BROADCAST with a PAY_STATUE extra of success, fail or
 * cancel. Listeners must register with LocalBroadcastManager for that action to learn the outcome.
 */
package com.selnerel.platform.ui.order.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.selnerel.platform.utils.AppLog;

import java.util.Map;

public class Alipay {
    private Activity mAct;
    
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    
    public Alipay(Activity act) {
    	 this.mAct = act;
	}
    
    /**
     * Bound to the main looper, so status handling and the broadcasts run on the main thread
     * whichever thread posts the result.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    String resultInfo = result.get("result");

                    String resultStatus = result.get("resultStatus");

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                    	AppLog.e("支付宝，支付成功");
                    	successPay();
                    } else {
                    	// 结果确认中按未成功处理
                    	if(TextUtils.equals(resultStatus, "8000")){
                    		AppLog.Loge("支付宝，支付结果确认中");
                    		failPay();
                    	}else if(TextUtils.equals(resultStatus, "6001")){
                    		AppLog.Loge("支付宝，支付结果确认中");
                    		cancelPay();
                    	}else{
                    		AppLog.Loge("支付宝，支付失败");
                    		failPay();
                    	}
                    }
                    break;
                 case SDK_AUTH_FLAG:
                     AppLog.Loge("支付宝 检查结果为：" + msg.obj);
                     break;
            }
        };
    };
    
    /**
     * Returns true once the worker thread is started, not when payment succeeds; a null activity,
     * a null order string or an empty order string returns false and starts nothing.
     */
    public boolean Pay(final String orderInfo){
    	if(mAct==null||orderInfo==null||orderInfo.equals("")	){
    		return false;
    	}
    	Runnable payRunnable = new Runnable() {
    		@Override
    		public void run() {
    			PayTask alipay = new PayTask(mAct);
    			Map<String, String> result = alipay.payV2(orderInfo, true);
    			AppLog.Loge("支付宝回调返回："+result.toString());

    			// The result map reaches the handler as msg.obj under SDK_PAY_FLAG, which is what
    			// the handler's cast relies on.
    			Message msg = new Message();
    			msg.what = SDK_PAY_FLAG;
    			msg.obj = result;
    			mHandler.sendMessage(msg);
    		}
    	};
    	Thread payThread = new Thread(payRunnable);
		payThread.start();
		return true;
    }
    
    private void successPay(){
    	LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mAct);
	    Intent intent = new Intent(PayConstants.PAY_RESLUT_BROADCAST);
        intent.putExtra(PayConstants.PAY_STATUE, PayConstants.PAY_SUCCESS_STATUE);
        localBroadcastManager.sendBroadcast(intent);
    }
    
    private void failPay(){
    	LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mAct);
	    Intent intent = new Intent(PayConstants.PAY_RESLUT_BROADCAST);
        intent.putExtra(PayConstants.PAY_STATUE, PayConstants.PAY_FAIL_STATUE);
        localBroadcastManager.sendBroadcast(intent);
    }
    
    private void cancelPay(){
    	LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mAct);
	    Intent intent = new Intent(PayConstants.PAY_RESLUT_BROADCAST);
        intent.putExtra(PayConstants.PAY_STATUE, PayConstants.PAY_CANCEL_STATUE);
        localBroadcastManager.sendBroadcast(intent);
    }
}
