/*
 * Lets the user pick a pet weight on a horizontal ruler, then either creates a new pet or updates
 * an existing pet's weight through the view model. The pet id read from shared storage in initData
 * picks the mode. "add" sends the stored add-flow fields plus the weight to addPet; any other id
 * observes petData to preset the ruler and later calls changeWeight. The ruler's slide callback
 * keeps selectWeight and the confirm button in step, and the confirm click submits selectWeight.
 * When isSucceed fires, a success message shows for two seconds and the screen closes.
 */
package com.selnerel.platform.ui.pet

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.databinding.PetWeightActivityBinding
import com.selnerel.platform.ui.pet.utils.MyHorizontalScrollView
import com.selnerel.platform.ui.pet.utils.RuleView
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.ui.pet.viewmodel.PetWeightSetVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PetWeightSetActivity: BaseActivity<PetWeightSetVm, PetWeightActivityBinding>() {
    /**
     * Set to true after a submit, so that setUser closes the screen when petData arrives again
     * instead of resetting the ruler.
     */
    var ifupload = false

    var gender= -1;
    var petId = ""
    var addPetPhoto = "";
    var addPetName = "";
    var addBreedName = "";
    var addPetType = "";
    var addPetGender = "";
    var addPetSetSterilization = "";
    var addPetBirth = "";
    /**
     * Ruler minimum plus slide offset. A value of 0 means nothing is chosen, which keeps the
     * button disabled and the click ignored.
     */
    var selectWeight = 0f

    override fun getViewBinding(inflater: LayoutInflater): PetWeightActivityBinding = PetWeightActivityBinding.inflate(inflater)

    override fun getViewModel(): PetWeightSetVm = ViewModelProvider(this@PetWeightSetActivity).get(PetWeightSetVm::class.java)

    override fun initView() {

        binding.horScrollview.overScrollMode = View.OVER_SCROLL_NEVER

        // Links the ruler to the scroll view, and the listener below forwards each scroll offset,
        // so the ruler's value follows the user's scrolling.
        binding.ruleView.setHorizontalScrollView(binding.horScrollview);
        binding.horScrollview.setOnScrollListener(object : MyHorizontalScrollView.OnScrollListener {
            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                binding.ruleView.setScrollerChanaged(l, t, oldl, oldt)
            }
        })
        binding.ruleView.onChangedListener(object : RuleView.onChangedListener {
            override fun onSlide(number: Float) {
                // number is an offset from the ruler minimum. For example, a minimum of 0.5 and a
                // number of 2.0 give selectWeight 2.5, which dealWithPetWeight formats for the
                // label.
                val weight = AppUtils.dealWithPetWeight(binding.ruleView.getMinScaleValue() + number)
                selectWeight = number + binding.ruleView.getMinScaleValue()
                binding.tvWeight.text = weight
                // Only an exact zero disables and greys the button; any other value enables it.
                if (selectWeight==0f){
                    binding.btGender.setEnabled(false)
                    binding.btGender.setBackgroundResource(R.drawable.radius12_b6c8)
                }else{
                    binding.btGender.setEnabled(true)
                    binding.btGender.setBackgroundResource(R.drawable.radius12_blue_388)
                }
            }
        })
    }
    override fun initLanguage(){
        binding.tv1.text = LangComm.getString("lang_key_466")
        binding.btGender.text = LangComm.getString("lang_key_59")
    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }

        binding.btGender.clickWithTrigger {
            AppLog.e("选择了=== " + selectWeight)
            // Repeats the button's enabled rule, so a zero weight never reaches the view model.
            if (selectWeight!=0f) {
                AppLog.e("选择了==2= " + selectWeight)
                // "add" means a new pet, whose other fields were loaded from shared storage in
                // initData.
                if (petId=="add"){
                    val weight = AppUtils.dealWithPetWeight(selectWeight)
                    mViewModel?.addPet(this@PetWeightSetActivity, addPetName, addPetPhoto,addPetGender,addPetSetSterilization,addPetBirth,weight,addBreedName,addPetType)
                    ifupload = true
                }else {
                    val weight = AppUtils.dealWithPetWeight(selectWeight)
                    mViewModel?.changeWeight(this@PetWeightSetActivity, petId, weight)
                    ifupload = true
                }
            }
        }
    }

    override fun initData() {
        petId = ShareUtil.getSharedString("petId")
        // Edit mode only observes petData here; this class does not start the load itself.
        if (petId!="add") {
            mViewModel?.petData?.observe(this) {
                setUser(petId, it)
            }
        }else{
            addPetPhoto = ShareUtil.getSharedString("addPetPhoto")
            addPetName = ShareUtil.getSharedString("addPetName")
            addBreedName = ShareUtil.getSharedString("addBreedName")
            addPetType = ShareUtil.getSharedString("addPetType")
            addPetGender = ShareUtil.getSharedString("addPetGender")
            addPetSetSterilization = ShareUtil.getSharedString("addPetSetSterilization")
            addPetBirth = ShareUtil.getSharedString("addPetBirth")
        }
        AppLog.e("addvar===== " + petId)
        AppLog.e("addvar===== " + addPetPhoto)
        AppLog.e("addvar===== " + addPetName)
        AppLog.e("addvar===== " + addBreedName)
        AppLog.e("addvar===== " + addPetType)
        AppLog.e("addvar===== " + addPetGender)
        AppLog.e("addvar===== " + addPetSetSterilization)
        AppLog.e("addvar===== " + addPetBirth)
        mViewModel?.isSucceed?.observe(this) {
            AppLog.e("修改成功")
            mProgressDialog.showProgress(LangComm.getString("updata_message_success"))
            // Runs in lifecycleScope, so the two-second wait ends if the activity is destroyed
            // first, and the close never runs.
            lifecycleScope.launch {
                delay(2000L)
                runOnUiThread {
                    mProgressDialog.dismiss()
                    finish()
                }
            }
        }

    }

    /**
     * 获取当前用户数据
     */
    private fun setUser(pid: String, its: List<PetInfo>) {
        if (ifupload){
            finish()
            return
        }
        var it: PetInfo? = null
        // Keeps the last pet whose id matches. If none matches, it stays null and the !! below
        // throws a NullPointerException.
        for (i in 0..its.size-1){
            if (pid==its.get(i).petId) {
                it = its.get(i)
            }
        }
        val weight = it!!.weight


       setGender(weight)

        AppLog.e("刷新data==== " + it.name)

    }

    private fun setGender(weight: Float) {
        // Moves the ruler to the pet's saved weight as its starting position.
        binding.ruleView.setDefaultScaleValue(weight)
    }
}
