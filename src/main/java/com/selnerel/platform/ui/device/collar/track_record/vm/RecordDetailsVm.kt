/*
 * Backs a screen that replays one recorded collar track on a Baidu map and lets the user rename or
 * delete that record. getDetails loads the track points, converts them into routeList and then
 * publishes them through record, while addMarkerToMap draws a start marker, numbered middle
 * markers and an end marker from a point list. A 0..100 progress value drives onProgress, which
 * picks a point, animates the camera to it and highlights its marker through selectMarkPosition; a
 * marker tap maps back to progress through index. routeList, markers and selectPosOld share
 * indexes, which line up only when addMarkerToMap gets the same list that getDetails loaded.
 */
package com.selnerel.platform.ui.device.collar.track_record.vm

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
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
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.GPSUtil
import com.selnerel.platform.utils.LangComm
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class RecordDetailsVm : MapVm() {
    /**
     * 1-based number of the highlighted middle marker, starting at 0 for none; selectMarkPosition
     * never stores the first or last marker's number here.
     */
    private var selectPosOld = 0
    private val _record = MutableLiveData<List<TrackDetailBean>>()
    var record : LiveData<List<TrackDetailBean>> =_record

    /**
     * Full scale of the progress taken by onProgress and published through index.
     */
    private val MAX_PROGRESS = 100

    /**
     * Track points in Baidu coordinates, in server order; onProgress and setOldPoint index into it
     * as if it matched markers one for one.
     */
    private val routeList = ArrayList<LatLng>()

    private val _index = MutableLiveData<Int>()
    var index : LiveData<Int> =_index

    val DEF_ZOOM = 18f

    fun getDetails(ac: Activity, devCode: String, trackRecodeId: String) {
        val type = object : TypeToken<BaseBean<List<TrackDetailBean>>>() {}.type
        val parameter = RequestParameter()
        setLoading(LoadingInfo(isShow = true))
        parameter.apply {
            addParam("deviceCode", devCode)
            addParam("id", trackRecodeId)
            setTag(ac.toString())
            setUrl("/service/device/control/collar/track/transcribe/details")
        }
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<List<TrackDetailBean>>(type) {
            override fun onSuccess(data: List<TrackDetailBean>?) {
                setLoading(LoadingInfo(isShow = false))
                // getData runs before record is published, so anything reacting to record already
                // finds routeList filled; null data leaves it empty, which makes onProgress and
                // setOldPoint return early.
                getData(data)
                _record.value=data
            }
            override fun onFail(iStatus: Int, msg: String?) {
                ToastView.ToastDefault(ac, iStatus, msg)
                setLoading(LoadingInfo(isShow = false))
            }
        })
    }

    /**
     * Markers in the order of the list given to addMarkerToMap, so markers[i] carries position i
     * in its extra info.
     */
    private val markers = ArrayList<Marker>()
    /**
     * 根据数据算百度经纬度
     */
    private fun getData(data: List<TrackDetailBean>?) {
        if (!routeList.isEmpty()) {
            routeList.clear()
        }
        if (data != null) {
            for (bean in data) {
                // Each point goes through GPSUtil.gps84_To_bd09; the first element of the result
                // is used as latitude and the second as longitude.
                val ds = GPSUtil.gps84_To_bd09(bean.lat, bean.lon)
                val lng = LatLng(ds[0], ds[1])
                routeList.add(lng)
            }
        }
    }

    /**
     * 添加Marker
     */
    fun addMarkerToMap(ac: Activity,data: List<TrackDetailBean>) {
        // Both layouts are inflated once and reused for every marker; each icon is rendered from
        // the view right after its text and tint are set, so later changes to that view leave
        // earlier icons unchanged.
        val markerView: View = LayoutInflater.from(ac).inflate(R.layout.lay_marker_record, null)
        val markerView2: View = LayoutInflater.from(ac).inflate(R.layout.lay_maker_record2, null)
        val tvNum = markerView2.findViewById<TextView>(R.id.tv_number)
        val tv_title = markerView.findViewById<TextView>(R.id.tv_title)
        val iv_back = markerView.findViewById<ImageView>(R.id.iv_back)
        var bitDescriptor: BitmapDescriptor
        val map = baiDu.map
        if (map != null) {
            // Clearing both the overlays and markers keeps markers[i] matching data[i];
            // selectPosOld is not reset here.
            map.clear()
            markers.clear()
            for (i in data.indices) {
                // The first point gets the start title and one tint, the last the end title and
                // another; all others show their 1-based number, e.g. the third point shows 3. A
                // one-point list draws only a start marker.
                if (i == 0) {
                    tv_title.text = LangComm.getString("lang_key_1055")
                    iv_back.setColorFilter(ac.resources.getColor(R.color.c_52D1AD))
                    bitDescriptor = BitmapDescriptorFactory.fromView(markerView)
                } else if (i == data.size - 1) {
                    iv_back.setColorFilter(ac.resources.getColor(R.color.c_FF6244))
                    tv_title.text = LangComm.getString("lang_key_1056")
                    bitDescriptor = BitmapDescriptorFactory.fromView(markerView)
                } else {
                    tvNum.text = (i + 1).toString()
                    bitDescriptor = BitmapDescriptorFactory.fromView(markerView2)
                }
                // The camera centres on the middle point, e.g. index 2 of 5 points or index 3 of
                // 6.
                if (i == data.size / 2) {
                    val ds = GPSUtil.gps84_To_bd09(data[i].lat, data[i].lon)
                    val lng = LatLng(ds[0], ds[1])
                    baiDu.setUserMapCenter(lng,DEF_ZOOM.toInt())
                }
                //画标注
                val ds = GPSUtil.gps84_To_bd09(data[i].lat, data[i].lon)
                val lng = LatLng(ds[0], ds[1])
                val options: MarkerOptions = MarkerOptions().position(lng).icon(bitDescriptor)
                val bundle = Bundle()
                // Stored so onMarkerClick can recover which point was tapped.
                bundle.putInt("position", i)
                options.extraInfo(bundle)
                val marker = baiDu.map?.addOverlay(options) as Marker
                marker.setDraggable(false)
                marker.isPerspective = true
                markers.add(marker)
            }
        }
    }

    fun  onProgress(ac: Activity,progress: Int){
        if (routeList.size == 0) {
            return
        }
        val pro = routeList.size
        // Maps progress to a point index, rounding up only when the fraction is above 0.5 and
        // clamping to the last point: with 7 points, 50 gives 3.5 and stays 3, 60 gives 4.2 and
        // becomes 4, and 100 gives 7 and is clamped to 6.
        val pro2 = progress * routeList.size * 1.0f / MAX_PROGRESS
        var pro3 = pro2.toInt()
        if (pro2 - pro3 > 0.5f) {
            pro3++
        }
        if (pro3 >= routeList.size - 1) {
            pro3 = routeList.size - 1
        }
        val latLng = routeList[pro3]
        moveUserMapCenter(latLng)
        // Markers are numbered from 1, hence the +1.
        selectMarkPosition(ac,pro3 + 1)
    }

    fun  setOldPoint(ac: Activity){
        if (routeList.size == 0) {
            return
        }
        // selectPosOld is 1-based, so subtracting 1 gives its routeList index; with no selection
        // it falls back to the first point. Only the camera moves; marker icons stay as they are.
        var pos = selectPosOld - 1
        if (pos < 0) {
            pos = 0
        }
        val latLng = routeList[pos]
        moveUserMapCenter(latLng)
    }

    fun seeAllMaker(){
        val cameraUpdate = MapStatusUpdateFactory
            .zoomBy(-0.8f)
        baiDu.map?.setMapStatus(cameraUpdate)
    }

    private fun moveUserMapCenter(latLng: LatLng?) {
        // Every move also resets the zoom to DEF_ZOOM.
        val mapStatus =  MapStatus.Builder().target(latLng).zoom(DEF_ZOOM).build()
        baiDu.map?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus))
    }

    private fun selectMarkPosition(ac: Activity,selectPos:Int){
        // Nothing happens when the same marker is chosen again or no markers have been drawn.
        if (selectPosOld == selectPos || markers == null || markers.isEmpty()) return
        // One inflated view supplies both the icon restored on the old marker and the icon of the
        // new one.
        val markerView: View = LayoutInflater.from(ac).inflate(R.layout.lay_maker_record2, null)
        val relayout = markerView.findViewById<RelativeLayout>(R.id.relayout)
        val tvNum = markerView.findViewById<TextView>(R.id.tv_number)
        // tvNum and tv_number look up the same id, so both refer to the same TextView.
        val tv_number = markerView.findViewById<TextView>(R.id.tv_number)
        for (i in markers.indices) {
            val mark = markers[i]
            if (i == selectPos - 1) {
                // The old marker is restored to the plain numbered style before the view is
                // restyled for the new one, since both icons are rendered from that one view. When
                // the new selection is the first or last marker, this block and the one below are
                // skipped, so the earlier highlight and selectPosOld stay as they were and the end
                // marker is only brought to the top.
                if (selectPosOld != 0 && selectPos != 1 && selectPos != markers.size) {
                    val oldMark = markers[selectPosOld - 1]
                    relayout.setBackgroundResource(R.drawable.circle_white_stroke_3d84fe)
                    tvNum.setTextColor(ac.resources.getColor(R.color.c_222B45))
                    tv_number.text = selectPosOld.toString()
                    oldMark.icon = BitmapDescriptorFactory.fromView(markerView)
                }
                mark.setToTop()
                if (selectPos != 1 && selectPos != markers.size) {
                    relayout.setBackgroundResource(R.drawable.circle_3d84e_stroke_ffffff)
                    tvNum.setTextColor(ac.resources.getColor(R.color.white))
                    tv_number.text = selectPos.toString()
                    mark.icon = BitmapDescriptorFactory.fromView(markerView)
                    selectPosOld = selectPos
                }
                break
            }
        }
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        if(marker!=null){
            val info = marker.extraInfo
            val position = info.getInt("position")
            if (routeList.size > 1) {
                // Turns the tapped point index back into progress with integer division, e.g.
                // index 3 of 7 points gives 300 / 6 = 50; with one point or none nothing is
                // published, avoiding division by zero.
                _index.value = position * MAX_PROGRESS/(routeList.size - 1)
            }
        }

        return super.onMarkerClick(marker)
    }

    private val _setName = MutableLiveData<Boolean>()
    var setName : LiveData<Boolean> =_setName
    /**
     * Sends the new name for the record id; true is published through setName only on success,
     * failure shows a toast, and the loading indicator is hidden either way.
     */
    fun setName(ac: Activity,name:String,id:String) {
        setLoading(LoadingInfo(isShow = true))
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        val parameter = RequestParameter()
        parameter.apply {
            addParam("id", id)
            addParam("transcribeName",name)
            setTag(ac.toString())
            setUrl("/service/device/control/collar/track/transcribe/update")
        }
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any>(type) {
            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(isShow = false))
                _setName.value=true
            }

            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(isShow = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }
        })
    }

    private val _deleteRecord = MutableLiveData<Boolean>()
    var deleteRecord : LiveData<Boolean> =_deleteRecord
    fun deleteRecord(ac: Activity,deviceCode:String,id:Int){
        setLoading(LoadingInfo(isShow = true))
        val list = ArrayList<String>()
        list.add(id.toString())
        // The single id is sent in idJson as a JSON array of strings, e.g. 12 becomes ["12"].
        val s = Gson().toJson(list)
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        val parameter = RequestParameter()
        parameter.apply {
            addParam("idJson", s)
            addParam("deviceCode", deviceCode)
            setTag(ac.toString())
            setUrl("/service/device/control/collar/track/transcribe/delete")
        }
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any>(type) {
            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(isShow = false))
                _deleteRecord.value=true
            }

            override fun onFail(iStatus: Int, msg: String?) {
                setLoading(LoadingInfo(isShow = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }
        })
    }

    /**
     * Location fixes reported through this callback are ignored here.
     */
    override fun locationSuccess(location: BDLocation) {
    }

}
