/*
 * Runs the firmware upgrade for a C5 collar. It fetches version data from the server into
 * `_version` and picks a dialog from its `updateStatus`. On confirmation it asks the server to
 * start an upgrade, which returns `upgradeId`, downloads the `.bin` file and hands it to
 * `OTAManager` over the connection made by `connectOta`. `CustomUpdateCallback` turns OTA events
 * into codes on `otaStatus`, and `endC5MUpgrade` reports the result. `connectOta` must register
 * the Bluetooth callback before `startOTA` can see `bleStatus`, and `getVersion` must fill
 * `_version` before `dealWithVersion` or `getStartFile` do anything.
 */
package com.selnerel.platform.ui.device.collar.vm

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.DeviceVersionBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.app.MyApp
import com.selnerel.platform.ui.device.collar.ota.OTAManager
import com.selnerel.platform.ui.device.collar.update.NetstrapService
import com.selnerel.platform.ui.device.feeder.vm.BaseDeviceVm
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DownLangComm
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.google.gson.reflect.TypeToken
import com.jieli.jl_bt_ota.interfaces.BtEventCallback
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback
import com.jieli.jl_bt_ota.model.base.BaseError
import com.jieli.jl_bt_ota.util.BluetoothUtil
import com.jieli.jl_bt_ota.util.CHexConver
import com.jieli.otasdk.tool.bluetooth.BluetoothHelper
import com.jieli.otasdk.tool.config.ConfigHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Call

//c5m 升级
class C5MDeviceVm : BaseDeviceVm() {
    /**
     * Set only by the connection callback or by `connectOta`; `startOTA` reads it to decide
     * whether to run now or park the file path.
     */
    private var bleStatus: Boolean = false
    /**
     * Seconds elapsed in the `startUpdate` loop; it is reset to 0 on each start.
     */
    var count = 0
    /**
     * Firmware path parked by `startOTA` while the link is down; `startOta(ac)` replays and clears
     * it.
     */
    private var fileString: String? = null
    private var mCurrentDevice: BluetoothDevice? = null
    /**
     * Id returned by the upgrade-start request; `endC5MUpgrade` reports the result only when it is
     * non-null.
     */
    var upgradeId: String? = null
    /**
     * Version data from the last `getVersion` call; `endC5MUpgrade` edits and re-posts it after a
     * successful upgrade.
     */
    private val _version = MutableLiveData<DeviceVersionBean>()
    var version: LiveData<DeviceVersionBean> = _version
    /**
     * Upper bound of the countdown; with a 1000 ms delay per step this is about 300 seconds.
     */
    private val maxTime = 300
    /**
     * -1 before any upgrade, 1 while the countdown runs, 2 once `endC5MUpgrade` has run; any value
     * but 1 stops the loop.
     */
    private var updatingStatus: Int = -1
    /**
     * Kept so that a new `startUpdate` call cancels the previous countdown instead of running two
     * at once.
     */
    private var updateJob: Job? = null
    private val _upDating = MutableLiveData<Boolean>()
    var upDating: LiveData<Boolean> = _upDating
    private val _tvText = MutableLiveData<String>()
    var tvText: LiveData<String> = _tvText
    /**
     * Built with the application context, so it is not tied to any Activity; `destroy` releases
     * it.
     */
    private val otaManager = OTAManager(MyApp.mContext) // OTA管理器
    /**
     * Carries 1012 when an upgrade starts, 1010 on stop, 1011 on cancel, or the raw OTA error
     * code.
     */
    private val _otaStatus = MutableLiveData<Int>()
    var otaStatus: LiveData<Int> = _otaStatus
    private val configHelper = ConfigHelper.getInstance() // 配置信息管理器
    private val bluetoothHelper = BluetoothHelper.getInstance() // 蓝牙配置信息管理器
    /**
     * True when a connection event arrives while a parked firmware path is waiting, so the UI can
     * call `startOta(ac)`.
     */
    private val _hasOtaTask = MutableLiveData<Boolean>()
    var hasOtaTask: LiveData<Boolean> = _hasOtaTask
    /**
     * False when the user confirms the update dialog, true once the downloaded file is handed to
     * `startOTA`.
     */
    private val _startOta = MutableLiveData<Boolean>()
    var startOta: LiveData<Boolean> = _startOta


