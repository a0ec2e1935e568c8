/*
 * Lets the user type an email address and request a verification code for binding it to their
 * account, reusing the create-account layout with its bottom area and `rela` section hidden. Each
 * text change goes to the view model through `setEd`. The view model's `isClick` state then
 * switches the clear icon and the button and field backgrounds, and `isLoading` shows or hides the
 * progress dialog. The screen closes itself when a `FinishBind` event arrives through EventBus.
 */
package com.selnerel.platform.ui.mine.bind_account

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.FinishBind
import com.selnerel.platform.databinding.ActivityCreateAccountBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.login.register.ui.SelectAreaActivity
import com.selnerel.platform.ui.mine.viewmodel.MineBindPhoneVm
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineBindEmailActivity : BaseActivity<MineBindPhoneVm, ActivityCreateAccountBinding>() {
    /**
     * Read from the intent extra keyed by `ChangePhoneYzmCheckActivity.CODE`; stays null when the
     * caller omits it.
     */
    private var areaCode: String? = null
    /**
     * Read from the `IS_SET_PWD` extra, defaulting to false, and passed unchanged to `sendYzm`.
     */
    var isSetPwd = false
    lateinit var content: String
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityCreateAccountBinding {
        return ActivityCreateAccountBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): MineBindPhoneVm {
        return ViewModelProvider(this)[MineBindPhoneVm::class.java]
    }

    override fun initView() {
        // Registration lets `finishAct` receive `FinishBind` events.
        setRegisterEventBus(true)
        intent.apply {
            isSetPwd = getBooleanExtra(IS_SET_PWD, false)
            areaCode = getStringExtra(ChangePhoneYzmCheckActivity.CODE)
        }
        binding.linearBottom.visibility = View.GONE
        binding.rela.visibility = View.GONE
        setInputType()
    }

    override fun initLanguage() {
        binding.tvAddAccount.text = LangComm.getString("lang_key_143")
        binding.tvAraTag.text = LangComm.getString("lang_key_23")
        binding.tvSelect.text = LangComm.getString("lang_key_24")
        binding.edAccount.hint = LangComm.getString("lang_key_37")
        binding.btGetYzm.text = LangComm.getString("lang_key_26")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.edAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Passes the whole current text, not just the changed span, so the view model
                // always sees the full field.
                mViewModel?.setEd(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Resets the view model state first, then empties the field; `setText("")` fires
        // `onTextChanged` again with the same empty value.
        binding.ivClear.clickWithTrigger { mViewModel?.setEd("");binding.edAccount.setText("") }
        binding.tvSelect.clickWithTrigger {
            // Opens area selection under request code 10.
            startActivityForResult(Intent(this, SelectAreaActivity::class.java), 10)
        }

        binding.btGetYzm.clickWithTrigger {
            val account = binding.edAccount.text.toString()
            // Nothing is sent when no area code was passed in
            areaCode?.let {
                // Only text accepted by `AppUtils.isEmail` is sent; for example, "abc" shows a
                // toast reusing the field's hint string `lang_key_37`.
                if (AppUtils.isEmail(account)) {
                    mViewModel?.sendYzm(
                        this,
                        account,
                        it,
                        isSetPwd,
                        "RELATION_ACCOUNT_EMAIL"
                    )
                } else {
                    ToastView.centerShow(this, LangComm.getString("lang_key_37"))
                }

            }
        }
    }

    override fun initData() {
        setRegisterEventBus(true)
        mViewModel?.isClick?.observe(this) {
            // True enables the active look: the clear icon is visible and the blue button
            // background is used.
            if (it) {
                binding.ivClear.visibility = View.VISIBLE
                binding.btGetYzm.setBackgroundResource(R.drawable.radius12_blue_388)
                binding.edAccount.setBackgroundResource(R.drawable.radius12_stroke2_edf2)
            } else {
                binding.ivClear.visibility = View.GONE
                binding.btGetYzm.setBackgroundResource(R.drawable.radius12_b6c8)
                binding.edAccount.setBackgroundResource(R.drawable.radius12_edf2f8)
            }
        }
        mViewModel?.isLoading?.observe(this) {
            // Each loading state carries its own `show` flag and message.
            if (it.show) mProgressDialog.showProgress(it.msg) else mProgressDialog.dismiss()
        }
    }

    private fun setInputType() {
        with(binding.edAccount) {
            inputType = InputType.TYPE_CLASS_TEXT
            // At most 60 characters are kept; longer pasted text is cut to 60.
            filters = arrayOf(InputFilter.LengthFilter(60))
        }
    }

    companion object {
        /**
         * Extra key the caller sets to choose the `isSetPwd` mode.
         */
        val IS_SET_PWD = "is_set_pwd"
    }

    /**
     * Delivered on the main thread, so `finish()` runs on the UI thread whichever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishAct(re: FinishBind) {
        finish()
    }
}
