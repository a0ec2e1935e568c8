/*
 * Changes a pet's birthday through the shared PetVm instance while mirroring its loading flag, and
 * exposes that instance's pet list and add-success LiveData for the screen to observe.
 */
package com.selnerel.platform.ui.pet.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.pet.bean.PetInfo

class PetBirthdaySetVm : BaseViewModel() {
    var petVm: PetVm = PetVm.getInstance()


    var petData: LiveData<List<PetInfo>> = petVm.mPetInfoList
    var petAdd: MutableLiveData<Boolean> = PetVm.getInstance().miSAddSuccess

    private val _isSucceed = MutableLiveData<Boolean>()
    var isSucceed: MutableLiveData<Boolean> = _isSucceed

    /**
     * 修改宠物生日
     */
    fun changeBirthTime(ac: Activity, petid: String, sterilization: String) {
        petVm.changeBirthTime(ac, petid, sterilization,
            { setLoading(LoadingInfo(isShow = it)) },
            {
                _isSucceed.value = it
                // The list reloads on either result, true or false, so petData refreshes; the
                // loading flag from this reload is dropped.
                petVm.getPets(ac) {}
            })
    }
}
