/*
 * Backs a collar track screen: it reads cached device details from C5CenterVm, fetches history
 * points over HTTP and draws them as numbered markers on a Baidu map, converting WGS84 coordinates
 * to BD09 first. The list posted to historyLocation and the markers list share one order, so a
 * 1-based list position equals a marker's number and its index plus one; setMarker and moveMap
 * depend on that. Call getC5 before addMap so the first centering uses the device position. Call
 * setOnGeoListener before reverseGenCode, or addresses are never posted.
 */
package com.selnerel.platform.ui.device.collar.vm

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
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
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.bean.HistoryLocationBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.MarkerBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.home_page.vm.BaiDuMapVm
import com.selnerel.platform.ui.home.home_page.vm.C5CenterVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.GPSUtil
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Calendar
import pub.devrel.easypermissions.EasyPermissions

/**
 * Serves as the permission and map callback target; addMap registers it with the map, and only
 * onMarkerClick and the permission callbacks do anything.
 */
class C5TrackVm : BaseViewModel(), EasyPermissions.PermissionCallbacks,
    BaiduMap.OnMapLoadedCallback,
    BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    /**
     * Set only by getC5; addMap reads whatever value is present when it runs.
     */
    private val _c5Details = MutableLiveData<Collar5InformationBean?>()
    val c5Details: LiveData<Collar5InformationBean?> = _c5Details

    private val _hasPermission = MutableLiveData<Boolean>()
    val hasPermission: LiveData<Boolean> = _hasPermission

    /**
     * Holds the points in server order; point i is drawn as marker number i + 1.
     */
    private val _historyLocation = MutableLiveData<List<HistoryLocationBean>>()
    var historyLocation = _historyLocation as LiveData<List<HistoryLocationBean>>

    /**
     * Both location permissions are requested and checked together.
     */
    private val permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )


    /**
     * Parallel to the history list: index = marker number - 1. It is refilled by addMaker after
     * each non-empty result.
     */
    private val markers = ArrayList<Marker>()
    private val _markerClick = MutableLiveData<Marker>()
    var markerClick = _markerClick as LiveData<Marker>
    /**
     * Turns a point time into the hour:minute label stored with its marker.
     */
    private val dateFormat = SimpleDateFormat("HH:mm")


    /**
     * Created with the ViewModel and destroyed in onCleared; results reach it only after
     * setOnGeoListener attaches the listener.
     */
    var mcode: GeoCoder? = GeoCoder.newInstance()
    private val _address = MutableLiveData<String>()
    var address = _address as LiveData<String>

    private val listener = object : OnGetGeoCoderResultListener {
        override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {}

        // Only a non-null result with NO_ERROR updates address; otherwise the previous address
        // stays.
        override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
            result?.let {
                if (it.error == SearchResult.ERRORNO.NO_ERROR) {
                    _address.value = result.address
                }
            }
        }
    }

    fun setOnGeoListener() {
        mcode?.setOnGetGeoCodeResultListener(listener)
    }

    /**
     * Asynchronous: the address arrives later through the listener, searched within a radius of
     * 100 around the point.
     */
    fun reverseGenCode(latLng: LatLng) {
        mcode?.reverseGeoCode(
            ReverseGeoCodeOption()
                .location(latLng)
                .radius(100)
        )
    }


    /**
     * Created on first use, which is normally addMap, startLocation or a lifecycle call.
     */
    val baiDu by lazy {
        BaiDuMapVm()
    }

    /**
     * 获取c5详情
     */
    fun getC5(deviceCode: String) {
        // If the center has no entry for this code, c5Details keeps its old value.
        val collar5 = C5CenterVm.instance.getC5(deviceCode)
        collar5?.let {
            _c5Details.value = collar5
        }
    }

    /**
     * 获取下一天或者前一天的日期
     */
    fun addOrDownDate(dateString: String, add: Boolean): String {
        // Returns "" if parsing fails or if the shifted day is after today. For example, stepping
        // forward from today's date gives "", while stepping back from today returns yesterday.
        var curDate = ""
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val date = sdf.parse(dateString)
            val today = Calendar.getInstance()
            // Builds today's midnight from its fields, adding 1 because Calendar.MONTH is
            // zero-based. Both sides are parsed midnights, so the comparison works on whole days.
            val todayStr = sdf.parse("${today.get(Calendar.YEAR)}-${today.get(Calendar.MONTH) + 1}-${today.get(Calendar.DAY_OF_MONTH)}")
            val calendar = Calendar.getInstance()
            calendar.time = date
            if (add) {
                calendar.add(Calendar.DATE, 1)
            } else {
                calendar.add(Calendar.DATE, -1)
            }
            // Only a strictly later day is rejected, so today itself is allowed.
            if (calendar.time.compareTo(todayStr) > 0) {
                return ""
            }
            curDate = sdf.format(calendar.time)
        } catch (e: Exception) {
        }
        return curDate
    }


    /**
     * 获取历史轨迹
     */
    fun getHistoryLocation(ac: Activity, deviceCode: String, startTime: Long, endTime: Long) {
        // Gives Gson the full generic type, so the list elements are parsed as
        // HistoryLocationBean.
        val type = object : TypeToken<BaseBean<List<HistoryLocationBean>>>() {}.type
        // The loading flag is cleared in both callbacks, so each request ends with it off.
        setLoading(LoadingInfo(null, true))
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
            .addParam("startTime", startTime.toString())
            .addParam("endTime", endTime.toString())
            .setUrl(HttpApi.GET_LOCATION_HISTORY)
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<List<HistoryLocationBean>>(type) {
                // The map is drawn before the list is posted, so observers of historyLocation find
                // the markers already present. A null result clears the map and posts null.
                override fun onSuccess(data: List<HistoryLocationBean>?) {
                    setLoading(LoadingInfo(null, false))
                    //地图上添加数据
                    setDataToMap(ac, data)
                    //到列表
                    _historyLocation.value = data
                }

                // On failure, the map and the list keep their previous content.
                override fun onFail(iStatus: Int, msg: String?) {
                    setLoading(LoadingInfo(null, false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                }
            })
    }


    /**
     * 地图添加控件
     * 零时默认定位到用户mark点
     */
    fun addMap(map: MapView) {
        //初始化百度
        baiDu.setMap(map)
        // Listeners are registered only if the helper produced a map.
        val baiduMap = baiDu.map
        baiduMap?.let {
            //设置地图加载完成监听
            it.setOnMapLoadedCallback(this)
            //地图点击监听
            it.setOnMapClickListener(this)
            it.setOnMarkerClickListener(this)
            // 设置地图状态改变完成监听器
            it.setOnMapStatusChangeListener(this)
        }
        // Does nothing if getC5 has not yet set the details. A zero latitude or longitude counts
        // as no fix and falls back to the stored user location. Either way the point is converted
        // to BD09 and centered at zoom 18.
        _c5Details.value?.let {
            //跳到用户的mark点上
            val gps = if (it.workInfo == null || it.workInfo.lat == 0.0 || it.workInfo.lon == 0.0) {
                GPSUtil.gps84_To_bd09(C5CenterVm.instance.locationLat, C5CenterVm.instance.locationLon)
            } else {
                GPSUtil.gps84_To_bd09(it.workInfo.lat, it.workInfo.lon)
            }
            baiDu.setUserMapCenter(
                LatLng(gps[0], gps[1]),
                18
            )
        }
    }


    /**
     * 定位当前用户的坐标并储存
     */
    fun startLocation(ac: Activity) {
        baiDu.startLocation(ac) {
            it?.let {
                // A fix is stored only when its locType is not one of the listed codes; anything
                // else is ignored.
                if (it.locType != 0
                    && it.locType != 162
                    && it.locType != 167
                    && it.locType != 505
                    && it.locType != 62
                    && it.locType != 63
                    && it.locType != 67
                    && it.locType != 68
                ) {
                    AppLog.Loge("当前我的位置，纬度：${it.latitude}--经度：${it.longitude}---定位方式：${it.locType}")
                    //bd09ll转为wgs84
                    val gps = GPSUtil.bd09_To_gps84(it.latitude, it.longitude)
                    C5CenterVm.instance.locationLat = gps[0]
                    C5CenterVm.instance.locationLon = gps[1]
                }
            }
        }
    }


    /**
     * 设置地图数据
     */
    private fun setDataToMap(ac: Activity, cowLocationInfo: List<HistoryLocationBean>?) {
        // One MarkerBean per point, in the same order, so markerBeans and the history list have
        // equal sizes.
        val markerBeans = ArrayList<MarkerBean>()
        if (!cowLocationInfo.isNullOrEmpty()) {
            for (it in 0 until cowLocationInfo.size) {
                val gps = GPSUtil.gps84_To_bd09(cowLocationInfo[it].lat, cowLocationInfo[it].lon)
                val time = dateFormat.format(cowLocationInfo[it].time)
                markerBeans.add(MarkerBean(gps[0], gps[1], time))
            }
        }
        // Clears the map on every result, empty ones included, so old markers disappear before new
        // ones are added.
        baiDu.map?.clear()
        if (markerBeans.size > 0 && cowLocationInfo != null) {
            addMaker(ac, cowLocationInfo, markerBeans)
        }
    }


    /**
     * 添加多个marker
     * @param markerBeans 多个marker点信息bean
     */
    private fun addMaker(
        ac: Activity,
        cowLocationInfo: List<HistoryLocationBean>?,
        markerBeans: ArrayList<MarkerBean>
    ) {
        //清除数据
        markers.clear()
        // Centers on the last point; its index is markerBeans.size - 1 because the two lists match
        // in length.
        val lang =
            cowLocationInfo?.let { GPSUtil.gps84_To_bd09(it[markerBeans.size - 1].lat, it[markerBeans.size - 1].lon) }
        baiDu.moveUserMapCenter(LatLng(lang!![0], lang!![1]))
        val options: MutableList<OverlayOptions> = ArrayList()
        for (i in markerBeans.indices) {
            val latLng = LatLng(markerBeans[i].lat, markerBeans[i].lng)
            // Numbers start at 1, and every marker starts in the unselected style.
            val bitmap = getMarkViewBitmap(ac, i + 1, false)
            val extraInfo = Bundle()
            extraInfo.putString("time", markerBeans[i].time)
            // The 1-based position in extraInfo lets a clicked marker be matched to its list row
            // and to setMarker's selectPos.
            extraInfo.putInt("position", i + 1)
            val markerOptions = MarkerOptions()
                .position(latLng)
                .extraInfo(extraInfo)
                .draggable(false)
                .perspective(false)
                .icon(bitmap)
            options.add(markerOptions)
        }
        // Markers are appended in the order addOverlays returns them; setMarker indexes this list
        // as number - 1.
        val list = baiDu.map?.addOverlays(options)
        if (list != null) {
            for (item in list) {
                markers.add((item as Marker))
            }
        }
    }


    /**
     * Positions are 1-based, and selectPosOld 0 means nothing was selected. Example: old 3 and new
     * 5 restore markers[2] to the outlined style, raise markers[4], call call(5), then give it the
     * filled icon. If selectPos matches no marker, the old one is still reset but call is not
     * invoked.
     */
    fun setMarker(ac: Activity, selectPos: Int, selectPosOld: Int, call: (position: Int) -> Unit) {
        if (selectPosOld == selectPos || markers.size <= 0) {
            return
        }
        if (selectPosOld != 0) {
            val oldMarker = markers[selectPosOld - 1]
            oldMarker.setIcon(getMarkViewBitmap(ac, selectPosOld, false))
        }

        for (i in 0 until markers.size) {
            if (i == (selectPos - 1)) {
                val curMarker = markers[i]
                curMarker.setToTop()
                val bitmap = getMarkViewBitmap(ac, selectPos, true)
                call(selectPos)
                curMarker.setIcon(bitmap)
                break
            }
        }
    }


    /**
     * 列表逆地理编码
     */
    fun moveMap(position: Int) {
        // position is 1-based like the marker numbers. The map recenters at once, and the address
        // is posted later by the geocoder listener.
        val cowLocationInfo = _historyLocation.value
        cowLocationInfo?.let {
            val gps = GPSUtil.gps84_To_bd09(it[position - 1].lat, it[position - 1].lon)
            val latLng = LatLng(gps[0], gps[1])
            reverseGenCode(latLng)
            baiDu.moveUserMapCenter(LatLng(gps[0], gps[1]))
        }
    }


    /**
     * 获取多个marker的布局
     * @param select 是否选中
     */
    private fun getMarkViewBitmap(ac: Activity, num: Int, select: Boolean): BitmapDescriptor {
        // Inflates a fresh view with no parent on each call. Selected gives a filled background
        // with white text; unselected gives an outlined background with dark text. fromView then
        // renders the view into the marker icon.
        @SuppressLint("InflateParams")
        val layoutView: View =
            ac.layoutInflater.inflate(R.layout.layout_mark, null)
        val textView = layoutView.findViewById<View>(R.id.tv_num) as TextView
        val backView = layoutView.findViewById<View>(R.id.ivBack) as ImageView
        textView.text = num.toString()
        if (!select) {
            textView.setTextColor(ac.resources.getColor(R.color.c_222B45))
            backView.setImageResource(R.drawable.circle_white_stroke_3d84fe)
        } else {
            backView.setImageResource(R.drawable.circle_3d84fe)
            textView.setTextColor(ac.resources.getColor(R.color.white))
        }
        return BitmapDescriptorFactory.fromView(layoutView)
    }


    /**
     * 获取权限
     */
    fun getPermissions(ac: Activity) {
        //是否已经拥有全部权限
        val has = checkPermission(ac, *permissions)
        AppLog.Loge("c5权限:", has.toString())
        // If both permissions are already held, true is posted at once. Otherwise request code 101
        // is used with a localized rationale, and the outcome comes back through
        // onRequestPermissionsResult.
        if (!has) {
            val desc = LangComm.getString("lang_key_901")
            EasyPermissions.requestPermissions(ac, desc, 101, *permissions)
        } else {
            _hasPermission.value = true
        }
    }

    private fun checkPermission(ac: Activity, vararg permission: String): Boolean {
        return EasyPermissions.hasPermissions(ac, *permission)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // Hands the raw result to EasyPermissions, which calls this object's onPermissionsGranted
        // or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // This is true only when both requested permissions are granted. A denial leaves the value
        // unchanged.
        _hasPermission.value = perms.containsAll(permissions.asList())
    }


    /**
     * A denial posts nothing, so hasPermission keeps its earlier value.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    }


    /**
     * Forwards the screen's lifecycle to the map helper; onPause and onDestroy do the same.
     */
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
        // Posts the clicked marker; its extraInfo carries the time label and the 1-based position.
        _markerClick.value = marker
        return false
    }


    override fun onMapPoiClick(poi: MapPoi?) {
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


    override fun onMapStatusChangeFinish(p0: MapStatus?) {
    }


    override fun onCleared() {
        super.onCleared()
        // The geocoder is released here, separately from the map helper, which onDestroy releases.
        mcode?.destroy()
    }
}
