/*
 * Makes the base round image view available under this package name; the layout constructor only
 * passes through.
 */
package com.selnerel.platform.selfview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同 base.widget.MRoundImageView（布局用此包名）
 */
public class MRoundImageView extends com.selnerel.platform.base.widget.MRoundImageView {

    public MRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
