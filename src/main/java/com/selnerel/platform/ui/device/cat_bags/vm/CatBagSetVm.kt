/*
 * Holds the data for the cat bag settings screens and the calls that fetch it: a version from the
 * server, a version read from a camera over its IO control channel, device details, the pet list,
 * and an unbind request. Server calls post a deviceCode through HttpClient and put the parsed
 * result into LiveData on success. Failures leave the old value in place, except for unbind, which
 * reports through its callback. getVersion registers this object as the camera's IO callback and
 * sends a request, and the reply arrives in receiveIOCtrlData; onCleared removes that
 * registration. toBindPet reads the stored device details, so getDeviceDetails has to have
 * succeeded first.
 */
package com.selnerel.platform.ui.device.cat_bags.vm

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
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

open class CatBagSetVm : BaseViewModel(), OnIOCallback {
    var _version = MutableLiveData<DeviceVersionBean>()
    /**
     * version is the same object as _version, exposed as read-only LiveData.
     */
    var version = _version as LiveData<DeviceVersionBean>
    var instance = CatBagBaseVm.instance
    protected var _deviceDetails = MutableLiveData<DeviceDetailsBean>()
    var deviceDetails: LiveData<DeviceDetailsBean> = _deviceDetails
    private val _version2 = MutableLiveData<String>()
    var version2 = _version2 as LiveData<String>

    /** 宠物信息  */
    private val petInfoVm by lazy {
        GetPetByDeviceCodeVm()
    }
    /**
     * Reading petInfoVm here forces its lazy delegate during construction, so the inner view model
     * exists as soon as this one does. This list is the LiveData owned by that inner view model.
     */
    var mPetInfoList: LiveData<List<PetInfo>> = petInfoVm.petVm.mPetInfoList

    /**
     * The camera this object is currently registered with. It is kept so the registration can be
     * removed when switching cameras and in onCleared.
     */
    private var ioCamera: Camera? = null

    fun getVersion(mCamera: Camera?) {
        //Tutk通道收发，816为设备信息请求
        mCamera?.apply {
            // The old camera drops this callback before the new one adds it. Without this step, a
            // later call with another camera would leave this object registered on the previous
            // one.
            this@CatBagSetVm.ioCamera?.unregisterIOCallback(this@CatBagSetVm)
            registerIOCallback(this@CatBagSetVm)
            this@CatBagSetVm.ioCamera = this
            // The reply to this request is handled in receiveIOCtrlData.
            sendIOCtrl(
                0,
                816,
                IoSendUtils.SMsgAVIoctrlDeviceInfoReq.parseContent()
            )
        }
    }

    fun getDeviceVersion(ac: Activity, deviceCode: String) {

        // The TypeToken captures the full generic BaseBean<DeviceVersionBean> type, which is
        // passed to the callback for parsing the wrapped response.
        val type = object : TypeToken<BaseBean<DeviceVersionBean>>() {}.type
        val parameter = RequestParameter().apply {
            addParam("deviceCode", deviceCode)
            url = HttpApi.FEEDER_CHECK_VERSION
        }
        // A failed request is ignored, so version keeps its last value or stays empty.
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<DeviceVersionBean>(type) {
                /**
                 * 成功回调操作
                 *
                 * @param data
                 */
                override fun onSuccess(data: DeviceVersionBean) {
                    _version.value = data
                    AppLog.Loge("version:", data.toString())
                }

                /**
                 * 错误回调操作
                 *
                 * @param iStatus
                 * @param msg
                 */
                override fun onFail(iStatus: Int, msg: String) {

                }
            })
    }

    /**
     * k03系列解绑
     */
    fun unBindK03(ac: Activity, deviceCode: String, call: (Boolean) -> Unit) {
        // Loading is turned on before the request and turned off in both outcomes, each time after
        // the caller's callback has run.
        setLoading(LoadingInfo(loading = true))
        val type = object : TypeToken<BaseBean<BindCheckBean>>() {}.type
        val parameter = RequestParameter().apply {
            addParam("deviceCode", deviceCode)
                .addParam("agreement", "UNBIND,0")
            url = HttpApi.K03_BIND
        }
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<BindCheckBean>(type) {
            /**
             * 错误回调操作
             *
             * @param iStatus
             * @param msg
             */
            override fun onFail(iStatus: Int, msg: String) {
                call.invoke(false)
                setLoading(LoadingInfo(loading = false))
                AppLog.Loge("k03系列绑定xx", msg)
            }


            /**
             * 成功回调操作
             *
             * @param data
             */
            override fun onSuccess(data: BindCheckBean) {
                call.invoke(true)
                setLoading(LoadingInfo(loading = false))
            }
        })
    }

    fun getDeviceDetails(ac: Activity, deviceCode: String) {
        val type = object : TypeToken<BaseBean<DeviceDetailsBean>>() {}.type
        val parameter = RequestParameter().apply {
            addParam("deviceCode", deviceCode)
            url = HttpApi.DEVICE_DETAILS
        }
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<DeviceDetailsBean>(type) {
                /**
                 * 成功回调操作
                 *
                 * @param data
                 */
                override fun onSuccess(data: DeviceDetailsBean) {
                    // toBindPet reads this stored value later. A failure leaves it unchanged,
                    // possibly still null.
                    _deviceDetails.value = data
                }

                /**
                 * 错误回调操作
                 *
                 * @param iStatus
                 * @param msg
                 */
                override fun onFail(iStatus: Int, msg: String) {

                }
            })
    }

    fun getPets(ac: Activity) {
        petInfoVm.getPetInfo(ac)
    }

    /**
     * Unregisters from the last camera so it stops calling back into this cleared view model.
     */
    override fun onCleared() {
        ioCamera?.unregisterIOCallback(this)
        ioCamera = null
        super.onCleared()
    }


    fun toBindPet(ac: Activity, deviceCode: String) {
        // Nothing happens until getDeviceDetails has stored details. If the device has a pet, its
        // petId opens PetInfoActivity in replace mode with the device code. If it has none,
        // binding goes through the inner pet view model.
        val tag = _deviceDetails.value
        if (tag != null) {
            if (tag.pet != null) {
                val intent = Intent(ac, PetInfoActivity::class.java).apply {
                    putExtra("petId", tag.pet.petId)
                    putExtra("petReplace", true)
                    putExtra(BindPetAct.DEVICE_CODE, deviceCode)

                }
                ac.startActivity(intent)
            } else {
                petInfoVm.toBindPet(ac, deviceCode)
            }
        }
    }

    /**
     * Only type 817 is handled. For other types ret0 stays empty and nothing is posted.
     */
    override fun receiveIOCtrlData(camera: Camera?, avChannel: Int, avIOCtrlMsgType: Int, data: ByteArray?) {
        var ret0 = ""
        when (avIOCtrlMsgType) {
            //817为设备信息响应
            817 -> {

                data?.let {
                    // Reads a little-endian int starting at byte 32 of the reply and turns it into
                    // a version string through IoSendUtils.getVersion. The string is then posted
                    // to version2.
                    val int_Little = Packet.byteArrayToInt_Little(it, 32)
                    val int_Little1 = it[55]
                    ret0 = IoSendUtils.getVersion(int_Little)
                    _version2.value = ret0
                }
            }
        }
    }

}
