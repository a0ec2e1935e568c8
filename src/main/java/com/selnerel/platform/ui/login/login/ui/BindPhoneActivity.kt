/*
 * Collects a phone number and a country code, then hands both to BindPhoneVm.checkAccount. Each
 * edit of the number field is pushed to the view model through setEd. The view model's isClick
 * state switches the clear icon and the button and field styles, and its isLoading state shows or
 * hides the progress dialog. The country comes back from SelectAreaActivity as an activity result,
 * and an EventBus FinishBean closes the screen.
 */
package com.selnerel.platform.ui.login.login.ui

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivityNoDevice
import com.selnerel.platform.bean.CountryData
import com.selnerel.platform.bean.FinishBean
import com.selnerel.platform.databinding.ActivityCreateAccountBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.login.login.viewmodel.BindPhoneVm
import com.selnerel.platform.ui.login.register.ui.SelectAreaActivity
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BindPhoneActivity : BaseActivityNoDevice<BindPhoneVm, ActivityCreateAccountBinding>() {
    /**
     * This is the default country until SelectAreaActivity returns another one. Its telShowCode
     * fills the selector text, and the whole object is passed to checkAccount.
     */
    var countryData = CountryData("#", "CN", "中国", "86", "+86")
    /**
     * Read from the "is_third_login" extra in initView (false when the extra is absent) and
     * forwarded unchanged to checkAccount.
     */
    private var isThirdLogin = false
    lateinit var content:
            String

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityCreateAccountBinding {
        return ActivityCreateAccountBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BindPhoneVm {
        return ViewModelProvider(this).get(BindPhoneVm::class.java)
    }

    override fun initView() {
        binding.linearBottom.visibility = View.GONE
        binding.tvAddAccount.text = LangComm.getString("lang_key_55")
        setInputType()
        binding.tvSelect.text = countryData.telShowCode
        isThirdLogin = intent.getBooleanExtra("is_third_login", false)
        setRegisterEventBus(true)
    }

    override fun initLanguage() {
        binding.edAccount.hint = LangComm.getString("lang_key_38")
    }


    override fun setClick() {
        //点击返回
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        //输入编辑框
        binding.edAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every text change pushes the full current text to the view model, including the
                // empty text caused by the clear button's setText(""), and this is what drives the
                // isClick observer.
                mViewModel?.setEd(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        //点击清空
        binding.ivClear.clickWithTrigger {
            mViewModel?.setEd("")
            binding.edAccount.setText("")
        }
        //点击选择国家
        binding.tvSelect.clickWithTrigger {
            // Request code 10 must match the check in onActivityResult, or the chosen country is
            // never applied.
            startActivityForResult(
                Intent(
                    this,
                    SelectAreaActivity::class.java
                ), 10
            )
        }
        //点击下一步
        binding.btGetYzm.clickWithTrigger {
            // If the selector text still equals the lang_key_24 string, a lang_key_399 toast is
            // shown and checkAccount is not called.
            if (binding.tvSelect.text == LangComm.getString("lang_key_24")) {
                ToastView.centerShow(this, LangComm.getString("lang_key_399"))
                return@clickWithTrigger
            }

            // The field holds a phone number despite the name email; it is sent as typed, with no
            // trimming.
            val email = binding.edAccount.text.toString()

            mViewModel?.checkAccount(
                this@BindPhoneActivity,
                email,
                countryData,
                isThirdLogin
            )
        }
    }

    override fun initData() {
        setRegisterEventBus(true)
        // When true, the clear icon is visible and the button and field use the blue and stroked
        // backgrounds. When false, the icon is hidden and the muted backgrounds return.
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
        // Each emitted state either shows the progress dialog with its msg or dismisses it.
        mViewModel?.isLoading()?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 10 with result code 101 is handled. Any other result leaves countryData and
        // the selector text unchanged.
        if (requestCode == 10 && resultCode == 101) {
            countryData = data?.extras?.get("select_country") as CountryData
            binding.tvSelect.text = countryData.telShowCode
        }
    }

    //输入
    private fun setInputType() {
        // The phone keyboard plus a single LengthFilter replaces any earlier filters, capping
        // input at 11 characters, so a 12th typed digit is dropped.
        binding.edAccount.inputType = InputType.TYPE_CLASS_PHONE
        val array = arrayOfNulls<InputFilter>(1)
        array[0] = InputFilter.LengthFilter(11)
        binding.edAccount.filters = array
    }

    /**
     * Runs on the main thread for each posted FinishBean. The parameter is unused, and the inner
     * finish() call resolves to Activity.finish(), closing this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finish(finish: FinishBean) {
        finish()
    }
}
