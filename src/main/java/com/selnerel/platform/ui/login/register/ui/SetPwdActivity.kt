/*
 * Lets the user enter a password twice and then submit it for sign-up or a password change.
 * initView reads the source flag, code, country, account and third-login flag from the intent
 * extras. The text watchers and icon clicks push values into SetPwdViewModel, and the observers in
 * initData turn its LiveData back into backgrounds, clear-icon visibility and password masking.
 * The confirm click picks register, setPwd or resetPwd from fromWhere and isThirdLogin.
 */
package com.selnerel.platform.ui.login.register.ui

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
import com.selnerel.platform.base.BaseActivityNoDevice
import com.selnerel.platform.databinding.ActivitySetPwdBinding
import com.selnerel.platform.ui.login.register.viewmodel.SetPwdViewModel
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class SetPwdActivity : BaseActivityNoDevice<SetPwdViewModel, ActivitySetPwdBinding>() {

    /**
     * Set from the "is_third_login" extra; it matters only when fromWhere is not
     * "from_create_account".
     */
    private var isThirdLogin = false
    /**
     * Local toggles for the two eye icons. Each click flips one and sends it to the view model,
     * and the masking itself changes only when isEdShow1 or isEdShow2 emits.
     */
    private var show1 = false
    private var show2 = false

    /**
     * Defaults to "from_create_account" when the extra is missing, so an intent without
     * "from_flag" takes the register branch.
     */
    private var fromWhere = ""//页面来源
    private var yzmCode = ""//验证码
    var countryData = ""//国家代号

    private var account = ""//账号

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivitySetPwdBinding {
        return ActivitySetPwdBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): SetPwdViewModel {
        return ViewModelProvider(this).get(SetPwdViewModel::class.java)
    }

    override fun initView() {
        intent?.extras?.run {
            fromWhere = getString("from_flag") ?: "from_create_account"
            yzmCode = getString(YzmActivity.YZM) ?: ""
            // The key is checked as Serializable but read with getString, and Bundle returns null
            // for a non-String value, so countryData falls back to "" in that case.
            getSerializable(CreateAccountActivity.CODE)?.let {
                countryData = getString(CreateAccountActivity.CODE) ?: ""
            }

            account = getString(CreateAccountActivity.ACCOUNTINFO) ?: ""
            isThirdLogin= getBoolean("is_third_login", false)
        }

    }


    override fun initLanguage() {
        binding?.run {
            tvSetPwd.text = LangComm.getString("lang_key_56")
            tv2.text = LangComm.getString("lang_key_52")
            edPwd.hint = LangComm.getString("lang_key_47")
            edPwd2.hint = LangComm.getString("lang_key_58")
            btConfirm.text = LangComm.getString("lang_key_59")
        }

    }

    override fun setClick() {
        binding?.run {
            lay.ivBack.clickWithTrigger { finish() }
            edPwd.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Each change sends the full current text, not the changed range, so the view
                    // model always holds the whole first entry.
                    mViewModel?.setPwd1(s.toString())
                }

                override fun afterTextChanged(editable: Editable?) {
                }

            })
            edPwd2.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // s is nullable here, and a null s would become the string "null".
                    mViewModel?.setPwd2(s.toString())
                }

                override fun afterTextChanged(s: Editable) {}
            })

            // setText("") fires the TextWatcher above, so the view model also receives the empty
            // first entry.
            ivClear.clickWithTrigger { edPwd.setText("") }
            ivPwdShow.clickWithTrigger {
                show1 = !show1
                mViewModel?.setPwShow1(show1)
            }

            ivClear2.clickWithTrigger { edPwd2.setText("") }
            ivPwdShow2.clickWithTrigger {
                show2 = !show2
                mViewModel?.setPwShow2(show2)
            }

            // Both entries are read from the EditTexts at click time rather than from the view
            // model.
            btConfirm.clickWithTrigger {
                val pwd1 = edPwd.text.toString()
                val pwd2 = edPwd2.text.toString()
                AppLog.Loge("from",fromWhere)
                // Any fromWhere other than "from_create_account", including values passed by other
                // screens, goes to the change-password branch.
                when (fromWhere) {
                    "from_create_account" -> {
                        mViewModel?.register(
                            this@SetPwdActivity,
                            countryData,
                            account,
                            pwd1,
                            pwd2
                        )
                    }

                    else -> {
                        //修改密码
                        if (isThirdLogin){
                            AppLog.Loge("from","1")
                            // This branch passes only the first entry, plus yzmCode and
                            // countryData, so the second entry is not sent.
                            mViewModel?.setPwd(
                                this@SetPwdActivity,
                                account,
                                pwd1,
                                yzmCode,
                                countryData
                            )
                        }else {
                            AppLog.Loge("from","2")
                            // fromWhere is passed through, so resetPwd receives the same source
                            // flag that chose this branch.
                            mViewModel?.resetPwd(this@SetPwdActivity, account, pwd1, pwd2, yzmCode,fromWhere)
                        }

                    }
                }
            }

        }

    }

    override fun initData() {
        setRegisterEventBus(true)

        //第一个编辑框获取焦点时
        mViewModel?.edPwd1IsClick?.observe(this) {
            binding?.run {
                setEdBack(it, edPwd, ivClear)
            }
        }

        //第二个编辑框获取焦点时
        mViewModel?.edPwd1IsClick2?.observe(this) {
            binding?.run {
                setEdBack(it, edPwd2, ivClear2)
            }

        }

        //按钮是否可以点击
        mViewModel?.isConfirm?.observe(this) {
            binding?.run {
                if (it) {
                    btConfirm.setBackgroundResource(R.drawable.radius12_blue_388)
                } else {
                    btConfirm.setBackgroundResource(R.drawable.radius12_b6c8)
                }
            }

        }

        //是否显示密码1
        mViewModel?.isEdShow1?.observe(this) {
            binding?.run {
                setEd(it, edPwd, ivPwdShow)
            }

        }

        //是否显示密码2
        mViewModel?.isEdShow2?.observe(this) {
            binding?.run {
                setEd(it, edPwd2, ivPwdShow2)
            }
        }

    }

    //设置编辑框和清除框的背景
    private fun setEdBack(it: Boolean, ed: EditText, ivClear: ImageView) {
        if (it) {
            ivClear.visibility = View.VISIBLE
            ed.setBackgroundResource(R.drawable.radius12_stroke2_edf2)
        } else {
            ivClear.visibility = View.GONE
            ed.setBackgroundResource(R.drawable.radius12_edf2f8)
        }
    }

    //设置密码框和眼睛图标
    private fun setEd(it: Boolean, ed: EditText, ivShow: ImageView) {
        // When true, the text is shown in plain form and the eye icon shows pwd_show; when false,
        // the characters are masked and pwd_hide is shown.
        if (it) {
            ed.transformationMethod = HideReturnsTransformationMethod.getInstance()
            //显示文本
            ivShow.setImageResource(R.mipmap.pwd_show)
        } else {
            //隐藏文本
            ed.transformationMethod = PasswordTransformationMethod.getInstance()
            ivShow.setImageResource(R.mipmap.pwd_hide)
        }
        // The cursor is moved to the end after the transformation change; for example, with 8
        // characters entered it goes to index 8.
        ed.setSelection(ed.text.length)
    }

}
