// Stand-in for the Getui push SDK: no push service; registers nothing, the client id stays empty.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    public interface DebugLogger { void log(String message); }

    private static final PushManager INSTANCE = new PushManager();
    private boolean turnedOn;
    private DebugLogger logger;

    public static PushManager getInstance() { return INSTANCE; }

    public void initialize(Context context) { log("initialize: no push service in this build"); }

    public void initialize(Context context, Class<?> serviceClass) { initialize(context); }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) { }

    public void setPrivacyPolicyStrategy(Context context, boolean agreed) { }

    public void setDebugLogger(Context context, DebugLogger logger) { this.logger = logger; }

    /** No service hands out an id, so it is empty. */
    public String getClientid(Context context) { return ""; }

    public boolean bindAlias(Context context, String alias) { return false; }

    public boolean unBindAlias(Context context, String alias, boolean self) { return false; }

    /** Result code: 0 would mean accepted; nothing is registered here, so it is always -1. */
    public int setTag(Context context, Tag[] tags, String sn) { return -1; }

    public void turnOnPush(Context context) { turnedOn = true; }

    public void turnOffPush(Context context) { turnedOn = false; }

    public boolean isPushTurnedOn(Context context) { return turnedOn; }

    public String getVersion(Context context) { return "stand-in"; }

    /** Accepts an hour of day and a duration of 0..23 hours, as a silent period would need. */
    public boolean setSilentTime(Context context, int beginHour, int durationHours) {
        return beginHour >= 0 && beginHour < 24 && durationHours >= 0 && durationHours < 24;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) { return false; }

    private void log(String s) { if (logger != null) logger.log(s); }
}
