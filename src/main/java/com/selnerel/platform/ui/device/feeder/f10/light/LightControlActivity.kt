/*
 * Shows and changes a feeder device's light: on/off, one of three modes (steady single color,
 * breathing single color, multi-color), and the single color picked from a seven-swatch palette.
 * initView reads the device code from the intent, requests device details through the view model,
 * and builds the swatch lists and the three-entry mode table in setView; setClick iterates views2
 * and indexes lightControl, so it needs initView to have run first. Taps only send requests
 * through the view model, and the screen is redrawn when deviceDetails emits, in setLightStatus,
 * which restores lightOn, lightMode and the selected mode entry. Swatch colors travel from
 * setViewColor to the tap handler as view tags.
 */
package com.selnerel.platform.ui.device.feeder.f10.light

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.LedDTO
import com.selnerel.platform.bean.LightShowBean
import com.selnerel.platform.databinding.ActLightControlBinding
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.device.feeder.vm.LightControlVm
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.LightUtils
import com.selnerel.platform.utils.clickWithTrigger

class LightControlActivity : BaseActivity<LightControlVm, ActLightControlBinding>() {
    /**
     * Only setLightStatus assigns this, so it mirrors the last reported ledStatus; the switch tap
     * sends the opposite of it rather than flipping it locally.
     */
    var lightOn: Boolean = false
    /**
     * Mode string of the in-use LED entry, sent along with every color change request.
     */
    var lightMode: String = "single"
    var deviceCode: String? = null
    /**
     * Seven ring containers (raC1..raC7) whose background marks the chosen color; same index order
     * as views2 and the palette.
     */
    private lateinit var views: ArrayList<View>
    /**
     * Seven swatch views (viewC1..viewC7) that are tinted, tagged with their color and made
     * clickable.
     */
    private lateinit var views2: ArrayList<View>
    /**
     * Fixed table built in setView: index 0 is light/single, 1 is flow/single, 2 is flow/mult;
     * setClick and setLightStatus rely on these indexes.
     */
    private lateinit var lightControl: ArrayList<LightShowBean>

    override fun getViewBinding(layoutInflater: LayoutInflater): ActLightControlBinding {
        return ActLightControlBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): LightControlVm {
        return ViewModelProvider(this@LightControlActivity)[LightControlVm::class.java]
    }

    override fun initView() {
        intent?.let {
            deviceCode = it.getStringExtra(AuthorizeActivity.DEVICECODE)
        }
        deviceCode?.let {
            mViewModel?.getDeviceDetails(this, it)
            // singleOrNull gives null when no home entry or more than one entry has this code, so
            // devModel is then passed as null.
            val device = deviceVm.homeData.value?.singleOrNull {
                it.deviceCode == deviceCode
            }
            binding.ivDevice.setImageResource(
                DeviceModeUtils.getDevicePicByMode(device?.devModel)
            )
        }
        // Runs even without a device code, so the lists are always initialized before setClick
        // uses them.
        setView()
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_688")
        binding.tvLight.text = LangComm.getString("lang_key_180")
        binding.tvSingle.text = LangComm.getString("lang_key_181")
        binding.tvPm.text = LangComm.getString("lang_key_186")
        binding.tvSingleBreathe.text = LangComm.getString("lang_key_182")
        binding.tvLightHint.text = LangComm.getString("lang_key_178")

    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        // The UI does not change here; it updates only when new details arrive and setLightStatus
        // redraws it.
        binding.raLight.clickWithTrigger {
            if (lightOn) {
                deviceCode?.let {
                    mViewModel?.setLightStatus(this@LightControlActivity, it, "off")
                }
            } else {
                deviceCode?.let {
                    mViewModel?.setLightStatus(this@LightControlActivity, it, "on")
                }
            }
        }
        // A swatch tap sends a color only when exactly one mode entry is selected; with none or
        // several selected, singleOrNull yields null and nothing is sent.
        views2.forEach {
            it.clickWithTrigger { v ->
                val mode = lightControl.singleOrNull { lit ->
                    lit.isSelect
                }
                if (mode != null) {
                    // Colors cannot be picked in multi-color mode
                    if (mode.ledStatus == "mult") return@clickWithTrigger
                    // An entry is selected only right after setViews has tinted and tagged the
                    // swatches, so the tag holds the Int color by this point.
                    val color = v.tag as Int
                    deviceCode?.let {
                        mViewModel?.setLightColor(
                            this@LightControlActivity,
                            it,
                            mode.ledStatus,
                            lightMode,
                            color
                        )
                    }
                }

            }
        }
        // Each mode button sends the ledStatus and mode of its fixed lightControl entry (0, 1, 2
        // for single, breathe, multi).
        binding.raSingle.clickWithTrigger {
            deviceCode?.let {
                mViewModel?.setLightMode(
                    this@LightControlActivity,
                    it,
                    lightControl[0].ledStatus,
                    lightControl[0].mode
                )
            }
        }
        binding.raSingleBreathe.clickWithTrigger {
            deviceCode?.let {
                mViewModel?.setLightMode(
                    this@LightControlActivity,
                    it,
                    lightControl[1].ledStatus,
                    lightControl[1].mode
                )
            }
        }
        binding.raPm.clickWithTrigger {
            deviceCode?.let {
                mViewModel?.setLightMode(
                    this@LightControlActivity,
                    it,
                    lightControl[2].ledStatus,
                    lightControl[2].mode
                )
            }
        }
    }

