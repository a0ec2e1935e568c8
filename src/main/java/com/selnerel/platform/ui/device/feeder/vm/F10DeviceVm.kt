/*
 * Keeps a feeder device's details fresh by polling them on a background coroutine, and hands
 * weight, food status, feeding and cloud state to a shared BaseDeviceVm. The running job and the
 * getData flag are shared by getDeviceDetails, setGetData and stopGetDetails; polling continues
 * until one of the last two is called. Manual feeding either goes through baseDeviceVm or, in
 * feedNowF01, sends a packed 32-byte command straight to the device camera. Push messages can
 * lower the cached food status without waiting for the next poll.
 */
package com.selnerel.platform.ui.device.feeder.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.FeedEventBean
import com.selnerel.platform.bean.FoodStatusBean
import com.selnerel.platform.bean.event_bus.BaseMsgBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.collar.vm.CloudVm
import com.selnerel.platform.ui.home.home_page.vm.BaseDeviceVm
import com.selnerel.platform.ui.pet.viewmodel.PetVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.IoSendUtils
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken
import com.tutk.IOTC.Camera
import com.tutk.IOTC.Packet
import java.lang.reflect.Type
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class F10DeviceVm : DeviceVm() {
    /**
     * Created on first access; the weight, foodStatus and mCloudVm initializers below read it, so
     * it exists once the instance is constructed.
     */
    val baseDeviceVm: BaseDeviceVm by lazy {
        BaseDeviceVm()
    }
    var petVm = PetVm.getInstance()
    /**
     * Holds the same LiveData object as baseDeviceVm, so values that baseDeviceVm posts show up
     * here.
     */
    var weight: LiveData<Int> = baseDeviceVm.weight
    // 猫粮
    var foodStatus: MutableLiveData<FoodStatusBean> = baseDeviceVm.foodStatus

    protected var _deviceDetails = MutableLiveData<DeviceDetailsBean>()

    //详情
    var deviceDetails: LiveData<DeviceDetailsBean> = _deviceDetails

    /**
     * Pause between two detail requests: 30 * 1000 = 30000 ms.
     */
    private var delayTime = 30 * 1000L
    var mCloudVm: CloudVm = baseDeviceVm.cloudVm
    /**
     * Loop condition of the polling job; the job sets it true on start.
     */
    internal var getData = false
    private var jobGet: Job? = null
    /**
     * Passing false both clears the flag and cancels the running poll job right away, as
     * stopGetDetails does.
     */
    fun setGetData(get: Boolean) {
        getData = get
        if (!get) {
            jobGet?.cancel()
            jobGet = null
        }
    }

    /**
     * Starts polling only when no job is active, so a second call during polling is ignored even
     * with another deviceCode. Each pass posts a request and then waits delayTime without waiting
     * for the response, so replies may arrive out of order.
     */
    fun getDeviceDetails(ac: Activity, deviceCode: String) {
        if (jobGet?.isActive != true) {
            jobGet = viewModelScope.launch(Dispatchers.IO) {
                getData = true
                while (getData) {
                    val mapReturnType: Type = object :
                        TypeToken<com.selnerel.platform.bean.BaseBean<DeviceDetailsBean?>?>() {}.type
                    val requestParameter = RequestParameter()
                    requestParameter.addParam("deviceCode", deviceCode).setUrl(HttpApi.DEVICE_DETAILS)
                    HttpClient.getInstance().postData(
                        requestParameter,
                        object : OkHttpCallBck<DeviceDetailsBean?>(mapReturnType) {
                            override fun onSuccess(data: DeviceDetailsBean?) {
                                data?.let {
                                    // A foodStatus of 0 is not forwarded, but the bean itself, or
                                    // null, is still published below.
                                    if (data.foodStatus != 0) {
                                        baseDeviceVm.upDateFoodStatus(data.foodStatus)
                                    }
                                }

                                _deviceDetails.value = data
                            }

                            override fun onFail(iStatus: Int, msg: String?) {}
                        })
                    // Cancelling jobGet takes effect here, so the loop can end mid-wait as well as
                    // on getData being false.
                    delay(delayTime)
                }
            }
        }
    }

    fun stopGetDetails() {
        getData = false
        jobGet?.cancel()
        jobGet = null
    }


    fun getPetInfo(ac: Activity) {
        petVm.getPets(ac) { }
    }
    fun add(deviceMode: String) {
        baseDeviceVm.setMaxWeight(deviceMode)
        baseDeviceVm.add()
    }

    fun sub() {
        baseDeviceVm.sub()
    }

    fun getFoodStatus(deviceCode: String) {
        baseDeviceVm.getFoodStatus(deviceCode)
    }

    /**
     * Does nothing when deviceInfo has no value; offline devices get a toast that depends on their
     * model.
     */
    fun feedNow(ac: Activity, weight: Int, audio: String) {
        if (isOnline()) {
            val deviceBean = deviceInfo.value
            deviceBean?.let {
                baseDeviceVm.feedNow(ac, weight, deviceBean.deviceCode, audio)
            }
        } else {
            val deviceBean = deviceInfo.value
            deviceBean?.let { showTa(ac, deviceBean.devModel) }
        }
    }

    private var FEEDTYPE_MANUAL_TYPE = 0

    /**
     * Uses the current local hour and minute with feed type 0, switch 1, id 0 and audio id 10.
     */
    fun feedNowF01(ac: Activity, weight: Int) {
        if (isOnline()) {
            val cal = Calendar.getInstance()
            val hour = cal[Calendar.HOUR_OF_DAY]
            val min = cal[Calendar.MINUTE]
            val feedType = FEEDTYPE_MANUAL_TYPE
            val deviceBean = _deviceInfo.value
            deviceBean?.let {
                val camera: Camera? = deviceBean.camera
                camera?.let {
                    // IO control type for setting a feeding entry
                    camera.sendIOCtrl(
                        0,
                        8318,
                        parseContentSetFeeding(hour, min, weight, feedType, 1, 0, 10)
                    )
                }
                // Shown whenever the device bean exists, even when no camera was present and
                // nothing was sent.
                ToastView.showTrue(ac, LangComm.getString("lang_key_330"))
            }
        } else {
            ToastView.showNetWrong(ac, LangComm.getString("lang_key_335"))
        }
    }

    // 设置餵食时间
    open fun parseContentSetFeeding(
        hour: Int,
        min: Int,
        weight: Int,
        feedtype: Int,
        feedswitch: Int,
        feedid: Int,
        audioid: Int
    ): ByteArray {
        // Year, month and day come from a GMT calendar while hour and minute come from the caller,
        // so around midnight the date and time may belong to different days.
        val cal = Calendar.getInstance(TimeZone.getTimeZone("gmt"))
        val tmp = ByteArray(32)
        val tmp2 = IoSendUtils.parseContent(
            cal[Calendar.YEAR] - 1960,
            cal[Calendar.MONTH] + 1,
            cal[Calendar.DAY_OF_MONTH],
            hour,
            min,
            weight,
            feedtype,
            feedswitch,
            feedid,
            audioid
        )
        // Layout: bytes 0-1 hold the command type little-endian, byte 2 is the payload length 14,
        // byte 3 stays 0, bytes 4-17 hold the first 14 bytes of tmp2, and the rest stay 0. tmp2
        // needs at least 14 bytes or arraycopy throws.
        System.arraycopy(
            Packet.shortToByteArray_little(IoSendUtils.getCmdType()),
            0,
            tmp,
            0,
            2
        )
        tmp[2] = 14
        System.arraycopy(tmp2, 0, tmp, 4, 14)
        return tmp
    }

    fun dealWithPush(msg: BaseMsgBean) {
        // Only msgType 2349 is handled; its data must be a FeedEventBean or the cast throws.
        if (msg.msgType == 2349) {
            val data = msg.data as FeedEventBean
            // Acts only once details are loaded and the device codes match; other events are
            // ignored.
            _deviceDetails.value?.let {
                if (it.deviceCode == data.deviceCode) {
                    val event = data.event
                    if (!TextUtils.isEmpty(event)) {
                        when(event) {
                            "LACK_FOOD" -> {
                                // Changes the cached bean in place without posting _deviceDetails
                                // again, so its observers are not notified; only baseDeviceVm
                                // hears of the change.
                                it.foodStatus  = 2
                                baseDeviceVm.upDateFoodStatus(it.foodStatus)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showTa(
        ac: Activity,
        deviceMode: String
    ) {
        // These four models get a different offline message from all others.
        when (deviceMode) {
            "F15", "F16", "F18", "F19" -> {
                ToastView.showNetWrong(ac, LangComm.getString("lang_key_1142"))
            }
            else -> {
                ToastView.showNetWrong(ac, LangComm.getString("lang_key_335"))
            }
        }
    }


}
