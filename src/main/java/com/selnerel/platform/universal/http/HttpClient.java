package com.selnerel.platform.universal.http;

import android.text.TextUtils;

import com.selnerel.platform.ui.app.MyApp;
import com.selnerel.platform.utils.DataUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The app's requests to its server. Every request carries the signed-in user's token in the
 * x-auth-token header, unless the caller set that header itself. The callbacks parse the reply
 * and answer on the main thread.
 */
public class HttpClient {
    public static final HttpClient instance = new HttpClient();
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");
    final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();

    public static HttpClient getInstance() {
        return instance;
    }

    /** POSTs the parameter's fields as a form to its URL. */
    public <T> void postData(RequestParameter p, OkHttpCallBck<T> back) {
        FormBody.Builder form = new FormBody.Builder();
        if (p.getMapPra() != null) {
            for (Map.Entry<String, String> e : p.getMapPra().entrySet()) {
                if (e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
        }
        send(request(p.getUrl(), p.getTag(), p.getMapHeader()).post(form.build()), back);
    }

    /** Uploads the files as one multipart request; the reply's data is the list of their URLs. */
    public <T> void upFiles(String url, List<File> files, OkHttpCallBck<T> back) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File f : files) if (f != null) body.addFormDataPart("files", f.getName(), RequestBody.create(f, STREAM));
        send(request(url, null, null).post(body.build()), back);
    }

    /** Uploads one file. */
    public void upFileRequest(String url, File file, OkHttpCallBckImp back) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, STREAM)).build();
        send(request(url, null, null).post(body), back);
    }

    public <T> void getData(String tag, String url, OkHttpCallBck<T> back) {
        send(request(url, tag, null).get(), back);
    }

    /** GETs a file; the callback reads the body itself, off the main thread. */
    public void downLoadFiles(String url, Callback back) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(back);
    }

    private Request.Builder request(String url, String tag, Map<String, String> headers) {
        Request.Builder b = new Request.Builder().url(url);
        if (tag != null) b.tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getValue() != null) b.header(e.getKey(), e.getValue());
            }
        }
        if (headers == null || !headers.containsKey("x-auth-token")) {
            String token = DataUtils.getInstance(MyApp.mContext).getUserToke();
            if (!TextUtils.isEmpty(token)) b.header("x-auth-token", token);
        }
        return b;
    }

    private void send(Request.Builder b, Callback back) {
        client.newCall(b.build()).enqueue(back);
    }
}
