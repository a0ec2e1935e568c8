package com.selnerel.platform.ui.device.b01_4.jlota;

import android.content.Context;

/** Upgrades an anti-lost tag's firmware the way the collar upgrade does. */
public class OTAManager extends com.selnerel.platform.ui.device.collar.ota.OTAManager {

    public OTAManager(Context context) {
        super(context);
    }
}
