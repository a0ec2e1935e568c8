/*
 * Converts queued push messages into typed beans and broadcasts each one on the default EventBus.
 * Callers add messages to the shared static list with cacheTheGeTuiMessage. dealWithAllTheMessage
 * then drains that list in insertion order, hands each message to dealMessage and empties the
 * list. dealMessage matches the header cmd against the string constants and turns the untyped
 * payload into the matching bean by a Gson round trip. It then posts a BaseMsgBean that wraps the
 * bean with an integer code, and subscribers tell messages apart by that code. A cmd that matches
 * no constant posts nothing, and any exception is printed and swallowed, so one bad message does
 * not stop the drain.
 */
package com.selnerel.platform.universal.push;

import com.selnerel.platform.getui.dto.AccreditGuestBean;
import com.selnerel.platform.getui.dto.AccreditHostBean;
import com.selnerel.platform.bean.AnnouncementBean;
import com.selnerel.platform.bean.CollarAlarm;
import com.selnerel.platform.bean.CollarHb;
import com.selnerel.platform.bean.CollarOnOffline;
import com.selnerel.platform.bean.CollarTrack;
import com.selnerel.platform.bean.CollarUpLoc;
import com.selnerel.platform.bean.CollarUrgency;
import com.selnerel.platform.bean.DeviceUnbind;
import com.selnerel.platform.bean.FeedEventBean;
import com.selnerel.platform.bean.GTMessage;
import com.selnerel.platform.bean.GTMessageHeader;
import com.selnerel.platform.bean.LocationPushData;
import com.selnerel.platform.bean.LoginOut;
import com.selnerel.platform.bean.NoticeBean;
import com.selnerel.platform.bean.PermissionDto;
import com.selnerel.platform.bean.PushUvBean;
import com.selnerel.platform.bean.PushWaterBean;
import com.selnerel.platform.bean.QrAuthBean;
import com.selnerel.platform.bean.TerminalAuthorizeBean;
import com.selnerel.platform.bean.event_bus.BaseMsgBean;
import com.selnerel.platform.bean.event_bus.PushLedDTO;
import com.selnerel.platform.utils.AppLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GeTuiMessageManage {
    /**提醒类的推送，例如走出围栏提醒*/
    public static final String PUSH_ALARM             = "push.alarm";
    public static final String PUSH_FEED_EVENT        = "control.feedevent";//喂食结果的推送
    /**
     * Each cmd string below selects one branch of dealMessage. String.equals is exact and
     * case-sensitive, so a server cmd must match a value character for character. For example,
     * "terminal.authorize" has no "push." prefix and is matched exactly as written.
     */
    private static final String PUSH_LOCATION         = "push.location";
    private static final String PUSH_ONOFFLINE        = "push.onoffline";
    private static final String PUSH_HB               = "push.hb";
    private static final String PUSH_LED_STATUS       = "push.led_status";
    private static final String PUSH_TRACK_STATUS     = "push.track_status";
    private static final String PUSH_URGENCY_STATUS   = "push.urgency_status";
    private static final String PUSH_FENCE_STATUS     = "push.fence_status";
    private static final String PUSH_TRANSCRIBE_STATUS= "push.transcribe_status";
    private static final String PUSH_DEVICEUNBIND     = "push.device_unbind";
    private static final String PUSH_LOGINOUT         = "push.user_logout";
    private static final String PUSH_PERMISSION       = "push.device_permission";
    private static final String PUSH_ACCREDIT_HOST    = "push.device_permission_cancel";
    private static final String PUSH_ACCREDIT_GUEST   = "push.device_permission_authorized_cancel";
    private static final String PUSH_PUBLIC_MESSAGE   = "push.publish";
    private static final String PUSH_NOTICE_MESSAGE   = "push.notice";
    private static final String PUSH_SERVICE_MESSAGE  = "push.customer_count";
    private static final String PUSH_TERMINAL_AUTHORIZE= "terminal.authorize";
    public  static final String PUSH_USER_QR_AUTH     = "push.user_qr_auth";
    private static final String PUSH_UPLOAD_LOC       = "push.uploadLoc";
    public  static final String PUSH_VALVAS_EVENT     = "push.valvestatus";
    public  static final String PUSH_STERILIZE_EVENT  = "push.sterilizestatus";


    /**
     * 消息队列
     */
    public static List<GTMessage> GeTuiMessageList=new ArrayList<>();

    /**
     * Appends in arrival order and accepts duplicates, so the same message cached twice is
     * dispatched twice. Nothing is dispatched here; messages wait until dealWithAllTheMessage
     * runs.
     */
    public static void cacheTheGeTuiMessage(GTMessage GtMsg){
        if(GeTuiMessageList!=null) {
            GeTuiMessageList.add(GtMsg);
        }
    }

    /**
     * isPush is passed unchanged to every message in this drain.
     */
    public static void dealWithAllTheMessage(boolean isPush){
        AppLog.Loge("推送", "个推消息队列有" + GeTuiMessageList.size() + "条数据");
        if(GeTuiMessageList!=null && GeTuiMessageList.size()>0){
            // size() is read again on each pass, so a message appended during the loop on the same
            // thread is also dispatched before the clear.
            for (int i=0;i<GeTuiMessageList.size();i++){
                // dealMessage catches its own exceptions, and its early returns on a null bean end
                // only that message, so the loop goes on to the next one.
                dealMessage(GeTuiMessageList.get(i),isPush);
            }
            // Clearing only after the whole loop means each cached message is dispatched once per
            // drain, and an empty list skips both the loop and the clear.
            GeTuiMessageList.clear();
        }
    }

    private static void dealMessage(GTMessage GeTuiMsg,boolean isPush){
        try{
            // A new Gson instance is created for every message.
            Gson gson=new Gson();
            // If the header is null, the first getCmd call throws, and the catch below swallows
            // it, so the message is dropped silently. A null cmd simply matches no branch.
            GTMessageHeader header=GeTuiMsg.getHeader();
            if(PUSH_LED_STATUS.equals(header.getCmd())) {
                //项圈七彩灯开关状态推送
                AppLog.Loge("获取到推送类型：" + header.getCmd() + "，项圈七彩灯开关状态推送，接收的数据" + GeTuiMsg.getData());
                // The payload is serialized back to JSON and parsed into the target class; this
                // converts a generic object tree into a typed bean. With a null payload, Gson
                // writes "null" and parses it back to null. Unlike most branches, this one posts
                // the result without a null check.
                PushLedDTO ledDTO=gson.fromJson(gson.toJson(GeTuiMsg.getData()),PushLedDTO.class);
                EventBus.getDefault().post(new BaseMsgBean(ledDTO, 2323));
            }else if(PUSH_FEED_EVENT.equals(header.getCmd())){
                AppLog.Loge("abc获取到推送类型："+header.getCmd()+"，喂食器喂食结果推送推送，接收的数据"+GeTuiMsg.getData());
                FeedEventBean bean=gson.fromJson(gson.toJson(GeTuiMsg.getData()),FeedEventBean.class);
                // A null bean ends dealMessage for this message without posting anything.
                if (bean==null){
                    return;
                }
                EventBus.getDefault().post(new BaseMsgBean(bean, 2349));
            }else if(PUSH_ALARM.equals(header.getCmd())){
                //提醒类的推送，例如走出围栏提醒
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，提醒类的推送，例如走出围栏提醒，接收的数据"+GeTuiMsg.getData());
                CollarAlarm collarAlarm=gson.fromJson(gson.toJson(GeTuiMsg.getData()),CollarAlarm.class);
                // Copies the caller's isPush flag onto the alarm. This is the only branch that
                // uses the flag. There is no null check first, so a null alarm throws here and
                // ends up in the catch below.
                collarAlarm.setPush(isPush);
                EventBus.getDefault().post(new BaseMsgBean(collarAlarm, 2305));
            }else if(PUSH_LOCATION.equals(header.getCmd())){
                //定位类的推送，接收的数据
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，定位类的推送，接收的数据"+GeTuiMsg.getData());
                LocationPushData bean = gson.fromJson(gson.toJson(GeTuiMsg.getData()), LocationPushData.class);
                // The remaining branches follow one pattern: parse, return on null, post with a
                // code that is distinct for each cmd.
                if(bean==null)return;
                EventBus.getDefault().post(new BaseMsgBean(bean,2306));
            }else if(PUSH_ONOFFLINE.equals(header.getCmd())){
                //在线离线的推送，接收的数据
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，在线离线的推送，接收的数据"+GeTuiMsg.getData());
                CollarOnOffline bean = gson.fromJson(gson.toJson(GeTuiMsg.getData()), CollarOnOffline.class);
                if(bean==null)return;
                EventBus.getDefault().post(new BaseMsgBean(bean,2307));
            }else if(PUSH_HB.equals(header.getCmd())) {
                //设备心跳推送（更新项圈信号和电量），接收的数据
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，设备心跳推送（更新项圈信号和电量），接收的数据"+GeTuiMsg.getData());
                CollarHb bean = gson.fromJson(gson.toJson(GeTuiMsg.getData()), CollarHb.class);
                if(bean==null)return;
                EventBus.getDefault().post(new BaseMsgBean(bean,2324));
            }else if(PUSH_TRACK_STATUS.equals(header.getCmd())) {
                //设备推送(定时自动关闭定位追踪)，接收的数据
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，设备推送(定时自动关闭定位追踪)，接收的数据"+GeTuiMsg.getData());
                CollarTrack collarTrack = gson.fromJson(gson.toJson(GeTuiMsg.getData()), CollarTrack.class);
                if(collarTrack==null)return;
                EventBus.getDefault().post(new BaseMsgBean(collarTrack,2325));
            }else if(PUSH_URGENCY_STATUS.equals(header.getCmd())) {
                //设备推送(C5:开关紧急追踪)，接收的数据
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，设备推送(C5:开关紧急追踪)，接收的数据"+GeTuiMsg.getData());
                CollarUrgency collarUrgency = gson.fromJson(gson.toJson(GeTuiMsg.getData()), CollarUrgency.class);
                if(collarUrgency==null)return;
                EventBus.getDefault().post(new BaseMsgBean(collarUrgency,2341));
            }else if(PUSH_UPLOAD_LOC.equals(header.getCmd())) {
                //设备推送(C5:后台请求app定位推送)，接收的数据
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，设备推送(C5:后台请求app定位推送)，接收的数据"+GeTuiMsg.getData());
                CollarUpLoc collarUpLoc = gson.fromJson(gson.toJson(GeTuiMsg.getData()), CollarUpLoc.class);
                if(collarUpLoc==null)return;
                EventBus.getDefault().post(new BaseMsgBean(collarUpLoc,2346));
            }else if(PUSH_VALVAS_EVENT.equals(header.getCmd())) {
                //设备推送(D07:水阀信息推送)，接收的数据
                AppLog.Loge("abc获取到推送类型："+header.getCmd()+"，设备推送(D07:水阀信息推送)，接收的数据"+GeTuiMsg.getData());
                PushWaterBean pushWaterBean= gson.fromJson(gson.toJson(GeTuiMsg.getData()), PushWaterBean.class);
                if (pushWaterBean==null)return;
                EventBus.getDefault().post(new BaseMsgBean(pushWaterBean,2357));
            }else if(PUSH_STERILIZE_EVENT.equals(header.getCmd())) {
                //设备推送(D07:杀菌灯信息推送)，接收的数据
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，设备推送(D07:杀菌灯信息推送)，接收的数据"+GeTuiMsg.getData());
                PushUvBean pushUvBean= gson.fromJson(gson.toJson(GeTuiMsg.getData()), PushUvBean.class);
                if (pushUvBean==null)return;
                EventBus.getDefault().post(new BaseMsgBean(pushUvBean,2356));
            }else if(PUSH_FENCE_STATUS.equals(header.getCmd())) {
                //设备推送(自动关闭围栏推送)，接收的数据
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，设备推送(自动关闭围栏推送)，接收的数据"+GeTuiMsg.getData());
                // The fence, transcribe and track branches all parse into CollarTrack. Only the
                // codes (2325, 2328, 2329) let subscribers tell them apart.
                CollarTrack collarTrack_fence = gson.fromJson(gson.toJson(GeTuiMsg.getData()), CollarTrack.class);
                if(collarTrack_fence==null)return;
                EventBus.getDefault().post(new BaseMsgBean(collarTrack_fence,2328));
            }else if(PUSH_TRANSCRIBE_STATUS.equals(header.getCmd())) {
                //设备推送(轨迹录制完成)，接收的数据
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，设备推送(轨迹录制完成推送)，接收的数据"+GeTuiMsg.getData());
                CollarTrack collarTrack_transcribe = gson.fromJson(gson.toJson(GeTuiMsg.getData()), CollarTrack.class);
                if(collarTrack_transcribe==null)return;
                EventBus.getDefault().post(new BaseMsgBean(collarTrack_transcribe,2329));
            }else if(PUSH_DEVICEUNBIND.equals(header.getCmd())) {
                //设备被解绑的推送
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，设备被解绑的推送，接收的数据"+GeTuiMsg.getData());
                DeviceUnbind deviceUnbind=gson.fromJson(gson.toJson(GeTuiMsg.getData()),DeviceUnbind.class);
                if(deviceUnbind==null)return;
                EventBus.getDefault().post(new BaseMsgBean(deviceUnbind,2308));
            }else if(PUSH_LOGINOUT.equals(header.getCmd())) {
                //用户退出至登录的推送
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，用户退出至登录的推送，接收的数据"+GeTuiMsg.getData());
                LoginOut loginOut=gson.fromJson(gson.toJson(GeTuiMsg.getData()),LoginOut.class);
                if(loginOut==null)return;
                EventBus.getDefault().post(new BaseMsgBean(loginOut,2309));
            } else if(PUSH_PERMISSION.equals(header.getCmd())) {
                //被授权设备的推送
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，被授权设备的推送，接收的数据"+GeTuiMsg.getData());
                PermissionDto permissionDto=gson.fromJson(gson.toJson(GeTuiMsg.getData()),PermissionDto.class);
                if(permissionDto==null)return;
                EventBus.getDefault().post(new BaseMsgBean(permissionDto,2310));
            } else if(PUSH_ACCREDIT_HOST.equals(header.getCmd())) {
                //被授权设备的推送
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，被授权设备的推送，接收的数据"+GeTuiMsg.getData());
                // Both cancel cmds, host and guest, use their own bean types and codes, 2311 and
                // 2312.
                AccreditHostBean accreditHostBean=gson.fromJson(gson.toJson(GeTuiMsg.getData()),AccreditHostBean.class);
                if(accreditHostBean==null)return;
                EventBus.getDefault().post(new BaseMsgBean(accreditHostBean,2311));
            } else if(PUSH_ACCREDIT_GUEST.equals(header.getCmd())) {
                //被授权设备的推送
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，被授权设备的推送，接收的数据"+GeTuiMsg.getData());
                AccreditGuestBean accreditGuestBean=gson.fromJson(gson.toJson(GeTuiMsg.getData()),AccreditGuestBean.class);
                if(accreditGuestBean==null)return;
                EventBus.getDefault().post(new BaseMsgBean(accreditGuestBean,2312));
            } else if(PUSH_PUBLIC_MESSAGE.equals(header.getCmd())) {
                //系统公告接收的推送
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，系统公告接收的推送，接收的数据"+GeTuiMsg.getData());
                AnnouncementBean announcementBean=gson.fromJson(gson.toJson(GeTuiMsg.getData()),AnnouncementBean.class);
                if(announcementBean==null)return;
                EventBus.getDefault().post(new BaseMsgBean(announcementBean,2313));
            } else if(PUSH_NOTICE_MESSAGE.equals(header.getCmd())) {
                //系统通知接收的推送
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，系统通知接收的推送，接收的数据"+GeTuiMsg.getData());
                NoticeBean noticeBean=gson.fromJson(gson.toJson(GeTuiMsg.getData()),NoticeBean.class);
                if(noticeBean==null)return;
                EventBus.getDefault().post(new BaseMsgBean(noticeBean,2320));
            } else if(PUSH_SERVICE_MESSAGE.equals(header.getCmd())) {
                //系统客服接收的推送
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，系统客服接收的推送，接收的数据"+GeTuiMsg.getData());
                // The payload of this cmd is logged but never parsed, so subscribers receive a
                // null bean and only the code 2321.
                EventBus.getDefault().post(new BaseMsgBean(null,2321));
            }else if(PUSH_TERMINAL_AUTHORIZE.equals(header.getCmd())) {
                //授权登录终端接收的推送
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，授权登录终端接收的推送，接收的数据"+GeTuiMsg.getData());
                TerminalAuthorizeBean autoBean=gson.fromJson(gson.toJson(GeTuiMsg.getData()),TerminalAuthorizeBean.class);
                if(autoBean==null)return;
                EventBus.getDefault().post(new BaseMsgBean(autoBean,2326));
            }  else if(PUSH_USER_QR_AUTH.equals(header.getCmd())) {
                //二维码登录授权推送
                AppLog.Loge("获取到推送类型："+header.getCmd()+"，主人接收到客人的授权登录请求的推送，接收的数据"+GeTuiMsg.getData());
                // autoBean is a new local in this block. It is unrelated to the
                // TerminalAuthorizeBean of the same name in the branch above.
                QrAuthBean autoBean=gson.fromJson(gson.toJson(GeTuiMsg.getData()),QrAuthBean.class);
                if(autoBean==null)return;
                EventBus.getDefault().post(new BaseMsgBean(autoBean,2327));
            }
        }catch (Exception e){
            // Parse errors and null-pointer failures are printed only. The caller gets no signal
            // and nothing is posted.
            e.printStackTrace();
        }
    }
}
