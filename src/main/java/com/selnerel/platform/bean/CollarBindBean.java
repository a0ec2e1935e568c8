/*
 * Holds a single flag, isSetMeal, read by isSetMeal and written by setSetMeal.
 */
package com.selnerel.platform.bean;

public class CollarBindBean {
    private boolean isSetMeal;

    public boolean isSetMeal() {
        return isSetMeal;
    }

    public void setSetMeal(boolean setMeal) {
        isSetMeal = setMeal;
    }
}
