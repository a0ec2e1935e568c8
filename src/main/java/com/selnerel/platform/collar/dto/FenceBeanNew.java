/*
 * Declares a fence's id, device, data, name, switch, shape and type fields without accessors.
 */
package com.selnerel.platform.collar.dto;

public class FenceBeanNew  {
    private String fenceID;
    private String deviceCode;
    private Object fenceData;
    private String name;
    private boolean status;//围栏开关
    private int shape;
    private int fenceType;

}
