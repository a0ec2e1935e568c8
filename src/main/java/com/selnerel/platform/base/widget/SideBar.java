/*
 * Draws a column of labels spaced evenly down the view's height and colours the chosen one blue.
 * Each touch maps its y position to a label index. When that index changes, the listener is
 * notified and the label is shown in the attached TextView. On release or cancel the highlight is
 * cleared and the TextView is hidden. Drawing and touch handling share the label array and the
 * chosen index, so setSideText and every touch repaint the view.
 */
package com.selnerel.platform.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** A vertical index of letters; touching one reports it and shows it in the given TextView. */
public class SideBar extends View {
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private String[] letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * Index of the highlighted label, or -1 when none is highlighted; because onTouchEvent reports
     * only a change of index, holding a finger on one label reports it once.
     */
    private int chosen = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSideText(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.length == 0) return;
        // Height of one label's slot, for example 540 px over 27 labels gives 20 px; the text size
        // is the smaller of 80% of the slot and 12 scaled pixels.
        float each = (float) getHeight() / letters.length;
        paint.setTextSize(Math.min(each * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == chosen ? 0xFF3D84FE : Color.GRAY);
            // The baseline sits 0.8 of a slot below the slot's top, so text sized to at most 0.8
            // of a slot stays within its own slot.
            canvas.drawText(letters[i], getWidth() / 2f, each * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Maps y to a slot index, for example y 100 of 540 px with 27 labels gives 100/540*27 =
        // 5.0, so index 5; the cast truncates toward zero, so a touch just above the top (y -5
        // gives -0.25) still maps to 0.
        int i = letters.length == 0 ? -1 : (int) (e.getY() / getHeight() * letters.length);
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (textView != null) textView.setVisibility(INVISIBLE);
        } else if (i != chosen && i >= 0 && i < letters.length) {
            chosen = i;
            if (listener != null) listener.onTouchingLetterChanged(letters[i]);
            if (textView != null) {
                textView.setText(letters[i]);
                textView.setVisibility(VISIBLE);
            }
        }
        invalidate();
        // Consuming every event, including the down, keeps the move and up events of the gesture
        // coming to this view.
        return true;
    }
}
