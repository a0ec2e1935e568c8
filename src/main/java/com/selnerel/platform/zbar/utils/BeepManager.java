package com.selnerel.platform.zbar.utils;

import android.content.Context;

/**
 * The scan beep as the old screens name it; it is utils.BeepManager.
 */
public class BeepManager extends com.selnerel.platform.utils.BeepManager {

    public BeepManager(Context context) {
        super(context);
    }
}
