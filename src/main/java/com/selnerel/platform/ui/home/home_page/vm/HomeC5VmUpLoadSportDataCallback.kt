/*
 * Completes the sport data upload request. Success and failure are both only logged, so nothing on
 * screen changes and nothing is retried here.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.utils.AppLog
import java.lang.reflect.Type
import kotlin.jvm.internal.Ref

class HomeC5VmUpLoadSportDataCallback(
    iType: Ref.ObjectRef<Type>
) : OkHttpCallBck<Any>(iType.element) {
    override fun onSuccess(data: Any?) {
        AppLog.Loge("上传运动数据：c5","成功")

    }

    override fun onFail(iStatus: Int, msg: String?) {
        AppLog.Loge("上传运动数据：c5失败",msg)

    }

}
