/*
 * Supplies a fixed demo collar for the experience mode: static fields hold preset device, battery,
 * signal, activity and fence values. These fields are assembled into one CollarInforDTO,
 * testsCollar, when the class initializes. Helper methods prompt the user when the demo location
 * switch is off and show a toast for the fence status.
 */
package com.selnerel.platform.collar.experience;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.Location;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar.experience.ui.CollarSetLocationExpActivity;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.bean.PetInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TestCollarData {

    public static List<CollarInforDTO>  collarTestList = new ArrayList<>();

    public static String deviceCode  = "C4_TEST" ;
    public static String devModel = LangComm.getString("device_name_collar");
    public static String fwVer = "V2.0.0.8";
    public static long deadline = 1577964458829L;
    public static String imei = "100000000000001";
    public static String fenceStatus = "off";
    public static boolean inFence = false;
    public static String onoffClfLight = "off";
    public static String deviceName = LangComm.getString("c4Experience");
    public static int power = 100;
    public static int sig = 100;
    public  static String status = "on";
    public  static boolean charge = false;//true : isCharging false: 不充电
    public static int sportTarget = 200;
    public static int sleepDepthDuration = 60 ;
    public static int sleepSimpleDuration = 480 ;
    public static int mildSportDuration = 70 ;
    public static int mediumSportDuration = 30 ;
    public static int  severeSportDuration = 30;


    public static int FENCE_NUMBER = 5;
    public static List<FenceListBean> listFenceData = new ArrayList<>();
    public static double FOLLOW_FENCE_RADIUS = 100;

    public static CollarInforDTO testsCollar;


    public static boolean locationSwitch = true;
    public static int locationHB = 1;//项圈定位心跳

    public static List<TravelMarkData> mListTravelMark = new ArrayList<>();

    public static int fenceOnType = 0;
    public static boolean isFistShowFence = true;

    /**
     * Static initializers run in textual order. This snapshot therefore uses the power, sig,
     * status and charge values declared above, and DataCenter's location at the moment of class
     * loading.
     */
    public static RealLocation workInfo = new RealLocation(power, sig,DataCenter.locationLon,DataCenter.locationLat,System.currentTimeMillis(),status, charge);
    public static PetInfo pet =null;

    /**
     * Two location modes as JSON, each with a freq and an inUse flag; only the common mode is
     * marked in use.
     */
    public static String locModes = "[{\"freq\":60,\"inUse\":true,\"mode\":\"common\"},{\"freq\":1800,\"inUse\":false,\"mode\":\"save\"}]";
    public static Location mLocation;
    public static String location;

    static {
        // Runs after every field initializer above, so workInfo, locModes and the other inputs are
        // already set when testsCollar is built.
        mLocation = new Location(DataCenter.locationLon,DataCenter.locationLat,System.currentTimeMillis(),"GPS");
        location = new Gson().toJson(mLocation);
        testsCollar = new CollarInforDTO(deviceCode,devModel,fwVer,deadline,imei,fenceStatus,inFence,onoffClfLight,deviceName,workInfo,pet,location,locModes,status);
    }

    /**
     * Returns true only when locationSwitch is off. In that case a two-button dialog is shown: the
     * first button does nothing, and the second opens CollarSetLocationExpActivity for mDevCode.
     * The dialog does not block, so the method returns before the user chooses.
     */
    public static boolean judageLocationOffStatus(final  Context context,final String mDevCode){
        if (!locationSwitch){
            AppDialog.showTwoButton(context, LangComm.getString("warn"), LangComm.getString("pleaseOpenLocation"), new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(context, CollarSetLocationExpActivity.class);
                    in.putExtra("device_code", mDevCode);
                    in.putExtra("isMain",true);
                    context.startActivity(in);
                }

            });
            return true;
        }
        return false;
    }

    public static void showFenceHintInfo(String fenceStatus, Context mContext) {
        // Only the exact string "on" selects the open message; null or any other value shows the
        // off message.
        if ("on".equals(fenceStatus)) {
            showHintInfo(LangComm.getString("fixedFrence_Open"), mContext);
        } else {
            showHintInfo(LangComm.getString("fixedFrence_Off"), mContext);
        }
    }

    public static void showHintInfo(String text, Context mContext){
        // Every hint is shown as a bottom toast, so these messages never block the caller.
        ToastView.bottomShow(mContext,text);
    }
}
