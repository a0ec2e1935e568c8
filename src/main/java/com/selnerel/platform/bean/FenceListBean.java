/*
 * Serializable list entry for one fence: name, ID, shape and type codes, device code, a status
 * flag, untyped fence data, an icon, an on flag and two more flags. Every field except isxuanz
 * goes through a getter/setter pair and appears in toString.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;

public class FenceListBean implements Serializable {
    private String name;
    private String fenceID;
    private int shape;
    private String deviceCode;
    private int fenceType;
    private boolean status;
    /**
     * Typed as Object, so callers must check its runtime type before casting, and Java
     * serialization of this bean fails if the stored object is not Serializable.
     */
    private Object fenceData; //围栏信息
    private boolean isShowTitle;
    private String icon;
    private boolean isOn;

    public boolean isOn() {
        return isOn;
    }

    /**
     * The parameter is named out, but its value is stored unchanged into isOn.
     */
    public void setOn(boolean out) {
        isOn = out;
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

    /**
     * Public with no accessors and left out of toString, so its state never shows in logged
     * output.
     */
    public boolean isxuanz;

    @Override
    public String toString() {
        // fenceData is rendered through its own toString, or as null when unset.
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
