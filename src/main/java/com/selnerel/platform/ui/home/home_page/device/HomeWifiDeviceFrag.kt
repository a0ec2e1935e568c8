/*
 * Shows the home-page card for one Wi-Fi feeder. initFrag picks the device matching the inherited
 * deviceCode out of the shared home list. It then sets the picture, the battery row and the
 * food-status label by model, and starts model-specific requests. initData observes the view
 * model's details, food status, weight and loading data and redraws the card. Click handlers and
 * the EventBus subscriber branch on devModel to feed or open plan, record and settings screens.
 * initView registers with EventBus before initFrag runs. onResume asks for details only once
 * device is set, onStop stops the polling, and onDestroyView unregisters.
 */
package com.selnerel.platform.ui.home.home_page.device

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.DeviceInfo
import com.selnerel.platform.bean.FoodStatusBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.ToSetBean
import com.selnerel.platform.databinding.HomeDeviceLayout3Binding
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeWifiDeviceFrag : BaseFragment<HomeWifiDeviceVm, HomeDeviceLayout3Binding>() {
    /**
     * Stays null until initFrag finds a matching entry, and handlers below check it before using
     * it.
     */
    var device: HomeDevice? = null

    override fun getViewBinding(layoutInflater: LayoutInflater, container: ViewGroup?): HomeDeviceLayout3Binding {
        return HomeDeviceLayout3Binding.inflate(layoutInflater, container, false)
    }


    override fun getViewModel(): HomeWifiDeviceVm {
        // Scoping the provider to this fragment gives each fragment instance its own
        // HomeWifiDeviceVm.
        return ViewModelProvider(this)[HomeWifiDeviceVm::class.java]
    }

    override fun initView() {
        // Registering first lets toSetPage receive ToSetBean events; onDestroyView undoes this.
        setRegisterEventBus(true)
        initFrag()
    }

    override fun initLanguage() {
        binding.tvFeed.text = LangComm.getString("lang_key_300")
        binding.tvPlan.text = LangComm.getString("lang_key_301")
        binding.tvRecord.text = LangComm.getString("lang_key_302")
        // The two strings are joined directly with no separator.
        binding.tvStatus.text = LangComm.getString("lang_key_335") + LangComm.getString("lang_key_354")
        binding.tvOutTag.text = LangComm.getString("lang_key_303")
        binding.tvUnit.text = LangComm.getString("lang_key_488")
    }

    override fun initFrag() {
        // Hidden by default; only the F16 and F19 branches below show it again.
        binding?.itemBatteryCons?.visibility = View.GONE
        // singleOrNull returns null both when no entry matches and when two entries share the
        // code, so a duplicate code leaves device null and skips all setup below.
        val list = deviceVm.homeData.value as ArrayList<HomeDevice>?
        device =
            list?.singleOrNull { obj: HomeDevice -> obj.deviceCode == deviceCode }
        if (device != null) {
            setDevicePic(device!!)
            // The view model holds the same object, so status written into device later in
            // initData is also seen there.
            mViewModel?.device = device
            when (device!!.devModel) {
                "F16" -> binding.itemBatteryCons.visibility = View.VISIBLE
                "F19" -> binding.itemBatteryCons.visibility = View.VISIBLE
                else -> {}
            }
            val activity: Activity? = activity
            if (activity != null) {
                val devModel: String? = device!!.devModel
                // DNS608 and DNS609 get a separate online check keyed by devUid, which falls back
                // to an empty string when null.
                if ("DNS609" == devModel || "DNS608" == devModel) {
                    if (mViewModel != null) {
                        // 检查F05是否在线
                        val devUid: String = device?.devUid ?: ""
                        mViewModel!!.checkF05Online(activity, devUid)
                    }
                }
            }
            // F11, F11A and F13 hide the food label and never request food status from here; every
            // other model requests it by deviceCode.
            if (device!!.devModel == "F11" || device!!.devModel == "F11A" ||
                device!!.devModel == "F13"
            ) {
                //F11 无余食量
                binding.tvFeedStatus.visibility = View.GONE
            } else {
                binding.tvFeedStatus.visibility = View.VISIBLE
                mViewModel?.getFoodStatus(deviceCode)
            }
        }
    }

    /**
     * 展示设备的图片
     */
    private fun setDevicePic(device: HomeDevice) {
        // Maps the model string to a drawable resource id.
        val picByMode = DeviceModeUtils.getDevicePicByMode(device.devModel)
        binding.ivDevice.setImageResource(picByMode)

    }

    override fun setClick() {
        binding.ivVideo.clickWithTrigger { feedNow() }// 喂食
        // The amount shown in tvFeedWeight comes from the weight observer in initData, and feedNow
        // parses it back from that text.
        binding.feedSub.setOnClickListener { _ -> mViewModel?.sub() } //减量
        binding.feedAdd.setOnClickListener { _ -> mViewModel?.add() } //加量
        binding.constraintPlan.clickWithTrigger {
            if (device != null) {
                val bean: DeviceDetailsBean? = mViewModel?.deviceDetails?.value
                // Copies the last fetched status into device before choosing a plan screen.
                if (bean != null) device!!.status = bean.status
                var intent: Intent
                // F16/F19 go to F15FeedPlanActivity with uid and model, and DNS608/DNS609 go to
                // F05FeedPlanActivity with uid only. The early returns stop these models from also
                // reaching the default FeedPlanActivity below.
                when (device!!.devModel) {
                    "F16", "F19" -> {
                        intent = Intent(mContext, F15FeedPlanActivity::class.java)
                        intent.putExtra(F10HomeActivity.UID, device?.devUid)
                        intent.putExtra("devModel", device?.devModel)
                        startActivity(intent)
                        return@clickWithTrigger
                    }

                    "DNS608", "DNS609" -> {
                        intent = Intent(mContext, F05FeedPlanActivity::class.java)
                        intent.putExtra(F10HomeActivity.UID, device!!.devUid)
                        startActivity(intent)
                        return@clickWithTrigger
                    }

                }
                intent = Intent(mContext, FeedPlanActivity::class.java)
                intent.putExtra(F10HomeActivity.UID, device?.devUid)
                startActivity(intent)
            }
        }
        // Every model opens the same record screen, keyed by deviceCode.
        binding.constraintRecord.clickWithTrigger { v ->
            val intent = Intent(mContext, F10FeedRecordActivity::class.java)
            intent.putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
            startActivity(intent)
        }
    }

    /**
     * 喂食
     */
    private fun feedNow() {
        // When the view model does not report the device as online, the click does nothing.
        if (mViewModel?.isOnline() == true) {
            try {
                // If the text is not an integer, toInt throws and the catch block ends the click
                // without feeding.
                val servings = binding.tvFeedWeight.text.toString().toInt()
                val activity: Activity? = activity
                if (activity != null) {
                    val devModel: String = device?.devModel!!
                    // The DNS608/DNS609 family sends the shown number unchanged with devUid. Other
                    // models send it times ten with deviceCode and model, so a shown 3 is sent as
                    // 30.
                    if ("DNS609" == devModel || "DNS608" == devModel) {
                        if (mViewModel != null) mViewModel!!.feedNowF05(
                            activity,
                            servings,
                            device?.devUid!!,
                            "0",
                        )
                    } else {
                        if (mViewModel != null) mViewModel!!.feedNowLoading(
                            activity,
                            servings * 10,
                            device?.deviceCode!!,
                            "0",
                            devModel,
                        )
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val activity: Activity? = activity
        // Details are requested only after initFrag has found the device; a null model is sent as
        // an empty string.
        if (activity != null && device != null) {
            val devModel: String = device?.devModel ?: ""
            mViewModel?.getDevDetails(activity, deviceCode, devModel, device?.devUid!!)
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the getDevDetails call made in onResume.
        if (mViewModel != null) mViewModel!!.stopGetData()
    }


    override fun initData() {
        // A non-empty status is copied into device, and F16/F19 also refresh food status and the
        // battery row. Only the status "on" selects the first label and icon; any other value, an
        // empty status or a null bean selects the second.
        mViewModel?.deviceDetails?.observe(this) { bean: DeviceDetailsBean? ->
            if (bean != null && !TextUtils.isEmpty(bean.status)) {
                if (device != null) {
                    device!!.status = bean.status
                    if (device!!.devModel == "F16" || device!!.devModel == "F19") {
                        AppLog.e(
                            "电量=== " + bean.power + "....." + bean.chr + "....." + bean.status
                        )
                        if (deviceCode.isNotEmpty()) {
                            mViewModel?.getFoodStatus(deviceCode)
                        }
                        // Both bars get the same progress, so only visibility decides which one is
                        // seen.
                        binding.itemBattery.setProgress(bean.power)
                        binding.itemBatteryRed.setProgress(bean.power)
                        // With power 20 the red bar shows, and with 21 the normal bar shows.
                        if (bean.power <= 20) {
                            binding.itemBatteryRed.visibility = View.VISIBLE
                            binding.itemBattery.visibility = View.GONE
                        } else {
                            binding.itemBatteryRed.visibility = View.GONE
                            binding.itemBattery.visibility = View.VISIBLE
                        }
                        // A chr of 0 hides the charging mark, and any other value shows it.
                        if (bean.chr == 0) {
                            binding.batteryIng.visibility = View.GONE
                        } else {
                            binding.batteryIng.visibility = View.VISIBLE
                        }
                    }
                }
                AppLog.Loge("获取状态:home", "$bean -- " + bean.status)
                if (bean.status == "on") {
                    binding.tvDeviceStatus.text = LangComm.getString("lang_key_296")
                    // tvStatus is hidden in every branch of this observer.
                    binding.tvStatus.visibility = View.GONE
                    binding.ivVideo.setImageResource(R.mipmap.icon_home_video1)
                } else {
                    binding.tvDeviceStatus.text = LangComm.getString("lang_key_297")
                    binding.tvStatus.visibility = View.GONE
                    binding.ivVideo.setImageResource(R.mipmap.icon_home_video2)
                }
            } else {
                binding.tvDeviceStatus.text = LangComm.getString("lang_key_297")
                binding.tvStatus.visibility = View.GONE
                binding.ivVideo.setImageResource(R.mipmap.icon_home_video2)
            }
            // Runs for every emission, including a null bean, which setFoodStatus ignores.
            setFoodStatus(bean)
        }
        mViewModel?.foodStatus?.observe(this) { bean: FoodStatusBean ->
            AppLog.e("粮食状态==== " + AppUtils.parseObjToJsonStr(bean))
            // Status 1 sets the text but keeps the label hidden, and any other value shows it.
            if (bean.status == 1) {
                binding.tvFeedStatus.text = LangComm.getString("lang_key_298")
                binding.tvFeedStatus.visibility = View.GONE
            } else {
                binding.tvFeedStatus.text = LangComm.getString("lang_key_299")
                binding.tvFeedStatus.visibility = View.VISIBLE
            }
        }
        mViewModel?.weight?.observe(this) { integer: Int? ->
            binding.tvFeedWeight.text = integer.toString()
        }
        // Each loading state either shows the shared progress dialog with its message or dismisses
        // it.
        mViewModel?.isLoading?.observe(this) { it ->
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * 处理食物状态
     */
    private fun setFoodStatus(hd: DeviceDetailsBean?) {
        if (hd != null) {
            // Without a record, the previous count text stays on screen.
            val d: HomeDevice.FeederPlanRecord? = hd.feedPlanRecordData
            if (d != null) {
                binding.tvFeedNumber.text = d.todayPlanFeedCount.toString() + ""
            }
            val info: DeviceInfo.NearFeederPlan? = hd.nearFeederPlan
            // With no upcoming plan, both fields get placeholder strings. A plan with an empty
            // feedTime leaves both fields unchanged.
            if (info == null) {
                binding.tvTime.text = LangComm.getString("lang_key_305")
                binding.tvFeedWell.text = LangComm.getString("lang_key_315")
            } else {
                if (!TextUtils.isEmpty(info.feedTime)) {
                    binding.tvTime.text = info.feedTime
                    val string = LangComm.getString("lang_key_304")
                    // The localized template is filled with feedCount passed as a string argument.
                    val format = String.format(string, info.feedCount.toString())
                    binding.tvFeedWell.text = format
                }
            }
        }
    }

    /**
     * 推送到相应的设置(setting)页面
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toSetPage(toSet: ToSetBean) {
        // Events for other devices are ignored; only a matching deviceCode opens a screen.
        if (device != null && toSet.deviceCode == device!!.deviceCode) {
            var intent: Intent? = null
            // Models not listed here leave intent null, so apply is skipped and nothing opens.
            when (device!!.devModel) {
                "F11", "F13", "F16", "F19", "F03A", "F05A" -> intent =
                    Intent(mContext, F11SetActivity::class.java)

                "DNS608", "DNS609" -> intent = Intent(mContext, F05SetAct::class.java)
            }
            intent?.apply {
                // Passes the current details snapshot, which may be null, along with devUid.
                putExtra(F10HomeActivity.DETAILS, mViewModel?.deviceDetails?.value as Serializable?)
                putExtra(F10HomeActivity.UID, device!!.devUid)
                startActivity(this)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters only when initView's registration is still in place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
