/*
 * Adapts an OkHttp call's outcome into MyNetBack callbacks, which are always posted through a
 * Handler on the main Looper. A response body is parsed as a DNRespBean envelope, and its header
 * status picks the path: 1000 converts the data field into mType and calls onSuccess, while other
 * codes go to onFail, with a few per-code exceptions. For calls whose tag equals
 * Constant.YES_CACHE, each successful body is stored in ACache, and onFailure replays that stored
 * body as a success while the device has no network. Transport errors report code 0, local parsing
 * errors report code 1, and server errors report their own status.
 */
package com.selnerel.platform.base.http;

import android.os.Handler;
import android.os.Looper;

import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.bean.OkhttpFailCallBackBean;
import com.selnerel.platform.utils.DNRespBean;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.test.JsonUtils;
import com.selnerel.platform.test.LogToFileUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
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

import org.afinal.simplecache.ACache;

/**
 * Description:请求接口回调类
 */
public class OkHttpCallBckImp implements Callback {

    /**
     * Listener for results; when it is null, onResponse only closes the response and onFailure
     * reports nothing.
     */
    private MyNetBack mCallBack;
    /**
     * Bound to the main Looper, so listener code runs on the UI thread whatever thread OkHttp uses
     * to invoke this callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Target type for the envelope's data field; Gson rebuilds data by serializing it back to JSON
     * and parsing that JSON as this type.
     */
    private Type mType;

    public OkHttpCallBckImp(MyNetBack callBack, Type type) {
        this.mCallBack = callBack;
        this.mType = type;
    }

