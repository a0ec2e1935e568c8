/*
 * Holds a parsed server reply: the header's status code and message, plus data kept as a plain
 * Object that callers convert to their own type.
 */
package com.selnerel.platform.utils;

/**
 * The server's reply envelope {"header":{"status","message"},"data"}, data left untyped.
 */
public class DNRespBean {
    private Header header;
    private Object data;

    public static class Header {
        private int status;
        private String message;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }

    public Header getHeader() {
        return header;
    }

    public Object getData() {
        return data;
    }
}
