// Stand-in for the Realtek DFU SDK: one image inside a pack file, opened by the pack's reader.
package com.realsil.sdk.dfu.image;

public class SubFileInfo {
    public final int bitNumber;
    private final BaseBinInputStream stream;

    public SubFileInfo(int bitNumber, BaseBinInputStream stream) { this.bitNumber = bitNumber; this.stream = stream; }

    /** The image, when it was built for the given chip family. */
    public BaseBinInputStream getBinInputStream(int icType) {
        return stream == null || (icType > 3 && stream.getIcType() != icType) ? null : stream;
    }
}
