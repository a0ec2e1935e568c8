/*
 * Wraps a single LastLoginInfo reference through a getter and setter, holding whatever instance
 * the caller passes, including null.
 */
package com.selnerel.platform.user2.bean;

import com.selnerel.platform.bean.LastLoginInfo;

public class UpAppInfoBean {
    /**
     * The field is null until set.
     */
    private LastLoginInfo lastLoginInfo;

    public LastLoginInfo getLastLoginInfo() {
        return lastLoginInfo;
    }

    public void setLastLoginInfo(LastLoginInfo lastLoginInfo) {
        this.lastLoginInfo = lastLoginInfo;
    }
}
