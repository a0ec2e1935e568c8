/*
 * Lets the user choose pets to link, or choose "no pet", and returns the choice to the screen that
 * opened it. initView asks the view model for pets, and initData observes its pet list to fill the
 * adapter and its loading flag to show or hide the progress dialog. Tapping a pet toggles its
 * isSelect flag and clears the no-pet state. Tapping the no-pet row toggles isNoPet and deselects
 * every pet. Confirm collects the selected pets into mSelectPetList and returns them with result
 * code 101.
 */
package com.selnerel.platform.ui.pet

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.databinding.PetAssociationActivityBinding
import com.selnerel.platform.ui.pet.adapters.AssociationPetAdapter
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.ui.pet.viewmodel.AssociationPetVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import java.io.Serializable

class AssociationPetActivity : BaseActivity<AssociationPetVm, PetAssociationActivityBinding>() {
    /**
     * True while the "no pet" row is checked; setNoPet sets it back to false as soon as any pet is
     * selected.
     */
    var isNoPet = false
    /**
     * Last list delivered by the observer in initData; when it is null or empty, confirm returns
     * without collecting any selections.
     */
    var mPetList: List<PetInfo>? = null
    var mSelectPetList: List<PetInfo>? = null
    lateinit var  adapter: AssociationPetAdapter
    private var deviceCode: String? = null
    var froms: String? =null
    var petId: String? =null
    companion object{
        val  DEVICE_CODE = "deviceCode"
    }
    override fun getViewBinding(layoutInflater: LayoutInflater): PetAssociationActivityBinding {
        return PetAssociationActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): AssociationPetVm {
        return ViewModelProvider(this)[AssociationPetVm::class.java]
    }

    override fun initView() {
        // Created as an ArrayList because confirm casts it to ArrayList to append the selected
        // pets.
        mSelectPetList = ArrayList()
        adapter = AssociationPetAdapter()
        binding.recycler.adapter = adapter
        mViewModel?.getPet(this)
        intent?.also {
            deviceCode = it.getStringExtra(DEVICE_CODE)
        }
        binding.lay.tvTitle.visibility = View.GONE
        binding.lay.ivRight46.visibility = View.VISIBLE
    }

    override fun initLanguage() {
        binding.selectPetTv.text = LangComm.getString("lang_key_415")
        binding.noBindPetTv.text = LangComm.getString("lang_key_470")
        binding.btConfirma.text = LangComm.getString("lang_key_59")
    }

    @SuppressLint("SuspiciousIndentation")
    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        // petId keeps the id of the last tapped pet, even when that tap deselects it.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            var data = adapter.getItem(position) as PetInfo
            data.isSelect = !data.isSelect
            petId = data.petId
            adapter.notifyItemChanged(position)
            setNoPet()
        }
        binding.btConfirma.clickWithTrigger {
            // With no pets loaded, the result carries the empty list created in initView.
            if(mPetList.isNullOrEmpty()){
                var intent = Intent()
                var bundle = Bundle()
                bundle!!.putSerializable("select_country", mSelectPetList as Serializable?)
                intent.putExtras(bundle)
                AppLog.e("有没=00=== " + mSelectPetList!!.size)
                // The caller gets the list under the key "select_country" with result code 101.
                setResult(101, intent)
                finish()
            }else{
                // Selected pets are appended in adapter order; the list is not cleared first.
                for (item in adapter.data) {
                    if(item.isSelect){
                        (mSelectPetList as ArrayList<PetInfo>).add(item)
                    }
                }
                var intent = Intent()
                var bundle = Bundle()
                bundle!!.putSerializable("select_country", mSelectPetList as Serializable?)
                intent.putExtras(bundle)
                AppLog.e("有没==== " + mSelectPetList!!.size)
                setResult(101, intent)
                finish()
            }

        }
        binding.lay.ivRight46.clickWithTrigger {
            // Passes "petId" and "add" to ShareUtil before opening the pet name screen.
            ShareUtil.sharedPstring("petId","add")
            startActivity(Intent(this, SetPetHeadNameActivity::class.java))
        }
        binding.noPetView.clickWithTrigger {
            isNoPet = !isNoPet
            AppLog.e("点击----- "+isNoPet)
            // Turning no-pet on deselects every pet and redraws the whole list; turning it off
            // only swaps the icon and leaves all pets unselected.
            if(isNoPet){
                binding.ivNoSelect.setImageResource(R.mipmap.icon_selcect1)
                for (item in adapter.data) {
                    item.isSelect = false
                }
                adapter.notifyDataSetChanged()
            }else{
                binding.ivNoSelect.setImageResource(R.mipmap.icon_selcect2)
            }
        }
    }


    // Clears the "no pet" choice as soon as any pet is selected.
    private fun setNoPet() {
        // Stops at the first selected pet; deselecting the last pet does not switch no-pet back
        // on.
        for (item in adapter.data) {
            if(item.isSelect){
                isNoPet = false
                binding.ivNoSelect.setImageResource(R.mipmap.icon_selcect2)
                break
            }
        }
    }

    override fun initData() {
        froms = intent.getStringExtra("from")
        AppLog.e("来自=== "+froms)
        // Each emission replaces both mPetList and the adapter contents, so earlier taps apply
        // only to the objects that were replaced.
        mViewModel?.petVm?.mPetInfoList?.observe(this){
            mPetList = it
            adapter.setList(it)
        }
        // The progress dialog follows the view model's loading flag, showing its message while
        // show is true and dismissing otherwise.
        mViewModel?.isLoading?.observe(this){ loadingInfoData ->
            if (loadingInfoData.show) {
                mProgressDialog.showProgress(loadingInfoData.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }


}
