/*
 * Changes a pet's gender through the shared PetVm instance while mirroring its loading flag, and
 * exposes that instance's pet list and add-success LiveData for observation.
 */
package com.selnerel.platform.ui.pet.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.pet.bean.PetInfo

class PetGenderSetVm : BaseViewModel() {
    var petVm: PetVm = PetVm.getInstance()

    var petData: LiveData<List<PetInfo>> = petVm.mPetInfoList
    var petAdd: MutableLiveData<Boolean> = PetVm.getInstance().miSAddSuccess

    private val _isSucceed = MutableLiveData<Boolean>()
    var isSucceed: MutableLiveData<Boolean> = _isSucceed

    /**
     * 修改宠物性别
     */
    fun changePetGender(ac: Activity, petid: String, gender: String) {
        petVm.changePetGender(ac, petid, gender,
            { setLoading(LoadingInfo(isShow = it)) },
            {
                // isSucceed takes the callback's value; the pet list then reloads on either
                // result, with its loading flag ignored, so petData refreshes.
                _isSucceed.value = it
                petVm.getPets(ac) {}
            })
    }
}
