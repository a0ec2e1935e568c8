/*
 * Runs a screen that verifies a phone number or email before it is changed. It reads the account
 * and area code from the launching intent, shows the account through getHideAccountInfo, and asks
 * the view model to check the account. The countdown label calls sendCaptcha again only after
 * countDown reports zero. A completed entry is kept in `code`, and the button submits it with
 * checkYzm. checkPass shows or hides linearRead, isLoading drives the progress dialog, and a
 * FinishBind event closes the screen.
 */
package com.selnerel.platform.ui.mine.bind_account

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.FinishBind
import com.selnerel.platform.databinding.ActivityYzmBinding
import com.selnerel.platform.selfview.SplitEditText
import com.selnerel.platform.ui.login.register.ui.CreateAccountActivity
import com.selnerel.platform.ui.mine.viewmodel.ChangePhoneYzmVm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.LangComm
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChangePhoneYzmCheckActivity :
    BaseActivity<ChangePhoneYzmVm, ActivityYzmBinding>() {

    var countryCode: String? = null  // 国家/地区代码
    var accountInfo: String? = "" //手机号码或邮箱
    private var code: String? = null
    var isSedPwd = false
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityYzmBinding {
        return ActivityYzmBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): ChangePhoneYzmVm {
        return ViewModelProvider(this)[ChangePhoneYzmVm::class.java]
    }

    override fun initView() {
        //设置订阅
        setRegisterEventBus(true)

        // The label starts unclickable, so no new code can be requested until the countdown
        // observer reaches zero.
        binding.tvCountdown.isClickable = false

        /**
         * bundle携带数据
         *
         */
        intent?.run {
            // With no extras, accountInfo stays "" and countryCode stays null, so the account
            // check below is skipped.
            extras?.let {
                accountInfo = it.getString(CreateAccountActivity.ACCOUNTINFO)//手机号码或邮箱
                countryCode = it.getString(CODE)  // 国家/地区代码
                isSedPwd = it.getBoolean(MineBindPhoneActivity.IS_SET_PWD,false)
            }

        }

        binding.tvAccount.text = accountInfo?.let { mViewModel?.getHideAccountInfo(it) }


        // The check is only requested when both the account and the area code are non-null.
        accountInfo?.let { account ->
            countryCode?.let { country ->
                mViewModel?.bindAccountCheckAccount(this, account, country)
            }
        }


    }

    override fun initLanguage() {

        accountInfo?.let {
            if (it.contains("@")) {
                binding.tvInputHint.text = LangComm.getString("lang_key_40")
            } else {
                binding.tvInputHint.text = LangComm.getString("lang_key_41")
            }
        }

        binding.tv.text = LangComm.getString("lang_key_42")

        binding.tvCountdown.text = LangComm.getString("lang_key_43")

        binding.bt.text = LangComm.getString("lang_key_170")


        binding.tvError.text = LangComm.getString("lang_key_44")

    }

    override fun setClick() {

        binding.lay.ivBack.clickWithTrigger {
            finish()
        }

//倒计时
        binding.tvCountdown.clickWithTrigger {//发送验证码
            // clickWithTrigger fires on every tap, so isClickable is the real gate. Only the
            // countdown observer sets it back to true.
            if(binding.tvCountdown.isClickable) {
                if (accountInfo != null && countryCode != null) {
                    mViewModel?.sendCaptcha(this, countryCode!!, accountInfo!!)
                }
            }
        }

//验证码输入
        binding.edYzm.onTextInputListener = object : SplitEditText.OnTextInputListener {
            override fun onTextInputChanged(text: String?, length: Int) {
                // Four or more characters enable the button. Shorter input, or a text that no longer
                // matches the stored code, clears it, so a code completed earlier cannot be submitted
                // after it is edited.
                if (length > 3) {//验证码超过3位数,就允许点击验证
                    if (code != text) code = null
                    binding.bt.setBackgroundResource(R.drawable.radius12_3d84fe)
                    binding.bt.isEnabled = true

                } else {
                    binding.bt.setBackgroundResource(R.drawable.radius12_86a3c8)
                    code = null
                    binding.bt.isEnabled = false
                }
            }

            override fun onTextInputCompleted(s: String?) {//输入完成回调
                code = s
            }
        }

//验证
        binding.bt.clickWithTrigger {
            // `code` is set only by onTextInputCompleted and cleared when the text is edited, so a
            // tap does nothing until the whole code has been entered.
            if (countryCode != null && code != null) {
                mViewModel?.checkYzm(
                    this,
                    accountInfo!!,
                    countryCode!!,
                    code!!
                )
            }
        }


    }

    override fun initData() {

        //设置订阅
        setRegisterEventBus(true)

//倒计时
        mViewModel?.countDown?.observe(this) { count ->
            binding.tvCountdown.text = LangComm.getString("lang_key_43") + count + "s"
            binding.tvCountdown.isClickable = false
            // Every tick disables the label and shows the seconds, for example lang_key_43
            // followed by "5s". At zero or below, the label turns blue, becomes clickable and
            // drops the seconds.
            if (count!! <= 0) {
                binding.tvCountdown.setTextColor(resources.getColor(R.color.c_3D84FE))
                binding.tvCountdown.isClickable = true
                binding.tvCountdown.text = LangComm.getString("lang_key_43")
            }
        }


        mViewModel?.checkPass?.observe(this) {//验证码alertview
            if (it) {
               binding.linearRead.visibility = View.GONE
            } else {
                binding.linearRead.visibility = View.VISIBLE
            }
        }

//弹窗事件
        mViewModel?.isLoading()?.observe(this) { loadingInfo ->
            // 处理加载状态的变化
            if (loadingInfo.show) {
                mProgressDialog.showProgress(loadingInfo.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * MAIN delivers the event on the UI thread. It only arrives while the activity is registered
     * through setRegisterEventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishAct(re: FinishBind) {
        finish()
    }

    companion object {
        /**
         * This is the extra key that initView reads to get the area code.
         */
        val CODE = "area_code"
    }
}
