/*
 * refreshContent writes the highlighted entry's label into the bound text view before the marker
 * lays itself out, and getOffset places the bubble against the touched point.
 */
package com.selnerel.platform.ui.device.b01_4.utils;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.selnerel.platform.databinding.CustomMarkerViewBinding;
import com.selnerel.platform.R;

/** The bubble over a tapped bar: its day label and step count. */
public class XYMarkerView extends MarkerView {

    private final ValueFormatter xAxisValueFormatter;
    private final CustomMarkerViewBinding binding;

    public XYMarkerView(Context context, ValueFormatter xAxisValueFormatter) {
        super(context, R.layout.custom_marker_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        binding = CustomMarkerViewBinding.bind(getChildAt(0));
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The y value is cast to int, dropping its fraction: with a formatter that maps x 2 to
        // Wed, an entry at x 2 with y 1234.7 shows Wed: 1234.
        binding.tvContent.setText(xAxisValueFormatter.getFormattedValue(e.getX()) + ": " + (int) e.getY());
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // A 120 by 50 view gets the offset (-60, -50), which centres the bubble over the point
        // with its bottom edge on it.
        return MPPointF.getInstance(-(getWidth() / 2f), -getHeight());
    }
}
