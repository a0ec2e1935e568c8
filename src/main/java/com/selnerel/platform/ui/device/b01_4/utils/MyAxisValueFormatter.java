/*
 * Formats with no fraction digits and grouped thousands, so DecimalFormat's default half-even
 * rounding turns 12345.5 into 12,346 in an English locale.
 */
package com.selnerel.platform.ui.device.b01_4.utils;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/** Labels the step axis with whole numbers. */
public class MyAxisValueFormatter extends ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
