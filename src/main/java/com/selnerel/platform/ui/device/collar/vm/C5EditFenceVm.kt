/*
 * Backs a screen for creating or editing a collar's circular fence on a Baidu map. It loads the
 * device's fence list into LiveData and can draw those other fences as circle and marker overlays,
 * kept in lists so they can be hidden again. It also keeps one editable circle and its center
 * marker, which follow the map center as the user pans and are restyled in place when the radius
 * or type changes. Add and update send the form map to the server, post a SetFenceBean event on
 * success and close the activity after 1.5 seconds.
 */
package com.selnerel.platform.ui.device.collar.vm

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.Circle
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.CollarPermissionBean
import com.selnerel.platform.bean.FenceDataBean
import com.selnerel.platform.bean.FenceListBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.event_bus.SetFenceBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.home_page.vm.C5CenterVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.GPSUtil
import com.selnerel.platform.utils.LangComm
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class C5EditFenceVm : MapVm() {
    /**
     * Filled only by getFence. addOtherCircle removes the edited fence from this same list in
     * place, without emitting a new value, so observers still hold the shortened list.
     */
    internal val _fenceData = MutableLiveData<ArrayList<FenceListBean>>()
    var fenceData: LiveData<ArrayList<FenceListBean>> = _fenceData

    private val _location = MutableLiveData<BDLocation>()
    var location: LiveData<BDLocation> = _location

    /**
     * Holds only the overlays drawn for other fences (isAdd false), so showOtherFence(false) can
     * take them off the map while the editable circle stays.
     */
    private var circles = ArrayList<Circle>()
    private var markers = ArrayList<Marker>()
    /**
     * Guards addMapCircle so the editable circle is drawn once; no shown code sets it back to
     * false.
     */
    private var isAddCircle = false
    /** 当前显示的fence(创建/编辑) */
    var circleFence: Circle? = null
    /**
     * Paired with circleFence. It is set by addMapCircle or by addOtherCircle3 with isAdd true,
     * and moved together with it in onMapStatusChange.
     */
    private var centerMarker: Marker? = null

    /**
     * Posts the deviceCode to the fence list endpoint and replaces fenceData with the result.
     * Failures are ignored, so fenceData keeps whatever it held before.
     */
    fun getFence(ac: Activity, deviceCode: String) {
        val type = object : TypeToken<BaseBean<ArrayList<FenceListBean>>>() {}.type
        val params = RequestParameter()
        params.addParam("deviceCode", deviceCode)
        params.setUrl(HttpApi.C_FENCE_LIST)
        HttpClient.getInstance().postData(params, object : OkHttpCallBck<ArrayList<FenceListBean>>(type) {
            override fun onSuccess(data: ArrayList<FenceListBean>) {
                _fenceData.value = data
            }

            override fun onFail(iStatus: Int, msg: String) {

            }

        })
    }

    fun setShowFence(show: Boolean) {
        if (show) {
            _fenceData.value?.forEach {

            }
        }
    }

    // 创建围栏
    val key_deviceCode = "deviceCode"
    /**
     * Keys for the map passed to addFence and updateFence; every entry in that map is sent as a
     * request parameter unchanged.
     */
    val key_name = "name"
    val key_icon = "icon"
    val key_fenceData = "fenceData"
    val key_shape = "shape"
    val key_fenceType = "fenceType"
    val key_status = "status"

    /**
     * Rejects the form with a toast when the name is empty or equals the lang_key_407 text;
     * nothing is sent in that case. Otherwise it shows loading and posts all map entries.
     */
    fun addFence(ac: Activity, map: HashMap<String, String>) {
        val name = map.get(key_name)
        if (TextUtils.isEmpty(name) || name?.equals(LangComm.getString("lang_key_407")) == true) {
            ToastView.showWrong(ac, LangComm.getString("lang_key_553"))
            return
        }
        // The response is parsed as CollarPermissionBean, but onSuccess does not read it.
        val type = object : TypeToken<BaseBean<CollarPermissionBean>>() {}.type
        setLoading(LoadingInfo(isShow = true))
        HttpClient.getInstance().postData(RequestParameter().apply {
            map.forEach {
                addParam(it.key, it.value)
            }
            setUrl(HttpApi.ADD_FENCE)
        }, object : OkHttpCallBck<CollarPermissionBean>(type) {
            override fun onSuccess(data: CollarPermissionBean) {
                // Event code 3 marks an added fence; updateFence posts 2.
                EventBus.getDefault().post(SetFenceBean(3))
                // Loading stays visible during the 1500 ms wait before the activity closes. If the
                // view model is cleared first, viewModelScope cancels this coroutine, and this
                // path never finishes the activity.
                viewModelScope.launch {
                    delay(1500)
                    setLoading(LoadingInfo(isShow = false))
                    ac.finish()
                }
            }

            // On failure loading is hidden and the server status and message are toasted; the
            // activity stays open so the user can retry.
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(isShow = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }
        })
    }

    // 更新围栏
    fun updateFence(ac: Activity, map: HashMap<String, String>) {

        // Same name check as addFence, then the map entries go to the update endpoint.
        val name = map.get(key_name)
        if (TextUtils.isEmpty(name) || name?.equals(LangComm.getString("lang_key_407")) == true) {
            ToastView.showWrong(ac, LangComm.getString("lang_key_553"))
            return
        }
        // Typed as Any? because only success or failure matters here.
        val type = object : TypeToken<BaseBean<Any?>>() {}.type
        setLoading(LoadingInfo(isShow = true))
        HttpClient.getInstance().postData(RequestParameter().apply {
            map.forEach {
                addParam(it.key, it.value)
            }
            setUrl(HttpApi.C_FENCE_UPDATE)
        }, object : OkHttpCallBck<Any?>(type) {
            override fun onSuccess(data: Any?) {
                EventBus.getDefault().post(SetFenceBean(2))
                viewModelScope.launch {
                    delay(1500)
                    setLoading(LoadingInfo(isShow = false))
                    ac.finish()
                }
            }

            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(isShow = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }
        })
    }

    /**
     * Override of MapVm's location callback; each fix is published to location observers.
     */
    override fun locationSuccess(location: BDLocation) {
        _location.value = location
    }

    /**
     * 显示其他围栏
     */
    fun showOtherFence(ac: Activity, show: Boolean, fenceId: String) {
        // Passing true draws every loaded fence except fenceId; passing false removes the overlays
        // kept in circles and markers.
        if (show) {
            // 添加其他围栏的圆
            addOtherCircle(ac, fenceId)
        } else {
            circles.forEach {
                it.remove()
            }
            markers.forEach {
                it.remove()
            }
        }
    }

    /**
     * 添加其他围栏的圆
     */
    private fun addOtherCircle(ac: Activity, fenceId: String) {
        _fenceData.value?.let {
            // Drops the fence being edited so it is not drawn twice. Example: list [A, B, C] with
            // fenceId B leaves [A, C], and both are drawn as other fences.
            val index = it.indexOfFirst { bean -> fenceId == bean.fenceID }
            if (index != -1) {
                it.removeAt(index)
            }
            it.forEach { bean ->
                addOtherCircle2(ac, bean, false)
            }

        }
    }

    /**
     * 添加其他围栏的圆
     */
    fun addOtherCircle2(ac: Activity, fenceListBean: FenceListBean, isAdd: Boolean) {
        // Only fenceType 1 is drawn. fenceData is turned into a string and parsed as JSON into
        // FenceDataBean, and a null parse result draws nothing.
        if (fenceListBean.fenceType != 1) return
        val str = fenceListBean.fenceData.toString()
        val fenceBean = Gson().fromJson(str, FenceDataBean::class.java)
        AppLog.Loge("weilan", fenceListBean.toString())
        fenceBean?.let { fence ->
            val gps = GPSUtil.gps84_To_bd09(fence.geoPoint.lat, fence.geoPoint.lon)
            val latLng = LatLng(gps[0], gps[1])
            // The icon code picks the marker image and the fill and stroke colors; any other code
            // draws nothing. toInt truncates the radius, so 150.9 becomes 150.
            when (fenceListBean.icon) {
                "1" -> {
                    addOtherCircle3(
                        ac,
                        latLng,
                        fence.radius.toInt(),
                        R.mipmap.icon_fence_home,
                        R.color.c_3D84FE_10,
                        R.color.c_3D84FE,
                        isAdd
                    )
                }

                "2" -> {
                    addOtherCircle3(
                        ac,
                        latLng,
                        fence.radius.toInt(),
                        R.mipmap.icon_fence_pet,
                        R.color.c_52D1AD_20,
                        R.color.c_52D1AD,
                        isAdd
                    )
                }

                "3" -> {
                    addOtherCircle3(
                        ac,
                        latLng,
                        fence.radius.toInt(),
                        R.mipmap.icon_fence_company,
                        R.color.c_51ABD1_20,
                        R.color.c_51ABD1,
                        isAdd
                    )
                }

                "4" -> {
                    addOtherCircle3(
                        ac,
                        latLng,
                        fence.radius.toInt(),
                        R.mipmap.icon_fence_other,
                        R.color.c_797AC9_20,
                        R.color.c_797AC9,
                        isAdd
                    )
                }
            }
        }
    }

    /** 添加用来展示的circle和center */
    private fun addOtherCircle3(
        ac: Activity,
        latLng: LatLng,
        radius: Int,
        icon: Int,
        circleFillColor: Int,
        circleStrokeColor: Int,
        isAdd: Boolean
    ) {
        // The icon bitmap is scaled to 40dp square. The marker's yOffset of 20dp equals half that
        // height.
        val b =
            (ac.resources.getDrawable(icon) as BitmapDrawable).bitmap
        val bitmap = AppUtils.imageScale(
            b,
            AppUtils.dp2Px(ac, 40f),
            AppUtils.dp2Px(ac, 40f)
        )
        val markerOption = MarkerOptions()
            .position(latLng)
            .yOffset(AppUtils.dp2Px(ac, 20f))
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        // 画围栏
        val mOption3 = CircleOptions().center(latLng)//圆心
            .radius(radius)//半径
            .fillColor(ac.resources.getColor(circleFillColor)) //填充颜色
            .stroke(
                Stroke(
                    1,
                    ac.resources.getColor(circleStrokeColor)
                )
            ) //边框宽度和颜色

        // Both overlays are added to the map and cast to their overlay types.
        val circle = baiDu.map?.addOverlay(mOption3) as Circle
        val marker: Marker = baiDu.map?.addOverlay(markerOption) as Marker
        // With isAdd true the pair becomes the editable fence and the map is animated to its
        // center at C5CenterVm's zoom. Because onMapStatusChange moves the editable circle to the
        // map center, centering on latLng keeps it where it was saved.
        if (isAdd) {
            circleFence = circle
            centerMarker = marker
            val mapstatus = MapStatus.Builder().target(latLng)
                .zoom(C5CenterVm.instance.mapZoom).build()
            //对地图的中心点进行移动
            baiDu.map?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapstatus))
        } else {
            // Other fences are kept here only so showOtherFence(false) can remove them.
            circles.add(circle)
            markers.add(marker)
        }
        marker.setDraggable(false)
        marker.setPerspective(false)
    }


    /**
     * Draws the editable circle in the home style on the first call only; later calls do nothing
     * until isAddCircle changes. This marker has no yOffset, unlike the ones drawn by
     * addOtherCircle3.
     */
    fun addMapCircle(ac: Activity, latLng: LatLng, radius: Int) {
        if (!isAddCircle) {
            val b =
                (ac.resources.getDrawable(R.mipmap.icon_fence_home) as BitmapDrawable).bitmap
            val bitmap = AppUtils.imageScale(
                b,
                AppUtils.dp2Px(ac, 40f),
                AppUtils.dp2Px(ac, 40f)
            )
            val markerOption = MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            // 画围栏
            val mOption3 = CircleOptions().center(latLng)//圆心
                .radius(radius)//半径
                .fillColor(ac.resources.getColor(R.color.c_3D84FE_10)) //填充颜色
                .stroke(Stroke(1, ac.resources.getColor(R.color.c_3D84FE))) //边框宽度和颜色

            circleFence = baiDu.map?.addOverlay(mOption3) as Circle
            centerMarker = baiDu.map?.addOverlay(markerOption) as Marker
            centerMarker?.setDraggable(false)
            centerMarker?.setPerspective(false)
            // Centers the map on the new circle so later pans move it from that point.
            val mapstatus = MapStatus.Builder().target(latLng)
                .zoom(C5CenterVm.instance.mapZoom).build()
            //对地图的中心点进行移动
            baiDu.map?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapstatus))
            isAddCircle = true
        }
    }

    /**
     * Resizes only the editable circle; it does nothing before addMapCircle or an isAdd draw has
     * set circleFence.
     */
    fun setCircle(radius: Int) {
        circleFence?.setRadius(radius)
    }

    /**
     * Restyles the editable circle and swaps its marker icon for codes 1 to 4, matching the icon
     * codes in addOtherCircle2. Other codes leave it unchanged. The marker is only updated inside
     * circleFence's apply, so without a circle nothing changes.
     */
    fun setCircleType(ac: Activity, fenceType: Int) {
        circleFence?.apply {
            when (fenceType) {
                // 家
                1 -> {
                    fillColor = ac.resources.getColor(R.color.c_3D84FE_10)
                    stroke = Stroke(1, ac.resources.getColor(R.color.c_3D84FE))
                    centerMarker?.setIcon(
                        BitmapDescriptorFactory.fromBitmap(
                            getCircleIcon(
                                ac, R.mipmap.icon_fence_home
                            )
                        )
                    )
                }

                // 宠物
                2 -> {
                    fillColor = ac.resources.getColor(R.color.c_52D1AD_20)
                    stroke = Stroke(1, ac.resources.getColor(R.color.c_52D1AD))
                    centerMarker?.setIcon(
                        BitmapDescriptorFactory.fromBitmap(
                            getCircleIcon(
                                ac, R.mipmap.icon_fence_pet
                            )
                        )
                    )
                }
                // 公司
                3 -> {
                    fillColor = ac.resources.getColor(R.color.c_51ABD1_20)
                    stroke = Stroke(1, ac.resources.getColor(R.color.c_51ABD1))
                    centerMarker?.setIcon(
                        BitmapDescriptorFactory.fromBitmap(
                            getCircleIcon(
                                ac, R.mipmap.icon_fence_company
                            )
                        )
                    )
                }
                // 其他
                4 -> {
                    fillColor = ac.resources.getColor(R.color.c_797AC9_20)
                    stroke = Stroke(1, ac.resources.getColor(R.color.c_797AC9))
                    centerMarker?.setIcon(
                        BitmapDescriptorFactory.fromBitmap(
                            getCircleIcon(
                                ac, R.mipmap.icon_fence_other
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Same 40dp scaling used for the marker icons when they are drawn.
     */
    private fun getCircleIcon(ac: Activity, icon: Int): Bitmap {
        val b =
            (ac.resources.getDrawable(icon) as BitmapDrawable).bitmap
        return AppUtils.imageScale(
            b,
            AppUtils.dp2Px(ac, 40f),
            AppUtils.dp2Px(ac, 40f)
        )
    }

    /**
     * Moves the editable circle and its marker to each new map center, so the user places the
     * fence by panning the map. A null status or a missing circle leaves them as they are.
     */
    override fun onMapStatusChange(mapStatus: MapStatus?) {
        super.onMapStatusChange(mapStatus)
        mapStatus?.let { status ->
            centerMarker?.setPosition(status.target)
            circleFence?.setCenter(status.target)
        }
    }
}
