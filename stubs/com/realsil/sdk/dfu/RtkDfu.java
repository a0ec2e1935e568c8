// Stand-in for the Realtek DFU SDK: set-up.
package com.realsil.sdk.dfu;

import android.content.Context;

public class RtkDfu {
    public static boolean DEBUG_ENABLE;

    public static void initialize(Context context) { }
}
