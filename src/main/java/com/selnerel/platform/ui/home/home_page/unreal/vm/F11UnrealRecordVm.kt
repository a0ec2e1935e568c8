/*
 * Supplies a fixed feeding log for the F11 record screen and derives summary counts from it.
 * firstGetFeedRecord builds five records in time order and posts them. setCount then walks the
 * posted list and posts a CountBean, so it must run after _recordData is set. No device or date is
 * read.
 */
package com.selnerel.platform.ui.home.home_page.unreal.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.CountBean
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.utils.AppLog

class F11UnrealRecordVm : BaseViewModel(){
    // 内部可变的LiveData
    private val _recordData = MutableLiveData<ArrayList<D2JsonBean.D2DevAlarm>>()

    // 外部只读的LiveData视图
    var recordData: LiveData<ArrayList<D2JsonBean.D2DevAlarm>> = _recordData

    // 内部可变的LiveData
    private val _countBean = MutableLiveData<CountBean>()

    // 外部只读的LiveData视图
    var countBean : MutableLiveData<CountBean> = _countBean
    fun firstGetFeedRecord(){
        var record1= D2JsonBean.D2DevAlarm().apply {
            feedTime="06:00"
            type="50"
            feedWeight=1
        }
        var record2= D2JsonBean.D2DevAlarm().apply {
            feedTime="09:26"
            type="55"
            feedWeight=2
        }
        var record3= D2JsonBean.D2DevAlarm().apply {
            feedTime="12:00"
            type="50"
            feedWeight=1
        }
        var record4= D2JsonBean.D2DevAlarm().apply {
            feedTime="14:30"
            type="51"
            feedWeight=1
        }
        var record5= D2JsonBean.D2DevAlarm().apply {
            feedTime="18:00"
            type="50"
            feedWeight=1
        }
        val list=ArrayList<D2JsonBean.D2DevAlarm>()
        list.add(record1)
        list.add(record2)
        list.add(record3)
        list.add(record4)
        list.add(record5)
        _recordData.value=list
        setCount()

    }




    /**
     * Sums feedWeight by type code: 50 goes to planFeed, 51 to handFeed and 55 to totalFeed. Codes
     * 53, 261, 263 and 264 are matched but add nothing, and any other code is ignored. For the
     * five records above this gives planFeed 3 (06:00, 12:00, 18:00), handFeed 1 (14:30) and
     * totalFeed 2 (09:26).
     */
    private fun setCount() {
        var total = 0
        var handFeed = 0
        var planFeed = 0

        // If _recordData is null, all three counts stay 0.
        _recordData.value?.forEach { record ->

            record?.type?.let {
                when (it) {
                    "50" ->{
                        planFeed += record.feedWeight
                        // Logs the running plan sum after each type-50 record, so the demo prints
                        // 1, 2, 3.
                        AppLog.Loge("weishi",planFeed.toString())
                    }
                    "51" -> {
                        handFeed += record.feedWeight
                    }
                    "53" -> {
                    }
                    "55" ->  total += record.feedWeight
                    "263" -> {
                    }

                    "261"->{}
                    "264" -> {
                    }
                }
            }

        }
        var countBean=CountBean().apply {
            totalFeed=total
            this.handFeed=handFeed
            this.planFeed=planFeed
        }
        AppLog.Loge("weishi2",countBean.toString())
        _countBean.value=countBean

    }
}
