package com.selnerel.platform.ui.device.b01_4.utils;

import android.content.Context;
import android.util.AttributeSet;

/** The colour swatches of the tag light screen under the name that layout gives them. */
public class MRoundImageView extends com.selnerel.platform.base.widget.MRoundImageView {

    public MRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
