package com.selnerel.platform.bean;

import java.io.Serializable;

/**
 * Models one scheduled meal in a feeding plan: its time as Hour and Min, portion weight, enabled
 * flag, a sound given as musicIndex or audioId, and several int flags. compareTo orders meals by
 * hour and then minute, so sorting a list puts them in time order. One constructor takes a plan
 * name and audioId, the other a musicIndex; the setMealInfoALias overloads then fill the alias,
 * flags and nMealId.
 */
public class MealInfo implements Comparable<MealInfo>,Serializable {
    private String planName;  //计划名称，给用户自己设置
    public Integer Hour;
    public Integer Min;
    public boolean isEnable;  //是否激活
    public int mealWeight;  //进食的重量
    public int musicIndex; //声音文件索引
    public int mealIndex;  //该餐所在计划的位置
    public String mealAliase;
    public int isSmalltank;  //当这一餐为小肚子时，该字段为１
    public int bIsChangeNeedSendToMcu;  //当 修改过中这个变量为1，否则为0

    public int isWaiting;  //星球项目的
    public int isShow;  //供该路由下的cell做显示与不显示的判断，1表示不显示，0表示显示
    public int nMealId;
    public String audioId;
    private boolean isDelete;

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    /**
     * Leaves musicIndex, nMealId and the int flags at 0, and mealAliase null, until
     * setMealInfoALias is called.
     */
    public MealInfo(String pName, int hour, int min, int meal_weight, boolean is_enable, String adoId, int index) {
        planName = pName;
        Hour = hour;
        Min = min;
        isEnable = is_enable;
        mealWeight = meal_weight;
        audioId = adoId;
        mealIndex = index;
    }

    public void setHour(int hour) {
        Hour = hour;
    }

    public int getHour() {
        return Hour;
    }

    public int getMin() {
        return Min;
    }

    /**
     * Takes an Integer, so passing null makes getMin and compareTo throw NullPointerException on
     * unboxing.
     */
    public void setMin(Integer min) {
        Min = min;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    /**
     * Leaves planName and audioId null; this constructor records the sound only as musicIndex.
     */
    public MealInfo(int hour, int min, int meal_weight, boolean is_enable, int music_Index, int index) {
        Hour = hour;
        Min = min;
        isEnable = is_enable;
        mealWeight = meal_weight;
        musicIndex = music_Index;
        mealIndex = index;
    }

    /**
     * This shorter overload keeps isWaiting and isShow at their current values; the six-argument
     * one sets them too.
     */
    public void setMealInfoALias(String alias, int _isSmalltank, int _isChange, int _nMealId) {
        this.mealAliase = alias;
        this.isSmalltank = _isSmalltank;
        this.bIsChangeNeedSendToMcu = _isChange;
        this.nMealId = _nMealId;

    }

    public void setMealInfoALias(String alias, int _isSmalltank, int _isChange, int _isWaiting, int _isShow, int
            _nMealId) {
        this.mealAliase = alias;
        this.isSmalltank = _isSmalltank;
        this.bIsChangeNeedSendToMcu = _isChange;
        this.isWaiting = _isWaiting;
        this.isShow = _isShow;
        this.nMealId = _nMealId;
    }

    /**
     * Changes only isShow, leaving the alias and the other flags as they are.
     */
    public void setMealIsShow(int _isShow) {
        this.isShow = _isShow;
    }

    // 按小时、分钟先后排序
    @Override
    public int compareTo(MealInfo another) {
        // The instanceof test is false only for null, which returns -1, so this meal sorts before
        // a null argument rather than throwing.
        if (another instanceof MealInfo) {
            // Example: 7:45 against 8:05 returns -1 on the hour alone, while 8:30 against 8:05
            // ties on the hour and returns 1 from the minutes.
            if (Hour > another.Hour) {
                return 1;
            } else if (Hour < another.Hour) {
                return -1;
            } else {
                if (Hour == another.Hour) {
                    if (Min > another.Min) {
                        return 1;
                    } else if (Min < another.Min) {
                        return -1;
                    }
                }
                // The same hour and minute reach this 0, so two meals at one time keep their
                // relative order under a stable sort such as List.sort.
                return 0;
            }

        } else {
            return -1;
        }

    }

    /**
     * Lists every field, including the private planName and isDelete, for logging.
     */
    @Override
    public String toString() {
        return "MealInfo{" +
                "planName='" + planName + '\'' +
                ", Hour=" + Hour +
                ", Min=" + Min +
                ", isEnable=" + isEnable +
                ", mealWeight=" + mealWeight +
                ", musicIndex=" + musicIndex +
                ", mealIndex=" + mealIndex +
                ", mealAliase='" + mealAliase + '\'' +
                ", isSmalltank=" + isSmalltank +
                ", bIsChangeNeedSendToMcu=" + bIsChangeNeedSendToMcu +
                ", isWaiting=" + isWaiting +
                ", isShow=" + isShow +
                ", nMealId=" + nMealId +
                ", audioId='" + audioId + '\'' +
                ", isDelete=" + isDelete +
                '}';
    }
}
