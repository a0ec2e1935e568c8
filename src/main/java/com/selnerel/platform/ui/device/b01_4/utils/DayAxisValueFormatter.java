package com.selnerel.platform.ui.device.b01_4.utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.formatter.ValueFormatter;

/** Labels the x axis of a step chart with the given day names, one per bar index. */
public class DayAxisValueFormatter extends ValueFormatter {

    private final BarChart chart;
    private final String[] days;

    public DayAxisValueFormatter(BarChart chart, String[] days) {
        this.chart = chart;
        this.days = days;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return days != null && index >= 0 && index < days.length ? days[index] : "";
    }
}
