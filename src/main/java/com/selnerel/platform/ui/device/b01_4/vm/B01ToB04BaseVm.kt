/*
 * Keeps one device's detail record from an HTTP call, drives the device over Bluetooth (find,
 * light on and off, status query, footstep download) and mirrors charging, light and find state
 * into LiveData for the screen. Nearly every action reads `_b01Details` and returns early while it
 * is null, so `getB01Details` must succeed first. The detail object is shared and changed in place
 * by several methods. Some of them reassign it to notify observers, and others change it silently.
 * Device replies come back through each send's `BleSendCallBack`, and unsolicited reads reach
 * `call()` once `registerBle` has run. The first QUERY reply starts a footstep download, which
 * writes a file, uploads it and reports its URL.
 */
package com.selnerel.platform.ui.device.b01_4.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.AntiDropDetailDto
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LedDTO
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.bean.event_bus.FinishFind
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.b01_4.utils.AntiDropBleOrderUtils
import com.selnerel.platform.ui.device.b01_4.utils.AntiDropFootStepUtils
import com.selnerel.platform.ui.home.home_page.vm.GetPetByDeviceCodeVm
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.ble.BleReadCallBack
import com.selnerel.platform.universal.ble.BleSendCallBack
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

open class B01ToB04BaseVm: BaseViewModel(), BleReadCallBack {

    /**
     * `pet` below calls `getPetInfoVm()` while the object is being built, so this field must stay
     * declared above it. Otherwise the Lazy would still be null at that point.
     */
    private val petInfoVm: Lazy<GetPetByDeviceCodeVm> = lazy { GetPetByDeviceCodeVm() }
    var pet:LiveData<PetInfo> = getPetInfoVm().petInfo

    //设备详情
    var _b01Details = MutableLiveData<AntiDropDetailDto>()
    /**
     * Several methods change the held detail object in place and then assign it back to itself,
     * because only a new assignment notifies observers of `b01Details`.
     */
    val b01Details: LiveData<AntiDropDetailDto> = _b01Details
    //充电状态
    private val mutableChargeing = MutableLiveData<Boolean>()
    var chargeing: LiveData<Boolean> = mutableChargeing

    //灯光状态
    private val mutableLightStatus = MutableLiveData<Boolean>()
    var lightStatus: LiveData<Boolean> = mutableLightStatus

    //查找状态
    private val mutableFindStatus = MutableLiveData<Boolean>()
    var findStatus: LiveData<Boolean> = mutableFindStatus
    /**
     * True until the first QUERY reply starts a footstep download. After that it is false until
     * `setGetFoot(true)`.
     */
    private var needFootStep = true

    fun getPetInfoVm(): GetPetByDeviceCodeVm {
        return petInfoVm.value
    }

    /**
     * After this call, reads from any device arrive in `call(bleMac, data)`. It should be paired
     * with `unregisterBle` so the manager stops holding this ViewModel.
     */
    fun registerBle(){
        BleManager.getInstance().registerReadCallback(this)
    }

    fun unregisterBle(){
        BleManager.getInstance().unregisterReadCallback(this)
    }

    /**
     * 查询蓝牙是否连接上
     */
    private fun checkConnected(ac: Activity,address:String):Boolean{
        // When the link is down, the user gets a toast and the caller is expected to abort.
        if (BleManager.getInstance()
                .isConnected(address, ac)
        ) {
           return true
        }else{
            ToastView.centerShow(ac,LangComm.getString("lang_key_336"))
           return false
        }
    }

