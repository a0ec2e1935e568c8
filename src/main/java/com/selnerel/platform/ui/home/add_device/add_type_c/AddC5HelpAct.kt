/*
 * Shows a help page in the flow for adding a device. initView reads the "device_mode" extra into
 * deviceType. The ra button passes that value on to AddC5InputDeviceNumberAct, so the mode carries
 * to the next step. The right header button opens StoreActivity with a service URL built from the
 * stored account. Texts are set from LangComm keys in initLanguage.
 */
package com.selnerel.platform.ui.home.add_device.add_type_c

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

class AddC5HelpAct : BaseActivity<BaseViewModel, ActC5HelpBinding>() {

    /**
     * No view model is supplied, since the screen only shows text and starts other activities.
     */
    override fun getViewModel(): BaseViewModel? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActC5HelpBinding {
        return ActC5HelpBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // The right header button is hidden by default in the shared layout and is shown here
        // because setClick uses it to open the service page.
        binding.lay.reRight.visibility = View.VISIBLE
        if (intent != null) {
            deviceType = intent.getStringExtra("device_mode")
        }
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_228")
        binding.tvNumber.text = LangComm.getString("lang_key_224")
        binding.tvHint.text = LangComm.getString("lang_key_225")
    }

    override fun initData() {

    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }

        binding.lay.reRight.clickWithTrigger {
            // The account is read from DataUtils with "" as the default when none is stored, and
            // no local title is passed.
            toWebAct(AppUtils.getServiceUrl(this, DataUtils.getInstance(this).getValue(DataUtils.ACCOUNT, "")),"")
        }

        binding.ra.clickWithTrigger {
            var intent = Intent(this@AddC5HelpAct, AddC5InputDeviceNumberAct::class.java)
            // The mode is forwarded unchanged, so it is null here if the launching intent had no
            // "device_mode" extra.
            intent.putExtra("device_mode", deviceType)
            startActivity(intent)
        }
    }

    var deviceType: String? = null


    /**
     * Puts the URL under "html" and the page flags into extras for StoreActivity; title may be
     * empty because "showTitleByNet" is set to true.
     */
    private fun toWebAct(url: String, title: String) {
        val intent = Intent(this@AddC5HelpAct, StoreActivity::class.java)
        intent.putExtra("web_title", title)
        intent.putExtra("showTitleByNet", true)
        intent.putExtra("canOneStepBack", false)
        intent.putExtra("html", url)
        startActivity(intent)
    }
}
