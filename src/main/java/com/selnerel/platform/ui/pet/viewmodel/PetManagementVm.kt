/*
 * Loads the shared pet list through the PetVm singleton and forwards its loading flag to this
 * model's loading indicator.
 */
package com.selnerel.platform.ui.pet.viewmodel

import android.content.Context
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo

class PetManagementVm : BaseViewModel() {

    var petVm: PetVm = PetVm.getInstance()

    //加载宠物数据
    fun getPets(ac: Context) {
        petVm.getPets(ac) {
            setLoading(LoadingInfo(showLoading = it))
        }
    }
}
