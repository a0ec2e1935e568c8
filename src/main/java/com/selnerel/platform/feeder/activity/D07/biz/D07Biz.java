/*
 * Builds each D07 server call by joining NET_BASE_URL with a Constant path, then hands DevBiz.send
 * the expected reply type, the user token, the callback and the request fields as alternating name
 * and value strings. Every method is static and keeps no state, and none reads the reply itself,
 * so results reach the caller only through the MyNetBack passed in. The calls fall into groups for
 * binding, status and control, light plans, filter records and firmware upgrade.
 */
package com.selnerel.platform.feeder.activity.D07.biz;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.collar.dto.CollorUpdateDTO;
import com.selnerel.platform.collar.dto.CollorVersionDTO;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D07.bean.D07DetailsBean;
import com.selnerel.platform.bean.FilterRecodeBean;
import com.selnerel.platform.feeder.activity.D07.bean.LedPlanBean;
import com.selnerel.platform.feeder.activity.F01.bean.BasicDto;
import com.selnerel.platform.feeder.activity.F01.bean.F01TimeBean;
import com.selnerel.platform.feeder.activity.F01.bean.GetDevByTokenDto;

import java.util.List;

/**
 * D07 饮水机的服务器接口
 */
public class D07Biz {

    /**
     * Joins by plain concatenation and adds no separator, so the URL is exactly the base followed
     * by the path.
     */
    private static String url(String path) {
        return Constant.NET_BASE_URL + path;
    }

    // ---------------- 配网绑定 ----------------

    public static void checkD07Bind(String mac, String token, MyNetBack back) {
        // Keyed by mac rather than deviceCode; the reply is parsed as BindCheckDTO.
        DevBiz.send(url(Constant.NETD2_D07_CHECK), BindCheckDTO.class, token, back, "mac", mac);
    }

