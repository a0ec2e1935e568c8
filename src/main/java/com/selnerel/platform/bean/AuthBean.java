/*
 * Carries the account's sign-in bindings as seven flags plus a nested holder of display names, one
 * name per external method; every getter returns its public field unchanged.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;

/** Which sign-in methods the account has bound, with their names. */
public class AuthBean implements Serializable {
    /**
     * isPwd has no counterpart in NicknameMap, unlike the other six flags, each of which pairs
     * with the name field of the same method.
     */
    public boolean isMobile, isEmail, isPwd, isQq, isWechat, isFacebook, isTwitter;
    /**
     * Left null when the reply has no nickname map, so its getters can only be called after a null
     * check.
     */
    public NicknameMap nicknameMap;

    public NicknameMap getNicknameMap() { return nicknameMap; }

    public boolean isMobile() { return isMobile; }
    public boolean isEmail() { return isEmail; }
    public boolean isPwd() { return isPwd; }
    public boolean isQq() { return isQq; }
    public boolean isWechat() { return isWechat; }
    public boolean isFacebook() { return isFacebook; }
    public boolean isTwitter() { return isTwitter; }

    /**
     * Static nested, so it is created and serialized without an enclosing AuthBean instance.
     */
    public static class NicknameMap implements Serializable {
        public String mobile, email, qq, wechat, facebook, twitter;
        public String getMobile() { return mobile; }
        public String getEmail() { return email; }
        public String getQq() { return qq; }
        public String getWechat() { return wechat; }
        public String getFacebook() { return facebook; }
        public String getTwitter() { return twitter; }
    }
}
