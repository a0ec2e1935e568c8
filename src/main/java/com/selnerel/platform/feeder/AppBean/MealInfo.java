/*
 * Describes one scheduled meal: hour and minute, portion weight, an enabled flag, a sound id or
 * index, an alias, and flags. Its natural order is by time of day, so sorting a list of meals puts
 * earlier times first. Hour and Min are boxed Integers, and both constructors always fill them.
 * getHour and getMin therefore unbox safely unless code assigns null to the public fields
 * directly. There is a setter for Hour but none for Min.
 */
package com.selnerel.platform.feeder.AppBean;

import java.io.Serializable;

public class MealInfo implements Comparable<MealInfo>, Serializable {
    public int bIsChangeNeedSendToMcu;
    public Integer Hour;
    public Integer Min;
    public String audioId;
    public boolean isEnable;
    public int isShow;
    public int isSmalltank;
    public int isWaiting;
    public int mealIndex;
    public String mealAliase = null;
    public int mealWeight = 0;
    public String planName;
    public int musicIndex = 0;
    public int nMealId;

    public String getAudioId() {
        return this.audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setHour(int mHour) {
        this.Hour = Integer.valueOf(mHour);
    }

    public int getHour() {
        return this.Hour.intValue();
    }

    public int getMin() {
        return this.Min.intValue();
    }

    public String getPlanName() {
        return this.planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    /**
     * Leaves musicIndex at 0 and the alias, tank, waiting and show fields at their defaults.
     */
    public MealInfo(String planName, int mHour, int mMin, int mealWeight, boolean mEsnable, String audioId, int mealIndex) {
        this.planName = planName;
        this.Hour = Integer.valueOf(mHour);
        this.Min = Integer.valueOf(mMin);
        this.isEnable = mEsnable;
        this.mealWeight = mealWeight;
        this.audioId = audioId;
        this.mealIndex = mealIndex;
    }

    /**
     * Leaves planName and audioId null.
     */
    public MealInfo(int mHour, int mMin, int mealWeight, boolean mEsnable, int musicIndex, int mealIndex) {
        this.Hour = Integer.valueOf(mHour);
        this.Min = Integer.valueOf(mMin);
        this.isEnable = mEsnable;
        this.mealWeight = mealWeight;
        this.musicIndex = musicIndex;
        this.mealIndex = mealIndex;
    }

    /**
     * This overload leaves isWaiting and isShow unchanged; the six-argument overload sets them
     * too.
     */
    public void setMealInfoALias(String mealAliase, int isSmalltank, int bIsChangeNeedSendToMcu, int nMelid) {
        this.mealAliase = mealAliase;
        this.isSmalltank = isSmalltank;
        this.bIsChangeNeedSendToMcu = bIsChangeNeedSendToMcu;
        this.nMealId = nMelid;
    }

    public void setMealInfoALias(String mealAliase, int isSmalltank, int bIsChangeNeedSendToMcu, int isWaiting, int isShow, int nMelid) {
        this.mealAliase = mealAliase;
        this.isSmalltank = isSmalltank;
        this.bIsChangeNeedSendToMcu = bIsChangeNeedSendToMcu;
        this.isWaiting = isWaiting;
        this.isShow = isShow;
        this.nMealId = nMelid;
    }

    public void setMealIsShow(int isShow) {
        this.isShow = isShow;
    }

    /**
     * Orders by Hour, then by Min, ignoring every other field, so two meals at the same time
     * compare as 0. For example, 08:30 against 08:15 gives 1, and 07:59 against 08:00 gives -1.
     */
    @Override
    public int compareTo(MealInfo another) {
        // A null argument fails the instanceof check and yields -1 instead of throwing.
        if (!(another instanceof MealInfo)) {
            return -1;
        }
        if (this.Hour.intValue() > another.Hour.intValue()) {
            return 1;
        }
        if (this.Hour.intValue() < another.Hour.intValue()) {
            return -1;
        }
        if (this.Hour != another.Hour) {
            return 0;
        }
        if (this.Min.intValue() > another.Min.intValue()) {
            return 1;
        }
        if (this.Min.intValue() < another.Min.intValue()) {
            return -1;
        }
        return 0;
    }
}
