/*
 * Subclass of the selfview WheelPicker that lives in this package and offers its own item-selected
 * listener type. It wraps that listener in the superclass's listener so callbacks name this class.
 */
package com.selnerel.platform.base.widget.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 旧版包名的滚轮选择器，实现见 selfview.wheelpicker.WheelPicker
 */
public class WheelPicker extends com.selnerel.platform.selfview.wheelpicker.WheelPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public WheelPicker(Context context) {
        super(context);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        // A null listener is passed on as null, which clears the superclass listener. Otherwise
        // the wrapper hands WheelPicker.this to the caller instead of the superclass-typed picker
        // argument it receives.
        super.setOnItemSelectedListener(listener == null ? null : new com.selnerel.platform.selfview.wheelpicker.WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(com.selnerel.platform.selfview.wheelpicker.WheelPicker picker, Object data, int position) {
                listener.onItemSelected(WheelPicker.this, data, position);
            }
        });
    }
}
