/*
 * Handles the response to a request that turns a fence on. On failure it shows a toast and clears
 * the loading state. On success it marks the shared fence bean active and goes on to autoOpenFence
 * for the same device.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity

import com.selnerel.platform.bean.FenceListBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.OkHttpCallBck

import java.lang.reflect.Type

import kotlin.jvm.internal.Ref

private class HomeC9VmAutoOnFenceCallback(
    t: Ref.ObjectRef<Type?>,
    private val ac: Activity,
    private val vm: HomeC9Vm,
    private val fb: Ref.ObjectRef<FenceListBean?>,
    private val deviceCode: String
) : OkHttpCallBck<Any?>(t.element) {

    override fun onFail(iStatus: Int, msg: String?) {
        ToastView.ToastDefault(ac, iStatus, msg)
        vm.setLoading(LoadingInfo(null, false))
    }

    override fun onSuccess(data: Any?) {
        // This write goes through the shared reference, so the caller sees the fence as on.
        fb.element!!.isStatus = true
        vm.autoOpenFence(ac, deviceCode)
    }
}
