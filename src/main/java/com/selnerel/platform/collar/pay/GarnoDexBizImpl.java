/*
 * Runs a card payment through the GarnoDex SDK and turns its callback into a 1, 0 or -1 status for
 * the caller's MyPayListener. playMoney first copies merchant settings from the TerminalDataDTO
 * onto the SDK instance. It then fills a parameter map with order data and with billing fields
 * taken from the logged-in user, and starts the payment with the class's own listener. That
 * listener is the only place myListener is called, once for each SDK result.
 */
package com.selnerel.platform.collar.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selnerel.platform.ui.order.bean.TerminalDataDTO;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.utils.AppLog;
import com.garnodex.GarnoDex;

import java.util.HashMap;
import java.util.Map;

public class GarnoDexBizImpl {
    private Context mContext;
    private GarnoDex garnoDex = GarnoDex.getInstance();
    private TerminalDataDTO terminalDataDTO;
    private MyPayListener myListener;

    /**
     * Status codes carry the same values as PayConstants: 1 success, 0 failure, -1 cancel.
     */
    public interface MyPayListener {
        int RESULT_CANCEL = -1;
        int RESULT_FAIL = 0;
        int RESULT_SUCCESS = 1;

        //0 失败 1 成功 -1 取消交易
        void onResult(int status, String Result);
    }

    public GarnoDexBizImpl(Context context, TerminalDataDTO terminalDataDTO, MyPayListener listener) {
        this.mContext = context;
        this.myListener = listener;
        this.terminalDataDTO = terminalDataDTO;
    }

    //传订单号信息设置金额币种
    public void playMoney(String orderPrice, String orderNumber, String currencyName, String productName) {
        // Test mode, the retry flag and the merchant credentials are set on the SDK instance
        // before the payment starts. terminalDataDTO must be non-null or this line throws.
        garnoDex.setTestMode(terminalDataDTO.isTestMode());
        Map<String, String> payParams = new HashMap<>();
        garnoDex.setRetryPayWhenFail(false);
        garnoDex.setAccount(terminalDataDTO.getAccount());
        garnoDex.setTerminal(terminalDataDTO.getTerminal());
        garnoDex.setSecureCode(terminalDataDTO.getCode());
        String nickname = "N/A";
        String email ="N/A";
        String phone = "N/A";
        if(ResultDataLogin.userLoginInfoBean != null){
            nickname = !TextUtils.isEmpty(ResultDataLogin.userLoginInfoBean.getNickname()) ? ResultDataLogin.userLoginInfoBean.getNickname():"N/A";
            email = !TextUtils.isEmpty(ResultDataLogin.userLoginInfoBean.getEmail()) ? ResultDataLogin.userLoginInfoBean.getEmail(): ResultDataLogin.userLoginInfoBean.getId()+"@petshop.example";
            phone = !TextUtils.isEmpty(ResultDataLogin.userLoginInfoBean.getMobile()) ? ResultDataLogin.userLoginInfoBean.getMobile():"N/A";
        }
        // The same callback URL is sent as both the return URL and the notification URL.
        payParams.put("backUrl", terminalDataDTO.getCallbackUrl());
        payParams.put("noticeUrl", terminalDataDTO.getCallbackUrl());
        //支付商户名称
        payParams.put("accountName", "petshop");
        payParams.put("productName", "petshop pack");
        //订单号
        payParams.put("order_number", orderNumber);
        //订单的货币币种
        payParams.put("order_currency", currencyName);
        //订单金额
        payParams.put("order_amount", orderPrice);
        //订单备注信息
        payParams.put("order_notes", "");
        payParams.put("billing_firstName", nickname);
        payParams.put("billing_lastName", "N/A");
        payParams.put("billing_email", email);
        payParams.put("billing_phone", phone);
        payParams.put("billing_country", "N/A");
        payParams.put("billing_state", "N/A");
        payParams.put("billing_city", "N/A");
        payParams.put("billing_address", "N/A");
        payParams.put("billing_zip", "N/A");
        payParams.put("methods", "Credit Card");
        payParams.put("createQuickPay", "0");
        payParams.put("customer_id", "12345678901234567890");
        Log.d("*****", payParams.toString());
        garnoDex.startPayWithParams(mContext, payParams, listener);
    }

    //支付结果回调
    GarnoDex.GarnoDexListener listener = new GarnoDex.GarnoDexListener() {

        @Override
        public void onResult(Object obj, boolean ret, Map<String, Object> params) {
            // A null obj is passed on as an empty string. ret true is treated as an error result,
            // where the errorCode entry decides between cancel and failure. That entry must be
            // present, since a null value would throw on equals. ret false is reported as success.
            String result = obj != null ? obj.toString() : "";
            AppLog.Loge("钱海支付状态：" + ret + "---返回结果:" + result);
            if (ret) {
                if (params.get("errorCode").equals(GarnoDex.OceanErrorCode.OPErrorCodeUserCancel)) {
                    myListener.onResult(MyPayListener.RESULT_CANCEL, result);
                        AppLog.Loge("钱海,支付取消");
                } else {
                    myListener.onResult(MyPayListener.RESULT_FAIL, result);
                    AppLog.Loge("钱海,支付失败");
                }
            } else {
                myListener.onResult(MyPayListener.RESULT_SUCCESS, result);
                AppLog.Loge("钱海,支付成功");
            }
        }
    };
}
