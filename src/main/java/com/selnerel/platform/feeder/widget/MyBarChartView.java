/*
 * Plain View offering only the XML inflation constructor, plus a nested BarData type that declares
 * no members.
 */
package com.selnerel.platform.feeder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 柱状图控件；各称重适配器用BarData声明图形数据
 */
public class MyBarChartView extends View {

    public MyBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 一根柱子的数据 */
    public static class BarData {
    }
}
