/*
 * HTTP callback for a sport data upload that only logs the outcome: the message on failure, a
 * fixed line on success. It ignores the body and changes no UI or state.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.utils.AppLog
import java.lang.reflect.Type
import kotlin.jvm.internal.Ref

internal class HomeC9VmUploadSportCallback(type: Ref.ObjectRef<Type>) : OkHttpCallBck<Any>(type.element) {
    override fun onFail(iStatus: Int, msg: String) {
        AppLog.Loge("上传运动数据：c9失败", msg)
    }

    override fun onSuccess(data: Any?) {
        AppLog.Loge("上传运动数据：c9", "成功")
    }

}
