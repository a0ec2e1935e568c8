/*
 * Drives the home screen's device area. It publishes placeholder "add device" entries, banners and
 * the first-run guide flag, and routes taps on banners or devices to the right activity or
 * external app. For live status, getDeviceStatus sorts the devices in the linked HomeDeviceVm's
 * homeData into three maps keyed by deviceCode. getStatus then starts one polling coroutine per
 * map, which sends a details or online-check request for each entry. Each response updates the
 * shared HomeDevice object in place and publishes that device's list index on a per-group
 * LiveData, so the screen can redraw one row; setHomeVm must be called first for any index to be
 * published, and setDevGetStatus stops the loops.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BannerBean
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.D07DetailsBean
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.UnrealDeviceBean
import com.selnerel.platform.bean.UserLoginInfoBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.selfview.web.WebViewForAdvertActivity
import com.selnerel.platform.ui.device.feeder.vm.DeviceVm
import com.selnerel.platform.ui.home.home_page.device_home.HomeB01DeviceAct
import com.selnerel.platform.ui.home.home_page.device_home.HomeB04DeviceAct
import com.selnerel.platform.ui.home.home_page.device_home.HomeC5DeviceAct
import com.selnerel.platform.ui.home.home_page.device_home.HomeC9DeviceAct
import com.selnerel.platform.ui.home.home_page.device_home.HomeCatBagAct
import com.selnerel.platform.ui.home.home_page.device_home.HomeD07DeviceAct
import com.selnerel.platform.ui.home.home_page.device_home.HomeT01DeviceAct
import com.selnerel.platform.ui.home.home_page.device_home.HomeT03DeviceAct
import com.selnerel.platform.ui.home.home_page.device_home.HomeT05DeviceAct
import com.selnerel.platform.ui.home.home_page.device_home.HomeTagAct
import com.selnerel.platform.ui.home.home_page.device_home.HomeVideoHorizontalDeviceAct
import com.selnerel.platform.ui.home.home_page.device_home.HomeVideoVerticalDeviceAct
import com.selnerel.platform.ui.home.home_page.device_home.HomeWifiDeviceAct
import com.selnerel.platform.ui.mine.viewmodel.UserVm
import com.selnerel.platform.ui.order.WebViewPurchaseRecordActivity
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.Constant
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.NetStateUtils
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

class HomeDeviceVm2 : DeviceVm() {

    /**
     * Supplies homeData. While this is null, getDeviceStatus finds no devices and the status
     * callbacks publish no indices.
     */
    internal var mVm: HomeDeviceVm? = null
    fun setHomeVm(hVm:HomeDeviceVm){
        mVm = hVm
    }

    private val _addDevice = MutableLiveData<List<UnrealDeviceBean>>()


    var addDevice : LiveData<List<UnrealDeviceBean>> = _addDevice

    /**
     * Backing list for addDevice. addUnrealDevice fills it once and reuses it, so the LiveData
     * always receives this same list instance.
     */
    private val datas = arrayListOf<UnrealDeviceBean>()

    internal val _banner = MutableLiveData<List<BannerBean>>()

    var banner : LiveData<List<BannerBean>> = _banner

    var userVm = UserVm.getInstance()


    private val _showHomeGuide = MutableLiveData<Boolean>()

    var showHomeGuide : LiveData<Boolean> = _showHomeGuide

    /**
     * Reads the stored flag and defaults to true when nothing has been saved, so the guide shows
     * on the first launch.
     */
    fun getShowGuide(){
        val b = ShareUtil.getBoolean(ShareUtil.SHOW_HOME_GUIDE, true)
        _showHomeGuide.value = b
    }

    /**
     * Sets the LiveData value before saving, which means it must run on the main thread like any
     * LiveData setValue call.
     */
    fun setShowGuide(show:Boolean){
        _showHomeGuide.value = show
        ShareUtil.saveBoolean(ShareUtil.SHOW_HOME_GUIDE, show)
    }

    /**
     * Cancels all three polling jobs and sets all three guards to isGet. With false, the next
     * getDeviceStatus starts fresh loops. With true, getStatus skips starting them until a later
     * call passes false.
     */
    fun setDevGetStatus(isGet:Boolean){
        getD07Status = isGet
        getDeviceFeederStatus = isGet
        getF05status = isGet

        jobD07?.cancel()
        jobD07 = null

        jobWifi?.cancel()
        jobWifi = null

        jobF05?.cancel()
        jobF05 = null
    }

    fun clearAlter(){
        Constant.ALTER_IN.clear()
        Constant.ALTER_OUT.clear()
    }

    /**
     * The second callback receives the logged-in user and starts push registration, allowing 15
     * retries.
     */
    fun getUser(ac:Activity, showPro:Boolean){
        userVm.getUser(ac, false, {

        }, {
            setPush(ac, 15, it)
        })
    }

    /**
     * Only the first call builds the four placeholder entries (positioner, feeder, amuse and water
     * types). Later calls republish the same list unchanged.
     */
    fun addUnrealDevice(){
        datas.let {
            if (it.isEmpty()){
                val pet = UnrealDeviceBean().apply {
                    deviceType = "POSITIONER"
                    devPic = com.selnerel.platform.R.mipmap.icon_c9
                    typeName = LangComm.getString("lang_key_1075")
                }
                val device = UnrealDeviceBean().apply {
                    deviceType = "FEEDER"
                    devPic = com.selnerel.platform.R.mipmap.icon_f11
                    typeName = LangComm.getString("lang_key_1076")
                }
                val air = UnrealDeviceBean().apply {
                    deviceType = "AMUSE"
                    devPic = com.selnerel.platform.R.mipmap.icon_t03
                    typeName = LangComm.getString("lang_key_1077")
                }
                val water = UnrealDeviceBean().apply {
                    deviceType = "WATER"
                    devPic = com.selnerel.platform.R.mipmap.icon_d07
                    typeName = LangComm.getString("lang_key_1078")
                }

                datas.add(pet)
                datas.add(device)
                datas.add(air)
                datas.add(water)
            }
        }
        _addDevice.value = datas

    }

    /**
     * Looks for a stored push id on a background dispatcher. If the id is empty and times is above
     * zero, it waits 2 s and relaunches itself with times - 1. For times = 15, that gives up to 16
     * checks over about 30 s before it stops silently.
     */
    internal fun setPush(ac:Activity, times:Int, user:UserLoginInfoBean) {
        viewModelScope.launch(Dispatchers.Default){
            val pushId = DataUtils.getInstance(ac).getValue(DataUtils.PUSH_ID, "")
            if (!TextUtils.isEmpty(pushId)){
                userVm.setPush(ac, user.account, pushId)
            }else{
                if (times > 0){
                    delay(2000)
                    setPush(ac, times-1, user)
                }
            }
        }

    }

    /**
     * Sorts every device in homeData into polling maps by devModel. D07 goes into d07s,
     * DNS608/DNS609 go into both deviceF05s and deviceFeeder, and the listed feeder models go into
     * deviceFeeder; other models are not polled. The maps hold the same HomeDevice objects as the
     * list, so callbacks that update them also change the displayed items. Nothing here removes
     * entries.
     */
    fun getDeviceStatus() {
        mVm?.homeData?.value?.forEach { device ->
            device.devModel?.let { it ->
                // ConcurrentHashMap.contains() looks at the values, not the keys
                when (it) {
                    "D07" -> {
                        if (!d07s.contains(device.deviceCode))d07s[device.deviceCode] = device
                    }
                    "DNS608" , "DNS609"->{
                        if (!deviceF05s.contains(device.deviceCode))deviceF05s[device.deviceCode] = device
                        if (!deviceFeeder.contains(device.deviceCode))deviceFeeder[device.deviceCode] = device
                    }
                    "F11",  "F13",  "F16",
                         "F18",  "F19",
                         "F10", "F10A", "F10C",  "F11A",
                        "F15A",
                         "F03A"
                        -> {
                        if (!deviceFeeder.contains(device.deviceCode))deviceFeeder[device.deviceCode] = device
                    }

                    "A06" ,
                        "F01A", "F01B", "F01" , "F15", "F05A"-> {
                        if (!deviceFeeder.contains(device.deviceCode))deviceFeeder[device.deviceCode] = device
                    }
                }
            }
        }

        // Starts any loop whose guard is still false. Loops that are already running see new map
        // entries on their next pass.
        getStatus()
    }
    /**
     * Handles of the running loops, kept so that setDevGetStatus can cancel them.
     */
    private var jobD07:Job? = null
    private var jobWifi:Job? = null
    private var jobF05:Job? = null


    /**
     * These guards keep at most one loop per group. Each is set true when its loop starts and
     * stays true after the loop ends, so a new loop starts only after setDevGetStatus(false).
     */
    private var getD07Status = false
    //wifi 类
    private var getDeviceFeederStatus = false
    private var getF05status= false

    /**
     * Concurrent maps let the polling coroutines iterate while getDeviceStatus writes. elements()
     * returns a weakly consistent view instead of throwing.
     */
    private val d07s = ConcurrentHashMap<String, HomeDevice>()
    private val deviceFeeder = ConcurrentHashMap<String, HomeDevice>()
    private val deviceF05s = ConcurrentHashMap<String, HomeDevice>()

    private fun getStatus() {
        if (!getD07Status) {
            getD07Status = true
            jobD07 = viewModelScope.launch(Dispatchers.Default) {
                // Runs while the map has entries and the guard is set. If the map is empty at the
                // start, the loop ends at once.
                while (d07s.isNotEmpty() && getD07Status) {
                    AppLog.Loge("测试", "getD07")
                    // Each pass fires one request per device without waiting for the replies, then
                    // sleeps 10 s before the next pass.
                    val elements = d07s.elements()
                    elements.iterator().forEach {
                        getD07Status2(it)
                    }
                    delay(delayTimeD07)
                }
            }
        }

        if (!getDeviceFeederStatus) {
            getDeviceFeederStatus = true
            jobWifi = viewModelScope.launch(Dispatchers.Default) {
                while (deviceFeeder.isNotEmpty() && getDeviceFeederStatus) {
                    val elements = deviceFeeder.elements()
                    elements.iterator().forEach {
                        AppLog.Loge("测试", "getDeviceWiFiDetails")
                        getDeviceWiFiDetails(it)
                    }
                    delay(delayTime)
                }
            }
        }

        if (!getF05status) {
            getF05status = true
            jobF05 = viewModelScope.launch(Dispatchers.Default) {
                while (deviceF05s.isNotEmpty() && getF05status) {
                    val elements = deviceF05s.elements()
                    elements.iterator().forEach {
                        checkF05Online(it)
                    }
                    delay(delayTime)
                }
            }
        }
    }

    /**
     * The feeder and F05 loops wait 30 000 ms between passes, while D07 devices are polled every
     * 10 000 ms.
     */
    private val delayTime = 1000 * 30L
    private val delayTimeD07 = 1000 * 10L
    /**
     * Compared against the online-check message to detect an offline device.
     */
    internal val STR_806_OFFLINE = "offline"

    /**
     * 获取D07 设备详情
     */
    private fun getD07Status2(dev:HomeDevice) {
        // Fetches D07 details and copies status and waterLevelState into the shared HomeDevice. An
        // index is published only when one of them actually changed.
        val type: Type = object : TypeToken<BaseBean<D07DetailsBean>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", dev.deviceCode).setUrl(HttpApi.D07_GET_DETAILS)
        HttpClient.getInstance().postData(
            parameter,
            object : OkHttpCallBck<D07DetailsBean>(type) {
                override fun onSuccess(data: D07DetailsBean?) {
                    data?.let {
                        var change = false
                        if (dev.status != it.getStatus()) {
                            dev.status = it.getStatus()
                            change = true
                        }
                        if (dev.waterLevelState != data.waterLevelState) {
                            dev.waterLevelState = data.waterLevelState
                            change = true
                        }

                        if (change) {
                            mVm?.let {
                                val value = it.homeData?.value
                                if (null != value) {
                                    // Scans the whole list, so if a deviceCode appears twice, the
                                    // last matching index is the one left published.
                                    for (index in value.indices){
                                        if (dev.deviceCode == value[index].deviceCode) {
                                            _changePositionD07.value = index
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Failures are ignored, and the next pass simply requests again.
                override fun onFail(iStatus: Int, msg: String?) {

                }
            })
    }
    /**
     * Emits the homeData index of a D07 device whose status or water level changed.
     */
    internal val _changePositionD07 = MutableLiveData<Int>()
    var changePositionD07:LiveData<Int> = _changePositionD07
    /**
     * 获取wifi设备的具体状况
     */
    private fun getDeviceWiFiDetails(dev:HomeDevice) {
        val type: Type = object : TypeToken<BaseBean<DeviceDetailsBean>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", dev.deviceCode).setUrl(HttpApi.DEVICE_DETAILS)
        HttpClient.getInstance().postData(
            parameter,
            object : OkHttpCallBck<DeviceDetailsBean>(type) {
                override fun onSuccess(data: DeviceDetailsBean?) {
                    data?.let {
                        var change = false
                        // DNS608/DNS609 status comes from checkF05Online, so the details response
                        // must not overwrite it.
                        if (dev.devModel != "DNS608" && dev.devModel != "DNS609"){
                            if (dev.status != data.status) {
                                dev.status = data.status
                                change = true
                            }
                        }

                        // A missing plan or empty feedTime counts as "", and a missing record
                        // counts as 0, so null on one side and empty on the other is not a change.
                        // For example, an old plan of null and a new feedTime of "" compare as ""
                        // vs "", and nothing is updated.
                        var planFeed = if (dev.nearFeederPlan != null && !TextUtils.isEmpty(dev.nearFeederPlan.feedTime)) dev.nearFeederPlan.feedTime else ""
                        val count = if (dev.feedPlanRecordData != null) dev.feedPlanRecordData.todayPlanFeedCount else 0

                        val newPlanFeed = if (data.nearFeederPlan != null && !TextUtils.isEmpty(data.nearFeederPlan.feedTime)) data.nearFeederPlan.feedTime else ""

                        if (planFeed != newPlanFeed){
                            dev.nearFeederPlan = data.nearFeederPlan
                            change = true
                        }

                        // Only todayPlanFeedCount is compared, so the other fields of
                        // feedPlanRecordData are replaced only when the count changes.
                        if (count != (if (data.feedPlanRecordData != null) data.feedPlanRecordData.todayPlanFeedCount else 0)){
                            dev.feedPlanRecordData = data.feedPlanRecordData
                            change = true
                        }
                        if (change) {
                            mVm?.let {
                                val value = it.homeData?.value
                                if (null != value) {
                                    for (index in value.indices){
                                        if (dev.deviceCode == value[index].deviceCode) {
                                            _changePositionFeeder.value = index
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onFail(iStatus: Int, msg: String?) {

                }
            })
    }

    /**
     * Emits the homeData index of a feeder whose status, next plan time or today's planned count
     * changed.
     */
    internal val _changePositionFeeder = MutableLiveData<Int>()
    var changePositionFeeder:LiveData<Int> = _changePositionFeeder
    /**
     * 检测F05 在线状态806
     * */
    private fun checkF05Online(dev:HomeDevice) {
        // Queries the online state by devUid rather than by deviceCode.
        val type = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("devUid", dev.devUid).setUrl(HttpApi.GET_ONLINESTATUS)
        HttpClient.getInstance().postData(
            parameter,
            object : OkHttpCallBck<D2JsonBean.CommonMsg>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    AppLog.Loge("获取状态", msg)
                }

                override fun onSuccess(data: D2JsonBean.CommonMsg?) {
                    if (data != null) {
                        AppLog.Loge("获取状态 : checkF05Online", data.msg)

                        // An upgrading device counts as off even when the message is not
                        // "offline". Any other message counts as on.
                        if (data.msg.equals(STR_806_OFFLINE) || data.upgrading) {
                            dev.status = "off"
                        } else {
                            dev.status = "on"
                        }
                        // Unlike the other two checks, this one publishes the index after every
                        // successful reply, whether or not anything changed.
                        mVm?.let {
                            val value = it.homeData?.value
                            if (null != value) {
                                for (index in value.indices){
                                    if (dev.deviceCode == value[index].deviceCode) {
                                        _changePositionF05.value = index
                                    }
                                }
                            }
                        }
                    }

                }
            })
    }

    /**
     * Emits the homeData index after each DNS608/DNS609 online check.
     */
    internal val _changePositionF05 = MutableLiveData<Int>()
    var changePositionF05:LiveData<Int> = _changePositionF05

    /**
     * Requests the banners for the "index" position. A null list leaves the current banners in
     * place, and failures are only logged.
     */
    fun getBanner_2(){
        val type = object : TypeToken<BaseBean<List<BannerBean>>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("position", "index")
        parameter.setUrl("/service/api/banner/get")
        HttpClient.getInstance().postData(
            parameter,
            object : OkHttpCallBck<List<BannerBean>>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    AppLog.Loge("banner", msg)
                }

                override fun onSuccess(data: List<BannerBean>?) {
                    data?.let {
                        _banner.value = data
                    }

                }
            })
    }

    /**
     * Shows a toast when there is no network, and does nothing when linkUrl is empty or does not
     * start with "http". Each channel code is acted on only when its app is installed. Otherwise
     * the banner falls through to an in-app web page.
     */
    fun toBannerAct(ac: Activity, dto: BannerBean) {
        if (NetStateUtils.isNetworkAvailable(ac)){
            val linkUrl = dto.linkUrl
            val appChannel = dto.appChannel
            val linkId = dto.linkId
            if (TextUtils.isEmpty(linkUrl) || !linkUrl.startsWith("http")) {
                return
            }
            AppLog.Loge("BannerDTO$dto")
            // This channel opens the constant product id through openJD2 instead of using linkId.
            if ("JD" == appChannel && checkPackage(ac, "com.jingdong.app.mall")) {
                openJD2(ac, "100038821904")
                return
            }
            if ("TMAO" == appChannel && checkPackage(ac, "com.tmall.wireless")) {
                gotoShop(ac, "tmall://page.tm/shop?shopId=$linkId")
                return
            }
            if ("TBAO" == appChannel && checkPackage(ac, "com.taobao.taobao")) {
                gotoShop(ac, "taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=$linkId")
                return
            }
            // Builds a coupon landing URI from linkId and starts it directly with ACTION_VIEW.
            if ("PDD" == appChannel && checkPackage(ac, "com.xunmeng.pinduoduo")) {
                val uriStr =
                    "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=$linkId"
                val uri = Uri.parse(uriStr)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                ac.startActivity(intent)
                return
            }
            // Links containing this marker open the purchase-record web view, with the user token
            // and the app version (dots removed) appended. For example, version "2.3.1" becomes
            // "231".
            if (linkUrl.contains("202211")) {
                var version = AppUtils.getVersionName(ac)
                version = version.replace(".", "")
                var url = linkUrl + String.format(
                    "?token=%s&version=%s",
                    DataUtils.getInstance(ac).userToke,
                    version
                )
                val intent = Intent(ac, WebViewPurchaseRecordActivity::class.java)
                intent.putExtra("html", url)
                intent.putExtra("showTitleByNet", true)
                intent.putExtra("canOneStepBack", false)
                intent.putExtra("deviceCode", "")
                intent.putExtra("imei", "")
                intent.putExtra("type", "11")
                ac.startActivity(intent)
            } else {//广告之类
                val intent = Intent(ac, WebViewForAdvertActivity::class.java)
                intent.putExtra("mediaId", java.lang.String.valueOf(dto.id))
                intent.putExtra("mediaType", "banner")
                intent.putExtra("sharePicUrl", dto.sharePictureUrl)
                intent.putExtra("html", linkUrl)
                intent.putExtra("title", AppUtils.getAppName(ac))
                intent.putExtra("showTitleByNet", true)
                intent.putExtra("canOneStepBack", true)
                intent.putExtra("canSwipeFinish", false)
                ac.startActivity(intent)
            }
        }else{
            ToastView.centerShow(ac, LangComm.getString("lang_key_943"))
        }

    }

    /**
     * Splices id into the percent-encoded params of a deep link and opens it. It repeats the
     * installed-app check, so it can also be called on its own.
     */
    private fun openJD2(ac: Activity, id: String) {
        if (checkPackage(ac, "com.jingdong.app.mall")) {
            var url =
                "openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:%22" +
                        id + "%22,%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D"
            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            val uri = Uri.parse(url)
            intent.setData(uri)
            ac.startActivity(intent)
        }
    }

    /**
     * Returns true only when the package manager knows the package. A null or empty name returns
     * false without any lookup.
     */
    private fun checkPackage(ac: Activity, packageName: String?): Boolean {
        if (packageName == null || "" == packageName) return false
        try {
            ac.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }

    /**
     * Any failure to start, such as no app handling the URI scheme, is printed and swallowed.
     */
    fun gotoShop(activity: Activity, url: String) {
        try {
            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            val uri = Uri.parse(url)
            intent.setData(uri)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Chooses the detail activity by devModel and passes deviceCode as the only extra.
     */
    fun toDeviceAct(ac:Activity, dev:HomeDevice){
        val intent = Intent()
        intent.putExtra(
            "deviceCode",
            dev.deviceCode
        )
        when (dev.devModel) {
            "C5_NBIOT", "C5M_EMTC", "C5M_NBIOT", "C5", "C5_EMTC" -> intent.setClass(
                ac,
                HomeC5DeviceAct::class.java
            )
            "C9" -> intent.setClass(ac, HomeC9DeviceAct::class.java)
            "A06" -> intent.setClass(
                ac,
                HomeVideoHorizontalDeviceAct::class.java
            )
            "F01", "F10", "F01A", "F10A", "F01B",  "F15A", "F10C", "F15", "F18"-> intent.setClass(
                ac,
                HomeVideoVerticalDeviceAct::class.java
            )
            "B01", "B02", "B03" -> intent.setClass(
                ac,
                HomeB01DeviceAct::class.java
            )
            "DISPENSER", "T03", "T03A", "T1020"-> intent.setClass(ac, HomeT03DeviceAct::class.java)
            "D07" -> intent.setClass(ac, HomeD07DeviceAct::class.java)
            "F11", "F11A", "F16",  "F19", "F13", "F03A", "F05A", "DNS608" , "DNS609"-> intent.setClass(
                ac,
                HomeWifiDeviceAct::class.java
            )
            "B04" -> intent.setClass(ac, HomeB04DeviceAct::class.java)
            "K03" -> intent.setClass(ac, HomeCatBagAct::class.java)
            "TAG" -> intent.setClass(ac, HomeTagAct::class.java)
            "BREAD" -> intent.setClass(ac, HomeT05DeviceAct::class.java)
            "ROBOT" -> intent.setClass(ac, HomeT01DeviceAct::class.java)
        }

        // An unlisted model leaves the intent with no component or action, so startActivity throws
        // and the catch turns the tap into a no-op.
        try {
            ac.startActivity(intent)
        } catch (ex: Exception) {
        }

    }

}
