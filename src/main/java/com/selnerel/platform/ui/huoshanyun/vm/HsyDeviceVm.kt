/*
 * Drives a feeder device screen: it keeps the selected HomeDevice and the latest DeviceDetailsBean
 * as LiveData, and hands weight stepping, food status, cloud storage and app-side feeding to one
 * lazily created BaseDeviceVm. Device details arrive through a loop in viewModelScope that posts a
 * request every pollInterval while the polling flag stays true. Push messages patch that same
 * details object in place. Feeding needs setDevice first, and feedNowF01 instead builds a binary
 * packet and sends it through the device camera.
 */
package com.selnerel.platform.ui.huoshanyun.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.FeedEventBean
import com.selnerel.platform.bean.FeederPushData
import com.selnerel.platform.bean.FoodStatusBean
import com.selnerel.platform.bean.HomeDevice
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
import com.tutk.IOTC.Packet
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class HsyDeviceVm : BaseViewModel() {
    /**
     * Forced during construction, because the weight, foodStatus and mCloudVm initializers below
     * read its value; every delegating method then uses this same instance.
     */
    private val baseDeviceVm: Lazy<BaseDeviceVm> = lazy { BaseDeviceVm() }

    /**
     * Loop guard for getDeviceDetails: the while loop checks it before each request, and
     * getDeviceDetails only starts a new loop while it is false.
     */
    private var polling = false
    /**
     * Handle of the running poll loop, kept so setGetData(false) and a new getDeviceDetails can
     * cancel it.
     */
    private var pollJob: Job? = null

    //宠物相关信息的viewModel
    var petVm = PetVm.getInstance()

    //记录用户进行的喂食类型
    var feedType = 0

    var weight = baseDeviceVm.value.weight

    var foodStatus = baseDeviceVm.value.foodStatus

    /**
     * Backing value for deviceDetails, written by the poll callback and by dealWithPush.
     */
    var _deviceDetails = MutableLiveData<DeviceDetailsBean?>()
    var deviceDetails: LiveData<DeviceDetailsBean?> = _deviceDetails

    //轮询设备详情数据的间隔(毫秒)
    private var pollInterval = 30_000L

    //云存储vm
    var mCloudVm: CloudVm = baseDeviceVm.value.cloudVm

    /**
     * Set only through setDevice; while it is null, feedNow and feedNowF01 send nothing.
     */
    private val device = MutableLiveData<HomeDevice>()
    val deviceInfo: LiveData<HomeDevice> = device

    /**
     * Calls setMaxWeight with the model before add(), both on the shared BaseDeviceVm.
     */
    fun add(deviceMode: String) {
        baseDeviceVm.value.setMaxWeight(deviceMode)
        baseDeviceVm.value.add()
    }

    /**
     * Both branches act only when details are already loaded and the push carries the same
     * deviceCode; the as casts throw if msg.data is not the bean type expected for its msgType.
     */
    fun dealWithPush(msg: BaseMsgBean) {
        when (msg.msgType) {
            2360 -> {
                val push = msg.data as FeederPushData
                _deviceDetails.value?.let {
                    if (it.deviceCode == push.deviceCode) {
                        it.chr = push.chr
                        it.power = push.power
                        it.foodStatus = push.foodStatus
                        // Assigning the same object back is what notifies observers of the three
                        // field changes above.
                        _deviceDetails.value = it
                    }
                }
            }
            2349 -> {//喂食 缺粮 推送
                val push = msg.data as FeedEventBean
                _deviceDetails.value?.let { devDetailsBean ->
                    if (devDetailsBean.deviceCode == push.deviceCode) {//是当前的设备
                        push.event.let {
                            if (!TextUtils.isEmpty(it)) {
                                // Only the LACK_FOOD event changes state: foodStatus becomes 2 and
                                // is forwarded to baseDeviceVm, but deviceDetails is not
                                // reassigned here, so its observers are not notified.
                                if (it == "LACK_FOOD") {
                                    devDetailsBean.foodStatus = 2
                                    baseDeviceVm.value.upDateFoodStatus(devDetailsBean.foodStatus)
                                }
                            }
                        }

                    }
                }
            }
            else -> {

            }
        }
    }


    /**
     * 按设备型号提示用户
     */
    fun showDeviceModelToast(ac: Activity, deviceMode: String) {
        // F15, F16, F18 and F19 get the lang_key_1142 text; every other model gets lang_key_335,
        // both shown through showNetWrong.
        when (deviceMode) {
            "F15","F16","F18","F19"->{
                ToastView.showNetWrong(ac, LangComm.getString("lang_key_1142"))
            }
            else -> {
                ToastView.showNetWrong(ac, LangComm.getString("lang_key_335"))
            }
        }
    }

    /**
     * 立即喂食
     * @param weight 喂食重量
     */
    fun feedNow(ac: Activity, weight: Int, audio: String) {
        if (isOnline()) {
            val dv = deviceInfo.value
            if (dv != null) {
                // Passes the deviceCode from setDevice together with weight and audio; the send
                // itself happens in BaseDeviceVm.feedNow.
                baseDeviceVm.value.feedNow(ac, weight, dv.deviceCode, audio)
            }
        } else {//离线
            val dv = deviceInfo.value
            if (dv != null) {
                val deviceMode = dv.devModel
                showDeviceModelToast(ac, deviceMode)
            }
        }
    }

    /**
     * 立即喂食
     * @param weight 喂食重量
     * 此处喂食只支持F01 型号的设备
     */
    fun feedNowF01(ac: Activity, weight: Int) {
        if (isOnline()) {
            // Hour and minute come from the default time zone, while parseContentSetFeeding takes
            // year, month and day from a GMT calendar.
            val calendar = Calendar.getInstance()
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val min = calendar.get(Calendar.MINUTE)
            // Snapshot of the field, so the packet uses the feed type set at call time.
            val feedType = feedType
            val dv = device.value//设备
            if (dv != null) {
                // Sends command 8318 with feed switch 1, feed id 0 and audio id 10; if camera is
                // null nothing is sent, but the success toast below still shows.
                dv.camera?.sendIOCtrl(
                    0,
                    8318,
                    parseContentSetFeeding(hour, min, weight, feedType, 1, 0, 10)
                )
                ToastView.showTrue(ac, LangComm.getString("lang_key_330"))
            }

        } else {//离线
            ToastView.showNetWrong(ac, LangComm.getString("lang_key_335"))

        }
    }

    /**
     * parse contentData setFeeding
     */
    open fun parseContentSetFeeding(
        hour: Int, min: Int, weight: Int,
        feedtype: Int, feedswitch: Int, feedid: Int, audioid: Int
    ): ByteArray? {
        // Calendar months are zero-based, so March (2) is passed as 3; the year is passed minus
        // 1960.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"))
        val mgs = ByteArray(32)

        val data = IoSendUtils.parseContent(
            calendar[Calendar.YEAR] - 1960, calendar[Calendar.MONTH] + 1,
            calendar[Calendar.DAY_OF_MONTH], hour, min, weight, feedtype, feedswitch, feedid,
            audioid
        )

        // Layout of the 32-byte result: bytes 0–1 hold the command type little-endian, byte 2 is
        // 14, byte 3 stays 0, bytes 4–17 are the first 14 bytes of data and bytes 18–31 stay 0;
        // data shorter than 14 bytes makes arraycopy throw.
        System.arraycopy(
            Packet.shortToByteArray_little(IoSendUtils.getCmdType()),
            0, mgs, 0, 2
        )

        mgs[2] = 14
        System.arraycopy(data, 0, mgs, 4, 14)
        return mgs
    }

    /**
     * 获取宠物数据
     */
    fun getPetInfo(ac: Activity) {
        //获取宠物
        petVm.getPets(ac) {

        }
    }

    /**
     * 获取食物状态
     */
    fun getFoodStatus(deviceCode: String) {
        baseDeviceVm.value.getFoodStatus(deviceCode)
    }


    fun isOnline(): Boolean {
        return true
    }

    /**
     * @param device 设备
     */
    fun setDevice(device: HomeDevice) {
        this.device.value = device
    }


    /**
     * 是否请求详情数据
     * @param is2Get true 执行  false 不执行
     */
    fun setGetData(is2Get: Boolean) {
        // With true only the flag changes, and getDeviceDetails starts a loop only while the flag
        // is false; with false the running loop is also cancelled at once.
        polling = is2Get
        if (!is2Get) {
            pollJob?.cancel()
            pollJob = null
        }
    }

    /**
     * 停止获取设备详情数据
     */
    fun stopGetDetails() {
        // Unlike setGetData(false), the job is not cancelled: the loop ends when it next checks
        // the flag after the current delay, and a request already sent may still update
        // deviceDetails.
        polling = false
    }

    /**
     * 减重量步进
     */
    fun sub() {
        baseDeviceVm.value.sub()
    }


    fun getDeviceDetails(ac: Activity, deviceCode: String) {
        // A second call while polling is true is ignored, even with a different deviceCode.
        val cancel = polling==false
        if (cancel) {
            pollJob?.cancel()
            polling = true
            // Each pass posts the request and then waits pollInterval without waiting for the
            // reply, so the first request goes out at once and the next about 30 000 ms later.
            pollJob = viewModelScope.launch(Dispatchers.IO) {
                while (polling) {
                    val type = object : TypeToken<BaseBean<DeviceDetailsBean>>() {}.type
                    val request = RequestParameter()
                    request.addParam("deviceCode", deviceCode)
                        .setUrl(HttpApi.DEVICE_DETAILS)
                    val okHttpCallBck = object : OkHttpCallBck<DeviceDetailsBean>(type) {
                        override fun onSuccess(bean: DeviceDetailsBean?) {
                            if (bean != null) {
                                // A foodStatus of 0 is not forwarded to baseDeviceVm, but the
                                // bean, even when null, always replaces deviceDetails.
                                if (bean.foodStatus != 0) {
                                    baseDeviceVm.value.upDateFoodStatus(bean.foodStatus)
                                }
                            }
                            _deviceDetails.value = bean
                        }

                        // A failure leaves deviceDetails unchanged; the loop simply requests again
                        // on its next pass.
                        override fun onFail(iStatus: Int, msg: String?) {
                        }
                    }
                    HttpClient.getInstance().postData(request, okHttpCallBck)
                    delay(pollInterval)
                }
            }
        }
    }
}
