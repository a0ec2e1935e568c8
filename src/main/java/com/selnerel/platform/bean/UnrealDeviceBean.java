package com.selnerel.platform.bean;

import java.io.Serializable;

/** A demo device offered on the home screen. */
public class UnrealDeviceBean implements Serializable {
    public String deviceType, typeName, deviceCode, devModel;
    public int devPic;
}
