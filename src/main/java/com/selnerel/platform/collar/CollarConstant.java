/*
 * Holds per-device preference key prefixes and shared constant values, plus static helpers that
 * read and write collar state through SharedPreUtil. Each key is a prefix with a device code
 * appended, so every collar gets its own entry. The location cache is the main flow:
 * setCacheCollarNewLocation writes a JSON snapshot only when it is newer than the stored one, and
 * getCacheCollarNewLocation parses it back with Gson. isNeedAutoUpdateCollarLocation reads that
 * snapshot to decide whether to refresh, and cleanCacheCollarNewLocation overwrites it.
 */
package com.selnerel.platform.collar;

import android.content.Context;

import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.google.gson.Gson;

import java.util.List;

public class CollarConstant {

    /**
     * Every prefix ends with a colon, and the methods below append a device code to it to form the
     * real preference key.
     */
    public static final String COLLAR_LOCATION_CACHE = "COLLAR_LOCATION_CACHE:";//项圈缓存的定位信息
    public static final String COLLAR_FENCN_MIN = "COLLAR_FENCN_MIN:";//电子围栏定位频率
    public static final String COLLAR_TRACK_MIN = "COLLAR_TRACK_MAXTIME:";//项圈轨迹上报频率
    public static final String COLLAR_BIND_FIRST = "COLLAR_BIND_FIRST:";//是否是第一次绑定
    public static final String COLLAR_FENCE_NOTICE = "COLLAR_FENCE_NOTICE:";//电子围栏进出提醒
    public static final String COLLAR5_TOW_STATUS = "COLLAR5_TOW_STATUS:";//c5项圈拖鞋状态
    public static final String COLLAR_MARK_FIRST = "COLLAR_MARK_FIRST:";//项圈坐标是否第一次标记
    public static final String COLLAR_FULI = "COLLAR_FULI:";
    public static final String COLLAR_SET_DEALINE = "COLLAR_SET_DEALINE:";
    public static final String COLLAR_SET_MEAL = "COLLAR_SET_MEAL:";



    public static final float MarkViewSize = 30f;//定位器标记坐标
    public static final int PAYMENT_RENEW_TYPE = 1;//续费
    public static final int PAYMENT_UPDATE_TYPE = 2;//升级

    public static final String EXPIRE = "expire";//续费到期
    public static final String UPGRADE = "upgrade";//升级到期

    public static final int FENCE_TYPE_CIRCULAR = 0; //圆形围栏
    public static final int FENCE_TYPE_POLYGON = 1; //不规则围栏
    public static final String COLLAR_SIGN_GPS = "GPS";
    public static final String COLLAR_SIGN_WIFI_LBS = "WIFI_LBS";
    public static final String ON = "on";
    public static final String OFF = "off";

    /**
     * Passes the application context rather than the caller's context, and keys the flag by device
     * code.
     */
    public static void saveC3BindFirst(Context context, String deviceCode, boolean bindFirst) {
        SharedPreUtil.putBoolean(context.getApplicationContext(), COLLAR_BIND_FIRST + deviceCode, bindFirst);
    }


    /**
     * Returns false when no flag has been saved for this device code.
     */
    public static boolean getC3BindFirst(Context context, String deviceCode) {
        return SharedPreUtil.getBoolean(context.getApplicationContext(), COLLAR_BIND_FIRST + deviceCode, false);
    }


    /**
     * Keeps only the last showCount entries, so a list of size 10 with showCount 3 returns indexes
     * 7 to 9. The result is a subList view backed by mList, not a copy. A null list, or one no
     * longer than showCount, is returned unchanged.
     */
    public static List<HistoryLocationBean> dealWithShowHistoryLocation(List<HistoryLocationBean> mList, int showCount) {
        if (null != mList && mList.size() > showCount) {
            //截取多余的
            List<HistoryLocationBean> subList = mList.subList(mList.size() - showCount, mList.size());
            return subList;
        }
        return mList;
    }


