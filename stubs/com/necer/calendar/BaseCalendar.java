// Stand-in for NCalendar's BaseCalendar: a Sunday-first grid of six weeks, or of one week, whose cells the painter draws.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.necer.enumeration.CalendarState;
import com.necer.enumeration.CheckModel;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.CalendarPainter;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap chooses a date, a sideways swipe pages, a swipe up folds the month into the chosen week and a swipe down opens it.
 */
public class BaseCalendar extends View implements ICalendar {
    private final List<LocalDate> selected = new ArrayList<>();
    private final RectF cell = new RectF();
    private LocalDate page = new LocalDate();
    private CalendarState state = CalendarState.MONTH;
    private CalendarPainter painter;
    private OnCalendarChangedListener listener;
    private float downX, downY;

    public BaseCalendar(Context context) {
        this(context, null);
    }

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Only single choice with nothing chosen by default is supported. */
    public void setCheckMode(CheckModel checkModel) {
    }

    /** The month first shown; dates are y-M-d, anything after a space is ignored. */
    public void setInitializeDate(String date) {
        page = parse(date);
        post(() -> changed(DateChangeBehavior.INITIALIZE));
    }

    public void jumpDate(String date) {
        choose(parse(date), DateChangeBehavior.API);
    }

    public void setCalendarPainter(CalendarPainter painter) {
        this.painter = painter;
        invalidate();
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
    }

    public CalendarState getCalendarState() {
        return state;
    }

    public void toMonth() {
        setState(CalendarState.MONTH);
    }

    @Override
    public void notifyCalendar() {
        invalidate();
    }

    private static LocalDate parse(String date) {
        return DateTimeFormat.forPattern("y-M-d").parseLocalDate(date.trim().split(" ")[0]);
    }

    private void setState(CalendarState state) {
        this.state = state;
        requestLayout();
        invalidate();
    }

    private void choose(LocalDate date, DateChangeBehavior behavior) {
        selected.clear();
        selected.add(date);
        page = date;
        invalidate();
        changed(behavior);
    }

    private void changed(DateChangeBehavior behavior) {
        if (listener != null) {
            listener.onCalendarChange(this, page.getYear(), page.getMonthOfYear(),
                    selected.isEmpty() ? null : selected.get(0), behavior);
        }
    }

    private LocalDate firstShown() {
        LocalDate first = state == CalendarState.MONTH ? page.withDayOfMonth(1) : page;
        return first.minusDays(first.getDayOfWeek() % 7);
    }

    private float cellHeight(int width) {
        return Math.min(width / 7f, 56 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, Math.round(cellHeight(width) * (state == CalendarState.MONTH ? 6 : 1)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no painter set, this stub draws nothing at all, while NCalendar falls back to its
        // own built-in painter.
        if (painter == null) return;
        float w = getWidth() / 7f, h = cellHeight(getWidth());
        LocalDate first = firstShown(), today = new LocalDate();
        int days = state == CalendarState.MONTH ? 42 : 7;
        for (int i = 0; i < days; i++) {
            LocalDate date = first.plusDays(i);
            cell.set(w * (i % 7), h * (i / 7), w * (i % 7 + 1), h * (i / 7 + 1));
            if (date.equals(today)) {
                painter.onDrawToday(canvas, cell, date, selected);
            } else if (state == CalendarState.WEEK || date.getMonthOfYear() == page.getMonthOfYear()) {
                painter.onDrawCurrentMonthOrWeek(canvas, cell, date, selected);
            } else {
                painter.onDrawLastOrNextMonth(canvas, cell, date, selected);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX, dy = event.getY() - downY, h = cellHeight(getWidth());
            // A sideways swipe changes the page all at once on release, without the sliding
            // animation that NCalendar's pager shows.
            if (Math.abs(dx) > getWidth() / 5f && Math.abs(dx) > Math.abs(dy)) {
                int step = dx < 0 ? 1 : -1;
                page = state == CalendarState.MONTH ? page.plusMonths(step) : page.plusWeeks(step);
                invalidate();
                changed(DateChangeBehavior.PAGE);
            } else if (dy < -h && state == CalendarState.MONTH) {
                if (!selected.isEmpty() && selected.get(0).getMonthOfYear() == page.getMonthOfYear()) page = selected.get(0);
                // The fold happens at once here, while NCalendar animates the month closing into
                // the week as the finger moves.
                setState(CalendarState.WEEK);
            } else if (dy > h && state == CalendarState.WEEK) {
                setState(CalendarState.MONTH);
            } else {
                int index = (int) (event.getY() / h) * 7 + (int) (event.getX() / (getWidth() / 7f));
                choose(firstShown().plusDays(index), DateChangeBehavior.CLICK);
            }
        }
        return true;
    }
}
