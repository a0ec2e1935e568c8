/*
 * Builds a searchable catalogue of device models from a bundled JSON asset, filters it by display
 * name for the add-device search, and sends a chosen device to the first screen of its pairing
 * flow. getData must run before search, because search only scans mData, the list that getData
 * fills. Results reach the UI through searchData. toAct stands alone: it maps a model string to a
 * target activity and starts it.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.AddDeviceBean
import com.selnerel.platform.bean.AppDevBean
import com.selnerel.platform.ui.home.add_device.add_b0.b01.AddB01OneActivity
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigOneActivity
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity
import com.selnerel.platform.ui.home.add_device.add_feeder_type_scan.AddDeviceScanOneAct
import com.selnerel.platform.ui.home.add_device.add_feeder_type_smartlink.AddDeviceSmartLinkOneAct
import com.selnerel.platform.ui.home.add_device.add_k03.AddK03OneActivity
import com.selnerel.platform.ui.home.add_device.add_type_c.AddC5OneAct
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class SearchDeviceVm : BaseViewModel() {

    /**
     * Written only inside search; observers read it through searchData, which exposes it
     * read-only.
     */
    private var _searchData = MutableLiveData<ArrayList<AppDevBean>>()
    var searchData: LiveData<ArrayList<AppDevBean>> = _searchData

    /**
     * This is the full catalogue that search filters. getData appends to it and nothing here
     * clears it, so each extra call adds the same models again.
     */
    var mData = arrayListOf<AppDevBean>()

    /**
     * Walks data, then each deviceParentData, then each devChildData string, and keeps the
     * non-empty strings as model codes in file order. Each code becomes an AppDevBean whose
     * deviceName comes from DeviceModeUtils.getDevNameByMode.
     */
    fun getData(ac: Activity) {
        val brandStr = getJson("unreal_device/products.json", ac)
        val dataType = object : TypeToken<AddDeviceBean>() {}.type
        val data = Gson().fromJson<AddDeviceBean>(brandStr, dataType)
        val list = arrayListOf<String>()
        for (bean in data.data) {
            bean.deviceParentData.forEach {
                it.devChildData.forEach { childData ->
                    if (!TextUtils.isEmpty(childData)) {
                        list.add(childData)
                    }
                }
            }
        }
        if (list.isNotEmpty()) {
            for (item in list) {
                val bean = AppDevBean()
                bean.deviceModel = item.toString()
                AppLog.Loge("搜索", "$item")
                bean.deviceName = DeviceModeUtils.getDevNameByMode(item)
                mData.add(bean)
            }
        }
    }

    /**
     * Matches are case-sensitive substrings of deviceName, kept in mData order. An empty key gives
     * an empty list rather than the whole catalogue, so clearing the search box clears the
     * results.
     */
    fun search(key: String) {
        val list = arrayListOf<AppDevBean>()
        if (!TextUtils.isEmpty(key)) {
            for (bean in mData) {
                if (bean.deviceName.contains(key)) {
                    list.add(bean)
                }
            }
        }
        // Assigning value calls setValue, which must run on the main thread, so search has to be
        // called from it.
        _searchData.value = list
    }

    /**
     * 读取assets下的资源
     */
    private fun getJson(fileName: String, context: Activity): String {
        //将json数据变成字符串
        val stringBuilder = StringBuilder()
        // On an IOException the stack trace is printed and whatever text was read before the
        // failure is returned.
        try {
            //获取assets资源管理器
            val assetManager = context.assets
            //通过管理器打开文件并读取
            val bf = BufferedReader(
                InputStreamReader(
                    assetManager.open(fileName)
                )
            )
            var line: String?
            bf.use { reader ->
                while (reader.readLine().also { line = it } != null) {
                    // Lines are joined without separators. JSON treats line breaks only as
                    // whitespace between tokens, so dropping them leaves the parsed content
                    // unchanged.
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }
    fun toAct(ac: Activity, deviceName: String, bleAddress: String) {
        // Any name containing C5_ or C5S_ becomes C5, and one containing C5M_ becomes C5M; for
        // example, C5S_01 gives C5. Other names are used as given. The normalized value is what
        // goes into the device_mode extra and what the when below matches.
        var devicMode = deviceName
        if (deviceName.contains("C5_") || deviceName.contains("C5S_")) {
            devicMode = "C5"
        } else if (deviceName.contains("C5M_")) {
            devicMode = "C5M"
        }
        var intent: Intent = Intent()
        intent.putExtra("device_mode", devicMode)
        when (devicMode) {
            "C5M_EMTC",
            "C5_NBIOT",
            "C5M_NBIOT",
            "C5",
            "C9",
            "C5M",
            "C5_EMTC" -> {
                intent.setClass(ac, AddC5OneAct::class.java)
            }
            "DISPENSER", "A06", "T03", "T03A", "BREAD", "ROBOT" -> {
                intent.setClass(ac, AddDeviceScanOneAct::class.java)
            }
            "B01", "B02", "B03", "B04" -> {
                //B01 B02 B03 B04
                intent.setClass(ac, AddB01OneActivity::class.java)
            }
            "K03" -> {
                //K03
                intent.setClass(ac, AddK03OneActivity::class.java)
            }
            "DNS608", "DNS609" -> {
                intent.setClass(ac, AddDeviceSmartLinkOneAct::class.java)
            }
            "D07", "F01", "F10", "F11", "F13", "F15", "F16", "F18", "F19"
                , "F01A", "F01B", "F05A", "F10A", "F10C", "F11A", "F15A" -> {
                // Only this branch passes bleAddress on; every other flow starts without it.
                intent.setClass(ac, AddTypeBigOneActivity::class.java)
                intent.putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, bleAddress)
            }
            else -> {
                // An unrecognized mode shows a message and returns before startActivity, so no
                // screen opens.
                Toast.makeText(ac, LangComm.getString("lang_key_1072"), Toast.LENGTH_SHORT).show()
                return
            }
        }
        ac?.startActivity(intent)
    }
}
