// Stand-in for the Realtek DFU SDK: how far an upgrade has got.
package com.realsil.sdk.dfu.model;

public class DfuProgressInfo {
    private final int progress;

    public DfuProgressInfo(int progress) { this.progress = progress; }

    /** Percent done. */
    public int getProgress() { return progress; }
}
