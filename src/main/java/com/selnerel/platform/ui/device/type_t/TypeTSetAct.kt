/*
 * Settings screen for one device, chosen by the "uid" intent extra and looked up in the shared
 * deviceVm.homeData list; a uid that appears more than once counts as no match. Most rows and
 * labels depend on whether the device's getIsOwner() is 1. Rows open other screens, passing along
 * the uid, device code, model, name or deadline date. The remove button either unbinds the device
 * (owner) or cancels the authorization (non-owner); the view model reports each result through a
 * LiveData, which then calls deviceVm.deleteDevice. initLanguage and the non-observer part of
 * initData read device directly, so they only show device data if device is already set when they
 * run.
 */
package com.selnerel.platform.ui.device.type_t

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActivityFeederSetBinding
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.OrderListActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.device.feeder.f10.feed_back.FeedBackAct
import com.selnerel.platform.ui.device.feeder.f10.photo_video.F10PhotoAndVideoActivity
import com.selnerel.platform.ui.device.type_t.vm.TypeTSetVm
import com.selnerel.platform.ui.order.WebViewOrderNormalActivity
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class TypeTSetAct : BaseActivity<TypeTSetVm, ActivityFeederSetBinding>() {
    /**
     * Assigned in initView and used with !! in the homeData observer in initData.
     */
    private var df: SimpleDateFormat? = null
    private var uid: String? = null
    /**
     * The single device whose uid matches; null when the uid is empty, nothing matches, or two or
     * more devices share the uid.
     */
    var device: HomeDevice? = null

    //-1 未知 0 不是机主 1 机主
    var misOwner: Int = -1

    /**
     * Whole days from today to the video deadline, from getDistanceTime; -1 until the homeData
     * observer first computes it.
     */
    var disInt = -1
    /**
     * Video deadline as yyyy-MM-dd, sent to OrderListActivity; empty until the homeData observer
     * has run with a device.
     */
    var date = ""

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityFeederSetBinding {
        return ActivityFeederSetBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): TypeTSetVm {
        return ViewModelProvider(this)[TypeTSetVm::class.java]
    }

    override fun initView() {
        setRegisterEventBus(true)
        df = SimpleDateFormat("yyyy-MM-dd")
        val intent = getIntent()
        if (null != intent) {
            uid = intent.getStringExtra("uid")
        }
        // With no uid, device stays null and linearHighD keeps its layout visibility, because the
        // early return skips the rest.
        if (TextUtils.isEmpty(uid)) {
            return
        }
        // Snapshot of the current list value; if it is null, devs stays empty and device ends up
        // null.
        val data = deviceVm.homeData.value
        val devs = ArrayList<HomeDevice>()
        if (null != data) {
            devs.addAll(data)
        }
        var findDev: HomeDevice? = null
        var hasSame = false
        // The first match is kept; a second match clears findDev and stops the loop, so for
        // devices [A(uid x), B(uid x)] the result is null instead of A.
        for (dev in devs) {
//匹配uid
            if (dev.getDevUid() == uid) {
//如果出现了多个相同的uid
                if (hasSame == true) {
                    findDev = null
                    break
                }
                hasSame = true
                findDev = dev
            }
        }
        device = findDev
        device?.let {
            // The static part of initData later sets linearPetBind to GONE for any found device,
            // which overrides this if it runs afterwards.
            binding.linearPetBind.visibility = if (it.getIsOwner() == 1) View.VISIBLE else View.GONE
            binding.linearAuthority.visibility =
                if (it.getIsOwner() == 1) View.VISIBLE else View.GONE
            // The version request's result comes back through mViewModel.version, which initData
            // observes into tvDeviceVersion.
            mViewModel?.setCamera(it.camera)
            mViewModel?.getVersion_2()
        }

        binding.linearHighD.visibility =
            View.VISIBLE

    }

    override fun initLanguage() {
        binding?.let {
            it.lay.tvTitle.text = LangComm.getString("lang_key_73")
            it.tvAuthorityTag.text = LangComm.getString("lang_key_361")
            it.tvPhotoVideoTag.text = LangComm.getString("lang_key_358")
            it.tvHelpTag.text = LangComm.getString("lang_key_369")
            it.tvHighD.text = LangComm.getString("lang_key_1041")
            it.tvOrderTag.text = LangComm.getString("lang_key_1042")
            // Owner-dependent text and visibility: the remove button label, the HD arrow and the
            // order row.
            device?.let { dev ->
                misOwner = dev.getIsOwner()
                if (dev.getIsOwner() == 1) {
                    binding.btRemove.setText(LangComm.getString("lang_key_360"))
                    binding.ivHdEnter.visibility = View.VISIBLE
                    binding.linearOrder.visibility = View.VISIBLE
                } else {
                    binding.btRemove.setText(LangComm.getString("lang_key_362"))
                    binding.ivHdEnter.visibility = View.GONE
                    binding.linearOrder.visibility = View.GONE
                }
            }
        }
    }

    override fun setClick() {
        setRegisterEventBus(true)
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.linearHighD.clickWithTrigger {
            // Only owners can continue; the check relies on misOwner, which initLanguage sets.
            if (misOwner != 1) return@clickWithTrigger
            val intent = Intent(
                this@TypeTSetAct,
                WebViewOrderNormalActivity::class.java
            )
            intent.putExtra("title", LangComm.getString("lang_key_785"))
            // The device passed here is found by device code through getHomeDevice, not by uid;
            // the result is sent as the "html" extra.
            val b = AppUtils.getByeHD(
                this@TypeTSetAct,
                device?.getDeviceCode()?.let { it1 -> getHomeDevice(it1) },
                DataUtils.getInstance(this@TypeTSetAct)?.userToke
            )
            intent.putExtra("showTitleByNet", true)
            intent.putExtra("html", b)
            AppLog.Loge("dev 点击购买记录  $b")
            intent.putExtra("fromWay", "hd")
            intent.putExtra("deviceCode", device?.getDeviceCode())
            startActivity(intent)
        }
        binding.linearOrder.clickWithTrigger {
            device?.let {
                // Checks ownership on device directly rather than through misOwner.
                if (it.getIsOwner() != 1) return@clickWithTrigger
                val intent = Intent(this@TypeTSetAct, OrderListActivity::class.java)
                intent.putExtra(F10HomeActivity.UID, uid)
                intent.putExtra("code", it.getDeviceCode())
                intent.putExtra("devModel", it.getDevModel())
                intent.putExtra("deviceName", it.getDeviceName())
                intent.putExtra("date", date)
                startActivity(intent)
            }
        }
        binding.btRemove.clickWithTrigger {
            device?.let { dev ->
                if (dev.getIsOwner() == 1) {
                    // Owners must confirm in a dialog before unBindDevice runs; non-owners skip
                    // straight to cancelAuthorize with the stored account, or "" if none is
                    // stored.
                    MyDialog.unBindDevice(
                        this
                    ) { clickYes ->
                        if (clickYes) {
                            mViewModel?.unBindDevice(
                                this@TypeTSetAct,
                                dev.getDeviceCode()
                            )
                        }
                    }
                } else {
                    mViewModel?.cancelAuthorize(
                        this@TypeTSetAct,
                        dev.getDeviceCode(),
                        DataUtils.getInstance(this@TypeTSetAct).getValue(DataUtils.ACCOUNT, "") as String
                    )
                }
            }
        }
        binding.linearAuthority.clickWithTrigger {
            // No ownership check here; non-owners are only kept out because initView hides this
            // row.
            val intent = Intent(this@TypeTSetAct, AuthorizeActivity::class.java)
            intent.putExtra(AuthorizeActivity.DEVICECODE, device?.getDeviceCode())
            startActivity(intent)
        }
        binding.cDevice.clickWithTrigger {
            val intent = Intent(this@TypeTSetAct, TypeTDeviceInfoActivity::class.java)
            intent.putExtra("uid", uid)
            startActivity(intent)
        }
        binding.linearPhotoVideo.clickWithTrigger {
            val intent = Intent(this@TypeTSetAct, F10PhotoAndVideoActivity::class.java)
            intent.putExtra(F10HomeActivity.UID, uid)
            startActivity(intent)
        }
        binding.linearHelp.clickWithTrigger {
            val intent = Intent(this@TypeTSetAct, FeedBackAct::class.java)
            intent.putExtra("device_mode", device?.getDevModel())
            startActivity(intent)
        }
    }

    override fun initData() {
        // Runs on every homeData emission and repeats the uid matching, so device can change or
        // become null between emissions.
        deviceVm.homeData.observe(this) {
            device = it.let { list ->
                var findDev: HomeDevice? = null
                var hasSame = false
                for (dev in list.orEmpty()) {
//匹配uid
                    if (dev.getDevUid() == uid) {
//如果出现了多个相同的uid
                        if (hasSame == true) {
                            findDev = null
                            break
                        }
                        hasSame = true
                        findDev = dev
                    }
                }
                findDev
            }
            binding.tvDeviceName.text = device?.getDeviceName()
            device?.let {
                // videoDeadline is parsed as epoch milliseconds; the !! throws if it is null.
                date = df!!.format(Date(it.videoDeadline!!.toLong()))
                // Today's date and the deadline go in as yyyy-MM-dd strings; 0 means the deadline
                // is today, so it still counts as valid and shows the date.
                disInt = getDistanceTime(SimpleDateFormat("yyyy-MM-dd").format(Date()), date)
                if (disInt >= 0) {
                    binding.tvHighContent.text =
                        LangComm.getString("lang_key_179") + date
                } else {
                    binding.tvHighContent.text =
                        LangComm.getString("lang_key_349")
                }
            }
        }
        // The layout is shared with feeder settings screens, so the rows this screen does not use
        // are hidden once a device is known.
        device?.let {
            binding.tvDeviceName.text = it.getDeviceName()
            val i = DeviceModeUtils.getDevicePicByMode(it.getDevModel())
            binding.ivDevice.setImageResource(i)
            binding.linearFeedPlan.visibility = View.GONE
            binding.linearFeedRecord.visibility = View.GONE
            binding.linearAudio.visibility = View.GONE
            binding.linearMonitorLight.visibility = View.GONE
            binding.linearLightSet.visibility = View.GONE
            binding.linearAreaSet.visibility = View.GONE
            binding.linearDesiccant.visibility = View.GONE
            binding.linearPetBind.visibility = View.GONE
            binding.linearAiSet.visibility = View.GONE
            binding.linearGuide.visibility = View.GONE
        }

        // Unbinding and cancelling an authorization both end the same way, by removing the device
        // from deviceVm's data by its device code.
        mViewModel?.unBind?.observe(this) { deviceCode ->
            deviceVm.deleteDevice(this, deviceCode)
        }
        mViewModel?.unCancelAuthorize?.observe(this) { deviceCode ->
            deviceVm.deleteDevice(this, deviceCode)
        }

        // Each loading state either shows the progress dialog with its message or dismisses it.
        mViewModel?.isLoading?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
        mViewModel?.version?.observe(this) {
            binding.tvDeviceVersion.text = it
        }
    }

    /**
     * Linear scan by device code that returns the first match; it returns null for a null or empty
     * list or when nothing matches, and unlike the uid lookup it does not reject duplicates.
     */
    private fun getHomeDevice(deviceCode: String): HomeDevice? {
        val dataList = deviceVm.homeData.value
        if (dataList != null && dataList.size > 0) {
            val size = dataList.size
            for (i in 0 until size) {
                val device = dataList[i]
                if (device.getDeviceCode() == deviceCode) {
                    return device
                }
            }
        }
        return null
    }

    /**
     * Both strings are parsed as yyyy-MM-dd, and the millisecond difference (second minus first)
     * is divided by 86,400,000 with integer truncation; for example, a str2 three days after str1
     * gives 259,200,000 ms, which is 3, and a past str2 gives a negative count. If either string
     * fails to parse, the result is 0.
     */
    fun getDistanceTime(str1: String, str2: String): Int {
        val df = SimpleDateFormat("yyyy-MM-dd")
        var day = 0
        try {
            val calendar = Calendar.getInstance()
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"))
            val one = df.parse(str1)
            calendar.setTime(one)

            val two = df.parse(str2)

            val time1 = one.time
            val time2 = two.time
            val diff: Long = time2 - time1
            day = (diff / (24 * 60 * 60 * 1000)).toInt()
            val hour = (diff / (60 * 60 * 1000)).toInt()
            val min = (diff / (60 * 1000)).toInt()
            val s = (diff / 1000).toInt()

        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return day
    }

    /**
     * Result code 600 triggers a reload of the device data; the homeData observer then matches the
     * uid again and refreshes the name and deadline.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 600) {
            deviceVm.getDeviceData(this, true, "")
        }
    }
}
