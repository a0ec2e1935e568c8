package com.selnerel.platform.collar.limit;

import java.io.Serializable;

/**
 * The sharing allowance of a package: how many users (-1 is no limit).
 */
public class ShareAppService implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }
}
