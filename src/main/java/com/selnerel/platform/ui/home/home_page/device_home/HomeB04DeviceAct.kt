/*
 * Shows the home screen of one B-series anti-drop tag and drives it over BLE. The device code from
 * the intent picks an entry from deviceVm.homeData, and that entry's bluetoothMac becomes mMac,
 * the address for every BLE command and the filter for incoming EventBus messages. Server details
 * (b01Details) fill in the pet, battery, alarm icon and model artwork. Device replies arrive as
 * EBFragment events: 1563 carries comma-separated STATUS or QUERY text that fills mStrings, and
 * 1568 carries the link state. isOkBle, set by those events or by a saved per-MAC flag in
 * onResume, gates the lost and find commands and drives the online text, icons and battery bars in
 * setViewStatus.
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
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.AntiDropDetailDto
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.HomeNameCodeBean
import com.selnerel.platform.bean.RefreshHomeData
import com.selnerel.platform.bean.event_bus.RemoveDeviceBean
import com.selnerel.platform.databinding.HomeDeviceB04FragBinding
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.ui.device.b01_4.B01MapActivity
import com.selnerel.platform.ui.device.b01_4.B01SetActivity
import com.selnerel.platform.ui.device.b01_4.utils.AntiDropBleOrderUtils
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
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

/**
 * HomeB01Vm supplies runThread/stopThread and detailsBean, and its instance field carries the BLE
 * and server calls used below.
 */
class HomeB04DeviceAct : BaseActivity<HomeB01Vm, HomeDeviceB04FragBinding>() {



    override fun getViewBinding(inflater: LayoutInflater) = HomeDeviceB04FragBinding.inflate(inflater)
    override fun getViewModel() = ViewModelProvider(this)[HomeB01Vm::class.java]

    var multFlow: Array<String>? = null
    var multFlash: Array<String>? = null
    /**
     * Counts connectB01 attempts since the last onResume, which resets it to 0. Attempts 1 to 3
     * run; the fourth and later do nothing.
     */
    var connectNum = 0
    /**
     * Whether the tag is treated as linked. It is set by device data (event 1563) or the saved
     * per-MAC flag, and cleared by a non-2 state in event 1568 or by Bluetooth being off on
     * resume.
     */
    private var isOkBle = false
    /**
     * Entries for every home device whose devModel contains "B0". The homeData observer rebuilds
     * the list, the current device gets isSelect true, and the list is passed to the map screen.
     */
    var homeListData: ArrayList<HomeNameCodeBean>? = null
    /**
     * Fields of the last QUERY reply that had more than six parts; a STATUS reply overwrites slots
     * 5 and 6. It is null until such a QUERY arrives, which findOpen and event 305 both test.
     */
    private var mStrings: ArrayList<String>? = null
    /**
     * Once RefreshHomeData sets it, onResume stops before refreshing details and connectB01
     * returns at once, for the rest of this activity's life.
     */
    private var isUnBind = false //绑定是否改变了，刷新数据
    private var isOpenBle = false
    /**
     * Chooses between PetInfoActivity and BindOnePetActivity when the pet row is tapped.
     */
    private var isHavePet = false //是不是有宠物了
    /**
     * True from onResume to onPause; connectB01 only connects while it is true.
     */
    private var isOneResume: Boolean = false
    /**
     * Set by the first delayed re-query in queryB01Bag and never cleared here, so that retry
     * happens at most once per activity instance.
     */
    private var isOneFalse: Boolean = false
    /**
     * When true, connectB01 uses connectBleNoDis and skips the third-attempt disconnect; when
     * false, it uses connectBle.
     */
    private var isOk2Status: Boolean = false


    var inforDTO: AntiDropDetailDto? = null
    var device: HomeDevice? = null
    private var deviceCode: String? = null
    private var mypostion = 0
    var mMac: String? = ""
    /**
     * Last STATUS text from the device with the angle brackets removed, passed to the map screen
     * as mStatus.
     */
    var mStatusString: String? = "" //状态
    var mQueryString: String? = "" //查询参数

