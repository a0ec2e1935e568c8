/*
 * Shows and controls the light of one collar, picked by the "deviceCode" intent extra. initView
 * asks C5LightVm to load the light data and the collar status, and LiveData observers in initData
 * render them. lightData goes to setLight, which appends mode entries to lightControl, highlights
 * the mode tile in use and paints the six colour swatches. c5Details sets the on/off toggle and
 * the timer dialog's selection. Taps send commands back through the view model using lightOn and
 * lightControl. initView must run before setClick and before any lightData arrives, because it
 * creates timeDialog, views, views2 and lightControl, which those paths use.
 */
package com.selnerel.platform.ui.device.collar

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.LedDTO
import com.selnerel.platform.bean.LightShowBean
import com.selnerel.platform.databinding.ActLightControlBinding
import com.selnerel.platform.selfview.wheelpicker.BottomDialogChooseTime
import com.selnerel.platform.ui.device.collar.vm.C5LightVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.LightUtils
import com.selnerel.platform.utils.clickWithTrigger

class C5LightAct : BaseActivity<C5LightVm, ActLightControlBinding>() {

    /**
     * Set from the collar's reported state by the c5Details observer and flipped locally on each
     * toggle tap, so it holds whichever of the two happened last.
     */
    private var lightOn = false
    private var deviceCode: String? = null
    private lateinit var timeDialog: BottomDialogChooseTime

    override fun getViewBinding(layoutInflater: LayoutInflater): ActLightControlBinding {
        return ActLightControlBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): C5LightVm {
        return ViewModelProvider(this)[C5LightVm::class.java]
    }

    override fun initView() {
        intent?.apply {
            deviceCode = getStringExtra("deviceCode")
        }
        deviceCode?.apply {
            // Inside this apply block, this is the deviceCode string. singleOrNull leaves the
            // device picture unchanged when no home entry, or more than one, has this code.
            deviceVm.homeData.value?.singleOrNull { it.deviceCode == deviceCode }?.apply {
                DeviceModeUtils.getDevicePicByMode(devModel).apply {
                    binding.ivDevice.setImageResource(this)
                }
            }
            // Both loads run only when the intent carried a deviceCode; otherwise nothing is ever
            // observed from the view model.
            mViewModel?.getLightData(this@C5LightAct, this)
            mViewModel?.getC5(this)
        }
        binding.lay.tvRight.visibility = View.VISIBLE
        timeDialog = BottomDialogChooseTime(this, R.style.BottomSheetDialog)
        // Only six swatch slots (C1 to C6) are wired up in setView, so the seventh container stays
        // hidden.
        binding.raC7.visibility = View.GONE
        setView()
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_688")
        binding.tvLight.text = LangComm.getString("lang_key_180")
        binding.tvSingle.text = LangComm.getString("lang_key_181")
        binding.tvPm.text = LangComm.getString("lang_key_186")
        binding.tvSingleBreathe.text = LangComm.getString("lang_key_182")
        binding.tvLightHint.text = LangComm.getString("lang_key_178")
        binding.lay.tvRight.text = LangComm.getString("lang_key_177")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.lay.tvRight.clickWithTrigger {
            timeDialog.show()
        }
        // The chosen time is sent together with the current lightOn value, so the request carries
        // whatever toggle state was last reported or tapped.
        timeDialog.setOnItemClickListener { time ->
            AppLog.Loge("lightTime", time.toString())
            mViewModel?.setLightTime(lightOn, this, time)

        }
        binding.raLight.clickWithTrigger {
            // The flag flips before the request is sent. In the code shown, the toggle's icon and
            // colours are repainted only by the c5Details observer.
            lightOn = !lightOn
            mViewModel?.openLight(lightOn, this)
        }
        binding.raSingle.clickWithTrigger {
            // getOrNull makes taps do nothing until setLight has filled lightControl. The indexes
            // follow the append order in setLight: with a "light" entry followed by a "flash" one,
            // 0 is light/single, 1 is flash/single and 2 is flash/mult.
            lightControl.getOrNull(0)?.let { mViewModel?.setLightMode(this, it) }
        }
        binding.raSingleBreathe.clickWithTrigger {
            lightControl.getOrNull(1)?.let { mViewModel?.setLightMode(this, it) }
        }
        binding.raPm.clickWithTrigger {
            lightControl.getOrNull(2)?.let { mViewModel?.setLightMode(this, it) }
        }
        // Colour swatches only apply to the selected single-colour mode
        views2.forEach {
            it.clickWithTrigger { v ->
                lightControl.singleOrNull { lightShowBean -> lightShowBean.isSelect }?.apply {
                    if (ledStatus != "mult") {
                        // The tag holds the colour string written by setViewColor, so the value
                        // sent is the same string the swatch was painted with.
                        val value = v.tag as String
                        mViewModel?.setLightValue(this@C5LightAct, this, value)
                    }

                }
            }
        }
    }


