/*
 * Pushes an unread count to the launcher icon by two routes: a broadcast intent carrying the
 * count, package and launcher activity class, and a silent notification whose number counting
 * launchers show. The notification route creates its channel first on API 26 and up. Both routes
 * share the fixed notification id, so clearAllBadge can send a zero broadcast and cancel that one
 * notification.
 */
package com.selnerel.platform.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * The unread count on the launcher icon.
 */
public class BadgeUtils {
    private static final String CHANNEL = "badge";
    private static final int ID = 0x0BAD;

    // launchers that take the count by broadcast (Samsung, LG, Sony, HTC and others)
    public static boolean setCount(int count, Context context) {
        Intent i = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts are clamped, so -3 is sent as 0.
        i.putExtra("badge_count", Math.max(count, 0));
        i.putExtra("badge_count_package_name", context.getPackageName());
        // The class of the launcher activity, or an empty string when the package has no launch
        // intent; the lookup runs twice, once for the null test and once for the value.
        i.putExtra("badge_count_class_name", context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()) == null ? ""
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
        context.sendBroadcast(i);
        return true;
    }

    // launchers that count notifications: a silent notification carrying the number
    public static boolean setNotificationBadge(int count, Context context) {
        NotificationManagerCompat nm = NotificationManagerCompat.from(context);
        // Returns false without posting when the user has turned off notifications for the app.
        if (!nm.areNotificationsEnabled()) return false;
        if (Build.VERSION.SDK_INT >= 26) {
            // Minimum importance keeps the notification silent; registering an existing channel id
            // again does not raise its importance.
            NotificationChannel ch = new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_MIN);
            ch.setShowBadge(true);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(ch);
        }
        // Posting under the fixed ID replaces the previous badge notification instead of adding
        // another.
        nm.notify(ID, new NotificationCompat.Builder(context, CHANNEL).setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(AppUtils.getAppName(context)).setNumber(count).setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL).build());
        return true;
    }

    public static void clearAllBadge(Context context) {
        setCount(0, context);
        NotificationManagerCompat.from(context).cancel(ID);
    }
}
