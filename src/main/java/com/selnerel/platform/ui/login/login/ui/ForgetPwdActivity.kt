/*
 * Collects an account and a calling area, then passes them to ForgetPwdVm.setPwd when the user
 * taps btGetYzm. The screen reuses the ActivityCreateAccountBinding layout: it hides the bottom
 * section and builds a two-link agreement text in initView, and initLanguage fills in the labels.
 * The area comes back from SelectAreaActivity through onActivityResult. It is stored in
 * countryData, and setInputType then adapts the account field to it. Each text change is forwarded
 * to the ViewModel, and initData observes its isClick and loading LiveData to restyle the controls
 * and show or hide the progress dialog.
 */
package com.selnerel.platform.ui.login.login.ui

import android.content.Intent
import android.text.Editable
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivityNoDevice
import com.selnerel.platform.bean.CountryData
import com.selnerel.platform.databinding.ActivityCreateAccountBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.login.login.viewmodel.ForgetPwdVm
import com.selnerel.platform.ui.login.register.ui.SelectAreaActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class ForgetPwdActivity : BaseActivityNoDevice<ForgetPwdVm, ActivityCreateAccountBinding>() {
    /**
     * Stays null until SelectAreaActivity returns a result; while it is null, tapping btGetYzm
     * does nothing past the placeholder check.
     */
    var countryData: CountryData? = null
    lateinit var content: String
    private lateinit var builder: SpannableStringBuilder
    /**
     * Read from DataUtils under AGREE_PRIVACY in initData and mirrored into ckAgree.
     */
    var isAgree = false
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityCreateAccountBinding {
        return ActivityCreateAccountBinding.inflate(
            layoutInflater
        )
    }

    override fun getViewModel(): ForgetPwdVm {
        return ViewModelProvider(this)[ForgetPwdVm::class.java]
    }

    /**
     * The agreement text is split by fixed character positions rather than by searching the
     * string: characters 7 until 13 form the first link and 14 to the end form the second,
     * whatever the localized lang_key_27 text contains.
     */
    override fun initView() {
        binding.linearBottom.visibility = View.GONE
        content = LangComm.getString("lang_key_27")
        builder = SpannableStringBuilder(content)
        val foregroundColorSpan =
            ForegroundColorSpan(resources.getColor(R.color.c_3D84FE))
        val foregroundColorSpan2 =
            ForegroundColorSpan(resources.getColor(R.color.c_3D84FE))
        var oneTextClickable: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                var url = AppUtils.getUserAgreementUrlStr(this@ForgetPwdActivity)
                AppUtils.toWeb(
                    this@ForgetPwdActivity,
                    url,
                    LangComm.getString("lang_key_113")
                )
            }

            // Removes the default link underline. Tapping this part opens the user agreement URL with
            // the lang_key_113 title.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.transparent)
                ds.isUnderlineText = false
            }
        }
        var twoTextClickable: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                var url = AppUtils.getUserPrvacyUrlStr(this@ForgetPwdActivity)
                AppUtils.toWeb(this@ForgetPwdActivity,url, LangComm.getString("lang_key_114"))

            }

            // Tapping this part opens the privacy URL under the lang_key_114 title.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.transparent)
                ds.isUnderlineText = false
            }
        }
        // Each link gets both a ClickableSpan and a matching blue ForegroundColorSpan over the
        // same range.
        builder.setSpan(oneTextClickable, 7, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        builder.setSpan(twoTextClickable, 14, content.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        builder.setSpan(
            foregroundColorSpan,
            7,
            13,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            foregroundColorSpan2,
            14,
            content.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvAgreement.text = builder

        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans;
        // the transparent highlight hides the press highlight on a link.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAgreement.highlightColor = resources.getColor(R.color.transparent)
    }

    override fun initLanguage() {
        binding.tvAddAccount.text = LangComm.getString("lang_key_61")
        binding.tvAraTag.text = LangComm.getString("lang_key_23")
        binding.tvSelect.text = LangComm.getString("lang_key_24")
        binding.edAccount.hint = LangComm.getString("lang_key_25")
        binding.btGetYzm.text = LangComm.getString("lang_key_26")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.edAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke sends the full current text, so the ViewModel always holds the
                // field's latest value.
                mViewModel?.setEd(s.toString())

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        binding.ivClear.clickWithTrigger {
            // Both the ViewModel value and the field are cleared; setText("") also fires
            // onTextChanged with an empty string.
            mViewModel?.setEd("")
            binding.edAccount.setText("")
        }
        binding.tvSelect.clickWithTrigger {
            val intent = Intent(this,SelectAreaActivity::class.java)
            // Request code 10 is the code that onActivityResult checks for.
            this.startActivityForResult(intent,10)
        }

        binding.btGetYzm.clickWithTrigger {
            // No area selected yet: the selector still shows its placeholder text
            if (binding.tvSelect.text==LangComm.getString("lang_key_24")){
                ToastView.centerShow(this,LangComm.getString("lang_key_399"))
                return@clickWithTrigger
            }
            // The account text is read twice: once here and again for checkAccount. Both reads
            // happen before any change, so they hold the same value.
            val account = binding.edAccount.text.toString()
            countryData?.let { country ->
                if (AppUtils.checkAccount(this,binding.edAccount.text.toString(),country.telCode)){
                    mViewModel?.setPwd(this,account,country)
                }
            }
        }
    }

    override fun initData() {
        setRegisterEventBus(true)
        // True gives the active look: the clear icon is shown and the blue button and stroked
        // field backgrounds are used. False hides the icon and uses the plain backgrounds.
        mViewModel?.isClick?.observe(this) {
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
        isAgree = DataUtils.getInstance(this).getValue(DataUtils.AGREE_PRIVACY, false) as Boolean
        binding.ckAgree.isChecked = isAgree
        // Each emitted state either shows mProgressDialog with its msg or dismisses it.
        mViewModel?.isLoading()?.observe(this) {
            if (it.show) mProgressDialog.showProgress(it.msg) else mProgressDialog.dismiss()
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is used only when it answers request 10 and SelectAreaActivity finished with
        // result code 101; any other result leaves countryData unchanged.
        if (requestCode == 10 && resultCode == 101) {
            this.countryData = data?.extras?.get("select_country") as CountryData
            // If the returned country has no telShowCode, the selector falls back to its
            // placeholder. The btGetYzm check then treats the area as not yet chosen.
            binding.tvSelect.text = countryData?.telShowCode ?: LangComm.getString("lang_key_24")
            setInputType()
        }
    }

    /**
     * For example, an area whose telShowCode is "+86" gets a phone keypad, an 11-character limit
     * and the lang_key_38 hint. Every other area gets free text, a 60-character limit and the
     * lang_key_25 hint. Assigning filters replaces the field's whole InputFilter array, so any
     * earlier length limit is dropped.
     */
    private fun setInputType() {
        countryData?.apply {
            if (this.telShowCode == "+86") {
                binding.edAccount.inputType = InputType.TYPE_CLASS_PHONE
                binding.edAccount.filters = arrayOf(LengthFilter(11))
                binding.edAccount.hint = LangComm.getString("lang_key_38")
            } else {
                binding.edAccount.inputType = InputType.TYPE_CLASS_TEXT
                binding.edAccount.filters = arrayOf(LengthFilter(60))
                binding.edAccount.hint = LangComm.getString("lang_key_25")

            }
        }
    }


    companion object {
        val CODE = "area_code"
        val ACCOUNTINFO = "accountInfo"
    }
}