    /**
     * Takes only the user token and sends no other fields. The BasicDto reply carries a token and
     * a server url and port.
     */
    public static void getD07BasicBaseConfig(String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_CONFIG_BASIC), BasicDto.class, token, back);
    }

    /**
     * Looks the device up by networkToken rather than by code. BindD07Dev sends the same
     * networkToken field again.
     */
    public static void getD07DevInfoByToken(String networkToken, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_GET_DEVINFO_BYTOKEN), GetDevByTokenDto.class, token, back, "networkToken", networkToken);
    }

    /**
     * Sends deviceCode, password, deviceName and networkToken as four name and value pairs. The
     * reply type is Object, so no typed bean is built.
     */
    public static void BindD07Dev(Context context, String deviceCode, String password, String deviceName, String networkToken, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_BIND), Object.class, token, back, "deviceCode", deviceCode, "password", password,
                "deviceName", deviceName, "networkToken", networkToken);
    }

    public static void unBindD07Dev(String deviceCode, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_UNBIND), Object.class, token, back, "deviceCode", deviceCode);
    }

    // ---------------- 状态与控制 ----------------

    public static void getD07Detail(String deviceCode, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_GET_DETAILS), D07DetailsBean.class, token, back, "deviceCode", deviceCode);
    }

    /** action 为 open/close，拼在路径后 */
    public static void ctrlD07LedStatus(String deviceCode, String action, String token, MyNetBack back) {
        // With action "open" the URL becomes NET_BASE_URL + NETD2_D07_CTRL_LED + "open". The water
        // and UV controls below build their URLs the same way.
        DevBiz.send(url(Constant.NETD2_D07_CTRL_LED + action), Object.class, token, back, "deviceCode", deviceCode);
    }

    public static void ctrlD07WaterStatus(String deviceCode, String action, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_CTRL_WATER + action), Object.class, token, back, "deviceCode", deviceCode);
    }

    public static void ctrlD07SterilizeStatus(String deviceCode, String action, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_CTRL_UV + action), Object.class, token, back, "deviceCode", deviceCode);
    }

    /**
     * mode and ledStatus travel together. setD07LightColor sends the same pair plus ledValue to a
     * separate path.
     */
    public static void setD07LightMode(String deviceCode, String mode, String ledStatus, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_LED_SETMODE), Object.class, token, back, "deviceCode", deviceCode, "mode", mode, "ledStatus", ledStatus);
    }

    public static void setD07LightColor(String deviceCode, String mode, String ledStatus, String ledValue, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_LED_SETVALUE), Object.class, token, back, "deviceCode", deviceCode, "mode", mode,
                "ledStatus", ledStatus, "ledValue", ledValue);
    }

    /**
     * Water mode also carries volume; like every field in these calls, it is sent as a string.
     */
    public static void setD07WaterMode(String deviceCode, String mode, String volume, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_SET_MODE_WATER), Object.class, token, back, "deviceCode", deviceCode, "mode", mode, "volume", volume);
    }

    public static void setD07UvMode(String deviceCode, String mode, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_SET_MODE_UV), Object.class, token, back, "deviceCode", deviceCode, "mode", mode);
    }

    /**
     * The cleaning notice and the water-shortage notice are marked read through separate paths,
     * and each needs only deviceCode.
     */
    public static void setD07ReadCleanNotice(String deviceCode, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_CLEAN_NOTICE_READ), Object.class, token, back, "deviceCode", deviceCode);
    }

    public static void setD07ReadWaterShortageNotice(String deviceCode, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_WATER_NOTICE_READ), Object.class, token, back, "deviceCode", deviceCode);
    }

    /**
     * The reply reuses the F01 time bean, which holds a long time and an int timezone. setD07Time
     * sends both back as strings.
     */
    public static void getD07Time(String deviceCode, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_GET_TIME), F01TimeBean.class, token, back, "deviceCode", deviceCode);
    }

    public static void setD07Time(String deviceCode, String time, String timeZone, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_SET_TIME), Object.class, token, back, "deviceCode", deviceCode, "time", time, "timeZone", timeZone);
    }

    // ---------------- 灯光计划 ----------------

    public static void getD07LedPlanList(String deviceCode, String token, MyNetBack back) {
        // The anonymous TypeToken subclass keeps the element type List<LedPlanBean> at runtime,
        // which List.class alone would erase, so Gson can build LedPlanBean entries.
        DevBiz.send(url(Constant.NETD2_D07_LEDPLAN_LIST), new TypeToken<List<LedPlanBean>>() {
        }.getType(), token, back, "deviceCode", deviceCode);
    }

    /**
     * A new slot sends only its start and end times; of these plan calls, only updateD07LedPlan
     * sends a status.
     */
    public static void addD07LedPlan(String deviceCode, String startTime, String endTime, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_LEDPLAN_ADD), Object.class, token, back, "deviceCode", deviceCode, "startTime", startTime, "endTime", endTime);
    }

    /**
     * Update and delete address a slot by its id, not by deviceCode.
     */
    public static void updateD07LedPlan(String id, String status, String startTime, String endTime, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_LEDPLAN_UPDATE), Object.class, token, back, "id", id, "status", status, "startTime", startTime, "endTime", endTime);
    }

    public static void deleteD07LedPlan(String id, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_LEDPLAN_DELETE), Object.class, token, back, "id", id);
    }

    // ---------------- 滤芯 ----------------

    public static void getD07FilterRecodeList(String deviceCode, String token, MyNetBack back) {
        // Uses the same TypeToken approach, here for a list of FilterRecodeBean.
        DevBiz.send(url(Constant.NETD2_D07_FILTER_RECODE_LIST), new TypeToken<List<FilterRecodeBean>>() {
        }.getType(), token, back, "deviceCode", deviceCode);
    }

    /**
     * Needs only deviceCode, and its reply is not parsed into a bean.
     */
    public static void resetD07FilterdPlan(String deviceCode, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_RESET_FILTER), Object.class, token, back, "deviceCode", deviceCode);
    }

    // ---------------- 固件升级 ----------------

    public static void checkVersionD07(String deviceCode, String token, MyNetBack back) {
        // The upgrade uses three separate calls: this version check replies with CollorVersionDTO,
        // upgradeD07Dev sends verno and downloadUrl, and checkD07UpgradeProgress reads the
        // progress as CollorUpdateDTO.
        DevBiz.send(url(Constant.NETD2_D07_CHECK_VERSION), CollorVersionDTO.class, token, back, "deviceCode", deviceCode);
    }

    public static void upgradeD07Dev(String deviceCode, String verno, String downloadUrl, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_UPGRADE), Object.class, token, back, "deviceCode", deviceCode, "verno", verno, "downloadUrl", downloadUrl);
    }

    public static void checkD07UpgradeProgress(String deviceCode, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_D07_GET_UPGRADE_STATUS), CollorUpdateDTO.class, token, back, "deviceCode", deviceCode);
    }
}
