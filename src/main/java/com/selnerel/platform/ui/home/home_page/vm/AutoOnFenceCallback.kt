/*
 * Handles a fence-enable response: a failure shows its status and message as a toast and hides the
 * loading state, while a success marks the fence as on and asks the view model to continue
 * auto-opening for this device.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import com.selnerel.platform.bean.FenceListBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.OkHttpCallBck
import java.lang.reflect.Type
import kotlin.jvm.internal.Ref

// 自动开启围栏接口回调,成功后把 fb 标记为开启并继续自动开启
class AutoOnFenceCallback(type: Ref.ObjectRef<Type>,
                          private val ac: Activity,
                          private val vm: HomeC5Vm,
                          private val fb: Ref.ObjectRef<FenceListBean>,
                          private val deviceCode: String,

    ) : OkHttpCallBck<Any>(type.element){
    override fun onFail(iStatus: Int, msg: String) {
        ToastView.ToastDefault(ac, iStatus, msg)
        vm.setLoading(LoadingInfo(isShow = false))
    }

    override fun onSuccess(data: Any) {
        // Reads fb.element when the response arrives, not when the callback is built.
        fb.element.isStatus = true
        vm.autoOpenFence(ac, deviceCode)
    }
}
