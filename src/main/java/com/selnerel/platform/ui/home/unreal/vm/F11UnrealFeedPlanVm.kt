/*
 * Keeps an F11 feeding plan list in LiveData, loaded from JSON through getJson and then edited in
 * memory. getFeedPlan must run first, because deleteFeed works on feedPlan.value and does nothing
 * while it is null. setOnFeed sets a plan's go-feed flag, moves _isAdd from false to true and
 * invokes the callback. deleteFeed removes the entries flagged isDelete and republishes the same
 * list.
 */
package com.selnerel.platform.ui.home.unreal.vm

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.bean.FeedPlanBean
import com.selnerel.platform.bean.ListAudioBean
import com.selnerel.platform.utils.LangComm
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class F11UnrealFeedPlanVm : BaseUnrealDeviceVm() {

    //喂食计划
    private val _feedPlan = MutableLiveData<ArrayList<FeedPlanBean>>()
    val feedPlan: LiveData<ArrayList<FeedPlanBean>> = _feedPlan

    private var _isAdd = MutableLiveData<Boolean>()
    private var _isDelete = MutableLiveData<Boolean>()

    private var _audioList = MutableLiveData<ListAudioBean>()
    var audioList = _audioList

    fun getFeedPlan(ac: Activity, deviceCode: String) {
        var data = getJson("unreal_device/f11_feed_plan.json", ac)
        val type: Type = object : TypeToken<BaseBean<ArrayList<FeedPlanBean>>>() {}.type
        val bean = Gson().fromJson<BaseBean<ArrayList<FeedPlanBean>>>(data, type)
        // This method has no try/catch, so any exception from reading or parsing propagates to the
        // caller.
        _feedPlan.value = bean.data
    }

    //更新喂食计划
    fun setOnFeed(ac: Activity, uid: String, feed: FeedPlanBean, feedtype:String="1", gofeed:Boolean,callBck :(()->Unit)) {
        val type: Type = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type
        // Active observers of _isAdd receive false and then true within this single synchronous
        // call.
        _isAdd.value = false

        // The bean is edited in place, so the change shows in any list that holds the same
        // instance.
        feed.isGofeed =gofeed

            _isAdd.value = true
            callBck()
    }
    //删除喂食计划

    fun deleteFeed(ac: Activity, devModel:String="1", deviceCode: String) {
        _isDelete.value = false

        var retag:ArrayList<FeedPlanBean>? =feedPlan.value
        retag?.let {

            // A plan with three or fewer entries is left unchanged, and only the lang_key_952
            // toast is shown. For example, four entries with one marked still proceed.
            if (it.size<=3){
                Toast.makeText(ac, LangComm.getString("lang_key_952"),Toast.LENGTH_SHORT).show()
                return
            }
            var hasDelete = false
            var index = 0
            var stringbuffer = StringBuffer()
            // Walks every entry to record whether any is marked isDelete and appends the feedIndex
            // of each marked entry to stringbuffer.
            it.forEachIndexed { _, feedPlanBean ->
                if (feedPlanBean.isDelete){
                    hasDelete =true
                    if (index==0){
                        stringbuffer.append(feedPlanBean.feedIndex)
                    }else{
                        stringbuffer.append(",${feedPlanBean.feedIndex}")
                    }
                }
                index++
            }
            if (!hasDelete){
                Toast.makeText(ac, LangComm.getString("lang_key_953"),Toast.LENGTH_SHORT).show()
                return
            }

            // Remove the entries marked for deletion from the plan list
            val deleteList = ArrayList<FeedPlanBean>()
            for (feedPlanBean in it) {
                if (feedPlanBean.isDelete) {
                    deleteList.add(feedPlanBean)
                }
            }
            // Removing through a set of the marked instances deletes all of them in one call,
            // without changing the list while it is being iterated.
            it.removeAll(deleteList.toSet())
            // Reassigning the same list notifies observers of the in-place removal before
            // _isDelete turns true.
            _feedPlan.value = _feedPlan.value
            _isDelete.value = true

        }
    }

}
