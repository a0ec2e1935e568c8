/*
 * Lets the user pick one of three gender rows, highlighting the chosen one, and sends the choice
 * through GenderVm when the confirm button is tapped. The gender field holds the pending choice:
 * row taps write it and the confirm handler reads it. setGender only repaints the row backgrounds.
 * The userData observer preselects a highlight from the stored sex, and the isSucceed observer
 * shows a progress dialog and then closes the screen after two seconds.
 */
package com.selnerel.platform.ui.mine

import android.text.TextUtils
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityGenderBinding
import com.selnerel.platform.ui.mine.viewmodel.GenderVm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.LangComm
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 设置性别界面
 */
class GenderSetActivity : BaseActivity<GenderVm, ActivityGenderBinding>() {

    // 0 = 男, 1 = 女, 2 = 保密, -1 = 未选择
    var gender = -1

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityGenderBinding {
        return ActivityGenderBinding.inflate(layoutInflater)
    }

    override fun initView() {

    }

    /**
     * ViewModelProvider scoped to this activity returns the same GenderVm across configuration
     * changes.
     */
    override fun getViewModel(): GenderVm {
        return ViewModelProvider(this).get(GenderVm::class.java)
    }

    /**
     * All visible labels come from LangComm lookups by key, so they follow the current app
     * language rather than the layout text.
     */
    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_84")
        binding.tv2.text = LangComm.getString("lang_key_85")
        binding.tvMale.text = LangComm.getString("lang_key_86")
        binding.tvFemale.text = LangComm.getString("lang_key_87")
        binding.tvSecrecy.text = LangComm.getString("lang_key_88")
        binding.btGender.text = LangComm.getString("lang_key_59")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.reMen.clickWithTrigger {
            gender = 0
            setGender("MALE")
        }
        binding.reWomen.clickWithTrigger {
            gender = 1
            setGender("WOMAN")
        }
        binding.reSecrecy.clickWithTrigger {
            gender = 2
            setGender("")
        }

        // Only gender values 0 and 1 call changeGender, with the same strings the row taps pass to
        // setGender; for 2 or -1 the tap does nothing.
        binding.btGender.clickWithTrigger {
            if (gender == 0) {
                mViewModel?.changeGender(this, "MALE")
            } else if (gender == 1) {
                mViewModel?.changeGender(this, "WOMAN")
            }
        }
    }

    override fun initData() {
        mViewModel?.userData?.observe(this) {
            // An empty sex leaves the row backgrounds as they are. Any non-empty value other than
            // MALE or WOMAN reaches setGender's else branch and highlights the secrecy row.
            if (!TextUtils.isEmpty(it.sex)) {
                setGender(it.sex)
            }
        }
        // The emitted value is not read, so every emission shows the progress text and schedules
        // the close.
        mViewModel?.isSucceed?.observe(this) {
            mProgressDialog.showProgress(LangComm.getString("lang_key_457"))
            // 稍等片刻后关闭进度框并退出
            lifecycleScope.launch {
                // lifecycleScope is bound to this activity, so the delayed dismiss and finish are
                // cancelled if the activity is destroyed within the two seconds.
                delay(2000)
                runOnUiThread {
                    mProgressDialog.dismiss()
                    finish()
                }
            }
        }
    }

    /**
     * Exactly one row gets the radius12_strole2_3d84fe background and the other two get
     * radius12_fffff_stroke2_edf2. Any string other than MALE or WOMAN, including the empty one
     * sent by the secrecy row, selects the third row. It changes no state, so the gender field is
     * set only by row taps.
     */
    private fun setGender(sex: String) {
        if (sex == "MALE") {
            binding.reMen.setBackgroundResource(R.drawable.radius12_strole2_3d84fe)
            binding.reWomen.setBackgroundResource(R.drawable.radius12_fffff_stroke2_edf2)
            binding.reSecrecy.setBackgroundResource(R.drawable.radius12_fffff_stroke2_edf2)
        } else if (sex == "WOMAN") {
            binding.reMen.setBackgroundResource(R.drawable.radius12_fffff_stroke2_edf2)
            binding.reWomen.setBackgroundResource(R.drawable.radius12_strole2_3d84fe)
            binding.reSecrecy.setBackgroundResource(R.drawable.radius12_fffff_stroke2_edf2)
        } else {
            binding.reMen.setBackgroundResource(R.drawable.radius12_fffff_stroke2_edf2)
            binding.reWomen.setBackgroundResource(R.drawable.radius12_fffff_stroke2_edf2)
            binding.reSecrecy.setBackgroundResource(R.drawable.radius12_strole2_3d84fe)
        }
    }
}
