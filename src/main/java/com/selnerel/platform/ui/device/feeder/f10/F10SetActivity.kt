/*
 * Drives the settings screen for one device chosen by the uid passed in the intent, looked up in
 * the shared home device list. It shows or hides rows by device model and by whether the user is
 * the owner, and each row click opens another screen chosen by the same model checks. View-model
 * requests made here and in onResume report back through the LiveData observers in initData, which
 * fill in version text, device name, expiry dates and the pet portrait. The observers also keep
 * the shared fields device, details, date and disInt current for the click handlers. initLanguage
 * applies ownership only when device is already set.
 */
package com.selnerel.platform.ui.device.feeder.f10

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
import com.selnerel.platform.ui.device.feeder.cloud.CloudVideoAct
import com.selnerel.platform.ui.device.feeder.cloud.order.CloudOrderAct
import com.selnerel.platform.ui.device.feeder.f01.F01DeviceInfoAct
import com.selnerel.platform.ui.device.feeder.f01.F01FeedPlanActivity
import com.selnerel.platform.ui.device.feeder.f01.audio.F01AudioHomeActivity
import com.selnerel.platform.ui.device.feeder.f05.AiHomeAct
import com.selnerel.platform.ui.device.feeder.f10.add_feed_plan.FeedPlanActivity
import com.selnerel.platform.ui.device.feeder.f10.audio.AudioHomeActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.device.feeder.f10.feed_back.FeedBackAct
import com.selnerel.platform.ui.device.feeder.f10.light.LightControlActivity
import com.selnerel.platform.ui.device.feeder.f10.photo_video.F10PhotoAndVideoActivity
import com.selnerel.platform.ui.device.feeder.f15.BindOnePetActivity
import com.selnerel.platform.ui.device.feeder.f15.F15FeedPlanActivity
import com.selnerel.platform.ui.device.feeder.vm.F10SetVm
import com.selnerel.platform.ui.order.WebViewOrderNormalActivity
import com.selnerel.platform.ui.pet.BindPetAct
import com.selnerel.platform.ui.pet.PetInfoActivity
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.Constant
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Settings screen; the fields below are shared between the setup, observer and click code, and
 * several are read when starting other screens.
 */
class F10SetActivity : BaseActivity<F10SetVm, ActivityFeederSetBinding>() {

    /**
     * Created in initData; the deviceDetails observer uses it with a non-null assertion to format
     * the video deadline.
     */
    private var df: SimpleDateFormat? = null
    /**
     * Days from today to the video deadline; stays -1 until details with a videoDeadline arrive,
     * and is passed to the order list screen.
     */
    var disInt: Int = -1


    override fun getViewBinding(inflater: LayoutInflater): ActivityFeederSetBinding {
        return ActivityFeederSetBinding.inflate(inflater)
    }

    override fun getViewModel(): F10SetVm {
        return ViewModelProvider(this)[F10SetVm::class.java]
    }

