/*
 * Backs a device screen. It asks the server for the version, the device details and a bind or
 * unbind by device code, and asks a connected camera for its device info over IO control. Each
 * result is published through a LiveData pair whose mutable half is written only in the callbacks,
 * and failure callbacks leave those LiveData untouched. Camera replies reach receiveIOCtrlData
 * only after getVersion has registered this object, and onCleared removes that registration. Pet
 * lookups and theme lists are handed to GetPetByDeviceCodeVm and the shared B01_4BaseVm.
 */
package com.selnerel.platform.ui.device.b01_4.vm

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.AntiDropDetailDto
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.BindCheckBean
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.DeviceVersionBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.ui.home.home_page.vm.GetPetByDeviceCodeVm
import com.selnerel.platform.ui.pet.BindPetAct
import com.selnerel.platform.ui.pet.PetInfoActivity
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.IoSendUtils
import com.google.gson.reflect.TypeToken
import com.tutk.IOTC.Camera
import com.tutk.IOTC.Packet
import com.tutk.IOTC.listener.OnIOCallback
import java.lang.reflect.Type

class BreakPointListVm : BaseViewModel(), OnIOCallback {

    internal var _version: MutableLiveData<DeviceVersionBean> = MutableLiveData()
    var version: LiveData<DeviceVersionBean> = _version


    internal var _unBind: MutableLiveData<String> = MutableLiveData()
    var unBind: LiveData<String> = _unBind


    /**
     * Shared singleton, so detailsBean shows b01Details as set by any screen using the same
     * instance.
     */
    var instance: B01_4BaseVm = B01_4BaseVm.instance
    var detailsBean: LiveData<AntiDropDetailDto> = instance.b01Details


    protected var _deviceDetails: MutableLiveData<DeviceDetailsBean> = MutableLiveData()
    var deviceDetails: LiveData<DeviceDetailsBean> = _deviceDetails


    private var ioCamera: Camera? = null

    fun getVersion(camera: Camera?) {
        // Detaches from the previous camera before switching, so a replaced camera stops
        // delivering replies here. A null camera only detaches and sends nothing.
        ioCamera?.unregisterIOCallback(this)
        ioCamera = camera
        camera?.registerIOCallback(this)
        //获取版本号
        camera?.sendIOCtrl(
            0,
            816,
            IoSendUtils.SMsgAVIoctrlDeviceInfoReq.parseContent()
        )
    }

    ///我的主题
    fun getThemeList(ac: Context, deviceCode: String, pageIndex: Int, pageSize: Int) {
        // The completion callback turns the loading state off, but this method never turns it on
        // itself.
        instance.getThemeList(ac, deviceCode, pageIndex, pageSize) {
            setLoading(LoadingInfo(loadingType = false))
        }
    }

