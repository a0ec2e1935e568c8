/*
 * A process-wide static store for the collar screens. It holds the default and current map centre
 * and zoom, the phone's own coordinates, package limits and the list of known collars. All fields
 * are plain statics with no synchronization, shared by every caller in the process. addCollar
 * removes entries with the same device code before appending, and getInforByCode returns the first
 * match.
 */
package com.selnerel.platform.ui.device.b01_4.utils;

import android.text.TextUtils;

import com.selnerel.platform.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DataCenter {
    //B01 DATA
    public static final Double DEF_LON = 116.403407;  //默认经度
    public static final Double DEF_LAT = 39.924141;  //默认纬度
    public static final float DEF_ZOOM = 18;
    public static int COLLAR_BASIC_RELFSH_TIME = 5000;           //狗圈基本定时刷新时间
    /**
     * Start at the default centre; callers may reassign them.
     */
    public static Double mapLon = DEF_LON;   //地图中心点
    public static Double mapLat = DEF_LAT;   //地图中心点
    public static float mapZoom = DEF_ZOOM;//地图缩放级别
    /**
     * Stays 0.0 until saveMyLocation is called.
     */
    public static Double locationLat = 0.0;   //我的经纬度
    public static Double locationLon = 0.0;
    public static boolean isHighestPac;
    public static int followFenceFrequency = 60;
    public static int addAccreditNumer = 1;
    public static List<CollarInforDTO> collarList = new ArrayList<>();
    public static int fenceCount;
    public static int shareCount;
    public static boolean trackService;
    public static int locSaveTime;
    public static int sportSaveTime;
    public static CollarServiceBean collarServiceBean;
    /**
     * Returns null for a null or empty code or when nothing matches. Null entries in the list are
     * skipped.
     */
    public static CollarInforDTO getInforByCode(String devCode) {
        if (TextUtils.isEmpty(devCode)) {
            return null;
        }
        for (CollarInforDTO collar : collarList) {
            if (collar != null && devCode.equals(collar.getDeviceCode())) {
                return collar;
            }
        }
        return null;
    }

    public static void removeCollar(String devCode){
        if(!StringUtils.isEmpty(devCode)&&(collarList.size()>0)){
            for (int i = 0 ; i < collarList.size();i++){
                if(collarList.get(i) != null && devCode.equals(collarList.get(i).getDeviceCode())){
                    collarList.remove(i);
                    // Stepping back after a removal rechecks the element that shifted into index
                    // i. For [A, A, B], removing A at 0 leaves [A, B] and i returns to 0, so the
                    // second A is removed as well.
                    i--;
                }
            }
        }
    }

    public static void addCollar(CollarInforDTO collar) {
        if (collar == null) {
            return;
        }
        // Removing first leaves one entry per code; the new object goes to the end of the list.
        removeCollar(collar.getDeviceCode());
        collarList.add(collar);
    }

    /**
     * Index 0 is read as latitude and index 1 as longitude. A null or shorter array throws before
     * either field is written.
     */
    public static void saveMyLocation(double[] dbLoction) {
        locationLat = dbLoction[0];
        locationLon = dbLoction[1];
    }
}
