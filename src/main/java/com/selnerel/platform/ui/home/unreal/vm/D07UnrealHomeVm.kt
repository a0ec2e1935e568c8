/*
 * Holds the D07 device details bean in LiveData and applies control changes to it in memory.
 * getData reads the JSON text that getJson returns for a fixed path, parses it with Gson and
 * publishes its data. The setters then edit the current bean in place and reassign it so observers
 * are notified. Until getData has published a non-null bean, every setter does nothing.
 */
package com.selnerel.platform.ui.home.unreal.vm

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.D07DetailsBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class D07UnrealHomeVm : BaseUnrealVm() {
    var detailsBean = MutableLiveData<D07DetailsBean>()

    fun getData(ac: Activity) {
        var s: String
        try {
            s = getJson("unreal_device/d07.json", ac)
            // TypeToken keeps the generic BaseBean<D07DetailsBean> type, which a plain class
            // literal would lose to erasure.
            val type: Type = object : TypeToken<BaseBean<D07DetailsBean>>() {}.type
            val bean: BaseBean<D07DetailsBean>? = Gson().fromJson(s, type)
            // If parsing yields null, the LiveData becomes null. Any exception from reading or
            // parsing is swallowed, and the previous value stays.
            detailsBean.value = bean?.data
        } catch (e: Exception) {
        }
    }

    // 设置是否开灯
    fun setLed(ac: Activity, ledStatus: String, deviceCode: String) {
        val bean = detailsBean.value
        bean?.let {
            it.ledStatus = ledStatus
            // Reassigning the same mutated instance is what triggers observers, and setValue must
            // run on the main thread.
            detailsBean.value = bean!!
        }
    }

    fun isOnline(): Boolean = true

    //设置每次饮水量
    fun setWaterMode(ac: Activity, deviceCode: String, mode: Int, volume: Int) {
        var bean = detailsBean.value
        bean?.let {
            it.waterMode = mode
            it.waterVolume = volume
            detailsBean.value = bean!!
        }
    }

    //设置饮水
    fun setWater(ac: Activity, waterStatus: String, deviceCode: String) {
        var bean = detailsBean.value
        bean?.let {
            it.waterStatus = waterStatus
            detailsBean.value = bean!!
        }
    }
}
