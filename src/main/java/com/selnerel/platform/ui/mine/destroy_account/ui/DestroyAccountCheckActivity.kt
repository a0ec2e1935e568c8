/*
 * Lets the user pick whether account deletion is verified through their phone or their email, then
 * requests a code and opens the code-entry screen. initView reads the password extra and the phone
 * and email from the view model's auth data. It hides the row of any missing contact and
 * preselects one of them. selectPhone and selectEmail update the row visuals and set selectType,
 * which the send button reads to choose between the two view-model send calls. The send callback
 * hands its value to startAct, and the view model's loading state drives the progress dialog.
 */
package com.selnerel.platform.ui.mine.destroy_account.ui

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
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.LangComm

//注销账号校验
class DestroyAccountCheckActivity:BaseActivity<AccountCheckVm, ActivityAccountCheckBinding>() {
    /**
     * Filled in initView from auth data; null or empty hides the matching row and makes the send
     * button do nothing for that choice.
     */
    private var phone:String?=null
    private var email:String?=null
    /**
     * Forwarded unchanged to the next screen and never read here.
     */
    private var pwd:String?=null
    /**
     * Written only by selectPhone and selectEmail and read only by the send button; it starts at 0
     * even when no phone exists.
     */
    private var selectType = 0  //0是使用手机号，1是使用邮箱

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityAccountCheckBinding {
        return ActivityAccountCheckBinding.inflate(layoutInflater)
    }
    override fun getViewModel(): AccountCheckVm {
       return ViewModelProvider(this).get(AccountCheckVm::class.java)
    }
    override fun initView() {
        intent?.let {
            pwd = it.getStringExtra(DestroyActivity.PWD)
        }
        // INVISIBLE rather than GONE, so the view still takes up its layout space.
        binding.tvPwd.visibility = View.INVISIBLE
        // If auth data has no value yet, both safe calls give null, both rows end up GONE and no
        // branch below runs.
        email = mViewModel?.authData?.value?.nicknameMap?.email
        phone = mViewModel?.authData?.value?.nicknameMap?.mobile
        setViewVisible(phone,binding.rePhone)
        setViewVisible(email,binding.reEmail)

        // Each of the three branches covers one combination of present contacts, and phone is
        // preselected whenever a phone exists. With neither present, nothing is selected or
        // masked.
        if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email)){
            selectEmail()
            binding.tvAccountEmail.text = email?.let { mViewModel?.getHideAccountInfo(it) }
        }
        if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)){
            selectPhone()
            binding.tvAccount.text = phone?.let { mViewModel?.getHideAccountInfo(it) }
        }
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email)){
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
     * Marks the phone row as chosen, and the two icons and backgrounds swap places in selectEmail;
     * both must be kept in step.
     */
    private fun selectPhone(){
        binding.ivSelect2.setImageResource(R.mipmap.icon_read)
        binding.ivSelect.setImageResource(R.mipmap.icon_read_agreement)
        binding.rePhone.setBackgroundResource(R.drawable.radius12_stroke2_edf2)
        binding.reEmail.setBackgroundResource(R.drawable.radius12_edf2f8)
        selectType = 0
    }

    private fun selectEmail(){
        binding.ivSelect2.setImageResource(R.mipmap.icon_read_agreement)
        binding.ivSelect.setImageResource(R.mipmap.icon_read)
        binding.reEmail.setBackgroundResource(R.drawable.radius12_stroke2_edf2)
        binding.rePhone.setBackgroundResource(R.drawable.radius12_edf2f8)
        selectType = 1
    }

    override fun initData() {
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
              finish()
        }
        binding.rePhone.clickWithTrigger {
            selectPhone()
        }
        binding.reEmail.clickWithTrigger{
            selectEmail()
        }
        // Sends a phone code or an email code depending on selectType, with a different purpose
        // string for each.
        binding.btGetYzm.clickWithTrigger {
              if (selectType == 0){
                  phone?.let {
                      mViewModel?.sendCaptcha(this, it, "CancelAccout") {
                         startAct(it)
                      }
                  }
              }else{
                  email?.let {
                      mViewModel?.bindEmailSendYzm(this, it, "DELETE_ACCOUNT") {
                          startAct(it)
                      }
                  }
              }
        }
        // Registered here with the activity as lifecycle owner, so the dialog only follows loading
        // changes while this screen is active.
        mViewModel?.isLoading()?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

     /**
      * The extra named "account" holds whatever value the send callback supplies, not necessarily
      * the stored phone or email.
      */
     fun startAct(account:String){
         val  intent = Intent(this, DestroyAccountCheckYzmActivity::class.java)
         intent.putExtra("account", account)
         intent.putExtra(DestroyActivity.PWD, pwd)
         startActivity(intent)
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one removes the row from the layout.
     */
    private fun setViewVisible(content:String?,re:RelativeLayout){
        if (!TextUtils.isEmpty(content)){
            re.visibility = View.VISIBLE
        }else{
            re.visibility = View.GONE
        }
    }
}
