/*
 * Wraps the collar server's HTTP API as static calls. Most methods put their arguments as named
 * parameters and the user token as the x-auth-token header on the builder from
 * MyOkHttp.getInstance(), point it at a path under Constant.NET_BASE_URL, and enqueue it with an
 * OkHttpCallBckImp. That callback parses the reply into the given class or TypeToken list type
 * before handing it to the caller's MyNetBack. Every method returns void, so results reach callers
 * only through that callback. Apart from a few string constants, the shared state is
 * allFenceFromNet, a per-device fence list cache that getFenceList fills and
 * getFenceListFromMemorey reads; fence-changing calls drop entries from it before they send.
 */
package com.selnerel.platform.collar.biz;

import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.http.OkHttpCallBckImp;
import com.selnerel.platform.base.http.OkHttpCallBckImpUser;
import com.selnerel.platform.collar.dto.AlertRecodeDTO;
import com.selnerel.platform.collar.dto.BasicCollarInfoDto;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.collar.dto.ChenkOutFenceBean;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollarBindDTO;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CollarOnlineDTO;
import com.selnerel.platform.collar.dto.CollarOrder;
import com.selnerel.platform.collar.dto.CollarPermissionBean;
import com.selnerel.platform.collar.dto.CollarServiceBean;
import com.selnerel.platform.collar.dto.CollarStatusBean;
import com.selnerel.platform.collar.dto.CollorUpdateDTO;
import com.selnerel.platform.collar.dto.CollorVersionDTO;
import com.selnerel.platform.collar.dto.CurPacDetailBean;
import com.selnerel.platform.collar.dto.DeviceInfoBean;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.FenceStatus;
import com.selnerel.platform.collar.dto.GeoFenceDTO;
import com.selnerel.platform.collar.dto.GoodsDto;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.HistoryLocationPageBean;
import com.selnerel.platform.bean.LedDTO;
import com.selnerel.platform.collar.dto.LocationListBean;
import com.selnerel.platform.collar.dto.MakerBean;
import com.selnerel.platform.collar.dto.OnOffFenceDto;
import com.selnerel.platform.collar.dto.OrderDTO;
import com.selnerel.platform.ui.order.bean.PayDTO;
import com.selnerel.platform.ui.order.bean.PaymentResultDTO;
import com.selnerel.platform.collar.dto.QueryOrderDto;
import com.selnerel.platform.collar.dto.RecodeNowBean;
import com.selnerel.platform.collar.dto.SportDTO;
import com.selnerel.platform.collar.dto.TrackDetailBean;
import com.selnerel.platform.collar.dto.TrackRecodeBean;
import com.selnerel.platform.collar.dto.TrackStatusBean;
import com.selnerel.platform.collar.dto.TrackrectifyBean;
import com.selnerel.platform.collar5.bean.DevPacDetailBean;
import com.selnerel.platform.collar5.bean.LookForPetBean;
import com.selnerel.platform.collar5.bean.PackDesBean;
import com.selnerel.platform.collar5.bean.QueryBean;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.comm.MyOkHttp;
import com.selnerel.platform.getui.dto.LocationPushData;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Has no instance state, since every member is static. Callers use CollarBiz.method(...) directly,
 * and all of them share the same fence cache.
 */
public class CollarBiz {

    /**
     * Full address of the outside track rectification service. Only getTrackrectifyList uses it,
     * and that request is not built from Constant.NET_BASE_URL.
     */
    public static final String NET_TRACK_URL = "http://api.map.baidu.com/rectify/v1/track";

    //Query data
    public static String operateCode_query = "query";
    /**
     * The alternative to operateCode_query. getCurLoction sends whichever string it is given,
     * unchanged, as the operateCode parameter.
     */
    public static String operateCode_real = "real";

    /**
     * Per-device cache of fence lists, keyed by deviceCode. Only getFenceList puts entries, and
     * only on success. addFence and fenceDatch remove the entry for their device. addFenceNew,
     * fenceUpdate and fenceDelete may not name a device, so they clear every entry. The next
     * getFenceListFromMemorey for an affected device then asks the server again.
     */
    private static Map<String , List<GeoFenceDTO>> allFenceFromNet = new HashMap<>();
    /**
     * 绑定检测
     * @param imei          设备编号
     * @param token         用户token
     * @param back          回调函数
     */
    public static void bindCheck(String imei ,String token ,MyNetBack back){
        // Sends only the imei as a parameter. The reply is parsed as a BindCheckDTO, the same type
        // that bindDeviceC6Apost and bindDiaopaiApost parse into.
        MyOkHttp.getInstance().addParam("imei" , imei)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/check")
                .enqueue(new OkHttpCallBckImp(back, BindCheckDTO.class));
    }

    //三代绑定 (C3A/C3B/C3C/C3D)
    public static void bindDeviceC6Apost(String deviceCode ,String deviceName ,String token,MyNetBack back){
        // Sends deviceCode and deviceName to the C6A bind path. Unlike bind, no pet id goes with
        // it, and the reply is read as a BindCheckDTO rather than a CollarBindDTO.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode)
        .addParam("deviceName",deviceName)
        .addHeader("x-auth-token" , token)
        .url(Constant.NET_BASE_URL + "/service/device/info/collar/C6A/bindDevice")
        .enqueue(new OkHttpCallBckImp(back, BindCheckDTO.class));
    }
    //三代调拍绑定
    /**
     * 单设备绑定用户
     * @param mac           设备编号
     * @param token         用户token
     * @param back          回调函数
     */
    public static void bindDiaopaiApost(String mac ,String token,MyNetBack back){
        // The mac argument goes out under the key deviceCode. The path is the generic
        // clientservice bindUser endpoint rather than a collar path, and no device name is sent.
        MyOkHttp.getInstance().addParam("deviceCode" , mac)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/api/clientservice/base/device/bindUser")
                .enqueue(new OkHttpCallBckImp(back, BindCheckDTO.class));
    }

    //三代正常绑定
    /**
     * 绑定设备
     * @param deviceCode    设备编号
     * @param userToken     用户token
     * @param deviceName    设备名字
     * @param petID         宠物id   C3需要根据宠物信息绑定
     * @param back          回调函数
     */
    public static void bind(String deviceCode ,String petID ,String deviceName ,String userToken ,MyNetBack back){
        // Adds three parameters in this order: deviceCode, petID, deviceName. A null petID is
        // handed to addParam as is, so MyOkHttp decides what happens to it. The reply type is
        // CollarBindDTO, the same as bindC5.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode)
                .addParam("petID" , petID)
                .addParam("deviceName" , deviceName)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/api/c3/bind")
                .enqueue(new OkHttpCallBckImp(back, CollarBindDTO.class));
    }

