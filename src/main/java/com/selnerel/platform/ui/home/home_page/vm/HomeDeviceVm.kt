/*
 * Keeps the home screen's device list and the live links to its devices. Camera-type models get a
 * Camera session, and this object is registered as that session's channel and IO callback so it
 * can update each device's status. Bluetooth collar and tag models connect through the BleManager
 * singleton, with retry tasks and connect or disconnect alerts. connectDevices attaches cameras to
 * a fetched list before setHomeData publishes it, and getCTypeDevices starts 5-second polling
 * loops for C5-family and C9 devices, guarded by the getC5 and getC9 flags. Deleting a device
 * tears down its camera and Bluetooth link; destroyAll, run from onCleared, stops polling and
 * clears every camera, task and callback.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.AnnouncementBean
import com.selnerel.platform.bean.BleSendData
import com.selnerel.platform.bean.BleStatus
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadDownBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.MessageEvent
import com.selnerel.platform.bean.NoticeBean
import com.selnerel.platform.bean.event_bus.RemoveDeviceBean
import com.selnerel.platform.bean.event_bus.UpdateC5
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.ui.app.MyApp
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AlertUtil
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.Constant
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.tutk.IOTC.Camera
import com.tutk.IOTC.listener.OnIOCallback
import com.tutk.IOTC.listener.OnSessionChannelCallback
import com.tutk.io.getDevicePushServiceUrl

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * Implements both camera callback interfaces, so this one instance is what gets registered on
 * every camera; registerSession and registerIO record which camera uids already have it.
 */
class HomeDeviceVm: PushVm(), OnSessionChannelCallback, OnIOCallback {
    /**
     * Set to true only by destroyAll and never reset in this class.
     */
    var destroy = false
    /**
     * Serves as both the loop condition of the C5 polling coroutine and the marker that a loop is
     * already running; clearing it ends the loop after its current delay.
     */
    var getC5 = false
    var getC9 = false
    /**
     * Handles to the running polling loops, kept so that a new launch can cancel the old one
     * instead of running two loops side by side.
     */
    private var c5Job: Job? = null
    private var c9Job: Job? = null
    /**
     * Model list the current C5 loop was started with; getCTypeDevices compares against it and
     * restarts polling when the list changes, for example from "C5" to "C5,C5M".
     */
    private var c5Models = ""
    /**
     * homeData is the same object cast to the read-only type, so observers of either see the same
     * value.
     */
    var _homeData = MutableLiveData<ArrayList<HomeDevice>?>()
    var homeData = _homeData as LiveData<ArrayList<HomeDevice>?>
    var _loadDown = MutableLiveData<LoadDownBean>()
    var loadDown = _loadDown as LiveData<LoadDownBean>
    private val _changeStatus = MutableLiveData<Boolean>()
    var changeStatus = _changeStatus as LiveData<Boolean>
    private val _hasBle = MutableLiveData<Boolean>()
    var hasBle = _hasBle as LiveData<Boolean>
    /**
     * One notification id is shared by the connect and disconnect alerts, so each new alert
     * replaces the previous one.
     */
    var ANTIDROP_WARN_NOTIFY_ID = 4567
    /**
     * At most one retry task per Bluetooth MAC; connectBle2 adds an entry and the task's finish
     * callback removes it, and onStatus skips reConnectBle while an entry exists.
     */
    private val tasks: HashMap<String, BleTask> = HashMap()
    /**
     * Only cleared in destroyDevice in this class.
     */
    val tasks2: HashMap<String, BleTask> = HashMap()
    /**
     * MACs with a reconnect coroutine in flight; a later status-2 event for such a MAC triggers
     * the reconnected alert and removes it from this list.
     */
    private val reConnecting: ArrayList<String> = ArrayList()
    /**
     * At most one dialog of each kind is kept, and it is shown again rather than rebuilt on later
     * alerts.
     */
    private var alterDialogIn: Dialog? = null
    private var alterDialogOut: Dialog? = null
    /**
     * Time of the last accepted Bluetooth status per MAC, used by onStatus to drop events that
     * arrive within 1000 ms of it.
     */
    private val statusTime = HashMap<String, Long>()
    private val registerSession: HashMap<String, OnSessionChannelCallback> = HashMap()
    private val registerIO: HashMap<String, OnIOCallback> = HashMap()
    /**
     * Cache of Camera objects keyed by uid, so a freshly fetched list whose devices have no camera
     * reuses the existing sessions instead of opening new ones.
     */
    private val homeCamera: HashMap<String, Camera> = HashMap()
    /**
     * Emits a device whose video deadline warning should be shown; it is cleared on every list
     * load so an old warning is not shown again.
     */
    private val _showTimeOut = MutableLiveData<HomeDevice?>()
    var showTimeOut = _showTimeOut as LiveData<HomeDevice?>

