/*
 * Supplies a fixed set of five F11 feeding records and the per-category totals derived from them.
 * firstGetFeedRecord builds the records, publishes the list and then calls setCount. setCount
 * reads that list back from LiveData, so the list must be set before counting. Each total sums
 * feedWeight over the records that share one type code.
 */
package com.selnerel.platform.ui.home.unreal.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.CountBean
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.utils.AppLog

class F11UnrealRecordVm : BaseViewModel() {

    //喂食记录
    private val _recordData = MutableLiveData<ArrayList<D2JsonBean.D2DevAlarm>>()
    var recordData: LiveData<ArrayList<D2JsonBean.D2DevAlarm>> = _recordData

    private val _countBean = MutableLiveData<CountBean>()
    /**
     * This is the same instance as _countBean, typed as MutableLiveData, so outside code can also
     * set it.
     */
    var countBean: MutableLiveData<CountBean> = _countBean

    //喂食记录
    fun firstGetFeedRecord() {
        // The records are hard-coded, and each one has a time, a type code and a weight.
        val devAlarm = D2JsonBean.D2DevAlarm()
        devAlarm.feedTime = "06:00"
        devAlarm.type = "50"
        devAlarm.feedWeight = 1
        val devAlarm1 = D2JsonBean.D2DevAlarm()
        devAlarm1.feedTime = "09:26"
        devAlarm1.type = "55"
        devAlarm1.feedWeight = 2
        val devAlarm3 = D2JsonBean.D2DevAlarm()
        devAlarm3.feedTime = "12:00"
        devAlarm3.type = "50"
        devAlarm3.feedWeight = 1
        val devAlarm4 = D2JsonBean.D2DevAlarm()
        devAlarm4.feedTime = "14:30"
        devAlarm4.type = "51"
        devAlarm4.feedWeight = 1
        val devAlarm5 = D2JsonBean.D2DevAlarm()
        devAlarm5.feedTime = "18:00"
        devAlarm5.type = "50"
        devAlarm5.feedWeight = 1
        val list =  ArrayList<D2JsonBean.D2DevAlarm>();

        list.add(devAlarm)
        list.add(devAlarm1)
        list.add(devAlarm3)
        list.add(devAlarm4)
        list.add(devAlarm5)
        _recordData.value = list
        setCount()
    }

    private fun setCount(){
        var totalFeed = 0
        var handFeed = 0
        var planFeed = 0
         // Only types 55, 50 and 51 add to the totals. Types 53, 261, 263, 264 and any other code
         // are ignored. With the records above, plan = 1+1+1 = 3, total = 2 and hand = 1.
         _recordData.value?.forEach {
             when(it.type){
                 "55"->  totalFeed +=it.feedWeight
                 "50"->  {
                     planFeed +=it.feedWeight
                     // Logs the running plan total after each type-50 record.
                     AppLog.Loge("weishi",planFeed.toString())
                 }
                 "51"->  handFeed +=it.feedWeight
                 "53"->{}
                 "263"->{}
                 "261"->{}
                 "264"->{}
             }
        }
        var count = CountBean()
        count.totalFeed = totalFeed
        count.handFeed = handFeed
        count.planFeed = planFeed
        AppLog.Loge("weishi2",count.toString())

        _countBean.value = count
    }

}
