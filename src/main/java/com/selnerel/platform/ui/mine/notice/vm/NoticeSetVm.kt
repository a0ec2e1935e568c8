/*
 * Shares the SystemNotice singleton's push-status LiveData and asks the singleton to refresh it
 * for the logged-in user.
 */
package com.selnerel.platform.ui.mine.notice.vm

import android.app.Activity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.ui.mine.viewmodel.UserVm

class NoticeSetVm: BaseViewModel() {

    private  var systemNotice = SystemNotice.instance
    private var userVm = UserVm.instance
    var pushIsOn = systemNotice.pushIsOn

    fun getStatus(ac: Activity){
        // The loading callback does nothing, and an empty user id means no request is sent.
        systemNotice.queryPushStatus(ac,userVm.userInfo.value?.userID?.toString().orEmpty()) {}
    }
}
