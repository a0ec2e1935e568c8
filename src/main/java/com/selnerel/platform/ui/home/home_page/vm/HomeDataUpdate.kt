package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity

import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadDownBean

import java.util.ArrayList

/**
 * 刷新首页设备列表
 * A null list is published as an empty one. After the list, the load is reported done, and the
 * Bluetooth check, the C5/C9 pollers and the cloud-video expiry check run on the new list.
 */
internal fun homeDataUpdate(data: ArrayList<HomeDevice>?, vm: HomeDeviceVm, refresh: Boolean, ac: Activity) {
    val list = data ?: ArrayList()
    vm.setBleStatus(list)
    vm._homeData.value = list
    vm._loadDown.value = LoadDownBean(refresh, true)
    vm.hasBle()
    vm.getCTypeDevices(ac)
    vm.getDeviceShowTimeOut()
}
