/*
 * Holds one day's activity counts and sport minutes; BleSetCahe caches a JSON list of these per
 * mac and looks one up by its date string.
 */
package com.selnerel.platform.blue.dto;

public class BleSportsBean {

    /**
     * getSportByDay compares this with an 8-digit day rewritten in "dddd-dd-dd" form, so a match
     * needs exactly that text.
     */
    private String date;
    private int run;                //跑步
    private int step;               //走路
    private int rest;               //休息
    private int sleep;              //睡觉
    private int sportMinute;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getRest() {
        return rest;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }

    public int getSleep() {
        return sleep;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }

    public int getSportMinute() {
        return sportMinute;
    }

    public void setSportMinute(int sportMinute) {
        this.sportMinute = sportMinute;
    }
}
