/*
 * Sends the two speaker requests through the shared MyOkHttp instance: setAi sends the settings
 * map as parameters, and getAiList asks for a device's speaker list. Both send the user token in
 * the x-auth-token header and return results to the given MyNetBack through OkHttpCallBckImp.
 */
package com.selnerel.platform.alexa;

import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.http.OkHttpCallBckImp;
import com.selnerel.platform.bean.AiListBean;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.comm.MyOkHttp;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class SpeakerBiz {

    /**
     * speakerType 音响设备类型
     * status 状态 on开，off关
     * feedWeight 默认投喂重量
     * deviceCode 设备编号
     * feedInterval 提醒时间间隔 (秒)
     */
    public static void setAi(String token, Map<String, String> map, MyNetBack netBack) {
        MyOkHttp myOkHttp = MyOkHttp.getInstance();
        // A null map sends no setting parameters, only the header.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                myOkHttp.addParam(entry.getKey(), entry.getValue());
            }
        }

        myOkHttp.addHeader("x-auth-token", token);
        myOkHttp.url(Constant.NET_BASE_URL + "/service/api/speaker/setCfg");
        // The setCfg reply is parsed as a plain String, while getAiList's is parsed as
        // List<AiListBean>, which the activity casts back.
        Type type=new TypeToken<String>(){}.getType();
        myOkHttp.enqueue(new OkHttpCallBckImp(netBack,type));
    }

    public static void getAiList(String token, String deviceCode, MyNetBack netBack) {
        MyOkHttp myOkHttp = MyOkHttp.getInstance();
        myOkHttp.addHeader("x-auth-token", token);
        myOkHttp.addParam("deviceCode", deviceCode);

        myOkHttp.url(Constant.NET_BASE_URL + "/service/api/speaker/devSpeakList");
        Type type=new TypeToken<List<AiListBean>>(){}.getType();
        myOkHttp.enqueue(new OkHttpCallBckImp(netBack,type));

    }

}
