/*
 * Runs an over-the-air firmware upgrade for a Bluetooth collar device and publishes its progress
 * as LiveData. getVersion stores the server's version data in _version, and dealWithVersion picks
 * a dialog from its updateStatus. Confirming an update goes through startUp, then updateC9 (which
 * gets an upgradeId), then getStartFile (which downloads the .bin), then sendStartOrder,
 * sendDataToBle and splitBytes (which stream the file in packets), then an end command and a
 * restart. Every failure path and the final success go through endC9Upgrade, which reports to the
 * server. startUpdate runs a timeout counter, and updatingStatus, which endC9Upgrade sets, stops
 * it.
 */
package com.selnerel.platform.ui.device.collar.vm

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.DeviceVersionBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.collar.update.NetstrapService
import com.selnerel.platform.ui.device.feeder.vm.BaseDeviceVm
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.ble.BleSendCallBack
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException

class C9DeviceVm : BaseDeviceVm() {
    /**
     * Counts loop passes of the startUpdate timer, each about one second; startUpdate resets it to
     * 0 on every start.
     */
    var count: Int = 0

    /**
     * Latest version response, read by dealWithVersion, getStartFile and endC9Upgrade;
     * endC9Upgrade also edits the held object in place after a successful upgrade.
     */
    internal val _version = MutableLiveData<DeviceVersionBean>()
    var version: LiveData<DeviceVersionBean> = _version
    /**
     * Compared against count, which rises once per 1000 ms delay, so 300 passes last about 300
     * seconds.
     */
    private val maxTime: Int = 300 //最长5分钟
    /**
     * Set from the upgrade-start response; endC9Upgrade sends its server report only while this is
     * non-null.
     */
    var upgradeId: String? = null
    /**
     * startUpdate sets 1 and endC9Upgrade sets 2; the timer loop exits on its next check once the
     * value is no longer 1.
     */
    private var updatingStatus: Int = -1 //1正在升级  2升级完了
    private var updateJob: Job? = null

    /**
     * True from the moment updateC9 starts until a failure, the timeout or endC9Upgrade sets it
     * false.
     */
    internal val _upDating = MutableLiveData<Boolean>()
    var upDating: LiveData<Boolean> = _upDating
    /**
     * Expected device reply to the start command, compared ignoring case in sendStartOrder;
     * c9endUp plays the same role for the end command.
     */
    private val c9StartUp = "<UPDATESTART,0>"
    internal val c9endUp = "<UPDATEEND,0>"
    internal val _tvText = MutableLiveData<String>()
    var tvText: LiveData<String> = _tvText

    /**
     * Written by splitBytes after all packets are handed to BleManager; sendDataToBle sends the
     * end command only when it is true.
     */
    internal var sendDown = false

    /**
     * Clears the cancel flag in NetstrapService, shows loading and posts deviceCode to the
     * version-check URL. Loading is hidden on both success and failure; a null success payload is
     * still stored, so observers receive null.
     */
    fun getVersion(ac: Activity, deviceCode: String) {
        NetstrapService.isOtaCancle = false
        val result = object : TypeToken<BaseBean<DeviceVersionBean>>() {}.type
        setLoading(LoadingInfo(isShowing = true))
        val paramter = RequestParameter()
        paramter.addParam("deviceCode", deviceCode).setUrl(HttpApi.C_CHECK_VERSION)
        HttpClient.getInstance()
            .postData(
                paramter,
                object : OkHttpCallBck<DeviceVersionBean>(result) {
                    override fun onFail(iStatus: Int, msg: String?) {
                        AppLog.Loge("c9版本", msg)

                        setLoading(LoadingInfo(isShowing = false))
                        ToastView.ToastDefault(ac, iStatus, msg)
                    }

                    override fun onSuccess(data: DeviceVersionBean?) {
                        setLoading(LoadingInfo(isShowing = false))

                        _version.value = data
                    }
                },
            )
    }

