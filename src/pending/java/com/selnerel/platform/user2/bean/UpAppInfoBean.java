package com.selnerel.platform.user2.bean;

public class UpAppInfoBean {
    /**
     * There is no import, so LastLoginInfo must be in this same package. The field is null until
     * set.
     */
    private LastLoginInfo lastLoginInfo;

    public LastLoginInfo getLastLoginInfo() {
        return lastLoginInfo;
    }

    public void setLastLoginInfo(LastLoginInfo lastLoginInfo) {
        this.lastLoginInfo = lastLoginInfo;
    }
}
