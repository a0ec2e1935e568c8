/*
 * Opens driving navigation to a destination in one of four external map apps, with the destination
 * given as a two-element latitude/longitude array. Each goto method converts the coordinates with
 * a GPSUtil routine and builds a URI in that app's own format. It launches that URI only if
 * isAvilible finds the package installed, and otherwise opens the package's store page through a
 * market link. The methods share no state, and each needs a Context that can start activities.
 */
package com.selnerel.platform.collar.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.selnerel.platform.R;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.utils.AppLog;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开第三方应用进行导航
 */

public class DaoHangUtils {
    /**
     * These package names serve both for the install check and for building the market fallback
     * link.
     */
    public static final String GAODE_MAP_APP = "com.autonavi.minimap";
    public static final String BAIDU_MAP_APP = "com.baidu.BaiduMap";
    public static final String TENCENT_MAP_APP = "com.tencent.map";
    public static final String GOOGLE_MAP_APP = "com.google.android.apps.maps";

    //检查是否安装app
    public static boolean isAvilible(Context context, String packageName) {
        // The whole installed list is copied into a name list and then searched linearly, so the
        // cost grows with the number of installed packages; a null list makes the result false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String name = pinfo.get(i).packageName;
                pName.add(name);
            }
        }
        return pName.contains(packageName);
    }

    public static void gotoBaiduMap(Context context, double[] latLngGPS84, String addressGPS84) {
        if (isAvilible(context, BAIDU_MAP_APP)) {
            // Index 0 is read as latitude and index 1 as longitude; an array shorter than two
            // elements throws before any intent is built.
            double[] latLng = GPSUtil.gps84_To_bd09(latLngGPS84[0], latLngGPS84[1]);
            double Latitude = latLng[0];
            double Longitude = latLng[1];
            try {
                Intent intent = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:" + Latitude + "," + Longitude + "|name:" + addressGPS84 +        //终点
                        "&mode=driving&" +          //导航路线方式
                        "region=北京" +
                        "&src=" + context.getResources().getString(R.string.appSelnerelName) + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                context.startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                // Only a malformed URI is handled here, and it is logged through AppLog rather
                // than shown to the user.
                AppLog.Loge("intent", e.getMessage());
            }
        } else {
            // If the map app is missing, its store page opens instead. Without an app that handles
            // market links nothing opens.
            Uri uri = Uri.parse("market://details?id=" + BAIDU_MAP_APP);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(it);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void gotoGaoDeMap(Context context, double[] latLngGPS84) {
        if (isAvilible(context, GAODE_MAP_APP)) {
            double[] latLng = GPSUtil.gps84_To_Gcj02(latLngGPS84[0], latLngGPS84[1]);
            double Latitude = latLng[0];
            double Longitude = latLng[1];
            // Doubles are appended with Java's default formatting, so a latitude of 39.9 appears
            // as lat=39.9; dev is always sent as 0.
            String url = "androidamap://navi?sourceApplication=" + context.getResources().getString(R.string.appSelnerelName) + "&lat=" + Latitude
                    + "&lon=" + Longitude + "&dev=0";
            try {
                Intent intent = Intent.getIntent(url);
                context.startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            Uri uri = Uri.parse("market://details?id=" + GAODE_MAP_APP);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(it);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void gotoGoogleMap(Context context, double[] latLngGPS84, String addressGPS84) {
        // Conversion runs before the install check, so even the store fallback needs a valid
        // two-element array.
        double[] latLng = GPSUtil.gps84_To_Gcj02(latLngGPS84[0], latLngGPS84[1]);
        double Latitude = latLng[0];
        double Longitude = latLng[1];

        if (isAvilible(context, GOOGLE_MAP_APP)) {
            // The query holds just latitude,longitude, and setPackage limits resolution to the
            // Google Maps package.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + Latitude + "," + Longitude);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage(GOOGLE_MAP_APP);
            context.startActivity(mapIntent);
        } else {
            Uri uri = Uri.parse("market://details?id=" + GOOGLE_MAP_APP);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(it);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void gotoTencentMap(Context context, double[] latLngGPS84) {
        double[] latLng = GPSUtil.gps84_To_Gcj02(latLngGPS84[0], latLngGPS84[1]);
        double Latitude = latLng[0];
        double Longitude = latLng[1];

        // The start name, start coordinates and destination name are sent with empty values; only
        // tocoord carries data, as latitude,longitude.
        String url = "routeplan?" +
                "type=drive" +          //驾车
                "&from=" +              //出发地名称
                "&fromcoord=" +         //出发地坐标
                "&to=" +                //目的地名称
                "&tocoord=" + Latitude + "," + Longitude +  //目的地坐标
                "&policy=1";
        url = "qqmap://map/" + url + "&referer=" +context.getResources().getString(R.string.appSelnerelName);
        if (isAvilible(context, TENCENT_MAP_APP)) {
            try {
                // With flags 0 a non-intent URI becomes a view intent carrying that URI as its
                // data.
                Intent intent = Intent.parseUri(url, 0);
                context.startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            Uri uri = Uri.parse("market://details?id=" + TENCENT_MAP_APP);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(it);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
