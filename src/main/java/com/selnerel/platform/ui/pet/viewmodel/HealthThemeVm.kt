/*
 * Backs health reminder theme selection: themes come from the shared HealthVm instance, and fetch
 * and delete calls go through it with loading updates passed to setLoading.
 */
package com.selnerel.platform.ui.pet.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo

/**
 * 健康提醒主题选择
 */
class HealthThemeVm : BaseViewModel() {

    var petVm= HealthVm.getInstance()
    var themeData = HealthVm.getInstance().mHealthThemeListlist
    private val _isSucceed = MutableLiveData<Boolean>()

    fun getThemeList(ac: Context) {
        petVm.getThemeList(ac){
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
            // The delete result goes into a private LiveData, then the reminder list is refetched
            // with an empty loading callback.
            _isSucceed.value =it
            petVm.getHealths(ac){}

        })
    }
}
