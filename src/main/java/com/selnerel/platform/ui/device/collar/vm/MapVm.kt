/*
 * Serves as the base for map screens that show a collar device and the user's own position on a
 * Baidu map. Collar details live in c5Details and are synced with the shared C5CenterVm instance.
 * Map work goes through a lazily created BaiDuMapVm. Location results from startLocation pass
 * through GPSUtil.bd09_To_gps84, are stored on C5CenterVm and are then handed to the subclass
 * through locationSuccess. setMap and initOrientationListener convert the stored pair back with
 * gps84_To_bd09 for display. Location permission is checked or requested through EasyPermissions,
 * and a granted result is published through hasPermission.
 */
package com.selnerel.platform.ui.device.collar.vm

import android.Manifest
import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.ui.home.home_page.vm.BaiDuMapVm
import com.selnerel.platform.ui.home.home_page.vm.C5CenterVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.GPSUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyOrientationListener
import pub.devrel.easypermissions.EasyPermissions

abstract class MapVm : BaseViewModel(), pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks, BaiduMap.OnMapLoadedCallback,
    BaiduMap.OnMapStatusChangeListener,
    BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {
    private var myOrientationListener: MyOrientationListener?=null
    private var _hasPermission = MutableLiveData<Boolean>()
    val hasPermission: LiveData<Boolean> = _hasPermission
    private var permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    private var _c5Details = MutableLiveData<Collar5InformationBean>()
    val c5Details: LiveData<Collar5InformationBean> = _c5Details

    /**
     * Copies the cached details for deviceCode from C5CenterVm into c5Details. If nothing is
     * cached, the current value stays as it is.
     */
    fun getC5(deviceCode: String){
        C5CenterVm.instance.getC5(deviceCode)?.let {
            _c5Details.value = it
        }
    }

    /**
     * Setting the value to itself makes LiveData notify observers again after the bean was changed
     * in place. The bean is then stored back into C5CenterVm, which is skipped when no details are
     * loaded.
     */
    fun upDateC5(){
        _c5Details.value = _c5Details.value
        c5Details.value?.let {
            C5CenterVm.instance.addC5(it)
        }
    }

    fun setC5(data: Collar5InformationBean){
        _c5Details.value = data
    }


    val baiDu: BaiDuMapVm by lazy {
        BaiDuMapVm()
    }

    /**
     * Registers this view model as the map's click, marker-click and status-change listener. The
     * load callback is an empty lambda, so the onMapLoaded below is not the one used here. Nothing
     * is registered if baiDu.map is still null.
     */
    fun addMap(map: MapView){
        baiDu.setMap(map)
        baiDu.map?.let {
            it.setOnMapLoadedCallback {
            }
            it.setOnMapClickListener(this)
            it.setOnMarkerClickListener(this)
            it.setOnMapStatusChangeListener(this)
        }
    }

    /**
     * Centres the map at zoom 18. The user's stored position from C5CenterVm is used when there
     * are no collar details, when workInfo is missing, or when its latitude or longitude is
     * exactly 0.0. Otherwise the collar's own coordinates are used. The converted array is read as
     * [latitude, longitude].
     */
    fun setMap(){
        if (_c5Details.value == null){
            val bdLatlng = GPSUtil.gps84_To_bd09(
                C5CenterVm.instance.locationLat,
                C5CenterVm.instance.locationLon
            )
            val p = LatLng(bdLatlng[0], bdLatlng[1])
            AppLog.Loge("定位百度：", "setMap1 ${bdLatlng[0]}")
            baiDu.setUserMapCenter(p, 18)
        }else{
            _c5Details.value?.let { c5 ->
                val bdLatlng = if (c5.workInfo == null || c5.workInfo.lat == 0.0 || c5.workInfo.lon == 0.0){
                    GPSUtil.gps84_To_bd09(
                        C5CenterVm.instance.locationLat,
                        C5CenterVm.instance.locationLon
                    )
                }else{
                    GPSUtil.gps84_To_bd09(c5.workInfo.lat,c5.workInfo.lon)
                }
                val p = LatLng(bdLatlng[0], bdLatlng[1])
                AppLog.Loge("定位百度：", "setMap2 ${bdLatlng[0]}")
                baiDu.setUserMapCenter(p, 18)
            }
        }
    }

    /**
     * Only results that pass the type check below reach C5CenterVm and locationSuccess. A null
     * result or a rejected type is dropped without notice.
     */
    fun startLocation(ac:Activity){
        baiDu.startLocation(ac){
            it?.let {
                // skip location results whose type code marks a failed fix
                if (it.locType != 0 && it.locType != 162
                    && it.locType != 167 && it.locType != 505
                    && it.locType != 62 && it.locType != 63
                    && it.locType != 67 && it.locType != 68
                ){
                    // The shared coordinates are written before locationSuccess runs, so code it
                    // triggers, such as setMap, sees the new position.
                    val bdLatlng = GPSUtil.bd09_To_gps84(it.latitude, it.longitude)
                    C5CenterVm.instance.locationLat = bdLatlng[0]
                    C5CenterVm.instance.locationLon = bdLatlng[1]
                    locationSuccess(it)
                }
            }
        }
    }

    abstract fun locationSuccess(it:BDLocation)

    private var mLastX = 0F
    /**
     * Places the location marker at the stored C5CenterVm position with a fixed direction of 100.
     * It swaps in icon_map_location scaled to 40 dp square and creates the orientation listener.
     * Each heading update rebuilds the data from the latitude and longitude of the location
     * argument as given, not from the converted stored pair. The listener's star() is called only
     * from onResume, so a listener created after onResume waits until the next one.
     */
    fun initOrientationListener(ac:Activity,location: BDLocation) {
        val bdLatlng = GPSUtil.gps84_To_bd09(C5CenterVm.instance.locationLat, C5CenterVm.instance.locationLon)
        val locData = MyLocationData.Builder()
            .accuracy(location.radius) //设置定位数据的精度信息，单位：米
            .direction(100f)     //设置定位数据的方向信息
            .latitude(bdLatlng[0])    //设置定位数据的纬度
            .longitude(bdLatlng[1])   //设置定位数据的经度
            .build()
        baiDu.map?.let { collar ->
            collar.setMyLocationData(locData)
            val drawable: Drawable = ac.resources.getDrawable(R.mipmap.icon_map_location)
            // The cast needs the mipmap to load as a BitmapDrawable; any other drawable type
            // throws ClassCastException.
            val bitmap = (drawable as BitmapDrawable).bitmap

            val desc = BitmapDescriptorFactory.fromBitmap(
                AppUtils.imageScale(
                    bitmap,
                    AppUtils.dp2Px(ac, 40f),
                    AppUtils.dp2Px(ac, 40f)
                )
            )
            //修改为自定义marker
            val mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
            val config = MyLocationConfiguration(
                mCurrentMode, true, desc, 0, 0//自定义定位图标
            )
            collar.setMyLocationConfiguration(config)

            // 1.定义监听者，监听方向传感器的位置改变
            myOrientationListener = MyOrientationListener(ac)
            // 2.实现接口onOrientationListener
            myOrientationListener!!.setmOnOrientationListener { lastX ->
                mLastX = lastX
                //3.更改地图上定位图标的方向
                val locData = MyLocationData.Builder()
                    .accuracy(location.radius)
                    .direction(mLastX)    //设置定位数据的方向信息
                    .latitude(location.latitude)
                    .longitude(location.longitude)
                    .build()
                baiDu.map?.setMyLocationData(locData)
            }
        }
}

    // 位置权限相关
    fun getPermissions(ac:Activity) {
        // If both permissions are already held, true is published right away. Otherwise the prompt
        // is requested with code 101 and the answer comes back through onRequestPermissionsResult.
        if (checkPermission(ac, *permissions)) {
            _hasPermission.value = true
        } else {
            EasyPermissions.requestPermissions(
                ac,
                LangComm.getString("lang_key_901"),
                101,
                *permissions
            )
        }
    }

    private fun checkPermission(ac:Activity,vararg permission: String): Boolean {
        return EasyPermissions.hasPermissions(ac, *permission)
    }

    fun onResume() {
        baiDu.onResume()
        myOrientationListener?.star()
    }

    fun onPause() {
        baiDu.onPause()
    }

    /**
     * These map callbacks exist only to satisfy the listener interfaces and do nothing.
     * onMarkerClick returns false, so no marker click is reported as consumed.
     */
    override fun onMapStatusChangeFinish(p0: MapStatus?) {

    }

    override fun onMapClick(p0: LatLng?) {

    }

    override fun onMapLoaded() {

    }

    override fun onMapStatusChangeStart(p0: MapStatus?) {

    }

    override fun onMapStatusChangeStart(p0: MapStatus?, p1: Int) {

    }

    override fun onMapStatusChange(p0: MapStatus?) {

    }

    override fun onMapPoiClick(p0: MapPoi?) {

    }

    override fun onMarkerClick(p0: Marker?): Boolean {
        return false
    }

    /**
     * Stops heading updates; onResume calls star() on the same listener again.
     */
    fun onStop() {
        myOrientationListener?.stop()
    }

    fun onDestroy() {
        baiDu.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The activity has to forward its permission results here so EasyPermissions can call
        // onPermissionsGranted or onPermissionsDenied on this view model.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // True only when both location permissions are granted. A denial leaves the value
        // unchanged.
        _hasPermission.value = perms.containsAll(permissions.asList())
    }
}