    /**
     * 获取设备详情
     */
    fun getB01Details(activity: Activity, deviceCode:String){
        // On success the result replaces the held details. On failure the error is only logged and
        // the previous details stay.
        val getDetailUrl = HttpApi.NETD2_ANTIDROP_DETAILS
        val type = object: TypeToken<BaseBean<AntiDropDetailDto>>() {}.type
        HttpClient.getInstance().postData(RequestParameter().apply {
            addParam("deviceCode",deviceCode)
            setUrl(getDetailUrl)
        },object : OkHttpCallBck<AntiDropDetailDto>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                AppLog.Loge("c5 Details：",msg)
            }

            override fun onSuccess(data: AntiDropDetailDto?) {
                // A null result is stored too, which clears the details and makes later light,
                // find and footstep actions return early.
                _b01Details.value = data

                if (data!=null){
                    AppLog.e("信号："+data!!.deviceName)
                }
            }
        })
    }

    /**
     * 设置找狗声
     */
    fun setFind(ac: Activity){
        // The reply to this send is ignored. Find status only turns on when the device later sends
        // a FIND reply with "0", which `call()` receives through the registered read callback.
        val oldDetails = _b01Details.value?:return
        if (!checkConnected(ac,oldDetails.mac)){
            return
        }
        // This stops a new find while the 10-second find window from `startFindPolling` is still
        // running.
        if(mutableFindStatus.value == true){
            return
        }

        viewModelScope.launch {
            setLoading(LoadingInfo(isShow = true))
            val str = AntiDropBleOrderUtils.findAntiDrop(oldDetails.userKey,10,"255000000")
            BleManager.getInstance()
                .sendOrder(oldDetails.mac,str.toByteArray(), object : BleSendCallBack { override fun call(data: String) {} })
            // The spinner is shown for a fixed 500 ms, whatever the device answers.
            delay(500)
            setLoading(LoadingInfo(isShow = false))
        }
    }

    //控制灯光
    fun setLightStatus(ac: Activity,deviceCode:String):Unit{
        // While the device is charging, the light cannot be switched.
        if (mutableChargeing.value == true){
            ToastView.showTrue(ac,LangComm.getString("lang_key_1005"))
            return
        }
        val oldDetails = _b01Details.value?:return
        if (!checkConnected(ac,oldDetails.mac)){
            return
        }

        // Only "on" becomes "off". Any other stored value, including an unknown one, is treated as
        // off and becomes "on".
        val status = if (oldDetails.ledStatus == "on")"off"else"on"
        if (status == "on"){
            openLight(ac,deviceCode,oldDetails,status)
        }else{
            val closeLight = AntiDropBleOrderUtils.closeLedAntiDrop(oldDetails.userKey)
            viewModelScope.launch {
                // The callback sets this flag. When a reply with "LIGHTOFF" and "0" arrives,
                // `setLedTime` hides the spinner after its HTTP call. Otherwise the spinner is
                // hidden after the 10-second wait below.
                var isClose = false
                setLoading(LoadingInfo(isShow = true))
                BleManager.getInstance()
                    .sendOrder(oldDetails.mac,closeLight.toByteArray(), object : BleSendCallBack { override fun call(data: String) {
                        AppLog.Loge("灯光状态：3 关灯指令","返回 data")
                        val arrayData = AntiDropBleOrderUtils.getArrayData(data)
                        if (arrayData.size>1 && arrayData[0] == "LIGHTOFF" && arrayData[1] == "0"){
                            isClose = true
                            setLedTime(ac,deviceCode,oldDetails.ledMinute,status)
                        }
                    } })
                // A reply that arrives after this timeout still runs `setLedTime`, because the
                // callback is not cancelled.
                delay(10000)
                if (!isClose){
                    setLoading(LoadingInfo(isShow = false))
                }
            }
        }

    }

    //打开灯 打开灯需要时间 所以手动取消loading
    fun openLight(activity: Activity, deviceCode: String,detail: AntiDropDetailDto,ledStatus:String) {
        val ledList = detail.led
        // The last LED entry marked in use is chosen. If no entry is marked, nothing happens: no
        // spinner, no command, no message.
        val useLed = ledList.lastOrNull {
            it.isUseStatus
        }
        val ledTime = detail.ledMinute
        if (useLed!=null) {
            viewModelScope.launch {
                var isOpen = false
                setLoading(LoadingInfo(isShow = true))
                // Only a successful reply (callback `true`) leads to the server update. A `false`
                // result leaves the spinner to the 10-second timeout below.
                sendLightDataToBleDev(activity, detail.mac,
                    useLed, ledTime,detail.userKey,ledStatus) {
                    if (it) {
                        isOpen = true
                        setLedTime(activity,deviceCode,ledTime,ledStatus)
                    }
                }
                delay(10000)
                if (!isOpen){
                    setLoading(LoadingInfo(isShow = false))
                }
            }
        }
    }

    //发送创建灯光蓝牙指令
    fun sendLightDataToBleDev(
        ac: Activity,
        mBleMac: String,
        led: LedDTO,
        ledTime: Int,
        userKey:String,
        ledStatus:String,
        callBack: (res: Boolean) -> Unit
    ) {
        // A command is built only for "on". Any other status shows a toast and reports failure.
        if (ledStatus == "on") {
            var cmd = ""
            val colorList: MutableList<String> = mutableListOf()
            // The mode picks the command. "light" always uses the single colour. "flash" and
            // "flow" use the single colour when `led.ledStatus` is "single` and the multi-colour
            // list otherwise. An unknown mode leaves `cmd` empty, so the callback gets `false`.
            when(led.mode){
                "light"->{
                    colorList.add(led.singleValue)
                    // The time is multiplied by 60 and widened to Long, so a `ledTime` of 5 is
                    // sent as 300.
                    cmd = AntiDropBleOrderUtils.openLedAntiDropAlaways(userKey, (ledTime * 60).toLong(), colorList)
                }
                "flash"->{
                    if (led.ledStatus== "single") {
                        colorList.add(led.singleValue)
                    } else {
                        colorList.addAll(led.multValue)
                    }
                    cmd =AntiDropBleOrderUtils.openLedAntiDropFlash(userKey, (ledTime * 60).toLong(), colorList)
                }
                "flow"->{
                    if (led.ledStatus== "single") {
                        colorList.add(led.singleValue)
                    } else {
                        colorList.addAll(led.multValue)
                    }
                    cmd =AntiDropBleOrderUtils.openLedAntiDropBreath(userKey, (ledTime * 60).toLong(), colorList)
                }
            }
            if (!TextUtils.isEmpty(cmd)){
                BleManager.getInstance().sendOrder(mBleMac,cmd.toByteArray(),object : BleSendCallBack{
                    override fun call(data: String) {
                        AppLog.Loge("灯光状态 ",data)
                        val charList = AntiDropBleOrderUtils.getArrayData(data)
                        // A reply with at least two fields whose first field is LIGHTALWAYS,
                        // LIGHTBREATH or LIGHTFLASH reports whether the second field is "0". A
                        // reply of two or more fields with any other first field never calls back.
                        // A reply with fewer fields reports `false`.
                        if(charList.size > 1){
                            when(charList[0]){
                                "LIGHTALWAYS"->{callBack.invoke(charList[1] == "0")}
                                "LIGHTBREATH"->{callBack.invoke(charList[1] == "0")}
                                "LIGHTFLASH"->{callBack.invoke(charList[1] == "0")}
                            }
                        }else{
                            callBack.invoke(false)
                        }

                    }

                } )
            }else{
                callBack.invoke(false)
            }
        }else{
            ToastView.centerShow(ac,LangComm.getString("lang_key_335"))
            callBack.invoke(false)
        }

    }

    //修改狗灯状态
    fun setLedTime(
        ac: Activity, deviceCode: String, ledMinute: Int,ledStatus: String
    ) {
        val url = HttpApi.NETD2_ANTIDROP_LED_CONTROL
        // When details exist and the `ledStatus` argument is empty, the stored status is sent
        // unchanged. Otherwise the argument is sent. For example, stored "on" with argument ""
        // sends "on", and argument "off" sends "off".
        val onoffLed = b01Details.value?.run {
            if (ledStatus.isEmpty()) {
                this.ledStatus
            } else {
                ledStatus
            }
        } ?: run {
            ledStatus
        }
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        HttpClient.getInstance().postData(RequestParameter().apply {
            addParam("deviceCode", deviceCode)
            addParam("ledMinute", ledMinute.toString())
            addParam("onoffLed", onoffLed)
            setUrl(url)
        }, object : OkHttpCallBck<BaseBean<Any>>(type) {
            // On failure the local details are left as they were, so the screen keeps the old
            // light state even if the device already switched.
            override fun onFail(iStatus: Int, msg: String?) {
                ToastView.ToastDefault(ac, iStatus, msg)
                setLoading(LoadingInfo(isShow = false))
            }

            override fun onSuccess(data: BaseBean<Any>?) {
                // If the details were cleared meanwhile, only the spinner is hidden.
                _b01Details.value?.let {
                    it.ledMinute = ledMinute
                    it.ledStatus = onoffLed
                    AppLog.Loge("灯光状态：0",it.ledStatus)
                    _b01Details.value = it
                }
                setLoading(LoadingInfo(isShow = false))
            }
        })
    }

    //保存足迹数据并上传
    fun recordFootStep(ac:Activity,data:String,showProcess:Boolean): Unit {
        // Each chunk is written as a small text block: device code, current time, reply length and
        // then the raw reply text. It is uploaded right away.
        val oldDetails = b01Details.value?:return
        AntiDropFootStepUtils.saveFootStepInFileStr(
            oldDetails.deviceCode,
            "id=${oldDetails.deviceCode}\ntime=${AppUtils.timeDate(AppUtils.getNowTime())}\ndatalen=${data.length}\ntime=${data}\n")
        upFileToServer(ac,oldDetails.deviceCode,showProcess)
    }

    /**
     * Nothing is sent when the link is down or no details are held. The request is built from the
     * device's `userKey`.
     */
    fun getFootStep(ac:Activity,bleAddress: String,showProcess:Boolean) {
        if (checkConnected(ac,bleAddress)) {
            b01Details.value?.run {
                val ord = AntiDropBleOrderUtils.getFootSteppAntiDrop(this.userKey)
                sendFootStepOrder(ac,bleAddress, ord,showProcess)
            }
        }
    }

    /**
     * Each FOOTSTEPS reply with non-empty footstep data is recorded and uploaded. It is then
     * acknowledged with a notice built from its userkey, total, num and length. The
     * acknowledgement is sent through this same method, so a further FOOTSTEPS reply is handled
     * the same way. The chain ends at a reply with another first field or with empty data.
     */
    fun sendFootStepOrder(ac:Activity,bleAddress: String, ord: String,showProcess:Boolean) {
        BleManager.getInstance().sendOrder(bleAddress, ord.toByteArray(), object : BleSendCallBack{
            override fun call(data: String) {
                val charList = AntiDropBleOrderUtils.getArrayData(data)
                if (charList.isNotEmpty()) {
                    if (charList[0] == "FOOTSTEPS") {
                        val footSteps =
                            AntiDropBleOrderUtils.receiveFootSteps(bleAddress, data)
                        if (!TextUtils.isEmpty(footSteps.footStepData)) {
                            val noticeFootStepsCmd =
                                AntiDropBleOrderUtils.noticeFootStepsAntiDrop(
                                    footSteps.userkey.toString(),
                                    footSteps.total.toString(),
                                    footSteps.num.toString(),
                                    footSteps.length.toString()
                                )
                            // Every chunk starts its own file write and upload chain, so several
                            // uploads can overlap.
                            recordFootStep(ac,data,showProcess)
                            sendFootStepOrder(ac,bleAddress, noticeFootStepsCmd,showProcess)
                        }
                    }
                }
            }

        })
    }

    /**
     * This changes the detail object in place without reassigning it. `lightStatus` observers
     * fire, but `b01Details` observers do not.
     */
    fun setLightStats(on:Boolean){
        mutableLightStatus.value = on
        _b01Details.value?.let {
            it.ledStatus = if(on){
                "on"
            }else{
                "off"
            }
        }
    }

    fun setFindStatus(status:Boolean): Unit {
        mutableFindStatus.value = status
    }

    /**
     * In a QUERY reply, charging is on only for "1", find is on only for "1", and the light counts
     * as on for any value but "0". The detail `ledStatus` is updated in place without notifying
     * `b01Details` observers.
     */
    fun queryData(ac:Activity,bleAddress: String,showProcess:Boolean) {
        if (checkConnected(ac,bleAddress)) {
            val cmd = AntiDropBleOrderUtils.queryAntiDrop()
            AppLog.Loge("蓝牙状态5",cmd)
            BleManager.getInstance().sendOrder(bleAddress, cmd.toByteArray(), object :
                BleSendCallBack{
                override fun call(data: String) {
                    AppLog.Loge("蓝牙状态5","query 返回 $data")
                    val charList = AntiDropBleOrderUtils.getArrayData(data)
                    if (charList.isNotEmpty() && charList[0] == "QUERY") {
                        //获取充电状态
                        val chargingState =
                            AntiDropBleOrderUtils.getChargeStatus(data)
                        mutableChargeing.value = chargingState == "1"
                        //获取灯光状态
                        val ledState =
                            AntiDropBleOrderUtils.getLightStatus(data)
                        mutableLightStatus.value = ledState != "0"

                        _b01Details.value?.let {

                            it.ledStatus=if(ledState != "0"){
                                "on"
                            }else{
                                "off"
                            }
                        }
                        //获取查找状态
                        val findNews =
                            AntiDropBleOrderUtils.getFindStatus(data)
                        mutableFindStatus.value = findNews == "1"
                        //首次查询时获取足迹
                        if (needFootStep){
                            getFootStep(ac,bleAddress,showProcess)
                            needFootStep = false
                        }
                    }
                }

            })

        }
    }

    /**
     * Passing true makes the next QUERY reply download footsteps again.
     */
    fun setGetFoot(status: Boolean){
        needFootStep = status
    }

    /**
     * 丢失提醒开关
     */
    fun setLostNotice(ac: Activity,deviceCode: String){
        // The alarm goes from "on" to "off". Anything else, including having no details, sends
        // "on".
        val status = if (_b01Details.value?.alarmStatus=="on")"off"else"on"
        setLoading(LoadingInfo(isShow = true))
        val url = HttpApi.NETD2_ANTIDROP_ALARMSTATUS
        val type = object : TypeToken<BaseBean<BaseBean<Any>>>() {}.type
        HttpClient.getInstance().postData(RequestParameter().apply {
            addParam("deviceCode",deviceCode)
            addParam("status",status)
            setUrl(url)
        },object : OkHttpCallBck<BaseBean<Any>>(type){
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(isShow = false))
                ToastView.ToastDefault(ac,iStatus,msg)
            }

            // The spinner is hidden on both outcomes. Only success writes the new alarm status
            // into the details and notifies observers.
            override fun onSuccess(data: BaseBean<Any>?) {
                setLoading(LoadingInfo(isShow = false))
                _b01Details.value?.let {
                    it.alarmStatus = status
                    _b01Details.value = it
                }
            }

        })
    }

    //提交足迹文件地址
    fun saveFootStep(ac:Activity,filesSuccess: List<String>,deviceCode:String,showProcess:Boolean) {
        // Only the first URL is sent, so `filesSuccess` must not be empty. `upFileToServer` only
        // calls this with a non-empty list.
        if (showProcess){
            setLoading(LoadingInfo(isShow = true))
        }
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        val fileUrl = filesSuccess[0]
        val request = RequestParameter()
            .addParam("deviceCode", deviceCode)
            .addParam("url", fileUrl)
            .setUrl(HttpApi.NET2_ANTIDROP_FOOTSTEP_RECODE_URL)
        HttpClient.getInstance().postData(request, object : OkHttpCallBck<Any>(type) {

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(isShow = false))
                // The local footstep file is removed only after the server accepts the URL. On
                // failure it stays on disk.
                AntiDropFootStepUtils.deleteFootStepFile(deviceCode)
                AppLog.e("上传运动步数成功")
            }

            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(isShow = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

        })

    }

    /**
     * The device's single footstep file is uploaded. A non-empty URL list goes on to
     * `saveFootStep`, which hides the spinner. An empty or null list hides it here.
     */
    fun upFileToServer(ac:Activity,deviceCode: String,showProcess: Boolean) {
        val file = AntiDropFootStepUtils.getFootStepFile(deviceCode)
        val fileList = ArrayList<File>()
        fileList.add(file)
        if (showProcess){
            setLoading(LoadingInfo(isShow = true))
        }
        val type = object : TypeToken<BaseBean<List<String>>>() {}.type
        HttpClient.getInstance()
            .upFiles(HttpApi.RESOURCE_SERVER + "/service/resource/fastdfs/upload/files", fileList,
                object : OkHttpCallBck<List<String>>(type) {
                    override fun onSuccess(data: List<String>?) {
                        if (data != null && data.isNotEmpty()) {
                            AppLog.e("上传运动步数成功文件=== ${data[0]}")
                            saveFootStep(ac,data,deviceCode,showProcess)
                        } else {
                            setLoading(LoadingInfo(isShow = false))
                        }
                    }

                    override fun onFail(iStatus: Int, msg: String?) {
                        setLoading(LoadingInfo(isShow = false))
                        ToastView.ToastDefault(ac, iStatus, msg)
                    }

                })
    }

    /**
     * The find flag is set to true on the main thread once a second, ten times, so the find window
     * lasts about 10 seconds. After that, a `FinishFind` event carrying the device MAC is posted
     * (only when details are still held) and the flag is cleared.
     */
    private fun startFindPolling(): Unit {
        viewModelScope.launch(Dispatchers.IO) {
            for (i in 0 until 10 step 1){
                withContext(Dispatchers.Main){
                    mutableFindStatus.value = true
                }
                delay(1000)
            }
            withContext(Dispatchers.Main){
                _b01Details.value?.let{
                    val finishFind = FinishFind()
                    finishFind.bleMac = it.mac
                    EventBus.getDefault().post(finishFind)
                }
                mutableFindStatus.value = false
            }
        }
    }

    /**
     * 设备确认查找指令后，保持 10 秒查找状态
     */
    override fun call(bleMac: String, data: String) {
        // Reads from other MACs, or reads that arrive while no details are held, are ignored. Only
        // a FIND reply whose second field is "0" starts the find window.
        val detailsValue = _b01Details.value?:return
        if(detailsValue.mac == bleMac){
           val charList = AntiDropBleOrderUtils.getArrayData(data)
           if (charList.size > 1){
               if (charList[0] == "FIND" && charList[1] == "0"){
                   startFindPolling()
               }
           }
        }
    }
}
