package com.selnerel.platform.getui.dto;

/**
 * The push as the old screens name it; it is the bean of the same name, so a post of it reaches
 * the subscribers of either.
 */
public class DeviceUnbind extends com.selnerel.platform.bean.DeviceUnbind {
    public long getTargetUserId() {
        return targetUserId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceCode() {
        return deviceCode;
    }
}
