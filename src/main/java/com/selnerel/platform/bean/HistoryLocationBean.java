package com.selnerel.platform.bean;

import java.io.Serializable;

/** One point of a collar's location history. */
public class HistoryLocationBean implements Serializable {
    public double lat, lon;
    public long time;
}
