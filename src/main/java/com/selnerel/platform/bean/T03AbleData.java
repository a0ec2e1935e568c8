/*
 * Public uid and err fields with no behaviour; err defaults to zero.
 */
package com.selnerel.platform.bean;

/**
 * t03目标数据: {\"data\":{\"err\":0,\"uid\":\"20000101000000\"}}}
 */
public class T03AbleData {
   public String uid;
   public int err;
}
