// Stand-in for MPAndroidChart's BarDataSet: bars with their fills, highlight colour and legend label.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Fill;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final String label;
    private List<BarEntry> values;
    private List<Fill> fills = new ArrayList<>();
    private int highLightColor = 0xFF000000;

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public void setValues(List<BarEntry> values) {
        // Swaps the list only, while MPAndroidChart's DataSet also recomputes its own range;
        // BarData keeps its cached range either way until notifyDataChanged runs.
        this.values = values;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    /** No icons are drawn in any case. */
    public void setDrawIcons(boolean enabled) {
    }

    public void setFills(List<Fill> fills) {
        this.fills = fills;
    }

    @Override
    public List<BarEntry> getValues() {
        return values;
    }

    @Override
    public List<Fill> getFills() {
        return fills;
    }

    @Override
    public int getHighLightColor() {
        return highLightColor;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
