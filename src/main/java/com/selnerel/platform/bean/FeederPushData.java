package com.selnerel.platform.bean;

import java.io.Serializable;

/** A feeder's battery and food state (push). */
public class FeederPushData implements Serializable {
    public String deviceCode;
    public int chr, power, foodStatus;
}
