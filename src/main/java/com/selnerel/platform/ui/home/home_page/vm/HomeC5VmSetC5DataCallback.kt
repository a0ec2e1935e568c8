/*
 * Handles the server's reply after collar status is uploaded. On success it copies the LED state
 * from the Bluetooth reading into the cached c5 details. It also stores the server's battery in
 * workInfo.power, then pushes the update. Failure is only logged.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.BleQueryBean
import com.selnerel.platform.bean.QueryBean
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.utils.AppLog
import java.lang.reflect.Type
import kotlin.jvm.internal.Ref

class HomeC5VmSetC5DataCallback(
    iType: Ref.ObjectRef<Type>,
    private val bleC5: BleQueryBean,
    private val vm: HomeC5Vm
) : OkHttpCallBck<QueryBean>(iType.element) {
    override fun onSuccess(data: QueryBean?) {
        AppLog.Loge("c5","上传成功${data?.battery}")
        val ledStatus = bleC5.ledStatus
        val mInfo = vm.c5Details.value
        if (mInfo!=null) {
            // A ledStatus of 1 means "on". Any other value, such as 0 or 2, becomes "off".
            mInfo.onoffClfLight = if (ledStatus == 1) "on" else "off"
            val workInfo = mInfo.workInfo
            if (workInfo != null) {
                // Null data keeps the old power, but the light state and the update still go
                // through.
                if (data != null) {
                    workInfo.power = data.battery
                }
            }
            vm.upDateC5()
        }
    }

    override fun onFail(iStatus: Int, msg: String?) {
        AppLog.Loge("c5","上传失败")
    }

}
