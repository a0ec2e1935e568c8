/*
 * Lets the user enter an account or phone number and request a binding verification code, using
 * the create-account layout. The area code comes either from the launching intent, which hides the
 * region row, or from a country picked in SelectAreaActivity, whose result also resets the field's
 * input type and length limit. Each edit is forwarded to MineBindPhoneVm, whose isClick LiveData
 * drives the clear icon and the button and field styling, and whose isLoading drives the progress
 * dialog. The screen closes on back or when a FinishBind event is posted.
 */
package com.selnerel.platform.ui.mine.bind_account

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.CountryData
import com.selnerel.platform.bean.FinishBind
import com.selnerel.platform.databinding.ActivityCreateAccountBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.login.register.ui.SelectAreaActivity
import com.selnerel.platform.ui.mine.viewmodel.MineBindPhoneVm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.LangComm
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineBindPhoneActivity : BaseActivity<MineBindPhoneVm, ActivityCreateAccountBinding>() {

  companion object {
    /**
     * Intent extra key read in initView; its boolean value is passed unchanged to sendYzm.
     */
    val IS_SET_PWD = "is_set_pwd"
  }

  var isSetPwd = false

  override fun getViewBinding(layoutInflater: LayoutInflater): ActivityCreateAccountBinding {
    return ActivityCreateAccountBinding.inflate(layoutInflater)
  }

  override fun getViewModel(): MineBindPhoneVm {
    return ViewModelProvider(this).get(MineBindPhoneVm::class.java)
  }

  /**
   * Set only from the area-selection result; while it is null, setInputType changes nothing and
   * areaCode keeps the intent value.
   */
  var countryData: CountryData? = null

  //区域号
  private var areaCode: String? = null


  override fun initView() {
    setRegisterEventBus(true)
    val intent = intent
    //是否需要设置密码，
    isSetPwd = intent.getBooleanExtra(IS_SET_PWD, false)
    // A non-empty value hides the region row, so the user cannot pick another area and this code
    // is the one sent.
    areaCode = intent.getStringExtra(ChangePhoneYzmCheckActivity.CODE)
    if (!TextUtils.isEmpty(areaCode)) {//已传入区域号，隐藏顶部区域选择布局
      binding.rela.setVisibility(View.GONE)
    } else {
      binding.rela.setVisibility(View.VISIBLE)
    }
    //隐藏底部布局
    binding.linearBottom.setVisibility(View.GONE)

    setInputType()
  }

  lateinit var content: String
  override fun initLanguage() {
    binding.tvAddAccount.setText(LangComm.getString("lang_key_55"))
    binding.tvAraTag.setText(LangComm.getString("lang_key_23"))
    binding.tvSelect.setText(LangComm.getString("lang_key_24"))
    binding.edAccount.setHint(LangComm.getString("lang_key_32"))
    binding.btGetYzm.setText(LangComm.getString("lang_key_26"))
    binding.tvAgreement.setText(LangComm.getString("lang_key_27"))
  }

  override fun setClick() {
    //退出界面
    binding.lay.ivBack.clickWithTrigger {
      finish()
    }
    binding.edAccount.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Every change forwards the whole current text to the view model, not just the edited
        // part.
        mViewModel?.setEd(s.toString())
      }

      override fun afterTextChanged(s: Editable?) {


      }
    })


    binding.ivClear.clickWithTrigger {
      // The view model is reset first, then the field is cleared; setText("") also fires
      // onTextChanged, so setEd("") runs a second time.
      mViewModel?.setEd("")
      binding.edAccount.setText("")
    }

    binding.tvSelect.clickWithTrigger {
      val intent = Intent(this, SelectAreaActivity::class.java)
      // Request code 10 has to match the check in onActivityResult, or the picked country is
      // ignored.
      startActivityForResult(intent, 10)
    }
    binding.btGetYzm.clickWithTrigger {
      val text = binding.edAccount.getText().toString()
      // A null or empty areaCode shows the prompt. The code
      // comes from the intent or from a picked country.
      (areaCode ?: "").let { code ->
        if (TextUtils.isEmpty(code)) {
          ToastView.centerShow(this, LangComm.getString("lang_key_399"))
        } else {
          //发送验证码
          mViewModel?.sendYzm(this, text, code, isSetPwd, "BindME")
        }
      }
    }
  }

  override fun initData() {
    setRegisterEventBus(true)
    mViewModel?.isClick?.observe(this) {
      // True shows the clear icon and gives the button and field their active backgrounds; false
      // hides the icon and restores both inactive backgrounds.
      if (it!!) {
        binding.ivClear.visibility = View.VISIBLE
        binding.btGetYzm.setBackgroundResource(R.drawable.radius12_blue_388)
        binding.edAccount.setBackgroundResource(R.drawable.radius12_stroke2_edf2)
      } else {
        binding.ivClear.visibility = View.GONE
        binding.btGetYzm.setBackgroundResource(R.drawable.radius12_b6c8)
        binding.edAccount.setBackgroundResource(R.drawable.radius12_edf2f8)
      }
    }
    //携带进度条显示隐藏的弹窗
    mViewModel?.isLoading?.observe(this, { info ->
      if (info.show) {
        mProgressDialog.showProgress(info.msg)
      } else {
        mProgressDialog.dismiss()
      }
    })

  }


  //选择地区的回调
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Both codes must match; any other result, such as backing out of the picker, leaves
    // countryData and the label unchanged.
    if (requestCode == 10 && resultCode == 101) {
      val bundle = data?.getExtras()
      countryData = bundle?.get("select_country") as CountryData
      binding.tvSelect.text =
        countryData!!.telShowCode ?: LangComm.getString("lang_key_399")
      // Must run after countryData is assigned so that areaCode is replaced by the chosen telCode.
      setInputType()

    }
  }

  //设置邮箱和手机号的显示
  private fun setInputType() {
    // For example, a country whose telShowCode is "+86" gets a phone keyboard capped at 11
    // characters; any other country gets text input capped at 60 with the lang_key_25 hint.
    if (countryData != null) {
      areaCode = countryData?.telCode
      if (countryData?.telShowCode == "+86") {
        binding.edAccount.setInputType(InputType.TYPE_CLASS_PHONE)
        val filter = InputFilter.LengthFilter(11)
        binding.edAccount.setFilters(arrayOf(filter))
        binding.edAccount.setHint(LangComm.getString("lang_key_32"))
      } else {
        binding.edAccount.setInputType(InputType.TYPE_CLASS_TEXT)
        val filter = InputFilter.LengthFilter(60)
        binding.edAccount.setFilters(arrayOf(filter))
        binding.edAccount.setHint(LangComm.getString("lang_key_25"))
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun finishAct(re: FinishBind) {
    finish()

  }
}
