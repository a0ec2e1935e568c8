package com.selnerel.platform.ui.pet.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.ptenotes.bean.NotesTagList

/**
 * Screen-level wrapper around the shared PetVm singleton that maps its Boolean loading signal onto
 * this ViewModel's loading state.
 */
class NotesTagVm : BaseViewModel() {

    var petTagData: MutableLiveData<NotesTagList> = PetVm.instance.mNotesTag


    var petAdd: MutableLiveData<Boolean> = PetVm.instance.miSAddSuccess

    var petVm: PetVm = PetVm.instance

    /**
     * Each Boolean from PetVm becomes a LoadingInfo.
     */
    fun getTaglist(ac: Context) {
        petVm.getTaglist(ac) {
            setLoading(LoadingInfo(isLoading = it))
        }
    }

}
