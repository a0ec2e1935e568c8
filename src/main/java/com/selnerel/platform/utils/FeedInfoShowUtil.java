/*
 * Marks each meal in a list by comparing the meal's hour and minute with the current time of day.
 * It sets isWaiting to 0 for meals later than now and to 1 for the others, changing the list's
 * items in place. It returns -1 for a null or empty list and 0 otherwise.
 */
package com.selnerel.platform.utils;

import com.selnerel.platform.bean.MealInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * <br>类描述:设备返回数据及本地数据解析
 * <br>功能详细描述: 设备返回数据及本地数据解封装,展示
 *
 */
public class FeedInfoShowUtil {

    public static int CheckThisMealIsFeededByMealList(int timezoneoffset,List<MealInfo> lstMeal) {
        if(lstMeal==null){
            return -1;
        }
        int Length =lstMeal.size();
        if(Length<=0){
            return -1;
        }
        int feedHour,feedMin;
        // -1 selects the device's default zone, so a real offset of minus one hour cannot be
        // requested.
        if(timezoneoffset == -1){
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            feedHour = calendar.get(Calendar.HOUR_OF_DAY);
            feedMin =calendar.get(Calendar.MINUTE);
        }else{

            GregorianCalendar gc =getGregorTime(timezoneoffset);
            feedHour = gc.get(Calendar.HOUR_OF_DAY);
            feedMin = gc.get(Calendar.MINUTE);
        }

        // Times become minutes since midnight, for example 08:30 gives 510. A meal at exactly the
        // current minute counts as not waiting.
        int nowPeople = feedHour * 60 + feedMin;
        MealInfo mealinfo;
        for(int i =0; i<Length;i++){
            mealinfo = lstMeal.get(i);
            int nAlarmTime = mealinfo.Hour * 60 + mealinfo.Min;
            if(nAlarmTime>nowPeople){
                mealinfo.isWaiting = 0;
            }else{
                mealinfo.isWaiting = 1;
            }
        }
        return 0;
    }


    private static GregorianCalendar getGregorTime(int diffHour) {

        Calendar cal = Calendar.getInstance();
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET); // 时区
        int dstOffset = cal.get(Calendar.DST_OFFSET); // 夏时令
        // Subtracting the zone and DST offsets moves the calendar's wall time to UTC. For example,
        // 10:00 at UTC+8 becomes 02:00, and a diffHour of 3 then yields 05:00.
        cal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        long time = cal.getTimeInMillis();
        long newTimeMs = time + diffHour*1000*3600;

        Date timeDate = new Date(newTimeMs);
        // The new calendar reads the shifted instant in the default zone, so its fields show the
        // wall time at UTC plus diffHour.
        GregorianCalendar mCalendar= new GregorianCalendar();
        mCalendar.setTime(timeDate);
        new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(mCalendar.getTime());
        return mCalendar;
    }

}
