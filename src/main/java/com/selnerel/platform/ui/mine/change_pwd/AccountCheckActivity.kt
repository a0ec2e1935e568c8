/*
 * Lets the user choose the bound phone number or email as the channel for identity checking,
 * showing each option only when the view model's auth data holds a non-empty value. initView reads
 * both values, masks them for display and preselects a channel. selectPhone and selectEmail
 * repaint the two rows and set selectType. The send-code button reads selectType to pick which
 * code request to fire, and on success startAct opens the code-entry screen with the chosen
 * account. A loading observer shows or dismisses the progress dialog.
 */
package com.selnerel.platform.ui.mine.change_pwd

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityAccountCheckBinding
import com.selnerel.platform.ui.mine.viewmodel.AccountCheckVm
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class AccountCheckActivity : BaseActivity<AccountCheckVm, ActivityAccountCheckBinding>() {

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityAccountCheckBinding {
        return ActivityAccountCheckBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): AccountCheckVm =
        ViewModelProvider(this)[AccountCheckVm::class.java]

    /**
     * Both fields are filled once in initView and stay null when the auth data or the field is
     * absent.
     */
    private var email: String? = null
    private var phone: String? = null

    override fun initView() {
        email = mViewModel?.authData?.value?.nicknameMap?.email
        phone = mViewModel?.authData?.value?.nicknameMap?.mobile

        setViewVisible(phone, binding.rePhone)
        setViewVisible(email, binding.reEmail)

        // Only email set means email is preselected, only phone set means phone is, and both set
        // means phone is preselected with both shown masked. With neither set no branch runs and
        // selectType keeps its initial 0.
        if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email)) {
            selectEmail()
            binding.tvAccountEmail.text = email?.let { mViewModel?.getHideAccountInfo(it) }
        }
        if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
            selectPhone()
            binding.tvAccount.text = phone?.let { mViewModel?.getHideAccountInfo(it) }
        }
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email)) {
            selectPhone()
            binding.tvAccountEmail.text = email?.let { mViewModel?.getHideAccountInfo(it) }
            binding.tvAccount.text = phone?.let { mViewModel?.getHideAccountInfo(it) }
        }
    }

    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_147")
        binding.tv2.text = LangComm.getString("lang_key_149")
        binding.tvTitle1.text = LangComm.getString("lang_key_150")
        binding.tvTitle2.text = LangComm.getString("lang_key_151")
        binding.tvPwd.text = LangComm.getString("lang_key_145")
        binding.btGetYzm.text = LangComm.getString("lang_key_26")
    }

    /**
     * Checks the phone row's icon and highlights its border, and resets the email row. selectType
     * 0 means phone and 1 means email, and setClick reads it.
     */
    private fun selectPhone() {
        binding.ivSelect2.setImageResource(R.mipmap.icon_read)
        binding.ivSelect.setImageResource(R.mipmap.icon_read_agreement)
        binding.rePhone.setBackgroundResource(R.drawable.radius12_stroke2_edf2)
        binding.reEmail.setBackgroundResource(R.drawable.radius12_edf2f8)
        selectType=0
    }

    private fun selectEmail() {
        binding.ivSelect2.setImageResource(R.mipmap.icon_read_agreement)
        binding.ivSelect.setImageResource(R.mipmap.icon_read)
        binding.reEmail.setBackgroundResource(R.drawable.radius12_stroke2_edf2)
        binding.rePhone.setBackgroundResource(R.drawable.radius12_edf2f8)
        selectType=1
    }

    /**
     * Starts at 0, so with no selection made the button sends to the phone.
     */
    private var selectType=0

    override fun initData() {

    }

    override fun setClick() {

        binding.lay.ivBack.clickWithTrigger { finish() }

        binding.rePhone.clickWithTrigger {
            selectPhone()
        }

        binding.reEmail.clickWithTrigger {
            selectEmail()
        }

        binding.btGetYzm.clickWithTrigger {

            // The let skips only a null account, and the success callback passes the unmasked
            // value on.
            if (selectType == 0) {//手机
                phone?.let { phone ->
                    mViewModel?.sendCaptcha(this,phone,"VerifyME") {
                        startAct(phone)
                    }
                }
            } else {//邮箱
                email?.let {email ->
                    mViewModel?.bindEmailSendYzm(this, email, "VAILD_CODE_DEFULT"){
                        startAct(email)
                    }
                }
            }
        }

        // The observer is tied to this activity's lifecycle, so updates stop once it is destroyed.
        mViewModel?.isLoading?.observe(this){
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            }else{
                mProgressDialog.dismiss()
            }
        }

        binding.tvPwd.clickWithTrigger { finish() }
    }

    /**
     * The next screen receives the unmasked account under the "account" key.
     */
    fun startAct(account:String){
        val intent = Intent(this, AccountCheckYzmActivity::class.java)
        intent.putExtra("account",account)
        startActivity(intent)
    }

    /**
     * 设置控件的可见性
     *
     * @param content
     * @param re
     */
    private fun setViewVisible(content: String?, re: RelativeLayout) {
        // TextUtils.isEmpty counts both null and "" as empty, and GONE removes the row's space
        // from the layout.
        if (!TextUtils.isEmpty(content)) {
            re.visibility = View.VISIBLE
        } else {
            re.visibility = View.GONE
        }
    }

}
