/*
 * Serves a feeder device's settings screen by calling backend endpoints for version, details,
 * unbinding and time, and by asking a camera connection for firmware data. Each request posts a
 * deviceCode through HttpClient, and its callback writes the decoded bean into a private
 * MutableLiveData that the screen watches through a read-only LiveData. The loading state is
 * switched on before the unbind and time-setting requests and off in both callbacks. toBindPet
 * reads the details that getDeviceDetails stored, so details must arrive first. The camera
 * listener registered in getVersion stays attached until another camera replaces it or onCleared
 * removes it.
 */
package com.selnerel.platform.ui.device.feeder.vm

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.DeviceVersionBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.bean.TimeBean
import com.selnerel.platform.ui.device.collar.vm.BaseSetVm
import com.selnerel.platform.ui.home.home_page.vm.GetPetByDeviceCodeVm
import com.selnerel.platform.ui.pet.BindPetAct
import com.selnerel.platform.ui.pet.PetInfoActivity
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.IoSendUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.selfview.ToastView
import com.google.gson.reflect.TypeToken
import com.tutk.IOTC.Camera
import com.tutk.IOTC.Packet
import com.tutk.IOTC.listener.OnIOCallback

/**
 * Receives raw camera replies through OnIOCallback and keeps the one camera it listens to in
 * ioCamera.
 */
open class F10SetVm : BaseSetVm(), OnIOCallback {
    //Version
    private val _version = MutableLiveData<DeviceVersionBean>()
    var version: LiveData<DeviceVersionBean> = _version

    //解绑
    private var _unBind = MutableLiveData<String>()
    var unBind: LiveData<String> = _unBind

    protected var _deviceDetails = MutableLiveData<DeviceDetailsBean>()
    var deviceDetails: LiveData<DeviceDetailsBean> = _deviceDetails

    private val _version2 = MutableLiveData<String>()
    var version2: LiveData<String> = _version2

    private val petInfoVm by lazy { GetPetByDeviceCodeVm() }
    /**
     * Reading petInfoVm here creates the lazy GetPetByDeviceCodeVm as soon as this view model is
     * built, so the pet list it exposes is the same object the helper fills.
     */
    var mPetInfoList: LiveData<List<PetInfo>> = this.petInfoVm.petVm.mPetInfoList

    //从后台获取到的时区是否与设备时区不同
    private val _showSetTz = MutableLiveData<Boolean>()
    /**
     * True when the timezone from the backend differs from the phone's; it is set back to false
     * after a successful setTimeZone.
     */
    var showSetTz: LiveData<Boolean> = _showSetTz

    /**
     * The camera whose listener is attached to this object, kept so the listener can be detached
     * later.
     */
    private var ioCamera: Camera? = null

    fun getVersion(camera: Camera?) {
        if (camera != null) {
            // The listener is moved off the previous camera before it is attached to the new one,
            // so replies from only one camera reach receiveIOCtrlData. A null camera changes
            // nothing.
            ioCamera?.unregisterIOCallback(this)
            camera.registerIOCallback(this)
            ioCamera = camera
            // The reply comes back asynchronously in receiveIOCtrlData with message type 817.
            camera.sendIOCtrl(0, 816, IoSendUtils.SMsgAVIoctrlDeviceInfoReq.parseContent())
        }
    }

    ////获取版本
    fun getDeviceVersion(ac: Activity, deviceCode: String) {
        val getVersionType = object : TypeToken<BaseBean<DeviceVersionBean>>() {}.type
        val p = RequestParameter()
        p.addParam("deviceCode", deviceCode).setUrl(HttpApi.FEEDER_CHECK_VERSION)
        HttpClient.getInstance().postData(
            p,
            object : OkHttpCallBck<DeviceVersionBean>(getVersionType) {
                override fun onFail(iStatus: Int, msg: String?) {
                }

                override fun onSuccess(data: DeviceVersionBean?) {
                    _version.setValue(data)
                    AppLog.Loge("version:", data.toString())
                }
            })
    }

    /**
     * Changes only the current version field of an already loaded bean, and reassigns the same
     * object so observers are notified. Nothing happens before getDeviceVersion has stored a
     * value.
     */
    fun setVersion(ver: String) {
        _version.value?.let { v ->
            v.curVersion = ver
            _version.value = v
        }
    }

