/*
 * Handles the server's reply to a fence status change. On success it clears loading and stores the
 * onOff flag in the fence entry. It then calls vm.setFence with the device code, status, info and
 * updateFence values it was given.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.bean.FenceListBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.OkHttpCallBck
import java.lang.reflect.Type
import kotlin.jvm.internal.Ref

internal class HomeC9VmSetFenceStatusCallback(type: Ref.ObjectRef<Type>, private val activity: Activity, private val vm: HomeC9Vm, private val fen: FenceListBean, private val onOff: Boolean, private val deviceCode: String, private val status: String, private val info: Collar5InformationBean, private val updateFence: Boolean) : OkHttpCallBck<Any>(type.element) {
    override fun onSuccess(data: Any?) {
        vm.setLoading(LoadingInfo(isShow = false))
        fen.isStatus = onOff
        vm.setFence(activity, deviceCode, status, info, updateFence)
    }

    /**
     * Failure leaves fen.isStatus unchanged and skips setFence; the toast is shown before loading
     * is hidden.
     */
    override fun onFail(iStatus: Int, msg: String) {
        ToastView.ToastDefault(activity, iStatus, msg)
        vm.setLoading(LoadingInfo(isShow = false))
    }

}
