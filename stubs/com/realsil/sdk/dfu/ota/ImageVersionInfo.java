// Stand-in for the Realtek DFU SDK: the version of one image slot on the device.
package com.realsil.sdk.dfu.ota;

public class ImageVersionInfo {
    private final int bitNumber, version;

    public ImageVersionInfo(int bitNumber, int version) { this.bitNumber = bitNumber; this.version = version; }

    public int getBitNumber() { return bitNumber; }
    public int getVersion() { return version; }
}
