/*
 * Collects the user's current password as the first step of a password change. Each edit of the
 * field is pushed to ChangePwdVm, whose LiveData then drives the clear icon, the button and field
 * backgrounds, the masking of the text and a progress dialog. Next passes the typed text and the
 * account from the launching intent to checkPwd, and the callback opens SetNewPwdActivity with
 * both. The account is read in initView, so the intent must carry extras before Next is tapped.
 */
package com.selnerel.platform.ui.mine.change_pwd

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityChangePwdBinding
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity
import com.selnerel.platform.ui.mine.viewmodel.ChangePwdVm
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class ChangePwdCheckActivity :
        BaseActivity<ChangePwdVm, ActivityChangePwdBinding>() {
    /**
     * Local visibility flag; each tap on the eye icon flips it and hands the new value to the view
     * model, which reports it back through isEdShow1.
     */
    private var show1 = false
    lateinit var account: String

    override fun getViewBinding(layoutInflater: LayoutInflater) = ActivityChangePwdBinding.inflate(layoutInflater)

    override fun getViewModel() =
            ViewModelProvider(this)[ChangePwdVm::class.java]

    override fun initView() {

        intent?.extras?.run {
            // The template turns a missing key into the text "null" rather than leaving account
            // unset; without any extras account stays uninitialised and reading it throws.
            account = "${this.getString(CreateAccountActivity.ACCOUNTINFO)}"
        }
    }

    override fun initLanguage() {
        binding.tvAddAccount.text=LangComm.getString("lang_key_145")
        binding.rela.text=LangComm.getString("lang_key_146")
        binding.edAccount.hint=LangComm.getString("lang_key_47")
        binding.tvAccountYz.text=LangComm.getString("lang_key_147")
        binding.btnNext.text=LangComm.getString("lang_key_148")


    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger(block = {
            finish()
        })
        binding.edAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The template makes a null sequence arrive as the text "null".
                mViewModel?.setEd("$s")
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.btnNext.clickWithTrigger(block = {
            mViewModel?.checkPwd(this, "${binding.edAccount.text}", account) {
                val intent= Intent(this, SetNewPwdActivity::class.java)
                intent.putExtra(CreateAccountActivity.ACCOUNTINFO, account)
                intent.putExtra(SetNewPwdActivity.OLD_PWD, "${binding.edAccount.text}")
                startActivity(intent)
            }
        })



        binding.ivClear.clickWithTrigger(block = {
            mViewModel?.setEd("")
            binding.edAccount.setText("")
        })
        binding.ivShow.clickWithTrigger(block = {
            show1 = !show1
            mViewModel?.setPwShow1(show1)
        })

        binding.tvAccountYz.clickWithTrigger(block = {
            val intent= Intent(this, AccountCheckActivity::class.java)
            startActivity(intent)
        })


    }

    override fun initData() {
        // True shows the clear icon and the active backgrounds; false hides the icon and restores
        // the inactive ones.
        mViewModel?.isClick?.observe(this) {
            if (it) {
                binding.ivClear.visibility = View.VISIBLE
                binding.btnNext.setBackgroundResource(R.drawable.radius12_blue_388)
                binding.edAccount.setBackgroundResource(R.drawable.radius12_stroke2_edf2)
            } else {
                binding.ivClear.visibility = View.GONE
                binding.btnNext.setBackgroundResource(R.drawable.radius12_b6c8)
                binding.edAccount.setBackgroundResource(R.drawable.radius12_edf2f8)
            }
        }
        mViewModel?.isEdShow1?.observe(this) {
            setEd(it, binding.edAccount, binding.ivShow)
        }

        mViewModel?.isLoading()?.observe(this) { info ->
            if (info.show) {
                mProgressDialog.showProgress(info.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    private fun setEd(show: Boolean, ed: EditText, ivShow: ImageView) {
        if (show) {
            ed.transformationMethod = HideReturnsTransformationMethod.getInstance()
            ivShow.setImageResource(R.mipmap.pwd_show)
        } else {
            ed.transformationMethod = PasswordTransformationMethod.getInstance()
            ivShow.setImageResource(R.mipmap.pwd_hide)

        }
        // Moves the cursor to the end of the text after switching between plain and masked
        // display.
        ed.setSelection(ed.text.length)

    }
}