    /**
     * Query command built by AntiDropBleOrderUtils for mMac. It is built lazily when empty and
     * rebuilt after each successful connect.
     */
    var QUERYs: String? = "" //查询指令

    var permission: ArrayList<String> = arrayListOf()

    /**
     * Main-thread handler for the progress-dialog timeout in lostOpen and the query retry.
     * onDestroy removes all its callbacks.
     */
    private val mHandler = Handler(Looper.getMainLooper())


    override fun initLanguage() {
    }

    override fun initView() {
        homeListData = ArrayList()
        setRegisterEventBus(true)
        val intent1 = intent
        if (intent1 != null) deviceCode = intent1.getStringExtra("deviceCode")
        // singleOrNull leaves device null if homeData is not loaded yet, has no match, or holds
        // more than one entry with this code; mMac then stays empty.
        if (!TextUtils.isEmpty(deviceCode)) {
            device =
                deviceVm.homeData.value?.singleOrNull { it.deviceCode == deviceCode }
        }

        if (device != null) {
            mMac = device!!.bluetoothMac
        }


        // Location is read only here, once per creation. If permission is missing, this call only
        // requests it and stores nothing.
        getLocation()

        binding.b01LostText.text = LangComm.getString("lang_key_325")
        binding.b01FindText.text = LangComm.getString("lang_key_324")
        binding.petNameTitle.text = LangComm.getString("lang_key_963")
    }

