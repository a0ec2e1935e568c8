/*
 * Keeps reminder events in the Android calendar provider for the app. Before inserting,
 * addCalendarEvent gets the id of the app's own calendar through checkAndAddCalendarAccount. That
 * method looks the calendar up by account name and type, creates it with a sync-adapter insert
 * when it is absent, and makes a hidden one visible. Each event's description ends with a tag that
 * dealWithDescription builds from a message id, and deleteEventById, getCountEventById and
 * delectAllRemind find events only through that tag. An event is inserted first, then a reminder
 * row is added with its id, and setRepeatEvent may add a repeat rule.
 */
package com.selnerel.platform.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日历提醒的操作类
 */

public class CalendarReminderUtils {

    /**
     * Content URIs of the provider's calendars, events and reminders tables; every provider call
     * in this class is built from these three.
     */
    private static String CALENDER_URL = "content://com.android.calendar/calendars";
    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";
    /**
     * Prefix inside the description tag. delectAllRemind searches for "<" followed by this prefix,
     * so that pattern and dealWithDescription must change together.
     */
    private static String TITLE_PER = "SELNEREL_";

    /**
     * The app's calendar is found by the account name and type below and created with all four
     * values. A new name or type makes the next call create another calendar, because the old one
     * no longer matches the lookup.
     */
    private static String CALENDARS_NAME = "petcare";
    private static String CALENDARS_ACCOUNT_NAME = "calendar@petcare.example";
    private static String CALENDARS_ACCOUNT_TYPE = "com.android.selnerel";
    private static String CALENDARS_DISPLAY_NAME = "petcare";


    /**
     * Parses a local-time string of the form yyyy-MM-dd HH:mm:ss in the device's default time zone
     * and returns epoch milliseconds. Text that does not match the pattern throws ParseException.
     */
    public static long dateToStamp(String s) throws ParseException {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        res = String.valueOf(ts);
        return ts;
    }




