/*
 * Shares PetVm's pet type list, add flag and pet list with a screen and loads pet types through
 * the singleton, showing loading while PetVm reports it busy.
 */
package com.selnerel.platform.ui.pet.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.pet.bean.PetInfo

class AddPetBreedVm : BaseViewModel() {
    var petVm = PetVm.getInstance()
    var petTpyeData = PetVm.getInstance().mPetTypelist
    var petAdd = PetVm.getInstance().miSAddSuccess
    var petData: LiveData<List<PetInfo>> = PetVm.getInstance().mPetInfoList// 宠物列表
    var _isSucceed = MutableLiveData<Boolean>()


    fun getPetTypelist(ac: Context, lang: String, type: String) {
        // Only loading changes pass through this callback; the call returns nothing here.
        petVm.getPetTypelist(ac, lang, type) { fa ->
            setLoading(LoadingInfo(isShow = fa))
        }
    }




}
