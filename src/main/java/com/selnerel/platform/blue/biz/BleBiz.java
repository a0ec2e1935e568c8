/*
 * Wraps each collar endpoint in one static call to DevBiz.send, passing the full URL, the type to
 * parse the reply into, the user's token, the callback and the request parameters as name, value
 * pairs. Numbers and booleans are turned into text with String.valueOf first, and lists with Gson.
 * Calls keyed by mac and calls keyed by deviceCode sit side by side, so check the key each
 * endpoint expects before reusing a value.
 */
package com.selnerel.platform.blue.biz;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.bean.deviceStatusBean;
import com.selnerel.platform.blue.dto.BleLightModeDTO;
import com.selnerel.platform.blue.dto.BleSportsBean;
import com.selnerel.platform.blue.dto.BleStepData;
import com.selnerel.platform.blue.dto.BleTipBean;
import com.selnerel.platform.blue.dto.VersionDTO;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.SerUtils.DevBiz;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙计步/灯光项圈的服务器接口
 */
public class BleBiz {

    /**
     * Every endpoint path is appended to the one base address, so the host only changes in
     * Constant.
     */
    private static String url(String path) {
        return Constant.NET_BASE_URL + path;
    }

    // ---------------- 绑定 ----------------

    public static void BindBlueDev(int sportMinute, String mac, String deviceName, Context context, String token, MyNetBack back) {
        // sportMinute goes out as its decimal text; for example, 30 is sent as "30".
        DevBiz.send(url(Constant.BLE_BIND_BY_USER), Object.class, token, back, "mac", mac, "deviceName", deviceName, "sportMinute", String.valueOf(sportMinute));
    }

    /** 设备二维码状态：state 为是否显示 */
    public static void getQrState(String mac, boolean state, String token, MyNetBack back) {
        // The reply is parsed as deviceStatusBean; state is sent as "true" or "false".
        DevBiz.send(url(Constant.QR_STATE), deviceStatusBean.class, token, back, "mac", mac, "state", String.valueOf(state));
    }

    public static void bleUpdateName(String mac, String deviceName, String token, MyNetBack back) {
        DevBiz.send(url(Constant.BLE_UPDATE), Object.class, token, back, "mac", mac, "deviceName", deviceName);
    }

    public static void isBindWeChat(String token, String type, MyNetBack back) {
        // The reply is parsed as a single Boolean.
        DevBiz.send(url(Constant.juageBindWeChat), Boolean.class, token, back, "type", type);
    }

    public static void bleGetVersion(MyNetBack back) {
        // The token is null here, unlike in the other calls, and no parameters are sent.
        DevBiz.send(url(Constant.BLE_GET_VERSION), VersionDTO.class, null, back);
    }

    // ---------------- 灯光 ----------------

    public static void bleGetLightModeList(String deviceCode, String token, MyNetBack back) {
        // An anonymous TypeToken subclass keeps the generic element type, so Gson can build
        // BleLightModeDTO items instead of plain maps.
        DevBiz.send(url(Constant.BLE_GETLIGHT_MODE_LIST), new TypeToken<ArrayList<BleLightModeDTO>>() {
        }.getType(), token, back, "deviceCode", deviceCode);
    }

    /**
     * Setting the mode or colour keys the device by mac, while reading the mode list or the light
     * time keys it by deviceCode.
     */
    public static void bleSetLightMode(String mac, String mode, String ledStatus, String token, MyNetBack back) {
        DevBiz.send(url(Constant.BLE_SET_LIGHT_MODE), Object.class, token, back, "mac", mac, "mode", mode, "ledStatus", ledStatus);
    }

    public static void bleSetLightColor(String mac, String mode, List<String> colors, String token, MyNetBack back) {
        // The colour list is sent as one JSON array string; for example, a list of "a" and "b"
        // goes out as ["a","b"].
        DevBiz.send(url(Constant.BLE_SET_LIGHT_COLOR), Object.class, token, back, "mac", mac, "mode", mode, "ledValue", new Gson().toJson(colors));
    }

    /** 灯亮时长（分钟） */
    public static void bleGetLightTime(String deviceCode, String token, MyNetBack back) {
        // The reply is parsed as one Integer.
        DevBiz.send(url(Constant.BLE_GET_LIGHT_TIME), Integer.class, token, back, "deviceCode", deviceCode);
    }

    public static void bleSetLightTime(String deviceCode, String ledMinute, String token, MyNetBack back) {
        // ledMinute is already text, so the caller formats the number.
        DevBiz.send(url(Constant.BLE_SET_LIGHT_TIME), Object.class, token, back, "deviceCode", deviceCode, "ledMinute", ledMinute);
    }

    // ---------------- 运动 / 计步 ----------------

    public static void bleUpSport(String deviceCode, String sportMinute, String token, MyNetBack back) {
        DevBiz.send(url(Constant.BLE_SET_SPORT), Object.class, token, back, "deviceCode", deviceCode, "sportMinute", sportMinute);
    }

    /** 上传计步记录（json数组） */
    public static void bleUpStep(String records, String token, MyNetBack back) {
        // records must already be a JSON array string; this method passes it on unchanged.
        DevBiz.send(url(Constant.BLE_UP_STEP), Object.class, token, back, "records", records);
    }

    public static void bleGetStep(String mac, String date, String token, MyNetBack back) {
        // Returns a list of BleStepData for one mac and date; the date text is sent exactly as the
        // caller formats it.
        DevBiz.send(url(Constant.BLE_GET_STEP), new TypeToken<List<BleStepData>>() {
        }.getType(), token, back, "mac", mac, "date", date);
    }

    public static void bleDelStep(String mac, String time, String state, String token, MyNetBack back) {
        DevBiz.send(url(Constant.BLE_DEL_STEP), Object.class, token, back, "mac", mac, "time", time, "state", state);
    }

    public static void getSports(String deviceCode, String startDate, String endDate, String token, MyNetBack back) {
        // Both range bounds are sent as given, and the reply is parsed as a list of BleSportsBean.
        DevBiz.send(url(Constant.BLE_GET_SPORTS), new TypeToken<List<BleSportsBean>>() {
        }.getType(), token, back, "deviceCode", deviceCode, "startDate", startDate, "endDate", endDate);
    }

    public static void getFeedTip(String deviceCode, String date, String token, MyNetBack back) {
        // The reply is parsed as a single BleTipBean for one device and day.
        DevBiz.send(url(Constant.BLE_GET_FEED_TIP), BleTipBean.class, token, back, "deviceCode", deviceCode, "date", date);
    }
}
