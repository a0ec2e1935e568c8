package com.selnerel.platform.bean;

/** The account signed out elsewhere (push); userID is the account that was signed out. */
public class LoginOut implements java.io.Serializable {
    public Long userID;
}