    /**
     * 蓝牙连接回调
     */
    private val bluetoothCallback: BtEventCallback = object : BtEventCallback() {
        // Status 1 counts as connected; with 0 or 2, any device the helper still holds is
        // disconnected first.
        override fun onConnection(device: BluetoothDevice?, status: Int) {
            if ((status == 2 || status == 0) && bluetoothHelper.getConnectedDevice() != null) {
                bluetoothHelper.disconnectDevice(bluetoothHelper.getConnectedDevice())
            }
            bleStatus = status == 1
            // Setting the value here means that a link coming back after `startOTA` parked a file
            // lets the observer resume the upgrade.
            _hasOtaTask.value = !TextUtils.isEmpty(fileString)
            AppLog.Loge("蓝牙：", "状态 ： $status")
        }

        override fun onMandatoryUpgrade(device: BluetoothDevice?) {
            AppLog.Loge("蓝牙：", "onMandatoryUpgrade $device")
        }
    }

    fun isConnected(): Boolean {
        return bluetoothHelper.isConnected()
    }

    private fun getConnectedDevice(): BluetoothDevice? {
        return bluetoothHelper.getConnectedDevice()
    }

    /**
     * Registers the callback on each call, then searches `connectDevices` for the entry whose
     * address matches `bleMac`, ignoring case; if none matches, nothing is connected.
     */
    fun connectOta(bleMac: String, connectDevices: List<BluetoothDevice>) {
        otaManager.registerBluetoothCallback(bluetoothCallback)

        for (device in connectDevices) {
            if (device.address.equals(bleMac, ignoreCase = true)) {
                AppLog.Loge("当前蓝牙设备查找成功")
                val connectedInfo = bluetoothHelper.getConnectedDevice()
                // If the helper already holds this exact device, it is only marked connected;
                // otherwise it is disconnected and then connected again, so the link starts fresh.
                if (connectedInfo != null && BluetoothUtil.deviceEquals(connectedInfo, device)) {
                    bleStatus = true
                    AppLog.Loge("蓝牙", "已经连接成功")
                } else {
                    mCurrentDevice = device
                    bluetoothHelper.disconnectDevice(device) //连接之前先清理
                    bluetoothHelper.connectDevice(device)
                }
                break
            }
        }
    }

    /**
     * Cancels a running OTA before unregistering the callback and releasing the manager, so that
     * the cancel still reaches `CustomUpdateCallback` through the manager.
     */
    fun destroy() {
        cancelOTA()
        otaManager.unregisterBluetoothCallback(bluetoothCallback)
        otaManager.release()
    }

    /**
     * 取消升级
     */
    private fun cancelOTA() {
        if (isOTA()) {
            otaManager.cancelOTA()
        }
    }

    /**
     * 是否正在升级中
     */
    private fun isOTA(): Boolean {
        return otaManager.isOTA
    }

    fun isUseReconnectWay(): Boolean {
        return configHelper.isUseCustomReConnectWay()
    }

    /**
     * 执行回连
     */
    fun reconnectDev(devAddr: String?, isUseNewAdv: Boolean) {
        AppLog.Loge("蓝牙：", "change addr before : $devAddr")
        // The reconnect address is the original with its last byte raised by one. For example, a
        // last byte of 0x10 becomes 0x11, and the OTA manager is told to expect that address,
        // while the helper reconnects using the original `devAddr`.
        val addr = BluetoothUtil.addressCovertToByteArray(devAddr)
        val temp = CHexConver.byteToInt(addr[addr.size - 1]) + 1
        addr[addr.size - 1] = CHexConver.intToByte(temp)
        val newAddr = BluetoothUtil.hexDataCovetToAddress(addr)
        AppLog.Loge("蓝牙：", "change addr after: $newAddr")
        otaManager.setReconnectAddr(newAddr)
        bluetoothHelper.reconnectDevice(devAddr, isUseNewAdv)
    }

    //检查版本
    fun getVersion(ac: Activity, deviceCode: String) {
        // Clears the cancel flag shared with `NetstrapService` so that a new check starts in the
        // not-cancelled state.
        NetstrapService.isOtaCancle = false
        val type = object : TypeToken<BaseBean<DeviceVersionBean>>() {}.type


        // The loading indicator is hidden on both success and failure, so it cannot stay on after
        // the request ends.
        setLoading(LoadingInfo(isShow = true))
        val requestParameter = RequestParameter()
        requestParameter
            .addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.C_CHECK_VERSION)
        HttpClient.getInstance()
            .postData(requestParameter, object : OkHttpCallBck<DeviceVersionBean>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    AppLog.Loge("c5版本", msg)
                    setLoading(LoadingInfo(isShow = false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                override fun onSuccess(data: DeviceVersionBean?) {
                    setLoading(LoadingInfo(isShow = false))
                    // Stores the result even when it is null; observers then call
                    // `dealWithVersion`, which ignores a null value.
                    _version.value = data
                }
            })
    }


