/*
 * Manages the fence list on a C5 collar screen. It loads the list through an owned FenceVm,
 * deletes fences or switches them on and off on the server, patches the shared list in place and
 * broadcasts each change as a SetFenceBean on the default EventBus. How deletion works depends on
 * the device's fenceStatus in C5CenterVm. When it is "on", confirming only posts a type 0 event
 * with the fence id and status false. Otherwise confirming sends the delete request. A successful
 * delete posts a type 1 event and a successful status change posts a type 4 event.
 */
package com.selnerel.platform.ui.device.collar.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.FenceListBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.event_bus.SetFenceBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.home.home_page.vm.C5CenterVm
import com.selnerel.platform.ui.home.home_page.vm.FenceVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus

class C5FenceVm : BaseViewModel() {

    /**
     * The list itself lives in fenceVm. mFenceData is its fenceData, so the writes below go
     * through fenceVm.fenceData and reach observers of mFenceData.
     */
    private val fenceVm = FenceVm()
    var mFenceData : LiveData<ArrayList<FenceListBean>> = fenceVm.fenceData

    private var c5Permission = C5PermissionVm.Companion.instance

    fun getFence(ac:Activity,deviceCode:String){
        // The boolean passed to the FenceVm callback drives this view model's loading indicator.
        fenceVm.getFenceData(ac,deviceCode,{
            setLoading(LoadingInfo(null,it))
        },true)
    }

    fun onOffFence(ac:Activity,deviceCode:String,device:HomeDevice){
        // The permission dialog is shown only when hanFencePer returns false. When it returns
        // true, this method does nothing more.
        if(!c5Permission.hanFencePer(ac,deviceCode)){
            c5Permission.showDialog(ac, device)
        }
    }

    fun deleteFence(ac:Activity,deviceCode:String,fenceId:String){
        // If C5CenterVm has no entry for the device, no dialog is shown and nothing happens.
        val c5 = C5CenterVm.instance.getC5(deviceCode)
        c5?.apply {
            if(fenceStatus == "on"){
                MyDialog.showTwoButton(ac, LangComm.getString("lang_key_970")
                    ,LangComm.getString("lang_key_35"),LangComm.getString("lang_key_59")){
                    if(it){
                        // This calls the private overload, which makes no server request and only
                        // posts a type 0 event.
                        setFence(fenceId,false)
                    }
                }
            }else{
                MyDialog.showTwoButton(ac, LangComm.getString("lang_key_609")
                    ,LangComm.getString("lang_key_35"),LangComm.getString("lang_key_59")){
                    if(it){
                        deleteFence2(ac,fenceId)
                    }
                }
            }
        }
    }

    private fun deleteFence2(ac:Activity,fenceId: String){
        setLoading(LoadingInfo(null,true))
        val type = object : TypeToken<BaseBean<Any>>(){}.type
        val parameter = RequestParameter()
            .addParam("fenceID",fenceId)
            .setUrl(HttpApi.C_FENCE_DELETE)
        HttpClient.getInstance().postData(parameter,object :OkHttpCallBck<Any>(type){
            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(null,false))
                ToastView.centerShow(ac,LangComm.getString("lang_key_444"))
                val mData = mFenceData.value
                // If the list has never been loaded, the success toast still shows, but the list
                // is not touched and no event is posted.
                mData?.apply {
                    // Returns the index of the first fence with this id, or -1. The return inside
                    // forEachIndexed leaves delete at the first match: for ids a, b, c, deleting b
                    // gives 1.
                    fun delete(fenceId: String): Int {
                        var pos = -1
                        forEachIndexed { index, bean ->
                            if(bean.fenceID == fenceId){
                                pos = index
                                return index
                            }

                        }
                        return pos
                    }

                    val pos = delete(fenceId)
                    if(pos!=-1){
                        this.removeAt(pos)
                    }
                    // Reassigning the edited list notifies observers even when no fence matched.
                    fenceVm.fenceData.value = mData
                    val setFence = SetFenceBean(1).apply {
                        this.fenceId = fenceId
                    }
                    EventBus.getDefault().post(setFence)
                }
            }
            override fun onFail(iStatus: Int, msg: String?) {
                ToastView.ToastDefault(ac,iStatus,msg)
                setLoading(LoadingInfo(null,false))
            }

        })
    }

    fun setFence(ac:Activity,fenceId: String,onOrOff:Boolean){
        setLoading(LoadingInfo(null,true))
        val type = object : TypeToken<BaseBean<Any>>(){}.type
        val parameter = RequestParameter()
            .addParam("fenceID",fenceId)
            .addParam("status",onOrOff.toString())
            .setUrl(HttpApi.C_FENCE_UPDATE)
        HttpClient.getInstance().postData(parameter,object :OkHttpCallBck<Any>(type){
            override fun onSuccess(data: Any?) {
                setLoading(LoadingInfo(null,false))
                val mData = mFenceData.value
                mData?.apply {
                    // Only the first fence with a matching id is updated. If none matches, the
                    // list is still reassigned and the type 4 event is still posted.
                    firstOrNull { it.fenceID == fenceId }?.isStatus = onOrOff
                    fenceVm.fenceData.value = mData
                    val setFence = SetFenceBean(4).apply {
                        this.fenceId = fenceId
                        this.fenceStatus = onOrOff
                    }
                    EventBus.getDefault().post(setFence)
                }
            }
            override fun onFail(iStatus: Int, msg: String?) {
                ToastView.ToastDefault(ac,iStatus,msg)
                setLoading(LoadingInfo(null,false))
            }

        })
    }

    /**
     * Private overload, told apart by the missing Activity. deleteFence uses it to post a type 0
     * event without calling the server.
     */
    private fun setFence(fenceId: String,onOrOff:Boolean){
      val setFence = SetFenceBean(0).apply {
           this.fenceId = fenceId
           this.fenceStatus = onOrOff
       }
        EventBus.getDefault().post(setFence)
    }

}
