/*
 * A subclass of AutoLookEditText that adds no behavior; its one constructor passes context and
 * attributes straight through.
 */
package com.selnerel.platform.feeder.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 密码输入框，可切换明文显示（同 AutoLookEditText）
 */
public class PwdNewEditText extends AutoLookEditText {

    public PwdNewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
