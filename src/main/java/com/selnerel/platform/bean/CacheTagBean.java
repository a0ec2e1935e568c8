/*
 * Pairs a tag string with a cache flag that starts as true.
 */
package com.selnerel.platform.bean;

public class CacheTagBean {
    private String tag;

    //标识请求网数据是否需要缓存
    private boolean isCache = true;
}
