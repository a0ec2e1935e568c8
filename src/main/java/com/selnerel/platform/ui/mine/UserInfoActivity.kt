/*
 * Displays the user's profile (avatar, display name, gender, birthday and ID) and opens an editing
 * screen for each editable row. Data arrives only through the view model's userData LiveData,
 * observed in initData. Every emission redraws all fields through setUser. Labels come from
 * LangComm keys, and the ID row gets no click handler.
 */
package com.selnerel.platform.ui.mine

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.UserLoginInfoBean
import com.selnerel.platform.databinding.ActivityUserInfoBinding
import com.selnerel.platform.ui.mine.viewmodel.UserInfoVm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm

class UserInfoActivity : BaseActivity<UserInfoVm,ActivityUserInfoBinding>() {



    override fun initView() {
    }

    override fun getViewBinding(layoutInflater: LayoutInflater) =
        ActivityUserInfoBinding.inflate(layoutInflater)

    override fun getViewModel(): UserInfoVm=
        ViewModelProvider(this)[UserInfoVm::class.java]

    override fun initLanguage() {
        binding.tvHeadTag.setText(LangComm.getString("lang_key_74"))
        binding.tvNikeNameTag.setText(LangComm.getString("lang_key_75"))
        binding.tvGenderTag.setText(LangComm.getString("lang_key_76"))
        binding.tvBirthdayTag.setText(LangComm.getString("lang_key_77"))
        binding.tvMyIdTag. setText(LangComm.getString("lang_key_78"))
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger { finish() }

        binding.linearChangeHead.clickWithTrigger {
            startActivity(Intent(this,SetUserHeadNickNameActivity::class.java))
        }
       binding.reNikeName.clickWithTrigger {
            startActivity(Intent(this,SetUserHeadNickNameActivity::class.java))
        }
        binding.reGender.clickWithTrigger {
            startActivity(Intent(this,GenderSetActivity::class.java))
        }
        binding.reBirthday.clickWithTrigger {
            startActivity(Intent(this,BirthdayActivity::class.java))
        }
    }

    override fun initData() {

            mViewModel?.userData?.observe(this) {
                setUser(it)

            }

    }
    private fun setUser(it:UserLoginInfoBean){
        // With an empty or null pic the image call is skipped, so the view keeps whatever it
        // already shows and the ic_user_defult resource passed below goes unused.
        if (!TextUtils.isEmpty(it.pic))
            ImageUtil.getCircleImageToIv(
                this,
                binding.ivUserPic,
                it.pic,
                R.mipmap.ic_user_defult
            )

        // Falls back to the account when nickname is empty or null; nickname "" with account "abc"
        // shows abc.
        if(TextUtils.isEmpty(it.nickname))
            binding.tvNikeName.text = it.account
        else
            binding.tvNikeName.text = it.nickname

        var gender=""
        // MALE and WOMAN map to localized labels, any other non-empty value is shown as stored,
        // and an empty or null sex leaves the gender text blank.
        if (!TextUtils.isEmpty(it.sex)){
            if (it.sex=="MALE"){
                gender= LangComm.getString("lang_key_86")
            }
           else if (it.sex=="WOMAN"){
                gender= LangComm.getString("lang_key_87")
            }
            else
                gender=it.sex
        }
        binding.tvGender.text = gender

        // A birth of 0 counts as unset and is shown blank; any other value is formatted by
        // AppUtils.
        if (it.birth==0L) {
            binding.tvBirthday.text = ""
        }
        else {
            binding.tvBirthday.text = AppUtils.timeDateMouthFormatYear(it.birth)
        }
        binding.tvMyId.text= it.userID.toString()
    }

}
