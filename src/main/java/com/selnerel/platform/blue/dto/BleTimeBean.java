package com.selnerel.platform.blue.dto;

import java.io.Serializable;

/**
 * An LED on-time to send to the server for one BLE collar; up is set once the server has it.
 */
public class BleTimeBean implements Serializable {
    public String device_code;
    private int time;
    private boolean up;

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }
}
