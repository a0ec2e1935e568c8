/*
 * Copies each older MealInfo into the platform bean and lets the platform FeedInfoShowUtil mark
 * the copies. isWaiting is then written back onto the originals by index.
 */
package com.selnerel.platform.feeder.utils;

import com.selnerel.platform.feeder.AppBean.MealInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版MealInfo的喂食状态，判断方法见 utils.FeedInfoShowUtil
 */
public class FeedInfoShowUtil {

    /** 按设备时区把每餐的isWaiting设为0（还没到时间）或1（已过），空列表返回-1 */
    public static int CheckThisMealIsFeededByMealList(int timezoneoffset, List<MealInfo> lstMeal) {
        if (lstMeal == null || lstMeal.isEmpty()) {
            return -1;
        }
        List<com.selnerel.platform.bean.MealInfo> meals = new ArrayList<>();
        for (MealInfo m : lstMeal) {
            meals.add(new com.selnerel.platform.bean.MealInfo(m.getHour(), m.getMin(), m.mealWeight, m.isEnable, m.musicIndex, m.mealIndex));
        }
        int ret = com.selnerel.platform.utils.FeedInfoShowUtil.CheckThisMealIsFeededByMealList(timezoneoffset, meals);
        // The write-back relies on the copy list having the same size and order as lstMeal, which
        // the loop above builds.
        for (int i = 0; i < lstMeal.size(); i++) {
            lstMeal.get(i).isWaiting = meals.get(i).isWaiting;
        }
        return ret;
    }
}
