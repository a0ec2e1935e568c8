package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity

import com.selnerel.platform.bean.AnnouncementBean
import com.selnerel.platform.bean.NoticeBean
import com.selnerel.platform.room.AppDataBase
import com.selnerel.platform.ui.pet.utils.ShareUtil

import java.util.ArrayList

/**
 * 保存公告到本地
 */
internal fun announcementDbWrite(data: ArrayList<AnnouncementBean>?, vm: HomeDeviceVm) {
    if (!data.isNullOrEmpty()) {
        AppDataBase.get().announcementDao.insert(data)
    }
}

/**
 * 保存通知到本地
 * Notices are stored under the signed-in user's id, the key queryAll reads them by; then the home
 * page's unread dot and message list are refreshed from the database.
 */
internal suspend fun noticeDbWrite(data: ArrayList<NoticeBean>?, vm: HomeDeviceVm, av: Activity) {
    if (!data.isNullOrEmpty()) {
        val userId = ShareUtil.getString(ShareUtil.USER_ID, "")
        data.forEach { it.token = userId }
        AppDataBase.get().noticeDao.insert(data)
    }
    vm.setNoticeStatus(av)
}
