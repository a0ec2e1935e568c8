/*
 * Drives a live track-recording screen for a collar device: it starts and stops recording through
 * server calls, polls the recorded points while recording, and draws them on the map either as a
 * numbered marker per point or as a polyline with only its end markers shown. getRecording finds
 * the recording in progress and starts two loops, a three-second poll in getRecordingDetails that
 * replaces `record` and redraws, and a one-second loop in getRecordInfo that publishes remaining
 * time, speed and distance from `record`. The overlays live in `markers` and `line`, with
 * `markerDataSize` and `lineOldSize` holding the point counts last drawn so that unchanged polls
 * redraw nothing. `getRecord`, `doGet` and the details' isRecording flag decide when polling runs,
 * and setRecord or recordNow clear them to stop it. GPS84 coordinates are converted to BD09 before
 * anything is placed on the map, and removeMap resets the overlays so the next draw starts again
 * from addMaker.
 */
package com.selnerel.platform.ui.device.collar.vm

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.selnerel.platform.R
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.RecodeNowBean
import com.selnerel.platform.bean.RecordInfo
import com.selnerel.platform.bean.TrackDetailBean
import com.selnerel.platform.bean.TrackRecodeBean
import com.selnerel.platform.bean.TrackStatusBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.home_page.vm.C5CenterVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.GPSUtil
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Map overlays are only touched from coroutines launched on Dispatchers.Main; the poll loop runs
 * on Dispatchers.Default and only issues requests, and its response callback hands drawing back to
 * a Main coroutine.
 */
class TrackVm : MapVm() {
    private val _location = MutableLiveData<BDLocation>()
    var location: LiveData<BDLocation> = _location

    internal val _recording = MutableLiveData<Boolean>()
    var recording: LiveData<Boolean> = _recording

    /**
     * Replaced as a whole on each successful poll by clear and addAll. The copy-on-write list lets
     * the one-second info loop read speed and distance while a poll response rewrites it.
     */
    internal var record = CopyOnWriteArrayList<TrackDetailBean>()
    /**
     * In point mode there is one marker per point in the order of `record`. In line mode addMaker
     * skips the middle points, so only the start and the newest point get markers on the first
     * draw.
     */
    private val markers = CopyOnWriteArrayList<Marker>() //全部标记的点
    internal var deviceMarker: Marker? = null//设备图标
    /**
     * The single polyline overlay, or null when none has been drawn since the last removeMap.
     */
    private var line: Overlay? = null
    /**
     * Point count of the current polyline; 0 after removeMap, so the next line-mode draw always
     * builds a new one.
     */
    private var lineOldSize: Int = 0
    /**
     * Point count that the markers were last built or updated for.
     */
    private var markerDataSize: Int = 0
    /**
     * True from the first poll until the poll loop ends or recordNow stops recording.
     */
    private var doGet = false
    /**
     * The poll loop runs only while this is true; getRecording and setGetData set it, and a
     * successful stop in setRecord clears it.
     */
    internal var getRecord = false

    /**
     * Zoom used whenever the map is centred on the device, in setDevicePosition and
     * requestLocation.
     */
    val DEF_ZOOM = 18//设置zoom

    private val _sig = MutableLiveData<Int>()
    var sig: LiveData<Int> = _sig
    internal val _recordInfo = MutableLiveData<RecordInfo>()
    var recordInfo: LiveData<RecordInfo> = _recordInfo
    internal val _showType = MutableLiveData<Int>()  //显示类型
    var showType: LiveData<Int> = _showType

    fun setGetData(isGet: Boolean) {
        getRecord = isGet
    }

    override fun locationSuccess(location: BDLocation) {
        _location.value = location
    }