    ///获取设备版本
    fun getDeviceVersion(ac: Activity, deviceCode: String) {
        val type: Type = object : TypeToken<BaseBean<DeviceVersionBean?>?>() {}.type
        val parameter = RequestParameter()
            .addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.FEEDER_CHECK_VERSION)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<DeviceVersionBean?>(type) {


            override fun onSuccess(data: DeviceVersionBean?) {

                // A null body is posted as is, so observers of version must handle null.
                _version.value = data

                AppLog.Loge("version:", data.toString())
            }

            override fun onFail(iStatus: Int, msg: String?) {
            }
        })

    }


    fun unBindK03(ac: Activity, deviceCode: String, order: String, call: (Boolean) -> Unit) {
        // Strips the first and last character, so "[a,b]" becomes "a,b". An order shorter than two
        // characters throws here, before any loading state or request.
        var st_str = order.substring(1, order.length - 1)

        setLoading(LoadingInfo(loadingType = true))
        val type: Type = object : TypeToken<BaseBean<BindCheckBean>>() {}.type
        val parameter = RequestParameter()
            .addParam("deviceCode", deviceCode)
            .addParam("agreement", st_str)
            .setUrl(HttpApi.K03_BIND)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<BindCheckBean?>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                call(false)
                setLoading(LoadingInfo(loadingType = false))
                AppLog.Loge("k03系列绑定xx", msg)
            }

            override fun onSuccess(data: BindCheckBean?) {
                //k03系列绑定成功
                call(true)
                setLoading(LoadingInfo(loadingType = false))
                // Success is reported both to the caller's lambda and through unBind, so unBind
                // observers react the same way as after unBindDevice.
                _unBind.value = deviceCode
            }
        })
    }


    ///解绑定
    fun unBindDevice(ac: Activity, deviceCode: String) {
        setLoading(LoadingInfo(loadingType = true))
        val type: Type = object : TypeToken<BaseBean<Any?>?>() {}.type
        val parameter = RequestParameter()
            .addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.FEEDER_UNBIND)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any?>(type) {
            override fun onSuccess(data: Any?) {

                setLoading(LoadingInfo(loadingType = false))
                // Emits the device code rather than the response, so observers know which device
                // was removed.
                _unBind.value = deviceCode
            }

            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(loadingType = false))
            }
        })
    }

    //获取设备详情
    fun getDeviceDetails(ac: Activity, deviceCode: String) {
        val type: Type = object : TypeToken<BaseBean<DeviceDetailsBean?>?>() {}.type
        val parameter = RequestParameter().addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.DEVICE_DETAILS)
        HttpClient.getInstance().postData(parameter,
            object : OkHttpCallBck<DeviceDetailsBean?>(type) {
                override fun onSuccess(data: DeviceDetailsBean?) {
                    // This is the only writer of _deviceDetails, and toBindPet depends on it.
                    _deviceDetails.value = data
                }

                override fun onFail(iStatus: Int, msg: String?) {
                }
            })
    }

    private val petInfoVm: GetPetByDeviceCodeVm by lazy {
        GetPetByDeviceCodeVm()
    }

    /**
     * This initializer reads petInfoVm, so the lazy delegate is created during construction rather
     * than on the first getPets call.
     */
    var mPetInfoList: LiveData<List<PetInfo>> = petInfoVm.petVm.mPetInfoList

    ///获取pet信息
    fun getPets(ac: Activity) {
        petInfoVm.getPetInfo(ac)
    }

    ///绑定宠物
    fun toBindPet(ac: Activity, deviceCode: String) {
        // Does nothing until getDeviceDetails has delivered details. If a pet is attached, its
        // info screen opens in replace mode. Otherwise the bind flow is handed to the pet view
        // model.
        _deviceDetails.value?.let {
            if (it.pet != null) {
                val intent = Intent(ac, PetInfoActivity::class.java)
                intent.putExtra("petId", it.pet.petId)
                intent.putExtra("petReplace", true)
                intent.putExtra(BindPetAct.DEVICE_CODE, deviceCode)
                ac.startActivity(intent)
            } else {
                petInfoVm.toBindPet(ac, deviceCode)
            }

        }
    }

    override fun receiveIOCtrlData(
        camera: Camera?,
        avChannel: Int,
        avIOCtrlMsgType: Int,
        data: ByteArray?
    ) {


        // Only message type 817 with a non-null payload is read, and all other replies are
        // ignored.
        if (avIOCtrlMsgType == 817) {
            if (data != null) {
                // Reads a little-endian int at byte offset 32 and turns it into a version string
                // with IoSendUtils.getVersion, published through version2.
                val siSdCard = Packet.byteArrayToInt_Little(data, 32)
                val b = data[55]
                val version = IoSendUtils.getVersion(siSdCard)
                _version2.value = version
            }
        }
    }

    private var _version2: MutableLiveData<String> = MutableLiveData()
    var version2: LiveData<String> = _version2

    /**
     * Detaches before the view model goes away, so the camera keeps no callback to a cleared
     * object.
     */
    override fun onCleared() {
        ioCamera?.unregisterIOCallback(this)
        ioCamera = null
        super.onCleared()
    }

}
