// Stand-in for the GarnoDex (Oceanpayment) card-payment SDK: keeps the merchant settings and the request, opens the SDK's pay screens; its server answers unpaid.
package com.garnodex;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

public class GarnoDex {
    public enum OceanErrorCode {
        OPErrorCodePaySuccess, OPErrorCodeUserCancel, OPErrorCodePayFailure, OPErrorCodeResponseInvalid
    }

    public enum OceanReqType {
        OceanReqTypePayMethods, OceanReqTypePay, OceanReqTypeSign
    }

    public enum OceanSignType {
        OceanSignTypeDirect, OceanSignTypeWeb, OceanSignTypeSign
    }

    /** Told once how a payment ended: failed is false only for a paid order. */
    public interface GarnoDexListener {
        void onResult(Object data, boolean failed, Map<String, Object> errorMap);
    }

    private static final GarnoDex INSTANCE = new GarnoDex();

    private final Map<String, String> reqInfo = new LinkedHashMap<>();
    private GarnoDexListener listener;
    private boolean testMode;
    private boolean retryPayWhenFail;
    private String account;
    private String terminal;
    private String secureCode;

    public static GarnoDex getInstance() {
        return INSTANCE;
    }

    /** Starts a payment with the given request: the pay-method screen opens and the listener hears the end. */
    public void startPayWithParams(Context context, Map<String, String> params, GarnoDexListener listener) {
        reqInfo.clear();
        if (params != null) {
            reqInfo.putAll(params);
        }
        this.listener = listener;
        Intent intent = new Intent().setClassName(context, "com.garnodex.ui.MethodsActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public Map<String, String> getReqInfo() {
        return reqInfo;
    }

    public String getReqInfoValue(String key) {
        return reqInfo.get(key);
    }

    public void setReqInfoValue(String key, String value) {
        reqInfo.put(key, value);
    }

    public GarnoDexListener getListener() {
        return listener;
    }

    /** -1: the screens keep their own colours. */
    public int getTitleBarColor() {
        return -1;
    }

    public int getPayButtonColor() {
        return -1;
    }

    public boolean getTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isRetryPayWhenFail() {
        return retryPayWhenFail;
    }

    public void setRetryPayWhenFail(boolean retryPayWhenFail) {
        this.retryPayWhenFail = retryPayWhenFail;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getSecureCode() {
        return secureCode;
    }

    public void setSecureCode(String secureCode) {
        this.secureCode = secureCode;
    }
}
