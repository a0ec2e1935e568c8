/*
 * Two debug tool modes, each fixed to an integer code: local 0, remote 1.
 */
package com.tutk.IOTC;

public enum DebugToolMode {
    ENABLE_LOCAL(0),
    ENABLE_REMOTE(1);

    private int value;

    private DebugToolMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
