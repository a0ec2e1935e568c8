/*
 * Handles the C5 refresh response by posting the result on the default EventBus, and on certain
 * failures clears the view model's getC5 flag.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity

import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.bean.event_bus.UpDateCBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.utils.AppLog

import java.lang.reflect.Type

import org.greenrobot.eventbus.EventBus

/**
 * C5 刷新回调
 */
class GetC5CallBack(
    type: Type,
    private val vm: HomeDeviceVm,
    private val activity: Activity
) : OkHttpCallBck<List<Collar5InformationBean>>(type) {

    override fun onSuccess(list: List<Collar5InformationBean>?) {
        if (list != null) {
            // Wrapped in UpDateCBean so subscribers receive it by that event class; a null list
            // posts nothing.
            EventBus.getDefault().post(UpDateCBean(list))
        }
    }

    override fun onFail(iStatus: Int, msg: String?) {
        AppLog.Loge("c5信息", msg)
        // Both 3005 and 3038 clear getC5, only 3038 also shows a toast; any other status is just
        // logged and leaves the flag as it was.
        if (iStatus == 3005) {
            vm.getC5 = false
        } else if (iStatus == 3038) {
            vm.getC5 = false
            ToastView.ToastDefault(activity, iStatus, msg)
        }
    }
}
