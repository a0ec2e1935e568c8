/*
 * Holds the handlers that BaseJavaScript.call reaches by name, each taking (WebView, JSONObject).
 * Most of them log the request. If the payload has a jscallback, they answer it with result "0"
 * and message "success", then read "data" and post an EBFragment with a command code and that data
 * on the default EventBus. Some handlers post a code with no data, and several have empty bodies.
 * Exceptions are caught and logged, so a failed command never reaches the WebView caller.
 */
package com.selnerel.platform.ui.order;

import android.webkit.WebView;

import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.utils.AppLog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 类说明：JavaScript接口类
 */

public class JavaScriptObject extends BaseJavaScript {

    /**
     * 返回首页指令
     *
     * @param view
     * @param json
     */
    public void gohome(WebView view, JSONObject json) {
        // The payload is ignored and code 1289 is posted with no data.
        AppLog.Loge("H5请求gohome指令");
        //gohome
        EventBus.getDefault().post(new EBFragment(1289));
    }

    /**
     * 返回指令
     *
     * @param view
     * @param json
     */
    public void goback(WebView view, JSONObject json) {
        // Same as gohome but posts code 1288.
        AppLog.Loge("H5请求goback指令");
        //goback
        EventBus.getDefault().post(new EBFragment(1288));
    }

    /**
     * 解绑设备指令
     *
     * @param view
     * @param json
     */
    public void unbinddevice(WebView view, JSONObject json) {
        AppLog.Loge("H5请求unbinddevice指令");
        try {
            // optString gives "" for a missing key, so the length check is what skips the callback
            // when none was sent.
            String jscallback = json.optString("jscallback");
            if (jscallback != null && jscallback.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("result", "0");
                object.put("message", "success");
                // The callback fires before "data" is read, so the page is told success even if
                // the step below then fails.
                this.callJavaScript(view, jscallback, object.toString());
            }
            // getString throws when "data" is absent. The event is then not posted and only the
            // message is logged.
            String data = json.getString("data");
            AppLog.Loge("H5请求unbinddevice指令,jscallback:" + jscallback + "--接收的数据：" + data);
            // Posts code 20642 with the raw data string; the handlers below differ mainly in this
            // code.
            EventBus.getDefault().post(new EBFragment(20642, data));
        } catch (Exception e) {
            AppLog.Loge(e.getMessage());
        }
    }

    /**
     * 打开客服指令
     *
     * @param view
     * @param json
     */
    public void opencustomerservice(WebView view, JSONObject json) {
        // Payload ignored; posts code 20641 with no data.
        AppLog.Loge("H5请求opencustomerservice指令");
        //opencustomerservice
        EventBus.getDefault().post(new EBFragment(20641));
    }

    /**
     * 申请退款
     *
     * @param view
     * @param json
     */
    public void refundapplication(WebView view, JSONObject json) {
        AppLog.Loge("H5请求refundapplication指令");
        try {
            String jscallback = json.optString("jscallback");
            if (jscallback != null && jscallback.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("result", "0");
                object.put("message", "success");
                this.callJavaScript(view, jscallback, object.toString());
            }
            String data = json.getString("data");
            AppLog.Loge("H5请求refundapplication指令,jscallback:" + jscallback + "--接收的数据：" + data);
            // Code 20647 marks a refund request.
            EventBus.getDefault().post(new EBFragment(20647, data));
        } catch (Exception e) {
            AppLog.Loge(e.getMessage());
        }
    }


    /**
     * 取消退货指令
     *
     * @param view
     * @param json
     */
    public void cancelorderreturn(WebView view, JSONObject json) {
        // Unlike its siblings, nothing is logged before the payload is handled. It posts code
        // 20648.
        try {
            String jscallback = json.optString("jscallback");
            if (jscallback != null && jscallback.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("result", "0");
                object.put("message", "success");
                this.callJavaScript(view, jscallback, object.toString());
            }
            String data = json.getString("data");
            AppLog.Loge("H5请求cancelorderreturn指令,jscallback:" + jscallback + "--接收的数据：" + data);
            EventBus.getDefault().post(new EBFragment(20648, data));
        } catch (Exception e) {
            AppLog.Loge(e.getMessage());
        }
    }

    /**
     * 取消授权指令
     *
     * @param view
     * @param json
     */
    public void unempower(WebView view, JSONObject json) {
        AppLog.Loge("H5请求unempower指令");
        try {
            String jscallback = json.optString("jscallback");
            if (jscallback != null && jscallback.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("result", "0");
                object.put("message", "success");
                this.callJavaScript(view, jscallback, object.toString());
            }
            String data = json.getString("data");
            AppLog.Loge("H5请求unempower指令,jscallback:" + jscallback + "--接收的数据：" + data);
            // Code 20646 carries the data for this command.
            EventBus.getDefault().post(new EBFragment(20646, data));
        } catch (Exception e) {
            AppLog.Loge(e.getMessage());
        }
    }

    /**
     * 购买指令
     *
     * @param view
     * @param json
     */
    public void pay(WebView view, JSONObject json) {
        AppLog.Loge("H5请求pay指令");
        try {
            String jscallback = json.optString("jscallback");
            if (jscallback != null && jscallback.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("result", "0");
                object.put("message", "success");
                this.callJavaScript(view, jscallback, object.toString());
            }
            String data = json.getString("data");
            AppLog.Loge("lgqH5请求pay指令,jscallback:" + jscallback + "--接收的数据：" + data);
            // Code 20643 carries the pay data.
            EventBus.getDefault().post(new EBFragment(20643, data));
        } catch (Exception e) {
            AppLog.Loge(e.getMessage());
        }
    }

