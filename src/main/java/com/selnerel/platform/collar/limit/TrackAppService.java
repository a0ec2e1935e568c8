package com.selnerel.platform.collar.limit;

import java.io.Serializable;

/**
 * Whether the package allows GPS tracking.
 */
public class TrackAppService implements Serializable {
    private boolean enable;

    public boolean getEnable() {
        return enable;
    }
}
