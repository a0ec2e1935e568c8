package com.selnerel.platform.collar.dto;

/**
 * 定位实体
 */
public class LocationBean {
    //"current"当前定位;"realTime"实时追踪;"GpsWifi"双模式定位
    public String type;
}
