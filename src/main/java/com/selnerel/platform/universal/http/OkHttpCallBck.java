/*
 * Base OkHttp callback that turns a request's outcome into one of two abstract callbacks run on
 * the main thread. onFailure handles transport errors and stays silent for canceled calls.
 * onResponse parses the body with Gson into the constructor's type as a BaseBean envelope and
 * branches on the header status. Status 1000 sends the envelope's data to onSuccess, and other
 * statuses send the server's status and message to onFail. Local errors use code 0 for transport
 * failures and 1 for unreadable responses, and every callback goes through one main-looper
 * Handler, so callbacks run in posting order.
 */
package com.selnerel.platform.universal.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selnerel.platform.bean.BaseBean;
import com.selnerel.platform.bean.OkhttpFailCallBackBean;
import com.selnerel.platform.selfview.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.LangComm;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public abstract class OkHttpCallBck<T> implements Callback {

    /**
     * Bound to the main looper, so onSuccess and onFail run on the UI thread whichever OkHttp
     * thread delivered the result.
     */
    private Handler handler;
    /**
     * Gson target for the whole response body. It must describe a BaseBean subtype, otherwise the
     * implicit cast in onResponse throws and is reported as code 1.
     */
    private Type type;
    public OkHttpCallBck(Type type) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        this.type = type;
    }

    @Override
    public void onFailure(final Call call, IOException e) {
        try {
            String errMsg = "";
            AppLog.Loge("NetOkhttp", "---url:" + call.request().url() + "==error :" + e.toString());
            // Timeouts and unreachable hosts get localized messages. Any other IOException passes
            // its own message through, which may be null.
            if (e instanceof SocketTimeoutException) { // 读取服务器超时
                errMsg = LangComm.getString("lang_key_940");// "连接服务器超时";
            } else if (e instanceof UnknownHostException || e instanceof ConnectException) { // 域名解析失败/网络不可用
                errMsg = LangComm.getString("lang_key_1000");// "网络不可用";
            } else {
                errMsg = e.getMessage();
            }
            // A canceled call produces no callback at all, so callers that cancel get no error.
            if(!call.isCanceled()) {
                callBackFail(0, errMsg);
                AppLog.Loge("lgq请求返回状态=====http error=====url:" + call.request().url() + "  Exception:" + e.getMessage());
            }
        }catch (Exception ex){
            ex.printStackTrace();
            AppLog.Loge("NetOkhttp", "---onFailure-----" + e.toString());
            callBackFail(1, LangComm.getString("http_error_1"));
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            if(response == null || response.body() == null){
                callBackFail(1, LangComm.getString("http_error_1"));
                return;
            }
            Gson gson = new Gson();
            String responseStr = response.body().string();
            // The request body is rendered only for the log line and for the endpoint check below.
            // It is prefixed with '?', or replaced by a placeholder when it is empty.
            String paramsStr = bodyToString(call.request().body());
            String paramstr = "";
            if (!TextUtils.isEmpty(paramsStr)) {
                paramstr = "?" + paramsStr;
            } else {
                paramstr = "   参数空";
            }
            AppLog.Loge("lgqNetOkhttp 网络","url:" + call.request().url() + "参数：" + paramstr + "\n 原始数据：" + responseStr);
            BaseBean bean = gson.fromJson(responseStr, type);
            if (bean == null || bean.getHeader() == null) {
                callBackFail(1, LangComm.getString("http_error_1"));
                return;
            }
            Object data = bean.getData();

            if (bean.getHeader().getStatus() == 1000) {
                // The cast to T is unchecked, so a mismatch with the subclass's type argument only
                // shows up when onSuccess uses the value.
                callBackSuccess((T) data);
            } else {
                int status = bean.getHeader().getStatus();
                // For the two feeder endpoints every status other than 1000 returns here, so
                // neither onSuccess nor onFail fires for them.
                if((call.request().url().toString() + paramstr).contains("/service/device/control/feeder/getFoodStatus") || (call.request().url().toString() + paramstr).contains("/service/device/control/feeder/getTime")){
                    if(status != 1000){
                        return;
                    }
                }
                if(status == 80111 || status == 80112 || status == 80113 || status == 80114 || status == 80115 || status == 80017
                        || status == 80101 || status == 80102 || status == 80103 || status == 80104 || status == 80105
                        || status == 80116 || status == 80106){
                    // For 80112 and 80113 both callbacks are posted: onSuccess with the data
                    // first, then onFail with the status, and they run in that order on the main
                    // thread.
                    if(status == 80112 || status == 80113){
                        callBackSuccess((T) data);
                    }
                    callBackFail(bean.getHeader().getStatus(), bean.getHeader().getMessage());
                }else if(status == 3070){
                    try {
                        String dataStr = gson.toJson(bean.getData());
                        OkhttpFailCallBackBean okhttpFailCallBackBean = gson.fromJson(dataStr, OkhttpFailCallBackBean.class);
                        if(okhttpFailCallBackBean != null){
                            AppLog.Loge("错误码3070 解析后，lockTime：" + okhttpFailCallBackBean.getLockTime() + "---businessCode:" + okhttpFailCallBackBean.getBusinessCode());
                            ToastView.setFailCallBack(okhttpFailCallBackBean);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    callBackFail(bean.getHeader().getStatus(), bean.getHeader().getMessage());
                }else {
                    callBackFail(bean.getHeader().getStatus(), bean.getHeader().getMessage());
                }
            }
        } catch (Exception e) {
            AppLog.Loge("NetOkhttp", call.request().url() + "---onResponse-----" + e.getMessage());
            callBackFail(1, LangComm.getString("http_error_1"));
        }
    }

    /**
     * 请求失败后回调
     *
     * @param code
     * @param error
     */
    public void callBackFail(final int code, final String error) {
        // Being public, it lets subclasses and callers route their own failures through the same
        // main-thread path. The error is logged again when it is delivered.
        if(handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.Loge("NetOkhttp", "返回错误=== " + code + "....." + error);
                    onFail(code, error);
                }
            });
        }
    }

    /**
     * 请求成功后回调
     *
     * @param data
     */
    private void callBackSuccess(final T data) {
        if(handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(data);
                }
            });
        }
    }

    /**
     * 请求正常发送数据
     *
     * @param t
     */
    public abstract void onSuccess(T t);


    /**
     * 请求失败后处理
     *
     * @param code
     * @param error
     */
    public abstract void onFail(int code, String error);

    /**
     * Copies the request body into an okio Buffer and decodes it as UTF-8. A null body yields "",
     * and a write failure yields the literal "did not work".
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if (copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Renders headers as "name":"value" pairs joined by '&'. headers.get returns the last value
     * for a name, so headers A:1 and A:2 render as "A":"2"&"A":"2".
     */
    private static String headToString(Headers headers) {
        try {
            int count = headers.size();
            StringBuffer s = new StringBuffer();
            for (int i = 0; i < count; i++) {
                String key = headers.name(i);
                String value = headers.get(key);
                s.append("\"" + key + "\":\"" + value + "\"");
                if (i < count - 1) {
                    s.append("&");
                }
            }
            return s.toString();
        } catch (final Exception e) {
            return "did not work";
        }
    }
}
