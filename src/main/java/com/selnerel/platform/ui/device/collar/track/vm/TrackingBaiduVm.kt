/*
 * Shows the phone's position on a map. setMap binds a BaiduMap and a fresh LocationClient with the
 * shared listener, then moves the camera to a device's working position or to the last phone
 * position. getLocationOfPhone configures and starts periodic fixes. Each usable fix goes through
 * the listener, which converts the coordinates with GPSUtil and stores them on
 * C5CenterVm.instance. It then pushes the location data to the map and sets locationDown to true,
 * which the activity uses to call showPhoneLocation for the marker icon. Until setMap has run,
 * mLocClient is null and getLocationOfPhone does nothing. onCleared detaches the listener and
 * drops the client and map.
 */
package com.selnerel.platform.ui.device.collar.track.vm

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.selnerel.platform.R
import com.selnerel.platform.ui.app.MyApp
import com.selnerel.platform.ui.device.collar.track.interfaces.Tracking
import com.selnerel.platform.ui.home.home_page.vm.C5CenterVm
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.GPSUtil

class TrackingBaiduVm: TrackingBaseVm(),Tracking {
    private val LOC_TIME_INTERVAL = 10000 //定位间隔
    val option = LocationClientOption() //配置定位SDK参数
    private var baiduMap: BaiduMap? = null //地图
    private var myLocation: BDLocation? = null //定位数据
    private var mLocClient: LocationClient? = null //定位SDK的核心类
    private val _locationDown = MutableLiveData<Boolean>()
    var locationDown: LiveData<Boolean> = _locationDown
    private var myListener: BDLocationListener = BDLocationListener {
        // Fixes that arrive before a map is bound are dropped, so nothing is stored on C5CenterVm
        // until setMap has run.
        if (it == null || baiduMap == null) {
            return@BDLocationListener
        }
        when (it.locType) {
            // location types without a usable result
            0, 162, 167, 505, 62, 63, 67, 68 -> {
            }
            else -> { //定位成功
                myLocation = it
                val getVel: DoubleArray = GPSUtil.bd09_To_gps84(
                    it.latitude, it.longitude
                )
                //Converted location information
                C5CenterVm.instance.locationLat = getVel[0]
                C5CenterVm.instance.locationLon = getVel[1]
                // The stored position is converted back with gps84_To_bd09, so the map receives
                // the round-tripped coordinates rather than the raw fix.
                val point: DoubleArray = GPSUtil.gps84_To_bd09(C5CenterVm.instance.locationLat, C5CenterVm.instance.locationLon)
                // Accuracy comes from the fix radius, but the heading comes from mLastX, the last
                // value passed to setX, not from the fix.
                val locData: MyLocationData = MyLocationData.Builder()
                    .accuracy(myLocation!!.radius.toFloat())
                    .direction(mLastX)
                    .latitude(point[0])
                    .longitude(point[1]).build()
                baiduMap?.setMyLocationData(locData)
                // Set on every fix, not only the first; LiveData still notifies observers when the
                // same value is set again.
                _locationDown.value = true
                directionWay(mLastX)
            }
        }
    }
    fun setMap(map:BaiduMap, deviceCode:String){
        baiduMap = map
        LocationClient.setAgreePrivacy(true)
        // Records whether the old client was running, so the replacement client is started again
        // with the same options.
        val wasStarted = mLocClient?.isStarted == true
        // The old client is detached and stopped before it is replaced, so it stops delivering
        // fixes to the shared listener.
        mLocClient?.unRegisterLocationListener(myListener)
        mLocClient?.stop()
        mLocClient = LocationClient(MyApp.mContext.applicationContext)
        mLocClient!!.registerLocationListener(myListener)
        if (wasStarted) getLocationOfPhone()
        // If there is no record for deviceCode, the camera stays where it is.
        val deviceInfo = C5CenterVm.instance.getC5(deviceCode) ?: return
        val workInfo = deviceInfo.workInfo
        val lng: LatLng
        // A missing work record, or a latitude or longitude of exactly zero, counts as no device
        // position. The camera then falls back to the last phone position stored by the listener.
        if (workInfo == null || workInfo.lat == 0.0 || workInfo.lon == 0.0) {
            val point: DoubleArray = GPSUtil.gps84_To_bd09(
                C5CenterVm.instance.locationLat,
                C5CenterVm.instance.locationLon
            )
            //Converted location information
            lng = LatLng(point[0], point[1])
        } else {
            val doubles: DoubleArray = GPSUtil.gps84_To_bd09(
                workInfo.lat,
                workInfo.lon
            )
            lng = LatLng(doubles[0], doubles[1])
        }
        val builder: MapStatus.Builder =
            MapStatus.Builder()
        builder.target(lng).zoom(C5CenterVm.instance.mapZoom)
        baiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    private var mLastX: Float =0f
    fun setX(x:Float){
        mLastX = x
    }
    fun showPhoneLocation(ac:Activity) {
        val bitmap =
            (ac.resources.getDrawable(R.mipmap.icon_map_location) as BitmapDrawable).bitmap
        // The marker bitmap is scaled to 40dp by 40dp, converted to pixels for the current screen
        // density.
        val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
            AppUtils.imageScale(
                bitmap,
                AppUtils.dp2Px(ac, 40.0f),
                AppUtils.dp2Px(ac, 40.0f)
            )
        )
        val config: MyLocationConfiguration =
            MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,
                true, bitmapDescriptor, 0, 0
            )
        baiduMap?.setMyLocationConfiguration(config)
    }
    override fun getLocationOfPhone() {
        option.isOpenGps = true // 打开gps
        option.setCoorType("bd09ll") // 设置坐标类型
        option.setScanSpan(LOC_TIME_INTERVAL)
        option.setNeedDeviceDirect(true)
        mLocClient?.locOption = option
        mLocClient?.start()
    }

    override fun startLocation() {
        getLocationOfPhone()
    }

    override fun changeLocationType() {
    }

    override fun tracking() {
    }

    private fun directionWay(mLastX: Float){
    }
    override fun getLocationOfDevice(lat: Double, lon: Double) {
    }

    override fun onCleared() {
        // The listener is detached and the client stopped before the references are dropped, so no
        // fix is delivered to a cleared view model.
        mLocClient?.unRegisterLocationListener(myListener)
        mLocClient?.stop()
        mLocClient = null
        baiduMap = null
        super.onCleared()
    }
}
