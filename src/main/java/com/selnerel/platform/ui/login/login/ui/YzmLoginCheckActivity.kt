/*
 * Runs the verification-code step of login for an account passed in the launching intent's extras.
 * initView reads the account string and CountryData and shows a masked account. initLanguage picks
 * the input hint from that account, so it gives one only once the account has been read. setClick
 * wires the back, resend, code input and submit actions. initData observes the view model's
 * countdown and checkPass LiveData. Resend and submit are enabled only through state set by those
 * observers and the input listener.
 */
package com.selnerel.platform.ui.login.login.ui

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivityNoDevice
import com.selnerel.platform.bean.CountryData
import com.selnerel.platform.databinding.ActivityYzmBinding
import com.selnerel.platform.selfview.SplitEditText
import com.selnerel.platform.ui.login.login.viewmodel.CheckYzmLoginVm
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.LangComm

class YzmLoginCheckActivity : BaseActivityNoDevice<CheckYzmLoginVm, ActivityYzmBinding>(){
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityYzmBinding {
        return ActivityYzmBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): CheckYzmLoginVm {
        return  ViewModelProvider(this)[CheckYzmLoginVm::class.java]
    }

    var countryData: CountryData? = null
    var accountInfo: String? = ""
    override fun initView() {
        // Resend starts disabled, and only the countdown observer re-enables it, once the count
        // reaches zero.
        binding.tvCountdown.setClickable(false)
        val intent = this.intent
        if(intent!=null){
            val bundle = intent.extras
            if(bundle!=null){
                accountInfo = bundle.getString(CreateAccountActivity.ACCOUNTINFO)
                // Casting to a nullable type means a missing extra gives null; a null countryData
                // then blocks both resend and login below.
                countryData = bundle.getSerializable(CreateAccountActivity.CODE) as CountryData?
            }
        }
        // A null account sets the text to null instead of calling the masking method.
        binding.tvAccount.text = accountInfo?.let { mViewModel?.getHideAccountInfo(it) }
    }

    override fun initLanguage() {
        if (accountInfo != null) {
            // An account containing "@" gets one hint and any other account gets the other, so an
            // email-style and a phone-style address are told apart by that single character.
            if(accountInfo!!.contains("@")){
                binding.tvInputHint.text = LangComm.getString("lang_key_40")
            }else{
                binding.tvInputHint.text = LangComm.getString("lang_key_41")
            }
        }
        binding.tv.text = LangComm.getString("lang_key_42")
        binding.bt.text = LangComm.getString("lang_key_170")
        binding.tvError.text = LangComm.getString("lang_key_44")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.tvCountdown.clickWithTrigger {
            if(countryData!=null && accountInfo!=null) {
                // clickWithTrigger fires whatever the view state is, so isClickable, set by the
                // countdown observer, is the real gate against resending during the countdown.
                if (binding.tvCountdown.isClickable)
                    mViewModel?.sendCaptcha(this@YzmLoginCheckActivity,countryData!!.telCode,accountInfo!!)
            }

        }
        binding.edYzm.setOnTextInputListener(object :SplitEditText.OnTextInputListener{
            override fun onTextInputChanged(content: String?, length: Int) {
                // Four or more characters enable the button. Below that, or when the text no longer
                // matches it, the stored code is cleared, so a code completed earlier can't be
                // submitted after it is edited.
                if(length>3){
                    if (code != content) code = null
                    binding.bt.setBackgroundResource(R.drawable.radius12_3d84fe)
                    binding.bt.isEnabled = true
                }else{
                    binding.bt.setBackgroundResource(R.drawable.radius12_86a3c8)
                    code = null
                    binding.bt.isEnabled = false
                }
            }

            override fun onTextInputCompleted(content: String?) {
                code = content
            }
        })
        binding.bt.clickWithTrigger {
            // code is non-null only after the input reported completion and nothing has edited it
            // since, so a partly typed code is never sent.
            if (accountInfo!=null && countryData!=null && code!=null)
                mViewModel?.yzmLogin(this@YzmLoginCheckActivity,accountInfo!!,countryData!!.telCode, code!!)
        }

    }
    /**
     * Last completed code from the input, or null when the input has changed since.
     */
    private var code: String? = null

    override fun initData() {
        setRegisterEventBus(true)
        mViewModel?.countDown?.observe(this,Observer{
            // With a count of 30 the label reads the prefix plus "30s". At zero or below it
            // becomes the prefix alone, turns blue and accepts clicks.
            binding.tvCountdown.text = LangComm.getString("lang_key_43")+it+"s"
            if (it<=0) {
                binding.tvCountdown.setTextColor(resources.getColor(R.color.c_3D84FE))
                binding.tvCountdown.setClickable(true)
                binding.tvCountdown.text = LangComm.getString("lang_key_43")
            } else {
                binding.tvCountdown.setClickable(false)
            }
        })
        mViewModel?.checkPass?.observe(this){
            if (it)
                // When checkPass is true the linearRead block is hidden, and when it is false the
                // block is shown.
                binding.linearRead.visibility = View.GONE //隐藏content
            else
                binding.linearRead.visibility = View.VISIBLE
        }

    }


}
