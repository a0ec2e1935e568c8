// Stand-in for the Realtek DFU SDK: transfer speed of an upgrade.
package com.realsil.sdk.dfu.model;

public class Throughput {
    public final int bytesPerSecond;

    public Throughput(int bytesPerSecond) { this.bytesPerSecond = bytesPerSecond; }
}
