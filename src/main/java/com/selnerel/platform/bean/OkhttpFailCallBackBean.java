/*
 * Carries a failure result with lockTime starting at 10 and businessCode starting as an empty
 * string, so reads before any set return those values rather than 0 or null.
 */
package com.selnerel.platform.bean;

public class OkhttpFailCallBackBean {
    private int lockTime = 10;
    private String businessCode = "";

    public int getLockTime() {
        return lockTime;
    }

    public void setLockTime(int lockTime) {
        this.lockTime = lockTime;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }
}
