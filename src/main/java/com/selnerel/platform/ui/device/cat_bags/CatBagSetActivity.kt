/*
 * Runs the settings screen for one Bluetooth device, chosen by the "Code" extra from the shared
 * home-data list. It shows or hides rows by devModel and ownership, and sends its clicks to other
 * screens or to device commands. The device's state comes back as a comma-separated query reply
 * that is published through mQueryBacks. The fourth field of that reply sets the temperature unit
 * label and the order of the unit wheel picker. Confirming a unit sends a command and then queries
 * again, so the same observer refreshes the screen once more.
 */
package com.selnerel.platform.ui.device.cat_bags

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.RefreshHomeData
import com.selnerel.platform.databinding.CatBagSetActivityBinding
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.selfview.wheelpicker.WheelPicker
import com.selnerel.platform.ui.device.b01_4.B01DeviceInfoActivity
import com.selnerel.platform.ui.device.cat_bags.vm.CatBagSetVm
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.device.feeder.f10.feed_back.FeedBackAct
import com.selnerel.platform.ui.device.feeder.f15.BindOnePetActivity
import com.selnerel.platform.ui.pet.BindPetAct
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import com.luck.picture.lib.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

 class CatBagSetActivity:
    BaseActivity<CatBagSetVm, CatBagSetActivityBinding>(){

    /**
     * Found in initView by matching deviceCode; stays null when no device, or more than one, has
     * that code. initData and several click handlers dereference it with !!, so they need it set.
     */
    var device: HomeDevice? = null
    /**
     * Last query reply split on commas, where index 3 holds the unit flag. It stays null until the
     * first reply arrives.
     */
    private var mStrings: List<String>? = null
    private var repeat_dialog: PopupWindow? = null
    private var repeatView: View? = null
    var mCode = ""
    var key = ""
    var petId = ""
    /**
     * Two entries for the unit wheel picker, with the device's current unit placed first.
     */
    private val repeat = arrayOfNulls<String>(2)
    /**
     * Label of the unit picked in the wheel; it is compared with the text of lang_key_391 to
     * choose command value 1 or 2.
     */
    var selectRepeat = ""
    /**
     * Cached query command; an empty value makes queryCatBag build "<QUERY,$key>" on first use.
     */
    var QUERYs: String? = ""
    companion object{
        /**
         * Same text as the extra key that initView reads for the device code.
         */
        val Code = "Code"
        val DETAILS = "details"
    }
    override fun getViewBinding(layoutInflater: LayoutInflater): CatBagSetActivityBinding {
        return CatBagSetActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): CatBagSetVm {
        return ViewModelProvider(this).get(CatBagSetVm::class.java)
    }

    override fun initView() {
        setRegisterEventBus(true)



        // Runs before the extras are read, so mCode is still empty and device is still null here.
        AppLog.e("deviceMode 33  $mCode....."+AppUtils.parseObjToJsonStr(device))
        intent?.let {
            // A missing extra gives null, and toString() turns that into the text "null", so the
            // lookup below then finds no device.
            mCode = it.getStringExtra("Code").toString()
            key = it.getStringExtra("key").toString()
            // singleOrNull returns null for zero or several matches, and then the apply block
            // below is skipped.
            val data = deviceVm.homeData.value as ArrayList<HomeDevice>?
            device = data?.filter { h-> h.deviceCode == mCode }?.singleOrNull()
        }
        AppLog.e("deviceMode   $mCode.....${AppUtils.parseObjToJsonStr(device)}")
        device?.apply {
            binding.tvDeviceName.text  = device?.devName
            setDevice()
            // isOwner 0 hides the authority and pet-binding rows and labels the button
            // lang_key_362. Any other value uses lang_key_360.
            if (this@CatBagSetActivity.device?.isOwner == 0){
                binding.linearAuthority.visibility = View.GONE
                binding.linearPetBind.visibility = View.GONE
                binding.btRemove.text = LangComm.getString("lang_key_362")
            }else{
                binding.btRemove.text = LangComm.getString("lang_key_360")
            }
        }
        // Pets are requested even when no device was found.
        mViewModel?.getPets(this@CatBagSetActivity)
    }

    override fun initLanguage() {
    binding.lay.tvTitle.text = LangComm.getString("lang_key_73")
        binding.tvAuthorityTag.text = LangComm.getString("lang_key_361")
        binding.tvAutoTe.text = LangComm.getString("lang_key_371")
        binding.tvLightSet.text = LangComm.getString("lang_key_176")
        binding.tvUnitSettings.text = LangComm.getString("lang_key_372")
        binding.tvPetTag.text = LangComm.getString("lang_key_357")
        binding.tvHelpTag.text = LangComm.getString("lang_key_369")
        binding.tvGuideTag.text = LangComm.getString("lang_key_370")
        // repeatView and repeat_dialog are created here. initRepeatData and the desiccant click
        // use them with !!, so this has to run before any query reply is observed.
        repeatView = layoutInflater.inflate(R.layout.pet_repeat_popupwindow, null, false)
        repeat_dialog = PopupWindow(repeatView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    private fun setDevice() {
        device?.apply {
            AppLog.Loge("lgqdeviceMode", this.devModel)
            val devImageResId = DeviceModeUtils.getDevicePicByMode(this.devModel)
            binding.ivDevice.setImageResource(devImageResId)
            // Models not listed keep both c4 and linearGuide visible. F13 and F11 hide only the
            // guide row, and the other listed models hide only c4.
            when (this.devModel) {
                "F16" -> {
                    binding.c4.visibility = GONE
                }
                "F15" -> {
                    binding.c4.visibility = GONE
                }
                "F13" -> {
                    binding.linearGuide.visibility = GONE
                }
                "F11" -> {
                    binding.linearGuide.visibility = GONE
                }
                "F05A" -> {
                    binding.c4.visibility = GONE
                }
                "A06", "F01","F01A","F01B" -> {
                    binding.c4.visibility = GONE
                }
                "F10", "F10A" ,"F10C"-> {
                    binding.c4.visibility = GONE
                }
            }
        }
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.cDevice.clickWithTrigger {
            val intent = Intent(this@CatBagSetActivity, B01DeviceInfoActivity::class.java)
            intent.putExtra("devModel", device!!.devModel)
            intent.putExtra(F10HomeActivity.UID, device!!.devUid)
            startActivity(intent)
        }
        binding.linearAuto.clickWithTrigger {
            val intent = Intent(this@CatBagSetActivity, CatAutoActivity::class.java)
            intent.putExtra("key",key)
            intent.putExtra("Code",mCode)
            startActivity(intent)
        }
        binding.linearFeedRecord.clickWithTrigger {
            val intent = Intent(this@CatBagSetActivity,CatLightSetActivity::class.java)
            intent.putExtra("key",key)
            intent.putExtra("Code",mCode)
            startActivity(intent)

        }
        // Opens the temperature unit picker. Until a reply has filled mStrings, a toast is shown
        // instead.
        binding.linearDesiccant.clickWithTrigger {
            if (mStrings!=null){
                showPop(repeat_dialog, repeatView!!)
            }else{
                ToastUtils.showToast(this,LangComm.getString("lang_key_335"))
            }
        }
        binding.btRemove.clickWithTrigger {
         // Owner path: after the dialog is confirmed, the server unbind runs first. Only when it
         // succeeds is "<UNBIND,key>" sent over Bluetooth, and only after the device replies is it
         // disconnected and its local record deleted. A server failure is only logged.
         if (device!!.isOwner==1){
             val server = "<UNBIND,$key>"
                MyDialog.unBindDevice(this@CatBagSetActivity) { yes ->
                    if (yes) {
                        mViewModel?.unBindK03(this@CatBagSetActivity, device!!.deviceCode) {
                            if (it) {
                                AppLog.e("解绑成功")
                                android.widget.Toast.makeText(
                                    this@CatBagSetActivity,
                                    LangComm.getString("lang_key_393"),
                                    android.widget.Toast.LENGTH_SHORT
                                ).show()
                                mViewModel?.instance?.sendOrderBind(device!!.bluetoothMac,  server){
                                    // The reply is split only for logging.
                                    AppLog.e("解绑1返回==== "+it.split(","))
                                    BleManager.getInstance().disConnectWithMac(device!!.bluetoothMac)
                                    device?.let { it1 ->
                                        deviceVm.deleteDeviceNoCamera(this@CatBagSetActivity, it1.deviceCode)
                                    }
                                }
                            } else {
                                AppLog.e("解绑失败")
                            }
                        }
                    }
                }
            }else{
                // Non-owner path: cancels authorization with the stored account. The result comes
                // back through isUnEmpower, which initData observes and which closes the screen.
                mViewModel?.instance?.cancelAuthorize(
                    this@CatBagSetActivity,
                    device!!.deviceCode,
                    DataUtils.getInstance(this@CatBagSetActivity).getValue(DataUtils.ACCOUNT,"") as String)

            }
        }
        binding.linearAuthority.clickWithTrigger {
            val intent = Intent(this@CatBagSetActivity, AuthorizeActivity::class.java)
            intent.putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
            startActivity(intent)
        }
        binding.linearPetBind.clickWithTrigger {
            // K03, F15 and F16 use the single-pet binding screen with from "f15". Other models go
            // through the view model's toBindPet.
            if (device?.devModel == "K03"||device?.devModel == "F15"||device?.devModel == "F16"){
                val intent = Intent(this@CatBagSetActivity, BindOnePetActivity::class.java)
                intent.putExtra("from","f15")
                intent.putExtra(BindPetAct.DEVICE_CODE, device?.deviceCode)
                startActivity(intent)
            }else{
                device?.let { device -> mViewModel?.toBindPet(this@CatBagSetActivity, device.deviceCode) }

            }

        }
        binding.linearHelp.clickWithTrigger {
            val intent = Intent(this@CatBagSetActivity,FeedBackAct::class.java)
            intent.putExtra("device_mode",device?.devModel)
            startActivity(intent)

        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData() {
        // Firmware version is shown with a "v" prefix, e.g. fwVer "1.2" becomes "v1.2".
        binding.tvDeviceVersion.text = "v"+device!!.fwVer
        // Each reply list replaces mStrings, refreshes the unit label and rebuilds the picker.
        // queryCatBag posts into this same LiveData, so every re-query passes through here.
        mViewModel?.instance?.mQueryBacks?.observe(this@CatBagSetActivity
        ) {
            mStrings = it
            setData()
            initRepeatData()
            AppLog.e("zt=== ${AppUtils.parseObjToJsonStr(it)}")
        }
        //检测蓝牙是否解授权成功
        mViewModel?.instance?.isUnEmpower?.observe(this) {
            if (it) {
                AppLog.e("解授权成功=== ${device!!.bluetoothMac}")
                android.widget.Toast.makeText(
                    this@CatBagSetActivity,
                    LangComm.getString("lang_key_591"),
                    android.widget.Toast.LENGTH_SHORT
                ).show()
                // On success the screen disconnects, posts a home refresh and EBFragment(308, 0),
                // and calls initBoolean before finishing.
                BleManager.getInstance().disConnectWithMac(device!!.bluetoothMac)
                EventBus.getDefault().post(RefreshHomeData(""))
                EventBus.getDefault().post(EBFragment(308, 0))
                mViewModel?.instance?.initBoolean()
                finish()

            }
        }
        //添加loading
        mViewModel?.isLoading()?.observe(this@CatBagSetActivity) { info ->
            if (info.show) {
                mProgressDialog.showProgress(info.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }
    /**
     * Anchors the popup to the bottom of the R.id.health_add view.
     */
    private fun showPop(pop: PopupWindow?, rootView: View) {
        if (pop == null) return
        pop.isFocusable = true
        pop.isOutsideTouchable = true
        // 显示PopupWindow
        val rootview = findViewById<View>(R.id.health_add)
        pop.showAtLocation(rootview, Gravity.BOTTOM, 0, 0)
        // Touches that no child view consumes reach this listener, so tapping the backdrop closes
        // the popup. Returning false leaves the event unconsumed.
        rootView.setOnTouchListener { _: View?, _: MotionEvent? ->
            if (pop != null && pop.isShowing) {
                pop.dismiss()
            }
            false
        }
    }
    /**
     * Example: the reply "a,b,c,1,d,e" has "1" at index 3, so the picker reads [lang_key_391,
     * lang_key_392] and selectRepeat starts as the lang_key_391 text. Any other value reverses the
     * order. Index 3 needs at least four fields, and queryCatBag only publishes lists with six or
     * more.
     */
    fun initRepeatData() {
        val dd = LangComm.getString("lang_key_391")
        val ff = LangComm.getString("lang_key_392")
        AppLog.e("设置单位1返回==== $mStrings")
        mStrings?.apply {
            if (this[3]== "1" ){
                repeat[0] = dd
                repeat[1] = ff
                selectRepeat = LangComm.getString("lang_key_391")
            }else{
                repeat[0] = ff
                repeat[1] = dd
                selectRepeat = LangComm.getString("lang_key_392")

            }
        }
        val repeatWheelPicker = repeatView!!.findViewById<WheelPicker>(R.id.health_wheel_repeat)
        repeatWheelPicker.setData(repeat.toMutableList())
        // Listeners are set again on every reply, replacing the earlier ones.
        repeatWheelPicker.setOnItemSelectedListener { picker, data, position ->
            selectRepeat = data as String
        }
        val cancelRepeat = repeatView!!.findViewById<TextView>(R.id.dialog_cancel)
        val titleRepeat = repeatView!!.findViewById<TextView>(R.id.dialog_title)
        val confirmRepeat = repeatView!!.findViewById<TextView>(R.id.dialog_confirm)
        cancelRepeat.text = LangComm.getString("lang_key_35")
        confirmRepeat.text = LangComm.getString("lang_key_59")
        titleRepeat.text = LangComm.getString("lang_key_805")
        confirmRepeat.setOnClickListener {
            repeat_dialog!!.dismiss()
            binding.unitText.text = selectRepeat
            // Example: when the reply held "1" and the second wheel entry is picked, selectRepeat
            // is the lang_key_392 text, so "<SETTEMPERATURETYPE,key,2>" is sent.
            val server = if (selectRepeat == LangComm.getString("lang_key_391")){
                "<SETTEMPERATURETYPE,$key,1>"
            }else{
                "<SETTEMPERATURETYPE,$key,2>"
            }
            mProgressDialog.showProgress("")
            // After the device answers, queryCatBag reloads the state so the label and picker
            // follow what the device reports.
            mViewModel?.instance?.sendOrderBind(device!!.bluetoothMac, server){
                AppLog.e("设置单位1返回==== "+it.split(",") )
                mProgressDialog.dismiss()
                queryCatBag()
            }
        }
    }
    //查询
    fun queryCatBag(){
        AppLog.e("查询显示加载==== ")
        // The command is built once and reused on later queries.
        if (QUERYs!!.isEmpty())  QUERYs = "<QUERY,$key>"
        mViewModel?.instance?.sendOrderBind(device!!.bluetoothMac!!,  QUERYs!!){
            val data = it.split(",")
            // Replies with five or fewer fields, such as "OK,1", are ignored. Longer ones replace
            // mStrings and are republished, which fires the observer in initData.
            if (data.size>5){
                mStrings = data
                mViewModel?.instance?.mQueryBacks?.value = data
            }

            AppLog.e("返回==== "+data)
        }
    }
    /**
     * Sets the unit label from field 3: "1" shows the lang_key_391 text, and any other value shows
     * the lang_key_392 text.
     */
    fun setData(){
        mStrings?.apply {
            if (this[3]== "1" ){
                binding.unitText. text = LangComm.getString("lang_key_391")
            }else{
                binding.unitText. text = LangComm.getString("lang_key_392")
            }
        }
    }
}
