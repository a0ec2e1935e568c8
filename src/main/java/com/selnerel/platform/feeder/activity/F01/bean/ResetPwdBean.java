/*
 * The reply type of resetF01PwdDev, holding only the password string.
 */
package com.selnerel.platform.feeder.activity.F01.bean;

/**
 * 重置设备密码后返回的新密码
 */
public class ResetPwdBean {
    private String password;

    public String getPassword() {
        return password;
    }
}
