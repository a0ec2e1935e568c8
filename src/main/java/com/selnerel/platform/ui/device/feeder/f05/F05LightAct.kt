/*
 * Shows a feeder's light and lets the user change it: power, one of three preset modes, and a
 * colour taken from up to seven swatches. initView reads the device code and asks the view model
 * for the light state. The lightData observer in initData redraws the power button, the mode tiles
 * and the swatches from that state. The tap handlers from setClick send power, mode and colour
 * commands back through the view model. The handlers and the observer share lightOn, lightMode,
 * the isSelect flags in lightControl and each swatch's view tag, and they need setView to have
 * filled the lateinit lists first.
 */
package com.selnerel.platform.ui.device.feeder.f05

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LightShowBean
import com.selnerel.platform.databinding.ActLightControlBinding
import com.selnerel.platform.ui.device.feeder.f05.vm.F05LightVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.LightUtils
import com.selnerel.platform.utils.clickWithTrigger
import com.google.gson.Gson

class F05LightAct : BaseActivity<F05LightVm, ActLightControlBinding>() {

    /**
     * Read from the intent extra. While it is null, no light request is made and every tap handler
     * sends nothing.
     */
    private var deviceCode: String? = null
    /**
     * Looked up by code in deviceVm.homeData. singleOrNull leaves it null when no device matches
     * or when several do, and it is passed to AppUtils.checkDeviceStatus before each command.
     */
    private var device: HomeDevice? = null

    /**
     * Outer rings around the swatches. Their background marks the swatch whose colour equals the
     * reported single value.
     */
    private lateinit var views: ArrayList<View>//颜色
    /**
     * Inner swatches, tinted and tagged with their colour string by setViewColor. Their order
     * matches views, so index i in one list is index i in the other.
     */
    private lateinit var views2: ArrayList<View>//颜色点击
    /**
     * Set by the observer from isOpenLed. The power tap flips it before sending, so the request
     * asks for the opposite of what is shown.
     */
    var lightOn: Boolean = false
    /**
     * Holds three entries in the fixed order that setView adds them: 0 is single light, 1 is
     * single-colour flow and 2 is multi-colour flow. The mode tiles and the observer address them
     * by these indexes.
     */
    private lateinit var lightControl: ArrayList<LightShowBean>
    /**
     * Replaced by the mode of the in-use LED entry each time data arrives, and sent along with
     * colour changes.
     */
    var lightMode = "single"
    private val mGson = Gson()

    override fun getViewBinding(layoutInflater: LayoutInflater): ActLightControlBinding {
        return ActLightControlBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): F05LightVm {
        return ViewModelProvider(this).get(F05LightVm::class.java)
    }

