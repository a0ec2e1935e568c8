/*
 * Replaces the current device marker's icon and raises it above other overlays. It does nothing
 * while no marker exists.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.baidu.mapapi.map.BitmapDescriptor

private class HomeC9VmAddDeviceMarkerIconCallback(
    private val vm: HomeC9Vm
) : (BitmapDescriptor) -> Unit {
    override fun invoke(bp2: BitmapDescriptor) {
        vm.marker?.icon = bp2
        vm.marker?.setToTop()
    }
}
