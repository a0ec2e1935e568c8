/*
 * Shows a device card with the device picture, the feed weight, today's planned feed count and the
 * next scheduled feed. initView hides the battery and status rows and asks the view model to load
 * data for the host activity. initData then binds three LiveData streams: device, weight and
 * deviceDetails. The device observer also stores the device in a field that the plan and record
 * click handlers read. The feed minus and plus buttons only call the view model; the new weight
 * comes back to the screen through the weight observer. The video button only shows a toast.
 */
package com.selnerel.platform.ui.home.unreal.ui.f11

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.HomeUnrealDeviceLayoutBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.home.add_device.home.AddDeviceActivity
import com.selnerel.platform.ui.home.unreal.vm.F11UnrealVm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm

class F11UnrealDeviceFrag : BaseFragment<F11UnrealVm, HomeUnrealDeviceLayoutBinding>() {

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): HomeUnrealDeviceLayoutBinding {
        return HomeUnrealDeviceLayoutBinding.inflate(inflater)
    }

    override fun getViewModel(): F11UnrealVm? {
        return ViewModelProvider(this).get(F11UnrealVm::class.java)
    }

    override fun initView() {
        if (binding != null) {
            // The battery row is always hidden on this card.
            binding.itemBatteryCons.setVisibility(View.GONE)
        }
        val activity = activity
        // getData needs an Activity; if the fragment is detached at this point, no data is
        // requested and none of the observers ever fire.
        if (activity != null) {
            mViewModel?.getData(activity)
        }

        // The device status label is fixed text, and tvStatus stays hidden even though
        // initLanguage fills in its text.
        binding.tvDeviceStatus.text= LangComm.getString("lang_key_296")
        binding.tvStatus.visibility=View.GONE
        binding.ivVideo.setImageResource(R.mipmap.icon_home_video1)
    }

    override fun initLanguage() {
        binding.tvFeed.text = LangComm.getString("lang_key_300")
        binding.tvPlan.text = LangComm.getString("lang_key_301")
        binding.tvRecord.text = LangComm.getString("lang_key_302")
        // The two strings are joined with no separator between them.
        binding.tvStatus.text = LangComm.getString("lang_key_335")+LangComm.getString("lang_key_354")
        binding.tvOutTag.text = LangComm.getString("lang_key_303")
        binding.tvUnit.text = LangComm.getString("lang_key_488")
        binding.tvFeedStatus.text = LangComm.getString("lang_key_298")
        binding.tvAdd.text = LangComm.getString("lang_key_187")

    }

    override fun setClick() {
        binding.ivVideo.clickWithTrigger {
            ToastView.showTrue(
                activity,
                LangComm.getString("lang_key_954")
            )
        }
        // These buttons do not update the text here; the view model changes the weight, and the
        // weight observer shows the new value.
        binding.feedSub.setOnClickListener { v -> mViewModel?.sub() }
        binding.feedAdd.setOnClickListener { v -> mViewModel?.add() }
        binding.constraintPlan.clickWithTrigger {
            // The plan screen opens only after the device observer has delivered a device; before
            // that, tapping does nothing.
            device?.let { hd ->
                val intent = Intent(activity, F11UnrealFeedPlanActivity::class.java)
                intent.putExtra(F10HomeActivity.Companion.UID, hd.devUid)
                startActivity(intent)
            }
        }
        binding.constraintRecord.clickWithTrigger {
            // Unlike the plan button, this one opens the record screen even when device is null,
            // and then passes a null device code.
            val intent = Intent(activity, F11UnrealFeedRecordActivity::class.java)
            intent.putExtra(AuthorizeActivity.Companion.DEVICECODE, device?.deviceCode)
            startActivity(intent)
        }
        binding.linearAdd.setOnClickListener {
            val i = Intent(activity, AddDeviceActivity::class.java)
            i.putExtra("type_name", "all_device")
            startActivity(i)
        }
    }

    /**
     * Set by the device observer and read by the plan and record click handlers.
     */
    var device: HomeDevice? = null
    override fun initData() {
        mViewModel?.device?.observe(this) { it ->
            device = it
            setDevicePic(it)
        }
        mViewModel?.weight?.observe(this) {
            // The value is shown through toString, so a weight of 12 appears as "12".
            binding.tvFeedWeight.text = it.toString() + ""
        }
        mViewModel?.deviceDetails?.observe(this) { it ->
            setFoodStatus(it)
        }
    }

    private fun setDevicePic(it: HomeDevice) {

        // DeviceModeUtils chooses the image resource from the device model.
        val pic: Int = DeviceModeUtils.getDevicePicByMode(it.getDevModel())
        binding.ivDevice.setImageResource(pic)
    }

    @SuppressLint("SetTextI18n")
    private fun setFoodStatus(hd: DeviceDetailsBean?) {
        // A null details value leaves every field showing its previous text.
        if (hd != null) {

            val feedPlanRecordData = hd.feedPlanRecordData
            if (feedPlanRecordData != null) {
                // The count changes only when record data is present; otherwise the old text
                // stays.
                binding.tvFeedNumber.text = feedPlanRecordData.todayPlanFeedCount.toString() + ""
            }
            val nearFeederPlan = hd.nearFeederPlan
            // With no upcoming plan, both the time and the status show fallback texts.
            if (nearFeederPlan == null) {
                binding.tvTime.text = LangComm.getString("lang_key_305")
                binding.tvFeedWell.text = LangComm.getString("lang_key_315")
            } else {
                // An empty feedTime leaves both views as they were. With a feedTime and a
                // feedCount of 2, the time is shown as given and "2" is put into the lang_key_304
                // format.
                if (!TextUtils.isEmpty(nearFeederPlan.feedTime)) {
                    binding.tvTime.text = nearFeederPlan.feedTime
                    binding.tvFeedWell.text = String.format(
                        LangComm.getString("lang_key_304"),nearFeederPlan.feedCount.toString()
                    )
                }

            }

        }
    }
}