    override fun initView() {
        intent?.let {
            deviceCode = it.getStringExtra("deviceCode")
        }
        deviceCode?.let {
            // The result comes back asynchronously through lightData, which initData observes.
            // This block only starts the request.
            mViewModel?.getLight(this, it)
            val list = deviceVm.homeData.value
            device = list?.singleOrNull { t -> t.deviceCode == deviceCode }
            device?.let { t ->
                val local = DeviceModeUtils.getDevicePicByMode(t.devModel)
                binding.ivDevice.setImageResource(local)
            }
        }
        // Runs whether or not a device code was given, so the lateinit lists always exist for
        // setClick and the observer.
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
        binding.raLight.setOnClickListener {
            val b = AppUtils.checkDeviceStatus(this@F05LightAct, device)
            if (b) {
                // Flipped optimistically. When new light data arrives, the observer overwrites it
                // with the reported state.
                lightOn = !lightOn
                deviceCode?.let { mViewModel?.openOrOffLight(this@F05LightAct, it, lightOn) }
            }
        }
        binding.raSingle.clickWithTrigger {
            val b = AppUtils.checkDeviceStatus(this@F05LightAct, device)
            if (b) {
                deviceCode?.let {
                    mViewModel?.setLightMode(
                        this@F05LightAct, it, lightControl[0].mode, lightControl[0].ledStatus, true
                    )
                }
            }
        }
        binding.raSingleBreathe.clickWithTrigger {
            val b = AppUtils.checkDeviceStatus(this@F05LightAct, device)
            if (b) {
                deviceCode?.let {
                    mViewModel?.setLightMode(
                        this@F05LightAct, it, lightControl[1].mode, lightControl[1].ledStatus, true
                    )
                }
            }
        }
        binding.raPm.clickWithTrigger {
            val b = AppUtils.checkDeviceStatus(this@F05LightAct, device)
            if (b) {
                deviceCode?.let {
                    mViewModel?.setLightMode(
                        this@F05LightAct, it, lightControl[2].mode, lightControl[2].ledStatus, true
                    )
                }
            }
        }
        // Gives each swatch its own handler. views2 must already be filled by setView, or this
        // line throws on the uninitialised property.
        views2.forEach {
            it.clickWithTrigger { d ->
                val b = AppUtils.checkDeviceStatus(this@F05LightAct, device)
                if (b) {
                    // The observer sets isSelect from the in-use entries. If none are marked, or
                    // more than one, singleOrNull returns null and the tap sends nothing.
                    val item = lightControl.singleOrNull { lt ->
                        lt.isSelect
                    }
                    item?.let { d1 ->
                        if (d1.ledStatus == "mult") {
                            //多色模式下不能点击颜色
                            return@let
                        }
                        // The tag is set by setViewColor. A swatch whose colour the device has
                        // never reported has no tag, and a tap on it does nothing.
                        val color = d.tag as? String ?: return@let
                        // Wraps the single colour in a one-element JSON array. For example, a tag
                        // "abc" becomes ["abc"].
                        val js = mGson.toJson(arrayOf(color))
                        deviceCode?.let { code ->
                            mViewModel?.setLightValue(
                                this@F05LightAct, code, lightMode, d1.ledStatus, js, color
                            )
                        }
                    }
                }
            }
        }
    }

