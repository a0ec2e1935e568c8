/*
 * Shows the home screen for one Wi-Fi feeder, chosen by the "deviceCode" intent extra and looked
 * up in the shared homeData list; a code is accepted only when it matches exactly one entry.
 * initFrag resolves the device, sets its picture, passes it to the view model and, by devModel,
 * shows the battery row, checks DNS608/DNS609 online state or requests food status. onResume
 * requests device details once a device is resolved, and onStop calls stopGetData. initData
 * observes the view model's details, food status, weight and loading LiveData and redraws status,
 * battery, plan summary and the weight text. Click handlers open settings, plan and record screens
 * chosen per model. An EventBus subscriber closes the screen when this device is removed.
 */
package com.selnerel.platform.ui.home.home_page.device_home

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.RemoveDeviceBean
import com.selnerel.platform.databinding.HomeDeviceLayout3Binding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.f05.F05FeedPlanActivity
import com.selnerel.platform.ui.device.feeder.f05.F05SetAct
import com.selnerel.platform.ui.device.feeder.f10.F10FeedRecordActivity
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.add_feed_plan.FeedPlanActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.device.feeder.f11.F11SetActivity
import com.selnerel.platform.ui.device.feeder.f15.F15FeedPlanActivity
import com.selnerel.platform.ui.home.home_page.vm.HomeWifiDeviceVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import java.io.Serializable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The view model and binding type arguments are supplied by getViewModel and getViewBinding below.
 */
class HomeWifiDeviceAct : BaseActivity<HomeWifiDeviceVm, HomeDeviceLayout3Binding>() {


    /**
     * Read from the intent in initFrag, then used as the lookup key in homeData and for
     * food-status and details requests; removeDevice also compares incoming removal events against
     * it.
     */
    var deviceCode: String? = null

    /**
     * Holds the single homeData entry whose deviceCode matches, or null when the code is empty,
     * absent from the list or listed twice. It is resolved again on each details update, and each
     * handler that needs it does nothing while it is null.
     */
    var device: HomeDevice? = null
    override fun getViewBinding(inflater: LayoutInflater): HomeDeviceLayout3Binding {
        return HomeDeviceLayout3Binding.inflate(inflater)
    }

    override fun getViewModel(): HomeWifiDeviceVm {
        // Scoped to this activity through ViewModelProvider, so the same instance is returned
        // after a configuration change.
        return ViewModelProvider(this)[HomeWifiDeviceVm::class.java]
    }

    override fun initView() {
        // Registers this activity with EventBus so removeDevice can receive RemoveDeviceBean
        // events.
        setRegisterEventBus(true)
        initFrag()
    }

    override fun initLanguage() {
        binding.tvFeed.text = LangComm.getString("lang_key_300")
        binding.tvPlan.text = LangComm.getString("lang_key_301")
        binding.tvRecord.text = LangComm.getString("lang_key_302")
        // Two translated strings joined with no separator between them.
        binding.tvStatus.text =
            LangComm.getString("lang_key_335") + LangComm.getString("lang_key_354")
        binding.tvOutTag.text = LangComm.getString("lang_key_303")
        binding.tvUnit.text = LangComm.getString("lang_key_488")
    }

    fun initFrag() {
        //如果不是F16/F19 电池量不展示
        if (null != binding) {
            binding.itemBatteryCons.visibility = View.GONE
        }
        if (intent != null) {
            deviceCode = intent.getStringExtra("deviceCode")
            if (!TextUtils.isEmpty(deviceCode)) {
                // Takes the current snapshot of homeData; if the list is still null, device stays
                // null and the rest of initFrag skips all device setup.
                val wifiList: ArrayList<HomeDevice>? = deviceVm.homeData.value
                device = null
                if (null != wifiList) {
                    // 只有唯一匹配的设备才会被选中
                    var isFirst = 0
                    // Example: for codes [A, B, A] with deviceCode A, the first A is taken, the
                    // second A clears device and stops the loop, so device ends as null; for [A,
                    // B] device is the first A.
                    for (i in wifiList.indices) {
                        val record = wifiList[i]
                        if (record.deviceCode == deviceCode) {
                            if (isFirst == 0) {
                                isFirst = 1
                                device = record
                            } else {
                                device = null
                                break
                            }
                        }
                    }
                }
            }
        }
        //传值
        device?.apply {
            setDevicePic(this)
            mViewModel?.setDevice(this)
            // Only F16 and F19 make the battery row visible again after it was hidden above.
            when (devModel) {
                "F16" -> {
                    binding.itemBatteryCons.visibility = View.VISIBLE
                }

                "F19" -> {
                    binding.itemBatteryCons.visibility = View.VISIBLE
                }
            }
            // For DNS608 and DNS609 the online check is sent with devUid, or with an empty string
            // when devUid is null.
            if (devModel == "DNS609" || devModel == "DNS608") {
                // 请求检查F05在线
                mViewModel?.checkF05Online(
                    this@HomeWifiDeviceAct,
                    devUid ?: ""
                )
            }

            // F11, F11A and F13 hide the food-status label and never request it here; every other
            // model shows the label and requests food status by deviceCode, which is non-empty
            // because a device was matched.
            if (devModel == "F11" || devModel == "F11A" || devModel == "F13") {
                binding.tvFeedStatus.visibility = View.GONE
            } else {
                binding.tvFeedStatus.visibility = View.VISIBLE

                this@HomeWifiDeviceAct.deviceCode?.apply {
                    mViewModel?.getFoodStatus(this)
                }
            }
        }
    }

