/*
 * Drives a collar's home card and map. Details arrive from the server (getC5Details,
 * upDateC5Device) or from a Bluetooth status reply (queryC5), and are published into c5Details.
 * Most other methods read c5Details and return quietly when it is empty. Fence lists and fence
 * switching are delegated to fenceVm. After a switch succeeds, the code writes fenceStatus on the
 * current details, redraws fence overlays with setFenceToMap and calls upDateC5. The device marker
 * is rebuilt from a layout under a mutex. Per-device flags in Constant.ALTER_IN and ALTER_OUT
 * decide whether setAlter posts fence alarms on EventBus, and removeAlter clears them after fence
 * switches and in onCleared.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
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
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseModel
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

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.greenrobot.eventbus.EventBus

class HomeC5Vm : MapVm() {
    /**
     * Set once in setMapCenter, so the map is centred only the first time both the details and a
     * phone location are known.
     */
    private var isFirst = false
    var marker: Marker? = null
    /**
     * Holds the bar level 0..4 computed by setSig, not the raw signal value.
     */
    private val _sig = MutableLiveData<Int>()
    var sig: LiveData<Int> = _sig
    private val _tractionStatus = MutableLiveData<Boolean>()
    val tractionStatus: LiveData<Boolean> = _tractionStatus
    private val _location = MutableLiveData<BDLocation>()
    var location: LiveData<BDLocation> = _location
    /**
     * When null, checkC5DeviceStatus accepts details for any collar. onMarkerClick reads its
     * isOwner.
     */
    var device: HomeDevice? = null

    val petInfoVm by lazy { GetPetByDeviceCodeVm() }
    /**
     * Reading petInfoVm here forces the lazy GetPetByDeviceCodeVm to be created while this view
     * model is constructed.
     */
    var mPetInfoList: LiveData<List<PetInfo>> = petInfoVm.petVm.mPetInfoList

    private val _click = MutableLiveData<Boolean>()
    var click: LiveData<Boolean> = _click
    var checking = false

    /**
     * getCurrentLocation sets 1 when a request starts. Its callbacks change the value to 3 only if
     * it holds 2 at that moment, so a 1 is left as it is.
     */
    val _startLocation = MutableLiveData<Int>()
    var startLocation: LiveData<Int> = _startLocation

    val fenceVm = FenceVm()

    /**
     * Shared permission helper. hanFencePer gates both the fence switch and the light, and
     * hasSportPer and hasUrgency gate the sport and lost-pet actions.
     */
    private val c5Permission = C5PermissionVm.instance


    /**
     * These references are taken from fenceVm once, at construction.
     */
    var fenceData = fenceVm.fenceData
    var offFence = fenceVm.offFence

    /**
     * Set to true after a fence switch when the caller asks for it (updateFence), or always after
     * autoOnFence succeeds.
     */
    private val _needUpdateFence = MutableLiveData<Boolean>()
    var needUpdateFence: LiveData<Boolean> = _needUpdateFence


    /**
     * getCurrentLocation sends operateCode_real as the operateCode parameter.
     */
    var operateCode_real = "real"
    var operateCode_query = "query"

    private var getC5Info = false

    /**
     * Every circle and marker drawn for a fence is kept here, so setFenceToMap can remove the
     * previous overlays before drawing new ones.
     */
    private val circles: ArrayList<Circle> = ArrayList()
    private val markers: ArrayList<Marker> = ArrayList()

    fun getFence(ac: Activity, deviceCode: String) {
        // The lambda returns its argument unchanged, and false is passed through to fenceVm as it
        // stands.
        fenceVm.getFenceData(ac, deviceCode, {
            it
        }, false)
    }

    var alarm = fenceVm.alarm

    fun deleteFence(fenceId: String) {
        fenceVm.deleteFence(fenceId)
    }

    fun setFence(fenceId: String, fenceStatus: Boolean) {
        fenceVm.setFence(fenceId, fenceStatus)
    }

    /**
     * Needs both fenceData and c5Details. If either is empty, nothing changes and any old fence
     * overlays stay on the map.
     */
    fun setFenceToMap(ac: Activity) {
        fenceData.value?.let { fence ->
            c5Details.value?.let {
                // Old overlays are removed before anything is drawn, so calling this repeatedly
                // never stacks duplicate circles.
                for (circle in circles) {
                    circle.remove()
                }
                for (marker in markers) {
                    marker.remove()
                }
                circles.clear()
                markers.clear()
                // With fenceStatus "off", null or empty, the map is left with no fence overlays at
                // all.
                if (!TextUtils.isEmpty(it.fenceStatus) && it.fenceStatus == "on") {
                    // Only fences whose isStatus is true are drawn. checkFence runs only when at
                    // least one such fence exists.
                    if (fence.any { it1 ->
                            it1.isStatus
                        }) {
                        for (fence in fence) {
                            if (fence.isStatus) {
                                addOtherCircle2(ac, fence, it)
                            }
                        }
                        checkFence(ac, it.deviceCode, it.fenceStatus)
                    }
                }
            }
        }
    }

    private fun addOtherCircle2(
        ac: Activity, fenceListBean: FenceListBean, it: Collar5InformationBean
    ) {
        // Only fenceType 1 is drawn. Any other type adds no overlay for that fence.
        if (fenceListBean.fenceType == 1) {
            // fenceData is turned back into a string and parsed as JSON into FenceDataBean, so its
            // toString must produce JSON that Gson can read.
            val fenceData = fenceListBean.fenceData.toString()
            val gson = Gson()
            val bean = gson.fromJson(fenceData, FenceDataBean::class.java)
            bean?.let { fence ->
                val lat = fence.geoPoint.lat
                val lon = fence.geoPoint.lon
                // GPSUtil.gps84_To_bd09 returns an array; index 0 is used as latitude and index 1
                // as longitude for the map point.
                val bdLatLng = GPSUtil.gps84_To_bd09(lat, lon)
                val latLng = LatLng(bdLatLng[0], bdLatLng[1])
                // When the collar reports it is outside a fence, the c_FF6244 pair replaces the
                // per-icon colours on every drawn fence.
                val isOutFence = it.isOutFence
                // The icon string "1" to "4" picks the image and colour pair. Any other value,
                // null included, draws nothing for that fence.
                when (fenceListBean.icon) {
                    "1" -> {
                        addOtherCircle3(
                            ac,
                            latLng,
                            fence.radius.toInt(),
                            R.mipmap.icon_fence_home,
                            if (isOutFence) R.color.c_FF6244_20 else R.color.c_3D84FE_10,
                            if (isOutFence) R.color.c_FF6244 else R.color.c_3D84FE
                        )
                    }

                    "2" -> {
                        addOtherCircle3(
                            ac,
                            latLng,
                            fence.radius.toInt(),
                            R.mipmap.icon_fence_pet,
                            if (isOutFence) R.color.c_FF6244_20 else R.color.c_52D1AD_20,
                            if (isOutFence) R.color.c_FF6244 else R.color.c_52D1AD
                        )
                    }

                    "3" -> {
                        addOtherCircle3(
                            ac,
                            latLng,
                            fence.radius.toInt(),
                            R.mipmap.icon_fence_company,
                            if (isOutFence) R.color.c_FF6244_20 else R.color.c_51ABD1_20,
                            if (isOutFence) R.color.c_FF6244 else R.color.c_51ABD1
                        )
                    }

                    "4" -> {
                        addOtherCircle3(
                            ac,
                            latLng,
                            fence.radius.toInt(),
                            R.mipmap.icon_fence_other,
                            if (isOutFence) R.color.c_FF6244_20 else R.color.c_797AC9_20,
                            if (isOutFence) R.color.c_FF6244 else R.color.c_797AC9
                        )
                    }
                }
            }
        }
    }

    /**
     * Only reads the flags in Constant.ALTER_IN and ALTER_OUT; nothing in this class sets them,
     * and removeAlter deletes them. An empty deviceCode counts as "not flagged", so the
     * out-of-fence alarm is posted.
     */
    private fun setAlter(c5: Collar5InformationBean) {
        if (c5.isOutFence) {
            val status = if (TextUtils.isEmpty(c5.deviceCode)) {
                false
            } else {
                Constant.ALTER_OUT[c5.deviceCode]
            }
            // Example: the collar is out and ALTER_OUT has no entry for it, so the lookup gives
            // null, null != true holds, and an alarm of type 40 is posted.
            if (status != true) {
                val alarm = CollarAlarm()
                alarm.isPush = true
                alarm.deviceCode = c5.deviceCode
                alarm.alarmTime = System.currentTimeMillis()
                alarm.type = 40
                // Both branches post with message code 2305, so subscribers tell them apart by
                // alarm.type.
                EventBus.getDefault().post(BaseMsgBean(alarm, 2305))
            }
        } else {
            val status = if (TextUtils.isEmpty(c5.deviceCode)) {
                false
            } else {
                Constant.ALTER_IN[c5.deviceCode]
            }
            val status2 = if (TextUtils.isEmpty(c5.deviceCode)) {
                false
            } else {
                Constant.ALTER_OUT[c5.deviceCode]
            }
            // Example: the collar is back inside, ALTER_OUT is true and ALTER_IN has no entry, so
            // type 41 is posted. If ALTER_OUT has no entry, nothing is posted.
            if (status != true && status2 == true) {
                val alarm = CollarAlarm()
                alarm.isPush = true
                alarm.deviceCode = c5.deviceCode
                alarm.alarmTime = System.currentTimeMillis()
                alarm.type = 41
                EventBus.getDefault().post(BaseMsgBean(alarm, 2305))
            }
        }
    }

    /**
     * Draws one fence as a circle plus a 40dp icon marker raised 20dp, and records both in circles
     * and markers so the next redraw can remove them.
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
        // The cast requires every fence icon resource to be a bitmap drawable.
        val bitmap: Bitmap = (drawable as BitmapDrawable).bitmap
        val imageWidth: Int = AppUtils.dp2Px(ac, 40f)
        val imageHeight: Int = AppUtils.dp2Px(ac, 40f)
        val needBitmap = AppUtils.imageScale(bitmap, imageWidth, imageHeight)
        val markerOption = MarkerOptions()
        markerOption.position(latLng)
        markerOption.yOffset(AppUtils.dp2Px(ac, 20f))
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(needBitmap))

        val circleOption = CircleOptions().center(latLng).radius(radius)
            .fillColor(ac.resources.getColor(fillColor))
            .stroke(
                Stroke(
                    1, ac.resources.getColor(strokeColor)
                )
            )
        // These casts require baiDu.map to be present when a fence is drawn.
        val circle = baiDu.map?.addOverlay(circleOption) as Circle
        val marker = baiDu.map?.addOverlay(markerOption) as Marker
        circles.add(circle)
        markers.add(marker)
        marker.isDraggable = false
        marker.isPerspective = false
    }

    /**
     * Without fence permission, a dialog is shown. With permission and an empty or missing fence
     * list, the fence editor opens. Otherwise the collar's fence switch is toggled.
     */
    fun onOffFence(
        ac: Activity, deviceCode: String, device: HomeDevice,
        isNeedToFence: Boolean, updateFence: Boolean
    ) {
        if (c5Permission.hanFencePer(ac, deviceCode)) {
            val fenceData = fenceVm.fenceData.value
            if (fenceData == null || fenceData.isEmpty()) {
                toAddFenceAct(ac, deviceCode)
            } else {
                setFenceStatus(ac, deviceCode, isNeedToFence, updateFence)
            }
        } else {
            c5Permission.showDialog(ac, device)
        }
    }

    private fun toAddFenceAct(ac: Activity, deviceCode: String) {
        val intent = Intent(ac, C5EditFenceAct::class.java)
        intent.putExtra("deviceCode", deviceCode)
        ac.startActivity(intent)
    }

    /**
     * Opens the fence list page for the collar, where the user picks which fence to enable.
     */
    private fun toAct(ac: Activity, deviceCode: String) {
        val intent = Intent(ac, C5FenceHomeAct::class.java)
        intent.putExtra("deviceCode", deviceCode)
        ac.startActivity(intent)
    }

    /**
     * Enables the first fence in the list on the server. A null or empty list does nothing.
     */
    fun autoOnFence(ac: Activity, deviceCode: String) {
       fenceData.value?.let {
           // A bare return here leaves autoOnFence itself, so no request and no loading indicator
           // happen for an empty list.
           var fence=it.firstOrNull() ?: return
           setLoading(LoadingInfo(isShow = true))
           val type = object : TypeToken<BaseModel<Any?>?>() {}.type
           RequestParameter().apply {
               addParam("fenceID", fence.fenceID)
               addParam("status", "true")
               url = HttpApi.C_FENCE_UPDATE
           }.run {
               // The status is sent as the string "true", which is the same form the private
               // setFenceStatus builds from a Boolean.
               HttpClient.getInstance().postData(this, object : OkHttpCallBck<Any?>(type) {

                   override fun onSuccess(data: Any?) {
                       // The follow-up work runs only while details exist. The loading indicator
                       // is hidden either way.
                       c5Details.value?.let {
                           it.fenceStatus = "on"
                           setFenceToMap(ac)
                           upDateC5()
                           getCurrentLocation(ac, deviceCode, false)
                           // postValue can be called from any thread.
                           _needUpdateFence.postValue(true)
                       }

                       setLoading(LoadingInfo(isShow = false))
                   }

                   override fun onFail(errorCode: Int, message: String) {
                       message?.let {
                           ToastView.centerShow(ac, it)
                       }
                       setLoading(LoadingInfo(isShow = false))
                   }
               })
           }
       }
    }

    /**
     * Switches the collar's fence mode on through fenceVm. The first callback shows or hides
     * loading. The second, on success, clears alarm flags and updates the map.
     */
    internal fun autoOpenFence(ac: Activity, deviceCode: String) {
        c5Details.value?.let {
            var onOff = "on"
            fenceVm.onOffFence(ac, deviceCode, onOff, { isSuc ->
                setLoading(LoadingInfo(isShow = isSuc))
            }, { isSuc ->
                if (isSuc) {
                    removeAlter(deviceCode)
                    it.fenceStatus = onOff
                    setFenceToMap(ac)
                    upDateC5()
                }
            })
        }
    }

    /**
     * Toggles the collar's fence mode. "on" turns it "off". Anything else turns it "on", but only
     * if at least one fence is enabled; otherwise a fence may need to be picked first.
     */
    fun setFenceStatus(
        ac: Activity, deviceCode: String, isNeedToFence: Boolean, updateFence: Boolean
    ) {
        c5Details.value?.let {
            var onOff = "on"
            if (!TextUtils.isEmpty(it.fenceStatus) && it.fenceStatus == "on") {
                onOff = "off"
            }
            var hasFence = true
            if (onOff == "on") {
                // Switching off never needs an enabled fence, so hasFence stays true for "off".
                hasFence = (fenceData.value?.any { fence -> fence.isStatus } == true)
            }

            if (hasFence) {
                setFence(ac, deviceCode, onOff, it, updateFence)
            } else {
                // With no enabled fence and isNeedToFence false, the call does nothing.
                if (isNeedToFence) {
                    // A null list opens the fence list page. Exactly one fence is enabled
                    // directly. An empty list or two or more fences also open the fence list page,
                    // since the size is not 1.
                    if (fenceData.value == null) {
                        toAct(ac, deviceCode)
                    } else {
                        fenceData.value?.let { fence ->
                            if (fence.size == 1) {
                                val fen = fence[0]
                                // This passes onOrOff = true, so the private overload takes its
                                // enabling branch.
                                setFenceStatus(ac,fen,true, deviceCode, onOff, it, updateFence)
                            } else {
                                toAct(ac, deviceCode)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends onOff to the server through fenceVm. On success it mirrors the new state into the
     * details object `it`, so the map and card show it before any refetch.
     */
    internal fun setFence(
        ac: Activity,
        deviceCode: String,
        onOff: String,
        it: Collar5InformationBean,
        updateFence: Boolean
    ) {
        fenceVm.onOffFence(ac, deviceCode, onOff, { isSuc ->
            setLoading(LoadingInfo(isShow = isSuc))
        }, { isSuc ->
            if (isSuc) {
                // Alarm flags are cleared so the next setAlter check starts without remembered in
                // or out state.
                removeAlter(deviceCode)
                it.fenceStatus = onOff
                setFenceToMap(ac)
                upDateC5()
                if (updateFence) {
                    _needUpdateFence.value = true
                }
            }
        })
    }

    /**
     * Posts a fence alarm only while the collar's fence mode is "on" and at least one fence is
     * enabled.
     */
    fun waringC5() {
        c5Details.value?.let {
            if (!TextUtils.isEmpty(it.fenceStatus) && it.fenceStatus == "on") {
                fenceData.value?.let { fence ->
                    if (fence.any { it1 ->
                            it1.isStatus
                        }) {
                        setAlter(it)
                    }
                }
            }
        }
    }

    /**
     * Enables or disables one fence on the server. The only call in this class passes true.
     */
    private fun setFenceStatus(
        ac: Activity,
        fen: FenceListBean,
        onOrOff: Boolean,
        deviceCode: String,
        onOff: String,
        it: Collar5InformationBean,
        updateFence: Boolean
    ) {
        // Loading is hidden in both callbacks after the request finishes.
        setLoading(LoadingInfo(isShow = true))
        val type = object : TypeToken<BaseModel<Any?>?>() {}.type
        RequestParameter().apply {
            addParam("fenceID", fen.fenceID)
            addParam("status", onOrOff.toString())
            url = HttpApi.C_FENCE_UPDATE
        }.run {
            HttpClient.getInstance().postData(this, object : OkHttpCallBck<Any?>(type) {
                override fun onSuccess(data: Any?) {
                    ToastView.centerShow(ac, LangComm.getString("lang_key_60"))
                    removeAlter(deviceCode)
                    // Enabling leaves fenceStatus untouched, refreshes, then fetches a location
                    // and opens the fence list. Disabling writes onOff into the details and
                    // redraws the map.
                    if (onOrOff){
                        upDateC5()
                        checkFence(ac, deviceCode, onOff)
                        getCurrentLocation(ac, deviceCode, false)
                        toAct(ac, deviceCode)
                    }else{
                        it.fenceStatus = onOff
                        setFenceToMap(ac)
                        upDateC5()
                        if (updateFence) {
                            _needUpdateFence.postValue(true)
                        }
                    }

                    setLoading(LoadingInfo(isShow = false))
                }

                override fun onFail(errorCode: Int, message: String) {
                    message?.let {
                        ToastView.centerShow(ac, it)
                    }
                    setLoading(LoadingInfo(isShow = false))
                }
            })
        }
    }

    fun checkFence(ac: Activity, deviceCode: String, status: String?) {
        val list = arrayOf(deviceCode)
        val deviceCodes = Gson().toJson(list)
        viewModelScope.launch(Dispatchers.IO) {
        }

    }


    /**
     * Sends a status query over Bluetooth. Each reply that AppUtils.getBleDataC5 can parse is
     * merged into the current details, uploaded, and published one second later. Nothing happens
     * for an unparsed reply or when c5Details is empty.
     */
    fun queryC5(mac: String, ac: Activity, dev: HomeDevice) {
        val orderData = BleOrderUtils.checkStatusCollar5(mac)
        val bytes = BleOrderUtils.sendOrder(mac, orderData)
        BleManager.getInstance()
            .sendOrder(mac, bytes, object : BleSendCallBack {
                override fun call(info: String) {
                    AppLog.Loge("返回值", info)
                    val bleC5 = AppUtils.getBleDataC5(info)
                    bleC5?.let {
                        // Only non-empty sn, alarm and lightRemainTime values overwrite the stored
                        // ones, so a reply missing a field keeps the old value.
                        c5Details.value?.let { info ->
                            if (!TextUtils.isEmpty(it.sn)) {
                                info.sn = it.sn
                            }
                            if (!TextUtils.isEmpty(it.alarm)) {
                                info.deviceAlarm = it.alarm
                            }
                            if (!TextUtils.isEmpty(it.lightRemainTime)) {
                                info.lightRemainTime = it.lightRemainTime
                            }
                            setLoading(LoadingInfo(isShow = false))

                            // The parsed reply itself, not the merged details, is serialised and
                            // sent to the server.
                            val deviceData = Gson().toJson(it)
                            setC5Data(ac, bleC5, info.deviceCode, deviceData)

                            // The publish is delayed by 1000 ms and run on the UI thread. Because
                            // the loc fields below are written to the same info object before
                            // that, the delayed setC5 already includes them.
                            viewModelScope.launch {
                                delay(1000)
                                ac.runOnUiThread {
                                    setC5(info)
                                    upDateC5()
                                }
                            }


                            if (!TextUtils.isEmpty(bleC5.loc)) {

                                // loc is expected as "<satellites,accuracy>". For example,
                                // "<7,12.5>" gives satellites 7 and accuracy "12.5". The code
                                // needs at least two parts and a numeric first part.
                                val listLoc = dealWithData(bleC5.loc)
                                info.workInfo.satellites = listLoc[0].toInt()
                                info.workInfo.accuracy = listLoc[1]
                                upDateC5()
                            }
                        }
                    }

                }
            })
    }

    /**
     * Uploads a Bluetooth reply as JSON for deviceCode. Both callbacks hide the loading indicator,
     * so a failed upload never leaves it showing.
     */
    internal fun setC5Data(
        ac: Activity, bleC5: BleQueryBean, deviceCode: String?, deviceData: String?
    ) {
        val type = object : TypeToken<BaseModel<Any?>?>() {}.type
        RequestParameter().apply {
            addParam("deviceCode", deviceCode)
            addParam("deviceData", deviceData)
            url = HttpApi.C5_UPLOAD_DEV_DATA
        }.run {
            HttpClient.getInstance().postData(this, object : OkHttpCallBck<Any?>(type) {
                override fun onSuccess(data: Any?) {
                    AppLog.Loge("返回值", data.toString())
                    setLoading(LoadingInfo(isShow = false))
                }

                override fun onFail(errorCode: Int, message: String) {
                    setLoading(LoadingInfo(isShow = false))
                    AppLog.Loge("返回值2", message.toString())
                    AppLog.Loge("返回值errorCode", errorCode.toString())

                }
            })
        }
    }

    fun getPets(ac: Activity) {
        petInfoVm.getPetInfo(ac)
    }

    /**
     * Fetches the collar details from the server. Failures are ignored, leaving the current
     * c5Details unchanged.
     */
    fun getC5Details(ac: Activity, deviceCode: String) {
        val type = object : TypeToken<BaseModel<Collar5InformationBean?>?>() {}.type
        RequestParameter().apply {
            addParam("deviceCode", deviceCode)
            url = HttpApi.C5_DETAILS
        }.run {
            HttpClient.getInstance().postData(this,
                object : OkHttpCallBck<Collar5InformationBean?>(type) {
                    override fun onSuccess(data: Collar5InformationBean?) {
                        data?.let { details ->
                            if (checkC5DeviceStatus(ac, details)) {
                                setC5(details)
                            }
                            // The signal level is taken from these details only while sig has no
                            // value yet. Later refreshes of the level come from upDateC5Device.
                            sig.value?.let {

                            } ?: setSig(details.sig)
                        }

                    }

                    override fun onFail(errorCode: Int, message: String) {

                    }
                })
        }
    }

    /**
     * Fetched details are kept in C5CenterVm, where the permission checks read them, and are shown
     * only while the screen is open and the details are those of the collar it shows.
     */
    private fun checkC5DeviceStatus(ac: Activity, details: Collar5InformationBean): Boolean {
        C5CenterVm.instance.addC5(details)
        // A finishing screen, or details for a different collar than device, are not published.
        return !ac.isFinishing && (device == null || device?.deviceCode == details.deviceCode)
    }

    // Maps the signal strength (0..100) to a bar level (0..4)
    internal fun setSig(sig: Int) {
        // Example: sig 30 falls in 26..50 and gives level 2, and sig 0 or below gives 0. A value
        // above 100 leaves the previous level unchanged.
        if (sig <= 0) {
            this._sig.value = 0
        } else if (sig in 1..25) {
            this._sig.value = 1
        } else if (sig in 26..50) {
            this._sig.value = 2
        } else if (sig in 51..75) {
            this._sig.value = 3
        } else if (sig in 76..100) {
            this._sig.value = 4
        }
    }

    fun setStatusGetC5(get: Boolean) {
        getC5Info = get
    }

    /**
     * Handles a list of collar details. Only entries whose deviceCode matches are used; a null
     * list does nothing. If several entries match, each is published in turn, so the last one
     * wins.
     */
    fun upDateC5Device(data: List<Collar5InformationBean>?, ac: Context, deviceCode: String) {
        data?.forEach { c5 ->
            if (c5.deviceCode == deviceCode) {
                val workInfo = c5.workInfo
                // location is a JSON string. Its lat, lon and time are copied into workInfo when
                // present, and cached for the lost-pet map page as a RealLocation marked as having
                // a position.
                c5.location?.let { locationJson ->
                    val location = Gson().fromJson(locationJson, Location::class.java)
                    location?.let {
                        if (workInfo != null) {
                            workInfo.lat = location.lat
                            workInfo.lon = location.lon
                            workInfo.time = location.time
                        }
                        val realLocation = RealLocation()
                        realLocation.lat = location.lat
                        realLocation.lon = location.lon
                        realLocation.time = location.time
                        realLocation.setHasLocation(true)
                        Collar5LookPetBaiduActivity.setCacheCollarNewLocation(
                            ac, c5.deviceCode, realLocation
                        )
                    }
                }
                // Unlike getC5Details, this publishes without checkC5DeviceStatus and always
                // refreshes the signal level.
                setC5(c5)
                C5CenterVm.instance.addC5(c5)
                setSig(c5.sig)
            }
        }
    }

    /**
     * Toggles the collar light over Bluetooth. Access is gated by the same hanFencePer check as
     * the fence switch.
     */
    fun openLight(ac: Activity, device: HomeDevice) {
        c5Details.value?.let { c5 ->
            if (!c5Permission.hanFencePer(ac, c5.deviceCode)) {
                c5Permission.showDialog(ac, device)
            } else {
                // Example: onoffClfLight null, empty or "off" gives on = true, so the light is
                // opened. Only exactly "on" closes it.
                var on = TextUtils.isEmpty(c5.onoffClfLight) || c5.onoffClfLight != "on"
                if (BleManager.getInstance().isConnected(c5.mac)) {
                    viewModelScope.launch {
                        // The reply sets this flag, so the 8-second fallback below only hides
                        // the loading indicator when no reply came.
                        var isReplyLight = false
                        setLoading(LoadingInfo(isShow = true))
                        if (on) {
                            // ledMinute from the details is passed into the open command along
                            // with the whole details object.
                            val data = BleOrderUtils.openLedCollar5(c5.mac, c5.ledMinute, c5)
                            val bytes = BleOrderUtils.sendOrder(c5.mac, data)
                            BleManager.getInstance()
                                .sendOrder(c5.mac, bytes, object : BleSendCallBack {
                                    // The stored light state changes only when the collar replies.
                                    override fun call(info: String) {
                                        isReplyLight = true
                                        c5.onoffClfLight = "on"
                                        setLoading(LoadingInfo(isShow = false))
                                    }
                                })
                        } else {
                            val data = BleOrderUtils.closeLedCollar5(c5.mac)
                            val bytes = BleOrderUtils.sendOrder(c5.mac, data)
                            BleManager.getInstance()
                                .sendOrder(c5.mac, bytes, object : BleSendCallBack {
                                    override fun call(info: String) {
                                        isReplyLight = true
                                        c5.onoffClfLight = "off"
                                        setLoading(LoadingInfo(isShow = false))
                                    }
                                })
                        }
                        // Hide the loading state if the collar has not replied within 8 seconds
                        delay(8000)
                        if (!isReplyLight) {
                            setLoading(LoadingInfo(isShow = false))
                        }
                    }
                } else {
                    // When not connected, only a connection attempt and a message are made. No
                    // light command is sent, so the user has to tap again once connected.
                    BleManager.getInstance()
                        .connect(c5.mac, object : BleConnectCallBack {
                            override fun connectStatus(isSucceed: Boolean) {
                            }
                        })
                    ToastView.bottomShowCollor5(ac,LangComm.getString("lang_key_336"))
                }
            }
        }
    }
    /**
     * Strips every "<" and ">" and splits on commas. Example: "<7,12.5>" gives ["7", "12.5"], and
     * an empty string gives one empty element.
     */
    internal fun dealWithData(data: String): List<String> {
        val s = data.replace("<", "").replace(">", "")
        return s.split(",")
    }

    /**
     * Centres the map at most once per view model. It waits until both the collar details and a
     * phone location fix exist, and locationSuccess calls it on every fix until then.
     */
    fun setMapCenter() {
        if (c5Details.value != null && !isFirst) {
            if (_location.value != null) {
                isFirst = true
                setMap()
            }

        }
    }

    /**
     * Serialises addDeviceMarker runs, so two overlapping calls cannot both see marker as null and
     * add two markers.
     */
    private val mutex = Mutex()

    fun addDeviceMarker(ac: Activity) {
        viewModelScope.launch {
            mutex.withLock {
                c5Details.value?.let {
                    if (it.workInfo != null) {
                        // Both coordinates must be non-zero. If either is 0.0, the marker falls
                        // back to the location held by C5CenterVm.
                        val latLng = if (it.workInfo.lat != 0.0 && it.workInfo.lon != 0.0) {
                            val bd09 =
                                GPSUtil.gps84_To_bd09(it.workInfo.lat, it.workInfo.lon)
                            LatLng(bd09[0], bd09[1])
                        } else {
                            val bd09 = GPSUtil.gps84_To_bd09(
                                C5CenterVm.instance.locationLat,
                                C5CenterVm.instance.locationLon
                            )
                            LatLng(bd09[0], bd09[1])
                        }

                        // The first run creates the marker, anchored at its bottom centre and
                        // drawn above the fence markers with zIndex 1. Later runs only move it and
                        // replace its icon.
                        if (marker == null) {
                            getMarker(ac) { bd09 ->
                                val markerOpt1 = MarkerOptions()
                                markerOpt1.position(latLng)
                                markerOpt1.yOffset(AppUtils.dp2Px(ac, 20f))
                                markerOpt1.icon(bd09)
                                markerOpt1.anchor(0.5f, 1f)
                                marker =
                                    baiDu.map?.addOverlay(markerOpt1) as Marker
                                marker?.isDraggable = false
                                marker?.isPerspective = false
                                marker?.isFlat = false
                                marker?.zIndex = 1
                            }
                        } else {
                            marker?.position = latLng
                            getMarker(ac) { bd09 ->
                                marker?.icon = bd09
                                marker?.isDraggable = false
                                marker?.isPerspective = false
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Renders lay_marker_device into a map icon and hands it to callBck synchronously. When
     * c5Details is empty or has no workInfo, callBck is never called, so no marker is created or
     * changed.
     */
    suspend fun getMarker(ac: Activity, callBck: (BitmapDescriptor) -> Unit) {
        c5Details.value?.let { it ->
            if (it.workInfo == null) {
                return
            }
            val layout =
                LayoutInflater.from(ac).inflate(R.layout.lay_marker_device, null)
            val getImg2 = layout.findViewById<ImageView>(R.id.iv_pet)
            val tra = layout.findViewById<ImageView>(R.id.iv_traction)
            val tra2 = layout.findViewById<ImageView>(R.id.iv_traction2)
            val back = layout.findViewById<ImageView>(R.id.iv_pet_back)
            tra2.visibility = View.GONE

            // Uses the same per-device key that getTractionStatus and setTractionStatus read and
            // write.
            val traction = ShareUtil.getBoolean(ShareUtil.TRACTION + it.deviceCode, false)

            val pet = it.pet
            val bon = BleManager.getInstance().isConnected(it.mac)
            val s = it.status

            // With traction saved as on, iv_traction shows while Bluetooth is connected and
            // iv_traction2 while it is not. With traction off, both are hidden.
            if (traction) {
                if (bon) {
                    tra.visibility = View.VISIBLE
                    tra2.visibility = View.GONE
                } else {
                    tra2.visibility = View.VISIBLE
                    tra.visibility = View.GONE
                }
            } else {
                tra.visibility = View.GONE
                tra2.visibility = View.GONE
            }
            // With no pet on the details, iv_pet keeps whatever image the layout defines.
            pet?.let {
                if (!TextUtils.isEmpty(it.portrait)) {
                    ImageUtil.getMarkerCircleImageToIv(
                        ac,
                        getImg2,
                        it.portrait ?: "",
                        R.mipmap.icon_pet2,
                        {}
                    )
                } else {
                    getImg2.setImageResource(R.mipmap.icon_pet2)
                }
            }

            // The background is tinted c_3D84FE only when status is exactly "on", and c_B7B7B7 for
            // any other value, null included.
            if (s == "on") {
                back.setColorFilter(ac.resources.getColor(R.color.c_3D84FE))
            } else {
                back.setColorFilter(ac.resources.getColor(R.color.c_B7B7B7))
            }

            // fromView captures the layout as it stands at this point.
            val bitmap = BitmapDescriptorFactory.fromView(layout)
            callBck(bitmap)
        }
    }

    fun getTractionStatus(context: Context, deviceCode: String) {
        // Reads the saved traction flag, defaulting to false, and mirrors it into tractionStatus.
        val traction = ShareUtil.getBoolean(ShareUtil.TRACTION + deviceCode, false)
        _tractionStatus.value = traction
    }

    fun setTractionStatus(context: Context, deviceCode: String, on: Boolean) {
        // Persists the flag per device before publishing it, so getMarker and later screens see
        // the same value.
        ShareUtil.saveBoolean(ShareUtil.TRACTION + deviceCode, on)
        _tractionStatus.value = on
    }

    /**
     * The phone's location fix is stored, then used to centre the map the first time details are
     * also present.
     */
    override fun locationSuccess(location: BDLocation) {
        _location.value = location
        setMapCenter()
    }

    /**
     * Requests a fresh collar position. A missing network only produces a message and does not
     * stop the checks below.
     */
    fun location(ac: Activity, device: HomeDevice) {
        val isNet = NetStateUtils.isNetworkAvailable(ac)
        if (!isNet) {
            ToastView.bottomShow(ac, LangComm.getString("http_error_0"))
        }
        AppUtils.checkDeviceStatus(ac, device).run {
            if (this) {
                c5Details.value?.let { details ->
                    if (!details.isHasService) {
                        C5PermissionVm.instance.showDialog(ac, device)
                    } else {
                        if (C5PermissionVm.instance.isSerVerTimeOut(ac, device)) {
                            return@let
                        }
                        // Elvis binds tighter than <=, so a missing workInfo counts as power 0 and
                        // gets the battery message.
                        if (details.workInfo?.power ?: 0 <= 0) {
                            ToastView.centerShow(ac, LangComm.getString("lang_key_1040"))
                        } else {
                            startDeviceLocation(details.mac)
                            getCurrentLocation(ac, device.deviceCode, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the locate command every time but sends it only over an existing connection. The
     * reply is ignored.
     */
    private fun startDeviceLocation(mac: String) {
        var locC5 = BleOrderUtils.locCollar5(mac)
        val bltByte = BleOrderUtils.sendOrder(mac, locC5)
        if (BleManager.getInstance().isConnected(mac)) {
            BleManager.getInstance()
                .sendOrder(mac, bltByte, object : BleSendCallBack {
                    override fun call(info: String) {

                    }
                })
        }
    }

    /**
     * Asks the server for the collar's real-time position and writes it into the details'
     * workInfo, then recentres the map.
     */
    fun getCurrentLocation(ac: Activity, deviceCode: String, showToast: Boolean) {
        val type = object : TypeToken<BaseModel<Location?>?>() {}.type
        _startLocation.value = 1
        RequestParameter().apply {
            addParam("deviceCode", deviceCode)
            addParam("operateCode", operateCode_real)
            url = HttpApi.C_COLLAR_LOCATION
        }.run {
            HttpClient.getInstance().postData(this, object : OkHttpCallBck<Location?>(type) {
                override fun onSuccess(data: Location?) {
                    data?.let {
                        c5Details.value?.let { c ->
                            if (it.time != 0L) {
                                // With no details or no workInfo, a successful reply changes
                                // nothing, including startLocation.
                                c.workInfo?.let { w ->
                                    w.lon = AppUtils.getLocationD(it.lon!!)
                                    w.lat = AppUtils.getLocationD(it.lat!!)
                                    w.accuracy = it.accuracy.toString()
                                    w.time = it.time
                                    viewModelScope.launch {
                                        setMap()
                                        if (_startLocation.value == 2) {
                                            _startLocation.value = 3
                                        }
                                    }

                                    // showToast controls only the success message here and the
                                    // failure message below.
                                    if (showToast) {
                                        ToastView.bottomShow(
                                            ac, LangComm.getString("lang_key_180")
                                        )
                                    }
                                }

                            } else {
                                ToastView.bottomShow(
                                    ac, LangComm.getString("lang_key_tips_22")
                                )
                                if (_startLocation.value == 2) {
                                    _startLocation.value = 3
                                }
                            }
                        }
                    } ?: run {
                        if (_startLocation.value == 2) {
                            _startLocation.value = 3
                        }
                    }
                }

                override fun onFail(errorCode: Int, message: String) {
                    if (_startLocation.value == 2) {
                        _startLocation.value = 3
                    }
                    message?.let {
                        if (showToast) ToastView.centerShow(ac, it)
                    }
                }
            })
        }
    }

    /**
     * Converts a GPS coordinate with GPSUtil and moves the map centre to it.
     */
    fun setLocation(lat: Double, lon: Double) {
        val bd09 = GPSUtil.gps84_To_bd09(lat, lon)
        val latLng = LatLng(bd09[0], bd09[1])
        baiDu.moveUserMapCenter(latLng)
    }

    /**
     * Users without sport permission get the permission dialog instead of the bound-pet check.
     */
    fun toSport(ac: Activity, deviceCode: String, device: HomeDevice) {
        if (C5PermissionVm.instance.hasSportPer(ac,deviceCode)){
            isBindPet(ac,deviceCode,device)
        }else{
            C5PermissionVm.instance.showDialog(ac,device)
        }
    }
    /**
     * Asks the server whether a pet is bound. If so, it sends a work-status command and opens the
     * sport page when the collar replies. If not, it sends the user to bind a pet.
     */
    fun isBindPet(ac: Activity, deviceCode: String,device: HomeDevice) {
        val type = object : TypeToken<BaseModel<Boolean>?>() {}.type
        setLoading(LoadingInfo(isShow = true))
        RequestParameter().apply {
            addParam("deviceCode", deviceCode)
            url = HttpApi.GET_DEV_IS_BIND_PET
        }.run {
            HttpClient.getInstance().postData(this, object : OkHttpCallBck<Boolean>(type) {
                override fun onSuccess(data: Boolean?) {
                    data?.let {
                        if (it) {
                            // When details are missing, deviceCode is used as the Bluetooth
                            // address.
                            val mac = c5Details.value?.mac ?: deviceCode
                            // Time is passed in whole seconds. For example, 12_345 ms becomes 12.
                            val bid=BleOrderUtils.testWorkStatus(
                                mac, 0, System.currentTimeMillis()/1000
                            )
                            val bytes = BleOrderUtils.sendOrder(mac, bid)
                            // The sport page opens when the collar answers the command.
                            BleManager.getInstance().sendOrder(mac,bytes,object : BleSendCallBack {
                                override fun call(info: String) {
                                    ToastView.centerShow(ac,LangComm.getString("lang_key_504"))
                                    setLoading(LoadingInfo(isShow = false))
                                    toSportAct(ac,deviceCode)
                                }
                            })
                        } else {
                            setLoading(LoadingInfo(isShow = false))
                            ToastView.centerShow(ac,LangComm.getString("pet_sport_tip_0"))
                            toBindPet(ac,deviceCode)
                        }
                    }
                }

                override fun onFail(errorCode: Int, message: String) {
                    setLoading(LoadingInfo(isShow = false))
                    message?.let {
                        ToastView.centerShow(ac,it)
                    }
                }
            })
        }
    }


    /**
     * Parses a step record shaped like "<a,b,c,...>". Example: "<x,t,5,6,>" gives devTime "t" and
     * stepData ["5", "6"], because the trailing empty item is dropped.
     */
    internal fun receiveSportData(
        ac: Activity, deviceCode: String, mac: String, strData: String
    ) {

        val list = strData.replace("<", "").replace(">", "").split(",".toRegex())
            .dropLastWhile { it.isEmpty() }.toTypedArray()
        BleFootStepData().run {
            deviceData = strData
            this.mac = mac
            // With one item or fewer, devTime and stepData are left unset, but the record is still
            // uploaded.
            if (list.size > 1) {
                devTime = list[1]
                ArrayList<String>().let { li ->
                    list.forEachIndexed { index, s ->
                        if (index != 0 && index != 1) {
                            AppLog.Loge("步数数据:" + index + "---" + s)
                            li.add(s)
                        }
                    }
                    stepData = li
                }
            }
            // Only the raw string in deviceData is sent by upLoadSportData. The parsed fields are
            // not part of the request.
            upLoadSportData(ac, deviceCode, this)
        }
    }

    private fun upLoadSportData(ac: Activity, deviceCode: String, stepDate: BleFootStepData) {
        val type = object : TypeToken<BaseModel<Any?>?>() {}.type
        RequestParameter().apply {
            addParam("deviceCode", deviceCode)
            addParam("deviceData", stepDate.deviceData)
            url = "/service/device/info/collar/C5/uploadFootstepData"
        }.run {
            HttpClient.getInstance().postData(this, object : OkHttpCallBck<Any?>(type) {
                override fun onSuccess(data: Any?) {

                }

                override fun onFail(errorCode: Int, message: String) {

                }
            })
        }
    }

    /**
     * Opens the sport web page. Its URL is built from the device code and the stored user token.
     */
    internal fun toSportAct(ac: Activity, deviceCode: String) {
        Intent(ac, WebViewSportDataActivity::class.java).apply {
            putExtra("title", LangComm.getString("lang_key_625"))
            putExtra(
                "html",
                AppUtils.getC5DataChatUrlStr(
                    ac,
                    deviceCode,
                    DataUtils.getInstance(ac).userToke
                )
            )
            putExtra("canOneStepBack", true)
            putExtra("canSwipeFinish", false)
            ac.startActivity(this)
        }
    }

    override fun onMarkerClick(p0: Marker?): Boolean {
        // Only an owner (isOwner == 1) triggers click. The return value still comes from the
        // parent handler.
        if (device?.isOwner == 1) {
            _click.value = true
        }
        return super.onMarkerClick(p0)
    }

    /**
     * With a pet on the details, its info page opens in replace mode for this device. Without one,
     * petInfoVm handles binding. Empty details do nothing.
     */
    fun toBindPet(ac: Activity, deviceCode: String) {
        c5Details.value?.let { it ->
            it.pet?.let { pet ->
                Intent(ac, PetInfoActivity::class.java).let { intent ->
                    intent.putExtra("petId", pet.petId)
                    intent.putExtra("petReplace", true)
                    intent.putExtra(BindPetAct.DEVICE_CODE,deviceCode)
                    AppLog.Loge("petinfo", pet.toString())
                    ac.startActivity(intent)
                }
            } ?: petInfoVm.toBindPet(ac, deviceCode)
        }
    }

    /**
     * Opens the lost-pet page, first switching the collar's urgency mode on if needed.
     */
    fun onOrOffLookForPet(ac: Activity, deviceCode: String, device: HomeDevice) {
        AppUtils.checkDeviceStatus(ac, device).run {
            if (this) {
                if (!C5PermissionVm.instance.hasUrgency(
                        ac,
                        deviceCode
                    )
                ) {
                    C5PermissionVm.instance.showDialog(ac, device)
                } else {
                    var onOrOff = "off"
                    c5Details.value?.let {
                        // Example: power 30 and offUrgencyMinBattery 20 with urgency already on
                        // opens the page directly. With urgency off or null, "on" is sent. Power
                        // 20 or below only shows a message.
                        if (it.power > it.offUrgencyMinBattery) {
                            it.onOffUrgency?.let { u ->
                                if (u) {
                                    toLookPetAct(ac, deviceCode)
                                    return
                                }
                            }

                        } else {
                            ToastView.centerShow(
                                ac,
                                LangComm.getString("lang_key_344").replace(
                                    "%ss", "${it.offUrgencyMinBattery}%"
                                ).replace(
                                    "%s", it.deviceName
                                )
                            )
                            return
                        }
                        // Empty details skip this, so "off" is sent and the page opens after the
                        // server succeeds.
                        onOrOff = "on"
                    }
                    setLoading(LoadingInfo(isShow = true))
                    val type = object : TypeToken<BaseModel<Any?>?>() {}.type
                    RequestParameter().apply {
                        addParam("deviceCode", deviceCode)
                        addParam("onoff", onOrOff)
                        url = HttpApi.C9_ONOFF_URGENCY
                    }.run {
                        // The value is frozen before the async callback reads it.
                        val finalOnOrOff = onOrOff
                        HttpClient.getInstance().postData(this, object : OkHttpCallBck<Any?>(type) {
                            override fun onSuccess(data: Any?) {
                                setLoading(LoadingInfo(isShow = false))
                                if (finalOnOrOff == "off") {
                                    toLookPetAct(ac, deviceCode)
                                } else {
                                    ToastView.centerShow(ac, LangComm.getString("lang_key_60"))
                                }
                            }

                            override fun onFail(errorCode: Int, message: String) {
                                setLoading(LoadingInfo(isShow = false))
                                message?.let {
                                    ToastView.centerShow(ac, it)
                                }
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * The device code goes in as a Serializable, together with the fixed type "WIFI".
     */
    internal fun toLookPetAct(ac: Activity, deviceCode: String) {
        val intent = Intent(ac, Collar5LookPetBaiduActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("deviceCode", deviceCode)
        bundle.putString("type", "WIFI")
        intent.putExtras(bundle)
        ac.startActivity(intent)
    }


    override fun onMapStatusChangeStart(p0: MapStatus?) {
        super.onMapStatusChangeStart(p0)
        // Each map gesture is bracketed by an InterceptBean: false when it starts and true when it
        // ends.
        EventBus.getDefault().post(InterceptBean(false))
    }

    override fun onMapStatusChangeFinish(p0: MapStatus?) {
        super.onMapStatusChangeFinish(p0)
        EventBus.getDefault().post(InterceptBean(true))
    }

    fun dealWithPush(context: Activity, msg: BaseMsgBean) {
        when (msg.msgType) {

        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clears the alarm flags for the shown collar, so a later view model for it starts with no
        // remembered fence state.
        c5Details.value?.let {
            removeAlter(it.deviceCode)
        }

    }

    /**
     * With both entries gone, setAlter treats the collar as never alarmed and can post again.
     */
    private fun removeAlter(deviceCode: String) {
        Constant.ALTER_IN.remove(deviceCode)
        Constant.ALTER_OUT.remove(deviceCode)
    }
}
