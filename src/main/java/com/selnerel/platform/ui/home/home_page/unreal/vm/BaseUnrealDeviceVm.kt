/*
 * Loads canned F11 data from bundled asset JSON files and publishes it through LiveData. getData
 * reads a device list and a detail record, parses each with Gson, then posts the details and the
 * matching F11 device. _deviceDetails is protected, so subclasses can write it directly.
 */
package com.selnerel.platform.ui.home.home_page.unreal.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

open  class BaseUnrealDeviceVm :BaseViewModel(){
    // 内部可变的LiveData
    private val _device = MutableLiveData<HomeDevice>()
    // 外部只读的LiveData视图
    var device: LiveData<HomeDevice> = _device

    // 内部可变的LiveData
    protected var _deviceDetails = MutableLiveData<DeviceDetailsBean>()
    // 外部只读的LiveData视图
    var deviceDetails: LiveData<DeviceDetailsBean> = _deviceDetails

    fun getData(ac: Activity){
        var devicbean=getJson("unreal_device/device.json",ac)
        val gson = Gson()
        // TypeToken keeps the full generic type, so Gson builds ArrayList<HomeDevice> inside
        // BaseBean rather than raw maps.
        val type = object : TypeToken<BaseBean<ArrayList<HomeDevice>>>() {}.type
        val deviceBea=gson.fromJson<BaseBean<ArrayList<HomeDevice>>>(devicbean,type )

        var jsonstr=getJson("unreal_device/f11.json",ac)
        val type11 = object : TypeToken<BaseBean<DeviceDetailsBean>>() {}.type
        val bean =gson.fromJson<BaseBean<DeviceDetailsBean>>(jsonstr,type11 )
        // Gson returns null for the empty string that getJson yields after a failed read; the
        // previous details then stay.
        if (bean != null) {
            _deviceDetails.value =bean.data
        }
        // 取最后一个 F11 设备
        var f11Device: HomeDevice? = null
        // With devices [F11 a, D2, F11 b] the result is b; if none match, _device keeps its old
        // value.
        deviceBea?.data?.forEach {
            if (it.devModel == "F11") {
                f11Device = it
            }
        }
        f11Device?.let { _device.value = it }

    }

    /**
     * Lines are joined without separators, which JSON parsing tolerates; on IOException it logs
     * and returns whatever was read, possibly empty.
     */
    private fun getJson(fileName: String, context: Activity): String {
        //将json数据变成字符串
        val stringBuilder = StringBuilder()
        //获取assets资源管理器
        val assetManager = context.assets
        try {
            //通过管理器打开文件并读取
            BufferedReader(
                InputStreamReader(
                    assetManager.open(fileName)
                )
            ).use { bf ->
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }
}
