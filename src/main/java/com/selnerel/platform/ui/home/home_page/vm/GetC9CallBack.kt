/*
 * Handles the C9 refresh response in the same way as the C5 callback, but clears getC9 on failure
 * and posts the list without wrapping it.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity

import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.utils.AppLog

import java.lang.reflect.Type

import org.greenrobot.eventbus.EventBus

/**
 * C9 刷新回调
 */
class GetC9CallBack(
    type: Type,
    private val vm: HomeDeviceVm,
    private val activity: Activity
) : OkHttpCallBck<List<Collar5InformationBean>>(type) {

    override fun onSuccess(list: List<Collar5InformationBean>?) {
        // EventBus matches subscribers on the list's runtime class, since no wrapper event type is
        // used here.
        list?.let { EventBus.getDefault().post(it) }
    }

    override fun onFail(iStatus: Int, msg: String?) {
        AppLog.Loge("c9信息", msg)
        // 3005 and 3038 both clear getC9 and only 3038 shows a toast; other statuses are just
        // logged.
        if (iStatus == 3005) {
            vm.getC9 = false
        } else if (iStatus == 3038) {
            vm.getC9 = false
            ToastView.ToastDefault(activity, iStatus, msg)
        }
    }
}