    //处理版本信息
    fun dealWithVersion(ac: Activity, deviceName: String, bleMac: String, deviceCode: String) {
        // Reads the version stored by `getVersion`. Only `updateStatus` 4 offers an upgrade; 3, 2
        // and 1 show one-button notices, and any other value shows nothing.
        val data = _version.value
        if (data != null) {
            val upgradeStatus = data.updateStatus
            when (upgradeStatus) {
                4 -> {
                    val newVersion = data.newVersion
                    val remark = data.remark
                    MyDialog.showDevUpdateDialog(
                        ac,
                        newVersion,
                        deviceName,
                        remark
                    ) {
                        AppLog.Loge("蓝牙升级：", "发送升级指令")
                        // Reset before starting, so observers see false until the downloaded file
                        // is actually handed to the OTA manager.
                        _startOta.value = false
                        startUp(ac, bleMac, deviceCode)
                    }
                }
                3 -> {
                    var min = LangComm.getString("lang_key_946")
                    val otaMinPower = data.otaMinPower
                    // The localized text is used as a format pattern; for example, an
                    // `otaMinPower` of 30 fills its placeholder with "30%".
                    min = String.format(min, "${otaMinPower}%")
                    MyDialog.showOne(
                        ac, LangComm.getString("lang_key_424"),
                        min, LangComm.getString("lang_key_59"),
                        null
                    )
                }
                2 -> {
                    MyDialog.showOne(
                        ac, LangComm.getString("lang_key_424"),
                        LangComm.getString("lang_key_335"), LangComm.getString("lang_key_59"),
                        null
                    )
                }
                1 -> {
                    MyDialog.showOne(
                        ac, LangComm.getString("lang_key_424"),
                        LangComm.getString("lang_key_622"), LangComm.getString("lang_key_59"),
                        null
                    )
                }
            }
        }
    }

    //开始升级
    private fun startUp(ac: Activity, mac: String, deviceCode: String) {
        // When Bluetooth is off, a two-button dialog is shown, and only the positive choice opens
        // the Bluetooth settings dialog; the upgrade is not resumed afterwards.
        if (!AppUtils.isBleEnabled(ac)) {
            val tip = LangComm.getString("lang_key_936")
            val str2 = LangComm.getString("lang_key_35")
            val str3 = LangComm.getString("lang_key_59")
            MyDialog.showTwoButton(
                ac,
                tip,
                str2,
                str3
            ) {
                if (it) {
                    AppUtils.showBleDialog(ac)
                }
            }
            return
        }
        // The link is checked through `BleManager` by MAC, not through the OTA helper used later
        // by `startOTA`.
        if (BleManager.getInstance().isConnected(mac)) {
            _otaStatus.value = 1012
            updateC5(ac, deviceCode, mac)
        } else
            ToastView.bottomShowCollor5(ac, LangComm.getString("lang_key_336"))
    }

    //开始更新固件信息
    private fun updateC5(ac: Activity, deviceCode: String, bleMac: String) {
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        // The progress flag is raised before the request, and both failure paths lower it again.
        _upDating.value = true
        val requestParameter = RequestParameter()
        requestParameter
            .addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.C5_UPGRADE_START)
        _tvText.value = LangComm.getString("lang_key_771")
        HttpClient.getInstance()
            .postData(requestParameter, object : OkHttpCallBck<Any>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    AppLog.Loge("蓝牙升级：", "发送升级指令失败")
                    _upDating.value = false
                    MyDialog.showUpdateStatus(ac, 0)
                }