    override fun setClick() {
        binding.lay.raBack.clickWithTrigger { finish() }
        binding.lay.ivToSet.clickWithTrigger {
            // Needs both the device and the ViewModel's detailsBean; otherwise the tap is ignored.
            if(device==null || mViewModel?.detailsBean?.value == null)return@clickWithTrigger

            AppLog.e("点击。。3===" + AppUtils.parseObjToJsonStr(device))
            // Writes "K03" into the ViewModel's detailsBean before opening settings. The settings
            // screen itself receives only the code under the Code key and the userKey.
            mViewModel?.detailsBean?.value!!.deviceCode ="K03"
            val intent = Intent(this, B01SetActivity::class.java)
            intent.putExtra(Code, deviceCode)
            intent.putExtra("key", mViewModel?.detailsBean?.value!!.userKey)
            startActivity(intent)
        }
        binding.toPetInfoLi.clickWithTrigger { //跳转宠物
            // With a pet, opens its info in replace mode for this device; without one, opens the
            // bind flow tagged from "b01".
            if (isHavePet) {
                val intent = Intent(this, PetInfoActivity::class.java)
                intent.putExtra("petId", inforDTO?.pet?.petId)
                intent.putExtra("petReplace", true)
                intent.putExtra("deviceCode", inforDTO?.deviceCode?:null)

                startActivity(intent)
            } else {
                val intent = Intent(this, BindOnePetActivity::class.java)
                intent.putExtra("from", "b01")
                intent.putExtra(
                    BindPetAct.DEVICE_CODE, device?.deviceCode?: null
                )
                startActivity(intent)
            }
        }

        binding.ivFull.clickWithTrigger {
            // Needs the server details and the device. mStatusString and mQueryString are the raw
            // last device replies, still empty if none has come yet.
            if (inforDTO == null || device == null) return@clickWithTrigger
            val intent = Intent(this, B01MapActivity::class.java)
            val bundle = Bundle()
            // homeListData is assigned in initView before any click can happen, so the forced
            // unwrap holds.
            bundle.putSerializable("list", homeListData!!)
            bundle.putString("key", inforDTO!!.userKey)
            bundle.putString("deviceCode", device!!.deviceCode)
            bundle.putString("name", device!!.deviceName)
            bundle.putString("mStatus", mStatusString)
            bundle.putInt("isOwner", device!!.isOwner)
            bundle.putString("mQuerys", mQueryString)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        binding.linearLost.clickWithTrigger {
            lostOpen()
        }

        binding.linearFind.clickWithTrigger {
            findOpen()
        }


    }

    override fun initData() {

        // Starts the ViewModel's background work, which onDestroy stops again.
        mViewModel?.runThread()
        //设备
        deviceVm.homeData.observe(this) {
            // The list is rebuilt on every emission, so it mirrors the latest homeData. For
            // example, devModel "B01" and "B04" are kept, while a model without "B0" is skipped.
            if (homeListData!!.isNotEmpty()) homeListData!!.clear()
            for (bean in it.orEmpty()) {
                if (bean.devModel.contains("B0")) {
                    val homeListsData = HomeNameCodeBean()
                    homeListsData.name = bean.devName
                    homeListsData.code = bean.deviceCode
                    homeListsData.devModel = bean.devModel
                    if (deviceCode.equals(bean.deviceCode)) {
                        homeListsData.isSelect = true
                    } else {
                        homeListsData.isSelect = false
                    }
                    homeListData!!.add(homeListsData)
                }
            }
        }
        //B01详情
        if (deviceCode != null) mViewModel?.instance?.getB01Details(this, deviceCode!!)
        mViewModel?.instance?.b01Details?.observe(this) {
            if (!TextUtils.isEmpty(it.deviceName)) binding.lay.tvDevName.text = it.deviceName
            AppLog.e("防丢状态=xx==== ")
            if (it != null) {
                inforDTO = it
                val str = AppUtils.parseObjToJsonStr(inforDTO)
                // A pet with no portrait still gets the placeholder through an empty URL; no pet
                // clears the name and isHavePet.
                if (it.pet != null) { //宠物展示
                    binding.toPetInfoLi.setVisibility(View.VISIBLE)
                    isHavePet = true
                    binding.petNameText.text = it.pet?.name
                    if (it.pet!!.portrait == null) {
                        ImageUtil.getCircleImageToIv(
                            binding.petImg,
                            "",
                            R.mipmap.pet_placeholder_icon
                        )
                    } else {
                        ImageUtil.getCircleImageToIv(
                            binding.petImg, it.pet!!.portrait!!,
                            R.mipmap.pet_placeholder_icon
                        )
                    }
                } else {
                    isHavePet = false
                    ImageUtil.getCircleImageToIv(
                        binding.petImg, "",
                        R.mipmap.pet_placeholder_icon
                    )
                    binding.petNameText.text = ""
                }

                // A second check on the JSON of the whole DTO: if the text "pet" appears nowhere
                // in it, the avatar and name are reset even after the branch above.
                if (!str.contains("pet")) {
                    ImageUtil.getCircleImageToIv(
                        binding.petImg, "",
                        R.mipmap.pet_placeholder_icon
                    )
                    binding.petNameText.text = ""
                }

                AppLog.e("电量=== " + it.power + "....." + it.chr + "....." + it.devModel)

                // Both bars get the same progress; setViewStatus decides which one is visible.
                binding.itemBattery.setProgress(it.power)
                binding.itemBatteryRed.setProgress(it.power)
                binding.textElecti.text = it.power.toString()

                setViewStatus()

                AppLog.e("防丢状态===== " + inforDTO!!.alarmStatus)
                // Only the exact string "on" shows the on icon; null or any other value shows off.
                if (it.alarmStatus.equals("on")) { //开启状态
                    binding.ivLost.setImageResource(R.mipmap.icon_on)
                } else {
                    binding.ivLost.setImageResource(R.mipmap.icon_off)
                }
                // Background art is picked per model; any other model leaves the current image
                // unchanged.
                if (it.devModel.equals("B03")) {
                    binding.b01HomeBgImg.setImageResource(R.mipmap.b03_one)
                } else if (it.devModel.equals("B02")) {
                    binding.b01HomeBgImg.setImageResource(R.mipmap.b02_one)
                } else if (it.devModel.equals("B01")) {
                    binding.b01HomeBgImg.setImageResource(R.mipmap.b01_one)
                } else if (it.devModel.equals("B04")) {
                    binding.b01HomeBgImg.setImageResource(R.mipmap.b04_one)
                }

            }
        }

    }

    override fun onResume() {
        super.onResume()
        isOneResume = true
        AppLog.e("停止了=== " + isOneResume + "...." + isBLEEnabled())

        // Runs on every resume, so the enable-Bluetooth dialog and the permission request can
        // reappear each time the screen comes back.
        checkPer()
        // With Bluetooth off, or without BLUETOOTH_CONNECT on Android 12+, the screen is marked
        // disconnected. Nothing else runs after the permission check, not even the details refresh.
        if (!isBLEEnabled()) {
            isOkBle = false
            return
        }

        // Each resume grants three fresh connect attempts.
        connectNum = 0
        if (isUnBind) return
        if (deviceCode != null) mViewModel?.instance?.getB01Details(this, deviceCode!!)
        if (device != null) {
            if (AppUtils.IsNullString(mMac)) return
            // ShareUtil keeps an on/off flag keyed by the MAC, defaulting to "off". "on" is taken
            // as an existing link without waiting for event 1568.
            val on = ShareUtil.getString(mMac, "off")
            AppLog.e("是否连接成功=== " + isOkBle + "....." + mMac + "....." + on)
            if (on.equals("on")) isOkBle = true

            // With isOkBle false here, the flag cannot be "on", so the inner test passes and a
            // connect is tried on every such resume.
            if (!isOkBle && isOneResume) {
                if (!on.equals("on")) connectB01(mMac!!) //是否要自动连接蓝牙
            }

            // A known link is queried at once so the find icon and battery state refresh.
            if (isOkBle) queryB01Bag()
            setViewStatus()
        }
    }

    override fun onPause() {
        super.onPause()

        // Clearing this stops connectB01 from starting new attempts while the screen is paused.
        isOneResume = false
        AppLog.e("停止了=== " + isOneResume)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reFresh(re: RefreshHomeData) {
        // Any RefreshHomeData event, whichever device it concerns, freezes reconnects for this
        // screen through isUnBind.
        isUnBind = true
        AppLog.e("解绑猫包成功")
    }

    //定位
    fun getLocation() {
        //定位请求码 就是常量值1

        var country = Locale.getDefault().country//当前的国家信息
        var context: Context = this
        // Only coarse permission is checked, but both fine and coarse are requested, with request
        // code 1.
        if (ActivityCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) { //申请定位权限
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                ), 1
            )
            AppLog.e("shuo11eeee申请")
        } else {
            // Latitude and longitude are stored as decimal strings next to the default locale's
            // country code, such as "US".
            val location = getlocation(context)
            if (location != null) {
                val latitude = location.latitude //当前纬度
                val longitude = location.longitude
                ShareUtil.sharedPstring("country", country)
                ShareUtil.sharedPstring("latitude", latitude.toString())
                ShareUtil.sharedPstring("longitude", longitude.toString())
                AppLog.e("国家=== " + country + "....." + longitude+"......"+latitude)
            }
        }
    }

