/*
 * List that measures to the full height of its content in the same way as ExListView, and offers
 * only the XML inflation constructor.
 */
package com.selnerel.platform.feeder.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 按内容撑满高度的列表（同 ExListView），用于换肤的页面
 */
public class ExListSkinCompatView extends ExListView {

    public ExListSkinCompatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
