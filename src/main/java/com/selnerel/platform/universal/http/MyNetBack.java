/*
 * Listener that receives a parsed response object, or an error code and message.
 */
package com.selnerel.platform.universal.http;

public interface MyNetBack {

    /**
     * 请求成功后返回数据
     *
     * @param response
     */
    void onSuccess(Object response);

    boolean onFail(int code, String error);
}
