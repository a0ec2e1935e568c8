package com.selnerel.platform.ui.home.home_page.vm

import com.baidu.mapapi.map.BitmapDescriptor

// 更新 marker icon 的回调 lambda 仅捕获 vm
internal class MarkerIconUpdateCallback(
    private val vm: HomeC5Vm,
) : (BitmapDescriptor) -> Unit {
    override fun invoke(bp2: BitmapDescriptor) {
        // Does nothing until a marker is stored on vm, so earlier icons are dropped.
        vm.marker?.setIcon(bp2)
    }
}
