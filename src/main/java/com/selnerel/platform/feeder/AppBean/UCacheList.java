/*
 * Holds one user name and password pair, fixed at construction.
 */
package com.selnerel.platform.feeder.AppBean;

public class UCacheList {
    public String nPwd;
    public String nUser;

    public UCacheList(String user, String pwd) {
        this.nUser = user;
        this.nPwd = pwd;
    }
}
