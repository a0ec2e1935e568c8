package com.selnerel.platform.bean;

import java.io.Serializable;

/** A device's time zone. */
public class TimeBean implements Serializable {
    public float timezone;
}
