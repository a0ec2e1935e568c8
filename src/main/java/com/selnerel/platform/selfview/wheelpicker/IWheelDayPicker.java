/*
 * Declares a day picker driven by a year and month, with the selected day annotated to be at least
 * 1.
 */
package com.selnerel.platform.selfview.wheelpicker;

import androidx.annotation.IntRange;

public interface IWheelDayPicker {
    int getCurrentDay();

    int getMonth();

    int getSelectedDay();

    int getYear();

    void setMonth(int month);

    void setSelectedDay(@IntRange(from = 1L) int selectedDay);

    void setYear(int year);

    void setYearAndMonth(int year, int month);
}
