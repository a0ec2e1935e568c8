/*
 * Copies the older MealInfo list into the platform bean MealInfo list in the same order, carrying
 * the time, weight, flags, alias and ids. Packet building is then delegated to
 * utils.FeedInfoPackage, and the get-request packet is passed straight through.
 */
package com.selnerel.platform.feeder.comm;

import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.utils.FeedInfoPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版喂食计划报文（IOCTRL 8332），报文格式见 utils.FeedInfoPackage；这里把旧版MealInfo交给它
 */
public class feedInfoPackage {

    public static byte[] parseContentGetFeedingInfo() {
        return FeedInfoPackage.parseContentGetFeedingInfo();
    }

    public static byte[] parseC0ntentSetFeedInfoT(List<MealInfo> lstMeal) {
        // A null list yields null without calling the packet builder.
        if (lstMeal == null) {
            return null;
        }
        List<com.selnerel.platform.bean.MealInfo> meals = new ArrayList<>();
        for (MealInfo m : lstMeal) {
            com.selnerel.platform.bean.MealInfo meal = new com.selnerel.platform.bean.MealInfo(
                    m.getHour(), m.getMin(), m.mealWeight, m.isEnable, m.musicIndex, m.mealIndex);
            meal.setMealInfoALias(m.mealAliase, m.isSmalltank, m.bIsChangeNeedSendToMcu, m.nMealId);
            meals.add(meal);
        }
        return FeedInfoPackage.parseC0ntentSetFeedInfoT(meals);
    }
}
