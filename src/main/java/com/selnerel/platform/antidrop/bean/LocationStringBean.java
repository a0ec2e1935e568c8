package com.selnerel.platform.antidrop.bean;

import java.io.Serializable;

/**
 * A position and the address the server resolved for it.
 */
public class LocationStringBean implements Serializable {
    private String loc;
    private String addr;

    public String getLoc() {
        return loc;
    }

    public String getAddr() {
        return addr;
    }
}
