/*
 * Screen for picking a pet's gender, used both when adding a new pet and when editing an existing
 * one. initData reads the stored "petId"; the value "add" means a new pet, and any other value is
 * taken as an existing pet's id. In add mode the confirm button saves the choice under
 * "addPetGender" and opens PetSterilizationSetActivity. In edit mode it sends the choice through
 * the view model and sets ifupload, and observers of petData, petAdd and isSucceed redraw or close
 * the screen.
 */
package com.selnerel.platform.ui.pet

import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.databinding.PetGenderActivityBinding
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.ui.pet.viewmodel.PetGenderSetVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PetGenderSetActivity : BaseActivity<PetGenderSetVm, PetGenderActivityBinding>() {
    /**
     * Set once an edit request is sent, so the next petData update closes the screen in setUser
     * instead of redrawing the old gender.
     */
    var ifupload = false
    /**
     * 0 means male, 1 means female, and -1 means no card has been tapped yet. With -1 the confirm
     * button starts nothing and sends nothing, though in edit mode it still sets ifupload.
     */
    var gender = -1
    var petId = ""

    override fun getViewBinding(layoutInflater: LayoutInflater): PetGenderActivityBinding {
        return PetGenderActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): PetGenderSetVm {
        return ViewModelProvider(this)[PetGenderSetVm::class.java]
    }

    override fun initView() {

    }

    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_460")
        binding.tv2.text = LangComm.getString("lang_key_461")
        binding.tvMale.text = LangComm.getString("lang_key_439")
        binding.womenTv.text = LangComm.getString("lang_key_438")
        binding.btGender.text = LangComm.getString("lang_key_59")

    }

    override fun setClick() {

        binding.ivBack.clickWithTrigger {
            finish()
        }


        // Each card updates the gender code and the card highlight together, and switches the
        // confirm button to the blue background.
        binding.reMen.clickWithTrigger {
            binding.btGender.setBackgroundResource(R.drawable.radius12_blue_388)
            gender = 0
            setGender("male")
        }
        binding.reWomen.clickWithTrigger {
            gender = 1
            setGender("female")
            binding.btGender.setBackgroundResource(R.drawable.radius12_blue_388)
        }
        binding.btGender.clickWithTrigger {
            AppLog.e("选择了=== $gender")
            if (petId == "add") {
                if (gender == 0) {
                    ShareUtil.sharedPstring("addPetGender", "male")
                    startActivity(Intent(this, PetSterilizationSetActivity::class.java))
                } else if (gender == 1) {
                    ShareUtil.sharedPstring("addPetGender", "female")
                    startActivity(Intent(this, PetSterilizationSetActivity::class.java))
                }
            } else {
                if (gender == 0) {
                    mViewModel?.changePetGender(this, petId, "male")
                } else if (gender == 1) {
                    mViewModel?.changePetGender(this, petId, "female")
                }
                ifupload = true
            }
        }
    }

    override fun initData() {
        val sharedString: String? = ShareUtil.getSharedString("petId")
        // Throws if nothing is stored under "petId", so the screen that opens this one must store
        // that key first.
        petId = sharedString!!
        AppLog.e("mmkvpid===== $petId")
        // Only an existing pet has stored data to show, so petData is observed only in edit mode.
        if (petId != "add") {
            mViewModel?.petData?.observe(this) { its ->
                setUser(petId, its)
            }
        }
        mViewModel?.petAdd?.observe(this) {
            if (it) finish()
        }
        mViewModel?.isSucceed?.observe(this){
            //成功
            AppLog.e("修改成功")
            mProgressDialog.showProgress(LangComm.getString("updata_message_success"))
            // The 2000 ms delay keeps the success message on screen before closing. Because it
            // runs in lifecycleScope, it is cancelled if the activity is destroyed first.
            this.lifecycleScope.launch {
                delay(2000)
                runOnUiThread {
                    mProgressDialog.dismiss()
                    finish()
                }
            }
        }
    }


    private fun setUser(pid: String, its: List<PetInfo>) {
        if (ifupload) {
            finish()
            return
        }
        var data: PetInfo? = null
        // There is no break, so if several entries share pid, the last one wins.
        for (i in its.indices) {
            if (pid == its[i].petId) {
                data = its[i]
            }
        }

        // Throws if no entry matches pid or if its gender is not a String.
        val gender: String = data!!.gender as String
        setGender(gender)
        AppLog.e("刷新data==== " + data.name + "....." + data.gender)
    }

    /**
     * Any value other than "male" or "female" leaves the highlight unchanged. Either match also
     * resets reSecrecy to the unselected style.
     */
    private fun setGender(sex: String) {
        if (sex == "male") {
            binding.reMen.setBackgroundResource(R.drawable.radius12_strole2_3d84fe)
            binding.reWomen.setBackgroundResource(R.drawable.radius12_fffff_stroke2_edf2)
            binding.reSecrecy.setBackgroundResource(R.drawable.radius12_fffff_stroke2_edf2)
            binding.tvMale.setTextColor(getColor(R.color.c_718BF6))
            binding.womenTv.setTextColor(getColor(R.color.c_222B45))
        } else if (sex == "female") {
            binding.reMen.setBackgroundResource(R.drawable.radius12_fffff_stroke2_edf2)
            binding.reWomen.setBackgroundResource(R.drawable.radius12_strole2_3d84fe)
            binding.reSecrecy.setBackgroundResource(R.drawable.radius12_fffff_stroke2_edf2)

            binding.womenTv.setTextColor(getColor(R.color.c_F66697))
            binding.tvMale.setTextColor(getColor(R.color.c_222B45))
        }
    }


}
