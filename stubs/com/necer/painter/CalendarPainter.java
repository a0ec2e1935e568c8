// Stand-in for NCalendar's CalendarPainter: draws one day's cell of the calendar.
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.joda.time.LocalDate;

import java.util.List;

public interface CalendarPainter {
    void onDrawToday(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectList);

    void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectList);

    void onDrawLastOrNextMonth(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectList);

    /**
     * Never called here; NCalendar calls it for dates outside its allowed range.
     */
    void onDrawDisableDate(Canvas canvas, RectF rectF, LocalDate localDate);
}
