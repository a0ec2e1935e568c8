/*
 * Shows the about screen: initLanguage fills the labels from LangComm keys, setClick wires each
 * row to an action, and initData asks AboutUsVm for the version and observes isUp and appV. The
 * site, about-us and contact rows all open StoreActivity through toWebAct. The update row asks the
 * view model to fetch app info.
 */
package com.selnerel.platform.ui.mine

import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityAboutBinding
import com.selnerel.platform.ui.mine.viewmodel.AboutUsVm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm

class ActivityAbout:BaseActivity<AboutUsVm,ActivityAboutBinding>()
{
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityAboutBinding = ActivityAboutBinding.inflate(layoutInflater)

    override fun getViewModel(): AboutUsVm? = ViewModelProvider(this)[AboutUsVm::class.java]

    override fun initLanguage()
    {
        binding.tvGwTag.text = LangComm.getString("lang_key_118")
        binding.tvGzhTag.text = LangComm.getString("lang_key_119")
        binding.tvLxTag.text = LangComm.getString("lang_key_120")
        binding.tvAbout.text = LangComm.getString("lang_key_121")
        binding.tvUpdateTag.text = LangComm.getString("lang_key_122")
        binding.tv1.text = LangComm.getString("lang_key_123")
    }

    override fun initView()
    {

    }

    override fun setClick()
    {
        binding.lay.ivBack.clickWithTrigger { finish() }

        binding.linearGzh.clickWithTrigger {
            this.startActivity(Intent(this,GzhActivity::class.java))
        }

        // The official site row uses the app name as the page title and a fixed address.
        binding.linearGfNet.clickWithTrigger { toWebAct(getString(R.string.app_selnerel_name),"https://www.vendor.example") }

        binding.linearAboutUs.clickWithTrigger {
            // The title reuses lang_key_121, the same text as the tvAbout label, so the opened
            // page's heading matches the row.
            toWebAct(LangComm.getString("lang_key_121"),AppUtils.getAboutUsUrlStr(this))

        }

        binding.linearLxwm.clickWithTrigger {
            toWebAct(LangComm.getString("lang_key_120"),AppUtils.getContactUsUrlStr(this))

        }

        // Only the request is made here. No observer on this screen reads the result of
        // getAppInfo.
        binding.linearUpdate.clickWithTrigger { mViewModel?.getAppInfo(this)}
    }

    /**
     * All web rows share this helper. StoreActivity gets the page title under "web_title" and the
     * address under "html".
     */
    private fun toWebAct(title:String,url:String) = startActivity(Intent(this,StoreActivity::class.java)
        .putExtra("web_title",title)
        .putExtra("html",url))



    override fun initData()
    {
        // The version is requested before the observers are attached. LiveData delivers its latest
        // value when an observer becomes active, so a value set early still reaches the views.
        mViewModel?.getAppVersion(this)
        // GONE, rather than INVISIBLE, keeps the hidden update marker from taking up space.
        mViewModel?.isUp?.observe(this) { if (it) binding.viewUp.visibility = View.VISIBLE else binding.viewUp.visibility = View.GONE }
        mViewModel?.appV?.observe(this){ binding.tvAppVersion.text = it }
    }
}
