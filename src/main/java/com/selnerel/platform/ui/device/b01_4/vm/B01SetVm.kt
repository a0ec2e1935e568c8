/*
 * Backs a device settings screen for a camera-linked tag, getting firmware version text in two
 * ways: from the camera over its IO-control channel and from the server by device code. getVersion
 * sends the request, and the reply comes back through receiveIOCtrlData into version2, while
 * getDeviceVersion fills version from an HTTP call. Tag details come from the shared B01_4BaseVm
 * singleton, and pet lookups go to a GetPetByDeviceCodeVm. The camera registration made in
 * getVersion lasts until another camera replaces it or onCleared runs.
 */
package com.selnerel.platform.ui.device.b01_4.vm

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.AntiDropDetailDto
import com.selnerel.platform.bean.BaseBean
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

class B01SetVm : BaseViewModel(), OnIOCallback {

    private val _version = MutableLiveData<DeviceVersionBean>()

    var version: LiveData<DeviceVersionBean> = _version

    private val _unBind = MutableLiveData<String>()

    var unBind: LiveData<String> = _unBind

    /**
     * Shared singleton, so detailsBean shows whatever any other screen last loaded into
     * b01Details; this class only reads it.
     */
    var instance = B01_4BaseVm.instance
    var detailsBean: LiveData<AntiDropDetailDto> = instance.b01Details

    protected var _deviceDetails = MutableLiveData<DeviceDetailsBean>()

    var deviceDetails: LiveData<DeviceDetailsBean> = _deviceDetails

    private val _version2 = MutableLiveData<String>()
    var version2: LiveData<String> = _version2

    private var mCamera: Camera? = null

    fun getVersion(camera: Camera?) {
        if (camera != null) {
            // Unregisters from the previous camera before switching, so only the current camera's
            // replies reach receiveIOCtrlData; a null camera leaves the old registration and
            // mCamera as they were.
            mCamera?.unregisterIOCallback(this)
            camera.registerIOCallback(this)
            mCamera = camera
            // device info request
            camera.sendIOCtrl(
                0,
                816,
                IoSendUtils.SMsgAVIoctrlDeviceInfoReq.parseContent()
            )
        }
    }

    fun getDeviceVersion(ac: Activity, deviceCode: String) {
        val type = object : TypeToken<BaseBean<DeviceVersionBean>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode).setUrl(HttpApi.FEEDER_CHECK_VERSION)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<DeviceVersionBean>(type) {
            // Failures are ignored, so version keeps its last value or stays unset.
            override fun onFail(iStatus: Int, msg: String?) {
            }

            override fun onSuccess(data: DeviceVersionBean?) {
                _version.value = data
                AppLog.Loge("version:", data.toString())
            }

        })
    }

    fun unBindDevice(ac: Activity, deviceCode: String) {
        // The spinner is cleared in both onFail and onSuccess, so it cannot stay on after the
        // request ends.
        setLoading(LoadingInfo(null,true))
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode).setUrl(HttpApi.FEEDER_UNBIND)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(null,false))
            }

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(null,false))
                // Emits the unbound code rather than the server's response, so observers learn
                // which device was removed.
                _unBind.value = deviceCode
            }

        })
    }

    private val petInfoVm by lazy {
        GetPetByDeviceCodeVm()
    }

    /**
     * Reading petVm here forces the lazy petInfoVm to be created during construction, not on first
     * getPets call.
     */
    var mPetInfoList: LiveData<List<PetInfo>> = petInfoVm.petVm.mPetInfoList

    fun getPets(ac: Activity) {
        petInfoVm.getPetInfo(ac)
    }

    fun toBindPet(ac: Activity, deviceCode: String) {
        // Reads the tag's details from the shared singleton. If they have not loaded yet, this
        // does nothing.
        val deviceDetailsBean = detailsBean.value
        if (deviceDetailsBean != null) {
            // A bound pet opens its info page in replace mode with this device code; with no pet,
            // GetPetByDeviceCodeVm handles the binding flow.
            if (deviceDetailsBean.pet != null) {
                val intent = Intent(ac, PetInfoActivity::class.java)
                intent.putExtra("petId", deviceDetailsBean.pet.petId)
                intent.putExtra("petReplace", true)
                intent.putExtra(BindPetAct.DEVICE_CODE, deviceCode)
                ac.startActivity(intent)
            } else {
                petInfoVm.toBindPet(ac, deviceCode)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Dropping the registration stops the camera from holding this ViewModel or delivering
        // data to it after it is cleared.
        mCamera?.unregisterIOCallback(this)
        mCamera = null
    }

    override fun receiveIOCtrlData(camera: Camera?, avChannel: Int, avIOCtrlMsgType: Int, data: ByteArray?) {
        when (avIOCtrlMsgType) {
            // device info response
            817 -> {
                if (data != null) {
                    // Reads a little-endian int at byte 32 of the reply; IoSendUtils.getVersion
                    // turns it into display text for version2.
                    val vBuf = Packet.byteArrayToInt_Little(data, 32)
                    val WIFI = data[55]
                    val version: String = IoSendUtils.getVersion(vBuf)
                    _version2.value = version
                }
            }
        }
    }
}
