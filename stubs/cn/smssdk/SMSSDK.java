// Stand-in for the MobTech SMS SDK: no SMS service; every request is answered "not available".
package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;

    private static final List<EventHandler> handlers = new ArrayList<>();

    public static synchronized void registerEventHandler(EventHandler handler) { handlers.add(handler); }

    public static synchronized void unregisterAllEventHandler() { handlers.clear(); }

    /** Sends nothing: each registered handler hears that the service is not available. */
    public static void getVerificationCode(String zone, String phone, String templateId, String signature) {
        List<EventHandler> copy;
        synchronized (SMSSDK.class) { copy = new ArrayList<>(handlers); }
        Throwable error = new Throwable("SMS verification is not available in this build");
        for (EventHandler h : copy) h.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error);
    }
}
