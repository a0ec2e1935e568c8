package com.selnerel.platform.bean;

import java.io.Serializable;

/** A recorded walk of a collar. */
public class TrackRecodeBean implements Serializable {
    public int id;
    public long createTime, startTime, length;
    public String deviceCode, transcribeName;
}
