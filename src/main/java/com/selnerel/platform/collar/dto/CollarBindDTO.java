/*
 * Holds a single isSetMeal flag, false until setSetMeal is called.
 */
package com.selnerel.platform.collar.dto;

public class CollarBindDTO {
    private boolean isSetMeal;

    public boolean isSetMeal() {
        return isSetMeal;
    }

    public void setSetMeal(boolean setMeal) {
        isSetMeal = setMeal;
    }
}
