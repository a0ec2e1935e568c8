// Stand-in for NCalendar's DateChangeBehavior: what made the calendar change.
package com.necer.enumeration;

public enum DateChangeBehavior {
    INITIALIZE, CLICK, PAGE, API
}
