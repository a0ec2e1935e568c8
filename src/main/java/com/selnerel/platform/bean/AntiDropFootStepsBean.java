package com.selnerel.platform.bean;

import java.io.Serializable;

/** One packet of step data read from an anti-lost tag. */
public class AntiDropFootStepsBean implements Serializable {
    public String mac, footStepData;
    public int userkey, total, num, length;
}
