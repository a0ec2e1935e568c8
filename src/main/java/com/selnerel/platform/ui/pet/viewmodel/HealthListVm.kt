/*
 * Exposes health reminder data from the shared HealthVm instance: list, add and delete results are
 * read from it, and fetch or delete calls go through it with loading updates sent to setLoading.
 */
package com.selnerel.platform.ui.pet.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo

/**
 *@Description : HealthListVm
 */
class HealthListVm : BaseViewModel() {
    var petVm= HealthVm.getInstance()
    var healthData = HealthVm.getInstance().mHealthlist
    var petAdd = HealthVm.getInstance().miSAddSuccess
    private val _isSucceed = MutableLiveData<Boolean>()
    var isDelete = HealthVm.getInstance().miSDeleteSuccess
    var isSucceed : MutableLiveData<Boolean> = _isSucceed

    fun getHealths(ac: Context) {
        petVm.getHealths(ac){
            setLoading(LoadingInfo(null, it))
        }
    }
    /**
     * 删除健康提醒
     */
    fun deleteHealth(ac: Activity, petid:String){
        petVm.deleteHealth(ac,petid,{
            setLoading(LoadingInfo(null, it))
        },{
            // Keeps the delete result locally, then refetches the list with an empty callback, so
            // the refresh shows no loading state.
            _isSucceed.value =it
            petVm.getHealths(ac){}
        })
    }
}
