package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * How many of a kind (fences, shared users) the device's package allows.
 */
public class CollarPermissionBean implements Serializable {
    private int maxCount;

    public int getMaxCount() {
        return maxCount;
    }
}
