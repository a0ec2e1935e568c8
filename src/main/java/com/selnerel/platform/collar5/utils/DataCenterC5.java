/*
 * Holds app-wide static state for C5 collars: map defaults and current map position, collar
 * settings and the in-memory list of collars. Lookups scan that list by device code or by MAC, and
 * adding first removes entries with the same code.
 */
package com.selnerel.platform.collar5.utils;

import android.text.TextUtils;

import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollarServiceBean;
import com.selnerel.platform.feeder.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DataCenterC5 {
    public static final float DEF_ZOOM = 18f; // 地图默认缩放级别

    public static final Double DEF_LON = 116.403407; // 默认轨迹地图中心点经度
    public static final Double DEF_LAT = 39.924141; // 默认轨迹地图中心点纬度

    /**
     * Start at the defaults and are changed directly by other code, since they are public.
     */
    public static Double mapLon = DEF_LON;
    public static Double mapLat = DEF_LAT;
    public static float mapZoom = DEF_ZOOM;
    //电子围栏页面经纬度
    public static Double locationLon=0.0;
    public static Double locationLat=0.0;

    public static boolean isHighestPac=false;//设备当前状态是否是不支持最高精度 默认false是支持

    //项圈参数
    public static boolean trackService;//是否开启防跟丢
    public static int followFenceFrequency=60;//单位s
    public static int fenceCount;
    public static int locSaveTime;
    public static int sportSaveTime;
    public static int shareCount;
    public static int addAccreditNumer=1;

    //临时变量实时刷新时间毫秒
    public static int COLLAR_BASIC_RELFSH_TIME=5000;
    //项圈超时通知id 避免重复
    public static int COLLAR5_TOW_NOTIFY_ID=456;
    //所有项圈
    public static List<Collar5InforDTO> collarListC5 = new ArrayList<>();
    //项圈服务状态
    public static CollarServiceBean collarServiceBean;



    /**
     * 根据Code 查询项圈
     */
    public static Collar5InforDTO getInforByCodeC5(String code) {
        // A null or empty code gives null; null entries are skipped; the first entry whose code
        // matches exactly is returned.
        if (TextUtils.isEmpty(code)) return null;
        for (Collar5InforDTO inforDTO : collarListC5) {
            if (inforDTO == null) continue;
            if (code.equals(inforDTO.getDeviceCode())) return inforDTO;
        }
        return null;
    }
    /**
     * 根据Mac 查询项圈
     */
    public static Collar5InforDTO getInforByCodeC5Mac(String mac) {
        if (TextUtils.isEmpty(mac)) return null;
        for (Collar5InforDTO inforDTO : collarListC5) {
            if (inforDTO == null) continue;
            // Unlike the code lookup, the MAC is compared ignoring case.
            if (mac.equalsIgnoreCase(inforDTO.getMac())) return inforDTO;
        }
        return null;
    }
    /**
     * 删除
     */
    public static void removeCollarC5(String code) {
        if (StringUtils.isEmpty(code)) return;
        if (collarListC5.size() <= 0) {
            return;
        }
        // Removes every matching entry; i-- re-checks the element shifted into slot i, so two
        // adjacent matches are both removed.
        for (int i = 0; i < collarListC5.size(); i++) {
            if (collarListC5.get(i) != null && code.equals(collarListC5.get(i).getDeviceCode())) {
                collarListC5.remove(i);
                i--;
            }
        }
    }

    /**
     * 添加
     */
    public static void addCollarC5(Collar5InforDTO inforDTO) {
        if (inforDTO == null) return;
        // Drops entries with the same device code first, then appends, so the new entry goes to
        // the end of the list.
        removeCollarC5(inforDTO.getDeviceCode());
        collarListC5.add(inforDTO);
    }

}
