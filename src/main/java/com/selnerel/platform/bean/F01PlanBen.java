/*
 * Pairs one MealInfo with a delete flag that stays false until setDelete(true) marks the entry.
 */
package com.selnerel.platform.bean;

public class F01PlanBen {
    private boolean isDelete;
    private MealInfo mealInfo;

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public MealInfo getMealInfo() {
        return mealInfo;
    }

    public void setMealInfo(MealInfo mealInfo) {
        this.mealInfo = mealInfo;
    }
}
