/*
 * Verifies a code sent to an e-mail address or phone number and then binds that account. The
 * account, area code and set-password flag arrive as intent extras, and the view model masks the
 * account for display. The view model's countdown decides when a new code may be requested. A code
 * typed in the split field is kept only once input completes, and the button submits it to
 * bindEmail or bindPhone. A FinishBind event on the event bus closes the screen.
 */
package com.selnerel.platform.ui.mine.bind_account

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.FinishBind
import com.selnerel.platform.databinding.ActivityYzmBinding
import com.selnerel.platform.selfview.SplitEditText
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity
import com.selnerel.platform.ui.mine.viewmodel.CheckYzmBindVm
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BindAccountYzmCheckActivity : BaseActivity<CheckYzmBindVm, ActivityYzmBinding>() {
    /**
     * Holds only a completed input; null means there is nothing to submit.
     */
    private var code: String? = null
    var accountInfo: String? = ""
    /**
     * Required by the submit check even on the e-mail path, although bindEmail does not receive
     * it.
     */
    var areaCode: String? = null
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityYzmBinding {
        return ActivityYzmBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): CheckYzmBindVm {
        return ViewModelProvider(this as AppCompatActivity).get(CheckYzmBindVm::class.java)
    }

    override fun initView() {
        setRegisterEventBus(true)
        // Resend stays locked until the countdown observer reaches zero and sets this flag back to
        // true.
        binding.tvCountdown.isClickable = false
        intent?.apply {
            extras?.apply {
                accountInfo = getString(CreateAccountActivity.ACCOUNTINFO)
                areaCode = getString(CreateAccountActivity.CODE)
                // Bundle.getBoolean returns false when the extra is missing; the value is passed
                // unchanged to both bind calls.
                isSedPwd = getBoolean(MineBindPhoneActivity.IS_SET_PWD)

            }
        }
        // If accountInfo is null, the label text becomes null.
        binding.tvAccount.text = accountInfo?.let { mViewModel?.getHideAccountInfo(it) }
    }

    override fun initLanguage() {
        binding.bt.text = LangComm.getString("lang_key_170")
        binding.tvError.text = LangComm.getString("lang_key_44")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.tvCountdown.clickWithTrigger {
            // The click handler checks this flag itself, so a request goes out only after the
            // countdown has finished.
            if (binding.tvCountdown.isClickable) {
                areaCode?.let { it1 ->
                    accountInfo?.let { it ->
                        mViewModel?.sendCaptcha(
                            this,
                            it1, it
                        )
                    }
                }
            }
        }
        binding.edYzm.setOnTextInputListener(object :
            SplitEditText.OnTextInputListener {
            override fun onTextInputChanged(text: String?, length: Int) {
                // The button is enabled after more than 3 characters, but the code is only stored
                // on completion. Clearing it below the threshold or when the text no longer matches
                // keeps a stale code from being submitted.
                if (length > 3) {
                    if (code != text) code = null
                    binding.bt.setBackgroundResource(R.drawable.radius12_3d84fe)
                    binding.bt.isEnabled =true
                } else {
                    binding.bt.setBackgroundResource(R.drawable.radius12_86a3c8)
                    code = null
                    binding.bt.isEnabled=false
                }
            }

            override fun onTextInputCompleted(text: String?) {
                code = text
            }
        })

        // Example: six digits complete the input and set code. Deleting one leaves length 5, which
        // keeps the button enabled but clears code, so the click does nothing until the input
        // completes again.
        binding.bt.clickWithTrigger {
            code?.let {
                // Both values must be present for either bind path.
                if (accountInfo != null && areaCode != null) {
                    // An account containing "@" is bound as e-mail, otherwise as phone number
                    if (accountInfo!!.contains("@")) {
                        mViewModel?.bindEmail(this, accountInfo!!, it, isSedPwd)
                    } else {
                        mViewModel?.bindPhone(this, accountInfo!!, it, areaCode!!, isSedPwd)
                    }

                }
            }
        }
    }

    override fun initData() {
        setRegisterEventBus(true)
        // Example: a value of 30 shows the prefix followed by "30s" and keeps resend locked. A
        // value of 0 turns the text blue, shows the prefix alone and unlocks resend.
        mViewModel?.countDown?.observe(this) {
            binding.tvCountdown.text = LangComm.getString("lang_key_43") + it + "s"
            binding.tvCountdown.isClickable = false
            if (it <= 0) {
                binding.tvCountdown.setTextColor(resources.getColor(R.color.c_3D84FE))
                binding.tvCountdown.isClickable = true
                binding.tvCountdown.text = LangComm.getString("lang_key_43")
            }
        }
        // When checkPass is true the linearRead section is hidden; when it is false the section is
        // shown.
        mViewModel?.checkPass?.observe(this) {
            if (it) {
                binding.linearRead.visibility = View.GONE

            } else {
                binding.linearRead.visibility = View.VISIBLE
            }
        }

        // Each loading state carries its own message for the progress dialog.
        mViewModel?.isLoading()?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * Set from the IS_SET_PWD extra in initView before any bind call reads it.
     */
    var isSedPwd: Boolean = false

    /**
     * Runs on the main thread, so finish() is called from the UI thread whichever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishAct(re: FinishBind) {
        finish()
    }
}
