/*
 * Shows and edits one pet's profile. initView reads the launch extras and asks the view model for
 * the pet list. The petData observer in initData caches that list and draws the selected pet
 * through setUser. Each row opens its own editor screen. The bottom button either deletes the pet
 * after confirmation or, in replace mode, opens the bind screen. An EventBus event can switch the
 * shown pet using the cached list, and a breed picked on the breed screen comes back through
 * onActivityResult.
 */
package com.selnerel.platform.ui.pet

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.databinding.PetInfoActivityBinding
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.ui.device.feeder.f15.BindOnePetActivity
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.ui.pet.viewmodel.PetInfoVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger

class PetInfoActivity : BaseActivity<PetInfoVm, PetInfoActivityBinding>() {
    /**
     * Id of the pet being shown, or "add"; the "add" value is never written to ShareUtil, while
     * any other id is.
     */
    var petId: String = ""
    private var deviceCode: String = ""
    /**
     * Last list delivered by petData, kept so onMessageEvent can redraw another pet without
     * reloading.
     */
    var mps: List<PetInfo>? = null
    /**
     * Comes from the "petReplace" extra and switches both the bottom button's label and what it
     * does.
     */
    private var isReplacePet: Boolean = false

    override fun getViewBinding(layoutInflater: LayoutInflater): PetInfoActivityBinding {
        return PetInfoActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): PetInfoVm {
        return ViewModelProvider(this).get(PetInfoVm::class.java)
    }

    override fun initView() {
        // Registers this screen with EventBus so onMessageEvent receives events.
        setRegisterEventBus(true)
        intent?.run {
            petId = getStringExtra("petId") ?: ""
            deviceCode = getStringExtra(BindPetAct.DEVICE_CODE) ?: ""
            isReplacePet = getBooleanExtra("petReplace", false)
        }
        // The result arrives later through the petData observer, which draws the pet matching
        // whatever petId holds at that moment.
        mViewModel?.getPets(this)
        if (petId != "add") {
            ShareUtil.sharedPstring("petId", petId)
            AppLog.e("id==保存== " + petId)
        }

        AppLog.e("id==== " + petId)
    }

    override fun initLanguage() {
        // Replace mode uses key 435 for the bottom button, otherwise key 434.
        if (isReplacePet) {
            binding.btDelete.text = LangComm.getString("lang_key_435")
        } else {
            binding.btDelete.text = LangComm.getString("lang_key_434")
        }
        binding.petData.text = LangComm.getString("lang_key_436")
        binding.headTv.text = LangComm.getString("lang_key_74")
        binding.nikeName.text = LangComm.getString("lang_key_75")
        binding.typeTv.text = LangComm.getString("lang_key_445")
        binding.genderTv.text = LangComm.getString("lang_key_76")
        binding.genderTv.text = LangComm.getString("lang_key_76")
        binding.sterilizationStatus.text = LangComm.getString("lang_key_446")
        binding.birthdayTv.text = LangComm.getString("lang_key_447")
        binding.weightTv.text = LangComm.getString("lang_key_448")
    }

    override fun setClick() {
        binding.btDelete.setOnClickListener {
            // In replace mode the button opens BindOnePetActivity with "from" set to "b01", the
            // pet id and the device code instead of deleting.
            if (isReplacePet) {
                val intent = Intent(this, BindOnePetActivity::class.java)
                intent.putExtra("from", "b01")
                intent.putExtra("petId", petId)
                intent.putExtra(BindPetAct.DEVICE_CODE, deviceCode)
                startActivity(intent)
            } else {
                // deletePet runs only when the dialog's callback reports true; closing the screen
                // is left to the isSucceed observer.
                MyDialog.DeletePetDialog(this) {
                    if (it) {
                        mViewModel?.deletePet(this, petId)
                    }
                }
            }
        }
        binding.ivBack.clickWithTrigger {
            finish()
        }
        binding.linearChangeHead.clickWithTrigger {
            val intent = Intent(this, SetPetHeadNameActivity::class.java)
            startActivity(intent)
        }
        binding.reNikeName.clickWithTrigger {
            val intent = Intent(this, SetPetHeadNameActivity::class.java)
            startActivity(intent)
        }
        binding.reGender.clickWithTrigger {
            startActivity(Intent(this, PetGenderSetActivity::class.java))
        }
        binding.reSterilization.clickWithTrigger {
            startActivity(
                Intent(
                    this,
                    PetSterilizationSetActivity::class.java
                ).putExtra("petId", petId)
            )
        }
        binding.reBirthday.clickWithTrigger {
            startActivity(Intent(this, PetBirthdaySetActivity::class.java))
        }
        binding.reWeight.clickWithTrigger {
            startActivity(Intent(this, PetWeightSetActivity::class.java))
        }
        binding.reType.clickWithTrigger {
            // Request code 20 is the one onActivityResult checks for the breed choice.
            startActivityForResult(
                Intent(this, AddPetBreedActivity::class.java).putExtra(
                    "from", "modify"
                ), 20
            )
        }
    }

