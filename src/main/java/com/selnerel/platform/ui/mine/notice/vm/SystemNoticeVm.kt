/*
 * Drives the push-settings screen. It reads the status through the shared SystemNotice and changes
 * it with setPush. Both are keyed by the logged-in user's id, and setPush sends nothing when that
 * id is empty. Loading is raised before each request and cleared in both callbacks. pushIsOn is
 * the singleton's LiveData, so a successful setPush also reaches NoticeSetVm.
 */
package com.selnerel.platform.ui.mine.notice.vm

import android.app.Activity
import android.text.TextUtils
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.mine.viewmodel.UserVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.google.gson.reflect.TypeToken

class SystemNoticeVm : BaseViewModel() {
    private var userVm = UserVm.instance
    private  var systemNotice = SystemNotice.instance
    var pushIsOn = systemNotice.pushIsOn
    /**
     * This is a Boolean snapshot taken at construction, so later queries do not update it.
     */
    var isOpenNotice = systemNotice.  isOpenNotice

    fun queryPushStatus(ac: Activity){
        systemNotice.queryPushStatus(ac,userVm.userInfo.value?.userID?.toString().orEmpty()) {
            setLoading(LoadingInfo(loading = it))
        }
    }

    fun setPush(ac: Activity,isOn:Boolean) {

        val id = userVm.userInfo.value?.userID?.toString().orEmpty()
        if (!TextUtils.isEmpty(id)) {
            setLoading(LoadingInfo(loading = true))
            val type =
                object : TypeToken<BaseBean<Any>>() {}.type
            val parameter = RequestParameter()
            parameter.addParam("userId", id)
            // The wished state is sent as the text "true" or "false".
            parameter.addParam("type", isOn.toString()).setUrl(HttpApi.SET_PUSH_STATUS)
            HttpClient.getInstance().postData(
                parameter,
                object : OkHttpCallBck<Any?>(type) {
                    override fun onFail(iStatus: Int, msg: String) {
                        setLoading(LoadingInfo(loading = false))
                        ToastView.ToastDefault(ac, iStatus, msg)
                    }

                    override fun onSuccess(data: Any?) {
                        setLoading(LoadingInfo(loading = false))
                        // The value comes from the request, not the reply, whose data is parsed as
                        // Any and not read.
                        pushIsOn.value=isOn

                    }
                }
            )
        }
    }

}
