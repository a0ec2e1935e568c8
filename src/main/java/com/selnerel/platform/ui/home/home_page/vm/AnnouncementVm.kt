/*
 * Announcement list screen state: announcements are fetched over HTTP, written to the app database
 * through announcementDao, and the full stored list is published through announcementData. A
 * successful fetch runs setDataToDataBase, which records the newest id in DataUtils, inserts on
 * the IO dispatcher, re-queries every row and sets the LiveData on the main dispatcher. The read,
 * select and delete methods follow the same pattern of changing rows on IO, then republishing a
 * fresh query; read instead edits the current list in place.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.AnnouncementBean
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.room.AppDataBase
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.DataUtils
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.reflect.Type

class AnnouncementVm : BaseViewModel() {
    private val _announcementData = MutableLiveData<ArrayList<AnnouncementBean>>()
    var announcementData:LiveData<ArrayList<AnnouncementBean>> = _announcementData

     /**
      * Only controls whether a failed request shows a toast; the caller sets it.
      */
     var isVisible =true
    fun getAnnouncement(ac: Activity,id:String){
        // The TypeToken keeps the generic type BaseBean<ArrayList<AnnouncementBean>> so the
        // callback can parse the response despite type erasure.
        val t : Type = object  : TypeToken<BaseBean<ArrayList<AnnouncementBean>>>(){}.type
        HttpClient.getInstance().postData( RequestParameter().apply {
            // The id parameter is sent only when non-empty; otherwise the request carries just the
            // url.
            if (!TextUtils.isEmpty(id)){
                addParam("id",id)
            }
            url = HttpApi.GET_PUBLIC_MESSAGE_URL
        }, object : OkHttpCallBck<ArrayList<AnnouncementBean>>(t) {
            override fun onFail(iStatus: Int, msg: String?) {
                if (isVisible){
                    ToastView.ToastDefault(ac,iStatus,msg)
                }
            }

            override fun onSuccess(data: ArrayList<AnnouncementBean>) {
                setDataToDataBase(ac,data)
            }
        })
    }
    /**
     * 首先按id排序
     * 再保存最新id
     *
     */
    private fun setDataToDataBase(ac: Activity,data: ArrayList<AnnouncementBean>?){
        data?.let {
            if (it.size > 1) {
                // Descending order puts the largest id first, e.g. ids 3, 7, 5 become 7, 5, 3 and
                // 7 is saved.
                data.sortByDescending { data-> data.id }
            }
        }
        if (data != null) {
            if (data.size >0){
                val id =data[0].id
                DataUtils.getInstance(ac).saveValue(DataUtils.ANNOUNCEMENT_ID,id)
            }
        }
        // Inserting before queryAll means the published list holds new and previously stored rows,
        // in query order rather than the sorted order.
        viewModelScope.launch (Dispatchers.IO){
            if (data != null) {
                if (data.isNotEmpty()){
                    AppDataBase.get().announcementDao.insert(data)
                }
            }
            val oldData = AppDataBase.get().announcementDao.queryAll() as ArrayList<AnnouncementBean>
            withContext(Dispatchers.Main){
                // LiveData.value must be set on the main thread, hence the switch back.
                _announcementData.value = oldData
            }
        }
    }

    fun read(id : Long){
        _announcementData.value?.let {
            for (item in it){
                // Every item with a matching id is flagged, each with its own database update.
                if (item.id == id){
                    item.isRead = true
                    viewModelScope.launch(Dispatchers.IO) {
                        AppDataBase.get().announcementDao.update(item)
                    }
                }
            }
        }
        // Reassigning the same list notifies observers of the in-place change; this runs before
        // the IO updates finish.
        _announcementData.value = _announcementData.value
    }

    fun readAll(){
        viewModelScope.launch (Dispatchers.IO){
            val oldData = AppDataBase.get().announcementDao.queryAll() as ArrayList<AnnouncementBean>
            oldData.forEach {
                // Selection comes from the stored rows, so it counts only if setSelect persisted
                // it.
                if (it.isSelect){
                    it.isRead =true
                    AppDataBase.get().announcementDao.update(it)
                }
            }
            withContext(Dispatchers.Main){
                _announcementData.value = oldData
            }
        }
    }


    fun setSelect(data: AnnouncementBean){
        viewModelScope.launch (Dispatchers.IO){
            // Saves the caller's object as given and does not republish the list.
            AppDataBase.get().announcementDao.update(data)
        }
    }

    fun selectAll(select: Boolean){
        viewModelScope.launch (Dispatchers.IO){
            val oldData = AppDataBase.get().announcementDao.queryAll() as ArrayList<AnnouncementBean>
            oldData.forEach {
                it.isSelect =select
                AppDataBase.get().announcementDao.update(it)
            }
            withContext(Dispatchers.Main){
                _announcementData.value = oldData
            }
        }
    }

    fun delete(){
        viewModelScope.launch (Dispatchers.IO){
            val oldData = AppDataBase.get().announcementDao.queryAll() as ArrayList<AnnouncementBean>
            oldData.forEach {
                if (it.isSelect){
                    AppDataBase.get().announcementDao.delete(it)
                }
            }
            // Re-querying after the deletes publishes only the remaining rows.
            val data = AppDataBase.get().announcementDao.queryAll() as ArrayList<AnnouncementBean>
            withContext(Dispatchers.Main){
                _announcementData.value = data
            }
        }
    }


}