    /**
     * Does nothing before getVersion has stored a value, or for any updateStatus outside 1 to 4.
     * Statuses 1 to 3 only show a one-button notice, and only status 4 can start an upgrade,
     * through the dialog's confirm callback.
     */
    fun dealWithVersion(ac: Activity, deviceName: String, bleMac: String, deviceCode: String) {
        val versionBean = _version.value
        if (versionBean != null)
            when (versionBean.updateStatus) {
                1 -> {
                    val content = LangComm.getString("lang_key_622")
                    val se = LangComm.getString("lang_key_424")
                    val sure = LangComm.getString("lang_key_59")
                    MyDialog.showOne(ac, se, content, sure, null)
                }
                2 -> {
                    val content = LangComm.getString("lang_key_335")
                    val se = LangComm.getString("lang_key_424")
                    val sure = LangComm.getString("lang_key_59")
                    MyDialog.showOne(ac, se, content, sure, null)
                }
                3 -> {
                    val content = LangComm.getString("lang_key_946")
                    val se = LangComm.getString("lang_key_424")
                    // The minimum battery level goes into the localized format string with a
                    // percent sign, so otaMinPower 30 becomes "30%".
                    val content2 = String.format(content, "${versionBean.otaMinPower}%")
                    val sure = LangComm.getString("lang_key_59")
                    MyDialog.showOne(ac, se, content2, sure, null)
                }
                4 -> {
                    val newVersion = versionBean.newVersion
                    val remark = versionBean.remark
                    MyDialog.showDevUpdateDialog(
                        ac,
                        newVersion,
                        deviceName,
                        remark,
                    ) {
                        AppLog.Loge("蓝牙升级：", "发送升级指令")
                        // Runs only when the user confirms the update dialog.
                        startUp(ac, bleMac, deviceCode)
                    }
                }
            }
    }

    /**
     * Upgrades only when Bluetooth is enabled and the given MAC is already connected. If Bluetooth
     * is off, it offers the enable dialog; if the device is not connected, it shows a toast and
     * stops.
     */
    private fun startUp(
        ac: Activity,
        mac: String,
        deviceCode: String,
    ) {
        if (!AppUtils.isBleEnabled(ac)) {
            val content = LangComm.getString("lang_key_936")
            val cancel = LangComm.getString("lang_key_35")
            val sure = LangComm.getString("lang_key_59")
            MyDialog.showTwoButton(
                ac,
                content,
                cancel,
                sure,
                { isSure ->
                    if (isSure) AppUtils.showBleDialog(ac)
                },
            )
            // Stops here so that nothing is sent while Bluetooth is off; the user must start the
            // upgrade again after enabling it.
            return
        } else if (BleManager.getInstance().isConnected(mac)) {
            updateC9(ac, deviceCode, mac)
        } else {
            ToastView.bottomShowCollor5(ac, LangComm.getString("lang_key_336"))
        }
    }

    /**
     * Marks the upgrade as running and shows the first status text before asking the server to
     * open an upgrade session. A successful reply must carry the session id as a String because of
     * the cast, and a null reply ends the attempt with the failure dialog.
     */
    @SuppressLint("MissingPermission")
    private fun updateC9(
        ac: Activity,
        deviceCode: String,
        bleMac: String,
    ) {
        val result = object : TypeToken<BaseBean<Any>>() {}.type
        _upDating.value = true
        val paramter = RequestParameter()
        paramter.addParam("deviceCode", deviceCode).setUrl(HttpApi.C9_UPGRADE_START)
        _tvText.value = LangComm.getString("lang_key_771")
        HttpClient.getInstance()
            .postData(
                paramter,
                object : OkHttpCallBck<Any>(result) {
                    override fun onFail(iStatus: Int, msg: String?) {
                        AppLog.Loge("蓝牙升级：", "发送升级指令失败")
                        _upDating.value = false
                        MyDialog.showUpdateStatus(ac, 0)
                    }

                    override fun onSuccess(data: Any?) {
                        if (data != null) {
                            upgradeId = data as String
                            getStartFile(ac, bleMac, deviceCode)
                        } else {
                            _upDating.value = false
                            MyDialog.showUpdateStatus(ac, 0)
                        }
                    }
                },
            )
    }