    /**
     * 续费指令
     *
     * @param view
     * @param json
     */
    public void continuepay(WebView view, JSONObject json) {
        AppLog.Loge("H5请求continuepay指令");
        try {
            String jscallback = json.optString("jscallback");
            if (jscallback != null && jscallback.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("result", "0");
                object.put("message", "success");
                this.callJavaScript(view, jscallback, object.toString());
            }
            String data = json.getString("data");
            AppLog.Loge("H5请求continuepay指令,jscallback:" + jscallback + "--接收的数据：" + data);
            // Code 20644 carries the continuepay data.
            EventBus.getDefault().post(new EBFragment(20644, data));
        } catch (Exception e) {
            AppLog.Loge(e.getMessage());
        }
    }

    /**
     * 未支付显示订单指令
     *
     * @param view
     * @param json
     */
    public void showprocessorder(WebView view, JSONObject json) {
        AppLog.Loge("H5请求continuepay指令");
        try {
            String jscallback = json.optString("jscallback");
            // Logs the whole incoming payload before the callback is answered.
            AppLog.Loge("未支付===== " + json.toString());
            if (jscallback != null && jscallback.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("result", "0");
                object.put("message", "success");
                this.callJavaScript(view, jscallback, object.toString());
            }
            String data = json.getString("data");
            AppLog.Loge("H5请求continuepay指令,jscallback:" + jscallback + "--接收的数据：" + data);
            // Code 20649 carries the data for this command.
            EventBus.getDefault().post(new EBFragment(20649, data));
        } catch (Exception e) {
            AppLog.Loge(e.getMessage());
        }
    }

    /**
     * 升级指令
     *
     * @param view
     * @param json
     */
    public void upgradepay(WebView view, JSONObject json) {
        AppLog.Loge("H5请求upgradepay指令");
        try {
            String jscallback = json.optString("jscallback");
            if (jscallback != null && jscallback.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("result", "0");
                object.put("message", "success");
                this.callJavaScript(view, jscallback, object.toString());
            }
            String data = json.getString("data");
            AppLog.Loge("H5请求upgradepay指令,jscallback:" + jscallback + "--接收的数据：" + data);
            // Code 20645 carries the upgradepay data.
            EventBus.getDefault().post(new EBFragment(20645, data));
        } catch (Exception e) {
            AppLog.Loge(e.getMessage());
        }
    }

    /**
     * 微信登录指令
     *
     * @param view
     * @param json
     */
    public void wxLogin(WebView view, JSONObject json) {

    }

    /**
     * This parameter list does not match the (WebView, JSONObject) lookup in call, so it can only
     * be invoked directly from Java.
     */
    public void wxLoginResp(WebView view, int errcode, String errmsg, String code, String access_token, String expires_in, String refresh_token, String openid, String scope, String unionid) {

    }


    /**
     * 获取支付能力
     *
     * @param view
     * @param json
     */
    public void getPayAbility(WebView view, JSONObject json) {
    }

    /**
     * 微信支付
     *
     * @param view
     * @param json
     */
    public void wxPay(WebView view, JSONObject json) {
    }

    /**
     * 微信支付回调
     *
     * @param view
     * @param errcode
     * @param errmsg
     * @param transaction
     * @param openId
     */
    public void wxPayResp(WebView view, int errcode, String errmsg, String transaction, String openId) {
    }


    /**
     * Reachable through call, but it does nothing, so any jscallback in the payload is never
     * answered.
     */
    public void alipay(WebView view, JSONObject json) {

    }


    //支付宝支付回调的方法
    public void aliPayResp(WebView view, int errcode, String errmsg) {

    }

    public void wxpay(WebView view, JSONObject json) {
    }

    /**
     * Like the other *Resp methods, its parameters keep it out of reach of call's lookup.
     */
    public void aliWxResp(WebView view, int errcode, String errmsg) {

    }


    /**
     * 通知paypal付款
     *
     * @param view
     * @param json
     */
    public void notifyPaypal(WebView view, JSONObject json) {
        try {
            String jscallback = json.optString("jscallback");
            if (jscallback != null && jscallback.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("result", "0");
                object.put("message", "success");
                this.callJavaScript(view, jscallback, object.toString());
            }
            String data = json.getString("data");
            AppLog.Loge("H5请求notifyPaypal指令,jscallback:" + jscallback + "--接收的数据：" + data);
            // Posts code 1290 with the data, after the same callback step as the other handlers.
            EventBus.getDefault().post(new EBFragment(1290,  data));
        } catch (Exception e) {
            AppLog.Loge(e.getMessage());
        }
    }


    /**
     * 获取userid
     *
     * @param view
     * @param json
     */
    public void getUserId(WebView view, JSONObject json) {
        try {
            // getString rather than optString: if jscallback is missing, it throws and nothing is
            // sent back.
            String jscallback = json.getString("jscallback");
            String userId = "";
            if (jscallback != null && jscallback.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("result", "0");
                object.put("message", "success");
                // userId is always "" here, so the reply is
                // {"result":"0","message":"success","userId":""}.
                object.put("userId", userId);
                this.callJavaScript(view, jscallback, object.toString());
            }
        } catch (Exception e) {
            // Failures are logged under the "logtag" tag, the same tag call uses.
            AppLog.Loge("logtag", e.getMessage());
        }
    }

}
