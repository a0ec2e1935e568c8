/*
 * Runs the step where the user types a verification code sent to an account, with a resend
 * countdown, and opens the set-password screen once the code passes. initView reads the account
 * and country values from the intent extras and shows a masked account. setClick wires the back,
 * resend, code-input and confirm actions. initData observes the view model's countdown, check
 * result and loading state. The code is captured when input completes, submitted on confirm, and
 * on success forwarded with the account extras.
 */
package com.selnerel.platform.ui.login.register.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivityNoDevice
import com.selnerel.platform.databinding.ActivityYzmBinding
import com.selnerel.platform.selfview.SplitEditText
import com.selnerel.platform.ui.login.register.viewmodel.CheckYzmVm
import com.selnerel.platform.ui.mine.bind_account.MineBindPhoneActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class YzmActivity : BaseActivityNoDevice<CheckYzmVm, ActivityYzmBinding>() {

    /**
     * 验证码
     */
    private var code: String? = null

    /**
     * 是否是重置密码时跳转过来
     */
    private var isResetPwd = false

    /**
     * 提交检测的验证码
     */
    private lateinit var yzmCode: String

    /**
     * Filled from the intent extras in initView; resend and confirm both do nothing while either
     * this or countryData is null.
     */
    var accountInfo: String? = ""
    var countryData: String? = null
    /**
     * Overwritten in initView whenever extras exist, and passed on to the next screen as
     * "from_flag".
     */
    private var fromWhere = "from_create_account"
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityYzmBinding {
        val mViewBinding = ActivityYzmBinding.inflate(layoutInflater)
        return mViewBinding
    }

    override fun getViewModel(): CheckYzmVm {
        return ViewModelProvider(this)[CheckYzmVm::class.java]
    }

    override fun initView() {

        // Resend starts disabled; only the countdown observer turns it on, once the remaining time
        // reaches 0 or below.
        binding.tvCountdown.isClickable = false

        //获取账号信息
        if (intent != null) {
            val bundle = intent.extras;
            if (bundle != null) {
                accountInfo = bundle.getString(CreateAccountActivity.ACCOUNTINFO)
                countryData = bundle.getString(CreateAccountActivity.CODE)
                // A missing "from_flag" extra yields RESET_PWD, not this field's initial value.
                fromWhere = bundle.getString("from_flag", RESET_PWD)
            }
        }
        var showAccountInfo: String? = null
        accountInfo?.let {
            // The view model produces the masked form; with a null account, tvAccount receives
            // null and shows no text.
            showAccountInfo = mViewModel?.getHideAccountInfo(it)
        }

        binding.tvAccount.text = showAccountInfo

    }

    override fun initLanguage() {
        accountInfo?.let {
            // An account containing "@" gets hint lang_key_40 and any other gets lang_key_41; a
            // null account leaves the layout's hint as it is.
            if (it.contains("@")) {
                binding.tvInputHint.text = LangComm.getString("lang_key_40")
            } else {
                binding.tvInputHint.text = LangComm.getString("lang_key_41")
            }
        }
        binding.tv.text = LangComm.getString("lang_key_42")
        binding.tvCountdown.text = LangComm.getString("lang_key_43")
        binding.bt.text = LangComm.getString("lang_key_170")
        binding.tvError.text = LangComm.getString("lang_key_44")
    }

    override fun setClick() {
        /*返回*/
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }

        /*倒计时*/
        binding.tvCountdown.clickWithTrigger {
            // clickWithTrigger fires regardless of isClickable, so this check is what actually
            // blocks resending during the countdown.
            if (binding.tvCountdown.isClickable) {
                countryData?.let {
                    accountInfo?.let { it1 ->
                        mViewModel?.sendCaptcha(this@YzmActivity, it, it1)
                    }
                }
            }
        }

        /*输入框*/
        binding.edYzm.setOnTextInputListener(object : SplitEditText.OnTextInputListener {
            override fun onTextInputChanged(text: String?, length: Int) {
                // The button is enabled at 4 or more characters. Dropping below that, or a text that
                // no longer matches the stored code, clears code, so a half-edited entry can't submit
                // the code captured at the last completion.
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

            // Only a completed entry sets code; the change listener above may clear it again.
            override fun onTextInputCompleted(text: String) {
                code = text
            }
        })

        /*确定*/
        binding.bt.clickWithTrigger {
            // The button is enabled at 4 characters, but until onTextInputCompleted has stored
            // code, a tap returns here and does nothing.
            if (accountInfo == null || countryData == null || code == null) {
                return@clickWithTrigger
            } else {
                AppUtils.hideInput(this)
            }

            // Kept so toSetPwdACt can forward the submitted code; the check starts only here, so
            // this is set before checkPass can report success.
            yzmCode = code.toString()
            mViewModel?.checkYzm(
                this,
                accountInfo!!,
                countryData!!,
                code!!, "RESET_PWD"
            )
        }
    }

    override fun initData() {
        setRegisterEventBus(true)
        //获取剩余时间
        mViewModel?.countDown?.observe(this) {
            // With 60 seconds left the label reads the lang_key_43 text followed by "60s"; at 0
            // the text drops the number and the colour changes.
            binding.tvCountdown.text = LangComm.getString("lang_key_43") + it + "s"
            if (it <= 0) {
                binding.tvCountdown.setTextColor(resources.getColor(R.color.c_3D84FE))
                binding.tvCountdown.isClickable = true
                binding.tvCountdown.text = LangComm.getString("lang_key_43")
            } else {
                binding.tvCountdown.isClickable = false
            }
        }

        //验证码检测通过
        mViewModel?.checkPass?.observe(this) {
            if (it) {
                toSetPwdACt()
            } else {
                // A failed check shows the error row; toSetPwdACt hides it again on a later
                // success.
                binding.linearRead.visibility = View.VISIBLE
            }
        }

        //显示dialog
        mViewModel?.isLoading?.observe(this) {
            // Comparing with true treats a null show flag as hide.
            if (it.show == true) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    companion object {
        /**
         * Extra key under which the submitted code travels to SetPwdActivity.
         */
        var YZM: String = "yzm_pra"
        var RESET_PWD: String = "reset_pwd"
    }

    /*跳转到set密码页面*/
    private fun toSetPwdACt() {
        binding.linearRead.visibility = View.GONE
        // The masked account is not sent; the raw account, country value, origin flag and code are
        // forwarded.
        val intent = Intent(this, SetPwdActivity::class.java)
        intent.putExtra("from_flag", fromWhere)
        intent.putExtra(YZM, yzmCode)
        intent.putExtra(CreateAccountActivity.ACCOUNTINFO, accountInfo)
        intent.putExtra(CreateAccountActivity.CODE, countryData)
        if (isResetPwd) {
            intent.putExtra(MineBindPhoneActivity.IS_SET_PWD, true)
        }
        startActivity(intent)
    }

}
