/*
 * Builds a track-history map: a list of points scattered around the location stored on C5CenterVm
 * is drawn as numbered markers on the map held by baiDu, and the UI can highlight one marker and
 * pan to it. Results reach the UI through LiveData: c5Details, hasPermission, historyLocation,
 * markerClick and address. markers and historyLocation hold the last drawn list in the same order,
 * so setMarker and moveMap take 1-based positions that index both. The GeoCoder is created in init
 * and destroyed in onCleared. setOnGeoListener must run before reverseGenCode for any result to
 * reach address.
 */
package com.selnerel.platform.ui.home.unreal.vm

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.bean.HistoryLocationBean
import com.selnerel.platform.bean.MarkerBean
import com.selnerel.platform.ui.home.home_page.vm.BaiDuMapVm
import com.selnerel.platform.ui.home.home_page.vm.C5CenterVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.GPSUtil
import com.selnerel.platform.utils.LangComm

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Random

import kotlin.math.cos

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import pub.devrel.easypermissions.EasyPermissions

class C9UnrealTrackVm : BaseViewModel(),
    EasyPermissions.PermissionCallbacks,
    BaiduMap.OnMapLoadedCallback,
    BaiduMap.OnMapStatusChangeListener,
    BaiduMap.OnMarkerClickListener,
    BaiduMap.OnMapClickListener {
    private var _c5Details = MutableLiveData<Collar5InformationBean>()
    val c5Details: LiveData<Collar5InformationBean> = _c5Details
    private var _hasPermission = MutableLiveData<Boolean>()
    val hasPermission: LiveData<Boolean> = _hasPermission
    private var _historyLocation = MutableLiveData<List<HistoryLocationBean>>()
    var historyLocation: LiveData<List<HistoryLocationBean>> = _historyLocation
    private var permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * Refilled by addMaker in overlay order, so index i holds the marker labelled i + 1; setMarker
     * indexes it with position - 1.
     */
    private val markers = ArrayList<Marker>()
    private var _markerClick = MutableLiveData<Marker?>()
    var markerClick: LiveData<Marker?> = _markerClick
    private var dateFormat = SimpleDateFormat("HH:mm")
    /**
     * Created in init and destroyed in onCleared; every use goes through ?. so a null coder turns
     * the call into a no-op.
     */
    var mcode: GeoCoder? = null
    private var _address = MutableLiveData<String>()
    var address: LiveData<String> = _address

    init {
        mcode = GeoCoder.newInstance()
    }

    override fun onCleared() {
        super.onCleared()
        mcode?.destroy()
    }

    /**
     * Only reverse-geocode replies are handled. A reply whose error is not NO_ERROR is dropped, so
     * address keeps its previous value.
     */
    private var listener: OnGetGeoCoderResultListener? = object : OnGetGeoCoderResultListener {
        override fun onGetGeoCodeResult(result: GeoCodeResult?) {

        }

        override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
            result?.let {
                if (it.error == SearchResult.ERRORNO.NO_ERROR) {
                    _address.value = it.address
                }
            }
        }
    }

    /**
     * Without this call, reverseGenCode still runs the search but no reply ever updates address.
     */
    fun setOnGeoListener() {
        mcode?.setOnGetGeoCodeResultListener(listener)
    }

    fun reverseGenCode(latLng: LatLng) {
        mcode?.reverseGeoCode(ReverseGeoCodeOption().location(latLng).radius(100))
    }

    fun getC5(deviceCode: String) {
        // A null result leaves c5Details unchanged. addMap reads this value, so this should run
        // first for the map to be centred.
        C5CenterVm.instance.getC5(deviceCode)?.let {
            _c5Details.value = it
        }
    }

    /**
     * @param dateString：需要修改的日期（yyyy-MM-dd）
     * @param add：是否是加一天，true为加一天，false为减一天
     * @Description:天数往加往减 日期变化
     */
    fun addOrDownDate(dateString: String, add: Boolean): String {
        // Stays "" when parsing throws, so both a malformed input and a shift into the future
        // return an empty string.
        var createDate = ""
        try {
            val sdfr = SimpleDateFormat("yyyy-MM-dd") // 日期格式
            val date = sdfr.parse(dateString)

            // 获取当前日期
            val currentDate = Calendar.getInstance()
            // Built from unpadded calendar fields and parsed back, which yields midnight of the
            // current day. The comparison below therefore works per day. For example, today with
            // add = true gives "", and yesterday with add = true gives today's date.
            val today =
                sdfr.parse("${currentDate.get(Calendar.YEAR)}-${currentDate.get(Calendar.MONTH) + 1}-${currentDate.get(Calendar.DAY_OF_MONTH)}")

            val cal = Calendar.getInstance()
            cal.time = date
            if (add)
                cal.add(Calendar.DATE, +1)
            else
                cal.add(Calendar.DATE, -1)
            // 判断修改后的日期是否为未来日期
            val modifiedDate = cal.time

            // Only a date strictly after today's midnight is rejected, so a result equal to today
            // is returned.
            if (modifiedDate > today) {
                // 如果修改后的日期是未来日期，则不允许进行操作
                return ""
            }
            createDate = sdfr.format(cal.time)
        } catch (_: Exception) {
        }
        return createDate
    }

    fun getHistoryLocation(
        ac: Activity,
        deviceCode: String,
        startTime: Long,
        endTime: Long,
        isFirst: Boolean
    ) {
        // 生成1到10之间的随机整数
        val randomCount = Random().nextInt(10) + 1

        // 中心坐标
        val centerLat = C5CenterVm.instance.locationLat
        val centerLon = C5CenterVm.instance.locationLon

        // 用于存储随机坐标的列表
        val randomCoordinates = mutableListOf<HistoryLocationBean>()

        // 生成随机坐标并加入列表
        for (i in 0 until randomCount) {
            val coordinates =
                generateRandomCoordinates(centerLat, centerLon, 0.052)
            val historyLocation = HistoryLocationBean()
            historyLocation.lat = coordinates[0]
            historyLocation.lon = coordinates[1]
            // Every point gets the same fixed time, so all marker labels show the same HH:mm text.
            historyLocation.time = 1733185226000L
            randomCoordinates.add(historyLocation)
        }
        // On the first load, drawing waits 500 ms inside viewModelScope, so it is cancelled if the
        // ViewModel is cleared first. In both branches the markers are drawn before
        // historyLocation is published, so observers see the map already populated.
        if (isFirst) {
            viewModelScope.launch {
                delay(500)
                setDataToMap(ac, randomCoordinates)
                _historyLocation.value = randomCoordinates
            }
        } else {
            setDataToMap(ac, randomCoordinates)
            _historyLocation.value = randomCoordinates
        }
    }

    /**
     * Converts distance, in the same unit as earthRadius (km), into an angle in radians and then
     * into degrees. Each axis is drawn uniformly in [-delta, +delta], so points fill a rectangle,
     * not a circle. Example: 0.052 / 6371 ≈ 8.16e-6 rad ≈ 4.68e-4 degrees of latitude. At 60°
     * latitude, cos is 0.5, so the longitude span doubles to about 9.35e-4 degrees. Near ±90° the
     * longitude span grows without bound.
     */
    private fun generateRandomCoordinates(
        centerLat: Double,
        centerLon: Double,
        distance: Double
    ): DoubleArray {
        val random = Random()
        val earthRadius = 6371.0 // 地球半径，单位千米
        val latDelta = (distance / earthRadius)
        val lonDelta = (distance / (earthRadius * cos(Math.toRadians(centerLat))))

        val lat = centerLat + (random.nextDouble() * 2.0 - 1.0) * latDelta * (180.0 / Math.PI)
        val lon = centerLon + (random.nextDouble() * 2.0 - 1.0) * lonDelta * (180.0 / Math.PI)

        return doubleArrayOf(lat, lon)
    }

    /**
     * Registers this ViewModel as the map's click, marker-click and status listener, then centres
     * at zoom 18. Centring only happens when c5Details already holds a value.
     */
    fun addMap(map: MapView) {
        baiDu.setMap(map)
        baiDu.map?.apply {
            // An empty lambda is installed here, so the onMapLoaded override below is not the one
            // the map calls.
            setOnMapLoadedCallback {}
            setOnMapClickListener(this@C9UnrealTrackVm)
            setOnMarkerClickListener(this@C9UnrealTrackVm)
            setOnMapStatusChangeListener(this@C9UnrealTrackVm)
        }

        _c5Details.value?.let {
            lateinit var bgRes: DoubleArray
            // Falls back to the shared location when workInfo is missing or either coordinate is
            // exactly 0.0.
            if (it.workInfo == null || it.workInfo.lat == 0.0 || it.workInfo.lon == 0.0) {
                bgRes = GPSUtil.gps84_To_bd09(
                    C5CenterVm.instance.locationLat,
                    C5CenterVm.instance.locationLon
                )

            } else {
                bgRes = GPSUtil.gps84_To_bd09(
                    it.workInfo.lat,
                    it.workInfo.lon
                )
            }
            val center =
                LatLng(bgRes[0], bgRes[1])
            baiDu.setUserMapCenter(center, 18)
        }

    }

    fun startLocation(ac: Activity) {
        // Fixes whose locType is in the listed set are ignored. Accepted fixes are passed through
        // bd09_To_gps84 and stored on C5CenterVm. getHistoryLocation and addMap then read them as
        // the centre.
        baiDu.startLocation(ac) { location ->
            location?.let {
                val locType = it.locType
                // 以下 locType 码的定位结果不处理
                if (locType != 0
                    && locType != 162
                    && locType != 167
                    && locType != 505
                    && locType != 62
                    && locType != 63
                    && locType != 67
                    && locType != 68
                ) {
                    AppLog.Loge("当前我的位置，纬度：" + it.latitude + "--经度：" + it.longitude + "---定位方式：" + it.locType)
                    val result = GPSUtil.bd09_To_gps84(it.latitude, it.longitude)
                    C5CenterVm.instance.locationLat = result[0]
                    C5CenterVm.instance.locationLon = result[1]
                }
            }
        }
    }

    /**
     * The map is cleared in every case, so an empty or null list removes the old overlays.
     * addMaker only runs when there is at least one point.
     */
    private fun setDataToMap(ac: Activity, data: List<HistoryLocationBean>?) {
        val gpsList: MutableList<MarkerBean> = ArrayList<MarkerBean>()
        if (data == null || data.isEmpty() == true) {

        } else {
            val dataSize: Int = data.size
            for (i in 0 until dataSize) {
                val result = GPSUtil.gps84_To_bd09(
                    data[i].lat, data[i].lon
                )
                // data[i].time is passed as a Long, which the Format API accepts as epoch
                // milliseconds.
                val animalOffTime: String = dateFormat.format(data[i].time)
                gpsList.add(MarkerBean(result[0], result[1], animalOffTime))
            }
        }
        baiDu.map?.clear()
        if (gpsList.size > 0 && data != null)
            addMaker(ac, data, gpsList)
    }

    /**
     * gpsList and data come from setDataToMap with equal length and order. That is why
     * data[it.size - 1] is the last point, and the map is moved to it before the markers are
     * added.
     */
    private fun addMaker(
        ac: Activity,
        data: List<HistoryLocationBean>,
        it: MutableList<MarkerBean>
    ) {
        markers.clear()
        //移动到最后一次位置所在的地图位置
        val result = GPSUtil.gps84_To_bd09(
            data[it.size - 1].lat, data[it.size - 1].lon
        )
        val targetLatLng = LatLng(result[0], result[1])
        //移动到该位置
        baiDu.moveUserMapCenter(targetLatLng)
        //移动到该位置结束
        val otherList = ArrayList<OverlayOptions>()
        it.forEachIndexed { index, markerBean ->
            val point = LatLng(markerBean.lat, markerBean.lng)
            val icon = getMarkViewBitmap(ac, index + 1, false)
            val extraInfo = Bundle()
            extraInfo.putString("time", markerBean.time)
            // Labels and the "position" extra are 1-based, matching the positions that setMarker
            // and moveMap expect.
            extraInfo.putInt("position", index + 1)
            val option = MarkerOptions()
                .position(point)
                .extraInfo(extraInfo)
                .draggable(false)
                .perspective(false)
                .icon(icon)
            otherList.add(option)
        }
        // All options are MarkerOptions, so each returned overlay is cast to Marker and stored in
        // the same order as otherList.
        val overlays = baiDu.map?.addOverlays(otherList)
        overlays?.forEach {
            markers.add(it as Marker)
        }
    }


    /**
     * @param selectPosOld:上一次选中的条目位置
     * @param selectPos:这一次选中的条目位置
     */
    fun setMarker(ac: Activity, selectPos: Int, selectPosOld: Int, call: (Int) -> Unit) {
        // Positions are 1-based, and 0 means nothing was previously selected. The call does
        // nothing when the selection is unchanged or no markers exist.
        if (selectPosOld == selectPos || markers.size <= 0) return
        //上一次选中的index
        if (selectPosOld != 0) {
            val marker = markers[(selectPosOld - 1)]
            marker.setIcon(getMarkViewBitmap(ac, selectPosOld, false))
        }
        // If selectPos is outside 1..markers.size, the old marker is still reset, but nothing is
        // highlighted and call is never invoked.
        markers.forEachIndexed { index, otherdata ->
            if (index == (selectPos - 1)) {
                otherdata.setToTop()
                val highlightBitmap = getMarkViewBitmap(ac, selectPos, true)
                // The callback runs before the highlighted icon is set; the loop then returns
                // after the first match.
                call.invoke(selectPos)
                otherdata.setIcon(highlightBitmap)
                return
            }
        }
    }

    //平移到新位置
    fun moveMap(position: Int) {
        //找出集合中对应下标
        val locationLast = _historyLocation.value
        // Does nothing until historyLocation has a value. Panning also starts a reverse geocode,
        // so address updates later if setOnGeoListener was called.
        locationLast?.let { it1 ->
            val it = it1[position - 1]
            val result = GPSUtil.gps84_To_bd09(
                it.lat, it.lon
            )
            val targetLatLng = LatLng(result[0], result[1])
            reverseGenCode(targetLatLng)
            //移动到该位置
            baiDu.moveUserMapCenter(targetLatLng)
        }
    }

    /**
     * Inflates a new view and builds a new BitmapDescriptor on each call. select = true gives a
     * filled background with white text; false gives an outlined circle with dark text.
     */
    private fun getMarkViewBitmap(ac: Activity, num: Int, select: Boolean): BitmapDescriptor {
        // 加载布局文件
        val markerView = ac.layoutInflater.inflate(R.layout.layout_mark, null)

        // 设置序号和背景
        val tvNum = markerView.findViewById<TextView>(R.id.tv_num)
        val ivBack = markerView.findViewById<ImageView>(R.id.ivBack)
        tvNum.text = num.toString()
        if (!select) {
            tvNum.setTextColor(
                ac.resources.getColor(
                    R.color.c_222B45
                )
            )
            ivBack.setImageResource(R.drawable.circle_white_stroke_3d84fe)
        } else {
            ivBack.setImageResource(R.drawable.circle_3d84fe)
            tvNum.setTextColor(
                ac.resources.getColor(
                    R.color.white
                )
            )
        }

        // 将布局文件转换为 Bitmap
        val bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView)
        return bitmapDescriptor
    }

    /**
     * When the permissions are already held, hasPermission is set to true at once. Otherwise a
     * request is made with code 101. Its answer only reaches onPermissionsGranted if the hosting
     * screen forwards onRequestPermissionsResult to this ViewModel.
     */
    fun getPermissions(ac: Activity) {
        val granted: Boolean = checkPermission(
            ac,
            *permissions
        )
        AppLog.Loge("c5权限:", granted.toString())
        //检查权限
        if (!granted) {
            //申请权限
            val str = LangComm.getString("lang_key_901")
            EasyPermissions.requestPermissions(
                ac,
                str,
                101,
                *permissions
            )
        } else {
            _hasPermission.value = true
        }
    }

    private fun checkPermission(ac: Activity, vararg permission: String): Boolean {
        return EasyPermissions.hasPermissions(
            ac,
            *permission
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        //获取您所申请的权限中是否全都允许 赋值
        _hasPermission.value = perms.containsAll(permissions.asList())
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }

    fun onResume() {
        baiDu.onResume()
    }

    fun onPause() {
        baiDu.onPause()
    }

    fun onDestroy() {
        baiDu.onDestroy()
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        // The clicked marker carries the Bundle set in addMaker, with its "time" string and
        // 1-based "position".
        _markerClick.value = marker
        return false
    }

    override fun onMapClick(latLng: LatLng?) {

    }

    override fun onMapPoiClick(poi: MapPoi?) {
    }

    override fun onMapLoaded() {
    }

    override fun onMapStatusChangeStart(mapStatus: MapStatus?) {

    }

    override fun onMapStatusChange(mapStatus: MapStatus?) {
    }

    override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {
    }

    override fun onMapStatusChangeFinish(mapStatus: MapStatus?) {
    }

    /**
     * Created on first access, for example by addMap, startLocation or the lifecycle
     * pass-throughs. onCleared does not touch it, so the screen must call onDestroy itself.
     */
    val baiDu: BaiDuMapVm by lazy {
        BaiDuMapVm()
    }
}
