/*
 * Keeps a paged list of collar track records for one device and exposes it as LiveData. getRecord
 * posts the device code, page and page size, appends each returned page to one backing list and
 * republishes that list. setRecord edits the published list in place from a RefreshRecord event,
 * renaming or removing one entry, then republishes it so observers redraw.
 */
package com.selnerel.platform.ui.device.collar.track_record.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.TrackRecodeBean
import com.selnerel.platform.bean.event_bus.RefreshRecord
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.google.gson.reflect.TypeToken

class RecordListVm :BaseViewModel() {

    /**
     * Next page to request. A refresh resets it to 1, and every successful response advances it,
     * even an empty one, so a refresh asks for page 1 and the following call for page 2.
     */
    private var page = 1
    private var size = 10

    private val _record = MutableLiveData<ArrayList<TrackRecodeBean>>()
    var record:LiveData<ArrayList<TrackRecodeBean>> = _record

    /**
     * Accumulated backing list. The same instance is posted to _record every time, so observers
     * get one growing list rather than a new list per page.
     */
    private val datas = arrayListOf<TrackRecodeBean>()

   fun getRecord(ac:Activity, devCode:String, isRefresh:Boolean){
       if(isRefresh){
           page = 1
       }
       val type = object :TypeToken<BaseBean<List<TrackRecodeBean>>>(){}.type
       val parameter = RequestParameter()
           .addParam("deviceCode",devCode)
           .addParam("page",page.toString())
           .addParam("size",size.toString())
           .setTag(ac.toString())
           .setUrl("/service/device/control/collar/track/transcribe/list")
       HttpClient.getInstance().postData(parameter,object :OkHttpCallBck<List<TrackRecodeBean>>(type){
           override fun onSuccess(data: List<TrackRecodeBean>?) {
               ++page
               // An empty or null page leaves the backing list untouched but still republishes it.
               if(!data.isNullOrEmpty()){
                   if(isRefresh){
                       datas.clear()
                   }
                   datas.addAll(data)
               }
               _record.value = datas
           }

           override fun onFail(iStatus: Int, msg: String?) {

           }

       })
   }

    fun setRecord(re: RefreshRecord){
        val value = _record.value
        if(value!=null){
            // an empty name removes the matching record, otherwise it is renamed
            var pos = -1
            for ((index, bean) in value.withIndex()) {
                if(bean.id == re.id){
                    if(TextUtils.isEmpty(re.name)){
                        pos = index
                    }else{
                        bean.transcribeName = re.name
                    }
                    break
                }
            }
            if(pos!=-1){
                // value and _record.value are the same list, so removing through either changes
                // the list reassigned on the next line.
                _record.value?.removeAt(pos)
            }
            // Reassigning the same edited list is what makes LiveData notify observers after the
            // in-place change.
            _record.value = value
        }
    }
}
