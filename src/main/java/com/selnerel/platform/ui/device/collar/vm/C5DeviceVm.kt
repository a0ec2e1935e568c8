/*
 * Drives a firmware update of a C5 collar over Bluetooth. It fetches version info from the server,
 * picks a dialog from that info, asks the server to start an upgrade, downloads the firmware file,
 * reconnects the collar and publishes the file path to observers. `_version` is the shared state
 * read by most later steps, so `getVersion` must succeed first; those steps do nothing while it is
 * null. `startUpdate` runs a one-second timeout loop that `endC5Upgrade` stops by changing
 * `updatingStatus`, and `uploadC5` decides success by comparing the version the device reports
 * with the expected new version.
 */
package com.selnerel.platform.ui.device.collar.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.BleQueryBean
import com.selnerel.platform.bean.DeviceVersionBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.collar.ble.BleC5Manager
import com.selnerel.platform.ui.device.collar.ble.BlueOper
import com.selnerel.platform.ui.device.collar.ble.BluetoothRWByMac
import com.selnerel.platform.ui.device.collar.update.NetstrapService
import com.selnerel.platform.ui.device.feeder.vm.BaseDeviceVm
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.BleOrderUtils
import com.selnerel.platform.utils.DownLangComm
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call

class C5DeviceVm : BaseDeviceVm() {
    /**
     * Tick counter shared by two loops: `startUpdate` increments it once per second and
     * `reConnectBle` reads it as its upper bound; it is public and reset only by `startUpdate`.
     */
    var count = 0
    private var upDateSuccess = false
    var upgradeId: String? = null
    private val _version = MutableLiveData<DeviceVersionBean>()
    var version: LiveData<DeviceVersionBean> = _version
    /**
     * Tick limit; with the one-second delay in `startUpdate`, this gives about 300 seconds before
     * timeout.
     */
    private val maxTime = 300
    /**
     * -1 before any update, 1 while the `startUpdate` loop should run, and 2 once `endC5Upgrade`
     * has run, which ends that loop at its next check.
     */
    private var updatingStatus = -1

    /**
     * Set true when the start request is sent, and set false on any failure, on timeout or in
     * `endC5Upgrade`.
     */
    private val _upDating = MutableLiveData<Boolean>()
    var upDating: LiveData<Boolean> = _upDating

    //开始升级
    private val _startOta = MutableLiveData<Boolean>()
    var startOta: LiveData<Boolean> = _startOta

    //待升级文件路径
    private val _mFilePath = MutableLiveData<String?>()
    /**
     * Receives the downloaded firmware path only after the Bluetooth reconnect sequence in
     * `getStartFile` finishes.
     */
    var mFilePath: LiveData<String?> = _mFilePath

