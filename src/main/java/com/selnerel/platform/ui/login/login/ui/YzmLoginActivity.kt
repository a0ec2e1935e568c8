/*
 * Runs the verification-code login screen. initView builds the clickable agreement text, restores
 * the saved agreement checkbox and picks which third-party login icons to show. setClick wires the
 * inputs, and the login tap asks YzmLoginViewModel for a code only after several checks pass.
 * initData observes the view model's btClick and isLoading LiveData to restyle the button and
 * toggle the progress dialog. A country chosen in SelectAreaActivity comes back through
 * onActivityResult into countryData, which both the login check and the account field's input
 * rules depend on.
 */
package com.selnerel.platform.ui.login.login.ui

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import cn.sharesdk.facebook.Facebook
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.twitter.Twitter
import cn.sharesdk.wechat.friends.Wechat
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivityNoDevice
import com.selnerel.platform.bean.CountryData
import com.selnerel.platform.databinding.ActvityYzmLoginBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.login.login.viewmodel.YzmLoginViewModel
import com.selnerel.platform.ui.login.register.ui.SelectAreaActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

/**
 * 验证码登录
 */
class YzmLoginActivity : BaseActivityNoDevice<YzmLoginViewModel, ActvityYzmLoginBinding>() {


    /**
     * Holds the localized agreement text plus its click and colour spans; it is created in
     * initView and shown in tvAgreement.
     */
    private lateinit var builder: SpannableStringBuilder
    override fun getViewBinding(layoutInflater: LayoutInflater): ActvityYzmLoginBinding {
        return ActvityYzmLoginBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): YzmLoginViewModel {
        return ViewModelProvider(this).get(YzmLoginViewModel::class.java)
    }