    override fun initData() {
        mViewModel?.isLoading()?.observe(this) { b ->
            if (b.show) {
                mProgressDialog.showProgress(b.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
        // Each emission fully redraws the screen. Null data is ignored and leaves the last drawing
        // in place.
        mViewModel?.lightData?.observe(this) {
            it?.let { t ->
                if (t.isOpenLed) {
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
                // Turns all three tiles off first, so only the tile of an in-use entry ends up
                // highlighted.
                setTopView(
                    false, binding.raSingle, binding.ivSingle, binding.tvSingle,
                    R.mipmap.icon_single_on, R.mipmap.icon_single_off
                )
                setTopView(
                    false, binding.raSingleBreathe, binding.ivSingleBreathe,
                    binding.tvSingleBreathe, R.mipmap.icon_single_breathe_on,
                    R.mipmap.icon_single_breathe_off
                )
                setTopView(
                    false, binding.raPm, binding.ivPm, binding.tvPm,
                    R.mipmap.icon_pm_on, R.mipmap.icon_pm_off
                )
                // Clears the selection so a colour tap never acts on a mode from earlier data.
                lightControl.forEach { l ->
                    l.isSelect = false
                }
                // Each in-use entry picks a tile. ledStatus "single" with mode "light" picks tile
                // 0, any other "single" picks tile 1, and anything else picks tile 2. For example,
                // mode "flow" with ledStatus "single" picks tile 1. A tile is highlighted only
                // while lightOn is true.
                t.ledData?.forEach { data ->
                    if (data.isUseStatus) {
                        val lightMode = data.mode
                        // The local value shadows the field, so it is written through this.
                        this.lightMode = lightMode
                        if (data.ledStatus == "single") {
                            // This is the same multValue that setViews reads again. Both of
                            // setViews' colour sources are therefore one array.
                            val dfColor = data.multValue

                            if (lightMode == "light") {
                                setTopView(
                                    lightOn, binding.raSingle, binding.ivSingle,
                                    binding.tvSingle, R.mipmap.icon_single_on,
                                    R.mipmap.icon_single_off
                                )
                                setViews(data, dfColor)
                                lightControl[0].isSelect = true
                            } else {
                                //呼吸灯
                                setTopView(
                                    lightOn, binding.raSingleBreathe, binding.ivSingleBreathe,
                                    binding.tvSingleBreathe, R.mipmap.icon_single_breathe_on,
                                    R.mipmap.icon_single_breathe_off
                                )
                                setViews(data, dfColor)
                                lightControl[1].isSelect = true
                            }
                        } else {
                            //多色模式
                            val dfColor = data.multValue
                            setTopView(
                                lightOn, binding.raPm, binding.ivPm, binding.tvPm,
                                R.mipmap.icon_pm_on, R.mipmap.icon_pm_off
                            )
                            setViews(data, dfColor)
                            lightControl[2].isSelect = true
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置顶部view
     * @param lightOn Boolean
     * @param ra RelativeLayout
     * @param iv ImageView
     * @param tv TextView
     * @param imgResOn Int
     * @param imgResOff Int
     */
    private fun setTopView(
        lightOn: Boolean, ra: RelativeLayout, iv: ImageView,
        tv: TextView, imgResOn: Int, imgResOff: Int,
    ) {
        // Called with false to reset a tile. It is called with lightOn to show the active mode, so
        // a switched-off light shows no tile as active.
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
        // The order of these three calls fixes the indexes that the tap handlers and the observer
        // use.
        lightControl = ArrayList<LightShowBean>()
        val light = LangComm.getString("lang_key_181") //单灯
        setControlData("light", "single", light)
        val flowSingle = LangComm.getString("lang_key_182") //单色流水
        setControlData("flow", "single", flowSingle)
        val flowMult = LangComm.getString("lang_key_186") //多色流水
        setControlData("flow", "mult", flowMult)
    }

    private fun setControlData(mode: String, ledStatus: String, modeName: String) {
        val bean = LightShowBean()
        bean.mode = mode
        bean.ledStatus = ledStatus
        bean.modeName = modeName
        lightControl.add(bean)
    }

    private fun setBackDefault() {
        views.forEach {
            it.setBackgroundColor(resources.getColor(R.color.transparent))
        }
    }

    private fun setViews(light: D2JsonBean.FeederLedModes, defaultValue: Array<String>) {
        // Uses multValue when it has at least six entries, otherwise defaultValue. Indexes 0 to 5
        // are read below, so the chosen array needs at least six entries.
        var ledDefault: Array<String> = defaultValue
        val colors = light.multValue
        if (colors.size >= 6) {
            ledDefault = colors
        }
        val singleValue = light.singleValue
        AppLog.Loge("yanse", singleValue)
        binding.apply {
            setViewColor(viewC1, ledDefault[0])
            setViewColor(viewC2, ledDefault[1])
            setViewColor(viewC3, ledDefault[2])
            setViewColor(viewC4, ledDefault[3])
            setViewColor(viewC5, ledDefault[4])
            setViewColor(viewC6, ledDefault[5])
            // The seventh swatch is optional. Without a seventh colour, viewC7 keeps its earlier
            // tint and tag, or has no tag and ignores taps.
            ledDefault.getOrNull(6)?.let { setViewColor(viewC7, it) }
        }
        // Clears every ring before the matching ones are marked again, so the ring of a previous
        // colour is removed.
        setBackDefault()
        // Rings are drawn only for a lit single-colour mode. In "mult" mode there is no single
        // chosen colour to mark.
        if (lightOn && light.ledStatus != "mult") {
            var i = 0
            // take caps the loop at the seven rings. If singleValue equals ledDefault[2], raC3
            // gets the ring. Duplicate colours ring every match.
            ledDefault.take(views.size).forEach {
                if (it == singleValue) {
                    views[i].setBackgroundResource(R.drawable.circle_white_stroke_black)
                }
                i++
            }
        }
    }

    /**
     * Sets the tint on the existing background drawable, so the swatch's shape is kept. The tag is
     * the value the click handler later sends.
     */
    private fun setViewColor(view: View, color: String) {
        view.background.setTint(LightUtils.getColor(color))
        view.tag = color
    }
}
