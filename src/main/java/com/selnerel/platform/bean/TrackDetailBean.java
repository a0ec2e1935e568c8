package com.selnerel.platform.bean;

import java.io.Serializable;

/** One point of a recorded walk. */
public class TrackDetailBean implements Serializable {
    public double lat, lon;
    public long time;
}
