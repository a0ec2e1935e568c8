/*
 * Carries five independent integer settings for a collar through plain getters and setters, with
 * no logic linking them.
 */
package com.selnerel.platform.user2.bean;

public class CollarInfo {

    /**
     * All five int fields start at 0 until set, so an unset value and an explicit 0 look the same
     * to readers.
     */
    private int c5AppLocStepCount;

    private int c6YellowWarnPower;

    private int c6RedWarnPower;

    private int c5YellowWarnPower;

    private int c5RedWarnPower;

    public int getC5AppLocStepCount() {
        return c5AppLocStepCount;
    }

    /**
     * Setters store any int, including negatives, with no check that a yellow value and its red
     * counterpart keep any order.
     */
    public void setC5AppLocStepCount(int c5AppLocStepCount) {
        this.c5AppLocStepCount = c5AppLocStepCount;
    }

    public int getC6YellowWarnPower() {
        return c6YellowWarnPower;
    }

    public void setC6YellowWarnPower(int c6YellowWarnPower) {
        this.c6YellowWarnPower = c6YellowWarnPower;
    }

    public int getC6RedWarnPower() {
        return c6RedWarnPower;
    }

    public void setC6RedWarnPower(int c6RedWarnPower) {
        this.c6RedWarnPower = c6RedWarnPower;
    }

    public int getC5YellowWarnPower() {
        return c5YellowWarnPower;
    }

    public void setC5YellowWarnPower(int c5YellowWarnPower) {
        this.c5YellowWarnPower = c5YellowWarnPower;
    }

    public int getC5RedWarnPower() {
        return c5RedWarnPower;
    }

    public void setC5RedWarnPower(int c5RedWarnPower) {
        this.c5RedWarnPower = c5RedWarnPower;
    }
}
