/*
 * Handles the server's reply to switching one fence on or off. On success it hides loading and
 * records the new state on the fence bean. It then calls vm.setFence with the device code, status,
 * collar info and updateFence flag it was built with.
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

class HomeC5VmSetFenceStatusCallback(
    iType: Ref.ObjectRef<Type>,
    private val activity: Activity,
    private val vm:HomeC5Vm,
    private val fen: FenceListBean,
    private val onOrOff: Boolean,
    private val deviceCode: String,
    private val status: String,
    private val info: Collar5InformationBean,
    private val updateFence: Boolean
) : OkHttpCallBck<Any>(iType.element) {
    override fun onSuccess(data: Any?) {
        vm.setLoading(LoadingInfo(isShow = false))

        // The local state changes only after the server accepts, so a failed request leaves
        // isStatus as it was.
        fen.isStatus=onOrOff
        vm.setFence(activity, deviceCode, status, info, updateFence)
    }

    override fun onFail(iStatus: Int, msg: String?) {
        ToastView.ToastDefault(activity, iStatus, msg)
        vm.setLoading(LoadingInfo(isShow = false))
    }

}
