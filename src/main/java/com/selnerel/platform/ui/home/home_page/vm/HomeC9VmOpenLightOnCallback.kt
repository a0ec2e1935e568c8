/*
 * Handles the collar's reply to a light-on order. vm.dealWithData splits the reply, and only a
 * second field of "0" marks the light on, sets isCall and refreshes the details.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.universal.ble.BleSendCallBack
import kotlin.jvm.internal.Ref

internal class HomeC9VmOpenLightOnCallback(private val vm: HomeC9Vm, private val bean: Collar5InformationBean, private val isCall: Ref.BooleanRef) : BleSendCallBack {
    override fun call(data: String) {
        vm.setLoading(LoadingInfo(isShow = false))
        val array = vm.dealWithData(data)
        // Any other status leaves bean and isCall as they were; loading is hidden either way.
        if (array[1] == "0") {
            bean.onoffClfLight = "on"
            isCall.element = true
            vm.upDateC5()
        }
    }

}
