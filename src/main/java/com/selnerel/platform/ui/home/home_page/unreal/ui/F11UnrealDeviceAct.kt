/*
 * Shows the feeder screen for an unreal device and routes its taps to other activities. initView
 * asks the view model to load data. initData observes three view-model values with this activity
 * as lifecycle owner: the device, the feed weight and the device details. The device observer also
 * stores the device in the device field, which the settings and plan taps need before they do
 * anything. The feed minus and plus taps go straight to the view model, and the weight observer
 * shows the new value.
 */
package com.selnerel.platform.ui.home.home_page.unreal.ui

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.HomeUnrealDeviceActBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.f05.F05SetAct
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.home.add_device.home.AddDeviceActivity
import com.selnerel.platform.ui.home.unreal.ui.f11.F11UnrealFeedPlanActivity
import com.selnerel.platform.ui.home.unreal.ui.f11.F11UnrealFeedRecordActivity
import com.selnerel.platform.ui.home.unreal.ui.f11.F11UnrealSetActivity
import com.selnerel.platform.ui.home.unreal.vm.F11UnrealVm
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import java.io.Serializable

class F11UnrealDeviceAct : BaseActivity<F11UnrealVm, HomeUnrealDeviceActBinding>() {

    /**
     * Stays null until the view model's device value first arrives, so the settings and plan taps
     * do nothing before then.
     */
    var device: HomeDevice? =null
    var deviceCode:String?=null

    override fun getViewBinding(layoutInflater: LayoutInflater): HomeUnrealDeviceActBinding {
        return HomeUnrealDeviceActBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): F11UnrealVm {
        return ViewModelProvider(this)[F11UnrealVm::class.java]
    }

    override fun initView() {
        binding?.itemBatteryCons?.visibility= View.GONE

        // Starts loading; the results reach the screen only through the observers registered in
        // initData.
        mViewModel?.getData(this)

        binding.tvDeviceStatus.text= LangComm.getString("lang_key_296")

        binding.tvStatus.visibility=View.GONE
        binding.ivVideo.setImageResource(R.mipmap.icon_home_video1)
    }

    override fun initLanguage() {
        binding.tvFeed.text=LangComm.getString("lang_key_300")

        binding.tvPlan.text=LangComm.getString("lang_key_301")
        binding.tvRecord.text=LangComm.getString("lang_key_302")

        // Joins two language strings with no separator between them.
        binding.tvStatus.text=LangComm.getString("lang_key_335")+LangComm.getString("lang_key_354")
        binding.tvOutTag.text=LangComm.getString("lang_key_303")
        binding.tvUnit.text=LangComm.getString("lang_key_488")

        binding.tvFeedStatus.text=LangComm.getString("lang_key_298")

        binding.tvAdd.text= LangComm.getString("lang_key_187")
    }

    override fun setClick() {

        binding.raBack.clickWithTrigger {
            finish()
        }
        binding.ivToSet.clickWithTrigger {
            // Leaves the tap without navigating if no device has been observed yet.
            val d=device ?:return@clickWithTrigger
            val intent= Intent()
            val role = d.devModel
            // pick the settings screen by device model
            role?.let {
                // F11, F13, F16, F19, F03A and F05A open F11UnrealSetActivity, while DNS608 and
                // DNS609 open F05SetAct.
                when (it) {
                    "F11" ->{
                        intent.setClass(this, F11UnrealSetActivity::class.java)
                    }
                    "F13" ->{
                        intent.setClass(this, F11UnrealSetActivity::class.java)
                    }
                    "F16" ->{
                        intent.setClass(this, F11UnrealSetActivity::class.java)
                    }
                    "F19" ->{
                        intent.setClass(this, F11UnrealSetActivity::class.java)
                    }
                    "F03A" ->{
                        intent.setClass(this, F11UnrealSetActivity::class.java)
                    }
                    "F05A" ->{
                        intent.setClass(this, F11UnrealSetActivity::class.java)
                    }
                    "DNS608" ->{
                        intent.setClass(this, F05SetAct::class.java)
                    }
                    "DNS609" ->{
                        intent.setClass(this, F05SetAct::class.java)
                    }
                }
            }
            // Sends the details currently held by the view model as a Serializable extra, which is
            // null if none have been observed.
            intent.putExtra(F10HomeActivity.DETAILS,mViewModel?.deviceDetails?.value as Serializable?)
            intent.putExtra(F10HomeActivity.UID,d.devUid)
            startActivity(intent)
        }

        binding.ivVideo.clickWithTrigger {
            // The video button only shows a toast and opens no screen.
            ToastView.showTrue(this, LangComm.getString("lang_key_954"))
        }

        binding.feedSub.setOnClickListener {
            // The weight changed by sub and add comes back through the weight observer in
            // initData.
            mViewModel?.sub()
        }

        binding.feedAdd.setOnClickListener {
            mViewModel?.add()
        }

        binding.constraintPlan.clickWithTrigger {
            // The plan screen opens only once a device is known, and gets that device's uid.
            device?.let {
                val intent= Intent(this, F11UnrealFeedPlanActivity::class.java)
                intent.putExtra(F10HomeActivity.UID,it.devUid)
                startActivity(intent)
            }

        }

        binding.constraintRecord.clickWithTrigger {
            val intent= Intent(this, F11UnrealFeedRecordActivity::class.java)
            // Unlike the plan tap, this opens the record screen even with no device, and then the
            // device code extra is null.
            intent.putExtra(AuthorizeActivity.DEVICECODE,device?.deviceCode)
            startActivity(intent)
        }

        binding.linearAdd.setOnClickListener {
            val intent = Intent(this, AddDeviceActivity::class.java)
            // The "all_device" type name is passed to the add-device screen as it stands.
            intent.putExtra("type_name", "all_device")
            startActivity(intent)
        }

    }

    override fun initData() {

        mViewModel?.device?.observe(this){
            // Caches the device for the click handlers before the picture is drawn.
            device =it
            setDevicePic(it)
            // The name shown is a fixed language string, not a field of the device.
            binding.tvDevName.text=LangComm.getString("lang_key_915")
        }

        mViewModel?.weight?.observe(this){
            // Shows the weight through toString with no unit; the unit is a separate label.
            binding.tvFeedWeight.text=it.toString()
        }

        mViewModel?.deviceDetails?.observe(this){
            setFoodStatus(it)
        }
    }

    private fun setDevicePic(nd: HomeDevice) {
        val model = nd.devModel
        // The image comes from the device model, so devices of the same model share a picture.
        val resPic = DeviceModeUtils.getDevicePicByMode(model)
        binding.ivDevice.setImageResource(resPic)
    }

    /**
     * Null details leave every view unchanged. With no nearest plan, the time and count fall back
     * to placeholder texts. A plan with an empty feedTime also leaves the old texts in place.
     */
    private fun setFoodStatus(hd: DeviceDetailsBean?) {
        hd?.let {
            hd.feedPlanRecordData?.let {feedData->
                binding.tvFeedNumber.text=feedData.todayPlanFeedCount.toString()
            }
            var plan=hd.nearFeederPlan
            if (plan==null){
                binding.tvTime.text =LangComm.getString("lang_key_305")
                binding.tvFeedWell.text = LangComm.getString("lang_key_315")
            }else{
                if (!TextUtils.isEmpty(plan.feedTime)){
                    binding.tvTime.text =plan.feedTime
                    // The plan's feedCount is inserted as text into the format string; for
                    // example, a count of 3 fills its placeholder with "3".
                    binding.tvFeedWell.text= String.format(LangComm.getString("lang_key_304"),plan.feedCount.toString())
                }
            }
        }
    }
}