    /**
     * 删除描述中带有该消息id标记的日历事件
     */
    public static void deleteEventById(Context mContext, int messageid) {
        // Deletes every event whose description contains the tag from dealWithDescription. For id
        // 12 the tag is "<SELNEREL_12>", and the closing ">" keeps id 1 from matching it. The query
        // has no selection, so events in every calendar the provider exposes are scanned, not only
        // this app's calendar. A null context does nothing.
        if (mContext == null) {
            return;
        }
        // All columns are requested, but only the description and id columns are read below.
        Cursor cursor = mContext.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null,null,null,null);
        try {
            if (cursor == null) { // 查询返回空值
                return;
            }

            // An empty result skips the loop, and the cursor is still closed in finally.
            int count = cursor.getCount();
            if (count > 0) { // 存在现有事件

                cursor.moveToFirst();
                for(;!cursor.isAfterLast();) {

                    String eventDecription = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));

                    Log.e("删除=== ", "删除==== " + eventDecription);

                    // Null or blank descriptions cannot hold the tag, so they are passed over
                    // without a check.
                    if(!IsNullString(eventDecription)) {
                        if(!eventDecription.contains(dealWithDescription(messageid))) {
                            cursor.moveToNext();
                            continue;
                        }else {
                            // Calendars._ID and the events table's id column share the name "_id",
                            // so this reads the event row's id. That id is appended to the events
                            // URI so the delete removes only that one row.
                            int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));

                            Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), id);
                            int rows = mContext.getContentResolver().delete(deleteUri, null, null);
                            Log.e("删除=== ", "删除=ww=== " + rows);
                            // A result of -1 ends the method at once, and any later matching
                            // events stay. Zero deleted rows lets the scan go on.
                            if (rows == -1) { // 事件删除失败
                                return;
                            }

                        }
                    }

                    // The blank case and a deletion both fall through to here; the non-matching
                    // case has already moved the cursor before its continue.
                    cursor.moveToNext();
                }

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 删除本应用添加的所有日历事件（描述中带有 "<SELNEREL_" 标记）
     */
    public static void delectAllRemind(Context mContext) {
        if (mContext == null) {
            return;
        }
        // A single provider delete removes the events of every message id, in any calendar. In SQL
        // LIKE, the underscore inside the prefix matches any single character.
        mContext.getContentResolver().delete(Uri.parse(CALENDER_EVENT_URL),
                CalendarContract.Events.DESCRIPTION + " LIKE ?", new String[]{"%<" + TITLE_PER + "%"});
    }

    /**
     * 描述中带有该消息id标记的日历事件个数
     */
    public static int getCountEventById(Context mContext, int messageid) {
        if (mContext == null) {
            return 0;
        }
        // Counts inside the provider rather than by scanning rows. For id 5 the pattern is
        // "%<SELNEREL_5>%", and the closing ">" keeps it from matching id 50. A null cursor counts
        // as 0.
        Cursor cursor = mContext.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null,
                CalendarContract.Events.DESCRIPTION + " LIKE ?", new String[]{"%" + dealWithDescription(messageid) + "%"}, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * 事件标题，为空时用空串
     */
    public static String dealWithTitle(String title, int messageid) {
        // A null title becomes ""; any other value, blank included, is returned as it is.
        return title == null ? "" : title;
    }

    /**
     * 添加日历事件
     */
    public static void addCalendarEvent(Context context, int messageid, String title,
                                        String description, long time, int previousDate, int
                                                hasRepeat, String location) throws ParseException {
        // The start time is in epoch milliseconds, previousDate is the number of minutes before
        // the start at which the alert fires, and hasRepeat is one of the ScheduleConstants codes.
        // location goes only into the log line. A null context, a missing calendar or a failed
        // event insert ends the method without adding anything.
        if (context == null) {
            return;
        }


        // Reuses the app's own calendar or creates it. A negative id means both failed.
        long calId = checkAndAddCalendarAccount(context); // 获取日历账户的id
        if (calId < 0) { // 获取账户id失败直接返回，添加日历事件失败
            return;
        }

        String realdescription = "";
        // 添加日历事件
        if (IsNullString(description) || description.equals("NULL") || description.equals("null")) {
            realdescription = "";
        }else {
            realdescription = description;
        }

        // The tag always goes on its own line. "Feed" with id 7 becomes "Feed\n<SELNEREL_7>", and
        // an empty description becomes "\n<SELNEREL_7>".
        description = realdescription + "\n" + dealWithDescription(messageid);

        // The event's zone is the device's current default. DTSTART and DTEND are absolute
        // milliseconds and are not shifted by it.
        String uTimeZone = TimeZone.getDefault().getID();

        AppLog.e("插入日历的信息--标题：" + title + "--内容：" + description + "--时区：" + uTimeZone+ "--地区："+location);

        /** 时间 */
        // 起始时间
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        long start = mCalendar.getTime().getTime();
        // The end is always ten minutes after the start: a start of 1,000,000 ms gives an end of
        // 1,600,000 ms. Reading the value back through Calendar returns the same milliseconds.
        mCalendar.setTimeInMillis(start + (10 * 60 * 1000)); // 结束时间为开始后10分钟
        long end = mCalendar.getTime().getTime();

        /** 插入表中的数据 */
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calId); // 插入账户的id
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        // HAS_ALARM is set because a reminder row is added for this event after the insert.
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, uTimeZone);
        event.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_DEFAULT);
        event.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_TENTATIVE);
        event.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

        // Must run before the insert below, because any RRULE it adds is written only as part of
        // these values.
        setRepeatEvent(event, hasRepeat, time);

        /** 获取日历事件的url **/
        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event);
        if (newEvent == null) { // 添加日历事件失败直接返回
            return;
        }

        /** 事件提醒的设定 */
        ContentValues values = new ContentValues();
        // parseId reads the numeric id at the end of the URI that the insert returned, which links
        // the reminder to the new event.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        // 提前previousDate分钟提醒
        values.put(CalendarContract.Reminders.MINUTES, previousDate);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri = context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), values);
        // A failed reminder insert is only logged. The event already inserted stays, still marked
        // with HAS_ALARM.
        if (uri == null) { // 添加事件提醒失败
            AppLog.Loge("添加日历提醒失败,标题为：" + title);
        }
    }

    /**
     * Changing this format stops deleteEventById from finding events written with the old tag. For
     * example, 42 gives "<SELNEREL_42>".
     */
    public static String dealWithDescription(int id){
        return "<"+ TITLE_PER + id +">";
    }

    /**
     * Maps a repeat code to an RRULE. Daily gives 30 occurrences, weekly gives 4 and monthly gives
     * 6. Yearly runs until two years after the start. Every two weeks has no COUNT or UNTIL, so it
     * repeats with no end. NOREPEAT and any unknown code leave the rule empty.
     */
    private static void setRepeatEvent(ContentValues event, int hasRepeat, long time) {

        String rrule = "";
        switch (hasRepeat) {
            case ScheduleConstants.REPEAT_CYCLE_NOREPEAT:
                rrule = "";
                break;
            case ScheduleConstants.REPEAT_CYCLE_DAILY:
                rrule = "FREQ=DAILY;WKST="+"SU"+";COUNT="+"30";
                break;
            case ScheduleConstants.REPEAT_CYCLE_WEEKLY:
                rrule = "FREQ=WEEKLY;WKST="+"SU"+";COUNT="+"4";
                break;
            case ScheduleConstants.REPEAT_CYCLE_MONTHLY:
                rrule = "FREQ=MONTHLY;WKST="+"SU"+";COUNT="+"6";
                break;
            case ScheduleConstants.REPEAT_CYCLE_YEARLY:
                rrule = "FREQ=YEARLY;WKST="+"SU"+";UNTIL="+getUntilTime(time, hasRepeat, 2);
                break;
            case ScheduleConstants.REPEAT_CYCLE_TWO_WEEKLY:
                rrule = "FREQ=WEEKLY;INTERVAL=2;WKST="+"SU";
                break;
            default:
                break;
        }

        AppLog.Loge("插入的重复规则是："+rrule);
        // An empty rule leaves RRULE out of the values, so the event occurs once.
        if(!IsNullString(rrule)){
            event.put(CalendarContract.Events.RRULE, rrule);
        }
    }

    /**
     * 事件重复周期的常量（6个）
     */
    public static class ScheduleConstants {

        /*无重复*/
        public static final int REPEAT_CYCLE_NOREPEAT = 0x00;
        /*每天*/
        public static final int REPEAT_CYCLE_DAILY = 0x01;
        /*每周*/
        public static final int REPEAT_CYCLE_WEEKLY = 0x02;
        /*每月*/
        public static final int REPEAT_CYCLE_MONTHLY = 0x03;
        /*每年*/
        public static final int REPEAT_CYCLE_YEARLY = 0x04;
        /*每两周*/
        public static final int REPEAT_CYCLE_TWO_WEEKLY = 0x05;
    }

    /**
     * 判断字符串是否为null、空或只含空白
     *
     * @param strUserName 要判断的字符串
     * @return true 为空 false 非空
     */

    public static boolean IsNullString(String strUserName) {
        if (null == strUserName) {
            return true;
        }

        // trim removes leading and trailing characters up to the space character, so a string made
        // only of spaces or tabs counts as empty.
        if (TextUtils.isEmpty(strUserName) || TextUtils.equals("", strUserName.trim())) {
            return true;
        }
        return false;
    }

    /**
     * Moves the start forward by count units of the repeat period and returns the result as
     * yyyyMMdd, "T", HHmmss, "Z". Both formatters use UTC. Codes outside daily,
     * weekly, monthly and yearly leave the time unchanged.
     */
    private static String getUntilTime(long startTimes, int hasRepeat, int count){

        SimpleDateFormat donateFormatDate = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat donateFormatTime = new SimpleDateFormat("HHmmss");
        donateFormatDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        donateFormatTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(startTimes);
        // The Calendar uses the device's default zone, so month and year steps follow local dates,
        // while the result is printed in UTC below.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        if(hasRepeat == ScheduleConstants.REPEAT_CYCLE_DAILY) {    //天
            calendar.add(Calendar.DATE, count);
        }else if(hasRepeat == ScheduleConstants.REPEAT_CYCLE_WEEKLY) {    //week
            calendar.add(Calendar.DATE, 7*count);
        }else if(hasRepeat == ScheduleConstants.REPEAT_CYCLE_MONTHLY) {    //month
            calendar.add(Calendar.MONTH, count);
        }else if(hasRepeat == ScheduleConstants.REPEAT_CYCLE_YEARLY) {    //year

            calendar.add(Calendar.YEAR, count);
        }

        long resultTimes = calendar.getTime().getTime();

        AppLog.Loge("采用的计划时间："+ timeDate(startTimes/1000) + "---重复结束时间："+ timeDate(resultTimes/1000) );

        Date donateDatesDAY = new Date(resultTimes);
        // The date part and the time part come from the same instant and are joined into the UNTIL
        // value that setRepeatEvent puts into the yearly rule.
        String dataDonateTime = donateFormatDate.format(donateDatesDAY) + "T" + donateFormatTime.format(donateDatesDAY) + "Z";
        return dataDonateTime;

    }

    //秒级时间戳转字符串
    public static String timeDate(long time) {
        // Takes seconds, not milliseconds: 90 becomes 90,000 ms before it is formatted in the
        // device's default zone.
        Date date = new Date(time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }


    private static long checkAndAddCalendarAccount(Context context) {
        // Returns the id of an existing app calendar. Otherwise it adds one and, on success, looks
        // it up again instead of using the id the insert returned, so the result is -1 whenever
        // that second lookup finds nothing.
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            AppLog.Loge("已经存在，日历的ID为：" + oldId);
            return oldId;
        } else {

            AppLog.Loge("找不到对应的账号，首次创建");

            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                // The log line calls checkCalendarAccount as well, so after a creation the lookup
                // query runs twice.
                AppLog.Loge("添加成功后，获取日历的ID为："+ checkCalendarAccount(context));
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    private static long addCalendarAccount(Context context) {
        // Creates a visible calendar with owner access for the app's account, set to sync events,
        // in the device's current time zone.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDER_URL);
        // The provider accepts new calendars only from a sync adapter, so the URI marks the caller
        // as one and names the same account as the values.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        // Returns the new row's id from the result URI, or -1 when the insert returns null.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 检查是否存在现有账户，存在则返回账户id，否则返回-1
     */
    private static int checkCalendarAccount(Context context) {
        // Only rows whose account name and account type both match the app's constants are
        // returned.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null,
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE}, null);
        try {
            if (cursor == null) { // 查询返回empty，说明没有账户
                return -1;
            }

            int count = cursor.getCount();
            // Only calendars of this app's account are queried. The first row's id is
            // returned, and if that row is hidden its account is made visible first.
            if (count > 0) { // 存在现有账户，取第一个账户的id返回

                cursor.moveToFirst();
                int visible = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars.VISIBLE));

                if(visible == 0) {      //关闭日历提醒
                    AppLog.Loge("第一个账户，日历的账号为"+ cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME) +"，状态已关闭，执行后台开启");
                    // The update uses the row's own account name and type. Its result is only
                    // logged, and the id is returned whether or not the update succeeded.
                    AppLog.Loge("修改日历账号开启，状态返回：" + updateCalendarAccount(context,cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME)),cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_TYPE))));
                }

                AppLog.Loge("第一个账户，日历的账号为"+ CALENDARS_ACCOUNT_NAME + "，状态已开启");
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }else {

                for(;cursor.moveToNext();) {
                    int visible = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars.VISIBLE));
                    String display = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME));
                    int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                    if(visible == 1 && display.equals(CALENDARS_ACCOUNT_NAME)) {
                        AppLog.Loge("找到了，日历的账号为"+ CALENDARS_ACCOUNT_NAME + "，状态已开启");
                        return id;
                    }else if(visible == 0 && display.equals(CALENDARS_ACCOUNT_NAME)) {//关闭日历提醒
                        AppLog.Loge("找到了，日历的账号为"+ CALENDARS_ACCOUNT_NAME + "，状态已关闭，执行后台开启");
                        AppLog.Loge("修改日历账号开启，状态返回：" +updateCalendarAccount(context,CALENDARS_ACCOUNT_NAME,CALENDARS_ACCOUNT_TYPE));;
                        return id;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when no row matched; -1 tells the caller to create a calendar.
        return -1;
    }

    /**
     * 将指定账户的日历设为可见，并更新时区
     */
    private static int updateCalendarAccount(Context context, String accountname, String accounttype) {

        // Sets every calendar row with this account name to visible and moves it to the device's
        // current time zone. The account type appears only in the sync-adapter URI, not in the
        // selection. Returns the number of rows updated.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.VISIBLE, 1); // 日历开启
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());

        Uri calendarUri = Uri.parse(CALENDER_URL);
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountname)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accounttype)
                .build();

        int result = context.getContentResolver().update(calendarUri,values,CalendarContract.Calendars.ACCOUNT_NAME + " = ?",new String[]{accountname});

        return result;

    }

}
