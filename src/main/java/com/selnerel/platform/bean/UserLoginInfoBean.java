/*
 * Holds profile fields, the access and refresh tokens and a must-change-password flag; the fields
 * are public and most are also read through getters.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;

/** The signed-in user's account details. */
public class UserLoginInfoBean implements Serializable {
    /**
     * areaCode has no getter, so callers read the field directly.
     */
    public String account, nickname, pic, sex, accessToken, refreshToken, email, mobile, areaCode;
    public long userID, birth;
    public boolean needChangePwd;

    public String getAccount() { return account; }
    public String getNickname() { return nickname; }
    public String getPic() { return pic; }
    public String getSex() { return sex; }
    public String getAccessToken() { return accessToken; }
    public String getRefreshToken() { return refreshToken; }
    public long getUserID() { return userID; }
    public long getBirth() { return birth; }
    public String getEmail() { return email; }
    public String getMobile() { return mobile; }
    public boolean isNeedChangePwd() { return needChangePwd; }

    /**
     * A second accessor for userID, so getId and getUserID always return the same value.
     */
    public long getId() { return userID; }
}
