package com.selnerel.platform.base.widget.horizontalcalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the week strip: the day at midnight, whether it lies in the strip's range (only
 * those can be tapped), and whether it has been tapped.
 */
public class DateBean {
    private final Date date;
    private final boolean selectable;
    private boolean clicked;

    public DateBean(Date date, boolean selectable) {
        this.date = date;
        this.selectable = selectable;
    }

    public Date getDate() {
        return date;
    }

    /** The day of the month, 1 to 31. */
    public int getDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    @Override
    public String toString() {
        return "DateBean{date=" + date + ", selectable=" + selectable + ", clicked=" + clicked + "}";
    }
}
