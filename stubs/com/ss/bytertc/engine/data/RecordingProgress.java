// Stand-in for the ByteRTC SDK: how far a recording has got.
package com.ss.bytertc.engine.data;

public class RecordingProgress {
    /** Seconds recorded. */
    public long duration;
}
