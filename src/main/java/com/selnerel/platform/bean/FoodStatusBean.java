package com.selnerel.platform.bean;

import java.io.Serializable;

/** A feeder's food level (status) with its battery state. */
public class FoodStatusBean implements Serializable {
    public int status, power, chr;

    public int getStatus() { return status; }
}
