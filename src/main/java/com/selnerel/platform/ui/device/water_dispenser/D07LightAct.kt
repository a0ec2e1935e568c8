/*
 * Drives a water dispenser's light screen. It reads a device code from the intent, asks the view
 * model to load that device's details, and redraws the on/off toggle, three mode tiles and seven
 * colour swatches each time detailsBean emits a D07DetailsBean. Taps send on/off, mode or colour
 * commands through the view model, and the screen only changes when new details are observed.
 * setView must run before setClick and before any details arrive, because it fills the lateinit
 * lists views, views2 and lightControl that both read by index. Index 0, 1 and 2 of lightControl
 * stand for the single, single-breathe and pm tiles.
 */
package com.selnerel.platform.ui.device.water_dispenser

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.D07DetailsBean
import com.selnerel.platform.bean.LedDTO
import com.selnerel.platform.bean.LightShowBean
import com.selnerel.platform.databinding.ActLightControlBinding
import com.selnerel.platform.ui.device.water_dispenser.vm.D07LightVm
import com.selnerel.platform.ui.home.home_page.device_home.HomeD07DeviceAct
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.LightUtils
import com.selnerel.platform.utils.clickWithTrigger

class D07LightAct : BaseActivity<D07LightVm, ActLightControlBinding>() {

    /**
     * Set from the mode of the in-use led entry and sent along with every colour choice; it keeps
     * "single" until the first details arrive.
     */
    var lightMode: String = "single"

    //设备Code
    private var deviceCode: String? = null

    //是否打开
    var lightOn = false

    //颜色view
    private lateinit var views: ArrayList<View>
    /**
     * views are the ring containers (raC1..7) used to mark the selected colour, and views2 are the
     * tinted swatches (viewC1..7). The same index refers to the same colour slot in both lists.
     */
    private lateinit var views2: ArrayList<View>

    //灯光类型选择
    private lateinit var lightControl: ArrayList<LightShowBean>
    override fun getViewBinding(layoutInflater: LayoutInflater): ActLightControlBinding {
        return ActLightControlBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): D07LightVm {
        return ViewModelProvider(this)[D07LightVm::class.java]
    }

