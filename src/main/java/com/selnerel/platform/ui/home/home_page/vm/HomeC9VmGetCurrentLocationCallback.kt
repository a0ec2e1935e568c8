/*
 * Handles a current-location request. Both outcomes wait 1.5 seconds in the view model scope and
 * then set _startLocation to 2. A failure shows a toast only when showToast is set. A success with
 * a nonzero update time copies the position into the cached collar's work info and moves the view
 * model's location.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity

import androidx.lifecycle.viewModelScope

import com.selnerel.platform.bean.LocationPushData
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.OkHttpCallBck

import java.lang.reflect.Type

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class HomeC9VmGetCurrentLocationCallback(
    t: Ref.ObjectRef<Type?>,
    private val homeVm: HomeC9Vm,
    private val showToast: Boolean,
    private val ac: Activity,
    private val deviceCode: String
) : OkHttpCallBck<LocationPushData?>(t.element) {
    override fun onFail(iStatus: Int, msg: String?) {
        // The delay runs inside a coroutine, so the network callback returns without blocking.
        homeVm.viewModelScope.launch {
            delay(1500)
            homeVm._startLocation.value = 2
            if (showToast)
                ToastView.ToastDefault(ac, iStatus, msg)
        }
    }

    override fun onSuccess(data: LocationPushData?) {
        homeVm.viewModelScope.launch {
            delay(1500)
            homeVm._startLocation.value = 2
            data?.let {
                val c5 = C5CenterVm.instance.getC5(deviceCode)
                // A lastLocUpdateTime of 0 leaves both the cached and the displayed location
                // untouched.
                if (it.lastLocUpdateTime != 0L) {
                    c5?.let {
                        val wr = c5.workInfo
                        wr?.lat = data.lat
                        wr?.lon = data.lon
                        wr?.time = data.time
                    }

                    homeVm.setLocation(it.lat, it.lon)
                }
            }
        }
    }
}
