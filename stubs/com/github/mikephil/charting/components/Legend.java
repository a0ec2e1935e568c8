// Stand-in for MPAndroidChart's Legend: one square and label per data set, in a row below the chart at its left.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm { SQUARE }

    public enum LegendHorizontalAlignment { LEFT }

    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendOrientation { HORIZONTAL }

    private float formSize = 8f;
    private float textSize = 10f;
    private float xEntrySpace = 6f;

    public void setForm(LegendForm form) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    /** The legend is always drawn outside, below the bars. */
    public void setDrawInside(boolean drawInside) {
    }

    /** Sizes and spaces are in dp. */
    public void setFormSize(float size) {
        formSize = size;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getFormSize() {
        return formSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }
}
