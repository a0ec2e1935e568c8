/*
 * Drives a track-record details screen on a Baidu map. getDetails makes one to ten random points
 * near the location held by C5CenterVm, fills routeList, then publishes the points. addMarkerToMap
 * draws one marker per point, and onProgress and onMarkerClick convert between a 0 to MAX_PROGRESS
 * value and a point index. selectPosOld remembers the highlighted marker across calls. setName and
 * deleteRecord post requests and report success through LiveData.
 */
package com.selnerel.platform.ui.home.unreal.vm

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdate
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.selnerel.platform.R
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.TrackDetailBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.collar.vm.MapVm
import com.selnerel.platform.ui.home.home_page.vm.C5CenterVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.GPSUtil
import com.selnerel.platform.utils.LangComm
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Random

class C9UnrealRecordDetailsVm :MapVm(){
    private val _record = MutableLiveData<List<TrackDetailBean>>()
    var record: LiveData<List<TrackDetailBean>> = _record

    /**
     * 1-based position of the highlighted marker; 0 means none has been highlighted yet.
     */
    private var selectPosOld = 0
    private val MAX_PROGRESS = 100
    /**
     * One map point per record point, in the same order as the list passed to addMarkerToMap.
     */
    private val routeList = ArrayList<LatLng>()
    private val _index = MutableLiveData<Int>()
    var index: LiveData<Int> = _index
    val DEF_ZOOM = 18f
    /**
     * 所有标记点的容器
     */
    private val markers = java.util.ArrayList<Marker>()
    /**
     * Set to true only when the matching request succeeds; failures show a toast instead.
     */
    private val _setName = MutableLiveData<Boolean>()
    var setName: LiveData<Boolean> = _setName
    private val _deleteRecord = MutableLiveData<Boolean>()
    var deleteRecord: LiveData<Boolean> = _deleteRecord

    /**
     * Every point gets the same timestamp. C5CenterVm.instance must be set, or the !! throws.
     */
    fun getDetails(ac: Activity, devCode: String, trackRecodeId: String){
        val details = ArrayList<TrackDetailBean>()

        val n = (Random().nextInt(10))+1
        val lat = C5CenterVm.instance!!.locationLat
        val lon = C5CenterVm.instance!!.locationLon
        for (i in 0 until n){
            val coordinates = generateRandomCoordinates(lat, lon, 0.052)
            val tmp = TrackDetailBean()
            tmp.lat = coordinates[0]
            tmp.lon = coordinates[1]
            tmp.time = 1733185226000L
            details.add(tmp)
        }

        // routeList is filled before record is published, so anything reacting to record, such as
        // onProgress, already sees the matching route.
        getData(details)

        _record.value = details

    }

    /**
     * Each axis gets an independent random fraction in [-1, 1) of the radius, so points fall in a
     * box rather than a circle. The radius becomes radians of arc and then degrees: 0.052 / 6371 ≈
     * 8.2e-6 rad ≈ 0.00047° of latitude.
     */
    private fun generateRandomCoordinates(centerLatitude: Double, centerLongitude: Double, radiusInKm: Double): DoubleArray {
        val random = Random()
        val earthRadiusInKm = 6371.0
        val radiusInDegreesLatitude = radiusInKm / earthRadiusInKm
        // A degree of longitude shrinks with cos(latitude), so the same distance needs a wider
        // span; at 60° the span doubles.
        val radiusInDegreesLongitude = radiusInKm / (earthRadiusInKm * Math.cos(Math.toRadians(centerLatitude)))

        // 随机偏移量在 [-1, 1) 之间，弧度换算为角度
        val latitude = centerLatitude + (random.nextDouble() * 2 - 1) * radiusInDegreesLatitude * (180.0 / Math.PI)
        val longitude = centerLongitude + (random.nextDouble() * 2 - 1) * radiusInDegreesLongitude * (180.0 / Math.PI)

        return doubleArrayOf(latitude, longitude)
    }


    /**
     * Rebuilds routeList with one LatLng per point from GPSUtil.gps84_To_bd09's first two values.
     * Null input leaves it empty.
     */
    private fun getData(data:List<TrackDetailBean>?){
        if (routeList.isNotEmpty()) {
            routeList.clear()
        }
        if (data != null){
            for (item in data){
                val db = GPSUtil.gps84_To_bd09(item.lat, item.lon)
                val ll = LatLng(db[0], db[1])
                routeList.add(ll)
            }
        }
    }

