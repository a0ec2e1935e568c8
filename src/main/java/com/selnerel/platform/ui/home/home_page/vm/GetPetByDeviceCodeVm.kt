/*
 * Looks up the pet bound to a device code and decides which pet screen to open for it. getPet
 * posts the code and publishes the result in petInfo, or null on failure. The user's pet list
 * comes from the PetVm instance, which getPetInfo asks to reload. toBindPet reads both cached
 * values, so it routes correctly only after getPet and the pet list load have finished.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.ui.pet.BindPetAct
import com.selnerel.platform.ui.pet.PetInfoActivity
import com.selnerel.platform.ui.pet.SetPetHeadNameActivity
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.ui.pet.viewmodel.PetVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.google.gson.reflect.TypeToken

class GetPetByDeviceCodeVm {


    internal val _petInfo = MutableLiveData<PetInfo>()
    var petInfo: LiveData<PetInfo> = _petInfo

    var petVm: PetVm = PetVm.getInstance()

    fun getPetInfo(ac: Activity) {
        // The empty callback means this only starts the reload; the list is read later from
        // petVm.mPetInfoList.
        petVm.getPets(ac){

        }
    }

    fun getPet(
        ac: Activity,
        deviceCode: String,
        call: (Boolean) -> Unit
    ) {
        val type = object : TypeToken<BaseBean<PetInfo>>() {}.type
        call.invoke(true)
        RequestParameter().apply {
            addParam("deviceCode", deviceCode)
            setUrl(HttpApi.GET_PET_BY_DEVCODE_URL)
        }.also {
            HttpClient.getInstance()
                .postData(it, object : OkHttpCallBck<PetInfo>(type) {
                    override fun onSuccess(data: PetInfo) {
                        call.invoke(false)
                        _petInfo.value = data
                    }

                    override fun onFail(iStatus: Int, msg: String) {
                        call.invoke(false)
                        // Clearing the value on failure makes toBindPet treat the device as having
                        // no bound pet, so it opens the bind screen when the user has pets.
                        _petInfo.value = null

                    }
                })
        }
    }

    fun toBindPet(ac: Activity, deviceCode: String) {
        val petList: List<PetInfo>? = petVm.mPetInfoList.value

        // There are three cases. If pets exist and one is bound to this device, its detail screen
        // opens, marked for replacement. If pets exist but none is bound, the bind screen opens.
        // If there are no pets or the list is not loaded, pet creation starts.
        if (petList?.isNotEmpty() == true) {
            if (_petInfo.value != null) {
                ac.startActivity(Intent(ac, PetInfoActivity::class.java).also {
                    it.putExtra("petId", _petInfo.value?.petId)
                    it.putExtra("petReplace", true)
                    it.putExtra("deviceCode", deviceCode)
                })
            } else {
                ac.startActivity(Intent(ac, BindPetAct::class.java).also {
                    it.putExtra(BindPetAct.DEVICE_CODE, deviceCode)
                })
            }
        } else {
            // The stored "add" value is written before the name screen opens, so it is in place
            // when that screen starts.
            ShareUtil.sharedPstring("petId", "add")
            ac.startActivity(Intent(ac, SetPetHeadNameActivity::class.java))
        }
    }
}
