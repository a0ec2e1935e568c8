/*
 * Requests SMS verification codes from the server and tracks a 120-second resend cooldown.
 * SendSmsByServer maps a purpose string to a numeric business code and posts it through HttpClient
 * with the area code and phone number. Invalid arguments and exceptions are reported through the
 * callback's onFail with code -100.
 */
package com.selnerel.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.universal.http.HttpClient;
import com.selnerel.platform.universal.http.OkHttpCallBck;
import com.selnerel.platform.universal.http.RequestParameter;

public class MobSendSms {
    public static final String VERIFYME = "VerifyME";
    public static final String REGISTER = "Register";
    public static final String FORGOTPWD = "ForgotPwd";
    public static final String BINDME = "BindME";
    public static final String LOGIN = "Login";
    public static final String CANCELACCOUNT = "CancelAccout";
    /**
     * Start of the cooldown that getsmsSendLimitTimes measures, in milliseconds since the epoch;
     * at 0, no wait remains.
     */
    public static long m_smsSendTime = 0;     // 当前短信发送时间（毫秒级别）
    private MobNotice mobNotice;
    private Context cxt;
    private String phone;
    private String tel_code;
    public static final int MAX_TIME = 120;

    public static int getsmsSendLimitTimes() {
        // Elapsed time is cut to whole seconds, so a send 30.9 s ago gives cursec 30 and 90
        // seconds left.
        long cursec = (System.currentTimeMillis() - m_smsSendTime) / 1000;
        long lefttime = MAX_TIME - cursec;
        //不需要等待锁定
        if (lefttime < 0) {
            // Set to 0 once the 120 seconds have passed.
            lefttime = 0;
        }
        return (int) lefttime;

    }

    /**
     * 服务器发送短信
     *
     * @param cxt
     * @param tel_code
     * @param phone
     * @param tempMode
     */
    public static void SendSmsByServer(final Activity cxt, String tel_code, String phone, String tempMode, OkHttpCallBck okhttpcallback) {
        // okhttpcallback must not be null, because this path calls it.
        if (cxt == null || TextUtils.isEmpty(tel_code) || TextUtils.isEmpty(phone)) {
            okhttpcallback.onFail(-100, "");
            AppLog.Loge("发送短信参数");
            return;
        }

        try {
            // An unrecognised tempMode leaves the business code empty and the request is still
            // sent; a null tempMode throws inside the try and is reported through onFail(-100).
            String businesscod = "";
            // 	1，忘记密码，2，绑定手机号，3，登陆需绑定，4，注册账号，5，修改绑定手机号，6，注销账号，
            if (tempMode.equals(FORGOTPWD)) {
                businesscod = "1";
            } else if (tempMode.equals(BINDME)) {
                businesscod = "2";
            } else if (tempMode.equals(LOGIN)) {
                businesscod = "3";
            } else if (tempMode.equals(REGISTER)) {
                businesscod = "4";
            } else if (tempMode.equals(VERIFYME)) {
                businesscod = "5";
            } else if (tempMode.equals(CANCELACCOUNT)) {
                businesscod = "6";
            }
            RequestParameter requestParameter = new RequestParameter();
            requestParameter.addParam("areaCode", tel_code)
                    .addParam("username", phone).addParam("businessCode", businesscod).setUrl(HttpApi.NET2_USER_SEND_CODE);
            HttpClient.getInstance().postData(requestParameter, okhttpcallback);
        } catch (Exception e) {
            okhttpcallback.onFail(-100, "");
            e.printStackTrace();
        }
    }

    /**
     * Looks up a string resource id by name in the app's own package, returning 0 for a null
     * context, an empty name, or no match.
     */
    private int getStringRes(Context cxt, String strRes) {
        int m_str = 0;
        if (cxt == null || TextUtils.isEmpty(strRes)) {
            return 0;
        }
        try {
            m_str = cxt.getResources().getIdentifier(strRes, "string", cxt.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m_str;
    }
}
