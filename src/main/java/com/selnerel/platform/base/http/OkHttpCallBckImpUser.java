/*
 * Adapts an OkHttp call's outcome into MyNetBack callbacks on the main thread, with no response
 * envelope: the whole body is parsed directly into mType and handed to onSuccess, with no status
 * check and no caching. Transport failures report code 0 with a localized or raw message, and
 * parse errors or a missing body report code 1.
 */
package com.selnerel.platform.base.http;

import android.os.Handler;
import android.os.Looper;

import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.test.JsonUtils;
import com.selnerel.platform.test.LogToFileUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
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

/**
 * Description:请求接口回调类
 */
public class OkHttpCallBckImpUser implements Callback {

    /**
     * Listener for results; when it is null, onResponse closes the response and the normal
     * onFailure path skips reporting.
     */
    private MyNetBack mCallBack;
    /**
     * Bound to the main Looper, so both listener methods run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Type mType;

    public OkHttpCallBckImpUser(MyNetBack callBack, Type type) {
        this.mCallBack = callBack;
        this.mType = type;
    }

    public MyNetBack getCall() {
        return mCallBack;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        try {
            String errorMsg;
            // Timeouts and unreachable hosts get localized text; any other exception gets its raw
            // message, which may be null.
            if (exception instanceof SocketTimeoutException) {
                errorMsg = LangComm.getString("NET_TIME_OUT");
            } else if (exception instanceof UnknownHostException || exception instanceof ConnectException) {
                errorMsg = String.format(LangComm.getString("Network_anomalies_check_your_network"), "");
            } else {
                errorMsg = exception.getMessage();
            }
            // Canceled calls get no callback and no log entry.
            if (mCallBack != null && !call.isCanceled()) {
                callBackFail(0, errorMsg);
                LogToFileUtils.writeToFile("log_net", "======http error=====url:" + call.request().url() + "  Exception:" + exception.getMessage());
                AppLog.Loge("======http error=====url:" + call.request().url() + "  Exception:" + exception.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.Loge("---网络请求，解析异常-----" + exception.getMessage());
            // This fallback posts code 1 with a generic message, and it does not repeat the
            // listener and cancellation checks made above.
            callBackFail(1, LangComm.getString("http_error_1"));
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Without a listener the body is closed unread.
        if (mCallBack == null) {
            response.close();
            return;
        }
        try {
            if (response != null && response.body() != null) {
                Gson gson = new Gson();
                // The body is consumed once here; the URL of every call is written to the log
                // file.
                String bodyString = response.body().string();
                LogToFileUtils.writeToFile("log_net", "****接口url:" + call.request().url().toString());
                AppLog.Loge("url:" + call.request().url().toString() + "---数据返回:\n " + JsonUtils.stringToJSON(bodyString));

                // The whole body, not an inner data field, is parsed into mType, so any JSON that
                // Gson accepts for that type counts as success, whatever status it carries.
                Object object = gson.fromJson(bodyString, mType);
                callBackSuccess(object);
            } else {
                callBackFail(1, LangComm.getString("http_error_1"));
            }
        } catch (Exception e) {
            AppLog.Loge("thread001=", Thread.currentThread().getId() + ", " + Thread.currentThread().getName());
            LogToFileUtils.writeToFile("log_net", "---网络请求，解析异常-----" + e.getMessage());
            AppLog.Loge("---网络请求，解析异常-----" + e.getMessage());
            // Gson or I/O errors while handling the body become code 1 after the thread and the
            // message are logged.
            callBackFail(1, LangComm.getString("http_error_1"));
        }

    }

    /**
     * Posts onFail to the main thread, where the listener is dereferenced.
     */
    private void callBackFail(final int code, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onFail(code, error);
            }
        });
    }


    /**
     * Posts onSuccess to the main thread with the parsed object, which may be null.
     */
    private void callBackSuccess(final Object result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onSuccess(result);
            }
        });
    }


    /**
     * 将RequsetBody转换成字符串
     */
    private static String bodyToString(final RequestBody request) {
        // A null body gives "", a write failure gives "did not work", and otherwise the body is
        // read back as UTF-8.
        try {
            final Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * 将header 转换成字符串
     */
    private static String headToString(final Headers headers) {
        // Produces "name":"value" pairs joined by &; a repeated header name shows its last value
        // each time.
        try {
            int size = headers.size();
            StringBuffer headerSb = new StringBuffer();
            for (int i = 0; i < size; i++) {
                String tagKey = headers.name(i);
                String value = headers.get(tagKey);
                headerSb.append("\"" + tagKey + "\"" + ":\"" + value + "\"");
                if (i < size - 1) {
                    headerSb.append("&");
                }
            }
            return headerSb.toString();
        } catch (final Exception e) {
            return "did not work";
        }
    }
}
