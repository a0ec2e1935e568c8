/*
 * Follows the same pattern as the D07 calls: each static method joins NET_BASE_URL with a Constant
 * path and passes DevBiz.send the reply type, the token, the callback and name and value string
 * pairs. The methods share no state and never read the reply themselves, so results reach only the
 * MyNetBack given. Binding, status, feeding, recordings, F11 recording control, F10 lights and
 * firmware upgrade each have their own group.
 */
package com.selnerel.platform.feeder.activity.F01.biz;

import android.content.Context;

import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.collar.dto.CollorUpdateDTO;
import com.selnerel.platform.collar.dto.CollorVersionDTO;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.F01.bean.BasicDto;
import com.selnerel.platform.feeder.activity.F01.bean.F01DetailsBean;
import com.selnerel.platform.feeder.activity.F01.bean.F01TimeBean;
import com.selnerel.platform.bean.FoodStatusBean;
import com.selnerel.platform.feeder.activity.F01.bean.GetDevByTokenDto;
import com.selnerel.platform.feeder.activity.F01.bean.ListAudioDto;
import com.selnerel.platform.feeder.activity.F01.bean.ResetPwdBean;
import com.selnerel.platform.feeder.activity.F11.AudioBean;

/**
 * F01/F10/F11 喂食器的服务器接口
 */
public class F01Biz {

    /**
     * Joins by plain concatenation with no separator added.
     */
    private static String url(String path) {
        return Constant.NET_BASE_URL + path;
    }

    // ---------------- 配网绑定 ----------------

    public static void checkF01Bind(String mac, String token, MyNetBack back) {
        // Keyed by mac; the BindCheckDTO reply comes back through the callback.
        DevBiz.send(url(Constant.NETD2_F01_CHECK), BindCheckDTO.class, token, back, "mac", mac);
    }

    /** 生成配网用的基础信息（含 networkToken、服务器地址） */
    public static void getF01BasicBaseConfig(String token, String deviceMode, MyNetBack back) {
        // Unlike the D07 version, the config call and the token lookup both send deviceMode, so
        // the same paths handle different deviceMode values.
        DevBiz.send(url(Constant.NETD2_F01_CONFIG_BASIC), BasicDto.class, token, back, "deviceMode", deviceMode);
    }

