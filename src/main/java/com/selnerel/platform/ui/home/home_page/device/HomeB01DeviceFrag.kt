/*
 * Shows one anti-drop Bluetooth tag on the home page and drives it over BLE. The tag is picked
 * from the shared home device list by deviceCode. Lost-alarm, find and LED commands are built by
 * AntiDropBleOrderUtils and sent through the view model's sendOrderBind, and a command counts as
 * done when field 1 of the comma-separated reply holds "0". State arrives two ways: server details
 * through b01Details into inforDTO, and device frames and connection changes as EventBus
 * EBFragment events (types 1563 and 1568). Online state lives both in isOkBle and isOk2Status and
 * in a shared preference keyed by the MAC holding "on" or "off", which onResume and setViewStatus
 * read. initView resolves device and mMac, which most later code dereferences with !!, so it has
 * to run before them.
 */
package com.selnerel.platform.ui.home.home_page.device

import android.Manifest
import android.annotation.SuppressLint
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
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.bean.AntiDropDetailDto
import com.selnerel.platform.bean.AntiDropFootStepsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.HomeNameCodeBean
import com.selnerel.platform.bean.ToSetBean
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

class HomeB01DeviceFrag : BaseFragment<HomeB01Vm, HomeDeviceB01FragBinding>() {
    /**
     * One HomeNameCodeBean per home device whose model contains "B0", rebuilt by the homeData
     * observer and passed to B01MapActivity as the "list" extra; initView makes it an ArrayList,
     * which the casts in that observer and in the map click rely on.
     */
    var homeListData: List<HomeNameCodeBean>? = null
    /**
     * The home-list entry whose deviceCode matches this fragment's; singleOrNull leaves it null
     * when there is no match or more than one, and the !! in initView then throws.
     */
    var device: HomeDevice? = null
    /**
     * Latest server details from b01Details; the BLE commands need its userKey, so they return
     * early or throw while it is still null.
     */
    var inforDTO: AntiDropDetailDto? = null
    /**
     * LED mode chosen by setOnLight: 0 light, 1 flash single, 2 flow single, 3 flash mult, 4 flow
     * mult; keeps its last value when no LED entry is marked in use.
     */
    private var mypostion: Int = 0
    /**
     * Fields of the last QUERY frame, split on commas; a STATUS frame overwrites its indexes 5 and
     * 6 with STATUS fields 3 and 4, and findOpen checks isFindIng only once this is non-null.
     */
    private var mStrings: ArrayList<String>? = null
    /**
     * Bluetooth MAC of the device, used both as the BLE target and as the preference key of its
     * "on"/"off" connection flag.
     */
    var mMac: String? = ""
    /**
     * True while the device is treated as connected; every command checks it, any 1563 frame or a
     * stored "on" flag sets it, and a 1568 disconnect or a disabled adapter clears it.
     */
    private var isOkBle = false
    /**
     * Set by event 308; after that onResume stops before refreshing and connectB01 returns at
     * once.
     */
    private var isUnBind = false
    /**
     * Last STATUS frame with its angle brackets removed, sent to the map screen as "mStatus";
     * empty until such a frame arrives.
     */
    var mStatusString: String? = ""
    /**
     * Last QUERY frame with its angle brackets removed, sent to the map screen as "mQuerys".
     */
    var mQueryString: String? = ""
    /**
     * lightOpen turns the LED on only when this equals false, so a null value is treated like on
     * and leads to the close command.
     */
    var isLightIng: Boolean? = false
    /**
     * Values of the "flow" LED entry; setOnLight reads its first seven items in mode 4.
     */
    var multFlow: Array<String>? = null
    /**
     * Counts connectB01 calls since the last onResume resets it; only calls 1 to 3 attempt a
     * connection.
     */
    var connectNum: Int = 0
    /**
     * Values of the "flash" LED entry; setOnLight reads its first seven items in mode 3.
     */
    var multFlash: Array<String>? = null
    /**
     * True after a 1568 event with state 2; connectB01 then reconnects with connectBleNoDis and
     * skips the forced disconnect on the third attempt.
     */
    private var isOk2Status = false
    /**
     * Result of checkPer's check of the Bluetooth permissions for the running API level.
     */
    private var isOpenBle: Boolean = false
    /**
     * Makes setStatusData send the LED-off state to the server only the first time a STATUS frame
     * reports the LED off.
     */
    var isStatus = false
    /**
     * True while the device reports find mode; set by setStatusData and by a successful find
     * reply.
     */
    private var isFindIng = false
    /**
     * Set once a footstep reply or FOOTSTEPS frame arrives; queryFOOTSTEPS sends nothing after
     * that.
     */
    private var isOkfootSteps: Boolean = false
    /**
     * Key "<minute>,<total>,<num>" of the last FOOTSTEPS packet that was processed.
     */
    private var lastFootStepKey: String? = null
    /**
     * False until the first onResume finishes, so only that first resume calls getLocation without
     * permission.
     */
    private var isLocationAsked = false
    private var isSendBle: Boolean = false
    /**
     * Cached query command for mMac; queryB01Bag builds it when empty, and each successful connect
     * in connectB01 rebuilds it.
     */
    var QUERYs: String? = ""

    /**
     * True between onResume and onPause; connectB01 and event 305 only connect while it is set.
     */
    private var isOneResume = false
    /**
     * Set by the details observer from inforDTO.pet; chooses between the pet info page and the
     * bind flow when the pet row is tapped.
     */
    private var isHavePet = false


    companion object {
        /**
         * Intent extra key under which the device code is sent to B01SetActivity.
         */
        val Code: String = "Code"
        val DETAILS: String = "details"
    }

    /**
     * Inflates with attachToParent false, so the root is not added to container here.
     */
    override fun getViewBinding(layoutInflater: LayoutInflater, container: ViewGroup?): HomeDeviceB01FragBinding {
        return HomeDeviceB01FragBinding.inflate(layoutInflater, container, false)
    }

    /**
     * Scoped to this fragment, so the view model whose thread initData starts lives as long as the
     * fragment.
     */
    override fun getViewModel(): HomeB01Vm {
        return ViewModelProvider(this)[HomeB01Vm::class.java]
    }

