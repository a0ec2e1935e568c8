/*
 * Chainable holder for a request's tag, URL, parameters and headers, where each setter returns
 * this.
 */
package com.selnerel.platform.universal.http;

import com.selnerel.platform.api.HttpApi;

import java.util.HashMap;

public class RequestParameter {

    private String tag;

    /**
     * 接口地址
     */
    private String url;

    /**
     * 接口需要的参数
     */
    private HashMap<String, String> mapPra;

    /**
     * 接口Header
     */
    private HashMap<String, String> mapHeader;

    public String getTag() {
        return tag;
    }

    public RequestParameter setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Prepends HttpApi.NET_BASE_URL, so pass a path here. setNoBaseUrl stores the URL unchanged,
     * for full addresses.
     */
    public RequestParameter setUrl(String url) {
        this.url = HttpApi.NET_BASE_URL + url;
        return this;
    }

    public RequestParameter setNoBaseUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * The maps are created on first add, so the getters return null until then. A repeated key
     * replaces the earlier value.
     */
    public RequestParameter addParam(String key, String val) {
        if (mapPra == null) {
            mapPra = new HashMap<String, String>();
        }
        mapPra.put(key, val);
        return this;
    }

    public RequestParameter addHeader(String key, String val) {
        if (mapHeader == null) {
            mapHeader = new HashMap<String, String>();
        }
        mapHeader.put(key, val);
        return this;
    }
    public HashMap<String, String> getMapHeader() {
        return mapHeader;
    }

    public HashMap<String, String> getMapPra() {
        return mapPra;
    }
}
