/*
 * The address is fixed at construction and only the time has a setter, so one record per tag can
 * be kept and updated in place.
 */
package com.selnerel.platform.antidrop.bean;

import java.io.Serializable;

/**
 * When a tag's steps were last synced.
 */
public class FootStepTimeBean implements Serializable {
    private String address;
    private long time;

    public FootStepTimeBean(String address, long time) {
        this.address = address;
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