    /**
     * The fixed span offsets in initView index into this string, so it must be at least 14
     * characters long or setSpan throws IndexOutOfBoundsException.
     */
    lateinit var content: String
    /**
     * Stays null until SelectAreaActivity returns a country; while it is null, tapping login does
     * nothing.
     */
    var countryData: CountryData? = null
    override fun initView() {
        setVisibleThirdLogin()

        content = LangComm.getString("lang_key_27")
        builder = SpannableStringBuilder(content)
        // A span object can be attached to a Spannable only once, so each range gets its own
        // ForegroundColorSpan instance.
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.c_3D84FE))
        val colorSpan1 = ForegroundColorSpan(resources.getColor(R.color.c_3D84FE))
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            // Overrides the default link styling with a transparent colour and no underline, so
            // the link colour does not come from the ClickableSpan.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.transparent)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                //用户协议
                val userAgreementUrlStr = AppUtils.getUserAgreementUrlStr(this@YzmLoginActivity)
                AppUtils.toWeb(
                    this@YzmLoginActivity, userAgreementUrlStr, LangComm.getString("lang_key_113")
                )
            }
        }
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.transparent)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                //隐私协议
                val userPrvacyUrlStr = AppUtils.getUserPrvacyUrlStr(this@YzmLoginActivity)
                AppUtils.toWeb(
                    this@YzmLoginActivity, userPrvacyUrlStr, LangComm.getString("lang_key_114")
                )
            }
        }
        // Characters 7 to 12 open the user agreement and 14 to the end open the privacy policy;
        // character 13 belongs to neither. For a 20-character string, the privacy span covers
        // indices 14 to 19.
        builder.setSpan(clickableSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        builder.setSpan(clickableSpan1, 14, content.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        builder.setSpan(colorSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(colorSpan1, 14, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvAgreement.text = builder

        //点击需要加下面这行
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        // 去掉点击时的背景色
        binding.tvAgreement.highlightColor = resources.getColor(R.color.transparent)

        // Defaults to false when nothing is stored yet; the checkbox listener in setClick writes
        // every later change back under the same key.
        val value = DataUtils.getInstance(this).getValue(DataUtils.AGREE_PRIVACY, false)
        binding.ckAgree.isChecked = value
    }

    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_45")
        binding.tv2.text = LangComm.getString("lang_key_46")
        binding.tvSelectAreaTag.text = LangComm.getString("lang_key_23")
        binding.tvSelect.text = LangComm.getString("lang_key_24")
        binding.edAccount.hint = LangComm.getString("lang_key_25")
        binding.tvPwdLogin.text = LangComm.getString("lang_key_54")
        binding.btLogin.text = LangComm.getString("lang_key_26")
    }

    override fun setClick() {
        //返回
        binding.lay.ivBack.clickWithTrigger { finish() }
        // Both the back arrow and the password-login link just finish this activity.
        binding.tvPwdLogin.clickWithTrigger { finish() }

        binding.edAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Passes the whole current text on each change so the view model can recompute
                // btClick; a null p0 becomes the string "null" through Kotlin's toString.
                mViewModel?.setBtClick(p0.toString())
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
        // Switches the field background between the focused and unfocused drawables.
        binding.edAccount.setOnFocusChangeListener { _, b ->
            setEdBack(b)
        }
        binding.btLogin.clickWithTrigger {
            // Checks run in order: the button must be enabled, the agreement checked, an area
            // chosen, countryData non-null, and the account valid for that country's telCode. Only
            // then is a code requested.
            if (mViewModel?.btClick?.value == true) {
                if (!binding.ckAgree.isChecked) {
                    ToastView.bottomShow(
                        this@YzmLoginActivity, LangComm.getString("lang_key_33")
                    )
                    return@clickWithTrigger
                }
                // tvSelect still shows the lang_key_24 placeholder until a country result arrives,
                // so matching it means no area has been picked.
                if (binding.tvSelect.text == LangComm.getString("lang_key_24")) {
                    ToastView.centerShow(this@YzmLoginActivity, LangComm.getString("lang_key_399"))
                    return@clickWithTrigger
                }
                // If countryData is null, the tap ends silently without a toast.
                countryData?.let {
                    if (AppUtils.checkAccount(
                            this, binding.edAccount.text.toString(), it.telCode
                        )
                    ) {
                        //请求验证码
                        mViewModel?.getYzm(
                            this@YzmLoginActivity, binding.edAccount.text.toString(), it
                        )
                    }
                }
            }
        }
        //选择区号
        binding.tvSelect.clickWithTrigger {
            // Request code 10 is the value onActivityResult checks for.
            startActivityForResult(
                Intent(this, SelectAreaActivity::class.java), 10
            )
        }
        // Saves every toggle at once, so the choice survives the next visit to this screen.
        binding.ckAgree.setOnCheckedChangeListener { buttonView, isChecked ->
            DataUtils.getInstance(this).saveValue(DataUtils.AGREE_PRIVACY, isChecked)
        }
        //qq第三方登录
        binding.ivQq.clickWithTrigger { mViewModel?.otherLogin(this, QQ.NAME) }
        //微信第三方登录
        binding.ivWechat.clickWithTrigger { mViewModel?.otherLogin(this, Wechat.NAME) }
        //facebook第三方登录
        binding.ivFacebook.clickWithTrigger { mViewModel?.otherLogin(this, Facebook.NAME) }
        //twitter第三方登录
        binding.ivTwitter.clickWithTrigger { mViewModel?.otherLogin(this, Twitter.NAME) }
    }

    override fun initData() {
        setRegisterEventBus(true)
        // Enabled state shows the blue drawable and disabled state the grey one; the button stays
        // clickable, and the login handler checks the same value.
        mViewModel?.btClick?.observe(this) {
            if (it) {
                binding.btLogin.setBackgroundResource(R.drawable.radius12_blue_388)
            } else {
                binding.btLogin.setBackgroundResource(R.drawable.radius12_b6c8)
            }
        }
        mViewModel?.isLoading?.observe(this) {
            // The isLoading value carries both the visibility flag and the message shown in the
            // progress dialog.
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    private fun setEdBack(isFocus: Boolean) {
        if (isFocus) {
            binding.edAccount.setBackgroundResource(R.drawable.radius12_stroke2_edf2)
        } else {
            binding.edAccount.setBackgroundResource(R.drawable.radius12_edf2f8)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result code of 101 from request 10 is handled; any other result keeps the
        // previous country.
        if (requestCode == 10 && resultCode == 101) {
            val o = data?.extras?.get("select_country")
            countryData = o as CountryData
            // Falls back to the placeholder text if the cast value is null.
            binding.tvSelect.text = countryData?.telShowCode ?: LangComm.getString("lang_key_24")
            // Called after countryData is set, because the input rules depend on the chosen
            // telShowCode.
            setInputType()
        }
    }

    private fun setInputType() {
        countryData?.let {
            // "+86" gets a phone keyboard limited to 11 characters; any other code gets a text
            // keyboard limited to 60. Assigning filters replaces any filters already on the field.
            if (it.telShowCode == "+86") {
                binding.edAccount.inputType = InputType.TYPE_CLASS_PHONE
                binding.edAccount.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
                binding.edAccount.hint = LangComm.getString("lang_key_38")
            } else {
                binding.edAccount.inputType = InputType.TYPE_CLASS_TEXT
                binding.edAccount.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(60))
                binding.edAccount.hint = LangComm.getString("lang_key_25")
            }
        }
    }

    private fun setVisibleThirdLogin() {
        // With the app language "zh", only QQ and WeChat are offered; otherwise only Facebook and
        // Twitter. Each icon appears only if its app reports as installed.
        if ("zh" == AppUtils.getAppCurrentLanguage(this)) {
            if (AppUtils.isQqInstall(this)) {//系统语言中文并且安装了QQ
                setView(binding.ivQq)
            }
            if (AppUtils.isWxInstall(this)) {//安装了微信
                setView(binding.ivWechat)
            }
        } else {
            if (AppUtils.isFbInstall(this)) {//安装了Facebook
                setView(binding.ivFacebook)
            }
            if (AppUtils.isTwInstall(this)) {//安装了Twitter
                setView(binding.ivTwitter)
            }
        }
    }

    private fun setView(iv: ImageView) {
        // The container is shown as soon as one icon is shown; if no icon qualifies, it keeps
        // whatever visibility the layout gives it.
        binding.layoutOtherLogin.visibility = View.VISIBLE
        iv.visibility = View.VISIBLE
    }

}
