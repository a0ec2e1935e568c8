/*
 * Shows and controls one Bluetooth device, chosen by the "deviceCode" intent extra, by sending
 * bracketed text commands through the view model's instance and reading comma-separated replies.
 * initView looks the device up in the shared home list and asks the view model for details. The
 * details observer fills userkey, mMac and inforDTO and starts queryCatBag. Each status reply is
 * cached in mStrings, drawn by setQueryBleData, and read by the click handlers to choose the next
 * command. Every command shows a progress dialog, re-queries when the reply comes back, and has a
 * five-second timeout. onResume rechecks permissions and the connection, and EventBus events
 * re-evaluate the link or close the screen.
 */
package com.selnerel.platform.ui.home.home_page.device_home

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.MaobaoInforDTO
import com.selnerel.platform.bean.event_bus.RemoveDeviceBean
import com.selnerel.platform.databinding.HomeDeviceCatBagBinding
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.ui.device.cat_bags.CatBagSetActivity
import com.selnerel.platform.ui.home.home_page.vm.CatBagHomeVm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.ble.BleConnectCallBack
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import com.luck.picture.lib.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

class HomeCatBagAct : BaseActivity<CatBagHomeVm, HomeDeviceCatBagBinding>() {

    private var hasBlePer = false
    private var isOneResume = false
    private var isOkBle = false

    /**
     * The home-list entry whose deviceCode matches; singleOrNull leaves it null when there is no
     * match and also when more than one entry matches.
     */
    var device: HomeDevice? = null
    /**
     * Last status reply split on commas, kept only when it has more than eight fields, so indices
     * 0 to 8 exist. Field 2 is the temperature, 3 is the unit flag ("1" means ℃), 5 is the light
     * state, 6 and 7 are compared for the auto, wind and disinfection states, and 8 is the wind
     * level. Null means no usable reply yet, or the device went offline, and every control then
     * falls back to a toast.
     */
    private var mStrings: List<String>? = null
    private var deviceCode: String? = null
    /**
     * Built once as "<QUERY,userkey>" on the first query that has a non-empty userkey, then reused
     * as it is, even if userkey changes later.
     */
    var QUERYs: String? = ""
    var inforDTO: MaobaoInforDTO? = null
    var userkey: String? = ""
    /**
     * userkey and mMac stay at their empty defaults until the detailsBean observer runs.
     * queryCatBag sends nothing while userkey is empty.
     */
    var mMac: String? = ""
    /**
     * Collects the Bluetooth permissions that checkPer passes to EasyPermissions when they are not
     * yet granted.
     */
    var permission: ArrayList<String> = ArrayList()
    /**
     * Main-looper handler for the five-second progress timeouts. onDestroy clears it so no timeout
     * runs after the screen is gone.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    override fun getViewBinding(layoutInflater: LayoutInflater): HomeDeviceCatBagBinding {
        return HomeDeviceCatBagBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): CatBagHomeVm {
        return ViewModelProvider(this)[CatBagHomeVm::class.java]
    }

    /**
     * Without a deviceCode extra, no device is looked up and no details are requested, so userkey
     * stays empty and no query is ever sent.
     */
    override fun initView() {
        setRegisterEventBus(true)
        val intent = intent
        if (intent != null) {
            deviceCode = intent.getStringExtra("deviceCode")
        }
        if (deviceCode != null) {
            val arrayList: java.util.ArrayList<HomeDevice>? = deviceVm.homeData.value
            // Takes the current home list right away, so device can be set before the first
            // homeData emission reaches initData.
            device = arrayList?.singleOrNull { it.deviceCode == deviceCode }
            // The details this loads arrive through detailsBean, and its observer in initData
            // starts the first status query.
            mViewModel?.getData(this, deviceCode!!)
        }
    }

