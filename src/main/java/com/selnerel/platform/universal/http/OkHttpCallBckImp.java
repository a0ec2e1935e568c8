/*
 * Callback that delivers results to a MyNetBack listener on the main thread and converts the
 * response's data into a caller-supplied type. onResponse parses the body as a DNRespBean
 * envelope. Status 1000 yields onSuccess with the data re-parsed into mType, and other statuses
 * yield onFail with a server code. Transport failures report code 0 with a generic message, and
 * errors while handling a failure or response report code 1.
 */
package com.selnerel.platform.universal.http;

import android.os.Handler;
import android.os.Looper;

import com.selnerel.platform.ui.app.MyApp;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.Constant;
import com.selnerel.platform.utils.DNRespBean;
import com.selnerel.platform.utils.JsonUtils;
import com.selnerel.platform.utils.LangComm;
import com.selnerel.platform.utils.NetStateUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class OkHttpCallBckImp implements Callback {

    /**
     * Assigned only in the constructor. When it is null, onResponse discards the response and no
     * callback runs.
     */
    private MyNetBack mCallBack;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Type mType;


    public OkHttpCallBckImp(MyNetBack back, Type mType) {
        this.mCallBack = back;
        this.mType = mType;
    }

    public MyNetBack getCall() {
        return mCallBack;
    }

    /**
     * A network failure reaches the listener with code 0; a failure inside this block with code 1.
     */
    @Override
    public void onFailure(final Call call, IOException e) {
        try {
            String tagStr = call.request().tag().toString();
            if (!NetStateUtils.isNetworkAvailable(MyApp.mContext)) {
                Constant.YES_CACHE.equals(tagStr);
            }
            callBackFail(0, LangComm.getString("http_error_0"));
        } catch (Exception e1) {
            e1.printStackTrace();
            AppLog.Loge("---网络请求，解析异常-----" + e.getMessage());
            callBackFail(1, LangComm.getString("http_error_1"));
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Closing the unread response releases its connection when nobody will consume the result.
        if (null == mCallBack) {
            if (response != null) {
                response.close();
            }
            return;
        }
        try {
            if (response == null || response.body() == null) {
                callBackFail(1, LangComm.getString("http_error_1"));
                return;
            }
            Gson gson = new Gson();
            String responseStr = response.body().string();
            String paramsStr = bodyToString(call.request().body());
            String headStr = headToString(call.request().headers());
            // Requests whose URL or body contains either of these paths are left out of the debug
            // log. All other requests log URL, body, headers and pretty-printed JSON.
            if ((call.request().url().toString() + "" + paramsStr).contains("statistic/show/add") || (call.request().url().toString() + "" + paramsStr).contains("service/device/info/lost/cmd/status")) {
            } else {
                AppLog.Loge("lpgurl进来了   :" + call.request().url().toString() + "" + paramsStr + "   " + "header:" + headStr + "---数据返回:\n " + JsonUtils.stringToJSON(responseStr));
            }
            DNRespBean bean = gson.fromJson(responseStr, DNRespBean.class);
            if (bean == null || bean.getHeader() == null) {
                // A missing envelope or header reports code 1 with the NET_SERVER_ERROR message
                // rather than http_error_1.
                callBackFail(1, LangComm.getString("NET_SERVER_ERROR"));
                return;
            }
            if (bean.getHeader().getStatus() == 1000) {
                // The data is serialized back to JSON and parsed with mType, so the listener
                // receives an object built for mType whatever type the envelope gave the data.
                callBackSuccess(gson.fromJson(gson.toJson(bean.getData()), mType));
            } else {
                int status = bean.getHeader().getStatus();
                // For these two feeder endpoints any status other than 1000 returns here, so the
                // listener hears nothing.
                if ((call.request().url().toString() + "" + paramsStr).contains("/service/device/control/feeder/getFoodStatus") || (call.request().url().toString() + "" + paramsStr).contains("/service/device/control/feeder/getTime")) {
                    if (status != 1000) {
                        return;
                    }
                }
                // A 5000 status on a request whose URL or body contains "check" becomes 80002.
                // Since 80002 is not in the list below, it reaches the final branch and the
                // listener sees onFail(80002, message).
                if((call.request().url().toString() + "" + paramsStr).contains("check")&&status==5000){
                    status=80002;
                }

                // This branch and the 3070 branch re-read the code from the header, so only the
                // final branch passes on the possibly remapped local status.
                if (status == 80111 || status == 80112 || status == 80113 || status == 80114 || status == 80115 || status == 80017
                        || status == 80101 || status == 80102 || status == 80103 || status == 80104 || status == 80105
                        || status == 80116 || status == 80106) {
                    // 80112 and 80113 post onSuccess and then onFail, which run in that order.
                    if (status == 80112 || status == 80113) {
                        callBackSuccess(gson.fromJson(gson.toJson(bean.getData()), mType));
                    }
                    callBackFail(bean.getHeader().getStatus(), bean.getHeader().getMessage());
                } else if (status == 3070) {
                    callBackFail(bean.getHeader().getStatus(), bean.getHeader().getMessage());
                } else {
                    callBackFail(status, bean.getHeader().getMessage());
                }
            }
        } catch (Exception e) {
            AppLog.Loge("thread001=", Thread.currentThread().getId() + ", " + Thread.currentThread().getName());
            AppLog.Loge("---网络请求，解析异常-----" + e.getMessage());
            callBackFail(1, LangComm.getString("http_error_1"));
        }
    }

    /**
     * 请求失败后回调
     *
     * @param code
     * @param error
     */
    private void callBackFail(final int code, final String error) {
        // The listener is checked when the runnable runs on the main thread, not when it is
        // posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onFail(code, error);
                }
            }
        });
    }

    /**
     * 请求成功后回调
     *
     * @param object
     */
    private void callBackSuccess(final Object object) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onSuccess(object);
            }
        });
    }

    /**
     * Renders the body as UTF-8 text for logging and URL matching: "" when there is no body, "did
     * not work" when writing fails.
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
     * Header pairs as "name":"value" joined by '&', using the last value for repeated names.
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
