/*
 * Key names and static read/write helpers for SharedPreferences. Each helper opens the named file
 * in private mode on every call. Setters write one value and commit synchronously; getters return
 * the stored value or the given default. The V2 pair always uses the "UserInfo" file, the same
 * name held by ShareFileName and ShareLoginFileName. checkTokenIsSame compares two token strings.
 */
package com.selnerel.platform.feeder.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description: 存储数据所用的键名和读写方法
 */
public class SharedPreferUtil {


    public static final String ShareIsNewPwd = "bPhone";
    public static final String ShareStrNewPwd = "nPhone";
    public static final String ShareIsSavePwd = "savepwd";
    public static final String ShareUserKey = "userName";
    public static final String ShareWifiName = "saveWifi";
    public static final String ShareUID = "uid";
    public static final String ShareDefaultUID = "defaulUid";
    //名称存放的位置
    public static final String ShareFileName = "UserInfo";
    public static final String RemeberWifiPwdKey = "remeberWifiPwd";
    public static final String ShareSerFileName = "SerInfo";
    public static final String ShareDevFileName = "DevInfo";
    //选择分享方式的方式
    public static final String ShareShareType = "shareType";
    //导入数据所要用的
    public static final String ShareRecordType = "recType";
    public static final String SharePwdKey = "userPwd";
    public static final String SharePlatform = "part";
    /**
     * Holds the same file name as ShareFileName, so both refer to one preferences file.
     */
    public static final String ShareLoginFileName = "UserInfo";
    public static final String ShareLoginTypeKey = "loginType";
    public static final String ShareDevMode = "devmode";
    public static final String EnterDevModeKey = "enterDevMode";
    public static final String WeightKey = "weight";
    public static final String FACEBOOK_PLATFORM = "facebook";
    public static final String WEIXIN_PLATFORM = "weixin";
    public static final String WEIBO_PLATFORM = "weibo";
    public static final String TWITTER_PLATFORM = "twitter";
    public static final String QQ_PLATFORM = "qq";
    public static final String DEFAULT_PARTFORM = "mail";
    public final static String PHONE_PLATFORM = "phone";
    public final static String ShareIsSdkLogin = "isTLogin";
    // 自动登录状态
    public static final String ShareIsAuto = "isAuto";
    public static final String SharedStrToken = "token";
    //重新获取Token
    public static final String SharedIsGetToken = "isGetToken";
    // 上次登陆的账号
    public static final String SharedLastUser = "lastuser";
    // 记录喂食
    public static final String RECODRSAVEKey = "recodeSave_id_";
    public static final String SharedKeyDevGrade = "devgrade";
    //绑定设备是否显示小铃铛
    public static final String SharedKeyShowBell = "isShowFeedBell";
    //是否需要校准
    public static final String CONFIG_C4_Rectify_KEY = "isRectify";
    //判断是否需要升级
    public static final String SharedKeyNeedUpgrade = "isUpgrade";
    //初次进进监控界面的时候需要保存的内容
    public static final String DevFirstEnterKey = "firstEnterSave_id_";
    //第一次喂食按钮的提示框
    public static final String DevFirstClickFeed = "firstClickFeed_id_";
    public static final String DevShowClick_FeedKey = "showClickFeedKey_id_";
    public static final String DevShowClick_Move = "showClickMoveKey_id_";
    //投喂余粮时间
    public static final String DevLessFoodTimeKey = "lessFoodTimeSave_id_";
    public static final String DevLessFoodShowTime = "lessFoodShowTime_id_";
    public static final String DevLessFoodShowKey = "lessFoodShowSave_id_";
    //判断是否需要查询升级
    public static final String DevFisrtNotCheckVersion = "checkVersion_id_";
    public static final String DevShowServiceDlg = "showService_";
    public static final String DevFirstServiceTime = "firstServiceTime_";
    public static final String DeviceWeightName = "dervice";
    public static final String DeviceCollarName = "collar";
    // 首次绑定宠物时使用
    public static final String DevFirstShowBindPetKey = "firstShowBindPet_id_";
    public static final String TrackTimeKey = "trackTimeKey";
    //判断用户是否允许推送
    public static final String ShareAllowPush="push";
    /**
     * Has the same value as ShareAllowPush, so within one file both constants read and write the
     * same entry.
     */
    public static final String SharedKeyAllowPush="push";
    public static final String SharedKeyLastManPri="lastmanualpriece";
    /**
     * Integer类型
     *
     * @param context
     * @param key       键名
     * @param filename  SharedPreference的名字
     * @param val
     */
    public static void setIntVal(Context context, String key, String filename, int val) {
        // Android caches SharedPreferences instances by name within a process, so reopening the
        // file on each call does not reload it from disk.
        SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor speditor = sp.edit();
        speditor.putInt(key, val);
        // commit() writes synchronously and blocks the calling thread until the disk write
        // finishes. The boolean success result is ignored here.
        speditor.commit();
    }

    public static void setBooleanVal(Context context, String key, String filename, boolean b) {
        SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor speditor = sp.edit();
        speditor.putBoolean(key, b);
        speditor.commit();
    }

    public static boolean getBooleanVal(Context context, String key, String filename) {
        SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // A missing key reads as false. A key stored with another type makes getBoolean throw
        // ClassCastException.
        return sp.getBoolean(key, false);
    }

    public static boolean getBooleanVal(Context context, String key, String filename, boolean bt) {
        SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return sp.getBoolean(key, bt);
    }

    public static int getIntVal(Context context, String key, String filename, int it) {
        SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // it is returned only when the key is absent. A key stored with another type throws
        // ClassCastException.
        return sp.getInt(key, it);
    }

    public static void setStringVal(Context context, String key, String filename, String value) {
        SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor speditor = sp.edit();
        speditor.putString(key, value);
        speditor.commit();
    }

    /**
     * The value parameter is the fallback returned when the key is missing.
     */
    public static String getStringVal(Context context, String key, String filename, String value) {
        SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return sp.getString(key, value);
    }

    public static void setLongVal(Context context, String key, String filename, long val) {
        SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor speditor = sp.edit();
        speditor.putLong(key, val);
        speditor.commit();
    }

    public static long getLongVal(Context context, String key, String filename, long value) {
        SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return sp.getLong(key, value);
    }

    /**
     * 从UserInfo读取整数值，负数按0返回
     *
     * @param context
     * @param type
     * @param defInfo
     * @return
     */
    public static int getTempIntInfoV2(Context context, String type, int defInfo) {
        // The file name is fixed to "UserInfo" regardless of caller, matching ShareFileName.
        SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        int iTmpInfo = sp.getInt(type, defInfo);
        // Negative results are clamped. A stored -5 returns 0, and a negative defInfo also yields
        // 0 when the key is missing.
        if (iTmpInfo < 0) {
            return 0;
        }
        return iTmpInfo;
    }

    /**
     * 向UserInfo写入整数值
     *
     * @param context
     * @param type
     * @param value
     */
    public static void saveTempIntInfoV2(Context context, String type, int value) {
        SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor speditor = sp.edit();
        speditor.putInt(type, value);
        // Synchronous, like the setters above. A later getTempIntInfoV2 on this thread sees the
        // value.
        speditor.commit();
    }

    /**
     * Returns true only when both tokens are non-null and equal. Two nulls give false, unlike
     * ObjectUtils.isEquals, which treats them as equal.
     */
    public static boolean checkTokenIsSame(String token1,String token2){
        if (token1==null){
            return false;
        }
        if (token2==null){
            return false;
        }
        if (!token1.equals(token2)){
            return false;
        }
        return true;
    }
}