    /**
     * Stops silently if no version data is held. The local file name is the new version plus
     * ".bin", so "1.2.3" becomes "1.2.3.bin". An empty download URL fails at once, without a
     * server report. The download callbacks switch to Main because LiveData.value must be set on
     * the main thread.
     */
    @SuppressLint("MissingPermission")
    internal fun getStartFile(
        ac: Activity,
        bleMac: String,
        deviceCode: String,
    ) {
        val versionBean = _version.value ?: return
        val newVersion = "${versionBean.newVersion}.bin"
        if (TextUtils.isEmpty(versionBean.newVerDownloadUrl)) {
            MyDialog.showUpdateStatus(ac, 0)
            _upDating.value = false
        } else {
            DownLangComm.downOtaFileByNet(
                ac,
                newVersion,
                versionBean.newVerDownloadUrl,
                object : DownLangComm.MyOtaCall {
                    override fun otaFailure(call: Call) {
                        viewModelScope.launch(Dispatchers.Main) {
                            _upDating.value = false
                            // A failed download is reported as status "0", which also shows the
                            // failure dialog.
                            endC9Upgrade(ac, "0", deviceCode)
                        }

                        AppLog.Loge("蓝牙升级：", "获取升级文件失败")
                    }

                    override fun otaResponse(
                        call: Call,
                        filePath: String?,
                    ) {
                        viewModelScope.launch(Dispatchers.Main) {
                            AppLog.Loge("蓝牙升级：", "$filePath--")
                            // Moves to the start command only when a non-empty path arrived.
                            if (!TextUtils.isEmpty(filePath) && filePath != null) {
                                _tvText.value = LangComm.getString("lang_key_774")
                                sendStartOrder(bleMac, ac, filePath, deviceCode)
                            }
                        }
                    }
                },
            )
        }
    }