    /**
     * Matched against devUid in the home list; empty when the intent carries no uid.
     */
    var uid: String = ""
    var petId: String = ""
    /**
     * Null makes initView close the screen; the homeData observer replaces it whenever the home
     * list changes.
     */
    var device: HomeDevice? = null
    /**
     * Starts as the intent's copy and is overwritten by each deviceDetails emission; the pet-bind
     * click reads its pet.
     */
    var details: DeviceDetailsBean? = null
    override fun initView() {
        // Needed so the @Subscribe getVersion method below receives VersionBean events.
        setRegisterEventBus(true)
        if (intent != null) {
            uid = intent.getStringExtra(F10HomeActivity.UID) ?: ""
            intent.getSerializableExtra(F10HomeActivity.DETAILS)?.let {
                this.details = it as DeviceDetailsBean
            }
            AppLog.e("类型----- ${details?.deviceMode}")
        }
        // singleOrNull gives null both for no match and for more than one entry with this uid, so
        // either case closes the screen.
        val list = deviceVm.homeData.value as ArrayList<HomeDevice>?
        device = list?.singleOrNull { it.devUid == uid }
        if (device == null) {
            finish()
            return
        }
        // Row visibility by model must be set before the owner-only rows below are adjusted.
        setDevice()
        // A06 asks for its version by camera; other models ask by deviceCode, and only when it is
        // non-null.
        if (device?.devModel == "A06") mViewModel?.getVersion(device!!.camera)
        else device?.deviceCode?.let {
            mViewModel?.getDeviceVersion(this@F10SetActivity, it)
        }
        // Authority, pet binding and area rows are only for owners (isOwner == 1).
        binding.linearAuthority.visibility = if (device!!.isOwner == 1) View.VISIBLE else View.GONE
        binding.linearPetBind.visibility = if (device!!.isOwner == 1) View.VISIBLE else View.GONE
        binding.linearAreaSet.visibility = if (device!!.isOwner == 1) View.VISIBLE else View.GONE
        mViewModel?.getTime(this@F10SetActivity, device!!.deviceCode, device)
        mViewModel?.getPets(this@F10SetActivity)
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

        //干燥剂
        binding.tvDesiccantTag.text = LangComm.getString("lang_key_363")
        binding.tvHighD.text = LangComm.getString("lang_key_1041")
        binding.tvHighContent.text = LangComm.getString("lang_key_349")

        //订单
        binding.tvOrderTag.text = LangComm.getString("lang_key_1042")

        //云服务
        binding.tvCloud.text = LangComm.getString("lang_key_1109")
        binding.tvCloudTime.text = LangComm.getString("lang_key_349")

        // misOwner keeps its -1 default when device is still null, and the high-definition row
        // click then does nothing.
        device?.let {
            misOwner = it.isOwner
            // Owners get a different remove-button label plus the arrow and order row; other users
            // have both hidden.
            if (it.isOwner == 1) {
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

    /**
     * Resets the optional rows to a default state, then adjusts them per model. Models not listed,
     * such as F16, keep the light and AI rows as the layout sets them. The cloud row shows only
     * for owners of F10, F10A or F15A while Constant.CLOUD_STATUS is true. For example, an F15A
     * owner with CLOUD_STATUS false gets the cloud, light and AI rows hidden.
     */
    private fun setDevice() {
        device?.let {
            AppLog.Loge("deviceMode", it.devModel)
            val pic = DeviceModeUtils.getDevicePicByMode(it.devModel)
            binding.ivDevice.setImageResource(pic)
            binding.linearMonitorLight.visibility = View.GONE
            binding.linearDesiccant.visibility = View.GONE
            binding.linearGuide.visibility = View.GONE
            binding.linearHighD.visibility = View.VISIBLE
            binding.linearCloud.visibility = View.GONE
            when (it.devModel) {
                "F10", "F10A" -> {
                    if (it.isOwner == 1) binding.linearCloud.visibility =
                        if (Constant.CLOUD_STATUS)  View.VISIBLE else View.GONE
                }

                "F15" -> {
                    binding.linearLightSet.visibility = View.GONE
                    binding.linearAiSet.visibility = View.GONE

                }

                "F18" -> {
                    binding.linearLightSet.visibility = View.GONE
                    binding.linearAiSet.visibility = View.GONE

                }

                "A06", "F01", "F01A", "F01B" -> {
                    binding.linearLightSet.visibility = View.GONE
                    binding.linearAiSet.visibility = View.GONE
                }

                "F15A" -> {
                    binding.linearLightSet.visibility = View.GONE
                    binding.linearAiSet.visibility = View.GONE
                    if (it.isOwner == 1) binding.linearCloud.visibility =
                        if (Constant.CLOUD_STATUS)  View.VISIBLE else View.GONE
                }

            }
        }
    }

    /**
     * Video deadline as yyyy-MM-dd; empty until details with videoDeadline arrive, and passed to
     * the order list screen.
     */
    var date: String = ""
    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.linearHighD.clickWithTrigger {
            // Only owners may open this page; misOwner is set in initLanguage.
            if(misOwner!=1) return@clickWithTrigger
            var intent = Intent(this, WebViewOrderNormalActivity::class.java)
            intent.putExtra("title", LangComm.getString("lang_key_785"))
            // The html payload is built from the home-list entry with the same deviceCode plus the
            // stored user token; the entry is null when deviceCode is null or not found.
            val json = AppUtils.getByeHD(
                this,
                device?.deviceCode?.let { getHomeDevice(it) },
                DataUtils.getInstance(this@F10SetActivity)
                    .userToke
            )
            intent.putExtra("showTitleByNet",true)
            intent.putExtra("html", json)
            AppLog.Loge("dev 点击购买记录  $json")
            intent.putExtra("fromWay", "hd")
            intent.putExtra("deviceCode", device?.deviceCode)
            startActivity(intent)
        }
        // A06 opens F01DeviceInfoAct and every other model opens F10DeviceInfoActivity; both
        // receive details and uid.
        binding.cDevice.clickWithTrigger {
            if (device != null) {
                val intent = Intent()
                intent.putExtra(F10HomeActivity.DETAILS, details)
                intent.putExtra(F10HomeActivity.UID, uid)
                if (device?.devModel == "A06") {
                    intent.setClass(this, F01DeviceInfoAct::class.java)
                } else {
                    intent.setClass(this, F10DeviceInfoActivity::class.java)
                    intent.putExtra(F10HomeActivity.DETAILS, details)
                }
                startActivity(intent)
            }
        }
        binding.linearPhotoVideo.clickWithTrigger {
            val intent = Intent(this, F10PhotoAndVideoActivity::class.java)
            intent.putExtra(F10HomeActivity.UID, uid)
            startActivity(intent)
        }
        binding.linearFeedPlan.clickWithTrigger {
            // F15, F16 and F18 use F15FeedPlanActivity with devModel. A06 opens
            // F01FeedPlanActivity only when checkDeviceStatus passes. All other models use
            // FeedPlanActivity.
            if (device?.devModel == "F15" || device?.devModel == "F16" || device?.devModel == "F18") {
                val intent = Intent(this, F15FeedPlanActivity::class.java)
                intent.putExtra(F10HomeActivity.UID, uid)
                intent.putExtra("devModel", device?.devModel)
                startActivity(intent)
            } else {
                val intent = Intent()
                if (device?.devModel == "A06") {
                    if (AppUtils.checkDeviceStatus(this, device)) {
                        intent.setClass(this, F01FeedPlanActivity::class.java)
                        intent.putExtra(F10HomeActivity.UID, uid)
                        startActivity(intent)
                    }
                    // Returns even when the status check failed, so A06 never reaches the generic
                    // plan screen.
                    return@clickWithTrigger

                }
                intent.setClass(this, FeedPlanActivity::class.java)
                intent.putExtra(F10HomeActivity.UID, uid)
                startActivity(intent)
            }
        }

        binding.linearFeedRecord.clickWithTrigger {
            val intent = Intent(this, F10FeedRecordActivity::class.java)
            intent.putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
            startActivity(intent)
        }

        // Owners confirm in a dialog, then the device is unbound and removed from cloud data.
        // Non-owners cancel their authorization at once with the stored account value, with no
        // dialog. Each result arrives through the unBind or unCancelAuthorize observer, which
        // deletes the device from the home list.
        binding.btRemove.clickWithTrigger {
            device?.let {
                if (it.isOwner == 1) {
                    MyDialog.unBindDevice(this) { remove ->
                        if (remove) {
                            device?.let {
                                mViewModel?.unBindDevice(this, it.deviceCode)
                                mViewModel?.cloudVm?.removeDevice(it)
                            }
                        }
                    }
                } else {
                    val nick =
                        DataUtils.getInstance(this@F10SetActivity)
                            .getValue(DataUtils.ACCOUNT, "") as String
                    mViewModel?.cancelAuthorize(this, it.deviceCode, nick)
                }
            }
        }
        binding.linearAudio.clickWithTrigger {
            device?.let {
                val intent = Intent()
                // A06 goes to F01AudioHomeActivity only after checkDeviceStatus passes; other
                // models open AudioHomeActivity directly.
                if (it.devModel == "A06") {
                    if (AppUtils.checkDeviceStatus(this, it)) {
                        intent.setClass(this, F01AudioHomeActivity::class.java)
                        intent.putExtra("deviceCode", it.deviceCode)
                        startActivity(intent)
                    }
                } else {
                    intent.setClass(this, AudioHomeActivity::class.java)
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
            // F15, F16 and F18 with no pet in details open BindOnePetActivity. With a pet they
            // open PetInfoActivity in replace mode. Other models leave binding to the view model.
            if (device?.devModel == "F15" || device?.devModel == "F16" || device?.devModel == "F18") {
                if (details?.pet == null) {
                    val intent = Intent(this, BindOnePetActivity::class.java)
                    intent.putExtra("from", "f15")
                    intent.putExtra(BindPetAct.DEVICE_CODE, device?.deviceCode)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, PetInfoActivity::class.java)
                    intent.putExtra("petId", details?.pet?.petId)
                    intent.putExtra("petReplace", true)
                    intent.putExtra("deviceCode", details?.deviceCode)
                    startActivity(intent)
                }
            } else {
                device?.let {
                    mViewModel?.toBindPet(this, it.deviceCode)
                }
            }

        }
        binding.linearHelp.clickWithTrigger {
            val intent = Intent(this, FeedBackAct::class.java)
            intent.putExtra("device_mode", device?.devModel)
            startActivity(intent)
        }

        binding.linearAreaSet.clickWithTrigger {
            // A null showSetTz counts as false, so the row shows the toast until the view model
            // reports true.
            val showAble = mViewModel?.showSetTz?.value == true
            if (showAble) {
                device?.let {
                    mViewModel?.showTimeDialog(this, it.deviceCode)
                }
            } else ToastView.centerShow(this, LangComm.getString("lang_key_1032"))
        }

        binding.linearAiSet.clickWithTrigger {
            val intent = Intent(this, AiHomeAct::class.java)
            intent.putExtra("deviceCode", device?.deviceCode)
            startActivity(intent)
        }

        binding.linearCloud.clickWithTrigger {
            device?.let {
                // The isCreateDev observer in initData opens CloudVideoAct when it emits true.
                mViewModel?.cloudVm?.getAccessToken(this, it, true)
            }
        }

        binding.linearOrder.clickWithTrigger {
            device?.let {
                // Owner only. The generic order list is used when cloud is off or the model is not
                // F10, F10A or F15A; otherwise CloudOrderAct opens. Example: F10 with CLOUD_STATUS
                // true opens CloudOrderAct, while F15 always gets the order list carrying date and
                // disInt.
                if (it.isOwner == 1) {
                    if (!Constant.CLOUD_STATUS || when (device!!.devModel) {
                            "F10","F10A", "F15A" -> false
                            else -> true
                        }
                    ) {
                        val intent = Intent(this, OrderListActivity::class.java)
                        intent.putExtra(F10HomeActivity.UID, uid)
                        intent.putExtra("code", it.deviceCode)
                        intent.putExtra("devModel", it.devModel)
                        intent.putExtra("deviceName", it.deviceName)
                        intent.putExtra("disInt", disInt)
                        intent.putExtra("date", date)
                        intent.putExtra("uid", uid)
                        startActivity(intent)
                        return@clickWithTrigger
                    }
                    val intent = Intent(this, CloudOrderAct::class.java)
                    intent.putExtra("deviceCode", it.deviceCode)
                    startActivity(intent)
                }

            }

        }
    }

    /**
     * Copy of device.isOwner set in initLanguage; -1 means unknown and blocks the high-definition
     * row.
     */
    var misOwner: Int = -1
    /**
     * Linear scan returning the first entry whose deviceCode matches; null for a null or empty
     * list or no match.
     */
    private fun getHomeDevice(deviceCode: String): HomeDevice? {
        val list = deviceVm.homeData.value
        if (list != null && list.size > 0) {
            for (i in list.indices) {
                if (list[i].deviceCode == deviceCode) {
                    return list[i]
                }
            }
        }
        return null
    }

    override fun onResume() {
        super.onResume()
        // Asks for fresh details each time the screen returns to the foreground, which drives the
        // deviceDetails observer below.
        device?.let { mViewModel?.getDeviceDetails(this, it.deviceCode) }
    }

    override fun initData() {
        // Must exist before deviceDetails emits, since that observer formats with df!!.
        df = SimpleDateFormat("yyyy-MM-dd")
        mViewModel?.version?.observe(this) {
            // version values get a "v" prefix, while version2 text is shown as is; the latest
            // emission of either wins.
            binding.tvDeviceVersion.text = "v" + it.curVersion
        }
        mViewModel?.version2?.observe(this) {
            binding.tvDeviceVersion.text = it
        }
        deviceVm.homeData.observe(this) { it ->
            device = it?.singleOrNull { it.devUid == uid }
            device?.let { binding.tvDeviceName.text = it.deviceName }
        }

        // Removes the unbound device from the home list; the toast shows even when the emitted uid
        // is null.
        mViewModel?.unBind?.observe(this) { uid ->
            uid?.let {
                deviceVm.deleteDevice(this, it)
            }
            Toast.makeText(this, LangComm.getString("lang_key_393"), Toast.LENGTH_SHORT).show()
        }

        mViewModel?.unCancelAuthorize?.observe(this) { uid ->
            deviceVm.deleteDevice(this, uid)
        }

        mViewModel?.isLoading()?.observe(this) {
            if (it.show) mProgressDialog.showProgress(it.msg) else mProgressDialog.dismiss()
        }

        mViewModel?.deviceDetails?.observe(this) {
            details = it
            val detailsJson = AppUtils.parseObjToJsonStr(it)
            // Tests for the key in the serialized JSON rather than the value. When the key is
            // missing, date and disInt keep their earlier values.
            if (detailsJson.contains("videoDeadline")) {
                date = df!!.format(Date(it.videoDeadline))
                disInt = getDistanceTime(
                    SimpleDateFormat("yyyy-MM-dd")
                        .format(Date()), date
                )
            }
            AppLog.e("有效期=---- $date......$disInt")
            // Zero counts as valid, so a deadline of today still shows the prefix and date; a
            // deadline yesterday gives -1 and the default text.
            if (disInt >= 0) binding.tvHighContent.text =
                LangComm.getString("lang_key_179") + date
            else binding.tvHighContent.text =
                LangComm.getString("lang_key_349")
            if (!TextUtils.isEmpty(it.deviceName)) {
                binding.tvDeviceName.text = it.deviceName
                device?.let {d->
                    if(d.deviceName!=it.deviceName){
                        d.deviceName = it.deviceName
                        deviceVm.updateHomeData()
                    }
                }
            }
            // A zero cloud deadline shows the default text; otherwise it is shown the same way as
            // the video deadline, with today still valid.
            if (it.videoCloudDeadline != 0L) {
                var strD: String? = null
                if (df != null)
                    strD = df!!.format(Date((it.videoCloudDeadline)))
                if (getDistanceTime(
                        SimpleDateFormat("yyyy-MM-dd")
                            .format(Date()), strD
                    ) >= 0
                )
                    binding.tvCloudTime.text = LangComm.getString("lang_key_179") + strD
                else binding.tvCloudTime.text = LangComm.getString("lang_key_349")
            } else binding.tvCloudTime.text = LangComm.getString("lang_key_349")
            // A null portrait is passed as an empty string, so the placeholder icon is used.
            if (it.pet != null) {
                ImageUtil.getCircleImageToIv(
                    binding.picImg,
                    it.pet.portrait ?: "",
                    R.mipmap.pet_placeholder_icon
                )
            }
        }

        mViewModel?.showSetTz?.observe(this) {
            // The update marker on the area row follows showSetTz, the same flag that gates its
            // click.
            binding.viewUpdate.visibility = if (it) View.VISIBLE else View.GONE
        }

        mViewModel?.isCreateDev?.observe(this) {
            // Only true opens the cloud video screen; false emissions are ignored.
            if (it) {
                val intent = Intent(this, CloudVideoAct::class.java)
                intent.putExtra("deviceCode", device?.deviceCode)
                startActivity(intent)
            }
        }
    }

    fun getTime(): Long? {
        // Seconds since the epoch, from integer division of the millisecond clock.
        return System.currentTimeMillis() / 1000
    }

    /*
         * str1- 第一个时间
         * str2- 第二个时间
         * 返回从 str1 到 str2 的天数
         */
    private fun getDistanceTime(str1: String, str2: String?): Int {
        // Stays 0 if parsing fails, so a bad date counts the same as today.
        var days: Long = 0
        // Both strings are parsed in the default time zone as midnight of their day.
        val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        try {
            val today = Calendar.getInstance()
            today.timeZone = TimeZone.getTimeZone("GMT+8:00")

            val date1: Date = sdf.parse(str1)
            today.time = date1
            val date2: Date = sdf.parse(str2)
            val diff = date2.time - date1.time
            // The millisecond gap is divided by 86,400,000 and cut toward zero. Example: str2
            // three days after str1 gives 3, and one day before gives -1.
            days = diff / (1000 * 60 * 60 * 24)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return days.toInt()
    }


    /**
     * EventBus delivers on the main thread; the version string is handed to the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getVersion(version: VersionBean) {
        mViewModel?.setVersion(version.version)
    }
}
