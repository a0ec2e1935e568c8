/*
 * Per-device boolean flags in BleSharedPre, keyed by a prefix plus the MAC. One is an alert
 * setting that defaults to false, the other a first-alert marker.
 */
package com.selnerel.platform.blue.biz;

import android.content.Context;

import com.selnerel.platform.blue.comm.BleSharedPre;

public class BleAlertBiz {
    public static void setAlert(Context context,String mac,boolean value){
        BleSharedPre.putBoolean(context,"BLUE_ALERT_"+mac,value);
    }
    public static boolean getAlert(Context context,String mac){
        return BleSharedPre.getBoolean(context,"BLUE_ALERT_"+mac,false);
    }

    /**
     * Only ever stores true. remove clears this marker and leaves the alert setting untouched.
     */
    public static void setFisrtAlert(Context context,String mac){
        BleSharedPre.putBoolean(context,"BLUE_ALERT_FIRST"+mac,true);
    }
    public static boolean getFisrtAlert(Context context,String mac){
        return BleSharedPre.getBoolean(context,"BLUE_ALERT_FIRST"+mac,false);
    }
    public static void remove(Context context,String mac){
        BleSharedPre.remove(context,"BLUE_ALERT_FIRST"+mac);
    }
}
