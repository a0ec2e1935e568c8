/*
 * Sets a pet's weight or creates a new pet, both through the PetVm singleton. Both operations post
 * into the same isSucceed flag, so an observer cannot tell which one finished. Each then reloads
 * the shared pet list without loading feedback.
 */
package com.selnerel.platform.ui.pet.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.pet.bean.PetInfo

class PetWeightSetVm : BaseViewModel() {

    var petVm: PetVm = PetVm.getInstance()

    var petData: LiveData<List<PetInfo>> = petVm.mPetInfoList//全局pet数据

    private val _isSucceed = MutableLiveData<Boolean>() //新增宠物信息是否成功
    var isSucceed: MutableLiveData<Boolean> = _isSucceed //新增宠物信息是否成功


    //编辑宠物信息
    fun changeWeight(ac: Activity,petid: String,weight:String) {
        petVm.changeWeight(ac,petid,weight,load = {
            setLoading(LoadingInfo(showLoading = it))
        }, change = {
            _isSucceed.value = it
            petVm.getPets(ac){}
        })
    }

    //新增宠物信息
    fun addPet(
        ac: Activity,
        petName:String,
        headPic:String,
        gender:String,
        sterilization:String,
        birthTime:String,
        weight:String,
        type:String,
        petType:String
    ) {
        // All nine fields go to PetVm as strings in this order. The outcome lands in isSucceed
        // rather than PetVm's miSAddSuccess, which this class does not read.
        petVm.addPet(ac,petName,headPic,gender,sterilization,birthTime,weight,type,petType,load = {
            setLoading(LoadingInfo(showLoading = it))
        }, change = {
            _isSucceed.value = it
            petVm.getPets(ac){}
        })
    }
}
