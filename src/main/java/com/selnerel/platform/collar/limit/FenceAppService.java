package com.selnerel.platform.collar.limit;

import java.io.Serializable;

/**
 * The fence allowance of a package: how many (-1 is no limit).
 */
public class FenceAppService implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }
}
