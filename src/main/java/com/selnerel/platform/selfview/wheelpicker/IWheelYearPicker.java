/*
 * Declares a year picker bounded by a start and end year, settable separately or together through
 * setYearFrame.
 */
package com.selnerel.platform.selfview.wheelpicker;

public interface IWheelYearPicker {
    int getCurrentYear();

    int getSelectedYear();

    int getYearEnd();

    int getYearStart();

    void setSelectedYear(int selectedYear);

    void setYearEnd(int yearEnd);

    void setYearFrame(int yearStart, int yearEnd);

    void setYearStart(int yearStart);
}
