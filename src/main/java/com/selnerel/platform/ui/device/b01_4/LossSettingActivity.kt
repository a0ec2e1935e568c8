/*
 * Shows a settings screen with three on/off switches, for loss, vibration and voice, each kept as
 * a boolean in ShareUtil under the keys "loss", "vibration" and "voice". A tap flips the stored
 * flag and then calls setView, which rereads all three flags and sets each icon. onResume also
 * calls setView, so the icons are drawn from the stored values and are not kept as view state.
 */
package com.selnerel.platform.ui.device.b01_4

import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.LossSetActivityBinding
import com.selnerel.platform.ui.device.b01_4.vm.B01SetVm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class LossSettingActivity : BaseActivity<B01SetVm, LossSetActivityBinding>() {
    override fun getViewBinding(layoutInflater: LayoutInflater): LossSetActivityBinding {
      return   LossSetActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): B01SetVm {
     return ViewModelProvider(this)[B01SetVm::class.java]
    }
    override fun initView() {
        binding.lay.tvTitle.text= LangComm.getString("lang_key_374")
        binding.tvLinearVibrationSettings.text= LangComm.getString("lang_key_384")
        binding.tvVoiceSettings.text= LangComm.getString("lang_key_385")
        binding.tvLinearLossSettings.text= LangComm.getString("lang_key_374")
        binding.tvTitle2.text= LangComm.getString("lang_key_657")
    }
    override fun setClick() {
        binding. lay.ivBack.clickWithTrigger {
            finish()
        }
        binding. linearLoss.clickWithTrigger {
            // A missing key reads as true, so the first tap on a fresh install stores false and
            // shows icon_off, and the next tap stores true again. The vibration and voice switches
            // below use the same read, invert and save steps.
            val isLoss = ShareUtil.getBoolean("loss", true)
            if(isLoss){
                ShareUtil.saveBoolean("loss",false)
                setView()

            }else{
                ShareUtil.saveBoolean("loss",true)
                setView()
            }

        }
        binding. linearVibration.clickWithTrigger {
            val isVibration = ShareUtil.getBoolean("vibration", true)
            if(isVibration){
                ShareUtil.saveBoolean("vibration",false)
                setView()

            }else{
                ShareUtil.saveBoolean("vibration",true)
                setView()
            }

        }
        binding. linearVoice.clickWithTrigger {
            val isVoice = ShareUtil.getBoolean("voice", true)
            if(isVoice){
                ShareUtil.saveBoolean("voice",false)
                setView()

            }else{
                ShareUtil.saveBoolean("voice",true)
                setView()
            }

        }


    }
    override fun initData() {
        // Only logs alarmStatus for each b01Details value, and the switches do not depend on it.
        // If mViewModel or its instance is null, the safe calls skip registering the observer.
        mViewModel?.instance?.b01Details?.observe(this) {
            AppLog.e("xq=== ${it.alarmStatus}")

        }

    }

    override fun initLanguage() {
    }

    override fun onResume() {
        super.onResume()
        // Redraws from storage each time the screen comes back to the front. This also covers the
        // first display, since initView sets only texts.
        setView()

    }
    /**
     * Reads all three flags on every call, each defaulting to true, and picks icon_on or icon_off
     * for each flag, so one toggle redraws every icon.
     */
    fun setView(){
        val isVibration = ShareUtil.getBoolean("vibration", true)
        val isVoice = ShareUtil.getBoolean("voice", true)
        val isLoss = ShareUtil.getBoolean("loss", true)
        if(isVibration){
            binding.ivLinearVibration .setImageResource(R.mipmap.icon_on);
        }else{
            binding.ivLinearVibration .setImageResource(R.mipmap.icon_off);
        }
        if(isVoice){
            binding.ivVoice .setImageResource(R.mipmap.icon_on);
        }else{
            binding.ivVoice .setImageResource(R.mipmap.icon_off);
        }
        if(isLoss){
            binding.ivLoss .setImageResource(R.mipmap.icon_on);
        }else{
            binding.ivLoss .setImageResource(R.mipmap.icon_off);
        }

    }

}
