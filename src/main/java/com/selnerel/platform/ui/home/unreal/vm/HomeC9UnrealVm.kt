/*
 * Builds and drives the map screen for a simulated Wifi device with no network call. getC9Details
 * reads a bundled JSON asset and places the device at a random point near the shared center
 * location. It puts one circular fence around that point and publishes the device to c5Details and
 * C5CenterVm. The drawing methods then read c5Details and fenceData: setFenceToMap redraws the
 * fence overlays, addDeviceMarker places or moves the device marker, starts a reverse geocode and
 * redraws the line from the user's position. getC9Details must run before these, or they find null
 * state and draw nothing; setOnGeoListener must run before any address can arrive.
 */
package com.selnerel.platform.ui.home.unreal.vm

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.Circle
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.selnerel.platform.R
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.bean.FenceDataBean
import com.selnerel.platform.bean.FenceListBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.InterceptBean
import com.selnerel.platform.ui.device.collar.WebViewSportDataActivity
import com.selnerel.platform.ui.device.collar.vm.C5PermissionVm
import com.selnerel.platform.ui.device.collar.vm.MapVm
import com.selnerel.platform.ui.home.home_page.vm.C5CenterVm
import com.selnerel.platform.ui.home.home_page.vm.FenceVm
import com.selnerel.platform.ui.home.unreal.ui.c9.C9LookPetBaiduActivity
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.GPSUtil
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus

/**
 * Wifi C9模拟定位
 */

class HomeC9UnrealVm : MapVm() {
    /**
     * Read only by onMarkerClick; while it is null, taps on markers never publish to click.
     */
    var device: HomeDevice? = null
    /**
     * Signal level from 0 to 4, derived from the loaded device's sig in getC9Details.
     */
    private val _sig = MutableLiveData<Int>()
    var sig: LiveData<Int> = _sig
    /**
     * Set only after the asset has loaded and been published, so later getC9Details calls return
     * at once; a failed load leaves it false and allows a retry.
     */
    private var isHasC9 = false
    private var getC5Info = false


    /**
     * Last position delivered to locationSuccess; setMapCenter does nothing while this is still
     * null.
     */
    private val _location = MutableLiveData<BDLocation>()
    var location: LiveData<BDLocation> = _location


    /**
     * Only ever set to true, and only when an owner taps a marker; nothing here resets it.
     */
    private val _click = MutableLiveData<Boolean>()
    var click: LiveData<Boolean> = _click


    /**
     * Pulses 1 and then, 2000 ms later, 2, each time the map is centered by setMapCenter or
     * location.
     */
    private val _startLocation = MutableLiveData<Int>()
    var startLocation: LiveData<Int> = _startLocation


    /**
     * fenceData is the FenceVm's own LiveData object, so the list written in getC9Details is the
     * FenceVm's value too.
     */
    private val fenceVm = FenceVm()
    private val c5Permission = C5PermissionVm.instance
    var fenceData = fenceVm.fenceData

    /**
     * 地理编码
     * Geocoder
     */
    var mcode: GeoCoder? = null

    /**
     * One geocoder per view model, released in onCleared.
     */
    init {
        mcode = GeoCoder.newInstance()
    }

    /**
     * Every fence circle and icon added to the map is recorded here so setFenceToMap can remove
     * them before it redraws; without this, each redraw would stack duplicate overlays.
     */
    private val circles = ArrayList<Circle>()
    private val markers = ArrayList<Marker>()
    /**
     * Serializes addDeviceMarker coroutines so two calls cannot both find marker null and add two
     * device markers.
     */
    private val mutex = Mutex()

    /**
     * Results only reach address after this registration, so call it before reverseGenCode.
     */
    fun setOnGeoListener() {
        mcode?.setOnGetGeoCodeResultListener(listener)
    }

