package com.selnerel.platform.user.biz;

import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.http.OkHttpCallBckImp;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.comm.MyOkHttp;
import com.selnerel.platform.user.dto.UpSysDTO;
import com.selnerel.platform.user2.bean.UpAppInfoBean;

/**
 * The app's own version check and the report of the phone and app the user runs.
 */
public class AppUpBiz {

    public static void getAppUpSysInfo(MyNetBack back) {
        MyOkHttp.getInstance()
                .addParam("platform", "android")
                .url(Constant.NET_BASE_URL + Constant.NET_CHECK_VERSION)
                .enqueue(new OkHttpCallBckImp(back, UpSysDTO.class));
    }

    public static void upAppInfor(String brand, String model, String os, String osVersion, String pkg, String version,
                                  String build, String ip, String lng, String lat, String channel, String token, MyNetBack back) {
        MyOkHttp.getInstance()
                .addHeader("x-auth-token", token)
                .addParam("manufacturer", brand)
                .addParam("deviceModel", model)
                .addParam("os", os)
                .addParam("osVersioin", osVersion)
                .addParam("pkg", pkg)
                .addParam("versionStr", version)
                .addParam("versionCode", build)
                .addParam("clientIp", ip)
                .addParam("lng", lng)
                .addParam("lat", lat)
                .addParam("channel", channel)
                .url(Constant.NET_BASE_URL + Constant.NET_UP_APP_INFO)
                .enqueue(new OkHttpCallBckImp(back, UpAppInfoBean.class));
    }
}
