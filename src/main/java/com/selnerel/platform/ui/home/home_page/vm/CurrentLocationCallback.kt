/*
 * Completes a real-time location request: both success and failure wait 1.5 seconds on the view
 * model scope, then set _startLocation to 2 to end the locating state. Failure shows a toast only
 * when showToast is set; success with a nonzero lastLocUpdateTime copies the position into the
 * registry's device record and the view model.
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

// 获取实时定位回调,延时 1.5 秒后结束定位状态并更新位置
class CurrentLocationCallback(
    type: Ref.ObjectRef<Type>,
    private val vm: HomeC5Vm,
    private val showToast: Boolean,
    private val ac: Activity,
    private val deviceCode: String,
) : OkHttpCallBck<LocationPushData>(type.element){
    override fun onFail(iStatus: Int, msg: String) {
        vm.viewModelScope.launch {
            delay(1500)
            vm._startLocation.value = 2
            if (showToast) ToastView.ToastDefault(ac,iStatus,msg)

        }
    }

    override fun onSuccess(data: LocationPushData?) {
        vm.viewModelScope.launch {
            delay(1500)
            vm._startLocation.value = 2
            data?.let {
                // A zero lastLocUpdateTime is treated as no fix and leaves the stored position
                // unchanged.
                if (it.lastLocUpdateTime != 0L) {
                    C5CenterVm.instance.getC5(deviceCode)?.workInfo?.apply {
                        lat = it.lat
                        lon = it.lon
                        time = it.time
                    }
                    vm.setLocation(it.lat,it.lon)
                }
            }
        }
    }
}
