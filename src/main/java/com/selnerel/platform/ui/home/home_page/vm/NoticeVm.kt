/*
 * Reads the current user's notices from the local Room database on IO coroutines and publishes
 * them to the UI through noticeData. It also stores selection flags and deletes the selected
 * notices. getNotice, selectAll and delete each re-query the table and post the list on the main
 * thread, while setSelect only writes. Each call launches its own coroutine, so overlapping calls
 * are not ordered.
 */
package com.selnerel.platform.ui.home.home_page.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.NoticeBean
import com.selnerel.platform.room.AppDataBase
import com.selnerel.platform.ui.pet.utils.ShareUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoticeVm : BaseViewModel() {

    /**
     * Mutable backing field; it is only assigned on the main thread.
     */
    private val _noticeData = MutableLiveData<ArrayList<NoticeBean>>()
    var noticeData: LiveData<ArrayList<NoticeBean>> = _noticeData


    //查询本地
    fun getNotice() {
        viewModelScope.launch(Dispatchers.IO) {
            var userId = ShareUtil.getString(ShareUtil.USER_ID, "")
            val localData = AppDataBase.get().noticeDao.queryAll(userId) as ArrayList<NoticeBean>
            // Puts the highest noticeId first; a list of zero or one item skips the sort.
            if (localData.size > 1) {
                localData.sortByDescending { it.noticeId }
            }
            // LiveData.value must be set on the main thread, hence the switch.
            withContext(Dispatchers.Main) {
                _noticeData.value = localData
            }
        }
    }

    /**
     * Persists this notice's state but does not republish noticeData.
     */
    fun setSelect(data: NoticeBean) {
        viewModelScope.launch(Dispatchers.IO) {
            AppDataBase.get().noticeDao.update(data)
        }
    }

    /**
     * Unlike getNotice, this publishes the list unsorted.
     */
    fun selectAll(select: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            var userId = ShareUtil.getString(ShareUtil.USER_ID, "")
            val localData = AppDataBase.get().noticeDao.queryAll(userId) as ArrayList<NoticeBean>
            for (data in localData) {
                data.isSelect = select
                AppDataBase.get().noticeDao.update(data)
            }
            withContext(Dispatchers.Main) {
                _noticeData.value = localData
            }
        }
    }

    fun delete() {
        viewModelScope.launch(Dispatchers.IO) {
            var userId = ShareUtil.getString(ShareUtil.USER_ID, "")
            var localData = AppDataBase.get().noticeDao.queryAll(userId) as ArrayList<NoticeBean>
            for (data in localData) {
                if (data.isSelect) {
                    AppDataBase.get().noticeDao.delete(data)
                }
            }
            // Re-reads after deleting, so only the remaining rows are published.
            userId = ShareUtil.getString(ShareUtil.USER_ID, "")
            localData = AppDataBase.get().noticeDao.queryAll(userId) as ArrayList<NoticeBean>
            withContext(Dispatchers.Main) {
                _noticeData.value = localData
            }
        }
    }

}
