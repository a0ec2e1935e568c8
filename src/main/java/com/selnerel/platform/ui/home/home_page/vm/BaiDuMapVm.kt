/*
 * Wraps one Baidu MapView and a LocationClient. setMap must run first, because the centering
 * methods act through the BaiduMap it captures and do nothing while that is null. startLocation
 * builds the client once and then sends periodic fixes to the given listener. The lifecycle
 * methods forward to the view, and animated moves read their zoom from the shared C5CenterVm
 * singleton.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.content.Context

import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng

class BaiDuMapVm {
    private var baiduMap: BaiduMap? = null
    val map get() = baiduMap
    private var bdMapView: MapView? = null
    val mapView get() = bdMapView
    fun setMap(bdMap: MapView) {
        this.bdMapView = bdMap
        if (bdMap != null) {
            // Removes two child views by position, then hides the zoom buttons before taking the
            // view's BaiduMap and turning on its my-location layer.
            bdMap.removeViewAt(1)
            bdMap.removeViewAt(2)
            bdMap.showZoomControls(false)
            baiduMap = bdMap.map
            baiduMap?.isMyLocationEnabled = true
        }
    }

    /**
     * Jumps straight to the new center without animating, and the integer level becomes the zoom,
     * for example 18 becomes 18.0f.
     */
    fun setUserMapCenter(center: LatLng, level: Int) {
        val zoom = MapStatusUpdateFactory.newMapStatus(
            MapStatus.Builder().target(center).zoom(level.toFloat()).build()
        )
        baiduMap?.setMapStatus(zoom)
    }

    fun moveUserMapCenter(latLng: LatLng) {
        val center = C5CenterVm.instance
        // Animates over 1000 ms and keeps the shared mapZoom, which is 18 unless changed
        // elsewhere, so the zoom stays put while the center moves.
        baiduMap?.animateMapStatus(
            MapStatusUpdateFactory.newMapStatus(
                MapStatus.Builder().target(latLng).zoom(center.mapZoom).build()
            ), 1_000
        )
    }

    private var mLocationClient: LocationClient? = null
    fun startLocation(cxt: Context, locationListener: BDLocationListener) {
        // Privacy consent is set before any LocationClient is constructed.
        LocationClient.setAgreePrivacy(true)
        if (mLocationClient == null) {
            mLocationClient = LocationClient(cxt)
        }
        // Each call replaces the options, registers the listener and starts the client, which asks
        // for GPS fixes in bd09ll coordinates every 20 seconds.
        mLocationClient?.let { locationClient ->
            val option = LocationClientOption().apply {
                isOpenGps = true
                coorType = "bd09ll"
                setScanSpan(20_000)
            }
            locationClient.locOption = option
            locationClient.registerLocationListener(locationListener)
            locationClient.start()
        }
    }

   fun onResume(){
        bdMapView?.onResume()
    }
    fun onPause(){
        bdMapView?.onPause()
    }
    fun onDestroy(){
        // Stops location and the my-location layer, then destroys the view; the client object is
        // kept, so a later startLocation reuses it.
        mLocationClient?.stop()
        baiduMap?.isMyLocationEnabled = false
        bdMapView?.onDestroy()
        bdMapView = null
    }
}
