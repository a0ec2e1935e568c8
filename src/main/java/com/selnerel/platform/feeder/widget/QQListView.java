/*
 * A subclass of MQQListView that adds no behavior; its only constructor, the inflation one, passes
 * context and attributes straight to the parent.
 */
package com.selnerel.platform.feeder.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selnerel.platform.base.widget.MQQListView;

/**
 * 左滑显示删除按钮的列表，同 base.widget.MQQListView
 */
public class QQListView extends MQQListView {

    public QQListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
