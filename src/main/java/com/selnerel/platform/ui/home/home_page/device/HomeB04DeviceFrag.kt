/*
 * Shows a home-page card for one Bluetooth anti-drop tag, picked by deviceCode, with its pet,
 * battery level, alarm switch and find button. initView finds the matching HomeDevice and its
 * Bluetooth MAC in deviceVm.homeData. initData observes the home list and the view model's
 * b01Details, and onResume then decides whether to connect over BLE or query the tag. Tag replies
 * and connection changes arrive as EventBus EBFragment events, which set isOkBle, cache the latest
 * STATUS and QUERY strings and redraw through setViewStatus, setQueryData and setStatusData. One
 * main-looper Handler carries the 5-second progress dismissals and the 4-second query retry, and
 * onDestroyView clears it and unregisters from EventBus.
 */
package com.selnerel.platform.ui.home.home_page.device

import android.Manifest
import android.app.Activity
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.bean.AntiDropDetailDto
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.HomeNameCodeBean
import com.selnerel.platform.bean.RefreshHomeData
import com.selnerel.platform.bean.ToSetBean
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
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.luck.picture.lib.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions
import java.util.ArrayList
import java.util.Locale

class HomeB04DeviceFrag : BaseFragment<HomeB01Vm, HomeDeviceB04FragBinding>(){
    companion object {
        /**
         * Used as the intent extra key that carries deviceCode to B01SetActivity in toSetPage.
         */
        val Code = "Code"
        val DETAILS = "details"
    }
    override fun initLanguage() {
    }

    var multFlow: Array<String>? = null
    var multFlash: Array<String>? = null
    /**
     * Rebuilt on every homeData emission and handed to B01MapActivity as the "list" extra.
     */
    var homeListData: ArrayList<HomeNameCodeBean>? = null

    /**
     * Decides what the pet row opens: pet details when true, the bind-one-pet flow when false.
     */
    private var isHavePet = false
    var inforDTO: AntiDropDetailDto? = null
    var device: HomeDevice? = null
    /**
     * Set on the first query retry and never cleared in this class, so queryB01Bag reschedules
     * itself at most once while this fragment lives.
     */
    private var isOneFalse = false
    /**
     * True once a matching 1563 reply arrives or the per-MAC ShareUtil flag reads "on". It gates
     * lostOpen, findOpen and sendBleSetDct, and it picks the online text, find icon and battery
     * bars.
     */
    private var isOkBle = false
    /**
     * Set by any RefreshHomeData event and never cleared here. After that, onResume stops before
     * reloading details, and connectB01 returns at once.
     */
    private var isUnBind = false

    /**
     * Counts connectB01 calls since the last onResume reset. Calls 1, 2 and 3 try to connect and
     * call 4 onward do nothing; call 3 disconnects first when isOk2Status is false.
     */
    var connectNum = 0
    /**
     * True only between onResume and onPause; connectB01 tries a connection only while it is true.
     */
    private var isOneResume = false
    private var isOpenBle = false
    /**
     * Empty until a matching device is found; onResume skips all BLE work while it is empty.
     */
    var mMac = ""

