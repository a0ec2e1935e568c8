package com.selnerel.platform.bean;

import java.io.Serializable;

/** The colours of a collar's lights. */
public class C5LightColorsBean implements Serializable {
    public String[] device;

    public String[] getDevice() { return device; }
}
