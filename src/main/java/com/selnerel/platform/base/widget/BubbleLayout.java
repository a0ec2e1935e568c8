/*
 * The constructor adds the arrow's height to the bottom padding so children stay inside the box.
 * onDraw paints the box over the height minus the arrow, and a triangle below it, with the same
 * white paint.
 */
package com.selnerel.platform.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A speech bubble for a map marker's info window: a white rounded box with an arrow at the bottom centre. */
public class BubbleLayout extends LinearLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float arrow;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; without this call no bubble would be drawn.
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
        // 8 dp in pixels, used as the arrow's height, its half-width and the corner radius.
        arrow = 8 * getResources().getDisplayMetrics().density;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) arrow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight() - arrow;
        canvas.drawRoundRect(0, 0, w, h, arrow, arrow, paint);
        Path p = new Path();
        // The triangle's base is 2 × arrow wide and centred on the box's bottom edge; its tip
        // touches the bottom of the view.
        p.moveTo(w / 2 - arrow, h);
        p.lineTo(w / 2, h + arrow);
        p.lineTo(w / 2 + arrow, h);
        p.close();
        canvas.drawPath(p, paint);
    }
}
