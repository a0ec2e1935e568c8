/*
 * Backs a home map screen for one collar device. It keeps the device details held in c5Details
 * current from server replies, Bluetooth replies and pushed device lists. It draws fence circles,
 * a device marker and an optional line to the user's position on the Baidu map. Fence actions go
 * through FenceVm or the fence update endpoint; on success they change the device's fence status,
 * redraw the fences and publish the details with upDateC5. Most other actions (light, urgency
 * mode, location, sport page) first check C5PermissionVm, then call the server or send a Bluetooth
 * order, and show progress through setLoading. Fence alarms compare the device's out-of-fence flag
 * with per-device flags in Constant.ALTER_IN and Constant.ALTER_OUT and post an EventBus message.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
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
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.BleFootStepData
import com.selnerel.platform.bean.BleQueryBean
import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.bean.CollarAlarm
import com.selnerel.platform.bean.FenceDataBean
import com.selnerel.platform.bean.FenceListBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.Location
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.bean.RealLocation
import com.selnerel.platform.bean.event_bus.BaseMsgBean
import com.selnerel.platform.bean.event_bus.InterceptBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.collar.C5EditFenceAct
import com.selnerel.platform.ui.device.collar.C5FenceHomeAct
import com.selnerel.platform.ui.device.collar.WebViewSportDataActivity
import com.selnerel.platform.ui.device.collar.look_pet.Collar5LookPetBaiduActivity
import com.selnerel.platform.ui.device.collar.vm.C5PermissionVm
import com.selnerel.platform.ui.device.collar.vm.MapVm
import com.selnerel.platform.ui.pet.BindPetAct
import com.selnerel.platform.ui.pet.PetInfoActivity
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.ble.BleConnectCallBack
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.ble.BleSendCallBack
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.BleOrderUtils
import com.selnerel.platform.utils.Constant
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.GPSUtil
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.NetStateUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

/**
 * Builds on MapVm, which supplies c5Details, setC5, upDateC5, setLoading, setMap and the baiDu map
 * holder used throughout this class.
 */
class HomeC9Vm : MapVm() {

    val _sig = MutableLiveData<Int>()
    var sig: LiveData<Int> = _sig
    /**
     * Written only by locationSuccess; setMapCenter waits until this holds a value before it
     * centres the map.
     */
    private val _location = MutableLiveData<BDLocation>()

    var location: LiveData<BDLocation> = _location

    /**
     * mPetInfoList on the next line reads petInfoVm while the view model is being built, so this
     * lazy instance is created at construction rather than on first use.
     */
    val petInfoVm by lazy { GetPetByDeviceCodeVm() }
    var mPetInfoList: LiveData<List<PetInfo>> = petInfoVm.petVm.mPetInfoList

    /**
     * Set to true by onMarkerClick, and only when the current device's isOwner equals 1.
     */
    private val _click = MutableLiveData<Boolean>()
    var click: LiveData<Boolean> = _click

    /**
     * Progress of the location request in getCurrentLocation: 1 while the request runs, 2 after
     * success, 3 after any failure.
     */
    val _startLocation = MutableLiveData<Int>()
    var startLocation: LiveData<Int> = _startLocation

    //***********************************围栏+警报**********************************************
    val fenceVm = FenceVm()
    /**
     * Shared singleton that answers the fence, sport and urgency permission checks and shows the
     * permission dialog when a check fails.
     */
    private val c5Permission = C5PermissionVm.instance
    /**
     * fenceData, alarm and offFence point at FenceVm's own LiveData objects, so fence updates made
     * inside fenceVm show up here without any copying.
     */
    var fenceData = fenceVm.fenceData
    var alarm = fenceVm.alarm
    var offFence = fenceVm.offFence
    /**
     * Set to true by setFence after a successful switch, but only when the caller passed
     * updateFence = true.
     */
    private val _needUpdateFence = MutableLiveData<Boolean>()
    var needUpdateFence: LiveData<Boolean> = _needUpdateFence

    //***********************************围栏+警报**********************************************

    //定位
    var mcode: GeoCoder? = GeoCoder.newInstance()

    /**
     * Filled by the reverse geocode listener after a lookup with no error; a failed lookup leaves
     * the previous address in place.
     */
    var address: String? = null

    /**
     * Must run before reverseGenCode is used; otherwise the geocoder has no listener and the
     * address never gets filled.
     */
    fun setOnGeoListener() {
        mcode?.setOnGetGeoCodeResultListener(listener)
    }

    /**
     * Asynchronous lookup that searches within 100 metres of latLng; the result reaches the
     * listener below, not the caller.
     */
    fun reverseGenCode(latLng: LatLng) {
        mcode?.reverseGeoCode(
            ReverseGeoCodeOption()
                .location(latLng)// 地理坐标
                .radius(100)// 查询范围，单位米
        )
    }

    /**
     * Only reverse results are used; forward geocode results are ignored.
     */
    private val listener = object : OnGetGeoCoderResultListener {
        override fun onGetGeoCodeResult(p0: GeoCodeResult?) {
        }

        override fun onGetReverseGeoCodeResult(p0: ReverseGeoCodeResult?) {
            p0?.let {
                if (it.error == SearchResult.ERRORNO.NO_ERROR) {
                    address = it.address
                }
            }

        }

    }

    /**
     * Values for the operateCode parameter of the location endpoint; getCurrentLocation sends
     * operateCode_real.
     */
    var operateCode_real = "real"
    var operateCode_query = "query"

    /**
     * Passes the call to fenceVm.getFenceData with an empty callback and false; the resulting list
     * is read back through fenceData.
     */
    fun getFence(ac: Activity, deviceCode: String) {
        fenceVm.getFenceData(ac, deviceCode, { }, false)
    }

    fun deleteFence(fenceId: String) {
        fenceVm.deleteFence(fenceId)
    }

    fun setFence(fenceId: String, fenceStatus: Boolean) {
        fenceVm.setFence(fenceId, fenceStatus)
    }

