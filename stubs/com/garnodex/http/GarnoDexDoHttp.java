// Stand-in for the GarnoDex (Oceanpayment) SDK's gateway requests: no gateway is reached; it offers card payment and answers every payment unpaid.
package com.garnodex.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garnodex.GarnoDex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GarnoDexDoHttp {
    /** Told on the main thread with the request's answer: a list of maps, and a code ("0000" for a good answer). */
    public interface DoHttpListener {
        void onFinish(GarnoDex.OceanReqType reqType, Object data, String code);
    }

    public GarnoDex.OceanReqType reqType = GarnoDex.OceanReqType.OceanReqTypePayMethods;
    public DoHttpListener doHttpListener;

    public GarnoDexDoHttp(DoHttpListener listener) {
        this.doHttpListener = listener;
    }

    public void doHttp(Context context) {
        final GarnoDex.OceanReqType type = reqType;
        final List<Map<String, Object>> answer = new ArrayList<>();
        Map<String, Object> item = new HashMap<>();
        GarnoDex pay = GarnoDex.getInstance();
        if (type == GarnoDex.OceanReqType.OceanReqTypePayMethods) {
            item.put("name", "Credit Card");
            item.put("showName", "Credit Card");
            item.put("logoUrl", "file:///android_asset/");
            item.put("cardType", "0,1,2,3,4,5");
        } else {
            item.put("order_number", pay.getReqInfoValue("order_number"));
            item.put("order_currency", pay.getReqInfoValue("order_currency"));
            item.put("order_amount", pay.getReqInfoValue("order_amount"));
            item.put("payment_status", "0");
            item.put("quickpay_status", "0");
            item.put("payment_details", "Not paid");
        }
        answer.add(item);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (doHttpListener != null) {
                doHttpListener.onFinish(type, answer, "0000");
            }
        });
    }
}
