/*
 * Receives the announcement list and passes it to the view model for storage; a failure is only
 * logged, so nothing changes on screen.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity

import com.selnerel.platform.bean.AnnouncementBean
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.utils.AppLog

import java.lang.reflect.Type
import java.util.ArrayList

/**
 * 公告获取回调（OkHttpCallBck<ArrayList<AnnouncementBean>>）
 */
internal class GetAnnouncementCallBack(
    type: Type,
    private val vm: HomeDeviceVm,
    private val activity: Activity
) : OkHttpCallBck<ArrayList<AnnouncementBean>>(type) {

    override fun onFail(iStatus: Int, msg: String?) {
        AppLog.Loge("获取公告", msg)
    }

    override fun onSuccess(data: ArrayList<AnnouncementBean>?) {
        // The list may be null here; note this calls setDataToDataBase, spelled differently from
        // the setDataToDatabase used for notices.
        vm.setDataToDataBase(activity, data)
    }
}
