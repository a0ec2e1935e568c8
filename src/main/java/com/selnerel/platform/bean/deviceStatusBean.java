package com.selnerel.platform.bean;

import java.io.Serializable;

/** A device's bind state before adding it. */
public class deviceStatusBean implements Serializable {
    public int deviceStatus, beforeOwner;

    public int getDeviceStatus() { return deviceStatus; }
    public int getBeforeOwner() { return beforeOwner; }
}