    override fun initData() {
        // Null emissions are ignored, so the previous state stays on screen.
        mViewModel?.deviceDetails?.observe(this) {
            if (it != null) {
                setLightStatus(it)
            }
        }
        // The shared loading state drives the progress dialog shown during requests.
        mViewModel?.isLoading()?.observe(this@LightControlActivity) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * With an empty or null ledStatus, lightOn keeps its old value and the switch is not redrawn;
     * any non-empty value other than "on" counts as off. All three mode buttons are then drawn
     * plain and every selection is cleared before the in-use entries are reapplied.
     */
    private fun setLightStatus(deviceDetailsBean: DeviceDetailsBean) {
        if (!TextUtils.isEmpty(deviceDetailsBean.ledStatus)) {
            if (deviceDetailsBean.ledStatus == "on") {
                lightOn = true
                binding.ivLight.setImageResource(R.mipmap.icon_light_on)
                binding.raLight.setBackgroundResource(R.drawable.radius15_3d84fe)
                binding.tvLight.setTextColor(resources.getColor(R.color.c_3D84FE))
            } else {
                binding.ivLight.setImageResource(R.mipmap.icon_light_off)
                binding.raLight.setBackgroundResource(R.drawable.radius15_f5f5f5)
                binding.tvLight.setTextColor(resources.getColor(R.color.c_5D6C88))
                lightOn = false
            }
        }
        setTopView(
            false,
            binding.raSingle,
            binding.ivSingle,
            binding.tvSingle,
            R.mipmap.icon_single_on,
            R.mipmap.icon_single_off
        )
        setTopView(
            false,
            binding.raSingleBreathe,
            binding.ivSingleBreathe,
            binding.tvSingleBreathe,
            R.mipmap.icon_single_breathe_on,
            R.mipmap.icon_single_breathe_off
        )
        setTopView(
            false,
            binding.raPm,
            binding.ivPm,
            binding.tvPm,
            R.mipmap.icon_pm_on,
            R.mipmap.icon_pm_off
        )
        lightControl.forEach {
            it.isSelect = false
        }
        val lights = deviceDetailsBean.led
        // Fallback palette, read before the null check on led, so ledDefault itself must be
        // present.
        val ledDefault = deviceDetailsBean.ledDefault.multValue
        if (lights != null) {
            // Every entry with isUseStatus is applied in order: "single" with mode "light" selects
            // index 0, "single" with any other mode selects index 1, and any other ledStatus
            // selects index 2. If several are in use, the last one decides lightMode and the
            // swatches, and several entries end up selected.
            for (light in lights) {
                if (light.isUseStatus) {
                    lightMode = light.mode
                    if (light.ledStatus == "single") {
                        if (light.mode == "light") {
                            // When the light is off, the button of the active mode keeps the plain
                            // look, but its entry is still marked selected.
                            setTopView(
                                lightOn,
                                binding.raSingle,
                                binding.ivSingle,
                                binding.tvSingle,
                                R.mipmap.icon_single_on,
                                R.mipmap.icon_single_off
                            )
                            setViews(light, ledDefault)
                            lightControl[0].isSelect = true
                        } else {
                            setTopView(
                                lightOn,
                                binding.raSingleBreathe,
                                binding.ivSingleBreathe,
                                binding.tvSingleBreathe,
                                R.mipmap.icon_single_breathe_on,
                                R.mipmap.icon_single_breathe_off
                            )
                            setViews(light, ledDefault)
                            lightControl[1].isSelect = true
                        }
                    } else {
                        setTopView(
                            lightOn,
                            binding.raPm,
                            binding.ivPm,
                            binding.tvPm,
                            R.mipmap.icon_pm_on,
                            R.mipmap.icon_pm_off
                        )
                        setViews(light, ledDefault)
                        lightControl[2].isSelect = true
                    }
                }
            }
        }
    }

    /**
     * Styles one mode button as highlighted (background, on icon, text color) when lightOn is
     * true, otherwise as plain with the off icon.
     */
    private fun setTopView(
        lightOn: Boolean,
        ra: RelativeLayout,
        iv: ImageView,
        tv: TextView,
        imgResOn: Int,
        imgResOff: Int
    ) {
        if (lightOn) {
            ra.setBackgroundResource(R.drawable.radius15_d8e6ff)
            iv.setImageResource(imgResOn)
            tv.setTextColor(resources.getColor(R.color.c_3D84FE))
        } else {
            ra.setBackgroundResource(R.drawable.radius15_f5f5f5)
            iv.setImageResource(imgResOff)
            tv.setTextColor(resources.getColor(R.color.c_5D6C88))
        }
    }

    /**
     * The order of the adds fixes the index mapping between rings, swatches and palette entries
     * used by setViews.
     */
    private fun setView() {
        views = ArrayList()
        views2 = ArrayList()
        views.add(binding.raC1)
        views.add(binding.raC2)
        views.add(binding.raC3)
        views.add(binding.raC4)
        views.add(binding.raC5)
        views.add(binding.raC6)
        views.add(binding.raC7)

        views2.add(binding.viewC1)
        views2.add(binding.viewC2)
        views2.add(binding.viewC3)
        views2.add(binding.viewC4)
        views2.add(binding.viewC5)
        views2.add(binding.viewC6)
        views2.add(binding.viewC7)
        // Insertion order must stay light/single, flow/single, flow/mult to match the hard-coded
        // indexes 0..2.
        lightControl = ArrayList()
        var name = LangComm.getString("lang_key_181")
        setControlData("light", "single", name)
        name = LangComm.getString("lang_key_182")
        setControlData("flow", "single", name)
        name = LangComm.getString("lang_key_186")
        setControlData("flow", "mult", name)
    }

    private fun setControlData(mode: String, ledStatus: String, modeName: String) {
        val lightShowBean = LightShowBean()
        lightShowBean.mode = mode
        lightShowBean.ledStatus = ledStatus
        lightShowBean.modeName = modeName
        lightControl.add(lightShowBean)
    }

    /**
     * Clears every ring marker before setViews marks the current color.
     */
    private fun setBackDefault() {
        views.forEach {
            it.setBackgroundColor(resources.getColor(R.color.transparent))
        }
    }

    /**
     * If light.multValue has five entries, the default palette is used instead, which then needs
     * at least seven entries or the indexing below throws.
     */
    private fun setViews(light: LedDTO, ledDefaults: Array<String?>) {
        // Use the light's own palette when it covers all seven color views, otherwise the default one
        val multValues: Array<String?>
        if (light.multValue.size >= 7) {
            multValues = light.multValue
        } else {
            multValues = ledDefaults
        }
        val singleValue = light.singleValue
        setViewColor(binding.viewC1, LightUtils.getColor(multValues[0]))
        setViewColor(binding.viewC2, LightUtils.getColor(multValues[1]))
        setViewColor(binding.viewC3, LightUtils.getColor(multValues[2]))
        setViewColor(binding.viewC4, LightUtils.getColor(multValues[3]))
        setViewColor(binding.viewC5, LightUtils.getColor(multValues[4]))
        setViewColor(binding.viewC6, LightUtils.getColor(multValues[5]))
        setViewColor(binding.viewC7, LightUtils.getColor(multValues[6]))
        // Rings are marked only when the light is on and not in multi mode: every swatch whose
        // palette string equals singleValue gets the ring, so if singleValue equals multValues[2],
        // raC3 is marked, and duplicate entries are all marked.
        setBackDefault()
        if (lightOn && light.ledStatus != "mult") {
            // minOf keeps i within both the palette and the seven ring views.
            for (i in 0 until minOf(multValues.size, views.size)) {
                if (multValues[i] == singleValue) {
                    views[i].setBackgroundResource(R.drawable.circle_white_stroke_black)
                }
            }
        }
    }

    /**
     * The tint colors the swatch, and the same Int is kept in the tag so a later tap can send it
     * without looking up the palette again.
     */
    private fun setViewColor(view: View, color: Int) {
        view.background.setTint(color)
        view.tag = color
    }
}
