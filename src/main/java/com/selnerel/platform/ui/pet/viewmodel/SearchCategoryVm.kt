/*
 * Loads pet breeds for a given language and type through the PetVm singleton and exposes PetVm's
 * breed list as petTpyeData.
 */
package com.selnerel.platform.ui.pet.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.PetTypeBean

class SearchCategoryVm : BaseViewModel() {
    var petTpyeData: MutableLiveData<List<PetTypeBean>> = PetVm.getInstance().mPetTypelist//getPetTypelist

    var petAdd=PetVm.getInstance().miSAddSuccess

    var petVm: PetVm = PetVm.getInstance()

    //加载宠物品种
    fun getPetTypelist(ac: Context,lang: String,type:String) {
        // The callback's flag shows or hides the loading indicator for the breed fetch.
        petVm.getPetTypelist(ac,lang,type) {
            setLoading(LoadingInfo(showLoading = it))
        }
    }
}
