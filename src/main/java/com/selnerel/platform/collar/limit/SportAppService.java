package com.selnerel.platform.collar.limit;

import java.io.Serializable;

/**
 * How many days of activity the package keeps (-1 is no limit).
 */
public class SportAppService implements Serializable {
    private int store;

    public int getStore() {
        return store;
    }
}