    /**
     * 为地图添加标记
     */
    fun addMarkerToMap(ac: Activity, data:List<TrackDetailBean>) {
        // 绘制标记
        val view = LayoutInflater.from(ac).inflate(R.layout.lay_marker_record, null)
        // Only two views are inflated. Each descriptor is built right after its view is set up for
        // the current point, before the next point changes that view.
        val view2 = LayoutInflater.from(ac).inflate(R.layout.lay_maker_record2, null)
        val number = view2.findViewById<TextView>(R.id.tv_number)
        val title = view.findViewById<TextView>(R.id.tv_title)
        val iv_back = view.findViewById<ImageView>(R.id.iv_back)
        val baiDuMap = baiDu.map
        if (baiDuMap != null) {
            // Clearing both keeps markers index-aligned with data, which selectMarkPosition relies
            // on.
            baiDuMap.clear()
            markers.clear()
            for (k in data.indices) {
                var bitmapDescriptor: BitmapDescriptor? = null
                // The first point gets the start label and color, the last the end label and
                // color, and the others show k + 1. A single point counts as first.
                if (k == 0) {
                    title.text = LangComm.getString("lang_key_1055")
                    iv_back.setColorFilter(ac.resources.getColor(R.color.c_52D1AD))
                    bitmapDescriptor = BitmapDescriptorFactory.fromView(view)
                } else if (k == data.size - 1) {
                    iv_back.setColorFilter(ac.resources.getColor(R.color.c_FF6244))
                    title.text = LangComm.getString("lang_key_1056")
                    bitmapDescriptor = BitmapDescriptorFactory.fromView(view)
                } else {
                    number.text = (k+1).toString()
                    bitmapDescriptor = BitmapDescriptorFactory.fromView(view2)
                }
                val detailBean = data[k]
                // The middle point, for example index 2 of 5, becomes the map center.
                if (k == data.size/2) {
                    val db = GPSUtil.gps84_To_bd09(detailBean.lat, detailBean.lon)
                    val point = LatLng(db[0], db[1])
                    baiDu.setUserMapCenter(point, DEF_ZOOM.toInt())
                }
                val gd = GPSUtil.gps84_To_bd09(detailBean.lat, detailBean.lon)
                val ll = LatLng(gd[0], gd[1])
                // 绘制标记
                val markerOptions = MarkerOptions()
                    .position(ll)
                    .icon(bitmapDescriptor!!)

                // 记录标记的序号，点击时使用
                val bundle = Bundle()
                // The 0-based index lets onMarkerClick map a tap back to a progress value.
                bundle.putInt("position", k)
                markerOptions.extraInfo(bundle)
                val marker = baiDu.map?.addOverlay(markerOptions) as Marker
                marker.isDraggable = false
                marker.perspective = true
                markers.add(marker)
            }
        }
    }

    /**
     * Uses integer arithmetic and clamps to the last point. With 5 points, progress 50 gives 250 /
     * 100 = 2, and progress 100 gives 5, clamped to 4. The marker is then selected by its 1-based
     * position.
     */
    fun onProgress(ac: Activity, progress: Int) {
        if (routeList.size == 0) {
            return
        }
        routeList.size.toFloat()
        val c = (progress * routeList.size / MAX_PROGRESS * 1.0f)
        val i = c.toInt()
        val finalIndex = if (c - i > 0.5f) i + 1 else i
        val index = if (finalIndex >= routeList.size - 1) routeList.size - 1 else finalIndex
        val latLang = routeList.get(index)
        moveUserMapCenter(latLang)
        selectMarkPosition(ac, index + 1)
    }

    /**
     * Centers on the highlighted marker's point, or on the first point when none is highlighted.
     * routeList must not be empty.
     */
    fun setOldPoint(ac: Activity) {
        val index: Int = selectPosOld - 1
        val finalIndex = if (index < 0) 0 else index
        val latLang = routeList.get(finalIndex)
        moveUserMapCenter(latLang)
    }

    /**
     * Zooms out 0.8 of a level from the current zoom; it does not fit the markers to the screen.
     */
    fun seeAllMaker() {
        val update: MapStatusUpdate
        update = MapStatusUpdateFactory.zoomBy(-0.8f)
        baiDu.map?.setMapStatus(update)
    }

