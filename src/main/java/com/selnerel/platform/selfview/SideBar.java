/*
 * Exposes the base side bar under this package name, passing the layout constructor straight
 * through.
 */
package com.selnerel.platform.selfview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同 base.widget.SideBar（布局用此包名）
 */
public class SideBar extends com.selnerel.platform.base.widget.SideBar {

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
