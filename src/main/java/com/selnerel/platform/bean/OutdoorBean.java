package com.selnerel.platform.bean;

import java.io.Serializable;

/** A collar's outdoor and emergency tracking times. */
public class OutdoorBean implements Serializable {
    public long startOutdoorTime, offOutdoorSeconds, startUrgencyTime;
}
