package com.selnerel.platform.getui.dto;

/**
 * The push as the old screens name it; it is the bean of the same name, so a post of it reaches
 * the subscribers of either.
 */
public class PermissionDto extends com.selnerel.platform.bean.PermissionDto {
    public String getNickname() {
        return nickname;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public String getDevUid() {
        return devUid;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDevType() {
        return devType;
    }

    public String getDevModel() {
        return devModel;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