    /**
     * Fields of the last QUERY reply that had more than 6 fields, or null before one arrives.
     * STATUS replies overwrite indexes 5 and 6. findOpen reads index 6, and the query retry stops
     * once this is set.
     */
    private var mStrings: ArrayList<String>? = null
    private var mypostion = 0
    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): HomeDeviceB04FragBinding {
        val binding = HomeDeviceB04FragBinding.inflate(layoutInflater, container, false)
        return binding
    }

    override fun getViewModel(): HomeB01Vm {
        val viewModel = ViewModelProvider(this).get(HomeB01Vm::class.java)
        return viewModel
    }

    /**
     * Runs before the observers in initData, so device and mMac are already set when details and
     * events arrive.
     */
    override fun initView() {
        homeListData = ArrayList()
        setRegisterEventBus(true)
        // singleOrNull leaves device null when zero entries match and also when two or more do;
        // mMac then stays empty.
        device = deviceVm.homeData.value?.singleOrNull { it.deviceCode == deviceCode }
        if (device != null) {
            mMac = device!!.bluetoothMac
        }
        // May raise a location permission request instead of reading a location.
        getLocation()
        binding.b01LostText.text = LangComm.getString("lang_key_325")
        binding.b01FindText.text = LangComm.getString("lang_key_324")
        binding.petNameTitle.text = LangComm.getString("lang_key_963")
    }

    override fun setClick() {
        binding.toPetInfoLi.clickWithTrigger {
            if (isHavePet) {
                val intent = Intent(activity, PetInfoActivity::class.java)
                // Evaluates to null when there is no pet, so PetInfoActivity then gets a null
                // petId.
                intent.putExtra("petId", inforDTO?.pet?.let {
                    if (inforDTO != null){
                        inforDTO!!.pet.petId
                    }else{
                        null
                    }
                })
                intent.putExtra("petReplace", true)
                intent.putExtra("deviceCode", inforDTO?.deviceCode)
                startActivity(intent)
            }else{
                val intent = Intent(activity, BindOnePetActivity::class.java)
                intent.putExtra("from", "b01")
                intent.putExtra(BindPetAct.DEVICE_CODE, device?.deviceCode)
                startActivity(intent)
            }
        }
        binding.ivFull.clickWithTrigger {
            // Opens the map only after details and the device are both known. The STATUS and QUERY
            // strings passed along stay empty until the tag has sent each kind of reply.
            if (inforDTO != null && device != null){
                val intent = Intent(activity, B01MapActivity::class.java)
                val extras = Bundle()
                extras.putSerializable("list", homeListData)
                extras.putString("key", inforDTO!!.userKey)
                extras.putString("deviceCode", device!!.deviceCode)
                extras.putString("name", device!!.deviceName)
                extras.putString("mStatus", mStatusString)
                extras.putInt("isOwner", device!!.isOwner)
                extras.putString("mQuerys", mQueryString)
                intent.putExtras(extras)
                startActivity(intent)
            }



        }

        binding.linearLost.clickWithTrigger {
            //点击丢失
            lostOpen()
        }
        binding.linearFind.clickWithTrigger {
            //点击查找
            findOpen()
        }
    }

    override fun initData() {
        mViewModel?.runThread()
        deviceVm.homeData.observe(this, Observer {
            // Rebuilds the switcher list from every model whose devModel contains "B0" and marks
            // the current deviceCode as selected. For models "B01", "F15" and "B04", two entries
            // are kept.
            if (homeListData!!.isNotEmpty()) {
                homeListData!!.clear()
            }
            for (dto in it.orEmpty()) {
                if (dto.devModel.contains("B0")) {
                    val bean = HomeNameCodeBean()
                    bean.name = dto.devName
                    bean.code = dto.deviceCode
                    bean.devModel = dto.devModel
                    if (deviceCode != dto.deviceCode) {
                        bean.isSelect = false
                    } else {
                        bean.isSelect = true
                    }
                    homeListData!!.add(bean)
                }
            }
        })
        // The result arrives through the b01Details observer below, which renders the card.
        mViewModel?.instance?.getB01Details(this,deviceCode)

        mViewModel?.instance?.b01Details?.observe(this, Observer {
            AppLog.e("防丢状态=xx==== ")
            if (it != null) {
                inforDTO = it
                val s = AppUtils.parseObjToJsonStr(inforDTO)
                if (it.pet != null ) {
                    binding.toPetInfoLi.visibility = View.VISIBLE
                    isHavePet = true
                    binding.petNameText.text = it.pet.name
                    if(it.pet.portrait ==null) {
                        ImageUtil.getCircleImageToIv(binding.petImg, "",   com.selnerel.platform.R.mipmap.pet_placeholder_icon)
                    }else {
                        ImageUtil.getCircleImageToIv(binding.petImg, it.pet.portrait,com.selnerel.platform.R.mipmap.pet_placeholder_icon)
                    }
                } else {
                    isHavePet = false
                    ImageUtil.getCircleImageToIv(binding.petImg, "",  com.selnerel.platform.R.mipmap.pet_placeholder_icon)
                    binding.petNameText.text = ""
                }

                if (!s.contains("pet")) {
                    ImageUtil.getCircleImageToIv(binding.petImg, "",  com.selnerel.platform.R.mipmap.pet_placeholder_icon)
                    binding.petNameText.text = ""
                }

                AppLog.e("电量=== " + it.power + "....." + it.chr + "....." + it.devModel)

                // Both bars get the power value here; setViewStatus then decides which bar is
                // visible.
                binding.itemBattery.progress = it.power
                binding.itemBatteryRed.progress = it.power
                binding.textElecti.text = it.power.toString()
                setViewStatus()

                AppLog.e("防丢状态===== " + inforDTO!!.alarmStatus)
                // Any alarmStatus other than exactly "on" shows the off icon.
                if(it.alarmStatus == "on"){
                    binding.ivLost.setImageResource(com.selnerel.platform.R.mipmap.icon_on)
                }else{
                    binding.ivLost.setImageResource(com.selnerel.platform.R.mipmap.icon_off)
                }

                // Models other than these four keep whatever background image is already shown.
                if (it.devModel == "B03"){
                    binding.b01HomeBgImg.setImageResource(com.selnerel.platform.R.mipmap.b03_one)
                }else if (it.devModel == "B02"){
                    binding.b01HomeBgImg.setImageResource(com.selnerel.platform.R.mipmap.b02_one)
                }else if (it.devModel == "B01"){
                    binding.b01HomeBgImg.setImageResource(com.selnerel.platform.R.mipmap.b01_one)
                }else if (it.devModel == "B04"){
                    binding.b01HomeBgImg.setImageResource(com.selnerel.platform.R.mipmap.b04_one)
                }
            }
        })
    }

    /**
     * Checks permissions first. If Bluetooth is off or not allowed, it marks the tag offline and
     * stops. Otherwise it resets the connect counter to give three fresh attempts, reloads
     * details, and then either queries the tag or connects to it.
     */
    override fun onResume() {
        super.onResume()
        isOneResume = true
        AppLog.e("停止了=== $isOneResume....${isBLEEnabled()}")
        if (!isBLEEnabled()) {
            isOkBle = false
            checkPer()
            return
        }
        checkPer()
        connectNum = 0
        if (isUnBind) {
            return
        }
        mViewModel?.instance?.getB01Details(this,deviceCode)

        // Runs only after the unbind check and the details reload, so a missing device or MAC
        // skips only the BLE steps.
        if (device == null || AppUtils.IsNullString(mMac)) return
        val string = ShareUtil.getString(mMac, "off")
        AppLog.e("是否连接成功=== $isOkBle.....$mMac.....$string")
        // A stored "on" marks the tag as connected, but an "off" does not clear isOkBle, so the
        // value from earlier events is kept.
        if (string == "on") {
            isOkBle = true
        }
        // isOneResume was just set to true, so this connects whenever the tag is not yet known to
        // be connected.
        if (!isOkBle && isOneResume && string != "on") {
            connectB01(mMac)
        }
        if (isOkBle) {
            queryB01Bag()
        }
        setViewStatus()
    }

    override fun onPause() {
        super.onPause()
        // Stops connectB01 from starting connections while the page is not resumed, even if
        // connect events arrive.
        isOneResume = false
        AppLog.e("停止了=== $isOneResume")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reFresh(re: RefreshHomeData) {
        // Reacts to every RefreshHomeData event, whichever device it concerns.
        isUnBind = true
        AppLog.e("解绑猫包成功")
    }

    /**
     * Without coarse location, requests fine and coarse together with request code 1 and stores
     * nothing this time. With it granted, saves the country and, when a last location exists, the
     * coordinates into ShareUtil.
     */
    fun getLocation() {
        val country: String  = Locale.getDefault().country
        if (ActivityCompat.checkSelfPermission(
                mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            activity?.let {
                ActivityCompat.requestPermissions(
                    it,
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    1
                )
            }
            AppLog.e("shuo11eeee申请")
        } else {
            val location = getlocation(mContext)

            if (location != null) {
                // The local names are crossed, but the stored keys still come out right:
                // "latitude" gets location.latitude and "longitude" gets location.longitude.
                val longitude = location.latitude
                val latitude = location.longitude
                ShareUtil.sharedPstring("country", country)
                ShareUtil.sharedPstring("latitude", longitude.toString())
                ShareUtil.sharedPstring("longitude", latitude.toString())
                AppLog.e("国家=== $country.....$latitude......$longitude")
            }

        }
    }

    /**
     * Prefers the network provider's last known fix and falls back to GPS; it returns null when
     * both are null. The caller checks the location permission before calling it.
     */
    private fun getlocation(context: Context): Location? {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) ?: location
        return location
    }

    //防丢开关
    fun lostOpen() {
        if (isOkBle) {
            if (inforDTO != null) {
                mProgressDialog.showProgress("")
                AppLog.e("防丢状态===== " + inforDTO!!.alarmStatus)
                if(inforDTO!!.alarmStatus == "on"){
                    //关
                    sendBleSetDct(0, 0, 0, "off");
                }else{
                    sendBleSetDct(inforDTO!!.alarmDeviceModel.voice,inforDTO!!.alarmDeviceModel.led,10,"on");
                }
            }
            // Dismisses the progress dialog after 5 s even if the tag never answers.
            mHandler.postDelayed(Runnable {
                if (mProgressDialog.isShowing) mProgressDialog.dismiss()
            }, 5000)
        } else {
            ToastUtils.showToast(
                activity,
                LangComm.getString("lang_key_335")
            )
        }
    }

    //查找
    fun findOpen() {
        // Sends the find command when no QUERY reply exists yet, or when index 6 of the last one
        // is "0", the same value that shows the active find icon. After the reply it dismisses the
        // dialog and queries again to refresh state.
        if (isOkBle) {
            if (mStrings == null) {
                mProgressDialog.showProgress("")
                val find = AntiDropBleOrderUtils.findAntiDrop(
                    mMac,
                    inforDTO!!.userKey.toString() + "",
                    10,
                    "255000000"
                )
                mViewModel?.instance?.sendOrderBind(mMac, find) { s: String ->
                    s.split(",").toTypedArray()
                    mProgressDialog.dismiss()
                    queryB01Bag()
                }
            } else {
                if (mStrings!![6] == "0") {
                    mProgressDialog.showProgress("")
                    val find = AntiDropBleOrderUtils.findAntiDrop(
                        mMac,
                        inforDTO!!.userKey.toString() + "",
                        10,
                        "255000000"
                    )
                    mViewModel?.instance?.sendOrderBind(mMac, find) { s: String ->
                        s.split(",").toTypedArray()
                        mProgressDialog.dismiss()
                        queryB01Bag()
                    }
                }
            }
            mHandler.postDelayed(Runnable {
                if (mProgressDialog.isShowing) mProgressDialog.dismiss()
            }, 5000)
        }
    }

    //点击弹窗进入设置
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toSetPage(toSet: ToSetBean) {
        // Only handles the event for this card's device, and only once detailsBean holds a value,
        // since its userKey is passed on as "key".
        if (device != null && toSet.deviceCode == device!!.deviceCode && mViewModel?.detailsBean?.value != null) {
            AppLog.e("点击。。。3===" + AppUtils.parseObjToJsonStr(device))
            val inforDTO = mViewModel?.detailsBean?.value
            inforDTO!!.deviceCode = "K03"
            val intent = Intent(mContext, B01SetActivity::class.java)
            intent.putExtra(Code, deviceCode)
            intent.putExtra("key", mViewModel?.detailsBean?.value!!.userKey)
            startActivity(intent)
        }
    }

    /**
     * Does nothing unless details are loaded and the tag is connected. The reply is split on
     * commas, and its second field decides whether the status is posted to the server.
     */
    private fun sendBleSetDct(has_voice: Int, has_led: Int, time: Long, status: String) {
        if (inforDTO == null || !isOkBle)return
        val ss = AntiDropBleOrderUtils.setDctAntiDrop(mMac, inforDTO!!.userKey.toString()+"", has_voice, has_led, time)
        mViewModel?.instance?.sendOrderBind(mMac, ss) { s: String ->
                val s2 = s.split(",")
                mProgressDialog.dismiss()
                // Only after the device accepts the setting is the new status reported to the server.
                if (s2[1] == "0") {
                    mViewModel?.instance?.postB01LostNotice(inforDTO!!.deviceCode,status)
                }
                AppLog.e("防丢返回B01==== " + AppUtils.parseObjToJsonStr(s2))
            }
    }


    /**
     * The online text and find icon follow isOkBle alone. Once details exist, a disconnected tag
     * hides both battery bars. A connected tag shows the red bar at power 40 or less and the
     * normal bar at 41 or more.
     */
    fun setViewStatus() {
        if (isOkBle) {
            binding.onlineTe.text = LangComm.getString("lang_key_296")
        } else {
            binding.onlineTe.text = LangComm.getString("lang_key_297")
        }
        if (isOkBle) {
            binding.ivFind.setImageResource(com.selnerel.platform.R.mipmap.icon_home_video1)
        } else {
            binding.ivFind.setImageResource(com.selnerel.platform.R.mipmap.icon_home_video1_no)
        }
        if (inforDTO != null) {
            binding.itemBattery.progress = inforDTO!!.power

            // These two views are hidden on every call once details exist.
            binding.itemBatteryRe.setVisibility(View.GONE)
            binding.btR.setVisibility(View.GONE)

            if (!isOkBle) {
                binding.itemBatteryRed.progress = 1
                binding.itemBattery.visibility = View.GONE
                binding.itemBatteryRed.visibility = View.GONE
            } else {
                binding.itemBatteryRed.visibility = View.VISIBLE
                binding.itemBattery.visibility = View.VISIBLE
                if (inforDTO!!.power <= 40){
                    binding.itemBatteryRed.visibility = View.VISIBLE
                    binding.itemBattery.visibility = View.GONE
                }else{
                    binding.itemBatteryRed.visibility = View.GONE
                    binding.itemBattery.visibility = View.VISIBLE
                }

                // The percentage text shows only when the "showElectricity" preference is true.
                val showElectricity= ShareUtil.getBoolean("showElectricity",false)

                if(showElectricity){
                    binding.textElecti.visibility = View.VISIBLE
                }else{
                    binding.textElecti.visibility = View.GONE
                }


            }
        }
    }


    /**
     * Returns early after unbinding. On Android 12+ it requests BLUETOOTH_CONNECT if missing but
     * goes on to connect anyway. Each call raises connectNum; on success it rebuilds the query
     * command for the MAC and queries the tag.
     */
    fun connectB01(mac: String) {
        val bleInstance = BleManager.getInstance()
        val connected = bleInstance.isConnected(mac)
        AppLog.e("运行==isUnBind== $isUnBind.....$connected")
        if (isUnBind) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                activity?.let {
                    ActivityCompat.requestPermissions(
                        it,
                        arrayOf(
                            Manifest.permission.BLUETOOTH_CONNECT
                        ),
                        1
                    )
                }
            }
        }
        connectNum++
        if (isOneResume && connectNum < 4) {
            // On the third attempt, the old link is dropped first unless isOk2Status is set.
            if (connectNum == 3 && !isOk2Status) {
                AppLog.e("开始断开B01重新连接成功")
                mViewModel?.instance?.disConnectBle(mMac)
            }
            AppLog.e("开始xxxB01重新连接aaaaaaaaaaaaaaaaa")
            // isOk2Status picks connectBleNoDis over connectBle; both report success as a Boolean.
            if(isOk2Status){
                mViewModel?.instance!!.connectBleNoDis(mMac){
                    if (it) {
                        AppLog.e("B01重新连接成功")
                        QUERYs = AntiDropBleOrderUtils.queryAntiDrop(mMac)
                        queryB01Bag()
                    }
                }
            }else{
                mViewModel?.instance!!.connectBle(mMac){
                    if (it) {
                        AppLog.e("B01重新连接成功")
                        QUERYs = AntiDropBleOrderUtils.queryAntiDrop(mMac)
                        queryB01Bag()
                    }
                }
            }

        }
    }

    /**
     * Last STATUS and QUERY reply strings with angle brackets removed, handed to the map screen.
     */
    var mStatusString = ""
    var mQueryString = ""
    /**
     * Cached query command, built on first use and rebuilt after each successful connect.
     */
    var QUERYs: String = ""
    private var isOk2Status: Boolean = false
    /**
     * Sends the query, whose callback only splits the reply; the 1563 event handler does the
     * parsing that updates state. If no QUERY has been parsed 4 s later, it retries once.
     */
    fun queryB01Bag() {
        AppLog.e("搜索==== " + mMac + "/////  " + isOkBle)
        if (QUERYs.isEmpty()) {
            QUERYs = AntiDropBleOrderUtils.queryAntiDrop(mMac)
        }
        mViewModel?.instance?.sendOrderBind(mMac, QUERYs) { s: String -> s.split(",") }
        mHandler.postDelayed(Runnable {
            if (mStrings == null && !isOneFalse) {
                isOneFalse = true
                queryB01Bag()
            }
        }, 4000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(mEvent: EBFragment) {
          when (mEvent.eventType) {
                // Connects only while no QUERY reply has been parsed.
                305 -> if (mStrings == null) {
                    connectB01(mMac)
                }

              1565 -> queryB01Bag()
              1567 -> connectB01(mMac)
              //B01防丢开关
              1560 -> {
                  // Flips the cached status right away, then reloads details, whose observer
                  // redraws the alarm icon from the server value.
                  if(inforDTO!!.alarmStatus == "on"){
                      inforDTO!!.alarmStatus  = "off"
                  }else{
                      inforDTO!!.alarmStatus  = "on"
                  }
                  AppLog.e("防丢状态===== " + inforDTO!!.alarmStatus)
                  mViewModel?.instance?.getB01Details(this@HomeB04DeviceFrag,deviceCode)
              }
              1561 -> lostOpen()
              1562 -> findOpen()
              1568 -> {
                    // data must be an Int here. State 2 queries the tag when the view model holds
                    // no query result yet; any other state marks the tag offline. State 2 does not
                    // set isOkBle itself.
                    val state = mEvent.data as Int
                    val addressB = mEvent.address
                    AppLog.e("主动返回状态=== $state.....$addressB")
                    if (addressB == mMac) {
                        if (state == 2) {
                            val isQuery = mViewModel?.instance?.mQueryBacks?.value != null
                            if (!isQuery) {
                                queryB01Bag()
                            }
                            setViewStatus()
                        } else {
                            isOkBle = false
                            setViewStatus()
                        }
                    }
                }
                1563 -> {
                    val res = mEvent.data.toString()
                    val addressB1 = mEvent.address
                    if (addressB1 != mMac) return
                    // Strips the angle brackets before splitting. For example,
                    // "<QUERY,a,b,c,d,e,0>" gives 7 fields, passes the size check, and index 6 is
                    // "0".
                    val result = res.replace("<", "").replace(">", "")
                    // Any reply from the matching address counts as proof of a live connection.
                    isOkBle = true
                    setViewStatus()
                    binding.onlineTe.text = LangComm.getString("lang_key_296")

                    AppLog.e("主动返回数据=== $res.....$addressB1")
                    val strings =
                        result.split(",")

                    if (addressB1 != mMac) return
                    if (result.contains("STATUS")) {
                        mStatusString = result
                        // Fields 3 and 4 of a STATUS reply are copied into indexes 5 and 6 of
                        // mStrings, but only when a QUERY reply has already created the list.
                        if (strings.size > 5) {
                            mStrings?.set(5, strings[3])
                            mStrings?.set(6, strings[4])
                            setStatusData(strings)
                        }
                    } else if (result.contains("QUERY")) {
                        mQueryString = result
                        if (strings.size > 6) {
                            // Replaces the cached fields and publishes them to mQueryBacks, which
                            // the 1568 branch checks before querying again.
                            mStrings = ArrayList(strings)
                            mViewModel?.instance?.mQueryBacks?.value = strings
                            setQueryData(strings)
                        }
                    }
                }
            }
    }

    /**
     * Index 6 of a QUERY reply being "0" shows the active find icon; any other value shows the
     * inactive one.
     */
    fun setQueryData(result2: List<String>) {
        if (result2[6] == "0") {
            binding.ivFind.setImageResource(com.selnerel.platform.R.mipmap.icon_home_video1)
        } else {
            binding.ivFind.setImageResource(com.selnerel.platform.R.mipmap.icon_home_video1_no)
        }
    }

    /**
     * Reads STATUS fields. Index 4 sets the find icon. When index 5 is "0", batteryIng is hidden
     * and the percentage follows the preference; any other value hides the percentage and shows
     * batteryIng.
     */
    fun setStatusData(result2: List<String>) {
        if (result2[4] == "0") {
            binding.ivFind.setImageResource(com.selnerel.platform.R.mipmap.icon_home_video1)
        } else {
            binding.ivFind.setImageResource(com.selnerel.platform.R.mipmap.icon_home_video1_no)
        }

        if (result2[5] == "0") {
            binding.batteryIng.visibility = View.GONE
            val showElectricity= ShareUtil.getBoolean("showElectricity",false)
            if(showElectricity){
                binding.textElecti.visibility = View.VISIBLE
            }else{
                binding.textElecti.visibility = View.GONE
            }
        } else {
            binding.textElecti.visibility = View.GONE
            binding.batteryIng.visibility = View.VISIBLE
        }
    }


    /**
     * Only ever appended to, so after a first denial every later checkPer call requests again with
     * the entries gathered so far.
     */
    var permission =
        ArrayList<String>()


    /**
     * Android 12+ checks SCAN and CONNECT; older versions check BLUETOOTH and BLUETOOTH_ADMIN.
     * With the permissions granted but the adapter off, a two-button dialog offers the system
     * enable prompt. Without them, the permissions are queued and requested with code 101.
     */
    private fun checkPer() {
        isOpenBle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            checkPermission(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            checkPermission(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
            )
        }
        if (isOpenBle) {
            if (!AppUtils.isBleEnabled(activity)) {
                //没打开
                activity?.let {
                    MyDialog.showTwoButton((activity as Activity),
                        LangComm.getString("lang_key_936"),
                        LangComm.getString("lang_key_35"),
                        LangComm.getString("lang_key_59")
                    ) {
                        if (it)
                            showBLEDialog()
                    }
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permission.add(Manifest.permission.BLUETOOTH_SCAN)
                permission.add(Manifest.permission.BLUETOOTH_CONNECT)
            } else {
                permission.add(Manifest.permission.BLUETOOTH)
                permission.add(Manifest.permission.BLUETOOTH_ADMIN)
            }
        }
        val ss = permission.toTypedArray()

        if (permission.isNotEmpty()) {
            EasyPermissions.requestPermissions(
                this,
                LangComm.getString("lang_key_901"),
                101,
                *ss
            )
        }
    }

    private fun showBLEDialog() {
        // The system enable prompt, started with request code 551.
        val enableBT =
            Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // Without BLUETOOTH_CONNECT (Android 12+) the enable request is skipped silently.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
                mContext,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        startActivityForResult(enableBT, 551)
    }


    //判断蓝牙权限
    private fun checkPermission(vararg permission: String): Boolean {
        // True only when every given permission is granted.
        return EasyPermissions.hasPermissions(mContext, *permission)
    }

    /**
     * Removing every Handler callback stops the pending query retry and the progress dismissals
     * from running after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mViewModel?.stopThread()
        AppLog.Loge("fragment", "onDestroyView")
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        mHandler.removeCallbacksAndMessages(null)
        AppLog.e("销毁 ")
    }


    /**
     * Bound to the main looper, so the delayed runnables touch views on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * On Android 12+, reports false without BLUETOOTH_CONNECT even if the adapter is on. On any
     * version, a missing adapter reports false.
     */
    fun isBLEEnabled(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(
                    requireActivity() as Context,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
            val bleManager =
                requireActivity().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val adapter = bleManager.adapter
            return if (adapter != null) {
                adapter.isEnabled
            } else {
                false
            }
        } else {
            val bleManager =
                requireActivity().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val adapter = bleManager.adapter
            return if (adapter != null) {
                adapter.isEnabled
            } else {
                false
            }
        }
    }


}
