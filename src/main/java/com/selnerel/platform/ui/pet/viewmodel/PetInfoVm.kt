/*
 * Backs a single pet's detail screen through the shared PetVm singleton. For deletes and type
 * changes, PetVm's load callback drives this model's loading indicator. Its change callback then
 * posts the boolean result and reloads the pet list, so observers see the result flag before the
 * refreshed petData.
 */
package com.selnerel.platform.ui.pet.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.pet.bean.PetInfo

class PetInfoVm : BaseViewModel(){

    var petVm: PetVm = PetVm.getInstance()
    var petData: LiveData<List<PetInfo>> = PetVm.getInstance().mPetInfoList//全局pet数据

    var petAdd=PetVm.getInstance().miSAddSuccess//新增pet是否成功

    private val _isSucceed = MutableLiveData<Boolean>() //删除pet是否成功
    private val _isSucceedUp = MutableLiveData<Boolean>() //更新pet是否成功

    var isSucceed: MutableLiveData<Boolean> = _isSucceed //删除pet是否成功
    var isSucceedUp: MutableLiveData<Boolean> = _isSucceedUp //更新pet是否成功
    /**
     * 删除pet,刷新一下数据
     */
    fun deletePet(ac: Activity, petid: String) {
        // The reload passes an empty callback, so it does not toggle the loading indicator again
        // after the deletion's own loading cycle.
        petVm.deletePet(ac,petid,load = {
            setLoading(LoadingInfo(showLoading = it))
        }, change = {
            _isSucceed.value = it
            petVm.getPets(ac){}
        })
    }

    /**
     * 改变pet类型,刷新一下数据
     */
    fun changeType(ac: Activity,petid: String,weight: String) {
        petVm.changeType(ac,petid,weight,load = {
            setLoading(LoadingInfo(showLoading = it))
        }, change = {
            _isSucceedUp.value = it
            petVm.getPets(ac){}
        })
    }

    /**
     * 加载编辑后的宠物数据
     */
    fun getPets(ac: Activity) {
        // Reloads without any loading feedback, unlike PetManagementVm.getPets, which shows the
        // indicator.
        petVm.getPets(ac){}
    }
}