    /***
     * 获取设备列表数据
     */
    fun getDeviceData(ac: Activity, refresh: Boolean, addDeviceCode: String?) {
        // Cleared first, so observers see no stale device while the new list loads.
        _showTimeOut.value = null
        if(!refresh){
            setLoading(LoadingInfo(show = true))
        }
        // The type token supplies the generic list type that the response callback parses into.
        val type = DeviceDataTypeToken().type
        val type1 = RequestParameter()
        type1.url = HttpApi.NET_BASE_GETDEVLIST
        // Nothing is returned here; the result, the view model, the activity and addDeviceCode all
        // go to DeviceDataCallBack.
        HttpClient.getInstance().postData(type1, DeviceDataCallBack(type, this, ac, addDeviceCode))
    }

    /**
     * A null list attaches nothing but is still passed on to setHomeData.
     */
    fun connectDevices(ac: Activity, data: ArrayList<HomeDevice>?, addDeviceCode: String?, isRefresh:Boolean) {
        data?.forEachIndexed { i, device ->
            addCamera(device)
            // Only devices that addCamera gave a camera are wired up; each camera uid is
            // registered with this object at most once, however many times the list is reloaded.
            device.camera?.let {
                if (!registerSession.containsKey(it.uid)) {
                    it.registerSessionChannelCallback(this)
                    registerSession[it.uid] = this
                }
                if(!registerIO.containsKey(it.uid)){
                    it.registerIOCallback(this)
                    registerIO[it.uid] = this
                }
                // Marks an already connected session with 2, the same code that receiveSessionInfo
                // ignores, so that value is not overwritten there.
                if (it.isSessionConnected) {
                    device.deviceStatus = 2
                }
                // Reconnects when isOnline is false or null and the status is not 1.
                if (device.isOnline != true && device.deviceStatus != 1) {
                    it.reconnect()
                }
            }
        }
        setHomeData(ac, data, addDeviceCode, isRefresh)
    }

    private fun addCamera(dev: HomeDevice) {
        // ROBOT and BREAD device types overwrite devModel, so they pass the model check below.
        when (dev.device.type) {
            "ROBOT" -> dev.devModel = "ROBOT"
            "BREAD" -> dev.devModel = "BREAD"
        }
        // Any model not in this list gets no camera and leaves the method unchanged.
        if (dev.devModel != "F10" && dev.devModel != "F10A" && dev.devModel != "A06" && dev.devModel != "F01" && dev.devModel != "F01A" && dev.devModel != "F01B" && dev.devModel != "ROBOT" && dev.devModel != "DISPENSER" && dev.devModel != "T03" && dev.devModel != "T03A"&&dev.devModel != "BREAD"&&dev.devModel != "F15"&&dev.devModel != "T1020" && dev.devModel != "F18" && dev.devModel != "F15A" && dev.devModel != "F10C") {
            return
        }
        var camera: Camera? = null
        // A camera is only looked up or built when the device has none yet and its password is not
        // empty; otherwise camera stays null and dev.camera is left as it was.
        if (dev.camera == null && !TextUtils.isEmpty(dev.password)) {
            if (homeCamera.containsKey(dev.devUid)) {
                camera = homeCamera[dev.devUid]
            }
            if (camera == null) {
                // F15A and F10C use the four-argument constructor with an empty string and true;
                // every other model uses uid and password only. Both set reconnectTime to 0 and
                // request the push service URL.
                if (dev.devModel=="F15A" || dev.devModel=="F10C") {
                    camera = Camera(dev.devUid, dev.password, "", true)
                    camera.reconnectTime = 0
                    camera.getDevicePushServiceUrl()
                } else {
                    camera = Camera(dev.devUid, dev.password)
                    camera.reconnectTime = 0
                    camera.getDevicePushServiceUrl()
                }
                // The cache entry is what lets deleteCamera and clearAllCamera reach this camera
                // later.
                homeCamera[dev.devUid] = camera
            }
        }
        camera?.let { dev.camera = it }
    }

    /**
     * Checks only devices the user owns (isOwner 1) with a positive videoDeadline, and only while
     * Constant.HD_WARING_STATUS is true.
     */
    fun getDeviceShowTimeOut() {
        val status = Constant.HD_WARING_STATUS
        if (status) {
            val home = _homeData.value
            home?.let {
                for (device in it) {
                    if (device.isOwner == 1) {
                        val time = device.videoDeadline
                        if (time > 0) {
                            setShowTimeout(device)
                        }
                    }
                }
            }
        }
    }

