/*
 * Wraps PushDatabaseManager for push-notification records: one call asks whether an event uid
 * already has a record at a given time, and the other stores a new record. Each call builds its
 * own manager from the passed Context.
 */
package com.selnerel.platform.feeder.comm;

import android.content.Context;

import com.selnerel.platform.feeder.PushDatabaseManager;

public class DatabaseUtils {

    //检查是否已存在相同时间的通知
    public static boolean checkPushIsExist(Context cons,String eventUid, long time) {
        PushDatabaseManager pushDatabaseManager = new PushDatabaseManager(cons);
        boolean checkSameByTime = pushDatabaseManager.checkSameByTime(eventUid, time);
        return checkSameByTime;
    }

    //插入通知
    public static void addToDatabase(Context context,String uuid, String eventUid, int eventType, long time,int codeId, int isRead) {
        PushDatabaseManager pushDatabaseManager = new PushDatabaseManager(context);
        // CheckPushSize is always called before addPush, so its handling of the stored rows
        // happens before the new row is added.
        pushDatabaseManager.CheckPushSize();
        pushDatabaseManager.addPush(eventUid, time, eventType,codeId, isRead, false);
    }

}
