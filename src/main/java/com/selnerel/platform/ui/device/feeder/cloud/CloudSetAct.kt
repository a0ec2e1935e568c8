/*
 * Shows and edits a device's cloud video settings. initView finds the device for the "deviceCode"
 * extra in deviceVm.homeData and asks the view model for its details. initData observes
 * deviceDetails to draw the switches and times and to move any pickers that exist. The handlers in
 * setClick read the latest deviceDetails value and send changes through setStatus, setMotionStatus
 * or setFeedPlanStatus, with statuses as "on"/"off" strings. toBuy opens a purchase web page built
 * from the matched device.
 */
package com.selnerel.platform.ui.device.feeder.cloud

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActCloudSetBinding
import com.selnerel.platform.selfview.BottomDialogSetCloudTime
import com.selnerel.platform.ui.device.feeder.cloud.vm.CloudSetVm
import com.selnerel.platform.ui.order.WebViewOrderNormalActivity
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

/**
 * binding, mViewModel, deviceVm and mProgressDialog are not declared in this class; they come from
 * outside it, most likely BaseActivity.
 */
class CloudSetAct : BaseActivity<CloudSetVm, ActCloudSetBinding>() {

    /**
     * Taken from the intent in initView and passed on again to the purchase page in toBuy.
     */
    private var devCode: String? = null
    /**
     * Each picker is built on the first tap of its row and reused after that, so it keeps its
     * listener and position between opens.
     */
    private var dialog1: BottomDialogSetCloudTime? = null
    private var dialog2: BottomDialogSetCloudTime? = null
    private var dialog3: BottomDialogSetCloudTime? = null
    /**
     * The unique HomeDevice matching devCode, or null when no entry or more than one matches;
     * while null, toBuy does nothing and devMode in setClick is null.
     */
    private var deveice: HomeDevice? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActCloudSetBinding {
        return ActCloudSetBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): CloudSetVm {
        return ViewModelProvider(this).get(CloudSetVm::class.java)
    }

    override fun initView() {
        devCode = intent.getStringExtra("deviceCode")
        // A missing or empty extra skips both the lookup and the details request.
        if (!TextUtils.isEmpty(devCode)) {
            devCode?.let {
                // If homeData has no value, deveice stays null, but the details request on the
                // last line still runs.
                val homeData = deviceVm.homeData.value as ArrayList<HomeDevice>?
                var count = 0
                deveice = null
                homeData?.let {
                    var device: HomeDevice? = null
                    // Example: two entries share the code, so count ends at 2 and deveice is null
                    // even though device holds the first one.
                    homeData.forEach { item ->
                        if (item.deviceCode == devCode) {
                            if (count == 0) {
                                device = item
                            }
                            count++
                        }
                    }
                    // Only a unique match counts as the device
                    deveice = if (count == 1) device else null
                }
                // The result comes back through deviceDetails, which initData observes.
                mViewModel?.getDeviceDetails(this, it)
            }
        }
    }

    override fun initLanguage() {
        binding.lay.tvTitle.setText(LangComm.getString("lang_key_73"))
        binding.tvCloudTag.setText(LangComm.getString("lang_key_1110"))
        binding.tvCloudZhenCeTag.setText(LangComm.getString("lang_key_1111"))
        binding.tvYiDongTag.setText(LangComm.getString("lang_key_1112"))
        binding.tvTimeJianGeTag.setText(LangComm.getString("lang_key_1113"))
        binding.tvVideoTimeOnTag.setText(LangComm.getString("lang_key_1114"))
        binding.tvTimeVideoTag.setText(LangComm.getString("lang_key_1115"))
        binding.tvColudTaoCan.setText(LangComm.getString("lang_key_1117"))
        binding.tvServer.setText(LangComm.getString("lang_key_1118"))
        binding.tvZhenCeText.setText(LangComm.getString("lang_key_1122"))
    }

