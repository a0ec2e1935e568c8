package com.selnerel.platform.bean;

import java.io.Serializable;

/** A device shared with the user (push). */
public class PermissionDto implements Serializable {
    public String devModel, deviceName, nickname, devUid, deviceCode, devType;
    public boolean isOwner;
}
