package com.selnerel.platform.bean;

import java.io.Serializable;

/** Where and when an anti-lost tag lost its connection. */
public class BreakPonit implements Serializable {
    public String address;
    public double lat, lon;
    public long time;

    public String getAddress() { return address; }
    public long getTime() { return time; }
    public double getLat() { return lat; }
    public double getLon() { return lon; }
}
