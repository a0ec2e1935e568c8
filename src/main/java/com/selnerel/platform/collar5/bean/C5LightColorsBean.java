package com.selnerel.platform.collar5.bean;

import java.io.Serializable;

/**
 * The light colours of a C5: those stored in the device and those the app offers.
 */
public class C5LightColorsBean implements Serializable {
    private String[] device;
    private String[] client;

    public String[] getDevice() {
        return device;
    }

    public String[] getClient() {
        return client;
    }
}
