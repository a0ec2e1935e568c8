/*
 * Runs the account-creation screen. It builds a localized agreement text with two tappable ranges
 * that open web pages, and it lets the user pick a country code on a separate screen. The send
 * button checks that a code was chosen, that a "+86" number passes AppUtils.isMobile and that the
 * agreement box is ticked, and only then asks the view model to check the account. Each keystroke
 * goes to the view model, whose isClick, loading and isSend live data restyle the form, show a
 * progress dialog and open the code-entry screen. The chosen CountryData sets the input type and
 * the extras passed on.
 */
package com.selnerel.platform.ui.login.register.ui

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivityNoDevice
import com.selnerel.platform.bean.CountryData
import com.selnerel.platform.databinding.ActivityCreateAccountBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.login.register.viewmodel.CreateAccountViewModel
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm

class CreateAccountActivity : BaseActivityNoDevice<CreateAccountViewModel, ActivityCreateAccountBinding>() {

    /**
     * Holds the styled agreement text that ends up in tvAgreement.
     */
    private var builder: SpannableStringBuilder? = null
    lateinit var content: String
    var countryData: CountryData? = null
    /**
     * Mirrors the checkbox and the stored AGREE_PRIVACY preference; the send button stops with a
     * toast while it is false.
     */
    var isAgree: Boolean = false

    companion object {
        /**
         * Extra keys for the screen opened when isSend emits true: ACCOUNTINFO carries the typed
         * account and CODE the chosen telCode.
         */
        val  ACCOUNTINFO = "accountInfo"
        val  CODE = "area_code"
    }
    override fun getViewBinding(inflater: LayoutInflater): ActivityCreateAccountBinding = ActivityCreateAccountBinding.inflate(inflater)
    override fun getViewModel(): CreateAccountViewModel = ViewModelProvider(this).get(CreateAccountViewModel::class.java)

