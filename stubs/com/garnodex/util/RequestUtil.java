// Stand-in for the GarnoDex (Oceanpayment) SDK's URL helpers: the page part and the query parameters of a URL.
package com.garnodex.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestUtil {

    /** The URL without its query, e.g. "https://a.b/c?x=1" gives "https://a.b/c"; null for null. */
    public static String UrlPage(String url) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        return q < 0 ? url : url.substring(0, q);
    }

    /** The query parameters of the URL, decoded. */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (url == null) {
            return params;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
