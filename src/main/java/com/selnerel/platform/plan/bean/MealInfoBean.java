/*
 * Holds one scheduled meal entry as plain mutable state: a time of day in Hour and Min, an enable
 * flag, weight, music and meal indexes, an alias string and several int-coded flags. Every field
 * is public and also has a getter and setter, so both paths read and write the same values, and
 * neither path checks them.
 */
package com.selnerel.platform.plan.bean;

import java.io.Serializable;

public class MealInfoBean implements Serializable {
    /**
     * Hour and Min are boxed, so they start as null rather than 0, and unboxing either into an int
     * before it is set throws NullPointerException.
     */
    public Integer Hour;
    public Integer Min;
    public boolean isEnable;

    public int mealWeight;
    public int musicIndex;
    public int mealIndex;
    public String mealAliase;
    /**
     * These flags are ints, not booleans. They default to 0, and the class puts no range on them.
     */
    public int isSmalltank;
    public int bIsChangeNeedSendToMcu;
    public int isShow;
    public int nMealId;
    public int isWaiting;

    public Integer getHour() {
        return Hour;
    }

    public void setHour(Integer hour) {
        Hour = hour;
    }

    public Integer getMin() {
        return Min;
    }

    public void setMin(Integer min) {
        Min = min;
    }

    /**
     * Java lets this accessor share the name isEnable with the field because fields and methods
     * live in separate namespaces.
     */
    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public int getMealWeight() {
        return mealWeight;
    }

    public void setMealWeight(int mealWeight) {
        this.mealWeight = mealWeight;
    }

    public int getMusicIndex() {
        return musicIndex;
    }

    public void setMusicIndex(int musicIndex) {
        this.musicIndex = musicIndex;
    }

    public int getMealIndex() {
        return mealIndex;
    }

    public void setMealIndex(int mealIndex) {
        this.mealIndex = mealIndex;
    }

    public String getMealAliase() {
        return mealAliase;
    }

    public void setMealAliase(String mealAliase) {
        this.mealAliase = mealAliase;
    }

    public int getIsSmalltank() {
        return isSmalltank;
    }

    public void setIsSmalltank(int isSmalltank) {
        this.isSmalltank = isSmalltank;
    }

    public int getbIsChangeNeedSendToMcu() {
        return bIsChangeNeedSendToMcu;
    }

    public void setbIsChangeNeedSendToMcu(int bIsChangeNeedSendToMcu) {
        this.bIsChangeNeedSendToMcu = bIsChangeNeedSendToMcu;
    }

    public int getIsWaiting() {
        return isWaiting;
    }

    public void setIsWaiting(int isWaiting) {
        this.isWaiting = isWaiting;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getnMealId() {
        return nMealId;
    }

    public void setnMealId(int nMealId) {
        this.nMealId = nMealId;
    }
}