    override fun initData() {
        // The view model's loading state drives the shared progress dialog, showing its message
        // while a request is pending.
        mViewModel?.isLoading()?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
        mViewModel?.lightData?.observe(this) {
            setLight(it)
        }
        mViewModel?.c5Details?.observe(this) { collarStatus ->
            if ((collarStatus.onoffClfLight ?: "") == "on") {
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
            // Preselects the collar's current minute value so the dialog opens on it.
            collarStatus.ledMinute.apply {
                timeDialog.setSelectTime(this)
            }

        }
    }

    /**
     * Holds the mode of the last LedDTO processed by setLight; it is read only inside that loop.
     */
    private var lightMode = "single"
    // The collar's six colours, shown when the device reports fewer than six for a mode
    private val ledDefault = arrayOf<String?>("000255000", "000000255", "255000000", "255000255", "000255255", "255255000")
    /**
     * Resets all three tiles to the plain look and clears every selection, then processes each
     * LedDTO in order. Example: [light (not in use), flash (in use, ledStatus "mult")] appends
     * light/single, flash/single and flash/mult, selects index 2, highlights the Pm tile and
     * paints the swatches from the flash entry.
     */
    private fun setLight(light: List<LedDTO>?) {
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
        // This clears entries already in the list; the entries appended below start from
        // LightShowBean's own isSelect value.
        lightControl.forEach {
            it.isSelect = false
        }
        light?.forEach { ledDTO ->
            lightMode = ledDTO.mode
            if (lightMode == "light") {
                setControlData("light", "single", LangComm.getString("lang_key_181"))
                binding.tvSingle.text = LangComm.getString(LangComm.getString("lang_key_181"))
                if (ledDTO.isUseStatus) {
                    lightControl[0].isSelect = true
                    setTopView(
                        true,
                        binding.raSingle,
                        binding.ivSingle,
                        binding.tvSingle,
                        R.mipmap.icon_single_on,
                        R.mipmap.icon_single_off
                    )
                    setViews(ledDTO, ledDefault)
                }

            } else if (lightMode == "flash") {
                setControlData("flash", "single", LangComm.getString("lang_key_183"))
                binding.tvSingleBreathe.text = LangComm.getString(LangComm.getString("lang_key_183"))
                // A flash entry adds two choices, single and mult, which label the breathe tile
                // and the Pm tile.
                setControlData("flash", "mult", LangComm.getString("lang_key_185"))
                binding.tvPm.text = LangComm.getString(LangComm.getString("lang_key_185"))
                if (ledDTO.isUseStatus) {
                    // "single" selects the breathe tile at index 1; any other status selects the
                    // Pm tile at index 2.
                    if (ledDTO.ledStatus == "single") {
                        lightControl[1].isSelect = true
                        setTopView(
                            true,
                            binding.raSingleBreathe,
                            binding.ivSingleBreathe,
                            binding.tvSingleBreathe,
                            R.mipmap.icon_single_breathe_on,
                            R.mipmap.icon_single_breathe_off
                        )
                        setViews(ledDTO, ledDefault)

                    } else {
                        lightControl[2].isSelect = true
                        setTopView(
                            true,
                            binding.raPm,
                            binding.ivPm,
                            binding.tvPm,
                            R.mipmap.icon_pm_on,
                            R.mipmap.icon_pm_off
                        )
                        setViews(ledDTO, ledDefault)

                    }
                }
            }
        }
    }

    private lateinit var views: ArrayList<View>
    private lateinit var views2: ArrayList<View>
    /**
     * The two lists are built in matching order: views[i] is the container that gets the selection
     * outline, and views2[i] is the coloured swatch inside it. setViews relies on this pairing by
     * index.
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

        views2.add(binding.viewC1)
        views2.add(binding.viewC2)
        views2.add(binding.viewC3)
        views2.add(binding.viewC4)
        views2.add(binding.viewC5)
        views2.add(binding.viewC6)
        lightControl = ArrayList()
    }

    /**
     * The lightOn parameter shadows the field and only picks the highlighted or plain look for one
     * tile.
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


    private lateinit var lightControl: ArrayList<LightShowBean>
    /**
     * Each call appends, and an entry's position in lightControl is what the tile click handlers
     * index by.
     */
    private fun setControlData(mode: String, ledStatus: String, modeName: String) {
        val lightShow = LightShowBean()
        lightShow.mode = mode
        lightShow.ledStatus = ledStatus
        lightShow.modeName = modeName
        lightControl.add(lightShow)
    }

    /**
     * Clears the outline on all six containers, so only the match marked afterwards in setViews
     * stays outlined.
     */
    private fun setBackDefault() {
        views.forEach {
            it.setBackgroundColor(resources.getColor(R.color.transparent))
        }
    }

    // Paints the six swatches and, outside multi-colour mode, outlines the one matching the single colour
    private fun setViews(light: LedDTO, ledDefault: Array<String?>) {
        val multValue = light.multValue
        // Fewer than six device colours falls back to all of ledDefault; for example, a multValue
        // of size 4 paints every swatch from the defaults. With six or more, only the first six
        // are used.
        val defaultValue = if (multValue.size < 6) {
            ledDefault
        } else {
            multValue
        }
        val singleValue = light.singleValue
        // The !! throws if the chosen array has a null among its first six entries.
        binding.viewC1.setViewColor(defaultValue[0]!!)
        binding.viewC2.setViewColor(defaultValue[1]!!)
        binding.viewC3.setViewColor(defaultValue[2]!!)
        binding.viewC4.setViewColor(defaultValue[3]!!)
        binding.viewC5.setViewColor(defaultValue[4]!!)
        binding.viewC6.setViewColor(defaultValue[5]!!)
        setBackDefault()
        // Matching is an exact string comparison against singleValue. A single colour not among
        // the six leaves no swatch outlined, and equal strings in several slots outline each of
        // them.
        if (light.ledStatus != "mult") {
            for (index in 0 until minOf(defaultValue.size, views.size)) {
                if (defaultValue[index] == singleValue) {
                    views[index].setBackgroundResource(R.drawable.circle_white_stroke_black)
                }
            }
        }

    }

    /**
     * Tints the view's current background drawable with the colour LightUtils.getColor returns for
     * the string. It also stores the raw string in tag, which the swatch click handler reads back.
     */
    private fun View.setViewColor(color: String) {
        val drawable = this.background
        val tintColor = LightUtils.getColor(color)
        drawable.setTint(tintColor)
        this.tag = color
    }


}
