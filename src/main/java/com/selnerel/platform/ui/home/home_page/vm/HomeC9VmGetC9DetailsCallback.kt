/*
 * Handles the collar detail response. The bean is stored in both the view model and the shared
 * C5CenterVm, and its signal value is bucketed into a level from 0 to 4. Fences are then loaded
 * and the map is recentred. A failure is only logged.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity

import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.utils.AppLog

import java.lang.reflect.Type

import kotlin.jvm.internal.Ref

private class HomeC9VmGetC9DetailsCallback(
    t: Ref.ObjectRef<Type?>,
    private val homeVm: HomeC9Vm,
    private val ac: Activity,
    private val deviceCode: String
) : OkHttpCallBck<Collar5InformationBean>(t.element) {
    override fun onFail(iStatus: Int, msg: String?) {
        AppLog.Loge("c5 Details：", msg)
    }

    override fun onSuccess(data: Collar5InformationBean?) {
        data ?: return
        homeVm.setC5(data)
        C5CenterVm.instance.addC5(data)
        val sig = data.sig
        // For example, sig 60 gives level 3. A value above 100 matches no branch and leaves the
        // level unchanged.
        when {
            sig <= 0 -> homeVm._sig.value = 0
            sig in 1..25 -> homeVm._sig.value = 1
            sig in 26..50 -> homeVm._sig.value = 2
            sig in 51..75 -> homeVm._sig.value = 3
            sig in 76..100 -> homeVm._sig.value = 4
        }
        homeVm.getFence(ac, deviceCode)
        homeVm.setMapCenter()
    }

}
