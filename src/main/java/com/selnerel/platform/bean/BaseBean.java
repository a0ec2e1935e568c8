/*
 * Pairs a header with a payload of type T chosen per endpoint; both fields are private with
 * setters, so a JSON mapper or code can fill them.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;

/**
 * The server's reply envelope {"header":{"status","message"},"data"}. Status 1000 means success.
 */
public class BaseBean<T> implements Serializable {
    private Header header;
    private T data;

    public Header getHeader() { return header; }
    public void setHeader(Header header) { this.header = header; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }

    public static class Header implements Serializable {
        /**
         * An int defaults to 0 when the reply leaves it out, which differs from the success value.
         */
        private int status;
        private String message;

        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
    }
}
