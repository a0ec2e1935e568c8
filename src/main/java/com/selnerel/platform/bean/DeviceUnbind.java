package com.selnerel.platform.bean;

import java.io.Serializable;

/** A device removed from the account by the server (push). */
public class DeviceUnbind implements Serializable {
    public String deviceCode, deviceName;
    /** The user whose device it was. */
    public long targetUserId;
}
