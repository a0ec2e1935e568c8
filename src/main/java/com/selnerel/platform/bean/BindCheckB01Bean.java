package com.selnerel.platform.bean;

import java.io.Serializable;

/** The server's answer whether an anti-lost tag can be bound. */
public class BindCheckB01Bean implements Serializable {
    public String deviceCode, devModel, mac, userKey;
    public int status;
}