    /**
     * Filled asynchronously by the geocoder listener; stays null until the first successful
     * lookup, and a failed lookup keeps the previous value.
     */
    var address: String? = null
    /**
     * Asks for the address near latLng within a 100 search radius; the answer arrives later in
     * listener, not as a return value.
     */
    fun reverseGenCode(latLng: LatLng) {
        mcode?.reverseGeoCode(
            ReverseGeoCodeOption()
                .location(latLng).radius(100)
        )
    }

    private val listener =
        object : OnGetGeoCoderResultListener {
            // 反地理编码查询结果回调函数
            // Reverse Geocoding query results callback function
            override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
                // A missing or failed result returns early and leaves the old address in place.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //详细地址获取失败
                    //Address details cannot be obtained
                    return
                }
                //获取反向地址信息
                //Obtaining inverse address information
                address = result.address
            }

            //地理编码查询结果回调函数
            //Address coding query results callback function
            override fun onGetGeoCodeResult(result: GeoCodeResult?) {}
        }


    /**
     * 开关电子围栏
     * Switch fence
     */
    fun onOffFence(ac: Activity) {
        // Cycles the fence flag: empty becomes "on", "on" becomes "off", and any other value such
        // as "off" becomes "on".
        val c5 = c5Details.value
        c5?.let {
            AppLog.Loge("测试", it.hashCode().toString() + " -- " + it.fenceStatus)
            if (TextUtils.isEmpty(it.getFenceStatus())) {
                it.setFenceStatus("on")
            } else if (it.getFenceStatus() == "on") {
                it.setFenceStatus("off")
            } else {
                it.setFenceStatus("on")
            }
            // Pushes the changed bean through upDateC5 before the redraw, so observers and the map
            // agree.
            upDateC5()
        }
        // Runs even when c5Details is null, but setFenceToMap then draws nothing because it needs
        // the same bean.
        setFenceToMap(ac)
    }

    /**
     * 添加电子围栏到地图
     * Add fence to the map
     */
    fun setFenceToMap(ac: Activity) {
        // Needs both fence data and the device bean; if either is null, the existing overlays are
        // left untouched.
        val fdata = fenceData.value
        if (fdata != null) {
            val c5 = c5Details.value
            c5?.let {
                // Removes old overlays from the map first, then empties the lists, so only this
                // pass's overlays are tracked.
                for (c in circles) {
                    c.remove()
                }
                for (c in markers) {
                    c.remove()
                }
                circles.clear()
                markers.clear()
                // With the flag "off" or empty, the map is left with no fence overlays at all.
                if (!TextUtils.isEmpty(it.getFenceStatus()) && it.getFenceStatus() == "on") {

                    if (fdata.any { it.isStatus }) {
                        for (p in fdata) {
                            if (p.isStatus) {
                                addOtherCircle2(ac, p, it)
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Draws only fenceType 1 (center point plus radius); other types, and icons outside "1" to
     * "4", add nothing. When the device is outside its fence, all icons share the same alert
     * colours instead of their own.
     */
    private fun addOtherCircle2(
        ac: Activity,
        p: FenceListBean, c5: Collar5InformationBean
    ) {
        if (p.fenceType == 1) {
            // For type 1 the fence payload must be a FenceDataBean, or this cast throws. Its point
            // passes through GPSUtil.gps84_To_bd09 before drawing.
            val cd: FenceDataBean = p.fenceData as FenceDataBean
            val bdLatLon = GPSUtil.gps84_To_bd09(cd.geoPoint.lat, cd.geoPoint.lon)
            val latlng = LatLng(
                bdLatLon[0],
                bdLatLon[1]
            )
            val isOutFallLine = c5.isOutFence
            when (p.icon) {
                "1" -> {
                    // The radius is truncated to an Int, so 100.7 becomes 100.
                    addOtherCircle3(
                        ac,
                        latlng,
                        cd.radius.toInt(),
                        imgRes = R.mipmap.icon_fence_home,
                        colorIn = if (isOutFallLine) R.color.c_FF6244_20 else R.color.c_3D84FE_10,
                        colorOut = if (isOutFallLine) R.color.c_FF6244 else R.color.c_3D84FE
                    )
                }

                "2" -> {
                    addOtherCircle3(
                        ac,
                        latlng,
                        cd.radius.toInt(),
                        imgRes = R.mipmap.icon_fence_pet,
                        colorIn = if (isOutFallLine) R.color.c_FF6244_20 else R.color.c_52D1AD_20,
                        colorOut = if (isOutFallLine) R.color.c_FF6244 else R.color.c_52D1AD
                    )
                }

                "3" -> {
                    addOtherCircle3(
                        ac,
                        latlng,
                        cd.radius.toInt(),
                        imgRes = R.mipmap.icon_fence_company,
                        colorIn = if (isOutFallLine) R.color.c_FF6244_20 else R.color.c_51ABD1_20,
                        colorOut = if (isOutFallLine) R.color.c_FF6244 else R.color.c_51ABD1
                    )
                }

                "4" -> {
                    addOtherCircle3(
                        ac,
                        latlng,
                        cd.radius.toInt(),
                        imgRes = R.mipmap.icon_fence_other,
                        colorIn = if (isOutFallLine) R.color.c_FF6244_20 else R.color.c_797AC9_20,
                        colorOut = if (isOutFallLine) R.color.c_FF6244 else R.color.c_797AC9
                    )
                }
            }
        }
    }

    /**
     * Adds one filled circle with a 1-width border plus a 40 dp square icon raised 20 dp above the
     * center, and records both for later removal.
     */
    private fun addOtherCircle3(
        ac: Activity,
        latlng: LatLng,
        radius: Int,
        imgRes: Int,
        colorIn: Int,
        colorOut: Int
    ) {
        val drawable = ac.resources.getDrawable(imgRes)
        // The resource must be a BitmapDrawable, or this cast throws.
        val bitmap = (drawable as BitmapDrawable).bitmap
        val bt = AppUtils.imageScale(
            bitmap,
            AppUtils.dp2Px(ac, 40f),
            AppUtils.dp2Px(ac, 40f),
        )

        val mCircle: Overlay
        //圆
        //circle
        val mCircleOption: OverlayOptions = CircleOptions()
            //设置圆心坐标
            //Set the origin of a circle
            .center(latlng)
            //设置圆的半径
            //Set the radius of a circle
            .radius(radius)
            //设置圆形区域填充颜色
            //Set round area fill color
            .fillColor(ac.resources.getColor(colorIn))
            //设置圆形边框颜色
            //Set circle border color
            .stroke(
                Stroke(
                    1,
                    ac.resources.getColor(colorOut)
                )
            )


        //marker
        val mMarker: Overlay

        val mMarkerOption: OverlayOptions = MarkerOptions()
            //设置Marker覆盖物的位置坐标
            //Set the location coordinates of the Marker coverage
            .position(latlng)
            .yOffset(
                AppUtils.dp2Px(
                    ac,
                    20f
                )
            )
            .icon(
                BitmapDescriptorFactory.fromBitmap(bt)
            )

        // Requires baiDu.map to be non-null; a null result cannot pass the non-null casts to
        // Circle and Marker.
        mCircle = baiDu.map?.addOverlay(mCircleOption) as Circle //画圆

        mMarker =
            baiDu.map?.addOverlay(mMarkerOption) as Marker //地图上增加Marker标记

        AppLog.Loge("测试", latlng.latitude.toString() + " --" + latlng.longitude)
        // Tracked so the next setFenceToMap call removes them.
        circles.add(mCircle as Circle)
        markers.add(mMarker as Marker)
        mMarker!!.isDraggable = false
        mMarker!!.perspective = false
    }


    /**
     * Joins the asset's lines with their line breaks dropped. On IOException it prints the trace
     * and returns whatever was read so far.
     */
    private fun getJson(fileName: String, ac: Activity): String {
        val stringBuilder = StringBuilder()
        //get assets manager
        val assetManager = ac.assets
        try {
            BufferedReader(
                InputStreamReader(
                    assetManager.open(fileName)
                )
            ).use { bf ->
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    /**
     * Runs at most once per view model after a success. Any exception in parsing or publishing is
     * swallowed, leaving isHasC9 false and sig unset.
     */
    fun getC9Details(ac: Activity) {
        if (isHasC9) {
            return
        }
        try {
            var json = getJson("unreal_device/c9.json", ac)
            var type = object : TypeToken<BaseBean<Collar5InformationBean>>() {}.type
            var bean = Gson().fromJson<BaseBean<Collar5InformationBean>>(json, type)


            // Its body runs only when Gson produced a bean from the asset text.
            if (bean != null) {
                //用中心的经纬度生成随机的，因为设置围栏需要中心点位置
                //利用中心的经纬度作为基点，取0.3公里内的随机点均匀分布
                //随机设置地址位置
                val ds = generateRandomCoordinates(
                    C5CenterVm.instance.locationLat,
                    C5CenterVm.instance.locationLon,
                    0.3
                )
                // The random point becomes the device position and, below, the fence center as
                // well, so the simulated device starts inside its own fence.
                bean.data.workInfo.lat = ds[0] as Double

                bean.data.workInfo.lon = ds[1] as Double


                //设置围栏
                val flist = ArrayList<FenceListBean>()


                val f1 = FenceListBean()
                f1.fenceType = 1
                f1.icon = "1"
                val c1 = FenceDataBean()
                // Fixed radius of 100.
                c1.radius = (100.00)
                val p1 = c1.Point()
                p1.lat = ds[0]
                p1.lon = ds[1]
                c1.geoPoint = p1
                f1.fenceData = c1
                // Marked active so setFenceToMap's isStatus filter draws it.
                f1.setStatus(true)

                flist.add(f1)
                // Published before setC5 so the fence list is already in place when c5Details
                // changes.
                fenceData.value = flist

                // The same bean goes to this view model and to the shared C5CenterVm registry.
                setC5(bean.data)
                val vm = C5CenterVm.instance
                vm.addC5(bean.data)
                // Set only once everything above has succeeded.
                isHasC9 = true
                // Buckets sig into levels: 30 gives 2, 80 gives 4, and 0 or any negative value
                // gives 0. A value above 100 matches no branch, so _sig keeps its previous value.
                when (bean.data.sig) {
                    in Int.MIN_VALUE..0 -> {
                        _sig.value = 0
                    }

                    in 1..25 -> {
                        _sig.value = 1
                    }

                    in 26..50 -> {
                        _sig.value = 2
                    }

                    in 51..75 -> {
                        _sig.value = 3
                    }

                    in 76..100 -> {
                        _sig.value = 4
                    }


                }


            }

        } catch (e: Exception) {

        }


    }

    /**
     * 开灯
     * Open lights
     */
    fun openLight(ac: Activity) {
        // Toggles the light flag: "on" becomes "off", while empty or any other value becomes "on".
        // upDateC5 then publishes the change; nothing happens while c5Details is null.
        val c5 = c5Details.value
        c5?.let {
            if (!TextUtils.isEmpty(it.getOnoffClfLight())) {
                if (it.getOnoffClfLight() == "on") {
                    it.setOnoffClfLight("off")
                } else {
                    it.setOnoffClfLight("on")
                }
            } else {
                it.setOnoffClfLight("on")
            }
            upDateC5()
        }
    }


    /**
     * 设置地图中心：判断地图中心是否刷新,只有在第一次进入的时候刷新
     * Map center: Determine whether the map center is refreshed, only when it is first entered
     */
    private var isFirst = false
    /**
     * Called from locationSuccess on every fix, but centers only once: the first time both the
     * device bean and a location are present. Later calls do nothing.
     */
    fun setMapCenter() {
        if (c5Details.value != null && _location.value != null) {
            if (!isFirst) {
                isFirst = true
                // Runs on viewModelScope, so the 2000 ms pulse is cancelled if the view model is
                // cleared.
                viewModelScope.launch {
                    _startLocation.value = 1
                    delay(2000)
                    _startLocation.value = 2
                }
                setMap()
            }
        }
    }


    private var marker: Marker? = null
    /**
     * Inside the mutex, converts the device position, or the shared center location when its lat
     * or lon is exactly 0.0, into map coordinates. For example, lat 0.0 with lon 116.0 falls back
     * to the center. Nothing happens when c5Details or workInfo is null.
     */
    fun addDeviceMarker(ac: Activity) {
        var bdLatLon: DoubleArray? = null
        var latlng: LatLng = LatLng(0.0, 0.0)
        viewModelScope.launch {
            mutex.withLock {
                val c5 = c5Details.value

                c5?.let { it ->
                    it.workInfo?.let { work ->
                        if (work.lat != 0.0 && work.lon != 0.0) {
                            //实时定位地址
                            bdLatLon =
                                GPSUtil.gps84_To_bd09(work.lat, work.lon)
                        } else {
                            //实时定位地址
                            bdLatLon = GPSUtil.gps84_To_bd09(
                                C5CenterVm.instance.locationLat, C5CenterVm.instance.locationLon
                            )
                        }


                        // latlng feeds both reverseGenCode and drawLine. drawLine recomputes the
                        // device point from workInfo, so with a 0.0 coordinate its line is
                        // zero-length rather than following this fallback.
                        latlng = LatLng(
                            bdLatLon!![0],
                            bdLatLon!![1]
                        )
                        reverseGenCode(latlng)
                        drawLine()
                        // The first call creates the marker. Later calls move it and rebuild its
                        // icon, so status or portrait changes appear without adding a second
                        // marker.
                        if (marker == null) {
                            getMarker(ac) { bp: BitmapDescriptor ->
                                val mMakerOption: OverlayOptions = MarkerOptions()
                                    // 设置Marker覆盖物的位置坐标
                                    // Set the location coordinates of the Marker coverage
                                    .position(latlng)
                                    .icon(bp)
                                var mMarker: Marker? =
                                    baiDu.map?.addOverlay(mMakerOption) // 地图上增加Marker标记
                                        as Marker
                                mMarker!!.isDraggable = false
                                mMarker!!.perspective = true
                                // Shifts the marker by 28 on the map's y offset so it is drawn
                                // higher than the point.
                                mMarker!!.yOffset = 28
                                mMarker!!.setToTop()
                                marker = mMarker
                            }
                        } else {

                            // Moves the marker first; getMarker then invokes its callback to swap
                            // the icon.
                            marker?.position = (latlng)
                            getMarker(ac) { bp ->
                                marker?.icon = bp
                                marker?.setToTop()
                            }
                        }


                    }

                }


            }


        }


    }


    /**
     * Inflates the marker layout, sets it from the bean, snapshots it into a descriptor and hands
     * it to callBck in the same call. When c5Details or workInfo is null, callBck is never
     * invoked.
     */
    suspend fun getMarker(
        ac: Activity,
        callBck: (p: BitmapDescriptor) -> Unit,
    ) {
        val c5 = c5Details.value
        c5?.let { c5it ->
            if (c5it.workInfo == null) {
                return
            }
            //插入Maker
            //Insert Maker
            var view = LayoutInflater.from(ac).inflate(R.layout.lay_marker_device, null)
            var ivPet: ImageView = view.findViewById<View>(R.id.iv_pet) as ImageView
            val ivTraction: ImageView =
                view.findViewById<View>(R.id.iv_traction) as ImageView
            val ivTraction2: ImageView =
                view.findViewById<View>(R.id.iv_traction2) as ImageView
            val ivAlarm: ImageView =
                view.findViewById<View>(R.id.iv_pet_back) as ImageView
            ivTraction2.visibility = View.GONE
            // Traction display is a stored per-device preference keyed by ShareUtil.TRACTION plus
            // the device code, defaulting to false.
            val isTraction = ShareUtil.getBoolean(ShareUtil.TRACTION + c5it.getDeviceCode(), false)
            val pet = c5it.pet
            var running = c5it.getStatus()
            // With traction on, status "on" shows iv_traction and any other status shows
            // iv_traction2; with traction off, both stay hidden.
            if (isTraction) {
                if (running == "on") {

                    ivTraction.visibility = View.VISIBLE
                    ivTraction2.visibility = View.GONE
                } else {
                    ivTraction2.visibility = View.VISIBLE
                    ivTraction.visibility = View.GONE
                }
            } else {
                ivTraction.visibility = View.GONE
                ivTraction2.visibility = View.GONE
            }

            // With no pet, ivPet keeps whatever the layout itself sets.
            if (pet != null) {
                if (!TextUtils.isEmpty(pet.portrait)) {
                    val petIcon = pet.portrait
                    ImageUtil.getMarkerCircleImageToIv(
                        ac,
                        ivPet,
                        petIcon ?: "",
                        R.mipmap.icon_pet2,
                        {})
                } else {
                    ivPet.setImageResource(R.mipmap.icon_pet2) //默认狗头
                    //Default Dog Head
                }
            }


            // Status "on" tints iv_pet_back with c_3D84FE; any other status, including null, uses
            // c_B7B7B7.
            if (running == "on") {
                ivAlarm.setColorFilter(ac.getResources().getColor(R.color.c_3D84FE))
            } else {
                ivAlarm.setColorFilter(ac.getResources().getColor(R.color.c_B7B7B7))
            }


            // The descriptor is a snapshot of the view at this moment.
            var descriptor = BitmapDescriptorFactory.fromView(view)
            callBck(descriptor)

        }


    }

    /**
     * Each fix is stored and then tried against the once-only centering in setMapCenter.
     */
    override fun locationSuccess(location: BDLocation) {
        _location.value = location
        setMapCenter()

    }


    /**
     * Unlike setMapCenter, recenters on every call, with the same 1 then 2 pulse.
     */
    fun location(ac: Activity) {
        setMap()
        viewModelScope.launch {
            _startLocation.value = 1
            delay(2000)
            _startLocation.value = 2
        }
    }

    fun toSport(ac: Activity, deviceCode: String) {
        toSportAct(ac, deviceCode)
    }

    /**
     * Opens the sport web page with a URL built from the device code and the stored user token;
     * one-step back is allowed and swipe-to-finish is off.
     */
    private fun toSportAct(ac: Activity, deviceCode: String) {
        val intent = Intent(ac, WebViewSportDataActivity::class.java)
        intent.putExtra("title", LangComm.getString("lang_key_625"))
        val core = AppUtils.getC5DataChatUrlStr(
            ac, deviceCode,
            DataUtils.getInstance(ac).userToke
        )
        intent.putExtra("html",core)
        intent.putExtra("canOneStepBack", true)
        intent.putExtra("canSwipeFinish", false)
        ac?.startActivity(intent)
    }

    /**
     * getIsOwner() must equal 1. The super result is returned whether or not click was set.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        //只有Owner用户才可以点击
        //Only Owner users can click
        if (device != null && device!!.getIsOwner() == 1) {
            _click.value = true

        }

        return super.onMarkerClick(marker)
    }


    /**
     * 开关寻宠模式,跳转到寻宠界面
     * Turn on/off the pet-seeking mode and jump to the pet-seeking interface
     */
    fun onOrOffLookForPet(ac: Activity, deviceCode: String) {
        toLookPetAct(ac, deviceCode)
    }

    /**
     * Passes the device code as a Serializable extra and type "WIFI" to the pet-seeking screen.
     */
    private fun toLookPetAct(ac: Activity, deviceCode: String) {
        val intent = Intent(ac, C9LookPetBaiduActivity::class.java)
        var bundle = Bundle()
        bundle.putSerializable("deviceCode", deviceCode)
        bundle.putString("type", "WIFI")
        intent.putExtras(bundle)
        ac?.startActivity(intent)
    }


    /**
     * The base class handles the event first; then false is posted here, and
     * onMapStatusChangeFinish posts true, so each gesture sends a matching pair.
     */
    override fun onMapStatusChangeStart(p0: MapStatus?) {
        super.onMapStatusChangeStart(p0)
        //地图滑动开始,发送拦截状态 false
        //The map starts sliding, post intercept state false
        EventBus.getDefault().post(InterceptBean(false));
    }

    override fun onMapStatusChangeFinish(p0: MapStatus?) {
        super.onMapStatusChangeFinish(p0)
        //地图滑动完成,发送拦截状态 true
        //The map slide is finished, post intercept state true
        EventBus.getDefault().post(InterceptBean(true));
    }


    //自己的位置点到宠物的位置进行划线
    private var lineColor: Int = -0x1
    /**
     * Takes effect on the next drawLine, not on a line already drawn.
     */
    fun setLineColor(c: Int) {
        lineColor = c
    }

    var mPolyline: Overlay? = null
    private var onLine: Boolean = false
    /**
     * true draws or redraws the line now; false removes it.
     */
    fun setDrawLine(isDraw: Boolean) {
        onLine = isDraw
        drawLine()
    }

    /**
     * The line runs from the shared center location to the device. When workInfo is missing or its
     * lat or lon is 0.0, both ends are the center point. The old polyline is removed before a new
     * one is added, so at most one stays drawn.
     */
    private fun drawLine() {
        if (onLine) {
            val bdLatLon = GPSUtil.gps84_To_bd09(
                C5CenterVm.instance.locationLat, C5CenterVm.instance.locationLon
            )

            val me = LatLng(
                bdLatLon!![0], bdLatLon!![1]
            )
            val c5 = c5Details.value
            var c: LatLng? = null
            if (c5 != null && c5.workInfo != null) {
                if (c5.workInfo.lat != 0.0 && c5.workInfo.lon != 0.0) {
                    //实时定位地址
                    val bdLatLon =
                        GPSUtil.gps84_To_bd09(c5.workInfo.lat, c5.workInfo.lon)
                    c = LatLng(
                        bdLatLon!![0], bdLatLon!![1]
                    )
                }
            }
            val petLatlng = c ?: me

            val points: MutableList<LatLng> = ArrayList()
            points.add(me)
            points.add(petLatlng)

            //设置折线的属性
            //Set the properties of a polyline
            val mOverlayOptions: OverlayOptions = PolylineOptions()
                    //设置折线宽度
                    //Set the polyline width
                    .width(20)
                    //设置折线颜色
                    //Set the polyline color
                    .color(lineColor)
                    //设置点坐标，点和点之间用直线连接
                    //Waypoint coordinates, dot and dot connected by a straight line
                    .points(points)


            mPolyline?.remove()
            baiDu.map?.let { mPolyline = it.addOverlay(mOverlayOptions) }


        } else {
            mPolyline?.remove()
        }
    }

    /**
     * Picks a uniform point in a box, not a circle, of plus or minus distance kilometres around
     * the center. For distance 0.3, the latitude offset is at most 0.3/6371 rad, about 0.0027
     * degrees. At latitude 60 the cosine halves the divisor, so the longitude offset reaches about
     * 0.0054 degrees.
     */
    private fun generateRandomCoordinates(
        centerLat: Double,
        centerLon: Double,
        distance: Double
    ): DoubleArray {
        val random = Random()
        // 地球半径，单位为千米
        val earthRadius = 6371.0

        // 按当前纬度把距离换算为经度方向的弧度
        val lonDegree = distance / (earthRadius * Math.cos(Math.toRadians(centerLat)))

        // 生成随机的纬度和经度偏移
        val latOffset = (random.nextDouble() * 2 - 1) * (distance / earthRadius)
        val lonOffset = (random.nextDouble() * 2 - 1) * (lonDegree)

        // 计算新的纬度和经度
        val newLat = centerLat + latOffset * (180 / Math.PI)
        val newLon = centerLon + lonOffset * (180 / Math.PI)

        return doubleArrayOf(newLat, newLon)
    }


    /**
     * Releases the geocoder created in init.
     */
    override fun onCleared() {
        super.onCleared()
        mcode?.destroy()
    }
}