    /**
     * Buckets the device's signal value into levels 0 to 4, e.g. sig 40 falls in 26..50 and gives
     * 2. Values above 100 match no branch and leave `_sig` unchanged; nothing happens while
     * details are null.
     */
    fun setSig() {
        val details = c5Details.value
        details?.let {
            val sig = it.sig
            if (sig <= 0) {
                _sig.value = 0//无信号
            } else if (sig in 1..25) {
                _sig.value = 1//1级信号
            } else if (sig in 26..50) {
                _sig.value = 2//2级信号
            } else if (sig in 51..75) {
                _sig.value = 3//3级信号
            } else if (sig in 76..100) {
                _sig.value = 4//4级信号
            }
        }
    }

    /**
     * Launched in a coroutine because getMarker suspends. The device marker is created once, and
     * later calls only move it to the new position.
     */
    fun setDevicePosition(ac: Activity, setCenter: Boolean) {
        viewModelScope.launch {
            c5Details.value?.let {
                it.workInfo?.let { info ->
                    val ds = if (info.lat != 0.0 && info.lon != 0.0) {
                        GPSUtil.gps84_To_bd09(info.lat, info.lon)
                    } else GPSUtil.gps84_To_bd09(C5CenterVm.instance.locationLat, C5CenterVm.instance.locationLon)
                    val latlng = LatLng(ds[0], ds[1])
                    if (setCenter) baiDu.setUserMapCenter(latlng, DEF_ZOOM)
                    if (deviceMarker == null) {
                        getMarker(ac) { deviceIcon ->
                            val overlay =
                                baiDu.map?.addOverlay(
                                    MarkerOptions().position(latlng).icon(deviceIcon)
                                )
                            val marker = overlay as Marker
                            marker.setDraggable(false)
                            marker.setPerspective(true)
                            // Keeps the device icon drawn above the track markers and polyline.
                            marker.setToTop()
                            deviceMarker = marker
                        }

                    } else deviceMarker?.position = latlng
                }
            }
        }
    }

    /**
     * Builds the device icon from an inflated layout: the pet portrait, or icon_pet2 when the
     * portrait is empty, over a background tinted by device status. The callback runs at most
     * once, directly before returning, and not at all when details or workInfo are null.
     */
    private suspend fun getMarker(ac: Activity, callBck: (BitmapDescriptor) -> Unit) {
        val it = c5Details.value
        if (it == null || it.workInfo == null) return
        val view1 = LayoutInflater.from(ac).inflate(R.layout.lay_marker_device, null)
        val txView: ImageView = view1.findViewById(R.id.iv_pet)
        val ivBack: ImageView = view1.findViewById(R.id.iv_pet_back)
        val pet = it.pet
        val status = it.status
        pet?.let {
            if (TextUtils.isEmpty(it.portrait)) {
                txView.setImageResource(R.mipmap.icon_pet2)
            } else {
                ImageUtil.getMarkerCircleImageToIv(ac, txView, it.portrait ?: "", R.mipmap.icon_pet2) {}
            }
        }
        // Only the exact status "on" gets the c_3D84FE tint; any other value, null included, gets
        // c_B7B7B7.
        if (status == "on") {
            ivBack.setColorFilter(ac.resources.getColor(R.color.c_3D84FE))
        } else {
            ivBack.setColorFilter(ac.resources.getColor(R.color.c_B7B7B7))
        }
        val deviceIcon = BitmapDescriptorFactory.fromView(view1)
        callBck(deviceIcon)
    }

