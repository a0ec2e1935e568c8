/*
 * Shows one Bluetooth tag-style device, chosen by the deviceCode extra, and controls its lost
 * alert, find and light switches. It loads server details through the view model and keeps a
 * Bluetooth link to the device's MAC. Each switch is turned into a command string by
 * AntiDropBleOrderUtils and sent with sendOrderBind. Replies and link changes arrive as EBFragment
 * events on the main thread. onMessageEvent splits their comma-separated payloads and updates the
 * shared flags isOkBle, isLightIng and isFindIng and the cached mStrings row. Link state is also
 * stored per MAC in shared preferences as "on" or "off", and onResume and setViewStatus read it
 * back.
 */
package com.selnerel.platform.ui.home.home_page.device_home

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.AntiDropDetailDto
import com.selnerel.platform.bean.AntiDropFootStepsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.HomeNameCodeBean
import com.selnerel.platform.bean.LedDTO
import com.selnerel.platform.bean.event_bus.RemoveDeviceBean
import com.selnerel.platform.databinding.HomeDeviceB01FragBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.ui.device.b01_4.B01MapActivity
import com.selnerel.platform.ui.device.b01_4.B01SetActivity
import com.selnerel.platform.ui.device.b01_4.utils.AntiDropBleOrderUtils
import com.selnerel.platform.ui.device.b01_4.utils.AntiDropFootStepUtils
import com.selnerel.platform.ui.device.feeder.f15.BindOnePetActivity
import com.selnerel.platform.ui.home.home_page.vm.HomeB01Vm
import com.selnerel.platform.ui.pet.BindPetAct
import com.selnerel.platform.ui.pet.PetInfoActivity
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import com.luck.picture.lib.utils.ToastUtils
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

class HomeB01DeviceAct : BaseActivity<HomeB01Vm, HomeDeviceB01FragBinding>() {

    /**
     * Set true only by a 1568 event for this MAC whose status is 2, and set false by any other
     * status. connectB01 reads it to choose connectBleNoDis over connectBle and to skip the forced
     * disconnect on the third attempt.
     */
    private var isOk2Status = false  // 蓝牙连接状态为已连接

    /**
     * Once true, queryFOOTSTEPS sends no more step queries. It is set by any FOOTSTEPS packet or
     * by a query reply containing FOOTSTEP, and nothing in this class sets it back to false.
     */
    private var isOkfootSteps = false

    private var lastFootStepKey: String? = null  // 上一个运动步数包的去重键

    private var isLocationAsked = false  // 本页是否已申请过定位权限

    /**
     * Rebuilt on every homeData change from the entries whose model contains "B0", with the entry
     * matching deviceCode marked selected. The map click passes it to B01MapActivity as a
     * Serializable.
     */
    var homeListData: List<HomeNameCodeBean>? = null

    /**
     * Online flag that gates lostOpen, findOpen, lightOpen, sendBleSetDct and setOnLight. It
     * becomes true from a stored "on" state or from any data event for this MAC. It becomes false
     * when Bluetooth is off on resume or when a 1568 event reports a status other than 2.
     */
    private var isOkBle: Boolean = false               //蓝牙连接成功

    /**
     * Resolved in initView from deviceVm.homeData by deviceCode. It stays null when the code is
     * empty or when no single home entry matches.
     */
    var device: HomeDevice? = null

    /**
     * Latest server details from b01Details. They supply userKey, ledMinute, the led mode list and
     * alarmStatus for every command built here.
     */
    var inforDTO: AntiDropDetailDto? = null

    /**
     * Copy of the last QUERY reply split on commas, kept only when it has more than 7 fields.
     * findOpen treats null as no query reply received yet.
     */
    private var mStrings: ArrayList<String>? = null   // 获取的信息数组

    /**
     * Filled from the flash and flow LED entries in setOnLight. The multi-colour modes read the
     * first seven values of each array.
     */
    var multFlash: Array<String>? = null
    var multFlow: Array<String>? = null              //呼吸闪烁三色

    private var deviceCode: String? = null

    /**
     * 0 is steady light, 1 single flash, 2 single flow, 3 multi flash and 4 multi flow. setOnLight
     * sets it from whichever LED entry is in use, and it keeps its previous value if none is.
     */
    private var mypostion = 0  // 选择的灯光类型

    /**
     * Counts connectB01 calls since the last resume with Bluetooth on. Attempts go out only while
     * the count is below 4, and the third attempt first forces a disconnect when isOk2Status is
     * false.
     */
    var connectNum: Int = 0

    /**
     * Copied from device.bluetoothMac. It is both the BLE target and the shared-preferences key
     * for the stored on/off link state, and events from other addresses are dropped by comparing
     * against it.
     */
    var mMac: String? = ""

    private var isOneResume = false   // 是否处于resume状态

    /**
     * Last STATUS payload with the angle brackets removed. The map click passes it to
     * B01MapActivity as "mStatus".
     */
    var mStatusString: String? = "" // 公共部分-实时监测

    /**
     * Nullable. lightOpen takes the turn-on path only when this is exactly false, so a null value
     * sends the turn-off command.
     */
    var isLightIng: Boolean? = false //灯是否亮

    private var isFindIng = false  //寻找是否在中

    private var isOpenBle = false  // 蓝牙权限是否授权开启

    /**
     * Latches the first STATUS packet that reports the light off, so setLedTime with "off" is
     * posted once per activity instance.
     */
    var isStatus = false

    /**
     * Decides whether the pet area opens PetInfoActivity or BindOnePetActivity. It is set from
     * whether the latest details carry a pet.
     */
    private var isHavePet = false

    /**
     * Set by event 308. After that, onResume stops before refreshing or reconnecting, and
     * connectB01 returns at once.
     */
    private var isUnBind = false   // 设备是否被解绑了

    private var isSendBle = false    // 防丢器是否发送命令

    /**
     * Last QUERY payload with the angle brackets removed. The map click passes it on as "mQuerys".
     */
    var mQueryString: String? = ""   // 设备状态返回的命令数组

    /**
     * Collects missing Bluetooth permission names across checkPer calls. Whenever it is non-empty,
     * checkPer asks for everything in it with request code 101.
     */
    var permission = ArrayList<String>()

