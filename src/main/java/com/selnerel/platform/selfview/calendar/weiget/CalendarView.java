/*
 * Builds one MonthView page per month from start to end, counting months from the start year and
 * month, and monthAt turns a page index back into {year, month}. Each MonthView draws its days on
 * a 7 by 6 grid, day 1 in the column of its weekday, and maps a tap back to a day. The chosen day
 * lives in the single field, shared by every page and drawn as a blue circle, while the disable
 * bounds limit which days can be chosen, compared as packed integers by key.
 */
package com.selnerel.platform.selfview.calendar.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selnerel.platform.selfview.calendar.bean.DateBean;
import com.selnerel.platform.selfview.calendar.listener.OnMultiChooseListener;
import com.selnerel.platform.selfview.calendar.listener.OnPagerChangeListener;
import com.selnerel.platform.selfview.calendar.listener.OnSingleChooseListener;
import com.selnerel.platform.selfview.calendar.utils.CalendarUtil;

/**
 * A month calendar, one page per month between the start and end months, weeks from Sunday.
 * Days outside the enabled range are grey and cannot be chosen; tapping an enabled day selects it
 * and reports it. Paging reports the shown month as {year, month}. Call init() after the setters.
 */
public class CalendarView extends ViewPager {

    /**
     * Six rows cover the longest layout: a 31-day month starting on Saturday fills cells 6 to 36.
     */
    private static final int ROWS = 6;
    /**
     * Paging uses only the year and month of start and end; their days are ignored.
     */
    private int[] start = {1970, 1, 1}, end = {2100, 12, 1};
    /**
     * A null disable bound leaves that side open; single stays null until a tap or setSingleDate.
     */
    private int[] disableStart, disableEnd, initDate, single;
    private boolean showHoliday = true, showTerm = true, showLunar = true;
    private OnPagerChangeListener pagerListener;
    private OnSingleChooseListener singleListener;
    private OnMultiChooseListener multiListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Malformed text throws from strToArray.
     */
    public CalendarView setStartEndDate(String startDate, String endDate) {
        start = CalendarUtil.strToArray(startDate);
        end = CalendarUtil.strToArray(endDate);
        return this;
    }

    public CalendarView setDisableStartEndDate(String startDate, String endDate) {
        disableStart = CalendarUtil.strToArray(startDate);
        disableEnd = CalendarUtil.strToArray(endDate);
        return this;
    }

    public CalendarView setInitDate(String date) {
        initDate = CalendarUtil.strToArray(date);
        return this;
    }

    public CalendarView setSingleDate(String date) {
        single = CalendarUtil.strToArray(date);
        return this;
    }

    public void setShowHoliday(boolean show) {
        showHoliday = show;
    }

    public void setShowTerm(boolean show) {
        showTerm = show;
    }

    public void setShowLunar(boolean show) {
        showLunar = show;
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        pagerListener = listener;
    }

    public void setOnSingleChooseListener(OnSingleChooseListener listener) {
        singleListener = listener;
    }

    /** Kept for multi choice; this calendar chooses single days, so it is not called. */
    public void setOnMultiChooseListener(OnMultiChooseListener listener) {
        multiListener = listener;
    }

    /**
     * Months are inclusive: 2020.11 to 2021.2 gives 12 + 2 - 11 + 1 = 4; an end before the start
     * goes negative.
     */
    private int monthCount() {
        return (end[0] - start[0]) * 12 + end[1] - start[1] + 1;
    }

    /**
     * Splits the zero-based month offset into year and month: start 2020.11 at position 3 gives m
     * 13, so 2021.2.
     */
    private int[] monthAt(int position) {
        int m = start[1] - 1 + position;
        return new int[]{start[0] + m / 12, m % 12 + 1};
    }