    private fun setShowTimeout(data: HomeDevice) {
        // The same ROBOT and BREAD overwrite as in addCamera, because this can run on devices that
        // addCamera never saw.
        when (data.device.type) {
            "ROBOT" -> data.devModel = "ROBOT"
            "BREAD" -> data.devModel = "BREAD"
        }
        when (data.devModel) {
            "T1020","F18", "T03", "T03A", "F01", "F10", "F01A", "F10A", "F15","F10C","F15A", "A06", "DISPENSER","BREAD","ROBOT","F01B" -> {
                val time: Long = data.videoDeadline
                // Both dates are formatted to yyyy-MM-dd, which drops the time of day, so the
                // distance counts whole calendar days.
                val settingTime = SimpleDateFormat("yyyy-MM-dd")
                val dateVideo = Date(time)
                val timeVideo = settingTime.format(dateVideo)
                val nowTime = Date()
                val now = settingTime.format(nowTime)
                val distance = getDistanceTime(now, timeVideo)
                // Buckets: 0 or less gives 0, then 1, 2 and 3 map to themselves, and 4 to 7 share
                // bucket 4. A deadline five days away gives distance 5, waringDay 4 and key
                // code--4.
                if (distance <= 0) {
                    data.waringDay = 0
                    getShow(data.deviceCode + "--0", data)
                } else if (distance == 1) {
                    data.waringDay = 1
                    getShow(data.deviceCode + "--1", data)
                } else if (distance == 2) {
                    data.waringDay = 2
                    getShow(data.deviceCode + "--2", data)
                } else if (distance == 3){
                    data.waringDay = 3
                    getShow(data.deviceCode + "--3", data)
                } else if(distance in 4..7 ){
                    data.waringDay = 4
                    getShow(data.deviceCode + "--4", data)
                } else {
                    // More than 7 days left clears all five flags, so each warning can show again
                    // when the deadline next comes near.
                    ShareUtil.remove(data.deviceCode + "--0")
                    ShareUtil.remove(data.deviceCode + "--1")
                    ShareUtil.remove(data.deviceCode + "--2")
                    ShareUtil.remove(data.deviceCode + "--3")
                    ShareUtil.remove(data.deviceCode + "--4")
                }
            }else ->{}
        }
    }

    /**
     * Shows each bucket once per device. The first call stores the flag and emits; later calls
     * with the same key do nothing, while reaching a new bucket uses a new key and shows again.
     */
    private fun getShow(key: String, deviceV: HomeDevice) {
        val show = ShareUtil.getBoolean(key, false)
        if (!show) {
            _showTimeOut.value = deviceV
            ShareUtil.saveBoolean(key, true)
        }
    }

