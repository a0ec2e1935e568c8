/*
 * Holds process-wide state through a lazily created, synchronized singleton. It stores the default
 * map center and current zoom, and a thread-safe registry of Collar5InformationBean entries keyed
 * by device code.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.Collar5InformationBean

import java.util.concurrent.ConcurrentHashMap

class C5CenterVm {
    //地图中央管理对象
    val DEF_LON = 116.403407// 默认的经度
    val DEF_LAT = 39.924141// 默认的纬度
    val DEF_ZOOM = 18.0F// 默认的缩放级别
    var mapZoom: Float = DEF_ZOOM //地图显示的层级
    var locationLon: Double = DEF_LON //默认的经度
    var locationLat: Double = DEF_LAT//默认的纬度

    //运行类中央管理对象
    private val c5s = ConcurrentHashMap<String, Collar5InformationBean>() //使用线程安全的ConcurrentHashMap

    fun addC5(c5: Collar5InformationBean) {
        val deviceCode = c5.deviceCode
        // A bean with a device code already present replaces the earlier entry.
        c5s[deviceCode] = c5 // 使用方括号来添加或更新map中的条目
    }

    fun getC5(deviceCode: String): Collar5InformationBean? {
        // Scans every stored value for a matching deviceCode and returns null when none matches.
        for (subCollar in c5s.values) {
            if (subCollar.deviceCode == deviceCode) {
                return subCollar
            }
        }
        return null
    }

    fun removeC5(deviceCode: String) {
        c5s.remove(deviceCode)
    }

    companion object {
        val instance: C5CenterVm by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { C5CenterVm() }
    }
}
