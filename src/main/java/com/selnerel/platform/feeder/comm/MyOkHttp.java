/*
 * Each getInstance call returns a fresh builder that collects headers, form parameters, a tag and
 * a URL. It then hands a request to one static OkHttpClient that every instance shares. enqueue
 * sends the parameters as a urlencoded form POST, the file methods send multipart POSTs, and the
 * download method sends a bare GET. cancel matches requests by tag across that shared client's
 * queued and running calls. Every send is asynchronous and reports through the OkHttp Callback on
 * a background thread.
 */
package com.selnerel.platform.feeder.comm;

import com.selnerel.platform.feeder.Constant.Constant;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 旧版网络请求：getInstance()取一个新的请求，addHeader/addParam/addTag/url设置后enqueue以表单POST发出。
 * 参数为null的不发送；没有addTag时tag为Constant.NO_CACHE（回调按tag决定是否缓存）。
 */
public class MyOkHttp {

    private static final MediaType STREAM = MediaType.parse("application/octet-stream");
    /**
     * One client for all instances shares its connection pool and dispatcher; the timeouts are 15
     * s to connect, 30 s per read and 60 s per write.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();

    /**
     * Insertion-ordered maps keep parameters and headers in the order added; adding a key twice
     * keeps the last value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String url;
    private String tag = Constant.NO_CACHE;

    public static MyOkHttp getInstance() {
        return new MyOkHttp();
    }

    public MyOkHttp addParam(String key, Object value) {
        if (value != null) {
            // Values are stringified with String.valueOf, so an Integer 5 is sent as "5".
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    public MyOkHttp addHeader(String key, String value) {
        if (value != null) {
            headers.put(key, value);
        }
        return this;
    }

    public MyOkHttp addTag(String tag) {
        if (tag != null) {
            this.tag = tag;
        }
        return this;
    }

    public MyOkHttp url(String url) {
        this.url = url;
        return this;
    }

    /** 以表单POST发出 */
    public void enqueue(Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        send(request(url).post(form.build()), callback);
    }

    /** 上传一个文件（表单字段file） */
    public void upFileRequest(String url, File file, Callback callback) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, STREAM)).build();
        send(request(url).post(body), callback);
    }

    /** 一次上传多个文件（表单字段files） */
    public void upFiles(String url, List<File> files, Callback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File f : files) {
            if (f != null) {
                body.addFormDataPart("files", f.getName(), RequestBody.create(f, STREAM));
            }
        }
        send(request(url).post(body.build()), callback);
    }

    /** GET下载文件，回调自己读取内容 */
    public void downLoadFiles(String url, Callback callback) {
        // Unlike the other senders, this request carries neither the collected headers nor the
        // tag.
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    /** 取消tag等于给定对象的请求 */
    public void cancel(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            // A null tag matches nothing. Because the client is static, any instance can cancel
            // calls started by another.
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
    }

    private Request.Builder request(String url) {
        Request.Builder b = new Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            b.header(e.getKey(), e.getValue());
        }
        return b;
    }

    private void send(Request.Builder b, Callback callback) {
        client.newCall(b.build()).enqueue(callback);
    }
}
