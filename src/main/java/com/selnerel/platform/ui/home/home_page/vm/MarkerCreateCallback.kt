/*
 * Once the icon bitmap is ready, adds a non-draggable, perspective marker at the captured position
 * and stores it in the view model.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng

// 在地图上添加设备 marker 的回调,捕获 latLng / vm
internal class MarkerCreateCallback(
    private val latLng: LatLng,
    private val vm: HomeC5Vm,
) : (BitmapDescriptor) -> Unit {
    override fun invoke(bp: BitmapDescriptor) {
        val option = MarkerOptions().position(latLng).icon(bp)
        // With no map, or an overlay that is not a Marker, vm.marker stays unchanged.
        val marker = vm.baiDu.map?.addOverlay(option) as? Marker ?: return
        marker.isDraggable = false
        marker.isPerspective = true
        vm.marker = marker
    }
}
