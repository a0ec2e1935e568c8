/*
 * Shows and edits the settings of one feeder device, identified by the UID and optional details
 * bean passed in the launching intent. initView finds the device in the shared deviceVm.homeData
 * list and closes the screen if it is missing. It then shows owner-only rows and asks F01SetVm for
 * version, time zone and pets. initData observes the view model's LiveData to fill the name,
 * version, pet photo and a service expiry line, and onResume reloads details each time the screen
 * returns. Unbind and cancel-authorize results from the view model are observed there and passed
 * to deviceVm.deleteDevice.
 */
package com.selnerel.platform.ui.device.feeder.f01

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.VersionBean
import com.selnerel.platform.databinding.ActivityFeederSetBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.f01.audio.F01AudioHomeActivity
import com.selnerel.platform.ui.device.feeder.f01.vm.F01SetVm
import com.selnerel.platform.ui.device.feeder.f10.F10FeedRecordActivity
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.OrderListActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.device.feeder.f10.feed_back.FeedBackAct
import com.selnerel.platform.ui.device.feeder.f10.light.LightControlActivity
import com.selnerel.platform.ui.device.feeder.f10.photo_video.F10PhotoAndVideoActivity
import com.selnerel.platform.ui.order.WebViewOrderNormalActivity
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class F01SetActivity :
    BaseActivity<F01SetVm, ActivityFeederSetBinding>() {
    /**
     * Starts from the intent extra, is replaced by each deviceDetails emission, and is forwarded,
     * possibly null, to the device info screen.
     */
    var details: DeviceDetailsBean? = null
    /**
     * Looked up by uid; each homeData emission reassigns it and may set it to null, which is why
     * most click handlers reach it through ?. calls.
     */
    var device: HomeDevice? = null
    /**
     * Created in initView and dereferenced with !! in the deviceDetails observer, so initView must
     * run before details arrive.
     */
    private var df: SimpleDateFormat? = null
    var uid: String = ""
    var petId: String = ""
    /**
     * Whole days from today to the video deadline; stays -1 until a deadline is parsed, and any
     * negative value makes the expiry line fall back to its default text. Also forwarded to the
     * order list.
     */
    var disInt: Int = -1
    /**
     * Copied once from the device in initView; only the value 1 lets the HD row open the purchase
     * page.
     */
    var misOwner: Int = -1
    /**
     * Deadline as yyyy-MM-dd, empty until a details bean carrying videoDeadline has been observed.
     */
    var date: String = ""

    override fun getViewBinding(inflater: LayoutInflater): ActivityFeederSetBinding =
        ActivityFeederSetBinding.inflate(inflater)

    override fun getViewModel(): F01SetVm {
        // Scoped to this activity, so the same F01SetVm instance survives configuration changes.
        return ViewModelProvider(this)[F01SetVm::class.java]
    }


    override fun initView() {
        // Needed so that getVersion at the bottom receives posted VersionBean events.
        setRegisterEventBus(true)
        df = SimpleDateFormat("yyyy-MM-dd")
        intent?.let {
            uid = it.getStringExtra(F10HomeActivity.UID) ?: ""
            // The details extra is optional, so it is only cast when present and otherwise
            // this.details stays null.
            val details = it.getSerializableExtra(F10HomeActivity.DETAILS)
            if (details != null){
                this.details = details as DeviceDetailsBean
            }
            AppLog.e("类型----- ${this.details?.deviceMode}")
        }
        // singleOrNull yields null both when no entry matches and when several share the uid; in
        // either case the screen finishes.
        device = deviceVm.homeData.value?.singleOrNull { it.devUid == uid }
        if (device == null) {
            finish()
            return
        }
        misOwner = device!!.isOwner
        binding.tvDeviceName.text = device!!.devName
        setDevice()

        mViewModel?.getVersion(device!!.camera)
        // Authority, pet binding and time zone rows are shown only to owners (isOwner == 1).
        binding.linearAuthority.visibility = if (device!!.isOwner == 1) View.VISIBLE else View.GONE
        binding.linearPetBind.visibility = if (device!!.isOwner == 1) View.VISIBLE else View.GONE
        binding.linearAreaSet.visibility = if (device!!.isOwner == 1) View.VISIBLE else View.GONE

        // The time zone is only fetched when checkDeviceStatus accepts the device.
        if (AppUtils.checkDeviceStatus(this, device)) {
            mViewModel?.getF01TimeZone(device!!.camera)
        }
        mViewModel?.getPets(this)
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_73")
        binding.tvAuthorityTag.text = LangComm.getString("lang_key_361")
        binding.tvPhotoVideoTag.text = LangComm.getString("lang_key_358")
        binding.tvPalnTag.text = LangComm.getString("lang_key_301")
        binding.tvRecordTag.text = LangComm.getString("lang_key_302")
        binding.tvAudioTag.text = LangComm.getString("lang_key_366")

        binding.tvMonitorTag.text = LangComm.getString("lang_key_386")
        binding.tvLightTag.text = LangComm.getString("lang_key_176")
        binding.tvPetTag.text = LangComm.getString("lang_key_357")
        binding.tvAiTag.text = LangComm.getString("lang_key_359")
        binding.tvHelpTag.text = LangComm.getString("lang_key_369")
        binding.tvGuideTag.text = LangComm.getString("lang_key_370")
        binding.tvAreaTag.text = LangComm.getString("lang_key_367")
        binding.tvDesiccantTag.text = LangComm.getString("lang_key_363")

        binding.tvHighD.text = LangComm.getString("lang_key_1041")
        binding.tvHighContent.text = LangComm.getString("lang_key_349")
        binding.tvOrderTag.text = LangComm.getString("lang_key_1042")
    }

    /**
     * Hides the monitor light, desiccant, guide, light and AI rows whoever the user is, always
     * shows the HD row, and switches the remove button label, HD arrow and order row on isOwner ==
     * 1.
     */
    private fun setDevice() {
        device?.let {
            AppLog.e("是否主ren==== " + it.isOwner)
            AppLog.Loge("deviceMode", it.devModel)
            binding.ivDevice.setImageResource(DeviceModeUtils.getDevicePicByMode(it.devModel))
            binding.linearMonitorLight.visibility = View.GONE
            binding.linearDesiccant.visibility = View.GONE
            binding.linearGuide.visibility = View.GONE
            binding.linearLightSet.visibility = View.GONE
            binding.linearAiSet.visibility = View.GONE
            binding.linearHighD.visibility = View.VISIBLE
            if (it.isOwner == 1) {//主
                binding.btRemove.text = LangComm.getString("lang_key_360")
                binding.ivHdEnter.visibility = View.VISIBLE
                binding.linearOrder.visibility = View.VISIBLE
            } else {
                binding.btRemove.text = LangComm.getString("lang_key_362")
                binding.ivHdEnter.visibility = View.GONE
                binding.linearOrder.visibility = View.GONE

            }
        }
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        // Clicks by non-owners are ignored; for owners the page content comes from
        // AppUtils.getByeHD, given the home device matched by deviceCode and the stored user
        // token.
        binding.linearHighD.clickWithTrigger {
            if (misOwner == 1) {
                val intent = Intent(this, WebViewOrderNormalActivity::class.java)
                intent.putExtra("title",LangComm.getString("lang_key_785"))
                val byeHD = AppUtils.getByeHD(
                    this,
                    this@F01SetActivity.device?.deviceCode?.let { getHomeDevice(it) },
                    DataUtils.getInstance(this).userToke
                )
                intent.putExtra("showTitleByNet",true)
                intent.putExtra("html", byeHD)
                AppLog.Loge("jdoe 点击购买记录  "+byeHD)
                intent.putExtra("fromWay","hd")
                intent.putExtra("deviceCode", device?.deviceCode)
                startActivity(intent)
            }
        }
        binding.cDevice.clickWithTrigger {//设备信息
            device?.let {
                val intent = Intent()
                intent.putExtra(F10HomeActivity.DETAILS, details as Serializable?)
                intent.putExtra(F10HomeActivity.UID, uid)
                intent.setClass(this, F01DeviceInfoAct::class.java)
                startActivity(intent)
            }
        }
        binding.linearPhotoVideo.clickWithTrigger {
            val intent = Intent(this, F10PhotoAndVideoActivity::class.java)
            intent.putExtra(F10HomeActivity.UID, uid)
            startActivity(intent)
        }
        // Unlike the other rows, this reuses the activity's own launching intent through setClass,
        // so the feed plan screen also receives every original extra, such as DETAILS.
        binding.linearFeedPlan.clickWithTrigger {//定时喂食
            if (AppUtils.checkDeviceStatus(this, device)) {
                intent.setClass(this, F01FeedPlanActivity::class.java)
                intent.putExtra(F10HomeActivity.UID, uid)
                startActivity(intent)
            }
        }
        binding.linearFeedRecord.clickWithTrigger {//投喂记录
            val intent = Intent(this, F10FeedRecordActivity::class.java)
            intent.putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
            startActivity(intent)
        }
        // Owners must confirm in a dialog before unbinding, while non-owners cancel their
        // authorization straight away using the stored account; both outcomes arrive later through
        // the unBind and unCancelAuthorize observers.
        binding.btRemove.clickWithTrigger {
            device?.run {
                if (this@F01SetActivity.device!!.isOwner == 1) {
                    MyDialog.unBindDevice(this@F01SetActivity) {
                        if (it)
                            this@F01SetActivity.device?.let { current ->
                                mViewModel?.unBindDevice(this@F01SetActivity, current.deviceCode)
                            }
                    }
                } else {
                    mViewModel?.cancelAuthorize(
                        this@F01SetActivity,
                        deviceCode,
                        DataUtils.getInstance(this@F01SetActivity)
                            .getValue(DataUtils.ACCOUNT, "") as String
                    )
                }
            }
        }
        binding.linearAudio.clickWithTrigger {
            device?.let {
                val intent = Intent()
                if (AppUtils.checkDeviceStatus(this, device)) {
                    intent.setClass(this, F01AudioHomeActivity::class.java)
                    intent.putExtra("deviceCode", it.deviceCode)
                    startActivity(intent)
                }
            }
        }
        binding.linearAuthority.clickWithTrigger {
            val intent = Intent(this, AuthorizeActivity::class.java)
            intent.putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
            startActivity(intent)
        }
        binding.linearLightSet.clickWithTrigger {
            val intent = Intent(this, LightControlActivity::class.java)
            intent.putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
            startActivity(intent)
        }
        binding.linearPetBind.clickWithTrigger {
            device?.let {
                mViewModel?.toBindPet(this, it.deviceCode)
            }
        }
        binding.linearHelp.clickWithTrigger {
            var intent = Intent(this, FeedBackAct::class.java)
            intent.putExtra("device_mode", device?.devModel)
            startActivity(intent)
        }
        binding.linearAreaSet.clickWithTrigger {
            // The row only acts when the setTimeZone LiveData is true, the same flag that shows
            // the viewUpdate marker; after confirmation it sends the device's camera to
            // setTimeZone, otherwise a toast is shown.
            if (mViewModel?.setTimeZone?.value == true) {
                device?.let { dev ->
                    MyDialog.showTwoButton(
                        this, LangComm.getString("lang_key_1033"), LangComm.getString("lang_key_35"),
                        LangComm.getString("lang_key_73")
                    ) {
                        if (it)
                            mViewModel?.setTimeZone(dev.camera)
                    }
                }
            } else {
                ToastView.centerShow(this, LangComm.getString("lang_key_1032"))
            }
        }
        binding.linearOrder.clickWithTrigger {
            val intent = Intent(this, OrderListActivity::class.java)
            intent.putExtra(F10HomeActivity.UID, uid)
            intent.putExtra("code", device?.deviceCode)
            intent.putExtra("devModel", device?.devModel)
            intent.putExtra("deviceName", device?.deviceName)
            intent.putExtra("disInt",disInt)
            intent.putExtra("date",date)
            startActivity(intent)
        }
    }

    /**
     * Reloads the details every time the screen becomes visible, so changes made in child screens
     * show up once the deviceDetails observer runs.
     */
    override fun onResume() {
        super.onResume()
        device?.run {
            mViewModel?.getDeviceDetails(this@F01SetActivity, deviceCode)
        }
    }

    override fun initData() {
        // version holds an object shown as "v" plus curVersion, while version2 holds a ready-made
        // string; whichever emits last sets the label.
        mViewModel?.version?.observe(this, {
            binding.tvDeviceVersion.text = "v${it.curVersion}"
        })

        mViewModel?.version2?.observe(this, {
            binding.tvDeviceVersion.text = it
        })

        // Reassigns device without finishing the screen, so if the uid drops out of the list,
        // later clicks guarded by ?. do nothing.
        deviceVm.homeData.observe(this) {
            device = it?.singleOrNull { item -> item.devUid == uid }
            device?.let {
                binding.tvDeviceName.text = it.deviceName
            }
        }

        mViewModel?.unBind?.observe(this, {
            if (it != null) {
                deviceVm.deleteDevice(this, it)
            }
            // The toast is shown even when the emitted value is null and nothing is deleted.
            Toast.makeText(this, LangComm.getString("lang_key_393"), Toast.LENGTH_SHORT).show()
        })

        mViewModel?.unCancelAuthorize?.observe(this, {
            deviceVm.deleteDevice(this, it)
        })

        mViewModel?.isLoading()?.observe(this) {
            if (it.show) mProgressDialog.showProgress(it.msg) else mProgressDialog.dismiss()
        }

        //返回的详情数据
        mViewModel?.deviceDetails?.observe(this@F01SetActivity, {
            details = it
            if (!TextUtils.isEmpty(details?.deviceName)) {
                binding.tvDeviceName.text = it.deviceName
            }
            if (it.pet != null) {
                // A null portrait is passed as an empty string, so the placeholder image handles
                // the missing photo.
                ImageUtil.getCircleImageToIv(binding.picImg, it.pet.portrait ?: "", R.mipmap.pet_placeholder_icon)
            }
            // Whether a deadline exists is decided by serializing the bean to JSON and searching
            // for the key name; if it is absent, date and disInt keep their previous values.
            val jsonStr = AppUtils.parseObjToJsonStr(it)
            if (jsonStr.contains("videoDeadline")) {
                date = df!!.format(Date(it.videoDeadline))
                // Today and the deadline both go through yyyy-MM-dd strings, so the time of day is
                // dropped; a deadline three calendar days ahead gives disInt 3 and the "valid
                // until" text with the date.
                disInt = getDistanceTime(SimpleDateFormat("yyyy-MM-dd").format(
                    Date()), date)
            }
            AppLog.e("有效期=---- $date......$disInt")
            if (disInt >= 0) {
                binding.tvHighContent.text = LangComm.getString("lang_key_179") + date
            } else {
                binding.tvHighContent.text = LangComm.getString("lang_key_349")
            }
        })

        mViewModel?.setTimeZone?.observe(this) {
            binding.viewUpdate.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    private fun getHomeDevice(deviceCode: String): HomeDevice? {
        // Matches by deviceCode with firstOrNull, unlike the uid lookup in initView, so duplicate
        // codes resolve to the first entry.
        return deviceVm.homeData.value?.firstOrNull() { it.deviceCode == deviceCode }
    }

    /**
     * Returns the whole days from str1 to str2, negative when str2 is earlier; a parse failure is
     * caught and returns 0, which the caller treats as not yet expired.
     */
    fun getDistanceTime(str1: String?, str2: String?): Int {
        var days = 0
        var hours: Long = 0
        var minutes: Long = 0
        var seconds: Long = 0
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        var diff: Long
        try {
            val calendar = Calendar.getInstance()
            calendar.timeZone = TimeZone.getTimeZone("GMT+8:00") //注意：系统时区要设置正确
            val one = sdf.parse(str1)
            calendar.time = one
            val two = sdf.parse(str2)
            diff = two.time - one.time
            // The divisor is 86,400,000 ms, which still fits in an Int; an exact one-day gap gives
            // 1, and a 36-hour gap truncates to 1.
            days = (diff / (1000 * 60 * 60 * 24)).toInt()
            hours = diff / (1000 * 60 * 60)
            minutes = diff / (1000 * 60)
            seconds = diff / 1000
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return days
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN and hands the posted version string to
     * the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getVersion(version: VersionBean) {
        mViewModel?.setVersion(version.version)
    }

}
