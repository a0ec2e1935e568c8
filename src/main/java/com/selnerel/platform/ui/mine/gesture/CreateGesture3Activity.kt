/*
 * Shows and toggles the gesture lock switch, and offers a way to change the pattern. isOn is read
 * from DataUtils.switchLock in initView, flipped and saved on each tap of the switch icon, and
 * setIv redraws the icon from it. The reGes row opens CreateGesture2Activity in update mode, which
 * asks for the current pattern first.
 */
package com.selnerel.platform.ui.mine.gesture

import android.content.Intent
import android.view.LayoutInflater
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.databinding.ActivityGesture3Binding
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class CreateGesture3Activity : BaseActivity<BaseViewModel, ActivityGesture3Binding>() {
    /**
     * Local copy of the saved switch state; the icon and the stored value are updated together on
     * each toggle.
     */
    var isOn = false
    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityGesture3Binding {
        return ActivityGesture3Binding.inflate(layoutInflater)
    }

    override fun initData() {
    }

    override fun initView() {
        isOn = DataUtils.getInstance(this).switchLock
        setIv()
    }

    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_131")
        binding.tv2.text = LangComm.getString("lang_key_152")
        binding.tv3.text = LangComm.getString("lang_key_160")
        binding.tv4.text = LangComm.getString("lang_key_155")
    }

    private fun setIv() {
        if (isOn) {
            binding.ivSwitch.setImageResource(R.mipmap.icon_on)
        } else {
            binding.ivSwitch.setImageResource(R.mipmap.icon_off)
        }
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.reGes.clickWithTrigger {
            val intent = Intent(this@CreateGesture3Activity, CreateGesture2Activity::class.java)
            intent.putExtra(CreateGesture2Activity.FROM, CreateGesture2Activity.FROM_UPDATE_LOCK)
            startActivity(intent)
        }
        binding.ivSwitch.clickWithTrigger {
            isOn = !isOn
            // The value is saved before the icon is redrawn, so the stored flag and the icon
            // agree. CreateGesture2Activity sets the same flag to true after a new pattern is
            // created.
            DataUtils.getInstance(this@CreateGesture3Activity).saveSwitchLock(isOn)
            setIv()
        }
    }
}