    override fun initView() {
        content = LangComm.getString("lang_key_27")
        builder = SpannableStringBuilder(content)
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.c_3D84FE))
        val colorSpan1 = ForegroundColorSpan(resources.getColor(R.color.c_3D84FE))
        // Opens the privacy page titled lang_key_114; its paint colour is transparent and
        // underline is off, so the visible blue comes only from the separate ForegroundColorSpan
        // on the same range.
        val policy: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val userPrvacyUrlStr = AppUtils.getUserPrvacyUrlStr(this@CreateAccountActivity)
                AppUtils.toWeb(this@CreateAccountActivity, userPrvacyUrlStr,LangComm.getString("lang_key_114"))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.transparent)
                ds.isUnderlineText = false //去除超链接的下划线
            }
        }
        val service: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val userAgreementUrlStr = AppUtils.getUserAgreementUrlStr(this@CreateAccountActivity)
                AppUtils.toWeb(this@CreateAccountActivity, userAgreementUrlStr,LangComm.getString("lang_key_113"))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.transparent)
                ds.isUnderlineText = false //去除超链接的下划线
            }
        }
        // The ranges are fixed character offsets into the localized lang_key_27 text: 7 to 13 for
        // the agreement link and 14 to the end for the privacy link, so the text must be at least
        // 14 characters long or setSpan throws.
        builder?.setSpan(
            service, 7,  13,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        builder?.setSpan(
            policy, 14, content.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // The colour spans cover the same two ranges as the click spans, drawing both links in
        // c_3D84FE.
        builder?.setSpan(
            colorSpan, 7,  13,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder?.setSpan(
            colorSpan1, 14, content.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvAgreement.text = builder
        // Without LinkMovementMethod, taps would not reach the ClickableSpan onClick handlers; the
        // transparent highlight below removes the pressed-link box.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()

        binding.tvAgreement.highlightColor = resources.getColor(R.color.transparent)
    }

    override fun initLanguage() {
        binding.tvAddAccount.text=LangComm.getString("lang_key_22")
        binding.tvAraTag.text=LangComm.getString("lang_key_23")
        binding.tvSelect.text=LangComm.getString("lang_key_24")
        binding.edAccount.hint=LangComm.getString("lang_key_25")
        binding.btGetYzm.text=LangComm.getString("lang_key_26")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.edAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Passes the full current text on every change, so the view model always holds
                // what the field shows.
                mViewModel?.setEd(s.toString())
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        binding.ivClear.clickWithTrigger{
            // Resets the view model value directly as well as clearing the field.
            mViewModel?.setEd("")
            binding.edAccount.setText("")
        }
        binding.tvSelect.clickWithTrigger{
            val intent = Intent(this, SelectAreaActivity::class.java)
            // Request code 10 is what onActivityResult matches, together with result code 101.
            startActivityForResult(intent,10)
        }
        binding.btGetYzm.clickWithTrigger {
            AppUtils.hideInput(this@CreateAccountActivity)
            // A country counts as not chosen while tvSelect still shows the lang_key_24
            // placeholder, because onActivityResult replaces that text with the chosen code.
            if (binding.tvSelect.text==LangComm.getString("lang_key_24")){
                ToastView.centerShow(this,LangComm.getString("lang_key_399"))
                return@clickWithTrigger
            }
            // Only "+86" numbers get a format check here; any other code skips straight to the
            // agreement check.
            if (countryData?.telShowCode=="+86"){
                if (!AppUtils.isMobile(binding.edAccount.text.toString(),countryData?.telShowCode))
                {
                    ToastView.centerShow(this,LangComm.getString("lang_key_397"))
                    return@clickWithTrigger
                }
            }
            if (!isAgree){
                ToastView.bottomShow(this,LangComm.getString("lang_key_33"))
                return@clickWithTrigger
            }
            val account = binding.edAccount.text.toString()
            // Nothing is sent if countryData is null.
            countryData?.let { it1 -> mViewModel?.checkAccount(this@CreateAccountActivity,account, it1) }

        }
        binding.ckAgree.setOnCheckedChangeListener { _, isChecked ->
            isAgree = isChecked
            // Persisted so initData can restore the tick on the next visit.
            DataUtils.getInstance(this).saveValue(DataUtils.AGREE_PRIVACY, isChecked)
        }
    }

    override fun initData() {
        setRegisterEventBus(true)
        // True shows the clear icon and switches the button and field to their active backgrounds;
        // false hides the icon and restores the inactive ones.
        mViewModel?.isClick?.observe(this, Observer {
            if (it){
                binding.ivClear.visibility= View.VISIBLE
                binding.btGetYzm.setBackgroundResource(R.drawable.radius12_blue_388)
                binding.edAccount.setBackgroundResource(R.drawable.radius12_stroke2_edf2)
            }else{
                binding.ivClear.visibility= View.GONE
                binding.btGetYzm.setBackgroundResource(R.drawable.radius12_b6c8)
                binding.edAccount.setBackgroundResource(R.drawable.radius12_edf2f8)
            }
        })
        // Restores the stored agreement state before the checkbox is set, so isAgree and the box
        // start out equal.
        isAgree = DataUtils.getInstance(this).getValue(DataUtils.AGREE_PRIVACY, false) as Boolean
        binding.ckAgree.isChecked = isAgree
        mViewModel?.isLoading()?.observe(this, Observer {
            if (it.show){
                mProgressDialog.showProgress(it.msg)
            }else{
                mProgressDialog.dismiss()
            }
        })
        mViewModel ?.isSend?.observe(this, Observer {
            if (it){
                // Reads the field text and telCode at the moment isSend emits true, and marks this
                // entry path with from_flag.
                val intent = Intent(this, YzmActivity::class.java)
                intent.putExtra(ACCOUNTINFO, binding.edAccount.text.toString())
                intent.putExtra("from_flag", "from_create_account")
                intent.putExtra(CODE, countryData?.telCode)
                startActivity(intent)
            }
        })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10 && resultCode == 101) {
            // Only result code 101 is handled, and the result must carry a CountryData under
            // select_country for the cast to succeed.
            countryData = data?.extras?.get("select_country") as CountryData
            // Shows the lang_key_399 text if the chosen country has no telShowCode.
            binding.tvSelect.text=countryData?.telShowCode?:LangComm.getString("lang_key_399")
            setInputType()
        }
    }
    /**
     * For "+86" the field gets a phone keyboard, an 11-character limit and the lang_key_38 hint,
     * and otherwise a text keyboard, a 60-character limit and the lang_key_25 hint; the new
     * filters replace earlier ones and apply only to later edits.
     */
    private fun setInputType() {
        countryData?.run {
            if (telShowCode=="+86"){
                binding.edAccount.inputType = InputType.TYPE_CLASS_PHONE
                binding.edAccount.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(11)
                )
                binding.edAccount.hint=LangComm.getString("lang_key_38")
            }else{
                binding.edAccount.inputType = InputType.TYPE_CLASS_TEXT
                binding.edAccount.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(60)
                )
                binding.edAccount.hint=LangComm.getString("lang_key_25")
            }
        }
    }
}
