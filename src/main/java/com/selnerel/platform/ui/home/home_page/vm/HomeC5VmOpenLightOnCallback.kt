/*
 * Handles the collar's reply to the light-on command. vm.dealWithData splits the reply. Only when
 * the second field is "0" does it hide loading, mark the bean's light "on", set the shared isCall
 * flag to true and push the update.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.universal.ble.BleSendCallBack
import kotlin.jvm.internal.Ref

class HomeC5VmOpenLightOnCallback(
    private val vm:HomeC5Vm,
    private val bean: Collar5InformationBean,
    private val isCall: Ref.BooleanRef
) : BleSendCallBack {

    override fun call(data: String) {
        val deal = vm.dealWithData(data)
        // Any other status leaves loading shown and isCall unchanged.
        if (deal[1] == "0") {
            vm.setLoading(LoadingInfo(isShow = false))

            bean.onoffClfLight = "on"
            isCall.element=true
            vm.upDateC5()

        }

    }

}
