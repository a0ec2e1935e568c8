/*
 * Mutable holder for an authorization record made of an authorize id, a terminal model, a time and
 * a user id. Because time is a boxed Long, it stays null until set. Unboxing the result of getTime
 * into a long before then throws NullPointerException.
 */
package com.selnerel.platform.bean;

public class TerminalAuthorizeBean {
    private String authorizeId;
    private String terminalModel;
    private Long time;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;

    public String getAuthorizeId() {
        return authorizeId;
    }

    public void setAuthorizeId(String authorizeId) {
        this.authorizeId = authorizeId;
    }

    public String getTerminalModel() {
        return terminalModel;
    }

    public void setTerminalModel(String terminalModel) {
        this.terminalModel = terminalModel;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
