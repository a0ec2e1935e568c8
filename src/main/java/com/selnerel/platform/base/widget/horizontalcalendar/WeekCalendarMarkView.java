package com.selnerel.platform.base.widget.horizontalcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A strip of one week, Sunday to Saturday, for the days of setRange; swiping pages by a week.
 * Days outside the range are dimmed and cannot be tapped. The selected day is marked; it starts
 * as the last day of the range. A tapped day becomes the selected one and is reported through
 * setOnSelectDateClick.
 */
public class WeekCalendarMarkView extends ViewPager {
    private final List<ArrayList<DateBean>> weeks = new ArrayList<>();
    /** The adapters of the pages that exist now, by page. */
    private final SparseArray<DateMarkAdapter> pages = new SparseArray<>();
    private DateBean selected;
    private DateMarkAdapter.onSelectDateClick onSelectDateClick;

    public WeekCalendarMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the days from min to max (both included) and selects max. */
    public void setRange(Calendar min, Calendar max) {
        Date first = startOfDay(min.getTime()), last = startOfDay(max.getTime());
        Calendar day = Calendar.getInstance();
        day.setTime(first);
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        weeks.clear();
        selected = null;
        while (!day.getTime().after(last)) {
            ArrayList<DateBean> week = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                Date date = day.getTime();
                DateBean bean = new DateBean(date, !date.before(first) && !date.after(last));
                week.add(bean);
                if (date.equals(last)) {
                    selected = bean;
                }
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            weeks.add(week);
        }
        pages.clear();
        setAdapter(new WeekPagerAdapter());
        setCurrentItem(weeks.size() - 1, false);
    }

    public void setOnSelectDateClick(DateMarkAdapter.onSelectDateClick onSelectDateClick) {
        this.onSelectDateClick = onSelectDateClick;
    }

    public DateBean getSelectedDay() {
        return selected;
    }

    public Date getSelectedDate() {
        return selected == null ? null : selected.getDate();
    }

    /** Selects the day of date and marks it on every page; the shown week stays. */
    public void setSelectedDate2(Date date) {
        select(date, false);
    }

    /** Selects the day of date, marks it and pages to its week. */
    public void setSelectedDate3(Date date) {
        select(date, true);
    }

    /** The adapter that binds the days of one week. */
    protected DateMarkAdapter newAdapter(Context context, ArrayList<DateBean> week) {
        return new DateMarkAdapter(context, week);
    }

    /** A day outside the strip's weeks leaves the selection as it is. */
    private void select(Date date, boolean toItsWeek) {
        Date target = startOfDay(date);
        for (int w = 0; w < weeks.size(); w++) {
            for (DateBean bean : weeks.get(w)) {
                if (bean.getDate().equals(target)) {
                    selected = bean;
                    for (int i = 0; i < pages.size(); i++) {
                        mark(pages.valueAt(i));
                        pages.valueAt(i).notifyDataSetChanged();
                    }
                    if (toItsWeek) {
                        setCurrentItem(w, false);
                    }
                    return;
                }
            }
        }
    }

    private void mark(DateMarkAdapter adapter) {
        int position = adapter.getmDateList().indexOf(selected);
        adapter.setSelection(position);
        adapter.clearCurrentTime();
        if (position >= 0) {
            adapter.setCurrentTime(position);
        }
    }

    private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** Without an exact height the strip is as high as a week row. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    private class WeekPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return weeks.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            GridView grid = new GridView(getContext());
            grid.setNumColumns(7);
            final DateMarkAdapter adapter = newAdapter(getContext(), weeks.get(position));
            mark(adapter);
            adapter.setOnSelectDateClick(new DateMarkAdapter.onSelectDateClick() {
                @Override
                public void clickDate() {
                    selected = adapter.getSelectedDateBean();
                    if (onSelectDateClick != null) {
                        onSelectDateClick.clickDate();
                    }
                }
            });
            grid.setAdapter(adapter);
            container.addView(grid);
            pages.put(position, adapter);
            return grid;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            pages.remove(position);
        }
    }
}
