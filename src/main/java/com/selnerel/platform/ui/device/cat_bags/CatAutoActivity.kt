/*
 * Screen for setting an automatic heating temperature range on a cat bag device reached over
 * Bluetooth. initView reads the device code and user key from the intent, finds the matching
 * HomeDevice in deviceVm.homeData, and builds the status query order. initData observes the view
 * model's query replies: each reply is stored in mStrings, and setData uses its fourth field to
 * choose Celsius or Fahrenheit, then loads the saved range ends and seekbar bounds. When the user
 * releases the seekbar, the shown range is saved under unit-specific keys and sent as an
 * OPENAUTOMODE order, and the reply triggers a fresh status query.
 */
package com.selnerel.platform.ui.device.cat_bags

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.CatBagAutoActivityBinding
import com.selnerel.platform.ui.device.cat_bags.vm.CatBagSetVm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DeviceInfoUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import android.view.LayoutInflater

/**
 *猫包 自动加热
 */
class CatAutoActivity : BaseActivity<CatBagSetVm, CatBagAutoActivityBinding>() {

    /**
     * Device code from the intent, used only to look up the matching device in initView.
     */
    var Code: String = ""
    var device: HomeDevice? = null
    var userkey: String = ""


    /**
     * Status query order built in initView; queryCatBag force-unwraps it, so it must not run
     * before initView.
     */
    var QUERYs: String? = null

    /**
     * Fields of the latest status reply, null until the first one arrives; setData and onUp do
     * nothing while it is null, and index 3 equal to "1" means Celsius.
     */
    private var mStrings: List<String>? = null


    /**
     * Fahrenheit bounds equal the Celsius ones converted: -10 °C × 9/5 + 32 = 14 °F and 60 °C ×
     * 9/5 + 32 = 140 °F, so both scales cover the same range.
     */
    private val fahrenheitMax = 140
    private val fahrenheitMin = 14
    private val celsiusMax = 60
    private val celsiusMin = -10




    override fun getViewBinding(layoutInflater: LayoutInflater): CatBagAutoActivityBinding {
        return CatBagAutoActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): CatBagSetVm {
        return ViewModelProvider(this).get(CatBagSetVm::class.java)
    }

    override fun initView() {
        intent?.let {
            // Kotlin's toString on a null String? gives the text "null", so a missing extra leaves
            // Code as "null" rather than empty.
            Code = it.getStringExtra("Code").toString()
            userkey = it.getStringExtra("key").toString()
            // singleOrNull gives null when no device, or more than one, has this code; the
            // device!! on the next lines then throws.
            device = deviceVm.homeData.value?.filter { it.deviceCode == Code }?.singleOrNull()
            QUERYs = "<QUERY,${userkey}>"
        }

        AppLog.e("cddd=-=-=- $userkey.....${device!!.bluetoothMac}")
        binding.included.tvTitle.text = LangComm.getString("lang_key_371")

        binding.heatSetTitle.text = LangComm.getString("lang_key_801")
        binding.heatSetInfo1.text = LangComm.getString("lang_key_802")
        binding.tvTemperatureTo.text = LangComm.getString("lang_key_797")
        binding.tvTemperatureTo1.text = LangComm.getString("lang_key_797")
        binding.tvGear2.text = LangComm.getString("lang_key_798")
        binding.tvGear1.text = LangComm.getString("lang_key_796")
        binding.tvHeatCloseW.text = LangComm.getString("lang_key_799")
        binding.tvClose1.text = LangComm.getString("lang_key_800")


    }

