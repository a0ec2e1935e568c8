/*
 * Describes one fence in a list: its id, owning device code, untyped fence data, name, shape and
 * type codes, plus display state such as title visibility, icon and an on flag. toString renders
 * every field on one line.
 */
package com.selnerel.platform.collar.dto;

import java.io.Serializable;

public class FenceListBean implements Serializable {
    private String fenceID;
    private String deviceCode;
    /**
     * Typed as Object, so callers must cast back to whatever type they stored; a wrong cast throws
     * ClassCastException at that point.
     */
    private Object fenceData;
    private String name;
    private int shape;
    private int fenceType;
    private boolean status;//围栏开关
    private boolean isShowTitle;//是否显示title
    private String icon;
    /**
     * Accessors are isOn() and setOn(), so bean tools name this property on; likewise isShowTitle
     * maps to showTitle.
     */
    private boolean isOn;
    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFenceID() {
        return fenceID;
    }

    public void setFenceID(String fenceID) {
        this.fenceID = fenceID;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getFenceType() {
        return fenceType;
    }

    public void setFenceType(int fenceType) {
        this.fenceType = fenceType;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public Object getFenceData() {
        return fenceData;
    }

    public void setFenceData(Object fenceData) {
        this.fenceData = fenceData;
    }

    @Override
    public String toString() {
        // Lists fields in a different order from their declaration; nulls print as the text null
        // and fenceData uses its own toString, so a null name gives name='null'.
        return "FenceListBean{" +
                "name='" + name + '\'' +
                ", fenceID='" + fenceID + '\'' +
                ", shape=" + shape +
                ", deviceCode='" + deviceCode + '\'' +
                ", fenceType=" + fenceType +
                ", status=" + status +
                ", fenceData=" + fenceData +
                ", isShowTitle=" + isShowTitle +
                ", icon='" + icon + '\'' +
                ", isOn=" + isOn +
                '}';
    }
}
