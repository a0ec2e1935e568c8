/*
 * Tracks disconnect warnings for one address: whether it is disconnected, when that happened, and
 * how many warnings have been counted. Unlike the other beans here, it is not Serializable.
 */
package com.selnerel.platform.antidrop.bean;

public class CheckAntiDropWarn {
    private String address;
    private boolean isDisConnect;
    private long disConnectTime;
    private int warnCount;

    public int getWarnCount() {
        return warnCount;
    }

    public void setWarnCount(int warnCount) {
        this.warnCount = warnCount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isDisConnect() {
        return isDisConnect;
    }

    /**
     * Named setDisConnect to pair with isDisConnect(), the boolean getter form for this field.
     */
    public void setDisConnect(boolean disConnect) {
        isDisConnect = disConnect;
    }

    public long getDisConnectTime() {
        return disConnectTime;
    }

    public void setDisConnectTime(long disConnectTime) {
        this.disConnectTime = disConnectTime;
    }
}