    private fun setDevicePic(device: HomeDevice) {
        // DeviceModeUtils maps devModel to an image resource for the device picture.
        val picTp =
            DeviceModeUtils.getDevicePicByMode(
                device.devModel
            )
        binding.ivDevice.setImageResource(picTp)
    }

    override fun setClick() {
        binding.raBack.clickWithTrigger {
            finish()
        }
        binding.ivToSet.clickWithTrigger {
            // 跳转设置页面
            device?.apply {
                val intent1 = Intent()
                // DNS608 and DNS609 open F05SetAct; F11, F11A, F13, F16, F19, F03A and F05A open
                // F11SetActivity. Any other model leaves the intent without a component.
                when (devModel) {
                    "F11", "F11A" -> {
                        intent1.setClass(this@HomeWifiDeviceAct, F11SetActivity::class.java)
                    }

                    "F16" -> {
                        intent1.setClass(this@HomeWifiDeviceAct, F11SetActivity::class.java)
                    }

                    "F19" -> {
                        intent1.setClass(this@HomeWifiDeviceAct, F11SetActivity::class.java)
                    }

                    "F13" -> {
                        intent1.setClass(this@HomeWifiDeviceAct, F11SetActivity::class.java)
                    }

                    "DNS608" -> {
                        intent1.setClass(this@HomeWifiDeviceAct, F05SetAct::class.java)
                    }

                    "DNS609" -> {
                        intent1.setClass(this@HomeWifiDeviceAct, F05SetAct::class.java)
                    }
                    "F03A" -> {
                        intent1.setClass(this@HomeWifiDeviceAct, F11SetActivity::class.java)
                    }

                    "F05A" -> {
                        intent1.setClass(this@HomeWifiDeviceAct, F11SetActivity::class.java)
                    }

                }
                // Passes the latest details value, which may be null, as a Serializable extra
                // along with devUid.
                intent1.putExtra(F10HomeActivity.DETAILS, mViewModel?.deviceDetails?.value as Serializable?)
                intent1.putExtra(F10HomeActivity.UID, devUid)
                // An intent with no component means the model was not matched above, so the
                // settings tap does nothing.
                if (intent1.component != null) {
                    startActivity(intent1)
                }
            }
        }
        binding.ivVideo.clickWithTrigger {
            // 喂一次
            feedNow()
        }
        // The weight LiveData observed in initData is what fills tvFeedWeight, and feedNow later
        // reads the feed amount back from that text.
        binding.feedSub.setOnClickListener {
            mViewModel?.sub()

        }
        binding.feedAdd.setOnClickListener {
            mViewModel?.add()

        }
        binding.constraintPlan.clickWithTrigger {
            device?.apply {
                // Copies the latest details status into device before choosing the plan screen.
                mViewModel?.deviceDetails?.value?.apply {
                    this@HomeWifiDeviceAct.device?.status = status
                }
                //根据设备区分 是否跳转 F15计划页面
                when (devModel) {
                    "F16" -> {
                        val intent = Intent(
                            this@HomeWifiDeviceAct,
                            F15FeedPlanActivity::class.java
                        )
                        intent.putExtra(F10HomeActivity.UID, this@HomeWifiDeviceAct.device?.devUid)
                        intent.putExtra("devModel", device?.devModel)
                        startActivity(intent)
                    }

                    "F19" -> {
                        val intent = Intent(
                            this@HomeWifiDeviceAct,
                            F15FeedPlanActivity::class.java
                        )
                        intent.putExtra(F10HomeActivity.UID, this@HomeWifiDeviceAct.device?.devUid)
                        intent.putExtra("devModel", device?.devModel)
                        startActivity(intent)
                    }
                    "DNS608","DNS609"-> {
                        val intent = Intent(
                            this@HomeWifiDeviceAct,
                            F05FeedPlanActivity::class.java
                        )
                        intent.putExtra(F10HomeActivity.UID, devUid)
                        startActivity(intent)
                    }

                    else -> {
                        val intent = Intent(
                            this@HomeWifiDeviceAct,
                            FeedPlanActivity::class.java
                        )
                        intent.putExtra(F10HomeActivity.UID, this@HomeWifiDeviceAct.device?.devUid)
                        startActivity(intent)
                    }
                }
            }
        }
        binding.constraintRecord.clickWithTrigger {
            //跳转记录
            val intent = Intent(this, F10FeedRecordActivity::class.java)
            intent.putExtra(
                AuthorizeActivity.DEVICECODE,
                device?.deviceCode
            )
            startActivity(intent)
        }
    }

