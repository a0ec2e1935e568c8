/*
 * Wraps one CollarInfo that is null until set, so check it before reading its values.
 */
package com.selnerel.platform.user2.bean;

public class DeviceConfigBean {
    private CollarInfo collarInfo;

    public CollarInfo getCollarInfo() {
        return collarInfo;
    }

    public void setCollarInfo(CollarInfo collarInfo) {
        this.collarInfo = collarInfo;
    }
}
