/*
 * Declares a month picker exposing its current and selected month.
 */
package com.selnerel.platform.selfview.wheelpicker;

public interface IWheelMonthPicker {
    int getCurrentMonth();

    int getSelectedMonth();

    void setSelectedMonth(int selectedMonth);
}