    override fun initView() {
        intent?.apply {
            // If the extra is missing, deviceCode stays null. Nothing is loaded, and every click
            // handler below does nothing because each goes through deviceCode?.let.
            deviceCode = getStringExtra(HomeD07DeviceAct.DEVICECODE)
        }
        binding.ivDevice.setImageResource(R.mipmap.icon_d07)
        deviceCode?.let {
            mViewModel?.getData(this, it)
        }
        // Builds the lists that setClick and setLightStatus index into.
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
            this.finish()
        }
        binding.raLight.clickWithTrigger {
            // lightOn only changes when new details are observed, so the command is the inverse of
            // the last reported state, not of the previous tap.
            if (lightOn) deviceCode?.let { mViewModel?.setLed(this, "off", it) }
            else deviceCode?.let { mViewModel?.setLed(this, "on", it) }
        }
        binding.raSingle.clickWithTrigger {
            deviceCode?.let {
                // Each tile sends the fixed pair built in setView: index 0 is single/light, 1 is
                // single/flow, and 2 is mult/flow.
                mViewModel?.setLedMode(this,
                    it,
                    lightControl[0].ledStatus, lightControl[0].mode
                )
            }
        }
        binding.raSingleBreathe.clickWithTrigger {
            deviceCode?.let {
                mViewModel?.setLedMode(this,
                    it,
                    lightControl[1].ledStatus, lightControl[1].mode
                )
            }
        }
        binding.raPm.clickWithTrigger {
            deviceCode?.let {
                mViewModel?.setLedMode(this,
                    it,
                    lightControl[2].ledStatus, lightControl[2].mode
                )
            }
        }
        views2.forEachIndexed { index, view ->
            view.clickWithTrigger {
                // singleOrNull returns null when no tile is selected or more than one is. In
                // either case, and also in pm (mult) mode, tapping a swatch sends nothing.
                lightControl.singleOrNull { bean ->
                    bean.isSelect
                }?.apply {
                    if (ledStatus != "mult") {
                        // The tag holds the colour int written by setViewColor, so the value sent
                        // matches the tint the user sees.
                        deviceCode?.let { it ->
                            mViewModel?.setLightColor(this@D07LightAct,
                                it,
                                ledStatus, lightMode, views2[index].tag as Int
                            )
                        }
                    }
                }
            }
        }
    }

    override fun initData() {
        mViewModel?.detailsBean?.observe(this@D07LightAct) {
            setLightStatus(it)
        }
        mViewModel?.isLoading()?.observe(this) {
            // The progress dialog follows the view model's loading flag.
            if (it.show) mProgressDialog.showProgress(it.msg)
            else mProgressDialog.dismiss()
        }
    }

    // 设置灯光状态
    private fun setLightStatus(deviceDetailsBean: D07DetailsBean) {
        // A null or empty ledStatus leaves lightOn and the toggle's look as they were.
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
        // All three tiles are first reset to the off look, so afterwards only the tile of an
        // in-use entry can be highlighted.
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
        // Clears the selection flags, so only entries in this snapshot count as selected for
        // swatch taps.
        lightControl.forEach {
            it.isSelect = false
        }
        val listDto = deviceDetailsBean.led
        // Fallback colours for entries that carry fewer than seven values.
        val ledDefault = deviceDetailsBean.ledDefault.multValue
        listDto?.forEach {
            // Only in-use entries drive the UI. If two are in use, the later one overwrites
            // lightMode and the swatch colours, and two selection flags end up set, which disables
            // swatch taps.
            if (it.isUseStatus) {
                lightMode = it.mode
                // Any status other than "single" maps to the pm tile (index 2). A "single" entry
                // whose mode is not "light" maps to the breathe tile.
                if (it.ledStatus == "single") {
                    if (it.mode == "light") {
                        // With the light off, the tile keeps the grey look but its selection flag
                        // is still set below.
                        setTopView(
                            lightOn,
                            binding.raSingle,
                            binding.ivSingle,
                            binding.tvSingle,
                            R.mipmap.icon_single_on,
                            R.mipmap.icon_single_off
                        )
                        setViews(it, ledDefault)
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
                        setViews(it, ledDefault)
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
                    setViews(it, ledDefault)
                    lightControl[2].isSelect = true
                }
            }
        }
    }

    //设置颜色view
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

        lightControl = ArrayList()
        var name = LangComm.getString("lang_key_181")
        // The order of these adds fixes the indices 0, 1 and 2 used by the click handlers and by
        // setLightStatus.
        setControlData("light", "single", name)
        name = LangComm.getString("lang_key_182")
        setControlData("flow", "single", name)
        name = LangComm.getString("lang_key_186")
        setControlData("flow", "mult", name)
    }

    private fun setControlData(mode: String, ledStatus: String, modeName: String) {
        val bean = LightShowBean()
        bean.mode = mode
        bean.ledStatus = ledStatus
        bean.modeName = modeName
        lightControl.add(bean)
    }

    /**
     * 设置布局顶部单灯和灯带
     *
     * @param ra         用于设置背景颜色的布局
     * @param iv         显示图标的 ImageView
     * @param tv         显示文本的 TextView
     * @param imgResOn   打开状态的图标资源
     * @param imgResOff  关闭状态的图标资源
     */
    private fun setTopView(
        lightOn: Boolean,
        ra: RelativeLayout,
        iv: ImageView,
        tv: TextView,
        imgResOn: Int,
        imgResOff: Int
    ) {
        // On means a blue background, the on icon and blue text. Off means a grey background, the
        // off icon and slate text.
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

    private fun setViews(light: LedDTO, ledDefault: Array<String>) {
        var multValue: Array<String> = light.multValue
        // 七个颜色view都需要取值
        if (multValue.size < 7) {
            // Indexing 0..6 below requires ledDefault to hold at least seven entries whenever it
            // is used here.
            multValue = ledDefault
        }
        val singleValue: String = light.singleValue
        setViewColor(binding.viewC1, LightUtils.getColor(multValue[0]))
        setViewColor(binding.viewC2, LightUtils.getColor(multValue[1]))
        setViewColor(binding.viewC3, LightUtils.getColor(multValue[2]))
        setViewColor(binding.viewC4, LightUtils.getColor(multValue[3]))
        setViewColor(binding.viewC5, LightUtils.getColor(multValue[4]))
        setViewColor(binding.viewC6, LightUtils.getColor(multValue[5]))
        setViewColor(binding.viewC7, LightUtils.getColor(multValue[6]))
        // Clears all rings first, so only swatches matching singleValue are ringed afterwards.
        setBackDefault()
        if (lightOn) {
            if (light.ledStatus != "mult") {
                // 选中单灯颜色
                var j = 0
                // j always equals i. Every slot whose string equals singleValue is ringed, so if
                // singleValue matches multValue[2] and multValue[5], rings 2 and 5 both show.
                for (i in 0 until minOf(multValue.size, views.size)) {
                    val color: Any = multValue[i]
                    // Compares the raw strings, not the parsed colours, so two spellings of the
                    // same colour do not match.
                    if (color == singleValue) {
                        views[j].setBackgroundResource(R.drawable.circle_white_stroke_black)
                    }
                    j++
                }
            }
        }
    }

    private fun setViewColor(view: View, color: Int) {
        // Tints the swatch's existing background drawable and keeps the int for the colour click
        // handler.
        view.background.setTint(color)
        view.tag = color
    }

    private fun setBackDefault() {
        // A transparent background removes the selection ring from every container.
        for (i in views.indices) {
            views[i].setBackgroundColor(resources.getColor(R.color.transparent))
        }
    }
}
