/*
 * Thin wrapper over the shared PetVm that loads the pet list or one pet's details, forwarding
 * PetVm's loading flag to this view model's loading state.
 */
package com.selnerel.platform.ui.pet.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo

class PetFragmentVm : BaseViewModel() {
    var petVm: PetVm = PetVm.getInstance()


    var petAdd: MutableLiveData<Boolean> = PetVm.getInstance().miSAddSuccess

    /**
     * 获取宠物列表
     */
    fun getPets(ac: Context) {
        petVm.getPets(ac) {
            setLoading(LoadingInfo(isShow = it))
        }
    }
    fun getPetsInfo(ac: Context, id: String, mShow: Boolean) {
        petVm.getPetsInfo(ac, id ) {
            // With mShow false the details load silently, with no loading indicator.
            if (mShow) {
                setLoading(LoadingInfo(isShow = it))
            }
        }
    }

}
