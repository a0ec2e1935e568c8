/*
 * A plain holder read through getters; mode and start time are boxed, so an unset one is null
 * rather than 0 and must be checked before unboxing.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;

/** A water fountain's sterilising light state (push). */
public class PushUvBean implements Serializable {
    public String deviceCode, status;
    public Integer sterilizeMode;
    public Long sterilizeStartTime;

    public String getDeviceCode() { return deviceCode; }
    public String getStatus() { return status; }
    public Integer getSterilizeMode() { return sterilizeMode; }
    public Long getSterilizeStartTime() { return sterilizeStartTime; }
}
