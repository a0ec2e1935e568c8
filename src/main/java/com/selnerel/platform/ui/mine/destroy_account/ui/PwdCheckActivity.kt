/*
 * Asks for the current password before an account is closed. The account comes from the launch
 * extras, and each edit in the password field is passed to ChangePwdVm. When checkPwd accepts the
 * password, DestroyAccountCheckActivity opens with it. The input styling and the show or hide
 * state of the field change only through the isClick and isEdShow1 LiveData observed in initData,
 * and a loading observer shows or dismisses the progress dialog.
 */
package com.selnerel.platform.ui.mine.destroy_account.ui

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

//账号注销验证密码
class PwdCheckActivity : BaseActivity<ChangePwdVm, ActivityChangePwdBinding>() {
    /**
     * Flipped by ivShow and then sent to the view model. The field changes only when the isEdShow1
     * observer calls setEd.
     */
    private var show1 = false             //密码明文/密文
    lateinit var account: String       //账号

    override fun getViewBinding(inflater: LayoutInflater): ActivityChangePwdBinding {
        return ActivityChangePwdBinding.inflate(inflater)
    }

    override fun getViewModel(): ChangePwdVm {
        return ViewModelProvider(this)[ChangePwdVm::class.java]
    }

    override fun initView() {
        // If there is no intent or no extras, account stays unassigned.
        val intent = intent
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                //获取账号信息
                account = bundle.getString(CreateAccountActivity.ACCOUNTINFO).toString()
            }
        }
        binding.tvAccountYz.visibility = View.INVISIBLE      //隐藏账号校验提示
    }

    override fun initLanguage() {
        binding.tvAddAccount.text = LangComm.getString("lang_key_145")
        binding.rela.text = LangComm.getString("lang_key_146")
        binding.edAccount.hint = LangComm.getString("lang_key_47")
        binding.tvAccountYz.text = LangComm.getString("lang_key_147")
        binding.btnNext.text = LangComm.getString("lang_key_148")
    }

    override fun setClick() {
        binding.lay.apply {
            ivBack.clickWithTrigger {
                finish()
            }
        }
        // Each keystroke, paste or setText passes the whole current text to setEd, so the view
        // model always holds the full field content.
        binding.edAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mViewModel?.setEd(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // The success lambda reads the field again when it runs and sends that text under
        // DestroyActivity.PWD, not the value that was checked.
        binding.btnNext.clickWithTrigger {
            //验证密码
            mViewModel?.checkPwd(this, binding.edAccount.text.toString(), account) {
                val intent = Intent(this, DestroyAccountCheckActivity::class.java)
                intent.putExtra(DestroyActivity.PWD, binding.edAccount.text.toString())
                startActivity(intent)
            }
        }
        // setEd("") is called here, and setText("") also fires the watcher, which calls setEd("")
        // again.
        binding.ivClear.clickWithTrigger {
            mViewModel?.setEd("")
            binding.edAccount.setText("")
        }
        binding.ivShow.clickWithTrigger {
            show1 = !show1
            mViewModel?.setPwShow1(show1)
        }
    }

    override fun initData() {
        // True shows the clear icon and uses the active button and field backgrounds. False hides
        // the clear icon with GONE and restores the plain backgrounds.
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
        // Each emission carries a flag and a message. Show uses the message and dismiss does not.
        mViewModel?.isLoading()?.observe(this) {
            if (it.show) mProgressDialog.showProgress(it.msg)
            else mProgressDialog.dismiss()
        }
    }

    /**
     * HideReturnsTransformationMethod shows plain text and PasswordTransformationMethod masks it,
     * and the icon is switched to match.
     */
    private fun setEd(show: Boolean, ed: EditText, ivShow: ImageView) {
        if (show) {
            ed.transformationMethod = HideReturnsTransformationMethod.getInstance()
            ivShow.setImageResource(R.mipmap.pwd_show)
        } else {
            ed.transformationMethod = PasswordTransformationMethod.getInstance()
            ivShow.setImageResource(R.mipmap.pwd_hide)
        }
        // Moves the cursor to the end of the text. For example, with 8 characters typed the
        // selection goes to index 8.
        ed.setSelection(ed.text.length)
    }
}
