// Stand-in for MPAndroidChart's YAxis: the value axis beside the bars, with its range and labels.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    public enum AxisDependency { LEFT }

    private boolean forceLabels;
    private float spaceTop = 10f;
    private float spaceMax;
    private float axisMinimum = Float.NaN;

    /** Labels are always drawn outside the bars. */
    public void setPosition(YAxisLabelPosition position) {
    }

    /** With force, exactly count evenly spaced labels; else about count labels at round steps. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    /** Room above the largest value, in percent of the range. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    /** Room above the largest value, in axis units. */
    public void setSpaceMax(float space) {
        spaceMax = space;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    public float getSpaceMax() {
        return spaceMax;
    }

    /** NaN when the data decide. */
    public float getAxisMinimum() {
        return axisMinimum;
    }
}
