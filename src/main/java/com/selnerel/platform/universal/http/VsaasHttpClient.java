package com.selnerel.platform.universal.http;

import android.text.TextUtils;

import com.selnerel.platform.ui.pet.utils.ShareUtil;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Requests to the cloud-video (VSaaS) service. Its replies have no envelope: VsaasCallBck parses
 * the whole body. The service's access token, saved as "accessToken", is sent as a bearer token.
 */
public class VsaasHttpClient {
    private static final VsaasHttpClient instance = new VsaasHttpClient();
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    public static VsaasHttpClient getInstance() {
        return instance;
    }

    /** POSTs a query text. */
    public <T> void post(String body, String url, VsaasCallBck<T> back) {
        send(new Request.Builder().url(url).post(RequestBody.create(body, TEXT)), ShareUtil.getString("accessToken", ""), back);
    }

    public <T> void postData(RequestParameter p, VsaasCallBck<T> back) {
        postData2(p, null, back);
    }

    /** POSTs the parameter's fields as a form, authorized by the given access token. */
    public <T> void postData2(RequestParameter p, String accessToken, VsaasCallBck<T> back) {
        FormBody.Builder form = new FormBody.Builder();
        if (p.getMapPra() != null) {
            for (Map.Entry<String, String> e : p.getMapPra().entrySet()) {
                if (e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
        }
        Request.Builder b = new Request.Builder().url(p.getUrl()).post(form.build());
        if (p.getMapHeader() != null) {
            for (Map.Entry<String, String> e : p.getMapHeader().entrySet()) b.header(e.getKey(), e.getValue());
        }
        send(b, accessToken, back);
    }

    private void send(Request.Builder b, String accessToken, VsaasCallBck<?> back) {
        if (!TextUtils.isEmpty(accessToken)) b.header("Authorization", "Bearer " + accessToken);
        HttpClient.instance.client.newCall(b.build()).enqueue(back);
    }
}
