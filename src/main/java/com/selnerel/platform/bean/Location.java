package com.selnerel.platform.bean;

import java.io.Serializable;

/** A collar position fetched from the server. */
public class Location implements Serializable {
    public double lat, lon, accuracy;
    public long time;
}