    override fun setClick() {
        // Read once when the listeners are installed; a later change to deveice does not reach the
        // closures below.
        val devMode = deveice?.devModel
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.linearZhenCeTime.clickWithTrigger{
            if (dialog1 == null) {
                dialog1 = BottomDialogSetCloudTime(
                    this@CloudSetAct,
                    R.style.ActionSheetDialogStyle,
                    LangComm.getString("lang_key_1113"),
                    1
                )
                // The chosen value becomes the new detection length (time); the current status and
                // interval are sent back unchanged, with isSave false, unlike the switch below.
                dialog1?.setOnItemClickListener { index: Int ->
                    AppLog.Loge("弹窗1", index.toString())
                    // A choice made before details have loaded is dropped.
                    mViewModel?.deviceDetails?.value?.let {
                        if (!TextUtils.isEmpty(devMode)) {
                            mViewModel?.setMotionStatus(
                                this@CloudSetAct, devMode!!,
                                deviceCode = it.deviceCode,
                                status = it.motionStatus,
                                time = index,
                                time2 = it.detectInterval,
                                isSave = false
                            )
                        }
                    }
                }
                dialog1?.show()
                // The first show uses the current detectLength, or 5 before details arrive. The
                // details observer only moves a picker that already exists, so later updates
                // reach it through setSelectPosition.
                dialog1?.setSelectPosition(mViewModel?.deviceDetails?.value?.detectLength ?: 5)
            } else {
                dialog1?.show()
            }
        }

        binding.linearZhengCeJianGe.clickWithTrigger{
            if (dialog2 == null) {
                dialog2 = BottomDialogSetCloudTime(
                    this@CloudSetAct,
                    R.style.ActionSheetDialogStyle,
                    LangComm.getString("lang_key_1113"),
                    2
                )
                // Here the chosen value goes to time2, the interval, and the current detectLength
                // is kept as time.
                dialog2?.setOnItemClickListener { index: Int ->
                    AppLog.Loge("弹窗2", index.toString())
                    mViewModel?.deviceDetails?.value?.let {
                        if (!TextUtils.isEmpty(devMode)) {
                            mViewModel?.setMotionStatus(
                                this@CloudSetAct, devMode!!,
                                deviceCode = it.deviceCode,
                                status = it.motionStatus,
                                time = it.detectLength,
                                time2 = index,
                                isSave = false
                            )
                        }
                    }
                }
                dialog2?.show()
                // The first show uses the current detectInterval, or 60 (the fallback for a zero
                // detectInterval in initData) before details arrive.
                dialog2?.setSelectPosition(mViewModel?.deviceDetails?.value?.detectInterval ?: 60)
            } else {
                dialog2?.show()
            }
        }

        binding.linearVideoTime.clickWithTrigger{
            if (dialog3 == null) {
                dialog3 = BottomDialogSetCloudTime(
                    this@CloudSetAct,
                    R.style.ActionSheetDialogStyle,
                    LangComm.getString("lang_key_1115"),
                    3
                )
                // The chosen value becomes feedPlanLength; the current feedPlanStatus is sent back
                // with isSave false.
                dialog3?.setOnItemClickListener { index: Int ->
                    AppLog.Loge("弹窗3", index.toString())
                    mViewModel?.deviceDetails?.value?.let {
                        if (!TextUtils.isEmpty(devMode)) {
                            mViewModel?.setFeedPlanStatus(
                                this@CloudSetAct, devMode!!,
                                deviceCode = it.deviceCode,
                                status = it.feedPlanStatus,
                                time = index,
                                isSave = false
                            )
                        }
                    }
                }
                dialog3?.show()
                // 5 is also the value initData substitutes for a zero feedPlanLength.
                dialog3?.setSelectPosition(mViewModel?.deviceDetails?.value?.feedPlanLength ?: 5)
            } else {
                dialog3?.show()
            }
        }

        binding.linearDescription.clickWithTrigger{
            // The page gets the app language, a skin of "white" or "black" from dark mode, and the
            // version name with its dots removed, e.g. "2.3.10" becomes "2310".
            val lang = AppUtils.getAppCurrentLanguage(this@CloudSetAct)
            var theme = "white"
            if (AppUtils.getDarkModeStatus(this@CloudSetAct)) {
                theme = "black"
            }
            val versionName = AppUtils.getVersionName(this@CloudSetAct)
            val versionPare = versionName.replace(".", "")
            val url=String.format(HttpApi.H5_SERVER+"/CloudStorage/CloudDescription.html?lang=%s&skin=%s&version=%s",lang,theme,versionPare)
            AppUtils.toWeb(this@CloudSetAct,url,"",true)
        }

        binding.ivCunzhuOn.setOnClickListener {
            mViewModel?.deviceDetails?.value?.let {
                // Toggle rule: an empty status becomes "on", "on" becomes "off", and any other
                // value becomes "on".
                var isOn = "on"
                if (TextUtils.isEmpty(it.videoCloudStatus)) {
                    isOn = "on"
                } else {
                    if (it.videoCloudStatus == "on") {
                        isOn = "off"
                    }
                }
                if (!TextUtils.isEmpty(devMode)) {
                    // Only the new cloud status is sent; the switch icon changes only when
                    // deviceDetails emits again.
                    mViewModel?.setStatus(this@CloudSetAct, devMode!!, it.deviceCode, isOn)
                }
            }
        }
        binding.ivZhenCeOn.setOnClickListener {
            mViewModel?.deviceDetails?.value?.let {
                var isOn = "on"
                if (TextUtils.isEmpty(it.motionStatus)) {
                    isOn = "on"
                } else {
                    if (it.motionStatus == "on") {
                        isOn = "off"
                    }
                }
                if (!TextUtils.isEmpty(devMode)) {
                    // The switch sends isSave true and keeps the current detection length and
                    // interval.
                    mViewModel?.setMotionStatus(
                        this@CloudSetAct, devMode!!,
                        deviceCode = it.deviceCode,
                        status = isOn,
                        time = it.detectLength,
                        time2 = it.detectInterval,
                        isSave = true
                    )
                }
            }
        }
        binding.ivFeedVideoOn.setOnClickListener {
            mViewModel?.deviceDetails?.value?.let {
                var isOn = "on"
                if (TextUtils.isEmpty(it.feedPlanStatus)) {
                    isOn = "on"
                } else {
                    if (it.feedPlanStatus == "on") {
                        isOn = "off"
                    }
                }
                if (!TextUtils.isEmpty(devMode)) {
                    // Same toggle rule as the other switches; the current feedPlanLength is sent
                    // with isSave true.
                    mViewModel?.setFeedPlanStatus(
                        this@CloudSetAct, devMode!!,
                        deviceCode = it.deviceCode,
                        status = isOn,
                        time = it.feedPlanLength,
                        isSave = true
                    )
                }
            }
        }

        binding.liearTc.clickWithTrigger{
            toBuy()
        }

    }

