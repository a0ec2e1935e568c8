/*
 * Wraps each device endpoint in a static method that hands send a URL, an expected response type,
 * the caller's token and callback, and name-value pairs. send copies the pairs into MyOkHttp
 * parameters, sets the token as the x-auth-token header and enqueues the call with an
 * OkHttpCallBckImp built from the callback and the type, so results reach the MyNetBack instead of
 * being returned. Some methods join Constant.NET_BASE_URL with a fixed path, while others take the
 * base URL, or even the path, from the caller. Numbers and booleans are turned into strings before
 * they are sent.
 */
package com.selnerel.platform.feeder.SerUtils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.selnerel.platform.bean.AppDevBean;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.http.OkHttpCallBckImp;
import com.selnerel.platform.collar.dto.CollarPermissionBean;
import com.selnerel.platform.bean.AccreditBean;
import com.selnerel.platform.feeder.AppBean.DnsSignalDev;
import com.selnerel.platform.feeder.AppBean.UserBean;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2ControlVersionBean;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.activity.F01.bean.F01WeightPlan;
import com.selnerel.platform.feeder.comm.MyOkHttp;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 设备相关的服务器接口（绑定、解绑、授权、D2/806 喂食器命令）
 */
public class DevBiz {

    /**
     * 发请求：kv 为参数名、参数值交替，token 放在 x-auth-token 头里，返回数据按 type 解析
     */
    public static void send(String url, Type type, String token, MyNetBack back, String... kv) {
        MyOkHttp okHttp = MyOkHttp.getInstance();
        // Values are read in pairs, a key at an even index and its value after it. A trailing key
        // with no value is dropped, so ("a", "1", "b") sends only a=1, and an empty kv sends no
        // parameters.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            okHttp.addParam(kv[i], kv[i + 1]);
        }
        // A null token sends the request without the auth header, rather than with a header
        // holding null.
        if (token != null) {
            okHttp.addHeader("x-auth-token", token);
        }
        // The callback and the expected type travel together into OkHttpCallBckImp; nothing is
        // returned here, so results come only through back.
        okHttp.url(url).enqueue(new OkHttpCallBckImp(back, type));
    }

    // ---------------- 绑定 / 解绑 / 名称 ----------------

    public static void BindJiaKeDev(Context context, String devType, String devUid, String password, String devName, String zrtver, String token, MyNetBack back) {
        // The five values go out under fixed keys, and the response is requested as
        // DnsSignalDev.DataBean.
        send(Constant.NET_BASE_URL + Constant.NET_DEV_NEW_BIND, DnsSignalDev.DataBean.class, token, back,
                "deviceType", devType, "devUid", devUid, "password", password, "deviceName", devName, "zrtver", zrtver);
    }

    public static void SendReqBindDev(String deviceCode, String token, MyNetBack back) {
        // Object.class names no specific response class; the same holds for every Object.class
        // call below.
        send(Constant.NET_BASE_URL + Constant.NET_BASE_BINDDEV, Object.class, token, back, "deviceCode", deviceCode);
    }

    public static void SendReqGetDevCode(String baseUrl, String path, String devUid, String token, MyNetBack back) {
        // Both the base URL and the path come from the caller, unlike the bind calls above, which
        // use fixed URLs.
        send(baseUrl + path, DnsSignalDev.DataBean.class, token, back, "devUid", devUid);
    }

    public static void SendReqUnBindDev(String deviceCode, String token, MyNetBack back) {
        send(Constant.NET_BASE_URL + Constant.NET_BASE_UNBINDDEV, Object.class, token, back, "deviceCode", deviceCode);
    }

    public static void SendReqUpDevName(String baseUrl, String path, String devUid, String name, String token, MyNetBack back) {
        // Names the device by devUid; SendReqUpDispenserDevName below sends the name with
        // deviceCode instead.
        send(baseUrl + path, Object.class, token, back, "devUid", devUid, "deviceName", name);
    }

    public static void SendReqUpDispenserDevName(String baseUrl, String path, String deviceCode, String name, String token, MyNetBack back) {
        send(baseUrl + path, Object.class, token, back, "deviceCode", deviceCode, "deviceName", name);
    }

    public static void UpDevName(String deviceCode, String name, String token, MyNetBack back) {
        // Same keys as SendReqUpDispenserDevName, but on a fixed endpoint under NET_BASE_URL.
        send(Constant.NET_BASE_URL + Constant.NET2_UPDATE_DEV_NAME, Object.class, token, back, "deviceCode", deviceCode, "deviceName", name);
    }

    public static void ReqSetDevPwd(String baseUrl, String path, String deviceCode, String oldPwd, String newPwd, String token, MyNetBack back) {
        // The current password goes under oldPassword and the new one under password.
        send(baseUrl + path, Object.class, token, back, "deviceCode", deviceCode, "oldPassword", oldPwd, "password", newPwd);
    }

    public static void clearServerQrCode(String qrcode, String type, String token, MyNetBack back) {
        send(Constant.NET_BASE_URL + Constant.NET2_CLEAR_SERVER_QRCODE, Object.class, token, back, "qrcode", qrcode, "type", type);
    }

    public static void getAppDisplayDevList(String token, MyNetBack back) {
        // An anonymous TypeToken subclass keeps the List<AppDevBean> element type, which
        // List.class alone would lose to erasure.
        send(Constant.NET_BASE_URL + Constant.NET_GET_APP_DEV_LIST_URL, new TypeToken<List<AppDevBean>>() {
        }.getType(), token, back);
    }

    public static void GetScanWhether(String token, MyNetBack back) {
        // Sends no parameters, only the token header; the reply is requested as Boolean.
        send(Constant.NET_BASE_URL + Constant.NET_GET_SCAN_WHETHER, Boolean.class, token, back);
    }

    // ---------------- 授权 ----------------

    public static void GetAuthorizedList(String deviceCode, String token, MyNetBack back) {
        send(Constant.NET_BASE_URL + Constant.NET2_AUTHORIZED_LIST_URL, new TypeToken<List<AccreditBean>>() {
        }.getType(), token, back, "deviceCode", deviceCode);
    }

    public static void AddAllPermission(String deviceCode, String authorizedTmpToken, String token, MyNetBack back) {
        // The temporary token goes with the device code, and the reply is requested as
        // CollarPermissionBean.
        send(Constant.NET_BASE_URL + Constant.NET2_ADD_ALL_PERMISSION_URL, CollarPermissionBean.class, token, back,
                "deviceCode", deviceCode, "authorizedTmpToken", authorizedTmpToken);
    }

    /** 主人取消某个被授权用户 */
    public static void CancelPermission(String deviceCode, String userId, String token, MyNetBack back) {
        // The user id is sent under the key authorized, not userId.
        send(Constant.NET_BASE_URL + Constant.NET2_CANCEL_PERMISSION_URL, Object.class, token, back, "deviceCode", deviceCode, "authorized", userId);
    }

    /** 被授权用户放弃设备权限 */
    public static void ownerCancelPremissionDev(String deviceCode, String owner, String token, MyNetBack back) {
        send(Constant.NET_BASE_URL + Constant.NET_OWNER_CANCEL_PERMISSION, Object.class, token, back, "deviceCode", deviceCode, "owner", owner);
    }

    /** 用授权二维码里的临时token取分享者信息 */
    public static void GetUserInfoByToken(String tmpToken, String token, MyNetBack back) {
        // Two tokens travel here: tmpToken as the request parameter named token, and the caller's
        // own token in the x-auth-token header.
        send(Constant.NET_BASE_URL + Constant.NET2_GETINFO_BYUSERID_URL, UserBean.class, token, back, "token", tmpToken);
    }

    public static void agreeTerminalAuthor(String authorizeId, int agree, String token, MyNetBack back) {
        // agree is sent as its decimal string, so 1 becomes "1" and 0 becomes "0".
        send(Constant.NET_BASE_URL + Constant.NET2_AUTHORIZE_TERMINAL, Object.class, token, back, "authorizeId", authorizeId, "agree", String.valueOf(agree));
    }

    // ---------------- 喂食计划 / 记录 ----------------

    public static void SetfeedPlanToServer(String plans, String token, MyNetBack back) {
        // plans goes out as one string value, exactly as the caller built it.
        send(Constant.NET_BASE_URL + Constant.NETD2_SET_FEED_PLAN_URL, Object.class, token, back, "plans", plans);
    }

    public static void GetD2SetFeedPlan(String baseUrl, String devUid, String feedtype, String feedweight, String audio, String index, String feedtime, String gofeed, String token, MyNetBack back) {
        // The base URL comes from the caller but the path is fixed; every feed field is sent as a
        // string, and the reply is requested as D2JsonBean.CommonMsg.
        send(baseUrl + Constant.NETD2_SET_FEED_PLAN, D2JsonBean.CommonMsg.class, token, back, "devUid", devUid, "feedtype", feedtype,
                "feedweight", feedweight, "audio", audio, "index", index, "feedtime", feedtime, "gofeed", gofeed);
    }

    public static void GetF01SetFeedPlan(String baseUrl, String devUid, String planName, String feedtype, String feedweight, String audio, String index, String feedtime, String gofeed, String token, MyNetBack back) {
        // Same endpoint and reply type as GetD2SetFeedPlan, with planName added as the second
        // parameter.
        send(baseUrl + Constant.NETD2_SET_FEED_PLAN, D2JsonBean.CommonMsg.class, token, back, "devUid", devUid, "planName", planName, "feedtype", feedtype,
                "feedweight", feedweight, "audio", audio, "index", index, "feedtime", feedtime, "gofeed", gofeed);
    }

    public static void GetD2GetFeedPlan(String baseUrl, String devUid, String token, MyNetBack back) {
        send(baseUrl + Constant.NETD2_GET_FEED_PLAN, D2JsonBean.D2FeedPlan.class, token, back, "devUid", devUid);
    }

    public static void GetD2WeightPlanDate(String baseUrl, String deviceCode, String token, MyNetBack back) {
        // Same endpoint as GetF01WeightPlanDate; only the element type of the parsed reply
        // differs, D2WeightPlan here and F01WeightPlan there.
        send(baseUrl + Constant.NETD2_GET_WEIGHT_PLAN, new TypeToken<List<D2JsonBean.D2WeightPlan>>() {
        }.getType(), token, back, "deviceCode", deviceCode);
    }

    public static void GetF01WeightPlanDate(String baseUrl, String deviceCode, String token, MyNetBack back) {
        send(baseUrl + Constant.NETD2_GET_WEIGHT_PLAN, new TypeToken<List<F01WeightPlan>>() {
        }.getType(), token, back, "deviceCode", deviceCode);
    }

    public static void GetD2FeedDelete(String baseUrl, String devUid, String index, String token, MyNetBack back) {
        // The plan to delete is chosen by index on the device given by devUid.
        send(baseUrl + Constant.NETD2_FEED_DELETE, D2JsonBean.CommonMsg.class, token, back, "devUid", devUid, "index", index);
    }

    public static void GetD2FeedRecodeListByDay(String baseUrl, String timeZone, String deviceCode, String tagDate, String size, String token, MyNetBack back) {
        // tagDate and size are strings passed through as given, and the reply is requested as a
        // List of D2DevAlarmLogByTime.
        send(baseUrl + Constant.NETD2_GET_FINDDATE_BYDAY, new TypeToken<List<D2JsonBean.D2DevAlarmLogByTime>>() {
        }.getType(), token, back, "timeZone", timeZone, "deviceCode", deviceCode, "tagDate", tagDate, "size", size);
    }

    /** 同上，另带设备当前日期 */
    public static void GetD2FeedRecodeListByDayNew(String baseUrl, String timeZone, String deviceCode, String tagDate, String deviceDate, String size, String token, MyNetBack back) {
        // Same endpoint and reply type as GetD2FeedRecodeListByDay, with deviceDate sent between
        // tagDate and size.
        send(baseUrl + Constant.NETD2_GET_FINDDATE_BYDAY, new TypeToken<List<D2JsonBean.D2DevAlarmLogByTime>>() {
        }.getType(), token, back, "timeZone", timeZone, "deviceCode", deviceCode, "tagDate", tagDate, "deviceDate", deviceDate, "size", size);
    }

    public static void GetD2GetFeedDate(String baseUrl, String devUid, String startTime, String endTime, String token, MyNetBack back) {
        // Uses devUid with a start and end time on another endpoint, NETD2_GET_FINDDATE, and reads
        // a List of D2DevAlarmLog.
        send(baseUrl + Constant.NETD2_GET_FINDDATE, new TypeToken<List<D2JsonBean.D2DevAlarmLog>>() {
        }.getType(), token, back, "devUid", devUid, "startTime", startTime, "endTime", endTime);
    }

    public static void feedDogByHand(String devUid, String feedweight, String audio, String token, MyNetBack back) {
        // Unlike the other feed calls, this one fixes the base URL to NET_BASE_URL.
        send(Constant.NET_BASE_URL + Constant.NETD2_HANDLE_FEED_PLAN, D2JsonBean.CommonMsg.class, token, back, "devUid", devUid, "feedweight", feedweight, "audio", audio);
    }

    // ---------------- 设备命令（结果用 ckey 轮询） ----------------

    public static void GetD2GetCkeyResult(String baseUrl, String devUid, String ckey, String token, MyNetBack back) {
        // The three ckey lookups hit the same endpoint with the same keys and differ only in the
        // reply class: CkeyResp here, then CkeyResp2 and CkeyGetUpdateVerResp in the next two.
        send(baseUrl + Constant.NETD2_GET_CKEY, D2JsonBean.CkeyResp.class, token, back, "devUid", devUid, "ckey", ckey);
    }

    public static void GetD2GetCkeyObjectResult(String baseUrl, String devUid, String ckey, String token, MyNetBack back) {
        send(baseUrl + Constant.NETD2_GET_CKEY, D2JsonBean.CkeyResp2.class, token, back, "devUid", devUid, "ckey", ckey);
    }

    public static void GetD2GetVerCkeyResult(String baseUrl, String devUid, String ckey, String token, MyNetBack back) {
        send(baseUrl + Constant.NETD2_GET_CKEY, D2JsonBean.CkeyGetUpdateVerResp.class, token, back, "devUid", devUid, "ckey", ckey);
    }

    public static void GetD2GetOnlineStatus(String baseUrl, String devUid, String token, MyNetBack back) {
        // This command and the devUid commands that follow, up to GetD2StartRecord, read their
        // reply as CommonMsg. GetD2FeederTime is the exception: it is keyed by deviceCode and read
        // as D2FeederTime.
        send(baseUrl + Constant.NETD2_GET_ONLINESTATUS, D2JsonBean.CommonMsg.class, token, back, "devUid", devUid);
    }

    public static void GetD2GetFirmwareVersion(String baseUrl, String devUid, String token, MyNetBack back) {
        send(baseUrl + Constant.NETD2_GET_FIRMWARE_VERSION, D2JsonBean.CommonMsg.class, token, back, "devUid", devUid);
    }

    public static void GetD2GetWifiInfo(String baseUrl, String devUid, String token, MyNetBack back) {
        send(baseUrl + Constant.NETD2_GET_WIFIINFO, D2JsonBean.CommonMsg.class, token, back, "devUid", devUid);
    }

    public static void GetD2GetUpdateVer(String baseUrl, String devUid, String token, MyNetBack back) {
        send(baseUrl + Constant.NETD2_GET_UPDATE_VER, D2JsonBean.CommonMsg.class, token, back, "devUid", devUid);
    }

    public static void GetD2UpdateTimeZone(String baseUrl, String devUid, String tzsec, String token, MyNetBack back) {
        send(baseUrl + Constant.NETD2_UPDATE_TIMEZONE, D2JsonBean.CommonMsg.class, token, back, "devUid", devUid, "tzsec", tzsec);
    }

    public static void GetD2FeederTime(String baseUrl, String deviceCode, String token, MyNetBack back) {
        send(baseUrl + Constant.NETD2_GET_FEED_TIME, D2JsonBean.D2FeederTime.class, token, back, "deviceCode", deviceCode);
    }

    public static void GetD2PlayAudio(String baseUrl, String devUid, String index, String token, MyNetBack back) {
        send(baseUrl + Constant.NETD2_PLAY_AUDIO, D2JsonBean.CommonMsg.class, token, back, "devUid", devUid, "index", index);
    }

    public static void GetD2DeleteAudio(String baseUrl, String devUid, String index, String token, MyNetBack back) {
        send(baseUrl + Constant.NETD2_DEL_AUDIO, D2JsonBean.CommonMsg.class, token, back, "devUid", devUid, "index", index);
    }

    public static void GetD2StartRecord(String baseUrl, String devUid, String token, MyNetBack back) {
        send(baseUrl + Constant.NETD2_START_RECORD, D2JsonBean.CommonMsg.class, token, back, "devUid", devUid);
    }

    // ---------------- 灯光 ----------------

    public static void D2GetLight(String devUid, String type, String token, MyNetBack back) {
        // The light calls use the fixed NET_BASE_URL; the first two name the device by devUid and
        // the rest by deviceCode.
        send(Constant.NET_BASE_URL + Constant.NETD2_GET_LED, D2JsonBean.CommonMsg.class, token, back, "devUid", devUid, "type", type);
    }

    public static void D2SetLight(String devUid, String model, String light, String token, MyNetBack back) {
        send(Constant.NET_BASE_URL + Constant.NETD2_SET_LED, D2JsonBean.CommonMsg.class, token, back, "devUid", devUid, "model", model, "light", light);
    }

    public static void D2GetFeedLedModeData(String deviceCode, String token, MyNetBack back) {
        send(Constant.NET_BASE_URL + Constant.NETD2_GET_FEED_LED_MODE, D2JsonBean.FeederLedModesData.class, token, back, "deviceCode", deviceCode);
    }

    public static void D2SetAllLedCloseOrOpen(String deviceCode, boolean status, String token, MyNetBack back) {
        // status is sent as "true" or "false" by String.valueOf.
        send(Constant.NET_BASE_URL + Constant.NETD2_SET_ALL_LED_CLOSE, Object.class, token, back, "deviceCode", deviceCode, "status", String.valueOf(status));
    }

    public static void D2SetLedCloseOrOpen(String deviceCode, String mode, String ledStatus, boolean useStatus, String token, MyNetBack back) {
        // useStatus becomes "true" or "false", while mode and ledStatus are sent as the caller's
        // strings.
        send(Constant.NET_BASE_URL + Constant.NETD2_SET_LED_CLOSE, Object.class, token, back, "deviceCode", deviceCode, "mode", mode,
                "ledStatus", ledStatus, "useStatus", String.valueOf(useStatus));
    }

    public static void D2SetLightStatus(String deviceCode, String mode, String ledStatus, String ledValue, String token, MyNetBack back) {
        send(Constant.NET_BASE_URL + Constant.NETD2_SET_LED_STATUS, Object.class, token, back, "deviceCode", deviceCode, "mode", mode,
                "ledStatus", ledStatus, "ledValue", ledValue);
    }

    // ---------------- 固件升级 ----------------

    /** 是否有新固件 */
    public static void checkD2FeedVersion(String baseUrl, String deviceCode, Context context, String token, MyNetBack back) {
        // context is not passed on to send; the reply is requested as Boolean.
        send(baseUrl + Constant.NETD2_CHECK_VERSION, Boolean.class, token, back, "deviceCode", deviceCode);
    }

    public static void controlD2FeedVersion(String baseUrl, String deviceCode, String token, MyNetBack back) {
        // The reply is parsed as D2ControlVersionBean; the two update calls below differ only in
        // their path.
        send(baseUrl + Constant.NETD2_CONTROL_FEEDER_VERSION, D2ControlVersionBean.class, token, back, "deviceCode", deviceCode);
    }

    public static void updateD2FeedVersion(String baseUrl, String deviceCode, String token, MyNetBack back) {
        send(baseUrl + Constant.NETD2_UPDATE_VERSION, Object.class, token, back, "deviceCode", deviceCode);
    }

    public static void updateD2FeedVersionNew(String baseUrl, String deviceCode, String token, MyNetBack back) {
        send(baseUrl + Constant.NETD2_UPDATE_VERSION_NEW, Object.class, token, back, "deviceCode", deviceCode);
    }
}
