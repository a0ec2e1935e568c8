/*
 * Draws one dot per page of the attached ViewPager's adapter and redraws whenever a page is
 * selected. The current item's dot takes the highlight colour.
 */
package com.selnerel.platform.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager; the current page's dot is filled.
 */
public class UIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;

    public UIndicator(Context context) {
        super(context);
    }

    public UIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToViewPager(ViewPager viewPager) {
        pager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // Nothing is drawn without a pager, without an adapter, or with fewer than two pages.
        if (count < 2) return;
        // Dots have a radius of half the height and centres 3r apart, centred across the width.
        // For example, height 20, width 200 and 3 pages give r 10, gap 30 and centres at 70, 100
        // and 130.
        float r = getHeight() / 2f, gap = r * 3, x = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++, x += gap) {
            paint.setColor(i == pager.getCurrentItem() ? 0xFF3D84FE : 0xFFCCCCCC);
            canvas.drawCircle(x, r, r, paint);
        }
    }
}
