package com.selnerel.platform.bean;

import java.io.Serializable;

/** The newest app version, the lowest one still allowed, and what is new. */
public class AppUpInfoBean implements Serializable {
    public int currentVersion, lowestVersion;
    public String description;
}
