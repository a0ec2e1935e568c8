/*
 * Wraps each anti-drop device server endpoint in one static method. Every method takes a
 * caller-supplied auth token and a MyNetBack, and builds one chained MyOkHttp.getInstance()
 * expression: form parameters, an x-auth-token header, and a URL made of Constant.NET_BASE_URL
 * plus a fixed path, ending in enqueue. The methods return nothing, so results reach the caller
 * only through the OkHttpCallBckImp built around myNetBack. That callback is given the type to
 * parse into: a DTO class, Object.class where no specific type is asked for, or a Gson TypeToken
 * for list results. The class itself holds no fields.
 */
package com.selnerel.platform.antidrop.biz;

import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.AntiDropVersionDTO;
import com.selnerel.platform.antidrop.bean.BindAntiDropCheckDTO;
import com.selnerel.platform.antidrop.bean.BreakPonit;
import com.selnerel.platform.antidrop.bean.LocationStringBean;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.http.OkHttpCallBckImp;
import com.selnerel.platform.collar.dto.CollarBindDTO;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.comm.MyOkHttp;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AntiDropBiz {
    /**
     * 获取所有设备详情，用于绑定检查
     */
    public static void allbindCheck(String param,String authToken,MyNetBack myNetBack){
        // Sends the caller's param string as given under the name "param". Unlike the other
        // methods, this one uses the /service/api/device/ path rather than
        // /service/device/info/lost/. Its reply is still parsed into the same BindAntiDropCheckDTO
        // as bindCheck, so both results can be handled by the same caller code.
        MyOkHttp.getInstance()
                .addParam("param",param)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/api/device/getDevAllDetail")
                .enqueue(new OkHttpCallBckImp(myNetBack,BindAntiDropCheckDTO.class));
    }

    /**
     * 防丢器绑定检查
     */
    public static void bindCheck(String imei,String authToken,MyNetBack myNetBack){
        // Looks up a single device by its IMEI rather than by deviceCode, which every later
        // anti-drop call uses as its key.
        MyOkHttp.getInstance()
                .addParam("imei",imei)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/check")
                .enqueue(new OkHttpCallBckImp(myNetBack,BindAntiDropCheckDTO.class));
    }


    /**
     * 绑定防丢器请求
     */

    public static void bindAntiDrop(String userKey,String deviceCode,String deviceName,String deviceModel,String authToken,MyNetBack myNetBack){
        // userKey + "" leaves a non-null String unchanged and turns null into the text "null". The
        // reply is parsed into CollarBindDTO, the bind type from the collar package, not into an
        // anti-drop bean.
        MyOkHttp.getInstance()
                .addParam("userKey",userKey+"")
                .addParam("deviceCode",deviceCode)
                .addParam("deviceName",deviceName)
                .addParam("deviceModel",deviceModel)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/bind")
                .enqueue(new OkHttpCallBckImp(myNetBack,CollarBindDTO.class));

    }


    /**
     *进入防丢器 详情页面  通过deviceCode 获取对象信息
     */
    public static void getDetailAntiDrop(String deviceCode,String authToken,MyNetBack myNetBack){
        // Fetches one device as a single AntiDropDetailDto; antiDropInfoList returns the same type
        // as a list.
        MyOkHttp.getInstance()
                .addParam("deviceCode",deviceCode)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/details")
                .enqueue(new OkHttpCallBckImp(myNetBack,AntiDropDetailDto.class));
    }

    /**
     * 控制启动防丢器报警
     */
    public static void ctrlAntiDropAlarmStatus(String deviceCode,String status,String authToken,MyNetBack myNetBack){
        // status is passed to addParam as text with no check here. ctrlAntiDropTwoWayStatus sends
        // the same two parameters to setTwowayLostStatus instead of setAlarmStatus.
        MyOkHttp.getInstance()
                .addParam("deviceCode",deviceCode)
                .addParam("status",status)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/alarm/setAlarmStatus")
                .enqueue(new OkHttpCallBckImp(myNetBack,Object.class));
    }

    /**
     * 控制设置手电工作模式
     */
    public static void setAntiDropLightMode(String deviceCode,String mode,String ledStatus,String authToken,MyNetBack myNetBack){
        // Sends mode and ledStatus to led/setModemsg. setAntiDropLightColor sends the same pair
        // plus ledValue to led/setValue, so a colour change also carries a mode and a ledStatus.
        MyOkHttp.getInstance()
                .addParam("deviceCode",deviceCode)
                .addParam("mode",mode)
                .addParam("ledStatus",ledStatus)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/led/setModemsg")
                .enqueue(new OkHttpCallBckImp(myNetBack,Object.class));
    }

    /**
     * 设置手电光线颜色
     */
    public static void setAntiDropLightColor(String deviceCode,String mode,String ledStatus,String ledValue,String authToken,MyNetBack myNetBack){
        MyOkHttp.getInstance()
                .addParam("deviceCode",deviceCode)
                .addParam("mode",mode)
                .addParam("ledStatus",ledStatus)
                .addParam("ledValue",ledValue)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/led/setValue")
                .enqueue(new OkHttpCallBckImp(myNetBack,Object.class));
    }

    /**
     * 控制防丢器手电开关
     */
    public static void setAntiDropLightControl(String deviceCode,String ledMinute,String onoffLed,String authToken,MyNetBack myNetBack){
        // ledMinute and onoffLed travel as strings, so any duration or on/off encoding is whatever
        // the caller formats.
        MyOkHttp.getInstance()
                .addParam("deviceCode",deviceCode)
                .addParam("ledMinute",ledMinute)
                .addParam("onoffLed",onoffLed)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/led/control")
                .enqueue(new OkHttpCallBckImp(myNetBack,Object.class));
    }

    /**
     * 检查防丢器版本
     */
    public static void checkVersionAntiDrop(String deviceCode,String authToken,MyNetBack myNetBack){
        // Of the upgrade calls, only this version check parses its reply into a typed DTO,
        // AntiDropVersionDTO; the start and end calls use Object.class.
        MyOkHttp.getInstance()
                .addParam("deviceCode",deviceCode)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/upgrade/checkVersion")
                .enqueue(new OkHttpCallBckImp(myNetBack,AntiDropVersionDTO.class));
    }

    /**
     *防丢器解绑
     */
    public static void sendUnBindAntiDropDev(String deviceCode,String authToken,MyNetBack myNetBack){
        MyOkHttp.getInstance()
                .addParam("deviceCode",deviceCode)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/unbind")
                .enqueue(new OkHttpCallBckImp(myNetBack,Object.class));

    }

    /**
     * 防丢器开始升级
     */
    public static void startAntiDropUpgrade(String deviceCode,String authToken,MyNetBack myNetBack){
        MyOkHttp.getInstance()
                .addParam("deviceCode",deviceCode)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/upgrade/start")
                .enqueue(new OkHttpCallBckImp(myNetBack,Object.class));
    }

    /**
     *防丢器升级完成
     */
    public static void endAntiDropUpgrade(String deviceCode,String oldVersion,String newVersion, String status,String id,String authToken,MyNetBack myNetBack){
        // Reports an upgrade outcome with both version strings, a status and an id, each passed
        // straight to addParam under its own name.
        MyOkHttp.getInstance()
                .addParam("deviceCode",deviceCode)
                .addParam("oldVersion",oldVersion)
                .addParam("newVersion",newVersion)
                .addParam("status",status)
                .addParam("id",id)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/upgrade/end")
                .enqueue(new OkHttpCallBckImp(myNetBack,Object.class));
    }


    /**
     *获得防丢器列表信息
     */
    public static void antiDropInfoList(String authToken,MyNetBack myNetBack){
        // Sends no parameters beyond the token header. This call and getLocHistoryList are the
        // only requests here tagged with Constant.YES_CACHE.
        MyOkHttp.getInstance()
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/list/detail")
                .addTag(Constant.YES_CACHE)
                .enqueue(new OkHttpCallBckImp(myNetBack,new TypeToken<List<AntiDropDetailDto>>(){}.getType()));

    }

    /**
     * 设置 app  报警方式
     */
    public static void ctrlAntiDropAppModel(String deviceCode,String voice,String shock,String authToken,MyNetBack myNetBack){
        // Sends voice and shock to setAlarmAppModel. ctrlAntiDropDevModel sends voice with led
        // instead of shock to setAlarmDeviceModel, and ctrlAntiDropTwoWayAppModel sends the same
        // pair to setTwowayLostAppModel.
        MyOkHttp.getInstance()
                .addParam("deviceCode",deviceCode)
                .addParam("voice",voice)
                .addParam("shock",shock)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/alarm/setAlarmAppModel")
                .enqueue(new OkHttpCallBckImp(myNetBack,Object.class));
    }

    /**
     * 设置防丢器  报警模式
     */
    public static void ctrlAntiDropDevModel(String deviceCode,String voice,String led,String authToken,MyNetBack myNetBack){
        MyOkHttp.getInstance()
                .addParam("deviceCode",deviceCode)
                .addParam("voice",voice)
                .addParam("led",led)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/alarm/setAlarmDeviceModel")
                .enqueue(new OkHttpCallBckImp(myNetBack,Object.class));
    }

    /**
     * 控制防丢器 灵敏度设置
     */
    public static void ctrlAntiDropSensitivity(String deviceCode, String sensitivity, String authToken,MyNetBack myNetBack){
        // sensitivity is forwarded as text; any range or level encoding is left to the caller and
        // the server.
        MyOkHttp.getInstance()
                .addParam("deviceCode",deviceCode)
                .addParam("sensitivity",sensitivity)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/alarm/setSensitivity")
                .enqueue(new OkHttpCallBckImp(myNetBack,Object.class));

    }


    /**
     * 定位数据报表 获得定位历史数据
     */
    public static void getLocHistoryList(String deviceCode,int pageIndex,int pageSize,String authToken,MyNetBack myNetBack){
        // pageIndex and pageSize are ints turned into decimal text by concatenation; for example,
        // page 2 with size 20 is sent as "2" and "20". The reply is a list of BreakPonit, read
        // through a TypeToken like the other list results.
        MyOkHttp.getInstance()
                .addParam("deviceCode",deviceCode)
                .addParam("pageIndex",pageIndex+"")
                .addParam("pageSize",pageSize+"")
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/loc/pageHistory")
                .addTag(Constant.YES_CACHE)
                .enqueue(new OkHttpCallBckImp(myNetBack,new TypeToken<List<BreakPonit>>(){}.getType()));
    }

    /**
     * 上传防丢器经纬度位置
     */
    public static void uploadAntiDropLocation(String deviceCode,String lat,String lon,String mapType,String authToken,MyNetBack myNetBack){
        // Adds lon before lat even though the method takes lat first. The parameters are
        // identified by name, not order, but callers must still pass latitude as the second
        // argument and longitude as the third.
        MyOkHttp.getInstance()
                .addParam("deviceCode",deviceCode)
                .addParam("lon",lon)
                .addParam("lat",lat)
                .addParam("mapType",mapType)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/loc/upload")
                .enqueue(new OkHttpCallBckImp(myNetBack,Object.class));
    }


    /**
     * 上报防丢器查询指令数据
     */
    public static void uploadAntiDropQuery(String deviceCode,String deviceData,String authToken,MyNetBack myNetBack){
        // uploadAntiDropQuery and uploadAntiDropStatus send the same two parameters and differ
        // only in the path, cmd/query versus cmd/status; deviceData goes out exactly as the caller
        // built it.
        MyOkHttp.getInstance()
                .addParam("deviceCode",deviceCode)
                .addParam("deviceData",deviceData)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/cmd/query")
                .enqueue(new OkHttpCallBckImp(myNetBack,Object.class));
    }

    /**
     * 用于上报状态的
     */
    public static void uploadAntiDropStatus(String deviceCode,String deviceData,String authToken,MyNetBack myNetBack){
        MyOkHttp.getInstance()
                .addParam("deviceCode",deviceCode)
                .addParam("deviceData",deviceData)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/cmd/status")
                .enqueue(new OkHttpCallBckImp(myNetBack,Object.class));
    }

    /**
     * 双向防丢器报警方式设置
     */
    public static void ctrlAntiDropTwoWayAppModel(String deviceCode,String voice,String shock,String authToken,MyNetBack myNetBack){
        MyOkHttp.getInstance()
                .addParam("deviceCode",deviceCode)
                .addParam("voice",voice)
                .addParam("shock",shock)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/alarm/setTwowayLostAppModel")
                .enqueue(new OkHttpCallBckImp(myNetBack,Object.class));

    }

    /**
     * 双向防丢器报警状态设置
     */
    public static void ctrlAntiDropTwoWayStatus(String deviceCode,String status,String authToken,MyNetBack myNetBack){
        MyOkHttp.getInstance()
                .addParam("deviceCode",deviceCode)
                .addParam("status",status)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/alarm/setTwowayLostStatus")
                .enqueue(new OkHttpCallBckImp(myNetBack,Object.class));
    }


    /**
     * 把经纬度 传给后台 然后后台转换 传过来
     */
    public static void locationToString(String locationsJson,String mapType,String authToken,MyNetBack myNetBack){
        // The Java name locationsJson is sent under the key "locationsJSON", and the path lies
        // under /info/collar/, not /info/lost/. The reply is read as a list of LocationStringBean.
        MyOkHttp.getInstance()
                .addParam("locationsJSON",locationsJson)
                .addParam("mapType",mapType)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/collar/locationsToString")
                .enqueue(new OkHttpCallBckImp(myNetBack,new TypeToken<List<LocationStringBean>>(){}.getType()));
    }

    /**
     * 更新按键灯光数据
     */
    public static void updateKeyLedValue(String deviceCode,String singleLight,String singleFlash,String singleFlow,String multFlash,String multFlow,String authToken,MyNetBack myNetBack){
        // All five key-light fields are sent in one request, each as a caller-formatted string
        // alongside deviceCode.
        MyOkHttp.getInstance()
                .addParam("deviceCode",deviceCode)
                .addParam("singleLight",singleLight)
                .addParam("singleFlash",singleFlash)
                .addParam("singleFlow",singleFlow)
                .addParam("multFlash",multFlash)
                .addParam("multFlow",multFlow)
                .addHeader("x-auth-token",authToken)
                .url(Constant.NET_BASE_URL+"/service/device/info/lost/keyled/update")
                .enqueue(new OkHttpCallBckImp(myNetBack,Object.class));
    }
}