    override fun setClick() {
        val brand = DeviceInfoUtils.getDeviceBrand()
        // 返回键
        binding.included.ivBack.clickWithTrigger {
            finish()
        }
        binding.relative2Gear.clickWithTrigger {
            // Gear switching applies only when the brand isn't "samsung"; on those devices a tap
            // changes neither the seekbar nor the backgrounds.
            if (brand != "samsung") {
                binding.heatSeekbar.setLowOrHigh(2)
                binding.relative2Gear.setBackgroundResource(R.drawable.ko3_set_mode_bg)
                binding.relativeGear1.setBackgroundResource(R.drawable.radius12_white)
            }


        }
        binding.relativeGear1.clickWithTrigger {
            if (brand != "samsung") {
                binding.heatSeekbar.setLowOrHigh(1)
                binding.relative2Gear.setBackgroundResource(R.drawable.radius12_white)
                binding.relativeGear1.setBackgroundResource(R.drawable.ko3_set_mode_bg)
            }
        }
        // 温度范围
        binding.heatSeekbar.setOnRangeListener(object : DoubleSlideSeekBar.onRangeListener {
            override fun onRange(low: Float, big: Float) {
                // Thumb positions are truncated to Int into the labels; onUp parses these labels
                // back, so they are the values that get saved and sent.
                binding.tvHeat1.text = "${low.toInt()}"
                binding.tvHeat2.text = "${big.toInt()}"
            }

        })
        // 滑动完成
        binding.heatSeekbar.setOnUpMove(object : DoubleSlideSeekBar.onUpMove {
            override fun onUp() {
                AppLog.e("onUp   ${binding.tvHeat1.text}")
                // Example: a low thumb at 25.9 shows "25", and 25 is what is stored and sent.
                val tvHeat1: Int = binding.tvHeat1.text.toString().toInt()
                val tvHeat2: Int = binding.tvHeat2.text.toString().toInt()

                mStrings?.let {
                    // Celsius ranges are stored under the C keys and Fahrenheit ranges under the H
                    // keys, so each unit keeps its own last range.
                    if (it[3] == "1") {// 摄氏度
                        ShareUtil.sharedPint("temperatureC1", tvHeat1)
                        ShareUtil.sharedPint("temperatureC2", tvHeat2)
                        // <OPENAUTOMODE，用户K，2个温度值>
                        var QUERYs =
                            "<OPENAUTOMODE,${userkey},$tvHeat1,$tvHeat2>"
                        // 保存当前参数
                        mViewModel?.instance?.let {
                            it.sendOrderBind(
                                device!!.bluetoothMac!!,
                                QUERYs
                            ) { data ->
                                AppLog.e("自动开1返回==== " + data.split(","))
                                // Once the device replies, the progress dialog is dismissed and
                                // queryCatBag requests the bag status again.
                                mProgressDialog.dismiss()
                                queryCatBag()
                            }
                        }

                    } else {
                        // Same order as the Celsius branch; only the preference keys differ.
                        ShareUtil.sharedPint("temperatureH1", tvHeat1)
                        ShareUtil.sharedPint("temperatureH2", tvHeat2)
                        // <OPENAUTOMODE，用户K，2个温度值>
                        var QUERYs =
                            "<OPENAUTOMODE,${userkey},$tvHeat1,$tvHeat2>"
                        // 保存当前参数
                        mViewModel?.instance?.let {
                            it.sendOrderBind(
                                device!!.bluetoothMac!!,
                                QUERYs
                            ) { data ->
                                AppLog.e("自动开1返回==== " + data.split(","))
                                mProgressDialog.dismiss()
                                queryCatBag()
                            }
                        }
                    }
                }

            }
        })

    }

    override fun initData() {
        mViewModel?.instance?.let {
            // Each emitted reply replaces mStrings and reruns setData, so every status reply
            // resets the labels and seekbar to the saved range.
            it.mQueryBacks?.observe(this) { data ->
                mStrings = data
                setData()
                AppLog.e("zt=== " + AppUtils.parseObjToJsonStr(data))
            }
        }
    }
    //猫包状态 查询
    @SuppressLint("SuspiciousIndentation")
    fun queryCatBag() {
        // The query is sent only while mIsOkBle is true; otherwise the call does nothing. The
        // reply is split but only logged.
        if (mViewModel!!.instance.mIsOkBle) {
            mViewModel?.instance?.let {
                it.sendOrderBind(
                    device!!.bluetoothMac!!,
                    QUERYs!!
                ) { data ->
                    val split = data.split(",")
                    AppLog.e("gx更新成功")

                }
            }
        }
    }


    fun setData() {
        mStrings?.let {
            if (it[3] == "1") {// 摄氏度
                // Without a saved range, Celsius defaults to 25 to 28; the Fahrenheit branch
                // defaults to 78 to 82.
                val temperatureC1 = ShareUtil.getSharedInt("temperatureC1", 25)
                val temperatureC2 = ShareUtil.getSharedInt("temperatureC2", 28)
                binding.tvHeat1.text = "$temperatureC1"
                binding.tvHeat2.text = "$temperatureC2"
                binding.tvGear1Unit.text = "°C"
                binding.tvGear2Unit.text = "°C"

                // The chain sets the max and min bounds first, then the current high and low thumb
                // values.
                binding.heatSeekbar.setMaxValue(celsiusMax).setMinValue(celsiusMin)
                    .setCurrentHighValue(temperatureC2).setCurrentLowValue(temperatureC1)
            } else {
                val temperatureH1 = ShareUtil.getSharedInt("temperatureH1", 78)
                val temperatureH2 = ShareUtil.getSharedInt("temperatureH2", 82)
                binding.tvHeat1.text = "$temperatureH1"
                binding.tvHeat2.text = "$temperatureH2"
                binding.tvGear1Unit.text = "℉"
                binding.tvGear2Unit.text = "℉"
                binding.heatSeekbar.setMaxValue(fahrenheitMax).setMinValue(fahrenheitMin)
                    .setCurrentHighValue(temperatureH2).setCurrentLowValue(temperatureH1)
            }
        }

    }

    override fun initLanguage() {

    }

}
