/*
 * Lets the user pick low, middle or high water volume for the device named in the intent. initView
 * loads the current details through D07SetWaterVm. initData observes detailsBean to highlight the
 * selected button and show that level's name, and it observes the loading state to show or hide
 * the progress dialog. Each button calls setWater, which sends the chosen level back together with
 * the current water mode, so it has an effect only after the details have loaded.
 */
package com.selnerel.platform.ui.device.water_dispenser

import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActD07WaterSetBinding
import com.selnerel.platform.ui.device.water_dispenser.vm.D07SetWaterVm
import com.selnerel.platform.ui.home.home_page.device_home.HomeD07DeviceAct
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class D07SetWaterAct : BaseActivity<D07SetWaterVm, ActD07WaterSetBinding>() {
    /**
     * Stays null if the intent lacks the extra; then no details are loaded and setWater does
     * nothing.
     */
    private var deviceCode:String? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActD07WaterSetBinding {
        return ActD07WaterSetBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): D07SetWaterVm {
        return ViewModelProvider(this)[D07SetWaterVm::class.java]
    }

    override fun initView() {
        intent?.let {
            deviceCode = it.getStringExtra(HomeD07DeviceAct.DEVICECODE)
        }

        deviceCode?.let { deviceCode ->
            mViewModel?.getData(this,deviceCode)
        }
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        // The buttons map to levels 1, 2 and 3, the same values the detailsBean observer matches
        // against waterVolume.
        binding.btLow.clickWithTrigger {
            setWater(1)
        }
        binding.btMiddle.clickWithTrigger {
            setWater(2)
        }
        binding.btHigh.clickWithTrigger {
            setWater(3)
        }
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_365")
        binding.tv1.text = LangComm.getString("lang_key_662")
        binding.tv2.text = LangComm.getString("lang_key_663")
        binding.btLow.text = LangComm.getString("lang_key_664")
        binding.btMiddle.text = LangComm.getString("lang_key_665")
        binding.btHigh.text = LangComm.getString("lang_key_666")
    }

    override fun initData() {
        // Each loading event either shows the dialog with its message or dismisses it.
        mViewModel?.isLoading()?.observe(this){
            if(it.show){
                mProgressDialog.showProgress(it.msg)
            }else{
                mProgressDialog.dismiss()
            }
        }

        mViewModel?.detailsBean?.observe(this){
            // The matching button gets the blue radius12_3d84fe background and white text, and the
            // other two get the light background and grey text. tvWater shows that level's label.
            // A value outside 1 to 3 leaves the buttons and the label as they were.
            when (it.waterVolume) {
                1 -> {
                    binding.btLow.setBackgroundResource(R.drawable.radius12_3d84fe)
                    binding.btMiddle.setBackgroundResource(R.drawable.radius12_f7f7fa)
                    binding.btHigh.setBackgroundResource(R.drawable.radius12_f7f7fa)
                    binding.btLow.setTextColor(resources.getColor(R.color.white))
                    binding.btMiddle.setTextColor(resources.getColor(R.color.c_5D6C88))
                    binding.btHigh.setTextColor(resources.getColor(R.color.c_5D6C88))
                    binding.tvWater.text = LangComm.getString("lang_key_664")
                }
                2 -> {
                    binding.btLow.setBackgroundResource(R.drawable.radius12_f7f7fa)
                    binding.btMiddle.setBackgroundResource(R.drawable.radius12_3d84fe)
                    binding.btHigh.setBackgroundResource(R.drawable.radius12_f7f7fa)
                    binding.btLow.setTextColor(resources.getColor(R.color.c_5D6C88))
                    binding.btMiddle.setTextColor(resources.getColor(R.color.white))
                    binding.btHigh.setTextColor(resources.getColor(R.color.c_5D6C88))
                    binding.tvWater.text = LangComm.getString("lang_key_665")
                }
                3 -> {
                    binding.btLow.setBackgroundResource(R.drawable.radius12_f7f7fa)
                    binding.btMiddle.setBackgroundResource(R.drawable.radius12_f7f7fa)
                    binding.btHigh.setBackgroundResource(R.drawable.radius12_3d84fe)
                    binding.btLow.setTextColor(resources.getColor(R.color.c_5D6C88))
                    binding.btMiddle.setTextColor(resources.getColor(R.color.c_5D6C88))
                    binding.btHigh.setTextColor(resources.getColor(R.color.white))
                    binding.tvWater.text = LangComm.getString("lang_key_666")
                }
            }
        }
    }

    /**
     * Sends the chosen volume i together with the waterMode from the last loaded details, so the
     * mode stays unchanged. Nothing is sent before detailsBean has a value or while deviceCode is
     * null.
     */
    private fun setWater(i:Int){
        deviceCode?.let {
           val bean = mViewModel?.detailsBean?.value
            bean?.let {
                mViewModel?.setWaterMode(this,deviceCode!!,bean.waterMode,i)
            }
        }
    }
}
