/*
 * Holds one catalogue entry as public fields, with getters for four of its five strings;
 * deviceName is read only through the field.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;
import java.util.List;

/** One product model of the add-device catalogue. */
public class AppDevBean implements Serializable {
    public String series, deviceType, deviceModel, deviceName, detailUrl;

    public String getSeries() { return series; }
    public String getDeviceType() { return deviceType; }
    public String getDeviceModel() { return deviceModel; }
    public String getDetailUrl() { return detailUrl; }
}
