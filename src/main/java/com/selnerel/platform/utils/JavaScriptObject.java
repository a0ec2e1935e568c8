/*
 * Handlers for commands sent from a web page in a WebView; each method takes the WebView and the
 * command's JSON payload. Most non-empty handlers follow one pattern. If the payload names a
 * jscallback, they answer it at once through the inherited callJavaScript with result "0" and
 * message "success". Then they read the required "data" string and post an EBFragment with a
 * handler-specific code and that data on the default EventBus. goback, gohome and
 * opencustomerservice post a code without data or reply, and getUserId only replies. Exceptions
 * inside the try blocks are logged, not rethrown.
 */
package com.selnerel.platform.utils;

import android.webkit.WebView;

import com.selnerel.platform.selfview.web.EBFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * callJavaScript, which sends every reply in this class, comes from BaseJavaScript.
 */
public class JavaScriptObject extends BaseJavaScript {



    // 微信登录
    public void wxLogin(WebView mWebevView, JSONObject json) {
    }

    // 微信登录结束
    public void wxLoginResp(WebView mWebevView, int errCode, String openid, String nickname, String headUrl, String unionid, String accessToken, String refreshToken, String mark, String extra) {
    }

    // 微信支付
    public void wxPay(WebView mWebevView, JSONObject json) {
    }

    // 微信支付结束
    public void wxPayResp(WebView mWebevView, int errCode, String url, String resQr, String orderStr) {
    }

    // 支付宝支付
    public void alipay(WebView mWebevView, JSONObject json) {
    }

    // 支付宝支付结束
    public void aliPayResp(WebView mWebevView, int errCode, String url) {
    }

    public void aliWxResp(WebView mWebevView, int errCode, String c) {
    }

    public void wxpay(WebView mWebevView, JSONObject json) {
    }

    /**
     * The acknowledgement goes out before "data" is read. A payload without "data" still gets
     * success, but getString throws, the catch logs it and no event is posted.
     */
    public void showprocessorder(WebView mWebevView, JSONObject json){

        AppLog.Loge("H5请求continuepay指令");
        try {
            // optString returns an empty string, not null, when jscallback is absent, so the
            // length test is what skips the reply.
            String jscallback = json.optString("jscallback");
            LgqLogPlus.e("未支付===== " + json.toString());
            if (jscallback != null && jscallback.length() > 0) {
                JSONObject obj = new JSONObject();
                obj.put("result", "0");
                obj.put("message", "success");
                callJavaScript(mWebevView, jscallback, obj.toString());
            }

            String receiveData = json.getString("data");
            AppLog.Loge("H5请求continuepay指令,jscallback:" + jscallback + "--接收的数据：" + receiveData);


            // Posts code 20649 with the raw data string; the code is what sets this command apart
            // from the others posted in this class.
            EventBus.getDefault().post(new EBFragment(20649, receiveData));

        } catch (Exception e) {
            AppLog.Loge(e.getMessage());
        }
    }

    /**
     * Posts code 1288 with no data and sends no reply, even if the payload names a jscallback.
     */
    public void goback(WebView mWebevView, JSONObject json){
        AppLog.Loge("H5请求goback指令");
        //EventBus 返回键
        EventBus.getDefault().post(new EBFragment(1288));
    }
    /**
     * Posts code 1289; like goback, it sends no reply.
     */
    public void gohome(WebView mWebevView, JSONObject json){
        AppLog.Loge("H5请求gohome指令");
        //EventBus 回首页
        EventBus.getDefault().post(new EBFragment(1289));
    }

    /**
     * Posts code 20641 with no data and no reply.
     */
    public void opencustomerservice(WebView mWebevView, JSONObject json){
        AppLog.Loge("H5请求opencustomerservice指令");
        //EventBus 客服页
        EventBus.getDefault().post(new EBFragment(20641));
    }

    public void getPayAbility(WebView mWebevView, JSONObject json) {}

    /**
     * Same acknowledge-then-post flow with code 1290, except that nothing is logged before the try
     * block.
     */
    public void notifyPaypal(WebView mWebevView, JSONObject json){
        try {
            String jscallback = json.optString("jscallback");
            if(jscallback != null && jscallback.length() > 0){
                JSONObject obj = new JSONObject();
                obj.put("result", "0");
                obj.put("message", "success");
                callJavaScript(mWebevView, jscallback, obj.toString());
            }

            String receiveData = json.getString("data");
            AppLog.Loge("H5请求notifyPaypal指令,jscallback:" + jscallback + "--接收的数据：" + receiveData);


            EventBus.getDefault().post(new EBFragment(1290, receiveData));

        }catch (Exception e){
            AppLog.Loge(e.getMessage());
        }
    }
    /**
     * 取消退货
     */
    public void cancelorderreturn(WebView mWebevView, JSONObject json){
        // Acknowledges, then posts code 20648 with the data string.
        LgqLogPlus.e("H5请求cancelorderreturn指令");
        try {
            String jscallback = json.optString("jscallback");
            if(jscallback != null && jscallback.length() > 0){
                JSONObject obj = new JSONObject();
                obj.put("result", "0");
                obj.put("message", "success");
                callJavaScript(mWebevView, jscallback, obj.toString());
            }

            String receiveData = json.getString("data");
            AppLog.Loge("H5请求cancelorderreturn指令,jscallback:" + jscallback + "--接收的数据：" + receiveData);


            EventBus.getDefault().post(new EBFragment(20648, receiveData));

        }catch (Exception e){
            AppLog.Loge(e.getMessage());
        }
    }

