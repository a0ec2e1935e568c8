// Stand-in for the Realtek DFU SDK: which image slot a single bin file belongs to, by its id: the patch (0x200) goes to slot 4 and the application (0x300) to slot 5.
package com.realsil.sdk.dfu.image;

public class BinIndicator {
    public static final BinIndicator[] BBPRO = {new BinIndicator(0x200, 4), new BinIndicator(0x300, 5)};
    public static final BinIndicator[] BEE2 = {new BinIndicator(0x200, 4), new BinIndicator(0x300, 5)};

    public final int subBinId, bitNumber;

    BinIndicator(int subBinId, int bitNumber) { this.subBinId = subBinId; this.bitNumber = bitNumber; }

    @Override
    public String toString() { return String.format("BinIndicator{subBinId=0x%04X, bitNumber=%d}", subBinId, bitNumber); }
}