    /**
     * Resolves device and mMac, sets fixed labels, links the scroll view to its parent and
     * requests location and Bluetooth-connect permissions when missing; both requests use request
     * code 1.
     */
    override fun initView() {
        this.homeListData = ArrayList()
        this.setRegisterEventBus(true)
        // Reads the current value only; if homeData has no value yet, device stays null and the !!
        // below throws.
        val listB01 = deviceVm.homeData.value
        this.device = listB01?.singleOrNull { it.deviceCode == this.deviceCode }
        this.mMac = this.device!!.bluetoothMac
        this.binding.b01LightText.setText(LangComm.getString("lang_key_180"))
        this.binding.b01LostText.setText(LangComm.getString("lang_key_325"))
        this.binding.b01FindText.setText(LangComm.getString("lang_key_324"))


        this.binding.petNameTitle.setText(LangComm.getString("lang_key_963"))


        val hl_scrollview = this.binding.ljScro
        val parent = this.binding.ljScro.parent
        // The cast throws if the scroll view's parent is not a ViewGroup.
        hl_scrollview.setNestedpParent(parent as ViewGroup)

        // Only coarse location is checked, but fine and coarse are requested together.
        if (ActivityCompat.checkSelfPermission(
                this.requireActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this.requireActivity(),
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                1
            )
            AppLog.e("shuo11eeee申请")
        }
        // BLUETOOTH_CONNECT is checked here with no API-level test, while connectB01 and
        // showBLEDialog check it only from Android 12 (S).
        if (ActivityCompat.checkSelfPermission(
                this.requireActivity(),
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this.requireActivity(),
                arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
                1
            )
            AppLog.e("shuo11eeee申请")
        }

    }

    /**
     * Wires the map, lost, find, pet and light buttons; the three device buttons need the
     * Bluetooth adapter on and otherwise go to the system enable flow.
     */
    override fun setClick() {
        this.binding.ivFull.clickWithTrigger {
            // Coordinates are the ones getLocation saved; with no saved latitude the tap only
            // tries to fetch and store a location, so the map opens on a later tap.
            val latitude = ShareUtil.getSharedString("latitude")
            val longitude = ShareUtil.getSharedString("longitude")
            if (TextUtils.isEmpty(latitude)) {
                AppLog.e("靠你嗯嗯")
                getLocation()
            } else {
                //         经度 纬度  点击之后跳转到地图页
                if (this.inforDTO == null) return@clickWithTrigger
                // The map screen gets the device list, userKey, code, name, the last raw STATUS
                // and QUERY frames and the owner flag; the frames are empty strings until the
                // device has sent them.
                val intent = Intent(this.activity, B01MapActivity::class.java)
                val bundle2 = Bundle()
                // The cast holds because initView made the list an ArrayList, which is
                // Serializable.
                bundle2.putSerializable("list", this.homeListData as Serializable)
                bundle2.putString("key", this.inforDTO!!.userKey)
                bundle2.putString("deviceCode", this.device!!.deviceCode)
                bundle2.putString("name", this.device!!.deviceName)
                bundle2.putString("mStatus", this.mStatusString)
                bundle2.putString("mQuerys", this.mQueryString)
                bundle2.putInt("isOwner", this.device!!.isOwner)
                intent.putExtras(bundle2)
                this.startActivity(intent)
            }
        }

        this.binding.linearLost.clickWithTrigger {
            // 判断蓝牙开关
            if (isBLEEnabled) {

                this.lostOpen()
            } else {
                this.showBLEDialog()
            }
        }

        this.binding.linearFind.clickWithTrigger {
            // 判断蓝牙开关
            if (isBLEEnabled) {

                this.findOpen()
            } else {
                this.showBLEDialog()
            }
        }
        // With a pet, opens its info page in replace mode; without one, opens the bind flow tagged
        // with from=b01 and the device code.
        this.binding.toPetInfoLi.clickWithTrigger {
            if (isHavePet){
                val intent = Intent(this.activity, PetInfoActivity::class.java)
                intent.putExtra("petId", inforDTO?.pet?.petId)
                intent.putExtra("petReplace", true)
                intent.putExtra("deviceCode", inforDTO?.deviceCode)
                this.startActivity(intent)

            }else{
                val intent = Intent(this.activity, BindOnePetActivity::class.java)
                intent.putExtra("from", "b01")
                intent.putExtra(BindPetAct.DEVICE_CODE,device?.deviceCode)
                this.startActivity(intent)
            }
        }

        this.binding.linearLight.clickWithTrigger {
            // 判断蓝牙开关
            if (isBLEEnabled) {
                lightOpen()
            } else {
                this.showBLEDialog()
            }
        }
    }