    override fun initLanguage() {
        binding.apply {
            windTeOne.text= LangComm.getString("lang_key_320")
            windTeTwo.text= LangComm.getString("lang_key_321")
            autoWindTe.text= LangComm.getString("lang_key_322")
            disinfectionTe.text= LangComm.getString("lang_key_323")
            petNameTe.text= LangComm.getString("lang_key_963")
            tvLightTag.text= LangComm.getString("lang_key_180")
        }
    }

    override fun setClick() {
        binding.lay.run {
            raBack.clickWithTrigger {
                finish()
            }
            // Opens the settings screen only once both the home entry and the details are loaded.
            // It passes deviceCode under the companion key Code.
            ivToSet.clickWithTrigger {
                if (device != null && mViewModel?.detailsBean?.value != null){
                    val intent = Intent(this@HomeCatBagAct, CatBagSetActivity::class.java)
                    intent.putExtra(Code,deviceCode)
                    // Reached only once detailsBean holds a value.
                    intent.putExtra("key",mViewModel?.detailsBean?.value!!.userKey)
                    startActivity(intent)
                }
            }
        }

        binding.run {
            // All five controls share this guard. If the adapter is off or unusable, showBLEDialog
            // runs. If the device is online and a status reply is cached, a command is sent. If
            // the device is known but not ready, a toast is shown. If there is no device, nothing
            // happens.
            liWindAuto.clickWithTrigger {
                if (isBLEEnabled()){
                    if (device != null && device!!.isBleStatus && mStrings != null){
                        mProgressDialog.showProgress("")
                        val mCode: String
                        // Fields 6 and 7 both being "1" is the state setQueryBleData draws as auto
                        // on, so this click sends manual mode 0 to leave auto. Otherwise it
                        // enables auto with two stored thresholds. With the defaults and field 3
                        // equal to "1", the command is "<OPENAUTOMODE,key,25,28>"; with field 3
                        // anything else, the thresholds are 78 and 82.
                        if (mStrings!![6] == "1" && mStrings!![7] == "1"){
                            mCode = "<OPENMANUALMODE,$userkey,0>"
                        }else{
                            val temperatureC1: Int = ShareUtil.getSharedInt("temperatureC1", 25)
                            val temperatureC2: Int = ShareUtil.getSharedInt("temperatureC2", 28)
                            val temperatureH1: Int = ShareUtil.getSharedInt("temperatureH1", 78)
                            val temperatureH2: Int = ShareUtil.getSharedInt("temperatureH2", 82)
                            // Field 3 is the same flag that makes setQueryBleData show ℃, so the C
                            // pair goes with a Celsius report and the H pair with anything else.
                            mCode = if (mStrings!![3] == "1") {
                                "<OPENAUTOMODE,$userkey,$temperatureC1,$temperatureC2>"
                            }else{
                                "<OPENAUTOMODE,$userkey,$temperatureH1,$temperatureH2>"
                            }
                        }
                        // If mMac or the view model instance is null, nothing is sent, but the
                        // progress dialog is already showing. The timeout below is what closes it.
                        if (mMac != null && mViewModel?.instance != null){
                            mViewModel!!.instance!!.sendOrderBind(mMac!!, mCode) { data ->
                                AppLog.e("自动开1返回==== ${data.split(",")}")
                                mProgressDialog.dismiss()
                                // Re-querying after the reply refreshes mStrings and the icons, so
                                // the next click toggles from the new state.
                                queryCatBag()
                            }
                        }

                        // Posted on every click whether or not a reply comes. After five seconds
                        // it closes whatever progress dialog is showing then, including one opened
                        // by a later click.
                        mHandler.postDelayed(Runnable {
                            if (mProgressDialog.isShowing){
                                mProgressDialog.dismiss()
                            }
                        }, 5000)
                    }else if (device != null){
                        ToastUtils.showToast(this@HomeCatBagAct, LangComm.getString("lang_key_335"))
                    }
                }else{
                    showBLEDialog()
                }
            }
            liWindDis.clickWithTrigger {
                if (isBLEEnabled()){
                    if (device != null && device!!.isBleStatus && mStrings != null){
                        mProgressDialog.showProgress("")
                        val mCode: String
                        // Disinfection counts as running here when field 6 is "3" and field 7 is
                        // anything but "0". setQueryBleData highlights it only when field 7 is
                        // exactly "1".
                        if (mStrings!![6] == "3" && mStrings!![7] != "0"){
                            mCode = "<DISINFECTOFF,$userkey>"
                            if (mMac != null && mViewModel?.instance != null){
                                mViewModel!!.instance!!.sendOrderBind(mMac!!, mCode) { data ->
                                    AppLog.e("消毒关1返回==== ${data.split(",")}")
                                    mProgressDialog.dismiss()
                                    queryCatBag()
                                }
                            }
                        }else{
                            // Any other state sends the switch-on command with the fixed arguments
                            // shown.
                            mCode = "<DISINFECTON,$userkey,2,1,0180>"
                            if (mMac != null && mViewModel?.instance != null){
                                mViewModel!!.instance!!.sendOrderBind(mMac!!, mCode) { data ->
                                    AppLog.e("消毒开1返回==== ${data.split(",")}")
                                    mProgressDialog.dismiss()
                                    queryCatBag()
                                }
                            }
                        }

                        mHandler.postDelayed(Runnable {
                            if (mProgressDialog.isShowing){
                                mProgressDialog.dismiss()
                            }
                        }, 5000)
                    }else if (device != null){
                        ToastUtils.showToast(this@HomeCatBagAct, LangComm.getString("lang_key_335"))
                    }
                }else{
                    showBLEDialog()
                }
            }
            liWindOne.clickWithTrigger {
                if (isBLEEnabled()){
                    if (device != null && device!!.isBleStatus && mStrings != null){
                        mProgressDialog.showProgress("")
                        val mCode: String
                        // The off-or-on test reads fields 8 and 7 only, the same pair that picks
                        // the windOne image. It does not check field 6, which the windOneImg
                        // highlight also needs. So with 8="1" and 7="1", a click sends level 0
                        // even when field 6 is not "2".
                        if (mStrings!![8] == "1" && mStrings!![7] == "1"){
                            mCode = "<OPENMANUALMODE,$userkey,0>"
                            if (mMac != null && mViewModel?.instance != null){
                                mViewModel!!.instance!!.sendOrderBind(mMac!!, mCode) { data ->
                                    AppLog.e("关1返回==== ${data.split(",")}")
                                    mProgressDialog.dismiss()
                                    queryCatBag()
                                }
                            }

                        }else{
                            mCode = "<OPENMANUALMODE,$userkey,1>"
                            if (mMac != null && mViewModel?.instance != null){
                                mViewModel!!.instance!!.sendOrderBind(mMac!!, mCode) { data ->
                                    AppLog.e("开1返回==== ${data.split(",")}")
                                    mProgressDialog.dismiss()
                                    queryCatBag()
                                }
                            }
                        }

                        mHandler.postDelayed(Runnable {
                            if (mProgressDialog.isShowing){
                                mProgressDialog.dismiss()
                            }
                        }, 5000)
                    }else if (device != null){
                        ToastUtils.showToast(this@HomeCatBagAct, LangComm.getString("lang_key_335"))
                    }
                }else{
                    showBLEDialog()
                }
            }
            liWindTwo.clickWithTrigger {
                if (isBLEEnabled()){
                    if (device != null && device!!.isBleStatus && mStrings != null){
                        mProgressDialog.showProgress("")
                        val mCode: String
                        // Same toggle as the level 1 control, but matched on field 8 being "2";
                        // the non-off branch sends level 2.
                        if (mStrings!![8] == "2" && mStrings!![7] == "1"){
                            mCode = "<OPENMANUALMODE,$userkey,0>"
                            if (mMac != null && mViewModel?.instance != null){
                                mViewModel!!.instance!!.sendOrderBind(mMac!!, mCode) { data ->
                                    AppLog.e("关1返回==== ${data.split(",")}")
                                    mProgressDialog.dismiss()
                                    queryCatBag()
                                }
                            }
                        }else{
                            mCode = "<OPENMANUALMODE,$userkey,2>"
                            if (mMac != null && mViewModel?.instance != null){
                                mViewModel!!.instance!!.sendOrderBind(mMac!!, mCode) { data ->
                                    AppLog.e("开1返回==== ${data.split(",")}")
                                    mProgressDialog.dismiss()
                                    queryCatBag()
                                }
                            }
                        }

                        mHandler.postDelayed(Runnable {
                            if (mProgressDialog.isShowing){
                                mProgressDialog.dismiss()
                            }
                        }, 5000)
                    }else if (device != null){
                        ToastUtils.showToast(this@HomeCatBagAct, LangComm.getString("lang_key_335"))
                    }
                }else{
                    showBLEDialog()
                }
            }
            ivLed.clickWithTrigger {
                if (isBLEEnabled()){
                    if (device != null && device!!.isBleStatus && mStrings != null){
                        mProgressDialog.showProgress("")
                        val mCode: String
                        // Field 5 equal to "0" means the light is off, so this branch turns it on.
                        // Any other value, not only "1", is treated as on and leads to LIGHTOFF.
                        if (mStrings!![5] == "0") {
                            val b: Boolean = ShareUtil.getBoolean("isDuration", false)
                            var mDuration: String = ShareUtil.getString("mDuration", "30")
                            // With the duration switch off, the duration is forced to "000".
                            // Otherwise the stored value, "30" by default, is used.
                            if (!b) mDuration = "000"
                            //常开
                            mCode = if (mDuration.length ==3){
                                "<LIGHTALWAYS,$userkey,$mDuration,${inforDTO!!.ledColor}>"
                            }else{
                                "<LIGHTALWAYS,$userkey,0$mDuration,${inforDTO!!.ledColor}>"
                            }
                            if (mMac != null && mViewModel?.instance != null){
                                mViewModel!!.instance!!.sendOrderBind(mMac!!, mCode) { data ->
                                    AppLog.e("开灯返回==== ${data.split(",")}")
                                    queryCatBag()
                                    mProgressDialog.dismiss()
                                }
                            }
                        } else {
                            mCode = "<LIGHTOFF,$userkey>"
                            if (mMac != null && mViewModel?.instance != null){
                                mViewModel!!.instance!!.sendOrderBind(mMac!!, mCode) { data ->
                                    AppLog.e("关灯返回==== ${data.split(",")}")
                                    queryCatBag()
                                    mProgressDialog.dismiss()
                                }
                            }
                        }
                        mHandler.postDelayed(Runnable {
                            if (mProgressDialog.isShowing){
                                mProgressDialog.dismiss()
                            }
                        }, 5000)
                    }else if (device != null){
                        ToastUtils.showToast(this@HomeCatBagAct, LangComm.getString("lang_key_335"))
                    }
                }else{
                    showBLEDialog()
                }

            }
        }
    }