    /**
     * Main-looper handler for the 5-second progress-dialog timeouts. onDestroy removes all its
     * pending callbacks.
     */
    private val mHandler = Handler(Looper.getMainLooper())


    /**
     * Intent extra keys. Code carries deviceCode to B01SetActivity.
     */
    companion object {
        val Code = "Code"
        val DETAILS = "details"
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): HomeDeviceB01FragBinding {
        return HomeDeviceB01FragBinding.inflate(layoutInflater)
    }

    /**
     * The provider is scoped to this activity, so the same HomeB01Vm instance is returned for the
     * activity's lifetime.
     */
    override fun getViewModel(): HomeB01Vm {
        return ViewModelProvider(this).get(HomeB01Vm::class.java)
    }

    override fun initLanguage() {

    }

    /**
     * Reads deviceCode and looks up device in the shared home list. It then fills the labels and
     * the nested-scroll parent, and requests location and Bluetooth connect permissions when they
     * are missing, both with request code 1.
     */
    override fun initView() {
        homeListData = ArrayList()
        setRegisterEventBus(true)

        intent?.run {
            deviceCode = getStringExtra("deviceCode")
        }
        if(!TextUtils.isEmpty(deviceCode)){
            // singleOrNull yields null when zero or several home entries share this code, which
            // leaves device null.
            device = deviceVm.homeData.value?.singleOrNull { deviceCode == it.deviceCode }
        }
        // Needs device to be non-null here. Every later use of mMac depends on this copy.
        mMac = device!!.bluetoothMac
        binding.b01LightText.text = LangComm.getString("lang_key_180")  //开灯
        binding.b01LostText.text = LangComm.getString("lang_key_325")
        binding.b01FindText.text = LangComm.getString("lang_key_324")
        binding.petNameTitle.text = LangComm.getString("lang_key_963")

        binding.ljScro.setNestedpParent(binding.ljScro.parent as ViewGroup)
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ), 1
            )
            AppLog.e("shuo11eeee申请")
        }
        if (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.BLUETOOTH_CONNECT

            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.BLUETOOTH_CONNECT
                ), 1
            )
            AppLog.e("shuo11eeee申请")
        }
    }

    /**
     * Wires the back, settings, map, lost, find, pet and light views. The lost, find and light
     * switches first check isBLEEnabled and otherwise show the Bluetooth enable prompt or
     * permission request.
     */
    override fun setClick() {
        //回退
        binding.lay.raBack.clickWithTrigger {
            finish()
        }
        //      到设置页面
        binding.lay.ivToSet.clickWithTrigger {
            if (device != null && mViewModel?.detailsBean?.value != null) {
                AppLog.e("点击。。3===${AppUtils.parseObjToJsonStr(device)}")
                // Reached only once the view model's details are loaded.
                mViewModel?.detailsBean?.value!!.deviceCode = "K03"
                //       到设置页面
                val intent = Intent(this@HomeB01DeviceAct, B01SetActivity::class.java)
                // The settings screen gets deviceCode under Code and the view model's userKey
                // under "key".
                intent.putExtra(Code, deviceCode)
                intent.putExtra("key", mViewModel?.detailsBean?.value!!.userKey)
                startActivity(intent)
            }
        }


//        地图界面
        binding.ivFull.clickWithTrigger {
            // The map opens only after getLocation has stored a latitude. Before that, a tap only
            // tries to fetch and store a fix, so the user has to tap again.
            val latitude = ShareUtil.getSharedString("latitude")
            ShareUtil.getSharedString("longitude")
            if (TextUtils.isEmpty(latitude)) {
                AppLog.e("靠你嗯嗯")
                getLocation()
            } else {
                // The map needs inforDTO for its userKey, so taps before the details load do
                // nothing.
                if (inforDTO != null) {
                    val intent = Intent(this@HomeB01DeviceAct, B01MapActivity::class.java)
                    val bundle = Bundle()
                    // homeListData was created as an ArrayList in initView, which makes this cast
                    // to Serializable hold.
                    bundle.putSerializable("list", homeListData as Serializable)
                    bundle.putString("key", inforDTO!!.userKey)
                    bundle.putString("deviceCode", device!!.deviceCode)
                    bundle.putString("name", device!!.deviceName)
                    // Both payload extras are empty strings until a STATUS or QUERY packet from
                    // this device has been received.
                    bundle.putString("mStatus", mStatusString)
                    bundle.putString("mQuerys", mQueryString)
                    bundle.putInt("isOwner", device!!.isOwner)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        }
        // 防丢
        binding.linearLost.clickWithTrigger {
            if (!isBLEEnabled()) {
                showBLEDialog()
            } else {
                lostOpen()
            }
        }
        // 寻找
        binding.linearFind.clickWithTrigger {
            if (!isBLEEnabled()) {
                showBLEDialog()
            } else {
                findOpen()
            }
        }
        //点击宠物空白

        binding.toPetInfoLi.clickWithTrigger {

            // isHavePet reflects the most recent details. With no pet, the user goes to the bind
            // flow with "from" set to "b01" and the device code.
            if (isHavePet) {
                val intent = Intent(this@HomeB01DeviceAct, PetInfoActivity::class.java)
                intent.putExtra("petId", inforDTO?.pet?.petId)
                intent.putExtra("petReplace", true)
                intent.putExtra("deviceCode", inforDTO?.deviceCode)
                startActivity(intent)
            } else {
                val intent = Intent(this@HomeB01DeviceAct, BindOnePetActivity::class.java)
                intent.putExtra("from", "b01")
                intent.putExtra(BindPetAct.DEVICE_CODE,device?.deviceCode)
                startActivity(intent)
            }
        }
        // 灯
        binding.linearLight.clickWithTrigger {
            if (!isBLEEnabled()) {
                showBLEDialog()
            } else {
                lightOpen()
            }

        }
    }


    /**
     * Starts the view-model thread, which onDestroy stops. It then observes the home list, the
     * LED-timer result and the details stream. Details are requested once here and again on each
     * resume, after a timer update and on event 1560.
     */
    override fun initData() {
        mViewModel?.runThread()
        deviceVm.homeData.observe(this) {
            if (it != null) {
                // Reuses the same list object, clearing it before the rebuild so entries from the
                // previous emission do not pile up.
                if (!homeListData!!.isEmpty()) {
                    (homeListData as ArrayList<HomeNameCodeBean>).clear()
                }
                it.forEach { home ->
                    if(home.devModel.contains("B0")){
                        var bean = HomeNameCodeBean()
                        bean.name = home.devName
                        bean.code = home.deviceCode
                        bean.devModel = home.devModel
                        bean.isSelect = deviceCode == home.deviceCode
                        (homeListData as ArrayList<HomeNameCodeBean>).add(bean)
                    }

                }
            }
        }

        //更新Time 灯---成功之后
        mViewModel?.instance?.isSucceedTime?.observe(this) {
            // A successful LED-timer update requests fresh details so the switch icons match the
            // server, and then calls initBoolean on the same instance.
            if (it) {
                AppLog.e("防丢Time开关灯更新成功")
                deviceCode?.let { mViewModel?.instance?.getB01Details(this, it) } // 界面上的状态再次刷新

                mViewModel?.instance?.initBoolean()
            }
        }
        // 详情数据
        deviceCode?.let { mViewModel?.instance?.getB01Details(this, it) }
        // Each details emission replaces inforDTO and redraws the pet, battery, alarm, light and
        // background views.
        mViewModel?.instance?.b01Details?.observe(this) {
            val deviceName: String? = it.deviceName
            if (!TextUtils.isEmpty(deviceName)) {
                binding.lay.tvDevName.text = deviceName
            }
            if (it != null) {
                inforDTO = it
                //  电量更新，开关灯更新
                AppLog.e("电量开关===dd ${it.power}.....${it.chr}.....${it.devModel}...灯..${it.ledStatus}...pet..${it.pet}")
                // The serialized details are searched for the text "pet". If it is absent, the
                // avatar and name are cleared again after the branch above.
                val inforJson = AppUtils.parseObjToJsonStr(inforDTO)

                if (it.pet != null) {
                    binding.toPetInfoLi.visibility=View.VISIBLE
                    isHavePet = true
                    binding.petNameText.text = it.pet.name
                    if (it.pet.portrait==null){
                        ImageUtil.getCircleImageToIv(binding.petImg, "", R.mipmap.pet_placeholder_icon)
                    }else{
                        ImageUtil.getCircleImageToIv(binding.petImg, it.pet.portrait, R.mipmap.pet_placeholder_icon)
                    }

                }else{
                    isHavePet = false
                    ImageUtil.getCircleImageToIv(binding.petImg, "", R.mipmap.pet_placeholder_icon)
                    binding.petNameText.text = ""
                }
                if (!inforJson.contains("pet")) {
                    ImageUtil.getCircleImageToIv(binding.petImg, "", R.mipmap.pet_placeholder_icon)
                    binding.petNameText.text = ""
                }
                //          电量
                binding.itemBattery.progress = it.power
                binding.itemBatteryRed.progress = it.power
                binding.textElecti.text = it.power.toString()
                AppLog.e("刷新。。。11---- ${it.power}")
                //        防丢
                if (it.alarmStatus == "on") {
                    binding.ivLost.setImageResource(R.mipmap.icon_on)
                } else {
                    binding.ivLost.setImageResource(R.mipmap.icon_off)
                }
                //        灯 - 状态
                if (isOkBle) {
                    if (it.ledStatus == "on") {
                        isLightIng = true
                        binding.ivLed.setImageResource(R.mipmap.icon_on)
                    } else {
                        isLightIng = false
                        binding.ivLed.setImageResource(R.mipmap.icon_off)
                    }
                }
                // Models other than these four leave the background image unchanged.
                if (it.devModel == "B03") {
                    binding.b01HomeBgImg.setImageResource(R.mipmap.b03_one)
                } else if (it.devModel == "B02") {
                    binding.b01HomeBgImg.setImageResource(R.mipmap.b02_one)
                } else if (it.devModel == "B01") {
                    binding.b01HomeBgImg.setImageResource(R.mipmap.b01_one)
                } else if(it.devModel == "B04"){
                    binding.b01HomeBgImg.setImageResource(R.mipmap.b04_one)
                }

            }
        }
    }

    /**
     * Works only when the home list holds a model containing "B0". If coarse location is granted,
     * it stores country, latitude and longitude from the last known fix, which the map click then
     * reads. Otherwise it requests both location permissions with code 1.
     */
    fun getLocation() {
        val anyMatch =
            deviceVm.homeData.value!!.any { it.devModel.contains("B0") }
        if (!deviceVm.homeData.value!!.isEmpty() && anyMatch){
            // Country comes from the default Locale, not from the location fix.
            var country = Locale.getDefault().country
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ), 1
                )
                AppLog.e("shuo11eeee申请")
            } else {
                val location = getlocation(this)
                // With no cached fix, nothing is stored, so the map click keeps calling
                // getLocation.
                if (location != null) {
                    val latitude = location.latitude //纬度
                    val longitude = location.longitude //经度
                    ShareUtil.sharedPstring("country", country)
                    ShareUtil.sharedPstring("latitude", latitude.toString())
                    ShareUtil.sharedPstring("longitude", longitude.toString())
                    AppLog.e("国家=== ${country}.....${longitude}......${latitude}")
                }

            }
        }

    }

    private fun getlocation(context: Context): Location? {
        val locationManager: LocationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The network provider's last cached fix is preferred, then the GPS one. The result is
        // null if neither is cached.
        val gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        // The network provider's cached fix wins whenever it exists, even if the GPS fix is newer.
        return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) ?: gpsLocation
    }


    /**
     * Marks the activity resumed and refreshes location. If Bluetooth is on, it re-checks
     * permissions, resets connectNum and reloads details, then restores the online look from the
     * stored per-MAC state. Finally it either queries the device or starts reconnecting.
     */
    override fun onResume() {
        super.onResume()
        isOneResume = true
        // A denied location permission is asked for on the first resume only, not on every one.
        if (!isLocationAsked || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) getLocation()
        isLocationAsked = true
        AppLog.e("停止了=== $isOneResume....${isBLEEnabled()}")
        if (!isBLEEnabled()) {
            // With Bluetooth off, only the flag is lowered. The views keep whatever they last
            // showed.
            isOkBle = false
        } else {
            checkPer()
            // Resetting the counter gives each resume three fresh connection attempts in
            // connectB01.
            connectNum = 0
            if (isUnBind) {
                return
            }
            deviceCode?.let {
                mViewModel?.instance?.getB01Details(this, it) // 界面上的状态再次刷新
            }
            if (device != null && !AppUtils.IsNullString(mMac)) {
                // A MAC with no stored state reads as "off".
                val isConnect = ShareUtil.getString(mMac, "off")
                AppLog.e("是否连接成功=== ${deviceCode}.....$mMac.....$isConnect")
                //            在线
                AppLog.e("在线吗=刷新状态==== $isConnect")

                // A stored "on" makes the page online without waiting for a new link event. Any
                // other value shows the offline battery image and hides the online views.
                if (isConnect == "on") {
                    isOkBle = true
                    binding.btRi.visibility = View.VISIBLE
                    binding.onlineTe.text = LangComm.getString("lang_key_296")
                    binding.imgBatteryOfline.visibility = View.GONE
                    binding.itemBatteryRe.visibility = View.VISIBLE

                } else {
                    binding.onlineTe.text = LangComm.getString("lang_key_297")
                    binding.imgBatteryOfline.visibility = View.VISIBLE
                    binding.itemBatteryRe.visibility = View.GONE
                    binding.btRi.visibility = View.GONE
                }

                //            连接成功
                if (!isOkBle) {
                    if (isOneResume && isConnect != "on") {
                        connectB01(mMac!!)
                    }
                } else {
                    //            连接成功发送获取状态
                    queryB01Bag()
                }
                AppLog.e("刷新。。。11333")
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // While paused, connectB01 counts the call but sends nothing, and event 305 does not
        // reconnect.
        isOneResume = false
        AppLog.e("停止了=== $isOneResume")

    }


    // 防丢
    fun lostOpen() {

        if (isOkBle) {
            if (inforDTO != null) {
                mProgressDialog.showProgress("")

                if (inforDTO!!.alarmStatus == "on") {

                    sendBleSetDct(0, 0, 0, "off")
                } else {
                    sendBleSetDct(
                        inforDTO!!.alarmDeviceModel.voice, inforDTO!!.alarmDeviceModel.led, 10, "on"
                    )
                }
            }

            // The dialog closes after 5 seconds even without a reply, and the reply callback
            // closes it sooner. The timeout is posted even when inforDTO is null and nothing was
            // sent.
            val mRunable = Runnable {
                if (mProgressDialog.isShowing) mProgressDialog.dismiss()
            }
            mHandler.postDelayed(mRunable, 5 * 1000)
        } else {
            ToastUtils.showToast(this, LangComm.getString("lang_key_335"))
        }
    }

    // 寻找
    fun findOpen() {
        // Sends a find command with time 10 and the colour argument "255000000". It does so when
        // no QUERY reply is cached yet, or when one is cached and isFindIng is false. Outside
        // these cases only the dialog timeout is posted.
        if (isOkBle) {
            if (mStrings == null) {
                mProgressDialog.showProgress("")
                val setDctAntiDrop: String? =
                    AntiDropBleOrderUtils.findAntiDrop(mMac, "" + inforDTO!!.userKey, 10
                        , "255000000")
                mViewModel?.instance?.sendOrderBind(mMac!!, setDctAntiDrop!!) { data ->
                    val strings = data.split(",")
                    mProgressDialog.dismiss()
                    // The check uses contains rather than equality, so any second field holding a
                    // 0 digit counts as success. For example, a reply "FIND,10" passes.
                    if (strings[1].contains("0")) {
                        isFindIng = true
                        binding.ivFind.setImageResource(R.mipmap.icon_home_video1_no)
                    }
                }
            } else {
                // With a cached QUERY reply and a search already running, nothing is sent.
                // isFindIng clears only when a STATUS packet's field 4 is "0".
                if (!isFindIng) {
                    mProgressDialog.showProgress("")
                    val setDctAntiDrop: String? =
                        AntiDropBleOrderUtils.findAntiDrop(mMac, "" + inforDTO!!.userKey,
                            10,
                            "255000000")
                    mViewModel?.instance?.sendOrderBind(mMac!!, setDctAntiDrop!!) { data ->
                        val strings = data.split(",")
                        mProgressDialog.dismiss()
                        if (strings[1].contains("0")) {
                            isFindIng = true
                            binding.ivFind.setImageResource(R.mipmap.icon_home_video1_no)
                        }
                    }
                }
            }
            val mRunable = Runnable {
                if (mProgressDialog.isShowing) mProgressDialog.dismiss()
            }
            mHandler.postDelayed(mRunable, 5 * 1000)
        } else {
            ToastUtils.showToast(this, LangComm.getString("lang_key_335"))
        }
    }

    //  灯光
    fun lightOpen() {
        // Refuses while the charging indicator is visible. Otherwise it turns the light on through
        // setOnLight when isLightIng is false. If not, it sends closeLedAntiDrop and, on success,
        // posts an "off" timer and updates the icon.
        if (isOkBle) {
            if (binding.batteryIng.isVisible) {
                ToastView.showTrue(this, LangComm.getString("lang_key_1005"))
                return
            }
            mProgressDialog.showProgress("")
            if (isLightIng == false) {
//                开灯指令
                mMac?.let { setOnLight(it) }
            } else {
//                关灯指令
                val setDctAntiDrop = AntiDropBleOrderUtils.closeLedAntiDrop(
                    mMac, "" + inforDTO!!.userKey
                )
                mViewModel?.instance?.sendOrderBind(mMac!!, setDctAntiDrop!!) { data ->
                    val strings = data.split(",")
                    mProgressDialog.dismiss()
                    // Success here requires the second reply field to equal "0" exactly, unlike
                    // the looser check in findOpen.
                    if (strings[1] == "0") {
                        mViewModel?.instance?.setLedTime(
                            this@HomeB01DeviceAct, device!!.deviceCode,
                            inforDTO!!.ledMinute.toString(), "off"
                        )
                        binding.ivLed.setImageResource(R.mipmap.icon_off)
                        isLightIng = false
                    }
                    AppLog.e("关灯返回B01==== ${AppUtils.parseObjToJsonStr(strings)}")
                }
            }
            val mRunable = Runnable {
                if (mProgressDialog.isShowing) mProgressDialog.dismiss()
            }
            mHandler.postDelayed(mRunable, 5 * 1000)
        } else {
            ToastUtils.showToast(this, LangComm.getString("lang_key_335"))
        }

    }

    // 防丢  设置参数
    private fun sendBleSetDct(hasVoice: Int, hasLed: Int, time: Long, status: String) {
        if (inforDTO == null) return
        if (isOkBle) {
            val setDctAntiDrop =
                AntiDropBleOrderUtils.setDctAntiDrop(mMac, "" + inforDTO!!.userKey,
                    hasVoice, hasLed, time)
            mViewModel?.instance?.sendOrderBind(mMac!!, setDctAntiDrop!!) { data ->
                val strings = data.split(",")
                mProgressDialog.dismiss()
                // The lost-notice status is posted to the server only when the reply's second
                // field is "0", meaning the device accepted the setting.
                if (strings[1] == "0") {
                    mViewModel?.instance?.postB01LostNotice(inforDTO!!.deviceCode, status)
                }

                AppLog.e("防丢返回B01==== ${AppUtils.parseObjToJsonStr(strings)}")
            }
        }
    }

    // 状态刷新界面
    fun setViewStatus() {
        // 获取是否在线
        val statusConnect = ShareUtil.getString(mMac, "off")
        AppLog.e("刷新状态==== $isOkBle.....$statusConnect......$mMac")
        // When offline, the light is shown off and isLightIng is cleared, so the next light tap
        // sends a turn-on command.
        if (!isOkBle){

            isLightIng = false
            binding.ivLed.setImageResource(R.mipmap.icon_off)
        }
        if (inforDTO !=null){
            // Only the normal bar's progress is refreshed here. The red bar keeps the value set by
            // the details observer.
            binding.itemBattery.setProgress(inforDTO!!.power)
        }
        if (isOkBle) {
            binding.ivFind.setImageResource(R.mipmap.icon_home_video1)
        }else{
            binding.ivFind.setImageResource(R.mipmap.icon_home_video1_no)
        }
        AppLog.e("是否连接成功=== $isOkBle.....$mMac.....$statusConnect")
        //            在线
        if (statusConnect == "on") {
            isOkBle = true
            binding.btRi.visibility = View.VISIBLE
            binding.onlineTe.text = LangComm.getString("lang_key_296")
            binding.imgBatteryOfline.visibility = View.GONE
            binding.itemBatteryRe.visibility = View.VISIBLE
        } else {
            binding.onlineTe.text = LangComm.getString("lang_key_297")
            binding.imgBatteryOfline.visibility = View.VISIBLE
            binding.itemBatteryRe.visibility = View.GONE
            binding.btRi.visibility = View.GONE
            binding.ivFind.setImageResource(R.mipmap.icon_home_video1_no)
        }

//        电量
        if (isOkBle) {
            // When online with details loaded, a power of 40 or less shows the red bar instead of
            // the normal one.
            if (inforDTO != null && inforDTO!!.power <= 40) {
                binding.itemBatteryRed.visibility = View.VISIBLE
                binding.itemBattery.visibility = View.GONE
            } else if (inforDTO != null) {
                binding.itemBatteryRed.visibility = View.GONE
                binding.itemBattery.visibility = View.VISIBLE
            }

            // The numeric battery text appears only when the "showElectricity" preference is true.
            // It is left untouched while offline.
            val showElectricity = ShareUtil.getBoolean("showElectricity", false)
            if (showElectricity) {
                binding.textElecti.visibility = View.VISIBLE
            } else {
                binding.textElecti.visibility = View.GONE
            }
        }
    }


    // 发送开灯
    private fun setOnLight(mac: String) {

//       开灯
        var lightValue: String? = null
        var flashValue: String? = null
        var flowValue: String? = null
        var setDctAntiDrop: String? = ""
        val objects: List<LedDTO> = inforDTO!!.led

        if (objects.isNotEmpty()) {
            // Entries are visited in list order. When several are in use, the last one decides
            // mypostion, and each mode's values overwrite earlier ones of the same mode.
            for (i in objects.indices) {
                if (objects[i] != null) {
                    val led1: LedDTO = objects[i]
                    when (led1.mode) {
                        "light" -> {
                            if (led1.isUseStatus) {
                                mypostion = 0
                            }
                            // singleValue is read whether or not this entry is in use. Only
                            // mypostion depends on isUseStatus.
                            lightValue = led1.singleValue
                        }

                        "flash" -> {
                            // A flash entry in use gives 1 for "single" and 3 for "mult". Any
                            // other ledStatus leaves mypostion unchanged.
                            if (led1.isUseStatus && led1.ledStatus=="single") {
                                mypostion = 1
                            } else if(led1.isUseStatus && led1.ledStatus=="mult") {
                                mypostion = 3
                            }
                            flashValue = led1.singleValue
                            multFlash = led1.multValue
                        }

                        "flow" -> {
                            if (led1.isUseStatus && led1.ledStatus=="single") {
                                mypostion = 2
                            } else if(led1.isUseStatus && led1.ledStatus=="mult") {
                                mypostion = 4
                            }
                            flowValue = led1.singleValue
                            multFlow = led1.multValue
                        }
                    }
                }
            }
        }

//        一次单色
        if (mypostion == 0) {
            val data = ArrayList<String?>()
            data.add(lightValue)
            setDctAntiDrop = AntiDropBleOrderUtils.openLedAntiDropAlaways(
                mac, inforDTO!!.userKey, inforDTO!!.ledMinute * 60L, data
            )
        }
        if (mypostion == 1) {
            val data = ArrayList<String?>()
            data.add(flashValue)
            setDctAntiDrop = AntiDropBleOrderUtils.openLedAntiDropFlash(
                mac, inforDTO!!.userKey, inforDTO!!.ledMinute * 60L, data
            )
        }

        if (mypostion == 2) {
            val data = ArrayList<String?>()
            data.add(flowValue)
            setDctAntiDrop = AntiDropBleOrderUtils.openLedAntiDropBreath(
                mac, inforDTO!!.userKey, inforDTO!!.ledMinute * 60L, data
            )
        }

//        多色
        if (mypostion == 3) {
            // The multi-colour modes need at least seven values in the array. Indices 0 to 6 are
            // copied in order.
            val data = ArrayList<String>()
            val navs = multFlash!!
            data.add(navs[0])
            data.add(navs[1])
            data.add(navs[2])
            data.add(navs[3])
            data.add(navs[4])
            data.add(navs[5])
            data.add(navs[6])
            setDctAntiDrop =
                AntiDropBleOrderUtils.openLedAntiDropFlash(mac, inforDTO!!.userKey, inforDTO!!.ledMinute * 60L, data)
        }
        if (mypostion == 4) {
            val data = ArrayList<String>()
            val navs = multFlow!!
            data.add(navs[0])
            data.add(navs[1])
            data.add(navs[2])
            data.add(navs[3])
            data.add(navs[4])
            data.add(navs[5])
            data.add(navs[6])
            setDctAntiDrop =
                AntiDropBleOrderUtils.openLedAntiDropBreath(mac, inforDTO!!.userKey, inforDTO!!.ledMinute * 60L, data)
        }


        // The command is only sent while online. lightOpen has already checked this, so the second
        // check matters only if the flag changed in between.
        if(isOkBle){
            mViewModel?.instance?.sendOrderBind(mMac!!, setDctAntiDrop!!) { data ->
                val strings = data.split(",")
                mProgressDialog.dismiss()
                AppLog.e("开灯返回B01==== ${AppUtils.parseObjToJsonStr(strings)}")
                if (strings[1] == "0") {
                    isLightIng = true
                    binding.ivLed.setImageResource(R.mipmap.icon_on)
                    mViewModel?.instance?.setLedTime(
                        this@HomeB01DeviceAct, device!!.deviceCode,
                        inforDTO!!.ledMinute.toString(), "on"
                    )
                }
            }
        }

    }

    // 蓝牙重连
    fun connectB01(mac: String) {
        BleManager.getInstance().isConnected(mac)
        // An unbound device is not retried, and the call is not counted.
        if (isUnBind) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.BLUETOOTH_CONNECT
                    ), 1
                )
            }
        }
        // The count rises before the resume check, so calls made while paused still use up the
        // budget. For example, three paused calls leave connectNum at 3, and only the next
        // onResume resets it.
        connectNum++
        if (!isOneResume) return
        if (connectNum < 4) {
            if (connectNum == 3 && !isOk2Status) {
                AppLog.e("开始断开B01重新连接成功")
              mViewModel?.instance?.disConnectBle(mMac!!)
            }
            AppLog.e("开始xxxB01重新连接aaaaaaaaaaaaaaaaa")

            if (isOk2Status) {
                mViewModel?.instance!!.connectBleNoDis(mMac!!) { isOK ->
                    run {
                        if (isOK) {
                            AppLog.e("B01重新连接成功")

                            QUERYs = AntiDropBleOrderUtils.queryAntiDrop(mMac)
                            queryB01Bag()
                        }

                    }
                }
            } else {
                mViewModel?.instance!!.connectBle(mMac!!) { isOK ->
                    run {
                        if (isOK) {
                            AppLog.e("B01重新连接成功")
                            QUERYs = AntiDropBleOrderUtils.queryAntiDrop(mMac)
                            queryB01Bag()
                        }

                    }
                }
            }
        }
    }

    // 发送获取状态指令给B01
    var QUERYs: String? = ""
    /**
     * Sends the query with an empty callback, so QUERY data is handled only in the 1563 branch of
     * onMessageEvent.
     */
    fun queryB01Bag() {
        AppLog.e("搜索==== $mMac/////  $isOkBle")
        if (QUERYs!!.isEmpty()) {
            QUERYs = AntiDropBleOrderUtils.queryAntiDrop(mMac)
        }
        mViewModel?.instance?.sendOrderBind(mMac!!, QUERYs!!) { }
    }

    //    检测权限
    private fun checkPer() {
        isOpenBle = if (Build.VERSION.SDK_INT >= 31) {
            checkPermission(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            checkPermission(
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN
            )
        }

        if (isOpenBle) {
            if (!AppUtils.isBleEnabled(this)) {
                MyDialog.showTwoButton(this,
                    LangComm.getString("lang_key_936"),
                    LangComm.getString("lang_key_35"),
                    LangComm.getString("lang_key_59")) {
                    if (it) {
                        showBLEDialog()
                    }
                }
            }

        } else {
            if (Build.VERSION.SDK_INT >= 31) {
                permission.add(Manifest.permission.BLUETOOTH_SCAN)
                permission.add(Manifest.permission.BLUETOOTH_CONNECT)
            } else {
                permission.add(Manifest.permission.BLUETOOTH)
                permission.add(Manifest.permission.BLUETOOTH_ADMIN)
            }
        }
        // The request fires whenever the list is non-empty, including names added by earlier
        // calls.
        val perssions = permission.toTypedArray()
        if (permission.isNotEmpty()) {
            EasyPermissions.requestPermissions(
                this, LangComm.getString("lang_key_901"), 101, *perssions
            )
        }
    }

    //开启申请蓝牙权限
    private fun showBLEDialog() {
        // On API 31 and above without BLUETOOTH_CONNECT, it requests that permission instead of
        // showing the system enable prompt. Otherwise it starts ACTION_REQUEST_ENABLE with request
        // code 551.
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.BLUETOOTH_CONNECT
                ), 1
            )
        }else{
            startActivityForResult(enableBtIntent, 551)
        }

    }

    private fun checkPermission(vararg permission: String): Boolean {
        return EasyPermissions.hasPermissions(this, *permission)
    }
    /**
     * Stops the view-model thread and unregisters from EventBus. It also drops pending handler
     * callbacks so no dialog timeout runs after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        mViewModel?.stopThread()
        AppLog.Loge("fragment", "onDestroyView")
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this) // 反注册
        }
        mHandler.removeCallbacksAndMessages(null)
        AppLog.e("销毁 ")
    }
    /**
     * 蓝牙是否开启
     */
    fun isBLEEnabled(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val bluetoothManager =
                    getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                val adapter = bluetoothManager.adapter
                return adapter != null && adapter.isEnabled
            }
        } else {
            val bluetoothManager =
                getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val adapter = bluetoothManager.adapter
            return adapter != null && adapter.isEnabled
        }
        return false
    }
    /**
     * Dispatches EBFragment events by eventType. Some replay the button actions or the status
     * query. 1563 carries raw device data, 1568 link state, 1560 a local alarm toggle, 308
     * unbinding, and 305 a counter that drives periodic reconnects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EBFragment) {

        when (event.eventType) {
            1565 -> {
                queryB01Bag()
            }
            //灯  开关灯
            1564 -> {
                lightOpen()
            }
            // 防丢
            1561 -> {
                lostOpen()

            }
            // 寻找
            1562 -> {
                findOpen()

            }
            //       ble返回数据
            1563 -> {

                // The full date down to the minute is formatted, so the dedupe key does not
                // repeat across hours or days.
                val sdf = SimpleDateFormat("yyyyMMddHHmm")
                val date = sdf.format(Date())
                val datas: String = event.data.toString()
                val mac = event.address

                // Data for any other address is ignored before any state changes.
                if (mac != mMac) return
                // Angle brackets are stripped before splitting, so a payload like "<QUERY,a,b>"
                // yields the fields QUERY, a and b.
                val data = datas.replace("<", "").replace(">", "")
                // Any packet from this MAC counts as proof of a live link, so the page goes online
                // before the payload is checked.
                isOkBle = true
                binding.onlineTe.text = LangComm.getString("lang_key_296")

                AppLog.e("主动返回数据开关在线了=== $datas.....$mac")

                setViewStatus()

                val strings = data.split(",")
                if (mac != mMac) return //处理多设备相互影响的问题

                // Keywords are matched with contains, in the order STATUS, QUERY, FOOTSTEPS. A
                // payload holding several of them is handled only by the first branch that
                // matches.
                if (data.contains("STATUS")) {
                    // Every STATUS packet asks for step data until isOkfootSteps is set.
                    queryFOOTSTEPS()
                    mStatusString = data
                    // setStatusData reads fields 3 to 5, so at least six fields are required.
                    if (strings.size > 5) {
                        if (mStrings != null) {
                            // STATUS fields 3 and 4 hold the same light and find values as QUERY
                            // fields 5 and 6. Copying them keeps the cached query row current.
                            mStrings!![5] = strings[3]
                            mStrings!![6] = strings[4]
                        }
                        setStatusData(strings)

                    }
                } else if (data.contains("QUERY")) {
                    // 新指令显示状态
                    mQueryString = data
                    // setQueryData reads up to field 7, so at least eight fields are required.
                    if (strings.size > 7) {
                        mStrings = ArrayList(strings)
                        mViewModel?.instance?.mQueryBacks?.setValue(strings)
                        setQueryData(strings)

                    }

                } else if (data.contains("FOOTSTEPS")) {
                    // A FOOTSTEPS packet carries userkey, total, number, length and data in fields
                    // 1 to 5. A field that is missing or not numeric leaves the bean's default.
                    val anti = AntiDropFootStepsBean()

                    isOkfootSteps = true
                    try {
                        anti.userkey = strings[1].toInt() // 用户key
                    } catch (e: Exception) {
                    }
                    try {
                        anti.total = strings[2].toInt() // 包总数
                    } catch (e: Exception) {
                    }
                    try {
                        anti.num = strings[3].toInt() // 包序号
                    } catch (e: Exception) {
                    }
                    try {
                        anti.length = strings[4].toInt() // 数据长度
                    } catch (e: Exception) {
                    }
                    try {
                        anti.footStepData = strings[5] // 数据
                    } catch (e: Exception) {
                    }
                    val b = lastFootStepKey == "$mac$date,${anti.total},${anti.num}"
                    // A FOOTSTEPS packet repeating the previous packet's mac, minute, total and
                    // number is ignored.
                    if (!b) { // 主动返回数据有些是重复的（一次解包一次原始数据），按分钟去重
                        AppLog.e("dev.运动步数更新步数ddszz....." + mac)
                        lastFootStepKey = "$mac$date,${anti.total},${anti.num}"
                        // Packets with zero length write nothing to the file but are still
                        // acknowledged and trigger an upload.
                        if (anti.length>0){
                            // Packet number 1 starts a new file. The old file is deleted, then a
                            // header with "id=" and the current time is written.
                            if (anti.num == 1) {
                                AntiDropFootStepUtils.deleteFootStepFile(deviceCode);
                                AppLog.Loge( "dev蓝牙防丢器运动数据文件，写入开始" );
                                var head = "id=" + deviceCode + "\n"

                            head += """
                                time=${AppUtils.timeDate(AppUtils.getNowTime())}
                                
                                """.trimIndent()
                                AntiDropFootStepUtils.saveFootStepInFileStr(deviceCode, head)
                            }

                            // A packet whose number exceeds the declared total adds no data.
                            // Otherwise a "datalen=N" line followed by the data is appended.
                            if (anti.total >= anti.num){
                                val footStepData: String = anti.footStepData
                                val lenTxt = """
            datalen=${footStepData.length}
            
            """.trimIndent()
                                AntiDropFootStepUtils.saveFootStepInFileStr(deviceCode, lenTxt + footStepData.trimIndent())
                                AppLog.Loge( "dev蓝牙防丢器 --- 响应设备运动记录指令" );
                            }

                        }
                        // An upload is requested after every new packet, not only after the last
                        // one.
                        deviceCode?.let { mViewModel?.upFileToServer(this, it) } // 文件上传服务器
                        AppLog.Loge( "dev蓝牙防丢器 --- 响应设备运动记录指令" );
                        // The acknowledgement echoes userkey, total, number and length as strings.
                        var bindInfo = AntiDropBleOrderUtils.noticeFootStepsAntiDrop(mMac, anti.userkey.toString() + "", anti.total.toString() + "",anti. num.toString() + "", anti.length.toString() + "")
                        AppLog.e("dev运动数据-运动步数-响应--- " + AppUtils.parseObjToJsonStr(bindInfo))
                        mViewModel?.instance?.sendOrderBind(mMac!!, bindInfo!!) { dataString ->
                            AppLog.e("dev主动数据更新运动步03--dataString：" + dataString)
                        }
                    }else {
                        AppLog.e("dev.运动步数更新步数dds..xxx..." + mac);
                    }
                }
            }
            //     防丢状态切换
            1560 -> {
                // Flips the local alarmStatus first, so lostOpen picks the matching direction
                // before the refreshed details replace inforDTO.
                if (inforDTO!!.alarmStatus == "on") {
                    inforDTO!!.alarmStatus = "off"
                } else {
                    inforDTO!!.alarmStatus = "on"
                }
                deviceCode?.let {
                    mViewModel?.instance?.getB01Details(this, it) // 界面上的状态再次刷新
                }
            }

            // 重新连接
            1567 -> {
                connectB01(mMac!!)
            }
            //          解绑了
            308 -> {
                isUnBind = true
            }
            // 连接状态变化
            1568 -> {
                // Status 2 stores "on" for this MAC and sets isOk2Status. Any other status stores
                // "off" and takes the page offline. Events for other MACs change nothing.
                val status = event.data as Int
                val mac = event.address
                AppLog.e("主动返回状态=== $status.....$mac")
                if (mac == mMac) {
                    if (status == 2) {
                       ShareUtil.sharedPstring(mac, "on")
                        isOk2Status = true
                        setViewStatus()
                    } else {
                        ShareUtil.sharedPstring(mac, "off")
                        isOk2Status = false
                        isOkBle = false
                        setViewStatus()
                    }
                }
            }
            // 定时重连
            305 -> {

                // Reconnects only when count is above 10 and a multiple of 10. So 20 and 30
                // trigger a reconnect while 10 and 25 do not, and it happens only while offline,
                // resumed and with Bluetooth enabled.
                val count = event.data as Long

                if(isBLEEnabled() && count>10 && (count%10).toInt()==0 ){
                    if (!isOkBle && isOneResume ){
                        connectB01(mMac!!)
                    }
                }
            }
        }

    }
    // 发送获取运动步数指令给B01
    fun queryFOOTSTEPS() {
        AppLog.e("运动步数==== ${isOkfootSteps}")
        if (!isOkfootSteps && inforDTO != null) {
            val queryFootStepsAntiDrop = AntiDropBleOrderUtils.getFootSteppAntiDrop(mMac, inforDTO!!.userKey)
            mViewModel?.instance?.sendOrderBind(mMac!!, queryFootStepsAntiDrop) { data ->
                val strings = data.split(",");
             if (data.contains("FOOTSTEP")){
                 isOkfootSteps = true
                 AppLog.e("运动步数==== ${AppUtils.parseObjToJsonStr(strings)}")
             }

            }
        }
    }

    /**
     * In a QUERY row, field 5 not "0" means the light is on, field 6 "0" shows the normal find
     * icon, and field 7 not "0" shows the charging indicator. Unlike setStatusData, this does not
     * update isFindIng.
     */
    fun setQueryData(data: List<String>) {
        if (data[5] != "0") {
            binding.ivLed.setImageResource(R.mipmap.icon_on)
            isLightIng = true
        } else {
            binding.ivLed.setImageResource(R.mipmap.icon_off)
            isLightIng = false
        }
        if (data[6] == "0") { // 找宠是否开启
            binding.ivFind.setImageResource(R.mipmap.icon_home_video1)
        } else {
            binding.ivFind.setImageResource(R.mipmap.icon_home_video1_no)
        }
        if (data[7] == "0") { // 是否充电
            binding.batteryIng.visibility = View.GONE
            val showElectricity = ShareUtil.getBoolean("showElectricity", false)
            if (showElectricity) {
                binding.textElecti.visibility = View.VISIBLE
            } else {
                binding.textElecti.visibility = View.GONE
            }
        } else {
            binding.textElecti.visibility = View.GONE
            binding.batteryIng.visibility = View.VISIBLE
        }
    }

    /**
     * In a STATUS row, field 3 is the light, field 4 is find and field 5 is charging, with the
     * same "0" meanings as the QUERY row. Here isFindIng is updated as well.
     */
    fun setStatusData(data: List<String>) {

        if (data[3] != "0") {
            binding.ivLed.setImageResource(R.mipmap.icon_on)
            isLightIng = true
        } else {
            binding.ivLed.setImageResource(R.mipmap.icon_off)
            isLightIng = false

            if (!isStatus) {
                isStatus = true

                mViewModel?.instance?.setLedTime(
                    this@HomeB01DeviceAct,
                    device!!.deviceCode,
                    inforDTO!!.ledMinute.toString(),
                    "off"
                )
            }
        }
        if (data[4] == "0") { // 找宠是否开启
            isFindIng = false
            binding.ivFind.setImageResource(R.mipmap.icon_home_video1)
        } else {
            isFindIng = true
            binding.ivFind.setImageResource(R.mipmap.icon_home_video1_no)
        }
        if (data[5] == "0") { // 是否充电
            binding.batteryIng.visibility = View.GONE
            val showElectricity = ShareUtil.getBoolean("showElectricity", false)
            if (showElectricity) {
                binding.textElecti.visibility = View.VISIBLE
            } else {
                binding.textElecti.visibility = View.GONE
            }
        } else {
            binding.textElecti.visibility = View.GONE
            binding.batteryIng.visibility = View.VISIBLE
        }
    }

    /**
     * Closes the page when the removed device's code equals deviceCode. An empty deviceCode never
     * matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeDevice(remove: RemoveDeviceBean) {
        if (!TextUtils.isEmpty(deviceCode)) {
            if (remove.devCode ==deviceCode) {
                finish()
            }
        }
    }
}
