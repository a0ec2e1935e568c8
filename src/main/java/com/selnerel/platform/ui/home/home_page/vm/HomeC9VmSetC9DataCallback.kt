/*
 * Applies a server reply to the cached device details: the light switch comes from the BLE query
 * bean and the battery from the server.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.BleQueryBean
import com.selnerel.platform.bean.QueryBean
import com.selnerel.platform.universal.http.OkHttpCallBck
import java.lang.reflect.Type
import kotlin.jvm.internal.Ref

internal class HomeC9VmSetC9DataCallback(type: Ref.ObjectRef<Type>, private val bleC5: BleQueryBean, private val vm: HomeC9Vm) : OkHttpCallBck<QueryBean>(type.element) {
    override fun onSuccess(data: QueryBean?) {

        // Only ledStatus 1 means "on"; any other value, such as 0 or 2, gives "off".
        val ledStatus: String = if (bleC5.ledStatus == 1) "on" else "off"
        vm.c5Details.value ?.run {
            onoffClfLight = ledStatus
            workInfo?.run {
                // A null reply keeps the old power, but the light state and refresh still apply.
                if (data != null) {
                    power = data.battery
                }
            }
            vm.upDateC5()
        }
    }

    /**
     * Failures are ignored, so the cached light state stays unchanged too.
     */
    override fun onFail(iStatus: Int, msg: String) {

    }

}