    override fun initData() {
        // Every emission replaces the cached list and redraws, so edits made on other screens show
        // up once the list is reloaded.
        mViewModel?.petData?.observe(this, {
            mps = it
            //更新界面显示
            setUser(petId, it)
        })
        mViewModel?.petAdd?.observe(this, {
            AppLog.e("新增成功  " + it)
        })

        // Any isSucceed emission closes this screen.
        mViewModel?.isSucceed?.observe(this) {
            AppLog.e("修改成功")
            finish()
        }

    }

    /**
     * Fills every field from the pet whose id equals pid. With no match, info1 stays null and each
     * field falls back to an empty, null or default text. Gender "male" maps to key 439 and
     * "female" to key 438, while any other non-empty value such as "unknown" is shown as is.
     * isSterilization equal to 1 shows key 440, and any other value shows key 441. A weight of 4.5
     * becomes "4.5kg".
     */
    private fun setUser(pid: String, its: List<PetInfo>) {
        var info1: PetInfo? = null
        // the last pet with a matching id wins
        for (i in its.indices) {
            if (pid == its[i].petId) {
                info1 = its[i]
            }
        }
        // A missing portrait passes an empty URL, so the placeholder icon is drawn.
        if (info1?.portrait == null) {
            ImageUtil.getCircleImageToIv(
                this, binding.ivUserPic, "",
                R.mipmap.pet_placeholder_icon
            )
        } else {
            ImageUtil.getCircleImageToIv(
                this, binding.ivUserPic, info1?.portrait!!,
                R.mipmap.pet_placeholder_icon
            )
        }
        if (TextUtils.isEmpty(info1?.name)) {
            binding.tvNikeName.text = info1?.name
        } else {
            binding.tvNikeName.text = info1?.name
        }

        var sex = ""
        if (!TextUtils.isEmpty(info1?.gender)) {
            if (info1?.gender.equals("male")) {
                sex = LangComm.getString("lang_key_439")
            } else if (info1?.gender.equals("female")) {
                sex = LangComm.getString("lang_key_438")
            } else {
                sex = info1?.gender.toString()
            }

        }
        binding.tvGender.text = sex
        binding.tvBreed.text = info1?.type
        var isSterilization = false
        if (info1?.isSterilization == 1) {
            isSterilization = true
        }
        if (isSterilization) {
            binding.tvSterilization.text = LangComm.getString("lang_key_440")
        } else {
            binding.tvSterilization.text = LangComm.getString("lang_key_441")
        }
        binding.tvBirthday.text = info1?.birthTime
        binding.tvWei.text = info1?.weight.toString() + "kg"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLog.e("fh==== " + requestCode + "....resultCode.." + resultCode)
        // Only request 20 with result code 101 is handled; any other pair is only logged.
        if (requestCode == 20) {
            if (resultCode == 101) {
                val addBreedName: String? = data!!.getStringExtra("addBreedName")
                val addBreedID: Int = data.getIntExtra("addBreedID", 0)
                AppLog.e("返回==== " + addBreedID + "......" + addBreedName)

                // The breed name is sent to the server and written to the label right away,
                // without waiting for the reply.
                mViewModel?.changeType(this, petId, addBreedName!!)

                binding.tvBreed.text = addBreedName
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onMessageEvent(event: EBFragment) {
        // Only event type 2360 is handled: its data becomes the new petId, which is stored unless
        // it is "add", and the view is redrawn from the cached list.
        when (event.eventType) {
            2360 -> {
                petId = event.data.toString()
                if (petId != "add") {
                    ShareUtil.sharedPstring("petId", petId)
                }
                setUser(petId, mps!!)
            }

        }
    }
}
