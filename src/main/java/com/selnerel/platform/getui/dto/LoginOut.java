package com.selnerel.platform.getui.dto;

/**
 * The push as the old screens name it; it is the bean of the same name, so a post of it reaches
 * the subscribers of either.
 */
public class LoginOut extends com.selnerel.platform.bean.LoginOut {
    public Long getUserID() {
        return userID;
    }
}
