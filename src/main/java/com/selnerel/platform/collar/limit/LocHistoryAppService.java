package com.selnerel.platform.collar.limit;

import java.io.Serializable;

/**
 * How many days of position history the package keeps (-1 is no limit).
 */
public class LocHistoryAppService implements Serializable {
    private int store;

    public int getStore() {
        return store;
    }
}
