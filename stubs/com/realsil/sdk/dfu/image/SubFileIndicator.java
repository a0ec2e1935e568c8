// Stand-in for the Realtek DFU SDK: which images of a pack file are wanted, one bit each.
package com.realsil.sdk.dfu.image;

public class SubFileIndicator {
    public static boolean isIndicatorEnabled(int indicator, int bitNumber) {
        return bitNumber >= 0 && bitNumber < 32 && ((indicator >>> bitNumber) & 1) == 1;
    }
}
