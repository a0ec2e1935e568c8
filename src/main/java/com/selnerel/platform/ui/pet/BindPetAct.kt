/*
 * Lets the user pick one pet from a list, or tick a "no pet" option, and binds the picked pet to
 * the device code passed in the launching Intent. initView sets up the adapter, requests the pet
 * list and reads deviceCode and petId from the Intent. initData observes the list, pre-selects the
 * row whose petId matches, and shows or hides a progress dialog from the loading state. Row taps
 * and the no-pet toggle share isNoPet and petId, and confirm either closes the screen or calls
 * bindPet.
 */
package com.selnerel.platform.ui.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActPetBindBinding
import com.selnerel.platform.ui.pet.adapters.BindPetAdapter
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.ui.pet.viewmodel.PetBindVm
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

/**
 * 绑定宠物
 */
class BindPetAct : BaseActivity<PetBindVm, ActPetBindBinding>() {

    private lateinit var adapterPet: BindPetAdapter
    /**
     * Read from the DEVICE_CODE extra; while it is null, confirm does nothing unless no-pet is
     * ticked.
     */
    private var deviceCode: String? = null
    /**
     * True while the no-pet option is ticked; confirm then finishes without binding.
     */
    private var isNoPet: Boolean = false
    /**
     * Starts as the Intent's "petId" extra and is then set to the petId of each tapped row.
     */
    var petId: String? = null
    companion object {
        val DEVICE_CODE: String = "deviceCode"
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): ActPetBindBinding {
        return ActPetBindBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): PetBindVm {
        return ViewModelProvider(this).get(PetBindVm::class.java)
    }

    override fun initView() {
        adapterPet = BindPetAdapter()
        binding.recycler.adapter = adapterPet
        // The result arrives through petVm.mPetInfoList, which initData observes.
        mViewModel?.getPet(this)

        if(intent != null){
            deviceCode = intent.getStringExtra(DEVICE_CODE)
            petId = intent.getStringExtra("petId")
        }

        binding.lay.tvTitle.visibility = View.GONE
        binding.lay.ivRight46.visibility = View.VISIBLE
    }

    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_471")
        binding.tv2.text = LangComm.getString("lang_key_472")
        binding.btConfirm.text = LangComm.getString("lang_key_59")
        binding.tvNoBind.text = LangComm.getString("lang_key_470")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        // Flips the tapped row and clears every other row, so at most one row is selected; tapping
        // an already selected row leaves none selected.
        adapterPet.setOnItemChildClickListener { adapter, view, position ->
            var i = 0
            for (info in adapterPet.data) {
                if (i++ == position) {
                    info.isSelect = info.isSelect.not()
                    petId = info.petId
                } else {
                    info.isSelect = false
                }

            }
            adapter.notifyDataSetChanged()
            // Unticks no-pet if a row is now selected.
            setNoPet()
        }

        binding.btConfirm.clickWithTrigger {
            if (isNoPet) {
                finish()
            } else {
                deviceCode?.let {
                    mViewModel?.bindPet(this, it,petId)
                }
            }
        }

        binding.lay.ivRight46.clickWithTrigger {
            // Stores "add" under "petId" through ShareUtil before opening SetPetHeadNameActivity.
            ShareUtil.sharedPstring("petId","add")
            val intent = Intent(this, SetPetHeadNameActivity::class.java)
            startActivity(intent)

        }

        // Ticking no-pet clears every row selection; unticking it only swaps the icon and leaves
        // the rows cleared.
        binding.ivNoSelect.clickWithTrigger {
            isNoPet = isNoPet.not()
            if (isNoPet) {
                binding.ivNoSelect.setImageResource(R.mipmap.icon_selcect1)
                for (info in adapterPet.data) {
                    info.isSelect = false
                }
                adapterPet.notifyDataSetChanged()
            } else {
                binding.ivNoSelect.setImageResource(R.mipmap.icon_selcect2)
            }
        }


    }

    /**
     * Only ever turns no-pet off, never on, so tapping away the last selected row leaves no-pet
     * unticked.
     */
    private fun setNoPet() {
        var isNot = false
        for (info in adapterPet.data) {
            if (info.isSelect) {
                isNot = true
                break
            }
        }
        if (isNot) {
            isNoPet = false
            binding.ivNoSelect.setImageResource(R.mipmap.icon_selcect2)

        }
    }

    override fun initData() {
        mViewModel?.petVm?.mPetInfoList?.observe(this) {
            for (i in it){
                // Marks the row matching the current petId as selected before the adapter gets the
                // list.
                if (i.petId == petId){
                    i.isSelect = true
                }
            }
            adapterPet.setList(it)
        }
        mViewModel?.isLoading()?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }
}
