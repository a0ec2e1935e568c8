/*
 * Backs the add-device screens: it builds the product list from a bundled JSON asset, scans for
 * nearby BLE devices, and routes a picked device or a scanned QR code to the matching setup
 * activity. Device names and QR strings are turned into a model code, and a `when` on that code
 * picks the target activity or a `CheckBindVm` check. Checks that need the server or the device
 * call back into this class to toggle loading through `setLoading`, then start the next activity
 * themselves. Results reach the UI through LiveData pairs: a private mutable field exposed by a
 * public property. The `isOnResume` flag, set from outside, decides whether server failures are
 * shown as dialogs.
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
import com.selnerel.platform.bean.DeviceParentData
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.add_device.add_b0.b01.AddB01OneActivity
import com.selnerel.platform.ui.home.add_device.add_b0.b01.AddB01ThreeActivity
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigOneActivity
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity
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
import java.lang.reflect.Type

class AddDeviceVm2 : BindFeeder1Vm() {

    /**
     * Read only by `checkAllDevice.onFail`; while false, failures there just clear the loading
     * state and show no dialog.
     */
    var isOnResume = false

    private val _devData = MutableLiveData<ArrayList<DeviceParentData>>()
    /**
     * Read-only view of `_devData`, filled by `getDeviceInfo`.
     */
    var devData: LiveData<ArrayList<DeviceParentData>> = _devData

    private val _scanning = MutableLiveData<Boolean>()
    /**
     * Unlike `devData`, this and `data` expose the mutable LiveData object itself, not a read-only
     * `LiveData` view.
     */
    var scanning = _scanning

    private val _bleData = MutableLiveData<List<BleScanBean>>()
    var data = _bleData
    /**
     * Reused across scans and cleared at the start of `scanBle`; the same list instance is posted
     * to `_bleData` each time.
     */
    private var bleList = arrayListOf<BleScanBean>()

    private val _scanQr = MutableLiveData<Boolean>()
    /**
     * Set to true only by the "TAG" branch of `toAct`; every call to `toAct` first resets it to
     * false.
     */
    var scanQr:LiveData<Boolean> = _scanQr

    private val _showGuide = MutableLiveData<Boolean>()
    var showGuide:LiveData<Boolean> = _showGuide

    /**
     * Created on first use and then shared by `toAct`, `dealWithQr` and `checkAllDevice` for all
     * bind checks.
     */
    private val check by lazy { CheckBindVm() }

    /**
     * The stored flag defaults to true when it was never saved, so the guide shows on first use; a
     * stored false leaves `_showGuide` untouched rather than posting false.
     */
    fun getShowGuide_2(){
        val bol = ShareUtil.getBoolean(ShareUtil.SHOW_ADD_DEVICE_GUIDE,true)
        if(bol){
            _showGuide.value = bol
        }
    }

    /**
     * Updates the LiveData and persists the choice, so a later `getShowGuide_2` call sees the same
     * value.
     */
    fun setShowGuide(show:Boolean){
        _showGuide.value = show
        ShareUtil.saveBoolean(ShareUtil.SHOW_ADD_DEVICE_GUIDE,show)
    }

    /**
     * Picks device groups by `deviceParentType`: "all_device" takes every group in file order. Any
     * other name takes only matching groups, and "WATER" then appends the "SMART_PERIPHERAL"
     * groups after them. For example, "WATER" yields the WATER devices followed by the peripheral
     * devices, and an unknown type posts an empty list.
     */
    fun getDeviceInfo(ac: Activity,typeName: String){
        val json = getJson("unreal_device/products.json", ac)
        val gson = Gson()
        val type: Type = object : TypeToken<AddDeviceBean>() {}.type
        val bean = gson.fromJson<AddDeviceBean>(json, type)

        val list = ArrayList<DeviceParentData>()
        if (typeName == "all_device") {
            for (x in bean.data) {
                list.addAll(x.deviceParentData)
            }
        } else {
            for (x in bean.data) {
                if(x.deviceParentType == typeName){
                    list.addAll(x.deviceParentData)
                }
            }
            if(typeName == "WATER"){
                for (x in bean.data) {
                    if(x.deviceParentType == "SMART_PERIPHERAL"){
                        list.addAll(x.deviceParentData)
                    }
                }
            }
        }
        _devData.value = list
    }


    /**
     * Joins the asset's lines with no separators, because `readLine` drops line endings; JSON
     * still parses as long as no string value spans lines. On an `IOException` the stack trace is
     * printed and whatever was read so far is returned, which may be an empty string.
     */
    private fun getJson(fileName: String, context: Activity): String {
        val stringBuilder = StringBuilder()
        val assetManager = context.assets
        try {
            BufferedReader(
                InputStreamReader(
                    assetManager.open(fileName)
                )
            ).use { bf ->
            var line: String? = null
            while (true) {
                line = bf.readLine()
                if (line == null) {
                    break
                }
                stringBuilder.append(line)
            }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    /**
     * Returns without touching `_scanning` when Bluetooth is off. Otherwise it starts an 8000 ms
     * scan and posts the boolean that `startScan` returns.
     */
    fun scanBle(context: Activity) {
        if(!AppUtils.isBleEnabled(context)){
            return
        }
        bleList.clear()
        BleManager.getInstance().setScanTime((8 * 1000).toLong())
        _scanning.value = BleManager.getInstance().startScan(
            context,
            object : BleScanBack {
                override fun scanResult(bleAddress: String, name: String, rssi: Int) {
                    // Drops repeat reports of an address already kept. The `return` leaves
                    // `scanResult` for this report only; it does not stop the scan.
                    if (bleList.isNotEmpty()) {
                        for (bean in bleList) {
                            if (bean.mac.equals(bleAddress)) {
                                return
                            }
                        }
                    }
                    name?.let {
                        // Only advertised names starting with "DNS" or "Dgns" are kept; other
                        // devices never reach the list, though a repeat post of the current list
                        // still happens below.
                        if (it.startsWith("DNS")||it.startsWith("Dgns")) {
                            val bean = BleScanBean()
                            bean.mac = bleAddress
                            bean.name = name
                            bean.rssi = rssi
                            bean.isConnect = false
                            bleList.add(bean)
                        }
                    }
                    // Posts only once something has been kept, so observers see no empty list
                    // mid-scan.
                    if (bleList.size > 0) {
                        _bleData.value = bleList
                    }
                }

                // Clears the scanning flag and posts the final list even when it is empty.
                override fun scanStop() {
                    _scanning.value = false
                    _bleData.value = bleList
                }
            }
        )
    }

    /**
     * Derives a model code from the advertised name and opens the matching flow. The C5, C5M and
     * C9 checks run first; other names take the second `_`-separated part, or the whole name when
     * there is no underscore. Example: "DNS_F10_AB12" splits into [DNS, F10, AB12] and gives
     * "F10", while "C5S_1234" gives "C5".
     */
    fun toAct(ac: Activity,deviceName:String,bleAddress:String) {
        _scanQr.value = false
        var device_mode = ""
        if (deviceName.contains("C5_") || deviceName.contains("C5S_")) {
            device_mode = "C5"
        } else if (deviceName.contains("C5M_")) {
            device_mode = "C5M"
        } else if (deviceName.contains("C9_")) {
            device_mode = "C9"
        } else {
            val list = deviceName.split("_")
            device_mode = if (list.isNotEmpty() && list.size > 1) {
                list[1]
            } else {
                deviceName
            }
        }
        val intent = Intent()
        intent.putExtra("device_mode", device_mode)
        // In the branches that return early, a `CheckBindVm` call starts the next activity from
        // its callback. Only the branches that fall through reach the `startActivity` at the end.
        when (device_mode) {
            "D07", "F01", "F10", "F11", "F13", "F15", "F16", "F18", "F19",
            "F01A", "F01B", "F05A", "F10A", "F10C", "F11A", "F15A" -> {
                // With no BLE address the flow starts at the first step, and the empty address is
                // still put under `WIFI_BLE_MAC`. With an address, `checkBindDevice` takes over
                // and reports its progress through `setLoading`.
                if(TextUtils.isEmpty(bleAddress)){
                    intent.setClass(ac, AddTypeBigOneActivity::class.java)
                    intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, bleAddress)
                }else{
                    check.checkBindDevice(ac,bleAddress,device_mode,false,AddTypeBigOneActivity::class.java){
                        setLoading(LoadingInfo(isLoading = it))
                    }
                    return
                }
            }
            "B01", "B02", "B03", "B04" -> {
                if(bleAddress.isEmpty()){
                    intent.setClass(ac, AddB01OneActivity::class.java)
                }else{
                    // The B01 check gets an empty QR string here; its result is passed on as
                    // "bindData" to the third-step activity, which gets no "device_mode" extra.
                    check.checkB01(ac,bleAddress,"",{
                        val b01Intent = Intent(ac, AddB01ThreeActivity::class.java)
                        b01Intent.putExtra("bindData",it)
                        ac.startActivity(b01Intent)
                    },{
                        setLoading(LoadingInfo(isLoading = it))
                    })
                    return
                }
            }
            "C5M", "C5", "C9", "C5_NBIOT", "C5_EMTC", "C5M_NBIOT", "C5M_EMTC" -> {
                if(!TextUtils.isEmpty(bleAddress)){
                    // The callback reuses the outer `intent`, so the third-step activity also
                    // receives the "device_mode" extra put above.
                    check.checkC5(ac,bleAddress,"",{
                        intent.setClass(ac, AddC5ThreeActivity::class.java)
                        intent.putExtra("bindData", it)
                        ac.startActivity(intent)
                    },{
                        setLoading(LoadingInfo(isLoading = it))
                    })
                    return
                }else{
                    intent.setClass(ac, AddC5OneAct::class.java)
                }
            }
            "DNS608" -> {
                intent.setClass(ac, AddDeviceSmartLinkOneAct::class.java)
            }
            "DNS609" -> {
                intent.setClass(ac, AddDeviceSmartLinkOneAct::class.java)
            }
            "K03" -> {
                if(TextUtils.isEmpty(bleAddress)){
                    intent.setClass(ac, AddK03OneActivity::class.java)
                }else{
                    // Like B01, the K03 result goes to the third-step activity as "bindData"
                    // without "device_mode".
                    check.checkK03(ac,bleAddress,{bindCheckBean ->
                        val k03Intent = Intent(ac, AddK03ThreeActivity::class.java)
                        k03Intent.putExtra("bindData",bindCheckBean)
                        ac.startActivity(k03Intent)
                    },{
                        setLoading(LoadingInfo(isLoading = it))
                    })
                    return
                }
            }
            "BREAD" -> {
                intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, bleAddress)
                intent.setClass(ac, AddDeviceScanOneAct::class.java)
            }
            "A06" -> {
                intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, bleAddress)
                intent.setClass(ac, AddDeviceScanOneAct::class.java)
            }
            "T03" -> {
                intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, bleAddress)
                intent.setClass(ac, AddDeviceScanOneAct::class.java)
            }
            "T03A" -> {
                intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, bleAddress)
                intent.setClass(ac, AddDeviceScanOneAct::class.java)
            }
            "ROBOT" -> {
                intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, bleAddress)
                intent.setClass(ac, AddDeviceScanOneAct::class.java)
            }
            "TAG" ->{
                // Launches nothing; it only signals observers through `scanQr`.
                _scanQr.value = true
                return
            }
            "DISPENSER" -> {
                intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, bleAddress)
                intent.setClass(ac, AddDeviceScanOneAct::class.java)
            }
            else -> {
                // Models not listed above get a short toast and no navigation.
                Toast.makeText(ac, LangComm.getString("lang_key_1072"), Toast.LENGTH_SHORT).show()
                return
            }
        }
        ac.startActivity(intent)
    }

    /**
     * Routes by substring and length in a fixed order: "c5", then "c9", then "c6" or a
     * 15-character code go to the C5 check; a 6-character code goes to the B01 check. Order
     * decides ties, so a 6-character code containing "c5" takes the C5 path. Matching is
     * case-sensitive. The C5 paths pass the model reported by the check (`it.devModel`) as
     * "device_mode".
     */
    fun dealWithQr(ac: Activity, qr: String) {
        val bleMac = AppUtils.dealWithQrStr(qr)
        if (qr.contains("c5")) {
            check.checkC5(ac,bleMac,qr,{
                val c5Intent = Intent(ac, AddC5ThreeActivity::class.java)
                c5Intent.putExtra("bindData",it)
                c5Intent.putExtra("device_mode", it.devModel)
                ac.startActivity(c5Intent)
            },{
                setLoading(LoadingInfo(isLoading = it))
            })
        } else if (qr.contains("c9")) {
            check.checkC5(ac,bleMac,qr,{
                val c5Intent = Intent(ac, AddC5ThreeActivity::class.java)
                c5Intent.putExtra("bindData",it)
                c5Intent.putExtra("device_mode", it.devModel)
                ac.startActivity(c5Intent)
            },{
                setLoading(LoadingInfo(isLoading = it))
            })
        } else if (qr.contains("c6") || qr.length == 15) {
            check.checkC5(ac,bleMac,qr,{
                val c5Intent = Intent(ac, AddC5ThreeActivity::class.java)
                c5Intent.putExtra("bindData",it)
                c5Intent.putExtra("device_mode", it.devModel)
                ac.startActivity(c5Intent)
            },{
                setLoading(LoadingInfo(isLoading = it))
            })
        }else if(qr.length == 6){
            check.checkB01(ac,bleMac,qr,{
                val b01Intent = Intent(ac, AddB01ThreeActivity::class.java)
                b01Intent.putExtra("bindData",it)
                ac.startActivity(b01Intent)
            },{
                setLoading(LoadingInfo(isLoading = it))
            })
        }else {
            val uri = Uri.parse(qr)
            if(qr.contains("mac") && qr.contains("dognessnetwork")){
                uri.getQueryParameter("mac")
            }else{
                // Everything not matched above is resolved on the server by the MAC that
                // `dealWithQrStr` extracted.
                checkAllDevice(ac,bleMac,qr)
            }
        }
    }

    /**
     * Turns loading on before the request. Each callback turns it off first, and any check started
     * from `onSuccess` drives loading again through its own callback.
     */
    private fun checkAllDevice(ac: Activity,bleMac:String,qr: String){
        setLoading(LoadingInfo(isLoading = true))
        val type: Type = object : TypeToken<BaseBean<BindCheckAllBean>>() {}.type
        val parameter = RequestParameter()
        // The extracted MAC is sent as the single "param" field, and the reply is parsed as
        // `BaseBean<BindCheckAllBean>` through the type token.
        parameter.addParam("param", bleMac).setUrl(HttpApi.CHECK_DEV_ALL_DETAIL)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<BindCheckAllBean>(type) {
            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(isLoading = false))
                if (isOnResume) {
                    // Statuses 5000 and 80002 share the fixed "lang_key_284" message. Any other
                    // status looks up a key built from its number, so 404 reads "http_error_404".
                    if (iStatus == 5000 || iStatus == 80002) {
                        MyDialog.showOneButton(
                            ac,
                            LangComm.getString("lang_key_424"),
                            LangComm.getString("lang_key_284"),
                            LangComm.getString("lang_key_59"),
                            null
                        )
                        return
                    }
                    MyDialog.showOneButton(
                        ac,
                        LangComm.getString("lang_key_424"),
                        LangComm.getString("http_error_$iStatus"),
                        LangComm.getString("lang_key_59"),
                        null
                    )
                }
            }

            override fun onSuccess(data: BindCheckAllBean?) {
                setLoading(LoadingInfo(isLoading = false))
                // A null body or a null `devModel` does nothing beyond clearing loading, and
                // models not listed fall into the empty `else`.
                data?.let {
                    it.devModel?.let { mode->
                        when(mode){
                            "C5", "C9", "C5_NBIOT", "C5_EMTC", "C5M_NBIOT", "C5M_EMTC", "C5M" -> {
                                // Inside this callback `it` is the `checkC5` result, which shadows
                                // the outer `BindCheckAllBean`. The "device_mode" extra uses the
                                // server's `mode`, not a model from the check result.
                                check.checkC5(ac,bleMac,qr,{
                                    val c5Intent = Intent(ac, AddC5ThreeActivity::class.java)
                                    c5Intent.putExtra("bindData",it)
                                    c5Intent.putExtra("device_mode", mode)
                                    ac.startActivity(c5Intent)
                                },{
                                    setLoading(LoadingInfo(isLoading = it))
                                })
                            }
                            "D07","F01",
                            "F01A",
                            "F01B",
                            "F05A",
                            "F10",
                            "F10A",
                            "F10C",
                            "F11",
                            "F11A",
                            "F13",
                            "F15",
                            "F15A",
                            "F16",
                            "F18",
                            "F19" -> {
                                check.checkBindDevice(ac,bleMac,mode,false,AddTypeBigOneActivity::class.java){
                                    setLoading(LoadingInfo(isLoading = it))
                                }
                            }
                            "T03A" -> {
                                // T03A runs the same bind check as the feeder models but continues
                                // at `AddDeviceScanOneAct`.
                                check.checkBindDevice(ac,bleMac,mode,false,AddDeviceScanOneAct::class.java){
                                    setLoading(LoadingInfo(isLoading = it))
                                }
                            }
                            "B01","B02","B03","B04" ->{
                                check.checkB01(ac,bleMac,qr,{
                                    val b01Intent = Intent(ac, AddB01ThreeActivity::class.java)
                                    b01Intent.putExtra("bindData",it)
                                    ac.startActivity(b01Intent)
                                },{
                                    setLoading(LoadingInfo(isLoading = it))
                                })
                            }
                            "TAG" -> {
                                // Here `it` is still the server's `BindCheckAllBean`, because the
                                // inner lambda names its parameter `mode`.
                                bindTag(ac,it,qr)
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * A `status` of 0 opens tag setup with the server's device code. Any other status falls back
     * to the QR text: an http or https link may open in the store page, and anything else is shown
     * back to the user as a toast.
     */
    private fun bindTag(ac: Activity,data: BindCheckAllBean,qrStr:String){
        if(data.status ==0){
            val intent = Intent(ac, AddTagAct::class.java)
            intent.putExtra(AddTagAct.DEVICE_CODE,data.deviceCode)
            ac.startActivity(intent)
        }else{
            if(qrStr.startsWith("http://")||qrStr.startsWith("https://")){
                val channel = ManifestUtil.getChannel(ac)
                // The "ceshi" build channel opens any http(s) link without checking the host.
                if (channel.equals("ceshi")) {
                    toXieXun(ac,qrStr)
                }else if(Uri.parse(qrStr).host?.lowercase()?.split(".")?.let { it.size >= 2 && it[it.size - 2] == "selnerel" } == true){
                    toXieXun(ac,qrStr)
                }else{
                    ToastView.showWrong(ac, LangComm.getString("lang_key_284"))
                }
            }else{
                ToastView.showWrong(ac, qrStr)
            }
        }
    }

    /**
     * Opens the scanned page in `StoreActivity`, adding the UI language, the user token and a skin
     * that follows the dark-mode setting.
     */
    private fun toXieXun(ac: Activity,qrStr: String) {
        var str = if(AppUtils.getDarkModeStatus(ac)){
            "black"
        }else{
            "white"
        }
        val lang = AppUtils.getAppCurrentLanguage(ac)
        // The scanned URL is not part of the format pattern, so '%' in it stays literal
        val html = qrStr + String.format("&from=app&lang=%s&accessToken=%s&skin=%s", lang, DataUtils.getInstance(ac).userToke,str)
        val intent = Intent(ac, StoreActivity::class.java)
        // Passes the fixed page options `showTitleByNet` = true and `canOneStepBack` = false along
        // with the built URL under "html".
        intent.putExtra("showTitleByNet", true)
        intent.putExtra("canOneStepBack", false)
        intent.putExtra(
            "html",
            html
        )
        ac.startActivity(intent)
    }
}