    /**
     * @param latLng 当前坐标
     * @Title: moveUserMapCenter
     * @Description: 更改用户地图的位置和设置中心位置
     */
    private fun moveUserMapCenter(latLng: LatLng) {
        val mapStatus = MapStatus.Builder()
            .target(latLng)
            .zoom(DEF_ZOOM)
            .build()
        val mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus)
        baiDu.map?.animateMapStatus(mapStatusUpdate)
    }

    /**
     * @param selectPos
     * @Title: selectMarkPosition
     * @Description: 选中Marker
     */
    private fun selectMarkPosition(ac: Activity, selectPos: Int) {
        // selectPos is 1-based. A fresh view is inflated on each call and styled first for the old
        // marker, then for the new one.
        if (selectPosOld == selectPos || markers.isEmpty()) return
        val marker_item_history = LayoutInflater.from(ac)
            .inflate(R.layout.lay_maker_record2, null)
        val view2_layout = marker_item_history.findViewById<RelativeLayout>(R.id.relayout)
        val number = marker_item_history.findViewById<TextView>(R.id.tv_number)
        val number2 = marker_item_history.findViewById<TextView>(R.id.tv_number)
        val size = markers.size
        for (i in 0 until size) {
            val marker = markers.get(i)
            if (i == selectPos - 1) {
                //重置上个点
                if (selectPosOld != 0 && selectPos != 1 && selectPos != markers.size) {
                    val markerOld = markers[selectPosOld - 1]
                    view2_layout.setBackgroundResource(R.drawable.circle_white_stroke_3d84fe)
                    number.setTextColor(ac.resources.getColor(R.color.c_222B45))
                    number2.text = selectPosOld.toString()
                    markerOld.icon = BitmapDescriptorFactory.fromView(marker_item_history)
                }
                marker.setToTop()
                // First and last markers keep their start and end icons and are only raised;
                // selectPosOld stays unchanged.
                if (selectPos == 1 || selectPos == markers.size) return
                view2_layout.setBackgroundResource(R.drawable.circle_3d84e_stroke_ffffff)
                number.setTextColor(ac.resources.getColor(R.color.white))
                number2.text = selectPos.toString()
                marker.icon = BitmapDescriptorFactory.fromView(marker_item_history)
                selectPosOld = selectPos
                return
            }
        }
    }

    override fun locationSuccess(location: BDLocation) {

    }

    override fun onMarkerClick(p0: Marker?): Boolean {
        if (p0 != null) {
            val bundle = p0.extraInfo
            val position = bundle.getInt("position")
            // Inverse of onProgress, e.g. position 2 of 5 points gives 100 * 2 / 4 = 50. A route
            // with fewer than 2 points leaves the progress unchanged.
            if (routeList.size > 1) {
                val record2: Int = MAX_PROGRESS*position/((routeList.size-1))
                _index.value = record2
            }
        }
        return super.onMarkerClick(p0)
    }

    /**
     * The loading indicator is shown before the request and hidden in both callbacks. The
     * Activity's string serves as the request tag.
     */
    fun setName(ac: Activity, name:String, id:String) {
        setLoading(LoadingInfo(isShow = true))
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        val requestParameter = RequestParameter()
            .addParam("id", id)
            .addParam("transcribeName", name)
            .setTag(ac.toString())
            .setUrl("/service/device/control/collar/track/transcribe/update")
        HttpClient.getInstance().postData(requestParameter, object : OkHttpCallBck<Any>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(isShow = false))
                ToastView.ToastDefault(ac, iStatus, msg);

            }

            override fun onSuccess(data: Any) {
                setLoading(LoadingInfo(isShow = false))
                _setName.value = true
            }

        })
    }

    /**
     * The single id is sent as a JSON array of strings, for example id 7 becomes ["7"] in idJson.
     */
    fun deleteRecord(ac: Activity, deviceCode:String, id:Int){
        setLoading(LoadingInfo(isShow = true))

        val idList = ArrayList<String>()
        idList.add(id.toString())
        val ids = Gson().toJson(idList)

        val type = object : TypeToken<BaseBean<Any>>() {}.type
        val requestParameter = RequestParameter()
            .addParam("idJson", ids)
            .addParam("deviceCode", deviceCode)
            .setTag(ac.toString())
            .setUrl("/service/device/control/collar/track/transcribe/delete")
        HttpClient.getInstance().postData(requestParameter, object : OkHttpCallBck<Any>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(isShow = false))
                ToastView.ToastDefault(ac, iStatus, msg);

            }

            override fun onSuccess(data: Any) {
                setLoading(LoadingInfo(isShow = false))
                _deleteRecord.value = true
            }

        })
    }

}
