/*
 * Buffers incoming push messages in a shared static list, then turns each one into a typed bean
 * and posts it on the default EventBus. Callers add messages with cacheTheGeTuiMessage. Later,
 * dealWithAllTheMessage walks the list in insertion order, passes each message to dealMessage and
 * empties the list afterwards. dealMessage matches the header's cmd string against the constants
 * below and converts the payload with a Gson round trip into the class for that command. It then
 * posts the result wrapped in an EBFragment together with a fixed integer for that command. A
 * command with no matching branch is dropped without a log line. Any exception is printed for that
 * one message only, and the rest still run.
 */
package com.selnerel.platform.getui;

import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.collar5.bean.CollarUpLoc;
import com.selnerel.platform.collar5.bean.CollarUrgency;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.bean.PushUvBean;
import com.selnerel.platform.bean.PushWaterBean;
import com.selnerel.platform.getui.dto.AccreditGuestBean;
import com.selnerel.platform.getui.dto.AccreditHostBean;
import com.selnerel.platform.getui.dto.CollarAlarm;
import com.selnerel.platform.getui.dto.CollarHb;
import com.selnerel.platform.getui.dto.CollarOnOffline;
import com.selnerel.platform.getui.dto.CollarTrack;
import com.selnerel.platform.getui.dto.DeviceUnbind;
import com.selnerel.platform.getui.dto.FeedEventBean;
import com.selnerel.platform.bean.GTMessage;
import com.selnerel.platform.bean.GTMessageHeader;
import com.selnerel.platform.getui.dto.LocationPushData;
import com.selnerel.platform.getui.dto.LoginOut;
import com.selnerel.platform.getui.dto.PermissionDto;
import com.selnerel.platform.getui.dto.QrAuthBean;
import com.selnerel.platform.getui.dto.TerminalAuthorizeBean;
import com.selnerel.platform.mine.bean.MsgNetBean;
import com.selnerel.platform.mine.bean.MsgNoticeNetBean;
import com.selnerel.platform.utils.AppLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GeTuiMessageManage {

    /**
     * 个推消息总队列
     */
    public static List<GTMessage> GeTuiMessageList = new ArrayList<>();


    //推送消息的接口名字
    private static final String PUSH_LED_STATUS = "push.led_status";//推送类型：push.led_status，项圈七彩灯开关状态推送，接收的数据
    /**
     * Public, so code outside this class can compare against the same cmd string that dealMessage
     * matches.
     */
    public static final String PUSH_ALARM = "push.alarm";//推送类型：push.alarm，提醒类的推送，例如走出围栏提醒，接收的数据
    private static final String PUSH_LOCATION = "push.location";//推送类型：push.location，定位类的推送，接收的数据
    private static final String PUSH_ONOFFLINE = "push.onoffline";//推送类型：push.onoffline，在线离线的推送，接收的数据
    private static final String PUSH_DEVICEUNBIND = "push.device_unbind";//push.device_unbind，设备被解绑的推送，接收的数据
    private static final String PUSH_LOGINOUT = "push.user_logout";//push.user_logout，用户退出至登录的推送，接收的数据
    private static final String PUSH_PERMISSION = "push.device_permission";//push.device_permission，被授权设备的推送，接收的数据
    private static final String PUSH_SPORT = "push.sport";
    private static final String PUSH_HB = "push.hb";//push.hb，设备心跳推送（更新项圈信号和电量），接收的数据
    /**
     * Payloads for this command parse into CollarTrack, the same class used by the fence and
     * transcribe commands below. Subscribers can tell them apart only by the integer posted with
     * the bean: 2325, 2328 or 2329.
     */
    private static final String PUSH_TRACK_STATUS = "push.track_status";//push.track_status，设备推送(定时自动关闭定位追踪)，接收的数据
    private static final String PUSH_FENCE_STATUS = "push.fence_status";//push.fence_status，设备推送(自动关闭围栏推送)，接收的数据
    private static final String PUSH_TRANSCRIBE_STATUS = "push.transcribe_status";//push.transcribe_status，设备推送(轨迹录制完成推送)，接收的数据
    private static final String PUSH_URGENCY_STATUS = "push.urgency_status";//push.urgency_status，设备推送(开关紧急追踪)，接收的数据
    private static final String PUSH_UPLOAD_LOC = "push.uploadLoc";//push.uploadLoc，设备推送(后台请求app定位推送)，接收的数据

    /**
     * 授权解除被获授权方提示语
     */
    //push.device_permission_cancel
    private static final String PUSH_ACCREDIT_HOST = "push.device_permission_cancel";//push.device_permission_cancel，被授权设备的推送，接收的数据

    /**
     * 授权解除授权方提示语
     */
    //push.device_permission_authorized_cancel
    private static final String PUSH_ACCREDIT_GUEST = "push.device_permission_authorized_cancel";//push.device_permission_authorized_cancel，被授权设备的推送，接收的数据


    private static final String PUSH_PUBLIC_MESSAGE = "push.publish";//push.publish，系统公告接收的推送，接收的数据
    private static final String PUSH_NOTICE_MESSAGE = "push.notice";//push.notice，系统通知接收的推送，接收的数据
    /**
     * This is the only command whose payload is never parsed. dealMessage logs the data and posts
     * a bare EBFragment(2321) with no bean.
     */
    private static final String PUSH_SERVICE_MESSAGE = "push.customer_count";//push.customer_count，系统客服更新的接收的推送，接收的数据
    private static final String PUSH_TERMINAL_AUTHORIZE = "terminal.authorize";//terminal.authorize，授权登录终端接收的推送，接收的数据
    /**
     * Public like PUSH_ALARM, so other classes can reference the exact cmd string.
     */
    public static final String PUSH_USER_QR_AUTH = "push.user_qr_auth";//push.user_qr_auth，主人接收到客人的授权登录请求的推送，接收的数据


    /**
     * 处理队列中所有缓存的个推消息，按类型通过EventBus分发，页面由各自订阅获取
     */
    public static void dealWithAllTheMessage() {
        AppLog.Loge("个推消息队列有" + GeTuiMessageList.size() + "条数据");
        // An empty queue returns at once, so nothing is posted or cleared.
        if (GeTuiMessageList == null || GeTuiMessageList.size() <= 0)
            return;

        // Messages are handled one by one in the order they were cached. A null bean or a caught
        // exception inside dealMessage ends only that message's handling, and the loop moves on to
        // the next entry.
        for (int i = 0; i < GeTuiMessageList.size(); i++) {
            dealMessage(GeTuiMessageList.get(i));
        }
        //发送完成 队列清空
        GeTuiMessageList.clear();
    }

    /**
     * Appends with no deduplication and no null filtering, so the same message cached twice is
     * dispatched twice. A null entry later makes dealMessage throw inside its try, so it is only
     * printed. Nothing is posted until dealWithAllTheMessage runs.
     */
    public static void cacheTheGeTuiMessage(GTMessage message) {
        if (GeTuiMessageList != null) {
            GeTuiMessageList.add(message);
        }
    }

    /**
     * This name is matched by exact string equality like the others. Its payload becomes a
     * FeedEventBean posted with 2349.
     */
    public static final String PUSH_FEED_EVENT = "control.feedevent";//喂食回显推送
    public static final String AUTHORIZED_CANCEL_PERMISSION = "AUTHORIZED_CANCEL_PERMISSION";
    public static final String PUSH_NOTICE_CANCLE = "USER_CANCEL_PERMISSION";//授权解除
    /**
     * Valve and sterilize pushes map to PushWaterBean with 2357 and PushUvBean with 2356. Both are
     * null-checked before posting.
     */
    public static final String PUSH_VALVAS_EVENT = "push.valvestatus";//水阀推送
    public static final String PUSH_STERILIZE_EVENT = "push.sterilizestatus";//杀菌灯推送

    /**
     * Runs an if/else chain over the header cmd, and the first match wins. Each comparison is
     * written as constant.equals(cmd), so a null cmd matches nothing instead of throwing. A
     * matching branch logs the raw data, converts it into that command's class, and usually
     * returns early if the result is null. Otherwise it posts EBFragment(code, bean).
     */
    private static void dealMessage(GTMessage gtMessage) {

        try {

            // A fresh Gson instance is created per message. It serves only the
            // serialize-then-parse conversion in whichever branch matches.
            Gson gson = new Gson();
            // A null header makes the first getCmd call throw. The catch at the end prints the
            // trace and the message is skipped.
            GTMessageHeader header = gtMessage.getHeader();


            if (PUSH_LED_STATUS.equals(header.getCmd())) {
                AppLog.Loge("获取到推送类型：" + PUSH_LED_STATUS + "，项圈七彩灯开关状态推送，接收的数据" + gtMessage.getData());
                // Round trip: getData is written back to JSON and parsed into the target class,
                // which turns a generically held payload into a typed DTO. A null payload
                // serializes to "null", and Gson parses that back to null.
                PushLedDTO dto = gson.fromJson(gson.toJson(gtMessage.getData()), PushLedDTO.class);
                // No null check in this branch, so a null payload is posted as an EBFragment that
                // carries null.
                EventBus.getDefault().post(new EBFragment(2323, dto));

            } else if (PUSH_ALARM.equals(header.getCmd())) {
                AppLog.Loge("获取到推送类型：" + PUSH_ALARM + "，提醒类的推送，例如走出围栏提醒，接收的数据" + gtMessage.getData());

                // Like the LED branch, this one posts the parsed CollarAlarm even when it is null.
                CollarAlarm dto = gson.fromJson(gson.toJson(gtMessage.getData()), CollarAlarm.class);
                EventBus.getDefault().post(new EBFragment(2305, dto));

            } else if (PUSH_LOCATION.equals(header.getCmd())) {

                AppLog.Loge("获取到推送类型：" + PUSH_LOCATION + "，定位类的推送，接收的数据" + gtMessage.getData());
                LocationPushData bean = gson.fromJson(gson.toJson(gtMessage.getData()), LocationPushData.class);
                // Returning here ends dealMessage for this message only. The outer loop still
                // processes the remaining queue.
                if (bean == null) {
                    return;
                }

                EventBus.getDefault().post(new EBFragment(2306, bean));

            } else if (PUSH_ONOFFLINE.equals(header.getCmd())) {
                AppLog.Loge("获取到推送类型：" + PUSH_ONOFFLINE + "，在线离线的推送，接收的数据" + gtMessage.getData());

                CollarOnOffline bean = gson.fromJson(gson.toJson(gtMessage.getData()), CollarOnOffline.class);
                if (bean == null) {
                    return;
                }

                EventBus.getDefault().post(new EBFragment(2307, bean));

            } else if (PUSH_HB.equals(header.getCmd())) {
                AppLog.Loge("获取到推送类型：" + PUSH_HB + "，设备心跳推送（更新项圈信号和电量），接收的数据" + gtMessage.getData());
                CollarHb bean = gson.fromJson(gson.toJson(gtMessage.getData()), CollarHb.class);
                if (bean == null) {
                    return;
                }

                EventBus.getDefault().post(new EBFragment(2324, bean));

            } else if (PUSH_TRACK_STATUS.equals(header.getCmd())) {
                AppLog.Loge("获取到推送类型：" + PUSH_TRACK_STATUS + "，设备推送(定时自动关闭定位追踪)，接收的数据" + gtMessage.getData());
                CollarTrack bean = gson.fromJson(gson.toJson(gtMessage.getData()), CollarTrack.class);
                if (bean == null) {
                    return;
                }

                EventBus.getDefault().post(new EBFragment(2325, bean));


            } else if (PUSH_URGENCY_STATUS.equals(header.getCmd())) {
                AppLog.Loge("获取到推送类型：" + PUSH_URGENCY_STATUS + "，设备推送(C5:开关紧急追踪)，接收的数据" + gtMessage.getData());
                CollarUrgency bean = gson.fromJson(gson.toJson(gtMessage.getData()), CollarUrgency.class);
                if (bean == null) {
                    return;
                }

                // Code 2341 carries a CollarUrgency bean; subscribers must cast the payload to
                // that class for this code.
                EventBus.getDefault().post(new EBFragment(2341, bean));
            } else if (PUSH_UPLOAD_LOC.equals(header.getCmd())) {
                AppLog.Loge("获取到推送类型：" + PUSH_UPLOAD_LOC + "，设备推送(C5:后台请求app定位推送)，接收的数据" + gtMessage.getData());
                CollarUpLoc bean = gson.fromJson(gson.toJson(gtMessage.getData()), CollarUpLoc.class);
                if (bean == null) {
                    return;
                }

                // Code 2346 carries a CollarUpLoc bean, so it is distinct from the location push,
                // which uses 2306.
                EventBus.getDefault().post(new EBFragment(2346, bean));
            } else if (PUSH_VALVAS_EVENT.equals(header.getCmd())) {
                AppLog.Loge("获取到推送类型：" + PUSH_VALVAS_EVENT + "，设备推送(D07:水阀信息推送)，接收的数据" + gtMessage.getData());
                PushWaterBean bean = gson.fromJson(gson.toJson(gtMessage.getData()), PushWaterBean.class);
                if (bean == null) {
                    return;
                }

                EventBus.getDefault().post(new EBFragment(2357, bean));
            } else if (PUSH_STERILIZE_EVENT.equals(header.getCmd())) {
                AppLog.Loge("获取到推送类型：" + PUSH_STERILIZE_EVENT + "，设备推送(D07:杀菌灯信息推送)，接收的数据" + gtMessage.getData());
                PushUvBean bean = gson.fromJson(gson.toJson(gtMessage.getData()), PushUvBean.class);
                if (bean == null) {
                    return;
                }

                EventBus.getDefault().post(new EBFragment(2356, bean));
            } else if (PUSH_FENCE_STATUS.equals(header.getCmd())) {
                AppLog.Loge("获取到推送类型：" + PUSH_FENCE_STATUS + "，设备推送(自动关闭围栏推送)，接收的数据" + gtMessage.getData());
                // The same CollarTrack conversion as the track status branch. Only code 2328
                // separates this event from 2325 and 2329.
                CollarTrack bean = gson.fromJson(gson.toJson(gtMessage.getData()), CollarTrack.class);
                if (bean == null) {
                    return;
                }
                EventBus.getDefault().post(new EBFragment(2328, bean));

            } else if (PUSH_TRANSCRIBE_STATUS.equals(header.getCmd())) {

                AppLog.Loge("获取到推送类型：" + PUSH_TRANSCRIBE_STATUS + "，设备推送(轨迹录制完成推送)，接收的数据" + gtMessage.getData());

                // CollarTrack again, posted with 2329. A payload that Gson cannot map into this
                // class throws here, and the catch handles it.
                CollarTrack bean = gson.fromJson(gson.toJson(gtMessage.getData()), CollarTrack.class);

                if (bean == null) {
                    return;
                }

                //发送轨迹回传接口
                EventBus.getDefault().post(new EBFragment(2329, bean));

            } else if (PUSH_DEVICEUNBIND.equals(header.getCmd())) {
                AppLog.Loge("获取到推送类型：" + PUSH_DEVICEUNBIND + "，设备被解绑的推送，接收的数据" + gtMessage.getData());

                DeviceUnbind bean = gson.fromJson(gson.toJson(gtMessage.getData()), DeviceUnbind.class);
                if (bean == null) {
                    return;
                }

                EventBus.getDefault().post(new EBFragment(2308, bean));

            } else if (PUSH_LOGINOUT.equals(header.getCmd())) {
                AppLog.Loge("获取到推送类型：" + PUSH_LOGINOUT + "，用户退出至登录的推送，接收的数据" + gtMessage.getData());
                LoginOut bean = gson.fromJson(gson.toJson(gtMessage.getData()), LoginOut.class);
                if (bean == null) {
                    return;
                }

                EventBus.getDefault().post(new EBFragment(2309, bean));

            } else if (PUSH_PERMISSION.equals(header.getCmd())) {
                AppLog.Loge("获取到推送类型：" + PUSH_PERMISSION + "，被授权设备的推送，接收的数据" + gtMessage.getData());
                PermissionDto bean = gson.fromJson(gson.toJson(gtMessage.getData()), PermissionDto.class);
                if (bean == null) {
                    return;
                }

                EventBus.getDefault().post(new EBFragment(2310, bean));

            } else if (PUSH_ACCREDIT_HOST.equals(header.getCmd())) {
                AppLog.Loge("获取到推送类型：" + PUSH_ACCREDIT_HOST + "，被授权设备的推送，接收的数据" + gtMessage.getData());
                AccreditHostBean bean = gson.fromJson(gson.toJson(gtMessage.getData()), AccreditHostBean.class);
                if (bean == null) {
                    return;
                }

                EventBus.getDefault().post(new EBFragment(2311, bean));

            } else if (PUSH_ACCREDIT_GUEST.equals(header.getCmd())) {
                AppLog.Loge("获取到推送类型：" + PUSH_ACCREDIT_GUEST + "，被授权设备的推送，接收的数据" + gtMessage.getData());
                AccreditGuestBean bean = gson.fromJson(gson.toJson(gtMessage.getData()), AccreditGuestBean.class);
                if (bean == null) {
                    return;
                }

                EventBus.getDefault().post(new EBFragment(2312, bean));

            } else if (PUSH_PUBLIC_MESSAGE.equals(header.getCmd())) {

                AppLog.Loge("获取到推送类型：" + PUSH_PUBLIC_MESSAGE + "，系统公告接收的推送，接收的数据" + gtMessage.getData());
                MsgNetBean bean = gson.fromJson(gson.toJson(gtMessage.getData()), MsgNetBean.class);
                if (bean == null) {
                    return;
                }

                EventBus.getDefault().post(new EBFragment(2313, bean));
            } else if (PUSH_NOTICE_MESSAGE.equals(header.getCmd())) {
                AppLog.Loge("获取到推送类型：" + PUSH_NOTICE_MESSAGE + "，系统通知接收的推送，接收的数据" + gtMessage.getData());
                MsgNoticeNetBean bean = gson.fromJson(gson.toJson(gtMessage.getData()), MsgNoticeNetBean.class);
                if (bean == null) {
                    return;
                }

                EventBus.getDefault().post(new EBFragment(2320, bean));
            } else if (PUSH_SERVICE_MESSAGE.equals(header.getCmd())) {

                AppLog.Loge("获取到推送类型：" + PUSH_SERVICE_MESSAGE + "，系统客服接收的推送，接收的数据" + gtMessage.getData());
                // The data is logged but never converted, and the one-argument EBFragment
                // constructor is used, so subscribers receive no payload for 2321.
                EventBus.getDefault().post(new EBFragment(2321));
            } else if (PUSH_TERMINAL_AUTHORIZE.equals(header.getCmd())) {

                AppLog.Loge("获取到推送类型：" + PUSH_TERMINAL_AUTHORIZE + "，授权登录终端接收的推送，接收的数据" + gtMessage.getData());
                // Code 2326 carries a TerminalAuthorizeBean, and a null result stops before
                // posting.
                TerminalAuthorizeBean bean = gson.fromJson(gson.toJson(gtMessage.getData()), TerminalAuthorizeBean.class);
                if (bean == null) {
                    return;
                }

                EventBus.getDefault().post(new EBFragment(2326, bean));

            } else if (PUSH_USER_QR_AUTH.equals(header.getCmd())) {

                AppLog.Loge("获取到推送类型：" + PUSH_USER_QR_AUTH + "，主人接收到客人的授权登录请求的推送，接收的数据" + gtMessage.getData());
                // Code 2327 carries a QrAuthBean for this command.
                QrAuthBean bean = gson.fromJson(gson.toJson(gtMessage.getData()), QrAuthBean.class);
                if (bean == null) {
                    return;
                }

                EventBus.getDefault().post(new EBFragment(2327, bean));

            } else if (PUSH_FEED_EVENT.equals(header.getCmd())) {
                AppLog.Loge("获取到推送类型：" + PUSH_FEED_EVENT + "，喂食器喂食结果推送推送，接收的数据" + gtMessage.getData());
                FeedEventBean bean = gson.fromJson(gson.toJson(gtMessage.getData()), FeedEventBean.class);
                if (bean == null) {
                    return;
                }

                EventBus.getDefault().post(new EBFragment(2349, bean));

            }
        } catch (Exception e) {
            // Gson parse or type errors and null dereferences for one message end up here. They
            // are printed and swallowed, so dealWithAllTheMessage never sees a failure.
            e.printStackTrace();
        }
    }


}
