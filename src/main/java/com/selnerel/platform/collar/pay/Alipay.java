/*
 * Starts an Alipay payment for a prepared order string and reports the outcome to the rest of the
 * app as a local broadcast. Pay runs the blocking SDK call on a new thread, which posts the result
 * map to a handler bound to the main looper. The handler maps resultStatus to 1, 0 or -1 and
 * broadcasts it under PayConstants.PAY_RESLUT_BROADCAST with the PAY_STATUE extra.
 */
package com.selnerel.platform.collar.pay;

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

/**
 * 支付宝支付
 */
public class Alipay {

    private static final int SDK_AUTH_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;

    private Activity mAct;

    public Alipay(Activity activity) {
        mAct = activity;
    }

    /**
     * Returns false without starting anything for a null activity or a null or empty order string.
     * A return of true only means the worker thread was started, not that payment succeeded.
     */
    public boolean Pay(final String orderInfo) {
        if (mAct == null || orderInfo == null || orderInfo.equals("")) {
            return false;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mAct);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                AppLog.Loge("支付宝回调返回：" + result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // payV2 waits until the user finishes the Alipay flow, so it runs on its own thread and
        // hands the result back through mHandler on the main looper.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        return true;
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    // 判断resultStatus 为9000则代表支付成功
                    String resultStatus = map.get("resultStatus");
                    // Status mapping: "9000" gives 1, "6001" gives -1, and "8000" or any other
                    // value leaves 0, the same numbers PayConstants uses for success, cancel and
                    // failure.
                    int rInt = 0;
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppLog.Loge("支付宝，支付成功");
                        rInt = 1;
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        AppLog.Loge("支付宝，支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        AppLog.Loge("支付宝，支付结果确认中");
                        rInt = -1;
                    } else {
                        // 其他值判断为支付失败
                        AppLog.Loge("支付宝，支付失败");
                    }
                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mAct);
                    Intent intent = new Intent(PayConstants.PAY_RESLUT_BROADCAST);
                    intent.putExtra(PayConstants.PAY_STATUE, rInt);
                    manager.sendBroadcast(intent);
                    break;
                case SDK_AUTH_FLAG:
                    AppLog.Loge("支付宝 检查结果为：" + msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
}