    /**
     * 查询该用户名下所有设备分类列表
     * @param userToken
     * @param back
     */
    public static void collarInfoList(String userToken , MyNetBack back){
        // The only input sent is the token header. The request carries the YES_CACHE tag, and the
        // reply is parsed as a list of CollarInforDTO through an anonymous Gson TypeToken, which
        // keeps the generic element type that a plain class literal would lose.
        MyOkHttp.getInstance().addHeader("x-auth-token" , userToken).url(Constant.NET_BASE_URL + "/service/device/info/collar/index_info")
                .addTag(Constant.YES_CACHE)
                .enqueue(new OkHttpCallBckImp(back , new TypeToken<List<CollarInforDTO>>() {}.getType()));
    }

    //获取C5设备列表
    public static void collar5InfoList(String userToken ,
                                       String deviceModels ,//5,6,7,8
                                       MyNetBack back){
        // Debug log only. It runs before the request is built and records none of the arguments.
        LgqLogPlus.d("获取设备设备点数据===");
        // deviceModels is sent as one string, such as the comma list 5,6,7,8 noted on the
        // parameter. The reply is a list of Collar5InforDTO rather than the CollarInforDTO list
        // from collarInfoList.
        MyOkHttp.getInstance().addParam("deviceModels" , deviceModels).addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/C5/index_info")
                .addTag(Constant.YES_CACHE)
                .enqueue(new OkHttpCallBckImp(back , new TypeToken<List<Collar5InforDTO>>() {}.getType()));
    }

    //请求设备在线状态
    public static void collarRealOnline(String deviceCode ,String userToken ,MyNetBack back){
        // Asks for the live online state of one device. The request carries the YES_CACHE tag like
        // the device list calls, and the reply is a single CollarOnlineDTO.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode).addHeader("x-auth-token" , userToken)
         .url(Constant.NET_BASE_URL + "/service/device/control/collar/realOnlineStatus")
         .addTag(Constant.YES_CACHE)
         .enqueue(new OkHttpCallBckImp(back , CollarOnlineDTO.class));
    }

    //三代add
    public static void addFenceNew(HashMap<String ,String > map ,String token,MyNetBack back){
        // The cache is emptied before the request is even queued, so a failed add still makes the
        // next getFenceListFromMemorey go back to the server for every device.
        allFenceFromNet.clear();
        // The builder is held in a local so parameters can be added in a loop before the header
        // and URL are set.
        MyOkHttp myOkHttp = MyOkHttp.getInstance();
        // A null map skips the loop, and an empty map adds nothing; in both cases only the token
        // header goes out.
        if(map!=null){
            // Each entry becomes one parameter with the same key and value. Because HashMap has no
            // fixed order, the order of parameters can vary between calls. Keys cannot repeat,
            // since the map holds one value per key.
            for(Map.Entry<String,String> entry: map.entrySet()
            ) {
                myOkHttp.addParam(entry.getKey(),entry.getValue());
            }
        }
        // Uses the same /service/api/fence/add path as addFence, but parses the reply as a
        // CollarPermissionBean instead of a plain Object.
        myOkHttp.addHeader("x-auth-token" , token)
        .url(Constant.NET_BASE_URL + "/service/api/fence/add")
        .enqueue(new OkHttpCallBckImp(back , CollarPermissionBean.class));
    }

    /** 增加围栏  (新建围栏两个类型：
     * 1、C3A，types: 0 或 null
     * 2、C3B，types: 1 或 null)
     *
     * @param name 围栏名称
     * @param pointJson 两个类型：
     * 1、C3A，格式：[{"latitude":30.4353,"longitude":114.378},{"latitude":40.4353,"longitude":124.378;}]
     * 2、C3B，格式：{"latitude":30.6158,"longitude":114.478,"radius":1}
     *
     * @param type 围栏类型 ：1 矩形   0 原型  2：三角形  C3B , types : null
     * @param deviceCode 设备编号
     * @param token 用户的token
     * @param myNetBack 回调
     */
    public static void addFence(String name,String pointJson,String type ,String deviceCode, String token, MyNetBack myNetBack){
        // Runs before the request is queued, so the entry is gone even if the add fails. A null
        // deviceCode removes the null key, which HashMap allows without error.
        allFenceFromNet.remove(deviceCode);
        // pointJson goes out under the key fenceData. The reply is taken as a plain Object, so
        // callers get no typed result.
        MyOkHttp.getInstance().addParam("name" , name)
                .addParam("fenceData" , pointJson)
                .addParam("type" , type)
                .addParam("deviceCode" , deviceCode)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/api/fence/add")
                .enqueue(new OkHttpCallBckImp(myNetBack , Object.class));
    }

    //三代获取围栏列表
    public static void getFenceListNew(String deviceCode,String token,MyNetBack back){
        // Same path and parameters as getFenceList, but parses into FenceListBean items and
        // neither reads nor fills allFenceFromNet. Lists fetched here therefore never become
        // visible to getFenceListFromMemorey.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode).addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/api/fence/list")
                .enqueue(new OkHttpCallBckImp(  back, new TypeToken<List<FenceListBean>>() {}.getType()));
    }

