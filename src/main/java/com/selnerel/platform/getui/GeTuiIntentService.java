/*
 * Receives callbacks from the Getui push SDK. The client id is persisted in the preferences file
 * getui_file under clientId. When no app UUID exists yet, the client id also seeds the UUID file.
 * A transmitted message is acknowledged, its payload is matched by keyword to post EventBus
 * events, and it is then parsed into a GTMessage, cached and announced. The remaining callbacks
 * only log.
 */
package com.selnerel.platform.getui;

import android.content.Context;

import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.bean.GTMessage;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.SharedPreferencesUtil;
import com.selnerel.platform.utils.UuidUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.greenrobot.eventbus.EventBus;

public class GeTuiIntentService extends GTIntentService {
    private static final String FILE_NAME = "getui_file";
    private static final String PUSH_CLIENTID = "clientId";
    public static String sClientid;

    /**
     * One Gson instance is reused for every message this service parses.
     */
    private Gson mGson = new Gson();

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        AppLog.Loge("lgqonReceiveClientId -> " + "clientid = " + clientid);
        // Ids rejected by AppUtils.IsNullString are neither stored nor used for the UUID.
        if (!AppUtils.IsNullString(clientid)) {
            saveGeTuiClientId(context, clientid);
            String uuid = AppUtils.getAppUUID(context);
            LgqLogPlus.e("获取设备唯一码："+uuid);
            // An existing UUID is kept; the client id is written only when none is found.
            if (AppUtils.IsNullString(uuid)) {
                UuidUtils.saveUUIDByFile(context, clientid);
            }
        }
    }

    /**
     * 获取个推clientId
     */
    public static String getGeTuiClientId(Context context) {
        // Returns "" until an id has been saved; the cast assumes the stored value is a String.
        String pushClientId = (String) new SharedPreferencesUtil(context, FILE_NAME)
                                        .getSPValue(PUSH_CLIENTID, "");
        AppLog.Loge("获取的个推推送地址为："+pushClientId);
        return pushClientId;
    }

    public static void saveGeTuiClientId(Context context, String clientId) {
        // Overwrites any previously stored id.
        new SharedPreferencesUtil(context, FILE_NAME).saveSPValue(PUSH_CLIENTID, clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        msg.getPkgName();
        msg.getClientId();

        // Feedback code 90001 is sent before the payload is inspected, so messages with a null
        // payload are acknowledged too. The result is only logged.
        boolean result = GeTuiUtils.sendFeedbackMessage(context, taskid, messageid, 90001);
        AppLog.Loge("call sendFeedbackMessage = " + (result ? "success" : "failed"));

        if (payload == null) {
            AppLog.Loge("receiver payload = null");
        } else {
            // Decoded with the platform default charset.
            String data = new String(payload);
            LgqLogPlus.e("个推获取数据："+data);

            // These are plain substring tests anywhere in the text, JSON values included. A
            // payload containing both "networktype" and "push.hb" posts event 258 and then event
            // 1325.
            if (data.contains("DEVICE_UNBIND") || data.contains("DEVICE_BIND") || data.contains("USER_PERMISSION")
                    || data.contains("networktype") || data.contains("onoffline") || data.contains("DEVICE_BIND_OTHER")) {
                EventBus.getDefault().post(new EBFragment(258, 0));
            }

            if (data.contains("push.hb")) {
                EventBus.getDefault().post(new EBFragment(1325, 0));
            }

            // 缓存个推消息并通知更新
            try {
                // Runs for every payload, including those matched above. Malformed JSON or an
                // empty payload only skips caching and the 2304 event.
                GTMessage gtMessage = mGson.fromJson(data, GTMessage.class);
                if (gtMessage != null) {
                    GeTuiMessageManage.cacheTheGeTuiMessage(gtMessage);
                    // Posted only after cacheTheGeTuiMessage returns.
                    EventBus.getDefault().post(new EBFragment(2304));
                }
            } catch (JsonSyntaxException e) {
                // Only JSON syntax errors are caught; any other runtime exception from parsing or
                // caching propagates.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        // The online state is not kept or acted on.
        LgqLogPlus.e("。。。。。。1111");
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LgqLogPlus.e("。。。。。。1111");
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        // Title and content are only logged; no event is posted for notifications.
        String content = msg.getContent();
        String title = msg.getTitle();
        LgqLogPlus.e("。通知1111===== "+content);
        LgqLogPlus.e("。通知1111===== "+title);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        LgqLogPlus.e("。。。。。。1111");
    }
}
