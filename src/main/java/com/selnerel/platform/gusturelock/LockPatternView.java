package com.selnerel.platform.gusturelock;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The gesture pad under the name the old lock screens use; it is the selfview LockPatternView.
 */
public class LockPatternView extends com.selnerel.platform.selfview.LockPatternView {

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