    /**
     * Every fence circle and icon marker added by addOtherCircle3 is tracked here, so
     * setFenceToMap can remove the old overlays before drawing new ones.
     */
    private val circles = ArrayList<Circle>()
    private val markers = ArrayList<Marker>()
    /**
     * Lets only one addDeviceMarker coroutine at a time check and create the single device marker.
     */
    private val mutex = Mutex()
    /**
     * Polyline colour used by drawLine; it starts as white and setLineColor changes it.
     */
    private var lineColor = Color.WHITE
    /**
     * Needs both the fence list and the device details. When both are present, the old fence
     * overlays are always removed first. New ones are drawn only when the device's fenceStatus is
     * "on" and at least one fence is enabled. Example: status "off" with two enabled fences leaves
     * the map with no fence overlays. After drawing, checkFence is started.
     */
    fun setFenceToMap(ac: Activity) {
        fenceData.value?.let { list ->
            c5Details.value?.let { c5 ->
                circles.forEach {
                    it.remove()
                }
                markers.forEach {
                    it.remove()
                }
                circles.clear()
                markers.clear()
                if (!TextUtils.isEmpty(c5.fenceStatus)) {
                    if (c5.fenceStatus == "on") {
                        if (list.any { it.isStatus }) {
                            list.forEach { fen ->
                                if (fen.isStatus) {
                                    addOtherCircle2(ac, fen, c5)
                                }
                            }
                            // checkFence only polls while checking is true, so this call does
                            // nothing unless another caller has set that flag.
                            checkFence(ac, c5.deviceCode, c5.fenceStatus)
                        }
                    }

                }
            }
        }
    }

    /**
     * Draws only fences whose fenceType is 1. The fence's fenceData is turned to text and parsed
     * as FenceDataBean, so it must serialise to the JSON shape of that bean.
     */
    private fun addOtherCircle2(
        ac: Activity,
        fenceListBean: FenceListBean,
        c5: Collar5InformationBean
    ) {

        //坐标

        if (fenceListBean.fenceType == 1) {

            val fenceData = fenceListBean.fenceData.toString()
            val data = Gson().fromJson(fenceData, FenceDataBean::class.java)
            if (data != null) {
                // The result is read as an array of latitude at index 0 and longitude at index 1,
                // converted into the map's BD-09 coordinates.
                val lastLatLng = GPSUtil.gps84_To_bd09(
                    data.geoPoint.lat, data.geoPoint.lon
                )
                val fenceLatLng = LatLng(lastLatLng[0], lastLatLng[1])
                val isC5OutFence = c5.isOutFence
                // Icon values "1" to "4" choose the icon and colour pair; any other value draws
                // nothing. When the device is outside the fence, every icon uses the c_FF6244
                // colours instead of its own. The radius is truncated to whole metres, for example
                // 150.7 becomes 150.
                when (fenceListBean.icon) {
                    "1" -> {
                        addOtherCircle3(
                            ac,
                            fenceLatLng,
                            data.radius.toInt(),
                            R.mipmap.icon_fence_home,
                            if (isC5OutFence) R.color.c_FF6244_20 else R.color.c_3D84FE_10,
                            if (isC5OutFence) R.color.c_FF6244 else R.color.c_3D84FE
                        )
                    }

                    "2" -> {
                        addOtherCircle3(
                            ac,
                            fenceLatLng,
                            data.radius.toInt(),
                            R.mipmap.icon_fence_pet,
                            if (isC5OutFence) R.color.c_FF6244_20 else R.color.c_52D1AD_20,
                            if (isC5OutFence) R.color.c_FF6244 else R.color.c_52D1AD
                        )
                    }

                    "3" -> {
                        addOtherCircle3(
                            ac,
                            fenceLatLng,
                            data.radius.toInt(),
                            R.mipmap.icon_fence_company,
                            if (isC5OutFence) R.color.c_FF6244_20 else R.color.c_51ABD1_20,
                            if (isC5OutFence) R.color.c_FF6244 else R.color.c_51ABD1
                        )
                    }

                    "4" -> {
                        addOtherCircle3(
                            ac,
                            fenceLatLng,
                            data.radius.toInt(),
                            R.mipmap.icon_fence_other,
                            if (isC5OutFence) R.color.c_FF6244_20 else R.color.c_797AC9_20,
                            if (isC5OutFence) R.color.c_FF6244 else R.color.c_797AC9
                        )
                    }
                }
            }
        }
    }

    /**
     * Chooses which fence alarm to post from the device's out-of-fence flag and the per-device
     * flags in Constant.ALTER_IN and Constant.ALTER_OUT. This method reads those flags but never
     * sets them; removeAlter clears them. An empty deviceCode counts as both flags being false.
     */
    private fun setAlter(c5: Collar5InformationBean) {
        val isOutFence = c5.isOutFence
        if (!isOutFence) {
            // The ALTER_IN lookup can return null, so the check below uses != true rather than a
            // plain negation.
            val isAlterIn = if (TextUtils.isEmpty(c5.deviceCode)) {
                false
            } else Constant.ALTER_IN[c5.deviceCode]
            val isAlterOut = if (TextUtils.isEmpty(c5.deviceCode)) {
                false
            } else Constant.ALTER_OUT[c5.deviceCode] ?: false
            // Inside the fence, the type 41 alarm is posted only when ALTER_OUT is true for this
            // device and ALTER_IN is not.
            if (isAlterIn != true && isAlterOut) {
                //推送
                val deviceAlarm = CollarAlarm().apply {
                    isPush = true
                    deviceCode = c5.deviceCode
                    alarmTime = System.currentTimeMillis()
                    type = 41
                }
                EventBus.getDefault().post(BaseMsgBean(deviceAlarm, 2305))
            }
        } else {
            val isAlterOut = if (TextUtils.isEmpty(c5.deviceCode)) {
                false
            } else Constant.ALTER_OUT[c5.deviceCode]
            AppLog.Loge("报警：", isAlterOut.toString())
            // Outside the fence, the type 40 alarm is posted unless ALTER_OUT is already true.
            // Example: a missing entry gives null, which is not true, so the alarm is posted.
            if (isAlterOut != true) {
                //推送
                val deviceAlarm = CollarAlarm().apply {
                    isPush = true
                    deviceCode = c5.deviceCode
                    alarmTime = System.currentTimeMillis()
                    type = 40
                }
                EventBus.getDefault().post(BaseMsgBean(deviceAlarm, 2305))
            }
        }

    }


