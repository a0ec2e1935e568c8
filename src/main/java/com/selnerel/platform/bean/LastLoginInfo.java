package com.selnerel.platform.bean;

import java.io.Serializable;

/** The tokens returned when the sign-in is refreshed. */
public class LastLoginInfo implements Serializable {
    public String accessToken;

    public String getAccessToken() { return accessToken; }
}
