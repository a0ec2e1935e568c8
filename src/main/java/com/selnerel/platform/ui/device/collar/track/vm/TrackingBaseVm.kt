/*
 * Serves as the shared view-model base for the pet-tracking screen. It turns device records into
 * LiveData for the name, battery, a 0–4 signal level and the remaining search time, and it passes
 * the device's converted coordinates to the subclass through getLocationOfDevice. upDateC5Device
 * is the entry point for fresh data and falls back to the C5CenterVm cache when the list lacks the
 * device, while getEndTime reads only that cache. setTracking turns search mode off on the server
 * first, and only after success sends the BLE close command, broadcasts UpdateC5 and finishes the
 * activity.
 */
package com.selnerel.platform.ui.device.collar.track.vm

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.Location
import com.selnerel.platform.bean.LookForPetBean
import com.selnerel.platform.bean.event_bus.UpdateC5
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.collar.track.interfaces.TrackingBean
import com.selnerel.platform.ui.home.home_page.vm.C5CenterVm
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.ble.BleSendCallBack
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.BleOrderUtils
import com.selnerel.platform.utils.GPSUtil
import com.selnerel.platform.utils.LangComm
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.greenrobot.eventbus.EventBus

abstract class TrackingBaseVm : BaseViewModel() {
    //============定位东西=============//
    private val _trackBean = MutableLiveData<TrackingBean>()
    var trackBean: LiveData<TrackingBean> = _trackBean

    private val _devName = MutableLiveData<String>()
    var devName: LiveData<String> = _devName

    private val _battery = MutableLiveData<Int>()
    var battery: LiveData<Int> = _battery

    private val _sig = MutableLiveData<Int>()
    var sig: LiveData<Int> = _sig

    private val _endTime = MutableLiveData<String>()
    var endTime: LiveData<String> = _endTime

    /**
     * 更新搜索的设备数据
     */
    fun upDateC5Device(data: List<Collar5InformationBean>?, ac: Context, deviceCode: String) {
        // thisDev ends up as the last list entry whose deviceCode matches; a null list or no match
        // leaves it null.
        var thisDev: Collar5InformationBean? = null
        data?.forEach {
            if (it.deviceCode == deviceCode) {
                var mLocation: Location? = null
                val location = it.workInfo
                // The location field is a JSON string; when it parses and workInfo exists, its
                // lat, lon and time overwrite those in workInfo, so later steps read workInfo
                // alone.
                if (it.location != null) {
                    it.location?.let {
                        mLocation = Gson().fromJson(it, Location::class.java)
                    }
                    mLocation?.let {
                        if (location != null) {
                            location.lat = it.lat
                            location.lon = it.lon
                            location.time = it.time
                        }
                    }
                }
                thisDev = it
            }
        }
        if (thisDev == null) {
            // The cached record is used as is, without the JSON location merge above.
            thisDev = C5CenterVm.instance.getC5(deviceCode)
        }

        thisDev?.let {
            _devName.value = it.deviceName
            _battery.value = it.power
            setSig(it.sig)
            val location = it.workInfo
            // A zero latitude or longitude is treated as having no fix, so getLocationOfDevice is
            // not called.
            if (location.lat != 0.0 && location.lon != 0.0) {
                /**
                 * 1.位置信息步骤: 84经纬度 →→→ GCJ-02 → (根据上面的结果) → BD09
                 * 84经纬度就是设备获取的自然经纬度 是正确的
                 */
                val gcj02Tobd09 = GPSUtil.gps84_To_bd09(location.lat, location.lon)
                // Index 0 of the converted pair is passed as latitude and index 1 as longitude.
                getLocationOfDevice(gcj02Tobd09[0], gcj02Tobd09[1])
            }
        }
    }