    private fun getlocation(context: Context): Location? {
        //获取地理位置管理器
        val locationManager: LocationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        //获取Location
        val gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        // The network provider's last cached fix, else the GPS one. Null when neither is cached,
        // and then nothing is stored.
        return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) ?: gpsLocation
    }


    /**
     * Toggles anti-drop on the tag. The server's current alarmStatus decides the direction, and
     * the server is updated only from sendBleSetDct's reply.
     */
    fun lostOpen() {
        if (!isOkBle) {
            ToastUtils.showToast(this, LangComm.getString("lang_key_335"))
            return
        }

        if (inforDTO != null) {
            mProgressDialog.showProgress("")
            AppLog.e("防丢状态===== " + inforDTO!!.alarmStatus)
            // Off sends zero voice, LED and time. On sends the model's stored voice and LED with
            // time 10 and tags the request "on".
            if (inforDTO!!.alarmStatus.equals("on")) { //关闭
                sendBleSetDct(0, 0, 0L, "off")
            } else { //开启
                sendBleSetDct(
                    inforDTO!!.alarmDeviceModel.voice,
                    inforDTO!!.alarmDeviceModel.led,
                    10,
                    "on"
                )
            }
        }
        // Fallback: the dialog closes after 5 s even if no reply comes, or if inforDTO was null
        // and nothing was sent.
        mHandler.postDelayed({
            if (mProgressDialog.isShowing) {
                mProgressDialog.dismiss()
            }
        }, 5000)
    }

    fun findOpen() {
        // Unlike lostOpen, a missing link returns silently.
        if (!isOkBle) {
            return
        }

        // Without any QUERY reply, the find command is always sent. With one, it is sent only when
        // slot 6 is "0", and a later STATUS reply can change that slot through its field 4.
        if (mStrings == null) {
            mProgressDialog.showProgress("")
            var find = AntiDropBleOrderUtils.findAntiDrop(
                mMac, "" + inforDTO!!.userKey, 10, "255000000"
            )
            // The reply is split but not kept. The callback only closes the dialog and asks for a
            // fresh query to refresh mStrings.
            mViewModel?.instance?.sendOrderBind(mMac!!, find!!) { str ->
                str.split(",")
                mProgressDialog.dismiss()
                queryB01Bag()
            }
        } else {
            if (mStrings!!.get(6).equals("0")) {
                mProgressDialog.showProgress("")
                var find = AntiDropBleOrderUtils.findAntiDrop(
                    mMac, "" + inforDTO!!.userKey, 10, "255000000"
                )
                mViewModel?.instance?.sendOrderBind(mMac!!, find!!) { str ->
                    str.split(",")
                    mProgressDialog.dismiss()
                    queryB01Bag()
                }
            }
        }


        // The same 5 s fallback as lostOpen, posted on a new main-thread Handler rather than on
        // mHandler.
        Handler(Looper.getMainLooper()).postDelayed({
            if (mProgressDialog.isShowing) {
                mProgressDialog.dismiss()
            }
        }, 5000)
    }


    /**
     * 防丢设置
     */
    private fun sendBleSetDct(voice: Int, led: Int, time: Long, type: String) {
        // The guard sits here as well, so every caller needs the details and a live link.
        if (inforDTO == null || !isOkBle
        )
            return
        var str = AntiDropBleOrderUtils.setDctAntiDrop(
            mMac, "" + inforDTO!!.userKey, voice, led, time
        )
        mViewModel?.instance?.sendOrderBind(mMac!!, str!!) { str ->
            val string = str.split(",")

            mProgressDialog.dismiss()

            // The server is told the new state only after the device has accepted it.
            if (string[1] == "0") {
                mViewModel?.instance?.postB01LostNotice(inforDTO!!.deviceCode, type)
            }

            AppLog.e("防丢返回B01==== " + AppUtils.parseObjToJsonStr(string))
        }
    }


    fun setViewStatus() {
        // Recomputes the whole connection look from isOkBle and inforDTO, so it can be called
        // after any change to either.
        if (isOkBle) binding.onlineTe.text = LangComm.getString("lang_key_296")
        else binding.onlineTe.text = LangComm.getString("lang_key_297")
        if (isOkBle) binding.ivFind.setImageResource(R.mipmap.icon_home_video1)
        else binding.ivFind.setImageResource(R.mipmap.icon_home_video1_no)

        if (inforDTO != null) {
            binding.itemBattery.setProgress(inforDTO!!.power)
            binding.itemBatteryRe.setVisibility(View.GONE)
            binding.btR.visibility = View.GONE
            // Offline hides both bars and resets the red bar to 1.
            if (!isOkBle) {
                binding.itemBatteryRed.setProgress(1)
                binding.itemBattery.visibility = View.GONE
                binding.itemBatteryRed.visibility = View.GONE
            } else {
                binding.itemBatteryRed.visibility = View.VISIBLE
                binding.itemBattery.visibility = View.VISIBLE
                // Power of 40 or below shows only the red bar: 40 shows red, 41 shows the normal
                // bar.
                if (inforDTO!!.power <= 40) {
                    binding.itemBatteryRed.visibility = View.VISIBLE
                    binding.itemBattery.visibility = View.GONE
                } else {
                    binding.itemBatteryRed.visibility = View.GONE
                    binding.itemBattery.visibility = View.VISIBLE
                }

                val showElectricity = ShareUtil.getBoolean("showElectricity", false)
                if (showElectricity) {
                    binding.textElecti.visibility = View.VISIBLE
                } else binding.textElecti.visibility = View.GONE
            }
        }
    }

    fun connectB01(mac: String) {
        var isConnected = BleManager.instance.isConnected(mac)

        AppLog.e("运行==isUnBind== " + isUnBind + "....." + isConnected)
        if (isUnBind) return
        // The permission is requested, but the attempt goes ahead in the same call without waiting
        // for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) if (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) { //这个权限在android 12加入的
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.BLUETOOTH_CONNECT), 1
            )
        }

        // After onResume sets 0, calls 1 and 2 connect. Call 3 first disconnects when isOk2Status
        // is false, then connects. From call 4 on, nothing happens until the next resume.
        var i = connectNum + 1
        connectNum = i
        if (isOneResume && i < 4) { //最多只执行3次，怕一直执行
            if (i == 3 && !isOk2Status) { //为了快速重新链接，断开重连
                AppLog.e("开始断开B01重新连接成功")
                mViewModel?.instance?.disConnectBle(mMac!!)
            }
            AppLog.e("开始xxxB01重新连接aaaaaaaaaaaaaaaaa")
            if (isOk2Status) {
                mViewModel?.instance!!.connectBleNoDis(mMac!!) { isOK ->
                    if (isOK) {
                        AppLog.e("B01重新连接成功")
                        // On success, the query command is rebuilt for mMac and sent at once.
                        QUERYs = AntiDropBleOrderUtils.queryAntiDrop(mMac)
                        queryB01Bag()
                    }
                }
            } else { //再去进行蓝牙链接
                mViewModel?.instance!!.connectBle(mMac!!) { isOK ->
                    if (isOK) {
                        AppLog.e("B01重新连接成功")
                        QUERYs = AntiDropBleOrderUtils.queryAntiDrop(mMac)
                        queryB01Bag()
                    }
                }
            }
        }
    }


    fun queryB01Bag() {
        AppLog.e("搜索==== " + mMac + "/////  " + isOkBle)
        // QUERYs starts as "", so the first call builds it. The forced unwrap relies on it never
        // being set to null.
        if (QUERYs!!.length == 0) {
            QUERYs = AntiDropBleOrderUtils.queryAntiDrop(mMac)
        }

        // The split reply is discarded; mStrings is filled only by QUERY text in event 1563.
        mViewModel?.instance?.sendOrderBind(mMac!!, QUERYs!!) { str ->
            str.split(",")
        }

        //没有收到查询结果时再查询一次
        mHandler.postDelayed({
            // Runs 4 s later. If no QUERY reply has been stored yet, it re-queries once. The
            // nested call schedules its own check, which then does nothing because isOneFalse is
            // set.
            if (mStrings == null && !isOneFalse) {
                isOneFalse = true
                queryB01Bag()
            }
        }, 4000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EBFragment) {
        // The data events 1563 and 1568 are ignored unless their address equals mMac; the other
        // types act regardless of address.
        when (event.eventType) {
            305 -> { //开始重新去链接蓝牙
                // Event 305 reconnects only while no QUERY data has arrived.
                if ( mStrings == null) {
                    connectB01(mMac!!)
                }
            }
            1565 -> { //发送搜索指令
                queryB01Bag()
            }
            1567 -> { //蓝牙连接
                connectB01(mMac!!)
            }
            1561 -> { //防丢开关
                lostOpen()
            }

            1562 -> { //寻找设备
                findOpen()
            }
            1560 -> { //切换防丢状态
                // Event 1560 flips the local copy at once, then asks the server for fresh details,
                // which overwrite it in the observer.
                if (inforDTO!!.alarmStatus.equals("on")) {
                    inforDTO!!.alarmStatus = ("off")
                } else
                    inforDTO!!.alarmStatus = ("on")
                AppLog.e("防丢状态===== " + inforDTO!!.alarmStatus)
                //B01详情
                if (deviceCode != null) mViewModel?.instance?.getB01Details(this, deviceCode!!)
            }

            1563 -> { //链接到了有数据


                val mAddress = event.data.toString()
                val address = event.address

                if (address != mMac) return
                // Angle brackets are stripped before splitting. For example, "<QUERY,a,b,c,d,e,0>"
                // becomes seven fields with "0" at index 6, enough to be stored.
                val replace = mAddress.replace("<", "").replace(">", "")

                // Any data from this MAC counts as proof of a live link.
                isOkBle = true
                setViewStatus()

                binding.onlineTe.text = LangComm.getString("lang_key_296")
                AppLog.e("主动返回数据=== " + mAddress + "....." + address)

                var str = replace.split(",")
                if(address!= mMac )return

                if (replace.contains("STATUS")) { //状态为这个
                    mStatusString = replace
                    if (str.size > 5) {
                        // STATUS fields 3 and 4 are copied into slots 5 and 6 of mStrings, so
                        // findOpen sees the newest state. Nothing is copied while mStrings is
                        // null.
                        mStrings?.set(5, str[3])
                        mStrings?.set(6, str[4])

                        setStatusData(str)
                    }
                } else if (replace.contains("QUERY")) { //查询为这个
                    mQueryString = replace
                    // The QUERY list is stored only when it has more than six fields. mStrings
                    // stays null until then, which keeps the 4 s retry and the reconnect on event
                    // 305 active.
                    if (str.size > 6) {
                        mStrings = ArrayList(str)
                        mViewModel?.instance?.mQueryBacks?.value = (str)
                        setQueryData(str)
                    }
                }
            }

            1568 -> { //蓝牙连接状态
                // data is an Int link state: 2 is handled as connected, every other value as
                // disconnected.
                val address = event.data as Int
                val mAddress = event.address

                AppLog.e("主动返回状态=== " + address + "....." + mAddress)
                if (mAddress != mMac) return

                if (address == 2) { //连接成功

                    // A connection with no stored QUERY result triggers a query. This branch does
                    // not set isOkBle; that happens on the next data event.
                    if (mViewModel?.instance?.mQueryBacks?.value == null) { //没有数据就查询
                        queryB01Bag()
                    }
                    setViewStatus()
                } else { //连接失败
                    isOkBle = false

                    setViewStatus()
                }
            }

        }
    }


    //查询参数
    fun setQueryData(dataStr: List<String>) {
        // Index 6 of a QUERY reply picks the find icon: "0" gives icon_home_video1, anything else
        // gives the _no variant. The caller guarantees at least seven fields.
        if (dataStr[6].equals("0")) { //关闭
            binding.ivFind.setImageResource(R.mipmap.icon_home_video1)
        } else { //打开
            binding.ivFind.setImageResource(R.mipmap.icon_home_video1_no)
        }
    }

    //状态参数
    fun setStatusData(dataStr: List<String>) {
        // Index 4 sets the find icon as in setQueryData. Index 5 "0" hides batteryIng and lets the
        // showElectricity preference decide the percentage text; any other value hides the text
        // and shows batteryIng. The caller guarantees at least six fields.
        if (dataStr[4].equals("0")) { //关闭
            binding.ivFind.setImageResource(R.mipmap.icon_home_video1)
        } else { //打开
            binding.ivFind.setImageResource(R.mipmap.icon_home_video1_no)
        }
        if (dataStr[5].equals("0")) {
            binding.batteryIng.visibility = View.GONE
            val showElectricity = ShareUtil.getBoolean("showElectricity", false)
            if (showElectricity) binding.textElecti.visibility = View.VISIBLE
            else binding.textElecti.visibility = View.GONE
        } else {
            binding.textElecti.visibility = View.GONE
            binding.batteryIng.visibility = View.VISIBLE
        }
    }


    private fun checkPer() {
        // SDK 31 is Android 12, where the scan and connect permissions replaced BLUETOOTH and
        // BLUETOOTH_ADMIN.
        if (Build.VERSION.SDK_INT >= 31) {
            isOpenBle =
                checkPermission(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            isOpenBle =
                checkPermission(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
        }

        // If permissions are granted but the adapter is off, a two-button dialog appears, and only
        // confirming opens the system enable request.
        if (isOpenBle && !AppUtils.isBleEnabled(this)) {
            MyDialog.showTwoButton(
                this,
                LangComm.getString("lang_key_936"),
                LangComm.getString("lang_key_35"),
                LangComm.getString("lang_key_59")
            ) { isSure ->
                if (isSure) showBLEDialog()
            }
        } else if (!isOpenBle) {

            // permission is a field that nothing here clears. Once filled, it stays non-empty, and
            // the request with code 101 repeats, with entries appended again, on each later call.
            if (Build.VERSION.SDK_INT >= 31) {
                permission.add(Manifest.permission.BLUETOOTH_SCAN)
                permission.add(Manifest.permission.BLUETOOTH_CONNECT)
            } else {
                permission.add(Manifest.permission.BLUETOOTH)
                permission.add(Manifest.permission.BLUETOOTH_ADMIN)
            }
        }
        val mPermissions = permission.toTypedArray()
        if (permission.isNotEmpty()) {
            EasyPermissions.requestPermissions(
                this, LangComm.getString("lang_key_901"), 101, *mPermissions
            )
        }
    }

    private fun showBLEDialog() {
        val bleRequestIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // On Android 12+ without BLUETOOTH_CONNECT, nothing is shown. The enable result comes back
        // with request code 551.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
                this, Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        startActivityForResult(bleRequestIntent, 551)
    }

    //判断权限集合
    private fun checkPermission(vararg permission: String): Boolean {
        return EasyPermissions.hasPermissions(this, *permission)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the background work started by runThread in initData.
        mViewModel?.stopThread()
        AppLog.Loge("fragment", "onDestroyView")
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Drops the pending dialog timeout and query retry posted on mHandler, so they cannot
        // touch views after destruction.
        mHandler.removeCallbacksAndMessages(null)
        AppLog.e("销毁 ")
    }

    fun isBLEEnabled(): Boolean {
        // On Android 12+, a missing BLUETOOTH_CONNECT counts as disabled even if the adapter is
        // on. A device without an adapter returns false on any version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val permissionCheckStatus = ActivityCompat.checkSelfPermission(
                this, Manifest.permission.BLUETOOTH_CONNECT
            )
            if (permissionCheckStatus == PackageManager.PERMISSION_GRANTED) {
                val adapter = (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
                return adapter != null && adapter.isEnabled
            }
            return false
        } else {
            val adapter = (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
            return adapter != null && adapter.isEnabled
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeDevice(remove: RemoveDeviceBean) {
        // Closes the screen only when the removed device code matches; with no deviceCode, the
        // event is ignored.
        if (!TextUtils.isEmpty(deviceCode)) {
            if (remove.devCode == deviceCode) {
                finish()
            }
        }
    }


    companion object {
        /**
         * Extra key under which the settings click passes deviceCode to B01SetActivity.
         */
        val Code = "Code"
        val DETAILS = "details"
    }


}