    /**
     * Feeds only when isOnline returns true; a null view model counts as offline, which shows the
     * offline toast instead.
     */
    private fun feedNow() {
        if (mViewModel?.isOnline() == true) {
            try {
                // Text that does not parse as an Int throws NumberFormatException, which the catch
                // below absorbs, so no feed request is sent.
                val intFeed: Int = binding.tvFeedWeight.text.toString().toInt()
                //判断F05A
                device?.apply {
                    // DNS608 and DNS609 receive the shown amount unchanged with devUid; other
                    // models receive it multiplied by 10 with deviceCode and devModel, so a shown
                    // 3 is sent as 30.
                    if (devModel == "DNS609" || devModel == "DNS608") {
                        mViewModel?.feedNowF05(this@HomeWifiDeviceAct, intFeed, devUid, "0")
                    } else {
                        mViewModel?.feedNowLoading(
                            this@HomeWifiDeviceAct,
                            intFeed * 10,
                            deviceCode, "0", devModel
                        )
                    }
                }
            } catch (e: java.lang.Exception) {
            }
        } else {
            device?.apply {
                showTa(this@HomeWifiDeviceAct, devModel)
            }
        }
    }

    //离线
    private fun showTa(context: Activity, deviceMode: String?) {
        // Models F15, F16, F18 and F19 get one offline message; all other models, including a null
        // model, get another.
        when (deviceMode) {
            "F15", "F16", "F18", "F19" -> {
                ToastView.showNetWrong(context, LangComm.getString("lang_key_1142"))
            }

            else -> {
                ToastView.showNetWrong(context, LangComm.getString("lang_key_335"))
            }
        }
    }

    override fun onResume() {
        super.onResume()
       // Details are requested only after initFrag has resolved both device and deviceCode; a null
       // devModel is sent as an empty string.
       device?.apply {
           this@HomeWifiDeviceAct.deviceCode?.apply {
               mViewModel?.getDevDetails(
                   this@HomeWifiDeviceAct, this,
                   devModel ?: "", devUid
               )
           }
       }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the getDevDetails request made in onResume.
        mViewModel?.stopGetData()
    }