    /**
     * Adds one fence as two overlays: a filled circle of radius metres with a 1-pixel stroke, and
     * an icon marker at the centre. Both are recorded so they can be removed later. The colour
     * arguments are resource ids, resolved here through getColor.
     */
    private fun addOtherCircle3(
        ac: Activity,
        latLng: LatLng,
        radius: Int,
        iconRes: Int,
        fillColor: Int,
        strokeColor: Int
    ) {

        val drawable = ac.resources.getDrawable(iconRes)
        // The cast requires iconRes to be a bitmap drawable; a vector or other drawable type would
        // throw here.
        val bitmapDrawable: BitmapDrawable = drawable as BitmapDrawable
        var bitmap: Bitmap =
            AppUtils.imageScale(
                bitmapDrawable.bitmap,
                AppUtils.dp2Px(ac, 40f),
                AppUtils.dp2Px(ac, 40f)
            )
        //圆心
        val circleOption = CircleOptions().center(latLng)
            //半径
            .radius(radius)
            .fillColor(ac.resources.getColor(fillColor))
            .stroke(
                Stroke(
                    1,
                    ac.resources.getColor(strokeColor)
                )
            )

        //标记

        val markerOption = MarkerOptions().apply {
            position(latLng)
            // The icon is scaled to 40 dp square and moved by 20 dp, which is half its height.
            yOffset(AppUtils.dp2Px(ac, 20f))
            icon(
                BitmapDescriptorFactory.fromBitmap(bitmap)
            )
        }
        val circle = baiDu.map?.addOverlay(circleOption) as Circle
        val marker = baiDu.map?.addOverlay(markerOption) as Marker
        AppLog.Loge("测试", latLng.latitude.toString() + " --" + latLng.longitude)
        circles.add(circle)
        markers.add(marker)
        marker.isDraggable = false
        marker.isPerspective = false
    }

    /**
     * Read by onMarkerClick to check ownership; it must be assigned from outside before marker
     * clicks can have any effect.
     */
    var device: HomeDevice? = null


    /**
     * Without fence permission, the permission dialog is shown. With permission but a null or
     * empty fence list, the fence editor opens so a fence can be added. Otherwise the fence status
     * is switched through setFenceStatus.
     */
    fun onOffFence(
        ac: Activity,
        deviceCode: String,
        device: HomeDevice,
        isNeedToFence: Boolean,
        updateFence: Boolean
    ) {
        if (c5Permission.hanFencePer(ac, deviceCode)) {

            val list = fenceVm.fenceData.value
            if (list == null){

                toAddFenceAct(ac, deviceCode)
                return
            }
            if (list.isEmpty()) {
                toAddFenceAct(ac, deviceCode)
                return
            }
            setFenceStatus(ac, deviceCode, isNeedToFence, updateFence)
        } else {
            c5Permission.showDialog(ac, device)
        }
    }

    /**
     * Opens the fence editor for deviceCode; onOffFence uses it when there are no fences yet.
     */
    private fun toAddFenceAct(ac: Activity, deviceCode: String) {
        val intent = Intent(ac, C5EditFenceAct::class.java)
        intent.putExtra("deviceCode", deviceCode)
        ac.startActivity(intent)
    }

    /**
     * Opens the fence list screen; setFenceStatus uses it when it cannot tell which fence to
     * enable.
     */
    private fun toAct(ac: Activity, deviceCode: String) {
        val intent = Intent(ac, C5FenceHomeAct::class.java)
        intent.putExtra("deviceCode", deviceCode)
        ac.startActivity(intent)
    }

