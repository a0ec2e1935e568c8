/*
 * Keeps the home-page state of a Wi-Fi feeder: it polls device details from the server every 30
 * seconds, publishes them through deviceDetails, and sends feed commands. Weight and food-status
 * state live in a BaseDeviceVm, and this class passes add, sub, feedNow and getFoodStatus calls to
 * it. For models DNS609 and DNS608, each details response is merged with a second online-status
 * request before it is published. That status message also sets the food status and the audio flag
 * on the HomeDevice given to setDevice. The F05 feed path sends a command, polls its ckey until
 * the result stops being 15, then refreshes the online status.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.FoodStatusBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.RefreshHomeData
import com.selnerel.platform.bean.TimeBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.LangComm

import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class HomeWifiDeviceVm : BaseViewModel() {
    /**
     * The weight and foodStatus initializers below read this, so it is created when this view
     * model is built despite lazy.
     */
    private val baseDeviceVm by lazy {
        BaseDeviceVm()
    }
    /**
     * This holds BaseDeviceVm's own LiveData object, so values that baseDeviceVm posts are seen by
     * observers of this property.
     */
    var weight = baseDeviceVm.weight
    private var _deviceDetails:MutableLiveData<DeviceDetailsBean> = MutableLiveData()
    var deviceDetails:LiveData<DeviceDetailsBean> = _deviceDetails

    var foodStatus = baseDeviceVm.foodStatus
    /**
     * This single instance is changed in place and posted again to foodStatus: status 2 means the
     * message reported lackfood, 1 means it did not.
     */
    var food =FoodStatusBean()
    /**
     * The polling loop reads this on an IO thread while stopGetData writes it from the caller's
     * thread.
     */
    @Volatile
    private var getData=false
    private var getDataJob: Job? = null
    /**
     * The pause in milliseconds (30 s) between two details requests in the polling loop.
     */
    private var delayTime:Long = 30000
    val STR_806_ONLINE = "online"
    /**
     * In checkF05Online, a message equal to this marks the device "off", and a message containing
     * it skips the food-status update.
     */
    val STR_806_OFFLINE = "offline"
    val STR_806N_LACKFOOD = "lackfood" //缺粮
    val STR_806N_LOWPOWER = "lowpower" //缺电

    /**
     * When this is null, the audio flags parsed in checkF05Online are dropped without error.
     */
    internal var device:HomeDevice? = null

    fun setDevice(dev: HomeDevice) {
        device = dev
    }

    /**
     * A failed request is ignored, so observers keep the last published details. On success the
     * server object gets the caller's deviceMode. Other models are published at once, while
     * DNS609/DNS608 publish only after checkF05Online has set their status.
     */
    private fun getDeviceDetails(ac: Activity, deviceCode:String,deviceMode:String,devUid:String){
        val type = object : TypeToken<BaseBean<DeviceDetailsBean>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode",deviceCode).setUrl(HttpApi.DEVICE_DETAILS)
        HttpClient.getInstance().postData(parameter,object :OkHttpCallBck<DeviceDetailsBean>(type){
            override fun onFail(iStatus: Int, msg: String?) {
            }

            override fun onSuccess(data: DeviceDetailsBean?) {
                data?.also {
                    it.deviceMode = deviceMode
                    if (deviceMode =="DNS609"||deviceMode =="DNS608"){// 需要对接 在线离线的接口，获取数据
                        checkF05Online(ac, devUid, it)
                    }else{
                        _deviceDetails.value = data
                    }
                }
            }
        })
    }
    /**
     * The first request goes out at once. The arguments from the first call are used for the whole
     * loop, so later calls with another deviceCode are ignored until stopGetData.
     */
    fun getDevDetails(ac: Activity, deviceCode:String,deviceMode:String,devUid:String){
        // The getData flag keeps a second polling loop from starting. stopGetData cancels the
        // running loop at once, and viewModelScope cancellation also ends it.
        if (!getData){
            getData=true
            getDataJob = viewModelScope.launch (Dispatchers.IO){
                // getDeviceDetails only sends the request and returns, so the 30 s pause counts
                // from sending, not from the response.
                while (getData){
                    getDeviceDetails(ac, deviceCode, deviceMode, devUid)
                    delay(delayTime)
                }
            }
        }
    }

    fun stopGetData() {
        // After this reset, getDevDetails may start a new loop.
        getData = false
        getDataJob?.cancel()
        getDataJob = null
    }

    fun add() {
        // The maximum weight is set from the loaded model before incrementing. If details have not
        // arrived yet, the previous maximum stays.
        _deviceDetails.value?.also {
            baseDeviceVm.setMaxWeight(it.deviceMode)
        }
        baseDeviceVm.add()
    }

    fun sub() = baseDeviceVm.sub()
    /**
     * This is false until the first details arrive. For DNS609/DNS608, the "on"/"off" value comes
     * from checkF05Online.
     */
    fun isOnline() = _deviceDetails.value?.run { this.status.equals("on") } ?: false

    fun feedNow(ac: Activity, weight:Int, deviceCode:String,audio:String) {
        // The spinner is shown here, and baseDeviceVm sends the feed request.
        setLoading(LoadingInfo(isShow = true))
        baseDeviceVm.feedNow(ac, weight, deviceCode, audio)
    }

    fun feedNowLoading(ac: Activity, weight:Int, deviceCode:String, audio: String, devModel:String) {
        // An empty deviceCode does nothing: no request and no spinner.
        if (!TextUtils.isEmpty(deviceCode)) {
            setLoading(LoadingInfo(isShow = true))
            val type = object : TypeToken<BaseBean<Any>>() {}.type
            val parameter = RequestParameter()
            parameter.addParam("deviceCode",deviceCode )
                .addParam("weight", weight.toString())
                .addParam("audio", audio)
                .setUrl(HttpApi.FEED_NOW)
            HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    setLoading(LoadingInfo(isShow = false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                override fun onSuccess(data: Any?) {
                    setLoading(LoadingInfo(isShow = false))
                    EventBus.getDefault().post(RefreshHomeData(deviceCode))
                    ToastView.showTrue(ac, LangComm.getString("lang_key_330"))
                    // These five models only log after feeding, while every other model refreshes
                    // its food status through baseDeviceVm.
                    if (devModel =="DNS609"||devModel =="DNS608"||devModel =="F11"
                        || devModel =="F11A" || devModel == "F13"){
                        AppLog.Loge("余粮：", "2::$devModel")
                    }else getFoodStatus(deviceCode)
                }
            })
        }
    }

    /**
     * 喂食
     */
    fun feedNowF05(ac: Activity, weight:Int,devUid:String,audio:String) {
        val type = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type
        setLoading(LoadingInfo(isShow = true))
        val parameter = RequestParameter()
        // The weight is sent multiplied by ten: weight 3 sends "30".
        parameter.addParam("devUid", devUid)
            .addParam("feedweight",( weight*10).toString())
            .addParam("audio", audio)
            .setUrl(HttpApi.HANDLE_FEED_PLAN)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<D2JsonBean.CommonMsg>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(isShow = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: D2JsonBean.CommonMsg?) {
                // The spinner stays up for 3 s after success. A null response still hides it and
                // shows the toast, but no ckey check follows.
                viewModelScope.launch (Dispatchers.Main){
                    delay(3000)
                    setLoading(LoadingInfo(isShow = false))
                    ToastView.showTrue(ac, LangComm.getString("lang_key_330"))
                    data?.also {
                        getCKey(ac,it.ckey,devUid, 15)
                    }
                }
            }
        })
    }
    /**
     * 获取ckey 的状态。 rescode=15 时重新请求，最多 times 次
     */
    fun getCKey(ac: Activity,cKey:String,devUid: String,times: Int) {
        val type = object : TypeToken<BaseBean<D2JsonBean.CkeyResp>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("devUid", devUid)
            .addParam("ckey", cKey)
            .setUrl(HttpApi.GET_CKEY)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<D2JsonBean.CkeyResp>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(isShow = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: D2JsonBean.CkeyResp?) {
                var code = data?.rescode
                if (times>0&&code!=null&&code==15){
                    AppLog.Loge("ckey:", "$code--$times")
                    getCKey(ac, cKey, devUid, times-1)
                }else{
                    // After the retries end, the spinner is hidden 2 s later and the online status
                    // is refreshed. A failed request only hides the spinner and shows a toast.
                    viewModelScope.launch(Dispatchers.Main) {
                        delay(2000)
                        setLoading(LoadingInfo(isShow = false))
                        checkF05Online(ac, devUid)
                    }
                }
            }
        })
    }
    fun getFoodStatus(deviceCode:String){
        AppLog.e("运行粮食状态 111--  $deviceCode")
        baseDeviceVm.getFoodStatus(deviceCode)
    }

    /**
     * 获取 on/off line /food status
     */
    fun checkF05Online(ac: Activity, devUid:String, details: DeviceDetailsBean?) {
        val type = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("devUid", devUid)
            .setUrl(HttpApi.GET_ONLINESTATUS)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<D2JsonBean.CommonMsg>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                AppLog.Loge("获取状态", msg)
            }

            override fun onSuccess(data: D2JsonBean.CommonMsg?) {
                data?.also {
                    AppLog.Loge("获取状态 : checkF05Online", it.msg)
                    details?.also {
                        // The status is "on" unless the message equals "offline" exactly or the
                        // device is upgrading. Example: msg "online_lackfood" with upgrading false
                        // gives "on" and food status 2.
                        it.status = if (data.msg != STR_806_OFFLINE && !data.upgrading) "on" else "off"
                        _deviceDetails.value = details
                    }
                    // An offline message leaves the previous food status unchanged.
                    if (!it.msg.contains(STR_806_OFFLINE)) {
                        if (it.msg.contains(STR_806N_LACKFOOD)) food.status = 2
                        else food.status = 1
                        foodStatus.value = food
                    }
                    when {
                        it.msg.contains("lowpower_audionone") -> {
                            device?.hasAudio = false
                        }
                        it.msg.contains("lowpower_audioexist") -> {
                            device?.hasAudio = true
                        }
                        it.msg.contains("audionone") -> {
                            device?.hasAudio = false
                        }
                        it.msg.contains("audioexist") -> {
                            device?.hasAudio = true
                        }
                    }
                }
            }
        })
    }
    /**
     * 获取 on/off line
     */
    fun checkF05Online(ac: Activity, devUid:String) {
        val type = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("devUid", devUid)
            .setUrl(HttpApi.GET_ONLINESTATUS)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<D2JsonBean.CommonMsg>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                AppLog.Loge("获取状态", msg)
            }

            override fun onSuccess(data: D2JsonBean.CommonMsg?) {
                data?.also {
                    AppLog.Loge("获取状态 : checkF05Online", it.msg)
                    _deviceDetails.value?.also {
                        it.status = if (data.msg != STR_806_OFFLINE && !data.upgrading) "on" else "off"
                        // Assigning the same instance again makes LiveData notify observers of the
                        // change made in place.
                        _deviceDetails.value = _deviceDetails.value
                    }
                    if (!it.msg.contains(STR_806_OFFLINE)) {
                        if (it.msg.contains(STR_806N_LACKFOOD)) food.status = 2
                        else food.status = 1
                        foodStatus.value = food
                    }
                    when {
                        it.msg.contains("lowpower_audionone") -> device?.hasAudio = false
                        it.msg.contains("lowpower_audioexist") -> device?.hasAudio = true
                        it.msg.contains("audionone") -> device?.hasAudio = false
                        it.msg.contains("audioexist") -> device?.hasAudio = true
                    }
                }
            }
        })
    }
    /**
     * The returned TimeBean is discarded. This only hides the spinner, and on failure it also
     * shows a toast.
     */
    fun getDeviceTime(ac: Activity, deviceCode: String) {
        val type = object : TypeToken<BaseBean<TimeBean>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.GET_TIME)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<TimeBean>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                ToastView.ToastDefault(ac, iStatus, msg)
                setLoading(LoadingInfo(isShow = false))
            }

            override fun onSuccess(data: TimeBean?) {
                setLoading(LoadingInfo(isShow = false))
            }
        })
    }
}