    /** 设备配网后用 networkToken 查到的设备信息 */
    public static void getF01DevInfoByToken(String networkToken, String token, String deviceMode, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_F01_GET_DEVINFO_BYTOKEN), GetDevByTokenDto.class, token, back, "networkToken", networkToken, "deviceMode", deviceMode);
    }

    /**
     * Sends the same networkToken field as getF01DevInfoByToken, together with deviceCode,
     * password and deviceName, as name and value pairs. The reply is read as Object.
     */
    public static void BindF01Dev(Context context, String deviceCode, String password, String deviceName, String networkToken, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_F01_BIND), Object.class, token, back, "deviceCode", deviceCode, "password", password,
                "deviceName", deviceName, "networkToken", networkToken);
    }

    /**
     * Unbinding needs only deviceCode and parses no typed reply.
     */
    public static void unBindF01Dev(String deviceCode, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_F01_UNBIND), Object.class, token, back, "deviceCode", deviceCode);
    }

    /**
     * Replies with ResetPwdBean, which carries the new password string.
     */
    public static void resetF01PwdDev(String deviceCode, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_F01_RESET_TUTKPWD), ResetPwdBean.class, token, back, "deviceCode", deviceCode);
    }

    // ---------------- 状态 ----------------

    public static void getF01Detail(String deviceCode, String token, MyNetBack back) {
        // Parses the full device state into F01DetailsBean.
        DevBiz.send(url(Constant.NETD2_F01_GET_DETAILS), F01DetailsBean.class, token, back, "deviceCode", deviceCode);
    }

    /**
     * Food status is a separate call from getF01Detail and replies with FoodStatusBean.
     */
    public static void getF01FoodStatus(String deviceCode, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_F01_GET_FOODSTATUS), FoodStatusBean.class, token, back, "deviceCode", deviceCode);
    }

    public static void getF01Time(String deviceCode, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_F01_GET_TIME), F01TimeBean.class, token, back, "deviceCode", deviceCode);
    }

    /**
     * time and timeZone are sent as strings, though the F01TimeBean reply holds a long and an int.
     */
    public static void setF01Time(String deviceCode, String time, String timeZone, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_F01_SET_TIME), Object.class, token, back, "deviceCode", deviceCode, "time", time, "timeZone", timeZone);
    }

    /**
     * Feeding sends weight and audio, both as strings, alongside deviceCode.
     */
    public static void FeedF01Dev(String deviceCode, String weight, String audio, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_F01_FEED), Object.class, token, back, "deviceCode", deviceCode, "weight", weight, "audio", audio);
    }

    // ---------------- 录音 ----------------

    public static void getF01AudioList(String deviceCode, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_F01_GET_AUDIO_LIST), ListAudioDto.class, token, back, "deviceCode", deviceCode);
    }

    /**
     * Registers a recording by name, url and duration. The duration is a string here, while
     * F01RecodeData holds it as a long.
     */
    public static void addAudioF01(String deviceCode, String audioName, String audioUrl, String audioDuration, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_F01_ADD_AUDIO), Object.class, token, back, "deviceCode", deviceCode, "audioName", audioName,
                "audioUrl", audioUrl, "audioDuration", audioDuration);
    }

    /**
     * Remove and play both address a recording by deviceCode plus audioId.
     */
    public static void removeAudioF01(String deviceCode, String audioId, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_F01_REMOVE_AUDIO), Object.class, token, back, "deviceCode", deviceCode, "audioId", audioId);
    }

    public static void playAudioF01(String deviceCode, String audioId, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_F01_PLAY_AUDIO), Object.class, token, back, "deviceCode", deviceCode, "audioId", audioId);
    }

    /** F11 录音：operationStatus 为开始/停止/播放等操作码 */
    public static void StartAudioF11Dev(String deviceCode, int operationStatus, String token, MyNetBack back) {
        // The int operation code is turned into a string with String.valueOf, since every field is
        // sent as a string; for example, 2 goes out as "2".
        DevBiz.send(url(Constant.NETD2_STARTAUDIOF11), Object.class, token, back, "deviceCode", deviceCode, "operationStatus", String.valueOf(operationStatus));
    }

    /**
     * The reply is parsed as AudioBean and needs only deviceCode.
     */
    public static void AudioF11Dev(String deviceCode, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_GET_queryaudiof11), AudioBean.class, token, back, "deviceCode", deviceCode);
    }

    // ---------------- F10 灯光 ----------------

    public static void setF10LightControl(String deviceCode, String ledMinute, String status, String token, MyNetBack back) {
        // F10 light control sends ledMinute and status as strings.
        DevBiz.send(url(Constant.NETD2_F10_LED_CONTROL), Object.class, token, back, "deviceCode", deviceCode, "ledMinute", ledMinute, "status", status);
    }

    /**
     * The mode and colour calls send the same fields as the D07 ones but use the F10 paths.
     */
    public static void setF10LightMode(String deviceCode, String mode, String ledStatus, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_F10_LED_SETMODE), Object.class, token, back, "deviceCode", deviceCode, "mode", mode, "ledStatus", ledStatus);
    }

    public static void setF10LightColor(String deviceCode, String mode, String ledStatus, String ledValue, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_F10_LED_SETVALUE), Object.class, token, back, "deviceCode", deviceCode, "mode", mode,
                "ledStatus", ledStatus, "ledValue", ledValue);
    }

    // ---------------- 固件升级 ----------------

    public static void checkVersionF01(String deviceCode, String token, MyNetBack back) {
        // The upgrade uses three separate calls: this version check replies with CollorVersionDTO,
        // upgradeF01Dev sends verno and downloadUrl, and checkF01UpgradeProgress reads the
        // progress as CollorUpdateDTO.
        DevBiz.send(url(Constant.NETD2_F01_CHECK_VERSION), CollorVersionDTO.class, token, back, "deviceCode", deviceCode);
    }

    public static void upgradeF01Dev(String deviceCode, String verno, String downloadUrl, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_F01_UPGRADE), Object.class, token, back, "deviceCode", deviceCode, "verno", verno, "downloadUrl", downloadUrl);
    }

    public static void checkF01UpgradeProgress(String deviceCode, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NETD2_F01_GET_UPGRADE_STATUS), CollorUpdateDTO.class, token, back, "deviceCode", deviceCode);
    }
}
