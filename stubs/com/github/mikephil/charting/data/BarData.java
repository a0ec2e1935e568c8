// Stand-in for MPAndroidChart's BarData: the data sets of a bar chart, their value range and how values are written.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {
    private final List<IBarDataSet> dataSets;
    private float barWidth = 0.85f;
    private float valueTextSize = 10f;
    private Typeface valueTypeface;
    private float xMin, xMax, yMin, yMax;
    private int entryCount;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public IBarDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** Works out the range again after entries changed. */
    public void notifyDataChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        entryCount = 0;
        for (IBarDataSet set : dataSets) {
            for (BarEntry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
                entryCount++;
            }
        }
    }

    /** Bar width in x units. */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    /** In dp; 0 writes no values. */
    public void setValueTextSize(float size) {
        // Kept only on this object, while MPAndroidChart's ChartData hands the size on to each
        // data set and keeps none itself.
        valueTextSize = size;
    }

    public void setValueTypeface(Typeface typeface) {
        // Likewise stored here only, while MPAndroidChart sets the typeface on every data set.
        valueTypeface = typeface;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
