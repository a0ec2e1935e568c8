package com.selnerel.platform.bean;

import java.io.Serializable;

/** The server's answer whether a scanned device can be bound. */
public class BindCheckAllBean implements Serializable {
    public String deviceCode, devModel;
    public int status;
}
