/*
 * Holds login results as plain mutable fields: an access token and a refresh token, each with its
 * own deadline, plus a last login time and two flags.
 */
package com.selnerel.platform.user2.bean;

public class UserLoginBean {

    private String accessToken;
    private String refreshToken;
    /**
     * Each token and its deadline are separate fields with separate setters, so replacing a token
     * leaves its old deadline in place until setAccessTokenDeadline or setRefreshTokenDeadline is
     * also called.
     */
    private long accessTokenDeadline;
    private long refreshTokenDeadline;
    private boolean userinfoCompleted;

    private boolean pushEnable;

    public boolean isUserinfoCompleted() {
        return userinfoCompleted;
    }

    public void setUserinfoCompleted(boolean userinfoCompleted) {
        this.userinfoCompleted = userinfoCompleted;
    }


    public boolean isPushEnable() {
        return pushEnable;
    }

    public void setPushEnable(boolean pushEnable) {
        this.pushEnable = pushEnable;
    }

    /**
     * Declared after the flag accessors but behaves like the other long fields: it starts at 0 and
     * is stored as given.
     */
    private long lastLoginTime;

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
}
