// Stand-in for MPAndroidChart's AxisBase: what the x and y axes share: labels, their look, grid lines.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase {
    private static final ValueFormatter DEFAULT = new ValueFormatter() { };
    private boolean enabled = true;
    private boolean drawGridLines = true;
    private Typeface typeface;
    private float textSize = 10f;
    private ValueFormatter formatter;
    protected int labelCount = 6;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /** In dp. */
    public void setTextSize(float size) {
        textSize = size;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public String getLabel(float value) {
        // With no formatter set, labels go through a plain ValueFormatter, while MPAndroidChart
        // falls back to DefaultAxisValueFormatter, which fits the decimals to the label step.
        return (formatter != null ? formatter : DEFAULT).getFormattedValue(value);
    }
}
