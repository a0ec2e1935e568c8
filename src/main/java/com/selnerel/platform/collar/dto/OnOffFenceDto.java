/*
 * Carries a single int maximum time for an enabled fence, 0 until set, with no unit stated here.
 */
package com.selnerel.platform.collar.dto;

public class OnOffFenceDto {
    private int enabledFenceMaxTime;

    public int getEnabledFenceMaxTime() {
        return enabledFenceMaxTime;
    }

    public void setEnabledFenceMaxTime(int enabledFenceMaxTime) {
        this.enabledFenceMaxTime = enabledFenceMaxTime;
    }
}
