/*
 * Shows a screen with three rows for agreement documents and opens the matching web page when a
 * row is tapped. initLanguage fills the title and row labels from LangComm. setClick gives each
 * row a URL from AppUtils and a page title that reuses that row's label key. There is no view
 * model, so getViewModel returns null, and initView and initData are empty.
 */
package com.selnerel.platform.ui.mine.policy

import android.view.LayoutInflater
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.databinding.ActPolicyBinding
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm

/**
 * 用户使用协议
 * 隐私政策协议
 */
class PolicyAct:BaseActivity<BaseViewModel, ActPolicyBinding>() {
    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): ActPolicyBinding {
        return ActPolicyBinding.inflate(layoutInflater)
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text=LangComm.getString("lang_key_107")
        binding.tvPrivacyTag.text=LangComm.getString("lang_key_114")
        binding.tvUserTag.text=LangComm.getString("lang_key_113")
        //退换货政策
        binding.tvPurchaseTag.text=LangComm.getString("lang_key_115")
    }

    override fun setClick() {
        // The back arrow only closes this screen and returns to whatever was below it.
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        // Each handler passes the same key its row shows as a label, so the opened page's title
        // matches the row text; changing a label key means changing the matching call here too.
        binding.linearUser.clickWithTrigger {
            val url = AppUtils.getUserAgreementUrlStr(this)
            AppUtils.toWeb(this,url, LangComm.getString("lang_key_113"))
        }
        binding.linearPrivacy.clickWithTrigger {
            val url = AppUtils.getUserPrvacyUrlStr(this)
            AppUtils.toWeb(this,url,LangComm.getString("lang_key_114"))
        }
        binding.linearPurchase.clickWithTrigger {
            val url = AppUtils.getReturnExchangePolicyUrlStr(this)
            AppUtils.toWeb( this,url, LangComm.getString("lang_key_115"))
        }

    }

    override fun initView() {

    }

    override fun initData() {

    }
}
