package com.selnerel.platform.bean;

import java.io.Serializable;

/** A push message: header naming its kind, and its data. */
public class GTMessage implements Serializable {
    public GTMessageHeader header;
    public Object data;

    public GTMessageHeader getHeader() { return header; }
    public Object getData() { return data; }
}
