/*
 * Shows a help screen in the add-device flow. It reads the "device_mode" extra from the launching
 * intent, then offers two exits. The right header button opens a service web page in
 * StoreActivity, built from the stored account. The "ra" button forwards the same device_mode
 * value to AddB01InputDeviceNumberAct.
 */
package com.selnerel.platform.ui.home.add_device.add_b0.b01

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.databinding.ActC5HelpBinding
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class AddB01HelpAct :
    BaseActivity<BaseViewModel, ActC5HelpBinding>() {

    /**
     * Stays null if the launching intent has no "device_mode" extra, and that null is passed on
     * unchanged when "ra" is clicked.
     */
    var deviceType : String? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActC5HelpBinding {
        return ActC5HelpBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun initView() {

        // The right header button is made visible here so it can act as the entry point to the
        // service page wired up in setClick.
        binding.lay.reRight.visibility = View.VISIBLE

        intent?.let {
            deviceType = it.getStringExtra("device_mode")
        }

    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_228")
        binding.tvNumber.text = LangComm.getString("lang_key_224")
        binding.tvHint.text = LangComm.getString("lang_key_225")
    }

    override fun initData() {}

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger { finish() }
        binding.lay.reRight.clickWithTrigger {

            // The URL comes from AppUtils.getServiceUrl with the saved ACCOUNT value, and an empty
            // string is used when no account has been stored.
            var url = AppUtils.getServiceUrl(this, DataUtils.getInstance(this).getValue(DataUtils.ACCOUNT,""))
            toWebAct(url,"")
        }

        binding.ra.clickWithTrigger {
            val intent = Intent(this, AddB01InputDeviceNumberAct::class.java)
            intent.putExtra("device_mode",deviceType)
            startActivity(intent)
        }
    }

    /**
     * Passes the URL to StoreActivity under the "html" key, together with the title and two
     * boolean flags that StoreActivity reads.
     */
    private fun toWebAct(url: String, title: String) {
        val intent = Intent(this, StoreActivity::class.java)
        intent.putExtra("web_title", title)
        intent.putExtra("showTitleByNet",true)
        intent.putExtra("canOneStepBack",false)
        intent.putExtra("html", url)
        startActivity(intent)
    }
}
