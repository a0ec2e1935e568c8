/*
 * Holds a login session: access and refresh tokens, their deadline values, the last login time,
 * and the pushEnable and userinfoCompleted flags. Every setter stores its value without checks. No
 * method here compares a deadline with any clock, so a stored token is returned whether or not its
 * deadline has passed.
 */
package com.selnerel.platform.bean;

public class UserLoginBean {
    private String accessToken;
    private String refreshToken;
    /**
     * The three long times are stored exactly as given, and the class does not fix their unit.
     * Code that writes and reads them must agree on one.
     */
    private long lastLoginTime;
    private long refreshTokenDeadline;
    private long accessTokenDeadline;
    private boolean pushEnable;

    public boolean isUserinfoCompleted() {
        return userinfoCompleted;
    }

    public void setUserinfoCompleted(boolean userinfoCompleted) {
        this.userinfoCompleted = userinfoCompleted;
    }

    /**
     * Defaults to false, like pushEnable, until its setter runs.
     */
    private boolean userinfoCompleted;

    public boolean isPushEnable() {
        return pushEnable;
    }

    public void setPushEnable(boolean pushEnable) {
        this.pushEnable = pushEnable;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public long getRefreshTokenDeadline() {
        return refreshTokenDeadline;
    }

    public void setRefreshTokenDeadline(long refreshTokenDeadline) {
        this.refreshTokenDeadline = refreshTokenDeadline;
    }

    public long getAccessTokenDeadline() {
        return accessTokenDeadline;
    }

    public void setAccessTokenDeadline(long accessTokenDeadline) {
        this.accessTokenDeadline = accessTokenDeadline;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public String toString() {
        // Prints the three times, both token strings as stored, and the two flags.
        return "UserLoginBean{" +
                "lastLoginTime=" + lastLoginTime +
                ", refreshTokenDeadline=" + refreshTokenDeadline +
                ", accessTokenDeadline=" + accessTokenDeadline +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", pushEnable=" + pushEnable +
                ", userinfoCompleted=" + userinfoCompleted +
                '}';
    }
}
