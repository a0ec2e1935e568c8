// Stand-in for MPAndroidChart's IBarDataSet: what BarChart reads from a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Fill;

import java.util.List;

public interface IBarDataSet {
    List<BarEntry> getValues();

    /** Bar i is filled with fill i modulo the list's size; an empty list means the default colour. */
    List<Fill> getFills();

    int getHighLightColor();

    String getLabel();
}