    override fun initData() {
        // An empty status leaves its icon, and for the cloud switch the section visibility, as
        // they were.
        mViewModel?.deviceDetails?.observe(this) {
            if (!TextUtils.isEmpty(it.videoCloudStatus)) {
                if (it.videoCloudStatus == "on") {
                    binding.ivCunzhuOn.setImageResource(R.mipmap.icon_on)
                    // The motion and feed-video sections are shown only while cloud storage is
                    // "on".
                    binding.caZhenCe.visibility = View.VISIBLE
                    binding.caFeedVideo.visibility = View.VISIBLE
                } else {
                    binding.caZhenCe.visibility = View.GONE
                    binding.caFeedVideo.visibility = View.GONE
                    binding.ivCunzhuOn.setImageResource(R.mipmap.icon_off)
                }
            }
            if (!TextUtils.isEmpty(it.motionStatus)) {
                if (it.motionStatus == "on") {
                    binding.ivZhenCeOn.setImageResource(R.mipmap.icon_on)
                } else {
                    binding.ivZhenCeOn.setImageResource(R.mipmap.icon_off)
                }
            }
            if (!TextUtils.isEmpty(it.feedPlanStatus)) {
                if (it.feedPlanStatus == "on") {
                    binding.ivFeedVideoOn.setImageResource(R.mipmap.icon_on)
                } else {
                    binding.ivFeedVideoOn.setImageResource(R.mipmap.icon_off)
                }
            }
            // Zero values are replaced in the details object itself, so later clicks, which read
            // the same object, send 5, 60 and 5 instead of 0.
            if (it.detectLength == 0) {
                it.detectLength = 5
            }
            if (it.detectInterval == 0) {
                it.detectInterval = 60
            }
            if (it.feedPlanLength == 0) {
                it.feedPlanLength = 5
            }
            binding.tvTimeYiDong.setText(it.detectLength.toString() + "")
            binding.tvTimeJianGe.setText(it.detectInterval.toString() + "")
            binding.tvTimeVideo.setText(it.feedPlanLength.toString() + "")
            // Only pickers that were already opened are moved; a null picker takes its first
            // position from the click handler.
            dialog1?.setSelectPosition(it.detectLength)
            dialog2?.setSelectPosition(it.detectInterval)
            dialog3?.setSelectPosition(it.feedPlanLength)
        }
        // Progress dialog follows the view model's loading state, showing its message or
        // dismissing.
        mViewModel?.isLoading()?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }


    /**
     * Does nothing unless initView found a unique device.
     */
    private fun toBuy() {
        deveice?.let {
            val lang = AppUtils.getAppCurrentLanguage(this)
            val token = DataUtils.getInstance(this).userToke
            var country = AppUtils.getCountry()
            if (TextUtils.isEmpty(country)) {
                // An empty country is sent as the literal text "null".
                country = "null"
            }
            var videoDeadline = "null"
            // A missing or zero deadline is also sent as "null"; otherwise its number goes as
            // written.
            if (it.videoCloudDeadline != null && it.videoCloudDeadline != 0L) {
                videoDeadline = it.videoCloudDeadline.toString()
            }
            var url=HttpApi.H5_SERVER+"/FCloudStorage/CloudStorage.html"
            // The device name is URL encoded. The other values are appended as they stand.
            url+="?lang=$lang&token=$token&deviceCode=${it.deviceCode}&deviceType=${it.devModel}&deviceName=${Uri.encode(it.devName)}&videoDeadline=${videoDeadline}&country=$country"
            val intent = Intent(this, WebViewOrderNormalActivity::class.java)
            // devCode equals it.deviceCode here, because deveice was matched on that code.
            intent.putExtra("deviceCode", devCode)
            intent.putExtra("showTitleByNet", true)
            intent.putExtra("html", url)
            intent.putExtra("fromWay",  "buyCloud")
            startActivity(intent)
        }
    }

}