    //处理是否需要缓存数据
    public static void setCacheCollarNewLocation(Context mContext, final String deviceCode, RealLocation realLocation) {
        // Any exception, including a Gson or preference error, is caught and only printed, so the
        // caller gets no signal that nothing was cached.
        try {
            if (null != realLocation && realLocation.isHasLocation()) {
                double cacheLon = realLocation.getLon();
                double cacheLat = realLocation.getLat();
                long cacheTime = realLocation.getTime();
                // A 0,0 coordinate is treated as no fix and is never written to the cache.
                if (cacheLon == 0 && cacheLat == 0) {
                    AppLog.Loge("经纬度为零，不写入缓存");
                } else {
                    CollarLocationCacheBean cacheBean = new CollarLocationCacheBean();
                    cacheBean.setDeviceCode(deviceCode);
                    cacheBean.setLat(cacheLat);
                    cacheBean.setLon(cacheLon);
                    cacheBean.setTime(cacheTime);
                    String cacheJson = new Gson().toJson(cacheBean);
                    // ----做缓存处理;
                    CollarLocationCacheBean oldBean = getCacheCollarNewLocation(mContext, deviceCode);
                    if (null != oldBean) {
                        long oldBeanTime = oldBean.getTime();
                        // Only a strictly newer time is written. With a cached time of 1000, a new
                        // time of 1000 leaves the cache untouched, while 1001 overwrites it.
                        if (oldBeanTime < cacheTime) {
                            AppLog.Loge("缓存定位时间比最新时间小。可写入缓存.缓存时间：" + oldBeanTime + "---最新时间：" + cacheTime);
                            SharedPreUtil.putString(mContext, COLLAR_LOCATION_CACHE + deviceCode, cacheJson);
                        } else {
                            AppLog.Loge("缓存定位点时间大或者相等。不可写入缓存.缓存时间：" + oldBeanTime + "---最新时间：" + cacheTime);
                        }
                    } else {
                        AppLog.Loge("最新定位点，缓存为空。可写入缓存，json:" + cacheJson);
                        SharedPreUtil.putString(mContext, COLLAR_LOCATION_CACHE + deviceCode, cacheJson);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when the stored string counts as empty. Otherwise Gson builds the bean, and
     * malformed JSON throws from fromJson to the caller.
     */
    public static CollarLocationCacheBean getCacheCollarNewLocation(Context mContext, String deviceCode) {
        String cahceJson = SharedPreUtil.getString(mContext, COLLAR_LOCATION_CACHE + deviceCode);
        AppLog.Loge("获取缓存的json:" + cahceJson);
        if (AppUtils.IsNullString(cahceJson)) {
            return null;
        }
        return new Gson().fromJson(cahceJson, CollarLocationCacheBean.class);
    }


    /**
     * Overwrites the entry with an empty string instead of removing the key.
     */
    public static void cleanCacheCollarNewLocation(Context mContext, final String deviceCode) {
        SharedPreUtil.putString(mContext, COLLAR_LOCATION_CACHE + deviceCode, "");
    }

    //处理主动上报定位。
    public static boolean isNeedAutoUpdateCollarLocation(Context mContext, final String deviceCode, RealLocation realLocation) {
        // Starts as true, so a null location, a location without a fix, a 0,0 coordinate, an empty
        // cache or a caught exception all request a refresh.
        boolean need = true;
        try {
            if (null != realLocation && realLocation.isHasLocation()) {

                double lon = realLocation.getLon();
                double lat = realLocation.getLat();
                long time = realLocation.getTime();

                if (lon == 0 && lat == 0) {

                } else {
                    CollarLocationCacheBean oldBean = getCacheCollarNewLocation(mContext, deviceCode);
                    if (null != oldBean) {
                        long oldTime = oldBean.getTime();
                        // The value from AppUtils.getNowTime() is multiplied by 1000, then the
                        // cached time is subtracted from it. The threshold is 30*60*1000 =
                        // 1,800,000, so a gap of 1,000,000 returns false and a gap of 2,000,000
                        // keeps true.
                        long newTime = AppUtils.getNowTime() * 1000L;
                        long interval = newTime - oldTime;
                        if (interval < 30 * 60 * 1000) {
                            need = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.Loge("进入设备住页面，是否需要主动刷新定位，" + need);
        return need;
    }


}
