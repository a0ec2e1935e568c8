package com.selnerel.platform.bean;

/** The reply envelope under another name: OkHttpCallBck reads it as a BaseBean. */
public class BaseModel<T> extends BaseBean<T> {
}
