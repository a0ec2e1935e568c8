package com.selnerel.platform.collar.limit;

import java.io.Serializable;

/**
 * Whether the package allows recording tracks.
 */
public class RecordAppService implements Serializable {
    private boolean enable;

    public boolean getEnable() {
        return enable;
    }
}
