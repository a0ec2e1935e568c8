/*
 * Screen ViewModel whose LiveData fields are the shared PetVm singleton's own objects, so every
 * screen using PetVm sees the same pets, notes and delete results. getNotes passes its search and
 * paging arguments through unchanged and turns each loading flag into a LoadingInfo.
 */
package com.selnerel.platform.ui.pet.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.ptenotes.bean.NotesListBean

class PetAndNotesVm : BaseViewModel() {

    /**
     * Declared read-only LiveData, so this screen can observe pets but cannot set them.
     */
    var petData: LiveData<List<PetInfo>> = PetVm.instance.mPetInfoList
    var notesData: MutableLiveData<NotesListBean> = PetVm.instance.mNotice
    var addNotesData: MutableLiveData<NotesListBean> = PetVm.instance.mAddNotice
    var isDelete: MutableLiveData<Boolean> = PetVm.instance.miSDeleteSuccess

    var petVm: PetVm = PetVm.instance

    fun getNotes(
        ac: Context,
        content: String,
        petid: String,
        curPage: Int,
        pageSize: Int,
    ) {

        petVm.getNotes(ac, content, petid, curPage, pageSize) {
            setLoading(LoadingInfo(isLoading = it))
        }

    }


}
