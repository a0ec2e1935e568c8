/*
 * Drives the home screen for a single D07 water device. initView asks the view model to load the
 * details, and initData observes them. Each emitted D07DetailsBean redraws the water level, pump
 * and mode state, LED and filter count. Clicks send LED, pump and mode commands through the view
 * model, using the local ledOn/waterOn strings and the shortage flag. Each later details update
 * overwrites those fields, so the screen follows what the device reports rather than what was last
 * tapped.
 */
package com.selnerel.platform.ui.home.unreal.ui.d07

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.bean.D07DetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.HomeDeviceUnrealD07Binding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.add_device.home.AddDeviceActivity
import com.selnerel.platform.ui.home.unreal.vm.D07UnrealHomeVm
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class HomeD07DeviceFrag : BaseFragment<D07UnrealHomeVm, HomeDeviceUnrealD07Binding>() {

    companion object {
        var DEVICECODE = "deviceCode"
    }

    /**
     * Holds "on" or "off". It is flipped before the LED request is sent, and setLed resets it from
     * ledStatus on each details update.
     */
    var ledOn = "off"
    /**
     * Holds "on" or "off". It is flipped by the pump click, set to "on" by setDeviceOn, and set
     * back to "off" by offDevice.
     */
    var waterOn = "off"
    /**
     * Taken from the "device" argument in initView. It stays null when the arguments or that key
     * are absent.
     */
    var device: HomeDevice? = null
    /**
     * True only after an update whose status is neither empty nor "off" and whose waterLevelState
     * is "shortage". While true, the pump and mode taps do nothing.
     */
    private var shortage = false
    override fun getViewBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): HomeDeviceUnrealD07Binding {
        return HomeDeviceUnrealD07Binding.inflate(inflater, viewGroup, false)
    }

    override fun getViewModel(): D07UnrealHomeVm? {
        // Uses the fragment as the ViewModelStoreOwner, so the view model lives as long as this
        // fragment.
        return ViewModelProvider(this).get(D07UnrealHomeVm::class.java)
    }

    override fun initView() {
        binding.caPet.visibility= View.GONE
        device = arguments?.getSerializable("device") as HomeDevice?
        activity?.let { mViewModel?.getData(it) }

    }

    override fun initLanguage() {

        binding.tvFilterTimesTag.text = LangComm.getString("lang_key_307")
        binding.tvLightTag.text = LangComm.getString("lang_key_180")
        binding.tvStop.text = LangComm.getString("lang_key_316")
        binding.tvSmart.text = LangComm.getString("lang_key_309")
        binding.tvNormal.text = LangComm.getString("lang_key_310")
        binding.tvAdd.text = LangComm.getString("lang_key_187")
        binding.tvStatus.text = LangComm.getString("lang_key_296")
    }

    override fun setClick() {
        binding.ivLed.clickWithTrigger {
            // Toggles before the request, so a tap from "off" sends "on". If the device reports
            // otherwise, the next details update restores the real value through setLed.
            ledOn = if (ledOn == "on") "off" else "on"
            activity?.let { mViewModel?.setLed(it, ledOn, deviceCode) }
        }
        binding.ivD07On.clickWithTrigger {
            // The pump can't be started while the reported water level is shortage.
            if (shortage)
                return@clickWithTrigger
            waterOn = if (waterOn == "on") "off" else "on"
            activity?.let { mViewModel?.setWater(it, waterOn, deviceCode) }
        }
        binding.ca2.clickWithTrigger {
            if (shortage)
                return@clickWithTrigger
            activity?.let {
                // A mode is sent only when the latest details carry a non-null waterVolume. That
                // volume is passed back unchanged along with mode 2.
                mViewModel?.detailsBean?.value?.waterVolume?.let { volume ->
                    mViewModel?.setWaterMode(it, deviceCode, 2, volume)
                }
            }

        }

        binding.ca3.clickWithTrigger {
            if (shortage)
                return@clickWithTrigger
            activity?.let {
                // ca3 sends mode 1, which setDeviceOn shows as the normal mode. ca2's mode 2 falls
                // into the smart branch there.
                mViewModel?.detailsBean?.value?.waterVolume?.let { volume ->
                    mViewModel?.setWaterMode(it, deviceCode, 1, volume)
                }
            }
        }
        binding.linearFilter.clickWithTrigger {
            // The filter row only shows a toast and sends no request.
            ToastView.centerShow(mContext,LangComm.getString("lang_key_1080"))
        }
        binding.linearAdd.setOnClickListener {
            val intent=Intent(activity,AddDeviceActivity::class.java)
            // The "type_name" extra set to "all_device" tells AddDeviceActivity which list to
            // open.
            intent.putExtra("type_name","all_device")
            startActivity(intent)
        }


    }

    override fun initData() {

        // Every emission redraws all four sections. setWaterLevel also refreshes the shortage flag
        // that the click handlers read.
        mViewModel?.detailsBean?.observe(this@HomeD07DeviceFrag) { bean ->
            setWaterLevel(bean)
            setDeviceOn(bean)
            setLed(bean)
            setFilter(bean)
        }
        // Shows the progress dialog with loading.msg while loading.show is true, and dismisses it
        // otherwise.
        mViewModel?.isLoading?.observe(this) { loading ->
            if (loading.show) {
                mProgressDialog.showProgress(loading.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * Checks in order. Empty or "off" status turns everything off and hides the mode label. A
     * "shortage" level turns it off but keeps the label visible. An empty waterStatus turns it
     * off. "on" shows the running mode. Any other waterStatus also turns it off.
     */
    private fun setDeviceOn(detailsBean: D07DetailsBean?) {
        detailsBean?.let {
            val waterStatusLevel = detailsBean.waterLevelState
            binding.tvWaterStatus2.visibility = View.VISIBLE
            if (TextUtils.isEmpty(detailsBean.status) || detailsBean.status == "off") {
                offDevice()
                binding.tvWaterStatus2.visibility = View.GONE
                return
            }
            if (waterStatusLevel=="shortage"){
                offDevice()
                return
            }
            val waterStatus = detailsBean.waterStatus
            if (TextUtils.isEmpty(waterStatus)) {
                offDevice()
                return
            }
            if (waterStatus == "on") {
                waterOn = "on"
                binding.ivD07On.setImageResource(R.mipmap.icon_d07_on)
                binding.tvStop.text = LangComm.getString("lang_key_316")
                binding.tvStop.setTextColor(
                    resources.getColor(
                        R.color.c_3D84FE
                    )
                )
                // A waterMode of 1 highlights normal. Any other value, such as 2, highlights
                // smart.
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

    /**
     * Resets waterOn so the next pump tap sends "on". It also dims both mode icons and sets the
     * status texts to their stopped strings.
     */
    private fun offDevice() {
        waterOn = "off"
        binding.ivD07On.setImageResource(R.mipmap.icon_d07_off)

        binding.ivD07SmartOnf.setImageResource(R.mipmap.icon_smart_off)
        binding.ivD07NormalOn.setImageResource(R.mipmap.icon_nomal_off)

        binding.tvWaterStatus2.text = LangComm.getString("lang_key_313")
        binding.tvWaterStatus2.setTextColor(resources.getColor(R.color.c_5D6C88))

        binding.tvStop.text = LangComm.getString("lang_key_317")
        binding.tvStop.setTextColor(
            resources.getColor(R.color.c_5D6C88)
        )

    }

    /**
     * Writes the level text and decides the shortage flag that gates the pump and mode clicks.
     */
    private fun setWaterLevel(details: D07DetailsBean?) {
        details?.let {
            val waterStatusLevel = details.waterLevelState
            // Cleared first, so the flag drops as soon as a later update reports another level.
            // While the device is off, the flag stays false, so the pump tap still sends requests.
            shortage = false
            if (TextUtils.isEmpty(details.status) || details.status == "off") {
                //未开机
                binding.tvWaterStatus.text = "--"
                return
            }
            // A null level, or one not among the four handled values, leaves the previous text on
            // screen.
            waterStatusLevel?.let {
                when (waterStatusLevel) {
                    "abundant" -> {
                        binding.tvWaterStatus.text = LangComm.getString("lang_key_841")

                    }
                    "less" -> {
                        binding.tvWaterStatus.text = LangComm.getString("lang_key_842")

                    }
                    "moderate" -> {
                        binding.tvWaterStatus.text = LangComm.getString("lang_key_844")

                    }
                    "shortage" -> {
                        shortage = true
                        binding.tvWaterStatus.text = LangComm.getString("lang_key_843")

                    }
                }
            }

        }

    }

    private fun setLed(details: D07DetailsBean?) {
        details?.let {
            val ledStatus = details.ledStatus
            // A null or empty ledStatus counts as off, and so does any value other than "on".
            if (TextUtils.isEmpty(ledStatus)) {
                binding.ivLed.setImageResource(R.mipmap.icon_off)
                ledOn = "off"
                return
            }
            if (ledStatus == "on") {
                binding.ivLed.setImageResource(R.mipmap.icon_on)
                ledOn = "on"
            } else {
                binding.ivLed.setImageResource(R.mipmap.icon_off)
                ledOn = "off"
            }
        }
    }

    private fun setFilter(details: D07DetailsBean?) {
        details?.let {
            val filterRemainderNum = details.filterRemainderNum
            var remain = 0
            // Negative counts are shown as 0. For example, -1 shows 0 and 5 shows 5.
            if (filterRemainderNum >= 0)
                remain = filterRemainderNum
            // The localized template receives the count as an Int argument to String.format.
            binding.tvTimes.text = String.format(LangComm.getString("lang_key_314"), remain)
        }

    }
}