    /**
     * Starts the view model's thread, which onDestroyView stops, then observes the home list, the
     * LED-time result and the device details, requesting details once up front.
     */
    override fun initData() {
        mViewModel?.runThread()


        // Each emission clears homeListData and refills the same list object, keeping only models
        // containing "B0" and marking this fragment's deviceCode as selected.
        this.deviceVm.homeData.observe(this) {
            if (it == null) return@observe

            if (!this.homeListData!!.isEmpty()) {
                (this.homeListData as ArrayList<HomeNameCodeBean>).clear()
            }
            for (device in it) {
                // devModel!! throws for a home device with no model.
                if (device.devModel!!.contains("B0")) {
                    val dto = HomeNameCodeBean()
                    dto.name = device.devName
                    dto.code = device.deviceCode
                    dto.devModel = device.devModel
                    dto.isSelect = (this.deviceCode == device.deviceCode)
                    (this.homeListData as ArrayList<HomeNameCodeBean>).add(dto)
                }
            }
        }

        // A true result triggers a fresh details request and then initBoolean on the same
        // instance.
        this.mViewModel?.instance?.isSucceedTime?.observe(this) {
            if (it == true) {
                AppLog.e("防丢Time开关灯更新成功")
                this.mViewModel?.instance?.getB01Details(this, this.deviceCode)
                this.mViewModel?.instance?.initBoolean()
            }
        }

        //查询防丢器的详情
        this.mViewModel?.instance?.getB01Details(this, this.deviceCode)
        // Stores the new details, then updates pet, battery and alarm views, the LED view only
        // while connected, and last the background image by model.
        this.mViewModel?.instance?.b01Details?.observe(this) {
            if (it == null) return@observe
            this.inforDTO = it
            AppLog.e("电量开关===dd " + this.inforDTO!!.power + "....." + this.inforDTO!!.chr + "....." + this.inforDTO!!.devModel + "...灯.." + this.inforDTO!!.ledStatus+"...pet.."+this.inforDTO!!.pet)
            // JSON text of the details, used only to test whether "pet" appears in it at all; this
            // local shadows the field of the same name.
            val inforDTO=AppUtils.parseObjToJsonStr(this.inforDTO)
            //宠物信息
            if (it.pet != null) {
                this.binding.toPetInfoLi.setVisibility(View.VISIBLE)
                isHavePet=true
                this.binding.petNameText.setText(it.pet?.name)
                // A null portrait loads the placeholder with an empty URL.
                if (it.pet?.portrait==null){
                    ImageUtil.getCircleImageToIv(this.binding.petImg, "", R.mipmap.pet_placeholder_icon)
                }else{
                    ImageUtil.getCircleImageToIv(this.binding.petImg, it.pet?.portrait!!, R.mipmap.pet_placeholder_icon)
                }
            } else {
                // The pet row's visibility is left as it was; only the image and name are reset.
                isHavePet = false
                ImageUtil.getCircleImageToIv(this.binding.petImg, "", R.mipmap.pet_placeholder_icon)
                this.binding.petNameText.setText("")
            }
            // Tests the substring "pet" anywhere in the JSON text; when absent, image and name are
            // cleared again.
            if(!inforDTO.contains("pet")){
                ImageUtil.getCircleImageToIv(this.binding.petImg, "", R.mipmap.pet_placeholder_icon)
                this.binding.petNameText.setText("")
            }


            // Power feeds both bars and the number; which bar shows is decided in setViewStatus,
            // red at 40 or below.
            this.binding.itemBattery.setProgress(it.power)
            this.binding.itemBatteryRed.setProgress(it.power)
            this.binding.textElecti.setText(it.power.toString())
            AppLog.e("刷新。。。11---- " + it.power)
            if (it.alarmStatus == "on") {
                this.binding.ivLost.setImageResource(R.mipmap.icon_on)
            } else {
                this.binding.ivLost.setImageResource(R.mipmap.icon_off)
            }
            // The server LED state is applied only while connected; when not connected,
            // setViewStatus forces the LED off instead.
            if (this.isOkBle) {
                if (it.ledStatus == "on") {
                    this.isLightIng = true
                    this.binding.ivLed.setImageResource(R.mipmap.icon_on)
                } else {
                    this.isLightIng = false
                    this.binding.ivLed.setImageResource(R.mipmap.icon_off)
                }
            }

            // Models other than B01 to B04 keep the current background image.
            if (it.devModel == "B03") {
                this.binding.b01HomeBgImg.setImageResource(R.mipmap.b03_one)
            } else if (it.devModel == "B02") {
                this.binding.b01HomeBgImg.setImageResource(R.mipmap.b02_one)
            } else if (it.devModel == "B01") {
                this.binding.b01HomeBgImg.setImageResource(R.mipmap.b01_one)
            } else if (it.devModel == "B04") {
                this.binding.b01HomeBgImg.setImageResource(R.mipmap.b04_one)
            }
        }
    }

