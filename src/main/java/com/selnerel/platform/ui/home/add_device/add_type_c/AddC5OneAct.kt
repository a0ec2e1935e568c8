/*
 * Shows the first step of adding a C5-family or C9 device. It reads the model from the intent's
 * "device_mode" extra, picks the matching illustration and sets the localized texts. It then
 * passes the same model on to the next step or to the help screen. Each click handler reads
 * deviceType when it fires, so they use the value initView stored.
 */
package com.selnerel.platform.ui.home.add_device.add_type_c

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.databinding.ActivityC5AddOneBinding
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class AddC5OneAct : BaseActivity<BaseViewModel, ActivityC5AddOneBinding>() {
    /**
     * Keeps "C5" when no extra is given, and is forwarded unchanged to both later screens.
     */
    var deviceType = "C5" //默认是C5

    /**
     * The screen needs no view model, so null is handed to the base class.
     */
    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityC5AddOneBinding {
        return ActivityC5AddOneBinding.inflate(layoutInflater)
    }

    override fun initView() {
        if (intent != null) {
            // A missing extra falls back to "C5". An unrecognised value is kept, but no branch
            // below matches it, so no image is set here.
            deviceType = intent.getStringExtra("device_mode") ?: "C5"
        }
        // The image follows only the base model: for example, "C5M_EMTC" and "C5M_NBIOT" both show
        // icon_add_c5m.
        when (deviceType) {
            "C5" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_c5)
            }
            "C5_NBIOT" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_c5)
            }
            "C5_EMTC" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_c5)
            }
            "C5M" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_c5m)
            }
            "C5M_NBIOT" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_c5m)
            }
            "C5M_EMTC" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_c5m)
            }
            "C9" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_c9)
            }
        }
        binding.lay.ivRight.visibility = View.VISIBLE
        binding.ra.visibility = View.GONE
        binding.btNext.setBackgroundResource(R.drawable.radius12_blue_388)
    }

    override fun initData() {}

    override fun initLanguage() {
        // The text is looked up by key at runtime, so it follows the app's chosen language.
        binding.tv1.text = LangComm.getString("lang_key_994")
        binding.lay.tvTitle.text = LangComm.getString("lang_key_241")
        binding.btNext.text = LangComm.getString("lang_key_148")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }

        binding.btNext.clickWithTrigger {
            startActivity(Intent(this, AddC5TwoAct::class.java).also {
                it.putExtra("device_mode", deviceType)
            })
        }

        binding.lay.ivRight.clickWithTrigger {
            startActivity(Intent(this, AddC5HelpAct::class.java).also {
                it.putExtra("device_mode", deviceType)
            })
        }
    }

}
