/*
 * Drives the add-device flow: it loads the device catalogue from a bundled JSON asset into
 * devData, scans Bluetooth for devices with certain name prefixes, and turns a chosen device or a
 * scanned QR string into an Intent for the matching setup screen. Routing first derives a model
 * string. It then either builds the Intent at once or runs a bind check through the lazily created
 * CheckBindVm, whose success callback completes the Intent. Finished Intents go out as a
 * CheckPermissionBean on checkPermission for the observing screen to launch. TAG codes instead
 * flip scanQr or start activities directly, and the host must keep isOnResume current so server
 * errors show dialogs only while visible.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.AddDeviceBean
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.BindCheckAllBean
import com.selnerel.platform.bean.BleScanBean
import com.selnerel.platform.bean.CheckPermissionBean
import com.selnerel.platform.bean.DeviceParentData
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.add_device.add_b0.b01.AddB01OneActivity
import com.selnerel.platform.ui.home.add_device.add_b0.b01.AddB01ThreeActivity
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigOneActivity
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigTwoActivity
import com.selnerel.platform.ui.home.add_device.add_feeder_type_scan.AddDeviceScanOneAct
import com.selnerel.platform.ui.home.add_device.add_feeder_type_smartlink.AddDeviceSmartLinkOneAct
import com.selnerel.platform.ui.home.add_device.add_k03.AddK03OneActivity
import com.selnerel.platform.ui.home.add_device.add_k03.AddK03ThreeActivity
import com.selnerel.platform.ui.home.add_device.add_type_c.AddC5OneAct
import com.selnerel.platform.ui.home.add_device.add_type_c.AddC5ThreeActivity
import com.selnerel.platform.ui.home.add_device.tag.AddTagAct
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.ble.BleScanBack
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.ManifestUtil
import com.selnerel.platform.utils.MyDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class AddDeviceVm : BindFeeder1Vm() {
    private val _devData = MutableLiveData<ArrayList<DeviceParentData>>()
    var devData: LiveData<ArrayList<DeviceParentData>> = _devData

    /**
     *  正在扫描
     */
    private val _scanning = MutableLiveData<Boolean>()
    var scanning: MutableLiveData<Boolean> = _scanning

    /**
     *  扫描到的蓝牙设备
     */
    private val _bleData = MutableLiveData<List<BleScanBean>>()
    var data: MutableLiveData<List<BleScanBean>> = _bleData
    /**
     * Backing list reused across scans: scanBle clears it, the scan callback appends to it, and
     * the same instance is posted to data, so observers see one list object that keeps growing
     * during a scan.
     */
    private val bleList = ArrayList<BleScanBean>()
    /**
     *  是否可以开始扫描条码
     */
    private val _scanQr = MutableLiveData<Boolean>()
    var scanQr: LiveData<Boolean> = _scanQr

    /**
     *  是否显示指南页面
     */
    private val _showGuide = MutableLiveData<Boolean>()
    var showGuide: LiveData<Boolean> = _showGuide

    /**
     * Output channel for every routed Intent; each assignment replaces the previous bean, and the
     * observer reads both the Intent and the permissionType number set on it.
     */
    val _checkPermission = MutableLiveData<CheckPermissionBean>()
    var checkPermission: LiveData<CheckPermissionBean> = _checkPermission

    /**
     * The saved flag defaults to true when it was never written, and only a true value is pushed,
     * so after setShowGuide(false) has been saved, later loads leave showGuide unset rather than
     * posting false.
     */
    fun loadShowGuide() {
        val showAddDeviceGuide =
            ShareUtil.getBoolean(ShareUtil.SHOW_ADD_DEVICE_GUIDE, true)
        if (showAddDeviceGuide) {
            _showGuide.value = showAddDeviceGuide
        }
    }

    /**
     * Updates the screen and persists the choice in the same call, which is what makes
     * loadShowGuide stay quiet on later launches once false is saved.
     */
    fun setShowGuide(show: Boolean) {
        _showGuide.value = show
        ShareUtil.saveBoolean(ShareUtil.SHOW_ADD_DEVICE_GUIDE, show)
    }

    /**
     * Parses the whole catalogue asset on each call and posts a fresh list; "all_device" flattens
     * every group in file order, while any other name keeps only the groups whose deviceParentType
     * equals it.
     */
    fun getDeviceInfo(ac: Activity, typeName: String) {
        val s1 = getJson("unreal_device/products.json", ac)
        val type = object : TypeToken<AddDeviceBean?>() {}.type
        val bean: AddDeviceBean = Gson().fromJson(s1, type)
        val list = ArrayList<DeviceParentData>()
        if (typeName == "all_device") {
            for (datum in bean.data) {
                list.addAll(datum.deviceParentData)
            }
        } else {
            for (datum in bean.data) {
                if (datum.deviceParentType == typeName) {
                    list.addAll(datum.deviceParentData)
                }
            }
            // WATER is widened with the SMART_PERIPHERAL groups, appended after the WATER groups,
            // so the water tab lists both kinds in that order.
            if (typeName == "WATER") {
                for (datum in bean.data) {
                    if (datum.deviceParentType == "SMART_PERIPHERAL") {
                        list.addAll(datum.deviceParentData)
                    }
                }
            }
        }
        _devData.value = list
    }

    /**
     * Reads an asset file into one string; the reader is closed by use even when reading fails.
     */
    private fun getJson(s: String, context: Activity): String {
        val stringBuilder = StringBuilder()
        val am = context.assets
        try {
            //打开文件
            val bf = BufferedReader(InputStreamReader(am.open(s)))
            // 读取文件
            var line: String?
            bf.use {
                // readLine drops line terminators, so the lines are joined with nothing between
                // them, which still gives valid JSON as long as no string value spans two lines.
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    /**
     * Does nothing when Bluetooth is off; otherwise it starts a fresh scan with an empty list and
     * reports through data and scanning as results arrive.
     */
    fun scanBle(context: Activity) {
        if (!AppUtils.isBleEnabled(context)) return
        bleList.clear()
        // 8 * 1000 gives a scan time value of 8000 for BleManager.
        BleManager.getInstance().setScanTime(8 * 1000)
        val startScan = BleManager.getInstance().startScan(context, object : BleScanBack {
            override fun scanResult(bleAddress: String, name: String, rssi: Int) {
                AppLog.Loge("蓝牙扫描：", "bleAddress :: $bleAddress name ::$name")
                // Deduplicates by MAC: a repeated address leaves the callback early, so the first
                // name and rssi seen for a device are kept and later readings are ignored.
                if (bleList.isNotEmpty()) {
                    for (bleScanBean in bleList) {
                        if (bleScanBean.mac == bleAddress) {
                            return
                        }
                    }
                }
                // Only names starting with "DNS" or "Dgns" are collected; for example, a name that
                // only has "DNS" later in it is skipped.
                if (name != null
                    && (name.startsWith("DNS") || name.startsWith("Dgns"))
                ) {
                    val ble = BleScanBean()
                    ble.mac = bleAddress
                    ble.name = name
                    ble.rssi = rssi
                    ble.connect = false
                    bleList.add(ble)
                }
                // Posts only once at least one device is listed, so an empty scan shows nothing
                // until scanStop.
                if (bleList.size > 0) {
                    _bleData.value = bleList
                }
            }

            // At the end of a scan, scanning turns false and the list is posted even when it is
            // empty, so the screen can show a no-result state.
            override fun scanStop() {
                _scanning.value = false
                _bleData.value = bleList
            }
        })
        // Holds whatever startScan returned, so a scan that failed to start is reported as not
        // scanning right away.
        _scanning.value = startScan
    }


    /**
     * Routes a picked catalogue entry or BLE device to its setup screen; an empty bleAddress means
     * no device was found over BLE, so the first setup screen is used instead of a bind check.
     */
    fun toAct(ac: Activity, deviceName: String, bleAddress: String) {
        _scanQr.value = false
        var devModel = deviceName
        // Derives the model from the device name: any name with "C5_" or "C5S_" becomes "C5",
        // "C5M_" becomes "C5M" and "C9_" becomes "C9"; e.g. "Dgns_C5S_1" gives "C5".
        if (devModel.contains("C5_") || devModel.contains("C5S_")) {
            devModel = "C5"
        } else if (devModel.contains("C5M_")) {
            devModel = "C5M"
        } else if (devModel.contains("C9_")) {
            devModel = "C9"
        } else {
            // Otherwise the second "_" segment is the model, e.g. "DNS_F10A_01" splits into [DNS,
            // F10A, 01] and gives "F10A"; a name without "_" is matched as it stands, e.g. "TAG".
            val split = devModel.split("_")
            if (split.isNotEmpty() && split.size > 1) {
                devModel = split[1]
            }
        }
        val intent = Intent()
        intent.putExtra("device_mode", devModel)
        val checkPermissionBean = CheckPermissionBean(intent)
        // Two patterns exist: branches that build the Intent directly fall through to the shared
        // post at the end, while branches that run an asynchronous bind check return early and
        // post only from the check's success callback.
        when (devModel) {
            "C5", "C9", "C5M_NBIOT", "C5M_EMTC", "C5M", "C5_NBIOT", "C5_EMTC" -> {
                checkPermissionBean.permissionType = 1
                if (!TextUtils.isEmpty(bleAddress)) {
                    // The first callback receives the check result, which travels to the next
                    // screen as "bindData"; the second callback passes its value into LoadingInfo
                    // for setLoading.
                    check.checkC5(ac, bleAddress, "", {
                        intent.setClass(ac, AddC5ThreeActivity::class.java)
                        intent.putExtra("bindData", it)
                        _checkPermission.value = checkPermissionBean
                    }, {
                        setLoading(LoadingInfo(null, it))
                    })
                    // Returning here matters: falling through would post the bean at once, before
                    // the check has set the Intent's target class.
                    return
                } else {
                    intent.setClass(ac, AddC5OneAct::class.java)
                }
            }

            "DISPENSER", "A06", "T03", "T03A", "ROBOT", "BREAD" -> {
                // T03A gets permission type 3 and the rest of this group type 2; bleAddress is
                // passed on as the MAC extra even when it is empty.
                if (devModel == "T03A") {
                    checkPermissionBean.permissionType = 3
                } else {
                    checkPermissionBean.permissionType = 2
                }
                intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, bleAddress)
                intent.setClass(ac, AddDeviceScanOneAct::class.java)
            }

            "B01", "B02", "B03", "B04" -> {
                checkPermissionBean.permissionType = 1
                if (bleAddress.isEmpty()) {
                    intent.setClass(ac, AddB01OneActivity::class.java)
                } else {
                    check.checkB01(ac, bleAddress, "", {
                        intent.setClass(ac, AddB01ThreeActivity::class.java)
                        intent.putExtra("bindData", it)
                        _checkPermission.value = checkPermissionBean
                    }, {
                        setLoading(LoadingInfo(null, it))
                    })
                    return
                }
            }

            "K03" -> {
                checkPermissionBean.permissionType = 1
                if (bleAddress.isEmpty()) {
                    intent.setClass(ac, AddK03OneActivity::class.java)
                } else {
                    check.checkK03(ac, bleAddress, {
                        intent.setClass(ac, AddK03ThreeActivity::class.java)
                        intent.putExtra("bindData", it)
                        _checkPermission.value = checkPermissionBean
                    }, {
                        setLoading(LoadingInfo(null, it))
                    })
                    return
                }
            }

            "TAG" -> {
                // Tags are not routed here; the screen is told to start QR scanning, and the
                // result comes back through dealWithQr.
                _scanQr.value = true
                return
            }

            "DNS608", "DNS609" -> {
                checkPermissionBean.permissionType = 2
                intent.setClass(ac, AddDeviceSmartLinkOneAct::class.java)
            }

            "D07", "F01", "F10", "F11", "F13", "F15", "F16", "F18", "F19", "F01A", "F01B", "F05A", "F10A", "F10C", "F11A", "F15A" -> {
                checkPermissionBean.permissionType = 3
                if (TextUtils.isEmpty(bleAddress)) {
                    intent.setClass(ac, AddTypeBigOneActivity::class.java)
                    intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, bleAddress)
                } else {
                    check.checkBindDeviceWithAdd(ac, bleAddress, devModel, {
                        intent.setClass(ac, AddTypeBigTwoActivity::class.java)
                        intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, bleAddress)
                        intent.putExtra("device_mode", devModel)
                        intent.putExtra("is_ap", false)
                        _checkPermission.value = checkPermissionBean
                    }, {
                        setLoading(LoadingInfo(null, it))
                    })
                    return
                }
            }

            else -> {
                // Unknown models show a toast and post nothing, so checkPermission keeps its
                // previous value.
                Toast.makeText(ac, LangComm.getString("lang_key_1072"), Toast.LENGTH_SHORT)
                    .show()
                return
            }
        }
        // Reached only by branches that finished the Intent synchronously.
        _checkPermission.value = checkPermissionBean
        return
    }


    /**
     * Order matters: the substring checks run before the length checks, so a 6-character code
     * containing "c5" still goes the C5 way, and any 15-character code goes there even without
     * "c5", "c9" or "c6".
     */
    fun dealWithQr(ac: Activity, qr: String) {
        val getCode = AppUtils.dealWithQrStr(qr)
        if (qr.contains("c5")) {
            toC5BindAct(ac, qr, getCode)
        } else if (qr.contains("c9")) {
            toC5BindAct(ac, qr, getCode)
        } else if (qr.contains("c6") || qr.length == 15) {
            toC5BindAct(ac, qr, getCode)
        } else if (qr.length == 6) {
            toB01BindAct(ac, qr, getCode)
        } else {
            val uri = Uri.parse(qr)
            // A string lacking either the "mac" or the other fixed substring is looked up on the
            // server by its extracted code.
            if (!qr.contains("mac") || !qr.contains("dognessnetwork")) {
                checkAllDevice(ac, getCode, qr)
            } else {
                uri.getQueryParameter("mac")
            }
        }
    }

    /**
     * Runs the C5 bind check with the extracted code and the raw scan text; the success callback
     * reads the model from the check result, not from the QR string.
     */
    fun toC5BindAct(ac: Activity, qr: String, getCode: String) {
        check.checkC5(ac, getCode, qr, {
            val intent = Intent(ac, AddC5ThreeActivity::class.java)
            intent.putExtra("bindData", it)
            intent.putExtra("device_mode", it.devModel)
            val checkPermissionBean = CheckPermissionBean(intent)
            checkPermissionBean.permissionType = 1
            _checkPermission.value = checkPermissionBean
        }, {
            setLoading(LoadingInfo(null, it))
        })
    }

    /**
     * Same shape as toC5BindAct, but no "device_mode" extra is added, so the next screen gets only
     * "bindData".
     */
    private fun toB01BindAct(ac: Activity, scanResult: String, getCode: String) {
        check.checkB01(ac, getCode, scanResult, {
            val intent = Intent(ac, AddB01ThreeActivity::class.java)
            intent.putExtra("bindData", it)
            val checkPermissionBean = CheckPermissionBean(intent)
            checkPermissionBean.permissionType = 1
            _checkPermission.value = checkPermissionBean
        }, {
            setLoading(LoadingInfo(null, it))
        })
    }

    /**
     * Asks the server which model a scanned code belongs to, then routes by the returned devModel;
     * loading is shown before the request and hidden in both onFail and onSuccess.
     */
    private fun checkAllDevice(ac: Activity, mac: String, scanResult: String) {
        setLoading(LoadingInfo(null, true))
        val type = object : TypeToken<BaseBean<BindCheckAllBean?>?>() {}.type
        val url = RequestParameter()
        url.addParam("param", mac).setUrl(HttpApi.CHECK_DEV_ALL_DETAIL)
        HttpClient.getInstance()
            .postData(url, object : OkHttpCallBck<BindCheckAllBean?>(type) {
                override fun onFail(iStatus: Int, msg: String?) {
                    setLoading(LoadingInfo(null, false))
                    // Dialogs are skipped while the screen is not resumed, so a late failure after
                    // leaving the page stays silent.
                    if (isOnResume) {
                        // Status 5000 uses a fixed message; any other status builds its key from
                        // the number, e.g. 404 looks up "http_error_404".
                        if (iStatus == 5000) {
                            MyDialog.showOneButton(
                                ac,
                                LangComm.getString("lang_key_424"),
                                LangComm.getString("lang_key_284"),
                                LangComm.getString("lang_key_59"),
                                null
                            )
                        } else {
                            MyDialog.showOneButton(
                                ac,
                                LangComm.getString("lang_key_424"),
                                LangComm.getString("http_error_$iStatus"),
                                LangComm.getString("lang_key_59"),
                                null
                            )
                        }
                    }
                }

                override fun onSuccess(response: BindCheckAllBean?) {
                    setLoading(LoadingInfo(null, false))
                    // A null body is ignored after loading is hidden, and a model with no branch
                    // below is ignored too, with no message.
                    response?.let {
                        when (response.devModel) {
                            "C5", "C9", "C5M_NBIOT", "C5M_EMTC", "C5M", "C5_NBIOT", "C5_EMTC" -> {
                                toC5BindAct(ac, scanResult, mac)
                            }

                            "B01", "B02", "B03", "B04" -> {
                                check.checkB01(ac, mac, scanResult, {
                                    val intent = Intent(ac, AddB01ThreeActivity::class.java)
                                    intent.putExtra("bindData", it)
                                    setCheckPer(intent, 1)
                                }, {
                                    setLoading(LoadingInfo(null, it))
                                })
                            }

                            "TAG" -> {
                                bindTag(ac, response, scanResult)
                            }

                            "D07", "F01", "F10", "F11", "F13", "F15", "F16", "F18", "F19", "F01A", "F01B", "F05A", "F10A", "F10C", "F11A", "F15A" -> {
                                check.checkBindDeviceWithAdd(ac, mac, response.devModel, {
                                    val intent =
                                        Intent(ac, AddTypeBigOneActivity::class.java)
                                    intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, mac)
                                    intent.putExtra(
                                        "device_mode",
                                        response.devModel
                                    )
                                    intent.putExtra("is_ap", false)
                                    setCheckPer(intent, 3)
                                }, {
                                    setLoading(LoadingInfo(null, it))
                                })
                            }

                            "T03A" -> {
                                check.checkBindDeviceWithAdd(ac, mac, response.devModel, {
                                    val intent =
                                        Intent(ac, AddDeviceScanOneAct::class.java)
                                    intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, mac)
                                    intent.putExtra(
                                        "device_mode",
                                        response.devModel
                                    )
                                    intent.putExtra("is_ap", false)
                                    setCheckPer(intent, 3)
                                }, {
                                    setLoading(LoadingInfo(null, it))
                                })
                            }
                        }
                    }
                }

            })
    }

    /**
     * Shared helper that wraps an Intent and a permission type into the bean observed through
     * checkPermission.
     */
    fun setCheckPer(intent: Intent, checkType: Int) {
        val checkPermissionBean = CheckPermissionBean(intent)
        checkPermissionBean.permissionType = checkType
        _checkPermission.value = checkPermissionBean
    }

    /**
     * Status 0 opens the tag binding screen directly with the device code, bypassing
     * checkPermission; any other status treats the scan text as a link.
     */
    fun bindTag(ac: Activity, data: BindCheckAllBean, qrStr: String) {
        if (data.status == 0) {
            val intent = Intent(ac, AddTagAct::class.java)
            intent.putExtra(AddTagAct.DEVICE_CODE, data.deviceCode)
            ac.startActivity(intent)
        } else {
            // Only http or https links are opened; other text is shown back to the user as an
            // error toast.
            if (qrStr.startsWith("http://") || qrStr.startsWith("https://")) {
                val channel = ManifestUtil.getChannel(ac)
                // The "ceshi" build channel skips the host check and opens any http(s) link.
                if ("ceshi" == channel) {
                    toXieXun(ac, qrStr)
                } else if (Uri.parse(qrStr).host?.lowercase()?.split(".")?.let { it.size >= 2 && it[it.size - 2] == "selnerel" } == true) {
                    toXieXun(ac, qrStr)
                } else {
                    ToastView.showWrong(ac, LangComm.getString("lang_key_284"))
                }
            } else {
                ToastView.showWrong(ac, qrStr)
            }
        }
    }

    /**
     * Opens the scanned link in StoreActivity with the app's language, the user's access token and
     * a skin value appended as query parameters.
     */
    private fun toXieXun(ac: Activity, scanResult: String) {
        // The skin parameter is "black" in dark mode and "white" otherwise.
        val mode = if (AppUtils.getDarkModeStatus(ac)) "black" else "white"
        val languageType = AppUtils.getAppCurrentLanguage(ac)
        // only the appended query part is a format pattern; the scanned URL may contain '%'
        val url = scanResult + String.format(
            "&from=app&lang=%s&accessToken=%s&skin=%s",
            languageType, DataUtils.getInstance(
                ac
            ).userToke, mode
        )
        val intent = Intent(ac, StoreActivity::class.java)
        intent.putExtra("showTitleByNet", true)
        // Passes the finished URL as "html" together with two display flags read by StoreActivity.
        intent.putExtra("canOneStepBack", false)
        intent.putExtra("html", url)
        ac.startActivity(intent)
    }

    /**
     * Set by the hosting screen; only checkAllDevice's failure path reads it.
     */
    var isOnResume = false

    /**
     * Created on first use and then shared by toAct, the QR bind helpers and checkAllDevice for
     * every bind check.
     */
    val check by lazy { CheckBindVm() }
}
