package com.selnerel.platform.ui.order;

import android.webkit.WebView;

import com.selnerel.platform.utils.AppLog;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

public class BaseJavaScript {

    /**
     * 检查拦截是否含特定关键字
     *
     * @param view
     * @param url
     * @return boolean
     */
    public boolean checkAndCall(WebView view, String url) {
        try {
            url = URLDecoder.decode(url, "utf-8");
            AppLog.Loge("将监听跳转url进行转码为：" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url.startsWith("phonegap://")) {
            int end = url.indexOf("#", "phonegap://".length());
            // With no '#', the whole remainder is the method name and the payload is empty; call
            // turns an empty payload into an empty JSONObject.
            if (end < 0) {
                call(view, url.substring("phonegap://".length()), "");
                return true;
            }
            String method = url.substring("phonegap://".length(), end);
            String jsonString = url.substring(end + 1);
            call(view, method, jsonString);
            return true;
        }
        return false;
    }


    public void call(WebView view, String method, String jsonString) {
        Method mothod;
        try {
            // Only a public method with exactly (WebView, JSONObject) parameters matches, and
            // inherited ones count. Any other name throws, gets logged, and nothing runs.
            mothod = JavaScriptObject.class.getMethod(method, new Class[]{WebView.class, JSONObject.class});
            JSONObject json;
            try {
                json = new JSONObject(jsonString);
            } catch (Exception e) {
                json = new JSONObject();
            }
            // A new instance is made for every command, so handlers keep no state between calls.
            mothod.invoke(JavaScriptObject.class.newInstance(), new Object[]{view, json});
        } catch (Exception e) {
            AppLog.Loge("logtag", e.toString());
        }
    }

    public void callJavaScript(WebView view, String javascript, String param) {
        // Example: javascript "cb" with param "x" loads javascript:cb('x').
        String methodCall = "javascript:" + javascript + "('" + param + "')";
        view.loadUrl(methodCall);
    }

    public void callJavaScript(WebView view, String javascript, List<String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:").append(javascript).append("(");
        for (int i = 0; i < params.size(); i++) {
            sb.append("'").append(params.get(i)).append("'");
            // Commas go only between arguments, so an empty list yields javascript:fn().
            if (i < params.size() - 1) {
                sb.append(",");
            }
        }
        sb.append(")");
        String methodCall = sb.toString();
        view.loadUrl(methodCall);
    }

}
