/*
 * Holds two public int fields, existStatus and audioDuration, and has no behaviour.
 */
package com.selnerel.platform.feeder.activity.F11;

public class AudioBean {
    public int existStatus;

    public int audioDuration;
}
