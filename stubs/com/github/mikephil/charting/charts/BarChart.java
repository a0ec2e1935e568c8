// Stand-in for MPAndroidChart's BarChart: draws its bars with axes, grid, values, legend and marker; a tap picks a bar.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Fill;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

/** A tap chooses the nearest bar (a second tap clears it) and tells the listener. There is no zooming or scrolling. */
public class BarChart extends View {
    private static final int BAR_COLOR = Color.rgb(140, 234, 255);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    /**
     * Kept only for its setters: nothing of it is drawn, while MPAndroidChart writes an enabled
     * description's text at the chart's bottom right.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private BarData data;
    private MarkerView marker;
    private OnChartValueSelectedListener listener;
    private Highlight highlight;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean drawGridBackground;
    private int maxVisibleValueCount = 100;
    private float xMin, xMax, yMin, yMax;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        highlight = null;
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /** Call after the data's entries changed (and after data.notifyDataChanged()). */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Values are written only while there are fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** There is no zooming at all. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public float getLowestVisibleX() {
        layoutChart();
        return xMin;
    }

    public float getHighestVisibleX() {
        layoutChart();
        return xMax;
    }

    /** Pixel position of the top of e's bar; give it back with MPPointF.recycleInstance. */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        // The axis argument is ignored and the left axis's range is always used, while
        // MPAndroidChart maps the point through the transformer of the axis given.
        layoutChart();
        return MPPointF.getInstance(px(e.getX()), py(e.getY()));
    }

    public void getBarBounds(BarEntry e, RectF outputRect) {
        layoutChart();
        float half = data.getBarWidth() / 2, base = Math.max(yMin, 0);
        outputRect.set(px(e.getX() - half), py(Math.max(e.getY(), base)), px(e.getX() + half), py(Math.min(e.getY(), base)));
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    private boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    /** Works out the axis ranges and the rectangle the bars are drawn in. */
    private void layoutChart() {
        if (!hasData()) return;
        float half = data.getBarWidth() / 2;
        xMin = data.getXMin() - half;
        xMax = data.getXMax() + half;
        // Only the left axis's minimum, top space and max space shape the range, and settings made
        // on the right axis are ignored, while MPAndroidChart gives each y axis its own range.
        yMin = Float.isNaN(axisLeft.getAxisMinimum()) ? Math.min(0, data.getYMin()) : axisLeft.getAxisMinimum();
        float top = Math.max(data.getYMax(), yMin);
        yMax = top + (top - yMin) * axisLeft.getSpaceTop() / 100f + axisLeft.getSpaceMax();
        if (yMax <= yMin) yMax = yMin + 1;
        paint.setTextSize(dp(axisLeft.getTextSize()));
        float labelWidth = 0;
        for (float v : yLabels()) labelWidth = Math.max(labelWidth, paint.measureText(axisLeft.getLabel(v)));
        float pad = dp(8);
        content.set(pad + (axisLeft.isEnabled() ? labelWidth + dp(4) : 0), pad + dp(axisLeft.getTextSize()) / 2,
                getWidth() - pad - (axisRight.isEnabled() ? labelWidth + dp(4) : 0),
                getHeight() - pad - dp(xAxis.getTextSize()) - dp(4) - dp(Math.max(legend.getFormSize(), legend.getTextSize())) - dp(6));
    }

    private float[] yLabels() {
        int n = Math.max(2, axisLeft.getLabelCount());
        float range = yMax - yMin, step;
        if (axisLeft.isForceLabelsEnabled()) {
            step = range / (n - 1);
        } else {
            double raw = range / (n - 1), magnitude = Math.pow(10, Math.floor(Math.log10(raw))), r = raw / magnitude;
            step = (float) ((r > 5 ? 10 : r > 2 ? 5 : r > 1 ? 2 : 1) * magnitude);
        }
        float first = axisLeft.isForceLabelsEnabled() ? yMin : (float) Math.ceil(yMin / step) * step;
        int count = (int) Math.floor((yMax - first) / step + 1e-4) + 1;
        float[] labels = new float[Math.max(count, 0)];
        for (int i = 0; i < labels.length; i++) labels[i] = first + i * step;
        return labels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasData()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        layoutChart();
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.GRAY);
        float[] yLabels = yLabels();
        for (float v : yLabels) {
            if (axisLeft.isDrawGridLinesEnabled()) canvas.drawLine(content.left, py(v), content.right, py(v), paint);
        }
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        if (axisLeft.isEnabled()) canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        if (axisRight.isEnabled()) canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);

        float half = data.getBarWidth() / 2, base = Math.max(yMin, 0);
        boolean writeValues = data.getValueTextSize() > 0 && data.getEntryCount() < maxVisibleValueCount;
        paint.setTextSize(dp(data.getValueTextSize()));
        paint.setTypeface(data.getValueTypeface());
        paint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            List<BarEntry> values = set.getValues();
            List<Fill> fills = set.getFills();
            for (int i = 0; i < values.size(); i++) {
                BarEntry e = values.get(i);
                float left = px(e.getX() - half), right = px(e.getX() + half);
                float top = py(Math.max(e.getY(), base)), bottom = py(Math.min(e.getY(), base));
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                // Each bar gets this one colour or the set's fills, while MPAndroidChart paints
                // bars in the data set's own colours, where this colour is only the default.
                paint.setColor(BAR_COLOR);
                if (fills == null || fills.isEmpty()) canvas.drawRect(left, top, right, bottom, paint);
                else fills.get(i % fills.size()).fillRect(canvas, paint, left, top, right, bottom);
                if (highlight != null && highlight.getDataSetIndex() == s && highlight.getX() == e.getX()) {
                    paint.setColor(set.getHighLightColor());
                    // The alpha is fixed at 120, which is MPAndroidChart's default, so a highlight
                    // alpha set on the data set has no effect here.
                    paint.setAlpha(120);
                    canvas.drawRect(left, top, right, bottom, paint);
                }
                if (writeValues) {
                    // Value text is always dark grey and goes through the left axis's formatter,
                    // while MPAndroidChart uses the data set's value text colour and value
                    // formatter.
                    paint.setColor(Color.DKGRAY);
                    float y = drawValueAboveBar ? top - dp(3) : top + paint.getTextSize() + dp(2);
                    canvas.drawText(axisLeft.getLabel(e.getY()), (left + right) / 2, y, paint);
                }
            }
        }

        paint.setColor(Color.DKGRAY);
        paint.setTypeface(xAxis.getTypeface());
        paint.setTextSize(dp(xAxis.getTextSize()));
        float g = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1;
        float first = (float) Math.ceil(xMin / g) * g;
        int count = (int) Math.floor((xMax - first) / g) + 1;
        float step = g * (float) Math.ceil(count / (double) Math.max(1, xAxis.getLabelCount()));
        for (float v = first; v <= xMax; v += step) {
            if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(px(v), content.top, px(v), content.bottom, paint);
            canvas.drawText(xAxis.getLabel(v), px(v), content.bottom + dp(4) + paint.getTextSize(), paint);
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled()) continue;
            paint.setTypeface(axis.getTypeface());
            paint.setTextSize(dp(axis.getTextSize()));
            paint.setTextAlign(axis == axisLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = axis == axisLeft ? content.left - dp(4) : content.right + dp(4);
            // Both axes write the left axis's label values, and only the typeface, size and
            // formatter differ per axis, unlike MPAndroidChart's separate right-axis labels.
            for (float v : yLabels) canvas.drawText(axis.getLabel(v), x, py(v) + paint.getTextSize() / 3, paint);
        }

        paint.setTypeface(null);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(dp(legend.getTextSize()));
        float x = content.left, form = dp(legend.getFormSize()), bottom = getHeight() - dp(8);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            List<Fill> fills = set.getFills();
            paint.setColor(BAR_COLOR);
            if (fills == null || fills.isEmpty()) canvas.drawRect(x, bottom - form, x + form, bottom, paint);
            else fills.get(0).fillRect(canvas, paint, x, bottom - form, x + form, bottom);
            x += form + dp(3);
            String label = set.getLabel() == null ? "" : set.getLabel();
            paint.setColor(Color.DKGRAY);
            canvas.drawText(label, x, bottom, paint);
            x += paint.measureText(label) + dp(legend.getXEntrySpace());
        }

        Entry chosen = highlightedEntry();
        if (chosen != null && marker != null) {
            marker.refreshContent(chosen, highlight);
            MPPointF at = getPosition(chosen, YAxis.AxisDependency.LEFT);
            marker.draw(canvas, at.x, at.y);
            MPPointF.recycleInstance(at);
        }
    }

    private Entry highlightedEntry() {
        if (highlight == null || !hasData() || highlight.getDataSetIndex() >= data.getDataSetCount()) return null;
        for (BarEntry e : data.getDataSetByIndex(highlight.getDataSetIndex()).getValues()) {
            if (e.getX() == highlight.getX()) return e;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lifted finger counts, so there is no highlighting while dragging and no scrolling
        // or zooming, unlike MPAndroidChart's touch handling.
        if (event.getAction() != MotionEvent.ACTION_UP || !hasData()) return true;
        layoutChart();
        float x = xMin + (event.getX() - content.left) / content.width() * (xMax - xMin);
        BarEntry nearest = null;
        int nearestSet = 0;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            for (BarEntry e : data.getDataSetByIndex(s).getValues()) {
                if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) {
                    nearest = e;
                    nearestSet = s;
                }
            }
        }
        if (highlight != null && highlight.getX() == nearest.getX() && highlight.getDataSetIndex() == nearestSet) {
            highlight = null;
            if (listener != null) listener.onNothingSelected();
        } else {
            highlight = new Highlight(nearest.getX(), nearest.getY(), nearestSet);
            if (listener != null) listener.onValueSelected(nearest, highlight);
        }
        invalidate();
        return true;
    }
}
