package com.selnerel.platform.bean;

import java.io.Serializable;

/** A newly configured device once it has reported to the server. */
public class FindDeviceFromServerBean implements Serializable {
    public String deviceCode;
}
