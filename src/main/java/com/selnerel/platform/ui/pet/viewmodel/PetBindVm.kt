/*
 * Backs the screen that binds a device to a pet. getPet loads the pet list through the shared
 * PetVm instance and mirrors its loading flag. bindPet posts the device code and pet id to the
 * bind endpoint. On success it broadcasts a sticky GetPetBean and then closes the activity; on
 * failure it hides the loading indicator and shows the returned status and message.
 */
package com.selnerel.platform.ui.pet.viewmodel

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.event_bus.GetPetBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.Type

class PetBindVm : BaseViewModel() {
    var petVm: PetVm = PetVm.getInstance()
    /**
     * 获取宠物列表
     */
    fun getPet(ac: Activity) {
        petVm.getPets(ac) {
            setLoading(LoadingInfo(isShow = it))
        }
    }

    /**
     * 设备绑定宠物
     */
    fun bindPet(ac: Activity, deviceCode: String, petId: String?) {
        // TextUtils.isEmpty is true for both null and "", so this guard keeps the petId!! below
        // from throwing.
        if (TextUtils.isEmpty(petId)) {
            ToastView.showWrong(ac, LangComm.getString("pet_select_bind"))
            return
        }
        setLoading(LoadingInfo(isShow = true))
        // The response is parsed as a BaseBean with an untyped payload, and onSuccess never reads
        // that payload.
        var type: Type = object : TypeToken<BaseBean<Any?>?>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode)
        parameter.addParam("petId", petId!!)
        parameter.setUrl(HttpApi.NET_PET_BIND_DEV_URL).tag = ac.toString()
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<Any?>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(isShow = false))
                ToastView.ToastDefault(ac, iStatus, msg)
            }

            override fun onSuccess(data: Any?) {
                // Because the event is sticky, a subscriber that registers after this post still
                // receives the reload signal.
                EventBus.getDefault().postSticky(GetPetBean())
                viewModelScope.launch {
                    // Loading stays visible for 2000 ms after success, and the activity finishes
                    // 500 ms after it hides, 2.5 s in total.
                    delay(2000)
                    setLoading(LoadingInfo(isShow = false))
                    delay(500)
                    ac.finish()
                }
            }
        })
    }
}
