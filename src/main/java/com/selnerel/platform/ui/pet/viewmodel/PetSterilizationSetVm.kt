/*
 * Edits a pet's sterilization setting through the PetVm singleton. The call's loading flag drives
 * this model's indicator. On completion the boolean result is posted to isSucceed, and the pet
 * list is reloaded with no loading feedback, so petData reflects the edit.
 */
package com.selnerel.platform.ui.pet.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.pet.bean.PetInfo

class PetSterilizationSetVm : BaseViewModel() {

    var petVm: PetVm = PetVm.getInstance()

    var petData: LiveData<List<PetInfo>> = petVm.mPetInfoList//全局pet数据

    var petAdd=PetVm.getInstance().miSAddSuccess

    private val _isSucceed=MutableLiveData<Boolean>() //编辑宠物信息是否成功

    var isSucceed: MutableLiveData<Boolean> = _isSucceed //编辑宠物信息是否成功

    //编辑宠物信息
    fun changePetSterilization(ac: Activity,petid: String,sterilization:String) {
        petVm.changeSterilization(ac,petid,sterilization,load = {
            setLoading(LoadingInfo(showLoading = it))
        }, change = {
            _isSucceed.value = it
            petVm.getPets(ac){}
        })
    }
}
