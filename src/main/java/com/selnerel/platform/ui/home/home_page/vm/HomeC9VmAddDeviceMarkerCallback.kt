/*
 * Puts the device marker on the Baidu map once its icon bitmap is ready. The new marker is stored
 * in the view model's marker field, then fixed in place and raised above other overlays.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng

private class HomeC9VmAddDeviceMarkerCallback(
    private val latLng: LatLng,
    private val vm: HomeC9Vm
) : (BitmapDescriptor) -> Unit {
    override fun invoke(bp: BitmapDescriptor) {
        vm.marker = vm.baiDu.map?.addOverlay(
            MarkerOptions().position(latLng).icon(bp)
        ) as Marker
        vm.marker!!.apply {
            isDraggable = false
            setPerspective(true)
            setYOffset(28)
            setToTop()
        }
    }
}
