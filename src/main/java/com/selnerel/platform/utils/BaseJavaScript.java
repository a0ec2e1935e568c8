package com.selnerel.platform.utils;

import android.webkit.WebView;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

public class BaseJavaScript {

	/**
	 * html页面点击相应URL时，通过手机端检测调用相应方法
	 * 
	 * @param view
	 * @param url
	 * @return 是否为 phonegap:// 协议并已处理
	 */
	public boolean checkAndCall(WebView view, String url) {
		// Decoding first lets an encoded scheme still match; URLDecoder also turns '+' into a
		// space. On a decode error the raw url is used.
		try {
			//先对URL进行解码
			url = URLDecoder.decode(url, "utf-8");
			AppLog.Loge("将监听跳转curl进行转码为："+url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (url.startsWith("phonegap://")) {
			int index = url.indexOf("#", 11);
			if (index < 0) {
				call(view, url.substring(11), "");
				return true;
			}
			String method = url.substring(11, index);
			String params = url.substring(index + 1);
			call(view, method, params);
			return true;
		}
		return false;
	}

	/**
	 * 方法调用
	 * 
	 * @param method
	 *            方法名
	 * @param params
	 *            参数
	 */
	public void call(WebView view, String method, String params) {
		try {
			// Only public methods taking (WebView, JSONObject) match; an unknown name or a failing
			// invocation is logged and swallowed.
			Method pm = JavaScriptObject.class.getMethod(method, WebView.class, JSONObject.class);
			JSONObject p = new JSONObject();
			// Params that do not parse as a JSON object, including the empty string, leave an
			// empty JSONObject.
			try {
				p = new JSONObject(params);
			} catch (Exception e) {
			}
			pm.invoke(this, view, p);
		} catch (Exception e) {
			AppLog.Loge("调用方法失败：" + method + "，" + e);
			e.printStackTrace();
		}
	}

	public void callJavaScript(WebView webView, String method, String param) {
		// Example: method "cb" with param it's gives javascript:cb('it\'s'). A null param comes
		// out as the text null inside the quotes.
		String url = "javascript:" + method + "('" + escapeJs(param) + "')";
		webView.loadUrl(url);
	}

	public void callJavaScript(WebView webView, String method, List<String> param) {
		StringBuilder sb = new StringBuilder();
		sb.append("javascript:").append(method).append("(");
		// Example: ["a", "b"] gives javascript:cb('a','b'); an empty list gives cb().
		for (int i = 0; i < param.size(); i++) {
			sb.append("'").append(escapeJs(param.get(i))).append("'");
			if (i < param.size() - 1) {
				sb.append(",");
			}
		}
		sb.append(")");
		String url = sb.toString();
		webView.loadUrl(url);
	}

	// 转义参数，使其只能作为单引号字符串字面量的内容
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first, so the backslashes added for quotes and line breaks are
		// not doubled again.
		return value.replace("\\", "\\\\")
				.replace("'", "\\'")
				.replace("\n", "\\n")
				.replace("\r", "\\r");
	}

}
