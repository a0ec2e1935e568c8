// Stand-in for NCalendar's CalendarState: a whole month or a single week is shown.
package com.necer.enumeration;

public enum CalendarState {
    MONTH, WEEK
}