    /**
     * Asks the server for the recording in progress. A non-null result starts both the point poll
     * and the countdown loop, and failure status 2000 marks the local details as not recording.
     */
    fun getRecording(ac: Activity, deviceCode: String) {
        setLoading(LoadingInfo(isShow = true))
        val type: Type = object : TypeToken<BaseBean<RecodeNowBean?>?>() {}.type
        val parameter =
            RequestParameter().addParam("deviceCode", deviceCode)
        parameter.setUrl("/service/device/control/collar/track/transcribe/getRecordingData")
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<RecodeNowBean?>(type) {
                public override fun onSuccess(data: RecodeNowBean?) {
                    setLoading(LoadingInfo(isShow = false))
                    if (data != null) {
                        // Set before getRecordingDetails is called, because its loop condition is
                        // checked on entry.
                        getRecord = true
                        getRecordingDetails(ac, data.transcribeId!!, deviceCode)
                        getRecordInfo(ac, deviceCode)
                    }
                }

                public override fun onFail(iStatus: Int, msg: String) {
                    setLoading(LoadingInfo(isShow = false))
                    if (iStatus == 2000) {
                        c5Details.value?.setRecording(false)
                    }
                }
            })
    }

    //获取轨迹信息
    fun getRecordInfo(ac: Activity, devCode: String) {
        val type: Type = object : TypeToken<BaseBean<List<TrackRecodeBean>>>() {}.type
        val parameter = RequestParameter().addParam("deviceCode", devCode).addParam("page", "1")
            .addParam("size", "1").setTag(ac.toString())
            .setUrl("/service/device/control/collar/track/transcribe/list")
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<List<TrackRecodeBean>>(type) {
                public override fun onSuccess(data: List<TrackRecodeBean>?) {
                    data?.let {
                        if (it.isNotEmpty()) {
                            val trackRecodeBean = it[0]
                            // Runs on the main dispatcher because it assigns LiveData values
                            // directly and suspends with delay between ticks.
                            viewModelScope.launch(Dispatchers.Main) {
                                val total =
                                    trackRecodeBean.startTime + trackRecodeBean.length
                                var timeLeft =
                                    total - AppUtils.getNowTime() * 1000
                                var isRecording = false
                                c5Details.value?.let { details -> isRecording = details.isRecording }
                                val info = RecordInfo()
                                if (timeLeft > 0 && isRecording) {
                                    // 固定时间
                                    getCountDown(timeLeft, info)
                                    // Distance is recomputed over the whole current `record` on
                                    // every tick.
                                    var dis = getDistance()
                                    delay(1000)
                                    while (true) {
                                        c5Details.value?.let { details -> isRecording = details.isRecording }
                                        timeLeft = total - AppUtils.getNowTime() * 1000
                                        info.speed = getSpeed().toString()
                                        info.distance = dis.toInt().toString()
                                        _recordInfo.value = info
                                        // Once the time is up, the recording is marked stopped
                                        // locally and upDateC5 is called; the check below then
                                        // ends the loop.
                                        if (timeLeft <= 0) {
                                            c5Details.value?.isRecording = false
                                            _recording.value = false
                                            upDateC5()
                                        }
                                        // The loop also ends when isRecording is cleared
                                        // elsewhere, e.g. by a successful stop in setRecord.
                                        if (timeLeft > 0 && isRecording) {
                                            getCountDown(timeLeft, info)
                                            dis = getDistance()
                                            delay(1000)
                                        } else break
                                    }

                                }
                            }
                        }
                    }

                }

                public override fun onFail(iStatus: Int, msg: String) {

                }
            })

    }

    /**
     * Writes the remaining time as hours:minutes:seconds into `speedTime`. Example: 3_725_000 ms
     * is 3725 s, giving "01:02:05". Hours are not wrapped, so more than 99 hours prints more
     * digits.
     */
    fun getCountDown(length: Long, recordInfo: RecordInfo) {
        val hms = String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(length),
            (TimeUnit.MILLISECONDS.toMinutes(length) % 60), (TimeUnit.MILLISECONDS.toSeconds(length) % 60)
        )
        recordInfo.speedTime = hms
    }

    //获取运动速度
    fun getSpeed(): Int {
        var speed = 0
        if (record.size > 1) {
            val one = record[record.size - 1]
            val two = record[record.size - 2]
            val lat = LatLng(one.lat, one.lon)
            val lat2 = LatLng(two.lat, two.lon)
            var times = (one.time - two.time) / 1000.0
            if (times <= 0) times = 1.0
            val distance: Double = DistanceUtil.getDistance(lat, lat2)
            speed = (distance / times).roundToInt()
        }
        return speed
    }

    //获取运动轨迹
    fun getRecordingDetails(ac: Activity, trackRecodeId: String, deviceCode: String) {
        // Returns when a poll loop has already set the flag.
        if (doGet) return
        viewModelScope.launch(Dispatchers.Default) {
            val type: Type = object : TypeToken<BaseBean<ArrayList<TrackDetailBean>>>() {}.type
            val parameter = RequestParameter()
            var isRecording = false
            c5Details.value?.let { isRecording = it.isRecording }
            parameter.addParam("deviceCode", deviceCode).addParam("id", trackRecodeId)
                .setUrl("/service/device/control/collar/track/transcribe/details")
            while (getRecord && isRecording) {
                AppLog.Loge("测试机", "1")
                // Set inside the loop, so if the loop condition fails at once the flag stays
                // false.
                doGet = true
                HttpClient.getInstance()
                    .postData(parameter, object : OkHttpCallBck<ArrayList<TrackDetailBean>>(type) {
                        public override fun onSuccess(data: ArrayList<TrackDetailBean>?) {
                            data?.let {
                                record.clear()
                                record.addAll(it)
                                if (!it.isEmpty()) deviceMarker?.isVisible = false
                                // Mode 0 draws point markers; null or any other value draws the
                                // polyline.
                                if (_showType.value == 0){
                                    setMakerToMapPoint(ac)
                                }else{
                                    setMakerToMapLine(ac)
                                }

                            }
                        }

                        public override fun onFail(iStatus: Int, msg: String) {
                            AppLog.Loge("测试机", msg)
                        }
                    })
                // isRecording is re-read after each request, so a stop takes effect on the next
                // check, about 3 s later at most.
                c5Details.value?.let { isRecording = it.isRecording }
                delay(3000)
            }
            // Cleared when the loop ends so a later call can start polling again.
            doGet = false
        }

    }

    //获取总路程
    fun getDistance(): Double {
        var distance = 0.0
        record.forEachIndexed { i, detail ->
            val one: LatLng =
                LatLng(detail.lat, detail.lon)
            // The last point has no successor and adds nothing.
            if (i + 1 <= record.size - 1) {
                distance += DistanceUtil.getDistance(one, LatLng(record[i + 1].lat, record[i + 1].lon))
            }
        }
        return distance
    }

    /**
     * Takes effect at the next poll response, which reads `_showType` to choose the drawing mode.
     */
    fun setShowType(i: Int) {
        _showType.value = i
    }

    //将转录的点的标记添加到地图上
    fun setMakerToMapLine(ac: Activity) {
        // Keeps a reference to the same list, not a copy, so a poll that rewrites `record` before
        // the coroutine runs is seen here.
        val record = this.record
        viewModelScope.launch(Dispatchers.Main) {
            //构建Marker图标
            val viewTX = LayoutInflater.from(ac).inflate(R.layout.lay_marker_record, null)
            val markerTextView = viewTX.findViewById<TextView>(R.id.tv_title)
            val back = viewTX.findViewById<ImageView>(R.id.iv_back)
            val viewNum = LayoutInflater.from(ac).inflate(R.layout.lay_maker_record2, null)
            val markerNumberView = viewNum.findViewById<TextView>(R.id.tv_number)
            val latLongs = ArrayList<LatLng>()
            // Draws nothing until the map is available.
            val map = baiDu.map ?: return@launch
            for (detail in record) {
                val bdPoint = GPSUtil.gps84_To_bd09(detail.lat, detail.lon)
                latLongs.add(LatLng(bdPoint[0], bdPoint[1]))
            }
            // A polyline needs at least two points; with fewer, only the markers are handled.
            if (latLongs.size >= 2) {
                line?.let {
                    // Shows a polyline that point mode had hidden.
                    it.isVisible = true
                }
                // The previous polyline is removed before the longer one is added, so only the
                // newest stays on the map.
                if (lineOldSize != latLongs.size) {
                    line?.let {
                        it.remove()
                    }
                    val polyline = PolylineOptions().width(10)
                        .color(ac.resources.getColor(R.color.c_3D84FE)).points(latLongs)
                    line = map.addOverlay(polyline)
                    lineOldSize = latLongs.size
                }
            }
            // Markers exist after any earlier draw, so only the newest point is handled; otherwise
            // addMaker builds them, without middle markers in line mode.
            if (markers.isNotEmpty()) {
                upDataMaker(
                    ac,
                    record,
                    markerTextView,
                    markerNumberView,
                    back,
                    viewTX,
                    viewNum
                )
            } else {
                addMaker(
                    ac,
                    record,
                    markerTextView,
                    markerNumberView,
                    back,
                    viewTX,
                    viewNum,
                    false
                )
            }
            // Middle markers left from an earlier point-mode draw stay on the map but are hidden;
            // all are raised above the line.
            for (i in markers.indices) {
                if (i == 0 || i == markers.size - 1) {
                    markers[i].isVisible = true
                } else {
                    markers[i].isVisible = false
                }
                markers[i].setToTop()
            }
        }

    }

    //将转录的点的标记添加到地图上
    fun setMakerToMapPoint(ac: Activity) {
        val record = this.record
        viewModelScope.launch(Dispatchers.Main) {
            line?.let {
                it.isVisible = false
            }
            //构建Marker图标
            val viewTX = LayoutInflater.from(ac).inflate(R.layout.lay_marker_record, null)
            val markerTextView = viewTX.findViewById<TextView>(R.id.tv_title)
            val back = viewTX.findViewById<ImageView>(R.id.iv_back)
            val viewNum = LayoutInflater.from(ac).inflate(R.layout.lay_maker_record2, null)
            val markerNumberView = viewNum.findViewById<TextView>(R.id.tv_number)
            // Nothing is drawn while the map is null.
            if (baiDu.map != null) {
                for (i in markers.indices) {
                    markers[i].isVisible = true
                }
                if (markers.isNotEmpty()) {
                    upDataMaker(
                        ac,
                        record,
                        markerTextView,
                        markerNumberView,
                        back,
                        viewTX,
                        viewNum
                    )
                } else {
                    addMaker(
                        ac,
                        record,
                        markerTextView,
                        markerNumberView,
                        back,
                        viewTX,
                        viewNum,
                        true
                    )
                }

            }
        }

    }

    /**
     * A null icon adds no marker, which is how line mode leaves the middle points out. Each marker
     * is placed at the BD09 form of the point's GPS84 coordinates.
     */
    private fun addMakerToList(detail: TrackDetailBean, marker: BitmapDescriptor?) {
        if (marker != null) {
            val bdPoint = GPSUtil.gps84_To_bd09(detail.lat, detail.lon)
            val start = LatLng(bdPoint[0], bdPoint[1])
            //在地图上添加Marker，并显示
            val option = MarkerOptions().position(start).icon(marker)
            val overlay =
                baiDu.map?.addOverlay(option)
            val marker = overlay as Marker
            marker.setDraggable(false)
            marker.setPerspective(true)
            markers.add(marker)
        }
    }

    /**
     * Runs only when the point count differs from the count last drawn, which assumes one new point
     * per poll. The marker that was newest loses its device icon: it becomes the start marker when
     * there are exactly 2 points, otherwise a numbered one. Then a device-icon marker is appended
     * for the newest point. Example: 3 markers relabels index 2 as "3".
     */
    private suspend fun upDataMaker(
        ac: Activity,
        data: List<TrackDetailBean>,
        markerTextView: TextView,
        markerNumberView: TextView,
        back: ImageView,
        viewTX: View,
        viewNum: View
    ) {
        //选择其中一个点作为起始点
        if (!data.isEmpty()) {
            if (markerDataSize != data.size) {
                markerDataSize = data.size
                if (data.size == 2) {
                    markerTextView.text = LangComm.getString("lang_key_1055")
                    back.setColorFilter(ac.resources.getColor(R.color.c_52D1AD))
                    val bitmap = BitmapDescriptorFactory.fromView(viewTX)
                    markers[0].icon = bitmap
                } else {
                    val i = markers.size - 1
                    markerNumberView.text = (i + 1).toString()
                    val map = BitmapDescriptorFactory.fromView(viewNum)
                    markers[i].icon = map
                }
                //单独添加一个点
                //组装数据
                val detail = data[data.size - 1]
                // Writing the newest point into the shared workInfo makes setDevicePosition and
                // requestLocation later centre on the end of the track.
                c5Details.value?.let {
                    val info = it.workInfo
                    info.lat = detail.lat
                    info.lon = detail.lon
                    getMarker(ac) { deviceIcon ->
                        addMakerToList(detail, deviceIcon)
                    }
                }
            }
        }


    }

    /**
     * First draw of the markers. A single point gets only the device icon. Otherwise index 0 gets
     * the start label, the last point the device icon and, in point mode, each middle point a
     * number j+1. Example: 4 points in point mode give start, "2", "3", device.
     */
    private suspend fun addMaker(
        ac: Activity,
        data: List<TrackDetailBean>,
        markerTextView: TextView,
        markerNumberView: TextView,
        back: ImageView,
        viewTX: View,
        viewNum: View,
        isPoint: Boolean
    ) {
        //选择其中一个点作为起始点
        if (data.size == 1) {
            // getMarker runs its callback before returning, so `bitmap` is set before
            // addMakerToList reads it; it stays null and no marker is added when workInfo is
            // missing.
            var bitmap: BitmapDescriptor? = null
            for (j in data.indices) {
                //组装数据
                val detail = data[j]
                c5Details.value?.let {
                    val info = it.workInfo
                    info.lat = detail.lat
                    info.lon = detail.lon
                    getMarker(ac) { deviceIcon ->
                        bitmap = deviceIcon
                    }
                }

                addMakerToList(detail, bitmap)
            }
        } else {
            for (j in data.indices) {
                var bitmap: BitmapDescriptor? = null
                //组装数据
                val detail = data[j]
                if (j == 0) {
                    markerTextView.text = LangComm.getString("lang_key_1055")
                    back.setColorFilter(ac.resources.getColor(R.color.c_52D1AD))
                    bitmap = BitmapDescriptorFactory.fromView(viewTX)

                } else if (j == data.size - 1) {
                    c5Details.value?.let {
                        val info = it.workInfo
                        info.lat = detail.lat
                        info.lon = detail.lon
                        getMarker(ac) { deviceIcon ->
                            bitmap = deviceIcon
                        }
                    }
                } else {
                    //将点定位到地址上
                    if (isPoint) {
                        // Numbers count from 1, so the second point shows "2".
                        val position = j + 1
                        markerNumberView.text = position.toString()
                        bitmap = BitmapDescriptorFactory.fromView(viewNum)
                    }
                }
                addMakerToList(detail, bitmap)
            }
        }
        // Records the count drawn so upDataMaker does nothing until a poll brings a different
        // number of points.
        markerDataSize = data.size

    }

    /**
     * Removes the polyline and every track marker and shows the device marker that polling hid.
     * `markerDataSize` is not reset, but with `markers` empty the next draw goes through addMaker,
     * which sets it again.
     */
    fun removeMap() {
        line?.remove()
        line = null
        lineOldSize = 0
        deviceMarker?.let {
            it.isVisible = true
        }
        for (i in markers.indices) {
            markers[i].remove()
        }
        markers.clear()
    }

    /**
     * Proceeds only when C5PermissionVm's showDialog returns true and the device's record
     * authority is enabled; a disabled record authority shows the no-service dialog instead.
     * Nothing happens while details, authority or record are null.
     */
    fun startRecord(
        ac: Activity,
        deviceCode: String,
        device: HomeDevice,
        time: Int,
        name: String
    ) {
        c5Details.value?.let {
            if (C5PermissionVm.instance.showDialog(ac, device)) {
                it.authority?.let { authority ->
                    authority.record?.let { record ->
                        if (record.enable) {
                            recordNow(ac, it, time, name)
                        } else C5PermissionVm.instance.showNoServiceDialog(ac, device)
                    }
                }
            }
        }
    }

    /**
     * Toggles on the details' isRecording flag. Stopping resets the shown info and sends
     * enable=false; starting sends `time` as the length with an empty name.
     */
    private fun recordNow(
        ac: Activity,
        c9: Collar5InformationBean,
        time: Int,
        name: String
    ) {
        if (c9.isRecording) {
            // Lets a new poll loop start later even if the current one has not yet ended.
            doGet = false
            _recordInfo.value?.let {
                it.distance = "0"
                it.speed="--"
                it.speedTime="--:--:--"
            }
            // The fields were changed in place, so the same object is assigned again to notify
            // observers.
            _recordInfo.value = _recordInfo.value//关闭
            setRecord(ac, c9.deviceCode, false, "0", 1, name)
        } else {
            //开启
            setRecord(
                ac,
                c9.deviceCode,
                true,
                time.toString(),
                1,
                ""
            )
        }
    }

    /**
     * 运动轨迹开启/关闭
     *
     * @param enable   true代表开启,false代表停止
     * @param length   如果没有则传""
     * @param mapType  地图类型，1代表百度地图
     */
    fun setRecord(
        ac:Activity,
        deviceCode: String,
        enable: Boolean,
        length: String,
        mapType: Int,
        transcribeName: String
    ) {
        // Length is sent only when enabling; a stop always sends an empty length. Success sets
        // both the details' isRecording and `_recording` to `enable` and calls upDateC5; failure
        // only hides the loading state and shows a toast, leaving the state unchanged.
        val type: Type = object : TypeToken<BaseBean<TrackStatusBean?>?>() {}.type
        val l = if (enable) length else ""
        val parameter = RequestParameter().addParam("deviceCode", deviceCode)
            .addParam("enable", enable.toString())
            .addParam("length", l).addParam("mapType", mapType.toString())
            .addParam("transcribeName", transcribeName)
            .setUrl("/service/device/control/collar/track/transcribe/enable")
        setLoading(LoadingInfo(isShow = true))
        HttpClient.getInstance()
            .postData(parameter, object : OkHttpCallBck<TrackStatusBean?>(type) {
                public override fun onSuccess(data: TrackStatusBean?) {
                    setLoading(LoadingInfo(isShow = false))
                    // Clearing this ends the poll loop at its next check.
                    if (!enable) getRecord = false
                    c5Details.value?.isRecording = enable
                    _recording.value = enable
                    upDateC5()
                }

                public override fun onFail(iStatus: Int, msg: String) {
                    setLoading(LoadingInfo(isShow = false))
                    ToastView.ToastDefault(ac,iStatus,msg)
                }
            })
    }

    /**
     * Same coordinate choice and 0.0 fallback as setDevicePosition, but it only centres the map
     * and never creates or moves the device marker.
     */
    fun requestLocation() {
        c5Details.value?.let {
            it.workInfo?.let { info ->
                val ds = if (info.lat != 0.0 && info.lon != 0.0) {
                    GPSUtil.gps84_To_bd09(info.lat, info.lon)
                } else GPSUtil.gps84_To_bd09(C5CenterVm.instance.locationLat, C5CenterVm.instance.locationLon)
                val latlng = LatLng(ds[0], ds[1])
                baiDu.setUserMapCenter(latlng, DEF_ZOOM)
            }
        }

    }
}
