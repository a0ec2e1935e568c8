/*
 * Checks a code sent to an account before moving on to setting a new password. The account string
 * arrives as an intent extra, and whether it contains "@" decides two things: which hint text is
 * shown, and whether resending uses the email send call or the captcha call. Typed digits reach
 * the code field through the split input listener. The button passes that stored code and the
 * account to the view model's check, whose callback opens SetNewPwdActivity with both. The view
 * model's countDown and checkPass live data drive the resend link's state and whether linearRead
 * is visible.
 */
package com.selnerel.platform.ui.mine.change_pwd

import android.content.Intent
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityYzmBinding
import com.selnerel.platform.selfview.SplitEditText
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity
import com.selnerel.platform.ui.mine.viewmodel.AccountCheckYzmVm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.LangComm

class AccountCheckYzmActivity : BaseActivity<AccountCheckYzmVm, ActivityYzmBinding>() {
    override fun getViewModel(): AccountCheckYzmVm {
        return ViewModelProvider(this).get(AccountCheckYzmVm::class.java)
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityYzmBinding {
        return ActivityYzmBinding.inflate(layoutInflater)
    }

    private var account: String? = ""
    /**
     * Keeps the link's starting text colors so that a running countdown can restore them after the
     * expired state has turned the link blue.
     */
    private var countdownColors: ColorStateList? = null
    override fun initView() {
        countdownColors = binding.tvCountdown.textColors
        // With no extras at all, account keeps its empty default. With extras but no "account"
        // key, it becomes null, and tvAccount is then set to null text.
        intent?.extras?.apply {
            account = getString("account")
        }

        binding.tvAccount.text = account?.let { mViewModel?.getHideAccountInfo(it) }
    }

    override fun initLanguage() {
        binding.bt.text = LangComm.getString("lang_key_170")
        binding.tvError.text = LangComm.getString("lang_key_44")
        binding.tv.text = LangComm.getString("lang_key_42")
        // A null account leaves the hint unset, while an empty account takes the else branch.
        account?.apply {
            if (contains("@")) {
                binding.tvInputHint.text = LangComm.getString("lang_key_40")
            } else {
                binding.tvInputHint.text = LangComm.getString("lang_key_41")
            }
        }
    }

    private var code: String? = null
    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.edYzm.setOnTextInputListener(object : SplitEditText.OnTextInputListener {
            override fun onTextInputChanged(text: String, length: Int) {
                // Four or more characters enable the button; the button itself only acts once
                // onTextInputCompleted has stored a code. A text that no longer matches the stored
                // code clears it.
                if (length > 3) {
                    if (code != text) code = null
                    binding.bt.setBackgroundResource(R.drawable.radius12_3d84fe)
                    binding.bt.isEnabled = true
                } else {
                    binding.bt.setBackgroundResource(R.drawable.radius12_86a3c8)
                    binding.bt.isEnabled = false
                    code = null
                }
            }

            override fun onTextInputCompleted(text: String) {
                // Stores the code only once input is complete; until then the button handler does
                // nothing because code is null.
                code = text
            }
        })

        binding.tvCountdown.clickWithTrigger {
            account?.apply {
                if (contains("@")) {
                    mViewModel?.bindEmailSendYzm(this@AccountCheckYzmActivity, this, "VAILD_CODE_DEFULT")
                }else{
                    mViewModel?.sendCaptcha(this@AccountCheckYzmActivity, this, "VerifyME")
                }
            }

        }
        
        binding.bt.clickWithTrigger {
            // The label lets the inner block refer to the code as this@code, while plain this is
            // the account.
            code?.apply code@{
                account?.apply {
                  mViewModel?.checkYzm(this@AccountCheckYzmActivity, this, this@code) { 
                      val intent = Intent(this@AccountCheckYzmActivity, SetNewPwdActivity::class.java)
                      intent.putExtra("yzm", this@code)
                      // The account goes under the CreateAccountActivity.ACCOUNTINFO key and the
                      // code under "yzm".
                      intent.putExtra(CreateAccountActivity.ACCOUNTINFO, account)
                      startActivity(intent)
                  } 
                }
            }
        }
    }

 

    override fun initData() {
        // Each tick sets the text to the prefix plus the seconds, so 5 shows the prefix followed
        // by "5s". At 0 or below, the text drops back to the prefix alone and the link turns blue
        // and clickable. Above 0, it takes the saved colors and ignores taps.
        mViewModel?.countDown?.observe(this) {
            binding.tvCountdown.text = "${LangComm.getString("lang_key_43")}${it}s"
            if (it <= 0) {
                binding.tvCountdown.setTextColor(resources.getColor(R.color.c_3D84FE))
                binding.tvCountdown.isClickable = true
                binding.tvCountdown.text = LangComm.getString("lang_key_43")
            } else {
                countdownColors?.let { c -> binding.tvCountdown.setTextColor(c) }
                binding.tvCountdown.isClickable = false
            }
        }
        
        // True hides linearRead and false shows it.
        mViewModel?.checkPass?.observe(this){
            if (it){
                //验证成功
             binding.linearRead.visibility = View.GONE
            }else{
                //验证失败
              binding.linearRead.visibility = View.VISIBLE
            }
        }
    }


}
