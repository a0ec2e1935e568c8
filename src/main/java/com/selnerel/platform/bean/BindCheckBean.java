package com.selnerel.platform.bean;

import java.io.Serializable;

/** The server's answer whether a collar can be bound. */
public class BindCheckBean implements Serializable {
    public String deviceCode, devModel, mac, userKey;
    public int status;
    public boolean isHasPackage, isInvalid;
    public ServerBean server;
    public ConfigDataBean configData;
}