                override fun onSuccess(data: Any?) {
                    if (data != null) {
                        // The server result is kept as the upgrade id; a null result is treated as
                        // a failed start.
                        upgradeId = data as String?
                        AppLog.Loge("蓝牙升级：", "获取升级文件")
                        getStartFile(ac, bleMac, deviceCode)
                    } else {
                        _upDating.value = false
                        MyDialog.showUpdateStatus(ac, 0)
                    }
                }
            })
    }


    //获取升级文件
    private fun getStartFile(ac: Activity, bleMac: String, deviceCode: String) {
        val data = _version.value
        if (data != null) {
            val newVersion = data.newVersion
            // The local file name comes from the new version; for example, version "1.2.3" gives
            // "C5_1.2.3.bin".
            val ota_fileName = "C5_$newVersion.bin"
            val downUrl = data.newVerDownloadUrl
            // Without a download URL, the failure dialog is shown at once and no end report is
            // sent.
            if (TextUtils.isEmpty(downUrl)) {
                MyDialog.showUpdateStatus(ac, 0)
                _upDating.value = false
            } else {
                DownLangComm.downOtaFileByNet(
                    ac,
                    ota_fileName,
                    downUrl,
                    object : DownLangComm.MyOtaCall {
                        override fun otaFailure(call: Call?) {
                            // The download callback may arrive off the main thread, so LiveData
                            // and dialogs are updated inside a Main-dispatched coroutine.
                            viewModelScope.launch(Dispatchers.Main) {
                                _upDating.value = false
                                endC5MUpgrade(ac, "0", deviceCode)
                            }
                            AppLog.Loge("蓝牙升级：", "获取升级文件失败")
                        }

                        override fun otaResponse(call: Call?, filePath: String?) {
                            AppLog.Loge("蓝牙升级：", "获取升级文件成功")
                            viewModelScope.launch {
                                // The countdown starts as soon as the file arrives, before the
                                // path is checked, so a missing path still ends through
                                // `endC5MUpgrade`, which stops the countdown.
                                startUpdate(ac)
                                if (!TextUtils.isEmpty(filePath)) {
                                    _tvText.value = LangComm.getString("lang_key_774")
                                    _startOta.value = true
                                    startOTA(ac, filePath!!)
                                } else {
                                    endC5MUpgrade(ac, "0", deviceCode)
                                }
                            }
                        }
                    })
            }
        }
    }

    //开始循环读秒
    fun startUpdate(ac: Activity) {
        // Any earlier countdown is cancelled and the counter reset, so repeated downloads restart
        // the timer from zero.
        updateJob?.cancel()
        count = 0
        updatingStatus = 1
        updateJob = viewModelScope.launch(Dispatchers.IO) {
            // Checks `updatingStatus` each second; when `endC5MUpgrade` sets it to 2, the loop
            // leaves within about one second.
            while (count < maxTime) {
                if (updatingStatus == 1) {
                    AppLog.Loge("蓝牙升级：11", "$count")
                    count += 1
                    // When the full 300 steps pass without an end report, only `upDating` is
                    // lowered; no end report is sent.
                    if (count >= maxTime) {
                        withContext(Dispatchers.Main) {
                            _upDating.value = false
                        }
                    }
                    delay(1000)
                } else
                    break
            }
        }
    }


    //升级结束上报
    fun endC5MUpgrade(ac: Activity, status: String, deviceCode: String) {
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        // Setting this stops the countdown loop in `startUpdate` on its next check.
        updatingStatus = 2
        viewModelScope.launch {
            _upDating.value = false
        }
        val data = _version.value
        if (data != null) {
            // The current version is captured before the success branch overwrites it, so the
            // report's `oldVersion` is the version from before the upgrade.
            val curVersion = data.curVersion
            val newVersion = data.newVersion

            // Only "1" counts as success; any other string shows the failure dialog.
            if (status == "1") {
                MyDialog.showUpdateStatus(ac, 1)
                data.updateStatus = 1
                data.curVersion = newVersion
                _version.value = data

            } else
                MyDialog.showUpdateStatus(ac, 0)
            //上报
            if (upgradeId != null) {
                // The end report is sent only when an upgrade id was received, and its result is
                // only logged.
                val requestParameter = RequestParameter()
                requestParameter
                    .addParam("deviceCode", deviceCode)
                    .addParam("oldVersion", curVersion)
                    .addParam("newVersion", newVersion)
                    .addParam("status", status)
                    .addParam("id", upgradeId)
                    .setUrl("/service/device/info/collar/C5/upgrade/end")
                HttpClient.getInstance()
                    .postData(requestParameter, object : OkHttpCallBck<Any>(type) {
                        override fun onFail(iStatus: Int, msg: String?) {
                            AppLog.Loge("结束C5升级1", msg)
                        }

                        override fun onSuccess(data: Any?) {
                            AppLog.Loge("结束C5升级2", "成功")
                        }
                    })
            }
        }
    }

    /**
     * 启动待执行的升级任务
     */
    fun startOta(ac: Activity) {
        // 1. 启动蓝牙升级任务
        if (fileString != null) {
            // Replays a firmware path parked by `startOTA` while the link was down.
            startOTA(ac, fileString!!);
        }
        // Cleared even when nothing was pending, so a parked path is used at most once.
        fileString = null
    }

    /**
     * Three conditions stop the run: with no link the path is parked, and with no connected device
     * or an OTA already running the call only logs.
     */
    fun startOTA(ac: Activity, filePath: String) {
        AppLog.Loge("蓝牙：", "$bleStatus")
        if (!bleStatus) {
            fileString = filePath
            return
        }
        val connectedDevice = getConnectedDevice()
        if (connectedDevice == null) {
            AppLog.Loge("蓝牙 ：c5m ota", "startOTA : no connected device.")
            return
        }
        if (otaManager.isOTA) {
            AppLog.Loge("蓝牙 ：c5m ota", "Ota is running.")
            return
        }
        viewModelScope.launch {
            // The wait runs on the view-model scope, so clearing the view model before the 2 s
            // delay ends means OTA never starts.
            delay(2000);
            otaManager.bluetoothOption.firmwareFilePath = filePath
            otaManager.startOTA(CustomUpdateCallback(ac, connectedDevice, this@C5MDeviceVm))
        }
    }

    /**
     * 升级回调
     */
    class CustomUpdateCallback(
        val context: Context,
        val device: BluetoothDevice?,
        val viewModel: C5MDeviceVm
    ) : IUpgradeCallback {
        override fun onStartOTA() {
            AppLog.Loge("蓝牙", "onOTAStart")
        }

        /**
         * The device asks to reconnect during the upgrade; this is done only when custom
         * reconnection is enabled in the OTA config.
         */
        override fun onNeedReconnect(addr: String?, isNewReconnectWay: Boolean) {
            AppLog.Loge("蓝牙", "onNeedReconnect : $isNewReconnectWay")
            if (viewModel.isUseReconnectWay()) {
                viewModel.reconnectDev(addr, isNewReconnectWay)
            }
        }

        override fun onProgress(type: Int, progress: Float) {
            AppLog.Loge("蓝牙", "onOTAProgress: $progress")
        }

        override fun onStopOTA() {
            // The status is posted through the view-model scope so that the LiveData is set on the
            // main thread.
            viewModel.viewModelScope.launch {
                viewModel._otaStatus.value = 1010
                AppLog.Loge("蓝牙", "onOTAStop 成功")
            }
            // After 500 ms the link is dropped if it is still up, leaving time for the stop status
            // to be delivered first.
            Handler(Looper.getMainLooper()).postDelayed({
                if (viewModel.bluetoothHelper.isConnected()) {
                    Log.d("OtaDebug", "onStopOTA: disconnectDevice")
                    viewModel.bluetoothHelper.disconnectDevice(viewModel.otaManager.connectedDevice)
                }
            }, 500)
        }

        /**
         * Posts 1011 so observers can tell a cancel from a stop.
         */
        override fun onCancelOTA() {
            viewModel.viewModelScope.launch {
                viewModel._otaStatus.value = 1011
            }
        }

        override fun onError(error: BaseError?) {
            AppLog.Loge("蓝牙：", "失败：$error")
            error?.let {
                viewModel.viewModelScope.launch {
                    // Error code 16399 is reported with the same 1010 code as `onStopOTA`; any
                    // other code is posted only when it differs from the current value, so an
                    // error repeated many times does not notify observers again.
                    if (error.code == 16399) {
                        viewModel._otaStatus.value = 1010
                    } else {
                        if (viewModel._otaStatus.value == null) {
                            viewModel._otaStatus.value = error.code
                        } else if (viewModel._otaStatus.value != error.code) {
                            viewModel._otaStatus.value = error.code
                        }
                    }
                }
            }
            // Runs for every error, including a null one, and outside the coroutine, so the link
            // is dropped before the status is posted.
            viewModel.bluetoothHelper.disconnectDevice(viewModel.otaManager.connectedDevice)
        }
    }

}
