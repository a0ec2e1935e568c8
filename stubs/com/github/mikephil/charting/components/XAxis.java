// Stand-in for MPAndroidChart's XAxis: labels below the bars, one per granularity step, at most labelCount of them.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    private float granularity = 1f;

    public void setPosition(XAxisPosition position) {
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public float getGranularity() {
        return granularity;
    }
}