    /**
     * Maps the raw signal to bars in steps of 25: 0 or below gives 0, 1–25 gives 1, 26–50 gives 2,
     * 51–75 gives 3 and 76–100 gives 4, so 60 gives 3; above 100 no branch matches and the
     * previous value stays.
     */
    private fun setSig(sig: Int) {
        if (sig <= 0) {
            _sig.value = 0
        } else if (1 <= sig && sig < 26) {
            _sig.value = 1
        } else if (26 <= sig && sig < 51) {
            _sig.value = 2
        } else if (51 <= sig && sig < 76) {
            _sig.value = 3
        } else if (76 <= sig && sig < 101) {
            _sig.value = 4
        }
    }

    /**
     * Receives BD09 coordinates from upDateC5Device; each subclass decides how to show the
     * position.
     */
    abstract fun getLocationOfDevice(lat: Double, lon: Double)

    /**
     * Reads only the C5CenterVm cache; if the device is not cached, endTime is not updated at all.
     */
    fun getEndTime(devCode: String) {
        val collar5Bean = C5CenterVm.instance.getC5(devCode)
        var strNext = ""
        if (collar5Bean != null) {
            val tmp = System.currentTimeMillis()
            // For example, offUrgencySeconds 7200 started 30 minutes ago leaves 5,400,000 ms,
            // giving hour 1 and min (5,400,000 − 3,600,000) / 60,000 = 30.
            val totalTime = collar5Bean.offUrgencySeconds * 1000 - (tmp - collar5Bean.startUrgencyTime) //设置的寻宠总时长减去已经过去的时间 得出剩余时间
            // Once the search time has run out the result is negative, strNext stays empty and
            // endTime becomes "".
            if (totalTime >= 0) {
                val timeSegment = totalTime / 1000
                var hour = (timeSegment / 60 / 60).toInt()
                val min = ((totalTime - (hour * (60 * 60 * 1000))).toInt() / 1000 / 60)
                // Hours and minutes are shown when at least an hour is left, minutes alone when
                // under an hour, and "0" when under a minute.
                if (hour != 0) {
                    strNext = String.format(LangComm.getString("lang_key_985"), "" + hour, "" + min)
                } else if (min != 0) {
                    strNext = String.format(LangComm.getString("lang_key_986"), "" + min)
                } else {
                    strNext = "0"
                }
            }
            if (!TextUtils.isEmpty(strNext)) {
                _endTime.value = strNext
            } else {
                _endTime.value = ""
            }
        }
    }

    //===========HTTP请求============//
    /**
     * 关闭寻宠模式
     */
    fun setTracking(ac: Activity, devCode: String, bleMac: String) {
        // The loading state is cleared in both onSuccess and onFail.
        setLoading(LoadingInfo(loading = true))
        val params = RequestParameter()
        params.addParam("deviceCode", devCode)
        params.addParam("onoff", "off")
        params.url = HttpApi.C9_ONOFF_URGENCY
        // The reply is parsed as BaseBean<LookForPetBean>, but the payload itself is not read.
        HttpClient.getInstance()
            .postData(params, object : OkHttpCallBck<LookForPetBean>(object :
                TypeToken<BaseBean<LookForPetBean>>() {

            }.type) {
                override fun onSuccess(data: LookForPetBean?) {
                    setLoading(LoadingInfo(loading = false))
                    val manager = BleManager.getInstance()
                    // The BLE close command is sent only if the collar is connected, and its reply
                    // is ignored; an offline collar gets only the server change.
                    if (manager.isConnected(bleMac)) {
                        val bleCmd = BleOrderUtils.closeUrgencyCollar5(bleMac)
                        AppLog.Loge("蓝牙在线，关闭寻宠模式")
                        val sendOrder = BleOrderUtils.sendOrder(bleMac, bleCmd)
                        manager.sendOrder(bleMac, sendOrder, object : BleSendCallBack {
                            override fun call(data: String) {

                            }
                        })
                    }
                    // Other subscribers are told to refresh this device before the activity
                    // finishes.
                    EventBus.getDefault().post(UpdateC5(devCode))
                    ac.finish()
                }

                override fun onFail(status: Int, msg: String?) {
                    setLoading(LoadingInfo(loading = false))
                    ToastView.ToastDefault(ac, status, msg)
                }
            })
    }
}
