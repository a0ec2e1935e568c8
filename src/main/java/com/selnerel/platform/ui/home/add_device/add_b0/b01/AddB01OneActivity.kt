/*
 * Shows the first step of adding a B-series device: it picks an image and two texts from the mode
 * in the launching intent, and makes the user tick a box before moving on. The tick state lives in
 * isSelect, and setIv redraws the box icon and the button background from it. The next button
 * opens AddB01TwoActivity only while the box is ticked. The right-hand title icon opens
 * AddB01HelpAct for the same mode.
 */
package com.selnerel.platform.ui.home.add_device.add_b0.b01

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.databinding.ActivityK03AddOneBinding
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class AddB01OneActivity : BaseActivity<BaseViewModel, ActivityK03AddOneBinding>() {

    /**
     * Starts false, so the next button stays inactive until the user taps the box; only the
     * ivSelect click changes it.
     */
    var isSelect = false
    /**
     * Keeps "B01" when the intent has no "device_mode" extra or that extra is null.
     */
    var deviceType: String = "B01"

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityK03AddOneBinding {
        return ActivityK03AddOneBinding.inflate(layoutInflater)
    }

    override fun initView() {
        intent?.let {
            deviceType = it.getStringExtra("device_mode") ?: "B01"
        }
        binding.lay.ivRight.visibility = View.VISIBLE
        setIv()
    }

    override fun initData() {

    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_241")
        // B02 and B03 get the same image and texts. Any other mode, such as "B04" or an unknown
        // string, falls to the else branch.
        when (deviceType) {
            "B01" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.add_b01)
                binding.tv2.text = LangComm.getString("lang_key_996")
                binding.tv1.text = LangComm.getString("lang_key_995")
            }
            "B02" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.add_b023)
                binding.tv2.text = LangComm.getString("lang_key_998")
                binding.tv1.text = LangComm.getString("lang_key_997")
            }
            "B03" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.add_b023)
                binding.tv2.text = LangComm.getString("lang_key_998")
                binding.tv1.text = LangComm.getString("lang_key_997")
            }
            else -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.add_b04)
                binding.tv2.text = LangComm.getString("lang_key_996")
                binding.tv1.text = LangComm.getString(
                    "lang_key_1066"
                )
            }
        }
    }

    /**
     * Keeps the box icon and the button background in step with isSelect; it runs once at start
     * and again after each toggle.
     */
    private fun setIv() {
        if (isSelect) {
            binding.ivSelect.setImageResource(R.mipmap.icon_read_agreement)
            binding.btNextOne.setBackgroundResource(R.drawable.radius12_blue_388)
        } else {
            binding.ivSelect.setImageResource(R.mipmap.icon_read)
            binding.btNextOne.setBackgroundResource(R.drawable.radius12_b6c8)
        }
    }

    override fun getViewModel(): BaseViewModel? = null

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }

        binding.ivSelect.clickWithTrigger {
            isSelect = !isSelect
            setIv()
        }
        binding.btNextOne.clickWithTrigger {
            // When the box is not ticked the tap does nothing and shows no message.
            if (isSelect) {
                startActivity(
                    Intent(
                        this, AddB01TwoActivity::class.java
                    ).apply {
                        // The next screen reads this value under "deviceType", while the help
                        // screen gets it under "device_mode".
                        putExtra("deviceType", deviceType)
                    })
            }
        }
        binding.lay.ivRight.clickWithTrigger {
            val intent = Intent(this, AddB01HelpAct::class.java)
            intent.putExtra("device_mode", deviceType)
            startActivity(intent)
        }
    }

}
