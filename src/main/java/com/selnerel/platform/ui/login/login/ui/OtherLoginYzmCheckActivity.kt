/*
 * Verifies a one-time code for an account passed in through the launching intent, then hands the
 * code to the view model to either set a password or bind a phone. initView reads the account,
 * country and third-login flag from the extras, and setClick and initData then use them. The view
 * model's LiveData drive the screen: a countdown controls when a new code can be requested, a
 * check flag toggles a row, and a loading state shows or hides the progress dialog.
 */
package com.selnerel.platform.ui.login.login.ui

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivityNoDevice
import com.selnerel.platform.bean.CountryData
import com.selnerel.platform.bean.FinishBean
import com.selnerel.platform.databinding.ActivityYzmBinding
import com.selnerel.platform.selfview.SplitEditText
import com.selnerel.platform.ui.login.login.viewmodel.CheckYzmOtherLoginVm
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.LangComm
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OtherLoginYzmCheckActivity : BaseActivityNoDevice<CheckYzmOtherLoginVm, ActivityYzmBinding>() {
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityYzmBinding {
        return ActivityYzmBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): CheckYzmOtherLoginVm {
        return ViewModelProvider(this).get(CheckYzmOtherLoginVm::class.java)
    }

    /**
     * Starts as an empty string, but the bundle lookup in initView can replace it with null, so
     * every use first checks for null.
     */
    var accountInfo: String? = ""
    var isThirdLogin = false
    var countryData: CountryData? = null
    override fun initView() {
        setRegisterEventBus(true)
        binding.tvCountdown.setClickable(false)

        val intent = intent
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                accountInfo = bundle.getString(CreateAccountActivity.ACCOUNTINFO)
                // Is left null when the extras lack this key, which blocks both resending and
                // submitting.
                countryData = bundle.getSerializable(CreateAccountActivity.CODE) as CountryData?
                this.isThirdLogin = bundle.getBoolean("is_third_login", false)
            }
        }
        // The view model produces the masked form of the account; a null account leaves the label
        // text null.
        binding.tvAccount.text = accountInfo?.let { mViewModel?.getHideAccountInfo(it) }
    }

    override fun initLanguage() {
        binding.bt.setText(LangComm.getString("lang_key_170"))
        binding.tvError.setText(LangComm.getString("lang_key_44"))
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.tvCountdown.clickWithTrigger {
            // The clickable flag stands in for the countdown state: it is false at start and while
            // counting, and the countDown observer sets it true only when the count reaches zero
            // or below.
            if (binding.tvCountdown.isClickable() && accountInfo != null && countryData != null) {
                mViewModel?.sendCaptcha(this@OtherLoginYzmCheckActivity, countryData!!.telCode, accountInfo!!)
            }
        }

        binding.edYzm.setOnTextInputListener(object : SplitEditText.OnTextInputListener {
            override fun onTextInputChanged(text: String, length: Int) {
                // Four or more characters enables the button, but submitting still needs a
                // completed code, and a text that no longer matches the stored code clears it.
                if (length > 3) {
                    if (code != text) code = null
                    binding.bt.setBackgroundResource(R.drawable.radius12_3d84fe)
                    binding.bt.isEnabled = true
                } else {
                    binding.bt.setBackgroundResource(R.drawable.radius12_86a3c8)
                    code = null
                    binding.bt.isEnabled = false
                }
            }
            // This is the only place where code gets a value, so only a completed entry can be
            // submitted.
            override fun onTextInputCompleted(text: String) {
                code = text
            }
        })
        binding.bt.clickWithTrigger {
            // For example, if a user types four characters and then deletes one, the length drops
            // to 3, code is cleared and the button is disabled again.
            if (accountInfo == null || countryData == null || code == null) {
                return@clickWithTrigger
            }
            // Both branches pass the same account, code, dial code and flag, and only the view
            // model call differs.
            if (isThirdLogin) {
                mViewModel?.toSetPwd(this, accountInfo!!, code!!, countryData!!.telCode, isThirdLogin)
            } else {
                mViewModel?.bindPhone(this, accountInfo!!, code!!, countryData!!.telCode, isThirdLogin)
            }
        }
    }

    override fun initData() {
        setRegisterEventBus(true)
        mViewModel?.countDown?.observe(this, {
            // For a tick of 5, the label shows the prompt text followed by "5s".
            binding.tvCountdown.setText(LangComm.getString("lang_key_43") + "$it" + "s")
            // At zero the seconds suffix is dropped and resend is re-enabled; while counting it is disabled.
            binding.tvCountdown.setClickable(false)
            if (it <= 0) {
                binding.tvCountdown.setTextColor(resources.getColor(R.color.c_3D84FE))
                binding.tvCountdown.setClickable(true)
                binding.tvCountdown.setText(LangComm.getString("lang_key_43"))
            }
        })
        // A true value hides linearRead and a false value shows it.
        mViewModel?.checkPass?.observe(this, {
            if (it) {
                binding.linearRead.visibility = View.GONE
            } else {
                binding.linearRead.visibility = View.VISIBLE
            }
        })

        mViewModel?.isLoading()?.observe(this@OtherLoginYzmCheckActivity) { myLoading ->
            if (myLoading.show) {
                mProgressDialog.showProgress(myLoading.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * Closes this screen whenever a FinishBean is posted, running on the main thread, as long as
     * the earlier setRegisterEventBus(true) calls have registered it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finish(finish: FinishBean) {
        finish()
    }

    /**
     * Holds the completed code and is reset to null when the text gets shorter than four
     * characters or no longer matches it.
     */
    private var code: String? = null

}