    /**
     * Keeps the checkFence loop running. setFenceStatus sets it to false before switching, and the
     * first successful poll also sets it to false.
     */
    var checking = false
    /**
     * Enables the first fence in the list on the server. Only after that succeeds does
     * autoOpenFence turn the device's fence switch on. An empty or missing list returns before the
     * loading state is shown.
     */
    fun autoOnFence(ac: Activity, deviceCode: String) {
        val f = fenceData.value?.firstOrNull() ?: return
        setLoading(LoadingInfo(loading = true))
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("fenceID", f.fenceID).addParam("status", "true")
            .setUrl(HttpApi.C_FENCE_UPDATE)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any>(type) {
            override fun onFail(code: Int, msg: String) {
                setLoading(LoadingInfo(loading = false))
            }

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(loading = false))
                autoOpenFence(ac, deviceCode)

            }
        })
    }

    /**
     * Always asks for "on", unlike setFenceStatus, which toggles. The success steps match setFence
     * except that needUpdateFence is not signalled.
     */
    fun autoOpenFence(ac: Activity, deviceCode: String) {
        val c5Info = c5Details.value ?: return
        var s = "on"
        fenceVm.onOffFence(ac, deviceCode, s, {
            setLoading(LoadingInfo(loading = it))
        }, {
            if (it) {
                removeAlter(deviceCode)
                c5Info.fenceStatus = s
                setFenceToMap(ac)
                upDateC5()
            }
        })
    }

    /**
     * Toggles the device's fence switch: s becomes the opposite of the current fenceStatus, or
     * "on" when it is empty. Turning off, or turning on while some fence is enabled, goes straight
     * to setFence. Turning on with no enabled fence needs isNeedToFence; then a single fence is
     * enabled first, while a missing list or several fences open the fence list. Example: status
     * "off", two disabled fences, isNeedToFence true, so the fence list opens.
     */
    fun setFenceStatus(
        ac: Activity,
        deviceCode: String,
        isNeedToFence: Boolean,
        updateFence: Boolean
    ) {
        //如果要打开围栏，先查询围栏是否存在，否则先添加围栏

        //然后再打开或者移除
        val c5Info = c5Details.value ?: return
        var s = "on"
        if (!TextUtils.isEmpty(c5Info.fenceStatus)) {
            if (c5Info.fenceStatus == "on") {
                s = "off"
            } else {
                s = "on"
            }
        }
        var isOff = true
        if (s == "on") {
            // A missing fence list counts as having no enabled fence.
            isOff = fenceData.value?.any { it.isStatus } ?: false
        }
        if (isOff) {
            checking = false
            setFence(ac, deviceCode, s, c5Info, updateFence)
            return
        }
        if (isNeedToFence) {
            val list = fenceData.value
            if (list == null) {
                toAct(ac, deviceCode)
                return
            }
            if (list.size == 1) {
                setFenceStatus(ac, list[0], true, deviceCode, s, c5Info, updateFence)
            } else {
                toAct(ac, deviceCode)
            }
        }
    }

    /**
     * Enables or disables one fence on the server with status onOrOff. Only after that succeeds
     * does it apply s to the device through setFence. On failure it only clears the loading state.
     */
    private fun setFenceStatus(
        ac: Activity,
        f: FenceListBean,
        onOrOff: Boolean,
        deviceCode: String,
        s: String,
        it: Collar5InformationBean,
        updateFence: Boolean
    ) {
        setLoading(LoadingInfo(loading = true))
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("fenceID", f.fenceID).addParam("status", onOrOff.toString())
            .setUrl(HttpApi.C_FENCE_UPDATE)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any>(type) {
            override fun onFail(code: Int, msg: String) {
                setLoading(LoadingInfo(loading = false))
            }

            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(loading = false))
                setFence(ac, deviceCode, s, it, updateFence)
            }
        })
    }

    /**
     * Runs the alarm check only while the device's fenceStatus is "on" and the fence list exists
     * with at least one enabled fence. A null list fails the first comparison, because null ==
     * false is false, so the second condition is what stops it.
     */
    fun waringC5() {
        if (c5Details.value?.fenceStatus.isNullOrEmpty() || c5Details.value?.fenceStatus != "on") {
            return
        }
        if (fenceData.value?.any {
                it.isStatus
            } == false || fenceData.value == null) {
            return
        }
        c5Details.value?.let {
            setAlter(it)
        }
    }

    private var getC5Info = false
    fun setStatusGetC5(get: Boolean) {
        getC5Info = get
    }

    /**
     * Switches the device's fence to s through fenceVm. The first lambda's it is the loading flag,
     * while the second lambda names its result success, so it there still means the
     * Collar5InformationBean passed in. On success, the alarm flags are cleared so the next
     * waringC5 starts fresh, s is written into that bean, the fences are redrawn and the details
     * are published.
     */
    fun setFence(
        ac: Activity,
        deviceCode: String,
        s: String,
        it: Collar5InformationBean,
        updateFence: Boolean
    ) {
        fenceVm.onOffFence(ac, deviceCode, s, {
            setLoading(LoadingInfo(loading = it))
        }, { success ->
            if (success) {
                removeAlter(deviceCode)
                it.fenceStatus = s
                setFenceToMap(ac)
                upDateC5()
                if (updateFence) {
                    _needUpdateFence.value = true
                }
            }
        })
    }
    /**
     * Polls the all-collar info endpoint on the IO dispatcher every 5 seconds while checking is
     * true. The device code is sent as a one-element JSON array. Requests run asynchronously, so
     * the loop does not wait for replies. The first success sets checking to false, which ends the
     * loop after the current delay.
     */
    fun checkFence(ac: Activity, deviceCode: String, status: String?) {
        val list = arrayOf(deviceCode)
        val codes = Gson().toJson(list)
        viewModelScope.launch(Dispatchers.IO) {
            while (checking) {
                val type = object : TypeToken<BaseBean<MutableList<Collar5InformationBean>>>() {}.type
                val parameter = RequestParameter()
                parameter.addParam("code", codes).setUrl(HttpApi.C9_COLLAR_INFO_All)
                HttpClient.getInstance().postData(
                    parameter,
                    object : OkHttpCallBck<MutableList<Collar5InformationBean>>(type) {
                        override fun onFail(code: Int, msg: String) {
                        }

                        override fun onSuccess(data: MutableList<Collar5InformationBean>?) {
                            checking = false
                            val c5 = c5Details.value
                            val data = data
                            if (c5 != null && data != null && data.any { co5 -> co5.deviceCode == c5.deviceCode }) {
                                setC5(data[0])
                            }
                            // status is the value captured when polling started. Only for "on"
                            // does a reply also redraw the fences and run the alarm check.
                            if (status == "on") {
                                setFenceToMap(ac)
                                waringC5()
                            }
                        }
                    })
                delay(1000 * 5)
            }
        }


    }

    /**
     * Sends a status query to the collar over Bluetooth and parses the replies. Empty replies,
     * replies containing "+ACK" and replies starting with "+IMEI" are ignored. Only replies
     * containing "<A," are parsed and then uploaded with setC9Data.
     */
    fun queryC9(mac: String, ac: Activity, dev: HomeDevice) {
        val order = BleOrderUtils.checkStatusCollar5(mac)
        val packetList = BleOrderUtils.sendOrder(mac, order)
        BleManager.getInstance().sendOrder(mac, packetList, object : BleSendCallBack {
            override fun call(msg: String) {
                AppLog.Loge("查询下发：$msg")
                if (TextUtils.isEmpty(msg)) {
                    return
                }
                if (msg!!.contains("+ACK")) {
                    return
                }
                if (msg.startsWith("+IMEI")) {
                    return
                }

                //解析当前数据
                val bleC5 = BleQueryBean()
                if (msg.contains("<A,")) {
                    // Only the text after the last "<A," is used, with ">" removed. The fields are
                    // split on commas and counted from 0. Example: "x,y,3,z,80,..." gives a sig of
                    // 3 and an electric value of "80". The status is characters 12 to 15 of field
                    // 7.
                    val c6StatusData =
                        msg.split("<A,")[msg.split("<A,").size - 1].replace(">", "")
                    val data = c6StatusData.split(",")
                    val sig = data[2]
                    val battery = c6StatusData.split(",")[4]
                    val status = c6StatusData.split(",")[7].substring(12, 16)
                    bleC5.sig = sig.toInt()
                    bleC5.electric = battery
                    bleC5.setStatus(status)
                    setC9Data(ac, bleC5, dev.deviceCode, msg)
                }
            }
        })

    }

    /**
     * Uploads the raw Bluetooth text as the deviceData query parameter of the URL, with deviceCode
     * as a form parameter. The returned details take the status parsed from Bluetooth before they
     * replace and publish c5Details. Failures are ignored.
     */
    fun setC9Data(
        ac: Activity,
        bleC5: BleQueryBean,
        deviceCode: String,
        deviceData: String
    ) {
        val type = object : TypeToken<BaseBean<Collar5InformationBean>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
            .setUrl(
                "/service/device/info/collar/C6A/uploadDeviceData?" + "deviceData=$deviceData"
            )
        HttpClient.getInstance().postData(
            parameter,
            object : OkHttpCallBck<Collar5InformationBean>(type) {
                override fun onFail(code: Int, msg: String) {
                }

                override fun onSuccess(data: Collar5InformationBean?) {
                    data?.let {
                        it.status = bleC5.status
                        setC5(it)
                        upDateC5()
                    }
                }
            })
    }

    /**
     * Loads the pet list through petInfoVm; the result appears in mPetInfoList.
     */
    fun getPets(ac: Activity) {
        petInfoVm.getPetInfo(ac)
    }

    /**
     * Loads the device details into c5Details through setC5. On failure, codes above 1 clear the
     * loading state and show the server message as a toast. Lower codes put the message into the
     * loading state instead. A null success body only clears the loading state.
     */
    fun getC9Details(ac: Activity, deviceCode: String) {

        val type = object : TypeToken<BaseBean<Collar5InformationBean>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
            .setUrl("/service/device/info/collar/C6A/details")
        HttpClient.getInstance().postData(
            parameter,
            object : OkHttpCallBck<Collar5InformationBean>(type) {
                override fun onFail(code: Int, msg: String) {
                    if (code > 1) {
                        setLoading(LoadingInfo(loading = false))
                        ToastView.centerShow(ac, msg)
                    } else {
                        setLoading(LoadingInfo(loading = false, msg = msg))
                    }
                }

                override fun onSuccess(data: Collar5InformationBean?) {
                    setLoading(LoadingInfo(loading = false))
                    data?.let { setC5(it) }
                }
            })
    }


    /**
     * Merges pushed device entries into the current details in place instead of replacing them.
     * Only entries whose deviceCode matches are used, and each field is copied onto the same
     * object before upDateC5 publishes it. When workInfo is null, its signal, power, charge and
     * position updates are skipped through the safe calls.
     */
    fun upDateC9Device(data: List<Collar5InformationBean>?, ac: Context) {
        data?.forEach {
            if (c5Details.value?.deviceCode == it.deviceCode) {
                c5Details.value?.let { co ->
                    co.workInfo?.setSig(it.sig)
                    co.workInfo?.power = it.power
                    co.workInfo?.setCharge(it.isChr)
                    // A non-empty location JSON replaces the stored location. It is also parsed as
                    // Location, copied into workInfo, and cached for the look-pet page through
                    // Collar5LookPetBaiduActivity.setCacheCollarNewLocation.
                    if (it.location != null){
                        if (!TextUtils.isEmpty(it.location)) {
                            co.location = it.location
                        }
                        Gson().fromJson(it.location, Location::class.java)?.apply {
                            co.workInfo?.lat = this.lat
                            co.workInfo?.lon = this.lon
                            co.workInfo?.time = this.time
                            val collarNewLocation =
                                RealLocation()
                            collarNewLocation.lat = this.lat
                            collarNewLocation.lon = this.lon
                            collarNewLocation.time = this.time
                            collarNewLocation.setHasLocation(true)
                            Collar5LookPetBaiduActivity.setCacheCollarNewLocation(
                                ac,
                                it.deviceCode,
                                collarNewLocation
                            )
                        }
                    }

                    co.isRecording = it.isRecording
                    co.fenceStatus = it.fenceStatus
                    upDateC5()
                }
            }
        }
    }

    /**
     * Toggles the collar light over Bluetooth. It turns the light off only when onoffClfLight is
     * "on"; any other value, including an empty one, turns it on. Access is checked with the fence
     * permission. If the collar is not connected, a connection attempt starts and a toast is
     * shown, but no order is sent on this call.
     */
    fun openLight(ac: Activity, device: HomeDevice) {
        val c5 = c5Details.value ?: return
        if (!c5Permission.hanFencePer(ac, c5.deviceCode)) {
            c5Permission.showDialog(ac, device)
            return
        }
        var isOpen = true
        if (!TextUtils.isEmpty(c5.onoffClfLight)) {
            if (c5.onoffClfLight == "on") {
                isOpen = false
            }
        }
        if (BleManager.getInstance().isConnected(c5.mac)) {
            viewModelScope.launch {
                // Set by the reply callback. After 5 seconds the coroutine checks it, so a missing
                // "+ACK:GTSTT" or "+ACK:GTSTP" reply still clears the loading state and leaves
                // onoffClfLight unchanged.
                var receive = false
                setLoading(LoadingInfo(loading = true))
                if (isOpen) {
                    // The open order passes ledMinute and the details along with the address.
                    val order = BleOrderUtils.openLedCollar5(c5.mac, c5.ledMinute, c5)
                    val packetList = BleOrderUtils.sendOrder(c5.mac, order)
                    BleManager.getInstance().sendOrder(c5.mac, packetList, object : BleSendCallBack {
                        override fun call(msg: String) {
                            AppLog.Loge("$msg")
                            if (msg!!.contains("+ACK:GTSTT")) {
                                //开启成功
                                receive = true
                                setLoading(LoadingInfo(loading = false))
                                c5.onoffClfLight = "on"
                                upDateC5()
                            }

                        }
                    })
                } else {
                    val order = BleOrderUtils.closeLedCollar5(c5.mac)
                    val packetList = BleOrderUtils.sendOrder(c5.mac, order)
                    BleManager.getInstance().sendOrder(c5.mac, packetList, object : BleSendCallBack {
                        override fun call(msg: String) {
                            AppLog.Loge("$msg")
                            if (msg!!.contains("+ACK:GTSTP")) {
                                //关闭成功
                                receive = true
                                setLoading(LoadingInfo(loading = false))
                                c5.onoffClfLight = "off"
                                upDateC5()
                            }

                        }
                    })
                }
                delay(5000)
                if (!receive) {
                    setLoading(LoadingInfo(loading = false))
                }
            }
        } else {
            BleManager.getInstance().connect(c5.mac, object : BleConnectCallBack {
                override fun connectStatus(isSucceed: Boolean) {
                    if (!isSucceed) {
                        AppLog.Loge("ble", "连接失败")
                    }
                }
            })
            ToastView.bottomShowCollor5(ac, LangComm.getString("lang_key_336"))
        }


    }


    /**
     * Removes all angle brackets and splits on commas. Example: "<A,1,2>" becomes ["A", "1", "2"].
     */
    fun dealWithData(data: String): List<String> {
        var result = data.replace("<", "").replace(">", "")
        return result.split(",")
    }

    /**
     * 滑动首次定位到设备中心
     */
    private var isFirst = false
    /**
     * Centres the map on the device once. It waits until both the details and a user location
     * exist; after that, isFirst stays true and later calls return at once.
     */
    fun setMapCenter(){
        if (c5Details.value == null || _location.value == null || isFirst){
            return
        }
        isFirst = true
        setMap()
    }
    /**
     * Runs on the main dispatcher under the mutex, so two calls cannot both find marker null and
     * add two device markers. The position comes from workInfo. If either coordinate is 0.0,
     * C5CenterVm's location is used instead. Either way the point is converted to BD-09. The call
     * also starts a reverse geocode and redraws the line before adding or moving the marker.
     */
    fun addDeviceMarker(ac: Activity) {
        viewModelScope.launch {
            mutex.withLock {
                if (c5Details.value == null || c5Details.value!!.workInfo == null) return@launch
                var deviceLatLng = if (c5Details.value!!.workInfo.lat == 0.0 || c5Details.value!!.workInfo.lon == 0.0){
                    val lastLatLng = GPSUtil.gps84_To_bd09(
                        C5CenterVm.instance.locationLat , C5CenterVm.instance.locationLon
                    )
                    LatLng(lastLatLng[0], lastLatLng[1])

                }else {
                    val lastLatLng = GPSUtil.gps84_To_bd09(
                        c5Details.value!!.workInfo.lat, c5Details.value!!.workInfo.lon
                    )
                    LatLng(lastLatLng[0], lastLatLng[1])
                }

                reverseGenCode(deviceLatLng)
                drawLine()
                if (marker == null) {
                    // getMarker calls its callback before it returns, so marker is assigned while
                    // the lock is still held.
                    getMarker(ac) { it ->
                        var op = MarkerOptions().position(deviceLatLng).icon(it).zIndex(12)
                        marker = baiDu.map?.addOverlay(op) as Marker
                        marker!!.isPerspective = false //不设置覆盖物大小的变化
                        marker!!.isDraggable = false//是否可拉动
                    }
                } else {
                    // An existing marker is moved and its icon rebuilt, so status and traction
                    // changes reach the map without adding a new overlay.
                    marker?.position = deviceLatLng
                    this@HomeC9Vm.getMarker(ac) { it ->
                        marker?.apply {
                            setIcon(it)
                        }
                    }

                }

            }

        }

    }

    /**
     * The single device marker. It is null until the first addDeviceMarker and then reused.
     */
    var marker: Marker? = null
    /**
     * Builds the device icon from lay_marker_device and hands it to callBck. It returns without
     * calling back when the details or workInfo are missing.
     */
    suspend fun getMarker(ac: Activity, callBck: (icon: BitmapDescriptor) -> Unit) {
        val collar5InformationBean = c5Details.value
        if (collar5InformationBean == null)return
        if (collar5InformationBean.workInfo == null)return
        val view = LayoutInflater.from(ac).inflate(R.layout.lay_marker_device, null)
        val ivPet = view.findViewById<ImageView>(R.id.iv_pet)
        val ivTraction = view.findViewById<ImageView>(R.id.iv_traction)
        val ivTraction2 = view.findViewById<ImageView>(R.id.iv_traction2)
        val ivBack = view.findViewById<ImageView>(R.id.iv_pet_back)
        ivTraction2.visibility = View.GONE
        // The traction flag is stored per device under ShareUtil.TRACTION followed by the device
        // code. When it is set, a status of "on" shows iv_traction and any other status shows
        // iv_traction2.
        val isTractionMarker = ShareUtil.getBoolean(ShareUtil.TRACTION + collar5InformationBean.deviceCode, false)
        val petInfo = collar5InformationBean.pet
        val deviceStatus = collar5InformationBean.status
        if (isTractionMarker){
            if (deviceStatus == "on"){
                ivTraction.visibility = View.VISIBLE
                ivTraction2.visibility = View.GONE
            }else{
                ivTraction2.visibility = View.VISIBLE
                ivTraction.visibility = View.GONE
            }
        }else {
            ivTraction.visibility = View.GONE
            ivTraction2.visibility = View.GONE
        }
        // With no pet, iv_pet keeps the layout's image. With a pet but no portrait, the default
        // pet icon is shown.
        if (petInfo != null) {
            if (!TextUtils.isEmpty(petInfo.portrait)) {
                ImageUtil.getMarkerCircleImageToIv(
                    ac,
                    ivPet,
                    petInfo.portrait ?: "",
                    R.mipmap.icon_pet2
                ) {
                }
            } else {
                ivPet.setImageResource(R.mipmap.icon_pet2)
            }
        }

        // The background is tinted c_3D84FE when the status is "on" and c_B7B7B7 otherwise.
        if (deviceStatus == "on"){
            ivBack.setColorFilter(ac.resources.getColor(R.color.c_3D84FE))
        }else{
            ivBack.setColorFilter(ac.resources.getColor(R.color.c_B7B7B7))
        }
        // The view is turned into a bitmap descriptor at this point, so only what the views show
        // at this moment ends up in the icon.
        callBck(BitmapDescriptorFactory.fromView(view))
    }

    /**
     * Stores the new user location, then tries the one-time centring, which runs only if the
     * device details are already known.
     */
    override fun locationSuccess(location: BDLocation) {
        _location.value = location
        setMapCenter()
    }


    //***********************************定位**********************************************
    fun location(ac: Activity, device: HomeDevice) {
        // Checks run in order: device status, network, details, service, service expiry and
        // battery. A missing network only shows a toast and does not stop the request.
        if (!AppUtils.checkDeviceStatus(ac, device)) {
            return
        }
        if (!NetStateUtils.isNetworkAvailable(ac)) {
            ToastView.bottomShow(ac, LangComm.getString("http_error_0"))
        }
        val c5 = c5Details.value ?: return

        if (!c5.isHasService) {
            C5PermissionVm.instance.showDialog(ac, device)
            return
        }
        //检测服务是否过期
        val isOutServer = C5PermissionVm.instance.isSerVerTimeOut(ac, device)
        if (isOutServer) {
            return
        }

        // Missing workInfo counts as zero power, which gives the lang_key_1040 toast.
        if ((c5.workInfo?.power ?: 0) <= 0) {
            ToastView.centerShow(ac, LangComm.getString("lang_key_1040"))
            return
        }
        // Asks the collar for a fix over Bluetooth when connected, and also asks the server, with
        // toasts turned on.
        startDeviceLocation(c5.mac)
        getCurrentLocation(ac, device.deviceCode, true)
    }

    /**
     * Sends the location order only when the collar is already connected; replies are ignored.
     */
    private fun startDeviceLocation(mac: String) {
        if (BleManager.getInstance().isConnected(mac)) {
            val order = BleOrderUtils.locCollar5(mac)
            val packetList = BleOrderUtils.sendOrder(mac, order)
            BleManager.getInstance().sendOrder(mac, packetList, object : BleSendCallBack {
                override fun call(msg: String) {
                }
            })
        }
    }

    /**
     * Sets startLocation to 1 before the request. Success gives 2 and any failure gives 3. Toasts
     * appear only for codes above 1 and only when showToast is true: codes 1030, 1029 and 1025
     * show their localized strings, while 1031 and other codes show the server message.
     */
    fun getCurrentLocation(ac: Activity, deviceCode: String, showToast: Boolean) {
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        _startLocation.value = 1

        val parameter = RequestParameter()
        parameter.setUrl(HttpApi.C_COLLAR_LOCATION)
            .addParam("deviceCode", deviceCode).addParam("operateCode", operateCode_real)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any>(type) {
            override fun onFail(code: Int, msg: String) {
                if (code > 1) {
                    _startLocation.value = 3
                    if (showToast){
                        when (code) {
                            1031 -> {

                                ToastView.centerShow(
                                    ac, msg

                                )
                            }

                            1030 -> {
                                ToastView.centerShow(
                                    ac,
                                    LangComm.getString("lang_key_1006")
                                )
                            }

                            1029 -> {
                                ToastView.centerShow(
                                    ac,
                                    LangComm.getString("lang_key_908")
                                )
                            }

                            1025 -> {
                                ToastView.centerShow(ac, LangComm.getString("lang_key_884"))
                            }

                            else -> {
                                ToastView.centerShow(ac, msg)
                            }
                        }
                    }
                } else {
                    _startLocation.value = 3
                }
            }

            override fun onSuccess(data: Any?) {
                _startLocation.value = 2
            }
        })
    }

    /**
     * Converts a coordinate to BD-09 and moves the user map centre there through
     * baiDu.moveUserMapCenter.
     */
    fun setLocation(lat: Double, lon: Double) {
        val lastLatLng = GPSUtil.gps84_To_bd09(
            lat, lon
        )
        val ll = LatLng(lastLatLng[0], lastLatLng[1])
        baiDu.moveUserMapCenter(ll)
    }


    /**
     * Without sport permission, the permission dialog is shown; with it, the device must also have
     * a bound pet before the sport page opens.
     */
    fun toSport(ac: Activity, deviceCode: String, device: HomeDevice) {
        if (C5PermissionVm.instance.hasSportPer(ac, deviceCode)) {
            //检测是否已经绑定宠物
            isBindPet(ac, deviceCode, device)
        } else {
            C5PermissionVm.instance.showDialog(ac, device)
        }

    }

    /**
     * A true answer opens the sport page. False or null shows a toast and goes to pet binding. A
     * failed request only clears the loading state.
     */
    fun isBindPet(ac: Activity, deviceCode: String, device: HomeDevice) {
        val type = object : TypeToken<BaseBean<Boolean>>() {}.type
        setLoading(LoadingInfo(loading = true))
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode).setUrl(HttpApi.GET_DEV_IS_BIND_PET)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Boolean>(type) {
            override fun onFail(code: Int, msg: String) {
                setLoading(LoadingInfo(loading = false))
            }

            override fun onSuccess(data: Boolean?) {
                setLoading(LoadingInfo(loading = false))
                //判断是否绑定了宠物 false没有绑定，true 已经绑定
                if (data != true) {
                    ToastView.centerShow(ac, LangComm.getString("lang_key_852"))
                    toBindPet(ac, deviceCode)
                    return
                }
                toSportAct(ac, deviceCode)

            }
        })
    }


    /**
     * Parses a bracketed step record. Trailing empty fields are dropped, field 1 becomes devTime
     * and fields 2 onward become stepData. Example: a 12-field record gives a devTime of "082442"
     * and 10 step entries. With only one field, devTime and stepData keep their defaults, but the
     * record is still uploaded.
     */
    internal fun receiveSportData(
        ac: Activity,
        deviceCode: String,
        mac: String,
        strData: String
    ) {
        val data = strData.replace("<", "").replace(">", "")
            .split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray() //WBHRT,082442,000080,0,0,0,000000,194280,060293,0,001,001

        val stepDate = BleFootStepData()
        stepDate.deviceData = strData
        stepDate.mac = mac
        if (data.size > 1) {
            stepDate.devTime = data[1]
            val listDate = arrayListOf<String>()
            data.forEachIndexed { index, s ->
                if (index == 0 || index == 1) {
                    return@forEachIndexed
                }
                AppLog.Loge("步数数据:$index---$s")
                listDate.add(s)
            }
            stepDate.stepData = listDate
        }
        upLoadSportData(ac, deviceCode, stepDate)


    }

    /**
     * Sends deviceCode and the raw record text as deviceData. The fields parsed from the record
     * are not part of this request. Failures are only logged.
     */
    private fun upLoadSportData(
        ac: Activity,
        deviceCode: String,
        stepDate: BleFootStepData
    ) {
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        val parameter = RequestParameter()
        parameter.setUrl(HttpApi.C9_UPLOAD_FOOTSTEP).addParam("deviceCode", deviceCode)
            .addParam("deviceData", stepDate.deviceData)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any>(type) {
            override fun onFail(code: Int, msg: String) {
                AppLog.Loge("步数数据:", msg)
            }

            override fun onSuccess(data: Any?) {
            }
        })
    }

    //跳转到步数界面
    internal fun toSportAct(ac: Activity, deviceCode: String) {
        // The page URL is built from the device code and the saved user token. The extras allow
        // going back one step and turn off swipe-to-close.
        val intent = Intent(
            ac,
            WebViewSportDataActivity::class.java
        )
        intent.putExtra("title", LangComm.getString("lang_key_625"))
        val html = AppUtils.getC5DataChatUrlStr(
            ac,
            deviceCode,
            DataUtils.getInstance(ac).userToke
        )
        intent.putExtra("html", html)
        intent.putExtra("canOneStepBack", true)
        intent.putExtra("canSwipeFinish", false)
        ac.startActivity(intent)
    }
    //***********************************计步**********************************************


    override fun onMarkerClick(p0: Marker?): Boolean {
        // Only owner devices, meaning isOwner equals 1, emit a click; a null device emits nothing.
        // The superclass result is returned in every case.
        device?.let {
            if (it.isOwner == 1) {
                _click.value = true
            }
        }
        return super.onMarkerClick(p0)
    }

    //***********************************跳转绑定**********************************************
    fun toBindPet(ac: Activity, deviceCode: String) {
        // When the details already carry a pet, that pet's info page opens with petReplace set.
        // Otherwise pet binding goes through petInfoVm. When the details are null, nothing
        // happens.
        c5Details.value?.let {
            if (it.pet != null) {
                val intent = Intent(ac, PetInfoActivity::class.java)
                intent.putExtra("petId", it.pet.petId)
                intent.putExtra("petReplace", true)
                intent.putExtra(BindPetAct.DEVICE_CODE, deviceCode)
                AppLog.Loge("petinfo", it.pet.toString())
                ac.startActivity(intent)
            } else {
                petInfoVm.toBindPet(ac, deviceCode)
            }
        }
    }

    //***********************************跳转绑定**********************************************

    //***********************************急速模式**********************************************
    fun onOrOffLookForPet(ac: Activity, deviceCode: String, device: HomeDevice) {
        // Opens the look-pet page in urgency mode, switching the mode on first if needed. Battery
        // at or below offUrgencyMinBattery blocks it with a toast. If the mode is already on, the
        // page opens without a request. If the details are null, onoff stays "off" and the request
        // switches the mode off.
        if (!AppUtils.checkDeviceStatus(ac, device)) {
            return
        }
        if (C5PermissionVm.instance.hasUrgency(ac, deviceCode)) {
            var onoff = "off"
            c5Details.value?.let {
                if (it.power <= it.offUrgencyMinBattery) {
                    // "%ss" is replaced before "%s"; the other order would break the longer
                    // placeholder. Example: a limit of 20 turns "%ss" into "20%", and "%s" then
                    // becomes the device name.
                    ToastView.centerShow(
                        ac, LangComm.getString("lang_key_344").replace(
                            "%ss", "${it.offUrgencyMinBattery}%"
                        ).replace("%s", it.deviceName)
                    )
                    return
                }
                if (it.onOffUrgency == true) {
                    //急速模式已开启，直接跳转到看宠物界面
                    toLookPetAct(ac, deviceCode)
                    return
                } else {
                    onoff = "on"
                }
            }
            setLoading(LoadingInfo(loading = true))
            val type = object : TypeToken<BaseBean<Any>>() {}.type
            val parameter = RequestParameter()
            parameter.addParam("deviceCode", deviceCode)
                .addParam("onoff", onoff).setUrl(HttpApi.C9_ONOFF_URGENCY)
            HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any>(type) {
                override fun onFail(code: Int, msg: String) {
                    if (code > 1) {
                        setLoading(LoadingInfo(loading = false))
                    } else {
                        setLoading(LoadingInfo(loading = false, msg = msg))
                    }
                }

                override fun onSuccess(data: Any?) {
                    // On success, isRecording and onOffUrgency are both set to match onoff. Only
                    // an "on" result shows the confirmation toast and opens the look-pet page.
                    val s = onoff
                    setLoading(LoadingInfo(loading = false))
                    c5Details.value?.let {
                        if (s == "off") {
                            it.isRecording = false
                            it.onOffUrgency = false
                        } else {
                            it.isRecording = true
                            it.onOffUrgency = true
                        }
                        upDateC5()
                    }
                    if (s == "on") {
                        if (TextUtils.isEmpty(device.deviceName)) {
                            ToastView.centerShow(
                                ac,
                                LangComm.getString("lang_key_607"),
                            )
                        } else {
                            ToastView.centerShow(
                                ac,
                                LangComm.getString("lang_key_624").replace("%s", device.deviceName),
                            )
                        }
                        toLookPetAct(ac, deviceCode)
                    }
                }
            })
        } else {
            C5PermissionVm.instance.showDialog(ac, device)
        }

    }

    /**
     * The deviceCode is passed as a serializable extra, together with type "WIFI", in one bundle.
     */
    fun toLookPetAct(ac: Activity, deviceCode: String) {

        val intent = Intent(
            ac,
            Collar5LookPetBaiduActivity::class.java
        )
        val bundle = Bundle()
        bundle.putSerializable("deviceCode", deviceCode)
        bundle.putString("type", "WIFI")
        intent.putExtras(bundle)
        ac.startActivity(intent)
    }

    //***********************************急速模式**********************************************
    //***********************************监听地图缩放事件**********************************************
    override fun onMapStatusChangeStart(p0: MapStatus?) {
        // InterceptBean(false) is posted when a map move starts and InterceptBean(true) when it
        // finishes, so subscribers can tell when the map is moving.
        super.onMapStatusChangeStart(p0)
        EventBus.getDefault().post(InterceptBean(false))
    }

    override fun onMapStatusChangeFinish(p0: MapStatus?) {
        super.onMapStatusChangeFinish(p0)
        EventBus.getDefault().post(InterceptBean(true))
    }
    //***********************************监听地图缩放事件**********************************************

    fun dealWithPush(context: Activity, msg: BaseMsgBean) {
        when (msg.msgType) {

        }
    }

    /**
     * Affects only the next drawLine; a line already on the map keeps its colour until it is
     * redrawn.
     */
    fun setLineColor(color: Int) {
        lineColor = color
    }

    /**
     * 是否显示连线
     */
    var mPolyline: Overlay? = null
    private var onLine = false
    /**
     * Stores the choice and redraws at once, adding or removing the line.
     */
    fun setDrawLine(isDraw: Boolean) {
        onLine = isDraw
        drawLine()
    }

    /**
     * Draws a 20-pixel line from the user's location in C5CenterVm to the device. If the device
     * has no details, no workInfo or a 0.0 coordinate, both ends are the user's point. The old
     * polyline is removed before the new one is added, so at most one line stays on the map.
     */
    private fun drawLine() {
        if (onLine) {
            val lastLatLng = GPSUtil.gps84_To_bd09(
                C5CenterVm.instance.locationLat, C5CenterVm.instance.locationLon
            )
            val myLatLng = LatLng(lastLatLng[0], lastLatLng[1])
            var deviceLatLng = if (c5Details.value == null || c5Details.value!!.workInfo == null
                || c5Details.value!!.workInfo.lat == 0.0 || c5Details.value!!.workInfo.lon == 0.0
            ) {
                myLatLng
            } else {
                val lastLatLng = GPSUtil.gps84_To_bd09(
                    c5Details.value!!.workInfo.lat, c5Details.value!!.workInfo.lon
                )
                LatLng(lastLatLng[0], lastLatLng[1])
            }
            val list: ArrayList<LatLng> = ArrayList()
            list.add(myLatLng)
            list.add(deviceLatLng)
            val polylineOptions = PolylineOptions().width(20).color(lineColor).points(list)
            mPolyline?.remove()
            baiDu.map?.let {
                mPolyline = it.addOverlay(polylineOptions)
            }
        } else {
            mPolyline?.remove()
        }
    }

    /**
     * Clears both alarm flags for the device, so setAlter treats the next fence state as new.
     */
    private fun removeAlter(deviceC5: String) {
        Constant.ALTER_IN.remove(deviceC5)
        Constant.ALTER_OUT.remove(deviceC5)
    }

    /**
     * Releases the geocoder along with the view model.
     */
    override fun onCleared() {
        super.onCleared()
        mcode?.destroy()

    }
}