    /**
     * Reads and sends the whole file on the IO dispatcher. Any exception during reading or sending
     * is reported as failure "0". A file that does not exist leads to no end call from here.
     */
    @SuppressLint("MissingPermission")
    fun sendDataToBle(
        ac: Activity,
        filePath: String,
        bleMac: String,
        deviceCode: String,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val file = File(filePath)
                if (file.exists()) {
                    val dataSend = fileToByteArray(file)
                    if (dataSend != null) {
                        // 243 bytes is the chunk size passed to splitBytes for each BLE write.
                        splitBytes(dataSend, 243, bleMac)
                    } else {
                        endC9Upgrade(ac, "0", deviceCode)
                        return@launch
                    }

                    if (sendDown) {
                        AppLog.Loge("蓝牙发送包完成", "1")

                        val order =
                            BleOrderUtils.c9upgradeEnd(bleMac)
                        val byteArray = BleOrderUtils.sendOrder(bleMac, order)
                        BleManager.getInstance()
                            .sendOrder(
                                bleMac,
                                byteArray,
                                object : BleSendCallBack {
                                    override fun call(data: String) {
                                        // Only a reply equal to the end marker, ignoring case,
                                        // counts as success. Success is reported first, and then
                                        // the restart command is sent; its reply is only logged.
                                        if (data.equals(c9endUp, ignoreCase = true)) {
                                            endC9Upgrade(ac, "1", deviceCode)
                                            val order2 =
                                                BleOrderUtils.c9reStart(bleMac)
                                            val byteArray2 =
                                                BleOrderUtils.sendOrder(
                                                    bleMac,
                                                    order2,
                                                )
                                            BleManager.getInstance()
                                                .sendOrder(
                                                    bleMac,
                                                    byteArray2,
                                                    object : BleSendCallBack {
                                                        override fun call(data: String) {
                                                            AppLog.Loge("蓝牙重启", data)
                                                        }
                                                    },
                                                )
                                        } else {
                                            endC9Upgrade(ac, "0", deviceCode)
                                        }
                                    }
                                },
                            )
                    } else {
                        endC9Upgrade(ac, "0", deviceCode)
                    }
                }
            } catch (e: Exception) {
                endC9Upgrade(ac, "0", deviceCode)
            }
        }
    }

    /**
     * Cuts bytes into consecutive chunks of packetSize and sends each one through sendOrderC9Ota.
     * For example, 500 bytes with a size of 243 give chunks of 243, 243 and 14. An empty array
     * gives no packets and leaves sendDown true.
     */
    @SuppressLint("MissingPermission")
    internal fun splitBytes(
        bytes: ByteArray,
        packetSize: Int,
        bleMac: String,
    ) {
        val packets = mutableListOf<ByteArray>()
        var start = 0

        while (start < bytes.size) {
            // Clamping to bytes.size makes the last chunk shorter instead of reading past the end.
            val end = minOf(start + packetSize, bytes.size)
            val packet =
                ByteArray(end - start).apply {
                    System.arraycopy(bytes, start, this, 0, this.size)
                }
            packets.add(packet)
            start += packetSize
        }
        // Starts true, and any send reported as unsuccessful turns it false for the whole
        // transfer.
        var sd = true
        packets.forEachIndexed { index, byteArray ->
            BleManager.getInstance().sendOrderC9Ota(bleMac, byteArray) { isSend ->
                AppLog.Loge(
                    "蓝牙发送包",
                    "当前下标：" + index + "---结果：" + isSend + " --数据长度：" + packets.size,
                )
                // Pauses 50 ms inside each packet's result callback before the result is recorded.
                Thread.sleep(50)
                if (!isSend) {
                    sd = false
                }
            }
        }
        sendDown = sd
    }

    /**
     * Copies the file into memory in 1024-byte reads. An IOException is printed and turns into
     * null, which sendDataToBle treats as failure. Both streams are closed in finally whether
     * reading worked or not.
     */
    internal fun fileToByteArray(file: File): ByteArray? {
        var stream: FileInputStream? = null
        var outputStream: ByteArrayOutputStream? = null
        try {
            stream = FileInputStream(file)
            outputStream = ByteArrayOutputStream()

            val buffer = ByteArray(1024)
            var bytesRead: Int
            // read returns -1 at end of file, and the also assignment keeps the count so that only
            // the filled part of the last buffer is written.
            while (stream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
            }

            return outputStream.toByteArray()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } finally {
            try {
                stream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends the start command and waits for the device's reply before any file data is sent.
     */
    fun sendStartOrder(
        bleMac: String,
        ac: Activity,
        filePath: String,
        deviceCode: String,
    ) {
        val order = BleOrderUtils.c9upgradeStart(bleMac)
        val byteArray = BleOrderUtils.sendOrder(bleMac, order)
        BleManager.getInstance().sendOrder(
            bleMac,
            byteArray,
            object : BleSendCallBack {
                override fun call(data: String) {
                    AppLog.Loge("蓝牙升级：发送升级指令", data)
                    val tip = data.equals(c9StartUp, ignoreCase = true)
                    // The timeout timer starts whichever reply arrives; on a wrong reply,
                    // endC9Upgrade sets updatingStatus to 2, and that stops the timer again.
                    startUpdate(ac)
                    if (tip) { //收到设备指令，开始发送以下数据
                        sendDataToBle(ac, filePath, bleMac, deviceCode)
                    } else {
                        endC9Upgrade(ac, "0", deviceCode)
                    }
                }
            },
        )
    }

    /**
     * Cancels any earlier timer and resets count so that a restart gets a full 300-second window.
     * Each pass adds one to count and then waits one second; the loop ends when count reaches
     * maxTime or updatingStatus leaves 1.
     */
    fun startUpdate(ac: Activity) {
        updateJob?.cancel()
        count = 0
        updatingStatus = 1
        updateJob = viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                if (count < maxTime && updatingStatus == 1) {
                    AppLog.Loge("蓝牙升级：11", count.toString())
                    count++
                    if (count >= maxTime) withContext(Dispatchers.Main) { _upDating.value = false } //超时后状态改变结束升级
                    delay(1000)
                } else {
                    break
                }
            }
        }
    }

    /**
     * Status "1" means success and any other value means failure. The method stops the timer,
     * clears the updating flag and shows the matching dialog. On success it marks the held version
     * as current. The server report needs both a version value and an upgradeId, and its result is
     * only logged.
     */
    @SuppressLint("SuspiciousIndentation")
    fun endC9Upgrade(
        ac: Activity,
        status: String,
        deviceCode: String,
    ) {
        viewModelScope.launch {
            val result = object : TypeToken<BaseBean<Any>>() {}.type
            updatingStatus = 2

            _upDating.value = false

            _version.value?.let {
                // Read before the success branch overwrites curVersion, so the server receives the
                // version the device had before the upgrade.
                val oldV = it.curVersion
                if (status == "1") {
                    MyDialog.showUpdateStatus(ac, 1)
                    it.updateStatus = 1
                    it.curVersion = it.newVersion
                    // Setting the same edited object again makes the version observers run.
                    _version.value = it
                } else {
                    MyDialog.showUpdateStatus(ac, 0)
                }
                upgradeId?.let { id ->
                    val paramter = RequestParameter()
                    paramter.addParam("deviceCode", deviceCode)
                        .addParam("oldVersion", oldV)
                        .addParam("newVersion", it.newVersion)
                        .addParam("status", status)
                        .addParam("id", id).setUrl("/service/device/info/collar/C6A/upgrade/end")
                    HttpClient.getInstance()
                        .postData(
                            paramter,
                            object : OkHttpCallBck<Any>(result) {
                                override fun onFail(iStatus: Int, msg: String?) {
                                    AppLog.Loge("结束C9升级1", msg)
                                }

                                override fun onSuccess(data: Any?) {
                                    AppLog.Loge("结束C9升级2", "成功")
                                }
                            },
                        )
                }
            }
        }
    }
}
