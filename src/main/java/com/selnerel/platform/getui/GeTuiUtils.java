/*
 * Static wrappers around the PushManager singleton of the Getui SDK. They cover initialization,
 * client id lookup, alias and tag binding, push on/off, silent hours and feedback reporting.
 * initialize is meant to run before the others. Most methods forward their arguments and return
 * the SDK's result unchanged.
 */
package com.selnerel.platform.getui;

import android.content.Context;

import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.LgqLogPlus;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.util.List;

/**
 * 个推推送工具类
 */
public class GeTuiUtils {

    /**
     * Registers GeTuiPushService and the intent service, then enables the privacy policy strategy.
     * Any exception is logged and not rethrown, so callers cannot tell that initialization failed.
     */
    public static void initialize(Context context) {
        LgqLogPlus.e("进来个推。");
        try {
            // Both registrations use the application context, while setPrivacyPolicyStrategy
            // receives the caller's context unchanged.
            PushManager.getInstance().initialize(context.getApplicationContext(), GeTuiPushService.class);
            PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), com.selnerel.platform.getui.GeTuiIntentService.class);

            PushManager.getInstance().setPrivacyPolicyStrategy(context, true);
        } catch (Exception e) {
            AppLog.Loge("个推初始化失败：" + e.getMessage());
        }
    }

    public static String getClientId(Context context) {
        return PushManager.getInstance().getClientid(context);
    }

    public static boolean bindAlias(Context context, String alias) {
        return PushManager.getInstance().bindAlias(context, alias);
    }

    public static boolean unBindAlias(Context context, String alias, boolean asSelf) {
        return PushManager.getInstance().unBindAlias(context, alias, asSelf);
    }

    /**
     * Wraps each name in a Tag in list order, so ["a", "b"] gives two tags a and b. It sends them
     * with the current client id and returns the SDK's int result. A null list throws outside any
     * try.
     */
    public static int setTag(Context context, List<String> tagList) {
        Tag[] tags = new Tag[tagList.size()];
        for (int i = 0; i < tagList.size(); i++) {
            Tag t = new Tag();
            t.setName(tagList.get(i));
            tags[i] = t;
        }
        return PushManager.getInstance().setTag(context, tags, getClientId(context));
    }

    public static void openPush(Context context) {
        PushManager.getInstance().turnOnPush(context);
    }

    public static void closePush(Context context) {
        PushManager.getInstance().turnOffPush(context);
    }

    public static void stopPush(Context context) {

    }

    public static boolean isServerRuning(Context context) {
        return PushManager.getInstance().isPushTurnedOn(context);
    }

    public static String getVersion(Context context) {
        return PushManager.getInstance().getVersion(context);
    }

    public static boolean setSilentTime(Context context, int beginHour, int duration) {
        return PushManager.getInstance().setSilentTime(context, beginHour, duration);
    }

    public static boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, actionId);
    }
}
