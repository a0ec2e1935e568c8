/*
 * Adds or updates pet notes through the shared PetVm singleton, mirroring its busy callbacks into
 * the loading state and reporting the outcome in _isSucceed. After either write it requests page 1
 * of the notes again, so the list reflects the change.
 */
package com.selnerel.platform.ui.pet.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo

class AddNotesVm: BaseViewModel() {
    var petVm = PetVm.getInstance()

    var petAdd = PetVm.getInstance().miSAddSuccess

    var _isSucceed = MutableLiveData<Boolean>()


    fun updateNotes(ac: Activity,pid:String,params: HashMap<String, String>?){
        // A null params map sends no request and leaves _isSucceed unchanged.
        params?.let {
            petVm.updateNotes(ac, it, { fa ->
                setLoading(LoadingInfo(isShow = fa))
            }) {
                _isSucceed.value = it
                // Empty content, page 1 and pageSize 10 restart the list from its first page.
                getNotes(ac,"",pid,1,10)
            }
        }


    }

    fun addNotes(ac: Activity,pid:String,params: HashMap<String, String>?){
        params?.let {
            petVm.addNotes(ac, it, { fa ->
                setLoading(LoadingInfo(isShow = fa))
            }) {
                _isSucceed.value = it
                getNotes(ac,"",pid,1,10)
            }
        }


    }
    fun getNotes(ac: Context,content:String,petid:String,curPage: Int,pageSize: Int ) {
        petVm.getNotes(ac,content,petid,curPage,pageSize, { fa ->
            setLoading(LoadingInfo(isShow = fa))
        })
    }

}
