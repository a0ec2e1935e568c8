/*
 * Loads the user's pets and binds a chosen pet to a device by posting deviceCode and petId to the
 * bind endpoint. A successful bind notifies other screens through EventBus, keeps the loading view
 * up for two seconds, then closes the activity.
 */
package com.selnerel.platform.ui.pet.viewmodel

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.event_bus.GetPetBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class AssociationPetVm : BaseViewModel() {
    var petVm = PetVm.getInstance()
    fun getPet(ac: Activity) {
        petVm.getPets(ac) { fa ->
            setLoading(LoadingInfo(isShow = fa))

        }
    }

    fun bindPet(ac: Activity, deviceCode: String, petId: String?) {

        // TextUtils.isEmpty is true for null as well as an empty string, so the later petId!!
        // cannot throw.
        if (TextUtils.isEmpty(petId)) {
            ToastView.showWrong(ac, LangComm.getString("pet_select_bind"))
            return
        }
        // Loading is shown before the request; onFail hides it at once, while success hides it
        // only after the delay below.
        setLoading(LoadingInfo(isShow = true))
        val type_base = object : TypeToken<BaseBean<Any>>() {}.type
        val parameter = RequestParameter()
        parameter
            .addParam("deviceCode", deviceCode)
            .addParam("petId", (petId!!))
            .setUrl(HttpApi.NET_PET_BIND_DEV_URL)
        HttpClient.getInstance().postData(
            parameter,
            object : OkHttpCallBck<Any>(
                type_base
            ) {
                override fun onFail(iStatus: Int, msg: String?) {
                    setLoading(LoadingInfo(isShow = false))
                    ToastView.ToastDefault(ac, iStatus, msg)
                }
                override fun onSuccess(data: Any?) {
              // The first event carries code 2360 with the bound petId; the second is a GetPetBean
              // with no payload.
              EventBus.getDefault().post(EBFragment(2360,petId))
                    EventBus.getDefault().post(GetPetBean())
                    // Running in viewModelScope, these delays are cancelled if the ViewModel is
                    // cleared first, and then the activity is not finished here.
                    viewModelScope.launch {
                        delay(2000)
                        setLoading(LoadingInfo(isShow = false))
                        delay(500)
                        ac.finish()
                    }
                }
            })

    }
}
