/*
 * Backs the Wi-Fi step of adding a feeder. It reads nearby networks and the joined network from
 * the system WifiManager, fills in a remembered password, and publishes the chosen network through
 * currentWifi. Screens call getWifiData to fill wifiData, then getConnectWifi or getWifiInfo to
 * set the current network, then toNext, toNextF05 or toNextScan to move on. Those three run the
 * same checks and then start an Intent whose BSSID extra is read from currentWifi, so a network
 * should be set before moving on. listenConnectChance keeps one network callback that refreshes or
 * clears currentWifi, and onCleared removes it.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.WifiBean
import com.selnerel.platform.bean.WifiRecordBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigApSetActivity
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeD07Activity
import com.selnerel.platform.ui.home.add_device.add_feeder_type_scan.AddDeviceScanT03aThreeAct
import com.selnerel.platform.ui.home.add_device.add_feeder_type_scan.AddDeviceScanThreeAct
import com.selnerel.platform.ui.home.add_device.add_feeder_type_smartlink.AddDeviceSmartLinkThreeAct
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.NetStateUtils
import com.google.gson.Gson
import kotlinx.coroutines.launch

class BindFeeder2Vm : BaseViewModel() {
    /**
     * Appended to by getWifiData; within one call, 5 GHz entries come first, then 2.4 GHz ones.
     */
    var wifiData = ArrayList<WifiBean>()
    private val _currentWifi = MutableLiveData<WifiBean?>()
    /**
     * Points at the same LiveData as _currentWifi, so observers see every value this class posts,
     * including null after a network loss.
     */
    var currentWifi: MutableLiveData<WifiBean?> = _currentWifi

    fun getWifiData(context: Context) {
        val mWifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Reads the results the system already holds from its latest scan; this method does not
        // start a new scan.
        val resultList = mWifiManager.scanResults //取得结果集合
        //5G
        val mp1 = HashMap<String, ScanResult>()
        //2.4G
        val mp2 = HashMap<String, ScanResult>()
        // Results are kept per band, keyed by SSID, and the first result for each SSID wins. An
        // SSID seen on both bands is listed twice. For example, "Home" at 2412, 5180 and 2437 MHz
        // gives mp1 {Home@5180} and mp2 {Home@2412}, so wifiData gets two entries. Hidden networks
        // with an empty SSID are skipped.
        if (resultList != null) {
            for (result in resultList) {
                if (!TextUtils.isEmpty(result.SSID)) {
                    // The split is purely by frequency in MHz. 5180 goes to mp1 and 2462 goes to
                    // mp2. Anything at or above 5000, such as a 6 GHz channel, is also counted as
                    // 5G.
                    if (result.frequency >= 5000) {
                        //5G
                        if (!mp1.containsKey(result.SSID)) {
                            mp1[result.SSID] = result
                        }
                    } else {
                        //2.4G
                        if (!mp2.containsKey(result.SSID)) {
                            mp2[result.SSID] = result
                        }
                    }
                }
            }
            //先添加5G的
            for (entry in mp1.entries) {
                addWifi(entry.value, true)
            }
            //再添加2.4的
            for (entry in mp2.entries) {
                addWifi(entry.value, false)
            }
        }
    }

    /**
     * Builds a list entry from a scan result. Only name, band and frequency are copied, so these
     * entries carry no BSSID.
     */
    private fun addWifi(wifi: ScanResult, is5G: Boolean) {
        val wifiName = WifiBean()
        wifiName.wifiName = wifi.SSID
        wifiName.isConnect = false
        wifiName.frequency = wifi.frequency
        wifiName.is5G = is5G
        wifiData.add(wifiName)
    }

    /**
     * Tries WifiInfo.ssid first. If that is empty or the unknown placeholder, it looks up the
     * current networkId among the configured networks. In that fallback the last matching
     * configuration wins, and frequency is left unset.
     */
    fun getConnectWifi(context: Context) {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifi = WifiBean()
        val wifiInfo = wifiManager.connectionInfo
        var ssid = ""
        if (!TextUtils.isEmpty(wifiInfo.ssid) && wifiInfo.ssid != WifiManager.UNKNOWN_SSID) {
            ssid = wifiInfo.ssid
            wifi.frequency = wifiInfo.frequency
            wifi.bssid = wifiInfo.bssid
            AppLog.Loge("BindFeeder2Vm", "---直接获取ssid:$ssid")
        } else {
            val netID = wifiInfo.networkId
            val configuredNetworks = wifiManager.configuredNetworks
            for (conf in configuredNetworks) {
                if (conf.networkId == netID) {
                    ssid = conf.SSID
                    wifi.bssid = conf.BSSID
                    AppLog.Loge("---间接获取ssid：$ssid")
                }
            }
        }
        //去掉""
        if (ssid.startsWith("\"")) {
            ssid = ssid.substring(1)
        }
        if (ssid != null && ssid.endsWith("\"")) {
            ssid = ssid.substring(0, ssid.length - 1)
        }
        wifi.wifiName = ssid
        //判断最后一次成功的wifi名，显示密码
        val wifiStr = DataUtils.getInstance(context).getValue(DataUtils.WIFI_LIST, "")
        if (!TextUtils.isEmpty(wifiStr)) {
            try {
                val wifiRecord =
                    Gson().fromJson(wifiStr, WifiRecordBean::class.java)
                if (wifiRecord.wifiName == ssid) {
                    wifi.pwd = wifiRecord.wifiPwd
                }
            } catch (e: Exception) {
            }
        }
        // LiveData.value must be set on the main thread. That is why the network callback below
        // calls this from viewModelScope, which runs on the main dispatcher.
        _currentWifi.value = wifi
    }

    /**
     * Does the same saved-password lookup for a network the user picked. It sets pwd on the passed
     * object itself before publishing it, and keeps whatever BSSID that object already had.
     */
    fun getWifiInfo(ac: Activity, wifi: WifiBean) {
        //判断最后一次成功的wifi名，显示密码
        val wifiStr = DataUtils.getInstance(ac).getValue(DataUtils.WIFI_LIST, "")
        if (!TextUtils.isEmpty(wifiStr)) {
            try {
                val wifiRecord =
                    Gson().fromJson(wifiStr, WifiRecordBean::class.java)
                if (wifiRecord.wifiName == wifi.wifiName) {
                    wifi.pwd = wifiRecord.wifiPwd
                }
            } catch (e: Exception) {
            }
        }
        _currentWifi.value = wifi
    }

    /**
     * Only the listed model strings return false. Any other value, including an empty or unknown
     * model, counts as 5 GHz capable.
     */
    fun isSupport5g(deviceMode: String): Boolean {
        return when (deviceMode) {
            "DISPENSER", "A06", "D07", "F01", "F10", "F11", "F13", "F15", "F18", "T03", "F01A", "F05A", "BREAD", "ROBOT", "T1020", "DNS608", "DNS609" -> false
            else -> true
        }
    }

    /**
     * The checks run in order: connectivity, then the Wi-Fi permission, then the network name.
     * Each failure shows a toast and stops. An empty or null password is allowed, but only after
     * the user confirms the one-button dialog, whose click continues with that empty value.
     */
    fun toNext(
        ac: Activity,
        wifiName: String,
        wifiPwd: String?,
        bleAddress: String,
        deviceMode: String,
        isRemember: Boolean,
        isAp: Boolean
    ) {
        if (!NetStateUtils.isNetworkAvailable(ac)) {
            ToastView.showNetWrong(ac, LangComm.getString("http_error_0"))
            return
        }
        //检查修改系统wifi状态权限
        if (!checkWifiPermission(ac)) {
            ToastView.centerShow(ac, LangComm.getString("lang_key_937"))
            return
        }
        if (TextUtils.isEmpty(wifiName)) {
            ToastView.centerShow(ac, LangComm.getString("lang_key_778"))
        } else if (TextUtils.isEmpty(wifiPwd)) {
            // The dialog callback ignores its argument and goes on to toNextAct with the same
            // arguments, so a missing password is passed on as is.
            MyDialog.showOneButton(
                ac,
                LangComm.getString("lang_key_424"),
                LangComm.getString("lang_key_779"),
                LangComm.getString(
                    "lang_key_59"
                )
            ) { dialog ->
                toNextAct(
                    ac,
                    wifiName,
                    wifiPwd,
                    bleAddress,
                    isRemember,
                    deviceMode,
                    isAp
                )
            }
        } else {
            toNextAct(
                ac,
                wifiName,
                wifiPwd,
                bleAddress,
                isRemember,
                deviceMode,
                isAp
            )
        }
    }

    /**
     * In AP mode it opens the AP setup screen, with extra keys taken from
     * AddTypeBigThreeD07Activity and no BLE address. Otherwise D07 gets its own screen and every
     * other model gets AddTypeBigThreeActivity. Both of those receive the BLE address.
     */
    private fun toNextAct(
        ac: Activity,
        wifiName: String,
        wifiPwd: String?,
        bleAddress: String,
        isRemember: Boolean,
        deviceMode: String,
        isAp: Boolean
    ) {
        val intent = Intent()
        if (isAp) {
            intent.setClass(ac, AddTypeBigApSetActivity::class.java)
            intent.putExtra(AddTypeBigThreeD07Activity.WIFI_NAME, wifiName)
            intent.putExtra(AddTypeBigThreeD07Activity.WIFI_PWD, wifiPwd)
            intent.putExtra(
                AddTypeBigThreeD07Activity.WIFI_BSSID,
                _currentWifi.value?.bssid
            )
            intent.putExtra(AddTypeBigThreeD07Activity.REMEMBER_PWD, isRemember)
            intent.putExtra("device_mode", deviceMode)
        } else {
            if (deviceMode == "D07") {
                intent.setClass(ac, AddTypeBigThreeD07Activity::class.java)
            } else {
                intent.setClass(ac, AddTypeBigThreeActivity::class.java)
            }
            intent.putExtra(AddTypeBigThreeActivity.WIFI_NAME, wifiName)
            intent.putExtra(AddTypeBigThreeActivity.WIFI_PWD, wifiPwd)
            intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, bleAddress)
            intent.putExtra(AddTypeBigThreeActivity.WIFI_BSSID, _currentWifi.value?.bssid)
            intent.putExtra(AddTypeBigThreeActivity.REMEMBER_PWD, isRemember)
            intent.putExtra("device_mode", deviceMode)
        }
        ac.startActivity(intent)
    }

    /**
     * 下一步连接
     */
    fun toNextF05(
        ac: Activity,
        wifiName: String,
        wifiPwd: String?,
        bleAddress: String,
        deviceMode: String,
        isRemember: Boolean,
        isAp: Boolean
    ) {
        // Runs the same checks and password dialog as toNext; only the target screens in
        // toNextActF05 differ.
        if (!NetStateUtils.isNetworkAvailable(ac)) {
            ToastView.showNetWrong(ac, LangComm.getString("http_error_0"))
            return
        }
        //检查修改系统wifi状态权限
        if (!checkWifiPermission(ac)) {
            ToastView.centerShow(ac, LangComm.getString("lang_key_937"))
            return
        }
        if (TextUtils.isEmpty(wifiName)) {
            ToastView.centerShow(ac, LangComm.getString("lang_key_778"))
        } else if (TextUtils.isEmpty(wifiPwd)) {
            MyDialog.showOneButton(
                ac,
                LangComm.getString("lang_key_424"),
                LangComm.getString("lang_key_779"),
                LangComm.getString(
                    "lang_key_59"
                )
            ) { dialog ->
                toNextActF05(
                    ac,
                    wifiName,
                    wifiPwd,
                    bleAddress,
                    isRemember,
                    deviceMode,
                    isAp
                )
            }
        } else {
            toNextActF05(ac, wifiName, wifiPwd, bleAddress, isRemember, deviceMode, isAp)
        }
    }

    fun toNextScan(
        ac: Activity,
        wifiName: String,
        wifiPwd: String?,
        bleAddress: String,
        deviceMode: String,
        isRemember: Boolean,
        isAp: Boolean
    ) {
        // Runs the same checks and password dialog as toNext, then goes on to toNextActScan.
        if (!NetStateUtils.isNetworkAvailable(ac)) {
            ToastView.showNetWrong(ac, LangComm.getString("http_error_0"))
            return
        }
        //检查修改系统wifi状态权限
        if (!checkWifiPermission(ac)) {
            ToastView.centerShow(ac, LangComm.getString("lang_key_937"))
            return
        }
        if (TextUtils.isEmpty(wifiName)) {
            ToastView.centerShow(ac, LangComm.getString("lang_key_778"))
        } else if (TextUtils.isEmpty(wifiPwd)) {
            MyDialog.showOneButton(
                ac,
                LangComm.getString("lang_key_424"),
                LangComm.getString("lang_key_779"),
                LangComm.getString(
                    "lang_key_59"
                )
            ) { dialog ->
                toNextActScan(
                    ac,
                    wifiName,
                    wifiPwd,
                    bleAddress,
                    isRemember,
                    deviceMode,
                    isAp
                )
            }
        } else {
            toNextActScan(ac, wifiName, wifiPwd, bleAddress, isRemember, deviceMode, isAp)
        }
    }

    private fun toNextActScan(
        ac: Activity,
        wifiName: String,
        wifiPwd: String?,
        bleAddress: String,
        isRemember: Boolean,
        deviceMode: String,
        isAp: Boolean
    ) {
        val intent = Intent()
        // isAp is checked before the model, so a T03A in AP mode still goes to the AP setup
        // screen. Every branch then receives the same extras, including the BLE address.
        if (isAp) {
            intent.setClass(ac, AddTypeBigApSetActivity::class.java)
        } else if (deviceMode == "T03A") {
            intent.setClass(ac, AddDeviceScanT03aThreeAct::class.java)
        } else {
            intent.setClass(ac, AddDeviceScanThreeAct::class.java)
        }
        intent.putExtra(AddTypeBigThreeActivity.WIFI_NAME, wifiName)
        intent.putExtra(AddTypeBigThreeActivity.WIFI_PWD, wifiPwd)
        intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, bleAddress)
        intent.putExtra(AddTypeBigThreeActivity.WIFI_BSSID, _currentWifi.value?.bssid)
        intent.putExtra(AddTypeBigThreeActivity.REMEMBER_PWD, isRemember)
        intent.putExtra("device_mode", deviceMode)
        ac.startActivity(intent)
    }

    private fun toNextActF05(
        ac: Activity,
        wifiName: String,
        wifiPwd: String?,
        bleAddress: String,
        isRemember: Boolean,
        deviceMode: String,
        isAp: Boolean
    ) {
        val intent = Intent()
        // Both branches set the same name, password, BSSID, remember and model extras. Only the
        // non-AP smart-link screen also gets the BLE address.
        if (isAp) {
            intent.setClass(ac, AddTypeBigApSetActivity::class.java)
            intent.putExtra(AddTypeBigThreeActivity.WIFI_NAME, wifiName)
            intent.putExtra(AddTypeBigThreeActivity.WIFI_PWD, wifiPwd)
            intent.putExtra(AddTypeBigThreeActivity.WIFI_BSSID, _currentWifi.value?.bssid)
            intent.putExtra(AddTypeBigThreeActivity.REMEMBER_PWD, isRemember)
            intent.putExtra("device_mode", deviceMode)
        } else {
            intent.setClass(ac, AddDeviceSmartLinkThreeAct::class.java)
            intent.putExtra(AddTypeBigThreeActivity.WIFI_NAME, wifiName)
            intent.putExtra(AddTypeBigThreeActivity.WIFI_PWD, wifiPwd)
            intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, bleAddress)
            intent.putExtra(AddTypeBigThreeActivity.WIFI_BSSID, _currentWifi.value?.bssid)
            intent.putExtra(AddTypeBigThreeActivity.REMEMBER_PWD, isRemember)
            intent.putExtra("device_mode", deviceMode)
        }
        ac.startActivity(intent)
    }

    //检查修改系统wifi状态权限
    private fun checkWifiPermission(ac: Activity): Boolean {
        // The check asks PackageManager whether the named package holds CHANGE_WIFI_STATE. A false
        // result makes the toNext methods stop with a toast.
        val pm = ac.packageManager
        val permission =
            PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.CHANGE_WIFI_STATE",
                "com.selnerel.platform")
        return permission
    }

    /**
     * These two fields hold the single active registration so it can be removed later. They are
     * set together, and only after requestNetwork returns without throwing.
     */
    private var netCallback: ConnectivityManager.NetworkCallback? = null
    private var netManager: ConnectivityManager? = null

    /**
     * 网络监听
     */
    fun listenConnectChance(context: Context) {
        // Any earlier callback is removed first, so calling this repeatedly does not stack several
        // listeners.
        unregisterNetCallback()
        try {
            val connectManager =
                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val callback = object : ConnectivityManager.NetworkCallback() {
                    //网络可用的回调
                    override fun onAvailable(network: Network) {
                        super.onAvailable(network)
                        AppLog.Loge("onAvailable")
                        // Network callbacks arrive off the main thread. Launching in
                        // viewModelScope moves the work to the main dispatcher before
                        // getConnectWifi sets LiveData. The captured context is the one passed to
                        // listenConnectChance.
                        viewModelScope.launch {
                            AppLog.Loge(
                                "onAvailable",
                                Thread.currentThread().name
                            )
                            getConnectWifi(context)
                        }
                    }

                    //网络丢失的回调
                    override fun onLost(network: Network) {
                        super.onLost(network)
                        AppLog.Loge("onLost")
                        viewModelScope.launch {
                            // Clearing to null makes later toNext calls send a null BSSID until
                            // onAvailable publishes a network again.
                            _currentWifi.value = null
                        }
                    }

                    override fun onLinkPropertiesChanged(
                        network: Network,
                        linkProperties: LinkProperties
                    ) {
                        super.onLinkPropertiesChanged(network, linkProperties)
                        AppLog.Loge("onLinkPropertiesChanged")
                    }

                    override fun onCapabilitiesChanged(
                        network: Network,
                        networkCapabilities: NetworkCapabilities
                    ) {
                        super.onCapabilitiesChanged(network, networkCapabilities)
                        AppLog.Loge("onCapabilitiesChanged")
                    }

                    override fun onLosing(network: Network, maxMsToLive: Int) {
                        super.onLosing(network, maxMsToLive)
                        AppLog.Loge("onLosing")
                    }

                    override fun onUnavailable() {
                        super.onUnavailable()
                        AppLog.Loge("onUnavailable")
                    }
                }
            // If requestNetwork throws, the fields are not assigned, the error is only logged, and
            // no listener stays registered.
            connectManager.requestNetwork(NetworkRequest.Builder().build(), callback)
            netManager = connectManager
            netCallback = callback
        } catch (e: Exception) {
            AppLog.Loge("网络监听出错：", e.toString())
        }
    }

    private fun unregisterNetCallback() {
        // Does nothing when no callback is stored. The fields are cleared even if unregistering
        // throws, so the next registration starts fresh.
        val callback = netCallback ?: return
        try {
            netManager?.unregisterNetworkCallback(callback)
        } catch (e: Exception) {
            AppLog.Loge("网络监听注销出错：", e.toString())
        }
        netCallback = null
        netManager = null
    }

    override fun onCleared() {
        // Removes the network callback when the ViewModel is destroyed, so it stops touching
        // viewModelScope and currentWifi.
        unregisterNetCallback()
        super.onCleared()
    }
}