    public MyNetBack getCall() {
        return mCallBack;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        try {
            // The tag and the URL are read first because the cache key is built from both.
            String tag = call.request().tag().toString();
            String urlText = call.request().url().toString();
            //从本地缓存中获取缓存数据
            AppLog.Loge("dcgNetOkhttp", "----tag:" + tag + "---url:" + urlText);
            // Cache replay happens only when the device is offline and the call was tagged as
            // cacheable; in every other case the error is reported below.
            if (!NetStateUtils.isNetworkAvailable(AppContext1.getContext()) && (Constant.YES_CACHE.equals(tag))) {
                // The key is the URL with the base URL text removed, e.g. base + "a/b?id=1" gives
                // "a/b?id=1"; a URL equal to the base gives an empty key and skips the cache.
                String key = urlText.replace(Constant.NET_BASE_URL, "");
                AppLog.Loge("dcgNetOkhttp", "----key:" + key);
                if (!StringUtils.isEmpty(key)) {
                    String responceStr = "";
                    // The lookup uses key + tag for a non-empty tag, which is the same key
                    // onResponse writes under.
                    if (!StringUtils.isEmpty(tag)) {
                        responceStr = ACache.get(AppContext1.getContext()).getAsString(key + tag);
                    } else {
                        responceStr = ACache.get(AppContext1.getContext()).getAsString(key);
                    }
                    if (!StringUtils.isEmpty(responceStr)) {
                        AppLog.Loge("lgqdcgNetOkhttp", "缓存数据返回：" + responceStr);
                        Gson gson = new Gson();
                        DNRespBean respBean = gson.fromJson(responceStr, DNRespBean.class);
                        // The data is round-tripped through JSON so that it takes mType; a null
                        // data field yields a null result, which is passed to onSuccess.
                        Object object = gson.fromJson(gson.toJson(respBean.getData()), mType);
                        callBackSuccess(object);
                        return;//缓存数据返回，直接结束本次回调请求
                    }
                }
            }

            String errorMsg;
            // The exception is mapped to a user message: timeouts and unreachable hosts get
            // localized text, and anything else gets its raw message, which may be null.
            if (exception instanceof SocketTimeoutException) {
                errorMsg = LangComm.getString("NET_TIME_OUT");
            } else if (exception instanceof UnknownHostException || exception instanceof ConnectException) {
                errorMsg = String.format(LangComm.getString("Network_anomalies_check_your_network"), "");
            } else {
                errorMsg = exception.getMessage();
            }
            // Canceled calls and calls without a listener get no callback, and nothing is logged
            // for them.
            if (mCallBack != null && !call.isCanceled()) {
                callBackFail(0, errorMsg);
                LogToFileUtils.writeToFile("log_net", "======http error=====url:" + call.request().url() + "  Exception:" + exception.getMessage());
                AppLog.Loge("======http error=====url:" + call.request().url() + "  Exception:" + exception.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.Loge("---网络请求，解析异常-----" + exception.getMessage());
            // An exception while reading the cache or building the message, e.g. malformed cached
            // JSON, is reported as code 1 with a generic message.
            if (mCallBack != null && !call.isCanceled()) {
                callBackFail(1, LangComm.getString("http_error_1"));
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        // With no listener, the response is closed so its connection is released, and the method
        // returns without reading the body.
        if (mCallBack == null) {
            if (response != null) {
                response.close();
            }
            return;
        }
        try {
            if (response != null && response.body() != null) {
                Gson gson = new Gson();
                // string() consumes and closes the body, so it is read once here and reused below
                // for logging, parsing and caching.
                String bodyString = response.body().string();
                // The request parameters are used only for the log filter and the feeder URL
                // matching; when there is no body the placeholder text is used, and a write
                // failure yields "did not work".
                String reqUrl = bodyToString(call.request().body());
                String bodyStr = "   参数空";
                if (!AppUtils.IsNullString(reqUrl)) {
                    bodyStr = "?" + reqUrl;
                }
                //不打印行为统计和丢失状态接口的日志
                if (!((call.request().url().toString() + bodyStr).contains("statistic/show/add")
                        || (call.request().url().toString() + bodyStr).contains("service/device/info/lost/cmd/status"))) {
                    AppLog.Loge("lpgurl:" + call.request().url().toString() + "---数据返回:\n " + JsonUtils.stringToJSON(bodyString));
                }
                DNRespBean respBean = gson.fromJson(bodyString, DNRespBean.class);
                // A body without an envelope or a header is reported as a server error with code
                // 1.
                if (respBean != null && respBean.getHeader() != null) {
                    if (respBean.getHeader().getStatus() == 1000) {
                        // Conversion runs before caching, so data that cannot be parsed into mType
                        // throws to the catch and is neither cached nor delivered as a success.
                        Object object = gson.fromJson(gson.toJson(respBean.getData()), mType);
                        //保存当前数据到本地 如果缓存
                        String key = call.request().url().toString().replace(Constant.NET_BASE_URL, "");
                        String tag = call.request().tag().toString();
                        if (!StringUtils.isEmpty(key)) {
                            if (Constant.YES_CACHE.equals(tag)) {
                                if (!StringUtils.isEmpty(tag)) {
                                    ACache.get(AppContext1.getContext()).put(key + tag, bodyString);
                                } else {
                                    ACache.get(AppContext1.getContext()).put(key, bodyString);
                                }
                            }
                        }
                        callBackSuccess(object);

                    } else {
                        int statusCode = respBean.getHeader().getStatus();
                        //喂食相关接口失败时不回调，不需要弹出提示语。
                        if (((call.request().url().toString() + bodyStr).contains("/service/device/control/feeder/getFoodStatus")
                                || (call.request().url().toString() + bodyStr).contains("/service/device/control/feeder/getTime") || (call.request().url().toString() + bodyStr).contains("/service/device/control/feeder/feed")) && statusCode != 1000) {
                            LgqLogPlus.d("喂食状态超时  " + statusCode);
                            return;
                        } else {
                            // Each listed code reaches onFail with the server's status and
                            // message.
                            if (statusCode == 80111 || statusCode == 80112 || statusCode == 80113 || statusCode == 80114
                                    || statusCode == 80115 || statusCode == 80017 || statusCode == 80101 || statusCode == 80102
                                    || statusCode == 80103 || statusCode == 80104 || statusCode == 80105 || statusCode == 80116 || statusCode == 80106) {
                                // For 80112 and 80113 the data is also delivered through
                                // onSuccess; both runnables go through the same Handler queue, so
                                // the listener sees onSuccess before onFail.
                                if (statusCode == 80112 || statusCode == 80113) {
                                    Object object1 = gson.fromJson(gson.toJson(respBean.getData()), mType);
                                    callBackSuccess(object1);
                                }
                                callBackFail(respBean.getHeader().getStatus(), respBean.getHeader().getMessage());
                            } else if (statusCode == 3070) {//判断接口3070
                                try {
                                    OkhttpFailCallBackBean callBackBean = gson.fromJson(gson.toJson(respBean.getData()), OkhttpFailCallBackBean.class);
                                    if (callBackBean != null) {
                                        AppLog.Loge("错误码3070 解析后，lockTime：" + callBackBean.getLockTime() + "---businessCode:" + callBackBean.getBusinessCode());
                                        AppContext1.getInstance().setmFailCallBack(callBackBean);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                callBackFail(respBean.getHeader().getStatus(), respBean.getHeader().getMessage());
                            } else {
                                // Any other status is passed through unchanged.
                                callBackFail(respBean.getHeader().getStatus(), respBean.getHeader().getMessage());
                            }
                        }
                    }
                } else {
                    callBackFail(1, LangComm.getString("NET_SERVER_ERROR"));
                }
            } else {
                // A null response or a null body is reported as code 1.
                callBackFail(1, LangComm.getString("http_error_1"));
            }
        } catch (Exception e) {
            // Gson or I/O errors while handling the body land here and become code 1; the current
            // thread is logged to show where the callback ran.
            AppLog.Loge("thread001=", Thread.currentThread().getId() + ", " + Thread.currentThread().getName());
            LogToFileUtils.writeToFile("log_net", "---网络请求，解析异常-----" + e.getMessage());
            AppLog.Loge("---网络请求，解析异常-----" + e.getMessage());
            callBackFail(1, LangComm.getString("http_error_1"));
        }

    }

    /**
     * Posts onFail to the main thread; the listener is dereferenced inside the runnable, and every
     * caller in this class checks it for null first.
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
     * Posts onSuccess to the main thread with the object that has already been converted, which
     * may be null.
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
        // Writes the body into an okio Buffer and reads it back as UTF-8; a null body gives "" and
        // a write failure gives the text "did not work".
        try {
            final Buffer buffer = new Buffer();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * 将header 转换成字符串
     */
    private static String headToString(final Headers headers) {
        // Joins headers as "name":"value" pairs separated by &, e.g. "A":"1"&"B":"2"; get(name)
        // returns the last value for that name, so a repeated name shows its last value each time.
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