    override fun initData() {
        // Runs on every republish of the home list. It picks the device again, updates the name
        // only when it is non-empty, and hands the connection flag to setViewStatus.
        deviceVm.homeData.observe(this){
            val arrayList: java.util.ArrayList<HomeDevice>? = deviceVm.homeData.value
            device = arrayList?.singleOrNull { it.deviceCode == deviceCode }
            val deviceName = device?.devName
            if (!TextUtils.isEmpty(deviceName)){
                binding.lay.tvDevName.text = deviceName
            }
            if (device != null){
                setViewStatus(device!!)
            }
        }
        mViewModel?.detailsBean?.observe(this){
            // Null detail values are skipped. A value fills the command fields and starts a query
            // with the new userkey.
            it?.let {det->
                inforDTO = det
                userkey = det.userKey
                mMac = det.mac
                queryCatBag()
            }
        }
    }


    private fun checkPermission(vararg permission: String): Boolean {
        return EasyPermissions.hasPermissions(this, *permission)
    }

    override fun onStop() {
        super.onStop()
        isOneResume = false
    }

    /**
     * Runs on every resume, so coming back from the permission prompt or the Bluetooth-enable
     * screen rechecks permissions and retries the connection.
     */
    override fun onResume() {
        super.onResume()
        checkPer()
        isOneResume = true
    }

