/*
 * Consumes the device detail response: failures are only logged, while a non-null result is stored
 * in the view model and the shared device registry, its sig applied, then fences fetched and the
 * map recentred.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.utils.AppLog
import java.lang.reflect.Type
import kotlin.jvm.internal.Ref

// C5 详情接口回调外部类持有 HomeC5Vm 用来回写 c5 / sig
class C5DetailsCallback(
    type: Ref.ObjectRef<Type>,
    private val vm: HomeC5Vm,
    private val ac: Activity,
    private val deviceCode: String,
) : OkHttpCallBck<Collar5InformationBean>(type.element){
    override fun onFail(iStatus: Int, msg: String) {
        AppLog.Loge("c5 Details：",msg)
    }

    override fun onSuccess(data: Collar5InformationBean?) {
        AppLog.Loge("获取c5:2",data?.workInfo.toString())
        // A null body still counts as success but changes nothing.
        data?.let {
            vm.setC5(it)
            C5CenterVm.instance.addC5(it)
            vm.setSig(it.sig)
            vm.getFence(ac,deviceCode)
            vm.setMapCenter()
        }
    }
}
