/*
 * GridView that measures to the full height of all its rows, using the same large AT_MOST height
 * spec as ExListView, so a scrolling parent does the scrolling.
 */
package com.selnerel.platform.feeder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 全部展开、不自己滚动的GridView（放在可滚动的父布局里）
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