    private fun setViewStatus(dev: HomeDevice) {
        // When online, it refreshes through a query. When offline, it shows "--" and clears
        // mStrings, so the controls show the toast until a new reply is cached.
        if (dev.isBleStatus) {
            binding.onlineTe.text = LangComm.getString("lang_key_296")
            queryCatBag()
        } else {
            binding.onlineTe.text = LangComm.getString("lang_key_297")
            binding.temperatureTe.text = "--"
            // Clearing mStrings here is what makes every control take its toast branch while the
            // device is offline.
            mStrings = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EBFragment) {
        // Only events with this type are handled. Their data is cast with "as Int", which throws
        // for any other type.
        if (event.eventType == 1568) {
            val what = event.data as Int
            val address = event.address
            AppLog.e("在线状态=== $what.....$address")
            // A matching address with any value other than 2 re-runs setViewStatus. This does not
            // change device.isBleStatus, so if that flag is still true, the screen shows online
            // and sends a new query.
            if (address == mMac && what != 2) {
                isOkBle = false
                if (device != null) setViewStatus(device!!)
            }
        }
    }

    /**
     * Sends the status query, and every command reply ends up here too. Replies with eight or fewer
     * comma-separated fields are ignored, so mStrings and the views keep their last state. Nothing
     * is sent until the details observer has filled userkey.
     */
    fun queryCatBag() {
        //query 猫包
        AppLog.Loge("猫包：","查询显示加载==== $userkey")
        if (!TextUtils.isEmpty(userkey)) {
            if (QUERYs!!.isEmpty()) {
                QUERYs = "<QUERY,$userkey>"
            }
            // mMac is filled in the same observer step as userkey, so it has been assigned by the
            // time userkey is non-empty.
            mViewModel?.instance?.sendOrderBind(mMac!!, QUERYs!!) { data ->
                val split = data.split(",")
                // More than eight fields means at least nine, so every index from 0 to 8 read
                // later exists. Shorter replies change nothing.
                if (split.size > 8) {
                    mStrings = split
                    //监听蓝牙指令返回
                    mViewModel?.instance?.mQueryBacks?.value  = split
                    // Only a reply with more than eight fields becomes the cached state the click
                    // handlers read, is published to mQueryBacks and marks the link as working.
                    isOkBle = true
                    //更新界面状态
                    setQueryBleData(split)
                }
            }
        }
    }

    //mStrings
    fun setQueryBleData(data: List<String>) {
        // Field 5 equal to "1" shows the light as on; any other value shows off.
        if (data[5] == "1") {
            binding.ivLed.setImageResource(R.mipmap.icon_on)
        } else {
            binding.ivLed.setImageResource(R.mipmap.icon_off)
        }
        // parseInt throws NumberFormatException if field 2 is not an integer.
        val temperature = Integer.parseInt(data[2])
        // At 200 or more the old temperature text stays. A reading of "-5" is shown as "-5", and
        // the negativeTe view is made visible as well.
        if (temperature < 200) {
            binding.temperatureTe.text = data[2]
        }
        if (temperature < 0) {
            binding.negativeTe.visibility = View.VISIBLE
        } else {
            binding.negativeTe.visibility = View.GONE
        }
        // Field 3 equal to "1" gives ℃; any other value gives ℉.
        if (data[3] == "1") {
            binding.unitTv.text = "℃"
        } else {
            binding.unitTv.text = "℉"
        }

        //消毒状态
        if (data[6] == "3") {
            //开
            if (data[7] == "1"){
                binding.disinfectionImg.setImageResource(R.mipmap.cat_disinfect_ok)
                binding.disinfectionTe.setTextColor(resources.getColor(R.color.c_4086FD))
            }
            //关
            else{
                binding.disinfectionImg.setImageResource(R.mipmap.cat_disinfect)
                binding.disinfectionTe.setTextColor(resources.getColor(R.color.c_5D6C88))
            }
        }else{
            // Disinfection is highlighted only when field 6 is "3" and field 7 is "1". Every other
            // combination draws it as off.
            binding.disinfectionImg.setImageResource(R.mipmap.cat_disinfect)
            binding.disinfectionTe.setTextColor(resources.getColor(R.color.c_5D6C88))
        }

        // The windOne and windTwo images depend on fields 8 and 7 only. The windOneImg and
        // windTwoImg highlights below also need field 6 to be "2".
        if (data[8] == "1" && data[7] == "1"){
            binding.windOne.setImageResource(R.mipmap.wind_one_ok)
        }else{
            binding.windOne.setImageResource(R.mipmap.wind_one_no)
        }
        if (data[8] == "2" && data[7] == "1"){
            binding.windTwo.setImageResource(R.mipmap.wind_two_ok)
        }else{
            binding.windTwo.setImageResource(R.mipmap.wind_two_no)
        }
        //强1
        if (data[8] == "1" && data[6] == "2"){
            //开
            if (data[7] == "1"){
                binding.windOneImg.setImageResource(R.mipmap.wind_one_blue)
                binding.windTeOne.setTextColor(resources.getColor(R.color.c_4086FD))
            }else{
                binding.windOneImg.setImageResource(R.mipmap.wind_one_gray)
                binding.windTeOne.setTextColor(resources.getColor(R.color.c_5D6C88))
            }
        }else{
            binding.windOneImg.setImageResource(R.mipmap.wind_one_gray)
            binding.windTeOne.setTextColor(resources.getColor(R.color.c_5D6C88))
        }
        //强2
        if (data[8] == "2" && data[6] == "2"){
            //开
            if (data[7] == "1"){
                binding.windTwoImg.setImageResource(R.mipmap.wind_two_blue)
                binding.windTeTwo.setTextColor(resources.getColor(R.color.c_4086FD))
            }else{
                binding.windTwoImg.setImageResource(R.mipmap.wind_two_gray)
                binding.windTeTwo.setTextColor(resources.getColor(R.color.c_5D6C88))
            }
        }else{
            binding.windTwoImg.setImageResource(R.mipmap.wind_two_gray)
            binding.windTeTwo.setTextColor(resources.getColor(R.color.c_5D6C88))
        }
        //自动
        if (data[6] == "1"){
            //开
            if (data[7] == "1"){
                binding.autoImg.setImageResource(R.mipmap.cat_auto_ok)
                binding.autoWindTe.setTextColor(resources.getColor(R.color.c_4086FD))
            }else{
                binding.autoImg.setImageResource(R.mipmap.cat_auto)
                binding.autoWindTe.setTextColor(resources.getColor(R.color.c_5D6C88))
            }

            // When field 6 is "1", this block grays the wind and disinfection views after they
            // were drawn above, so it must stay last. For example, with 6="1", 7="1" and 8="1",
            // the auto view is highlighted and windOne shows its ok image, while windOneImg is
            // gray.
            binding.windOneImg.setImageResource(R.mipmap.wind_one_gray)
            binding.windTeOne.setTextColor(resources.getColor(R.color.c_5D6C88))
            binding.windTwoImg.setImageResource(R.mipmap.wind_two_gray)
            binding.windTeTwo.setTextColor(resources.getColor(R.color.c_5D6C88))
            binding.disinfectionImg.setImageResource(R.mipmap.cat_disinfect)
            binding.disinfectionTe.setTextColor(resources.getColor(R.color.c_5D6C88))
        }else{
            //关
            binding.autoImg.setImageResource(R.mipmap.cat_auto)
            binding.autoWindTe.setTextColor(resources.getColor(R.color.c_5D6C88))
        }
    }

    private fun checkPer() {
        // Checks the pair for the running SDK: SCAN and CONNECT from 31 on, and BLUETOOTH and
        // BLUETOOTH_ADMIN below that.
        hasBlePer = checkPermission(
            when {
                Build.VERSION.SDK_INT >= 31 -> Manifest.permission.BLUETOOTH_SCAN
                else -> Manifest.permission.BLUETOOTH
            },
            when {
                Build.VERSION.SDK_INT >= 31 -> Manifest.permission.BLUETOOTH_CONNECT
                else -> Manifest.permission.BLUETOOTH_ADMIN
            })
        if (hasBlePer) {
            // If the adapter is off, a confirm dialog is shown first. Confirming it leads to the
            // system enable prompt.
            if (!AppUtils.isBleEnabled(this)) {
                MyDialog.showTwoButton(
                    this, LangComm.getString("lang_key_936"),
                    LangComm.getString("lang_key_35"), LangComm.getString("lang_key_59")
                ) { isDo ->
                    if (isDo) showBLEDialog()
                }
            }
            // If device is null, no connection is attempted.
            val dev = device
            if (dev != null) {
                //判断蓝牙连接
                if (!BleManager.getInstance().isConnected(dev.bluetoothMac)){
                    BleManager.getInstance().connect(dev.bluetoothMac, object : BleConnectCallBack{
                        override fun connectStatus(isSucceed: Boolean) {
                            if (isSucceed){
                                dev.isBleStatus = isSucceed
                                deviceVm.updateHomeData()
                            }
                        }
                    })
                }
            }
            // When the permissions are granted, no request is made.
            return
        }
        // When they are missing, the pair is appended to the list, and then request code 101 is
        // used.
        if (Build.VERSION.SDK_INT >= 31) {
            permission.add(Manifest.permission.BLUETOOTH_SCAN)
            permission.add(Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            permission.add(Manifest.permission.BLUETOOTH)
            permission.add(Manifest.permission.BLUETOOTH_ADMIN)
        }
        val strings = permission.toTypedArray()
        if (permission.isNotEmpty()) {
            EasyPermissions.requestPermissions(
                this, LangComm.getString("lang_key_901"),
                101, *strings
            )
        }
    }

    /**
     * Asks the system to turn the adapter on, with request code 551.
     */
    private fun showBLEDialog() {
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // BLUETOOTH_CONNECT is a runtime permission only from Android 12 on
        if (Build.VERSION.SDK_INT >= 31 && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // On SDK 31 and later without CONNECT, it returns with no prompt at all.
            return
        }
        startActivityForResult(enableBtIntent, 551)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.Loge("fragment", "onDestroyView")
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        // Removes the pending five-second timeouts so none of them runs against the dialog after
        // destruction.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Returns true only when the adapter exists and is enabled. On SDK 31 and later, a missing
     * CONNECT permission also returns false, and the controls then go to showBLEDialog.
     */
    fun isBLEEnabled(): Boolean {
        val manager: BluetoothManager = if (Build.VERSION.SDK_INT >= 31) {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            } else {
                return false
            }
        } else {
            getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        }
        val adapter = manager.adapter
        if (adapter != null && adapter.isEnabled) {
            return true
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeDevice(remove: RemoveDeviceBean) {
        // With an empty deviceCode, every removal event is ignored. Otherwise the screen closes
        // when the removed code equals its own.
        if (!TextUtils.isEmpty(deviceCode)) {
            if (remove.devCode == deviceCode) finish()
        }
    }

    private fun connectCatBag(mac: String) {}

    companion object {
        /**
         * Intent-extra key under which the settings screen receives deviceCode.
         */
        val Code = "Code"
        val DETAILS = "details"
    }
}
