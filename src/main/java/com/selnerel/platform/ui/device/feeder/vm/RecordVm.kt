/*
 * Fetches one day of feeding records for a device, reduces them to weight totals per record type,
 * and publishes both through LiveData. firstGetFeedRecord works out the day from
 * TimeUtils.onLoadTime and delegates to getFeedRecord, which posts the request and passes the
 * first returned entry to setCount. On success recordData and countBean are set together, and an
 * empty list publishes an empty entry with zero totals. getDeviceTime only toggles the loading
 * indicator around a time request and drops the reply.
 */
package com.selnerel.platform.ui.device.feeder.vm

import android.app.Activity
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.CountBean
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.TimeBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.TimeUtils

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class RecordVm:BaseViewModel(){
    private val _recordData = MutableLiveData<D2JsonBean.D2DevAlarmLogByTime>()
    var recordData: LiveData<D2JsonBean.D2DevAlarmLogByTime> = _recordData

    private val _countBean = MutableLiveData<CountBean>()
    /**
     * Exposes the MutableLiveData itself, so callers can write totals too.
     */
    var countBean = _countBean
    var first=true
    fun firstGetFeedRecord(ac: Activity, deviceCode: String, timeZone: String){
        val loadTime = TimeUtils.onLoadTime()
        val getIndexDayOfDevTime = getIndexDayOfDevTime(loadTime, 1)
        // Seconds are multiplied by 1000 to get milliseconds before formatting, and only the
        // yyyy-MM-dd part is sent as tagDate; a 0 from the helper formats to the epoch start day.
        var startDate = AppUtils.timeDate(getIndexDayOfDevTime*1000, "yyyy-MM-dd")
        getFeedRecord(ac,deviceCode,timeZone,startDate)
    }
    fun getFeedRecord(ac: Activity, deviceCode: String, timeZone: String,startTime:String) {
        setLoading(LoadingInfo(null, true))
        AppLog.Loge("canshu",deviceCode+"--"+timeZone+"--"+startTime)
        val type: Type = object : TypeToken<BaseBean<List<D2JsonBean.D2DevAlarmLogByTime>?>?>() {
        }.type
        val requestData = RequestParameter()
        requestData
            .addParam("deviceCode",deviceCode)
            .addParam("tagDate",startTime)
            .addParam("size","0")
            .addParam("timeZone",timeZone)
            .setUrl(HttpApi.FINDDATE_BYDAY)
        HttpClient.getInstance()
            .postData(requestData, object :
                OkHttpCallBck<List<D2JsonBean.D2DevAlarmLogByTime>>(type) {
                override fun onFail(status: Int, msg: String?) {
                    setLoading(LoadingInfo(null, false))
                    ToastView.ToastDefault(ac, status, msg)
                }

                override fun onSuccess(data: List<D2JsonBean.D2DevAlarmLogByTime>?) {
                    setLoading(LoadingInfo(null, false))
                    // A null list publishes nothing, so recordData and countBean keep their
                    // previous values.
                    data?.let {
                        if (it!=null&&it.isNotEmpty()){
                            // Only the first entry is used, and any further entries are ignored.
                            _recordData.value=it[0]
                            setCount(it[0])
                        }else{
                            // An empty list replaces any earlier day's values with an empty entry
                            // and zero totals.
                            _recordData.value=D2JsonBean.D2DevAlarmLogByTime()
                            val countBean = CountBean()
                            countBean.totalFeed=0
                            countBean.handFeed=0
                            countBean.planFeed=0
                            _countBean.value=countBean
                        }
                    }
                }
            })
    }

    /**
     * 计算喂食重量
     */
    private fun setCount(d2DevAlarmLogByTime: D2JsonBean.D2DevAlarmLogByTime) {
        // Each record adds its feedWeight to one counter chosen by its type. For example, records
        // of type 50 weighing 10, type 51 weighing 5 and type 55 weighing 15 give planFeed 10,
        // handFeed 5 and totalFeed 15. So totalFeed comes only from type 55 records and is not the
        // sum of the other two.
        var totalFeed=0
        var handFeed=0
        var planFeed=0
        val records = d2DevAlarmLogByTime.records
        // Null records give zero totals, and types other than 50, 51 and 55 add nothing.
        records?.forEach {
            when (it.type) {
                "55" -> {
                    totalFeed+=it.feedWeight

                }
                "50" -> {
                    planFeed+=it.feedWeight
                }
                "51" -> {
                    handFeed+=it.feedWeight
                }
                "53", "261","263","264" -> {

                }
            }
        }
        val countBean = CountBean()
        countBean.totalFeed=totalFeed
        countBean.handFeed=handFeed
        countBean.planFeed=planFeed
        AppLog.Loge("weishi2",countBean.toString())
        _countBean.value=countBean

    }

    private fun getIndexDayOfDevTime(devTime: String, index: Int): Long {
        if (TextUtils.isEmpty(devTime)) {
            return 0
        }
        val c = Calendar.getInstance()
        try {
            val tempC = Calendar.getInstance()
            val zone = tempC[Calendar.ZONE_OFFSET]
            val dst = tempC[Calendar.DST_OFFSET]
            val timeZone = -(zone / 3600000 + dst / 3600000)
            c.add(Calendar.MILLISECOND, timeZone)
            c.add(Calendar.HOUR, timeZone)
            // The time must match yyyy-MM-dd HH:mm:ss in the default zone. A mismatch throws
            // ParseException, which is caught below and turns into 0, as empty input does.
            c.setTime(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(devTime))
            val date = c[Calendar.DATE]
            // The lenient Calendar rolls a day below 1 into the previous month, so day 1 minus 1
            // becomes that month's last day.
            c[Calendar.DATE] = date - index
            // The result is in epoch seconds. With index 1, the added 24 * 3600 undoes the one-day
            // step back, so the result equals the parsed moment unless a DST change makes that day
            // differ from 86400 seconds.
            return c.getTime().getTime() / 1000 + 24 * 3600
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return 0
    }



    fun getDeviceTime(ac: Activity, deviceCode: String, show: Boolean) {
        if (show)
        {
            // The indicator is shown only when show is true, and both callback branches hide it
            // under the same check.
            setLoading(LoadingInfo(null, true))
        }
        val type: Type = object : TypeToken<BaseBean<TimeBean>>() {}.type
        val requestData = RequestParameter()
        requestData
            .addParam("deviceCode",deviceCode)
            .setUrl(HttpApi.GET_TIME)
        HttpClient.getInstance()
            .postData(requestData, object :
                OkHttpCallBck<TimeBean>(type) {
                override fun onFail(status: Int, msg: String?) {
                    ToastView.ToastDefault(ac, status, msg)
                    if (show) {
                        setLoading(LoadingInfo(null, false))
                    }
                }

                // The returned TimeBean is not used, and a successful call only ends the loading
                // state.
                override fun onSuccess(data: TimeBean?) {
                    if (show) {
                        setLoading(LoadingInfo(null, false))
                    }
                }
            })
    }
}
