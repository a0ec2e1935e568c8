/*
 * Updates a pet's avatar and nickname through the shared PetVm while mirroring its loading flag.
 * The result lands in isSucceed and triggers a pet list reload that refreshes petData.
 */
package com.selnerel.platform.ui.pet.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.pet.bean.PetInfo

class PetHeadAndNameVm : BaseViewModel() {
    var petVm: PetVm = PetVm.getInstance()

    var petData: LiveData<List<PetInfo>> = petVm.mPetInfoList
    var petAdd: MutableLiveData<Boolean> = PetVm.getInstance().miSAddSuccess

    private val _isSucceed = MutableLiveData<Boolean>()
    var isSucceed: MutableLiveData<Boolean> = _isSucceed

    /**
     * 修改宠物头像昵称
     * */
    fun changePetNikeName(ac: Activity, petid: String, nikeName: String, photoString: String) {
        petVm.changePetNikeName(ac, petid, nikeName, photoString,
            { setLoading(LoadingInfo(isShow = it)) },
            {
                // The reload runs on true or false alike, and its own loading flag is dropped.
                _isSucceed.value = it
                petVm.getPets(ac) {}
            })
    }

    fun intBoolean() {
        // Resetting to false keeps an earlier true from being delivered again to a newly attached
        // observer.
        _isSucceed.value = false
    }
}
