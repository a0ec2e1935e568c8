/*
 * Holds process-wide map, location, service and device state in static fields that every caller
 * shares, with no synchronization. collarList is the in-memory device registry. addCollar first
 * drops any entry with the same device code and then appends the new one, and getInforByCode
 * returns the first match.
 */
package com.selnerel.platform.collar;

import android.text.TextUtils;

import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CollarServiceBean;
import com.selnerel.platform.feeder.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DataCenter {

    /**
     * These are the fallback map centre and zoom, and mapLon, mapLat and mapZoom start from these
     * values.
     */
    public static final Double DEF_LON = 116.403407;//默认经度
    public static final Double DEF_LAT = 39.924141;//默认纬度
    public static final float DEF_ZOOM = 18.0f;
    public static Double mapLon = DEF_LON;//默认地图经度
    public static Double mapLat = DEF_LAT;//默认地图纬度
    public static float mapZoom = DEF_ZOOM;//地图缩放等级

    /**
     * Both stay 0.0 until saveMyLocation is called.
     */
    public static Double locationLon = 0.0;//用户当前位置经度
    public static Double locationLat = 0.0;//用户当前位置纬度
    /**
     * 保存用户当前经纬度
     */
    public static void saveMyLocation(double[]latLng){
        // latLng must hold at least two values, with index 0 as latitude and index 1 as longitude.
        locationLat = latLng[0];
        locationLon = latLng[1];
    }

    public static int addAccreditNumer = 1;//添加总人数
    public static int COLLAR_BASIC_RELFSH_TIME = 5000;

    public static boolean isHighestPac;//是否为升级套餐

    public static CollarServiceBean collarServiceBean;

    //项圈球游都是用这个字段做
    public static boolean trackService;//是否是居家服务及其他

    public static int fenceCount;//共几篇围栏
    public static int locSaveTime;//共几篇定位信息
    public static int shareCount;//当前可分享多少人
    public static int followFenceFrequency = 60;
    public static int sportSaveTime;

    public static List<CollarInforDTO> collarList = new ArrayList<>();

    /**
     * 根据设备ID获取 设备信息
     */
    public static CollarInforDTO getInforByCode(String deviceCode) {
        // A null or empty code returns null without scanning, and null entries in the list are
        // skipped.
        if (TextUtils.isEmpty(deviceCode)) {
            return null;
        }
        for (CollarInforDTO dto : collarList) {
            if (dto == null) continue;
            if (deviceCode.equals(dto.getDeviceCode())) {
                return dto;
            }
        }
        return null;
    }


    /**
     * 移除数据
     */
    public static void removeCollar(String deviceCode) {
        if (StringUtils.isEmpty(deviceCode) || collarList.size() <= 0)
            return;

        // After index i is removed, i is decremented so that the element shifted into slot i is
        // checked too. This removes every match, not only the first.
        for (int i = 0; i < DataCenter.collarList.size(); i++) {
            if (DataCenter.collarList.get(i) != null && deviceCode.equals(DataCenter.collarList.get(i).getDeviceCode())) {
                DataCenter.collarList.remove(i);
                i--;
            }
        }

    }
    /**
     * 添加数据
     */
    public static void addCollar(CollarInforDTO dto) {
        if (null == dto) {
            return;
        }
        // Removing first replaces any older entry for the same device code, so the new dto always
        // ends up last in the list.
        removeCollar(dto.getDeviceCode());
        collarList.add(dto);
    }

}