    /**
     * 获取设备版本号
     */
    fun getVersion(ac: Activity, deviceCode: String) {
        // Clears the OTA cancel flag held by `NetstrapService` before a new check begins.
        NetstrapService.isOtaCancle = false;
        val type = object : TypeToken<BaseBean<DeviceVersionBean>>() {}.type
        // The loading indicator is cleared in both callbacks, so it never stays on after the
        // request ends.
        setLoading(LoadingInfo(showLoading = true))
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.C_CHECK_VERSION)
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<DeviceVersionBean>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    AppLog.Loge("c5版本", msg)
                    setLoading(LoadingInfo(showLoading = false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                }

                override fun onSuccess(data: DeviceVersionBean) {
                    setLoading(LoadingInfo(showLoading = false))
                    // Every later step reads this value, so `dealWithVersion`, `getStartFile`,
                    // `endC5Upgrade` and `uploadC5` do nothing useful until it is set.
                    _version.value = data
                }
            })

    }

    /**
     * 处理设备版本
     * @param ac
     */
    fun dealWithVersion(ac: Activity, deviceName: String, bleMac: String, deviceCode: String) {
        _version.value?.run {
            // Each of statuses 1, 2 and 3 shows a one-button dialog, and only status 4 offers the
            // update; any other value shows nothing.
            when (updateStatus) {
                1 -> MyDialog.showOne(
                    ac,
                    LangComm.getString("lang_key_424"),
                    LangComm.getString("lang_key_622"),
                    LangComm.getString("lang_key_59"),
                    null
                )

                2 -> MyDialog.showOne(
                    ac,
                    LangComm.getString("lang_key_424"),
                    LangComm.getString("lang_key_335"),
                    LangComm.getString("lang_key_59"),
                    null
                )

                3 -> {
                    // Inserts the minimum battery level into the localized text; for example, an
                    // `otaMinPower` of 30 becomes "30%".
                    val msg = String.format(
                        LangComm.getString("lang_key_946"),
                        "$otaMinPower%"
                    )
                    MyDialog.showOne(
                        ac,
                        LangComm.getString("lang_key_424"),
                        msg,
                        LangComm.getString("lang_key_59"),
                        null
                    )
                }

                4 -> {
                    val versionName = newVersion
                    val versionInfo = remark
                    MyDialog.showDevUpdateDialog(
                        ac,
                        versionName,
                        deviceName,
                        versionInfo
                    ) {
                        AppLog.Loge("蓝牙升级：","发送升级指令")
                        startUp(ac, bleMac, deviceCode)
                    }
                }
            }
        }
    }

    private fun startUp(ac: Activity, mac: String, deviceCode: String) {
        // With Bluetooth off, shows a dialog whose positive choice opens the Bluetooth prompt, and
        // returns without starting the upgrade.
        if (!AppUtils.isBleEnabled(ac)) {
            MyDialog.showTwoButton(ac, LangComm.getString("lang_key_936"),LangComm.getString("lang_key_35"),LangComm.getString("lang_key_59"), listener = {
                if (it) {
                    AppUtils.showBleDialog(ac)
                }
            })
            return
        }
        // The upgrade starts only if `BleManager` already holds a connection to this MAC;
        // otherwise only a toast is shown.
        if (BleManager.getInstance().isConnected(mac)) {
            updateC5(ac,deviceCode,mac)
        } else {
            ToastView.bottomShowCollor5(ac, LangComm.getString("lang_key_336"))
        }
    }

    /**
     * Written from outside this class. It keeps the `reConnectBle` loop running and picks the
     * result dialog when `startUpdate` times out.
     */
    fun setUpStatus(status: Boolean) {
        upDateSuccess=status
    }
    /**
     * 发送升级指令
     */
    private fun updateC5(ac: Activity,deviceCode: String,bleMac: String){
        // The server answer holds the upgrade id; `endC5Upgrade` needs it later to report the
        // outcome.
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        _upDating.value=true
        _startOta.value=false
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
            .setUrl(HttpApi.C5_UPGRADE_START)
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<Any>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    AppLog.Loge("蓝牙升级：","发送升级指令失败")
                    _upDating.value=false
                    MyDialog.showUpdateStatus(ac,0)
                }
                override fun onSuccess(data: Any?) {
                    // A null payload is treated as failure: the updating flag is cleared and the
                    // failure dialog is shown.
                    if (data != null){
                        upgradeId=data as String
                        AppLog.Loge("蓝牙升级：","获取升级文件")
                        getStartFile(ac,bleMac,deviceCode)
                    }else{
                        _upDating.value =false
                        MyDialog.showUpdateStatus(ac,0)
                    }

                }
            })
    }

    /**
     * 开始升级流程动作
     */
    fun getStartFile(ac: Activity,bleMac: String,deviceCode: String) {
        val updateInfo = _version.value
        if (updateInfo != null){
            // Local file name built from the target version; for example, `newVersion` "1.2.3"
            // gives "C5_1.2.3.bin".
            val versionName = "C5_" + updateInfo.newVersion + ".bin"
            // With no download URL, the flow ends here with the failure dialog.
            if (TextUtils.isEmpty(updateInfo.newVerDownloadUrl)){
                MyDialog.showUpdateStatus(ac,0)
                _upDating.value=false
                return
            }
            DownLangComm.downOtaFileByNet(ac,versionName,updateInfo.newVerDownloadUrl,object:
                DownLangComm.MyOtaCall{
                override fun otaFailure(call: Call?) {
                    // LiveData's `value` may only be set on the main thread, so the callback moves
                    // there before reporting failure status "0" to the server.
                    viewModelScope.launch(Dispatchers.Main) {
                        _upDating.value=false
                        endC5Upgrade(ac,"0",deviceCode)
                    }
                    AppLog.Loge("蓝牙升级：","获取升级文件失败")
                }

                override fun otaResponse(call: Call?, filePath: String?) {
                    viewModelScope.launch(Dispatchers.Main) {
                        // Drops the link held by `BleManager`, waits 2 s, reconnects through
                        // `BleC5Manager` and waits another 1 s. The path is published only after
                        // that, so observers start the transfer on the new connection.
                        BleManager.getInstance().disConnectWithMac(bleMac)
                        delay(2000)
                        BleC5Manager.getInstance().connect(bleMac)
                        delay(1000)
                        AppLog.Loge("蓝牙升级：","获取升级文件成功")
                        _mFilePath.value = filePath
                    }

                }
            })

        }


    }

    fun reConnectBle(bleMac: String) {
        // Runs off the main thread and waits 20 s before the first attempt.
        viewModelScope.launch(Dispatchers.Default){
            delay(20*1000)
            // `count` does not change inside this loop; it advances only while `startUpdate`'s
            // loop is running, and the loop ends once `upDateSuccess` turns false.
            while (upDateSuccess && count <= maxTime){
                AppLog.Loge("蓝牙：","重连")
                var connectResult = BlueOper.getInstance().connect(bleMac)
                // After a failed connect it tries once more, then goes back to the loop check
                // without sending anything.
                if (!connectResult){
                    connectResult = BlueOper.getInstance().connect(bleMac)
                    continue
                }
                // Once connected, builds the status query for this collar and writes it through
                // the per-MAC channel.
                val order = BleOrderUtils.checkStatusCollar5(bleMac)
                AppLog.Loge("蓝牙升级","在线，发送蓝牙查询设备状态指令")
                val bytes: ByteArray = BleOrderUtils.sendOrder(bleMac, order)
                BluetoothRWByMac.getInstance(bleMac).sendC5(bytes)
            }
        }
    }

    fun startUpdate(ac: Activity) {
        // Resets the timeout state. On the 300th tick `count` reaches `maxTime`, so the result
        // dialog is shown once and the loop exits.
        count = 0
        updatingStatus = 1
        viewModelScope.launch(Dispatchers.IO){
            while (count < maxTime && updatingStatus == 1){
                AppLog.Loge("蓝牙升级：11", count.toString())
                count++
                if (count >= maxTime) {
                    // Dialogs and LiveData need the main thread, while this loop runs on IO.
                    withContext(Dispatchers.Main){
                        _upDating.value = false
                        if (upDateSuccess) {
                            MyDialog.showUpdateStatus(ac, 1)
                        } else {
                            MyDialog.showUpdateStatus(ac, 0)
                        }
                    }
                }

                delay(1000)
            }
        }
    }

    /**
     * C5升级结束
     */
    fun endC5Upgrade(ac: Activity, status: String,deviceCode: String) {
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        // Stops the `startUpdate` loop so its timeout dialog does not appear after this result.
        updatingStatus=2
        _upDating.value =false
        _version.value?.run {
            // Only status "1" counts as success. It also sets the cached `updateStatus` to 1, so a
            // later `dealWithVersion` shows the case-1 dialog instead of the update offer.
            if (status=="1"){
                MyDialog.showUpdateStatus(ac,1)
                updateStatus = 1
            }else{
                MyDialog.showUpdateStatus(ac,0)
            }

            // The end of the upgrade is reported only if `updateC5` stored an id. The request
            // carries the old and new versions, the status and the id, and both callbacks only
            // log.
            upgradeId?.let { id ->
                val parameter = RequestParameter()
                parameter.addParam("deviceCode", deviceCode)
                    .addParam("oldVersion",curVersion)
                    .addParam("newVersion",newVersion)
                    .addParam("status",status)
                    .addParam("id",id)
                    .setUrl("/service/device/info/collar/C5/upgrade/end")
                HttpClient.getInstance()
                    .postData(parameter, object : OkHttpCallBck<Any>(type) {
                        override fun onFail(iStatus: Int, msg: String) {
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
     * C5固件更新
     */
    fun uploadC5(ac: Activity,queryBean: BleQueryBean,bluetoothMac: String,deviceCode: String){
        _version.value?.run {
            // The device counts as updated only if its reported version equals the expected new
            // version; on a match it also reconnects through `BlueOper`.
            if (newVersion == queryBean.version) {
                endC5Upgrade(ac, "1",deviceCode)
                BlueOper.getInstance().connect(bluetoothMac)
                AppLog.Loge("c5升级：", "升级成功 --1")
            } else {
                endC5Upgrade(ac, "0",deviceCode)
                AppLog.Loge("c5升级：", "升级失败 --2")
            }
        }
    }
}
