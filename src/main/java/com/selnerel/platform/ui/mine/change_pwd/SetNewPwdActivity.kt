/*
 * Runs the screen where a user types a new password twice, either for a forgot-password reset with
 * a verification code or for a personal-center change with the old password. initView reads the
 * account, old password and code from the launching intent's extras. Text watchers and icon taps
 * push input to SetPwdVm, and the observers in initData restyle the fields, icons and button from
 * its LiveData. On confirm, the extras that are present decide which view-model request is sent.
 */
package com.selnerel.platform.ui.mine.change_pwd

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
import com.selnerel.platform.databinding.ActivitySetPwdBinding
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity
import com.selnerel.platform.ui.mine.viewmodel.SetPwdVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

/**
 * 忘记密码 设置新密码 以及个人中心修改密码  设置新密码
 */

class SetNewPwdActivity : BaseActivity<SetPwdVm, ActivitySetPwdBinding>() {
    /**
     * Local toggle state for each field's show/hide icon. Each tap flips it and hands it to the
     * view model, whose isEdShow1/isEdShow2 values drive the actual display.
     */
    private var show1 = false
    private var show2 = false
    /**
     * Both confirm branches require the account, so if it is missing, confirm sends nothing.
     */
    private var account: String? = null
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivitySetPwdBinding =
        ActivitySetPwdBinding.inflate(
            layoutInflater
        )

    override fun getViewModel(): SetPwdVm = ViewModelProvider(this)[SetPwdVm::class.java]

    /**
     * Present only when launched with OLD_PWD, and its presence selects the setNewPwd path.
     */
    private var oldPwd: String? = null //老密码
    /**
     * Read from the "yzm" extra, and its presence selects the resetPwd path.
     */
    private var yzmCode: String? = null//验证码
    override fun initView() {
        // If the intent or its extras are absent, all three values stay null and confirm never
        // sends a request.
        intent?.also {
            it.extras?.also { bd ->
                account = bd.getString(CreateAccountActivity.ACCOUNTINFO, null)
                oldPwd = bd.getString(OLD_PWD, null)
                yzmCode = bd.getString("yzm", null)
            }
        }
    }
    override fun initLanguage() {
        binding.tvSetPwd.text = LangComm.getString("lang_key_56")
        binding.tv2.text = LangComm.getString("lang_key_52")
        binding.edPwd.hint = LangComm.getString("lang_key_47")
        binding.edPwd2.hint = LangComm.getString("lang_key_58")
        binding.btConfirm.text = LangComm.getString("lang_key_59")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger { finish() }//返回键
        binding.edPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit forwards the field's full current text, not just the changed range.
                mViewModel?.setEd(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.edPwd2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mViewModel?.setEd2(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        //密码清除
        binding.ivClear.clickWithTrigger {
            // Resets the view model directly. setText("") then fires the watcher, which forwards
            // the empty string again.
            mViewModel?.setEd("")
            binding.edPwd.setText("")
        }
        binding.ivClear2.clickWithTrigger {
            mViewModel?.setEd2("")
            binding.edPwd2.setText("")
        }
        //切换密码显示与隐藏
        binding.ivPwdShow.clickWithTrigger {
            // For example, false becomes true on the first tap, so the view model receives true
            // and the observer shows the plain text.
            show1 = !show1
            mViewModel?.setPwShow1(show1)
        }
        binding.ivPwdShow2.clickWithTrigger {
            show2 = !show2
            mViewModel?.setPwShow2(show2)
        }
        //确定
        binding.btConfirm.clickWithTrigger {
            AppLog.Loge("ceshi", "${oldPwd != null}---${yzmCode != null}")
            // A null isConfirm value counts as not ready, so taps do nothing until the view model
            // has set it to true.
            if (mViewModel?.isConfirm?.value == true) {
                if (oldPwd != null && account != null) {//修改主页密码
                    mViewModel?.setNewPwd(
                        this,
                        binding.edPwd.text.toString(),
                        binding.edPwd2.text.toString(),
                        oldPwd!!, account!!
                    )
                }
                // This is a separate if, not an else. If the extras held both an old password and
                // a code, both setNewPwd and resetPwd would be called.
                if (yzmCode != null && account != null) {//忘记密码验证码修改密码
                    mViewModel?.resetPwd(
                        this,
                        account!!,
                        binding.edPwd.text.toString(),
                        binding.edPwd2.text.toString(),
                        yzmCode!!
                    )
                }
            }
        }
    }

    override fun initData() {
        // setEd reapplies the show/hide state each time the view model publishes a new value.
        mViewModel?.isEdShow1?.observe(this) { setEd(it, binding.edPwd, binding.ivPwdShow) }
        mViewModel?.isEdShow2?.observe(this) { setEd(it, binding.edPwd2, binding.ivPwdShow2) }
        // A blue background marks the button as usable, and the grey one matches the state in
        // which confirm is ignored.
        mViewModel?.isConfirm?.observe(this) {
            if (it) binding.btConfirm.setBackgroundResource(R.drawable.radius12_blue_388)
            else {
                binding.btConfirm.setBackgroundResource(R.drawable.radius12_b6c8)
            }
        }
        // Each loading event carries both the show flag and the message to display.
        mViewModel?.isLoading?.observe(this) {
            if (it.show) mProgressDialog.showProgress(it.msg) else mProgressDialog.dismiss()
        }
        // isClick and isClick2 decide whether each clear icon is shown and which field background
        // is used.
        mViewModel?.isClick?.observe(this) {
            setEdBack(it, binding.edPwd, binding.ivClear)
        }
        mViewModel?.isClick2?.observe(this) {
            setEdBack(it, binding.edPwd2, binding.ivClear2)
        }
    }

    /**
     * 输入框Icon显示隐藏
     * @param show Boolean 是否显示原密码
     * @param ed EditText 输入框
     * @param ivShow ImageView 显示隐藏的Icon
     */
    private fun setEd(show: Boolean, ed: EditText, ivShow: ImageView) {
        if (show) {//显示
            ed.transformationMethod = HideReturnsTransformationMethod.getInstance()
            ivShow.setImageResource(R.mipmap.pwd_show)
        } else {//隐藏
            ed.transformationMethod = PasswordTransformationMethod.getInstance()
            ivShow.setImageResource(R.mipmap.pwd_hide)
        }
        // Puts the cursor at the end after the transformation changes. For example, with 8
        // characters typed the selection is set to 8.
        ed.setSelection(ed.text.length)
    }

    /**
     * 输入框背景变化Icon显示隐藏
     * @param show Boolean 是否显示清除
     * @param ed EditText 输入框
     * @param ivClear ImageView 显示隐藏的Icon
     */
    private fun setEdBack(show: Boolean, ed: EditText, ivClear: ImageView) {
        if (show) {//显示
            ivClear.visibility = View.VISIBLE
            ed.setBackgroundResource(R.drawable.radius12_stroke2_edf2)
        } else {
            ivClear.visibility = View.GONE
            ed.setBackgroundResource(R.drawable.radius12_edf2f8)
        }
    }

    /**
     * Other screens use OLD_PWD as the extra key when they launch this screen to change a
     * password.
     */
    companion object {
        /**切换到设置新密码需要旧密码 */
        val OLD_PWD = "old_pwd"
    }
}