    //地图点击-获取定位
    fun getLocation() {
        // Does nothing unless the home list holds at least one model containing "B0"; the !!
        // throws if homeData has no value yet.
        val listB01 = deviceVm.homeData.value!!
        if (listB01.isEmpty()) return
        var isOpenList = false
        for (device in listB01) {
            if (device.devModel!!.contains("B0")) {
                isOpenList = true
            }
        }
        if (!isOpenList) return

        // Country comes from the default locale, not from the fix.
        val country = Locale.getDefault().country
        if (ActivityCompat.checkSelfPermission(
                mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Without permission the request is made and nothing is stored; a later call after
            // granting saves the fix.
            this.activity?.let {
                ActivityCompat.requestPermissions(
                    it,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                    1
                )
            }
            AppLog.e("shuo11eeee申请")
        } else {
            // Stores country and coordinates as strings in shared preferences for the map button;
            // a null fix keeps the values saved before.
            val location = this.getlocation(mContext)
            if (location != null) {
                val la = location.latitude
                val lo = location.longitude
                ShareUtil.sharedPstring("country", country)
                ShareUtil.sharedPstring("latitude", la.toString() + "")
                ShareUtil.sharedPstring("longitude", lo.toString() + "")
                AppLog.e("国家=== " + country + "....." + lo + "......" + la)
            }
        }
    }

    /**
     * Only the GPS lookup carries the missing-permission lint suppression; getLocation calls this
     * only after coarse location is granted.
     */
    private fun getlocation(context: Context): Location? {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        @SuppressLint("MissingPermission") val location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)

        // Returns the network provider's last known fix, else the GPS one; null when neither is cached.
        return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) ?: location
    }

    /**
     * Refreshes location, then, only with Bluetooth on, checks permissions, resets the attempt
     * counter, refetches details and sets the online views from the stored per-MAC flag,
     * connecting when offline and querying when online.
     */
    override fun onResume() {
        super.onResume()
        isOneResume = true
        // A denied location permission is asked for on the first resume only, not on every one.
        if (!isLocationAsked || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) getLocation()
        isLocationAsked = true
        AppLog.e("停止了=== " + isOneResume+"...."+isBLEEnabled)
        // With the adapter off, the device is marked disconnected and nothing else on screen
        // changes.
        if (!isBLEEnabled) {
            isOkBle = false
            return
        }
        this.checkPer()
        // Reset before any connect, so each resume gets three fresh attempts in connectB01.
        connectNum = 0
        if (isUnBind) return


        this.mViewModel?.instance?.getB01Details(this, this.deviceCode)
        if (this.device == null) return
        if (AppUtils.IsNullString(this.mMac)) return
        // Flag written by event 1568: "on" after state 2, "off" otherwise, and a missing entry
        // reads as "off".
        val stringBl = ShareUtil.getString(this.mMac, "off")

        AppLog.e("是否连接成功=== " + deviceCode + "....." + this.mMac + "....." + stringBl)
        AppLog.e("在线吗=刷新状态==== " + stringBl)

        // Example: a stored "on" sets isOkBle and shows the battery views, so the connect step
        // below is skipped and a query is sent.
        if (stringBl == "on") {
            this.isOkBle = true
            this.binding.btRi.setVisibility(View.VISIBLE)
            this.binding.imgBatteryOfline.setVisibility(View.GONE)
            this.binding.itemBatteryRe.setVisibility(View.VISIBLE)
            this.binding.onlineTe.setText(LangComm.getString("lang_key_296"))
        } else {
            this.binding.onlineTe.setText(LangComm.getString("lang_key_297"))
            this.binding.imgBatteryOfline.setVisibility(View.VISIBLE)
            this.binding.itemBatteryRe.setVisibility(View.GONE)
            this.binding.btRi.setVisibility(View.GONE)
        }
        // Connects only when the stored flag is not "on" and isOkBle was not already true from an
        // earlier frame.
        if (!isOkBle && isOneResume) {
            if (stringBl != "on") {
                connectB01(this.mMac!!)

            }
        }

        if (this.isOkBle) {
            this.queryB01Bag()
        }

        AppLog.e("刷新。。。11333")
    }

    /**
     * Clearing isOneResume keeps connectB01 and event 305 from starting connections while paused.
     */
    override fun onPause() {
        super.onPause()
        isOneResume = false
        AppLog.e("停止了=== " + isOneResume)
    }


    //丢失模式
    fun lostOpen() {
        // Toggles the lost alarm: turning it on sends voice and LED settings from alarmDeviceModel
        // with time 10, turning it off sends zeros; the server is told only after the device
        // answers "0" in sendBleSetDct.
        if (this.isOkBle) {
            // Without details no command is sent, but the timeout below is still posted.
            if (this.inforDTO != null) {
                this.mProgressDialog.showProgress("")
                if (this.inforDTO!!.alarmStatus == "on") {
                    this.sendBleSetDct(0, 0, 0L, "off")
                } else {
                    this.sendBleSetDct(this.inforDTO!!.alarmDeviceModel.voice, this.inforDTO!!.alarmDeviceModel.led, 10L, "on")
                }
            }
            // Hides the progress dialog after 5000 ms if no reply has dismissed it; onDestroyView
            // removes pending timeouts.
            mHandler.postDelayed(Runnable {
                if (this.mProgressDialog.isShowing) this.mProgressDialog.dismiss()
            }, 5000)
        } else {
            // 没连接上
            ToastUtils.showToast(this.activity, LangComm.getString("lang_key_335"))
        }
    }

    //找物模式
    fun findOpen() {
        // Starts find mode with time 10 and a fixed argument string; before any QUERY frame it
        // always sends, afterwards only while isFindIng is false.
        if (this.isOkBle) {
            if (mStrings == null) {
                this.mProgressDialog.showProgress("")
                // 蓝牙指令
                val strBleAtmo = AntiDropBleOrderUtils.findAntiDrop(this.mMac, "" + this.inforDTO!!.userKey, 10L, "255000000")
                this.mViewModel?.instance?.sendOrderBind(this.mMac!!, strBleAtmo) { result ->
                    val atmoResultStr = result.split(",")
                    this.mProgressDialog.dismiss()
                    // The find icon switches only when the reply's second field contains "0".
                    if (atmoResultStr[1].contains("0")) {
                        this.isFindIng = true
                        this.binding.ivFind.setImageResource(R.mipmap.icon_home_video1_no)
                    }
                }
            } else {
                if (!this.isFindIng) {
                    this.mProgressDialog.showProgress("")
                    // 蓝牙指令
                    val strBleAtmo2 = AntiDropBleOrderUtils.findAntiDrop(this.mMac, "" + this.inforDTO!!.userKey, 10L, "255000000")
                    this.mViewModel?.instance?.sendOrderBind(this.mMac!!, strBleAtmo2) { result ->
                        val atmoResultStr = result.split(",")
                        this.mProgressDialog.dismiss()
                        if (atmoResultStr[1].contains("0")) {
                            this.isFindIng = true
                            this.binding.ivFind.setImageResource(R.mipmap.icon_home_video1_no)
                        }
                    }
                }
            }
            mHandler.postDelayed(Runnable {
                if (this.mProgressDialog.isShowing) this.mProgressDialog.dismiss()
            }, 5000)
        } else {
            // 没连接上
            ToastUtils.showToast(this.activity, LangComm.getString("lang_key_335"))
        }
    }

    //电灯
    fun lightOpen() {
        // Toggles the LED; it is refused with a toast while batteryIng is visible. Off to on goes
        // through setOnLight, while on to off sends the close command and, on a "0" reply, records
        // the off state on the server through setLedTime.
        if (this.isOkBle) {
            // batteryIng becomes visible when QUERY field 7 or STATUS field 5 is non-zero.
            if (this.binding.batteryIng.visibility == View.VISIBLE) {
                ToastView.showTrue(this@HomeB01DeviceFrag.activity, LangComm.getString("lang_key_1005"))
                return
            }
            this.mProgressDialog.showProgress("")
            if (this.isLightIng == false) {
                // 打开环境灯
                this.mMac?.let { this.setOnLight(it) }
            } else {
                //关闭环境灯----------
                // 蓝牙指令
                val bTopStrUn = AntiDropBleOrderUtils.closeLedAntiDrop(this.mMac, "" + this.inforDTO!!.userKey)
                this.mViewModel?.instance?.sendOrderBind(this.mMac!!, bTopStrUn) { result ->
                    val strResult2 = result.split(",")
                    this.mProgressDialog.dismiss()
                    if (strResult2[1] == "0") {
                        this.activity?.let {
                            // ledMinute goes to the server as a string together with "off".
                            this.mViewModel?.instance?.setLedTime(it, this.device!!.deviceCode, this.inforDTO!!.ledMinute.toString(), "off")
                        }
                        this.binding.ivLed.setImageResource(R.mipmap.icon_off)
                        this.isLightIng = false
                    }
                    AppLog.e("关灯返回B01==== " + AppUtils.parseObjToJsonStr(strResult2))
                }
            }
            mHandler.postDelayed(Runnable {
                if (this.mProgressDialog.isShowing) this.mProgressDialog.dismiss()
            }, 5000)
        } else {
            // 没连接上
            ToastUtils.showToast(this.activity, LangComm.getString("lang_key_335"))
        }
    }

    //B01设置
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toSetPage(toSet: ToSetBean) {
        // Runs on the main thread for a ToSetBean: opens B01SetActivity only when the event's
        // deviceCode matches this device and the view model's detailsBean holds a value; the key
        // sent is detailsBean's userKey.
        AppLog.e("点击。。。3ee===" + AppUtils.parseObjToJsonStr(this.device))
        if (this.device == null || this.mViewModel?.detailsBean?.value == null) return
        if (toSet.deviceCode != this.device!!.deviceCode) return
        AppLog.e("点击。。。3===" + AppUtils.parseObjToJsonStr(this.device))
        this.mViewModel?.detailsBean?.value!!.deviceCode = "K03"
        val intent = Intent(this.mContext, B01SetActivity::class.java)
        intent.putExtra(Code, this.deviceCode)
        intent.putExtra("key", this.mViewModel?.detailsBean?.value!!.userKey)
        this.startActivity(intent)
    }


    //防丢器设置
    private fun sendBleSetDct(hasVoice: Int, hasLed: Int, time: Long, status: String) {
        // Sends the alarm setting and, when the reply's second field is "0", posts the new status
        // to the server. Example: lostOpen with alarm "on" passes (0, 0, 0L, "off"). Without
        // details or a connection it returns silently and leaves the dialog to the timeout.
        if (this.inforDTO == null) return
        if (!this.isOkBle) return
        val bleVodic = AntiDropBleOrderUtils.setDctAntiDrop(this.mMac, "" + this.inforDTO!!.userKey, hasVoice, hasLed, time)
        this.mViewModel?.instance?.apply {
            sendOrderBind(this@HomeB01DeviceFrag.mMac!!, bleVodic) { result ->
                val strResult2 = result.split(",")
                this@HomeB01DeviceFrag.mProgressDialog.dismiss()
                if (strResult2[1] == "0") {
                    this@HomeB01DeviceFrag.mViewModel?.instance?.postB01LostNotice(this@HomeB01DeviceFrag.inforDTO!!.deviceCode, status)
                }
                AppLog.e("防丢返回B01==== " + AppUtils.parseObjToJsonStr(strResult2))
            }
        }
    }

    //刷新设备显示状态
    fun setViewStatus() {
        // Called after each device frame and connection event: reads the per-MAC flag, forces the
        // LED off while disconnected, sets the find icon and battery bar, and only ever sets
        // isOkBle to true from the flag.
        val stringBl = ShareUtil.getString(this.mMac, "off")
        AppLog.e("刷新状态==== " + this.isOkBle + "....." + stringBl + "......" + this.mMac)
        // This runs before the flag is read, so a stored "on" does not undo the LED reset when
        // isOkBle was false on entry.
        if (!isOkBle) {
            this.isLightIng = false
            this.binding.ivLed.setImageResource(R.mipmap.icon_off)
        }
        if (this.inforDTO != null) {
            this.binding.itemBattery.setProgress(this.inforDTO!!.power)
        }
        if (isOkBle) {
            this.binding.ivFind.setImageResource(R.mipmap.icon_home_video1)
        } else {
            this.binding.ivFind.setImageResource(R.mipmap.icon_home_video1_no)
        }
        AppLog.e("是否连接成功=== " + isOkBle + "....." + this.mMac + "....." + stringBl)
        // A flag other than "on" shows the offline views even while isOkBle is true.
        if (stringBl == "on") {
            this.isOkBle = true
            this.binding.btRi.setVisibility(View.VISIBLE)
            this.binding.imgBatteryOfline.setVisibility(View.GONE)
            this.binding.itemBatteryRe.setVisibility(View.VISIBLE)
            this.binding.onlineTe.setText(LangComm.getString("lang_key_296"))
        } else {
            this.binding.onlineTe.setText(LangComm.getString("lang_key_297"))
            this.binding.imgBatteryOfline.setVisibility(View.VISIBLE)
            this.binding.itemBatteryRe.setVisibility(View.GONE)
            this.binding.btRi.setVisibility(View.GONE)

            this.binding.ivFind.setImageResource(R.mipmap.icon_home_video1_no)

        }
        if (isOkBle) {
            // Power of 40 or less shows the red bar: 40 is red, 41 is normal. Only applied while
            // connected, and only once inforDTO has been loaded.
            if (this.inforDTO != null && this.inforDTO!!.power <= 40) {
                this.binding.itemBatteryRed.setVisibility(View.VISIBLE)
                this.binding.itemBattery.setVisibility(View.GONE)
            } else {
                this.binding.itemBatteryRed.setVisibility(View.GONE)
                this.binding.itemBattery.setVisibility(View.VISIBLE)
            }
            // The showElectricity preference decides whether the numeric power is shown.
            val showElecti = ShareUtil.getBoolean("showElectricity", false)
            if (showElecti) {
                this.binding.textElecti.setVisibility(View.VISIBLE)
            } else {
                this.binding.textElecti.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Builds the LED-on command from inforDTO.led and sends it while connected. Each entry in use
     * sets mypostion, and a later entry overrides an earlier one. Duration is ledMinute * 60, so 5
     * minutes gives 300.
     */
    private fun setOnLight(mac: String) {

        var multiValue: String? = null
        var singleValue: String? = null
        var singleValueBreath: String? = null

        // inforDTO!! throws when details are missing; null entries are skipped.
        for (dto in this.inforDTO!!.led) {
            if (dto != null) {

                when (dto.mode) {
                    "light" -> {
                        if (dto.isUseStatus) {
                            this.mypostion = 0
                        }
                        singleValue = dto.singleValue
                    }

                    "flash" -> {
                        if (dto.isUseStatus && (dto.ledStatus == "single")) {
                            this.mypostion = 1
                        } else if (dto.isUseStatus && (dto.ledStatus == "mult")) {
                            this.mypostion = 3
                        }
                        // The flash entry's singleValue is kept in multiValue for mode 1, and its
                        // value array in multFlash for mode 3.
                        multiValue = dto.singleValue
                        this.multFlash = dto.multValue
                    }

                    "flow" -> {
                        if (dto.isUseStatus && (dto.ledStatus == "single")) {
                            this.mypostion = 2
                        } else if (dto.isUseStatus && (dto.ledStatus == "mult")) {
                            this.mypostion = 4
                        }
                        singleValueBreath = dto.singleValue
                        this.multFlow = dto.multValue
                    }
                }

            }
        }

        // Exactly one branch below applies: modes 1 and 3 use the flash builder, 2 and 4 the
        // breath builder, 0 the always-on builder.
        var strOpenLight = ""

        if (mypostion == 0) {
            var ledarr: ArrayList<String?> = ArrayList()
            ledarr.add(singleValue)
            strOpenLight = AntiDropBleOrderUtils.openLedAntiDropAlaways(mac, this.inforDTO!!.userKey,
                this.inforDTO!!.ledMinute * 60L, ledarr)
        }
        if (mypostion == 1) {
            var ledarr: ArrayList<String?> = ArrayList()
            ledarr.add(multiValue)
            strOpenLight = AntiDropBleOrderUtils.openLedAntiDropFlash(mac, this.inforDTO!!.userKey,
                this.inforDTO!!.ledMinute * 60L, ledarr)
        }
        if (mypostion == 2) {
            var ledarr: ArrayList<String?> = ArrayList()
            ledarr.add(singleValueBreath)
            strOpenLight = AntiDropBleOrderUtils.openLedAntiDropBreath(mac, this.inforDTO!!.userKey,
                this.inforDTO!!.ledMinute * 60L, ledarr)
        }
        // Mult modes copy exactly seven values; a null or shorter array throws, and items past the
        // seventh are dropped.
        if (mypostion == 3) {
            var ledarr: ArrayList<String> = ArrayList()
            ledarr.add(multFlash!![0])
            ledarr.add(multFlash!![1])
            ledarr.add(multFlash!![2])
            ledarr.add(multFlash!![3])
            ledarr.add(multFlash!![4])
            ledarr.add(multFlash!![5])
            ledarr.add(multFlash!![6])
            strOpenLight = AntiDropBleOrderUtils.openLedAntiDropFlash(mac, this.inforDTO!!.userKey,
                this.inforDTO!!.ledMinute * 60L, ledarr)
        }
        if (mypostion == 4) {
            var ledarr: ArrayList<String> = ArrayList()
            ledarr.add(multFlow!![0])
            ledarr.add(multFlow!![1])
            ledarr.add(multFlow!![2])
            ledarr.add(multFlow!![3])
            ledarr.add(multFlow!![4])
            ledarr.add(multFlow!![5])
            ledarr.add(multFlow!![6])
            strOpenLight = AntiDropBleOrderUtils.openLedAntiDropBreath(mac, this.inforDTO!!.userKey,
                this.inforDTO!!.ledMinute * 60L, ledarr)
        }
        // The command is built even when disconnected but sent only while isOkBle is true;
        // otherwise the dialog lightOpen showed is left to its timeout.
        if (this.isOkBle) {
            this.mViewModel?.instance?.sendOrderBind(this.mMac!!, strOpenLight) { result ->
                val strResult1 = result.split(",")
                this.mProgressDialog.dismiss()
                AppLog.e("开灯返回B01==== " + AppUtils.parseObjToJsonStr(strResult1))
                // Success is judged by the second comma-separated field of the reply being "0".
                if (strResult1[1] == "0") {
                    this.isLightIng = true
                    this.binding.ivLed.setImageResource(R.mipmap.icon_on)
                    this.activity?.let {
                        this.mViewModel?.instance?.setLedTime(it, this.device!!.deviceCode, this.inforDTO!!.ledMinute.toString(), "on")
                    }
                }
            }
        }
    }

    //点击连接
    fun connectB01(mac: String) {
        // Connects at most three times per resume: calls 1 to 3 connect while resumed, call 3
        // first disconnects unless isOk2Status is set, and call 4 or later does nothing. After a
        // state-2 event the reconnect uses connectBleNoDis. A successful connect rebuilds QUERYs
        // and sends a query.
        BleManager.instance.isConnected(mac)
        if (this.isUnBind) return
        // On Android 12+ a missing BLUETOOTH_CONNECT is requested, but the attempt below still
        // goes ahead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ActivityCompat.checkSelfPermission(
                mContext, Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            this.activity?.let {
                ActivityCompat.requestPermissions(
                    it,
                    arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
                    1
                )
            }
        }
        // Counted before the resume check, so calls made while paused use up attempts until the
        // next onResume resets the count.
        connectNum++
        if (isOneResume) {
            if (connectNum < 4) {
                if (connectNum == 3 && !isOk2Status) {
                    AppLog.e("开始断开B01重新连接成功")
                    this.mViewModel?.instance?.disConnectBle(this.mMac!!)
                }
                AppLog.e("开始xxxB01重新连接aaaaaaaaaaaaaaaaa")
                if (this.isOk2Status) {
                    // Connects to mMac, not to the mac argument; every caller in this class passes
                    // mMac.
                    this.mViewModel?.instance!!.connectBleNoDis(this.mMac!!) { connectBle ->
                        if (connectBle) {
                            AppLog.e("B01重新连接成功")
                            this.QUERYs = AntiDropBleOrderUtils.queryAntiDrop(this.mMac)
                            this.queryB01Bag()
                        }
                    }
                } else {
                    this.mViewModel?.instance!!.connectBle(this.mMac!!) { connectBle ->
                        if (connectBle) {
                            AppLog.e("B01重新连接成功")
                            this.QUERYs = AntiDropBleOrderUtils.queryAntiDrop(this.mMac)
                            this.queryB01Bag()
                        }
                    }
                }
            }
        }
    }

    //发送B01搜索
    fun queryB01Bag() {
        // Sends the cached query command and ignores its direct reply; QUERY frames from the
        // device are handled in event 1563.
        AppLog.e("搜索==== " + this.mMac + "/////  " + this.isOkBle)
        // 蓝牙指令
        if (this.QUERYs!!.isEmpty()) {
            this.QUERYs = AntiDropBleOrderUtils.queryAntiDrop(this.mMac)
        }
        this.mViewModel?.apply {
            instance?.sendOrderBind(this@HomeB01DeviceFrag.mMac!!, this@HomeB01DeviceFrag.QUERYs!!) { _ -> }
        }
    }

    /**
     * Filled by checkPer with the Bluetooth permissions to request; when non-empty it is requested
     * with code 101.
     */
    var permission = ArrayList<String>()


    /**
     * Runs on the main thread and switches on eventType: unbind, light toggle, query, reconnect,
     * local alarm flip, lost and find toggles, device frames (1563), connection state (1568) and a
     * numeric trigger (305).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EBFragment) {
        when (event.eventType) {
            //关闭
            308 -> {
                this.isUnBind = true
            }
            //关闭环境灯
            1564 -> {
                this.lightOpen()
            }
            //动态确认更新状态
            1565 -> {
                this.queryB01Bag()
            }
            //重新连接该设备
            1567 -> {
                this.connectB01(this.mMac!!)
            }
            1560 -> {
                // 防丢更新状态
                if (this.inforDTO!!.alarmStatus == "on") {
                    this.inforDTO!!.alarmStatus = "off"
                } else {
                    this.inforDTO!!.alarmStatus = "on"
                }
                this.mViewModel?.instance?.getB01Details(this, this.deviceCode)
            }

            1561 -> {
                // 防丢开关
                this.lostOpen()
            }
            1562 -> {
                // 发现
                this.findOpen()
            }
            1563 -> {
                //获取B01总的返回
                val macCallback = event.data.toString()
                val mac = event.address
                if (mac != this.mMac) return
                // Angle brackets are stripped before splitting, so "<QUERY,a,b>" becomes the
                // fields QUERY, a and b.
                val strResult1 = macCallback.replace("<", "").replace(">", "")
                // Any frame from this MAC marks the device online before its type is checked.
                this.isOkBle = true
                this.binding.onlineTe.setText(LangComm.getString("lang_key_296"))
                AppLog.e("主动返回数据开关在线了=== " + macCallback + "....." + mac)
                this.setViewStatus()
                val strResult = strResult1.split(",")
                // Minute-resolution stamp in the default locale, used only in the footstep dedupe
                // key.
                val timeSimple = SimpleDateFormat("yyyyMMddHHmm")
                val strMin = timeSimple.format(Date())
                if (mac != this.mMac) return
                // The type is matched by substring on the whole frame, tested in the order STATUS,
                // QUERY, FOOTSTEPS.
                if (strResult1.contains("STATUS")) {
                    // Each STATUS frame asks for footsteps, which queryFOOTSTEPS skips once
                    // isOkfootSteps is set.
                    this.queryFOOTSTEPS()
                    this.mStatusString = strResult1
                    // Needs at least six fields because setStatusData reads index 5; fields 3 and
                    // 4 also refresh mStrings at 5 and 6 once a QUERY has been stored.
                    if (strResult.size > 5) {
                        this.mStrings?.apply {
                            this[5] = strResult[3]
                            this[6] = strResult[4]
                        }
                        this.setStatusData(strResult)
                    }
                } else if (strResult1.contains("QUERY")) {
                    this.mQueryString = strResult1
                    // Needs at least eight fields because setQueryData reads index 7.
                    if (strResult.size > 7) {
                        this.mStrings = ArrayList(strResult)
                        //更新查找状态
                        this.mViewModel?.instance?.mQueryBacks?.value = strResult
                        this.setQueryData(strResult)
                    }
                } else if (strResult1.contains("FOOTSTEPS")) {
                    //运动步数
                    val dto = AntiDropFootStepsBean()
                    this.isOkfootSteps = true
                    // Each field is parsed on its own; a missing or non-numeric field leaves that
                    // property unchanged.
                    try {
                        dto.userkey = strResult[1].toInt()
                    } catch (e: Exception) {
                    }
                    try {
                        dto.total = strResult[2].toInt()
                    } catch (e: Exception) {
                    }
                    try {
                        dto.num = strResult[3].toInt()
                    } catch (e: Exception) {
                    }
                    try {
                        dto.length = strResult[4].toInt()
                    } catch (e: Exception) {
                    }
                    try {
                        dto.footStepData = strResult[5]
                    } catch (e: Exception) {
                    }
                    // A packet repeating the previous packet's minute, total and number is ignored.
                    if (lastFootStepKey != "$strMin,${dto.total},${dto.num}") {
                        // A new packet is written to the device's footstep file when it has data,
                        // then the file is uploaded and the packet acknowledged, including packets
                        // of length 0.
                        AppLog.e("lgq.运动步数更新步数ddszz....." + mac)
                        // 更新所有的步数

                        lastFootStepKey = "$strMin,${dto.total},${dto.num}"
                        // Packet num 1 deletes the file and writes an id and time header; each
                        // packet with total >= num then appends datalen and its data. Example:
                        // total 3 sends num 1, 2, 3, and only num 1 recreates the file.
                        if (dto.length > 0) {
                            if (dto.num == 1) {
                                AntiDropFootStepUtils.deleteFootStepFile(this.deviceCode)
                                AppLog.Loge("lgq蓝牙防丢器运动数据文件，写入开始")
                                val strDate =
                                    "id=" + this.deviceCode + "\n" + """
                                time=${AppUtils.timeDate(AppUtils.getNowTime())}
                                
                                """.trimIndent()
                                AntiDropFootStepUtils.saveFootStepInFileStr(this.deviceCode, strDate)
                            }
                            if (dto.total >= dto.num) {
                                val strData =
                                    """
            datalen=${dto.footStepData.length}
            
            """.trimIndent() + dto.footStepData.trimIndent()
                                AntiDropFootStepUtils.saveFootStepInFileStr(this.deviceCode, strData)
                                AppLog.Loge("lgq蓝牙防丢器 --- 响应设备运动记录指令")
                            }
                        }
                        //更新到服务器
                        this.activity?.let { this.mViewModel?.upFileToServer(it, this.deviceCode) }
                        AppLog.Loge("lgq蓝牙防丢器 --- 响应设备运动记录指令")
                        // The acknowledgement echoes userkey, total, num and length back to the
                        // device, and its reply is ignored.
                        val strFootStep =
                            AntiDropBleOrderUtils.noticeFootStepsAntiDrop(this.mMac, "" + dto.userkey, "" + dto.total, "" + dto.num, "" + dto.length)
                        AppLog.e("lgq运动数据-运动步数-响应--- " + AppUtils.parseObjToJsonStr(strFootStep))
                        this.mViewModel?.instance?.sendOrderBind(this.mMac!!, strFootStep) { _ -> }
                    } else {
                        AppLog.e("lgq.运动步数更新步数dds..xxx..." + mac)
                    }
                }
            }
            1568 -> {
                //第二次连接
                val s = event.data as Int
                val mac = event.address
                AppLog.e("主动返回状态=== " + s + "....." + mac)
                val macStr = event.address
                if (macStr != this.mMac) return
                if (s == 2) {
                    // Stored under the MAC so that onResume and setViewStatus read the same state
                    // later.
                    ShareUtil.sharedPstring(macStr, "on")
                    this.isOk2Status = true
                    this.setViewStatus()
                } else {
                    ShareUtil.sharedPstring(macStr, "off")
                    this.isOk2Status = false
                    // isOkBle is cleared here because setViewStatus never clears it.
                    this.isOkBle = false
                    this.setViewStatus()
                }
            }
            305 -> {
                // The Long is tested numerically: a connect is tried when it is above 10 and
                // divisible by ten, e.g. 20 or 30 but not 10 or 25, and only while offline and
                // resumed.
                val mac = event.data as Long

                if (this.isBLEEnabled && mac > 10 && (mac % 10).toInt() == 0) {
                    if (!isOkBle && this.isOneResume) {
                        this.connectB01(this.mMac!!)
                    }
                }
            }
        }
    }

    //运动步数
    fun queryFOOTSTEPS() {
        // Requests footstep data until a footstep reply arrives, and never while details are
        // missing; a reply containing "FOOTSTEP" sets isOkfootSteps, while FOOTSTEPS frames are
        // handled in event 1563.
        AppLog.e("运动步数==== " + this.isOkfootSteps)
        // 蓝牙指令
        if (isOkfootSteps || this.inforDTO == null) return
        val footBleStr = AntiDropBleOrderUtils.getFootSteppAntiDrop(this.mMac, this.inforDTO!!.userKey)

        this.mViewModel?.apply {
            instance?.sendOrderBind(this@HomeB01DeviceFrag.mMac!!, footBleStr) { result ->
                val dealResultStr = result.split(",")
                if (result.contains("FOOTSTEP")) {
                    this@HomeB01DeviceFrag.isOkfootSteps = true
                    AppLog.e("运动步数==== " + AppUtils.parseObjToJsonStr(dealResultStr))
                }
            }
        }

    }

    //设置Quer
    fun setQueryData(data: List<String>) {
        // Maps QUERY fields: 5 non-zero turns the LED view on, 6 equal to "0" shows the normal
        // find icon, 7 non-zero shows batteryIng and hides the number; unlike setStatusData it
        // leaves isFindIng alone.
        if (data[5] != "0") {
            this.binding.ivLed.setImageResource(R.mipmap.icon_on)
            this.isLightIng = true
        } else {
            this.binding.ivLed.setImageResource(R.mipmap.icon_off)
            this.isLightIng = false
        }
        if (data[6] == "0") {
            this.binding.ivFind.setImageResource(R.mipmap.icon_home_video1)
        } else {
            this.binding.ivFind.setImageResource(R.mipmap.icon_home_video1_no)
        }
        if (data[7] == "0") {
            this.binding.batteryIng.setVisibility(View.GONE)
            val showElecti = ShareUtil.getBoolean("showElectricity", false)
            if (showElecti) {
                this.binding.textElecti.setVisibility(View.VISIBLE)
            } else {
                this.binding.textElecti.setVisibility(View.GONE)
            }
        } else {
            this.binding.textElecti.setVisibility(View.GONE)
            this.binding.batteryIng.setVisibility(View.VISIBLE)
        }
    }

    //设置状态
    fun setStatusData(data: List<String>) {
        // Same mapping for STATUS frames, two fields earlier: 3 for the LED, 4 for find (also
        // setting isFindIng), 5 for batteryIng. The first time field 3 reads "0" the off state is
        // sent to the server.
        if (data[3] != "0") {
            this.binding.ivLed.setImageResource(R.mipmap.icon_on)
            this.isLightIng = true
        } else {
            this.binding.ivLed.setImageResource(R.mipmap.icon_off)
            this.isLightIng = false
            if (!this.isStatus) {
                this.isStatus = true
                this.activity?.let {
                    this.mViewModel?.instance?.setLedTime(it, this.device!!.deviceCode, this.inforDTO!!.ledMinute.toString(), "off")
                }
            }
        }
        if (data[4] == "0") {
            this.isFindIng = false
            this.binding.ivFind.setImageResource(R.mipmap.icon_home_video1)
        } else {
            this.isFindIng = true
            this.binding.ivFind.setImageResource(R.mipmap.icon_home_video1_no)
        }
        if (data[5] == "0") {
            this.binding.batteryIng.setVisibility(View.GONE)
            val showElecti = ShareUtil.getBoolean("showElectricity", false)
            if (showElecti) {
                this.binding.textElecti.setVisibility(View.VISIBLE)
            } else {
                this.binding.textElecti.setVisibility(View.GONE)
            }
        } else {
            this.binding.textElecti.setVisibility(View.GONE)
            this.binding.batteryIng.setVisibility(View.VISIBLE)
        }
    }

    /**
     * With the permissions granted and the adapter off, asks in a two-button dialog and opens the
     * enable flow on confirm; without them, adds them to permission for an EasyPermissions
     * request.
     */
    private fun checkPer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            isOpenBle = this.checkPermission(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            isOpenBle = this.checkPermission(
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN
            )
        }
        if (this.isOpenBle) {
            if (!AppUtils.isBleEnabled(this.activity as Activity)) {
                this@HomeB01DeviceFrag.activity?.let {
                    MyDialog.showTwoButton(
                        it, LangComm.getString("lang_key_936"), LangComm.getString("lang_key_35"),
                        LangComm.getString("lang_key_59")
                    ) { isBIndOrDout ->
                        if (isBIndOrDout) {
                            this.showBLEDialog()
                        }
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
        // Request code 101 keeps this apart from the ActivityCompat requests, which use 1.
        val per: Array<String> = permission.toTypedArray()
        if (permission.isNotEmpty()) {
            EasyPermissions.requestPermissions(
                this,
                LangComm.getString("lang_key_901"),
                101,
                *per
            )
        }
    }

    // 检查蓝牙是否开启
    val isBLEEnabled: Boolean
        get() {
            // On Android 12+ the adapter counts as off without BLUETOOTH_CONNECT; a device with no
            // adapter also gives false, and requireActivity throws when the fragment is detached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    val adapter = (requireActivity().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
                    return adapter != null && adapter.isEnabled
                }
                return false
            } else {
                val adapter = (requireActivity().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
                return adapter != null && adapter.isEnabled
            }
        }


    // 跳转系统蓝牙开关界面
    private fun showBLEDialog() {
        val bleOpenIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // Without BLUETOOTH_CONNECT (Android 12+), the permission is requested instead and the
        // enable screen is not shown on this tap. Request code 551 identifies the enable result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
                mContext,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
                1
            )
        } else {
            startActivityForResult(bleOpenIntent, 551)

        }
    }

    //检查权限
    private fun checkPermission(vararg per: String): Boolean {
        // True only when every listed permission is granted.
        return EasyPermissions.hasPermissions(mContext, *per)
    }

    /**
     * The labels are set in initView instead.
     */
    override fun initLanguage() {
    }

    /**
     * Stops the view model thread, unregisters from EventBus and drops pending dialog timeouts, so
     * no callback touches the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.mViewModel?.stopThread()
        AppLog.Loge("fragment", "onDestroyView")
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this) //解除注册事件
        }
        mHandler.removeCallbacksAndMessages(null)
        AppLog.e("销毁 ")
    }

    /**
     * Main-looper handler for the 5-second progress-dialog timeouts; as a property it is
     * initialised at construction, before any method here runs.
     */
    private val mHandler = Handler(Looper.getMainLooper())
}
