/*
 * ScrollView subclass that adds only the XML inflation constructor and no behavior of its own.
 */
package com.selnerel.platform.feeder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 我的页头部的滚动容器，滚动时由页面调整标题栏透明度
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