    /**
     * Sends trackStatus exactly as the caller formats it, to the onOffTrack control path;
     * setLocation uses onOffLocation instead. The reply is read as a MakerBean.
     */
    public static void onOrOffMark(String deviceCode,String trackStatus,String token,MyNetBack back){
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode).addParam("trackStatus" , trackStatus).addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/onOffTrack")
                .enqueue(new OkHttpCallBckImp(  back, MakerBean.class));
    }

    /**
     * 获取围栏列表
     * @param deviceCode
     * @param token
     * @param myNetBack
     */
    public static void getFenceList(String deviceCode , String token , MyNetBack myNetBack){
        // Wraps the caller's callback in a local MyNetBack so that a successful list is cached
        // before the caller sees it. The outer OkHttpCallBckImp parses the body as
        // List<GeoFenceDTO>, using the TypeToken passed last.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode).addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/api/fence/list")
                .enqueue(new OkHttpCallBckImp(new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String msg) {
                        // Failures are passed straight through and nothing is cached, so a later
                        // getFenceListFromMemorey asks the server again. A null caller callback is
                        // allowed here and the failure is simply dropped.
                        if (myNetBack != null) myNetBack.onFail(code,msg);
                        // This flag goes back to OkHttpCallBckImp, which decides what it means;
                        // this wrapper always returns false.
                        return false;
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        // The cache gets its own ArrayList holding the parsed items, so a caller
                        // that later adds to or removes from obj does not change the cached entry.
                        // The GeoFenceDTO objects themselves are shared, not copied.
                        List<GeoFenceDTO> list2 = new ArrayList<>();
                        list2.addAll((List<GeoFenceDTO>)obj);
                        // Replaces any earlier entry for the same deviceCode, so the cache holds
                        // the most recent successful fetch.
                        allFenceFromNet.put(deviceCode,list2);
                        // The caller receives the original obj, not the cached copy.
                        if (myNetBack != null) myNetBack.onSuccess(obj);
                    }
                },new TypeToken<List<GeoFenceDTO>>(){}.getType()));
    }

    /**
     * 从内存中获取数据
     * @param deviceCode
     * @param token
     * @param myNetBack
     */
    public static void getFenceListFromMemorey(String deviceCode , String token , MyNetBack myNetBack){
        // On a hit, the cached list is handed to myNetBack directly on the calling thread and no
        // token is used. On a miss, getFenceList fetches the list and reports through the network
        // callback, so callers must handle both paths. An empty list stored by an earlier
        // successful fetch counts as a hit; only a missing key triggers a request.
        List<GeoFenceDTO> findList = allFenceFromNet.get(deviceCode);
        if(findList != null) myNetBack.onSuccess(findList);
        else getFenceList(deviceCode ,token ,myNetBack);
    }


    /**
     * C3B  修改围栏
     * @param map
     * @param token
     * @param back
     */
    public static void fenceUpdate(HashMap<String ,String > map ,String token,MyNetBack back){
        // As in addFenceNew, a null map sends only the token header, and param order follows
        // HashMap iteration. This update clears allFenceFromNet.
        allFenceFromNet.clear();
        MyOkHttp myOkHttp = MyOkHttp.getInstance();
        if(map!=null){
            for(Map.Entry<String,String> entry: map.entrySet()
                    ) {
                myOkHttp.addParam(entry.getKey(),entry.getValue());
            }
        }
        // The reply is parsed as an Integer, unlike the Object or bean replies of the other fence
        // calls.
        myOkHttp.addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/api/fence/update")  //不能改小写
                .enqueue(new OkHttpCallBckImp(back , Integer.class));
    }


    /**   设置围栏是否显示状态 ,多个批量设置
     * @param deviceCode
     * @param fenceIdsJson 围栏Id
     * @param token 用户token
     * @param status 是否显示
     * @param myNetBack 回调函数
     */
    public static void fenceDatch(String deviceCode, String fenceIdsJson, String token ,String status, MyNetBack myNetBack){
        // Runs before the request is queued, so this device's entry is dropped even if the
        // visibility change fails.
        allFenceFromNet.remove(deviceCode);
        MyOkHttp myOkHttp = MyOkHttp.getInstance();
        myOkHttp.addParam("deviceCode" , deviceCode);
        // All target fence ids travel together in this one string parameter.
        myOkHttp.addParam("fenceIdsJson" , fenceIdsJson);
        // One status value applies to the whole batch; it is sent as the caller's string with no
        // check.
        myOkHttp.addParam("status" , status);
        myOkHttp.addHeader("x-auth-token" , token);
        myOkHttp.url(Constant.NET_BASE_URL + "/service/api/fence/batchOnOffDevFence")
                .enqueue(new OkHttpCallBckImp(myNetBack,Object.class));
    }

    /**
     * 删除围栏
     * @param fenceId 围栏Id
     * @param token   用户token
     * @param myNetBack 回调函数
     */
    public static void fenceDelete(String fenceId, String token , MyNetBack myNetBack){
        // Runs before the request is queued, so even a failed delete empties the cached fences of
        // every device.
        allFenceFromNet.clear();
        MyOkHttp myOkHttp = MyOkHttp.getInstance();
        // The fence id goes out under the key spelled fenceID, with a capital ID.
        myOkHttp.addParam("fenceID" , fenceId);
        myOkHttp.addHeader("x-auth-token" , token);
        myOkHttp.url(Constant.NET_BASE_URL + "/service/api/fence/delete")
                .enqueue(new OkHttpCallBckImp(myNetBack,Object.class));
    }

    //获取运动记录
    public static void getSportRecode(String deviceCode , String startTime ,
                                      String endTime, String userToken ,MyNetBack back){
        // startTime and endTime are sent under the keys startDay and endDay, so the argument names
        // differ from the names on the wire. The reply is a list of SportDTO.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode)
                .addParam("startDay" , startTime)
                .addParam("endDay" , endTime)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/reqSport")
                .enqueue(new OkHttpCallBckImp(back , new TypeToken<List<SportDTO>>() {}.getType()));
    }

    /**
     * 开关点采集
     * @param deviceCode 设备编号
     * @param status 开或关 ：true false
     * @param userToken
     * @param back
     */
    public static void setLocation(String deviceCode ,String status, String userToken,MyNetBack back){
        // status is sent as the caller's string, which the javadoc gives as true or false; nothing
        // here checks it.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode).addParam("status" , status)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/onOffLocation")
                .enqueue(new OkHttpCallBckImp(back , Object.class));
    }

    /**
     * 获取定位坐标模式列表
     * @param userToken
     * @param back
     */
    public static void getLocation(String userToken, MyNetBack back){
        // No deviceCode is sent, so the result depends only on the token. update_Location_mode is
        // the call that applies a chosen mode to one device.
        MyOkHttp.getInstance().addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/getLocModeSelectMsg")
                .enqueue(new OkHttpCallBckImp(back , LocationListBean.class));
    }

    /**
     * 修改定位模式（改轨迹模式）
     * @param deviceCode
     * @param locMode
     * @param userToken
     * @param back
     */
    public static void update_Location_mode(String deviceCode ,String locMode, String userToken,MyNetBack back){
        // locMode is passed through unchecked, so a value outside the modes listed beside it
        // reaches the server as is. The reply is read as a String.
        MyOkHttp.getInstance().addHeader("x-auth-token" , userToken)
                .addParam("deviceCode" , deviceCode)//设备编号
                .addParam("locMode" , locMode)//定位模式  1.两者同时 2.卫星定位优先 3 ： 基站定位优先
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/changeMode")
                .enqueue(new OkHttpCallBckImp(back , String.class));
    }

    /**
     * 修改定位时间  时间单位     定位模式  periMin 连续定位  cylMin 持续定位(时间单位为分)
     * @param deviceCode 设备编号
     * @param locMode 定位模式  periMin 连续定位  cylMin 持续定位
     * @param freq 时间
     * @param userToken token值
     * @param back reback
     */
    public static void update_Location_time(String deviceCode ,String locMode,String freq, String userToken, MyNetBack back){
        // locMode and freq travel in one request, so one call sets both the mode and its interval.
        // Neither value is range-checked here.
        MyOkHttp.getInstance().addHeader("x-auth-token" , userToken)
                .addParam("deviceCode" , deviceCode)//设备编号
                .addParam("locMode" , locMode)//定位模式
                .addParam("freq" , freq) //时间 freq就是设备页面修改定位模式/时间，模式peroMin代表每小时，cylMin代表分钟
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/setLocModeFreq")
                .enqueue(new OkHttpCallBckImp(back , String.class));
    }


    /**
     * page and size are strings here, unlike the int page arguments of getOrderList, so callers
     * format them. petID goes along with deviceCode, and a page of alarms comes back as one
     * AlertRecodeDTO rather than as a list.
     */
    public static void getAlertRecodeList(String page, String size ,String deviceCode ,
                                          String petID ,String userToken,MyNetBack back){
        MyOkHttp.getInstance().addParam("page" , page)
                .addParam("size" , size)
                .addParam("deviceCode" , deviceCode)
                .addParam("petID" , petID)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/alarm/select")
                .enqueue(new OkHttpCallBckImp(back , AlertRecodeDTO.class));
    }

    /**
     * 实时查看定位点
     * @param deviceCode 设备编号
     * @param operateCode 查询或实时
     * @param reserved 未使用
     * @param userToken token
     * @param back 回调
     */
    public static void getCurLoction(String deviceCode ,String operateCode ,String reserved ,String userToken ,MyNetBack back){
        // operateCode goes out unchanged, for example operateCode_query or operateCode_real. The
        // reply is parsed into LocationPushData, the type imported from the push package.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode).addParam("operateCode" , operateCode)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/current_location")
                .enqueue(new OkHttpCallBckImp(back , LocationPushData.class));
    }


    /**
     * 跟随回坐标状态设置
     * @param deviceCode 设备编号
     * @param status  开或关
     * @param userToken collartoken
     * @param back 回调函数
     */
    public static void onOffFence(String deviceCode,String status,String userToken,MyNetBack back){
        // status is sent as the caller's string to the onoff_fence control path, and the reply is
        // parsed into an OnOffFenceDto.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode).addParam("status" , status)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/onoff_fence")
                .enqueue(new OkHttpCallBckImp(back , OnOffFenceDto.class));
    }

    /**
     * 修改运动目标
     * @param deviceCode 设备编号
     * @param userToken token值
     * @param target 目标
     * @param back 回调
     */
    public static void modifyTarget(String deviceCode,int target,String userToken ,MyNetBack back){
        // The int target is turned into text with target + "" and sent as sportMinute, so a target
        // of 30 goes out as "30". Zero or negative values are not rejected here.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode).addParam("sportMinute" , target + "")
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/sport/target/set")
                .enqueue(new OkHttpCallBckImp(back , Object.class));
    }

    /**
     * 获取购买套餐列表
     * @param deviceCode 设备编号
     * @param pageIndex 当前页
     * @param pageSize 一页显示数量
     * @param userToken token值
     * @param back 回调
     */
    public static void getOrderList(String deviceCode,int pageIndex,int pageSize,String userToken,MyNetBack back){
        // page and size are ints turned into text. zone carries the value of AppUtils.getTzSec(),
        // read at call time and sent as text. The reply is a list of CollarOrder.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode)
                .addParam("page",pageIndex+"")
                .addParam("size" , pageSize+"")
                .addParam("zone" , AppUtils.getTzSec()+"")
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/order/package/buy/record")
                .enqueue(new OkHttpCallBckImp(back , new TypeToken<List<CollarOrder>>() {}.getType()));
    }


    /**
     * 关机
     * @param deviceCode 设备编号
     * @param userToken token值
     * @param back 回调
     */
    public static void shutDownCollor(String deviceCode,String userToken,MyNetBack back){
        // Sends only deviceCode and the token; the reply is parsed as a plain Object.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/shutdown")
                .enqueue(new OkHttpCallBckImp(back , Object.class));
    }
    /**
     * 检测项圈最新版本
     * @param deviceCode 设备编号
     * @param userToken token值
     * @param back 回调
     */
    public static void checkVersionCollor(String deviceCode,String userToken,MyNetBack back){
        // The reply is a CollorVersionDTO. updateOrderCollor is the call that takes a version
        // string and a download address.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/checkVersion")
                .enqueue(new OkHttpCallBckImp(back , CollorVersionDTO.class));
    }

    //升级项圈
    public static void updateOrderCollor(String deviceCode,int type,String verno,String downloadUrl,String account,String password,String userToken,MyNetBack back){
        // type is an int turned into text, so 0 goes out as "0" and 1 as "1", matching the
        // meanings in the inline note. All six values travel in one request.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode)
                .addParam("type", type+"")//升级方式  0 ：wifi升级   1 ：基站升级
                .addParam("verno" , verno)
                .addParam("downloadUrl" , downloadUrl)//下载地址
                .addParam("account" , account)
                .addParam("password" , password)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/upgrade")
                .enqueue(new OkHttpCallBckImp(back , CollorUpdateDTO.class));
    }

    //查询wifi状态
    public static void checkWifiStatusUpdateCollor(String deviceCode,String userToken,MyNetBack back){
        // Parses into CollorUpdateDTO, the same type used by updateOrderCollor and
        // checkCollorUpgradeProgress, so one reply model covers the start, Wi-Fi state and
        // progress of an upgrade.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/checkWifistat")
                .enqueue(new OkHttpCallBckImp(back , CollorUpdateDTO.class));
    }

    //查询项圈升级进度
    public static void checkCollorUpgradeProgress(String deviceCode,String userToken,MyNetBack back){
        // Only deviceCode is sent, and each call issues one request. A caller that polls for
        // progress therefore sends one request per poll.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/checkUpgradeProgress")
                .enqueue(new OkHttpCallBckImp(back , CollorUpdateDTO.class));
    }

    //三代

    /**
     * 套餐购买
     * @param deviceCode 设备编号
     * @param userToken token值
     * @param type 套餐类型（未发送）
     * @param goodsId 套餐id
     * @param activityId 活动优惠id
     * @param back 回调
     */
    public static void packageBuy(String deviceCode ,int type, String goodsId,String activityId,String userToken,MyNetBack back){
        // Sends deviceCode, goodsId and activityId, with a null activityId handed to addParam
        // unchanged. The reply is an OrderDTO; generatePayment is the call that takes an
        // orderCode.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode)
                .addParam("goodsId",goodsId)
                .addParam("activityId",activityId)
                .addHeader("x-auth-token",userToken)
                .url(Constant.NET_BASE_URL + "/service/order/package/buy")
                .enqueue(new OkHttpCallBckImp(back , OrderDTO.class));
    }

    /**
     * 使支付生效
     * @param orderCode 订单ID
     * @param description 手机型号
     * @param payType 支付方式
     * @param amount 支付金额（未发送）
     * @param successUrl （未发送）
     * @param userToken token
     * @param back
     */
    public static void generatePayment(String orderCode,String description,String payType,long amount,String successUrl,String userToken,MyNetBack back){
        // Sends three parameters and parses the reply into PaymentResultDTO from the order UI
        // package.
        MyOkHttp.getInstance().addParam("orderCode" , orderCode)
                .addParam("description",description)
                .addParam("payType",payType)
                .addHeader("x-auth-token",userToken)
                .url(Constant.NET_BASE_URL + "/service/payment/generate_payment")
                .enqueue(new OkHttpCallBckImp(back , PaymentResultDTO.class));
    }

    /**
     * 获取轨迹历史
     * @param deviceCode 设备编号
     * @param startTime  开始时间戳
     * @param endTime    结束时间戳
     * @param token      token
     * @param back       回调
     */
    public static void getLocationHistory(String deviceCode, String startTime, String endTime, String token , MyNetBack back){
        // The timestamps travel as strings exactly as passed. The whole range comes back as one
        // list of HistoryLocationBean, and the request carries the YES_CACHE tag, unlike the paged
        // variant below.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode)
                .addParam("startTime" , startTime)
                .addParam("endTime" , endTime)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/locHistory")
                .addTag(Constant.YES_CACHE)
                .enqueue(new OkHttpCallBckImp(back  , new TypeToken<List<HistoryLocationBean>>() {}.getType()));
    }

    /**
     * 获取轨迹历史分页
     *
     * @param deviceCode 设备编号
     * @param startTime  开始时间戳
     * @param endTime    结束时间戳
     * @param token      token
     * @param back       回调
     */
    public static void getLocationPageHistory(String deviceCode, String startTime, String endTime, String token, int page, MyNetBack back) {
        // page is an int turned into text and added after the header. Each call returns one
        // HistoryLocationPageBean for that page instead of a flat list.
        MyOkHttp.getInstance().addParam("deviceCode", deviceCode)
                .addParam("startTime", startTime)
                .addParam("endTime", endTime)
                .addHeader("x-auth-token", token)
                .addParam("page", page + "")
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/pageLocHistory")
                .enqueue(new OkHttpCallBckImp(back, HistoryLocationPageBean.class));
    }


    /**
     * 计算套餐总金额
     * @param deviceCode 设备编号
     * @param type 刚开始设置为0
     * @param goodsId 套餐id
     * @param activityId 活动优惠码
     * @param userToken token
     * @param back 回调
     */
    public static void getAmountOrderMomey(String deviceCode,int type,String goodsId,String activityId,String userToken,MyNetBack back){
        // Unlike packageBuy, this call sends type, and it is the first parameter. The javadoc says
        // callers start with 0, which goes out as "0". The reply is a PayDTO.
        MyOkHttp.getInstance()
                .addParam("type",type+"")
                .addParam("deviceCode",deviceCode)
                .addParam("goodsId",goodsId)
                .addParam("activityId",activityId)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/order/package/compute_amount")
                .enqueue(new OkHttpCallBckImp(back,PayDTO.class));
    }

    //获取跟随回栏设备 在线的设备编号
    public static void getOpenFence(String userToken,MyNetBack back){
        // Sends only the token. The reply is a list of plain device code strings, not DTOs.
        MyOkHttp.getInstance().addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/getOpenFollowFenceDevList")
                .enqueue(new OkHttpCallBckImp( back, new TypeToken<List<String>>() {}.getType()));
    }

    /**
     * Sends deviceCodes, lon and lat exactly as passed. The arguments arrive longitude first, then
     * latitude, in the same order as the parameters, and the reply is read as a String.
     */
    public static void setMasterLatLon(String deviceCodes,String cur_longitude,String cur_latitude,String userToken,MyNetBack back){
        MyOkHttp.getInstance().addParam("deviceCodes" , deviceCodes)
                .addParam("lon",cur_longitude)
                .addParam("lat" , cur_latitude)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/setMasterLocation")
                .enqueue(new OkHttpCallBckImp( back, String.class));
    }

    //获取项圈最新最全状态
    public static void getCollarDevDetail(String deviceCode,String userToken,MyNetBack back){
        // Parses into the same CollarInforDTO that collarInfoList returns for each element, but
        // for one device and without the YES_CACHE tag.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/details")
                .enqueue(new OkHttpCallBckImp( back, CollarInforDTO.class));
    }
    //调节led灯亮度
    public static void D2SetLightStatus(String devCode, String lightType ,String lightStatus,String lightValue,String userToken,MyNetBack back){
        // lightType is sent as mode, and the on/off and level values as ledStatus and ledValue.
        // All are strings passed through unchanged.
        MyOkHttp.getInstance().addParam("deviceCode" , devCode)
            .addParam("mode", lightType)
            .addParam("ledStatus" ,lightStatus)
            .addParam("ledValue" ,lightValue)
            .addHeader("x-auth-token" , userToken)
            .url(Constant.NET_BASE_URL + "/service/device/control/collar/clflight/set_value")
            .enqueue(new OkHttpCallBckImp(back,Objects.class));
    }
    //打开或关闭灯
    public static void D2SetLedCloseOrOpen(String devCode, String lightType, String ledStatus, String userToken, MyNetBack back){
        // Uses the same mode and ledStatus keys as D2SetLightStatus but sends no ledValue and uses
        // the set_modemsg path, so it switches the light without setting a level.
        MyOkHttp.getInstance().addParam("deviceCode" , devCode)
                .addParam("mode", lightType)
                .addParam("ledStatus" ,ledStatus)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/clflight/set_modemsg")
                .enqueue(new OkHttpCallBckImp(back,Objects.class));
    }

    //上传项圈led报警时间
    public static void SetCollarLedControl(String devCode,String ledMinute,String ledClf,String ledReverse,String ledBrightNess,String userToken,MyNetBack back){
        // Four LED settings go in one request: ledMinute, ledClf as onoffClfLight, ledReverse as
        // onoffLed and ledBrightNess as ledBrightness. The argument names differ from the names on
        // the wire, so map them by position.
        MyOkHttp.getInstance().addParam("deviceCode" , devCode)
                .addParam("ledMinute" , ledMinute)
                .addParam("onoffClfLight" , ledClf)//true闪烁 false 常亮
                .addParam("onoffLed" , ledReverse)//true闪烁 false 常亮
                .addParam("ledBrightness",ledBrightNess)//true闪烁 false 常亮
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/clflight/control")
                .enqueue(new OkHttpCallBckImp(back,Objects.class));
    }
    //获取项圈灯光模式
    public static void GetCollarLedDateil(String devCode,String userToken,MyNetBack back){
        // Returns the light modes as a list of LedDTO items from the shared bean package rather
        // than the collar dto package.
        MyOkHttp.getInstance().addParam("deviceCode" , devCode)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/clflight/list_mode")
                .enqueue(new OkHttpCallBckImp(back,new TypeToken<List<LedDTO>>() {}.getType()));
    }

    //设备版本升级信息
    public static void GetDevInfoByCode(String devCode,String userToken,MyNetBack back){
        // Uses the generic /service/api/device path rather than a collar path, and reads the reply
        // as a DeviceInfoBean.
        MyOkHttp.getInstance().addParam("deviceCode" , devCode)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/api/device/get_dev_perm")
                .enqueue(new OkHttpCallBckImp(back , DeviceInfoBean.class));

    }

    //获取套餐详情
    public static void getCurPacDetail(String devCode,String userToken,MyNetBack back){
        // Shares the CurPacDetailBean reply type with getCurPacDetailC5, but this path is under
        // goods/package and the C5 one is under goods/meal.
        MyOkHttp.getInstance().addParam("deviceCode" , devCode)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/goods/package/curPacDetail")
                .enqueue(new OkHttpCallBckImp(back , CurPacDetailBean.class));

    }

    //获取套餐列表
    public static void getPacList(String devCode,String userToken,MyNetBack back){
        // Returns a list of GoodsDto for this device. getC5PacList returns the same element type
        // from the meal path.
        MyOkHttp.getInstance().addParam("deviceCode" , devCode)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/goods/package/list")
                .enqueue(new OkHttpCallBckImp(back ,new TypeToken<List<GoodsDto>>() {}.getType()));
    }

    /**
     * 查询订单状态
     * @param orderCode 订单号
     * @param payType   支付类型
     * @param scOrder   交易id
     * @param token     token
     * @param back      回调
     */
    public static void queryOrderStatus(String orderCode, String payType, String scOrder, String token, MyNetBack back){
        // scOrder is sent under the key transactionId, next to orderCode and payType. The reply is
        // a QueryOrderDto.
        MyOkHttp.getInstance().addParam("orderCode" , orderCode)
                .addParam("payType" , payType)
                .addParam("transactionId" , scOrder)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/payment/queryOrder")
                .enqueue(new OkHttpCallBckImp(back , QueryOrderDto.class));
    }

    /**
     * 设置订单支付状态
     * @param orderId 订单ID
     * @param payType 是否已支付
     * @param token 用户Token
     * @param back 回调
     */
    public static void orderIsPayStatus(String orderId, String payType, String token, MyNetBack back){
        // The payType argument is sent under the key isPay, so callers put the paid flag in that
        // slot. This call uses the key orderId, while generatePayment and queryOrderStatus use
        // orderCode.
        MyOkHttp.getInstance().addParam("orderId" , orderId)
                .addParam("isPay" , payType)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/order/isPay")
                .enqueue(new OkHttpCallBckImp(back ,Object.class));
    }


    /**
     * 检查订单状态
     * @param orderId 订单ID
     * @param token 用户Token
     * @param back 回调
     */
    public static void checkOrderStatus(String orderId, String token ,MyNetBack back){
        // The reply is parsed as a plain String rather than a DTO.
        MyOkHttp.getInstance().addParam("orderId" , orderId)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/order/status")
                .enqueue(new OkHttpCallBckImp(back ,String.class));
    }

    /**
     * 设置支付成功的回调地址
     * @param paymentId 	支付id
     * @param url			支付成功的回调地址
     * @param token 		用户token信息
     */
    public static void SetPaypalReturnUrl(String paymentId, String url, String token, MyNetBack back){
        // The full target address comes from the caller instead of Constant.NET_BASE_URL, so url
        // must be complete; an empty or relative value has no base to fall back on.
        MyOkHttp.getInstance()
                .addParam("paymentId",paymentId)
                .addHeader("x-auth-token" , token)
                .url(url)
                .enqueue(new OkHttpCallBckImp(back ,Object.class));
    }
    //获取项圈当前服务类型
    public static void getCollarPermission(String devCode,String userToken,MyNetBack back){
        // Carries the YES_CACHE tag and parses the getDevCfg reply into a CollarServiceBean.
        MyOkHttp.getInstance().addParam("deviceCode" , devCode)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/getDevCfg")
                .addTag(Constant.YES_CACHE)
                .enqueue(new OkHttpCallBckImp(back,CollarServiceBean.class));
    }
    //判断主人是否在安全围栏内
    public static void checkFenceOut(String deviceCodeJson,double masterlatitude,double masterlongtitude,String userToken,MyNetBack back){
        // The doubles are turned into text with + "", so 114.378 is sent as "114.378". Longitude
        // is added before latitude, even though the method takes latitude first.
        MyOkHttp.getInstance().addParam("deviceCodeJson" , deviceCodeJson)
                .addParam("masterLon",masterlongtitude+"")
                .addParam("masterLat",masterlatitude+"")
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/checkFenceOut")
                .enqueue(new OkHttpCallBckImp(back,new TypeToken<List<FenceStatus>>() {}.getType()));
    }

    /**
     * 获取设备的最后上报数据
     * @param deviceCodeJson 可以传用 , 链接多个设备编号
     * @param token
     * @param back
     */
    public static void updateCollarInfo(String deviceCodeJson ,String token, MyNetBack back){
        // Only reads data: it sends deviceCodeJson, which the javadoc says may join several codes
        // with commas, and gets back a list of BasicCollarInfoDto. The request carries the
        // YES_CACHE tag.
        MyOkHttp.getInstance().addParam("deviceCodeJson" , deviceCodeJson)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/basic")
                .addTag(Constant.YES_CACHE)
                .enqueue(new OkHttpCallBckImp(back , new TypeToken<List<BasicCollarInfoDto>>() {}.getType()));
    }

    /**
     * 告知主页当前设备状态在主页是否展示
     * @param deviceCode 设备code
     * @param login     用户登入状态
     * @param token     用户token
     * @param back      回调
     */
    public static void isCollarInMainScreen(String deviceCode, boolean login, String token, MyNetBack back){
        // The single deviceCode goes out under the plural key deviceCodes, and the boolean login
        // becomes the text "true" or "false" under inOut.
        MyOkHttp.getInstance().addParam("deviceCodes" , deviceCode)
                .addParam("inOut" , login?"true":"false")
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/inMainScreen")
                .enqueue(new OkHttpCallBckImp(back, Object.class));
    }

    //判断多宠物主人是否在安全围栏内
    public static void checkFenceOut2(String fenceCheckJson,double masterlatitude,double masterlongtitude,String userToken,MyNetBack back){
        // Handles the coordinates the same way as checkFenceOut, but the devices travel as
        // fenceCheckJson to the v2 path, and the reply items are ChenkOutFenceBean instead of
        // FenceStatus.
        MyOkHttp.getInstance().addParam("fenceCheckJson" , fenceCheckJson)
                .addParam("masterLon",masterlongtitude+"")
                .addParam("masterLat",masterlatitude+"")
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/v2/checkFenceOut")
                .enqueue(new OkHttpCallBckImp(back,new TypeToken<List<ChenkOutFenceBean>>() {}.getType()));
    }
    //获取项圈最新状态
    public static void getLatestCollarStatus(String devCode, String userToken, MyNetBack back){
        // Carries the YES_CACHE tag. The path is under device control rather than device info.
        MyOkHttp.getInstance().addParam("deviceCode" , devCode)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/reqCollarStatus")
                .addTag(Constant.YES_CACHE)
                .enqueue(new OkHttpCallBckImp(back,CollarStatusBean.class));
    }

    //开关轨迹录制
    public static void setCollarTrackStatus(String devCode, boolean status, long hours,int mapType, String name,String token,MyNetBack back){
        // length is filled only when enabling. status true with hours 2 sends enable "true" and
        // length "2"; status false sends enable "false" and an empty length, whatever hours holds.
        // mapType is sent as its int text, and the recording name always goes as transcribeName.
        MyOkHttp.getInstance().addParam("deviceCode" , devCode)
                .addParam("enable" , ""+status)
                .addParam("length" , status ? hours+"" : "")
                .addParam("mapType" ,mapType + "")//1: 百度地图   2： GPS地图
                .addParam("transcribeName", name)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/track/transcribe/enable")
                .enqueue(new OkHttpCallBckImp(back, TrackStatusBean.class));
    }

    //修改轨迹记录名字
    public static void updateCollarTrackRecode(String id, String name, String token, MyNetBack back){
        // Identifies the recording by id alone; no deviceCode is sent.
        MyOkHttp.getInstance().addParam("id" ,id)
                .addParam("transcribeName", name)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/track/transcribe/update")
                .enqueue(new OkHttpCallBckImp(back, Object.class));
    }

    //查看轨迹记录当前记录点
    public static void getCollarNowRecodeData(String devCode,String token,MyNetBack back){
        // Reads the recording now in progress on one device, as a single RecodeNowBean.
        MyOkHttp.getInstance().addParam("deviceCode" , devCode)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/track/transcribe/getRecordingData")
                .enqueue(new OkHttpCallBckImp(back,RecodeNowBean.class));
    }

    //获取轨迹记录
    public static void getCollarTrackRecodeData(String devCode,int page,int size,String token,MyNetBack back){
        // page and size are ints turned into text. The reply is a list of TrackRecodeBean for that
        // page.
        MyOkHttp.getInstance().addParam("deviceCode" , devCode)
                .addParam("page" , page + "")
                .addParam("size", size + "")
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/track/transcribe/list")
                .enqueue(new OkHttpCallBckImp(back,new TypeToken<List<TrackRecodeBean>>(){}.getType()));
    }

    //轨迹记录详情
    public static void getTrackRecodeDetailData(String id,String devCode,String token,MyNetBack back){
        // Sends both deviceCode and the recording id. The reply is a list of TrackDetailBean.
        MyOkHttp.getInstance().addParam("deviceCode" , devCode)
                .addParam("id" ,id)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/track/transcribe/details")
                .enqueue(new OkHttpCallBckImp(back,new TypeToken<List<TrackDetailBean>>(){}.getType()));
    }

    //删除轨迹记录
    public static void deleteTrackRecode(String devCode,String ids,String token,MyNetBack back){
        // ids is one string sent under the key idJson, together with deviceCode.
        MyOkHttp.getInstance().addParam("deviceCode" , devCode)
                .addParam("idJson" ,ids)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/track/transcribe/delete")
                .enqueue(new OkHttpCallBckImp(back,Object.class));
    }

    //轨迹纠偏
    public static void getTrackrectifyList(String points,MyNetBack back){
/**
 * ak	是	string	应用的AK
 point_list	是	string	点串数组，点与点之间用“;”隔开，每个点内的经度纬度用“,”隔开
 coord_type_output	是	string	wgs84ll(GPS设备获取的经纬度),bd09ll（百度经纬度坐标）
 rectify_option	否	string	控制轨迹纠偏算法内部行为如；是否需要绑路。经纬度精度控制。抽稀等级。噪音过滤等级。不足四个值的时候取默认值
 返回结果参数说明:  status	是	int	返回结果状态值， 成功返回0
 * */
        MyOkHttp.getInstance().url(NET_TRACK_URL)
                .addParam("ak","YOUR_BAIDU_AK")
                .addParam("point_list",points)
                .addParam("coord_type_output","bd09ll")
                .addParam("rectify_option","need_mapmatch:0|transport_mode:walking|denoise_grade:0|vacuate_grade:0")
                .enqueue(new OkHttpCallBckImpUser(back, TrackrectifyBean.class));
    }

    //查找主人延时 立即触发一次定位
    public static void onOrOffLookForPet(String devCode,String posFreq,String token,MyNetBack back){
        // posFreq is sent under the key onoff, so the caller's value acts as the switch for the
        // onOffUrgency path. The reply is a LookForPetBean.
        MyOkHttp.getInstance().addParam("deviceCode" , devCode)
                .addParam("onoff" ,posFreq)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/onOffUrgency")
                .enqueue(new OkHttpCallBckImp(back, LookForPetBean.class));
    }

    /** c5 页面相关
     * @param devCode
     * @param token
     * @param back
     */
    //获取套餐列表
    public static void getC5PacList(String devCode,String token,MyNetBack back){
        // Same request shape as getPacList, but on the goods/meal/C5 path.
        MyOkHttp.getInstance().addParam("deviceCode" , devCode)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/goods/meal/C5/list")
                .enqueue(new OkHttpCallBckImp(back,new TypeToken<List<GoodsDto>>(){}.getType()));
    }

    //获取当前套餐介绍
    public static void getCurPacDetailC5(String deviceCode,String token,MyNetBack back){
        // Calls the same curPacDetail path as getDevPacDetailC5 but parses into CurPacDetailBean;
        // the two methods differ only in the target type.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/goods/meal/C5/curPacDetail")
                .enqueue(new OkHttpCallBckImp(back , CurPacDetailBean.class));
    }
    //计算套餐总金额//项圈计算金额
    public static void getAmountOrderMomeyC5(String deviceCode,int type,String goodsId,String activityId,String userToken,MyNetBack back){
        // Mirrors getAmountOrderMomey, with type sent first as text, but against the C5 meal
        // compute_amount path.
        MyOkHttp.getInstance()
                .addParam("type",type+"")
                .addParam("deviceCode",deviceCode)
                .addParam("goodsId",goodsId)
                .addParam("activityId",activityId)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/order/meal/C5/compute_amount")
                .enqueue(new OkHttpCallBckImp(back,PayDTO.class));
    }
    //项圈套餐购买
    public static void packageBuyC5(String deviceCode ,int type, String goodsId,String activityId,String userToken,MyNetBack back){
        // Sends deviceCode, goodsId and activityId, like packageBuy, and reads an OrderDTO from
        // the C5 meal buy path.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode)
                .addParam("goodsId",goodsId)
                .addParam("activityId",activityId)
                .addHeader("x-auth-token",userToken)
                .url(Constant.NET_BASE_URL + "/service/order/meal/C5/buy")
                .enqueue(new OkHttpCallBckImp(back , OrderDTO.class));
    }

    //项圈获取套餐说明 长命、防丢、防走失
    public static void packageDesC5(String token,MyNetBack back){
        // Sends only the token and names no device. The reply is a PackDesBean.
        MyOkHttp.getInstance()
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/goods/package/C5/args/description")
                .enqueue(new OkHttpCallBckImp(back,PackDesBean.class));
    }

    //获取项圈详情套餐详情
    public static void getDevPacDetailC5(String devCode,String userToken,MyNetBack back){
        // Same request as getCurPacDetailC5; only the reply type, DevPacDetailBean, differs.
        MyOkHttp.getInstance().addParam("deviceCode" , devCode)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/goods/meal/C5/curPacDetail")
                .enqueue(new OkHttpCallBckImp(back , DevPacDetailBean.class));

    }
    //项圈获取设备最新最全状态
    public static void getCollar5DevDetail(String deviceCode,String userToken,MyNetBack back){
        // Returns one device's Collar5InforDTO, the same type that collar5InfoList returns for
        // each element.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode)
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/C5/details")
                .enqueue(new OkHttpCallBckImp(back , Collar5InforDTO.class));
    }

    //获取购买套餐列表
    public static void getOrderListC5(String deviceCode,int pageIndex,int pageSize,String userToken,MyNetBack back){
        // Same parameters as getOrderList, including zone from AppUtils.getTzSec(), but against
        // the C5 meal record path.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode)
                .addParam("page",pageIndex+"")
                .addParam("size" , pageSize+"")
                .addParam("zone" , AppUtils.getTzSec()+"")
                .addHeader("x-auth-token" , userToken)
                .url(Constant.NET_BASE_URL + "/service/order/meal/C5/buy/record")
                .enqueue(new OkHttpCallBckImp(back , new TypeToken<List<CollarOrder>>() {}.getType()));
    }

    //项圈 上传坐标 安全模式
    public static void pushLocaC5(String deviceCode,String longtitude,String latitude,String usertoken,MyNetBack back){
        // The path is collar/uploadLocation, without the C5 segment that updateCollar5Location
        // uses. Longitude is added before latitude.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode)
                .addParam("longitude" ,longtitude)
                .addParam("latitude", latitude)
                .addHeader("x-auth-token" , usertoken)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/uploadLocation")
                .enqueue(new OkHttpCallBckImp(back , new TypeToken<List<CollarOrder>>() {}.getType()));
    }

    //绑定C5设备
    public static void bindC5(String deviceCode , String deviceName , String usertoken,MyNetBack back){
        // Binds by code and name under the generic device C5 path and reads a CollarBindDTO, as
        // bind does, but sends no pet id.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode)
                .addParam("deviceName" ,deviceName)
                .addHeader("x-auth-token" , usertoken)
                .url(Constant.NET_BASE_URL + "/service/api/device/C5/bindDevice")
                .enqueue(new OkHttpCallBckImp(back,CollarBindDTO.class));
    }

    //更新定位数据，步数，电量，放在同一个接口中
    public static void updateCollar5QueryData(String devcode,String deviceData,String token,MyNetBack back){
        // deviceData carries location, steps and battery together in one string that the caller
        // builds. The reply is a QueryBean.
        MyOkHttp.getInstance().addParam("deviceCode" , devcode)
                .addParam("deviceData" , deviceData)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/C5/uploadDeviceData")
                .enqueue(new OkHttpCallBckImp(back,QueryBean.class));
    }


    /**
     * Sends the same two parameters as updateCollar5QueryData, deviceCode and deviceData, but to
     * the footstep upload path, and the reply is an untyped Object.
     */
    public static void updateCollar5FootStep(String devcode,String deviceData,String token,MyNetBack back){
        MyOkHttp.getInstance().addParam("deviceCode" , devcode)
                .addParam("deviceData" , deviceData)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/C5/uploadFootstepData")
                .enqueue(new OkHttpCallBckImp(back,Object.class));
    }

    //项圈 牵引状态
    public static void updateCollar5TowStatus(String devcode,String inout,String token , MyNetBack back){
        // inout is sent under the key inOut to the traction control path, in whatever string form
        // the caller gives.
        MyOkHttp.getInstance().addParam("deviceCode" , devcode)
                .addParam("inOut" ,inout)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/device/control/collar/traction/inOut")
                .enqueue(new OkHttpCallBckImp(back,Object.class));
    }
    //上传项圈坐标

    public static void updateCollar5Location(String deviceCode, String latitudeStr,String longitudeStr,String userToken,MyNetBack back){
        // Latitude is added before longitude, the reverse of pushLocaC5, and the request carries
        // the YES_CACHE tag. Both values are strings passed through as given.
        MyOkHttp.getInstance().addParam("deviceCode" , deviceCode)
                .addParam("latitude" , latitudeStr)
                .addParam("longitude" , longitudeStr)
                .addHeader("x-auth-token" , userToken)
                .addTag(Constant.YES_CACHE)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/C5/uploadLocation")
                .enqueue(new OkHttpCallBckImp(back,Object.class));
    }

    //开始固件升级
    public static void startCollar5Upgrade(String devcode,String token,MyNetBack back){
        // Sends only deviceCode to the C5 upgrade start path. endCollar5Upgrade is its counterpart
        // on the end path.
        MyOkHttp.getInstance().addParam("deviceCode" , devcode)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/C5/upgrade/start")
                .enqueue(new OkHttpCallBckImp(back,Object.class));
    }

    /**
     * Reports the result of an upgrade with the old and new version strings, the status as given,
     * and devid under the key id. Nothing here checks that startCollar5Upgrade ran first.
     */
    public static void endCollar5Upgrade(String devcode,String oldVer,String newVer,String status,String devid,String token,MyNetBack back){
        MyOkHttp.getInstance().addParam("deviceCode" , devcode)
                .addParam("oldVersion" , oldVer)
                .addParam("newVersion" , newVer)
                .addParam("status" , status)
                .addParam("id" , devid)
                .addHeader("x-auth-token" , token)
                .url(Constant.NET_BASE_URL + "/service/device/info/collar/C5/upgrade/end")
                .enqueue(new OkHttpCallBckImp(back,Object.class));
    }



}
