package com.selnerel.platform.collar5.bean;

import java.io.Serializable;

/**
 * A C5's answer to the query command (battery level).
 */
public class QueryBean implements Serializable {
    private int battery;

    public int getBattery() {
        return battery;
    }
}