    override fun initData() {
        // 1.获取设备列表
        //2.获取设备信息
        // 3.吃粮状态获取
        mViewModel?.deviceDetails?.observe(this) {
            it.apply {
                // An empty name leaves the name already shown in place.
                if (!TextUtils.isEmpty(deviceName)) {
                    binding.tvDevName.text = deviceName
                }
                // A non-empty status triggers a new lookup in homeData using the same single-match
                // rule as initFrag, so device follows the list's current contents.
                if (!TextUtils.isEmpty(status)) {
                    val wifiList: ArrayList<HomeDevice>? = deviceVm.homeData.value
                    device = null
                    if (null != wifiList) {
                        // 只有唯一匹配的设备才会被选中
                        var isSetArchive = 0
                        for (i in wifiList.indices) {
                            val record = wifiList[i]
                            if (record.deviceCode == deviceCode) {
                                if (isSetArchive == 0) {
                                    isSetArchive = 1
                                    device = record
                                } else {
                                    device = null
                                    break
                                }
                            }
                        }
                    }
                    device?.apply {
                        // Stores the reported status on the resolved HomeDevice, which the plan
                        // click also reads.
                        status = it.status
                        // 当为F16 F19显示电量
                        if ("F16" == devModel || "F19" == devModel) {
                            AppLog.e("电量=== ${it.power}.....${it.chr}.....$status")
                            // The food status request here runs only when deviceCode is non-null
                            // and non-empty.
                            if (!TextUtils.isEmpty(this@HomeWifiDeviceAct.deviceCode)) {
                                this@HomeWifiDeviceAct.deviceCode?.apply {
                                    mViewModel?.getFoodStatus(this)
                                }
                            }
                            // Both battery bars get the same power value; only their visibility
                            // differs.
                            binding.itemBattery.setProgress(it.power)
                            binding.itemBatteryRed.setProgress(it.power)
                            // Power of 20 or less shows the red bar, so 20 shows red and 21 shows
                            // the normal bar.
                            if (it.power <= 20) {
                                binding.itemBatteryRed.visibility = View.VISIBLE
                                binding.itemBattery.visibility = View.GONE
                            } else {
                                binding.itemBatteryRed.visibility = View.GONE
                                binding.itemBattery.visibility = View.VISIBLE
                            }
                            // A chr value of 0 hides the charging indicator, and any other value
                            // shows it.
                            if (it.chr == 0) {
                                binding.batteryIng.visibility = View.GONE
                            } else {
                                binding.batteryIng.visibility = View.VISIBLE
                            }
                        }
                    }
                    AppLog.Loge("获取状态:home", "$it -- $status")
                    // Only the exact value "on" counts as online; any other non-empty status takes
                    // the else branch.
                    when (status) {
                        "on" -> {
                            binding.tvDeviceStatus.text =
                                LangComm.getString("lang_key_296")

                            binding.tvStatus.visibility = View.GONE

                            binding.ivVideo.setImageResource(R.mipmap.icon_home_video1)
                        }

                        else -> {
                            binding.tvStatus.visibility = View.GONE
                            binding.ivVideo.setImageResource(R.mipmap.icon_home_video2)
                            // devStatus is always 0 here, so only the zero-branch strings of
                            // setDevStatus are shown from this observer.
                            setDevStatus(
                                it.deviceMode, 0,
                                binding.tvDeviceStatus
                            )
                        }
                    }
                } else {
                    // An empty status is drawn the same way as an offline one.
                    binding.tvStatus.visibility = View.GONE
                    binding.ivVideo.setImageResource(R.mipmap.icon_home_video2)
                    setDevStatus(it.deviceMode, 0, binding.tvDeviceStatus)
                }
                // 吃粮状态获取
                setFoodStatus(it)
            }

        }
        mViewModel?.foodStatus?.observe(this) {
            AppLog.e("粮食状态==== " + AppUtils.parseObjToJsonStr(it))
            // A status of 1 sets the label text but keeps it hidden; any other value shows the
            // label.
            if (it.status == 1) {
                binding.tvFeedStatus.text = LangComm.getString("lang_key_298")
                binding.tvFeedStatus.visibility = View.GONE
            } else {
                binding.tvFeedStatus.text =
                    LangComm.getString("lang_key_299")
                binding.tvFeedStatus.visibility = View.VISIBLE
            }
        }
        mViewModel?.weight?.observe(this) {
            // This text is what feedNow parses as the feed amount.
            binding.tvFeedWeight.text = "$it"
        }
        mViewModel?.isLoading?.observe(this) {
            // Each loading event either shows the progress dialog with its message or dismisses
            // it.
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }

    }


    /**
     * A null argument changes nothing. Today's feed count is written only when feedPlanRecordData
     * is present.
     */
    private fun setFoodStatus(hd: DeviceDetailsBean?) {
        hd?.apply {
            //今日投喂次数==========
            feedPlanRecordData?.apply {
                binding.tvFeedNumber.text = "${todayPlanFeedCount}"
            }
            // 下次投喂时间======
            val df2: String

            // With no upcoming plan, both the time and the summary views show fixed placeholder
            // strings.
            if (null == nearFeederPlan) {
                binding.tvTime.text = LangComm.getString("lang_key_305")
                df2 = LangComm.getString("lang_key_315")
                binding.tvFeedWell.text = df2


            } else if (!TextUtils.isEmpty(nearFeederPlan?.feedTime)) {
                binding.tvTime.text = nearFeederPlan?.feedTime
                df2 = LangComm.getString("lang_key_304")
                // The summary is a format string filled with feedCount converted to text. A plan
                // whose feedTime is empty leaves both views unchanged.
                val mDf = String.format(df2, nearFeederPlan?.feedCount.toString())

                binding.tvFeedWell.text = mDf

            }
        }
    }

    /**
     * Delivered on the main thread, so finish can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeDevice(remove: RemoveDeviceBean) {
        // Finishes only when this screen has a non-empty code equal to the removed device's code.
        if (!TextUtils.isEmpty(deviceCode)) {
            remove.apply {

                if (devCode == deviceCode) {
                    this@HomeWifiDeviceAct.finish()
                }
            }
        }
    }

    /**
     * Models F15, F16, F18 and F19 use one pair of strings and all others use another pair; within
     * each pair, 0 picks the first and any other value picks the second.
     */
    private fun setDevStatus(devMode: String, devStatus: Int, textView: TextView) {
        when (devMode) {
            "F15", "F16", "F18", "F19" -> {
                if (devStatus == 0) {
                    textView.text = LangComm.getString("lang_key_1143")
                } else {
                    textView.text = LangComm.getString("lang_key_1144")
                }
            }

            else -> {
                when (devStatus) {
                    0 -> {
                        textView.text = LangComm.getString("lang_key_297")
                    }

                    else -> {
                        textView.text = LangComm.getString("lang_key_318")
                    }
                }
            }
        }

    }


}
