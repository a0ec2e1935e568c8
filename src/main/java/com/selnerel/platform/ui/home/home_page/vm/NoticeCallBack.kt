/*
 * Stores the fetched notice list, then chains the announcement request, so announcements are
 * requested only after notices succeed.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity

import com.selnerel.platform.bean.NoticeBean
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.DataUtils

import java.lang.reflect.Type
import java.util.ArrayList

/**
 * 通知列表获取回调
 */
internal class NoticeCallBack(
    type: Type,
    private val vm: HomeDeviceVm,
    private val activity: Activity
) : OkHttpCallBck<ArrayList<NoticeBean>>(type) {

    override fun onSuccess(data: ArrayList<NoticeBean>?) {
        vm.setDataToDatabase(activity, data)
        // Reads the stored announcement id with 0 as the default, so a first run requests
        // announcements with "0".
        val value = DataUtils.getInstance(activity).getValue(DataUtils.ANNOUNCEMENT_ID, 0L)
        vm.getAnnouncement(activity, java.lang.String.valueOf(value))
    }

    override fun onFail(iStatus: Int, msg: String?) {
        // Failure is only logged, which also means getAnnouncement is never called on this path.
        AppLog.Loge("通知列表", msg)
    }
}
