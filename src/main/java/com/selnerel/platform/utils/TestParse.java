/*
 * Standalone main for checking the feed-plan conversion: it parses a sample JSON array of six
 * meals into MealInfo objects, passes the list through FeedInfoPackage.parseC0ntentSetFeedInfoT,
 * and prints the result as JSON to standard output.
 */
package com.selnerel.platform.utils;

import com.selnerel.platform.bean.MealInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TestParse {
    public static void main(String[] args) {

        // The sample has meals at 8:00, 12:00, 18:00, 21:00, 22:00 and 23:00; only the 12:00 and
        // 18:00 meals are enabled, the first three weigh 20 and the last three 0, and only the
        // first has bIsChangeNeedSendToMcu set to 1.
        String eStr="[{\"Hour\":8,\"Min\":0,\"bIsChangeNeedSendToMcu\":1,\"isEnable\":false,\"isShow\":0,\"isSmalltank\":1,\"isWaiting\":1,\"mealAliase\":\"早餐\",\"mealIndex\":1,\"mealWeight\":20,\"musicIndex\":0,\"nMealId\":1},{\"Hour\":12,\"Min\":0,\"bIsChangeNeedSendToMcu\":0,\"isEnable\":true,\"isShow\":0,\"isSmalltank\":1,\"isWaiting\":1,\"mealAliase\":\"中餐\",\"mealIndex\":2,\"mealWeight\":20,\"musicIndex\":0,\"nMealId\":2},{\"Hour\":18,\"Min\":0,\"bIsChangeNeedSendToMcu\":0,\"isEnable\":true,\"isShow\":0,\"isSmalltank\":1,\"isWaiting\":0,\"mealAliase\":\"晚餐\",\"mealIndex\":3,\"mealWeight\":20,\"musicIndex\":0,\"nMealId\":3},{\"Hour\":21,\"Min\":0,\"bIsChangeNeedSendToMcu\":0,\"isEnable\":false,\"isShow\":0,\"isSmalltank\":1,\"isWaiting\":0,\"mealAliase\":\"Fourth Meal\",\"mealIndex\":4,\"mealWeight\":0,\"musicIndex\":0,\"nMealId\":4},{\"Hour\":22,\"Min\":0,\"bIsChangeNeedSendToMcu\":0,\"isEnable\":false,\"isShow\":0,\"isSmalltank\":1,\"isWaiting\":0,\"mealAliase\":\"Fifth Meal\",\"mealIndex\":5,\"mealWeight\":0,\"musicIndex\":0,\"nMealId\":5},{\"Hour\":23,\"Min\":0,\"bIsChangeNeedSendToMcu\":0,\"isEnable\":false,\"isShow\":0,\"isSmalltank\":1,\"isWaiting\":0,\"mealAliase\":\"Sixth Meal\",\"mealIndex\":6,\"mealWeight\":0,\"musicIndex\":0,\"nMealId\":6}]";
        Gson gson2 = new Gson();
        // The anonymous TypeToken subclass keeps the generic type ArrayList<MealInfo>, which Gson
        // needs to build MealInfo elements rather than plain maps.
        Type providerType = new TypeToken<ArrayList<MealInfo>>(){}.getType();
        List<MealInfo> traversers = gson2.fromJson(eStr, providerType );
        System.out.println(AppUtils.parseObjToJsonStr(FeedInfoPackage.parseC0ntentSetFeedInfoT(traversers)));

    }
}