    /**
     * Returns the days from str1 to str2, truncated toward zero. str1 one day before str2 gives
     * 86,400,000 ms and so 1; a parse failure returns 0, which setShowTimeout puts in the expired
     * bucket.
     */
    private fun getDistanceTime(str1: String, str2: String): Int {
        var days = 0
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        try {
            val calendarInstance: Calendar = Calendar.getInstance()
            calendarInstance.timeZone=TimeZone.getTimeZone("GMT+8:00")
            val one: Date = sdf.parse(str1)
            calendarInstance.time = one
            val two: Date = sdf.parse(str2)
            val time1: Long = one.time
            val time2: Long = two.time
            val diff: Long = time2 - time1
            days = (diff / (1000 * 60 * 60 * 24)).toInt()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return days
    }

    fun setHomeData(ac: Activity, data: ArrayList<HomeDevice>?, addDeviceCode: String?, refresh: Boolean) {
        // Runs on viewModelScope, so the coroutine is cancelled when the view model is cleared;
        // homeDataUpdate does the actual publishing.
        viewModelScope.launch{
            homeDataUpdate(data, this@HomeDeviceVm, refresh, ac)
        }
    }

    /**
     * Only the Bluetooth models have bleStatus refreshed from BleManager; all other devices are
     * left untouched. Observers see the change only after the LiveData is set again, for example
     * by updateHomeData.
     */
    fun setBleStatus(homeData: ArrayList<HomeDevice>) {
        homeData.forEach {
            if (it.devModel == "C5" || it.devModel == "C5_NBIOT" || it.devModel == "C5_EMTC" || it.devModel == "C5M" || it.devModel == "C5M_NBIOT" ||
                it.devModel == "C5M_EMTC" ||
                it.devModel == "B01" || it.devModel == "B02" || it.devModel == "B03" || it.devModel == "B04" || it.devModel == "C9"||it.devModel=="K03"
            ) {
                it.bleStatus = BleManager.getInstance().isConnected(it.bluetoothMac)
            }
        }
    }

    /**
     * Emits true at the first Bluetooth model found, otherwise false. A null list leaves the
     * previous value in place.
     */
    fun hasBle() {
        val home = _homeData.value
        home?.let {
            for (device in it){
                if (device.devModel == "C5" || device.devModel == "C5_NBIOT" || device.devModel == "C5_EMTC" || device.devModel == "C5M" || device.devModel == "C5M_NBIOT" ||
                    device.devModel == "C5M_EMTC"||
                    device.devModel == "B01" || device.devModel == "B02" || device.devModel == "B03" || device.devModel == "B04" || device.devModel == "C9"||device.devModel=="K03"
                ) {
                    _hasBle.value = true
                    return
                }
            }
            _hasBle.value = false
        }
    }

    fun getCTypeDevices(ac: Activity) {
        val home = _homeData.value
       home?.let {
           // C5-family models are joined with commas in list order, duplicates kept, so two C5
           // devices and one C5M give "C5,C5,C5M".
           val sbDevices = StringBuffer()
           var hasC9 = false
           for (i in it) {
               if (i.devModel == "C5" || i.devModel == "C5_NBIOT" || i.devModel == "C5_EMTC" || i.devModel == "C5M" || i.devModel == "C5M_NBIOT" ||
                   i.devModel == "C5M_EMTC"
               ) {
                   if (sbDevices.isNotEmpty()) {
                       sbDevices.append("," + i.devModel)
                   } else {
                       sbDevices.append(i.devModel)
                   }
               }
               if (i.devModel == "C9") {
                   hasC9 = true
               }
           }
           if (sbDevices.isNotEmpty()) {
               // Polling restarts when it is not running or the model list has changed; getC5
               // cancels the old loop first.
               if (!getC5 || c5Models != sbDevices.toString()) {
                   getC5 = true
                   getC5(ac, sbDevices.toString())
               }
           } else {
               getC5 = false
           }
           // C9 polling takes no model list, so it only needs starting when it is not already
           // running.
           if (hasC9) {
               if (!getC9) {
                   getC9 = true
                   getC9(ac)
               }
           } else {
               // With no matching devices the flags are cleared and the running loops stop after
               // their current delay.
               getC9 = false
           }
       }
    }

    /**
     * Polls every 5000 ms until getC5 is false. The flag is checked only after each delay, so one
     * more request can go out after it is cleared. devMode is fixed at launch; a new launch
     * cancels any earlier loop and polls with the new model list.
     */
    fun getC5(ac: Activity, devMode: String) {
        // Cancelling before replacing the job keeps at most one C5 loop alive.
        c5Job?.cancel()
        c5Models = devMode
        c5Job = viewModelScope.launch(Dispatchers.Default) {
            while (getC5) {
                val c5Type = GetC5TypeToken().type
                val type = RequestParameter()
                type.addParam("deviceModels", devMode)
                type.url = HttpApi.C5_COLLAR_INFO
                // Each response is handled by GetC5CallBack. Requests are sent from a
                // Default-dispatcher thread.
                HttpClient.getInstance().postData(type, GetC5CallBack(c5Type, this@HomeDeviceVm, ac))
                delay(5000)
            }
        }
    }

    /**
     * Same 5000 ms polling as getC5, controlled by getC9 and sending no model list. A new launch
     * cancels any earlier loop.
     */
    private fun getC9(av: Activity) {
        c9Job?.cancel()
        c9Job = viewModelScope.launch (Dispatchers.Default){
            while (getC9) {
                val c9Type = GetC9TypeToken().type
                val type = RequestParameter()
                type.url = HttpApi.C9_COLLAR_INFO_All
                HttpClient.getInstance().postData(type, GetC9CallBack(c9Type, this@HomeDeviceVm, av))
                delay(5000)
            }
        }
    }

    override fun deleteDevice(ac: Activity, deviceCode: String) {
        val home = _homeData.value
        // singleOrNull gives null when there is no match and also when more than one device has
        // the code. In both cases nothing is removed, but the events and the republish below still
        // happen.
        val delete = home?.singleOrNull { it.deviceCode == deviceCode }
        home?.let {
            if(delete != null){
                // Teardown order: the device's own delete, then its camera by uid, then its
                // Bluetooth link, then removal from the list, then cleanup on an IO coroutine.
                delete.delete()
                // The maps deleteCamera reads are keyed by camera uid, so it is given devUid
                // rather than the device code.
                deleteCamera(delete.devUid)
                disConnectBle(delete)
                it.remove(delete)
                viewModelScope.launch(Dispatchers.IO){
                    deleteDeviceCleanup(delete)
                }
            }
            EventBus.getDefault().post(RemoveDeviceBean(deviceCode))
            // Clears the stored current device code if it pointed at the deleted device.
            val devCode = ShareUtil.getString(ShareUtil.DEVICE_CODE, "")
            if (devCode == deviceCode) {
                ShareUtil.remove(ShareUtil.DEVICE_CODE)
            }
            EventBus.getDefault().post(MessageEvent(true))
            // Republishes the same list, now without the device.
            setHomeData(ac, it, null, false)
        }
    }


    /**
     * Same as deleteDevice, except the camera is neither unregistered nor disconnected and no IO
     * cleanup runs, so its cached Camera and callbacks stay in the maps.
     */
    override fun deleteDeviceNoCamera(ac: Activity, deviceCode: String) {
        val home = _homeData.value
        val delete = home?.singleOrNull { it.deviceCode == deviceCode }
        home?.let {
            if(delete != null){
                delete.delete()
                disConnectBle(delete)
                it.remove(delete)
            }
            EventBus.getDefault().post(RemoveDeviceBean(deviceCode))
            val devCode = ShareUtil.getString(ShareUtil.DEVICE_CODE, "")
            if (devCode == deviceCode) {
                ShareUtil.remove(ShareUtil.DEVICE_CODE)
            }
            EventBus.getDefault().post(MessageEvent(true))
            setHomeData(ac, it, null, false)
        }
    }
    /**
     * Callbacks are unregistered before the camera is disconnected. A registration entry with no
     * cached camera is simply dropped.
     */
    private fun deleteCamera(deviceCode: String) {
        if (registerSession.containsKey(deviceCode)) {
            val camera = homeCamera[deviceCode]
            camera?.unregisterSessionChannelCallback(registerSession[deviceCode])
            registerSession.remove(deviceCode)
        }
        if(registerIO.containsKey(deviceCode)){
            val camera = homeCamera[deviceCode]
            camera?.unregisterIOCallback(registerIO[deviceCode])
            registerIO.remove(deviceCode)
        }
        if (homeCamera.containsKey(deviceCode)) {
            val camera = homeCamera[deviceCode]
            camera?.disconnect()
            homeCamera.remove(deviceCode)
        }
    }

    override fun getNotice(ac: Activity, id: String) {
        val noticeType = NoticeTypeToken().type
        val type1 = RequestParameter()
        // An empty id sends the request without a noticeId filter.
        if (!(TextUtils.isEmpty(id))) {
            type1.addParam("noticeId", id)
        }
        type1.url = HttpApi.GET_NOTICE_MESSAGE_URL
        HttpClient.getInstance().postData(type1, NoticeCallBack(noticeType, this,ac))
    }

    fun getAnnouncement(av: Activity, id: String?) {
        val announcementType = AnnouncementTypeToken().type
        val httpClient = HttpClient.getInstance()
        val requestParameter = RequestParameter()
        // Same rule as getNotice: the id parameter is only added when it is not empty.
        if (!(TextUtils.isEmpty(id))) {
            requestParameter.addParam("id", id)
        }
        requestParameter.url = HttpApi.GET_PUBLIC_MESSAGE_URL
        httpClient.postData(
            requestParameter,
            GetAnnouncementCallBack(announcementType, this, av)
        )
    }
    fun setDataToDataBase(av: Activity, data: ArrayList<AnnouncementBean>?) {
        data?.let {
            // Sorting by id, highest first, puts the newest announcement at index 0, and that id
            // is stored as the latest one seen.
            if (data.size > 1) {
                Collections.sort(data, SortAnnouncementsByIdDescending())
            }
        }
        // A null or empty list stores no id, but the database write below still runs.
        if (data != null && data.size > 0) {
            val id = data[0].id
            DataUtils.getInstance(av).saveValue(DataUtils.ANNOUNCEMENT_ID, id)
        }
        viewModelScope.launch(Dispatchers.IO){
            announcementDbWrite(data, this@HomeDeviceVm)
        }
    }
    fun setDataToDatabase(av: Activity, data: ArrayList<NoticeBean>?) {
        viewModelScope.launch(Dispatchers.IO){
            noticeDbWrite(data, this@HomeDeviceVm, av)
        }
    }
    /**
     * An empty list is left alone; otherwise the element is removed in place and the same list is
     * set again so observers are told.
     */
    fun removeNotice(position: Int){
        val notice = _noticeData.value
       notice?.let {
           if (it.size > 0) {
               it.removeAt(position)
               _noticeData.value = it
           }
       }
    }

    fun connectBle(ac: Activity) {
        // The manager is initialised on every call, before any device is looked at.
        BleManager.getInstance().init(ac)
        val home = _homeData.value
        home?.let {
            for (device in it) {
                val model = device.devModel
                when (model) {
                    "C5", "C5_NBIOT", "C5_EMTC", "C5M", "C5M_NBIOT", "C5M_EMTC", "C9" -> {
                        connectBle2(ac, model, device)
                    }

                    "B01", "B02", "B03", "B04", "K03" -> {
                        // The B and K03 tags post this event once per device, and are only marked
                        // "off" and reconnected when BleManager reports them as not connected.
                        EventBus.getDefault().post(EBFragment(2359, 0))
                        val mac = device.bluetoothMac
                        val connected = BleManager.getInstance().isConnected(mac)
                        AppLog.Loge("蓝牙：", "是否在线==--- $connected")
                        when (connected) {
                            false -> {
                                ShareUtil.sharedPstring(mac,"off")
                                connectBle2(ac, model, device)
                            }

                            else -> {}
                        }
                    }

                    else -> {

                    }
                }
            }
            // The status callback is installed only when the list is not null, and only on the
            // first such call (see bleCallBack).
            bleCallBack(ac)
        }
    }

    private fun connectBle2(av: Activity, model: String, dev: HomeDevice) {
        val mac = dev.bluetoothMac
        // The device is registered with the manager on every call, even when it is already
        // connected.
        BleManager.getInstance().addBleDevice(mac, model)
        if (BleManager.getInstance().isConnected(mac)) {
            dev.bleStatus = true
        } else {
            // A retry task makes 3 attempts 5000 ms apart. Its finish callback removes the map
            // entry, so a later call can start a new task.
            if (!tasks.containsKey(mac)) {
                val task = BleTask()
                tasks[mac] = task
                task.start(dev, 3, 5000) { tasks.remove(mac) }
            }
        }
    }

    private fun disConnectBle(device: HomeDevice) {
        val string = device.bluetoothMac
        // An empty MAC is skipped, and disconnect errors are logged rather than passed on.
        if (!TextUtils.isEmpty(string)) {
            try {
                BleManager.getInstance().disConnectWithMac(device.bluetoothMac)
            } catch (e: Exception) {
                AppLog.Loge("蓝牙：主页断连", e.toString())
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        destroyAll()
    }

    /**
     * Bluetooth is dropped first, then per-device camera callbacks, then the cached cameras. An
     * empty list is then published and both polling flags cleared, and finally the BLE callback is
     * removed so the next bleCallBack installs a fresh one.
     */
    fun destroyAll() {
        AppLog.Loge("登录退出：onCleared", "1")
        destroy = true
        BleManager.getInstance().disConnectAll()
        destroyDevice()
        clearAllCamera()
        _homeData.value = ArrayList()
        getC5 = false
        getC9 = false
        BleManager.getInstance().removeCallBack()
    }

    private fun destroyDevice() {
        val home = _homeData.value
        home?.let {
            for (device in it) {
                device.camera?.clearSessionChannelCallback()
                device.camera?.clearFrameCallback()
                device.camera?.clearExtraCallback()
                device.camera?.clearIOCallback()
                device.camera?.disconnect()
            }
        }
        // Running task coroutines hold their own BleTask object, so the flag is set on each object
        // before the map entries are dropped.
        for (task in tasks.values) {
            task.isConnected = true
        }
        tasks.clear()
        tasks2.clear()
    }

    private fun clearAllCamera() {
        // Every cached camera loses its IO, extra and frame callbacks and is disconnected. The
        // registration maps are then emptied, so a later connectDevices registers again.
        for (c in homeCamera.values) {
            c.clearIOCallback()
            c.clearExtraCallback()
            c.clearFrameCallback()
            c.disconnect()
        }
        homeCamera.clear()
        registerSession.clear()
        registerIO.clear()
    }

    /**
     * Installed once on the BleManager singleton, until destroyAll (logout or clear). Later calls
     * keep the first callback, so alerts keep using the activity passed on that first call.
     */
    private fun bleCallBack(av: Activity) {
        // Installs the callback only when none is set.
        if (BleManager.getInstance().getCallBAck() == null) {
            BleManager.getInstance().setCallBack(object : BleManager.BleCallBack {
                override fun onSendDataToApp(callData: BleSendData) {

                }

                override fun onStatus(callStatus: BleStatus) {
                    // mStatus 为 2 表示已连接
                    val home = _homeData.value
                    // Every device whose MAC matches is updated, but a dropped event returns from
                    // onStatus entirely and skips the rest of the list.
                    home?.let {
                        for (i in it) {
                            if (i.bluetoothMac == callStatus.mMac) {
                                val time=System.currentTimeMillis()
                                val lastTime=statusTime.get(callStatus.mMac)?:0L
                                // Status 2 means connected; every other value is treated as a
                                // disconnect below.
                                if (callStatus.mStatus == 2) {
                                    // Events for the same MAC within 1000 ms of the last accepted
                                    // one are dropped whatever their status. A disconnect at t
                                    // followed by a connect at t+600 ms keeps only the disconnect.
                                    if(time-lastTime<1000){
                                        return
                                    }
                                    statusTime.put(callStatus.mMac,time)
                                    i.bleStatus = true
                                    var refresh = false
                                    val values = BleManager.getInstance().connectBle.values
                                    // The reconnected alert and the UpdateC5 event only fire when
                                    // the MAC is among the manager's connections and a reconnect
                                    // is in flight for it. A plain connect updates bleStatus only.
                                    for (value in values) {
                                        val device = value.gatt.device
                                        if (device != null) {
                                            if (!TextUtils.isEmpty(device.address)) {
                                                if (device.address == callStatus.mMac) {
                                                    if (reConnecting.contains(callStatus.mMac)) {
                                                        setAlter(i, av, callStatus.mStatus)
                                                        AppLog.Loge("蓝牙任务：重连", "连上了，更新ui")
                                                        reConnecting.remove(callStatus.mMac)
                                                        refresh = true
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (refresh) {
                                        EventBus.getDefault().post(UpdateC5(i.deviceCode))
                                    }
                                } else {
                                    if(time-lastTime<1000){
                                        return
                                    }
                                    statusTime.put(callStatus.mMac,time)
                                    i.bleStatus = false
                                    var refresh = false
                                    // For a disconnect of a MAC the manager still holds, this
                                    // raises the alert, starts a reconnect unless a retry task
                                    // already exists, and posts UpdateC5.
                                    val valueI = BleManager.getInstance().connectBle.values.iterator()
                                    while (valueI.hasNext()) {
                                        val value = valueI.next()
                                        val device = value.gatt.device
                                        if (device != null) {
                                            if (device.address == callStatus.mMac) {
                                                AppLog.Loge("重连：", callStatus.mMac)
                                                setAlter(i, av, callStatus.mStatus)
                                                if (!tasks.containsKey(device.address)) {
                                                    reConnectBle(i)
                                                }
                                                refresh = true
                                            }
                                        }
                                    }
                                    if (refresh) {
                                        EventBus.getDefault().post(UpdateC5(i.deviceCode))
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * isConnected and count are state for bleTaskStart, which receives this object; destroyDevice
     * sets isConnected to true to finish pending tasks.
     */
    inner class BleTask{
        var isConnected: Boolean = false
        var count:Int = 0
        fun start(dev: HomeDevice, maxCount: Int, delayTime: Long, finishTask:() ->Unit){
            // The task runs on viewModelScope, so it also ends when the view model is cleared.
            viewModelScope.launch(Dispatchers.Default){
                bleTaskStart(dev, this@BleTask, maxCount, delayTime, finishTask, this@HomeDeviceVm)
            }
        }

    }

    private fun reConnectBle(data: HomeDevice) {
        val mac = data.bluetoothMac
        // reConnecting allows one reconnect coroutine per MAC; onStatus removes the MAC again when
        // a status 2 arrives.
        if (!reConnecting.contains(mac)) {
            reConnecting.add(mac)
            viewModelScope.launch(Dispatchers.IO){
                reConnectBle(mac, this@HomeDeviceVm, data)
            }
        }
    }

    fun isBleEnabled(): Boolean {
        val bm = MyApp.INSTANCE.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val mBluetoothAdapter = bm.adapter
        // Devices without a Bluetooth adapter report false.
        return if (mBluetoothAdapter == null) {
            false
        } else {
            mBluetoothAdapter.isEnabled
        }
    }

    private fun setAlter(data: HomeDevice, av: Activity, status: Int) {
        // Nothing happens unless traction alerts are enabled for this device; vibration defaults
        // to true.
        val trans = ShareUtil.getBoolean(ShareUtil.TRACTION + data.deviceCode, false)
        if (trans) {
            val isBack = MyApp.INSTANCE.isAppBack()
            val vibrate = ShareUtil.getBoolean(ShareUtil.VIBRATE + data.deviceCode, true)
            // In the background the sound and vibration use the activity, and a system
            // notification with the shared id opens HomeActivity.
            if (isBack) {
                AlertUtil.getInstance().notificationSoundAndVibrator(av, true, vibrate, 10000)
            }
            val resultIntent = Intent(av.applicationContext, HomeActivity::class.java)
            val resultPendingIntent = PendingIntent.getActivity(
                av, 0,
                resultIntent, AlertUtil.getFlagWithInMutable(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            // Status 2 uses text lang_key_631 and the dialog built with false; any other status
            // uses lang_key_630 and the dialog built with true.
            if (status == 2) {
                val info = String.format(LangComm.getString("lang_key_631"), data.deviceName)
                AppLog.Loge("蓝牙状态", Thread.currentThread().name)
                if (isBack) {
                    AlertUtil.getInstance()
                        .notificationAlert(av.application, info, resultPendingIntent, ANTIDROP_WARN_NOTIFY_ID)
                } else {
                    // In the foreground the opposite dialog is dismissed first, so only one of the
                    // two shows. The cached dialog is reshown, or built on first use, with the
                    // activity of the first alert.
                    alterDialogOut?.dismiss()
                    if (alterDialogIn != null) {
                        if (alterDialogIn != null && !alterDialogIn!!.isShowing) {
                            alterDialogIn?.show()
                        }
                    } else {
                        alterDialogIn = MyDialog.showOutAreaDialog(av, info, false, SetAlterRingStopFirst(av))
                    }
                    AlertUtil.getInstance().notificationSoundAndVibrator(av.application, true, vibrate, 10000)
                }
            } else {
                val info = String.format(LangComm.getString("lang_key_630"), data.deviceName)
                if (isBack) {
                    AlertUtil.getInstance()
                        .notificationAlert(av.application, info, resultPendingIntent, ANTIDROP_WARN_NOTIFY_ID)
                } else {
                    alterDialogIn?.dismiss()
                    if (alterDialogOut != null) {
                        if (alterDialogOut != null && !alterDialogOut!!.isShowing) {
                            alterDialogOut?.show()
                        }
                    } else {
                        alterDialogOut = MyDialog.showOutAreaDialog(av, info, true, SetAlterRingStopSecond(av))
                    }
                    AlertUtil.getInstance().notificationSoundAndVibrator(av.application, true, vibrate, 10000)
                }
            }
        }
    }

    /**
     * The device is matched by camera uid; no match, or several matches, changes nothing.
     */
    override fun receiveChannelInfo(camera: Camera?, avChannel: Int, resultCode: Int) {
        AppLog.Loge("设备状态：", "receiveChannelInfo ${camera?.uid} --$resultCode")
        val home = _homeData.value
        val device = home?.singleOrNull { it.devUid == camera?.uid }
        device?.let {
            // _changeStatus is only set when the code actually changes, and it is always set to
            // true, so observers get a signal rather than a toggle.
            if (it.deviceStatus != resultCode) {
                it.deviceStatus = resultCode
                _changeStatus.value = true
            }
        }
    }

    override fun receiveSessionInfo(camera: Camera?, resultCode: Int) {
        AppLog.Loge("设备状态---：", "receiveSessionInfo ${camera?.uid} --$resultCode")
        // Code 2 is ignored, so the 2 set by connectDevices is kept. Other codes are stored
        // without signalling _changeStatus.
        if(resultCode == 2){
            return
        }
        val home = _homeData.value
        val device = home?.singleOrNull { it.devUid == camera?.uid }
        device?.let {
            if (it.deviceStatus != resultCode) {
                it.deviceStatus = resultCode
            }
        }
    }

    /**
     * Sets the same list again so observers redraw after fields were changed in place. As with any
     * LiveData setValue, it must be called on the main thread.
     */
    fun updateHomeData() {
        _homeData.value = _homeData.value
    }


    /**
     * Registered on every camera through connectDevices, but the incoming IO data is not used.
     */
    override fun receiveIOCtrlData(
        camera: Camera?,
        avChannel: Int,
        avIOCtrlMsgType: Int,
        data: ByteArray?
    ) {

    }
}
