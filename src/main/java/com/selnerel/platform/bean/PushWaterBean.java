/*
 * A plain holder read through getters; volume and mode are boxed, so an unset one is null, not 0,
 * and needs a check before unboxing.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;

/** A water fountain's water state (push). */
public class PushWaterBean implements Serializable {
    public String deviceCode, status;
    public Integer waterVolume, waterMode;

    public String getDeviceCode() { return deviceCode; }
    public String getStatus() { return status; }
    public Integer getWaterVolume() { return waterVolume; }
    public Integer getWaterMode() { return waterMode; }
}
