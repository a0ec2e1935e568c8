package com.selnerel.platform.universal.http;

/**
 * Typed counterpart of MyNetBack. Here onFail returns nothing.
 */
public interface NetBack<T> {

    /**
     * 请求成功后返回数据
     *
     * @param t
     */
    void onSuccess(T t);


    /**
     * 请求失败
     * @param code
     * @param error
     */
    void onFail(int code, String error);
}
