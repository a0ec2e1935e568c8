/*
 * Routes the bind request's outcome back to BindFeeder4ByScanVm: a failure is logged and reported
 * through connectFails, and a returned device triggers bindSuccess.
 */
package com.selnerel.platform.ui.home.add_device.vm

import com.selnerel.platform.bean.DataBean
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.utils.AppLog

import java.lang.reflect.Type

import kotlin.jvm.internal.Ref

class BindDeviceCallback(type: Ref.ObjectRef<Type?>, private val owner: BindFeeder4ByScanVm) :
    OkHttpCallBck<DataBean?>(type.element) {
    override fun onFail(iStatus: Int, msg: String) {
        AppLog.Loge("bind--bindDevice", msg)
        owner.connectFails()
    }
    override fun onSuccess(data: DataBean?) {
        if (data == null) return
        // A null response, or one without a device, is ignored, so neither callback fires.
        if(data.device!=null){
            with(owner) {
                bindSuccess(mUid!!)
            }
        }
    }

}
