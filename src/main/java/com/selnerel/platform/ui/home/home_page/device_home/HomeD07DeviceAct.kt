/*
 * Shows and controls one D07 device, chosen by the "deviceCode" intent extra, by asking D07HomeVm
 * for pets, the bound pet, a status line and device details, and drawing each LiveData result into
 * the view binding. Every details update passes through setWaterLevel, setDeviceOn, setLed and
 * setFilter in turn. setWaterLevel sets the shortage flag that the water click handlers check.
 * ledOn and waterOn follow the last reported state so that each toggle sends the opposite value.
 * Data loading starts in onResume and stops in onStop, and EventBus events either reload the pet
 * or close the screen when its device is removed.
 */
package com.selnerel.platform.ui.home.home_page.device_home

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.D07DetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.GetPetBean
import com.selnerel.platform.bean.event_bus.RemoveDeviceBean
import com.selnerel.platform.databinding.HomeDeviceD07Binding
import com.selnerel.platform.ui.device.water_dispenser.D07FilterAct
import com.selnerel.platform.ui.device.water_dispenser.D07SetAct
import com.selnerel.platform.ui.home.home_page.vm.D07HomeVm
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeD07DeviceAct : BaseActivity<D07HomeVm, HomeDeviceD07Binding>() {

    /**
     * Holds "on" or "off". setLed overwrites it on each details update, and the LED click flips it
     * before sending.
     */
    var ledOn: String = "off"
    /**
     * Holds "on" or "off". setDeviceOn and offDevice set it from reported state, and the water
     * click flips it before sending.
     */
    var waterOn: String = "off"
    /**
     * Found once in initView. It stays null when the shared home list has no entry for the code,
     * and then the pet click does nothing.
     */
    var device: HomeDevice? = null
    var deviceCode: String? = null
    /**
     * True only when the last details show a powered device with waterLevelState "shortage". While
     * true, the water toggle and both mode clicks are ignored.
     */
    private var shortage = false

    override fun getViewBinding(layoutInflater: LayoutInflater): HomeDeviceD07Binding {
        return HomeDeviceD07Binding.inflate(layoutInflater)
    }

    override fun getViewModel(): D07HomeVm {
        return ViewModelProvider(this).get(D07HomeVm::class.java)
    }

    override fun initView() {
        setRegisterEventBus(true)
        // Same key as DEVICECODE, which this screen passes on to the activities it starts.
        deviceCode = intent.getStringExtra("deviceCode")
        mViewModel?.getPets(this)


        // The pet and status requests need a code; without one only getPets runs.
        deviceCode?.let {
            mViewModel?.getPet(this, it)
            mViewModel?.checkStatus(this, it)
        }


        if (!TextUtils.isEmpty(deviceCode)) {
            val list = deviceVm?.homeData?.value
            // singleOrNull gives null for zero matches and also for two or more, so a duplicated
            // code leaves device null.
            device = list?.singleOrNull { it.deviceCode == deviceCode }
            device?.let {
                // Sets the starting visibility only; the pet observer can show or hide the card
                // again later.
                binding.caPet.visibility = if (it.isOwner == 1) View.VISIBLE else View.GONE
            }
        }
    }

    override fun initLanguage() {
        binding.tvFilterTimesTag.text = LangComm.getString("lang_key_307")
        binding.tvLightTag.text = LangComm.getString("lang_key_180")
        binding.tvStop.text = LangComm.getString("lang_key_316")
        binding.tvSmart.text = LangComm.getString("lang_key_309")
        binding.tvNormal.text = LangComm.getString("lang_key_310")
    }

    override fun setClick() {
        binding.lay.raBack.clickWithTrigger { finish() }
        binding.lay.ivToSet.clickWithTrigger {
            if (!TextUtils.isEmpty(deviceCode)) {
                val intent = Intent(this, D07SetAct::class.java)
                intent.putExtra(DEVICECODE, deviceCode)
                startActivity(intent)
            }
        }
        binding.ivLed.clickWithTrigger {
            // Flips first and then sends the new value: from "off" this sends "on". The next
            // details update replaces ledOn with the reported value.
            ledOn = if (ledOn == "on") "off" else "on"
            deviceCode?.let { mViewModel?.setLed(this, ledOn, it) }
        }
        binding.ivD07On.clickWithTrigger {
            if (shortage) return@clickWithTrigger
            // Nothing is sent while shortage is true.
            waterOn = if (waterOn == "on") "off" else "on"
            deviceCode?.let { mViewModel?.setWater(this, waterOn, it) }
        }
        binding.ca2.clickWithTrigger {
            if (shortage) return@clickWithTrigger
            // Does nothing until details have loaded. Mode 2 is sent along with the current
            // waterVolume, unchanged; setDeviceOn shows any mode other than 1 as smart.
            mViewModel?.detailsBean?.value?.let {
                val water = it.waterVolume
                deviceCode?.let { it1 -> mViewModel?.setWaterMode(this, it1, 2, water) }
            }
        }
        binding.ca3.clickWithTrigger {
            if (shortage) return@clickWithTrigger
            // Sends mode 1, which setDeviceOn shows as normal, and keeps the current waterVolume.
            mViewModel?.detailsBean?.value?.let {
                val water = it.waterVolume
                deviceCode?.let { it1 -> mViewModel?.setWaterMode(this, it1, 1, water) }
            }
        }
        binding.caPet.clickWithTrigger {
            // Only an owner (isOwner == 1) can start pet binding; device is null when the home
            // list lookup failed.
            if (device?.isOwner == 1) {
                deviceCode?.let { it1 -> mViewModel?.toBindPet(this, it1) }
            }
        }
        binding.linearFilter.clickWithTrigger {
            // Starts even without a code, in which case the extra is null.
            val intent = Intent(this, D07FilterAct::class.java)
            intent.putExtra(DEVICECODE, deviceCode)
            startActivity(intent)
        }
    }

    override fun initData() {
        mViewModel?.status?.observe(this) {
            binding.tvStatus.text = it
        }

        // Each update redraws all four areas. setWaterLevel runs on every update, so shortage
        // always matches the latest report.
        mViewModel?.detailsBean?.observe(this) {
            val name = it.getDeviceName()
            if (!TextUtils.isEmpty(name)) {
                binding.lay.tvDevName.text = name
            }
            setWaterLevel(it)
            setDeviceOn(it)
            setLed(it)
            setFilter(it)
        }

        mViewModel?.isLoading()?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }

        // A null pet hides the card and shows placeholder text, even for an owner.
        mViewModel?.pet?.observe(this) {
            if (it != null) {
                binding.tvPetName.text = it.name
                binding.tvPetType.text = it.type
                binding.tvPetType.visibility = View.VISIBLE
                binding.caPet.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(it.portrait)) {
                    ImageUtil.getCircleImageToIv(this, binding.ivPet, it.portrait, R.mipmap.icon_default_pet)
                }
            } else {
                binding.tvPetName.text = LangComm.getString("lang_key_357")
                binding.tvPetType.visibility = View.GONE
                binding.caPet.visibility = View.GONE
            }
        }
    }

    /**
     * Checks run in order and any failure calls offDevice: status is empty or "off", water level
     * is "shortage", or waterStatus is empty or not "on". Example: status "on", level "less",
     * waterStatus "on", waterMode 2 lights smart mode and sets the second status label to smart.
     */
    private fun setDeviceOn(detailsBean: D07DetailsBean?) {
        if (detailsBean != null) {
            val waterLevelState = detailsBean.waterLevelState
            // Shown first so every powered state keeps it visible; only a powered-off device hides
            // it again below.
            binding.tvWaterStatus2.visibility = View.VISIBLE
            if (TextUtils.isEmpty(detailsBean.status) || detailsBean.status == "off") {
                offDevice()
                binding.tvWaterStatus2.visibility = View.GONE
            } else {
                if (waterLevelState == "shortage") {
                    offDevice()
                } else {
                    if (TextUtils.isEmpty(detailsBean.waterStatus)) {
                        offDevice()
                    } else {
                        if (detailsBean.waterStatus == "on") {
                            waterOn = "on"
                            binding.ivD07On.setImageResource(R.mipmap.icon_d07_on)
                            binding.tvStop.text = LangComm.getString("lang_key_316")
                            binding.tvStop.setTextColor(resources.getColor(R.color.c_3D84FE))
                            if (detailsBean.waterMode == 1) {
                                binding.ivD07NormalOn.setImageResource(R.mipmap.icon_normal_on)
                                binding.ivD07SmartOnf.setImageResource(R.mipmap.icon_smart_off)
                                binding.tvWaterStatus2.text = LangComm.getString("lang_key_310")
                                binding.tvWaterStatus2.setTextColor(resources.getColor(R.color.c_3D84FE))
                                binding.tvSmart.setTextColor(resources.getColor(R.color.c_5D6C88))
                                binding.tvNormal.setTextColor(resources.getColor(R.color.c_3D84FE))
                            } else {
                                binding.ivD07NormalOn.setImageResource(R.mipmap.icon_nomal_off)
                                binding.ivD07SmartOnf.setImageResource(R.mipmap.icon_smart_on)
                                binding.tvWaterStatus2.text = LangComm.getString("lang_key_309")
                                binding.tvWaterStatus2.setTextColor(resources.getColor(R.color.c_3D84FE))
                                binding.tvSmart.setTextColor(resources.getColor(R.color.c_3D84FE))
                                binding.tvNormal.setTextColor(resources.getColor(R.color.c_5D6C88))
                            }
                        } else {
                            offDevice()
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the on/off and both mode icons to their off images. Clearing waterOn means the next
     * toggle sends "on".
     */
    private fun offDevice() {
        waterOn = "off"
        binding.ivD07On.setImageResource(R.mipmap.icon_d07_off)
        binding.ivD07SmartOnf.setImageResource(R.mipmap.icon_smart_off)
        binding.ivD07NormalOn.setImageResource(R.mipmap.icon_nomal_off)
        binding.tvWaterStatus2.text = LangComm.getString("lang_key_313")
        binding.tvWaterStatus2.setTextColor(resources.getColor(R.color.c_5D6C88))
        binding.tvStop.text = LangComm.getString("lang_key_317")
        binding.tvStop.setTextColor(resources.getColor(R.color.c_5D6C88))
    }

    private fun setWaterLevel(detailsBean: D07DetailsBean?) {
        if (detailsBean != null) {
            val waterState = detailsBean.waterLevelState
            // Cleared on every update so the block lifts once the water level recovers.
            shortage = false
            if (TextUtils.isEmpty(detailsBean.status) || detailsBean.status == "off") {
                // A powered-off device shows "--" and shortage stays false.
                binding.tvWaterStatus.text = "--"
            } else {
                // An unknown state has no branch, so the earlier text stays on screen.
                when (waterState) {
                    "shortage" -> { // 缺水
                        shortage = true
                        binding.tvWaterStatus.text = LangComm.getString("lang_key_843")
                    }

                    "less" -> {
                        binding.tvWaterStatus.text = LangComm.getString("lang_key_842")
                    }

                    "moderate" -> { // 适量
                        binding.tvWaterStatus.text = LangComm.getString("lang_key_844")
                    }

                    "abundant" -> { // 充足
                        binding.tvWaterStatus.text = LangComm.getString("lang_key_841")
                    }
                }
            }
        }
    }

    private fun setLed(detailsBean: D07DetailsBean?) {
        if (detailsBean != null) {
            val on: String? = detailsBean.getLedStatus()
            // An empty LED value counts as off.
            if (TextUtils.isEmpty(on)) {
                binding.ivLed.setImageResource(R.mipmap.icon_off)
                ledOn = "off"
            } else {
                val led: String
                if (on == "on") {
                    binding.ivLed.setImageResource(R.mipmap.icon_on)
                    led = "on"
                } else {
                    binding.ivLed.setImageResource(R.mipmap.icon_off)
                    led = "off"
                }
                // Any value other than "on" is stored as "off".
                ledOn = led
            }
        }
    }

    private fun setFilter(detailsBean: D07DetailsBean?) {
        if (detailsBean != null) {
            var filterNum: Int = detailsBean.getFilterRemainderNum()
            // Negative counts are shown as zero; for example -3 becomes 0.
            if (filterNum < 0) {
                filterNum = 0
            }
            // The localized pattern must take one integer placeholder, or formatting fails.
            binding.tvTimes.text = String.format(LangComm.getString("lang_key_314"), filterNum)
        }
    }

    /**
     * Sticky, so a GetPetBean posted before this screen registered is still delivered and the pet
     * reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun reGetPet(get: GetPetBean) {
        deviceCode?.let { mViewModel?.getPet(this, it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  //第一步:声明一个共享方法,并在该方法上使用@Subscribe注解
    fun removeDevice(remove: RemoveDeviceBean) { //第二步:事件处理逻辑
        // With no code, no removal event can close this screen.
        if (!TextUtils.isEmpty(deviceCode)) {
            if (remove.devCode == deviceCode) {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is set before getData starts loading.
        mViewModel?.isOnResume = true
        deviceCode?.let { mViewModel?.getData(this, it) }
    }

    override fun onStop() {
        super.onStop()
        // Cleared together with stopGetData, so no loading runs while the screen is not visible.
        mViewModel?.isOnResume = false
        mViewModel?.stopGetData()
    }

    companion object {
        /**
         * Mutable key shared by the intents this screen builds.
         */
        var DEVICECODE: String = "deviceCode"
    }
}
