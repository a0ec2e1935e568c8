/*
 * Holds a single int limit; counted in milliseconds, an int tops out at 2,147,483,647, about 24.8
 * days.
 */
package com.selnerel.platform.bean;

public class OnOffFenceDto {
    //电子栅栏开关的最长允许值，单位：ms 毫秒
    private int enabledFenceMaxTime;

    public int getEnabledFenceMaxTime() {
        return enabledFenceMaxTime;
    }

    public void setEnabledFenceMaxTime(int enabledFenceMaxTime) {
        this.enabledFenceMaxTime = enabledFenceMaxTime;
    }
}
