/*
 * Lets the user pick one of two rows, reMen (0) or reWomen (1), for a pet's isSterilization value,
 * either while adding a pet or while editing one. initData reads the shared "petId" key. "add"
 * means creation; any other id makes the screen observe petData and highlight that pet's current
 * value. In creation, confirming stores the choice under "addPetSetSterilization" and opens
 * PetBirthdaySetActivity. In editing, it calls changePetSterilization and sets ifupload. The
 * screen then closes on a true petAdd, on isSucceed after a two-second notice, or on the next
 * petData emission.
 */
package com.selnerel.platform.ui.pet

import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.databinding.PetSetSterilizationActivityBinding
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.ui.pet.viewmodel.PetSterilizationSetVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PetSterilizationSetActivity :
    BaseActivity<PetSterilizationSetVm, PetSetSterilizationActivityBinding>() {
    /**
     * Once set, setUser treats any further petData emission as the refreshed data after the update
     * and closes the screen instead of redrawing it.
     */
    var ifupload = false

    override fun getViewBinding(layoutInflater: LayoutInflater): PetSetSterilizationActivityBinding {
        return PetSetSterilizationActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): PetSterilizationSetVm? {
        return ViewModelProvider(this).get(PetSterilizationSetVm::class.java)
    }

    override fun initLanguage() {
        binding.tv1.setText(LangComm.getString("lang_key_462"))
        binding.tv2.setText(LangComm.getString("lang_key_463"))
        binding.noTv.setText(LangComm.getString("lang_key_441"))
        binding.okTv.setText(LangComm.getString("lang_key_440"))
        binding.btSterili.setText(LangComm.getString("lang_key_59"))
    }

    override fun initView() {}
    override fun setClick() {
        binding.ivBack.clickWithTrigger { finish() }
        binding.reMen.clickWithTrigger {
            // The stored number and the highlighted row change together. Picking either row
            // switches the confirm button to the blue background.
            gender = 0
            setGender("0")
            binding.btSterili.setBackgroundResource(R.drawable.radius12_blue_388)
        }

        binding.reWomen.clickWithTrigger {
            gender = 1
            setGender("1")
            binding.btSterili.setBackgroundResource(R.drawable.radius12_blue_388)
        }
        binding.btSterili.clickWithTrigger {
            AppLog.e("选择了=== $gender")
            // petId is the value read in initData. Comparing it with "add" decides between
            // continuing the creation flow and saving an edit.
            if (petId == "add") {
                //                跳转下一个界面
                if (gender != -1) {
                    ShareUtil.sharedPstring("addPetSetSterilization", gender.toString())
                    startActivity(Intent(this, PetBirthdaySetActivity::class.java))
                }
            } else {
                //                调用接口
                if (gender == 0) {
                    mViewModel?.changePetSterilization(this, petId, "0")
                } else if (gender == 1) {
                    mViewModel?.changePetSterilization(this, petId, "1")
                }
                // Marks that a save was attempted, so the next petData emission closes the screen
                // (see setUser).
                ifupload = true
            }
        }
    }

    var petId: String = ""
    override fun initData() {
        // The !! requires that a previous screen wrote "petId" before opening this one. A missing
        // value throws here.
        petId = ShareUtil.getSharedString("petId")!!
        AppLog.e("mmkvpid===== $petId")
        if (petId != "add") {
            // Only editing needs the pet list, to preselect the stored value.
            mViewModel?.petData?.observe(this, { list -> setUser(petId, list) })
        }
        // A true result closes the screen. A false result leaves it open.
        mViewModel?.petAdd?.observe(this, { b ->
            AppLog.e("修改成功  $b")
            if (b) {
                finish()
            }
        })
        mViewModel?.isSucceed?.observe(this, {
            AppLog.e("修改成功")
            // Shows the success text in the progress dialog, then closes after 2000 ms. The
            // coroutine runs in lifecycleScope, so it is cancelled if the activity is destroyed
            // first.
            mProgressDialog.showProgress(LangComm.getString("updata_message_success"))

            lifecycleScope.launch {
                delay(2000)
                runOnUiThread {
                    mProgressDialog.dismiss()
                    finish()
                }
            }
        })
    }

    /**
     * -1 means nothing is chosen yet. 0 and 1 come from the reMen and reWomen rows and are sent as
     * the strings "0" and "1".
     */
    var gender = -1

    /**
     * 当前选择器界面
     */
    private fun setUser(pid: String, its: List<PetInfo?>) {
        // After a save attempt, a new list is taken as confirmation, and the screen closes instead
        // of redrawing.
        if (ifupload) {
            finish()
            return
        }
        var data: PetInfo? = null
        // A linear scan for the pet whose petId equals pid. If several match, the last one wins.
        // With no match, data stays null and the !! below throws.
        for (i in its.indices) {
            if (pid == its[i]!!.petId) {
                data = its[i]
            }
        }

        // Converted to a string so it goes through the same "0"/"1" branches as the tap handlers.
        // A value whose string form is "1" highlights reWomen, and any other string leaves the
        // backgrounds unchanged.
        setGender(data!!.isSterilization.toString())
        AppLog.e("刷新data==== " + data.name)
    }

    /**
     * Gives the chosen row the stroked highlight and resets the other two rows, reSecrecy
     * included, to the plain style. Values other than "0" and "1" change nothing.
     */
    private fun setGender(sex: String) {
        if (sex == "0") {
            binding.reMen.setBackgroundResource(R.drawable.radius12_strole2_3d84fe)
            binding.reWomen.setBackgroundResource(R.drawable.radius12_fffff_stroke2_edf2)
            binding.reSecrecy.setBackgroundResource(R.drawable.radius12_fffff_stroke2_edf2)
        } else if (sex == "1") {
            binding.reMen.setBackgroundResource(R.drawable.radius12_fffff_stroke2_edf2)
            binding.reWomen.setBackgroundResource(R.drawable.radius12_strole2_3d84fe)
            binding.reSecrecy.setBackgroundResource(R.drawable.radius12_fffff_stroke2_edf2)
        }
    }


}
