// Stand-in for NCalendar's ICalendar: what a painter may ask of its calendar.
package com.necer.calendar;

public interface ICalendar {
    /** Draws the calendar again, for example after the painter's marks changed. */
    void notifyCalendar();
}
