/*
 * Second step of account deletion: it takes the account and password from the intent, sends a
 * verification code to that account, and checks the code the user enters before opening
 * RemindActivity. An account containing "@" is treated as an email, both for the hint text and for
 * the send call, while anything else goes through sendCaptcha. The entered code reaches `code`
 * only when the split field reports completion, and the confirm button needs it together with
 * account and pwd. The view model's countDown, checkPass and isLoading streams drive the resend
 * label, the linearRead row and the progress dialog.
 */
package com.selnerel.platform.ui.mine.destroy_account.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityYzmBinding
import com.selnerel.platform.selfview.SplitEditText
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity
import com.selnerel.platform.ui.mine.destroy_account.vm.DestroyAccountCheckYzmVm
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class DestroyAccountCheckYzmActivity :
    BaseActivity<DestroyAccountCheckYzmVm, ActivityYzmBinding>(){

    /**
     * Holds the completed code. Null means the entry is unfinished or was edited since, and the
     * confirm click then does nothing.
     */
    private var code: String? = null
    /**
     * Starts as an empty string but is overwritten by the extra, which is null if the key is
     * absent. With no extras at all it stays empty, so the hint falls back to the non-email text.
     */
    var account: String? = ""
    var pwd: String? = null

    override fun getViewBinding(layoutInflater: LayoutInflater) = ActivityYzmBinding.inflate(layoutInflater)

    override fun getViewModel(): DestroyAccountCheckYzmVm = ViewModelProvider(this).get(
        DestroyAccountCheckYzmVm::class.java)

    override fun initView() {
        intent?.extras?.let {
            account = it.getString("account")
            // The password is read with the key declared on DestroyActivity, while the account
            // uses the literal "account" key.
            pwd = it.getString(DestroyActivity.PWD)
        }

        // Shows a masked form built by the view model. A null account leaves the text null.
        binding.tvAccount.text = account?.let { mViewModel?.getHideAccountInfo(it) }
    }

    override fun initLanguage() {
        // When account is null, tvInputHint keeps whatever text the layout gave it.
        account?.let {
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
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }

        binding.edYzm.setOnTextInputListener(object : SplitEditText.OnTextInputListener {
            override fun onTextInputChanged(text: String?, length: Int) {
                // The button is enabled from four characters up. `code` is only set in
                // onTextInputCompleted, so a click before completion does nothing; a text that no
                // longer matches the stored code clears it.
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

            override fun onTextInputCompleted(text: String?) {
                code = text
            }
        })

        // Sends a code to the account, passing the DELETE_ACCOUNT or CancelAccout type string
        // unchanged to the view model. The countDown observer then makes this label unclickable
        // until the count reaches zero.
        binding.tvCountdown.clickWithTrigger {
            account?.let {
                if (it.contains("@")) {
                    mViewModel?.bindEmailSendYzm(this, it, "DELETE_ACCOUNT")
                } else {
                    mViewModel?.sendCaptcha(this, it, "CancelAccout")
                }
            }
        }

        // Code, account and pwd must all be non-null. If any is null, the click is silently
        // ignored.
        binding.bt.clickWithTrigger {
            code?.let { code ->
                account?.let { account ->
                    pwd?.let { pwd ->
                        mViewModel?.destroyCheckYzm(this, account, pwd, code) {
                            var intent = Intent(this, RemindActivity::class.java)
                            intent.putExtra(DestroyActivity.YZM_CODE, code)
                            intent.putExtra(DestroyActivity.PWD, this@DestroyAccountCheckYzmActivity.pwd)
                            intent.putExtra(CreateAccountActivity.ACCOUNTINFO, this@DestroyAccountCheckYzmActivity.account)
                            startActivity(intent)
                        }
                    }

                }
            }
        }
    }

    override fun initData() {

        mViewModel?.countDown?.observe(this){
            // For example, a value of 30 shows the lang_key_43 text followed by "30s". At zero,
            // this text is replaced below.
            binding.tvCountdown.text = LangComm.getString("lang_key_43") + it + "s"
            // At zero or below, the plain label returns and the view becomes clickable again. While
            // counting it is disabled.
            if (it <= 0) {
                binding.tvCountdown.setTextColor(getResources().getColor(R.color.c_3D84FE))
                binding.tvCountdown.isClickable = true
                binding.tvCountdown.text = LangComm.getString("lang_key_43")
            } else {
                binding.tvCountdown.isClickable = false
            }
        }

        // True hides linearRead and false shows it.
        mViewModel?.checkPass?.observe(this){
            if (it) {
                binding.linearRead.visibility = View.GONE
            } else {
                binding.linearRead.visibility = View.VISIBLE
            }
        }

        mViewModel?.isLoading?.observe(this, Observer { loadingEntity ->
            if (loadingEntity.show) {
                mProgressDialog.showProgress(loadingEntity.msg)
            } else {
                mProgressDialog.dismiss()
            }
        })

    }
}