    //解绑
    fun unBindDevice(ac: Activity, deviceCode: String) {
        // Both callbacks turn loading off, so the indicator clears whether the request fails or
        // succeeds.
        setLoading(LoadingInfo(isLoading = true))
        val getVersionType = object : TypeToken<BaseBean<Any?>>() {}.type
        val p = RequestParameter()
        p.addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.FEEDER_UNBIND)
        HttpClient.getInstance().postData(p, object : OkHttpCallBck<Any?>(getVersionType) {
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(isLoading = false))
            }

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(isLoading = false))
                // Publishes the device code that was unbound so the observer knows which device
                // was removed.
                _unBind.value = deviceCode
            }
        })
    }

    //获取设备详情
    fun getDeviceDetails(ac: Activity, deviceCode: String) {
        val getVersionType = object : TypeToken<BaseBean<DeviceDetailsBean>>() {}.type
        val p = RequestParameter()
        p.addParam("deviceCode", deviceCode).setUrl(HttpApi.DEVICE_DETAILS)
        HttpClient.getInstance().postData(
            p,
            object : OkHttpCallBck<DeviceDetailsBean>(getVersionType) {
                override fun onFail(iStatus: Int, msg: String?) {
                }

                override fun onSuccess(data: DeviceDetailsBean?) {
                    _deviceDetails.value = data
                }
            })
    }

    fun getTime(ac: Activity, deviceCode: String, device: HomeDevice?) {
        // Only an owner (isOwner == 1) triggers the request. A null device or any other value
        // sends nothing and leaves showSetTz unchanged.
        if (device?.isOwner == 1) {//主人
            //允许管理员设置时间
            val getVersionType = object : TypeToken<BaseBean<TimeBean>>() {}.type
            val p = RequestParameter()
            p.addParam("deviceCode", deviceCode).setUrl(HttpApi.GET_TIME)
            HttpClient.getInstance().postData(p, object : OkHttpCallBck<TimeBean>(getVersionType) {
                override fun onFail(iStatus: Int, msg: String?) {
                    AppLog.Loge("时区：", msg)
                }

                override fun onSuccess(data: TimeBean?) {
                    AppLog.Loge("时区：", data.toString())
                    data?.let {
                        // The backend value is a Float, so the phone's value is converted before
                        // the comparison. For example, 3600.0 against 7200 gives true, and 7200.0
                        // against 7200 gives false.
                        _showSetTz.value = it.timezone != AppUtils.getTzSec().toFloat()
                    }
                }
            })
        }
    }

    fun showTimeDialog(ac: Activity, deviceCode: String) {
        MyDialog.showTwoButton(
            ac,
            LangComm.getString("lang_key_1033"),
            LangComm.getString("lang_key_35"),
            LangComm.getString("lang_key_73")
        ) { isOk ->
            if (isOk) {
                // The new time is sent only after the user confirms. A cancel does nothing.
                setTimeZone(ac, deviceCode)
            }
        }
    }

    private fun setTimeZone(ac: Activity, deviceCode: String) {
        val getVersionType = object : TypeToken<BaseBean<Any?>>() {}.type
        setLoading(LoadingInfo(isLoading = true))
        val p = RequestParameter()
        // The time parameter is AppUtils.getNowTime() multiplied by 1000; a value of 1000 is sent
        // as 1000000. The timezone is AppUtils.getTzSec(), the same value getTime compares
        // against.
        p.addParam("deviceCode", deviceCode)
            .addParam("time", "${AppUtils.getNowTime() * 1000}")
            .addParam("timezone", "${AppUtils.getTzSec()}")
            .setUrl("/service/device/control/feeder/setTime")
        HttpClient.getInstance().postData(p, object : OkHttpCallBck<Any?>(getVersionType) {
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(isLoading = false))
                // Failure shows the status and message in a toast, and showSetTz keeps its current
                // value.
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(isLoading = false))
                _showSetTz.value = false
            }
        })
    }

    //获取宠物数据
    fun getPets(ac: Activity) {
        petInfoVm.getPetInfo(ac)
    }

    //关联宠物
    fun toBindPet(ac: Activity, deviceCode: String) {
        // Does nothing until getDeviceDetails has stored details. With a pet already linked it
        // opens that pet's info screen in replace mode. Without a pet it hands the binding to the
        // pet helper.
        _deviceDetails.value?.let {
            if (it.pet != null) {
                val i = Intent(ac, PetInfoActivity::class.java)
                i.putExtra("petId", it.pet!!.petId)
                i.putExtra("petReplace", true)
                i.putExtra(BindPetAct.DEVICE_CODE, deviceCode)
                ac.startActivity(i)
            } else {
                petInfoVm.toBindPet(ac, deviceCode)
            }
        }
    }

    override fun onCleared() {
        // Detaches the camera listener so the camera no longer calls back into a cleared view
        // model.
        ioCamera?.unregisterIOCallback(this)
        ioCamera = null
        super.onCleared()
    }

    override fun receiveIOCtrlData(camera: Camera?, avChannel: Int, avIOCtrlMsgType: Int, data: ByteArray?) {
        // Other message types, and replies without data, are ignored.
        if (avIOCtrlMsgType == 817 && data != null) {
            // Reads a little-endian int starting at byte offset 32 of the reply and turns it into
            // a version string with IoSendUtils.getVersion.
            val firmware = Packet.byteArrayToInt_Little(data, 32)
            val c = data[55]
            val version = IoSendUtils.getVersion(firmware) //固件版本号
            _version2.value = version
        }
    }
}
