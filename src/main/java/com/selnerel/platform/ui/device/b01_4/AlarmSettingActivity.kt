/*
 * Screen with two on/off toggles, vibration and voice, kept in ShareUtil under the keys
 * "vibration" and "voice", both defaulting to true. Each click flips the stored value and calls
 * setView, which reads both keys again and swaps the matching icon. onResume also calls setView,
 * so the icons match storage each time the screen comes back. Titles come from LangComm in
 * initView.
 */
package com.selnerel.platform.ui.device.b01_4

import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.AlarmSettingAcitivityBinding
import com.selnerel.platform.ui.device.b01_4.vm.B01SetVm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class AlarmSettingActivity : BaseActivity<B01SetVm , AlarmSettingAcitivityBinding>() {
    override fun getViewModel(): B01SetVm {
        return ViewModelProvider(this).get(B01SetVm::class.java)
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): AlarmSettingAcitivityBinding {
        return AlarmSettingAcitivityBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_373")
        binding.tvLinearVibrationSettings.text = LangComm.getString("lang_key_384")
        binding.tvVoiceSettings.text = LangComm.getString("lang_key_385")
        binding.tvTitle2.text = LangComm.getString("lang_key_657")
    }

    override fun setClick() {
        // The back icon only closes this screen; each toggle is already saved when it is tapped.
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }

        // With nothing stored the read gives true, so the first tap saves false and shows the off
        // icon.
        binding.linearVibration.clickWithTrigger {
            val b = ShareUtil.getBoolean("vibration",true)
            if (b){
                ShareUtil.saveBoolean("vibration",false)
                setView()
            }else{
                ShareUtil.saveBoolean("vibration",true)
                setView()
            }
        }

        // Same toggle as vibration, on the "voice" key.
        binding.linearVoice.clickWithTrigger {
            val b = ShareUtil.getBoolean("voice",true)
            if (b){
                ShareUtil.saveBoolean("voice",false)
                setView()
            }else{
                ShareUtil.saveBoolean("voice",true)
                setView()
            }
        }
    }

    override fun initData() {

    }

    override fun initLanguage() {

    }

    override fun onResume() {
        super.onResume()
        setView()
    }

    /**
     * Reads from storage rather than from a field, so values saved elsewhere under the same keys
     * also show on the next call.
     */
    fun setView(){
        val b = ShareUtil.getBoolean("vibration",true)
        val b1 = ShareUtil.getBoolean("voice",true)
        if (b){
            binding.ivLinearVibration.setImageResource(R.mipmap.icon_on)
        }else{
            binding.ivLinearVibration.setImageResource(R.mipmap.icon_off)
        }

        if (b1){
            binding.ivVoice.setImageResource(R.mipmap.icon_on)
        }else{
            binding.ivVoice.setImageResource(R.mipmap.icon_off)
        }
    }


}