    public void init() {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A negative count becomes an empty pager.
                return Math.max(monthCount(), 0);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A fresh MonthView per page; destroyItem drops it, so pages are not reused.
                MonthView view = new MonthView(getContext(), monthAt(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pagerListener != null) {
                    pagerListener.onPagerChanged(monthAt(position));
                }
            }
        });
        int[] shown = initDate != null ? initDate : CalendarUtil.getCurrentDate();
        // Same month arithmetic as monthCount; ViewPager clamps an index outside the range to the
        // first or last page.
        setCurrentItem((shown[0] - start[0]) * 12 + shown[1] - start[1], false);
    }

    /** Shows the month before the current one. */
    public void toLastPager() {
        // At either end ViewPager clamps the index, so the page does not change.
        setCurrentItem(getCurrentItem() - 1);
    }

    /** Shows the month after the current one. */
    public void toNextPager() {
        setCurrentItem(getCurrentItem() + 1);
    }

    public void lastMonth() {
        toLastPager();
    }

    public void nextMonth() {
        toNextPager();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Without an exact height the calendar takes 48dp per row, 288dp in all.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(CalendarUtil.getPxSize(getContext(), 48 * ROWS), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static int key(int y, int m, int d) {
        // Packs a date as yyyymmdd so integer order is date order: 2021, 2, 9 gives 20210209.
        return (y * 100 + m) * 100 + d;
    }

    private boolean enabled(int y, int m, int d) {
        int k = key(y, m, d);
        // Both bounds are inclusive.
        return (disableStart == null || k >= key(disableStart[0], disableStart[1], disableStart[2]))
                && (disableEnd == null || k <= key(disableEnd[0], disableEnd[1], disableEnd[2]));
    }

    /** One month: up to six rows of seven days. */
    private class MonthView extends View {
        private final int[] month;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MonthView(Context context, int[] month) {
            super(context);
            this.month = month;
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(CalendarUtil.getTextSize1(context, 14));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A cell is a seventh of the width by a sixth of the height.
            float w = getWidth() / 7f, h = getHeight() / (float) ROWS;
            int first = CalendarUtil.getFirstWeekOfMonth(month[0], month[1]);
            int days = CalendarUtil.getMonthDays(month[0], month[1]);
            for (int d = 1; d <= days; d++) {
                // Counts from the first grid cell: if the 1st is a Wednesday (3), day 5 lands in
                // cell 7, row 1, column 0.
                int cell = first + d - 1;
                float cx = (cell % 7 + 0.5f) * w, cy = (cell / 7 + 0.5f) * h;
                boolean chosen = single != null && single[0] == month[0] && single[1] == month[1] && single[2] == d;
                if (chosen) {
                    paint.setColor(Color.parseColor("#3D84FE"));
                    canvas.drawCircle(cx, cy, Math.min(w, h) / 2.5f, paint);
                }
                // Chosen takes precedence over enabled, so a chosen day is always white on blue.
                paint.setColor(chosen ? Color.WHITE : enabled(month[0], month[1], d) ? Color.parseColor("#333333") : Color.LTGRAY);
                canvas.drawText(String.valueOf(d), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                // Reverses the drawing grid; a tap on a blank leading or trailing cell gives a day
                // outside 1..days and is ignored, as is a disabled day.
                int col = (int) (event.getX() / (getWidth() / 7f));
                int row = (int) (event.getY() / (getHeight() / (float) ROWS));
                int d = row * 7 + col - CalendarUtil.getFirstWeekOfMonth(month[0], month[1]) + 1;
                if (d >= 1 && d <= CalendarUtil.getMonthDays(month[0], month[1]) && enabled(month[0], month[1], d)) {
                    // A new array, so earlier arrays and the clone handed out below stay
                    // unchanged.
                    single = new int[]{month[0], month[1], d};
                    // Redraws every page the pager holds, clearing the old circle even when it sat
                    // on a neighbouring month.
                    CalendarView.this.invalidateDays();
                    if (singleListener != null) {
                        singleListener.onSingleChoose(this, new DateBean(single.clone()));
                    }
                }
            }
            // Consuming every event, DOWN included, is what lets the UP arrive here.
            return true;
        }
    }

    /**
     * Only attached pages exist; pages created later read single when they draw.
     */
    private void invalidateDays() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }
}
