/*
 * One time slot of a D07 light plan. No field has a setter, so values come from parsing, as in the
 * list reply of D07Biz.getD07LedPlanList.
 */
package com.selnerel.platform.feeder.activity.D07.bean;

import java.io.Serializable;

/**
 * D07灯光定时的一个时间段：开关状态（"on"为开）、开始和结束时间
 */
public class LedPlanBean implements Serializable {
    /**
     * id is an int here, but updateD07LedPlan and deleteD07LedPlan take it as a String, so callers
     * convert it.
     */
    private int id;
    private String status;
    private String startTime;
    private String endTime;

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
