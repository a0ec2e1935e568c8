/*
 * Adds a health reminder through the shared HealthVm and, once the add completes, stores the
 * result in _isSucceed and reloads the health list.
 */
package com.selnerel.platform.ui.pet.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo

class HealthAddVm : BaseViewModel() {

    /**
     * 健康提醒
     */
  var healthVm = HealthVm.getInstance()
    var healthList = healthVm.mHealthlist

    /**
     * 新增的健康提醒
     */
    var healthAdd = PetVm.getInstance().miSAddSuccess

    var _isSucceed = MutableLiveData<Boolean>()
    /**
     * isSucceed is the same object as _isSucceed, so observers of either see every value.
     */
    var isSucceed: MutableLiveData<Boolean> = _isSucceed





    fun addHealth(ac: Activity, params: HashMap<String, String>?) {
        params?.let {
            healthVm.AddHealth(ac, it, { fa ->
                setLoading(LoadingInfo(isShow = fa))
            }) { fa ->
                _isSucceed.value = fa
               // The reload's callback is empty, so nothing here reacts when it finishes.
               healthVm.getHealths(ac){

               }
            }
        }
    }




}
