/*
 * Backs a feeder device screen. It loads the device details over HTTP into LiveData and stamps
 * them with the device mode the caller passes in. Portion weight steps, food status and cloud
 * feeding go to a BaseDeviceVm, whose LiveData this class exposes again. An immediate feed can
 * also go straight to the device's camera channel as a 32-byte command packet. Both feed paths
 * first check that the device is online and show a network toast when it is not.
 */
package com.selnerel.platform.ui.device.feeder.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.FoodStatusBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.home_page.vm.BaseDeviceVm
import com.selnerel.platform.ui.pet.viewmodel.PetVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.IoSendUtils
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken
import com.tutk.IOTC.Packet
import java.util.Calendar
import java.util.TimeZone

open class F15DeviceVm : F15DeviceBaseVm() {


    /**
     * Although lazy, this is created during construction, because the weight and foodStatus
     * initializers below read it.
     */
    private val baseDeviceVm: BaseDeviceVm by lazy { BaseDeviceVm() }

    var petVm: PetVm = PetVm.getInstance()
    var weight: LiveData<Int> = baseDeviceVm.weight
    var foodStatus: MutableLiveData<FoodStatusBean> = baseDeviceVm.foodStatus

    /**
     * Only the success callback of getDeviceDetails writes this; deviceDetails refers to the same
     * object.
     */
    protected var _deviceDetails: MutableLiveData<DeviceDetailsBean>
        = MutableLiveData<DeviceDetailsBean>()
    var deviceDetails: MutableLiveData<DeviceDetailsBean> =
        _deviceDetails


    /**
     * Passed as the feed type by feedNowF01.
     */
    var FEEDTYPE_MANUAL_TYPE = 0

    /**
     * On success the server's deviceMode is replaced by the deviceMode argument before publishing.
     * A failure or a null body leaves the current value untouched and is only logged.
     */
    fun getDeviceDetails(ac: Activity, deviceCode: String, deviceMode: String) {
        // The anonymous TypeToken subclass keeps the full generic type, so the callback can parse
        // the BaseBean wrapper.
        val type = object : TypeToken<BaseBean<DeviceDetailsBean?>?>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.DEVICE_DETAILS)
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<DeviceDetailsBean>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    AppLog.e("详情失败")
                }
                override fun onSuccess(data: DeviceDetailsBean?) {
                    AppLog.e("详情成功   ")
                    data?.let {
                        it.deviceMode = deviceMode
                        _deviceDetails.value = it
                    }
                }
            })
    }

    fun getPetInfo(ac: Activity) {
        petVm.getPets(ac) {}
    }

    fun add() {
        // The weight limit is refreshed from the loaded mode before each increment; if details are
        // not loaded yet, the increment uses whatever limit is already set.
        _deviceDetails.value?.let { baseDeviceVm.setMaxWeight(it.deviceMode) }
        baseDeviceVm.add()
    }

    fun sub() {
        baseDeviceVm.sub()
    }

    fun getFoodStatus(deviceCode: String) {
        baseDeviceVm.getFoodStatus(deviceCode)
    }

    fun feedNow(ac: Activity, weight: Int, audio: String) {
        // If deviceInfo is not a non-null HomeDevice, nothing is sent and no toast appears.
        if (isOnline()) {
            (deviceInfo.value as HomeDevice?)?.let {
                baseDeviceVm.feedNow(
                    ac, weight,
                    it.deviceCode, audio
                )
            }
        } else {
            ToastView.showNetWrong(ac, LangComm.getString("lang_key_335"))
        }
    }


    fun feedNowF01(ac: Activity, weight: Int, audio: String) {
        if(isOnline()){
            // Hour and minute come from the local-time calendar. The packet's date fields come
            // from a GMT calendar inside parseContentSetFeeding.
            val ca = Calendar.getInstance()
            val hour = ca[Calendar.HOUR_OF_DAY]
            val min = ca[Calendar.MINUTE]
            val markFood = 0
            (_deviceInfo.value as HomeDevice?)?.camera?.sendIOCtrl(
                0,
                8318
                , parseContentSetFeeding(
                    hour,
                    min,
                    weight,
                    FEEDTYPE_MANUAL_TYPE,
                    1,
                    markFood, 10
                )
            )
        }else{
            ToastView.showNetWrong(ac, LangComm.getString("lang_key_335"))
        }
    }

    open fun parseContentSetFeeding(
        hour: Int,
        min: Int,
        weight: Int,
        feedtype: Int,
        feedswitch: Int,
        feedid: Int,
        audioid: Int
    ): ByteArray {
        // Month gets +1 because Calendar months start at 0, so March (2) is sent as 3.
        val ca = Calendar.getInstance(TimeZone.getTimeZone("gmt"))
        // The buffer starts zero-filled. Bytes 0–1 hold the little-endian command type, byte 2 is
        // 14, byte 3 stays 0, bytes 4–17 take the first 14 content bytes, and bytes 18–31 stay 0.
        val bytes: ByteArray = ByteArray(32)
        val bytesContent: ByteArray = IoSendUtils.parseContent(
            ca.get(Calendar.YEAR) - 1960, ca.get(Calendar.MONTH) + 1
           , ca.get(Calendar.DAY_OF_MONTH), hour, min
            , weight, feedtype, feedswitch, feedid, audioid
        )
        System.arraycopy(
            Packet.shortToByteArray_little(IoSendUtils.getCmdType().toShort()), 0, bytes, 0, 2
        )
        bytes[2] = 14
        // Throws IndexOutOfBoundsException if parseContent returns fewer than 14 bytes.
        System.arraycopy(bytesContent, 0, bytes, 4, 14)
        return bytes
    }





}
