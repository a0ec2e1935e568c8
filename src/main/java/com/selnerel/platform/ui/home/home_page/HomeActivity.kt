/*
 * Hosts the main tab screen: a ViewPager2 with three fragments that changes page only through the
 * bottom tab rows, and changeFragment recolours those rows. EventBus events drive the rest.
 * Bluetooth events for devices whose model contains "B0" write "on" or "off" per MAC address into
 * ShareUtil. After a disconnect, a break point is reported, and if the address is still not "on"
 * 12 seconds later an alarm and dialog follow. Event 2359 turns on location capture in onResume,
 * which stores country, latitude and longitude for uploadBreakPoint to read. Two back presses
 * within 2 seconds make onDestroy uninit Camera and end the process.
 */
package com.selnerel.platform.ui.home.home_page

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.FinishBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.QuitAppBean
import com.selnerel.platform.bean.event_bus.FinishLogAct
import com.selnerel.platform.bean.event_bus.ShowAlterBean
import com.selnerel.platform.databinding.ActivityMainBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.ui.app.MyApp
import com.selnerel.platform.ui.device.b01_4.utils.VolumeKeyObserver
import com.selnerel.platform.ui.home.home_page.vm.HomeActVm
import com.selnerel.platform.ui.mine.MineFragment
import com.selnerel.platform.ui.pet.PetFragment
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.utils.AlertUtil
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.RingUtil
import com.selnerel.platform.utils.VibratorUtil
import com.selnerel.platform.utils.clickWithTrigger
import com.tutk.IOTC.Camera

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlin.system.exitProcess

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeActivity : BaseActivity<HomeActVm, ActivityMainBinding>() {
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast because the elapsed time exceeds 2000.
     */
    private var quiteTime: Long = 0
    private lateinit var fm: FragmentManager
    /**
     * Set only by exit on a second back press. onDestroy checks it to decide whether to uninit
     * Camera and kill the process, so a destroy reached any other way leaves the process running.
     */
    private var isQuit = false
    /**
     * Read from the "is_login" extra. While true, every onResume posts FinishLogAct, not only the
     * first one.
     */
    private var isLogin = false
    override fun getViewModel(): HomeActVm {
        return ViewModelProvider(this)[HomeActVm::class.java]
    }

    /**
     * Stays false until an EBFragment event of type 2359 arrives, and getLocation does nothing
     * before then. Nothing in this class resets it.
     */
    private var isNeedLocation = false
    /**
     * Limits the permission request to once per activity instance. If the user denies it, later
     * getLocation calls return early without asking again.
     */
    private var isLocationAsked = false
    override fun initView() {
        fm = supportFragmentManager
        // The null check means only one observer is created and started for this activity.
        if (volumeKeyObserver == null) {
            volumeKeyObserver = VolumeKeyObserver(this)
            volumeKeyObserver?.startListen()
        }
        isHome = true
        isQuit = false
        // FinishBean is posted before this activity asks to be registered on EventBus on the next
        // line.
        EventBus.getDefault().post(FinishBean())
        setRegisterEventBus(true)
        DataUtils.getInstance(this).saveValue(DataUtils.AGREE_PRIVACY, false)
        intent?.let {
            isLogin = it.getBooleanExtra("is_login", false)
        }
        // Page indices are 0 HomeFrag, 1 PetFragment and 2 MineFragment. They match the numbers
        // the tab click handlers pass to changeFragment.
        mFrags.add(HomeFrag())
        mFrags.add(PetFragment())
        mFrags.add(MineFragment())
        binding.homeVp.adapter = MainViewPagerFragmentAdapter(this@HomeActivity, mFrags)
        binding.homeVp.setCurrentItem(0, false)
        // Swiping is disabled, so pages change only through tab clicks that call changeFragment.
        binding.homeVp.isUserInputEnabled = false
        // A limit of 3 with only three pages keeps every page created and retained rather than
        // recreated on each switch.
        binding.homeVp.setOffscreenPageLimit(3)
        // Runs in lifecycleScope: upDateUser runs after 3 s and isNeedRefreshToken after a further
        // 6 s, 9 s in total. If the activity is destroyed first, the coroutine is cancelled and
        // the remaining calls are skipped.
        lifecycleScope.launch {
            delay(3000)
            mViewModel?.upDateUser(this@HomeActivity)
            delay(6000)
            mViewModel?.isNeedRefreshToken(this@HomeActivity)
        }
    }

    override fun initLanguage() {
        binding.tvDev.text = LangComm.getString("lang_key_62")
        binding.tvPet.text = LangComm.getString("lang_key_63")
        binding.tvCloud.text = LangComm.getString("lang_key_64")
        binding.tvMine.text = LangComm.getString("lang_key_65")
    }

    override fun setClick() {
        // This callback only calls super, so tab highlighting comes from changeFragment and not
        // from page selection.
        binding.homeVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
        binding.reDevice.clickWithTrigger {
            changeFragment(0)
        }
        binding.rePet.clickWithTrigger {
            changeFragment(1)
        }
        binding.reMine.clickWithTrigger {
            changeFragment(2)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isLogin) {
            EventBus.getDefault().post(FinishLogAct())
        }
        // Runs on every resume. Closing the permission dialog resumes the activity, so a
        // permission granted there is used on that same resume.
        getLocation()
    }
    /**
     * Proceeds only after event 2359 and when the device list holds at least one model containing
     * "B0". Without coarse location permission it requests fine and coarse permission once.
     * Otherwise it reads a cached fix and stores country, latitude and longitude as strings for
     * uploadBreakPoint. When no provider has a fix, nothing is written and older values remain.
     */
    fun getLocation(){
        if (isNeedLocation&&deviceVm.homeData.value!!.isNotEmpty()){
            //需要定位
            var isNeedLog=false
            for (dev in deviceVm.homeData.value!!){
                // The loop does not stop at the first match; one matching device or several give
                // the same result.
                if (dev.devModel.contains("B0")){
                    isNeedLog=true
                }
            }
            if (isNeedLog){
                //有型号含 B0 的设备
                val country = Locale.getDefault().country // 返回国家代码，比如 CN
                //是否有定位权限
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if (isLocationAsked) return
                    isLocationAsked = true
                    //请求权限
                    val permissions = arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                    ActivityCompat.requestPermissions(this, permissions, 1)
                    AppLog.e("test11eeee申请")
                } else {
                    val location: Location? = getlocation(this)
                    if (location != null) {
                        val latitude = location.latitude;
                        val longitude = location.longitude;
                        // The three keys are written only together, when a fix exists, so the
                        // stored country always travels with a stored coordinate pair.
                        ShareUtil.sharedPstring("country",country)
                        ShareUtil.sharedPstring("latitude",latitude.toString())
                        ShareUtil.sharedPstring("longitude",longitude.toString())
                    }
                }

            }
        }
    }
    /**
     * The network provider's last known fix is returned, else the GPS one; it is null when
     * neither provider has a fix.
     */
    private fun getlocation(context: Context): Location? {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // getLastKnownLocation returns only cached fixes and starts no location updates. Both
        // values can be old, or null when no provider has a fix.
        val gpslocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        val networklocation = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        // 优先返回网络定位的最后位置，没有时返回GPS定位
        return networklocation ?: gpslocation
    }

    /**
     * Switches the page without animation when it differs, then recolours all four tab rows. The
     * chosen row gets c_3D84FE and its blue icon; the others get c_5D6C88 and their plain icon.
     * The cloud row has no branch that selects it, so it always stays grey. A number outside 0 to
     * 2 matches no branch and leaves the colours unchanged.
     */
    private fun changeFragment(num: Int) {

        if (binding.homeVp.currentItem != num) {
            binding.homeVp.setCurrentItem(num, false)
        }
        when (num) {
            0 -> {
                setViews(
                    binding.tvDev,
                    binding.ivDevice,
                    resources.getColor(R.color.c_3D84FE),
                    R.mipmap.icon_device_blue
                )
                setViews(
                    binding.tvPet,
                    binding.ivPet,
                    resources.getColor(R.color.c_5D6C88),
                    R.mipmap.icon_pet
                )
                setViews(
                    binding.tvCloud,
                    binding.ivCloud,
                    resources.getColor(R.color.c_5D6C88),
                    R.mipmap.icon_yunquan
                )
                setViews(
                    binding.tvMine,
                    binding.ivMine,
                    resources.getColor(R.color.c_5D6C88),
                    R.mipmap.icon_mine
                )
            }
            1 -> {
                setViews(
                    binding.tvDev,
                    binding.ivDevice,
                    resources.getColor(R.color.c_5D6C88),
                    R.mipmap.icon_device
                )
                setViews(
                    binding.tvPet,
                    binding.ivPet,
                    resources.getColor(R.color.c_3D84FE),
                    R.mipmap.icon_pet_blue
                )
                setViews(
                    binding.tvCloud,
                    binding.ivCloud,
                    resources.getColor(R.color.c_5D6C88),
                    R.mipmap.icon_yunquan
                )
                setViews(
                    binding.tvMine,
                    binding.ivMine,
                    resources.getColor(R.color.c_5D6C88),
                    R.mipmap.icon_mine
                )
            }
            2 -> {
                setViews(
                    binding.tvDev,
                    binding.ivDevice,
                    resources.getColor(R.color.c_5D6C88),
                    R.mipmap.icon_device
                )
                setViews(
                    binding.tvPet,
                    binding.ivPet,
                    resources.getColor(R.color.c_5D6C88),
                    R.mipmap.icon_pet
                )
                setViews(
                    binding.tvCloud,
                    binding.ivCloud,
                    resources.getColor(R.color.c_5D6C88),
                    R.mipmap.icon_yunquan
                )
                setViews(
                    binding.tvMine,
                    binding.ivMine,
                    resources.getColor(R.color.c_3D84FE),
                    R.mipmap.icon_mine_blue
                )
            }
        }
    }

    /**
     * createFragment returns the list's existing instances by position instead of building new
     * ones. The item count is the list size, which is 3 here.
     */
    class MainViewPagerFragmentAdapter : FragmentStateAdapter {
        private var mFrags: ArrayList<Fragment>

        constructor(activity: FragmentActivity, frags: ArrayList<Fragment>) : super(activity) {
            mFrags = frags
        }

        override fun getItemCount(): Int {
            return mFrags.size
        }

        override fun createFragment(position: Int): Fragment {
            return mFrags[position]
        }
    }

    /**
     * Bound to the main looper and runs the delayed 12 s disconnect check. onDestroy removes all
     * pending callbacks, so a queued alarm does not fire after destroy.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private fun setViews(tv: TextView, iv: ImageView, color: Int, src: Int) {
        tv.setTextColor(color)
        iv.setImageResource(src)
    }

    /**
     * Initialised when the object is constructed, so it exists before initView adds the three
     * fragments.
     */
    private var mFrags = ArrayList<Fragment>()

    /**
     * Tears down the devices and finishes activities through MyApp, but does not set isQuit. A
     * destroy reached this way therefore skips Camera.uninit and exitProcess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun quitApp(quite: QuitAppBean) {
        AppLog.Loge("登录退出：quitApp")
        deviceVm.destroyAll()
        MyApp.INSTANCE.finishActs()
    }

    /**
     * Dispatches on eventType; any type other than 1568, 1563, 2359 and 2436 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(obj: EBFragment) {
        when (obj.eventType) {
            // Only data value 0 is acted on; other values are just logged. For 0, if the stored
            // state for the address was "on", a break point is reported. If the "loss" setting is
            // on (default true), a check is scheduled 12 s later. In every 0 case the state is
            // then stored as "off". Example: disconnect at t=0 stores "off", a 1563 event at t=5 s
            // stores "on", and the check at t=12 s sees "on" and raises nothing.
            1568 -> {
                //1568 在线状态
                AppLog.e("状态 --- " + AppUtils.parseObjToJsonStr(obj))
                val typeBle = obj.data as Int
                val type = typeBle
                val add = obj.address
                if (type == 0) {
                    //说明是断开则正常显示断开
                    val isOut = ShareUtil.getString(add, "xx")
                    if (isOut.equals("on")) {
                        //如果是在里面的话说明蓝牙突然断开
                        uploadBreakPoint(add)
                        // 上报断点
                        val isNeedWarn = ShareUtil.getBoolean("loss", true)
                        if (isNeedWarn) {
                            //开启了蓝牙断开警告
                            AppLog.e("主动返回=出去了== $type.....")
                            //开始设置延时 如果在这段时间还是断开的 那么就要出发本地消息
                            mHandler.postDelayed(({
                                val isOut = ShareUtil.getString(add, "xx")
                                AppLog.e("出去了=== $type....." + isOut)
                                if (!isOut.equals("on")) {
                                    //说明不在里面
                                    val isZhenDong = ShareUtil.getBoolean("vibration", true)
                                    val isSound = ShareUtil.getBoolean("voice", true)
                                    AlertUtil.getInstance().notificationSoundAndVibrator(
                                        this@HomeActivity.application,
                                        isSound,
                                        isZhenDong,
                                        30000
                                    )

                                    // Uses the name of the last "B0" device whose bluetoothMac
                                    // equals the address. If none matches, the alarm has already
                                    // started but no dialog is shown.
                                    val list = deviceVm.homeData.value!!
                                    AppLog.e("出去了=== " + list.size)
                                    //弹窗
                                    var name = ""
                                    for (i in list.indices) {
                                        val deviceBean = list[i] as HomeDevice
                                        if (deviceBean.devModel.contains("B0")) {
                                            //是蓝牙设备
                                            if (deviceBean.bluetoothMac.equals(add)) {
                                                name = deviceBean.deviceName
                                            }
                                        }
                                    }


                                    AppLog.e("出去了=== " + name + "...." + TextUtils.isEmpty(name))
                                    if (!TextUtils.isEmpty(name)) {
                                        AppLog.e("出去了=end== " + name.length)
                                        // The message is lang_key_630 formatted with the device
                                        // name. Closing the dialog stops the ringtone and
                                        // vibration.
                                        lossDialogOut = MyDialog.showOutAreaDialog(
                                            this,
                                            String.format(
                                                LangComm.getString("lang_key_630"),
                                                name
                                            ),
                                            true
                                        ) {
                                            RingUtil.getInstance(this@HomeActivity).mediaStop()
                                            VibratorUtil.getInstance(this@HomeActivity)
                                                .stopVibra()
                                        }
                                        lossDialogOut!!.show()
                                    }
                                }
                            }), 12000)
                        }
                    }
                    // Runs for every type-0 event, so the state is "off" before the delayed check
                    // reads it back.
                    ShareUtil.sharedPstring(add, "off")
                }
                AppLog.e("B01   在线状态=== $type....." + add + "....")
            }

            // Every 1563 event marks its address "on", which is what the delayed disconnect check
            // looks for. The data text has its angle brackets removed. If it then contains
            // "FINDMP" and the "loss" setting is on, the alarm sounds.
            1563 -> {
                val optStr = obj.data.toString()
                val ble = obj.address
                AppLog.e(
                    "刷新状态设备在线=== $optStr.....${ble}"
                )
                val myChar =
                    optStr.replace("<", "")
                        .replace(">", "")
                val cItems = myChar.split(",")
                val add = ble
                ShareUtil.sharedPstring(add, "on")
                if (myChar.contains("FINDMP")){
                        val isNeedWarn =
                            ShareUtil.getBoolean("loss", true)
                        if (isNeedWarn) {
                            //开启了蓝牙断开警告
                            val isZhenDong =
                                ShareUtil.getBoolean("vibration", true)
                            val isSound =
                                ShareUtil.getBoolean("voice", true)
                            AlertUtil.getInstance()
                                .notificationSoundAndVibrator(
                                    this@HomeActivity.application,
                                    isSound,
                                    isZhenDong,
                                    30000
                                )
                        }
                }
            }

            // Takes effect on the next getLocation call, which is the next onResume.
            2359 -> {
                isNeedLocation=true
            }
            2436 -> {
              mViewModel?.setUserTime(this@HomeActivity)
            }
        }
    }

    /**
     * Pending handler callbacks are cleared first. uploadBreakPoint("") then runs in all-devices
     * mode. Only when exit set isQuit is Camera uninitialised and the process ended with status 0.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        uploadBreakPoint("")
        if (isQuit) {
            Camera.uninit()
            exitProcess(0)
        }
    }

    /**
     * Maps the stored country to a provider label: "CN", or no stored value, gives "baidu";
     * anything else, such as "US", gives "google". Latitude and longitude are empty strings if
     * getLocation never stored them. When AppUtils.IsNullString accepts mac, every "B0" device
     * gets its daily key cleared, but only devices BleManager reports as connected are sent.
     * Otherwise only the "B0" device with that MAC is sent, with no connection check.
     */
    fun uploadBreakPoint(mac: String) {
        AppLog.e("xyz销毁 mm")
        var country =
            ShareUtil.getString("country", "CN")

        if (country.equals("CN")){
            country="baidu"
        }
        else{
            country="google"
        }
        var latitude =
            ShareUtil.getString("latitude", "")
        var longitude =
            ShareUtil.getString("longitude", "");
        if (AppUtils.IsNullString(mac)) {
            if (deviceVm.homeData.value != null) {
                for (i in deviceVm.homeData.value!!) {
                    if (!TextUtils.isEmpty(i.devModel)) {
                        if (i.devModel.contains("B0")) {

                            @SuppressLint("SimpleDateFormat")
                            val simpleDateFormat = SimpleDateFormat("dd")
                            val day = simpleDateFormat.format(Date())
                            ShareUtil.saveBoolean(i.bluetoothMac + day, false)
                            //传最后所在的坐标时间、所在地
                            //记得判断是否在线
                            if (BleManager.getInstance()
                                    .isConnected(i.bluetoothMac)
                            ) {
                                //如果处于连接状态的话去上报
                                (mViewModel as HomeActVm).putBreakPoint(
                                    this@HomeActivity,
                                    i.deviceCode,
                                    longitude,
                                    latitude,
                                    country
                                )
                            }

                        }
                    }
                }
            }
        } else {
            if (deviceVm.homeData.value != null) {
                for (i in deviceVm.homeData.value!!) {
                    if (!TextUtils.isEmpty(i.devModel)) {
                        if (i.devModel.contains("B0")) {

                            if (i.bluetoothMac.equals(mac)) {

                                (mViewModel as HomeActVm).putBreakPoint(
                                    this@HomeActivity,
                                    i.deviceCode,
                                    longitude,
                                    latitude,
                                    country
                                )
                            }
                        }
                    }
                }
            }

        }

    }

    override fun initData() {
    }

    /**
     * Holds the most recent disconnect dialog.
     */
    private var lossDialogOut: Dialog? = null
    private var volumeKeyObserver: VolumeKeyObserver? = null
    /**
     * The two fence dialogs are kept so that showing one can dismiss the other.
     */
    private var fenceOutDialog: Dialog? = null
    private var fenceInDialog: Dialog? = null

    /**
     * The back key is always consumed and routed to exit, so the default back handling never runs
     * here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The first press, or any press more than 2000 ms after the last toast, shows the toast and
     * resets the timer. A press within 2000 ms sets isQuit and finishes. Presses at 0 s and 1.5 s
     * quit; presses at 0 s and 3 s show a second toast with the timer reset to 3 s.
     */
    private fun exit() {
        if (System.currentTimeMillis() - quiteTime > 2000) {
            ToastView.bottomShow(
                this,
                LangComm.getString("lang_key_840"),
                0
            )
            quiteTime = System.currentTimeMillis()
        } else {
            isQuit = true
            finish()
        }
    }

    /**
     * 显示围栏进出弹窗
     * @param alter
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showAlter(alter: ShowAlterBean) {
        // alterType 1 dismisses a showing "in" dialog and opens the "out" one; any other value
        // does the reverse. The dialog is attached to MyApp's current activity, not necessarily
        // this one. If there is none, no dialog is created and the field becomes null. Closing
        // either dialog stops the ringtone and vibration.
        if (alter.alterType == 1) {
            //说明是出去了，那么去掉in的显示之前
            if (fenceInDialog != null && fenceInDialog!!.isShowing) {
                fenceInDialog!!.dismiss()
            }
            fenceOutDialog = MyApp.INSTANCE.currentAct?.let { act ->
                MyDialog.showOutFenceDialog(act, alter.content, false) {
                    RingUtil.getInstance(act).mediaStop()
                    VibratorUtil.getInstance(act).stopVibra()
                }
            }

        } else {
            //说明是进来了，那么去掉out的显示之前
            if (fenceOutDialog != null && fenceOutDialog!!.isShowing) {
                fenceOutDialog!!.dismiss()
            }
            fenceInDialog = MyApp.INSTANCE.currentAct?.let { act ->
                MyDialog.showOutFenceDialog(act, alter.content, true) {
                    RingUtil.getInstance(act).mediaStop()
                    VibratorUtil.getInstance(act).stopVibra()
                }
            }


        }
    }
}