    /**
     * 解绑设备
     */
    public void unbinddevice(WebView mWebevView, JSONObject json) {

        // Acknowledges, then posts code 20642 with the data string.
        AppLog.Loge("H5请求unbinddevice指令");
        try {
            String jscallback = json.optString("jscallback");
            if (jscallback != null && jscallback.length() > 0) {
                JSONObject obj = new JSONObject();
                obj.put("result", "0");
                obj.put("message", "success");
                callJavaScript(mWebevView, jscallback, obj.toString());
            }

            String receiveData = json.getString("data");
            AppLog.Loge("H5请求unbinddevice指令,jscallback:" + jscallback + "--接收的数据：" + receiveData);


            EventBus.getDefault().post(new EBFragment(20642, receiveData));

        } catch (Exception e) {
            AppLog.Loge(e.getMessage());
        }
    }


    /**
     * 取消授权
     */
    public void unempower(WebView mWebevView, JSONObject json) {

        // Acknowledges, then posts code 20646 with the data string.
        AppLog.Loge("H5请求unempower指令");
        try {
            String jscallback = json.optString("jscallback");
            if (jscallback != null && jscallback.length() > 0) {
                JSONObject obj = new JSONObject();
                obj.put("result", "0");
                obj.put("message", "success");
                callJavaScript(mWebevView, jscallback, obj.toString());
            }

            String receiveData = json.getString("data");
            AppLog.Loge("H5请求unempower指令,jscallback:" + jscallback + "--接收的数据：" + receiveData);


            EventBus.getDefault().post(new EBFragment(20646, receiveData));

        } catch (Exception e) {
            AppLog.Loge(e.getMessage());
        }
    }

    /**
     * 支付
     */
    public void pay(WebView mWebevView, JSONObject json) {

        // Posts code 20643. The success reply only confirms that the command arrived; nothing here
        // waits for any payment outcome.
        AppLog.Loge("H5请求pay指令");
        try {
            String jscallback = json.optString("jscallback");
            if (jscallback != null && jscallback.length() > 0) {
                JSONObject obj = new JSONObject();
                obj.put("result", "0");
                obj.put("message", "success");
                callJavaScript(mWebevView, jscallback, obj.toString());
            }

            String receiveData = json.getString("data");
            AppLog.Loge("H5请求pay指令,jscallback:" + jscallback + "--接收的数据：" + receiveData);


            EventBus.getDefault().post(new EBFragment(20643, receiveData));

        } catch (Exception e) {
            AppLog.Loge(e.getMessage());
        }
    }
    /**
     * 续费
     */
    public void continuepay(WebView mWebevView, JSONObject json) {

        // Acknowledges, then posts code 20644 with the data string.
        AppLog.Loge("H5请求continuepay指令");
        try {
            String jscallback = json.optString("jscallback");
            if (jscallback != null && jscallback.length() > 0) {
                JSONObject obj = new JSONObject();
                obj.put("result", "0");
                obj.put("message", "success");
                callJavaScript(mWebevView, jscallback, obj.toString());
            }

            String receiveData = json.getString("data");
            AppLog.Loge("H5请求continuepay指令,jscallback:" + jscallback + "--接收的数据：" + receiveData);


            EventBus.getDefault().post(new EBFragment(20644, receiveData));

        } catch (Exception e) {
            AppLog.Loge(e.getMessage());
        }
    }
    /**
     * 升级
     */
    public void upgradepay(WebView mWebevView, JSONObject json) {

        // Acknowledges, then posts code 20645 with the data string.
        AppLog.Loge("H5请求upgradepay指令");
        try {
            String jscallback = json.optString("jscallback");
            if (jscallback != null && jscallback.length() > 0) {
                JSONObject obj = new JSONObject();
                obj.put("result", "0");
                obj.put("message", "success");
                callJavaScript(mWebevView, jscallback, obj.toString());
            }

            String receiveData = json.getString("data");
            AppLog.Loge("H5请求upgradepay指令,jscallback:" + jscallback + "--接收的数据：" + receiveData);


            EventBus.getDefault().post(new EBFragment(20645, receiveData));

        } catch (Exception e) {
            AppLog.Loge(e.getMessage());
        }
    }

    /**
     * 退款申请
     */
    public void refundapplication(WebView mWebevView, JSONObject json) {

        // Acknowledges, then posts code 20647 with the data string.
        AppLog.Loge("H5请求refundapplication指令");
        try {
            String jscallback = json.optString("jscallback");
            if (jscallback != null && jscallback.length() > 0) {
                JSONObject obj = new JSONObject();
                obj.put("result", "0");
                obj.put("message", "success");
                callJavaScript(mWebevView, jscallback, obj.toString());
            }

            String receiveData = json.getString("data");
            AppLog.Loge("H5请求refundapplication指令,jscallback:" + jscallback + "--接收的数据：" + receiveData);


            EventBus.getDefault().post(new EBFragment(20647, receiveData));

        } catch (Exception e) {
            AppLog.Loge(e.getMessage());
        }
    }

    /**
     * Answers only through the callback, adding a userId field to the usual result and message. No
     * event is posted, and without a jscallback nothing happens.
     */
    public void getUserId(WebView mWebevView, JSONObject json) {
        try {
            String jscallback = json.optString("jscallback");
            if (jscallback != null && jscallback.length() > 0) {
                JSONObject obj = new JSONObject();
                obj.put("result", "0");
                obj.put("message", "success");
                obj.put("userId", "");
                callJavaScript(mWebevView, jscallback, obj.toString());
            }
        } catch (Exception e) {
            // Uses the two-argument AppLog.Loge with an explicit tag, unlike the other handlers.
            AppLog.Loge("logtag", e.getMessage());
        }
    }


}
