/*
 * Main-thread callback base for responses that are plain JSON with no status envelope. onFailure
 * maps transport exceptions to localized messages with code 0 and stays silent for canceled calls.
 * onResponse parses the whole body into the constructor's type and hands it to onSuccess. It
 * reports code 1 when the body looks like an error or cannot be parsed. Delivery goes through one
 * main-looper Handler, so callbacks run in posting order.
 */
package com.selnerel.platform.universal.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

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

public abstract class VsaasCallBck<T> implements Callback {

    /**
     * Created in the constructor on the main looper, and every callback is posted through it.
     */
    private Handler handler;
    private Type type;

    public VsaasCallBck(Type type) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        this.type = type;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        try {
            String errMsg = "";
            if (e instanceof SocketTimeoutException) { // 读取服务器超时
                errMsg = LangComm.getString("lang_key_940");// "连接服务器超时";
            } else if (e instanceof UnknownHostException || e instanceof ConnectException) { // 域名解析失败/网络不可用
                // The offline message is a format string, filled here with an empty argument.
                errMsg = String.format(LangComm.getString("Network_anomalies_check_your_network"), "");// "网络不可用";
            } else {
                errMsg = e.getMessage();
            }
            // Canceled calls get no callback.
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
            String paramsStr = bodyToString(call.request().body());
            String paramstr = "";
            if (!TextUtils.isEmpty(paramsStr)) {
                paramstr = "?" + paramsStr;
            } else {
                paramstr = "   参数空";
            }
            AppLog.Loge("lgqNetOkhttp 网络","url:" + call.request().url() + "参数：" + paramstr + "\n 原始数据：" + responseStr);
            // Any body containing the text "error": is treated as a failure, even when that key
            // sits inside otherwise usable data. It is reported with the generic code-1 message
            // rather than the server's text.
            if(responseStr.contains("\"error\":")){
                callBackFail(1, LangComm.getString("http_error_1"));
            }else {
                // Gson returns null for an empty body, which is reported as a failure. A type
                // mismatch throws and is caught below as code 1.
                Object data = gson.fromJson(responseStr, type);
                if (data == null) {
                    callBackFail(1, LangComm.getString("http_error_1"));
                } else {
                    // Unchecked cast to T, so the value is whatever Gson built for type.
                    callBackSuccess((T) data);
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
        // Public, so callers may post their own failures too. The message is logged when it is
        // delivered on the main thread.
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
     * Renders the request body as UTF-8 for the log line: "" when there is no body, "did not work"
     * when writing fails.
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
     * Header pairs joined by '&', where repeated names show their last value each time.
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
