/*
 * Carries a filter element's maximum value and the time of its last reset as two plain fields.
 */
package com.selnerel.platform.bean;

public class FilterResetBean {
    //滤芯最大值
    private int filterElementTotal;
    //上次滤芯重置时间
    private long filterStartTime;

    public int getFilterElementTotal() {
        return filterElementTotal;
    }

    public void setFilterElementTotal(int filterElementTotal) {
        this.filterElementTotal = filterElementTotal;
    }

    /**
     * Returns 0 until setFilterStartTime is called, since the long field has no initializer.
     */
    public long getFilterStartTime() {
        return filterStartTime;
    }

    public void setFilterStartTime(long filterStartTime) {
        this.filterStartTime = filterStartTime;
    }
}
