package com.selnerel.platform.selfview.calendar.bean;

/** One day cell of the calendar: solar holds year, month (1-12) and day. */
public class DateBean {

    private int[] solar;
    /** 0: a day of the month before the shown one, 1: of the shown month, 2: of the month after. */
    private int type = 1;

    public DateBean(int[] solar) {
        this.solar = solar;
    }

    public int[] getSolar() {
        return solar;
    }

    public void setSolar(int[] solar) {
        this.solar = solar;
    }

    public int getType() {
        return type;
    }
}
