/*
 * Holds a filter total and start time as a plain mutable pair with no validation; both read as 0
 * until set.
 */
package com.selnerel.platform.feeder.activity.D07.bean;

public class FilterResetBean {

    private int filterElementTotal;
    private long filterStartTime;

    public int getFilterElementTotal() {
        return filterElementTotal;
    }

    public void setFilterElementTotal(int filterElementTotal) {
        this.filterElementTotal = filterElementTotal;
    }

    public long getFilterStartTime() {
        return filterStartTime;
    }

    public void setFilterStartTime(long filterStartTime) {
        this.filterStartTime = filterStartTime;
    }
}
