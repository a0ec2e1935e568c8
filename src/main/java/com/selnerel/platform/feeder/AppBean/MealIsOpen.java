/*
 * Pairs a meal index with an enabled flag, both set by the constructor.
 */
package com.selnerel.platform.feeder.AppBean;

public class MealIsOpen {
    public boolean enable;
    public int index;

    public MealIsOpen(int index, boolean enable) {
        this.index = index;
        this.enable = enable;
    }
}
