/*
 * Keeps one process-wide push status. queryPushStatus checks the device notification setting
 * first, and only when that is on and a user id is given does it post the id to the push-query
 * endpoint. The reply, or false when notifications are off, lands in pushIsOn, which view models
 * hold by reference. The load callback receives true before the request and false when it ends.
 */
package com.selnerel.platform.ui.mine.notice.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.PushStatusBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppUtils
import com.google.gson.reflect.TypeToken

class SystemNotice {

    /**
     * This is rewritten on each query, but callers that copied it earlier keep their old value.
     */
    var isOpenNotice = false
    private val _pushIsOn = MutableLiveData<Boolean>()
    /**
     * This points at the same object as _pushIsOn, and reassigning it would cut off view models
     * that already hold it.
     */
    var pushIsOn: MutableLiveData<Boolean> = _pushIsOn

    companion object {
        val instance: SystemNotice by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SystemNotice()
        }
    }


    fun queryPushStatus(ac: Activity, id: String, load: (Boolean) -> Unit) {

        isOpenNotice = AppUtils.isNotificationEnabled(ac)
        if (isOpenNotice) {
            // When notifications are on but the id is empty, neither load nor pushIsOn is touched.
            if (!TextUtils.isEmpty(id)) {
                load(true)
                val type =
                    object : TypeToken<BaseBean<PushStatusBean>>() {}.type
                val parameter = RequestParameter()
                parameter.addParam("userId", id).setUrl(HttpApi.QUERY_PUSH)
                HttpClient.getInstance().postData(
                    parameter,
                    object : OkHttpCallBck<PushStatusBean?>(type) {
                        override fun onFail(iStatus: Int, msg: String) {
                            load(false)
                            ToastView.ToastDefault(ac, iStatus, msg)
                        }

                        override fun onSuccess(data: PushStatusBean?) {
                            load(false)
                            // A null body posts null, not false.
                            pushIsOn.value=data?.isMessageType()

                        }
                    })
            }
        }else{
            // System notifications are disabled, so push is reported as off
            pushIsOn.value=false
        }
    }
}
